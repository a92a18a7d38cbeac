/*
 * Stores and reads rows of the Room table dieselSyncFiles. Each row holds the files recorded for
 * an equipment item, an employee or a contractor at one issuedOnAt string, along with an issue
 * slip id and an uploaded flag. Rows are inserted, then tied to a local issue slip id by one of
 * the three update methods, which match on subject and issuedOnAt. A row counts as pending while
 * its issueSlipId is nonzero and fileUploaded is false; getAllPending and the live count both use
 * that rule, and setFilesUploading and resetFilesUploading flip the flag for a whole slip. Every
 * write runs in its own transaction on the shared RoomDatabase, and booleans are stored as 1 or 0.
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

import com.gardavik.entities.DieselSyncFileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DieselSyncFilesDao_Impl implements DieselSyncFilesDao {
  // Database behind every query and transaction here. It also supplies the invalidation tracker
  // that getPendingSizeLiveData uses to learn when the table changes.
  private final RoomDatabase __db;

  // Writes whole DieselSyncFileModel rows using INSERT OR REPLACE. An insert that collides with an
  // existing key replaces that row instead of failing.
  private final EntityInsertionAdapter<DieselSyncFileModel> __insertionAdapterOfDieselSyncFileModel;

  // Reusable update statement. Each method that uses one must acquire it, bind every parameter and
  // release it, and the release must happen even when execution throws, so the next caller can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueSlipIdForEquipment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueSlipIdForEmployee;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueSlipIdForContractor;

  private final SharedSQLiteStatement __preparedStmtOfSetFilesUploading;

  private final SharedSQLiteStatement __preparedStmtOfResetFilesUploading;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFilesFor;

  private final SharedSQLiteStatement __preparedStmtOfClearDieselFiles;

  private final SharedSQLiteStatement __preparedStmtOfClearDieselFilesButUnSynced;

  public DieselSyncFilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDieselSyncFileModel = new EntityInsertionAdapter<DieselSyncFileModel>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here must stay in step with the bind indexes 1 to 15 below.
        // nullif(?, 0) turns an autoGenerateId of 0 into NULL, so SQLite picks the key for a new
        // model. Any nonzero id is written as given, and with OR REPLACE an existing row holding
        // that id is overwritten.
        return "INSERT OR REPLACE INTO `dieselSyncFiles` (`autoGenerateId`,`equipmentId`,`personId`,`forEmployee`,`forContractor`,`issuedOnAt`,`issuedOnAtMillis`,`siteId`,`issueSlipId`,`fileUploaded`,`filesArrayStr`,`id`,`versionCode`,`forceUpdate`,`maintenanceOngoing`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          DieselSyncFileModel value) {
        // Indexes follow the column list in createQuery, from 1 for autoGenerateId to 15 for
        // maintenanceOngoing. Inserting a column there means shifting every later index here.
        stmt.bindLong(1, value.getAutoGenerateId());
        stmt.bindLong(2, value.getEquipmentId());
        stmt.bindLong(3, value.getPersonId());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0. The read methods turn it
        // back with != 0.
        _tmp = value.isForEmployee() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isForContractor() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // Nullable strings go through bindNull, because the platform statement's bindString does
        // not accept null. The same pattern is used for filesArrayStr and versionCode.
        if (value.getIssuedOnAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssuedOnAt());
        }
        // issuedOnAtMillis is bound as a full long, while the other numeric columns come from the
        // model's int getters.
        stmt.bindLong(7, value.getIssuedOnAtMillis());
        stmt.bindLong(8, value.getSiteId());
        stmt.bindLong(9, value.getIssueSlipId());
        final int _tmp_2;
        _tmp_2 = value.isFileUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getFilesArrayStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFilesArrayStr());
        }
        stmt.bindLong(12, value.getId());
        if (value.getVersionCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVersionCode());
        }
        final int _tmp_3;
        _tmp_3 = value.isForceUpdate() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isMaintenanceOngoing() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
      }
    };
    this.__preparedStmtOfUpdateIssueSlipIdForEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on equipmentId and issuedOnAt only. Unlike the employee and contractor
        // statements, it does not test forEmployee or forContractor.
        final String _query = "update dieselSyncFiles set issueSlipId = ? where equipmentId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueSlipIdForEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bare forEmployee term is true for any nonzero stored value. Only rows flagged as
        // employee rows for this personId and issuedOnAt are updated.
        final String _query = "update dieselSyncFiles set issueSlipId = ? where forEmployee and personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueSlipIdForContractor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the employee form but filtered on forContractor. Because of the flag, one
        // personId can be updated separately as employee and as contractor.
        final String _query = "update dieselSyncFiles set issueSlipId = ? where forContractor and  personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFilesUploading = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets fileUploaded to the bound 1 or 0 on every row of one issue slip at once.
        final String _query = "update dieselSyncFiles set fileUploaded = ? where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetFilesUploading = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The 0 is written into the SQL, so only the slip id is bound. The effect equals
        // setFilesUploading with false.
        final String _query = "update dieselSyncFiles set fileUploaded = 0 where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilesFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row linked to one slip, whether uploaded or not.
        final String _query = "delete from dieselSyncFiles where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this empties the whole table, including rows still pending upload.
        final String _query = "delete from dieselSyncFiles";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselFilesButUnSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This deletes only rows whose files are already uploaded. Rows not yet uploaded, whether
        // pending or still at issueSlipId 0, survive this call.
        final String _query = "delete from dieselSyncFiles where fileUploaded";
        // The bare fileUploaded term matches any nonzero stored value.
        return _query;
      }
    };
  }

  // Returns the rowid that insertAndReturnId reports for the written row. The insert runs inside a
  // transaction, so a failure rolls it back. endTransaction commits only if
  // setTransactionSuccessful was reached.
  @Override
  public long addDieselFiles(DieselSyncFileModel dieselSyncFileModel) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When OR REPLACE removes a conflicting row first, the id returned is that of the newly
      // written row.
      final long _result = __insertionAdapterOfDieselSyncFileModel.insertAndReturnId(dieselSyncFileModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes localIssueSlipId into issueSlipId for this equipment and issuedOnAt. For example, (42,
  // 7, s) sets issueSlipId to 42 on every row with equipmentId 7 and issuedOnAt equal to s. If
  // issuedOnAt is null, NULL is bound, and in SQL "issuedOnAt = NULL" is never true, so no row
  // changes.
  @Override
  public void updateIssueSlipIdForEquipment(long localIssueSlipId, int equipmentId,
      String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueSlipIdForEquipment.acquire();
    int _argIndex = 1;
    // Indexes 1 to 3 follow the placeholder order in the statement: slip id, equipmentId,
    // issuedOnAt.
    _stmt.bindLong(_argIndex, localIssueSlipId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, equipmentId);
    _argIndex = 3;
    if (issuedOnAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedOnAt);
    }
    // Binding only touches the statement object, so the transaction is opened just around
    // execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, so the statement is returned on
      // both the success and the exception path.
      __db.endTransaction();
      __preparedStmtOfUpdateIssueSlipIdForEquipment.release(_stmt);
    }
  }

  // Same flow as updateIssueSlipIdForEquipment, but personId is matched together with forEmployee.
  // Contractor rows for the same person and time keep their slip id.
  @Override
  public void updateIssueSlipIdForEmployee(long localIssueSlipId, int personId,
      String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueSlipIdForEmployee.acquire();
    int _argIndex = 1;
    // The slip id is bound as a long, while personId is widened from int.
    _stmt.bindLong(_argIndex, localIssueSlipId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, personId);
    _argIndex = 3;
    if (issuedOnAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIssueSlipIdForEmployee.release(_stmt);
    }
  }

  // Contractor version of the slip-id update. It only touches rows with forContractor set, so a
  // person recorded as both employee and contractor needs both calls.
  @Override
  public void updateIssueSlipIdForContractor(long localIssueSlipId, int personId,
      String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueSlipIdForContractor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, localIssueSlipId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, personId);
    _argIndex = 3;
    if (issuedOnAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIssueSlipIdForContractor.release(_stmt);
    }
  }

  // Sets fileUploaded for every row with this slip id. For example, setFilesUploading(7, true)
  // writes 1 to all rows with issueSlipId 7, which drops them from getAllPending and from the live
  // pending count. Passing false puts them back.
  @Override
  public void setFilesUploading(int localIssueSlipId, boolean uploading) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFilesUploading.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The boolean is converted to 1 or 0 to match how the insert adapter stores flags.
    _tmp = uploading ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, localIssueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFilesUploading.release(_stmt);
    }
  }

  // Clears the uploaded flag for a slip. If the slip id is nonzero, its rows count as pending
  // again.
  @Override
  public void resetFilesUploading(int localIssueSlipId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetFilesUploading.acquire();
    int _argIndex = 1;
    // Only one parameter is bound, because the statement has the 0 written into its text.
    _stmt.bindLong(_argIndex, localIssueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetFilesUploading.release(_stmt);
    }
  }

  // Deletes all rows of one slip. Called with 0, it removes every row that has not been tied to a
  // slip yet.
  @Override
  public void deleteFilesFor(int localIssueSlipId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesFor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, localIssueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilesFor.release(_stmt);
    }
  }

  // Empties the table in one transaction. Pending rows are removed as well, so the live pending
  // count drops to zero.
  @Override
  public void clearDieselFiles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDieselFiles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDieselFiles.release(_stmt);
    }
  }

  // Keeps rows whose fileUploaded is 0 and removes the rest.
  @Override
  public void clearDieselFilesButUnSynced() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDieselFilesButUnSynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDieselFilesButUnSynced.release(_stmt);
    }
  }

  // Reads every row in table order, with no ORDER BY. An empty table gives an empty list, never
  // null.
  @Override
  public List<DieselSyncFileModel> getAll() {
    final String _sql = "select * from dieselSyncFiles";
    // The query has no parameters, so the count is 0. The pooled query object is returned in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread. false means the cursor is not copied, and
    // null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // at once if the table lacks a column the model expects.
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // The list is sized from the cursor's row count, so adding rows does not resize it.
      final List<DieselSyncFileModel> _result = new ArrayList<DieselSyncFileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DieselSyncFileModel _item;
        _item = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        // Integer columns are read with getInt. On Android a NULL in such a column reads as 0.
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _item.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _item.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        // Any nonzero stored value becomes true, so the flag survives values other than 1.
        _tmpForEmployee = _tmp != 0;
        _item.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _item.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        // getString returns null for a NULL column, which keeps the nullable fields null in the
        // model.
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _item.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        // issuedOnAtMillis is read as a long so that epoch-millisecond values are not cut to int.
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _item.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _item.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _item.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _item.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only pending rows: fileUploaded is 0 and issueSlipId is not 0. For example, a row with
  // issueSlipId 5 and fileUploaded 0 is returned, while a row still at issueSlipId 0 is not. After
  // setFilesUploading(5, true) the first row is no longer returned.
  @Override
  public List<DieselSyncFileModel> getAllPending() {
    // This WHERE clause must stay identical to the one in getPendingSizeLiveData, or the list and
    // the live count will disagree.
    final String _sql = "select * from dieselSyncFiles where not fileUploaded and issueSlipId != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // Rows are mapped field by field in the same way as in getAll.
      final List<DieselSyncFileModel> _result = new ArrayList<DieselSyncFileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DieselSyncFileModel _item;
        _item = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _item.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _item.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _item.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _item.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _item.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _item.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _item.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _item.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _item.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row for this equipmentId and issuedOnAt, or null if none matches. There is
  // no ORDER BY, so when several rows match, which one comes first is not fixed by the query.
  @Override
  public DieselSyncFileModel getFilesForEquipment(int equipmentId, String issuedOnAt) {
    final String _sql = "select * from dieselSyncFiles where equipmentId = ? and issuedOnAt = ?";
    // Two placeholders, bound in order: equipmentId as a long and issuedOnAt as text. A null
    // issuedOnAt binds NULL and makes the method return null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, equipmentId);
    _argIndex = 2;
    if (issuedOnAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuedOnAt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselSyncFileModel _result;
      // moveToFirst returning false means no row matched, so the method takes the null branch.
      if(_cursor.moveToFirst()) {
        _result = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _result.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _result.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _result.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _result.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _result.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _result.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        // The caller must handle null, which stands for no row matching the given key.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getFilesForEquipment but keyed on personId. The bare forEmployee term limits it to rows
  // flagged as employee rows.
  @Override
  public DieselSyncFileModel getFilesForEmployee(int personId, String issuedOnAt) {
    final String _sql = "select * from dieselSyncFiles where personId = ? and forEmployee and issuedOnAt = ?";
    // personId is bound at index 1 and issuedOnAt at index 2, in the order of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    if (issuedOnAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuedOnAt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselSyncFileModel _result;
      // Only the first matching row is mapped, and any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _result.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _result.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _result.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _result.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _result.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _result.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Contractor lookup: it matches personId and issuedOnAt, and only on rows whose forContractor is
  // nonzero.
  @Override
  public DieselSyncFileModel getFilesForContractor(int personId, String issuedOnAt) {
    final String _sql = "select * from dieselSyncFiles where personId = ? and forContractor and issuedOnAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    if (issuedOnAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuedOnAt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselSyncFileModel _result;
      // As in the other single-row lookups, no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _result.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _result.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _result.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _result.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _result.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _result.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every row that has this issueSlipId, whether fileUploaded is set or not. For example,
  // three rows for slip 9, one of them uploaded, give 3.
  @Override
  public int countPendingFilesForId(int localIssueSlipId) {
    final String _sql = "select count(*) from dieselSyncFiles where issueSlipId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localIssueSlipId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always returns one row, so the else branch is only a fallback.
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

  // Returns a LiveData holding the number of pending rows, using the same rule as getAllPending.
  // Room reruns the count whenever a write to dieselSyncFiles is committed while the LiveData is
  // observed. The second argument, false, means the query is not wrapped in a transaction.
  @Override
  public LiveData<Integer> getPendingSizeLiveData() {
    final String _sql = "select count(*) from dieselSyncFiles where not fileUploaded and issueSlipId != 0";
    // The query object is created once and reused on every rerun. Because of that, it is released
    // in finalize rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name listed here is what the invalidation tracker watches. A write to any other
    // table does not trigger a recount.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dieselSyncFiles"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The cursor is closed after each run, but the statement itself stays open for the next
        // invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL in the first column is turned into a null Integer. Any other value is passed
            // on as the count.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // An empty cursor also yields null instead of 0, so observers must accept null values.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this callable is garbage collected, so it
        // stays bound for the whole life of the LiveData.
        _statement.release();
      }
    });
  }
}
