package com.anythink.basead.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdPlacement;

/**
 * Stands in for AnyThink's own-offer splash view: the banner view with a skip button in the top
 * right corner; skipping reports the close and takes the view off its parent.
 */
public class SplashAdView extends BannerAdView {

    public SplashAdView(Context context, AdPlacement placement, AdData adData, AdInteractionListener listener) {
        super(context, placement, adData, listener);
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad, pad, pad);
        addView(skip, lp);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInteractionListener l = SplashAdView.this.listener;
                destroy();
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
    }

    /** Drops the listener and takes the view off its parent. */
    public void destroy() {
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
