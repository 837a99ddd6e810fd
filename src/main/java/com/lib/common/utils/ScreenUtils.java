/*
 * Keeps display facts in static fields shared by the whole app. initDisplayMetrics fills them from
 * one context: density, the app area from Display.getSize, the real size through reflective
 * getRealSize, the touch slop, and navigation bar sizes as the difference of the two sizes. It
 * also loads the status bar height, but only on the first call. The other getters only read these
 * fields and see zeros, or -1 for the status bar, until it has run. getScreenHeight and
 * setStatusBarPadding are the only methods that run it first when needed.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕工具：屏幕度量、状态栏留白与屏幕高度。
 * The sizes are read on first use when initDisplayMetrics has not run yet.
 */
public class ScreenUtils {
    /**
     * Defaults to 1, so dp conversions made before initDisplayMetrics return the dp value
     * unchanged.
     */
    public static float density = 1;
    public static float scaledDensity;
    public static int screenWidth;
    public static int touchSlop = 15;
    public static int statusBarFlag;
    public static int orientation;
    private static int navigationBarWidth;
    private static int navigationBarHeight;
    public static int screenHeight;
    /**
     * -1 means "not loaded yet". Both initDisplayMetrics and setStatusBarPadding test for a
     * negative value, so the first loaded height is kept for good.
     */
    public static int statusBarHeight = -1;
    public static int densityDpi;
    private static int realWidth;
    private static int realHeight;
    /**
     * Display class and methods found by reflection, cached on the first call of getRealWidth or
     * getRealHeight and reused afterwards.
     */
    private static Class displayClass = null;
    private static Method realWidthMethod = null;
    private static Method realHeightMethod = null;
    private static Point screenSize = new Point();
    public final static int SCALE_IDENTITY = 1;
    public final static int DISPLAY_FLAG_SIZE = 2;

    private final static int STATUS_BAR_MAX_DP = 25;
    
    /**
     * True when the real display is larger than the app area in either direction; e.g. real
     * 1080x2340 against 1080x2214 gives true. Before init, all four sizes are 0, so it gives
     * false.
     */
    public static boolean hasNavigationBar() {
        return realHeight > screenHeight || realWidth > screenWidth;
    }
    
    public static void updateNavigationBarSize(Context context) {
        // Plain differences of the sizes set by initDisplayMetrics, e.g. 2340 - 2214 = 126 px of
        // height. A size with no bar gives 0.
        navigationBarWidth = realWidth - screenWidth;
        navigationBarHeight = realHeight - screenHeight;
        orientation = getOrientation();
    }

    // Reads the status bar height from the hidden internal dimension resources, with dp fallbacks.
    private static void loadStatusBarHeight(Context context) {
        Class<?> localClass = null;
        Field localField = null;
        int height = 0;
        try {
            // A field of this internal class holds a resource id, not a size. The id is parsed
            // from its string form and then resolved in pixels by getDimensionPixelSize.
            localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            try {
                // Large screens try the "_large" field first. When it is missing, localField stays
                // null and the plain field is used.
                if (MachineUtils.isLargeScreen()) {
                    try {
                        localField = localClass.getField("status_bar_height_large");
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
                if (localField == null) {
                    localField = localClass.getField("status_bar_height");
                }
            } catch (Throwable ignored) {
                // Clearing localObject skips the read step below, so statusBarHeight keeps its old
                // value and the fallback decides.
                localObject = null;
                ignored.printStackTrace();
            }
            if (localField != null && localObject != null) {
                try {
                    String str = localField.get(localObject).toString();
                    height = Integer.parseInt(str);
                    statusBarHeight = context.getResources().getDimensionPixelSize(height);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        // Example at density 3: 25dp is 75 px and 50dp is 150 px. With a notch and a read of 90,
        // the 90 stays. Without a notch, a read of 0, -1 or 160 becomes 75.
        if (MachineUtils.hasNotch(context) && statusBarHeight > dpToPxRounded(STATUS_BAR_MAX_DP)) {
            // A notch's taller status bar keeps the height read above.
        } else if (statusBarHeight <= 0 || statusBarHeight > dpToPxRounded(50)) {
            statusBarHeight = dpToPxRounded(25);
        }
    }
    
    public static int getRealWidth(Context context) {
        int width = 0;
        WindowManager wm;
        Display display;
        if (context != null) {
            try {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = wm.getDefaultDisplay();
                // Any failure in the reflective call leaves width at 0, which falls back to
                // screenWidth below.
                if (displayClass == null) { 
                    displayClass = Class.forName("android.view.Display");
                }
                if (realWidthMethod == null) {
                    realWidthMethod = displayClass.getMethod("getRealWidth");
                }
                width = (Integer) realWidthMethod.invoke(display);
            } catch (Exception ignored) {
            }
        }
        if (width == 0) {
            return screenWidth;
        }
        return width;
    }
    
    public static int getRealHeight(Context context) {
        int height = 0;
        WindowManager wm;
        Display display;
        if (context != null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (realHeightMethod == null) {
                    realHeightMethod = displayClass.getMethod("getRealHeight");
                }
                // As in getRealWidth, a failed call leaves 0 and returns screenHeight.
                height = (Integer) realHeightMethod.invoke(display);
            } catch (Exception ignored) {
            }
        }
        if (height == 0) {
            return screenHeight;
        }
        return height;
    }

    public static int getOrientation() {
        // Gives 1 only when the real width exceeds the app width, as when a bar takes width;
        // otherwise it gives 2, which includes the state before init.
        if (realWidth > screenWidth) {
            return 1;
        } else {
            return 2;
        }
    }
    
    public static int dpToPx(float dp) {
        // Truncates: at density 2.75, 10dp is 27.5, which gives 27 here and 28 from dpToPxRounded.
        return (int) (density * dp);
    }

    public static int pxToDp(float px) {
        // Adds 0.5 to round to the nearest dp; pxToDpFloat below truncates instead and also
        // returns an int.
        return (int) (px / density + 0.5f);
    }

    public static int pxToDpFloat(float px) {
        return (int) (px / density);
    }

    public static int dpToPxRounded(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int getDisplayWidth() {
        // The real size, bars included, on API 17+; the app area before that.
        if (MachineUtils.useRealDisplaySize) {
            return realWidth;
        }
        return screenWidth;
    }
    
    public static int getDisplayHeight() {
        if (MachineUtils.useRealDisplaySize) {
            return realHeight;
        }
        return screenHeight;
    }

    public static int getNavigationBarHeight() {
        // 0 below API 17 and when no bar was measured.
        if (MachineUtils.useRealDisplaySize && hasNavigationBar()) {
            return navigationBarHeight;
        }
        return 0;
    }

    public static int getNavigationBarWidth() {
        if (MachineUtils.useRealDisplaySize && hasNavigationBar()) {
            return navigationBarWidth;
        }
        return 0;
    }
    
    public static boolean isPortrait() {
        // Compares the real size. Before init both sizes are 0, so it gives false.
        return realHeight > realWidth;
    }
    
    @SuppressLint("NewApi")
	public static void initDisplayMetrics(Context context) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            densityDpi = metrics.densityDpi;

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Display.getSize needs API 13; older systems use the deprecated getWidth and
            // getHeight.
            if (MachineUtils.supportsDisplayGetSize) {
                display.getSize(screenSize);
                screenWidth = screenSize.x;
                screenHeight = screenSize.y;
            } else {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
            try {
                Class<?> cls = Class.forName("android.view.Display");
                // When getRealSize can't be called, the real size is set equal to the app area, so
                // hasNavigationBar is false and both bar sizes become 0.
                Method method = cls.getMethod("getRealSize", Point.class);
                Point size = new Point();
                method.invoke(display, size);
                realWidth = size.x;
                realHeight = size.y;
            } catch (Throwable ignored) {
                realWidth = screenWidth;
                realHeight = screenHeight;
            }

            try {
                ViewConfiguration configuration = ViewConfiguration.get(context);
                if (configuration != null) {
                    // Scaled to this density. On failure the default of 15 stays.
                    touchSlop = configuration.getScaledTouchSlop();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Must come after both sizes are set, since it subtracts the app area from the real
            // size.
            updateNavigationBarSize(context);

            // Loads the status bar height only the first time; later calls recompute sizes but
            // keep the height.
            if (statusBarHeight < 0) {
                loadStatusBarHeight(context);
            }
        }
    }
    
    public static int getStatusBarHeight(Context context) {
        // The context is not used. The value is -1 until initDisplayMetrics has run.
        return statusBarHeight;
    }


    /**
     * Adds the status bar height to the view's top padding, so its content starts below the
     * status bar. A fixed layout height grows by the same amount.
     */
    public static void setStatusBarPadding(Context context, View view) {
        // A null context makes init do nothing; the height then stays -1 and is used as 0 below.
        if (statusBarHeight < 0) {
            initDisplayMetrics(context);
        }
        int height = Math.max(statusBarHeight, 0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed pixel height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left as
        // they are. E.g. 48 px becomes 123 px with a 75 px bar. Each call adds the height again.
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
        // A zero screenHeight means initDisplayMetrics has not filled the sizes yet.
        if (screenHeight == 0) {
            initDisplayMetrics(context);
        }
        return getDisplayHeight();
    }
}
