/*
 * Persists tracking entries in the il table and serves as the base for AllEntryStore, which keeps
 * this class's database access but writes to its own table. save and delete take plain Objects
 * because BaseStore is extended as a raw type, and they cast to DoubleEntry before handing off to
 * upsert and deleteEntry. upsert calls exists first to choose between update and insert, which
 * keeps one row per id as long as every write goes through it. Reads come back as a map keyed by
 * id, or null when the table is empty or the read fails.
 */
package app.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import sdk.tracking.DoubleEntry;

public class DoubleStore extends BaseStore {

    private static final String TAG = "double";

    public static final class Schema {

        static final String TABLE_NAME = "il";

        static final String COLUMN_ID = "id";

        static final String COLUMN_VALUE = "value";

        static final String COLUMN_TIME = "time";

        static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                        + COLUMN_ID + " TEXT ,"
                        + COLUMN_VALUE + " TEXT ,"
                        + COLUMN_TIME + " INTEGER" + ")";

    }

    /**
     * Created lazily; the helper from the first getInstance call is kept and the helpers passed on
     * later calls are ignored.
     */
    private static DoubleStore instance;

    /**
     * Package-private so that subclasses in this package, such as AllEntryStore, can pass their
     * helper up.
     */
    DoubleStore(DbHelper dbHelper) {
        super(dbHelper);
    }

    public static DoubleStore getInstance(DbHelper dbHelper) {
        if (instance == null) {
            instance = new DoubleStore(dbHelper);
        }

        return instance;
    }

    public final synchronized Map<String, DoubleEntry> loadAll() {

        Map<String, DoubleEntry> il = null;
        Cursor cursor = null;

        try {
            cursor = getReadableDb().query(Schema.TABLE_NAME, null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }

            il = new HashMap<>();
            while (cursor.moveToNext()) {
                DoubleEntry doubleEntry = new DoubleEntry();
                doubleEntry.id = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_ID));
                doubleEntry.value = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_VALUE));
                doubleEntry.time = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_TIME));
                // Rows that share an id collapse into one map entry, and the last row read wins.
                il.put(doubleEntry.id, doubleEntry);
            }
        } catch (Throwable ignore) {
            // Also returns null when getReadableDb throws because the database cannot be opened.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return il;
    }

    @Override
    public final long delete(Object o) {
        // Passing anything other than a DoubleEntry throws ClassCastException here rather than
        // returning -1.
        return deleteEntry((DoubleEntry) o);
    }

    public final synchronized long deleteEntry(DoubleEntry entry) {
        if (getWritableDb() == null || entry == null) {
            return -1;
        }

        // Removes every row carrying the entry's id and returns how many were removed, e.g. 0 when
        // the id is absent.
        return getWritableDb().delete(Schema.TABLE_NAME, Schema.COLUMN_ID + "= ?", new String[]{entry.id});
    }

    @Override
    public long save(Object o) {
        return upsert((DoubleEntry) o);
    }

    /**
     * Not final, so AllEntryStore can override it to write to its own table.
     */
    public synchronized long upsert(DoubleEntry entry) {
        if (getWritableDb() == null || entry == null) {
            return -1;
        }

        try {
            long n;
            ContentValues contentValues = new ContentValues();
            contentValues.put(Schema.COLUMN_ID, entry.id);
            contentValues.put(Schema.COLUMN_VALUE, entry.value);
            contentValues.put(Schema.COLUMN_TIME, entry.time);

            // update returns the number of rows changed; insert returns the new row id, or -1 on
            // failure.
            if (exists(entry.id)) {
                //update entry
                n = getWritableDb().update(Schema.TABLE_NAME, contentValues, Schema.COLUMN_ID + " = ? ", new String[]{entry.id});

            } else {
                //insert entry
                n = getWritableDb().insert(Schema.TABLE_NAME, null, contentValues);
            }

            return n;
        } catch (Exception ignore) {
            // Covers exceptions thrown by the query inside exists as well as those from the write
            // itself.
            return -1;
        }
    }

    @Override
    protected final boolean exists(String id) {
        // Only the id column is fetched because just the row count matters, and the cursor is
        // closed in both branches below; an exception from the query is not caught here.
        Cursor cursor = getReadableDb().query(Schema.TABLE_NAME, new String[]{Schema.COLUMN_ID}, Schema.COLUMN_ID + " = ? ", new String[]{id}, null, null, null);
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return result;
    }
}
