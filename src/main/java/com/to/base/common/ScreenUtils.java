/*
 * Caches display measurements in static fields and converts between dp and pixels. init must run
 * first. It reads density, the usable screen size, the full size through reflection, the touch
 * slop and the navigation bar size, plus the status bar height on its first run. Until then
 * density is 1, the sizes are 0 and statusBarHeight is -1, and the converters and most getters
 * read those cached values.
 */
package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
	
    public static int statusBarHeight = -1;// 小于0表示尚未读取状态栏高度
    public static final int MODE_ONE = 1, MODE_TWO = 2;
	public static int screenHeight = 0, screenWidth = 0;
    /**
     * Full display size including system bars; it equals the usable size when getRealSize cannot
     * be called.
     */
    private static int realWidth = 0,realHeight = 0;
    private static int navBarWidth = 0, navBarHeight = 0;
	private static final int DEFAULT_STATUS_BAR_DP = 25;
	public static float density = 1.0f;
	public static float scaledDensity;
	public static int densityDpi = 0;
	public static int touchSlop = 15;
	public static int screenWidthOverride = 0;
	public static int orientation;
	private static Point sizePoint = new Point();

	private static Class displayClass = null;
	private static Method getRealWidthMethod = null;
	private static Method getRealHeightMethod = null;

	public static int dp2px(float dp) {
		// Rounds to nearest: with density 2.75, 10 dp is 27.5 + 0.5 = 28 px, while dp2pxFloor
		// gives 27.
		return (int) (dp * density + 0.5f);
	}

	public static int dp2pxFloor(float dp) {
		return (int) (density * dp);
	}

	public static int px2dp(float px) {
		return (int) (px / density + 0.5f);
	}

	public static int px2dpFloor(float px) {
		return (int) (px / density);
	}
	private static void loadStatusBarHeight(Context context) {
		Object dimens = null;
		Field heightField = null;
		try {
			// The resource id comes from the platform's internal dimen class by reflection, trying
			// the large-screen field first when MachineUtils.isLargeScreen() is true. Any failure
			// leaves the value as it was for the range check below.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			dimens = dimenClass.newInstance();
			if (MachineUtils.isLargeScreen()) {
				try {
					heightField = dimenClass.getField("status_bar_height_large");
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (heightField == null) {
				heightField = dimenClass.getField("status_bar_height");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (heightField != null && dimens != null) {
			try {
				int resId = Integer.parseInt(heightField.get(dimens).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// With density 3 the default is 75 px. On a notched screen a height above 75 becomes 0;
		// otherwise anything not positive or above 150 becomes 75, e.g. 200 becomes 75.
		if (MachineUtils.hasNotch(context) && statusBarHeight > dp2px(DEFAULT_STATUS_BAR_DP)) {
			statusBarHeight = 0;// 如果是凸刘海屏，需要重置statusBarHeight
		} else if (statusBarHeight <= 0 || statusBarHeight > dp2px(DEFAULT_STATUS_BAR_DP * 2)) {
			statusBarHeight = dp2px(DEFAULT_STATUS_BAR_DP);
		}
	}

	public static boolean hasNavigationBar() {
		return realHeight > screenHeight || realWidth > screenWidth;
	}
	
	public static void updateNavBarInfo(Context context) {
		// Example: real 1080x2340 and usable 1080x2210 give navBarHeight 130 and navBarWidth 0, so
		// getOrientation returns 2.
		navBarWidth = realWidth - screenWidth;
		navBarHeight = realHeight - screenHeight;
		orientation = getOrientation();
	}



	@SuppressLint("NewApi")
	public static void init(Context context) {
		if (context == null || context.getResources() == null) {
			return;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		densityDpi = metrics.densityDpi;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (MachineUtils.supportsDisplayGetSize) {
			display.getSize(sizePoint);
			screenWidth = sizePoint.x;
			screenHeight = sizePoint.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
        // If getRealSize cannot be called, the real size is taken to be the usable size and no
        // navigation bar is detected.
        try {
            Class clazz = Class.forName("android.view.Display");
            Method realSizeMethod = clazz.getMethod("getRealSize", Point.class);
            Point realPoint = new Point();
            realSizeMethod.invoke(display, realPoint);
            realWidth = realPoint.x;
            realHeight = realPoint.y;
        }catch (Throwable e){
            realWidth = screenWidth;
            realHeight = screenHeight;
        }
		try {
			ViewConfiguration vc = ViewConfiguration.get(context);
			if (vc != null) {
				touchSlop = vc.getScaledTouchSlop();
			}
		} catch (Throwable e) {
            e.printStackTrace();
		}
        updateNavBarInfo(context);
		// Loaded only once; later init calls refresh the sizes but keep this value.
		if(statusBarHeight<0){
			loadStatusBarHeight(context);
		}
	}


	// 1: real width is larger than the usable width; otherwise 2
	public static int getOrientation() {
		return realWidth > screenWidth ? 1 : 2;
	}

	public static int getRealWidth(Context context) {
		int result = 0;

		if (null != context) {
			try {
				WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				// The Display class and getter Method are looked up once and cached in static
				// fields shared with getRealHeight.
				if (null == displayClass) {
					displayClass = Class.forName("android.view.Display");
				}

				if (null == getRealWidthMethod) {
					getRealWidthMethod = displayClass.getMethod("getRealWidth");
				}

				result = (Integer) getRealWidthMethod.invoke(display);
			} catch (Exception e) {
				//ignored
			}
		}

		// A failed lookup or a zero result falls back to the usable width cached by init.
		if (0 == result) {
			result = screenWidth;
		}

		return result;
	}

	public static int getNavBarHeight() {
		// Gives the size derived in init only when MachineUtils reports real display size in use
		// and a visible navigation bar; otherwise 0.
		return MachineUtils.useRealDisplaySize && MachineUtils.isNavBarVisible() ? navBarHeight : 0;
	}

	public static int getRealHeight(Context context) {
		int result = 0;

		if (null != context) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			try {
				if (null == displayClass) {
					displayClass = Class.forName("android.view.Display");
				}

				if (null == getRealHeightMethod) {
					getRealHeightMethod = displayClass.getMethod("getRealHeight");
				}
				result = (Integer) getRealHeightMethod.invoke(display);
			} catch (Exception e) {
				//ignored
			}
		}

		if (0 == result) {
			result = screenHeight;
		}

		return result;
	}

    public static int getWidthPixels() {
        return MachineUtils.useRealDisplaySize ? realWidth : screenWidth;
    }

    /**
     * The context is not used; this returns the cached value, which is -1 until init has run.
     */
    public static int getStatusBarHeight(Context mContext){
        return statusBarHeight;
    }

	public static int getNavBarWidth() {
		return MachineUtils.useRealDisplaySize && MachineUtils.isNavBarVisible() ? navBarWidth : 0;
	}

    public static boolean isPortrait() {
        return realHeight > realWidth;
    }

	public static int getHeightPixels() {
		return MachineUtils.useRealDisplaySize ? realHeight : screenHeight;
	}
}
