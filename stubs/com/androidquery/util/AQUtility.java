package com.androidquery.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Android Query's (AQuery) AQUtility, with only the main-thread check and post that
 * ProgressUpdater calls.
 */
public class AQUtility {
    private static Handler handler;

    /** True on the main (UI) thread. */
    public static boolean isUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** Runs the runnable on the main thread. */
    public static void post(Runnable run) {
        synchronized (AQUtility.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(run);
    }
}
