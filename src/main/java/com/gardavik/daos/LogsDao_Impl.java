/*
 * Implements LogsDao by binding Log fields into insert, update and delete statements and
 * rebuilding Log objects from cursor rows. Each write runs in its own transaction, which commits
 * only if the statement finishes without an exception. Reads build each Log through its
 * three-argument constructor and then set logId with its setter. getLogsMutable hands out LiveData
 * that re-queries the logs table after each write to it.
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

import com.gardavik.entities.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LogsDao_Impl implements LogsDao {
  /**
   * Source of every statement, transaction and invalidation tracker used here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Log> __insertionAdapterOfLog;

  private final EntityDeletionOrUpdateAdapter<Log> __deletionAdapterOfLog;

  private final EntityDeletionOrUpdateAdapter<Log> __updateAdapterOfLog;

  /**
   * One compiled delete-all statement, shared across clearLogs calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLogs;

  public LogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLog = new EntityInsertionAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in logId when the Log's logId is 0. For example, logId 0 binds
        // NULL, while logId 12 binds 12 and aborts if a row with 12 already exists.
        return "INSERT OR ABORT INTO `logs` (`logId`,`className`,`type`,`log`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        // Binding order is 1 logId, 2 className, 3 type, 4 log, the same as the column list.
        stmt.bindLong(1, value.getLogId());
        if (value.getClassName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassName());
        }
        stmt.bindLong(3, value.getType());
        if (value.getLog() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLog());
        }
      }
    };
    this.__deletionAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        // Only logId locates the row, so the other fields of the passed Log do not affect the
        // delete. A logId that matches no row deletes nothing.
        return "DELETE FROM `logs` WHERE `logId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        stmt.bindLong(1, value.getLogId());
      }
    };
    this.__updateAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 5 both get the Log's logId, so the row keeps its key while the other
        // three columns are overwritten. OR ABORT makes a constraint failure throw.
        return "UPDATE OR ABORT `logs` SET `logId` = ?,`className` = ?,`type` = ?,`log` = ? WHERE `logId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        stmt.bindLong(1, value.getLogId());
        if (value.getClassName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassName());
        }
        stmt.bindLong(3, value.getType());
        if (value.getLog() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLog());
        }
        // The WHERE key is taken from the same Log, so an update whose logId matches no row
        // changes nothing.
        stmt.bindLong(5, value.getLogId());
      }
    };
    this.__preparedStmtOfClearLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from logs";
        return _query;
      }
    };
  }

  @Override
  public void addLogs(final Log log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On an abort conflict the insert throws, so setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      __insertionAdapterOfLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLogs(final Log log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this one entity inside the transaction.
      __deletionAdapterOfLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLogs(final Log log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this one entity. A conflict throws and rolls the transaction back.
      __updateAdapterOfLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLogs() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken per call and returned in finally, so a failed delete does not
    // keep it out of reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLogs.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Log>> getLogsMutable() {
    final String _sql = "select * from logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call() after writes to logs. The statement therefore stays alive until the
    // callable's finalize rather than being released after one run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"logs"}, false, new Callable<List<Log>>() {
      @Override
      public List<Log> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
          final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Log _item;
            final String _tmpClassName;
            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpLog;
            _tmpLog = _cursor.getString(_cursorIndexOfLog);
            // className, type and log go into the constructor, and logId is set afterwards through
            // its setter.
            _item = new Log(_tmpClassName,_tmpType,_tmpLog);
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            _item.setLogId(_tmpLogId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<Log> getLogsImmutable() {
    final String _sql = "select * from logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Log _item;
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpLog;
        _tmpLog = _cursor.getString(_cursorIndexOfLog);
        _item = new Log(_tmpClassName,_tmpType,_tmpLog);
        final int _tmpLogId;
        _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
        _item.setLogId(_tmpLogId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query returned to the pool on every path.
      _statement.release();
    }
  }

  @Override
  public List<Log> getLogsForName(final String name) {
    // With name "Main", the pattern becomes %Main%, which matches classNames such as MainActivity
    // or SubMainView. A % or _ inside name also acts as a wildcard.
    final String _sql = "select * from logs where className like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name makes the concatenated pattern NULL, so no row matches and the list is empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Log _item;
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpLog;
        _tmpLog = _cursor.getString(_cursorIndexOfLog);
        _item = new Log(_tmpClassName,_tmpType,_tmpLog);
        final int _tmpLogId;
        _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
        _item.setLogId(_tmpLogId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
