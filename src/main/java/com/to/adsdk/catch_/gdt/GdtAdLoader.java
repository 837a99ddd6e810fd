/*
 * Abstract base for the GDT loaders in this package. It writes a fixed version into the report
 * builder, and it builds the trace info that subclasses attach to their request, load and error
 * callbacks.
 */
package com.to.adsdk.catch_.gdt;

import android.content.Context;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.float_.cache.AdInfoCache;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdTraceInfo;

public abstract class GdtAdLoader<ANY extends AdInfoCache> extends BaseAdLoader<ANY> {

    public GdtAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void configureReport(SdkConfig2.SdkConfigBuilder builder) {
        builder.setVersion("8");
    }

    /**
     * Delegates to the singleton of the same-named class in com.to.adsdk.loader, passing this
     * loader's slot, request and placement ids. Subclasses call it again at each callback site
     * instead of keeping one result, except for the reward loader's lifecycle events.
     */
    protected AdTraceInfo buildRequest() {
        return com.to.adsdk.loader.GdtAdLoader.getInstance().buildError(getSlotId(), getRequestId(), getPlacementId());
    }
}
