/*
 * Loads a native ad through the shared base and turns the result into a NativeAd. Only the
 * cache-loaded callback creates one, from the base's ad data and request info. A failure passes
 * the error on to the listener, and the data-loaded callback alone reports nothing.
 */
package com.anythink.basead.format;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.basead.listener.NativeAdListener;
import com.anythink.core.common.model.AdPlacement;

import ads.mediation.callback.AdError2;

public final class NativeAdLoader extends BaseAd {

    public NativeAdLoader(Context context, int format, AdPlacement placement) {
        super(context, format, placement);
    }

    public final void loadAd(final NativeAdListener listener) {
        super.load(new AdLoadListener() {
            @Override
            public final void onAdDataLoaded() {
            }

            @Override
            public final void onAdCacheLoaded() {
                // A new NativeAd is built on each cache-loaded callback, even when listener is
                // null.
                NativeAd ad = new NativeAd(context, adData, requestInfo);
                if (listener != null) {
                    listener.onNativeAdLoaded(ad);
                }
            }

            @Override
            public final void onAdLoadFailed(AdError2 error) {
                if (listener != null) {
                    listener.onNativeAdLoadError(error);
                }
            }
        });
    }

}
