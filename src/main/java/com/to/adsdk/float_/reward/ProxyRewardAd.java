/*
 * Wraps a mediation RewardVideoController. show plays the delegate when it is ready and otherwise
 * fails at once. The notify methods are called from outside with the mediation's AdInfo. They
 * forward play start, click, close, error, reward and completion to the listener stored by show.
 * Show, click and close are also reported through TopOnAdLoader.
 */
package com.to.adsdk.float_.reward;

import android.app.Activity;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoListener;
import ads.mediation.callback.AdInfo;
import rewardvideo.callback.RewardVideoController;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.TopOnAdLoader;

public class ProxyRewardAd extends RewardAdBase {

    private RewardedVideoListener listener;
    private RewardVideoController delegate;

    public ProxyRewardAd(RewardVideoController delegate, AdConfigChain adInfo) {
        super(adInfo);
        this.delegate = delegate;
    }

    @Override
    public void show(Activity activity, RewardedVideoListener listener) {
        this.listener = listener;

        // onShow is sent right after the delegate is asked to show, with no mediation info. The
        // later notifyShow sends onPlayStart instead.
        if (delegate != null && delegate.isReady()) {
            delegate.showAdFromActivity(activity);

            if (null != this.listener) {
                this.listener.onShow(buildEvent(null));
            }
        } else if (null != this.listener) {
            // When there is no delegate or it is not ready, the listener gets a failure with the
            // not-ready code and message, and nothing is shown.
            this.listener.onPlayFailed(buildEvent(null), new AdError2(1, String.valueOf(BaseAdLoader.CODE_AD_NOT_READY), BaseAdLoader.MSG_AD_NOT_READY));
        }
    }

    public void notifyShow(AdInfo adInfo) {
        if (null != listener) {
            listener.onPlayStart(buildEvent(adInfo));
        }
        reportEvent("9000000041", adInfo);
    }

    public void notifyClick(AdInfo adInfo) {
        if (null != listener) {
            listener.onPlayClicked(buildEvent(adInfo));
        }
        reportEvent("9000000042", adInfo);
    }

    public void notifyClose(AdInfo adInfo) {
        reportEvent("9000000043", adInfo);
        if (null != listener) {
            listener.onClosed(buildEvent(adInfo));
        }
    }

    /**
     * The mediation error type is wrapped into the core AdError2 by its constructor.
     */
    public void notifyError(ads.mediation.callback.AdError2 adError, AdInfo adInfo) {
        if (null != listener) {
            listener.onPlayFailed(buildEvent(adInfo), new AdError2(adError));
        }
    }

    public void notifyRewardVerify(AdInfo adInfo) {
        if (null != listener) {
            listener.onReward(buildEvent(adInfo));
        }
    }

    public void notifyVideoComplete(AdInfo adInfo) {
        if (null != listener) {
            listener.onPlayEnd(buildEvent(adInfo));
        }
    }

    public RewardVideoController getDelegate() {
        return delegate;
    }

    @Override
    public boolean isValid() {
        return null != delegate && delegate.isReady();
    }

    private AdTraceInfo buildEvent(AdInfo adInfo) {
        return TopOnAdLoader.getInstance().createLoadRequest(this.getPosId(), this.getAdUnitId(), this.getRequestId(), adInfo);
    }

    public void reportEvent(String event, AdInfo adInfo) {
        // this.adInfo is the cached config chain, while the parameter is the mediation's per-show
        // info; both go into the report.
        TopOnAdLoader.getInstance().reportAdLoad(event, "14", this.adInfo, adInfo);
    }
}
