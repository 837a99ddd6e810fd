package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.List;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's self-rendered native ad: the app draws it, registers its
 * views, and the ad reports onAdShow when the container is shown and a click on a registered view
 * (onAdCreativeClick for a creative view, else onAdClicked).
 */
public class TTNativeAd {
    /** 3: the ad opens a landing page (not an app download). */
    private static final int INTERACTION_LANDING_PAGE = 3;

    TTNativeAd() {
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final List<View> creativeViews,
                                           final AdInteractionListener listener) {
        register(clickViews, listener, false);
        register(creativeViews, listener, true);
        StubAdControl.whenShown(container, () -> {
            if (listener != null) {
                listener.onAdShow(this);
            }
        });
    }

    private void register(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            v.setOnClickListener(view -> {
                if (listener == null) {
                    return;
                }
                if (creative) {
                    listener.onAdCreativeClick(view, this);
                } else {
                    listener.onAdClicked(view, this);
                }
            });
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
