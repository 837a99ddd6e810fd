package app.cache.splash;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdInfo;
import rewardvideo.callback.AdEventListener2;
import rewardvideo.callback.ExtendedAdListener;
import rewardvideo.listener.RewardVideoAd;

/**
 * Relays one rewarded-video ad's show events to the app's listener, with the ad's AdInfo. Click
 * reaches the listener as onAdLoaded (the name its users give the click), the end of play as
 * onAdPlayEnd; a reward also reaches an ExtendedAdListener as a granted reward. After close the ad
 * is released.
 */
final class AdShowListener implements rewardvideo.listener.AdShowListener {

    final RewardVideoAd ad;
    final AdEventListener2 listener;

    AdShowListener(RewardVideoAd ad, AdEventListener2 listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailed(String errorCode, String errorMsg) {
        AdError2 error = AdErrorFactory.createError("4006", errorCode, errorMsg);
        if (listener != null) {
            listener.onAdShowFailed(error, AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onAdReady() {
        if (listener != null) {
            listener.onAdPlayEnd(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onAdShown() {
        if (listener != null) {
            listener.onAdShown(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdLoaded(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onAdClosed() {
        AdInfo info = AdInfo.fromAd(ad);
        try {
            ad.clearImpressionListener();
            ad.destory();
        } catch (Throwable ignore) {
        }
        if (listener != null) {
            listener.onAdClosed(info);
        }
    }

    @Override
    public void onAdRewarded() {
        AdInfo info = AdInfo.fromAd(ad);
        if (listener != null) {
            listener.onAdRewardedEvent(info);
            if (listener instanceof ExtendedAdListener) {
                ((ExtendedAdListener) listener).onRewardGranted(info, true);
            }
        }
    }

    @Override
    public void onDeeplinkCallback(boolean isSuccess) {
    }
}
