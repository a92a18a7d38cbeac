/*
 * Keeps location tracking points in SQLite through Room. The constructor builds an insert adapter,
 * an id-based delete adapter and a table-wide delete statement once, and each write runs inside
 * its own transaction that commits only after setTransactionSuccessful. The reads take no
 * arguments and block the calling thread. They share __entityCursorConverter to turn a cursor row
 * into a TotalDistanceTrackingModel, and each one closes its cursor and releases its pooled query
 * in finally.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.models.odOffline.TotalDistanceTrackingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the totalDistanceTrackingTable table, where the OD distance tracking points are
 * kept. Each write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public final class ODLocationTrackingNewDao_Impl implements ODLocationTrackingNewDao {
  /**
   * Database shared by all the statements and transactions below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TotalDistanceTrackingModel> __insertionAdapterOfTotalDistanceTrackingModel;

  /**
   * Deletes by id alone; the other fields of the passed model play no part.
   */
  private final EntityDeletionOrUpdateAdapter<TotalDistanceTrackingModel> __deletionAdapterOfTotalDistanceTrackingModel;

  /**
   * Reusable statement for emptying the table; clearTrackingTable pairs acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTrackingTable;

  public ODLocationTrackingNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalDistanceTrackingModel = new EntityInsertionAdapter<TotalDistanceTrackingModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so a fresh rowid is assigned; a nonzero id replaces that row.
        return "INSERT OR REPLACE INTO `totalDistanceTrackingTable` (`id`,`odId`,`createdOn`,`latitude`,`longitude`,`distance`,`accuracy`,`totalDistance`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalDistanceTrackingModel value) {
        // Positions follow the insert's column list, so add or move a column in both places
        // together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOdId());
        // bindString does not take null, so each null text field binds NULL.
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
        // totalDistance is bound as a real number, while the coordinate and distance fields above
        // stay text.
        stmt.bindDouble(8, value.getTotalDistance());
        final int _tmp;
        // The boolean status is stored as 1 or 0, and __entityCursorConverter maps any nonzero
        // value back to true.
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfTotalDistanceTrackingModel = new EntityDeletionOrUpdateAdapter<TotalDistanceTrackingModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `totalDistanceTrackingTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalDistanceTrackingModel value) {
        // Only the id is bound, so a model whose id matches no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearTrackingTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM totalDistanceTrackingTable";
        return _query;
      }
    };
  }

  @Override
  public void deleteRow(final TotalDistanceTrackingModel odTrackingModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's count of deleted rows is discarded.
      __deletionAdapterOfTotalDistanceTrackingModel.handle(odTrackingModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTrackingObject(final TotalDistanceTrackingModel odTrackingModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserting a model with id 0 twice adds two rows, because each insert gets a fresh rowid.
      __insertionAdapterOfTotalDistanceTrackingModel.insert(odTrackingModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTrackingTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTrackingTable.acquire();
    __db.beginTransaction();
    try {
      // Deletes every point, whatever its odId or status.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTrackingTable.release(_stmt);
    }
  }

  @Override
  public List<TotalDistanceTrackingModel> getAllTrackingObjects() {
    final String _sql = "SELECT * FROM totalDistanceTrackingTable";
    // The query has no arguments to bind, so it is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The select has no ORDER BY, so the row order is not fixed; an empty table gives an empty
      // list.
      final List<TotalDistanceTrackingModel> _result = new ArrayList<TotalDistanceTrackingModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The newest point by id; givenId is not part of the query. Null on an empty table.
   */
  @Override
  public TotalDistanceTrackingModel getLatestTrackingObject(final int givenId) {
    // With ids 4, 9 and 12 stored, this returns the row with id 12.
    final String _sql = "SELECT * FROM totalDistanceTrackingTable ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TotalDistanceTrackingModel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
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
  public int getRowCount() {
    // COUNT(*) always yields one row, so the 0 branch below only guards a cursor with no row.
    final String _sql = "SELECT COUNT(*) FROM totalDistanceTrackingTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Builds one model from the cursor's current row. Column indexes are looked up by name on every
   * call, and a missing column throws.
   */
  private TotalDistanceTrackingModel __entityCursorConverter(Cursor cursor) {
    final TotalDistanceTrackingModel _entity;
    _entity = new TotalDistanceTrackingModel();
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(cursor, "odId");
    final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(cursor, "createdOn");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
    final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "accuracy");
    final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(cursor, "totalDistance");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    _entity.setId(cursor.getInt(_cursorIndexOfId));
    _entity.setOdId(cursor.getLong(_cursorIndexOfOdId));
    _entity.setCreatedOn(cursor.getString(_cursorIndexOfCreatedOn));
    _entity.setLatitude(cursor.getString(_cursorIndexOfLatitude));
    _entity.setLongitude(cursor.getString(_cursorIndexOfLongitude));
    _entity.setDistance(cursor.getString(_cursorIndexOfDistance));
    _entity.setAccuracy(cursor.getString(_cursorIndexOfAccuracy));
    _entity.setTotalDistance(cursor.getFloat(_cursorIndexOfTotalDistance));
    _entity.setStatus(cursor.getInt(_cursorIndexOfStatus) != 0);
    return _entity;
  }
}
