package com.lanlevio.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lanlevio.cleaner.function.battery.BatteryMonitor;
import com.lanlevio.cleaner.service.ResidentNotificationHelper;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ScreenUtils;
import com.to.tosdk.InitConfig2;
import com.to.tosdk.SdkInitializer;

import popup.receiver.SystemEventReceiver;

/**
 * The app: the base application, the screen metrics that the screens read, then the bundled SDK,
 * whose start waits for the privacy statement to be agreed, and the receivers of the outside-app screens.
 */
public class CleanerApplication extends BaseApplication {

    /** The app's id and key at the SDK's backend. */
    public static final String APP_ID = "cleaner";
    public static final String APP_KEY = "cleaner";
    /** The app's id and key at the ad mediation (TopOn), which its rewarded and full-screen ads need. */
    public static final String TOPON_APP_ID = "cleaner";
    public static final String TOPON_APP_KEY = "cleaner";
    /** The agreement pages the app ships, where the backend's app config names none. */
    public static final String USER_AGREEMENT_URL = "file:///android_asset/agreement/user_agreement.html";
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/agreement/privacy_policy.html";

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenUtils.initDisplayMetrics(this);
        InitConfig2 config = new InitConfig2.InitConfigBuilder()
                .setAppId(APP_ID)
                .setAppKey(APP_KEY)
                .setToponCredentials(TOPON_APP_ID, TOPON_APP_KEY)
                .setPackageTag(USER_AGREEMENT_URL)
                .setMediaId(PRIVACY_POLICY_URL)
                .build();
        SdkInitializer.init(this, config);
        // the resident notification's shortcuts send their taps here
        ResidentNotificationHelper.registerActionReceiver(this);
        // the screens shown from outside the app: system events, package changes, battery levels
        SystemEventReceiver.register(this);
        AppIconCache.loadAppIcons(this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BatteryMonitor.getInstance().checkLevelThreshold();
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
