/*
 * Runs the table-wide delete through one statement that is built once and reused. clearActions
 * borrows the statement, runs it inside a transaction that commits only once
 * setTransactionSuccessful is reached, and hands it back in finally so the next call can reuse it.
 */
package com.gardavik.daos;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO for the notificationActions table. Each write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public final class NotificationActionsDao_Impl implements NotificationActionsDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfClearActions;

  public NotificationActionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClearActions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional delete that empties the whole table.
        final String _query = "delete from notificationActions";
        return _query;
      }
    };
  }

  @Override
  public void clearActions() {
    // Throws when called inside a suspending transaction, because the delete blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearActions.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, and an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement returns for reuse even if the delete
      // throws.
      __preparedStmtOfClearActions.release(_stmt);
    }
  }
}
