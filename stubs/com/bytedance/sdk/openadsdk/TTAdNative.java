/*
 * Loads ignore the AdSlot, and each answer is posted through StubAdControl.post, so failLoads is
 * read when the posted task runs, not when the load is called.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's ad loader. Each load answers on the main looper with one
 * stand-in ad, or with onError while StubAdControl.failLoads.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context)));
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    private void loadExpress(final NativeExpressAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                // Cached follows load at once because no video is downloaded, whereas Pangle
                // reports cached only after its video has been stored.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    /** The stand-in answers at once, so the timeout never passes. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    private static boolean failed(CommonListener listener) {
        if (StubAdControl.failLoads) {
            listener.onError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE);
            return true;
        }
        return false;
    }

    /** What every load listener has: the error callback. */
    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends CommonListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener extends CommonListener {
        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }
}
