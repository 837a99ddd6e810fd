/*
 * Builds and posts the app's persistent notification, a custom RemoteViews row of five shortcut
 * buttons whose highlight follows the daily red-dot type kept by ResidentNotificationHelper. Every
 * post or update goes through buildNotification, which also creates the channel on Android O and
 * later and schedules the delayed display event, so each rebuild reports that event again. Each
 * button fires a broadcast carrying its source number 1 to 5; ResidentNotificationHelper's
 * receiver handles it, may advance the stored type, and calls showNotification to redraw.
 */
package com.lanlevio.cleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lib.common.base.BaseApplication;

public class ForegroundNotification2 {

    /**
     * Show, update and cancel all use this ID, so posting again replaces the notification in place
     * instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 13691;

    /**
     * The builder and the channel must use the same ID; on Android O and later a notification
     * whose channel was never created is not shown.
     */
    private static final String CHANNEL_ID = "foreground_function";
    private static final String CHANNEL_NAME = "foreground_service";
    private static final String CHANNEL_DESCRIPTION = "function_service";

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager)
                BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    public static void showNotification() {
        Notification notification = buildNotification();
        NotificationManager manager =
                (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Returns the notification without posting it, so callers can post it or hand it to a
     * foreground service. Ongoing keeps the user from swiping it away, and secret visibility hides
     * it on a secure lock screen.
     */
    public static Notification buildNotification() {
        Notification noti = new NotificationCompat.Builder(BaseApplication.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildRemoteViews())
                .setOngoing(true)
                .setSound(null)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .build();
        // The channel is created before any caller posts the result, which is the order that
        // matters; recreating an existing channel is allowed, and the system keeps the user's own
        // importance and sound changes.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            createChannel();
        }
        ResidentNotificationHelper.showResidentNotificationDelayed();
        return noti;
    }

    /**
     * Rebuilds the views before reposting, so a changed red-dot type shows in place.
     */
    public static void updateNotification() {
        NotificationManager notificationManager =
                (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID,buildNotification());
    }

    /**
     * Reading the stored type may write preferences: with no valid entry it saves type 1 for
     * today. A type that matches no button, such as -1, leaves all five buttons plain.
     */
    private static RemoteViews buildRemoteViews() {
        Context context = BaseApplication.getInstance();
        int redDotType = ResidentNotificationHelper.getStoredRedDotType();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_foreground);

        // Main clean
        Intent mainCleanIntent = new Intent(ResidentNotificationHelper.ACTION_MAIN_NOTIFICATION);
        // All five intents share one action and differ only in this source extra, which tells the
        // receiver which button was tapped.
        SplashSource.putSplashSource(mainCleanIntent, 1);
        boolean showMainCleanRedDot = (redDotType == 1);
        // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift when the
        // highlight moves. Example: stored type 2 gives the dot, highlight colour and highlighted
        // icon to speedup only.
        remoteViews.setViewVisibility(R.id.iv_dot_main_clean, showMainCleanRedDot ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_main_clean, showMainCleanRedDot ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_main_clean, showMainCleanRedDot ? R.drawable.ic_shortcut_clean_hl : R.drawable.ic_shortcut_clean);

        // Speedup
        Intent speedupIntent = new Intent(ResidentNotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.putSplashSource(speedupIntent, 2);
        boolean showSpeedupRedDot = (redDotType == 2);
        remoteViews.setViewVisibility(R.id.iv_dot_speedup, showSpeedupRedDot ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_speedup, showSpeedupRedDot ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_speedup, showSpeedupRedDot ? R.drawable.ic_shortcut_speedup_hl :  R.drawable.ic_shortcut_speedup);

        // WX clean
        Intent wxCleanIntent = new Intent(ResidentNotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.putSplashSource(wxCleanIntent, 3);
        boolean showWxCleanRedDot = (redDotType == 3);
        remoteViews.setViewVisibility(R.id.iv_dot_wx_clean, showWxCleanRedDot ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_wx_clean, showWxCleanRedDot ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_wx_clean, showWxCleanRedDot ? R.drawable.ic_shortcut_wechat_hl : R.drawable.ic_shortcut_wechat);

        // WiFi
        Intent wifiIntent = new Intent(ResidentNotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.putSplashSource(wifiIntent, 4);
        boolean showWifiRedDot = (redDotType == 4);
        remoteViews.setViewVisibility(R.id.iv_dot_wifi, showWifiRedDot ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_wifi, showWifiRedDot ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_wifi, showWifiRedDot ? R.drawable.ic_shortcut_wifi_hl : R.drawable.ic_shortcut_wifi);

        // Cooldown
        Intent cooldownIntent = new Intent(ResidentNotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.putSplashSource(cooldownIntent, 5);
        boolean showCooldownRedDot = (redDotType == 5);

        remoteViews.setViewVisibility(R.id.iv_dot_cool_down, showCooldownRedDot ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_cool_down, showCooldownRedDot ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_cool_down, showCooldownRedDot ? R.drawable.ic_shortcut_thermometer_hl : R.drawable.ic_shortcut_thermometer);

        // Request codes 1 to 5 must stay distinct: PendingIntent matching ignores extras, so with
        // one shared code all buttons would resolve to one PendingIntent, and FLAG_UPDATE_CURRENT
        // would leave every button carrying the last source, 5. Apps targeting Android 12 or later
        // must state mutability, hence FLAG_IMMUTABLE.
        remoteViews.setOnClickPendingIntent(R.id.ll_main_clean, PendingIntent.getBroadcast(context,
                1, mainCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.ll_speedup, PendingIntent.getBroadcast(context,
                2, speedupIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.ll_wx_clean, PendingIntent.getBroadcast(context,
                3, wxCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.ll_wifi, PendingIntent.getBroadcast(context,
                4, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.ll_cool_down, PendingIntent.getBroadcast(context,
                5, cooldownIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        return remoteViews;
    }

    private static void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the channel's sound, not the builder's, is what plays, so the sound
            // is cleared here as well.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.setSound(null, null);
            NotificationManager manager = BaseApplication.getInstance().getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }
    }
}
