/*
 * Tracks whether the app's home-screen widget is placed and asks the launcher to pin it. The
 * placed flag lives in the "cleaner_cache" preferences. WidgetProvider's callbacks set or clear
 * it, posting sticky event 260 on add and 261 on delete, and requestPinWidget reads it so it never
 * asks twice. Pinning is only requested on API 26 and above, when ProUtils does not disable it and
 * the launcher supports pin requests.
 */
package com.lanlevio.cleaner.function.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ProUtils;
import com.to.base.common.LogUtils;

import app.user.UserInfoManager;

/**
 * WidgetHelper作用：
 * 1. 获取和记录widget是否已添加；
 * 2. 请求添加widget；
 */
public class WidgetHelper {
    public static final WidgetHelper instance = new WidgetHelper();

    private WidgetHelper() {
    }
    
    public static WidgetHelper getInstance() {
        return instance;
    }
    
    public void reset() {
        // Refreshes the user info only if one is loaded, then reads the placed flag; the returned
        // value is discarded.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            UserInfoManager.getInstance().getUserInfo().refresh();
        }
        isWidgetAdded();
    }
    
    /**
     * Same as onAddWidgetSucceed but without the analytics event; WidgetProvider calls this from
     * onUpdate.
     */
    public void onWidgetAdded() {
        PreferenceStore.obtain("cleaner_cache").commitBoolean("sp_key_widget_added", true);
        EventBusUtil.postSticky(new TaggedValue<>(260));
    }

    public void onAddWidgetSucceed() {
        PreferenceStore.obtain("cleaner_cache").commitBoolean("sp_key_widget_added", true);
        EventBusUtil.postSticky(new TaggedValue<>(260));
        EventBuilder.create("add_widget_succeed").send();
    }

    public void onWidgetDeleted() {
        PreferenceStore.obtain("cleaner_cache").commitBoolean("sp_key_widget_added", false);
        EventBusUtil.postSticky(new TaggedValue<>(261));
        EventBuilder.create("delete_widget_succeed").send();
    }

    public void requestPinWidget(Context context, boolean isAuto) {
        if (isWidgetAdded()) {
            LogUtils.info("ToWithdrawManager", "提现widget已经添加，不重复添加");
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && !ProUtils.isPinWidgetDisabled()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                try {
                    // Passes no configuration bundle and no success callback, so whether the user
                    // accepted is learned only when WidgetProvider receives onEnabled.
                    appWidgetManager.requestPinAppWidget(
                            new ComponentName(context, WidgetProvider.class),
                            null, null);
                    // The guide event and the auto-request timestamp are recorded only when
                    // isPinSupported also holds, and the timestamp is stored only for automatic
                    // requests.
                    if (isPinSupported(context)) {
                        EventBuilder.create("show_widget_guide").send();
                        if (isAuto) {
                            PreferenceStore.obtain("cleaner_cache").putLong("sp_key_auto_widget_time", System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isWidgetAdded() {
        return PreferenceStore.obtain("cleaner_cache").getBooleanOrDefault("sp_key_widget_added", false);
    }

    public boolean isPinSupported(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // True on API 26 and above when needWidgetGuide holds, or on exactly API 29 when
        // needWidgetGuideOnQ holds and pin requests are supported. For example, API 30 with only
        // needWidgetGuideOnQ set gives false.
        return Build.VERSION.SDK_INT >= 26 && (ProUtils.needWidgetGuide() ||
                (ProUtils.needWidgetGuideOnQ()
                        && Build.VERSION.SDK_INT == 29
                        && appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()));
    }
}
