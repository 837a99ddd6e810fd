package com.to.base.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The SDK's machine checks: process, build and activity state, ids, and the screen facts it shares
 * with {@link com.lib.common.utils.MachineUtils}.
 */
public class MachineUtils extends com.lib.common.utils.MachineUtils {

    /**
     * A stable id of this device for this app (Settings.Secure.ANDROID_ID).
     */
    public static String getMachineId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A bound machine is a developer's device: the hidden debug menu shows only on a debuggable
     * build.
     */
    public static boolean isMachineBound(Context context) {
        return context != null && isDebuggable(context);
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Application application) {
        return application.getPackageName().equals(getProcessName(application));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The hot-start splash shows only over an activity that can still show it.
     */
    public static boolean isEnvMatch(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * Request events are reported only while a network can carry them.
     */
    public static boolean canReport(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The system's advertising id (OAID) exists from Android 10 on.
     */
    public static boolean isOaidSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True when the real display is larger than the app's area, so a navigation bar takes the
     * difference.
     */
    public static boolean isNavBarVisible() {
        return ScreenUtils.getHeightPixels() > ScreenUtils.screenHeight
                || ScreenUtils.getWidthPixels() > ScreenUtils.screenWidth;
    }
}
