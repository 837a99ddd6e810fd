/*
 * Tracks per-ad daily show counts and last-show times so callers can check frequency caps. Records
 * live in an in-memory map keyed by ad id. Each is loaded lazily from RecordStore or built from
 * the ad's dailyCapLimit and impressionInterval, and its count resets when the yyyyMMdd day string
 * changes. recordShow bumps the count and timestamp, then hands a store update to a Runnable.
 * canShow, isInInterval and isReachedLimit all read through getRecord.
 */
package com.anythink.basead.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.model.AdData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ads.mediation.cache.AdCacheFactory;
import ads.mediation.cache.AdRequestState;
import adsdk.core.record.ShowRecord;
import adsdk.core.record.db.RecordStore;

import org.json.JSONArray;

public final class FrequencyCache {
    private static FrequencyCache instance;
    private Context context;
    /**
     * Records keyed by ad id, filled by getRecord and shared by every check and by recordShow, so
     * changes made to a returned record are seen by later calls.
     */
    private ConcurrentHashMap<String, ShowRecord> entries = new ConcurrentHashMap<>();
    private SimpleDateFormat dateFormat;

    private FrequencyCache(Context context) {
        this.context = context.getApplicationContext();
        // The day key for counts: any two times on the same local day format to the same string,
        // so a plain string comparison is enough to detect a new day.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
    }

    /**
     * Creates the single instance on the first call; later calls ignore their context argument.
     */
    public static FrequencyCache getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyCache(context);
        }
        return instance;
    }

    // True only when the placement has ads and every one of them has reached its daily limit.
    public final boolean canShow(String placementId) {
        AdRequestState requestState = AdCacheFactory.getInstance(context).getRequestState(placementId);
        // No request state, or no ads, yields false, so an unknown placement is never reported as
        // fully capped.
        if (requestState == null) {
            return false;
        }

        List<AdData> ads = requestState.getAds();
        if (ads == null || ads.size() <= 0) {
            return false;
        }

        for (AdData adData : ads) {
            if (!isReachedLimit(adData)) {
                return false;
            }
        }

        return true;
    }

    public final ShowRecord getRecord(AdData adData) {
        long currentTime = System.currentTimeMillis();
        String currentDate = dateFormat.format(new Date(currentTime));

        // Lookup order is memory, then the store, then a fresh record; whichever is found is
        // cached, so the store is queried at most once per ad id per instance.
        ShowRecord record = entries.get(adData.getAdId());
        if (record == null) {
            record = RecordStore.getInstance(context).getRecord(adData.getAdId());
            if (record == null) {
                record = new ShowRecord();
                record.id = adData.getAdId();
                record.limit = adData.dailyCapLimit;
                record.intervalMillis = adData.impressionInterval;
                record.lastShowTime = 0;
                record.showCount = 0;
                record.showDate = currentDate;
            }
            entries.put(adData.getAdId(), record);
        }

        // Rolls the count over on a new day: a record loaded with yesterday's date and showCount 5
        // comes back with today's date and showCount 0, while lastShowTime is kept so interval
        // checks still span midnight.
        if (!TextUtils.equals(currentDate, record.showDate)) {
            record.showDate = currentDate;
            record.showCount = 0;
        }

        return record;
    }

    public final void recordShow(AdData adData) {
        long currentTime = System.currentTimeMillis();
        String currentDate = dateFormat.format(new Date(currentTime));

        ShowRecord record = getRecord(adData);
        // getRecord has already aligned the date, so this normally just adds one; the else branch
        // sets the count to 1 when the dates differ.
        if (record.showDate.equals(currentDate)) {
            record.showCount += 1;
        } else {
            record.showCount = 1;
            record.showDate = currentDate;
        }
        record.lastShowTime = currentTime;

        // The Runnable passed to synchronized__9 calls deleteOtherDays with the record's date and
        // then saveRecord, capturing the same record object the map holds.
        synchronized$new.synchronized__5().synchronized__9(new Runnable() {
            @Override
            public void run() {
                RecordStore.getInstance(context).deleteOtherDays(record.showDate);
                RecordStore.getInstance(context).saveRecord(record);
            }
        });
    }

    public final boolean isInInterval(AdData adData) {
        long currentTime = System.currentTimeMillis();
        ShowRecord record = getRecord(adData);
        long timeSinceLast = currentTime - record.lastShowTime;
        // With impressionInterval 30000 and a last show 20000 ms ago this returns true; a
        // never-shown record has lastShowTime 0, so the gap is the whole epoch time and any
        // ordinary interval gives false.
        return timeSinceLast <= adData.impressionInterval;
    }

    public final boolean isReachedLimit(AdData adData) {
        ShowRecord record = getRecord(adData);
        int dailyLimit = adData.dailyCapLimit;
        // A cap of -1 makes the ad uncapped, so the count is not consulted.
        if (dailyLimit == -1) {
            return false;
        }
        // With cap 3, showCount 3 returns true and showCount 2 returns false; a cap of 0 returns
        // true even before any show.
        return record.showCount >= dailyLimit;
    }

    public final String getRecordsJson() {
        long currentTime = System.currentTimeMillis();
        String currentDate = dateFormat.format(new Date(currentTime));
        // Reads today's records from the store, not the in-memory map, and emits only their ids as
        // a JSON array; a null list gives an empty array.
        List<ShowRecord> records = RecordStore.getInstance(context).getRecords(currentDate);
        JSONArray jsonArray = new JSONArray();
        if (records != null) {
            for (ShowRecord record : records) {
                jsonArray.put(record.id);
            }
        }
        return jsonArray.toString();
    }
}
