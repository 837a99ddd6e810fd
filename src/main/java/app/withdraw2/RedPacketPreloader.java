/*
 * preload posts a task to the main thread that, one second later, takes the top activity and runs
 * loadRedPacket. loadRedPacket asks AdManager to preload a reward video ad only when ad configs
 * exist for the platform key, using that same key for the request.
 */
package app.withdraw2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.interfaces.AdConfigHelper;
import com.to.base.network2.AdsConfig;
import new_.double_.base.ActivityStack;

public class RedPacketPreloader {

    private static void scheduleRedPacketLoad() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread after 1000 ms; if no activity is on top then, nothing is loaded
        // and the load is not retried.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    loadRedPacket(activity);
                }
            }
        }, 1000);
    }

    public static void preload() {
        scheduleRedPacketLoad();
    }

    public static void loadRedPacket(Activity activity) {
        if (activity == null) {
            return;
        }
        LinkedList<AdsConfig> configList = AdConfigHelper.getInstance().loadAdConfigList("b0643b954602");
        // With no config entries for this platform key, no ad request is built at all.
        if (configList == null || configList.isEmpty()) {
            return;
        }
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform("b0643b954602")
                .setAdUnitId("红包激励预加载")
                .build();
        AdManager.getInstance().preloadRewardVideoAd(activity, request);
    }
}
