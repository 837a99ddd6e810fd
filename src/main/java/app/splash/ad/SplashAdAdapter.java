/*
 * Connects a base loader to a TimeoutAdRequest and to SplashAdBase ads. The success and failure
 * hooks forward to the held request and then drop it. The per-ad hooks push fetchTimeout into each
 * splash ad and clear its show listener after the superclass hook runs.
 */
package app.splash.ad;

import android.content.Context;

import com.anythink.core.common.catch_;

import ads.mediation.callback.AdBase;
import ads.mediation.callback.AdError2;
import app.splash.listener.SplashAdBase;

public final class SplashAdAdapter extends catch_ {
    TimeoutAdRequest listener;

    protected SplashAdAdapter(Context context) {
        super(context);
    }

    @Override
    public final void new__9() {
        this.listener = null;
    }

    @Override
    public final void protected__4() {
        this.listener = null;
        super.protected__4();
    }

    /**
     * Clears the request through protected__4, which also runs the superclass version, and then
     * calls public__4.
     */
    public final void release() {
        this.protected__4();
        this.public__4();
    }

    @Override
    protected final void synchronized__15(AdBase adBase, AdError2 adError) {
        super.synchronized__15(adBase, adError);
        if (adBase instanceof SplashAdBase) {
            ((SplashAdBase) adBase).cleanImpressionListener();
        }
    }

    @Override
    public final void synchronized__23() {
        if (this.listener != null) {
            this.listener.finish();
        }
        // The request is nulled after forwarding, so a repeated hook call cannot reach it a second
        // time.
        this.listener = null;
    }

    @Override
    public final void synchronized__25(AdError2 adError) {
        if (this.listener != null) {
            this.listener.failWithError(adError);
        }
        this.listener = null;
    }

    @Override
    public final void synchronized__24(AdBase adBase) {
        // Non-splash ads are skipped, and fetchTimeout is zero until it is set.
        if (adBase instanceof SplashAdBase) {
            ((SplashAdBase) adBase).setFetchAdTimeout(this.fetchTimeout);
        }
    }

    int fetchTimeout;

    private void setFetchTimeout(int t) {
        this.fetchTimeout = t;
    }
    private void setListener(TimeoutAdRequest t) {
        this.listener = t;
    }
}
