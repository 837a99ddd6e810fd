/*
 * Keeps, per key, a newest-first list of shown ad ids, mirrored between an in-memory map and a
 * persisted JSON array string. The first access to a key reads the stored string through
 * throws_.new__5. saveRecord then trims the list, prepends the new id and writes the whole list
 * back with throws_.synchronized__8, while getRecords hands out a copy. One shared instance runs
 * both methods under its own lock.
 */
package com.anythink.basead.format;

import android.content.Context;

import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdEvent;
import com.anythink.core.common.model.AdRequestInfo;
import com.anythink.core.common.util.throws_;
import com.anythink.core.common.base.ConfigKeys;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class ImpressionRecordStore {

    private static ImpressionRecordStore instance;

    /**
     * The lists in this map are changed only inside the synchronized methods. The concurrent map
     * guards only the map itself, not changes to the ArrayLists it holds.
     */
    ConcurrentHashMap<String, ArrayList<String>> cache = new ConcurrentHashMap<>();

    // Keeps the newest record keys first, capped at the configured maximum, and persists them.
    public final synchronized void saveRecord(Context context, String placementId, AdData adData, AdEvent adEvent) {
        // Records only ads of type 3, and only when the event is an AdRequestInfo with a positive
        // maximum, so a maximum of zero or less turns recording off.
        if (adData.getAdType() != 3
                || adEvent == null
                || !(adEvent instanceof AdRequestInfo)
                || ((AdRequestInfo) adEvent).getMaxRecords() <= 0) {
            return;
        }

        AdRequestInfo adRequestInfo = (AdRequestInfo) adEvent;
        ArrayList<String> adRecordList = cache.get(placementId);
        if (adRecordList == null) {
            adRecordList = new ArrayList<>();
            // Parse failures are swallowed and leave the list empty, so a missing or unreadable
            // stored value starts a fresh history.
            String jsonArray = throws_.new__5(context, ConfigKeys.AD_RECORD_KEY, placementId, "");
            try {
                JSONArray historyArray = new JSONArray(jsonArray);
                if (historyArray.length() > 0) {
                    for (int i = 0; i < historyArray.length(); i++) {
                        adRecordList.add(historyArray.optString(i));
                    }
                }
            } catch (Exception e) {

            }

            // The list is cached even when empty, so later saves for this key skip the stored
            // read.
            cache.put(placementId, adRecordList);
        }

        // When the list is full, the oldest entries, at the end, are dropped until one slot is free.
        // With a maximum of 3, [c,b,a] plus d becomes [d,c,b].
        while (adRecordList.size() >= adRequestInfo.getMaxRecords()) {
            adRecordList.remove(adRecordList.size() - 1);
        }

        // The newest id always goes to index 0.
        adRecordList.add(0, adData.getAdId());

        JSONArray jsonArray = new JSONArray(adRecordList);
        // The whole list is rewritten to storage on every save.
        throws_.synchronized__8(context, ConfigKeys.AD_RECORD_KEY, placementId, jsonArray.toString());
    }

    public final synchronized String[] getRecords(Context context, String placementId) {
        ArrayList<String> records = cache.get(placementId);
        // Unlike saveRecord, an empty or unparsable stored value caches nothing here. Each such
        // call returns null and reads storage again, until a record is saved.
        if (records == null) {
            String jsonArray = throws_.new__5(context, ConfigKeys.AD_RECORD_KEY, placementId, "");
            try {
                JSONArray historyArray = new JSONArray(jsonArray);
                if (historyArray.length() > 0) {
                    records = new ArrayList<>();
                    for (int i = 0; i < historyArray.length(); i++) {
                        records.add(historyArray.optString(i));
                    }

                }
            } catch (Exception ignored) {

            }

        }

        if (records != null) {
            cache.put(placementId, records);
            String[] result = new String[records.size()];
            // Copying into an array stops callers from changing the cached list.
            records.toArray(result);

            return result;
        }

        return null;
    }

    private ImpressionRecordStore() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first callers all get the
     * same instance.
     */
    public static synchronized ImpressionRecordStore getInstance() {
        if (instance == null) {
            instance = new ImpressionRecordStore();
        }
        return instance;
    }

    /**
     * This is plain concatenation with no separator; for example, ("p1","u2") gives "p1u2".
     */
    public static String joinKey(String placementId, String unitId) {
        return placementId + unitId;
    }
}
