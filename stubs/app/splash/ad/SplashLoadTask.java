package app.splash.ad;

import android.content.Context;

import com.anythink.core.common.double$interface;
import com.lanlevio.stub.ads.StubAdControl;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdSourceBase;
import app.splash.listener.SplashAdBase;

/**
 * Stands in for AnyThink's internal mediation engine: the load of one splash ad for
 * {@link SplashAdLoader}. It makes the splash ad of the ad source's adapter class (a
 * {@link SplashAdBase} with a no-argument constructor) and answers on the main looper: the ad is
 * kept ({@link #getLoadedAd}) and the request finishes, or the request fails (also while
 * {@link StubAdControl#failLoads} is set).
 */
final class SplashLoadTask {

    final Context context;
    String placementId;
    String requestId;
    /** The request to report to; cleared when the task is dropped. */
    TimeoutAdRequest listener;
    /** The loaded ad, until it is shown. */
    double$interface loadedAd;
    private volatile boolean loading;

    SplashLoadTask(Context context) {
        this.context = context;
    }

    double$interface getLoadedAd() {
        return loadedAd;
    }

    boolean isLoading() {
        return loading;
    }

    void start(Context context, String placementId, String requestId, AdSourceBase adSource,
               TimeoutAdRequest request, int loadTimeout) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.listener = request;
        this.loading = true;
        StubAdControl.post(() -> {
            AdError2 error = null;
            SplashAdBase ad = null;
            if (StubAdControl.failLoads) {
                error = AdErrorFactory.createError("4001",
                        String.valueOf(StubAdControl.FAIL_CODE), StubAdControl.FAIL_MESSAGE);
            } else {
                ad = newAd(adSource);
                if (ad == null) {
                    error = AdErrorFactory.createError("2002", "", "Splash adapter not found.");
                } else {
                    ad.setFetchAdTimeout(loadTimeout);
                }
            }
            loading = false;
            TimeoutAdRequest l = listener;
            if (ad != null) {
                loadedAd = new double$interface(ad);
                if (l != null) {
                    l.finish();
                }
            } else if (l != null) {
                l.failWithError(error);
            }
        });
    }

    private static SplashAdBase newAd(AdSourceBase adSource) {
        if (adSource == null || adSource.getClassName() == null) {
            return null;
        }
        try {
            Object o = Class.forName(adSource.getClassName()).newInstance();
            return o instanceof SplashAdBase ? (SplashAdBase) o : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
