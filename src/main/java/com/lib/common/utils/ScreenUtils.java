package com.lib.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕工具：ScreenUtils2 的度量，加上状态栏留白与屏幕高度。
 * The sizes are read on first use when initDisplayMetrics has not run yet.
 */
public class ScreenUtils extends ScreenUtils2 {

    /**
     * Adds the status bar height to the view's top padding, so its content starts below the
     * status bar. A fixed layout height grows by the same amount.
     */
    public static void setStatusBarPadding(Context context, View view) {
        if (statusBarHeight < 0) {
            initDisplayMetrics(context);
        }
        int height = Math.max(statusBarHeight, 0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Height of the whole display in pixels (the real size when known).
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            initDisplayMetrics(context);
        }
        return getDisplayHeight();
    }
}
