/*
 * Persists tracking entries in the il_all table, reusing DoubleStore's database access but
 * overriding upsert so that writes go to this table instead of il. Callers get the single instance
 * from getSharedInstance, write through save or upsert, read everything back with loadEntries and
 * empty the table with clearAll. Each database method here is synchronized on the instance. Read
 * failures come back as null and write failures as -1.
 */
package app.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import sdk.tracking.DoubleEntry;

public class AllEntryStore extends DoubleStore {

    private static final String TAG12 = "public";

    /**
     * Created on the first getSharedInstance call and then reused; it is a separate object from
     * DoubleStore's own instance field.
     */
    private static AllEntryStore sharedInstance;

    public static final class AllSchema {

        static final String TABLE_NAME = "il_all";

        static final String COLUMN_ID = "id";

        static final String COLUMN_VALUE = "value";

        static final String COLUMN_TIME = "time";

        /**
         * The id column has no unique constraint, so one row per id holds only as long as upsert
         * checks existsInAll before inserting.
         */
        static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                        + COLUMN_ID + " TEXT ,"
                        + COLUMN_VALUE + " TEXT ,"
                        + COLUMN_TIME + " INTEGER" + ")";

    }

    private AllEntryStore(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * The helper passed on the first call is the one kept; the argument on any later call is
     * ignored.
     */
    public static AllEntryStore getSharedInstance(DbHelper dbHelper) {
        if (sharedInstance == null) {
            sharedInstance = new AllEntryStore(dbHelper);
        }

        return sharedInstance;
    }

    public final synchronized long clearAll() {

        if (getWritableDb() == null) {
            return -1L;
        }

        // A null where clause removes every row and returns how many were removed, e.g. 3 for a
        // table holding three entries.
        return getWritableDb().delete(AllSchema.TABLE_NAME, null, null);
    }

    public final synchronized Set<DoubleEntry> loadEntries() {
        Set<DoubleEntry> il = null;
        Cursor cursor = null;

        try {
            cursor = getReadableDb().query(AllSchema.TABLE_NAME, null, null, null, null, null, null);

            // An empty table yields null rather than an empty set, so callers see the same result
            // for "nothing stored" and "read failed".
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }

            il = new HashSet<>();

            while (cursor.moveToNext()) {
                DoubleEntry doubleEntry = new DoubleEntry();

                doubleEntry.id = cursor.getString(cursor.getColumnIndex(AllSchema.COLUMN_ID));
                doubleEntry.value = cursor.getString(cursor.getColumnIndex(AllSchema.COLUMN_VALUE));
                doubleEntry.time = cursor.getLong(cursor.getColumnIndex(AllSchema.COLUMN_TIME));
                il.add(doubleEntry);
            }
        } catch (Throwable ignore) {
            // Any failure, including getReadableDb throwing because the database cannot be opened,
            // is reported as null; the finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return il;
    }

    @Override
    public final long save(Object o) {
        return upsert((DoubleEntry) o);
    }

    @Override
    public final synchronized long upsert(DoubleEntry entry) {
        if (getWritableDb() == null || entry == null) {
            return -1;
        }

        try {
            long n;
            ContentValues contentValues = new ContentValues();
            contentValues.put(AllSchema.COLUMN_ID, entry.id);
            contentValues.put(AllSchema.COLUMN_VALUE, entry.value);
            contentValues.put(AllSchema.COLUMN_TIME, entry.time);

            // For an id already present, update rewrites every row with that id and returns that
            // count, usually 1; otherwise insert returns the new row id, or -1 if SQLite rejects
            // the row.
            if (existsInAll(entry.id)) {
                //update entry
                n = getWritableDb().update(AllSchema.TABLE_NAME, contentValues, AllSchema.COLUMN_ID + " = ? ", new String[]{entry.id});

            } else {
                //insert entry
                n = getWritableDb().insert(AllSchema.TABLE_NAME, null, contentValues);
            }

            return n;
        } catch (Exception ignore) {
            // A query failure inside existsInAll propagates to this point and also yields -1.
            return -1;
        }
    }

    private boolean existsInAll(String id) {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query(AllSchema.TABLE_NAME, null, AllSchema.COLUMN_ID + " = ? ", new String[]{id}, null, null, null);
            // All columns are selected, but only the row count is used.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
