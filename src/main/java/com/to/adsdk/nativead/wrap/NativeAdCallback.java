/*
 * Empty default callbacks, so a wrapper's caller overrides only the events it needs.
 */
package com.to.adsdk.nativead.wrap;

import android.view.View;

import app.ad.core.AdError2;

public abstract class NativeAdCallback {

    public void onAdLoaded(AdError2 error) {
    }

    public void onAdRendered(View v, int position) {
    }

    public void onAdClicked(View view) {
    }

    public void onAdRemoved() {
    }
}
