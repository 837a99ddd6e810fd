/*
 * Forwards load results from its base class to one AdEventListener2: synchronized__23 calls
 * onAdReady, synchronized__25 calls onAdFailed, and both then clear the listener so it fires at
 * most once. While abstract__2 is set, both return early, dropping the result and keeping the
 * listener; new__9 clears it without notifying.
 */
package app.cache.splash;

import android.content.Context;

import com.anythink.core.common.catch_;

import ads.mediation.callback.AdBase;
import ads.mediation.callback.AdError2;
import rewardvideo.callback.AdEventListener2;

public final class SplashAdLoader extends catch_ {
    AdEventListener2 entry;

    protected SplashAdLoader(Context context) {
        super(context);
    }

    private void setEntry(AdEventListener2 listener) {
        this.entry = listener;
    }

    @Override
    public final void synchronized__23() {
        if (abstract__2) return;
        AdEventListener2 listener = this.entry;
        if (listener != null) {
            listener.onAdReady();
        }
        // Cleared after notifying, so a repeated callback reaches nobody.
        this.entry = null;
    }

    @Override
    public final void new__9() {
        this.entry = null;
    }

    @Override
    public final void synchronized__25(AdError2 error) {
        if (abstract__2) return;
        AdEventListener2 listener = this.entry;
        if (listener != null) {
            listener.onAdFailed(error);
        }
        this.entry = null;
    }

    @Override
    public final void synchronized__24(AdBase base) {
    }
}
