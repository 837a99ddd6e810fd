/*
 * Provides the banner format on top of the shared base ad. Once the base reports the ad available,
 * createView wraps the request, the ad data and the listener in a BannerAdView. destroy clears the
 * listener after the base cleanup.
 */
package com.anythink.basead.format;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.model.AdPlacement;

public final class BannerAd extends BaseAd {

    private final String tag = BannerAd.class.getSimpleName();

    AdInteractionListener listener;

    public BannerAd(Context context, int format, AdPlacement placement) {
        super(context, format, placement);
    }

    public final View createView() {
        if (super.isAvailable()) {
            // The listener reference is handed over here, so setListener must be called before
            // createView for the view to receive it. Returns null while the ad is not available.
            return new BannerAdView(context, requestInfo, adData, listener);
        } else {
            return null;
        }
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void destroy() {
        super.destroy();
        listener = null;
    }

}
