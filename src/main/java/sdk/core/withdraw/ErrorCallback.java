package sdk.core.withdraw;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;

/**
 * Only onBidSuccess and onAdFailed are abstract. Every other ad hook is an empty default, so
 * subclasses override just the events they need. As WithdrawManager's cash reward callback it
 * also hears the reward dialog's rewarded-ad events (from RewardedAdAdapter) and the outcome of
 * the reward flow: onSuccess, onCheckinSuccess, onError, onCancel.
 */
public abstract class ErrorCallback extends RewardedAdAdapter {

    /**
     * 领取成功（微信登录后的新人红包）
     *
     * @param ratio  领取后的现金进度
     * @param reward 本次领取金额
     */
    public void onSuccess(float ratio, float reward) {
    }

    /**
     * 看完激励视频后领取成功
     *
     * @param ratio  领取后的现金进度
     * @param reward 本次领取金额
     */
    public void onCheckinSuccess(float ratio, float reward) {
    }

    /**
     * 领取流程失败
     */
    public void onError(String errorMsg) {
    }

    /**
     * 用户中途关闭弹窗或取消登录
     */
    public void onCancel() {
    }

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
