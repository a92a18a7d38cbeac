/*
 * Stores Notification rows in the SQLite table `notifications` through Room and reads them back,
 * either once or as LiveData that re-runs its query whenever that table changes. The constructor
 * builds three entity adapters (insert, delete, update) and two shared delete statements, all tied
 * to one RoomDatabase. Each write method runs its statement inside a transaction that it begins
 * and ends on that database. Each read method binds its arguments into a RoomSQLiteQuery and
 * copies every cursor row, column by column, into a Notification or NotificationTrail. A single
 * DataConverter turns the item and action lists into text on the way in and back into lists on the
 * way out.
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

import com.gardavik.converters.DataConverter;
import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NotificationsDao against the RoomDatabase passed to the constructor. Every adapter
 * and shared statement is built once there and reused by every call.
 */
@SuppressWarnings("unchecked")
public final class NotificationsDao_Impl implements NotificationsDao {
  /**
   * Database that all statements run on. It also provides the transactions and the invalidation
   * tracker that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Notification with INSERT OR REPLACE. A row that already has the same
   * notificationId is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  /**
   * Deletes by primary key only. The other fields of the Notification passed in play no part in
   * matching.
   */
  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  /**
   * Rewrites every column of the row whose notificationId matches the object passed in.
   */
  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  /**
   * Reusable statement that empties the table. It is acquired and released around each call so the
   * compiled statement can be shared.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

  /**
   * Reusable statement that deletes rows older than a bound timestamp. The bound value is set
   * freshly on each acquire.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveNotificationsBeforeMillis;

  /**
   * Converts the item and action lists to and from a single text column. The same instance serves
   * both the write adapters and every read mapping, so both directions use the same encoding.
   */
  private final DataConverter __dataConverter = new DataConverter();

  /**
   * Builds every adapter and shared statement up front from the given database. Their queries are
   * compiled only when first used.
   */
  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers 1 to 17 used in bind(). Adding or
        // reordering a column means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `notifications` (`notificationId`,`pushType`,`pushLastStatus`,`pushNumber`,`pushId`,`departmentId`,`departmentName`,`siteId`,`siteName`,`statusUpdatedByName`,`statusUpdatedById`,`statusUpdatedByDesig`,`statusUpdatedOnAt`,`timestampMillis`,`newNotification`,`notificationItems`,`notificationActions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Placeholder 1 is the primary key. Together with INSERT OR REPLACE, it decides whether a
        // new row is added or an existing one is replaced.
        stmt.bindLong(1, value.getNotificationId());
        stmt.bindLong(2, value.getPushType());
        // Nullable text fields are bound as SQL NULL when absent rather than being passed to
        // bindString. The same pattern repeats for every String column below.
        if (value.getPushLastStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushLastStatus());
        }
        stmt.bindLong(4, value.getPushNumber());
        stmt.bindLong(5, value.getPushId());
        stmt.bindLong(6, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartmentName());
        }
        stmt.bindLong(8, value.getSiteId());
        if (value.getSiteName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSiteName());
        }
        if (value.getStatusUpdatedByName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusUpdatedByName());
        }
        stmt.bindLong(11, value.getStatusUpdatedById());
        if (value.getStatusUpdatedByDesig() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatusUpdatedByDesig());
        }
        if (value.getStatusUpdatedOnAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatusUpdatedOnAt());
        }
        stmt.bindLong(14, value.getTimestampMillis());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The read side treats any
        // nonzero value as true.
        _tmp = value.isNewNotification() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final String _tmp_1;
        // The item list is stored as the converter's text form. A null from the converter becomes
        // SQL NULL in column 16.
        _tmp_1 = __dataConverter.fromItemList(value.getNotificationItems());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2;
        // The action list goes into column 17 in the same way as the item list.
        _tmp_2 = __dataConverter.fromActionsList(value.getNotificationActions());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the primary key taken from the passed Notification.
        return "DELETE FROM `notifications` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Only the id is bound, so a Notification with stale other fields still deletes the stored
        // row.
        stmt.bindLong(1, value.getNotificationId());
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Eighteen placeholders: 1 to 17 set every column, including the key itself, and 18
        // selects the row. OR ABORT makes a constraint conflict abort this statement instead of
        // replacing another row.
        return "UPDATE OR ABORT `notifications` SET `notificationId` = ?,`pushType` = ?,`pushLastStatus` = ?,`pushNumber` = ?,`pushId` = ?,`departmentId` = ?,`departmentName` = ?,`siteId` = ?,`siteName` = ?,`statusUpdatedByName` = ?,`statusUpdatedById` = ?,`statusUpdatedByDesig` = ?,`statusUpdatedOnAt` = ?,`timestampMillis` = ?,`newNotification` = ?,`notificationItems` = ?,`notificationActions` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Slots 1 to 17 follow the same order and null handling as the insert adapter, so both
        // adapters must be changed together.
        stmt.bindLong(1, value.getNotificationId());
        stmt.bindLong(2, value.getPushType());
        if (value.getPushLastStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushLastStatus());
        }
        stmt.bindLong(4, value.getPushNumber());
        stmt.bindLong(5, value.getPushId());
        stmt.bindLong(6, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartmentName());
        }
        stmt.bindLong(8, value.getSiteId());
        if (value.getSiteName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSiteName());
        }
        if (value.getStatusUpdatedByName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusUpdatedByName());
        }
        stmt.bindLong(11, value.getStatusUpdatedById());
        if (value.getStatusUpdatedByDesig() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatusUpdatedByDesig());
        }
        if (value.getStatusUpdatedOnAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatusUpdatedOnAt());
        }
        stmt.bindLong(14, value.getTimestampMillis());
        final int _tmp;
        // The boolean is encoded as 1 or 0, the same way as on insert.
        _tmp = value.isNewNotification() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final String _tmp_1;
        _tmp_1 = __dataConverter.fromItemList(value.getNotificationItems());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __dataConverter.fromActionsList(value.getNotificationActions());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        // Slot 18 is the WHERE key. It is the same id as slot 1, so an update never moves a row to
        // a new key; a missing id simply matches nothing.
        stmt.bindLong(18, value.getNotificationId());
      }
    };
    this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every notification row is removed.
        final String _query = "delete from notifications";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveNotificationsBeforeMillis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The strict less-than keeps a row whose timestamp equals the bound. For example, with
        // 1000 bound, a row at 999 is deleted and a row at 1000 stays. This is the same boundary
        // that getNotificationsAfterMillis includes with >=.
        final String _query = "delete from notifications where timestampMillis < ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one notification inside its own transaction.
   */
  @Override
  public void addNotification(final Notification notification) {
    // Room rejects this blocking call when it is made inside a suspending transaction, before any
    // transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert adapter binds all 17 columns and executes INSERT OR REPLACE.
      __insertionAdapterOfNotification.insert(notification);
      // Marks the transaction for commit. If the insert throws, this line is skipped, and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the given notification's id and returns how many rows went. The result is
   * 0 when no row had that id and 1 when it did.
   */
  @Override
  public int deleteNotification(final Notification notification) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the affected-row count for this one entity, which is added to the running
      // total.
      _total +=__deletionAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so the commit completes before the
      // caller sees the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row with the given notification's id and returns the affected-row count. An id
   * that is not stored yields 0 and inserts nothing.
   */
  @Override
  public int updateNotification(final Notification notification) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count comes from the UPDATE itself. Callers can tell whether the row existed by
      // comparing it with 0.
      _total +=__updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every notification in one transaction.
   */
  @Override
  public void clearNotifications() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and handed back only in finally,
    // after the transaction ends. Skipping the release would leave the shared statement marked as
    // in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotifications.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is free for the next caller even when the
      // delete throws.
      __preparedStmtOfClearNotifications.release(_stmt);
    }
  }

  /**
   * Deletes every notification whose timestampMillis is strictly below beforeMillis.
   */
  @Override
  public void removeNotificationsBeforeMillis(final long beforeMillis) {
    __db.assertNotSuspendingTransaction();
    // The statement's single placeholder is bound right after acquiring it. The binding happens
    // outside the transaction, which wraps only the execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotificationsBeforeMillis.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, beforeMillis);
    __db.beginTransaction();
    try {
      // Runs the delete with the bound cutoff. Rows with a timestamp at or after the cutoff are
      // untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared slot whether the delete succeeded or failed.
      __preparedStmtOfRemoveNotificationsBeforeMillis.release(_stmt);
    }
  }

  /**
   * Returns all notifications as LiveData. The list is rebuilt each time the table changes while
   * the LiveData is observed.
   */
  @Override
  public LiveData<List<Notification>> getNotifications() {
    final String _sql = "select * from notifications";
    // No arguments are bound; the query object is held by the callable below for as long as the
    // LiveData lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the `notifications` table. With inTransaction false, each run executes the
    // query without opening a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        // Each run opens a fresh cursor over the same prepared query. There is no cancellation
        // signal, and the result set is not copied first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop. A missing column
          // throws instead of silently reading the wrong field.
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          // The list is presized to the row count, so an empty table yields an empty list, never
          // null.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            // Integer columns are read with getInt even though they were bound with bindLong.
            // Values outside the int range would be truncated on the way back.
            _item.setNotificationId(_cursor.getInt(_cursorIndexOfNotificationId));
            _item.setPushType(_cursor.getInt(_cursorIndexOfPushType));
            _item.setPushLastStatus(_cursor.getString(_cursorIndexOfPushLastStatus));
            _item.setPushNumber(_cursor.getInt(_cursorIndexOfPushNumber));
            _item.setPushId(_cursor.getInt(_cursorIndexOfPushId));
            _item.setDepartmentId(_cursor.getInt(_cursorIndexOfDepartmentId));
            _item.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
            _item.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
            _item.setSiteName(_cursor.getString(_cursorIndexOfSiteName));
            _item.setStatusUpdatedByName(_cursor.getString(_cursorIndexOfStatusUpdatedByName));
            _item.setStatusUpdatedById(_cursor.getInt(_cursorIndexOfStatusUpdatedById));
            _item.setStatusUpdatedByDesig(_cursor.getString(_cursorIndexOfStatusUpdatedByDesig));
            _item.setStatusUpdatedOnAt(_cursor.getString(_cursorIndexOfStatusUpdatedOnAt));
            _item.setTimestampMillis(_cursor.getLong(_cursorIndexOfTimestampMillis));
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            // Any nonzero stored value reads back as true, matching the 1 or 0 that the write
            // adapters bind.
            _tmpNewNotification = _tmp != 0;
            _item.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            // Text from column 16 is handed to the converter to rebuild the item list; a NULL
            // column is passed on as null.
            _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run. The query itself is not released here, because
          // the LiveData may run it again on the next table change.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, since every
      // re-run reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking one-shot read of the notifications whose timestampMillis is at or after afterMillis.
   * It returns a plain list instead of LiveData.
   */
  @Override
  public List<Notification> getNotificationsAfterMillis(final long afterMillis) {
    // The inclusive >= pairs with the strict < in removeNotificationsBeforeMillis. With the same
    // cutoff, the two methods split the table with no overlap and no gap.
    final String _sql = "select * from notifications where timestampMillis >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, afterMillis);
    // The blocking query is refused inside a suspending transaction, as in the write methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
      final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
      final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
      final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
      final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
      final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
      final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
      final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
      final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
      final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
      final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
      final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
      // An empty list is returned when no row matches, never null.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.setNotificationId(_cursor.getInt(_cursorIndexOfNotificationId));
        _item.setPushType(_cursor.getInt(_cursorIndexOfPushType));
        _item.setPushLastStatus(_cursor.getString(_cursorIndexOfPushLastStatus));
        _item.setPushNumber(_cursor.getInt(_cursorIndexOfPushNumber));
        _item.setPushId(_cursor.getInt(_cursorIndexOfPushId));
        _item.setDepartmentId(_cursor.getInt(_cursorIndexOfDepartmentId));
        _item.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
        _item.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
        _item.setSiteName(_cursor.getString(_cursorIndexOfSiteName));
        _item.setStatusUpdatedByName(_cursor.getString(_cursorIndexOfStatusUpdatedByName));
        _item.setStatusUpdatedById(_cursor.getInt(_cursorIndexOfStatusUpdatedById));
        _item.setStatusUpdatedByDesig(_cursor.getString(_cursorIndexOfStatusUpdatedByDesig));
        _item.setStatusUpdatedOnAt(_cursor.getString(_cursorIndexOfStatusUpdatedOnAt));
        _item.setTimestampMillis(_cursor.getLong(_cursorIndexOfTimestampMillis));
        final boolean _tmpNewNotification;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
        _tmpNewNotification = _tmp != 0;
        _item.setNewNotification(_tmpNewNotification);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
        _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
        _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs only once, so it goes back to the pool right away, unlike the LiveData
      // queries that keep theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Returns LiveData with a trail row for every notification whose pushNumber equals
   * requisitionNo. It is refreshed on each change to the table.
   */
  @Override
  public LiveData<List<NotificationTrail>> getNotificationsWithRequisitionNo(final int requisitionNo) {
    // Only seven columns are selected, so the mapping below fills just those fields of each
    // NotificationTrail. The rows come in no stated order, because there is no ORDER BY.
    final String _sql = "select pushLastStatus, pushNumber, statusUpdatedByName, statusUpdatedById, statusUpdatedByDesig, statusUpdatedOnAt, timestampMillis from notifications where pushNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int requisitionNo is bound as a long and compared with the stored pushNumber.
    _statement.bindLong(_argIndex, requisitionNo);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<NotificationTrail>>() {
      @Override
      public List<NotificationTrail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          // Only the seven selected column names are looked up; asking here for any other column
          // would throw.
          final List<NotificationTrail> _result = new ArrayList<NotificationTrail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationTrail _item;
            _item = new NotificationTrail();
            _item.setPushLastStatus(_cursor.getString(_cursorIndexOfPushLastStatus));
            _item.setPushNumber(_cursor.getInt(_cursorIndexOfPushNumber));
            _item.setStatusUpdatedByName(_cursor.getString(_cursorIndexOfStatusUpdatedByName));
            _item.setStatusUpdatedById(_cursor.getInt(_cursorIndexOfStatusUpdatedById));
            _item.setStatusUpdatedByDesig(_cursor.getString(_cursorIndexOfStatusUpdatedByDesig));
            _item.setStatusUpdatedOnAt(_cursor.getString(_cursorIndexOfStatusUpdatedOnAt));
            _item.setTimestampMillis(_cursor.getLong(_cursorIndexOfTimestampMillis));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query lives as long as the callable, so it is released only at finalize.
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding the most recent notification for each distinct pushNumber. It is
   * refreshed on each table change.
   */
  @Override
  public LiveData<List<Notification>> getNotificationsWithUniqueRequisition() {
    // The subquery groups rows by pushNumber and takes max(timestampMillis). Under SQLite's
    // bare-column rule, notificationId comes from the row holding that maximum. The join then
    // pulls that row's full columns. For example, pushNumber 7 with rows (id 1, ts 100) and (id 2,
    // ts 200) yields only id 2.
    final String _sql = "select allNotifications.* from notifications as allNotifications inner join ((select max(timestampMillis) as latestTimestamp, notificationId as latestNotificationId from notifications group by pushNumber) as latestUniqueRequisitions) on allNotifications.notificationId = latestNotificationId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        // Each run re-evaluates the grouping, so a newer notification for a pushNumber replaces
        // the older one in the next emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          // One Notification is produced per pushNumber group that joins back to a stored row.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            _item.setNotificationId(_cursor.getInt(_cursorIndexOfNotificationId));
            _item.setPushType(_cursor.getInt(_cursorIndexOfPushType));
            _item.setPushLastStatus(_cursor.getString(_cursorIndexOfPushLastStatus));
            _item.setPushNumber(_cursor.getInt(_cursorIndexOfPushNumber));
            _item.setPushId(_cursor.getInt(_cursorIndexOfPushId));
            _item.setDepartmentId(_cursor.getInt(_cursorIndexOfDepartmentId));
            _item.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
            _item.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
            _item.setSiteName(_cursor.getString(_cursorIndexOfSiteName));
            _item.setStatusUpdatedByName(_cursor.getString(_cursorIndexOfStatusUpdatedByName));
            _item.setStatusUpdatedById(_cursor.getInt(_cursorIndexOfStatusUpdatedById));
            _item.setStatusUpdatedByDesig(_cursor.getString(_cursorIndexOfStatusUpdatedByDesig));
            _item.setStatusUpdatedOnAt(_cursor.getString(_cursorIndexOfStatusUpdatedOnAt));
            _item.setTimestampMillis(_cursor.getLong(_cursorIndexOfTimestampMillis));
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _item.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, as for the other LiveData queries.
        _statement.release();
      }
    });
  }

  /**
   * Same latest-per-pushNumber result as the previous method, narrowed to pushNumbers whose text
   * contains key.
   */
  @Override
  public LiveData<List<Notification>> getNotificationsWithUniqueRequisitionWithKey(final String key) {
    // LIKE '%' || ? || '%' applied to the integer pushNumber compares its text form as a
    // substring. For example, key "12" matches 312 and 1205 but not 21. An empty key matches every
    // row.
    final String _sql = "select allNotifications.* from notifications  as allNotifications inner join ((select max(timestampMillis) as latestTimestamp, notificationId as latestNotificationId from notifications group by pushNumber) as latestUniqueRequisitions) on allNotifications.notificationId = latestNotificationId where allNotifications.pushNumber like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, so the concatenated pattern is NULL, LIKE yields NULL, and the
    // list comes back empty.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The key is bound once above, so this LiveData keeps filtering by the same key on every
    // refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          // Rows left out by the filter simply do not appear; no match gives an empty list.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            _item.setNotificationId(_cursor.getInt(_cursorIndexOfNotificationId));
            _item.setPushType(_cursor.getInt(_cursorIndexOfPushType));
            _item.setPushLastStatus(_cursor.getString(_cursorIndexOfPushLastStatus));
            _item.setPushNumber(_cursor.getInt(_cursorIndexOfPushNumber));
            _item.setPushId(_cursor.getInt(_cursorIndexOfPushId));
            _item.setDepartmentId(_cursor.getInt(_cursorIndexOfDepartmentId));
            _item.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
            _item.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
            _item.setSiteName(_cursor.getString(_cursorIndexOfSiteName));
            _item.setStatusUpdatedByName(_cursor.getString(_cursorIndexOfStatusUpdatedByName));
            _item.setStatusUpdatedById(_cursor.getInt(_cursorIndexOfStatusUpdatedById));
            _item.setStatusUpdatedByDesig(_cursor.getString(_cursorIndexOfStatusUpdatedByDesig));
            _item.setStatusUpdatedOnAt(_cursor.getString(_cursorIndexOfStatusUpdatedOnAt));
            _item.setTimestampMillis(_cursor.getLong(_cursorIndexOfTimestampMillis));
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _item.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is released only when the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding the one notification with the given id. It re-emits whenever any row
   * of the table changes, not only that one.
   */
  @Override
  public LiveData<Notification> getNotificationForId(final int notificationId) {
    final String _sql = "select * from notifications where notificationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is the primary key, so at most one row can match.
    _statement.bindLong(_argIndex, notificationId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Notification>() {
      @Override
      public Notification call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          final Notification _result;
          // Only the first row is read. When the id does not exist, the branch below sets the
          // result to null, and the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new Notification();
            _result.setNotificationId(_cursor.getInt(_cursorIndexOfNotificationId));
            _result.setPushType(_cursor.getInt(_cursorIndexOfPushType));
            _result.setPushLastStatus(_cursor.getString(_cursorIndexOfPushLastStatus));
            _result.setPushNumber(_cursor.getInt(_cursorIndexOfPushNumber));
            _result.setPushId(_cursor.getInt(_cursorIndexOfPushId));
            _result.setDepartmentId(_cursor.getInt(_cursorIndexOfDepartmentId));
            _result.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
            _result.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
            _result.setSiteName(_cursor.getString(_cursorIndexOfSiteName));
            _result.setStatusUpdatedByName(_cursor.getString(_cursorIndexOfStatusUpdatedByName));
            _result.setStatusUpdatedById(_cursor.getInt(_cursorIndexOfStatusUpdatedById));
            _result.setStatusUpdatedByDesig(_cursor.getString(_cursorIndexOfStatusUpdatedByDesig));
            _result.setStatusUpdatedOnAt(_cursor.getString(_cursorIndexOfStatusUpdatedOnAt));
            _result.setTimestampMillis(_cursor.getLong(_cursorIndexOfTimestampMillis));
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _result.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            _result.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _result.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
          } else {
            // A null emission means no stored row has this id, either because it was never added
            // or because it was since deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is kept for re-runs and released when the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with the number of notifications whose new flag is set, recomputed on each
   * table change.
   */
  @Override
  public LiveData<Integer> getNewNotificationsCount() {
    // newNotification = 1 counts exactly the rows stored as true, because the write adapters store
    // the flag as 1 or 0.
    final String _sql = "select count(notificationId) from notifications where newNotification = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A count query yields one row, so the value is read from column 0 of the first row.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is held for repeated counts and released only when the callable is collected.
        _statement.release();
      }
    });
  }
}
