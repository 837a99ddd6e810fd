/*
 * Keeps one cache object per unit id in a shared registry, and loads and shows its ads. loadAd
 * packs context, ids, flag and listener into SplashCacheParams; new__8 turns such params into a
 * SplashAdLoader, and synchronized__29 and synchronized__30 pass ready or failed results to the
 * params' listener. showAd takes an item from the base class and, for RewardVideoAd items, records
 * tracking on one worker and shows the ad on another.
 */
package app.cache.splash;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.catch$float;
import com.anythink.core.common.catch_;
import com.anythink.core.common.double$interface;
import com.anythink.core.common.double$short;
import com.anythink.core.common.double__2;
import com.anythink.core.common.final_;
import com.anythink.core.common.util.continue_;
import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.implements_;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdInfo;
import rewardvideo.listener.RewardVideoAd;
import rewardvideo.callback.AdEventListener2;

public class SplashCache extends double__2 {
    String unitId;
    String placementId;
    public static final String TYPE_NAME = "synchronized";

    /**
     * Private, so callers go through getInstance and reuse the instance registered for their id.
     */
    private SplashCache(Context context, String unitId) {
        super(context, unitId);
        this.unitId = unitId;
    }

    private void setIds(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    private static void releaseCache(SplashCacheParams params) {
        AdEventListener2 listener = params.adEntry;
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public final void synchronized__29(final_ callback) {
        // The cast assumes the callback is the SplashCacheParams made by loadAd; any other final_
        // subtype throws ClassCastException.
        SplashCacheParams params = (SplashCacheParams) callback;
        AdEventListener2 listener = params.adEntry;
        if (listener != null) {
            listener.onAdReady();
        }
    }

    // Reuses the instance registered for this id, or creates and registers a new one
    public static SplashCache getInstance(Context context, String unitId) {
        double__2 exData = implements_.synchronized__5().synchronized__6(unitId);
        SplashCache instance;
        // An entry of another type under the same id is overwritten by the new instance.
        if (exData != null && exData instanceof SplashCache) {
            instance = (SplashCache) exData;
        } else {
            instance = new SplashCache(context, unitId);
            implements_.synchronized__5().synchronized__7(unitId, instance);
        }
        return instance;
    }

    private static void notifyError(SplashCacheParams params, AdError2 error) {
        AdEventListener2 listener = params.adEntry;
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public final void synchronized__30(final_ callback, AdError2 error) {
        SplashCacheParams params = (SplashCacheParams) callback;
        AdEventListener2 listener = params.adEntry;
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    /**
     * Synchronized on this instance, so the item lookup and count update of concurrent calls do
     * not interleave.
     */
    public final synchronized void showAd(final Activity activity, final String scenario, final AdEventListener2 listener) {
        final double$interface item = super.synchronized__26(activity, true);
        if (item == null) {
            AdError2 error = AdErrorFactory.createError("4001", "", "No Cache.");
            if (listener != null) {
                // The failure carries an AdInfo built from null because no item exists; with a
                // null listener the caller gets no signal.
                AdInfo adInfo = AdInfo.fromAd(null);
                listener.onAdShowFailed(error, adInfo);
            }
            return;
        }
        // Items that are not RewardVideoAd are taken, but nothing is shown and no callback fires.
        if (item != null && item.catch__3() instanceof RewardVideoAd) {

            this.synchronized__24(item);

            if__4();

            // Stores the item's double__4 value plus one, so 2 becomes 3 before the show starts.
            item.synchronized__9(item.double__4() + 1);

            // The rest runs later on the synchronized$new worker, so showAd returns before
            // tracking or display happens.
            synchronized$new.synchronized__5().synchronized__9(new Runnable() {
                @Override
                public void run() {
                    double$short agentTrackingInfo = item.catch__3().getTrackingInfo();
                    long time = System.currentTimeMillis();
                    if (agentTrackingInfo != null) {
                        agentTrackingInfo.f = final__3;
                        agentTrackingInfo.m = scenario;
                        agentTrackingInfo.short__2(com.anythink.core.common.float_.catch_.synchronized__6(
                                agentTrackingInfo.protected__6(), agentTrackingInfo.try__2(), time));
                        continue_.synchronized__9(new__4, agentTrackingInfo);
                    }
                    catch$float.synchronized__8(new__4).synchronized__11(13, agentTrackingInfo, item.catch__3().getmUnitgroupInfo(), time);

                    com.anythink.core.common.synchronized__2.synchronized__5().synchronized__13(new__4, item);

                    // The cast holds because this code is reached only after the instanceof
                    // RewardVideoAd check.
                    final RewardVideoAd ad = (RewardVideoAd) item.catch__3();

                    if (activity != null) {
                        ad.refreshActivityContext(activity);
                    }
                    com.anythink.core.common.new_.catch_.this__2().synchronized__16(new Runnable() {
                        @Override
                        public void run() {
                            // The scenario is set before internalShow so the show uses it;
                            // AdShowListener pairs the ad with the caller's listener.
                            ad.setScenario(scenario);
                            ad.internalShow(activity, new AdShowListener(ad, listener));
                        }
                    });

                }
            });
        }
    }

    public final void loadAd(Context context, boolean isLat, AdEventListener2 adEntry) {
        SplashCacheParams params = new SplashCacheParams();
        params.new__4 = isLat;
        params.unitId = this.unitId;
        params.placementId = this.placementId;
        params.adEntry = adEntry;
        params.context = context;

        super.synchronized__8(this.new__4, "1", public__4, params);
    }

    /**
     * Unlike new__8, this takes the ids from the instance at call time rather than from the
     * params.
     */
    private catch_ buildAdapter(SplashCacheParams params) {
        SplashAdLoader adapter = new SplashAdLoader(params.context);
        adapter.synchronized__20(this.unitId, this.placementId);
        adapter.entry = params.adEntry;
        adapter.synchronized__18(params.new__4);
        return adapter;
    }

    /**
     * Builds a new adapter per params, using the ids captured when loadAd ran, so later changes to
     * the instance ids do not reach it.
     */
    @Override
    public final catch_ new__8(final_ callback) {
        SplashCacheParams params = (SplashCacheParams) callback;
        SplashAdLoader adapter = new SplashAdLoader(params.context);
        adapter.synchronized__20(params.unitId, params.placementId);
        adapter.entry = params.adEntry;
        adapter.synchronized__18(params.new__4);
        return adapter;
    }
}
