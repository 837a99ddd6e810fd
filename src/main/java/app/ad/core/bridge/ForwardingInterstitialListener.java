/*
 * Forwards interstitial events to a RewardedAdAdapter so that an interstitial can serve where a
 * rewarded ad is expected. Each override first runs the base AdListenerAdapter behaviour. Then,
 * when a delegate is set, it calls the adapter method that RewardedVideoLoader also uses for that
 * role: show goes to onVideoStart, video start to onClosed, video end to onReward and click to
 * onPlayClicked. With a null delegate, every event gets only the base call.
 */
package app.ad.core.bridge;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;
import app.ad.listener.AdListenerAdapter;
import app.ad.listener.InterstitialAdLoader;

/**
 * ForwardingInterstitialListener
 * ForwardingInterstitialListener 转发插屏广告事件至激励广告回调的适配器。它实现了插屏广告监听接口，将收到的广告事件转发给指定的 RewardedAdAdapter 回调。
 */
public class ForwardingInterstitialListener extends AdListenerAdapter {
    private RewardedAdAdapter delegate;

    public ForwardingInterstitialListener(RewardedAdAdapter dele) {
        delegate = dele;
    }

    @Override
    public void onShow(AdTraceInfo adInfo) {
        super.onShow(adInfo);
        if (delegate != null){
            delegate.onVideoStart(adInfo);
        }
    }

    @Override
    public void onClose(AdTraceInfo adInfo) {
        // super.onClose runs onAdShow, so a subclass's onAdShow runs before the delegate hears of
        // the reward and the close.
        super.onClose(adInfo);
        if (delegate != null) {
            // In the adapter's own names onPlayStart is the reward and onShow the close; the reward
            // comes first, as from a reward ad, so a listener that goes on at the close sees it.
            delegate.onPlayStart(adInfo);
            delegate.onShow(adInfo);
        }
    }

    @Override
    public void onClick(AdTraceInfo adInfo) {
        super.onClick(adInfo);
        if (delegate != null) {
            delegate.onPlayClicked(adInfo);
        }
    }

    @Override
    public void onVideoPlay(AdTraceInfo adInfo) {
        super.onVideoPlay(adInfo);
        if (delegate != null) {
            // onVideoPlay is not part of InterstitialAdListener, so it reaches here only when a
            // caller invokes it through the adapter type; it maps to onVerify.
            delegate.onVerify(adInfo);
        }
    }

    @Override
    public void onVideoEnd(AdTraceInfo adInfo) {
        super.onVideoEnd(adInfo);
        if (delegate != null) {
            delegate.onReward(adInfo);
        }
    }

    @Override
    public void onAdEvent(InterstitialAdLoader adLoader, AdTraceInfo adInfo, boolean isCache) {
        super.onAdEvent(adLoader, adInfo, isCache);
        if (delegate != null) {
            // Wraps the interstitial loader in a RewardedVideoLoader in delegate mode, so that
            // calling show on it shows this same interstitial.
            delegate.onEvent(new RewardedVideoLoader(adLoader), adInfo, isCache);
        }
    }

    @Override
    public void onAdLoaded(AdError2 error, AdTraceInfo adInfo) {
        super.onAdLoaded(error, adInfo);
        if (delegate != null) {
            delegate.onAdLoaded(error, adInfo);
        }
    }

    @Override
    public void onVideoStart(AdTraceInfo adInfo) {
        super.onVideoStart(adInfo);
        if (delegate != null) {
            delegate.onClosed(adInfo);
        }
    }

    @Override
    public void onVideoError(AdTraceInfo adInfo, AdError2 error) {
        super.onVideoError(adInfo, error);
        if (delegate != null) {
            delegate.onPlayFailed(adInfo, error);
        }
    }
}
