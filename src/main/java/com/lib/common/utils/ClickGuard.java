package com.lib.common.utils;

import android.os.SystemClock;

/**
 * 防连点：a click less than {@link #CLICK_WINDOW_MS} after the last allowed one is a repeated
 * tap and is not allowed. One instance serves the whole app.
 */
public class ClickGuard {

    public static final long CLICK_WINDOW_MS = 500;

    private static final ClickGuard INSTANCE = new ClickGuard();

    // Far enough back that the first click is always allowed.
    private long lastClickTime = -CLICK_WINDOW_MS;

    public static ClickGuard getInstance() {
        return INSTANCE;
    }

    private ClickGuard() {
    }

    /**
     * True when the click may go on; its time then becomes the last allowed click.
     */
    public synchronized boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_WINDOW_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
