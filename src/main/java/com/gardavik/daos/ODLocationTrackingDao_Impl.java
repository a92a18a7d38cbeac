/*
 * Records OD location tracking points in the ODLocationTrackingEntity table through Room, and
 * reads or prunes them. Inserts are upserts that return the row id. Reads return the whole table
 * or its row count as blocking calls. Deletions either clear the table or remove a chosen set of
 * ids. createdOn, the coordinates, distance and accuracy are held as text, and isOnline is held as
 * 1 or 0.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.ODLocationTracking;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ODLocationTrackingDao_Impl implements ODLocationTrackingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ODLocationTracking> __insertionAdapterOfODLocationTracking;

  private final SharedSQLiteStatement __preparedStmtOfClearODLocationTrackingList;

  public ODLocationTrackingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfODLocationTracking = new EntityInsertionAdapter<ODLocationTracking>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL through nullif, so when id is an integer primary key, a new
        // point gets a key chosen by the database; an existing id is replaced.
        return "INSERT OR REPLACE INTO `ODLocationTrackingEntity` (`id`,`odId`,`createdOn`,`latitude`,`longitude`,`distance`,`accuracy`,`isOnline`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODLocationTracking value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOdId());
        if (value.getCreatedOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedOn());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistance());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAccuracy());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; getAllODLocationTrackingArrayList reads any nonzero
        // value back as true.
        _tmp = value.isOnline() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfClearODLocationTrackingList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ODLocationTrackingEntity";
        return _query;
      }
    };
  }

  @Override
  public long insertODLocationTrackingModel(final ODLocationTracking odLocationTracking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the written row. For a point inserted with id 0,
      // that is the newly assigned key, for example 42, which the caller can keep and later pass
      // to deleteListOfRows.
      long _result = __insertionAdapterOfODLocationTracking.insertAndReturnId(odLocationTracking);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearODLocationTrackingList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearODLocationTrackingList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearODLocationTrackingList.release(_stmt);
    }
  }

  /**
   * Loads every row into memory at once; an empty table gives an empty list.
   */
  @Override
  public List<ODLocationTracking> getAllODLocationTrackingArrayList() {
    final String _sql = "SELECT * FROM ODLocationTrackingEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<ODLocationTracking> _result = new ArrayList<ODLocationTracking>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ODLocationTracking _item;
        _item = new ODLocationTracking();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpOdId;
        // odId is read as a long, while id is read as an int.
        _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
        _item.setOdId(_tmpOdId);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmpAccuracy;
        _tmpAccuracy = _cursor.getString(_cursorIndexOfAccuracy);
        _item.setAccuracy(_tmpAccuracy);
        final boolean _tmpIsOnline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
        // Any nonzero stored value counts as online, which matches the 1 or 0 written by the
        // insert binder.
        _tmpIsOnline = _tmp != 0;
        _item.setOnline(_tmpIsOnline);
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
    // COUNT(id) skips rows whose id is NULL and still returns one row for an empty table, holding
    // 0.
    final String _sql = "SELECT COUNT(id) FROM ODLocationTrackingEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst fails only when the cursor has no row; the fallback of 0 then matches an empty
      // table.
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
  public void deleteListOfRows(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the placeholder count follows the list size: three ids
    // give "id in (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from ODLocationTrackingEntity WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call rather than shared, since its text changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null entry is bound as NULL, which matches no row, because id = NULL is never true in
      // SQL.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction and only the execution runs inside it, so a failed
    // delete removes none of the listed rows.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
