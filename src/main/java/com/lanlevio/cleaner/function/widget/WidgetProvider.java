/*
 * Receives the widget's system broadcasts, turns them into WidgetHelper state changes and makes a
 * tap on the widget open the app. onUpdate wires the tap to a broadcast that carries clickAction
 * back to this receiver. onReceive, after the base class dispatch, starts the launcher activity
 * when that action arrives. onEnabled marks the first instance as added and onDisabled marks the
 * last one as removed.
 */
package com.lanlevio.cleaner.function.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

public class WidgetProvider extends AppWidgetProvider {
    private static final String clickAction = "app_widget_click_action";

    static void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.cleaner_app_widget);
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(clickAction);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates;
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
        PendingIntent pi = PendingIntent.getBroadcast(context, 888, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.root, pi);
        // A partial update merges only the click handler into each widget's current views instead
        // of replacing them.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetHelper.getInstance().onWidgetDeleted();
    }

    @Override
    public void onEnabled(Context context) {
        WidgetHelper.getInstance().onAddWidgetSucceed();
    }

    /**
     * Any throwable from the base dispatch is swallowed so a widget broadcast cannot crash the
     * process. The click action opens the app.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The base dispatch runs first so that update, enable and disable broadcasts still
            // reach their callbacks.
            super.onReceive(context, intent);
            if (clickAction.equals(intent.getAction())) {
                // a tap opens the app, as the launcher icon does
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgetViews(context, appWidgetManager, appWidgetIds);
        initApp();
        WidgetHelper.getInstance().onWidgetAdded();
    }

    private void initApp() {
        BaseApplication.getInstance();
    }
}
