/*
 * Wraps an SQLiteOpenHelper whose database name, version and create and upgrade steps come from
 * the subclass. The database opens lazily on the first getWritableDb or getReadableDb call. That
 * call runs onCreate for a new file, or onUpgrade when the stored version is lower than
 * getVersion.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages databases and version updates
 */
public abstract class DbHelper {

    private OpenHelper helper;

    /**
     * getDbName and getVersion are called from this constructor before subclass fields are set,
     * so they must not depend on them.
     */
    public DbHelper(Context context) {
        helper = new OpenHelper(context, getDbName());
    }

    protected abstract String getDbName();

    protected abstract int getVersion();

    protected abstract void createTables(SQLiteDatabase db);

    protected abstract void dropTables();

    protected abstract void upgradeTables(SQLiteDatabase db);

    /**
     * Returns null instead of throwing when the database cannot be opened, which is why the stores
     * check for null before writing.
     */
    public final synchronized SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = null;
        try{

            db =  helper.getWritableDatabase();
        }catch(Exception ignore){}

        return db;
    }

    /**
     * Unlike getWritableDb, this passes open failures on to the caller.
     */
    public final SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }


    private final class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, getVersion());
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {

            createTables(db);
        }

        /**
         * An empty body stops SQLiteOpenHelper from throwing when the stored version is higher
         * than getVersion, so the schema is left as it is.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //no downgrade
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The version numbers are not passed on, so upgradeTables must work out what to change
            // from the db alone.
            upgradeTables(db);
        }
    }
}
