/*
 * Wraps an Android SQLiteOpenHelper so that a subclass supplies the database name, the schema
 * version and the create, upgrade and downgrade steps through abstract hooks, while callers get
 * database handles from the wrapped helper.
 */
package com.anythink.core.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper {
  private DbOpenHelper openHelper;
  
  public DatabaseHelper(Context paramContext) {
    // getDatabaseName here, and getVersion inside the DbOpenHelper constructor, run during this
    // superclass constructor, before subclass fields are initialised, so neither may rely on
    // subclass instance state.
    this.openHelper = new DbOpenHelper(paramContext, getDatabaseName());
  }
  
  public final SQLiteDatabase getReadableDatabase() {
    return this.openHelper.getReadableDatabase();
  }
  
  /**
   * Synchronized, and any exception thrown while opening is swallowed, so callers get null instead
   * of an exception and must check for it.
   */
  public final synchronized SQLiteDatabase getWritableDatabase() {
    SQLiteDatabase sQLiteDatabase;
    try {
      sQLiteDatabase = this.openHelper.getWritableDatabase();
    } catch (Exception exception) {
      sQLiteDatabase = null;
    } 
    return sQLiteDatabase;
  }
  
  protected abstract String getDatabaseName();
  
  protected abstract int getVersion();
  
  protected abstract void onCreate3(SQLiteDatabase paramSQLiteDatabase);
  
  protected abstract void onDowngrade2(SQLiteDatabase paramSQLiteDatabase);
  
  protected abstract void onUpgrade2(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2);
  
  private final class DbOpenHelper extends SQLiteOpenHelper {
    public DbOpenHelper(Context param1Context, String param1String) {
      super(param1Context, param1String, null, DatabaseHelper.this.getVersion());
    }
    
    @Override
    public final void onCreate(SQLiteDatabase param1SQLiteDatabase) {
      DatabaseHelper.this.onCreate3(param1SQLiteDatabase);
    }
    
    @Override
    public final void onDowngrade(SQLiteDatabase param1SQLiteDatabase, int param1Int1, int param1Int2) {
      // The old and new version numbers are not passed on, so the downgrade hook cannot tell which
      // versions are involved.
      DatabaseHelper.this.onDowngrade2(param1SQLiteDatabase);
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase param1SQLiteDatabase, int param1Int1, int param1Int2) {
      DatabaseHelper.this.onUpgrade2(param1SQLiteDatabase, param1Int1, param1Int2);
    }
  }
}
