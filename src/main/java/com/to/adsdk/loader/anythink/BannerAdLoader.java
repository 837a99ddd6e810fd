/*
 * Loads a banner through ATBannerView, wraps it in an AtBannerAdWrap and routes the banner
 * callbacks either to the LoaderListener (load result and load failure) or to the wrap
 * (auto-refresh, show, click, close). doLoad builds the view and the wrap, sizes the view and
 * attaches the listener before it starts loading. When a preloaded banner is taken from cache,
 * onCached reattaches the callbacks with no loader listener, so only the events aimed at the wrap
 * keep flowing.
 */
package com.to.adsdk.loader.anythink;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.wrap.banner.AtBannerAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;
import app.ad.core.AdTraceInfo;

public class BannerAdLoader extends AbstractMediationLoader<AtBannerAdWrap> {

    private static final String TAG8 = "ToATBannerAdLoader";
    private String placementId;
    private ATBannerView bannerView;
    /**
     * Replaced on every doLoad call; the listener closures use the wrap passed to
     * bindBannerListener, not these fields.
     */
    private AtBannerAdWrap bannerAdWrap;

    public BannerAdLoader(Context context,
                          AdConfigChain config,
                          LoaderListener<AtBannerAdWrap> listener) {
        super(context, config, listener);
    }

    @Override
    protected void onCached(AtBannerAdWrap wrap) {
        LogUtils.info("ToSdk", TAG8, "onAdLoadedFromCache", getRequestId());
        // With a null listener, load results reach no loader listener, while refresh, show, click
        // and close still reach the wrap.
        bindBannerListener(wrap, null);
    }

    @Override
    protected void doLoad(LoaderListener listener) {
        bannerView = new ATBannerView(context);
        bannerAdWrap = new AtBannerAdWrap(context, bannerView, adConfig);

        // Sizing and listener binding come before loadAd, so both are in place for the first
        // request and its callbacks.
        applyBannerSize(bannerView);
        bindBannerListener(bannerAdWrap, listener);
        bannerView.loadAd();
        // The request is reported after loadAd is issued, with trace info built from no AdInfo.
        if (listener != null) {
            listener.onAdRequest(createDefaultInfo());
        }
    }

    @Override
    protected void loadFallback(Context context,
                             AdConfigChain config,
                             LoaderListener listener) {
        AdManager.getInstance().fetchAd(context, config, listener);
    }


    private void applyBannerSize(ATBannerView bannerView) {
        int height = adConfig.getHeight();
        int width = adConfig.getWidth();
        // Only height has a fallback: 0 or less becomes WRAP_CONTENT, while width is passed as
        // configured, so width 320 with height 0 gives a 320-wide view of wrapping height.
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        bannerView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        width,
                        height
                )
        );
        bannerView.setPlacementId((getRequestId()));
    }

    private void bindBannerListener(AtBannerAdWrap bannerAdWrap, LoaderListener listener) {
        // A null wrap leaves the view with no listener at all.
        if (bannerAdWrap == null) {
            return;
        }
        ATBannerView bannerView = bannerAdWrap.getView();
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogUtils.info("ToSdk", TAG8, "onBannerLoaded",getRequestId());
                // Trace info comes from the top ad the view reports once loading succeeds.
                final AdTraceInfo traceInfo = buildAdInfo(bannerView.checkAdStatus().getTopAdInfo());
                // A preloaded banner drops this listener once it has loaded; onCached binds a
                // fresh one when the cached ad is used.
                if (isPreload()) {
                    bannerView.setBannerAdListener(null);
                }
                if (listener != null) {
                    listener.onAdLoaded(bannerAdWrap, traceInfo, false);
                }
            }

            @Override
            public void onBannerAutoRefreshed(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG8, "onBannerAutoRefreshed",getRequestId(),bannerView.getWidth(),bannerView.getHeight());
                // Auto-refresh success and failure go to the wrap only; the loader listener hears
                // just the first load.
                bannerAdWrap.onAdLoaded(buildAdInfo(adInfo), adInfo);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError2 adError) {
                LogUtils.info("ToSdk", TAG8, "onBannerAutoRefreshFail",getRequestId(),adError.getErrorMsg());
                bannerAdWrap.handleLoadFail(adError, createDefaultInfo());
            }

            @Override
            public void onBannerShow(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG8, "onBannerShow",getRequestId());
                AdTraceInfo adTraceInfo = buildAdInfo(adInfo);
                bannerAdWrap.handleShow(adTraceInfo, adInfo);
            }

            @Override
            public void onBannerClicked(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG8, "onBannerClicked",getRequestId());
                AdTraceInfo adTraceInfo = buildAdInfo(adInfo);
                bannerAdWrap.handleClick(adTraceInfo, adInfo);
            }

            @Override
            public void onBannerClose(AdInfo adInfo) {
                LogUtils.info("ToSdk", TAG8, "onBannerClose",getRequestId());
                bannerAdWrap.handleClose(buildAdInfo(adInfo), adInfo);
            }

            @Override
            public void onBannerFailed(AdError2 adError) {
                LogUtils.info("ToSdk", TAG8, "onBannerFailed",getRequestId(),adError.getErrorMsg());
                // The mediation error is converted to the core AdError2 type and reported with
                // default trace info.
                if (listener != null) {
                    listener.onAdError(new app.ad.core.AdError2(adError), createDefaultInfo());
                }
            }
        });
    }



    public interface BannerLoadCallback {
        void onResult(com.to.adsdk.wrap.banner.ViewAdWrap.ViewRenderListener renderListener);
    }

}
