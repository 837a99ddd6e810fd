package com.lib.common.check;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动检查。
 */
public class LaunchChecker {

    /**
     * True when the activity was started from the launcher while the app's task was already
     * running (it is not the task's root), so the running task should be shown instead.
     */
    public static boolean shouldGoHome(Activity activity) {
        if (activity.isTaskRoot()) {
            return false;
        }
        Intent intent = activity.getIntent();
        return intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
    }
}
