/*
 * Adds onAdResult, which reports an AdInfo with a flag, to the load callbacks.
 */
package app.splash.loader;

import ads.mediation.callback.AdInfo;

public interface AdResultListener extends AdLoadListener {
    void onAdResult(AdInfo adInfo, boolean b);
}
