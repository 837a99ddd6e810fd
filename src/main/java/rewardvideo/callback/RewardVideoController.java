/*
 * Wraps the per-placement SplashCache to load, check and show rewarded video ads. Every public
 * load path ends in doShow, which reports an event and asks the cache to load with
 * internalListener. Every show path ends in showInternal, which checks SDK initialization, picks
 * an Activity and calls showAd. internalListener reposts each cache event through
 * catch_.this__2().synchronized__16 to the app's listener, reading it at delivery time. After a
 * close, it starts another load when canShow allows it.
 */
package rewardvideo.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.common.implements_;
import com.anythink.core.common.new_.catch_;
import com.anythink.core.common.new_.double__2.double__3;

import java.lang.ref.WeakReference;
import java.util.Map;

import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdEventReporter;
import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;
import ads.mediation.callback.AdStatusInfo;
import ads.mediation.cache.AdCacheFactory;
import ads.mediation.cache.AdRequestState;
import app.cache.splash.SplashCache;

public class RewardVideoController {

    final String TAG = RewardVideoController.class.getSimpleName();

    /**
     * Used for cache-state lookups and every event report.
     */
    String placementId;
    /**
     * Per-placement instance from SplashCache.getInstance; it performs all loading and showing.
     */
    SplashCache adManager;
    /**
     * Held weakly so the controller does not keep the Activity alive; set only when the
     * constructor receives an Activity.
     */
    WeakReference<Activity> activityRef;
    /**
     * Application context, used as the fallback show context and for readiness and status queries.
     */
    Context appContext;


    /**
     * Internal AD Listener
     */
    private ExtendedAdListener internalListener = new ExtendedAdListener() {
        @Override
        public void onAdShown(final AdInfo entity) {
            // Each callback reads listener inside run(), so a listener set after the event but
            // before delivery still receives it, and a null listener at delivery drops the event.
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShown(entity);
                    }
                }
            });

        }

        @Override
        public void onAdLoaded(final AdInfo entity) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded(entity);
                    }
                }
            });
        }

        @Override
        public void onAdClosed(final AdInfo entity) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed(entity);
                    }
                }
            });

            // After a close, when canShow holds, a new load starts with isHitFallback true, using
            // the remembered Activity or appContext.
            if (canShow()) {
                doShow(getShowContext(), true);
            }
        }

        @Override
        public void onAdRewardedEvent(final AdInfo entity) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdRewardedEvent(entity);
                    }
                }
            });
        }

        @Override
        public void onRewardGranted(final AdInfo entity, final boolean isReward) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    // Listeners that implement only AdEventListener2 never receive
                    // onRewardGranted.
                    if (listener != null && listener instanceof ExtendedAdListener) {
                        ((ExtendedAdListener) listener).onRewardGranted(entity, isReward);
                    }
                }
            });
        }

        @Override
        public void onAdReady() {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            });
        }

        @Override
        public void onAdFailed(final AdError2 errorCode) {
            // adManager.synchronized__6 runs right away on the calling thread, before the failure
            // is posted to the app listener.
            if (adManager != null) {
                adManager.synchronized__6();
            }

            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailed(errorCode);
                    }
                }
            });
        }

        @Override
        public void onAdPlayEnd(final AdInfo entity) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdPlayEnd(entity);
                    }
                }
            });
        }

        @Override
        public void onAdShowFailed(final AdError2 errorCode, final AdInfo adInfo) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFailed(errorCode, adInfo);
                    }
                }
            });
        }
    };

    /**
     * App listener set by setAdListener; it may stay null, in which case events are dropped.
     */
    AdEventListener2 listener;

    /**
     * context must be non-null because getApplicationContext is called on it; adManager is fetched
     * with the original context rather than appContext.
     */
    public RewardVideoController(Context context, String placementId) {
        this.placementId = placementId;
        this.appContext = context.getApplicationContext();

        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        adManager = SplashCache.getInstance(context, placementId);
    }

    private boolean canShow() {
        // True only when AdCacheFactory holds a request state for this placement with status 1 and
        // adManager.public__4() is false; a missing state yields false.
        AdRequestState requestState = AdCacheFactory.getInstance(catch_.this__2().new__4()).getRequestState(placementId);
        if (requestState != null && requestState.getStatus() == 1 && !adManager.public__4()) {
            return true;
        }
        return false;
    }

    private Context getShowContext() {
        Activity realActivity = null;
        // Prefers the remembered Activity while it is still alive, otherwise returns appContext.
        if (activityRef != null) {
            realActivity = activityRef.get();
        }
        return realActivity != null ? realActivity : appContext;
    }

    public void loadAd() {
        // Public loads always pass isHitFallback false; only onAdClosed passes true.
        doShow(getShowContext(), false);
    }

    public boolean isReady() {
        // Returns false without touching the cache when catch_.this__2() lacks new__4(),
        // interface__2() or break__2(); showInternal and getAdInfo apply the same check.
        if (catch_.this__2().new__4() == null || TextUtils.isEmpty(catch_.this__2().interface__2()) || TextUtils.isEmpty(catch_.this__2().break__2())) {
            Log.e(TAG, "SDK init error!");
            return false;
        }
        boolean isReady = adManager.synchronized__25(appContext);
        // The readiness result is reported as the string "true" or "false".
        AdEventReporter.report(placementId, double__3.break__2,
                double__3.implements__2, String.valueOf(isReady), "");
        return isReady;
    }

    /**
     * Loads with the given context, as loadAd() does with the remembered one. Showing goes through
     * showAdFromActivity or showAdWithScenario.
     */
    public void loadAd(Context activity) {
        Context targetActivity = null;
        if (activity == null) {
            // A null argument falls back to the remembered Activity or appContext.
            targetActivity = getShowContext();
        } else {
            targetActivity = activity;
        }

        doShow(targetActivity, false);
    }

    private void doShow(Context targetActivity, boolean isHitFallback) {
        // Reports through AdEventReporter first, then calls adManager.loadAd with internalListener
        // so cache events reach the app listener.
        AdEventReporter.report(placementId, double__3.break__2, double__3.continue__2, double__3.float__3, "");
        adManager.loadAd(targetActivity, isHitFallback, internalListener);
    }

    public void setExtraData(Map<String, Object> data) {
        // Passes data, keyed by placementId, to implements_.synchronized__5().synchronized__8.
        implements_.synchronized__5().synchronized__8(placementId, data);
    }

    public void setAdListener(AdEventListener2 listener) {
        this.listener = listener;
    }


    private void showInternal(Activity activity, String scenario) {
        // The report is sent before the init check, so it is recorded even when the show then
        // fails.
        AdEventReporter.report(placementId, double__3.break__2,
                double__3.package__2, double__3.float__3, "");

        if (catch_.this__2().new__4() == null || TextUtils.isEmpty(catch_.this__2().interface__2()) || TextUtils.isEmpty(catch_.this__2().break__2())) {
            // On init failure, onAdShowFailed is called directly on the current thread rather than
            // through synchronized__16, with error code 9999 and AdInfo.fromAd(null).
            AdError2 initError = AdErrorFactory.createError("9999", "", "sdk init error");
            if (listener != null) {
                listener.onAdShowFailed(initError, AdInfo.fromAd(null));
            }
            Log.e(TAG, "SDK init error!");
            return;
        }

        Activity targetActivity = null;
        // A null activity falls back only to the remembered Activity, never to appContext, because
        // showAd takes an Activity.
        if (activity == null) {
            if (activityRef != null) {
                targetActivity = activityRef.get();
            } else {
                targetActivity = null;
            }
        } else {
            targetActivity = activity;
        }

        // A null Activity is only logged; showAd is still called with it.
        if (targetActivity == null) {
            Log.e(TAG, "RewardedVideo Show Activity is null.");
        }

        adManager.showAd(targetActivity, scenario, internalListener);
    }

    public AdStatusInfo getAdInfo() {
        if (catch_.this__2().new__4() == null || TextUtils.isEmpty(catch_.this__2().interface__2()) || TextUtils.isEmpty(catch_.this__2().break__2())) {
            Log.e(TAG, "SDK init error!");
            // On init failure, returns AdStatusInfo(false, false, null) without querying the
            // cache.
            return new AdStatusInfo(false, false, null);
        }

        AdStatusInfo adInfo = adManager.new__7(appContext);
        // The status from adManager.new__7 is reported as its toString() text before being
        // returned.
        AdEventReporter.report(placementId, double__3.break__2,
                double__3.goto__2, adInfo.toString(), "");


        return adInfo;
    }

    public void showAdWithScenario(final Activity activity, String scenario) {
        String targetScenario;
        // A scenario rejected by float_.catch_.public__4 is replaced by "", the same value
        // showAdFromActivity passes.
        if (!com.anythink.core.common.float_.catch_.public__4(scenario)) {
            targetScenario = "";
        } else {
            targetScenario = scenario;
        }
        showInternal(activity, targetScenario);
    }

    public void showAdFromActivity(Activity activity) {
        showInternal(activity, "");
    }
}
