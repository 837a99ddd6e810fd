package ads.sdk.splash.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.Map;

import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdStatusInfo;
import app.splash.loader.AdLoadListener;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's splash ad, which sits under this package in the app's tree
 * and is not served by a registry. load answers on the main looper with onAdLoaded (the ad is then
 * ready), or onAdLoadFailed while StubAdControl.failLoads. show puts a placeholder with a skip control
 * in the container; the listener's callbacks carry the SDK's splash events under the app's names:
 * onAdPreload when it is shown, onAdCached on a click, and onAdReady once when it ends (skip, or its time
 * is up). The stand-in gives no ad info (null).
 */
public class SplashLoader {
    /** AnyThink's "no fill" error code. */
    private static final String NO_FILL = "4001";

    private final AdLoadListener listener;
    private boolean loading;
    private boolean ready;
    private boolean ended;

    /**
     * The request info (a default ad source) and the fetch timeout do not matter to the stand-in,
     * which answers at once.
     */
    public SplashLoader(Context context, String placementId, Object requestInfo, AdLoadListener listener,
                        int fetchAdTimeout) {
        this.listener = listener;
    }

    /** The stand-in's ad does not depend on the extras (sizes), so they are not kept. */
    public void setExtras(Map<String, Object> extras) {
    }

    public void load() {
        loading = true;
        StubAdControl.post(() -> {
            loading = false;
            if (StubAdControl.failLoads) {
                listener.onAdLoadFailed(AdErrorFactory.createError(NO_FILL, "", StubAdControl.FAIL_MESSAGE));
                return;
            }
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public AdStatusInfo getAdInfo() {
        return new AdStatusInfo(loading, ready, null);
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ended = false;
        View view = StubAdControl.placeholder(activity, StubAdControl.adText("AnyThink"),
                () -> listener.onAdCached(null), StubAdControl.SKIP_TEXT, this::end);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        StubAdControl.whenShown(view, () -> {
            listener.onAdPreload(null);
            StubAdControl.postDelayed(this::end, StubAdControl.SPLASH_MILLIS);
        });
    }

    private void end() {
        if (!ended) {
            ended = true;
            listener.onAdReady(null);
        }
    }
}
