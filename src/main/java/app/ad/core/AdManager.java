/*
 * Singleton facade that forwards ad preload, load and show requests, and config lookups, to one
 * AdManagerImpl. Until init() has run, each call is dropped: void methods return without touching
 * their listener, and lookups return null. Callers therefore have to call init() before anything
 * else and must handle null results. The holder class creates the single instance lazily on the
 * first getInstance() call.
 */
package app.ad.core;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.ad.breaker.NativeAdListener;
import app.ad.catcher.BannerListener;
import app.ad.floater.NativeAdRenderer;
import app.ad.listener.AdListenerAdapter;
import app.ad.core.reward.RewardedAdAdapter;
import app.splash.SplashCallback;
import app.ad.platform.AdManagerImpl;

public class AdManager {

    public static final String TAG = "ToAdManager";

    /**
     * One delegate per manager, created with the singleton; only init() makes the forwarding
     * methods reach it.
     */
    private AdManagerImpl adManagerImpl = new AdManagerImpl();

    /**
     * Set by init() and never cleared; every other public method checks it first.
     */
    private boolean initialized;

    public void preloadRewardVideoAd(Context context, AdRequest request) {
        if (!initialized) {
            return;
        }
        adManagerImpl.preloadRewardVideoAd(context, request);
    }

    /**
     * Null before init; otherwise whatever the delegate's getAdConfig returns for this platform.
     */
    public String getAdSourceId(String platform) {
        if (!initialized) {
            return null;
        }
        return adManagerImpl.getAdConfig(platform);
    }

    /**
     * The delegate is initialized first, so the flag is set only if its init() returns without
     * throwing. A second call runs the delegate's init() again.
     */
    public void init() {
        adManagerImpl.init();
        initialized = true;
    }

    /**
     * Private, so getInstance() is the only way to obtain a manager.
     */
    private AdManager() {

    }

    public void preloadInterstitialAd(Context context, AdRequest request) {
        if (!initialized) {
            return;
        }
        adManagerImpl.preloadInterstitialAd(context, request);
    }

    public String getPlatformId(String platform) {
        if (!initialized) {
            return null;
        }
        return adManagerImpl.getAdParam(platform);
    }

    public void preloadNativeAd(Context context, AdRequest request) {
        if (!initialized) {
            return;
        }
        adManagerImpl.preloadNativeAd(context, request);
    }

    /**
     * Before init the listener is never called, so a caller waiting on it receives neither a
     * success nor a failure.
     */
    public void loadRewardVideoAd(Context context, AdRequest request, RewardedAdAdapter listener) {
        if (!initialized) {
            return;
        }
        adManagerImpl.loadRewardVideoAd(context, request, listener);
    }

    /**
     * Returns null, not an empty list, before init, so callers that iterate the result must check
     * for null.
     */
    public List<AdSourceResolver> getAdSources(String adUnitId) {

        if (!initialized) {
            return null;
        }
        return adManagerImpl.getAdList(adUnitId);
    }

    public void loadInterstitialAd(Context context, AdRequest request, AdListenerAdapter listener) {
        if (!initialized) {
            return;
        }
        adManagerImpl.loadInterstitialAd(context, request, listener);
    }

    public String getAdTrace(String adSource) {

        if (!initialized) {
            return null;
        }
        return adManagerImpl.getAdInfo(adSource);
    }


    public void loadNativeAd(Context context, AdRequest request, NativeAdListener listener) {
        if (!initialized) {
            return;
        }
        adManagerImpl.loadNativeAd(context, request, listener);
    }


    public void preloadFeedAd(Context context, AdRequest request) {
        if (!initialized) {
            return;
        }
        adManagerImpl.preloadFeedAd(context, request);
    }


    public void loadFeedAd(Context context, AdRequest request, BannerListener listener) {
        if (!initialized) {
            return;
        }
        adManagerImpl.loadFeedAd(context, request, listener);
    }

    /**
     * Shows the splash ad through the implementation.
     */
    public void showSplashAd(Activity activity, SplashCallback callback) {
        // Before init the callback is never invoked, so a splash screen waiting on it gets no
        // signal.
        if (!initialized) {
            return;
        }
        adManagerImpl.showSplashAd(activity, callback);
    }

    public void loadDrawVideoAd(Context context, AdRequest request, NativeAdRenderer renderer) {
        if (!initialized) {
            return;
        }
        adManagerImpl.loadDrawVideoAd(context, request, renderer);
    }

    /**
     * The JVM initializes this holder on first access, which builds the instance once and lazily
     * without explicit locking.
     */
    static final class InstanceHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
