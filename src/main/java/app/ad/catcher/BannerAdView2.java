/*
 * Places a banner ad view in a full-size FrameLayout added to a caller's parent, and swaps in a
 * newly fetched ad each time the current one is clicked. The constructor binds the first loader;
 * show registers event callbacks and attaches the container on the main thread. On click,
 * refreshBanner fetches a new loader through AdManager, rebinds it and replaces the container's
 * child; on close, destroy tears everything down once. adLoader, adView and container are the
 * shared state these paths update in turn.
 */
package app.ad.catcher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdManager;
import com.to.adsdk.wrap.banner.ViewAdWrap;
import com.to.adsdk.loader.base.LoaderListener;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

public class BannerAdView2 {

    private static final String TAG = "ToBannerAd";

    private ViewAdWrap adLoader;
    private FrameLayout container;

    private View adView;
    private AdConfigChain adRequest;
    private BannerListener listener;
    /**
     * Makes destroy idempotent, since both a close event and the caller may trigger it.
     */
    private boolean destroyed;

    public BannerAdView2(AdConfigChain adRequest, ViewAdWrap adLoader, BannerListener listener) {
        this.adRequest = adRequest;
        this.listener = listener;
        bindAdView(adLoader);
    }

    /**
     * Must run again after every rebind, because the event listener is set on one loader and a
     * refreshed loader starts without it.
     */
    private void registerCallbacks() {
        if (adLoader != null) {
            adLoader.setEventListener(new ViewAdWrap.AdEventListener2() {
                @Override
                public void onAdShow(AdTraceInfo loadingAdItem) {
                    LogUtils.debug("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.debug("ToSdk", TAG, "onBannerClose");
                    destroy();
                }

                @Override
                public void onAdClicked(AdTraceInfo loadingAdItem) {
                    LogUtils.debug("ToSdk", TAG, "onBannerClicked");
                    refreshBanner();
                }

            });

        }

    }


    /**
     * Adds the ad view without clearing, since the new container is empty.
     */
    private void addContainer(ViewGroup parent) {
        container = new FrameLayout(parent.getContext());
        ViewGroup.LayoutParams iAdParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(container, iAdParam);

        addAdView(adView, false);

    }


    /**
     * Needs show to have run first, because the context comes from container. The shared adRequest
     * gets a new trace id as its config key before each fetch, so every refresh is a distinct
     * request.
     */
    private void refreshBanner() {
        LogUtils.debug("ToSdk", TAG, "refreshBanner");

        final Context context = container.getContext();

        String sessionId = AdDotHelper.generateTraceId();
        adRequest.setConfigKey(sessionId);

        LoaderListener<ViewAdWrap> bannerLoaderListener = new LoaderListener<ViewAdWrap>() {
            @Override
            public void onAdLoaded(ViewAdWrap loader, AdTraceInfo loadingAdItem, boolean isLocalCache) {

                // The old loader is destroyed only after the new view is in place, and only when
                // the fetch returned a different instance; destroying a reused loader would kill
                // the banner now on screen.
                ViewAdWrap oldLoader = adLoader;
                bindAdView(loader);
                registerCallbacks();
                addAdView(loader.getView(), true);
                if (oldLoader != loader) {
                    oldLoader.destroy();
                }

            }

            // A failed refresh leaves the current banner and loader untouched.
            @Override
            public void onAdError(AdError2 error, AdTraceInfo loadingAdItem) {

            }

            @Override
            public void onAdRequest(AdTraceInfo loadingAdItem) {

            }


        };

        AdManager.getInstance().fetchAd(context, adRequest, bannerLoaderListener);
    }


    /**
     * Dereferences the argument, so a null loader fails here; the BannerListener is attached to
     * every bound loader so ad callbacks keep reaching it after a refresh.
     */
    private void bindAdView(ViewAdWrap adLoader) {
        this.adLoader = adLoader;
        this.adLoader.setAdCallback(listener);
        this.adView = adLoader.getView();
    }


    private void releaseAd() {
        if (adLoader != null) {
            adLoader.destroy();
        }

        if (container != null && container.getParent() != null) {
            ((ViewGroup) (container.getParent())).removeView(container);
        }
    }


    /**
     * A container that is still attached means show already ran, so a second call is logged and
     * ignored.
     */
    public void show(final ViewGroup parent) {
        LogUtils.debug("ToSdk", TAG, "show", parent);
        if (container != null && container.getParent() != null) {
            LogUtils.error("ToSdk", TAG, "show", "had shown");
            return;
        }

        registerCallbacks();
        if (ThreadUtils.isMainThread()) {
            addContainer(parent);
        } else {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    addContainer(parent);
                }
            });
        }
    }

    /**
     * With clear false the view is added beside any existing children, which the initial call
     * relies on.
     */
    private void addAdView(final View view, boolean clear) {
        if (view == null) {
            return;
        }

        if (clear) {
            container.removeAllViews();
        }


        int width = adLoader.getWidth();

        // A height of 0 or less falls back to WRAP_CONTENT.
        int height = adLoader.getHeight();
        height = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.addView(view, lp);

        // The raw height is kept, so a non-positive height under WRAP_CONTENT never triggers
        // scaling below.
        final int targetSize = adLoader.getHeight();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int containerWidth = view.getWidth();
                int containerHeight = view.getHeight();
                LogUtils.debug("ToSdk", TAG, "BannerView size", containerWidth, containerHeight);
                // Sizes of 1 or less mean layout has not settled yet; the listener removes itself
                // only after a real measurement, so scaling runs once.
                if (containerWidth > 1 && containerHeight > 1) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // scale the ad down to the target height, anchored at the bottom center
                    if ((targetSize > 0) && (targetSize < containerHeight)) {
                        // Example: target 150 and measured height 300 give ratio 0.5, halving the
                        // view around its bottom center, which matches the bottom gravity.
                        float ratio = (targetSize * 1.0f) / containerHeight;
                        LogUtils.debug("ToSdk", TAG, "ratio", ratio);
                        view.setPivotX(containerWidth / 2.0f);
                        view.setPivotY((float) containerHeight);
                        view.setScaleX(ratio);
                        view.setScaleY(ratio);
                    }
                }
            }
        });
    }

    /**
     * Does nothing before show has created the container.
     */
    public void setAdVisibility(int visibility) {
        LogUtils.debug("ToSdk", TAG, "setVisibility", visibility);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }


    public void destroy() {
        if (destroyed) {
            return;
        }

        destroyed = true;
        // Off the main thread, release is posted through adView; with no adView the flag is still
        // set but nothing is released.
        if (ThreadUtils.isMainThread()) {
            releaseAd();
        } else {
            if (adView != null) {
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseAd();
                    }
                });
            }
        }
    }
}
