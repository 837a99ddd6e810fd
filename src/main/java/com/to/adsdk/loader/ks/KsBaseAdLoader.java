/*
 * The shared base for KS loaders. It sets version "28" on every report and turns the slot's ids
 * into the long scene id and the AdTraceInfo that each KS request passes to its listener
 * callbacks, both through KsAdLoader.
 */
package com.to.adsdk.loader.ks;

import android.content.Context;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdTraceInfo;

/**
 * @description KS广告源加载器
 */
public abstract class KsBaseAdLoader<T extends AdInfoCache> extends BaseAdLoader<T> {

    public KsBaseAdLoader(Context context, AdConfigChain appConfigChain, LoaderListener listener) {
        super(context, appConfigChain, listener);
    }

    /**
     * Converts the request id into the long that KsScene.Builder takes.
     */
    protected long getCacheTime() {
        return KsAdLoader.getInstance().parseAdCodeId(getRequestId());
    }

    @Override
    protected void configureReport(SdkConfig2.SdkConfigBuilder builder) {
        builder.setVersion("28");
    }

    /**
     * Builds a new trace from the slot, request and placement ids on every call.
     */
    protected AdTraceInfo createAdRequest() {
        return KsAdLoader.getInstance().buildError(getSlotId(), getRequestId(), getPlacementId());
    }

}
