package com.anythink.basead.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdEvent;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AnyThink's own-offer media view: the ad's image at the size given to init, with a
 * close button in the top right corner. The stand-in plays no video, so the muted flag has nothing
 * to act on.
 */
public class MediaAdView extends FrameLayout {

    private final AdData adData;
    private final MediaCloseListener closeListener;
    private final List<View> clickViews = new ArrayList<>();

    public MediaAdView(Context context, AdData adData, AdEvent adEvent, boolean muted, MediaCloseListener closeListener) {
        super(context);
        this.adData = adData;
        this.closeListener = closeListener;
    }

    /** Builds the views; a width or height of 0 or less fills the parent. */
    public void init(int width, int height) {
        removeAllViews();
        clickViews.clear();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
                height > 0 ? height : LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (adData != null && !TextUtils.isEmpty(adData.getImageUrl())) {
            Glide.with(getContext().getApplicationContext()).load(adData.getImageUrl()).into(image);
        }
        clickViews.add(image);
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x80000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        close.setPadding(pad * 2, pad, pad * 2, pad);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClickCloseView();
                }
            }
        });
    }

    /** The views that open the ad when tapped. */
    public List<View> getClickViews() {
        return clickViews;
    }

    /** Told when the close button is tapped. */
    public interface MediaCloseListener {
        void onClickCloseView();
    }
}
