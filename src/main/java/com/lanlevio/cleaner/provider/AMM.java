package com.lanlevio.cleaner.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 应用图标隐藏状态：桌面上没有本应用可用的启动入口（启动器 activity 不存在或被禁用）即为隐藏。
 * 隐藏时应用不主动把自己的页面、通知入口带到前台。
 */
public class AMM {

    private AMM() {
    }

    /**
     * True when no enabled LAUNCHER activity of this package is left.
     */
    public static boolean isH(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(launcher, 0).isEmpty();
    }

    public static boolean isHidden(Context context) {
        return isH(context);
    }
}
