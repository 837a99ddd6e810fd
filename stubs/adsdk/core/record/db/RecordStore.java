package adsdk.core.record.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adsdk.core.record.ShowRecord;

/**
 * Stands in for AnyThink's internal own-offer engine: its store of show records (a database table
 * there), kept here in a SharedPreferences file, one JSON object per offer id.
 */
public class RecordStore {

    private static RecordStore instance;

    private final SharedPreferences prefs;

    private RecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("anythink_show_record", Context.MODE_PRIVATE);
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context);
        }
        return instance;
    }

    /** The stored record of the offer, or null. */
    public synchronized ShowRecord getRecord(String id) {
        return id == null ? null : parse(prefs.getString(id, null));
    }

    /** Stores the record under its id, replacing the earlier one. */
    public synchronized void saveRecord(ShowRecord record) {
        if (record == null || record.id == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", record.id);
            json.put("limit", record.limit);
            json.put("interval", record.intervalMillis);
            json.put("last", record.lastShowTime);
            json.put("count", record.showCount);
            json.put("date", record.showDate);
            prefs.edit().putString(record.id, json.toString()).apply();
        } catch (Exception ignored) {
        }
    }

    /** Deletes every record of a day other than the given one. */
    public synchronized void deleteOtherDays(String date) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            ShowRecord r = parse(String.valueOf(e.getValue()));
            if (r == null || date == null || !date.equals(r.showDate)) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    /** The records of the given day. */
    public synchronized List<ShowRecord> getRecords(String date) {
        List<ShowRecord> list = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            ShowRecord r = parse(String.valueOf(value));
            if (r != null && date != null && date.equals(r.showDate)) {
                list.add(r);
            }
        }
        return list;
    }

    private static ShowRecord parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            ShowRecord r = new ShowRecord();
            r.id = json.optString("id");
            r.limit = json.optInt("limit");
            r.intervalMillis = json.optLong("interval");
            r.lastShowTime = json.optLong("last");
            r.showCount = json.optInt("count");
            r.showDate = json.optString("date");
            return r;
        } catch (Exception e) {
            return null;
        }
    }
}
