/*
 * Posts every ad load to the main looper. While StubAdControl.failLoads is set, the listener gets
 * only onError with the fixed code and message. Otherwise it gets onRequestResult(1), where the
 * listener has it, then exactly one new ad, whatever the scene asks. loadContentPage returns at
 * once and has no failure path.
 */
package com.kwad.sdk.api;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's load manager. Each ad load answers on the main looper
 * (onRequestResult, then the ad) with one stand-in ad, or with onError while StubAdControl.failLoads; the
 * content page is made at once.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        StubAdControl.post(() -> {
            if (!failed(listener)) {
                listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd()));
            }
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.posId);
    }

    private static boolean failed(ErrorListener listener) {
        if (StubAdControl.failLoads) {
            listener.onError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE);
            return true;
        }
        return false;
    }

    /** What every load listener has: the error callback. */
    public interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}
