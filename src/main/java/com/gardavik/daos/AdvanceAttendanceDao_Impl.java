/*
 * Implements the attendance DAO on a Room database by binding arguments to fixed SQL and copying
 * cursor columns into AdvanceAttendance objects. The three write paths reuse statements built once
 * in the constructor. Inserts go through an insertion adapter, while the update and the clear-all
 * go through shared statements that are acquired, executed inside a transaction and then released.
 * Reads acquire a pooled RoomSQLiteQuery on each call, run it through DBUtil.query, and close the
 * cursor and release the query in finally. Every method first asserts that it is not inside a
 * suspending transaction.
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

import com.gardavik.entities.AdvanceAttendance;

import java.util.ArrayList;
import java.util.List;

public final class AdvanceAttendanceDao_Impl implements AdvanceAttendanceDao {
  /**
   * The database that every statement and query runs against; it also owns the transactions begun
   * here.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; its SQL and bind order define how an entity maps onto
   * the ten columns.
   */
  private final EntityInsertionAdapter<AdvanceAttendance> __insertionAdapterOfAdvanceAttendance;

  /**
   * Shared statements reuse a compiled statement between calls, so each acquire must be matched by
   * a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAttendance;

  private final SharedSQLiteStatement __preparedStmtOfClearAllAttendance;

  public AdvanceAttendanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvanceAttendance = new EntityInsertionAdapter<AdvanceAttendance>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database chooses the key for such an
        // entity. A non-zero id that already exists makes OR REPLACE delete the old row and insert
        // this one.
        return "INSERT OR REPLACE INTO `AdvanceAttendance` (`id`,`employeeName`,`employeeCode`,`employeeId`,`latitude`,`longitude`,`createdOn`,`ipAddress`,`checkInCheckOutType`,`uploadedToServer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvanceAttendance value) {
        stmt.bindLong(1, value.getId());
        if (value.getEmployeeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmployeeName());
        }
        if (value.getEmployeeCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmployeeCode());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmployeeId());
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        if (value.getCreatedOn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedOn());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIpAddress());
        }
        stmt.bindLong(9, value.getCheckInCheckOutType());
        stmt.bindLong(10, value.getUploadedToServer());
      }
    };
    // Built once and reused by every updateAttendance call.
    this.__preparedStmtOfUpdateAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // updateAttendance binds the four placeholders in this order: upload flag, check-in/out
        // type, employee id and row id.
        final String _query = "UPDATE AdvanceAttendance SET uploadedToServer=?, checkInCheckOutType=?, employeeId=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from AdvanceAttendance";
        return _query;
      }
    };
  }

  @Override
  public long insertAttendance(AdvanceAttendance attendance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAdvanceAttendance.insertAndReturnId(attendance);
      // Success must be marked before endTransaction; without it the insert would be rolled back
      // even though no exception occurred.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttendance(int uploadedToServer, int checkinType, String empId, long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttendance.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uploadedToServer);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, checkinType);
    _argIndex = 3;
    // A null empId is stored as NULL, which clears the column rather than leaving it unchanged.
    if (empId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release is in finally, so the shared statement is handed back even when the update
      // throws.
      __preparedStmtOfUpdateAttendance.release(_stmt);
    }
  }

  @Override
  public void clearAllAttendance() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllAttendance.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllAttendance.release(_stmt);
    }
  }

  @Override
  public List<AdvanceAttendance> getAllAttendance() {
    final String _sql = "SELECT * FROM AdvanceAttendance";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop, and throw if a column is missing, so a
      // renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfEmployeeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeCode");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfCheckInCheckOutType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCheckOutType");
      final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedToServer");
      // getCount() sizes the list up front, so it does not grow again while rows are added.
      final List<AdvanceAttendance> _result = new ArrayList<AdvanceAttendance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvanceAttendance _item;
        _item = new AdvanceAttendance();
        final long _tmpId;
        // Each column is read with the getter that matches its Java type; a NULL text column comes
        // back as null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEmployeeName;
        _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployeeName(_tmpEmployeeName);
        final String _tmpEmployeeCode;
        _tmpEmployeeCode = _cursor.getString(_cursorIndexOfEmployeeCode);
        _item.setEmployeeCode(_tmpEmployeeCode);
        final String _tmpEmployeeId;
        _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        _item.setEmployeeId(_tmpEmployeeId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _item.setIpAddress(_tmpIpAddress);
        final int _tmpCheckInCheckOutType;
        _tmpCheckInCheckOutType = _cursor.getInt(_cursorIndexOfCheckInCheckOutType);
        _item.setCheckInCheckOutType(_tmpCheckInCheckOutType);
        final int _tmpUploadedToServer;
        _tmpUploadedToServer = _cursor.getInt(_cursorIndexOfUploadedToServer);
        _item.setUploadedToServer(_tmpUploadedToServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both, even if a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdvanceAttendance getLastAttendance(String empCode) {
    final String _sql = "SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE employeeCode=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (empCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, empCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfEmployeeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeCode");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfCheckInCheckOutType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCheckOutType");
      final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedToServer");
      final AdvanceAttendance _result;
      // moveToFirst is false when the subquery matched nothing, and that is the only way to get a
      // null result.
      if (_cursor.moveToFirst()) {
        _result = new AdvanceAttendance();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEmployeeName;
        _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
        _result.setEmployeeName(_tmpEmployeeName);
        final String _tmpEmployeeCode;
        _tmpEmployeeCode = _cursor.getString(_cursorIndexOfEmployeeCode);
        _result.setEmployeeCode(_tmpEmployeeCode);
        final String _tmpEmployeeId;
        _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        _result.setEmployeeId(_tmpEmployeeId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _result.setIpAddress(_tmpIpAddress);
        final int _tmpCheckInCheckOutType;
        _tmpCheckInCheckOutType = _cursor.getInt(_cursorIndexOfCheckInCheckOutType);
        _result.setCheckInCheckOutType(_tmpCheckInCheckOutType);
        final int _tmpUploadedToServer;
        _tmpUploadedToServer = _cursor.getInt(_cursorIndexOfUploadedToServer);
        _result.setUploadedToServer(_tmpUploadedToServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdvanceAttendance getLastOfflineAttendance() {
    final String _sql = "SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE uploadedToServer =0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfEmployeeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeCode");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfCheckInCheckOutType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCheckOutType");
      final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedToServer");
      final AdvanceAttendance _result;
      // A row inserted with uploadedToServer 0 appears here until updateAttendance sets a non-zero
      // flag for its id.
      if (_cursor.moveToFirst()) {
        _result = new AdvanceAttendance();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEmployeeName;
        _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
        _result.setEmployeeName(_tmpEmployeeName);
        final String _tmpEmployeeCode;
        _tmpEmployeeCode = _cursor.getString(_cursorIndexOfEmployeeCode);
        _result.setEmployeeCode(_tmpEmployeeCode);
        final String _tmpEmployeeId;
        _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        _result.setEmployeeId(_tmpEmployeeId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _result.setIpAddress(_tmpIpAddress);
        final int _tmpCheckInCheckOutType;
        _tmpCheckInCheckOutType = _cursor.getInt(_cursorIndexOfCheckInCheckOutType);
        _result.setCheckInCheckOutType(_tmpCheckInCheckOutType);
        final int _tmpUploadedToServer;
        _tmpUploadedToServer = _cursor.getInt(_cursorIndexOfUploadedToServer);
        _result.setUploadedToServer(_tmpUploadedToServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup matches the other reads, so the pooled query is returned on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
