/*
 * Stores NotificationItem rows in the notificationItems SQLite table through Room and reads them
 * back. The constructor builds reusable insert, delete and update adapters plus two shared
 * bulk-delete statements, all tied to one RoomDatabase. Each write method wraps its single
 * statement in a transaction, so a thrown error rolls it back. Both readers map every cursor
 * column by name onto a fresh NotificationItem: one returns LiveData that re-queries when the
 * table changes, and one is a blocking call filtered by notificationId. The insert and update
 * binders use one parameter order, which must match the column lists in their SQL.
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

import com.gardavik.entities.NotificationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NotificationItemsDao_Impl implements NotificationItemsDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; its
   * transactions and invalidation tracker are used directly.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter that binds all fifteen columns of a NotificationItem into an INSERT OR REPLACE,
   * so a row whose id already exists is replaced instead of raising a conflict.
   */
  private final EntityInsertionAdapter<NotificationItem> __insertionAdapterOfNotificationItem;

  /**
   * Deletes by primary key only; every other field of the passed item is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationItem> __deletionAdapterOfNotificationItem;

  /**
   * Rewrites every column of the row whose id matches the item's id, including id itself, set to
   * the same value.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationItem> __updateAdapterOfNotificationItem;

  /**
   * Reusable compiled statement that wipes the whole table; it is acquired and released on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNotificationItems;

  /**
   * Reusable compiled statement that deletes all items of one notification; its single parameter
   * is rebound on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveItemsForNotification;

  public NotificationItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationItem = new EntityInsertionAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0. If id is the table's integer primary
        // key, SQLite then assigns a fresh key, so two unsaved items with id 0 land in two new
        // rows instead of both writing row 0.
        return "INSERT OR REPLACE INTO `notificationItems` (`id`,`notificationId`,`itemId`,`requisitionId`,`materialId`,`indentId`,`isHrMaterial`,`materialName`,`assetCode`,`category`,`quantity`,`issuedQuantity`,`unit`,`purpose`,`remarks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Parameter indexes 1 to 15 follow the column order in the INSERT text above; reordering
        // either side would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotificationId());
        stmt.bindLong(3, value.getItemId());
        stmt.bindLong(4, value.getRequisitionId());
        stmt.bindLong(5, value.getMaterialId());
        stmt.bindLong(6, value.getIndentId());
        // isHrMaterial is bound as a plain integer, so whatever int the entity holds is stored
        // unchanged.
        stmt.bindLong(7, value.getIsHrMaterial());
        // Nullable text fields are bound as SQL NULL when unset, because bindString does not
        // accept a null value.
        if (value.getMaterialName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaterialName());
        }
        if (value.getAssetCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssetCode());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategory());
        }
        // quantity and issuedQuantity are Double objects, so null is stored as NULL rather than
        // 0.0, which keeps "not set" distinct from zero.
        if (value.getQuantity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getQuantity());
        }
        if (value.getIssuedQuantity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getIssuedQuantity());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUnit());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPurpose());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemarks());
        }
      }
    };
    this.__deletionAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so the delete depends solely on the item's id; an id
        // that matches no row deletes nothing.
        return "DELETE FROM `notificationItems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement; the caller's finally then
        // ends the transaction without success, so it rolls back.
        return "UPDATE OR ABORT `notificationItems` SET `id` = ?,`notificationId` = ?,`itemId` = ?,`requisitionId` = ?,`materialId` = ?,`indentId` = ?,`isHrMaterial` = ?,`materialName` = ?,`assetCode` = ?,`category` = ?,`quantity` = ?,`issuedQuantity` = ?,`unit` = ?,`purpose` = ?,`remarks` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotificationId());
        stmt.bindLong(3, value.getItemId());
        stmt.bindLong(4, value.getRequisitionId());
        stmt.bindLong(5, value.getMaterialId());
        stmt.bindLong(6, value.getIndentId());
        stmt.bindLong(7, value.getIsHrMaterial());
        if (value.getMaterialName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaterialName());
        }
        if (value.getAssetCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssetCode());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategory());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getQuantity());
        }
        if (value.getIssuedQuantity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getIssuedQuantity());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUnit());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPurpose());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemarks());
        }
        // Parameter 16 is the WHERE key. Because it holds the same id as parameter 1, an update
        // never moves a row to a different id.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfClearNotificationItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notificationItems";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveItemsForNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notificationItems where notificationId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one item inside its own transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   */
  @Override
  public void addNotificationItem(final NotificationItem item) {
    // Room's guard against running this blocking call inside a coroutine-based transaction; it
    // throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were deleted: 1 when the item's id exists, 0 otherwise.
   */
  @Override
  public int deleteNotificationItem(final NotificationItem item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle runs the DELETE and reports the changed-row count, which is added to the total.
      _total +=__deletionAdapterOfNotificationItem.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateNotificationItem(final NotificationItem item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Yields 1 when a row with the item's id exists and 0 when it does not; an update never
      // inserts a missing row.
      _total +=__updateAdapterOfNotificationItem.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row in notificationItems in one transaction.
   */
  @Override
  public void clearNotificationItems() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction, so the release in finally always
    // has a statement to hand back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotificationItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the compiled statement can be reused by the next call
      // even when the delete threw.
      __preparedStmtOfClearNotificationItems.release(_stmt);
    }
  }

  /**
   * Removes all items whose notificationId equals the argument; an id with no items deletes
   * nothing and raises no error.
   */
  @Override
  public void removeItemsForNotification(final int notificationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItemsForNotification.acquire();
    int _argIndex = 1;
    // Bound outside the transaction and rebound on every call, so an id from an earlier call is
    // never reused.
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveItemsForNotification.release(_stmt);
    }
  }

  /**
   * Observes the full table: Room's invalidation tracker re-runs the callable whenever
   * notificationItems is written, and emits each new list to active observers.
   */
  @Override
  public LiveData<List<NotificationItem>> getNotificationItems() {
    final String _sql = "select * from notificationItems";
    // Takes no arguments. The statement lives as long as the callable, not for a single query,
    // because every refresh re-executes it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array ties refreshes to writes on notificationItems; false means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notificationItems"}, false, new Callable<List<NotificationItem>>() {
      @Override
      public List<NotificationItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run. A missing column throws, so a schema
          // mismatch surfaces instead of wrong data being mapped.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfRequisitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "requisitionId");
          final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
          final int _cursorIndexOfIndentId = CursorUtil.getColumnIndexOrThrow(_cursor, "indentId");
          final int _cursorIndexOfIsHrMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrMaterial");
          final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
          final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfIssuedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedQuantity");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationItem _item;
            _item = new NotificationItem();
            final int _tmpId;
            // The integer columns map straight to int fields with no null check, unlike quantity
            // below.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            final int _tmpItemId;
            _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final int _tmpRequisitionId;
            _tmpRequisitionId = _cursor.getInt(_cursorIndexOfRequisitionId);
            _item.setRequisitionId(_tmpRequisitionId);
            final int _tmpMaterialId;
            _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
            _item.setMaterialId(_tmpMaterialId);
            final int _tmpIndentId;
            _tmpIndentId = _cursor.getInt(_cursorIndexOfIndentId);
            _item.setIndentId(_tmpIndentId);
            final int _tmpIsHrMaterial;
            _tmpIsHrMaterial = _cursor.getInt(_cursorIndexOfIsHrMaterial);
            _item.setIsHrMaterial(_tmpIsHrMaterial);
            final String _tmpMaterialName;
            _tmpMaterialName = _cursor.getString(_cursorIndexOfMaterialName);
            _item.setMaterialName(_tmpMaterialName);
            final String _tmpAssetCode;
            _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
            _item.setAssetCode(_tmpAssetCode);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final Double _tmpQuantity;
            // isNull is checked first because a primitive getDouble cannot express NULL; this
            // keeps a null quantity null after a round trip.
            if (_cursor.isNull(_cursorIndexOfQuantity)) {
              _tmpQuantity = null;
            } else {
              _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
            }
            _item.setQuantity(_tmpQuantity);
            final Double _tmpIssuedQuantity;
            if (_cursor.isNull(_cursorIndexOfIssuedQuantity)) {
              _tmpIssuedQuantity = null;
            } else {
              _tmpIssuedQuantity = _cursor.getDouble(_cursorIndexOfIssuedQuantity);
            }
            _item.setIssuedQuantity(_tmpIssuedQuantity);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            _item.setUnit(_tmpUnit);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable itself is garbage collected, since
      // every LiveData refresh reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of the items that belong to one notification; returns an empty list when no
   * item has that notificationId.
   */
  @Override
  public List<NotificationItem> getItemsForNotification(final int notificationId) {
    final String _sql = "select * from notificationItems where notificationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notificationId);
    // The argument is bound before the guard, which throws if this call is made inside a
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfRequisitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "requisitionId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfIndentId = CursorUtil.getColumnIndexOrThrow(_cursor, "indentId");
      final int _cursorIndexOfIsHrMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrMaterial");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfIssuedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedQuantity");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationItem _item;
        _item = new NotificationItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final int _tmpRequisitionId;
        _tmpRequisitionId = _cursor.getInt(_cursorIndexOfRequisitionId);
        _item.setRequisitionId(_tmpRequisitionId);
        final int _tmpMaterialId;
        _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
        _item.setMaterialId(_tmpMaterialId);
        final int _tmpIndentId;
        _tmpIndentId = _cursor.getInt(_cursorIndexOfIndentId);
        _item.setIndentId(_tmpIndentId);
        final int _tmpIsHrMaterial;
        _tmpIsHrMaterial = _cursor.getInt(_cursorIndexOfIsHrMaterial);
        _item.setIsHrMaterial(_tmpIsHrMaterial);
        final String _tmpMaterialName;
        _tmpMaterialName = _cursor.getString(_cursorIndexOfMaterialName);
        _item.setMaterialName(_tmpMaterialName);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        _item.setAssetCode(_tmpAssetCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Double _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
        }
        _item.setQuantity(_tmpQuantity);
        final Double _tmpIssuedQuantity;
        if (_cursor.isNull(_cursorIndexOfIssuedQuantity)) {
          _tmpIssuedQuantity = null;
        } else {
          _tmpIssuedQuantity = _cursor.getDouble(_cursorIndexOfIssuedQuantity);
        }
        _item.setIssuedQuantity(_tmpIssuedQuantity);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final String _tmpPurpose;
        _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
        _item.setPurpose(_tmpPurpose);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, unlike the LiveData query, because this statement serves a single call;
      // releasing returns it to Room's pool.
      _statement.release();
    }
  }
}
