/*
 * Handles taps on the resident notification's buttons and keeps the daily red-dot state that
 * decides which button is highlighted. The state is one preference string "date,type"; an entry
 * from an earlier day counts as absent and resets to type 1, and a tap on the highlighted button
 * advances the type in a fixed order. registerActionReceiver must run before taps can be handled;
 * the receiver then opens the matching screen, collapses the status bar, updates the state and
 * reposts through ForegroundNotification2.
 */
package com.lanlevio.cleaner.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.CalendarUtils;
import com.lib.common.utils.PreferenceStore;

import java.lang.reflect.Method;

import app.screen.AccelerateActivity;
import app.screen.CoolingActivity;
import app.screen.NetOptimizeActivity;

public class ResidentNotificationHelper {

    private static final String SEPARATOR = ",";
    /**
     * The package name makes the action specific to this app; the receiver filter and every button
     * intent use this same string.
     */
    protected static final String ACTION_MAIN_NOTIFICATION = BaseApplication.getInstance().getPackageName()
            + "_MAIN_NOTIFICATION_ACTION";

    /**
     * 延迟上报常驻通知展示事件
     */
    protected static void showResidentNotificationDelayed() {
        // new Handler() binds to the calling thread's Looper, so callers must be on a thread that
        // has one. The enabled check runs 500 ms later, and the event is reported only if
        // notifications are enabled then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean enabled = NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled();
                if(enabled) {
                    EventBuilder.create("resident_notification_show").send();
                }
            }
        }, 500);
    }

    /**
     * 刷新红点状态
     */
    public static void refreshRedDotState() {
        int currentType = getStoredRedDotType();
        int nextType;
        // 按固定映射切换到下一个红点类型
        switch (currentType) {
            // Highlight order within a day: 1, 2, 5, 4, 3, then -1, which matches no button. Any
            // other value, -1 included, maps to 1, though the receiver never advances from -1
            // because no source equals it.
            case 1: nextType = 2; break;
            case 2: nextType = 5; break;
            case 3: nextType = -1; break;
            case 4: nextType = 3; break;
            case 5: nextType = 4; break;
            default: nextType = 1; break;
        }
        // An entry from an earlier day restarts the cycle at 1 instead of advancing.
        if(hasStoredRedDotForToday()) {
            saveRedDotType(nextType);
        } else {
            saveRedDotType(1);
        }
    }

    /**
     * 获取当前已存储的红点类型, 默认值为 1
     */
    public static int getStoredRedDotType() {
        // The date part is not checked here, so an earlier day's entry still yields its type;
        // callers compare dates through hasStoredRedDotForToday.
        PreferenceStore preferenceStore = PreferenceStore.obtain("cleaner_cache");
        String today = preferenceStore.getStringOrDefault("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] split = today.split(SEPARATOR);
        int type = 1;
        // Fewer than two parts means no valid entry; type 1 for today is saved as a side effect.
        if(split.length<2) {
            saveRedDotType(1);
            return type;
        }
        try {
            // An unparsable type returns the default 1 without rewriting the entry.
            type = Integer.valueOf(split[1]);
        } catch (NumberFormatException ignored) {
        }
        return type;
    }

    private static boolean hasStoredRedDotForToday() {
        PreferenceStore preferenceStore = PreferenceStore.obtain("cleaner_cache");
        String today = preferenceStore.getStringOrDefault("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] split = today.split(SEPARATOR);
        return split.length>=2 && split[0].equals(CalendarUtils.todayDateString());
    }

    public static void registerActionReceiver(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAIN_NOTIFICATION);
        // From API 33 a runtime receiver must say whether other apps may reach it; the
        // notification's broadcasts come from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            // Each call registers another receiver instance on the application context.
            application.registerReceiver(new NotificationActionReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new NotificationActionReceiver(),filter);
        }
    }

    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager;
            Method method ;
            // Hidden methods reached by reflection: collapse up to API 16, collapsePanels after;
            // any failure, such as a missing method or permission, is printed and ignored.
            if(Build.VERSION.SDK_INT<=16) {
                statusBarManager = statusBarService.getClass();
                method = statusBarManager.getMethod("collapse");
            } else {
                statusBarManager = statusBarService.getClass();
                method = statusBarManager.getMethod("collapsePanels");
            }
            method.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下一个红点类型,当前日期
     */
    private static void saveRedDotType(int type) {
        PreferenceStore preferenceStore = PreferenceStore.obtain("cleaner_cache");
        // 存储的格式为:date,type
        preferenceStore.putString("SP_KEY_NOTIFICATION_RED_DOT", CalendarUtils.todayDateString()+SEPARATOR+type);
    }


    static class NotificationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int source = SplashSource.getSplashSource(intent);
            // When AMM.isHidden is true the tap has no effect at all: no screen, no collapse, no
            // red-dot change and no click event.
            if(AMM.isHidden(context)) {
                return;
            }
            String fromString = String.valueOf(source);
            switch (source) {
                // Main clean
                case 1:
                // Sources 1 and 3 both open MainActivity, with the source copied on so it can tell
                // them apart; NEW_TASK is required when starting from a receiver's context.
                case 3: {
                    Intent intent1 = new Intent();
                    intent1.setClass(context, MainActivity.class);
                    SplashSource.putSplashSource(intent1, source);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
                break;
                // Optimize
                case 2: {
                    AccelerateActivity.launch(context, true);
                }
                break;
                case 4: {
                    // WiFi
                    NetOptimizeActivity.startNewTask(context);
                }
                break;
                case 5: {
                    // Cool Down
                    CoolingActivity.start(context, true);
                }
                break;
            }
            collapseStatusBar(context);
            // 刷新红点
            if(!hasStoredRedDotForToday()) {
                saveRedDotType(1);
                ForegroundNotification2.showNotification();
            } else if(source == getStoredRedDotType()) {
                refreshRedDotState();
                ForegroundNotification2.showNotification();
            }
            // Reported for every tap that got past the hidden check, including sources outside 1
            // to 5, which launch nothing.
            EventBuilder.create("resident_notification_click_detail").addParam("from",fromString).send();
        }
    }

}
