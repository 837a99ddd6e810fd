/*
 * Loads and shows splash ads for one placement through the base loader it extends. loadAd bundles
 * its inputs into a SplashAdHolder that the base class passes back to the overrides here, which
 * build a SplashAdAdapter, start a SplashLoadTask, and finish, fail or rename the
 * TimeoutAdRequest. currentRequest ties these together: its loaded ad is preferred over the base
 * cache, and show and notifyWaitingTimeout clear it. show then displays the ad through a
 * SplashListenerProxy.
 */
package app.splash.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.common.catch$float;
import com.anythink.core.common.catch$interface;
import com.anythink.core.common.double$interface;
import com.anythink.core.common.double$short;
import com.anythink.core.common.final_;
import com.anythink.core.common.util.continue_;
import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.implements_;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdSourceBase;
import app.splash.listener.SplashAdBase;

/**
 * Load splash ads
 */
public final class SplashAdLoader extends com.anythink.core.common.double__2 {

    /**
     * Newest load task; replaced on each start and nulled on a waiting timeout.
     */
    SplashLoadTask currentRequest;

    public SplashAdLoader(Context context, String mPlacementId) {
        super(context, mPlacementId);
    }

    /**
     * Prefers the current task's loaded ad and falls back to the base lookup only when there is no
     * task or the task holds none.
     */
    @Override
    public double$interface synchronized__26(Context context, boolean removeCache) {
        double$interface ret = null;
        if (currentRequest != null) {
            ret = currentRequest.getLoadedAd();
        }
        if (ret != null) {
            return ret;
        }
        return super.synchronized__26(context, removeCache);
    }

    /**
     * True only while a task exists and that task reports it is still loading.
     */
    @Override
    public boolean double__4() {
        return currentRequest != null && currentRequest.isLoading();
    }

    /**
     * Callers must pass the SplashAdHolder built in loadAd, as the cast fails otherwise; the
     * adapter takes the holder's timeout and request.
     */
    @Override
    public com.anythink.core.common.catch_ new__8(final_ o) {
        SplashAdHolder h = (SplashAdHolder) o;
        SplashAdAdapter splashAdAdapter = new SplashAdAdapter(h.context);
        splashAdAdapter.fetchTimeout = h.loadTimeout;
        splashAdAdapter.listener = h.request;
        return splashAdAdapter;
    }

    /**
     * Replaces any earlier task, so synchronized__26 only sees the newest task's ad; always
     * returns true.
     */
    @Override
    public boolean synchronized__32(String placementId, String ID, final_ o) {
        SplashAdHolder h = (SplashAdHolder) o;
        currentRequest = new SplashLoadTask(this.new__4);
        currentRequest.start(h.context, placementId, ID, h.adSource, h.request, h.loadTimeout);
        return true;
    }

    /**
     * On success the holder's request is finished; a null request is skipped.
     */
    @Override
    public void synchronized__29(final_ o) {
        TimeoutAdRequest request = ((SplashAdHolder) o).request;
        if (request != null) {
            request.finish();
        }
    }

    @Override
    public void synchronized__30(final_ o, AdError2 requestAdError) {
        SplashAdHolder h = (SplashAdHolder) o;
        TimeoutAdRequest request = h.request;
        if (request != null) {
            request.failWithError(requestAdError);
        }
    }

    /**
     * Unlike the success and failure paths, this does not check the request for null.
     */
    @Override
    public void synchronized__31(String placementId, final_ o) {
        SplashAdHolder h = (SplashAdHolder) o;
        h.request.setPlacementId(placementId);
    }

    /**
     * Reports a timeout for the current task and detaches it, then cleans up the waiting entry for
     * a non-empty requestId.
     */
    public void notifyWaitingTimeout(String requestId) {
        if (currentRequest != null) {
            double$short trackingInfo = new double$short();
            trackingInfo.public__6(currentRequest.placementId);
            trackingInfo.if__6(currentRequest.requestId);
            trackingInfo.double__6("4");
            trackingInfo.new__6("0");
            trackingInfo.new__10(true);
            catch$interface.synchronized__5(trackingInfo, AdErrorFactory.createError("2001", "", "Splash FetchAd Timeout."));
            // The detached task keeps no reference to the request.
            currentRequest.listener = null;
            currentRequest = null;
        }

        if(!TextUtils.isEmpty(requestId)) {
            com.anythink.core.common.catch_ waitingCache = this.if__4.get(requestId);
            this.if__4.remove(requestId);
            // A found entry ends the method without a second report, after releasing it if it is a
            // SplashAdAdapter; only a missing entry is reported, keyed by public__4 and requestId.
            if(waitingCache != null) {
                if(waitingCache instanceof SplashAdAdapter) {
                    ((SplashAdAdapter)waitingCache).release();
                }
                return;
            }
            double$short trackingInfo = new double$short();
            trackingInfo.public__6(this.public__4);
            trackingInfo.if__6(requestId);
            trackingInfo.double__6("4");
            trackingInfo.new__6("0");
            trackingInfo.new__10(true);
            catch$interface.synchronized__5(trackingInfo, AdErrorFactory.createError("2001", "", "Splash FetchAd Timeout."));
        }
    }

    /**
     * Entry point for a load; the base class later hands this holder back to the overrides above.
     */
    public void loadAd(Context context, AdSourceBase adSource, TimeoutAdRequest request, int loadTimeout) {
        SplashAdHolder holder = new SplashAdHolder();
        holder.context = context;
        holder.request = request;
        holder.adSource = adSource;
        holder.loadTimeout = loadTimeout;
        super.synchronized__8(this.new__4, "4", this.public__4, holder);
    }

    /**
     * Synchronized so show calls on one loader run one at a time; with no cached ad it logs and
     * returns, and the callback hears nothing.
     */
    public synchronized void show(final Activity activity, final ViewGroup container, final SplashAdCallback callback) {
        final double$interface cachedAd = synchronized__26(activity, true);

        if (cachedAd == null) {
            Log.e(com.anythink.core.common.new_.double__2.throws__2, "Splash No Cache.");
            return;
        }

        // An ad whose catch__3 is not a SplashAdBase returns silently.
        if (cachedAd != null && cachedAd.catch__3() instanceof SplashAdBase) {
            synchronized__24(cachedAd);

            if__4();

            // Raises the ad's counter by one, e.g. from 2 to 3.
            cachedAd.synchronized__9(cachedAd.double__4() + 1);

            // Clears the task's copy of the ad just shown so synchronized__26 cannot return it
            // again.
            if (currentRequest != null) {
                double$interface loadedCache = currentRequest.getLoadedAd();
                if (loadedCache == cachedAd) {
                    currentRequest.loadedAd = null;
                }
            }

            synchronized$new.synchronized__5().synchronized__9(new Runnable() {
                @Override
                public void run() {
                    final SplashAdBase splashAd = (SplashAdBase) cachedAd.catch__3();
                    if (activity != null) {
                        splashAd.refreshActivityContext(activity);
                    }
                    double$short trackingInfo = cachedAd.catch__3().getTrackingInfo();
                    long currentTime = System.currentTimeMillis();
                    // Tracking fields are set and saved only when tracking info exists;
                    // synchronized__11 still receives it when it is null.
                    if (trackingInfo != null) {
                        trackingInfo.f = SplashAdLoader.this.final__3;
                        trackingInfo.short__2(com.anythink.core.common.float_.catch_.synchronized__6(trackingInfo.protected__6(), trackingInfo.try__2(), currentTime));
                        continue_.synchronized__9(SplashAdLoader.this.new__4, trackingInfo);
                    }

                    if (splashAd.getmUnitgroupInfo() != null) {
                        com.anythink.core.common.synchronized__2.synchronized__5().synchronized__13(SplashAdLoader.this.new__4, cachedAd);
                    }

                    catch$float.synchronized__8(SplashAdLoader.this.new__4).synchronized__11(13, trackingInfo, splashAd.getmUnitgroupInfo(), currentTime);

                    // The display itself is posted as a further Runnable after the tracking work.
                    com.anythink.core.common.new_.catch_.this__2().synchronized__16(new Runnable() {
                        @Override
                        public void run() {
                            // The proxy records tracking for events before passing them to the
                            // caller's callback.
                            splashAd.internalShow(activity, container, new SplashListenerProxy(splashAd, callback));
                        }
                    });
                }
            });
        }
    }

    /**
     * Reuses the loader registered for the placement, or creates and registers a SplashAdLoader
     * when none or another type is found.
     */
    private static SplashAdLoader getInstance(Context context, String placementId) {
        com.anythink.core.common.double__2 loader = implements_.synchronized__5().synchronized__6(placementId);
        if (loader == null || !(loader instanceof SplashAdLoader)) {
            loader = new SplashAdLoader(context, placementId);
            implements_.synchronized__5().synchronized__7(placementId, loader);
        }
        return (SplashAdLoader) loader;
    }

    /**
     * Static counterpart of synchronized__29, taking the typed holder.
     */
    private static void dispatchLoaded(SplashAdHolder holder) {
        TimeoutAdRequest request = holder.request;
        if (request != null) {
            request.finish();
        }
    }

    private static void applyPlacementId(String placementId, SplashAdHolder holder) {
        holder.request.setPlacementId(placementId);
    }

    private static com.anythink.core.common.catch_ createAdapter(SplashAdHolder holder) {
        SplashAdAdapter splashAdAdapter = new SplashAdAdapter(holder.context);
        splashAdAdapter.fetchTimeout = holder.loadTimeout;
        splashAdAdapter.listener = holder.request;
        return splashAdAdapter;
    }

    private boolean startRequest(String placementId, String ID, SplashAdHolder holder) {
        currentRequest = new SplashLoadTask(this.new__4);
        currentRequest.start(holder.context, placementId, ID, holder.adSource, holder.request, holder.loadTimeout);
        return true;
    }

    /**
     * Same as synchronized__30 but takes a typed holder.
     */
    private static void dispatchLoadFailed(SplashAdHolder holder, AdError2 requestAdError) {
        TimeoutAdRequest request = holder.request;
        if (request != null) {
            request.failWithError(requestAdError);
        }
    }
}
