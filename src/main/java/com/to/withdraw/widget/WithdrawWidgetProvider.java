/*
 * Home-screen widget showing progress toward a withdrawal target. updateWidget turns a WidgetInfo
 * into a percentage, tip text, total count and action label. It pushes each piece as its own
 * partial RemoteViews update to every instance of this provider, then attaches a click broadcast.
 * Lifecycle callbacks forward to WithdrawWidgetManager: enabling and disabling report that the
 * widget was added or removed, and onUpdate asks the manager to fetch fresh data. Clicks return
 * through onReceive as the CLICK_ACTION broadcast.
 */
package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import com.to.base.common.LogUtils;
import com.to.base.common.StringUtils;
import com.to.tosdk.R;

import sdk.core.withdraw.WithdrawManager;
import sdk.core.withdraw.WidgetInfo;
import app.withdraw2.WithdrawWidgetManager;

public class WithdrawWidgetProvider extends AppWidgetProvider {

    /**
     * A null progressData leaves the widget untouched.
     */
    public static void updateWidget(Context context, WidgetInfo progressData) {
        if (progressData != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, WithdrawWidgetProvider.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
            // Integer percentage. For example, 3500 of 5000 coins gives 70. Values above 100 are
            // possible when currentCoin exceeds targetCoin. Because this is integer division, a
            // targetCoin of 0 throws ArithmeticException.
            int progress = (progressData.currentCoin * 100) / progressData.targetCoin;
            setProgress(context, progress, R.id.progress_bar);
            CharSequence tips;
            // At 100 or more, the tip shows only the target amount, which is targetCoin divided by
            // coinRate. Otherwise the tip also shows the remaining coins with the coin text
            // appended, for example 1500 when 3500 of 5000 are earned.
            if (progress >= 100) {
                tips = Html.fromHtml(context.getString(R.string.to_withdraw_widget_tips2, String.valueOf(progressData.targetCoin/ WithdrawManager.coinRate)));
            } else {
                tips = Html.fromHtml(context.getString(R.string.to_withdraw_widget_tips, String.valueOf(progressData.targetCoin/ WithdrawManager.coinRate), String.valueOf(progressData.targetCoin - progressData.currentCoin) + WithdrawManager.getCoinText()));
            }
            setText(context, tips, R.id.tv_tips);
            setText(context, Html.fromHtml(context.getString(R.string.to_withdraw_total_count, StringUtils.formatCount(progressData.totalWithdrawCount))), R.id.tv_count);
            setText(context, progress >= 100 ? "去提现" : "去赚钱", R.id.tv_action);
            // The click intent goes out as a separate partial update, just like the text and
            // progress.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
            remoteView.setOnClickPendingIntent(R.id.rl_root, createClickIntent(context, CLICK_ACTION));
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteView);
        }
    }

    @Override
    public void onDisabled(Context context) {
        LogUtils.info("ToWithdrawManager", "提现widget被移除");
        WithdrawWidgetManager.getInstance().onWidgetRemoved();
    }

    /**
     * Action of the broadcast sent by a widget tap, matched in onReceive.
     */
    private static final String CLICK_ACTION = "app_widget_click_event";

    @Override
    public void onEnabled(Context context) {
        WithdrawWidgetManager.getInstance().onWidgetAdded();
        LogUtils.info("ToWithdrawManager", "提现widget添加成功");
    }

    /**
     * super handles the standard widget broadcasts and routes them to onEnabled, onUpdate and
     * onDisabled. Only the custom click action is forwarded here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (CLICK_ACTION.equals(intent.getAction())) {
            LogUtils.info("ToWithdrawManager", "提现widget被点击");
            WithdrawWidgetManager.getInstance().onWidgetClicked(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
        LogUtils.info("ToWithdrawManager", "提现widget更新");
    }

    /**
     * Builds a fresh RemoteViews holding a single change. Because partiallyUpdateAppWidget merges
     * it into the current views, the other fields keep their values.
     */
    private static void setText(Context context, CharSequence text, @IdRes int id) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, WithdrawWidgetProvider.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        remoteView.setTextViewText(id, text);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteView);
    }

    /**
     * The bar's maximum is fixed at 100, matching the percentage computed in updateWidget.
     */
    private static void setProgress(Context context, int progress, @IdRes int id) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, WithdrawWidgetProvider.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        remoteView.setProgressBar(id, 100, progress, false);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteView);
    }

    /**
     * Intents with the same action, the same component and request code 0 match, so repeated calls
     * resolve to the same PendingIntent. The immutable flag keeps it from being altered when it is
     * sent.
     */
    private static PendingIntent createClickIntent(Context context, String action){
        Intent intent = new Intent(context, WithdrawWidgetProvider.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
