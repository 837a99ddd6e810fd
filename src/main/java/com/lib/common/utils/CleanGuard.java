package com.lib.common.utils;

/**
 * 清理冷却：a clean less than {@link #CLEAN_WINDOW_MS} after the last allowed one is not
 * allowed. The time of the last allowed clean is kept in the "cleaner_cache" preferences.
 */
public class CleanGuard {

    public static final long CLEAN_WINDOW_MS = 500;
    static final String KEY_LAST_CLEAN_TIME = "sp_key_last_clean_time";

    private static final CleanGuard INSTANCE = new CleanGuard();

    public static CleanGuard getInstance() {
        return INSTANCE;
    }

    private CleanGuard() {
    }

    /**
     * True when cleaning may go on; its time is then stored as the last allowed clean.
     */
    public synchronized boolean canClean() {
        PreferenceStore store = PreferenceStore.obtain("cleaner_cache");
        long now = System.currentTimeMillis();
        if (now - store.getLongOrDefault(KEY_LAST_CLEAN_TIME, 0L) < CLEAN_WINDOW_MS) {
            return false;
        }
        store.putLong(KEY_LAST_CLEAN_TIME, now);
        return true;
    }
}
