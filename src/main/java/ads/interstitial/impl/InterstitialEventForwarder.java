/*
 * Bridges an ad's InterstitialCallback events to an InterstitialListener, first recording each
 * event against the ad's tracking info through the catch_, catch$interface and catch$float
 * helpers. onAdShown stamps wall-clock and elapsed-realtime start times. onAdClosed uses them to
 * report a display span, then clears the ad's callback, calls destory and notifies the listener.
 * Each listener call passes AdInfo.fromAd(ad).
 */
package ads.interstitial.impl;

import android.os.SystemClock;

import com.anythink.core.common.catch$float;
import com.anythink.core.common.catch$interface;
import com.anythink.core.common.double$short;
import com.anythink.core.common.util.catch_;
import com.anythink.core.common.new_.double__2;

import ads.interstitial.api.BaseInterstitialAd;
import ads.interstitial.api.InterstitialCallback;
import ads.interstitial.listener.ExtendedInterstitialListener;
import ads.interstitial.listener.InterstitialListener;
import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdInfo;

public final class InterstitialEventForwarder implements InterstitialCallback {

    /**
     * When this is null, tracking is skipped; closed, clicked and video-start events are then
     * dropped entirely, while the other events still reach the listener.
     */
    BaseInterstitialAd ad;

    InterstitialListener listener;
    /**
     * Set in onAdShown. Zero means the ad was never shown, and onAdClosed then skips the duration
     * report.
     */
    long startTimeMillis;
    /**
     * Uses elapsed realtime so that device clock changes do not distort the measured span.
     */
    long startElapsedMillis;


    public InterstitialEventForwarder(BaseInterstitialAd ad,
                                      InterstitialListener listener) {
        this.listener = listener;
        this.ad = ad;
    }


    @Override
    public final void onAdClosed() {
        if (ad == null) {
            return;
        }
        double$short info = ad.getTrackingInfo();
        catch_.synchronized__10(info, double__2.double__3.double__4, double__2.double__3.protected__4, "");
        // Example: shown at elapsed 10000 and closed at 14500 reports 4500 ms together with both
        // wall-clock stamps.
        if (startTimeMillis != 0) {
            catch$interface.synchronized__22(
                    info,
                    false,
                    startTimeMillis,
                    System.currentTimeMillis(),
                    SystemClock.elapsedRealtime() - startElapsedMillis
            );
        }
        catch$interface.synchronized__10(info, false);
        // Failures during teardown are swallowed so the listener's onAdClosed still runs.
        try {
            ad.clearImpressionListener();
            ad.destory();
        } catch (Throwable ignore) {
        }
        if (listener != null) {
            listener.onAdClosed(AdInfo.fromAd(ad));
        }
    }

    @Override
    public final void onAdShown() {
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedMillis = SystemClock.elapsedRealtime();
        // The start times above are recorded even when ad is null.
        if (ad != null) {
            double$short info = ad.getTrackingInfo();
            catch_.synchronized__10(info, double__2.double__3.public__4, double__2.double__3.protected__4, "");
            catch$float.synchronized__8(com.anythink.core.common.new_.catch_.this__2().new__4()).synchronized__10(info, ad
                    .getmUnitgroupInfo());
        }
        if (listener != null) {
            listener.onAdShown(
                    AdInfo.fromAd(ad)
            );
        }
    }

    @Override
    public final void onAdClicked() {
        if (ad != null) {
            double$short info = ad.getTrackingInfo();
            catch$float.synchronized__8(com.anythink.core.common.new_.catch_.this__2().new__4()).synchronized__9(9, info);
            // Unlike onAdShown, clicks reach the listener only when ad is non-null.
            if (listener != null) {
                listener.onAdClicked(
                        AdInfo.fromAd(ad)
                );
            }
        }
    }

    @Override
    public final void onDeeplinkCallback(boolean isSuccess) {
        // Only listeners that implement ExtendedInterstitialListener receive deeplink results;
        // other listeners ignore them.
        if (listener != null && listener instanceof ExtendedInterstitialListener) {
            ((ExtendedInterstitialListener) listener).onDeeplinkResult(
                    AdInfo.fromAd(ad), isSuccess
            );
        }
    }

    @Override
    public final void onAdVideoEnd() {
        if (ad != null) {
            double$short info = ad.getTrackingInfo();
            catch_.synchronized__10(info, double__2.double__3.if__4, double__2.double__3.protected__4, "");
            catch$float.synchronized__8(com.anythink.core.common.new_.catch_.this__2().new__4()).synchronized__9(6, info);
        }
        if (listener != null) {
            listener.onAdVideoEnd(
                    AdInfo.fromAd(ad)
            );
        }
    }

    @Override
    public final void onAdVideoStart() {
        if (ad != null) {
            double$short info = ad.getTrackingInfo();
            catch$float.synchronized__8(com.anythink.core.common.new_.catch_.this__2().new__4()).synchronized__9(8, info);

            if (listener != null) {
                listener.onAdVideoStart(
                        AdInfo.fromAd(ad)
                );
            }
        }
    }

    @Override
    public final void onAdError(String message, String stackTrace) {
        AdError2 error = AdErrorFactory.createError("4006", message, stackTrace);
        double$short info;
        if (ad != null) {
            info = ad.getTrackingInfo();
            catch$interface.new__4(info, error);
        }
        if (listener != null) {
            listener.onAdShowFailed(error);
        }
    }
}
