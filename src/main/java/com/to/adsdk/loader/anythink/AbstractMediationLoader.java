/*
 * Turns mediation AdInfo objects into AdTraceInfo records through the TopOnAdLoader singleton and
 * fills report builders from them, for the loaders in this package. Subclasses call buildAdInfo
 * with the AdInfo a callback supplies, or createDefaultInfo when there is none (at request time
 * and on failure), and pass the result on to their LoaderListener. The two configure hooks
 * override BaseAdLoader, which decides when they run.
 */
package com.to.adsdk.loader.anythink;

import android.content.Context;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;
import com.to.adsdk.loader.TopOnAdLoader;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.tosdk.SdkConfig2;

import ads.mediation.callback.AdInfo;
import app.ad.core.AdTraceInfo;

/**
 * AnyThink AD: 负责统一中转回调逻辑和数据桥接。
 *
 * @param <T> 回调对象类型
 */
public abstract class AbstractMediationLoader<T extends AdInfoCache> extends BaseAdLoader<T> {

    public AbstractMediationLoader(Context context,
                                   AdConfigChain adConfig,
                                   LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void configureLoadedReport(SdkConfig2.SdkConfigBuilder builder,
                                         AdTraceInfo traceInfo) {
        // With no trace info, or no AdInfo inside it, the builder is left untouched.
        if (traceInfo == null) {
            return;
        }
        AdInfo atAdInfo = traceInfo.getAtAdInfo();
        if (atAdInfo == null) {
            return;
        }
        // Report fields take ad values: firm id as a string into version, placement id into
        // manufacturer, eCPM level into width, eCPM into height; the int cast drops any fraction,
        // so 12.7 is reported as 12.
        builder.setVersion(String.valueOf(atAdInfo.getNetworkFirmId()))
                .setManufacturer(atAdInfo.getNetworkPlacementId())
                .setWidth(atAdInfo.getEcpmLevel())
                .setHeight((int) atAdInfo.getEcpm());
    }

    @Override
    protected void configureReport(SdkConfig2.SdkConfigBuilder builder){
        builder.setBrand("2");
    }

    /**
     * Used where no AdInfo exists yet, so buildAdInfo receives null.
     */
    protected AdTraceInfo createDefaultInfo() {
        return buildAdInfo(null);
    }

    protected AdTraceInfo buildAdInfo(AdInfo adInfo) {
        return TopOnAdLoader.getInstance().createLoadRequest(getSlotId(), getRequestId(), getPlacementId(), adInfo);
    }
}
