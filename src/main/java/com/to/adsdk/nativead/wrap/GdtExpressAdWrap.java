/*
 * Wraps a NativeExpressADData2 express ad whose view the ad SDK draws. bindView attaches one event
 * listener and starts render. That listener delivers the SDK view through onAdRendered on success
 * and reports exposure, click and close through GdtAdLoader. On close it also detaches the view
 * and calls onAdRemoved.
 */
package com.to.adsdk.nativead.wrap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.LogUtils;

import app.ad.core.AdTraceInfo;

public class GdtExpressAdWrap extends NativeAdWrap {

    public static final String TAG = "GDTNativeAdWrap";
    private NativeExpressADData2 expressAdData;
    private NativeAdCallback listener;

    public GdtExpressAdWrap(AdConfigChain info, NativeExpressADData2 data) {
        super(info);
        expressAdData = data;
    }

    /**
     * Builds an AdTraceInfo through the loader's buildError from this ad's position id, unit id
     * and request id.
     */
    public AdTraceInfo createAdItem() {
        return GdtAdLoader.getInstance().buildError(getPosId(), getAdUnitId(), getRequestId());
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        if (expressAdData!=null) {
            expressAdData.destroy();
        }
    }

    @Override
    public void bindView(Context act, NativeAdCallback listener) {
        // With no ad data the listener is not even stored, so no callback ever fires.
        if (expressAdData == null) {
            return;
        }
        this.listener = listener;
        // Each bindView call installs a fresh listener and renders again; nothing stops repeat
        // calls.
        expressAdData.setAdEventListener(new AdEventListener() {
            @Override
            public void onExposed() {
                LogUtils.debug("ToSdk", TAG, "onExposed: " + expressAdData);
                reportEvent("9000000041");
            }

            @Override
            public void onClick() {
                LogUtils.debug("ToSdk", TAG, "onClick: " + expressAdData);
                reportEvent("9000000042");
            }

            @Override
            public void onAdClosed() {
                LogUtils.debug("ToSdk", TAG, "onAdClosed: " + expressAdData);
                View adView = expressAdData.getAdView();
                // The parent check lets a close on a view that was never attached still report and
                // notify.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onAdRemoved();
                }
            }

            @Override
            public void onRenderSuccess() {
                LogUtils.debug("ToSdk", TAG, "onRenderSuccess: " + expressAdData);
                if (listener != null) {
                    listener.onAdRendered(expressAdData.getAdView(), position);
                }
            }

            @Override
            public void onRenderFail() {
                // A failed render only logs; the callback receives nothing.
                LogUtils.debug("ToSdk", TAG, "onRenderFail: " + expressAdData);
            }
        });
        expressAdData.render();
    }

    private void reportEvent(String appKey) {
        // Events go through the loader with the fixed "11" value and this wrapper's config.
        GdtAdLoader.getInstance().reportLoadEvent(appKey, "11", adInfo);
    }
}
