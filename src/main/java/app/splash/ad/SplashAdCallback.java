/*
 * Abstract receiver for splash-ad events; subclasses implement the event methods, and dismissal is
 * routed through dispatchDismissed.
 */
package app.splash.ad;

import android.content.Context;

import ads.mediation.callback.AdBaseModel;
import ads.mediation.callback.AdInfo;

public abstract class SplashAdCallback {

    /**
     * Set on the first dismissal and never reset, so reusing one instance suppresses later
     * dismissals.
     */
    boolean notified;

    public abstract void onAdDismissed(AdInfo ad);

    public abstract void onAdImpressed(AdInfo ad);

    public abstract void onDeeplinkResult(AdInfo ad, boolean success);

    public abstract void onAdClicked(AdInfo ad);

    public abstract void onAdShowError(Context context, AdInfo ad, AdBaseModel adBaseModel);

    // The dismiss callback is delivered at most once.
    public void dispatchDismissed(AdInfo ad) {
        if (!notified) {
            notified = true;
            onAdDismissed(ad);
        }
    }
}
