package com.anythink.nativead.api;

import android.content.Context;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.Map;

import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdStatusInfo;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's native ad loader: makeAdRequest answers on the main looper with
 * onNativeAdLoaded (the ad is then ready, for getNativeAd), or onNativeAdLoadFail while
 * StubAdControl.failLoads. The stand-in gives no ad info (null) in its status.
 */
public class ATNative {
    /** AnyThink's "no fill" error code. */
    private static final String NO_FILL = "4001";

    private final Context context;
    private final ATNativeNetworkListener listener;
    private boolean loading;
    private boolean ready;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The stand-in's ad does not depend on the extras (sizes), so they are not kept. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        loading = true;
        StubAdControl.post(() -> {
            loading = false;
            if (StubAdControl.failLoads) {
                listener.onNativeAdLoadFail(AdErrorFactory.createError(NO_FILL, "", StubAdControl.FAIL_MESSAGE));
                return;
            }
            ready = true;
            listener.onNativeAdLoaded();
        });
    }

    public AdStatusInfo checkAdStatus() {
        return new AdStatusInfo(loading, ready, null);
    }

    /** The loaded ad, which is then taken (no longer ready); null when none is ready. */
    public NativeAd getNativeAd() {
        if (!ready) {
            return null;
        }
        ready = false;
        return new NativeAd(context);
    }
}
