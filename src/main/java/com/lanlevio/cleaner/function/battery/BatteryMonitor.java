/*
 * Reads the battery percentage and shows a notification the first time it drops below 20, 15, 10
 * or 5. The one eagerly built shared instance keeps the last reading in lastLevel, so each
 * checkLevelThreshold call compares with the previous call's level.
 */
package com.lanlevio.cleaner.function.battery;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.lib.common.base.BaseApplication;

import power.BatteryNotifyActivity;

public class BatteryMonitor {
    /**
     * Keep these descending: the loop stops at the first match, so going from 22 to 8 reports only
     * 20.
     */
    private static final int[] THRESHOLDS =
            {20, 15, 10, 5}; // 降序排列

    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    /**
     * Starts at 0, so the first check never notifies.
     */
    private int lastLevel = 0;

    private BatteryMonitor() {
    }

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    public int getBatteryLevel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) BaseApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);
            int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // A capacity of 0 counts as unavailable and falls back to the sticky broadcast.
            if (level != 0) {
                return level;
            }
        }
        return getBatteryLevelFromBroadcast();
    }

    public int getBatteryLevelFromBroadcast() {
        Intent batteryStatus = new ContextWrapper(BaseApplication.getInstance()).registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryStatus == null) {
            return 0;
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Integer division truncates, so level 3 of scale 4 gives 75.
        int batteryLevel = level * 100 / scale;
        return batteryLevel;
    }

    public void checkLevelThreshold() {
        int currentLevel = getBatteryLevel();

        int crossedThreshold = 0;
        for (int threshold : THRESHOLDS) {
            // 只触发首次跌破（当前 < 阈值 && 上次 >= 阈值）
            if (lastLevel >= threshold && currentLevel < threshold) {
                crossedThreshold = threshold;
                break;
            }
        }

        if (crossedThreshold > 0) {
            BatteryNotifyActivity.showNotification(BaseApplication.getInstance(), crossedThreshold);
        }

        // Updated on every call, so rising back to 16 re-arms the 15 threshold.
        lastLevel = currentLevel;
    }

}
