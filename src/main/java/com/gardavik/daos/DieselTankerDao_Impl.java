/*
 * Implements DieselTankerDao over a RoomDatabase by binding Tanker fields to SQL statements and
 * mapping cursor rows back into Tanker objects. Each write runs in its own transaction, which
 * commits only if the statement finishes without throwing. The two fixed write statements are
 * shared, acquired for each call and released afterwards. Reads store booleans as 0/1 integers and
 * keep null text columns as null. getTankers returns LiveData that re-runs its query whenever Room
 * reports a change to dieselTanker, while the other reads run once on the calling thread.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Tanker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DieselTankerDao_Impl implements DieselTankerDao {
  /**
   * Source of every statement, transaction and invalidation tracker used here.
   */
  private final RoomDatabase __db;

  /**
   * Pairs the INSERT OR REPLACE statement with the binding of one Tanker to its ten placeholders.
   */
  private final EntityInsertionAdapter<Tanker> __insertionAdapterOfTanker;

  /**
   * One compiled statement reused by every updateStock call; each use is bracketed by acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStock;

  /**
   * Reused by every clearTanker call in the same acquire/release way as the stock update.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTanker;

  public DieselTankerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTanker = new EntityInsertionAdapter<Tanker>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row with a conflicting key before inserting, so saving the same
        // tanker twice leaves one row holding the newer values.
        return "INSERT OR REPLACE INTO `dieselTanker` (`tankerId`,`stock`,`updateTimestamp`,`pump`,`assetCode`,`regNo`,`id`,`versionCode`,`forceUpdate`,`maintenanceOngoing`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tanker value) {
        // Placeholder indexes follow the column list above, from 1 tankerId to 10
        // maintenanceOngoing. Changing one side without the other writes values into the wrong
        // columns.
        stmt.bindLong(1, value.getTankerId());
        stmt.bindDouble(2, value.getStock());
        stmt.bindLong(3, value.getUpdateTimestamp());
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. They are read back as true
        // for any non-zero value.
        _tmp = value.isPump() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Null text has to be bound with bindNull, because bindString rejects null. The same
        // pattern applies to regNo and versionCode.
        if (value.getAssetCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetCode());
        }
        if (value.getRegNo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegNo());
        }
        stmt.bindLong(7, value.getId());
        if (value.getVersionCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVersionCode());
        }
        final int _tmp_1;
        _tmp_1 = value.isForceUpdate() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isMaintenanceOngoing() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
      }
    };
    this.__preparedStmtOfUpdateStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new stock and placeholder 2 is the tankerId, matching the bind
        // order in updateStock.
        final String _query = "update dieselTanker set stock = ? where tankerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTanker = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dieselTanker";
        return _query;
      }
    };
  }

  @Override
  public void saveTanker(final Tanker tanker) {
    // Stops this blocking call from running while a suspending transaction is open on the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfTanker.insert(tanker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStock(final long tankerId, final double stock) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and returned in finally, so later calls can
    // reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStock.acquire();
    int _argIndex = 1;
    // stock binds first and tankerId second, the reverse of the parameter order, because the SQL
    // names stock before tankerId.
    _stmt.bindDouble(_argIndex, stock);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tankerId);
    __db.beginTransaction();
    try {
      // An update for a tankerId with no row changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStock.release(_stmt);
    }
  }

  @Override
  public void clearTanker() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTanker.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. Afterwards getTanker returns null, getMyTankerId returns 0, and getAll
      // returns an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTanker.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Tanker>> getTankers() {
    final String _sql = "select * from dieselTanker order by updateTimestamp desc";
    // This query is kept for the whole life of the LiveData and is released only in the callable's
    // finalize, because call() runs again on every change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs call() off the main thread whenever dieselTanker is written, so observers see each
    // save, stock update and clear. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dieselTanker"}, false, new Callable<List<Tanker>>() {
      @Override
      public List<Tanker> call() throws Exception {
        // The cursor is closed after each run, but the statement stays open for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run. getColumnIndexOrThrow throws if the
          // result lacks any of the ten columns.
          final int _cursorIndexOfTankerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankerId");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfPump = CursorUtil.getColumnIndexOrThrow(_cursor, "pump");
          final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
          final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
          final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
          // Sized to the row count. An empty table gives an empty list, not null.
          final List<Tanker> _result = new ArrayList<Tanker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tanker _item;
            _item = new Tanker();
            final int _tmpTankerId;
            _tmpTankerId = _cursor.getInt(_cursorIndexOfTankerId);
            _item.setTankerId(_tmpTankerId);
            final double _tmpStock;
            _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            _item.setStock(_tmpStock);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _item.setUpdateTimestamp(_tmpUpdateTimestamp);
            final boolean _tmpPump;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPump);
            // Any non-zero stored integer reads as true, mirroring the 1/0 binding on insert.
            _tmpPump = _tmp != 0;
            _item.setPump(_tmpPump);
            final String _tmpAssetCode;
            // A null column comes back as null, matching the null bound on insert.
            _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
            _item.setAssetCode(_tmpAssetCode);
            final String _tmpRegNo;
            _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
            _item.setRegNo(_tmpRegNo);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            final boolean _tmpForceUpdate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
            _tmpForceUpdate = _tmp_1 != 0;
            _item.setForceUpdate(_tmpForceUpdate);
            final boolean _tmpMaintenanceOngoing;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
            _tmpMaintenanceOngoing = _tmp_2 != 0;
            _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including when building a Tanker throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is collected, because the LiveData can
        // re-run the query for as long as it exists.
        _statement.release();
      }
    });
  }

  @Override
  public Tanker getTanker() {
    // Newest row by updateTimestamp. For example, tanker 7 at 100 and tanker 9 at 250 give tanker
    // 9.
    final String _sql = "select * from dieselTanker order by updateTimestamp desc limit 1";
    // Taken from Room's pool and released in finally once the single result is built or mapping
    // fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTankerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankerId");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfPump = CursorUtil.getColumnIndexOrThrow(_cursor, "pump");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
      final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final Tanker _result;
      // An empty table gives null, so callers must check the result before using it.
      if(_cursor.moveToFirst()) {
        _result = new Tanker();
        final int _tmpTankerId;
        _tmpTankerId = _cursor.getInt(_cursorIndexOfTankerId);
        _result.setTankerId(_tmpTankerId);
        final double _tmpStock;
        _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        _result.setStock(_tmpStock);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _result.setUpdateTimestamp(_tmpUpdateTimestamp);
        final boolean _tmpPump;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPump);
        _tmpPump = _tmp != 0;
        _result.setPump(_tmpPump);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        _result.setAssetCode(_tmpAssetCode);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _result.setRegNo(_tmpRegNo);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query goes back to the pool, on success and on failure
      // alike.
      _statement.release();
    }
  }

  @Override
  public int getMyTankerId() {
    // Only tankerId is selected, which is why the result is read from column index 0. With tanker
    // 7 at 100 and tanker 9 at 250, it returns 9.
    final String _sql = "select tankerId from dieselTanker where updateTimestamp = (select max(updateTimestamp) from dieselTanker) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An empty table gives 0, which cannot be told apart from a stored tankerId of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tanker> getAll() {
    // No order by is used, unlike getTankers, so the rows come in whatever order SQLite returns
    // them.
    final String _sql = "select * from dieselTanker";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTankerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankerId");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfPump = CursorUtil.getColumnIndexOrThrow(_cursor, "pump");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
      final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // An empty table gives an empty list.
      final List<Tanker> _result = new ArrayList<Tanker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tanker _item;
        _item = new Tanker();
        final int _tmpTankerId;
        _tmpTankerId = _cursor.getInt(_cursorIndexOfTankerId);
        _item.setTankerId(_tmpTankerId);
        final double _tmpStock;
        _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        _item.setStock(_tmpStock);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _item.setUpdateTimestamp(_tmpUpdateTimestamp);
        final boolean _tmpPump;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPump);
        _tmpPump = _tmp != 0;
        _item.setPump(_tmpPump);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        _item.setAssetCode(_tmpAssetCode);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _item.setRegNo(_tmpRegNo);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
