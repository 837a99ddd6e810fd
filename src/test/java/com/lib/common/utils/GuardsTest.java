package com.lib.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Repeated taps and repeated cleans inside the guard's window are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GuardsTest {

    @Test
    public void clickGuardDropsTapsWithinTheWindowOfTheLastAllowedOne() {
        ClickGuard guard = ClickGuard.getInstance();
        // Start right after an allowed click, whatever earlier tests left in the shared instance.
        boolean allowed = false;
        for (int i = 0; i < 1000 && !allowed; i++) {
            allowed = guard.allowClick();
            if (!allowed) SystemClock.sleep(ClickGuard.CLICK_WINDOW_MS);
        }
        assertTrue(allowed);

        assertFalse(guard.allowClick());                   // same instant
        SystemClock.sleep(ClickGuard.CLICK_WINDOW_MS - 1);
        assertFalse(guard.allowClick());                   // 499 ms later
        SystemClock.sleep(1);
        assertTrue(guard.allowClick());                    // 500 ms after the allowed tap: dropped taps do not extend it
        assertFalse(guard.allowClick());
    }

    @Test
    public void cleanGuardUsesTheLastCleanTimeKeptInPreferences() {
        CleanGuard guard = CleanGuard.getInstance();
        PreferenceStore store = PreferenceStore.obtain("cleaner_cache");

        store.commitLong(CleanGuard.KEY_LAST_CLEAN_TIME, System.currentTimeMillis() - CleanGuard.CLEAN_WINDOW_MS);
        assertTrue(guard.canClean());                      // last clean is past the window
        assertFalse(guard.canClean());                     // the allowed clean was recorded

        store.commitLong(CleanGuard.KEY_LAST_CLEAN_TIME, System.currentTimeMillis());
        assertFalse(guard.canClean());                     // a stored clean inside the window blocks
        store.commitLong(CleanGuard.KEY_LAST_CLEAN_TIME, System.currentTimeMillis() - 60_000L);
        assertTrue(guard.canClean());                      // a clean long ago does not
    }
}
