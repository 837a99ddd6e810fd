/*
 * Caches the labels and icons of installed non-system apps so other code can show them by package
 * name. loadAppIcons scans every installed app on a background thread, keeps labels in a
 * synchronized in-memory map and writes each icon once as a file under the external cache dir.
 * cacheAppIcon does the same for one package on the caller's thread. getAppLabel and getIconPath
 * read the results, so they only return data once a scan or a single-package cache has run.
 */
package com.lanlevio.cleaner.function.appicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import popup.receiver.PackageReceiver;

public class AppIconCache {
    private static final String iconDir = BaseApplication.getInstance().getExternalCacheDir() + "/app_icon";
    /**
     * Stops overlapping scans: it is set before the thread starts and cleared when the thread
     * ends, whether or not the scan threw.
     */
    private static boolean isLoading;
    /**
     * Synchronized because the scan thread writes to it while other threads read it.
     */
    private static Map<String, String> labels = Collections.synchronizedMap(new HashMap<>());
    
    public static void loadAppIcons(Context context) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        //创建缓存文件夹
        FileUtils.createDirectory(iconDir);
        
        //在子线程中缓存非系统应用的名称和图标
        new Thread(() -> {
            try {
                List<ApplicationInfo> appInfos = context.getPackageManager().getInstalledApplications(0);
                Iterator<ApplicationInfo> iterator = appInfos.iterator();
                // Apps flagged as system are removed from the list before any label or icon is
                // loaded.
                while (iterator.hasNext()) {
                    ApplicationInfo info = iterator.next();
                    boolean isSystemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (isSystemApp) {
                        iterator.remove();
                    }
                }
                for (ApplicationInfo info : appInfos) {
                    String iconPath = getIconPath(info.packageName);
                    labels.put(info.packageName, info.loadLabel(context.getPackageManager()).toString());
                    // Labels are refreshed on every scan, but an icon file that already exists is
                    // kept, so each icon is decoded and saved only once.
                    if (new File(iconPath).exists()) {
                        continue;
                    }
                    Drawable icon = info.loadIcon(context.getPackageManager());
                    FileUtils.saveDrawable(iconPath, icon);
                }
            } catch (Exception ignored) {

            }
            isLoading = false;
        }).start();
        PackageReceiver.register(context);
    }
    
    public static void cacheAppIcon(Context context, String packageName) {
        String iconPath = getIconPath(packageName);
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            labels.put(packageName, applicationInfo.loadLabel(packageManager).toString());
            if (!new File(iconPath).exists()) {
                Drawable icon = packageManager.getApplicationIcon(packageName);
                FileUtils.saveDrawable(iconPath, icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getAppLabel(String packageName) {
        // Returns null for a package that has not been cached yet.
        return labels.get(packageName);
    }
    
    public static String getIconPath(String packageName) {
        // The file has no extension; for example, package com.example.app maps to iconDir +
        // "/com.example.app".
        return iconDir + "/" + packageName;
    }
}
