/*
 * Public entry point for one placement. It holds the shared per-placement InterstitialAdProvider,
 * an application context and an optional weak reference to the creating Activity. doLoad and
 * doShow report an event through AdEventReporter and give the provider the internal forwarder
 * rather than the caller's listener. forwarder reposts each event through
 * this__2().synchronized__16 and reads the listener field when the event is delivered, so a later
 * setListener still applies. tryLoad, getAdStatus and doShow check three SDK values from this__2()
 * and stop when any is missing.
 */
package ads.interstitial.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.common.implements_;
import com.anythink.core.common.new_.catch_;
import com.anythink.core.common.new_.double__2;

import java.lang.ref.WeakReference;
import java.util.Map;

import ads.interstitial.impl.InterstitialAdProvider;
import ads.mediation.cache.AdCacheFactory;
import ads.mediation.cache.AdRequestState;
import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdEventReporter;
import ads.mediation.callback.AdInfo;
import ads.mediation.callback.AdStatusInfo;

public class InterstitialAdWrapper {

    public static final String TAG = "synchronized";
    public String placementId;
    public InterstitialListener listener;
    InterstitialAdProvider adProvider;
    /**
     * Weak, so the wrapper does not keep the Activity alive; it is set only when the constructor
     * receives an Activity.
     */
    WeakReference<Activity> activityRef;
    public Context appContext;
    public InterstitialAdWrapper(Context context, String placementId) {
        appContext = context.getApplicationContext();
        if(context instanceof Activity){
            activityRef = new WeakReference<>((Activity)context);
        }
            this.placementId = placementId;
            // Wrappers for the same placement share one provider.
            this.adProvider = InterstitialAdProvider.getInstance(context, placementId);

    }

    /**
     * True only when the cached request state exists, its status equals 1 and the provider's
     * public__4() returns false.
     */
    private boolean isAdReady() {
        AdRequestState cacheWrapper = AdCacheFactory.getInstance(catch_.this__2().new__4()).getRequestState(placementId);
        return cacheWrapper != null && cacheWrapper.getStatus() == 1 && !adProvider.public__4();
    }

    /**
     * Prefers the creating Activity while it is still reachable, and falls back to the application
     * context when it was never set or has been cleared.
     */
    private Context resolveContext() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        return activity != null ? activity : appContext;
    }

    public void loadAd() {
        doLoad(resolveContext(), false);
    }

    /**
     * Returns false without reporting when an SDK value is missing. Otherwise it asks the provider
     * using the application context and reports the result as text, for example "true".
     */
    public boolean tryLoad() {
        if (catch_.this__2().new__4() == null
                || TextUtils.isEmpty(catch_.this__2().interface__2())
                || TextUtils.isEmpty(catch_.this__2().break__2())) {
            Log.e(TAG, "SDK init error!");
            return false;
        }
        boolean ready = adProvider.synchronized__25(appContext);
        AdEventReporter.report(
                placementId,
                double__2.double__3.interface__2,
                double__2.double__3.implements__2,
                String.valueOf(ready), "");
        return ready;
    }

    /**
     * Extras are stored by placementId in the same implements_.synchronized__5() registry that
     * getInstance uses.
     */
    public void updateExtras(Map<String, Object> extra) {
        implements_.synchronized__5().synchronized__8(placementId, extra);
    }

    public void loadAdWithContext(Context context) {
        // A null context falls back to resolveContext.
        doLoad(context == null ? resolveContext() : context, false);
    }

    /**
     * isRetry becomes the provider's forceLoad; only onAdVideoEnd passes true.
     */
    private void doLoad(Context context, boolean isRetry) {
        AdEventReporter.report(
                placementId,
                double__2.double__3.interface__2,
                double__2.double__3.continue__2,
                double__2.double__3.float__3, "");
        adProvider.load(context, isRetry, forwarder);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public AdStatusInfo getAdStatus() {
        if (catch_.this__2().new__4() == null
                || TextUtils.isEmpty(catch_.this__2().interface__2())
                || TextUtils.isEmpty(catch_.this__2().break__2())) {
            Log.e(TAG, "SDK init error!");
            // When SDK values are missing, returns a status built from false, false and null, and
            // reports nothing.
            return new AdStatusInfo(false, false, null);
        }
        AdStatusInfo ATAdStatusInfo = adProvider.new__7(appContext);
        AdEventReporter.report(
                placementId,
                double__2.double__3.interface__2,
                double__2.double__3.goto__2,
                ATAdStatusInfo.toString(), "");
        return ATAdStatusInfo;
    }

    public void showAd(Activity activity, String scenario) {
        // The scenario is first handed to float_.catch_.public__4; showAdDefault skips this step
        // and uses an empty scenario.
        com.anythink.core.common.float_.catch_.public__4(scenario);
        doShow(activity, scenario);
    }


    public void showAdDefault(Activity activity) {
        doShow(activity, "");
    }

    private void doShow(Activity activity, String scenario) {
        // Reported before the SDK check, so the attempt is counted even when the show then stops.
        AdEventReporter.report(
                placementId,
                double__2.double__3.interface__2,
                double__2.double__3.package__2,
                double__2.double__3.float__3, "");

        if (catch_.this__2().new__4() == null
                || TextUtils.isEmpty(catch_.this__2().interface__2())
                || TextUtils.isEmpty(catch_.this__2().break__2())) {
            Log.e(TAG, "Show error: SDK init error!");
            return;
        }
        // A null argument falls back to the creating Activity. If that is gone too, the problem is
        // only logged, the provider is still called with null, and ShowRunnable then skips the
        // context refresh.
        if (activity == null && activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null) {
            Log.e(TAG, "Interstitial Show Activity is null.");
        }
        adProvider.show(activity, scenario, forwarder);
    }

    /**
     * Field initializers run before the constructor body, so this is ready before the provider is
     * fetched.
     */
    private ExtendedInterstitialListener forwarder = new ExtendedInterstitialListener() {

        @Override
        public void onAdLoadFailed(AdError2 error) {
            // The provider's synchronized__6 is called at once, before the caller's notification
            // is posted.
            if (adProvider != null) {
                adProvider.synchronized__6();
            }
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed(error);
                    }
                }
            });

        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked(adInfo);
                    }
                }
            });
        }


        @Override
        public void onAdCancelled() {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdCancelled();
                    }

                }
            });
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShown(adInfo);
                    }
                }
            });
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed(adInfo);
                    }

                }
            });

        }

        @Override
        public void onAdVideoStart(AdInfo adInfo) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdVideoStart(adInfo);
                    }
                }
            });
        }

        @Override
        public void onAdVideoEnd(AdInfo adInfo) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdVideoEnd(adInfo);
                    }
                }
            });
            // A forced reload starts at once when isAdReady is true, while the listener callback
            // above is only posted.
            boolean isReady = isAdReady();
            if (isReady) {
                doLoad(resolveContext(), true);
            }
        }

        @Override
        public void onAdShowFailed(AdError2 error) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFailed(error);
                    }
                }
            });
        }

        @Override
        public void onDeeplinkResult(AdInfo adInfo, boolean result) {
            catch_.this__2().synchronized__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && listener instanceof ExtendedInterstitialListener) {
                        ((ExtendedInterstitialListener) listener).onDeeplinkResult(adInfo, result);
                    }
                }
            });
        }
    };

}
