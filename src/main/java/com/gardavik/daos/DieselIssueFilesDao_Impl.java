/*
 * Stores diesel issue file records in dieselIssueFiles through the RoomDatabase given to the
 * constructor. Inserts and deletes each run in their own transaction, and the work is committed
 * only if the statement returns normally. Reads rebuild DieselDbFileModel objects column by
 * column, turning the 0/1 flags into booleans. The count of pending rows is offered two ways: as
 * LiveData that reruns its query when the table changes, and as a blocking call that runs it once.
 * The two delete statements are shared, so each call borrows one and hands it back in finally.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.DieselDbFileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DieselIssueFilesDao_Impl implements DieselIssueFilesDao {
  // All queries and transactions in this class go through this database.
  private final RoomDatabase __db;

  // Binds all eight columns of one model per insert.
  private final EntityInsertionAdapter<DieselDbFileModel> __insertionAdapterOfDieselDbFileModel;

  // Compiled once and reused; each call binds an issue slip id, then releases the statement after
  // the transaction ends.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDieselFilesForId;

  // Shared like the per-id delete, but it has no arguments to bind.
  private final SharedSQLiteStatement __preparedStmtOfClearDieselFiles;

  public DieselIssueFilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDieselDbFileModel = new EntityInsertionAdapter<DieselDbFileModel>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, without a nullif step, so an id of 0 is stored as 0. A row
        // that clashes on a unique or primary key is removed and replaced by the new values.
        return "INSERT OR REPLACE INTO `dieselIssueFiles` (`siteId`,`issueSlipId`,`fileUploaded`,`filesArrayStr`,`id`,`versionCode`,`forceUpdate`,`maintenanceOngoing`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DieselDbFileModel value) {
        stmt.bindLong(1, value.getSiteId());
        stmt.bindLong(2, value.getIssueSlipId());
        final int _tmp;
        // The three flags are stored as 1 or 0. This is what lets the pending count's "not
        // fileUploaded" match the rows that hold 0.
        _tmp = value.isFileUploaded() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The two text columns take SQL NULL when the getter returns null, because bindString is
        // never given null.
        if (value.getFilesArrayStr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilesArrayStr());
        }
        stmt.bindLong(5, value.getId());
        if (value.getVersionCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersionCode());
        }
        final int _tmp_1;
        _tmp_1 = value.isForceUpdate() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isMaintenanceOngoing() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
      }
    };
    this.__preparedStmtOfDeleteDieselFilesForId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this issue slip id; zero, one or many rows may match.
        final String _query = "delete from dieselIssueFiles where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dieselIssueFiles";
        return _query;
      }
    };
  }

  @Override
  public void addDieselFiles(DieselDbFileModel data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert and the commit mark run in one transaction, so an exception rolls the insert
      // back in endTransaction.
      __insertionAdapterOfDieselDbFileModel.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDieselFilesForId(int issueSlipId) {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction begins and released in finally after it ends, so an
    // exception still returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDieselFilesForId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDieselFilesForId.release(_stmt);
    }
  }

  @Override
  public void clearDieselFiles() {
    __db.assertNotSuspendingTransaction();
    // Same borrow, transaction, release order as the per-id delete, but it removes all rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDieselFiles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDieselFiles.release(_stmt);
    }
  }

  @Override
  public DieselDbFileModel getDieselFilesForId(int issueSlipId) {
    // There is no ORDER BY or LIMIT. If several rows share the slip id, which one is found first
    // depends on SQLite.
    final String _sql = "select * from dieselIssueFiles where issueSlipId = ?";
    // One argument slot, filled with the slip id below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, issueSlipId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselDbFileModel _result;
      // Only the first row is mapped. For example, if ids 4 and 9 both carry slip 12, one of them
      // is returned and the other is ignored.
      if(_cursor.moveToFirst()) {
        _result = new DieselDbFileModel();
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        // No matching row gives null rather than an empty model, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> countPendingFiles() {
    // "not fileUploaded" counts rows whose flag is 0. With flags 1, 0, 0 the result is 2.
    final String _sql = "select count(*) from dieselIssueFiles where not fileUploaded";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time Room's invalidation tracker reports a change to
    // dieselIssueFiles while the LiveData is active. The false argument means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dieselIssueFiles"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // count(*) always yields a number, so the null branches only cover a cursor with no
            // row or a NULL value.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must stay bound for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is garbage collected, since every
        // refresh reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public int getPendingFilesCount() {
    // Same query as the LiveData version, but it runs once on the calling thread and returns
    // immediately.
    final String _sql = "select count(*) from dieselIssueFiles where not fileUploaded";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Gives 0 if the cursor holds no row, rather than the null the LiveData version uses.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DieselDbFileModel> getDieselFiles() {
    // Runs the same full-table query and mapping as getAll; the two return lists with equal
    // contents.
    final String _sql = "select * from dieselIssueFiles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // Pre-sized from the row count; an empty table yields an empty list, never null.
      final List<DieselDbFileModel> _result = new ArrayList<DieselDbFileModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DieselDbFileModel _item;
        _item = new DieselDbFileModel();
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _item.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFileUploaded);
        // Any nonzero stored flag reads as true.
        _tmpFileUploaded = _tmp != 0;
        _item.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _item.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        // A NULL versionCode comes back as a null String.
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DieselDbFileModel> getAll() {
    // Every row, in whatever order SQLite returns them, with no filter on the upload flag.
    final String _sql = "select * from dieselIssueFiles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // An empty table gives an empty list, not null.
      final List<DieselDbFileModel> _result = new ArrayList<DieselDbFileModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DieselDbFileModel _item;
        _item = new DieselDbFileModel();
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _item.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFileUploaded);
        // The flags are decoded the same way as in the other readers, so 0 means false and any
        // other value means true.
        _tmpFileUploaded = _tmp != 0;
        _item.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _item.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a column lookup throws, for
      // example when a column is missing from the table.
      _cursor.close();
      _statement.release();
    }
  }
}
