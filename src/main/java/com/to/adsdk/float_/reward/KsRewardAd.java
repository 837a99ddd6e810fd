/*
 * Adapts a Ks reward video ad to the shared listener. show registers an interaction listener that
 * turns each SDK event into a trace object from KsAdLoader and passes it on. Show, click and close
 * are also reported through KsAdLoader. The ad object is given at construction, and isValid defers
 * to its isAdEnable.
 */
package com.to.adsdk.float_.reward;

import android.app.Activity;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoListener;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.KsAdLoader;

public class KsRewardAd extends RewardAdBase {

    private KsRewardVideoAd rewardVideoAd;

    public KsRewardAd(KsRewardVideoAd rewardVideoAd, AdConfigChain adInfo) {
        super(adInfo);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void show(Activity activity, RewardedVideoListener listener) {

        // A new interaction listener is set on each show and captures that call's listener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (null != listener) {
                    listener.onPlayClicked(buildEvent());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onPageDismiss() {
                reportEvent("9000000043");
                if (null != listener) {
                    listener.onClosed(buildEvent());
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (null != listener) {
                    // The two SDK error ints become the code and message strings, with 3 as the
                    // first argument; for example (1, 2) yields AdError2(3, "1", "2").
                    listener.onPlayFailed(buildEvent(), new AdError2(3, String.valueOf(i), String.valueOf(i1)));
                }
            }

            @Override
            public void onVideoPlayStart() {
                reportEvent("9000000041");
                if (null != listener) {
                    // The start of play counts as both show and play start, and the two callbacks
                    // share one trace object.
                    AdTraceInfo data = buildEvent();
                    listener.onShow(data);
                    listener.onPlayStart(data);
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (null != listener) {
                    listener.onPlayEnd(buildEvent());
                }
            }

            @Override
            public void onRewardVerify() {
                if (null != listener) {
                    listener.onReward(buildEvent());
                }
            }
        });
        rewardVideoAd.showRewardVideoAd(activity, null);
    }

    @Override
    public boolean isValid() {
        // False when no ad was given or the SDK reports it disabled.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    public AdTraceInfo buildEvent() {
        return KsAdLoader.getInstance().buildError(getPosId(), getAdUnitId(), getRequestId());
    }

    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportLoadEvent(event, "14", adInfo);
    }
}
