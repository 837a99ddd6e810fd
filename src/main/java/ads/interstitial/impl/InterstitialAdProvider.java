/*
 * Per-placement provider that builds adapters for loads and hands cached ads to the show path.
 * getInstance keeps one provider per placement id in the registry from
 * implements_.synchronized__5(). load packs the context, listener and force flag into
 * InterstitialLoadParams for the inherited synchronized__8. The overrides cast their final_
 * argument back to InterstitialLoadParams, so they expect exactly the objects that load creates.
 * show takes a cached item, updates it and queues a ShowRunnable instead of showing inline.
 */
package ads.interstitial.impl;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.catch_;
import com.anythink.core.common.double$interface;
import com.anythink.core.common.double__2;
import com.anythink.core.common.final_;
import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.implements_;

import ads.interstitial.api.BaseInterstitialAd;
import ads.interstitial.listener.InterstitialListener;
import ads.mediation.callback.AdError2;

public class InterstitialAdProvider extends double__2 {
    public static final String TAG = "synchronized";

    private InterstitialAdProvider(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final catch_ new__8(final_ providerCallBack) {
        InterstitialLoadParams params = (InterstitialLoadParams) providerCallBack;
        InterstitialAdAdapter adAdapter = new InterstitialAdAdapter(params.context);
        adAdapter.listener = params.listener;
        adAdapter.synchronized__18(params.new__4);
        return adAdapter;
    }

    @Override
    public final void synchronized__29(final_ providerCallBack) {
        InterstitialListener listener = ((InterstitialLoadParams) providerCallBack).listener;
        if (listener != null) {
            listener.onAdCancelled();
        }
    }

    @Override
    public final void synchronized__30(final_ providerCallBack, AdError2 adError) {
        InterstitialListener listener = ((InterstitialLoadParams) providerCallBack).listener;
        if (listener != null) {
            listener.onAdLoadFailed(adError);
        }
    }

    private static void cancelListener(InterstitialLoadParams params) {
        if (params.listener != null) {
            params.listener.onAdCancelled();
        }
    }

    /**
     * Reuses the registered provider only when it is an InterstitialAdProvider; otherwise a new
     * one replaces that registry entry. When a provider is reused, the context argument is
     * ignored, so the provider keeps the context it was built with.
     */
    public static InterstitialAdProvider getInstance(Context context, String placementId) {
        double__2 provider = implements_.synchronized__5().synchronized__6(placementId);
        if (provider == null || !(provider instanceof InterstitialAdProvider)) {
            provider = new InterstitialAdProvider(context, placementId);
            implements_.synchronized__5().synchronized__7(placementId, provider);
        }
        return (InterstitialAdProvider) provider;
    }

    /**
     * Only one show runs at a time on each provider. If there is no cached item, or its ad is not
     * a BaseInterstitialAd, the method returns quietly and the listener is never called.
     */
    public synchronized final void show(final Activity activity, String scenario, InterstitialListener listener) {
        //查询下缓存的广告
        double$interface item = synchronized__26(activity, true);
        if (item != null && item.catch__3() instanceof BaseInterstitialAd) {
            synchronized__24(item);
            if__4();
            // Writes double__4() + 1 back through synchronized__9, so 2 becomes 3, before the
            // ShowRunnable is queued.
            item.synchronized__9(item.double__4() + 1);
            synchronized$new.synchronized__5().synchronized__9(new ShowRunnable(this, item, activity , scenario,listener));
        }
    }


    /**
     * forceLoad is stored in the params' new__4 field, which new__8 copies into the adapter
     * through synchronized__18.
     */
    public final void load(final Context context, boolean forceLoad, final InterstitialListener listener) {
        InterstitialLoadParams params = new InterstitialLoadParams();
        params.context = context;
        params.listener = listener;
        params.new__4 = forceLoad;
        super.synchronized__8(this.new__4, "3", public__4, params);
    }

    private static catch_ createAdAdapter(InterstitialLoadParams params) {
        InterstitialAdAdapter adAdapter = new InterstitialAdAdapter(params.context);
        adAdapter.listener = params.listener;
        adAdapter.synchronized__18(params.new__4);
        return adAdapter;
    }

    private static void notifyLoadFailed(InterstitialLoadParams params, AdError2 error) {
        if (params.listener != null) {
            params.listener.onAdLoadFailed(error);
        }
    }

}
