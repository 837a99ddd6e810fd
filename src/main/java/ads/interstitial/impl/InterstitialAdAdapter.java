/*
 * Adapter subclass of `catch_` that carries one InterstitialListener and passes cancellation or
 * load failure to it. Each of these calls is skipped when the inherited abstract__2 flag is set.
 * Otherwise it notifies the listener and then nulls it, so a second cancel or failure finds no
 * listener. new__9 drops the listener without notifying it, and synchronized__24 does nothing with
 * the loaded ad.
 */
package ads.interstitial.impl;

import android.content.Context;

import com.anythink.core.common.catch_;

import ads.interstitial.listener.InterstitialListener;
import ads.mediation.callback.AdBase;
import ads.mediation.callback.AdError2;

public final class InterstitialAdAdapter extends catch_ {

    InterstitialListener listener;

    protected InterstitialAdAdapter(Context context) {
        super(context);
    }

    private void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public final void new__9() {
        this.listener = null;
    }


    @Override
    public final void synchronized__23() {
        if (abstract__2) {
            return;
        }
        if (listener != null) {
            listener.onAdCancelled();
        }
        listener = null;
    }

    @Override
    public final void synchronized__25(AdError2 error) {
        if (abstract__2) {
            return;
        }
        if (listener != null) {
            listener.onAdLoadFailed(error);
        }
        listener = null;
    }

    @Override
    public final void synchronized__24(AdBase ad) {
    }


}
