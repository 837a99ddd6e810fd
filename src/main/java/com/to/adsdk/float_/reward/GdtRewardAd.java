/*
 * Wraps a Gdt RewardVideoAD, which must be attached with setRewardVideoAd before show, because
 * show and isValid read it. The object is itself a RewardedVideoListener. Each callback it
 * receives is passed on to the listener from the latest show. Show, click and close also send a
 * report through reportEvent. Before show runs, callbacks reach no listener but still send their
 * reports.
 */
package com.to.adsdk.float_.reward;

import android.app.Activity;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.adsdk.AdConfigChain;
import com.to.tosdk.SdkConfig2;

public class GdtRewardAd extends RewardAdBase implements RewardedVideoListener {
    private RewardVideoAD rewardVideoAd;
    private RewardedVideoListener listener;
    /**
     * Active ad id taken at construction, so adInfo must not be null here. Later replaceAdInfo
     * calls do not update it, unlike getAdUnitId.
     */
    private String posId;

    public GdtRewardAd(AdConfigChain adInfo) {
        super(adInfo);
        posId = adInfo.getActiveAdsId();
    }

    public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void show(Activity activity, RewardedVideoListener listener) {
        this.listener = listener;
        // Throws if no ad was attached. The listener is stored first, so callbacks fired during
        // showing are forwarded.
        rewardVideoAd.showAD(activity);
    }

    @Override
    public boolean isValid() {
        if (rewardVideoAd == null)
            return false;
        VideoAdValidity videoAdValidity = rewardVideoAd.checkValidity();
        // Valid until the SDK's own check reports the ad as shown or overdue; the one-hour cache
        // expiry is not applied.
        return !VideoAdValidity.SHOWED.equals(videoAdValidity) && !VideoAdValidity.OVERDUE.equals(videoAdValidity);
    }


    @Override
    public void onPlayClicked(AdTraceInfo info) {
        if (listener != null) {
            listener.onPlayClicked(info);
        }
        reportEvent("9000000042");
    }

    @Override
    public void onPlayStart(AdTraceInfo info) {
        if (listener != null) {
            listener.onPlayStart(info);
        }
    }

    @Override
    public void onClosed(AdTraceInfo info) {
        // Close is reported before the listener is told, whereas click and show tell the listener
        // first.
        reportEvent("9000000043");
        if (listener != null) {
            listener.onClosed(info);
        }
    }

    @Override
    public void onShow(AdTraceInfo info) {
        if (listener != null) {
            listener.onShow(info);
        }
        reportEvent("9000000041");
    }

    @Override
    public void onReward(AdTraceInfo info) {
        if (listener != null) {
            listener.onReward(info);
        }
    }

    @Override
    public void onPlayEnd(AdTraceInfo info) {
        if (listener != null) {
            listener.onPlayEnd(info);
        }
    }

    @Override
    public void onPlayFailed(AdTraceInfo info, AdError2 adError) {
        if (listener != null) {
            listener.onPlayFailed(info, adError);
        }
    }

    private void reportEvent(String event) {
        // Report fields: pos id as app id, event code as key, the active ad id captured at
        // construction as manufacturer, ad name as imei and request id as model.
        SdkConfig2 sdkConfig = new SdkConfig2.SdkConfigBuilder()
                .setAppId(getPosId())
                .setAppKey(event)
                .setChannel("14")
                .setVersion("8")
                .setManufacturer(posId)
                .setImei(getAdName())
                .setModel(getRequestId())
                .build();
        com.to.adsdk.AdDotHelper.reportAdDot(sdkConfig);
    }
}
