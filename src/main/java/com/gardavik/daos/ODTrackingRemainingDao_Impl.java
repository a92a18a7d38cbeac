/*
 * Stores ODTrackingRemainingModel rows in ODTrackingRemainingTable through Room, where each row
 * holds an id, an odId and a trackingObjects string. The constructor builds the SQL objects that
 * the write methods share: one insert adapter, one delete-by-id adapter and three reusable
 * statements, all against the given database. Each write method runs its statement in its own
 * transaction, which commits only if no exception escapes. Rows can be removed by id, by odId or
 * all at once, and the whole table is read back as a new list.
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

import com.gardavik.models.ODTrackingRemainingModel;

import java.util.ArrayList;
import java.util.List;

public final class ODTrackingRemainingDao_Impl implements ODTrackingRemainingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ODTrackingRemainingModel> __insertionAdapterOfODTrackingRemainingModel;

  private final EntityDeletionOrUpdateAdapter<ODTrackingRemainingModel> __deletionAdapterOfODTrackingRemainingModel;

  private final SharedSQLiteStatement __preparedStmtOfClearODTrackingRemainingTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackingObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRowForMatchingId;

  public ODTrackingRemainingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfODTrackingRemainingModel = new EntityInsertionAdapter<ODTrackingRemainingModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 reaches the table as NULL through nullif, so a model that still has id 0 is
        // inserted without an explicit id. With INSERT OR REPLACE, a row whose unique key already
        // exists is overwritten instead of raising an error.
        return "INSERT OR REPLACE INTO `ODTrackingRemainingTable` (`id`,`odId`,`trackingObjects`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODTrackingRemainingModel value) {
        // Parameters follow the column list: id, then odId, then trackingObjects. A null string
        // goes through bindNull instead of bindString.
        stmt.bindLong(1, value.getId());
        if (value.getOdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOdId());
        }
        if (value.getTrackingObjects() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrackingObjects());
        }
      }
    };
    this.__deletionAdapterOfODTrackingRemainingModel = new EntityDeletionOrUpdateAdapter<ODTrackingRemainingModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the model passed to deleteRow play no
        // part in choosing the row.
        return "DELETE FROM `ODTrackingRemainingTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODTrackingRemainingModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearODTrackingRemainingTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from odtrackingremainingtable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrackingObject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE odtrackingremainingtable SET trackingObjects = ? WHERE odId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRowForMatchingId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM odtrackingremainingtable WHERE odId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertODTrackingRemainingObjects(ODTrackingRemainingModel model) {
    // After the suspending-transaction check, the insert runs in its own transaction. If insert
    // throws, setTransactionSuccessful is never reached and endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfODTrackingRemainingModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRow(ODTrackingRemainingModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model's id and runs the delete. If no row has that id, nothing is deleted
      // and no error is raised.
      __deletionAdapterOfODTrackingRemainingModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearODTrackingRemainingTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction. It is therefore returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearODTrackingRemainingTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearODTrackingRemainingTable.release(_stmt);
    }
  }

  @Override
  public void updateTrackingObject(String odId, String trackingObject) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackingObject.acquire();
    int _argIndex = 1;
    // The new trackingObject binds to placeholder 1 because SET comes before WHERE in the query
    // text.
    if (trackingObject == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackingObject);
    }
    _argIndex = 2;
    // A null odId binds NULL, and odId = NULL is never true in SQL, so no row changes. A non-null
    // odId updates every row with that odId, not just one.
    if (odId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, odId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrackingObject.release(_stmt);
    }
  }

  @Override
  public void deleteRowForMatchingId(String odId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRowForMatchingId.acquire();
    int _argIndex = 1;
    // As in updateTrackingObject, a null odId matches no row. A non-null odId removes every row
    // that carries it.
    if (odId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, odId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRowForMatchingId.release(_stmt);
    }
  }

  @Override
  public List<ODTrackingRemainingModel> getAllODTrackingRemainingTableList() {
    final String _sql = "SELECT * FROM odtrackingremainingtable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled statement are both released in finally, even if a column lookup
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the loop does not rely on the column order
      // of SELECT *. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfTrackingObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingObjects");
      // The list is sized to the row count, so an empty table yields an empty list, not null.
      final List<ODTrackingRemainingModel> _result = new ArrayList<ODTrackingRemainingModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ODTrackingRemainingModel _item;
        _item = new ODTrackingRemainingModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOdId;
        // Checking isNull first keeps an SQL NULL as a Java null on the model.
        if (_cursor.isNull(_cursorIndexOfOdId)) {
          _tmpOdId = null;
        } else {
          _tmpOdId = _cursor.getString(_cursorIndexOfOdId);
        }
        _item.setOdId(_tmpOdId);
        final String _tmpTrackingObjects;
        if (_cursor.isNull(_cursorIndexOfTrackingObjects)) {
          _tmpTrackingObjects = null;
        } else {
          _tmpTrackingObjects = _cursor.getString(_cursorIndexOfTrackingObjects);
        }
        _item.setTrackingObjects(_tmpTrackingObjects);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
