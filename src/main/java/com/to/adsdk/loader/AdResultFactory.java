/*
 * Builds an AdTraceInfo for a failed request with empty source fields, using the given code id as
 * the trace id and the data string as the scene.
 */
package com.to.adsdk.loader;

import app.ad.core.AdTraceInfo;

/**
 * 生产广告结果的工厂
 */

public class AdResultFactory {

    public static AdTraceInfo createErrorResult(String adCodeId, String dataString) {
        AdTraceInfo AdTraceInfo = new AdTraceInfo.AdTraceInfoBuilder()
                .setAdSource("")
                .setAdTraceId(adCodeId)
                .setAdSourceAdId("")
                .setAdScene(dataString)
                .build();
        return AdTraceInfo;
    }
}
