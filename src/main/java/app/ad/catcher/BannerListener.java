/*
 * Banner ad event hooks with empty default bodies, so a subclass overrides only what it needs;
 * BannerAdView2 sets an instance as each bound loader's ad callback.
 */
package app.ad.catcher;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

public class BannerListener {

    public void onFail(AdTraceInfo adTraceInfo) {
    }

    public void onClick(AdTraceInfo adTraceInfo) {
    }

    public void onHide(AdTraceInfo adTraceInfo) {
    }

    public void onShow(AdTraceInfo adTraceInfo) {
    }


    public void onReady(BannerAdView2 bannerAdView2, AdTraceInfo adTraceInfo, boolean z) {
    }

    public void onLoadError(AdError2 adError2, AdTraceInfo adTraceInfo) {
    }


    public void onLoaded(AdError2 adError2, AdTraceInfo adTraceInfo) {
    }

    public void onDisplay(AdTraceInfo adTraceInfo) {
    }
}
