/*
 * Starts a GDT interstitial load by building a GdtInterstitialWrap over the context, config and
 * listener and calling its loadAd. This class adds only the request event and a fallback through
 * AdManager.showAd. Load results are not handled here, because the listener goes straight into the
 * wrapper.
 */
package com.to.adsdk.catch_.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.float_.wrapper.GdtInterstitialWrap;

public class GdtInterstitialAdLoader extends GdtAdLoader<GdtInterstitialWrap> {
    private static final String LOG_TAG = "ToGDTInterstitialAdLoader";

    public GdtInterstitialAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The stored context is cast to Activity, so a loader built with any other kind of Context
        // throws ClassCastException at this line, before any request event is sent.
        GdtInterstitialWrap gdtInterstitialAdManager = new GdtInterstitialWrap((Activity) context, adConfig, listener);
        gdtInterstitialAdManager.loadAd();
        // The request event is reported after loadAd has been called on the wrapper, not before
        // it.
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // The fallback hands the chain to AdManager.showAd, as the TT interstitial loaders do. The
        // native loaders call preloadAd and the reward loaders call loadAd instead.
        AdManager.getInstance().showAd(context, chain,listener);
    }
}
