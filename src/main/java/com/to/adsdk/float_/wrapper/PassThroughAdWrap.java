/*
 * An ad wrapper that is always valid and shows nothing: show immediately reports a close, using
 * AdResultFactory.createErrorResult with the position and request ids.
 */
package com.to.adsdk.float_.wrapper;

import android.app.Activity;

import app.ad.listener.InterstitialAdListener;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.AdResultFactory;

public class PassThroughAdWrap extends FloatAdBase {

    public PassThroughAdWrap(AdConfigChain config) {
        super(config);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        if (listener != null) {
            listener.onClose(AdResultFactory.createErrorResult(getPosId(), getRequestId()));
        }
    }
}
