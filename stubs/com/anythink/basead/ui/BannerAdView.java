package com.anythink.basead.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdPlacement;
import com.bumptech.glide.Glide;

import sdk.ads.common.ClickHandler;
import sdk.ads.common.ClickInfo;

/**
 * Stands in for AnyThink's own-offer banner view: the ad's image; it reports its first show when
 * it is attached to a window, and a click (then opens the ad) when tapped.
 */
public class BannerAdView extends FrameLayout {

    protected final AdPlacement placement;
    protected final AdData adData;
    protected AdInteractionListener listener;
    private boolean shown;
    private ClickHandler clickHandler;

    public BannerAdView(Context context, AdPlacement placement, AdData adData, AdInteractionListener listener) {
        super(context);
        this.placement = placement;
        this.adData = adData;
        this.listener = listener;
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adData != null && !TextUtils.isEmpty(adData.getImageUrl())) {
            Glide.with(context.getApplicationContext()).load(adData.getImageUrl()).into(image);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
    }

    private void onAdClicked() {
        if (listener != null) {
            listener.onAdClick();
        }
        if (clickHandler == null) {
            clickHandler = new ClickHandler(getContext(), placement, adData);
        }
        clickHandler.handleClick(new ClickInfo(placement == null ? null : placement.requestId, ""),
                new ClickHandler.RedirectListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onDeeplinkCallback(boolean success) {
                        if (listener != null) {
                            listener.onDeeplinkCallback(success);
                        }
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
