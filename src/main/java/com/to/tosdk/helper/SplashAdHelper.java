/*
 * Decides on each activity start whether to launch the internal splash-ad activity after the user
 * comes back to the app. A close-system-dialogs broadcast, sent for example when Home or recents
 * is pressed, sets isOutApp. The lifecycle callbacks count started activities and track the
 * current one and whether it is an out-of-app screen (a Callback2). A start then passes a chain of
 * checks before InternalSplashAdActivity launches. init must run once with the Application. All
 * state is static and shared with InternalSplashAdActivity through listener and lastShowTime.
 */
package com.to.tosdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdHelper;
import com.to.tosdk.BaseCallback;
import com.to.tosdk.Callback2;
import com.to.tosdk.splash.InternalSplashAdActivity;

import new_.double_.if_.double_.ConfigManager;

public class SplashAdHelper {

    /**
     * Intent extra; an activity started with it set to true skips the splash once, and the extra
     * is then reset to false.
     */
    public static final String DISABLE_SWITCH_SPLASH_ONCE_KEY = "disable_switch_splash_once";
    private static final String LOG_TAG = "SplashAdHelper";
    public static SplashListener listener;
    /**
     * Time in ms of the last splash launch, compared with the configured interval.
     */
    public static long lastShowTime;
    /**
     * Set by CloseSystemDialogsReceiver and reset by the next start that reaches the return check.
     */
    private static boolean isOutApp;
    private static Activity currentActivity;
    /**
     * Started activities that are not Callback2, clamped at zero.
     */
    private static int startedActivityNum;
    private static boolean disableSwitchSplashOnce;
    private static boolean isCurrentOutside;
    /**
     * Expiry in ms for the programmatic suppression flag.
     */
    private static long disableUntil;

    /**
     * The flag counts only inside its window. Example: set at 1000 ms gives disableUntil 9000; a
     * check at 9500 returns false even though the flag is still true.
     */
    private static boolean isDisableSwitchSplashOnce() {
        if (System.currentTimeMillis() < disableUntil) {
            return disableSwitchSplashOnce;
        }
        return false;
    }

    /**
     * Setting true restarts the 8 s window; setting false leaves disableUntil unchanged.
     */
    public static void setDisableSwitchSplashOnce(boolean disableSwitchSplashOnce) {
        SplashAdHelper.disableSwitchSplashOnce = disableSwitchSplashOnce;
        if (disableSwitchSplashOnce) {
            // 8秒后自动移除
            disableUntil = System.currentTimeMillis() + 8 * 1000;
        }
    }

    public static void setListener(SplashListener splashListener) {
        listener = splashListener;
    }

    /**
     * 监听
     */
    public static void init(Application context) {
        registerCloseDialogReceiver(context);
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.info(LOG_TAG, "onActivityStarted " + activity.getLocalClassName(),
                        "sIsOutApp", isOutApp, "sStartedActivityNum", startedActivityNum);
                // Whether the previous started activity was out-of-app, captured before it is
                // overwritten; the return check below uses it.
                boolean isCurrentOutDialog = isCurrentOutside;
                currentActivity = activity;
                isCurrentOutside = activity instanceof Callback2;
                // Out-of-app screens are not counted and never trigger the splash.
                if (isCurrentOutside) { // 当前是端外界面
                    LogUtils.info(LOG_TAG, "onActivityStarted", "当前是端外界面不展示");
                    return;
                }
                // Counted before the suppression checks, so a suppressed start still raises the
                // count.
                startedActivityNum++;
                if (isDisableSwitchSplashOnce()) {
                    LogUtils.info(LOG_TAG, "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                    disableSwitchSplashOnce = false; // 只屏蔽一次
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // This local shadows the static field and holds the per-intent suppression.
                    boolean disableSwitchSplashOnce = intent.getBooleanExtra(DISABLE_SWITCH_SPLASH_ONCE_KEY, false);
                    LogUtils.info(LOG_TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disableSwitchSplashOnce);
                    if (disableSwitchSplashOnce) {
                        // 只屏蔽一次
                        intent.putExtra(DISABLE_SWITCH_SPLASH_ONCE_KEY, false);
                        LogUtils.info(LOG_TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }
                // Read and reset together, so one leave-the-app event allows at most one attempt
                // past this point, even if a later check rejects it.
                boolean isOutApp = SplashAdHelper.isOutApp;
                SplashAdHelper.isOutApp = false;
                if (!isOutApp) {
                    LogUtils.info(LOG_TAG, "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    return;
                }
                if (isCurrentOutDialog) {
                    LogUtils.info(LOG_TAG, "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }
                if (AdHelper.isAdSdkClass(activity.getLocalClassName())) {
                    LogUtils.info(LOG_TAG, "onActivityStarted", "广告界面不展示");
                    return;
                }
                if (activity instanceof BaseCallback) { // 实现了INoInternalSplashAd 不显示
                    LogUtils.info(LOG_TAG, "实现了INoInternalSplashAd 不展示");
                    return;
                }
                // Shows only when this is the only started activity. Example: the count goes 0 to
                // 1 on return and the check passes; if another activity is still started the count
                // is 2 and it skips.
                if (startedActivityNum > 1) {
                    // 在当前界面前已存在startedActivity
                    LogUtils.info(LOG_TAG, "在当前界面前已存在startedActivity 不展示");
                    return;
                }
                // Needs the config present, its switch on, and MachineUtils.isEnvMatch to be true.
                if (ConfigManager.getWithdrawConfig() != null &&
                        ConfigManager.getWithdrawConfig().internalSplashAdSwitch &&
                        MachineUtils.isEnvMatch(activity)) {
                    // The interval is in seconds, turned into ms. Example: interval 30 and a last
                    // show 20000 ms ago gives 20000 < 30000, so it skips.
                    if (System.currentTimeMillis() - lastShowTime < ConfigManager.getWithdrawConfig().internalSplashAdInterval * 1000) {
                        // 时间间隔不符合条件
                        LogUtils.info(LOG_TAG, "时间间隔不符合展示条件", System.currentTimeMillis() - lastShowTime);
                        return;
                    }

                    // Stamped before the launch, so quick repeated returns are throttled.
                    lastShowTime = System.currentTimeMillis();
                    LogUtils.info(LOG_TAG, "通过所有条件", "show InternalSplashAd");
                    InternalSplashAdActivity.start(activity);

                } else {
                    LogUtils.info(LOG_TAG, "配置开关或网络环境不符合条件");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.info(LOG_TAG, "onActivityStopped " + activity.getLocalClassName());
                // An out-of-app screen clears isCurrentOutside only if it is still the current
                // activity, and never lowers the count.
                boolean isOutDialog = activity instanceof Callback2;
                if (isOutDialog && activity == currentActivity) {
                    isCurrentOutside = false;
                }
                if (isOutDialog) {
                    return;
                }
                startedActivityNum--;
                // The clamp covers stops that have no counted start, such as activities started
                // before init.
                if (startedActivityNum < 0) {
                    startedActivityNum = 0;
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropped on destroy so the static field does not hold a destroyed activity.
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    private static void registerCloseDialogReceiver(Context mContext) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        CloseSystemDialogsReceiver closeSystemDialogsReceiver = new CloseSystemDialogsReceiver();
        mContext.registerReceiver(closeSystemDialogsReceiver, filter);
    }

    /**
     * Fired by InternalSplashAdActivity: on start with the launching activity's simple class name,
     * and on finish with that activity, which may be null.
     */
    public interface SplashListener {

        void onSplashFinish(Activity activity);

        void onSplashStart(String simpleName);

    }

    public static class CloseSystemDialogsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.info(LOG_TAG, "onReceive: action: " + action);
            // Any close-system-dialogs broadcast marks the app as left.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                isOutApp = true;
            }
        }
    }
}
