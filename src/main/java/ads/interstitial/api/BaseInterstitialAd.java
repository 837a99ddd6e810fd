/*
 * Base for an interstitial ad: internalShow stores the callback in the public field and then calls
 * the subclass's show, and clearImpressionListener drops the callback again.
 */
package ads.interstitial.api;

import android.app.Activity;

import ads.mediation.callback.AdBase;

public abstract class BaseInterstitialAd extends AdBase {

    public InterstitialCallback mInterstitialCallback;

    public void clearImpressionListener() {
        mInterstitialCallback = null;
    }

    public abstract void show(Activity activity);

    public final void internalShow(Activity activity, InterstitialCallback callback) {
        mInterstitialCallback = callback;
        show(activity);
    }
}
