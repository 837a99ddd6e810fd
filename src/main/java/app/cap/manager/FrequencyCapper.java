/*
 * Tracks per-day and per-hour counts, both for a request position and for single ad sources within
 * a placement, and compares them with the configured caps. Each method formats the current time
 * into a day key and an hour key and passes them to the store obtained in the constructor. Reads
 * go through synchronized__7, synchronized__8 and synchronized__9, and updateCapEntry writes
 * through synchronized__10. A cap of -1 skips the check for that window, and when both caps are -1
 * the store is not queried at all.
 */
package app.cap.manager;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.double$int;
import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.db.protected__2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import ads.mediation.cache.AdRequestState;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

public final class FrequencyCapper {
    private static FrequencyCapper instance;

    /**
     * The day pattern gives eight digits and the hour pattern adds two hour digits, so every hour
     * key starts with its day key.
     */
    SimpleDateFormat dayFormat;
    SimpleDateFormat hourFormat;

    Context context;

    protected__2 store;

    private FrequencyCapper(Context context) {
        store = protected__2.synchronized__6(com.anythink.core.common.if_.public__2.synchronized__8(context));
        this.context = context;
        dayFormat = new SimpleDateFormat("yyyyMMdd");
        hourFormat = new SimpleDateFormat("yyyyMMddHH");
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static FrequencyCapper getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyCapper(context);
        }
        return instance;
    }

    /**
     * Hands a Runnable to synchronized$new, which passes the day key to store.synchronized__12.
     * The key is formatted when the runnable runs, not when it is submitted.
     */
    public final void refreshDateKey() {
        synchronized$new.synchronized__5().synchronized__9(new Runnable() {
            @Override
            public void run() {
                store.synchronized__12(dayFormat.format(new Date(System.currentTimeMillis())));
            }
        });
    }

    /**
     * A null result from the store counts as zero for both windows.
     */
    public final boolean isFrequencyCapped(AdRequestState requestState, String requestPosition) {
        if (requestState.dayCap() == -1 && requestState.hourCap() == -1) return false;

        String dayKey;
        String hourKey;
        long now = System.currentTimeMillis();
        dayKey = dayFormat.format(new Date(now));
        hourKey = hourFormat.format(new Date(now));

        double$int capCount = store.synchronized__8(requestPosition, dayKey, hourKey);
        int dayCount = capCount != null ? capCount.public__4 : 0;
        int hourCount = capCount != null ? capCount.if__4 : 0;

        // The && binds tighter than ||, so each window is checked only when its own cap is not -1.
        // Example: with dayCap 10, hourCap -1 and a day count of 10, the result is true and the
        // hour count is ignored.
        return (requestState.dayCap() != -1 && dayCount >= requestState.dayCap() || requestState.hourCap() != -1 && hourCount >= requestState.hourCap());
    }

    public final boolean isFrequencyCapped(String placementId, AdSourceInfo adSourceInfo) {
        if (adSourceInfo.dayCap == -1 && adSourceInfo.hourCap == -1) return false;

        String dayKey;
        String hourKey;
        long now = System.currentTimeMillis();
        dayKey = dayFormat.format(new Date(now));
        hourKey = hourFormat.format(new Date(now));

        // The entry is looked up by placement, ad source and the current keys. A missing entry is
        // replaced by a fresh one, so its counters are what a new entry holds.
        double$int.synchronized__2 adCapEntry = store.synchronized__9(placementId, adSourceInfo.adSourceId, dayKey, hourKey);
        if (adCapEntry == null) {
            adCapEntry = new double$int.synchronized__2();
        }
        // Fields if__4 and double__4 are the same ones that updateCapEntry resets on a day change
        // and an hour change, so they are compared with dayCap and hourCap.
        return (adSourceInfo.dayCap != -1 && adCapEntry.if__4 >= adSourceInfo.dayCap || adSourceInfo.hourCap != -1 && adCapEntry.double__4 >= adSourceInfo.hourCap);
    }

    /**
     * Returns the store result as is and can be null; isFrequencyCapped treats null as no count.
     */
    public final double$int getCapCount(String requestPosition) {
        String dayKey;
        String hourKey;
        long now = System.currentTimeMillis();
        dayKey = dayFormat.format(new Date(now));
        hourKey = hourFormat.format(new Date(now));
        return store.synchronized__8(requestPosition, dayKey, hourKey);
    }

    public final double$int.synchronized__2 getCapEntry(String placementId, String adSourceId) {
        String dayKey;
        String hourKey;
        long now = System.currentTimeMillis();
        dayKey = dayFormat.format(new Date(now));
        hourKey = hourFormat.format(new Date(now));
        return store.synchronized__9(placementId, adSourceId, dayKey, hourKey);
    }

    public final Map<String, double$int> getCapEntries(int dbType) {
        String dayKey;
        String hourKey;
        long now = System.currentTimeMillis();
        dayKey = dayFormat.format(new Date(now));
        hourKey = hourFormat.format(new Date(now));
        return store.synchronized__7(dbType, dayKey, hourKey);
    }

    /**
     * If the stored day key equals today, if__4 rises by one; otherwise it restarts at 1 under the
     * new key. The hour counter double__4 follows the same rule. Example: with an entry on today's
     * key and if__4 of 4 but an older hour key, if__4 becomes 5 and double__4 becomes 1.
     */
    public final void updateCapEntry(String dbType, String placementId, String adSourceId) {
        String dayKey;
        String hourKey;
        long now = System.currentTimeMillis();
        dayKey = dayFormat.format(new Date(now));
        hourKey = hourFormat.format(new Date(now));
        // Parsed before anything is written, so a non-numeric dbType throws NumberFormatException
        // and the store stays unchanged.
        int type = Integer.parseInt(dbType);
        // getCapEntry formats its own keys, so the comparisons below use the keys computed at the
        // top of this method.
        double$int.synchronized__2 entry = getCapEntry(placementId, adSourceId);
        if (entry == null) {
            entry = new double$int.synchronized__2();
            // Only a new entry gets its source id set; a stored entry keeps its own.
            entry.synchronized__5 = adSourceId;
        }
        // counters restart when the day or hour key changes
        if (!TextUtils.equals(dayKey, entry.public__4)) {
            entry.if__4 = 1;
            entry.public__4 = dayKey;
        } else {
            entry.if__4 = entry.if__4 + 1;
        }
        if (!TextUtils.equals(hourKey, entry.new__4)) {
            entry.double__4 = 1;
            entry.new__4 = hourKey;
        } else {
            entry.double__4 = entry.double__4 + 1;
        }
        // Records the time of this update alongside the counters.
        entry.protected__4 = now;
        store.synchronized__10(type, placementId, entry);
    }
}
