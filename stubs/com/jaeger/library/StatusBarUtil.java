package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the status bar utility library (not served by a registry). Only the members the app
 * calls, under the names it calls them: colour or make the status bar transparent, push a view
 * below it, and dark status bar icons.
 */
public class StatusBarUtil {

    private static final int TAG_OFFSET = -123;

    /** Colours the status bar with {@code color} at the given alpha (0 = opaque colour). */
    public static void new__4(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(blend(color, statusBarAlpha));
    }

    /** Dark status bar icons on a light background. */
    public static void if__7(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Transparent status bar over the content, with {@code needOffsetView} moved below it. */
    public static void synchronized__10(Activity activity, int statusBarAlpha, View needOffsetView) {
        transparent(activity, statusBarAlpha);
        offset(activity, needOffsetView);
    }

    public static void synchronized__9(Activity activity, View needOffsetView) {
        synchronized__10(activity, 0, needOffsetView);
    }

    /** For a fragment's header: the activity's status bar stays, the view moves below it. */
    public static void new__7(Activity activity, View needOffsetView) {
        synchronized__10(activity, 0, needOffsetView);
    }

    public static void new__8(Activity activity, int statusBarAlpha, View needOffsetView) {
        synchronized__10(activity, statusBarAlpha, needOffsetView);
    }

    private static void transparent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /** Adds the status bar height to the view's top padding, once per view. */
    private static void offset(Activity activity, View view) {
        if (view == null || Boolean.TRUE.equals(view.getTag(TAG_OFFSET))) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(TAG_OFFSET, true);
    }

    private static int blend(int color, int alpha) {
        float a = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
