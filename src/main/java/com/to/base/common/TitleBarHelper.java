package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.utils.ScreenUtils;

/**
 * Status bar handling of the SDK's own screens (withdraw, lottery, login, feedback, web pages).
 */
public class TitleBarHelper {

    /**
     * Transparent status bar at the given alpha over the content, with the title bar moved below
     * it; a null title bar moves nothing.
     */
    public static void setupTitleBar(Activity activity, int alpha, View titleBar) {
        StatusBarUtil.synchronized__10(activity, alpha, titleBar);
    }

    /**
     * A status bar in the given colour at the given alpha.
     */
    public static void init(Activity activity, int color, int alpha) {
        StatusBarUtil.new__4(activity, color, alpha);
    }

    /**
     * Transparent status bar over the content; a header image runs up behind it.
     */
    public static void setStatusBarTransparent(Activity activity) {
        StatusBarUtil.synchronized__10(activity, 0, null);
    }

    /**
     * For a fragment's title bar: its top padding grows by the status bar height.
     */
    public static void applyPadding(Context context, View titleBar) {
        ScreenUtils.setStatusBarPadding(context, titleBar);
    }
}
