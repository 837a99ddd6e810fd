/*
 * Banner load outcome: a ready BannerAdView2, or an error with trace info.
 */
package app.ad.catcher;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

/**
 * Banner广告加载回调。
 */
public interface BannerLoadCallback {

    void onAdFailed(AdError2 error, AdTraceInfo inspection);


    void onAdReady(BannerAdView2 adView, AdTraceInfo inspection);
}
