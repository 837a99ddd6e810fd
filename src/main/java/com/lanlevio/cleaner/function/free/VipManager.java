package com.lanlevio.cleaner.function.free;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.fanjun.keeplive.double_.synchronized__2;
import com.fanjun.keeplive.service.LiveWallPaper;

/**
 * 会员与权限状态：是否付费会员（本版本没有购买入口，始终为非会员，只有测试能改），
 * 本应用的动态壁纸是否在用，某个无障碍服务是否已开启，以及打开无障碍设置。
 */
public class VipManager {

    /** 付费状态；没有购买流程会把它置为 true。 */
    private static volatile boolean vip = false;

    private VipManager() {
    }

    public static boolean isVip(Context context) {
        return vip;
    }

    @VisibleForTesting
    static void setVip(boolean paid) {
        vip = paid;
    }

    /**
     * True when this app's keep-alive wallpaper service runs, i.e. it is the live wallpaper now.
     */
    public static boolean isWallpaperEnabled(Context context) {
        return synchronized__2.new__4(context, LiveWallPaper.class.getName());
    }

    /**
     * Opens the system accessibility settings; the context may be the application.
     */
    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the given accessibility service of this app is in the system's enabled list.
     */
    public static boolean isServiceEnabled(Class<?> serviceClass, Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName target = new ComponentName(context, serviceClass);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            if (target.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
