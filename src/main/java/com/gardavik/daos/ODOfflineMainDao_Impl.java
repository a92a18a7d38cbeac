/*
 * Stores and reads offline records in the SQLite table odMainOfflineTable through Room,
 * implementing ODOfflineMainDao. The constructor builds one insert-or-replace adapter, one
 * delete-by-key adapter and five reusable update/delete statements. Each write method acquires its
 * statement, binds arguments, runs it inside a transaction and then releases it. Each read method
 * maps cursor rows to ODOfflineMainModel objects, turning 1/0 integer columns into booleans.
 * getAllOfflineObjectObserver returns LiveData that reruns the same query whenever the table
 * changes.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.models.odOffline.ODOfflineMainModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ODOfflineMainDao_Impl implements ODOfflineMainDao {
  /**
   * Database every adapter and statement is bound to; all transactions and queries in this class
   * go through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole model row with INSERT OR REPLACE, so saving a model whose tableId already
   * exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<ODOfflineMainModel> __insertionAdapterOfODOfflineMainModel;

  /**
   * Deletes rows by tableId alone; the other fields of the passed model play no part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<ODOfflineMainModel> __deletionAdapterOfODOfflineMainModel;

  /**
   * Each SharedSQLiteStatement below holds one compiled statement reused across calls, so callers
   * must pair acquire with release, as the methods here do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearODOfflineTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateODId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCheckInObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCheckOutObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteODTrackingList;

  /**
   * Only defines the SQL and binding rules; nothing touches the database until a DAO method runs.
   */
  public ODOfflineMainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfODOfflineMainModel = new EntityInsertionAdapter<ODOfflineMainModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a tableId of 0 into NULL, so a new model left at 0 lets the table's
        // key rule pick the id, while a model with tableId 5 keeps 5 and, through REPLACE,
        // overwrites row 5.
        return "INSERT OR REPLACE INTO `odMainOfflineTable` (`tableId`,`odId`,`isAttendance`,`isCheckInSynced`,`isLocationTrackingSynced`,`isCheckOutSynced`,`odRequestModel`,`attendanceModelForCheckIn`,`attendanceModelForCheckOut`,`odTrackingModelList`,`totalDistance`,`isTripTampered`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODOfflineMainModel value) {
        stmt.bindLong(1, value.getTableId());
        stmt.bindLong(2, value.getOdId());
        final int _tmp;
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; the readers below turn
        // any non-zero value back into true.
        _tmp = value.isAttendance() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCheckInSynced() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLocationTrackingSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isCheckOutSynced() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // Null text fields are bound explicitly as SQL NULL rather than through bindString; the
        // same pattern repeats for each string column up to totalDistance.
        if (value.getOdRequestModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOdRequestModel());
        }
        if (value.getAttendanceModelForCheckIn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttendanceModelForCheckIn());
        }
        if (value.getAttendanceModelForCheckOut() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttendanceModelForCheckOut());
        }
        if (value.getOdTrackingModelList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOdTrackingModelList());
        }
        if (value.getTotalDistance() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalDistance());
        }
        final int _tmp_4;
        _tmp_4 = value.isTripTampered() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
      }
    };
    this.__deletionAdapterOfODOfflineMainModel = new EntityDeletionOrUpdateAdapter<ODOfflineMainModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so a model whose tableId matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `odMainOfflineTable` WHERE `tableId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODOfflineMainModel value) {
        stmt.bindLong(1, value.getTableId());
      }
    };
    this.__preparedStmtOfClearODOfflineTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in the table; there is no WHERE clause.
        final String _query = "delete from odMainOfflineTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateODId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites odId on every row that carries the old value, not just one row.
        final String _query = "UPDATE odMainOfflineTable SET odId = ? WHERE odId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCheckInObject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stores the four-letter text 'null' in the check-in column, not SQL NULL, so readers
        // later get the string "null" back from getString rather than a Java null.
        final String _query = "UPDATE odMainOfflineTable SET attendanceModelForCheckIn = 'null' WHERE tableId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCheckOutObject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the check-in statement: the column receives the text 'null', not SQL NULL.
        final String _query = "UPDATE odMainOfflineTable SET attendanceModelForCheckOut = 'null' WHERE tableId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteODTrackingList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern for the tracking list column: the text 'null' is written, not SQL NULL.
        final String _query = "UPDATE odMainOfflineTable SET odTrackingModelList = 'null' WHERE tableId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertODObject(final ODOfflineMainModel odOfflineMainModel) {
    // Rejects being called from inside a suspending transaction; this method blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Without setTransactionSuccessful below, endTransaction rolls back; so if insert throws,
      // the finally block ends the transaction and nothing is written.
      __insertionAdapterOfODOfflineMainModel.insert(odOfflineMainModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRow(final ODOfflineMainModel odOfflineMainModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, but that count is dropped, so the caller cannot
      // tell whether a row existed.
      __deletionAdapterOfODOfflineMainModel.handle(odOfflineMainModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearODOfflineTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts and is released only after
    // endTransaction, so it is never returned for reuse while still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearODOfflineTable.acquire();
    __db.beginTransaction();
    try {
      // An empty table is not an error; the statement simply affects zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearODOfflineTable.release(_stmt);
    }
  }

  @Override
  public void updateODId(final String tempODId, final String realODId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateODId.acquire();
    // Parameter order is reversed from the signature: realODId fills slot 1 (the SET value) and
    // tempODId fills slot 2 (the WHERE value). For example, updateODId("-3", "812") turns every
    // row with odId -3 into odId 812.
    if (realODId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, realODId);
    }
    // A null tempODId binds NULL into "odId = ?", which under SQL rules matches no row, so the
    // update then changes nothing.
    if (tempODId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, tempODId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateODId.release(_stmt);
    }
  }

  @Override
  public void deleteCheckInObject(final int tableId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckInObject.acquire();
    // The tableId is bound before the transaction begins; an id with no row makes the update
    // affect zero rows.
    _stmt.bindLong(1, tableId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCheckInObject.release(_stmt);
    }
  }

  @Override
  public void deleteCheckOutObject(final int tableId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckOutObject.acquire();
    // Same flow as deleteCheckInObject, acting on the check-out column.
    _stmt.bindLong(1, tableId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCheckOutObject.release(_stmt);
    }
  }

  @Override
  public void deleteODTrackingList(final int tableId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteODTrackingList.acquire();
    // Same flow again, clearing the tracking list column of the one row with this tableId.
    _stmt.bindLong(1, tableId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteODTrackingList.release(_stmt);
    }
  }

  @Override
  public List<ODOfflineMainModel> getAllODOfflineObjects() {
    final String _sql = "SELECT * FROM odMainOfflineTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for a plain cursor without copying it into memory, and null passes no
    // cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if
      // the table lacks any expected column.
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttendance");
      final int _cursorIndexOfIsCheckInSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckInSynced");
      final int _cursorIndexOfIsLocationTrackingSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationTrackingSynced");
      final int _cursorIndexOfIsCheckOutSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckOutSynced");
      final int _cursorIndexOfOdRequestModel = CursorUtil.getColumnIndexOrThrow(_cursor, "odRequestModel");
      final int _cursorIndexOfAttendanceModelForCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckIn");
      final int _cursorIndexOfAttendanceModelForCheckOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckOut");
      final int _cursorIndexOfOdTrackingModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "odTrackingModelList");
      final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
      final int _cursorIndexOfIsTripTampered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTripTampered");
      // The list is sized from the cursor's row count so adding items does not trigger regrowth.
      final List<ODOfflineMainModel> _result = new ArrayList<ODOfflineMainModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ODOfflineMainModel _item;
        _item = new ODOfflineMainModel();
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.setTableId(_tmpTableId);
        final long _tmpOdId;
        _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
        _item.setOdId(_tmpOdId);
        final boolean _tmpIsAttendance;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAttendance);
        // Any non-zero stored value reads as true, so 1 and, say, 2 both give true and only 0
        // gives false.
        _tmpIsAttendance = _tmp != 0;
        _item.setAttendance(_tmpIsAttendance);
        final boolean _tmpIsCheckInSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckInSynced);
        _tmpIsCheckInSynced = _tmp_1 != 0;
        _item.setCheckInSynced(_tmpIsCheckInSynced);
        final boolean _tmpIsLocationTrackingSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationTrackingSynced);
        _tmpIsLocationTrackingSynced = _tmp_2 != 0;
        _item.setLocationTrackingSynced(_tmpIsLocationTrackingSynced);
        final boolean _tmpIsCheckOutSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCheckOutSynced);
        _tmpIsCheckOutSynced = _tmp_3 != 0;
        _item.setCheckOutSynced(_tmpIsCheckOutSynced);
        final String _tmpOdRequestModel;
        // Text columns are copied as-is; a SQL NULL becomes a Java null, while the text 'null'
        // written by the clearing statements becomes the string "null".
        _tmpOdRequestModel = _cursor.getString(_cursorIndexOfOdRequestModel);
        _item.setOdRequestModel(_tmpOdRequestModel);
        final String _tmpAttendanceModelForCheckIn;
        _tmpAttendanceModelForCheckIn = _cursor.getString(_cursorIndexOfAttendanceModelForCheckIn);
        _item.setAttendanceModelForCheckIn(_tmpAttendanceModelForCheckIn);
        final String _tmpAttendanceModelForCheckOut;
        _tmpAttendanceModelForCheckOut = _cursor.getString(_cursorIndexOfAttendanceModelForCheckOut);
        _item.setAttendanceModelForCheckOut(_tmpAttendanceModelForCheckOut);
        final String _tmpOdTrackingModelList;
        _tmpOdTrackingModelList = _cursor.getString(_cursorIndexOfOdTrackingModelList);
        _item.setOdTrackingModelList(_tmpOdTrackingModelList);
        final String _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getString(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final boolean _tmpIsTripTampered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTripTampered);
        _tmpIsTripTampered = _tmp_4 != 0;
        _item.setTripTampered(_tmpIsTripTampered);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally means both are freed even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRowCount() {
    final String _sql = "SELECT COUNT(odId) FROM odMainOfflineTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query without GROUP BY always returns exactly one row, so on an empty table this
      // reads 0; the else branch also falls back to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ODOfflineMainModel getODOfflineObject(final int tableId) {
    final String _sql = "SELECT * FROM odMainOfflineTable WHERE tableId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The one placeholder is bound at index 1; RoomSQLiteQuery was acquired with room for exactly
    // one argument.
    _statement.bindLong(_argIndex, tableId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttendance");
      final int _cursorIndexOfIsCheckInSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckInSynced");
      final int _cursorIndexOfIsLocationTrackingSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationTrackingSynced");
      final int _cursorIndexOfIsCheckOutSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckOutSynced");
      final int _cursorIndexOfOdRequestModel = CursorUtil.getColumnIndexOrThrow(_cursor, "odRequestModel");
      final int _cursorIndexOfAttendanceModelForCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckIn");
      final int _cursorIndexOfAttendanceModelForCheckOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckOut");
      final int _cursorIndexOfOdTrackingModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "odTrackingModelList");
      final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
      final int _cursorIndexOfIsTripTampered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTripTampered");
      final ODOfflineMainModel _result;
      // Only the first row is read; tableId is the lookup key, so at most one row is expected.
      if(_cursor.moveToFirst()) {
        _result = new ODOfflineMainModel();
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _result.setTableId(_tmpTableId);
        final long _tmpOdId;
        _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
        _result.setOdId(_tmpOdId);
        final boolean _tmpIsAttendance;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAttendance);
        _tmpIsAttendance = _tmp != 0;
        _result.setAttendance(_tmpIsAttendance);
        final boolean _tmpIsCheckInSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckInSynced);
        _tmpIsCheckInSynced = _tmp_1 != 0;
        _result.setCheckInSynced(_tmpIsCheckInSynced);
        final boolean _tmpIsLocationTrackingSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationTrackingSynced);
        _tmpIsLocationTrackingSynced = _tmp_2 != 0;
        _result.setLocationTrackingSynced(_tmpIsLocationTrackingSynced);
        final boolean _tmpIsCheckOutSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCheckOutSynced);
        _tmpIsCheckOutSynced = _tmp_3 != 0;
        _result.setCheckOutSynced(_tmpIsCheckOutSynced);
        final String _tmpOdRequestModel;
        _tmpOdRequestModel = _cursor.getString(_cursorIndexOfOdRequestModel);
        _result.setOdRequestModel(_tmpOdRequestModel);
        final String _tmpAttendanceModelForCheckIn;
        _tmpAttendanceModelForCheckIn = _cursor.getString(_cursorIndexOfAttendanceModelForCheckIn);
        _result.setAttendanceModelForCheckIn(_tmpAttendanceModelForCheckIn);
        final String _tmpAttendanceModelForCheckOut;
        _tmpAttendanceModelForCheckOut = _cursor.getString(_cursorIndexOfAttendanceModelForCheckOut);
        _result.setAttendanceModelForCheckOut(_tmpAttendanceModelForCheckOut);
        final String _tmpOdTrackingModelList;
        _tmpOdTrackingModelList = _cursor.getString(_cursorIndexOfOdTrackingModelList);
        _result.setOdTrackingModelList(_tmpOdTrackingModelList);
        final String _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getString(_cursorIndexOfTotalDistance);
        _result.setTotalDistance(_tmpTotalDistance);
        final boolean _tmpIsTripTampered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTripTampered);
        _tmpIsTripTampered = _tmp_4 != 0;
        _result.setTripTampered(_tmpIsTripTampered);
      } else {
        // Callers must handle null, which is returned when the id is not in the table.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLastRowTableId() {
    // The subquery finds MAX(tableId) and the outer query fetches that row; on an empty table MAX
    // yields NULL, no row matches and the cursor stays empty.
    final String _sql = "SELECT * FROM odMainOfflineTable WHERE tableId =(SELECT MAX(tableId) FROM odMainOfflineTable)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Reads only the first column of the SELECT * result, whatever that column is in the
        // table's layout; the rest of the row is ignored.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ODOfflineMainModel>> getAllOfflineObjectObserver() {
    final String _sql = "SELECT * FROM odMainOfflineTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name list tells the invalidation tracker which writes should trigger a rerun;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"odMainOfflineTable"}, false, new Callable<List<ODOfflineMainModel>>() {
      @Override
      public List<ODOfflineMainModel> call() throws Exception {
        // The callable reuses the same acquired statement on every rerun, so each run opens and
        // closes its own cursor but keeps the statement alive.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
          final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
          final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttendance");
          final int _cursorIndexOfIsCheckInSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckInSynced");
          final int _cursorIndexOfIsLocationTrackingSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationTrackingSynced");
          final int _cursorIndexOfIsCheckOutSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckOutSynced");
          final int _cursorIndexOfOdRequestModel = CursorUtil.getColumnIndexOrThrow(_cursor, "odRequestModel");
          final int _cursorIndexOfAttendanceModelForCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckIn");
          final int _cursorIndexOfAttendanceModelForCheckOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckOut");
          final int _cursorIndexOfOdTrackingModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "odTrackingModelList");
          final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
          final int _cursorIndexOfIsTripTampered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTripTampered");
          // Mapping matches getAllODOfflineObjects field for field; a change to one mapping should
          // be made in both.
          final List<ODOfflineMainModel> _result = new ArrayList<ODOfflineMainModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ODOfflineMainModel _item;
            _item = new ODOfflineMainModel();
            final int _tmpTableId;
            _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
            _item.setTableId(_tmpTableId);
            final long _tmpOdId;
            _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
            _item.setOdId(_tmpOdId);
            final boolean _tmpIsAttendance;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAttendance);
            _tmpIsAttendance = _tmp != 0;
            _item.setAttendance(_tmpIsAttendance);
            final boolean _tmpIsCheckInSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckInSynced);
            _tmpIsCheckInSynced = _tmp_1 != 0;
            _item.setCheckInSynced(_tmpIsCheckInSynced);
            final boolean _tmpIsLocationTrackingSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationTrackingSynced);
            _tmpIsLocationTrackingSynced = _tmp_2 != 0;
            _item.setLocationTrackingSynced(_tmpIsLocationTrackingSynced);
            final boolean _tmpIsCheckOutSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsCheckOutSynced);
            _tmpIsCheckOutSynced = _tmp_3 != 0;
            _item.setCheckOutSynced(_tmpIsCheckOutSynced);
            final String _tmpOdRequestModel;
            _tmpOdRequestModel = _cursor.getString(_cursorIndexOfOdRequestModel);
            _item.setOdRequestModel(_tmpOdRequestModel);
            final String _tmpAttendanceModelForCheckIn;
            _tmpAttendanceModelForCheckIn = _cursor.getString(_cursorIndexOfAttendanceModelForCheckIn);
            _item.setAttendanceModelForCheckIn(_tmpAttendanceModelForCheckIn);
            final String _tmpAttendanceModelForCheckOut;
            _tmpAttendanceModelForCheckOut = _cursor.getString(_cursorIndexOfAttendanceModelForCheckOut);
            _item.setAttendanceModelForCheckOut(_tmpAttendanceModelForCheckOut);
            final String _tmpOdTrackingModelList;
            _tmpOdTrackingModelList = _cursor.getString(_cursorIndexOfOdTrackingModelList);
            _item.setOdTrackingModelList(_tmpOdTrackingModelList);
            final String _tmpTotalDistance;
            _tmpTotalDistance = _cursor.getString(_cursorIndexOfTotalDistance);
            _item.setTotalDistance(_tmpTotalDistance);
            final boolean _tmpIsTripTampered;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsTripTampered);
            _tmpIsTripTampered = _tmp_4 != 0;
            _item.setTripTampered(_tmpIsTripTampered);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must outlive this run because later
          // invalidations call this method again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
