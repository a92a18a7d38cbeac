/*
 * Keeps attendance image records in attendanceImageTable, using the RoomDatabase handed to the
 * constructor. Each write runs in its own transaction. The transaction is marked successful only
 * after the statement returns, so an exception leaves it unmarked and endTransaction rolls it
 * back. Reads walk a cursor and rebuild AttendanceImageModel objects, turning the stored 0/1
 * columns back into booleans. The clear and path-update statements are compiled once, borrowed per
 * call and handed back in finally so later calls can reuse them.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.models.AttendanceImageModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceImageUploadDao_Impl implements AttendanceImageUploadDao {
  // Every method reads or writes through this database, and its begin/commit-mark/end calls frame
  // each write.
  private final RoomDatabase __db;

  // Writes one model per call; values are bound in the same order as the column list of its
  // INSERT.
  private final EntityInsertionAdapter<AttendanceImageModel> __insertionAdapterOfAttendanceImageModel;

  // Shared compiled statement: take it with acquire and return it with release, also when the
  // delete throws.
  private final SharedSQLiteStatement __preparedStmtOfClearAttendanceImageTable;

  // Same acquire/release rule as the clear statement, but it carries one bound id that each call
  // rebinds.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFilePathColumn;

  public AttendanceImageUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttendanceImageModel = new EntityInsertionAdapter<AttendanceImageModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a model that was never given an id goes in
        // with a NULL id. Any other id is stored as given, and if it clashes with an existing
        // row's key, OR REPLACE removes that row first.
        return "INSERT OR REPLACE INTO `attendanceImageTable` (`id`,`isCheckIn`,`recordId`,`empIdForAttendance`,`filePath`,`isSupervisor`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttendanceImageModel value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0; the reader maps any nonzero value back to true.
        _tmp = value.isCheckIn() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getRecordId());
        stmt.bindLong(4, value.getEmpIdForAttendance());
        // bindString is never given null: a missing path goes in as SQL NULL instead.
        if (value.getFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilePath());
        }
        final int _tmp_1;
        _tmp_1 = value.isSupervisor() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__preparedStmtOfClearAttendanceImageTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row but leaves the table itself in place.
        final String _query = "delete from attendanceImageTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilePathColumn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only filePath of the row with this id changes; an id that matches no row changes
        // nothing.
        final String _query = "UPDATE attendanceImageTable SET filePath = 'null' WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAttendanceImageObject(AttendanceImageModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert and the success mark share one transaction, so the row is committed only if the
      // insert returned normally.
      __insertionAdapterOfAttendanceImageModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAttendanceImageTable() {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction starts and returned only after it ends, in finally, so a
    // failed delete still frees it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAttendanceImageTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAttendanceImageTable.release(_stmt);
    }
  }

  @Override
  public void deleteFilePathColumn(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilePathColumn.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens; the statement runs with whatever was bound
    // last.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilePathColumn.release(_stmt);
    }
  }

  @Override
  public List<AttendanceImageModel> getAllODOfflineObjects() {
    final String _sql = "SELECT * FROM attendanceImageTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place rather than copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckIn");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfEmpIdForAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "empIdForAttendance");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsSupervisor = CursorUtil.getColumnIndexOrThrow(_cursor, "isSupervisor");
      // Capacity comes from the row count; an empty table gives an empty list, never null.
      final List<AttendanceImageModel> _result = new ArrayList<AttendanceImageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttendanceImageModel _item;
        _item = new AttendanceImageModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpIsCheckIn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheckIn);
        // Any nonzero stored value reads as true, for example 1 or 2.
        _tmpIsCheckIn = _tmp != 0;
        _item.setCheckIn(_tmpIsCheckIn);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final int _tmpEmpIdForAttendance;
        _tmpEmpIdForAttendance = _cursor.getInt(_cursorIndexOfEmpIdForAttendance);
        _item.setEmpIdForAttendance(_tmpEmpIdForAttendance);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final boolean _tmpIsSupervisor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupervisor);
        _tmpIsSupervisor = _tmp_1 != 0;
        _item.setSupervisor(_tmpIsSupervisor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRowCount() {
    // COUNT(id) skips rows whose id is NULL, so it equals the number of rows only when every id is
    // set.
    final String _sql = "SELECT COUNT(id) FROM attendanceImageTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row, so the else branch that gives 0 is a guard for a
      // cursor with no row.
      if (_cursor.moveToFirst()) {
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
}
