/*
 * Loads a GDT rewarded video and turns the SDK's lifecycle callbacks into calls on a GdtRewardAd
 * that is created before the request starts. The wrapper receives the RewardVideoAD before loadAD
 * runs, and it is handed to the listener once onADLoad fires. Show, reward, click, completion and
 * close events all reuse one trace object built at the start of doLoad, while errors and the
 * request event build their own. The fallback uses AdManager.loadAd.
 */
package com.to.adsdk.catch_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.adsdk.float_.reward.GdtRewardAd;
import com.to.base.common.LogUtils;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

import java.util.Map;

public class GdtRewardVideoAdLoader extends GdtAdLoader<GdtRewardAd> {
    private static final String LOG_TAG = "ToGDTRewardVideoAdLoader";

    public GdtRewardVideoAdLoader(Context context, AdConfigChain adConfig, LoaderListener listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void doLoad(@NonNull LoaderListener listener) {
        // The wrapper exists before the SDK object, so the anonymous callback can capture it and
        // forward lifecycle events to it.
        GdtRewardAd rewardAd = new GdtRewardAd(adConfig);
        // Built once and declared final, so that every lifecycle event of this ad reports the same
        // trace object.
        final AdTraceInfo adInfo = buildRequest();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, getRequestId(),
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        LogUtils.info("ToSdk", LOG_TAG, "loadRewardVideoAd onRewardVideoAdLoad", getRequestId());
                        // The object passed on is the same wrapper that later receives the show,
                        // reward and close events.
                        listener.onAdLoaded(rewardAd, adInfo, false);
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADShow() {
                        rewardAd.onShow(adInfo);
                        rewardAd.onPlayStart(adInfo);

                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        // The reward details map from the SDK is dropped, and only the shared
                        // trace object reaches the wrapper.
                        rewardAd.onReward(adInfo);
                    }

                    @Override
                    public void onADClick() {
                        rewardAd.onPlayClicked(adInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        rewardAd.onPlayEnd(adInfo);
                    }

                    @Override
                    public void onADClose() {
                        rewardAd.onClosed(adInfo);
                    }

                    @Override
                    public void onError(AdError adError) {
                        LogUtils.error("ToSdk", LOG_TAG, "loadRewardVideoAd onAdError", adError.getErrorCode(), adError.getErrorMsg(), getRequestId());
                        // Unlike the lifecycle events, an error builds a fresh trace object
                        // instead of reusing adInfo.
                        listener.onAdError(new AdError2(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildRequest());
                    }

                });
        // The SDK object is stored in the wrapper before loadAD, so the wrapper already holds it
        // when onADLoad hands the wrapper to the listener.
        rewardAd.setRewardVideoAd(rewardVideoAD);
        rewardVideoAD.loadAD();
        listener.onAdRequest(buildRequest());
    }

    @Override
    protected void loadFallback(Context context, AdConfigChain chain, LoaderListener listener) {
        // The fallback reloads the chain through AdManager.loadAd, as the TT reward loader does.
        AdManager.getInstance().loadAd(context, chain,listener);
    }
}
