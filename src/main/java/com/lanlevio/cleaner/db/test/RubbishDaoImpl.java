/*
 * Implements RubbishDao on the database passed to the constructor, which TestDataBase_Impl creates
 * once per database. Writes go through one insertion adapter that binds an entity's six fields to
 * a single INSERT OR REPLACE statement inside a transaction. Each read takes a pooled statement,
 * binds its argument if any, runs it through DBUtil.query, maps every cursor row to a new
 * RubbishEntity by column name, and in a finally block closes the cursor and releases the
 * statement. The three reads differ only in their SQL and binding.
 */
package com.lanlevio.cleaner.db.test;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RubbishDaoImpl implements RubbishDao {
  // Runs every statement and owns the transaction that insertAll opens and ends.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call.
  private final EntityInsertionAdapter<RubbishEntity> __insertionAdapterOfRubbishEntity;

  public RubbishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubbishEntity = new EntityInsertionAdapter<RubbishEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL so SQLite assigns the next id, while any other
        // rowId replaces the row holding that id; for example rowId 0 adds a new row and rowId 5
        // overwrites row 5.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      // Binds slots 1 to 6 in the column order of createQuery, with each null string field bound
      // as SQL NULL instead of being passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishEntity value) {
        // rowId is a primitive long and is always bound; a value of 0 is handled by nullif in the
        // SQL.
        stmt.bindLong(1, value.rowId);
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.groupType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.groupType);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.realPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.realPath);
        }
      }
    };
  }

  // Inserts the whole list in one transaction: if any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the batch; an empty list commits an empty
  // transaction.
  @Override
  public void insertAll(List<RubbishEntity> entities) {
    // Room's guard against running this blocking call while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubbishEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row of the table; an empty table gives an empty list, never null.
  @Override
  public List<RubbishEntity> queryAll() {
    final String _sql = "select * from rubbish_table";
    // Pooled statement with zero arguments; it must be released after use, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory first, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name before the loop, and a missing column throws instead of
      // reading a wrong index.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpAppName;
        // getString gives null for a NULL column, so absent fields stay null on the entity.
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.appName = _tmpAppName;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        final String _tmpGroupType;
        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.groupType = _tmpGroupType;
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.filePath = _tmpFilePath;
        final String _tmpRealPath;
        _tmpRealPath = _cursor.getString(_cursorIndexOfRealPath);
        _item.realPath = _tmpRealPath;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so an exception while mapping rows still frees the cursor before the
      // statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Matches rows whose gt equals type exactly; a null type is bound as NULL and gt = NULL is never
  // true, so the list is empty. For example TYPE_VIDEO returns only rows importVideoData tagged
  // that way.
  @Override
  public List<RubbishEntity> queryByGroupType(String type) {
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.appName = _tmpAppName;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        final String _tmpGroupType;
        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.groupType = _tmpGroupType;
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.filePath = _tmpFilePath;
        final String _tmpRealPath;
        _tmpRealPath = _cursor.getString(_cursorIndexOfRealPath);
        _item.realPath = _tmpRealPath;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose gt differs from type, leaving out rows with a NULL gt; a null type yields
  // an empty list. Rows are mapped as in queryAll.
  @Override
  public List<RubbishEntity> queryExcludingGroupType(String type) {
    final String _sql = "select * from rubbish_table where gt != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.appName = _tmpAppName;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        final String _tmpGroupType;
        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.groupType = _tmpGroupType;
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.filePath = _tmpFilePath;
        final String _tmpRealPath;
        _tmpRealPath = _cursor.getString(_cursorIndexOfRealPath);
        _item.realPath = _tmpRealPath;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
