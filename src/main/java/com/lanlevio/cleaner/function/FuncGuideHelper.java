package com.lanlevio.cleaner.function;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lib.common.utils.CalendarUtils;
import com.lib.common.utils.PreferenceStore;

import new_.double_.if_.double_.SwitchConfig;

/**
 * 功能引导：某个功能完成后推荐另一个功能的弹窗（FuncGuideDialog）。
 * Whether it may show comes from the remote config SwitchConfig (switch, count per day, interval in
 * minutes between two showings); which feature is recommended goes round the guide keys in order,
 * never the one just finished. Also reports the guide's and the recommended screen's show/click
 * events.
 */
public class FuncGuideHelper {
    private static final String SP_NAME = "cleaner_cache";
    private static final String SP_KEY_LAST_KEY = "sp_key_func_guide_last_key";
    private static final String SP_KEY_LAST_TIME = "sp_key_func_guide_last_time";
    /** Stored as "date,count": how many guides were shown on that date. */
    private static final String SP_KEY_DAY_COUNT = "sp_key_func_guide_day_count";

    /** The features a guide can recommend, in the order they are offered. */
    private static final String[] GUIDE_KEYS = {
            "key_entry_main_clean",
            "key_main_entry_speedup",
            "key_main_entry_we_chat",
            "key_main_entry_short_video",
            "key_main_entry_cooling"
    };

    private FuncGuideHelper() {
    }

    /**
     * True when the config switch is on, fewer than the configured count were shown today and the
     * configured interval has passed since the last one.
     */
    public static boolean canShowGuide() {
        if (!SwitchConfig.isSwitchOn()) {
            return false;
        }
        if (getTodayCount() >= SwitchConfig.getCount()) {
            return false;
        }
        long lastTime = store().getLong(SP_KEY_LAST_TIME);
        long intervalMillis = SwitchConfig.getInterval() * 60 * 1000L;
        return System.currentTimeMillis() - lastTime >= intervalMillis;
    }

    /**
     * The feature to recommend after {@code finishedKey}: the guide key following the last one
     * shown, skipping the feature just finished. Null only if no key qualifies.
     */
    public static String nextGuideKey(String finishedKey) {
        String lastKey = store().getStringOrDefault(SP_KEY_LAST_KEY, "");
        int start = indexOf(lastKey) + 1;
        for (int i = 0; i < GUIDE_KEYS.length; i++) {
            String key = GUIDE_KEYS[(start + i) % GUIDE_KEYS.length];
            if (!key.equals(finishedKey)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Counts one showing of the guide for {@code key}: today's count, the time and the key.
     */
    public static void recordShown(String key) {
        PreferenceStore store = store();
        store.commitString(SP_KEY_DAY_COUNT, CalendarUtils.todayDateString() + "," + (getTodayCount() + 1));
        store.commitLong(SP_KEY_LAST_TIME, System.currentTimeMillis());
        store.commitString(SP_KEY_LAST_KEY, key);
    }

    /** Reports that the guide for {@code key} is shown. */
    public static void showGuide(String key) {
        EventBuilder.create("show_func_guide").setFrom(key).send();
    }

    /**
     * Reports a tap on the guide: on its action button, or ({@code misClick}) anywhere else on it.
     */
    public static void reportGuideClick(String key, boolean misClick) {
        EventBuilder.create(misClick ? "click_func_guide_mis" : "click_func_guide").setFrom(key).send();
    }

    /** Reports that the guide for {@code key} was closed without going to the feature. */
    public static void closeGuide(String key) {
        EventBuilder.create("close_func_guide").setFrom(key).send();
    }

    /** Reports that the feature screen opened from the guide of {@code key} is shown. */
    public static void showDetail(String key) {
        EventBuilder.create("show_func_guide_detail").setFrom(key).send();
    }

    /** Reports the action tap on the feature screen opened from the guide of {@code key}. */
    public static void clickDetail(String key) {
        EventBuilder.create("click_func_guide_detail").setFrom(key).send();
    }

    private static int getTodayCount() {
        String value = store().getStringOrDefault(SP_KEY_DAY_COUNT, "");
        String[] split = value.split(",");
        if (split.length < 2 || !split[0].equals(CalendarUtils.todayDateString())) {
            return 0;
        }
        try {
            return Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int indexOf(String key) {
        for (int i = 0; i < GUIDE_KEYS.length; i++) {
            if (GUIDE_KEYS[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private static PreferenceStore store() {
        return PreferenceStore.obtain(SP_NAME);
    }
}
