/*
 * Wraps a GDT UnifiedInterstitialAD behind the FloatAdBase contract. The constructor creates the
 * ad with one listener. That listener reports the load outcome to the LoaderListener and later
 * forwards exposure, click, close and video events to the InterstitialAdListener that show stores.
 * Callers run loadAd first and show afterwards. Both read the isFullScreenVideo flag, so the
 * full-screen or standard load is paired with the matching show call. Events that fire while no
 * listener is stored are still reported through GdtAdLoader but reach no caller.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

public class GdtInterstitialWrap extends FloatAdBase {

    private static final String TAG = "GDTInterstitialWrap";
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Set only by show; every ad callback null-checks it, so events arriving before show skip the
     * caller and only report.
     */
    private InterstitialAdListener listener;
    /**
     * Written by loadAd from the extra JSON and read by show; it keeps its last value across
     * loads.
     */
    private boolean isFullScreenVideo = false;

    public GdtInterstitialWrap(Activity activity, AdConfigChain adInfo, @NonNull LoaderListener loaderListener) {
        super(adInfo);
        // The ad is bound to the constructing activity and the cached unit id; loaderListener is
        // called without null checks, hence @NonNull.
        interstitialAd = new UnifiedInterstitialAD(activity, getAdUnitId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                //广告加载成功
                LogUtils.info("ToSdk", TAG, "onADReceive", adInfo);
                // Success goes to the loader before any media listener is attached.
                loaderListener.onAdLoaded(GdtInterstitialWrap.this, buildResult(), false);
                // Only pattern type 2 gets a media listener, so for any other type no video start,
                // end or error callback reaches the caller.
                if (interstitialAd.getAdPatternType() == 2) {
                    interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogUtils.info("ToSdk", TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            LogUtils.info("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long videoDuration) {
                            LogUtils.info("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtils.info("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.info("ToSdk", TAG, "onVideoComplete");
                            if (listener != null) {
                                listener.onVideoEnd(buildResult());
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            LogUtils.info("ToSdk", TAG, "onVideoCached", adError.getErrorCode(), adError.getErrorMsg());
                            if (listener != null) {
                                // The GDT error becomes an AdError2 with type 3, the numeric code
                                // as a string and the SDK message, the same shape onNoAD builds.
                                listener.onVideoError(buildResult(), new AdError2(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtils.info("ToSdk", TAG, "onVideoStart");
                            if (listener != null) {
                                listener.onVideoStart(buildResult());
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogUtils.info("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogUtils.info("ToSdk", TAG, "onVideoPageClose");
                        }
                    });

                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.info("ToSdk", TAG, "onVideoCached", adInfo);
            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载失败
                LogUtils.error("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getAdUnitId());
                // A load failure goes only to the loader listener, with the same type-3 AdError2
                // shape and a trace for this request.
                loaderListener.onAdError(
                        new AdError2(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()),
                        buildResult());
            }

            @Override
            public void onADOpened() {
                LogUtils.info("ToSdk", TAG, "onADOpened", adInfo);
            }

            @Override
            public void onADExposure() {
                //广告曝光回调
                LogUtils.info("ToSdk", TAG, "onADExposure", adInfo);
                if (listener != null) {
                    listener.onShow(buildResult());
                }
                // Exposure, click and close each notify the caller first and then report their own
                // event code through reportEvent.
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                //广告点击回调
                LogUtils.info("ToSdk", TAG, "onADClicked", adInfo);
                if (listener != null) {
                    listener.onClick(buildResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADLeftApplication() {
                //应用退到后台回调
                LogUtils.info("ToSdk", TAG, "onADLeftApplication", adInfo);
            }

            @Override
            public void onADClosed() {
                //广告关闭回调
                LogUtils.info("ToSdk", TAG, "onADClosed", adInfo);
                if (listener != null) {
                    listener.onClose(buildResult());
                }
                reportEvent("9000000043");
            }
        });
    }

    /**
     * The load call depends on the isFullScreenVideo key in the current extra JSON. For example,
     * extra {"isFullScreenVideo":1} selects loadFullScreenAD, while 0 or a missing key selects
     * loadAD. With null adInfo, empty extra or bad JSON, the flag keeps its previous value, which
     * is false the first time.
     */
    public void loadAd() {
        if (adInfo != null) {
            String extra = adInfo.getCurrentExtra();
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    jsonObject = new JSONObject(extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject != null) {
                isFullScreenVideo = jsonObject.optInt("isFullScreenVideo") == 1;
            }
        }
        // show branches on this same flag, so loadAd must run before show for the matching show
        // call to be chosen.
        if (isFullScreenVideo) {
            interstitialAd.loadFullScreenAD();
        } else {
            interstitialAd.loadAD();
        }
    }

    @Override
    public boolean isValid() {
        // Validity is delegated to the SDK ad's own isValid once the ad exists.
        return interstitialAd != null && interstitialAd.isValid();
    }

    public AdTraceInfo buildResult() {
        // Every call builds the trace through the GdtAdLoader singleton from the cached position,
        // unit and request ids.
        return GdtAdLoader.getInstance().buildError(getPosId(), getAdUnitId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        // Stored before the SDK show call so callbacks raised from then on can reach it.
        this.listener = listener;
        if (isFullScreenVideo) {
            interstitialAd.showFullScreenAD(activity);
        } else {
            interstitialAd.show(activity);
        }
    }

    private void reportEvent(String event) {
        // All three tracked events go through here with the fixed "13" argument and the cached
        // config.
        GdtAdLoader.getInstance().reportLoadEvent(event, "13", adInfo);
    }
}
