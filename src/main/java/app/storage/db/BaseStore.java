package app.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * <P>Base store for access to the SQLLite database</P>
 */
public abstract class BaseStore<T> {

    private DbHelper dbHelper;

    BaseStore(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Locks this store first, and then DbHelper.getWritableDb locks the helper.
     */
    protected final synchronized SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDb();
    }

    protected final synchronized SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDb();
    }

    /**
     * upsert uses this result to choose between update and insert.
     */
    protected abstract boolean exists(String entityId);

    /**
     * Saves entity
     * @param t entity to be persisted
     * @return row id of an inserted entity or number of updated rows, -1 on failure
     */
    public abstract long save(T t);

    /**
     * Deletes entity from data store
     * @param t entity to be deleted
     * @return number of deleted rows, -1 on failure
     */
    public abstract long delete(T t);
}
