/*
 * Listens to the status bar and counts active notifications from other, non-system apps,
 * recounting on every post or removal and on each start command. Each count goes into the static
 * notificationCount and out as a sticky event-bus value tagged 263, so subscribers that register
 * later still get the latest count. Between onCreate and onDestroy the service also takes
 * event-bus values and clears all notifications on tag 264 while connected. The static helpers
 * check for and open the listener-access setting.
 */
package com.lanlevio.cleaner.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;

import org.greenrobot.eventbus.Subscribe;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OptNotificationService extends NotificationListenerService {

    /**
     * True only between onListenerConnected and onListenerDisconnected; listener calls such as
     * cancelAllNotifications take effect only while bound, so a 264 request arriving outside that
     * window is dropped.
     */
    private boolean listenerConnected;
    public static int notificationCount;

    @Subscribe
    public void cancelAll(TaggedValue taggedValue) {
        // 264: request to clear all notifications
        if(taggedValue.getTag() == 264 && listenerConnected) {
            cancelAllNotifications();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        updateNotificationCount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        updateNotificationCount();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateNotificationCount();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The secure setting holds all enabled listener components in one string, so this is a
     * substring test on the package name; a missing setting counts as not enabled.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (listeners != null) {
            return listeners.contains(packageName);
        }
        return false;
    }


    /**
     * Returns true once a start did not throw. Only ActivityNotFoundException leads to the
     * fallback, which opens the system Settings component directly; any error there is printed and
     * gives false.
     */
    public static boolean openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Example: with three active notifications, one from this app, one from a system app and one
     * from another app, the count is 1. A null result from getActiveNotifications counts as zero.
     */
    private void updateNotificationCount() {
        int cnt = 0;
        if (getActiveNotifications() != null) {
            for (StatusBarNotification statusBarNotification : getActiveNotifications()) {
                if (!getPackageName().equals(statusBarNotification.getPackageName())
                        && !isSystemApp(statusBarNotification.getPackageName())) {
                    cnt++;
                }
            }
        }
        notificationCount = cnt;
        // 263: carries the count of active notifications from other non-system apps
        EventBusUtil.postSticky(new TaggedValue<Integer>(263, cnt));
    }

    /**
     * A package that cannot be found counts as non-system, so its notifications are included in
     * the count.
     */
    private boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
