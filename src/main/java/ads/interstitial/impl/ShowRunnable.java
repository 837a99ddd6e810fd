/*
 * Performs a queued show for one cached item. It rebinds the ad to the given Activity and rewrites
 * the item's tracking info with the provider's values, the scenario and a fresh timestamp. It
 * records the item through synchronized__2 and catch$float, then posts setScenario and
 * internalShow through this__2().synchronized__16. The new InterstitialEventForwarder links the
 * ad's callbacks to the listener that was passed to show.
 */
package ads.interstitial.impl;

import android.app.Activity;

import com.anythink.core.common.catch$float;
import com.anythink.core.common.double$interface;
import com.anythink.core.common.double$short;
import com.anythink.core.common.util.catch_;
import com.anythink.core.common.util.continue_;
import com.anythink.core.common.synchronized__2;

import ads.interstitial.api.BaseInterstitialAd;
import ads.interstitial.listener.InterstitialListener;

final class ShowRunnable implements Runnable {

    final InterstitialAdProvider provider;
    final double$interface item;
    final Activity activity;
    final String scenario;
    final InterstitialListener listener;

    ShowRunnable(InterstitialAdProvider provider ,  double$interface item, Activity activity , String scenario , InterstitialListener listener) {
        this.provider = provider;
        this.item = item ;
        this.activity = activity ;
        this.scenario = scenario;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The cast relies on InterstitialAdProvider.show, which checks the ad type before queuing
        // this runnable.
        BaseInterstitialAd ad = (BaseInterstitialAd) item.catch__3();
        if (activity != null) {
            ad.refreshActivityContext(activity);
        }
        // 更改Item 中的TRackingInfo 为当前的。
        double$short info = item.catch__3().getTrackingInfo();
        long showTs = System.currentTimeMillis();
        //更改 sourceId
        if (info != null) {
            // Reached only when tracking info exists; without it these updates are skipped, but
            // the item is still recorded and shown below.
            info.f = provider.final__3;
            info.m = scenario;
            info.short__2(catch_.synchronized__6(info.protected__6(), info.try__2(), showTs));
            continue_.synchronized__9(provider.new__4 , info);
        }

        synchronized__2.synchronized__5().synchronized__13(provider.new__4, item);
        catch$float.synchronized__8(provider.new__4).synchronized__11(13, info, item.catch__3().getmUnitgroupInfo(), showTs);
        // 展示事件回调。
        com.anythink.core.common.new_.catch_.this__2().synchronized__16(new Runnable() {
            @Override
            public void run() {
                ad.setScenario(scenario);
                ad.internalShow(activity, new InterstitialEventForwarder(ad, listener));
            }
        });
    }


}
