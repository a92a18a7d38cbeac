/*
 * Maps State objects to and from the id, stateId, stateName and stateColor columns of the state
 * table, against the given Room database. The constructor prepares insert, delete and update
 * adapters plus a shared clear-table statement. Each write method wraps its work in a transaction
 * that commits only when no exception escapes. Reads come in three forms: a one-off list, a
 * LiveData list that queries again whenever the state table changes, and a single row found by
 * partial name. Each read fills State objects column by column and turns SQL NULL strings into
 * Java nulls.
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

import com.gardavik.entities.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StateDao_Impl implements StateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<State> __insertionAdapterOfState;

  private final EntityDeletionOrUpdateAdapter<State> __deletionAdapterOfState;

  private final EntityDeletionOrUpdateAdapter<State> __updateAdapterOfState;

  private final SharedSQLiteStatement __preparedStmtOfClearStates;

  public StateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfState = new EntityInsertionAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a key conflict throw, and that rolls back the transaction in
        // addState. An id of 0 reaches the table as NULL through nullif.
        return "INSERT OR ABORT INTO `state` (`id`,`stateId`,`stateName`,`stateColor`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
        // stateId is always bound as a number. The two string columns fall back to bindNull when
        // they are absent.
        stmt.bindLong(2, value.getStateId());
        if (value.getStateName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStateName());
        }
        if (value.getStateColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStateColor());
        }
      }
    };
    this.__deletionAdapterOfState = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `state` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfState = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // The update finds its row by the model's own id and rewrites every column. If no row has
        // that id, nothing changes. A constraint clash aborts the statement and throws.
        return "UPDATE OR ABORT `state` SET `id` = ?,`stateId` = ?,`stateName` = ?,`stateColor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStateId());
        if (value.getStateName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStateName());
        }
        if (value.getStateColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStateColor());
        }
        // Placeholder 5 is the WHERE id, bound to the same value as placeholder 1.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfClearStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from state";
        return _query;
      }
    };
  }

  @Override
  public void addState(State state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteState(State state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id of the passed State decides which row is deleted. An unknown id deletes
      // nothing.
      __deletionAdapterOfState.handle(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateState(State state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfState.handle(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearStates() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the pooled statement returns even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStates.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearStates.release(_stmt);
    }
  }

  @Override
  public LiveData<List<State>> getStatesMutable() {
    final String _sql = "select * from state";
    // This statement is acquired once and reused by every later run of the callable. That is why
    // it is released in finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers receive a new list each time the state table is invalidated. The false argument
    // means each query runs without a wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"state"}, false, new Callable<List<State>>() {
      @Override
      public List<State> call() throws Exception {
        // This runs on every refresh of the LiveData. Only the cursor is closed here, because the
        // statement must stay open for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stateColor");
          final List<State> _result = new ArrayList<State>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final State _item;
            _item = new State();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpStateId;
            _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
            _item.setStateId(_tmpStateId);
            final String _tmpStateName;
            if (_cursor.isNull(_cursorIndexOfStateName)) {
              _tmpStateName = null;
            } else {
              _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
            }
            _item.setStateName(_tmpStateName);
            final String _tmpStateColor;
            if (_cursor.isNull(_cursorIndexOfStateColor)) {
              _tmpStateColor = null;
            } else {
              _tmpStateColor = _cursor.getString(_cursorIndexOfStateColor);
            }
            _item.setStateColor(_tmpStateColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is freed only when the callable itself is garbage collected, at
        // which point no further query can happen.
        _statement.release();
      }
    });
  }

  @Override
  public List<State> getStatesImmutable() {
    final String _sql = "select * from state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a blocking read of one snapshot. Unlike getStatesMutable, it does not update when
    // the table changes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stateColor");
      // The list is sized to the row count, so an empty table gives an empty list.
      final List<State> _result = new ArrayList<State>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final State _item;
        _item = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpStateId;
        _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
        _item.setStateId(_tmpStateId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _item.setStateName(_tmpStateName);
        final String _tmpStateColor;
        if (_cursor.isNull(_cursorIndexOfStateColor)) {
          _tmpStateColor = null;
        } else {
          _tmpStateColor = _cursor.getString(_cursorIndexOfStateColor);
        }
        _item.setStateColor(_tmpStateColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public State getStateForName(String name) {
    // This matches any stateName that contains name. For example, "ala" matches "Kerala" and
    // "Alabama", because SQLite LIKE ignores ASCII case by default. Any % or _ inside name also
    // acts as a wildcard.
    final String _sql = "select * from state where stateName like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name makes the whole pattern NULL, so LIKE matches no row and the method returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stateColor");
      final State _result;
      // Only the first matching row is used. When several names contain the text, which row is
      // returned depends on a row order the query does not fix. No match gives null.
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpStateId;
        _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
        _result.setStateId(_tmpStateId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _result.setStateName(_tmpStateName);
        final String _tmpStateColor;
        if (_cursor.isNull(_cursorIndexOfStateColor)) {
          _tmpStateColor = null;
        } else {
          _tmpStateColor = _cursor.getString(_cursorIndexOfStateColor);
        }
        _result.setStateColor(_tmpStateColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
