package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's splash ad: getFragment gives a placeholder fragment with a skip
 * control that reports onAdShowStart when shown, onAdClicked on a click, and ends once: onSkippedAd on skip
 * or onAdShowEnd when its time is up. It is enabled until shown.
 */
public class KsSplashScreenAd {
    private boolean shown;
    private boolean ended;

    KsSplashScreenAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public Fragment getFragment(final SplashScreenAdInteractionListener listener) {
        return StubAdControl.PlaceholderFragment.create(StubAdControl.adText("Kuaishou"), () -> {
            shown = true;
            listener.onAdShowStart();
            StubAdControl.postDelayed(() -> end(listener, false), StubAdControl.SPLASH_MILLIS);
        }, listener::onAdClicked, StubAdControl.SKIP_TEXT, () -> end(listener, true));
    }

    private void end(SplashScreenAdInteractionListener listener, boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onSkippedAd();
        } else {
            listener.onAdShowEnd();
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }
}
