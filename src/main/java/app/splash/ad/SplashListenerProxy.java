/*
 * Adapts the ad's SplashAdListener events into SplashAdCallback calls for one shown splash ad,
 * each wrapping the ad with AdInfo.fromAd. Show, click and close first record tracking when the ad
 * is present, then notify the callback if there is one; deeplink and show-error events go straight
 * to the callback. Closing is terminal: it dismisses once through dispatchDismissed, cleans up and
 * destroys the ad, and drops the callback so later events reach no one.
 */
package app.splash.ad;

import android.content.Context;

import com.anythink.core.common.catch$float;
import com.anythink.core.common.double$short;

import ads.mediation.callback.AdBaseModel;
import ads.mediation.callback.AdInfo;
import app.splash.listener.SplashAdBase;
import app.splash.listener.SplashAdListener;

public final class SplashListenerProxy implements SplashAdListener {

    /**
     * Each handler null-checks whatever field it dereferences.
     */
    SplashAdBase ad;
    SplashAdCallback callback;

    public SplashListenerProxy(SplashAdBase ad, SplashAdCallback cb) {
        this.ad = ad;
        this.callback = cb;
    }

    @Override
    public void onAdShown() {
        if(ad != null) {
            final double$short trackingInfo = this.ad.getTrackingInfo();
            catch$float.synchronized__8(com.anythink.core.common.new_.catch_.this__2().new__4()).synchronized__10(trackingInfo, this.ad.getmUnitgroupInfo());
            com.anythink.core.common.util.catch_.synchronized__10(trackingInfo, com.anythink.core.common.new_.double__2.double__3.public__4, com.anythink.core.common.new_.double__2.double__3.protected__4, "");
        }
        if(callback != null) {
            callback.onAdImpressed(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onDeeplinkCallback(boolean success) {
        if(callback != null) {
            callback.onDeeplinkResult(AdInfo.fromAd(ad), success);
        }
    }

    @Override
    public void onAdClosed() {
        // Tracking on close also needs non-null tracking info, unlike show and click.
        if(this.ad != null && this.ad.getTrackingInfo() != null) {
            com.anythink.core.common.util.catch_.synchronized__10(this.ad.getTrackingInfo(), com.anythink.core.common.new_.double__2.double__3.double__4, com.anythink.core.common.new_.double__2.double__3.protected__4, "");
        }
        if(callback != null) {
            callback.dispatchDismissed(AdInfo.fromAd(ad));
        }
        if(this.ad != null) {
            this.ad.cleanImpressionListener();
        }
        if(this.ad != null) {
            this.ad.destory();
        }
        // Dropping the callback makes later events, such as a repeated close, no-ops for the
        // caller.
        this.callback = null;
    }

    @Override
    public void onAdClicked() {
        if(ad != null) {
            final double$short trackingInfo = this.ad.getTrackingInfo();
            catch$float.synchronized__8(com.anythink.core.common.new_.catch_.this__2().new__4()).synchronized__9(6, trackingInfo);
            com.anythink.core.common.util.catch_.synchronized__10(trackingInfo, com.anythink.core.common.new_.double__2.double__3.if__4, com.anythink.core.common.new_.double__2.double__3.protected__4, "");
        }
        if(callback != null) {
            callback.onAdClicked(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void requestAd(Context context, AdBaseModel adModel) {
        if(callback != null) {
            callback.onAdShowError(context, AdInfo.fromAd(ad), adModel);
        }
    }
}
