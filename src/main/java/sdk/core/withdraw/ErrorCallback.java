package sdk.core.withdraw;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoLoader;

/**
 * Only onBidSuccess and onAdFailed are abstract. Every other ad hook is an empty default, so
 * subclasses override just the events they need.
 */
public abstract class ErrorCallback {

    /**
     * 竞价成功
     */
    public abstract void onBidSuccess(float price, float cpmFloorPrice);

    public abstract void onAdFailed(String errorMsg);

    public void onAdError(AdError2 adError, AdTraceInfo ati) {
    }

    public void onAdReady() {
    }

    public void onAdClicked(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdClosed(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdExposed(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdLoaded(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdStart(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdFinish(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdImpression(AdTraceInfo ati) {
    }

    /**
     * @param ati 广告交互信息实体
     */
    public void onAdRenderError(AdTraceInfo ati, AdError2 error) {
    }

    public void onRewardVerify(RewardedVideoLoader rvl, AdTraceInfo ati, boolean valid) {
    }
}
