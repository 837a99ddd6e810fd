package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's renderer of a native ad: the app makes the view the ad goes
 * in (createView) and fills it with the ad (renderAdView).
 *
 * @param <T> the ad the renderer fills the view with
 */
public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
