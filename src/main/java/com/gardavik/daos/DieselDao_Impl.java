/*
 * Stores diesel requisitions and issues in one Room table and serves them as blocking reads,
 * observable LiveData lists and counts, and single-statement writes. Besides open, regularIssue
 * and synced, each row's subject comes from its flags: forEmployee or forContractor marks a person
 * row keyed by personId, and neither flag marks an equipment row keyed by equipmentId, split again
 * by forTankerStock. Public methods build SQL from the fragment constants and pass it to a few
 * helpers. Those helpers bind arguments by position, run the statement, and turn cursor rows into
 * Diesel objects through one converter. Every LiveData re-queries whenever the table changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Diesel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the dieselIssues table. Open rows (open = 1) are the requisitions waiting to be
 * issued, at most one per employee, contractor, or equipment and stock kind; closed rows are the
 * issues, and a closed row that is not synced is an issue made offline that waits for upload.
 * Regular rows are the daily requisitions (regularIssue = 1), the others the tanker ones. Each
 * write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public final class DieselDao_Impl implements DieselDao {
  /**
   * This is the one table every LiveData watches, so any write to it re-runs all observed queries
   * of this DAO.
   */
  private static final String TABLE = "dieselIssues";

  /** The search of the list screens (DieselDao.searchExtra), with one placeholder per column. */
  private static final String SEARCH = "((assetCode like '%' || ? || '%') or (vehicleNo like '%' || ? || '%') or (issueSlipNo like '%' || ? || '%') or (issuedOnAtMillis like '%' || ? || '%') or (personName like '%' || ? || '%') or (chassisNo like '%' || ? || '%') or (serialNo like '%' || ? || '%') or (engineNo like '%' || ? || '%'))";

  /**
   * This must equal the number of ? in SEARCH, because __search fills exactly this many slots with
   * the same text.
   */
  private static final int SEARCH_ARGS = 8;

  /**
   * Booleans are stored as 1 or 0, so a bare column name works as a SQL condition. These fragments
   * are pasted between "where" and any search or order clause.
   */
  private static final String OPEN_REGULAR = "open and regularIssue";

  private static final String OPEN_TANKER = "open and not regularIssue";

  private static final String CLOSED_REGULAR = "not open and regularIssue";

  private static final String CLOSED_TANKER = "not open and not regularIssue";

  /**
   * Selects closed, unsynced rows: the offline issues that the pending methods count and upload,
   * both regular and tanker.
   */
  private static final String PENDING = "not open and not synced";

  /**
   * The Room database on which every statement, query and transaction here runs.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Diesel rows. It is built once and reused for every insert.
   */
  private final EntityInsertionAdapter<Diesel> __insertionAdapterOfDiesel;
  /**
   * Each shared statement compiles its SQL once. acquire hands the statement out and release takes
   * it back, so one object serves repeated calls of the same write.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContractualDiesel;
  private final SharedSQLiteStatement __preparedStmtOfUpdateEmployeeDiesel;
  private final SharedSQLiteStatement __preparedStmtOfUpdateEquipmentDiesel;
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenContractualDiesel;
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenEmployeeDiesel;
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenEquipmentDiesel;
  private final SharedSQLiteStatement __preparedStmtOfAddFaceFileToEmployee;
  private final SharedSQLiteStatement __preparedStmtOfAddFaceFileToEquipment;
  private final SharedSQLiteStatement __preparedStmtOfAddFaceFileToContractor;
  private final SharedSQLiteStatement __preparedStmtOfRemoveForEmployee;
  private final SharedSQLiteStatement __preparedStmtOfRemoveForEquipment;
  private final SharedSQLiteStatement __preparedStmtOfRemoveForContractor;
  private final SharedSQLiteStatement __preparedStmtOfUpdateClosed;
  private final SharedSQLiteStatement __preparedStmtOfClearDieselsClosed;
  private final SharedSQLiteStatement __preparedStmtOfClearDieselsOpen;
  private final SharedSQLiteStatement __preparedStmtOfClearDiesels;

  /**
   * Only builds the statement holders. The SQL of each is compiled when that statement is first
   * acquired.
   */
  public DieselDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiesel = new EntityInsertionAdapter<Diesel>(__db) {
      @Override
      public String createQuery() {
        // An autoGenerateId of 0 becomes NULL, so a new row gets the next id; any other id
        // replaces the row with that id.
        return "INSERT OR REPLACE INTO `dieselIssues` (`viewHolderType`,`autoGenerateId`,`createdOn`,`createdOnMillis`,`registeredOn`,`siteId`,`siteName`,`departmentId`,`departmentName`,`hodId`,`hodName`,`preparedById`,`preparedByName`,`approvedById`,`approvedByName`,`supervisorId`,`supervisorName`,`approved`,`status`,`open`,`regularIssue`,`equipmentId`,`nature`,`chassisNo`,`engineNo`,`serialNo`,`minRunning`,`maxRunning`,`gpsDeviceId`,`assetCode`,`personDeptId`,`personId`,`personName`,`personType`,`vehicleNo`,`vehicleDriverId`,`vehicleDriverName`,`quantityRequested`,`lastOdoReading`,`lastFuelReading`,`forTankerStock`,`forContractor`,`forEmployee`,`odometerDamaged`,`distanceCovered`,`currentOdoReading`,`currentFuelReading`,`forceClosed`,`rejected`,`reasonId`,`reasonStr`,`issueSlipId`,`issueSlipNo`,`fileUploaded`,`faceImagePath`,`filesArrayStr`,`issuedQuantity`,`issuedOnAt`,`issuedOnAtMillis`,`runningThresholdEnum`,`issuedOnSiteId`,`issuedByEmpId`,`issuedByTankerId`,`issuedByTankerName`,`issuedAtLatitude`,`issuedAtLongitude`,`issueDistanceToEquipment`,`appAvailableRam`,`deviceTotalRam`,`displayLabel`,`displayId`,`displayName`,`databaseUniqueKey`,`synced`,`type`,`searchType`,`searchText`,`loading`,`id`,`versionCode`,`forceUpdate`,`maintenanceOngoing`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the 82 values in exactly the column order of the insert query, starting at index 1.
      // Moving a column in one place without the other shifts every later value into the wrong
      // column.
      @Override
      public void bind(SupportSQLiteStatement stmt, Diesel value) {
        stmt.bindLong(1, value.getViewHolderType());
        stmt.bindLong(2, value.getAutoGenerateId());
        // String columns bind NULL for a null field, and the converter reads NULL back as null, so
        // null survives a round trip.
        if (value.getCreatedOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedOn());
        }
        stmt.bindLong(4, value.getCreatedOnMillis());
        if (value.getRegisteredOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegisteredOn());
        }
        stmt.bindLong(6, value.getSiteId());
        if (value.getSiteName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSiteName());
        }
        stmt.bindLong(8, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDepartmentName());
        }
        stmt.bindLong(10, value.getHodId());
        if (value.getHodName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHodName());
        }
        stmt.bindLong(12, value.getPreparedById());
        if (value.getPreparedByName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreparedByName());
        }
        stmt.bindLong(14, value.getApprovedById());
        if (value.getApprovedByName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getApprovedByName());
        }
        stmt.bindLong(16, value.getSupervisorId());
        if (value.getSupervisorName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSupervisorName());
        }
        // Booleans go in as 1 or 0 and come back through "!= 0" in the converter.
        stmt.bindLong(18, value.isApproved() ? 1 : 0);
        stmt.bindLong(19, value.getStatus());
        stmt.bindLong(20, value.isOpen() ? 1 : 0);
        stmt.bindLong(21, value.isRegularIssue() ? 1 : 0);
        stmt.bindLong(22, value.getEquipmentId());
        if (value.getNature() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNature());
        }
        if (value.getChassisNo() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getChassisNo());
        }
        if (value.getEngineNo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getEngineNo());
        }
        if (value.getSerialNo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSerialNo());
        }
        stmt.bindDouble(27, value.getMinRunning());
        stmt.bindDouble(28, value.getMaxRunning());
        // gpsDeviceId is a long, unlike the int ids around it, and is read back with getLong.
        stmt.bindLong(29, value.getGpsDeviceId());
        if (value.getAssetCode() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAssetCode());
        }
        stmt.bindLong(31, value.getPersonDeptId());
        stmt.bindLong(32, value.getPersonId());
        if (value.getPersonName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPersonName());
        }
        stmt.bindLong(34, value.getPersonType());
        if (value.getVehicleNo() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getVehicleNo());
        }
        stmt.bindLong(36, value.getVehicleDriverId());
        if (value.getVehicleDriverName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getVehicleDriverName());
        }
        stmt.bindDouble(38, value.getQuantityRequested());
        stmt.bindDouble(39, value.getLastOdoReading());
        stmt.bindDouble(40, value.getLastFuelReading());
        stmt.bindLong(41, value.isForTankerStock() ? 1 : 0);
        stmt.bindLong(42, value.isForContractor() ? 1 : 0);
        stmt.bindLong(43, value.isForEmployee() ? 1 : 0);
        stmt.bindLong(44, value.isOdometerDamaged() ? 1 : 0);
        stmt.bindDouble(45, value.getDistanceCovered());
        stmt.bindDouble(46, value.getCurrentOdoReading());
        stmt.bindDouble(47, value.getCurrentFuelReading());
        stmt.bindLong(48, value.isForceClosed() ? 1 : 0);
        stmt.bindLong(49, value.isRejected() ? 1 : 0);
        stmt.bindLong(50, value.getReasonId());
        if (value.getReasonStr() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getReasonStr());
        }
        stmt.bindLong(52, value.getIssueSlipId());
        stmt.bindLong(53, value.getIssueSlipNo());
        stmt.bindLong(54, value.isFileUploaded() ? 1 : 0);
        if (value.getFaceImagePath() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getFaceImagePath());
        }
        if (value.getFilesArrayStr() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getFilesArrayStr());
        }
        stmt.bindDouble(57, value.getIssuedQuantity());
        if (value.getIssuedOnAt() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getIssuedOnAt());
        }
        stmt.bindLong(59, value.getIssuedOnAtMillis());
        stmt.bindLong(60, value.getRunningThresholdEnum());
        stmt.bindLong(61, value.getIssuedOnSiteId());
        stmt.bindLong(62, value.getIssuedByEmpId());
        stmt.bindLong(63, value.getIssuedByTankerId());
        if (value.getIssuedByTankerName() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getIssuedByTankerName());
        }
        stmt.bindDouble(65, value.getIssuedAtLatitude());
        stmt.bindDouble(66, value.getIssuedAtLongitude());
        stmt.bindDouble(67, value.getIssueDistanceToEquipment());
        stmt.bindDouble(68, value.getAppAvailableRam());
        stmt.bindDouble(69, value.getDeviceTotalRam());
        if (value.getDisplayLabel() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getDisplayLabel());
        }
        stmt.bindLong(71, value.getDisplayId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getDisplayName());
        }
        if (value.getDatabaseUniqueKey() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getDatabaseUniqueKey());
        }
        stmt.bindLong(74, value.isSynced() ? 1 : 0);
        stmt.bindLong(75, value.getType());
        stmt.bindLong(76, value.getSearchType());
        if (value.getSearchText() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getSearchText());
        }
        stmt.bindLong(78, value.isLoading() ? 1 : 0);
        // id is a separate column from the row key autoGenerateId and is bound exactly as the
        // entity holds it.
        stmt.bindLong(79, value.getId());
        if (value.getVersionCode() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.getVersionCode());
        }
        stmt.bindLong(81, value.isForceUpdate() ? 1 : 0);
        stmt.bindLong(82, value.isMaintenanceOngoing() ? 1 : 0);
      }
    };
    this.__preparedStmtOfUpdateContractualDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has 27 placeholders: 26 set values, then the personId of the where clause, which is why
        // the caller binds personId twice. The open column is overwritten too, so passing false
        // moves the row out of every open list and count.
        final String _query = "update dieselIssues set createdOn = ?, createdOnMillis = ?, registeredOn = ?, siteId = ?, siteName = ?, departmentId = ?, departmentName = ?, hodId = ?, hodName = ?, preparedById = ?, preparedByName = ?, approvedById = ?, approvedByName = ?, supervisorId = ?, supervisorName = ?, approved = ?, status = ?, open = ?, regularIssue = ?, personDeptId = ?, personId = ?, personName = ?, personType = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forContractor and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEmployeeDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape and argument layout as the contractor update, but it is limited to rows
        // flagged forEmployee.
        final String _query = "update dieselIssues set createdOn = ?, createdOnMillis = ?, registeredOn = ?, siteId = ?, siteName = ?, departmentId = ?, departmentName = ?, hodId = ?, hodName = ?, preparedById = ?, preparedByName = ?, approvedById = ?, approvedByName = ?, supervisorId = ?, supervisorName = ?, approved = ?, status = ?, open = ?, regularIssue = ?, personDeptId = ?, personId = ?, personName = ?, personType = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forEmployee and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEquipmentDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has 43 placeholders: 41 set values, then equipmentId and forTankerStock for the where
        // clause, so only the open row of the same stock kind changes. Because forContractor and
        // forEmployee are written here as well, passing true for either turns the equipment row
        // into a person row.
        final String _query = "update dieselIssues set createdOn = ?, createdOnMillis = ?, registeredOn = ?, siteId = ?, siteName = ?, departmentId = ?, departmentName = ?, hodId = ?, hodName = ?, preparedById = ?, preparedByName = ?, approvedById = ?, approvedByName = ?, supervisorId = ?, supervisorName = ?, approved = ?, status = ?, open = ?, regularIssue = ?, equipmentId = ?, nature = ?, chassisNo = ?, engineNo = ?, serialNo = ?, minRunning = ?, maxRunning = ?, gpsDeviceId = ?, assetCode = ?, personDeptId = ?, personId = ?, personName = ?, personType = ?, vehicleNo = ?, vehicleDriverId = ?, vehicleDriverName = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ?, forTankerStock = ?, forContractor = ?, forEmployee = ? where open and not forEmployee and not forContractor and equipmentId = ? and forTankerStock = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenContractualDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has 10 placeholders: 9 set values, then personId. The open flag is left alone, so the
        // requisition stays open after an issue and keeps showing in the open lists.
        final String _query = "update dieselIssues set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, faceImagePath = ?, issuedQuantity = ?, distanceCovered = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forContractor and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenEmployeeDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Employee form of the open-row update, with the same 10 placeholders and personId last.
        final String _query = "update dieselIssues set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, faceImagePath = ?, issuedQuantity = ?, distanceCovered = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forEmployee and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenEquipmentDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike updateEquipmentDiesel, this filter has no forTankerStock term, so it changes
        // every open row of that equipment, stock and non-stock alike.
        final String _query = "update dieselIssues set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, faceImagePath = ?, issuedQuantity = ?, distanceCovered = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and not forEmployee and not forContractor and equipmentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddFaceFileToEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has 4 placeholders: the face path, the two memory figures, then personId. Only an open
        // row can receive them.
        final String _query = "update dieselIssues set faceImagePath = ?, appAvailableRam = ?, deviceTotalRam = ? where open and forEmployee and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddFaceFileToEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches equipment rows by equipmentId alone, whatever their stock kind.
        final String _query = "update dieselIssues set faceImagePath = ?, appAvailableRam = ?, deviceTotalRam = ? where open and not forEmployee and not forContractor and equipmentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddFaceFileToContractor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update dieselIssues set faceImagePath = ?, appAvailableRam = ?, deviceTotalRam = ? where open and forContractor and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveForEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only closed, unsynced rows, so an open requisition or a synced issue of the same
        // person and time stays. issuedOnAt is compared as exact text, so the caller must pass the
        // stored string unchanged.
        final String _query = "delete from dieselIssues where not open and not synced and forEmployee and personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveForEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Equipment form of the delete, matching either stock kind by equipmentId and issue time.
        final String _query = "delete from dieselIssues where not open and not synced and not forEmployee and not forContractor and equipmentId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveForContractor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dieselIssues where not open and not synced and forContractor and personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClosed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every closed row with that slip id, synced or not. When nothing matches, the
        // table is left unchanged and no error is raised.
        final String _query = "update dieselIssues set currentOdoReading = ?, currentFuelReading = ?, lastOdoReading = ?, lastFuelReading = ?, filesArrayStr = ?, fileUploaded = ? where not open and issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselsClosed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every closed row, including offline issues that are not yet uploaded.
        final String _query = "delete from dieselIssues where not open";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselsOpen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every open requisition and leaves closed rows in place.
        final String _query = "delete from dieselIssues where open";
        return _query;
      }
    };
    this.__preparedStmtOfClearDiesels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table, so LiveData observers then see empty lists and zero counts.
        final String _query = "delete from dieselIssues";
        return _query;
      }
    };
  }

  //<editor-fold desc="Inserts">

  @Override
  public void insertAsOpen(final Diesel diesel) {
    // Both insert methods share one path. Whether a row is open comes only from the Diesel's own
    // open field, not from which method was called.
    __insert(diesel);
  }

  @Override
  public void insertAsClosed(final Diesel diesel) {
    __insert(diesel);
  }

  /**
   * Room's insert helper acquires and releases its own statement, so this method only has to wrap
   * it in a transaction.
   */
  private void __insert(final Diesel diesel) {
    // Room's guard, which throws if this blocking call is made from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiesel.insert(diesel);
      // Marks the work for commit. If insert throws, this line is skipped and endTransaction rolls
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  //</editor-fold>

  //<editor-fold desc="Lists and counts">

  @Override
  public List<Diesel> getAll() {
    // Returns every row with no order clause, so the order is whatever SQLite returns.
    return __list("select * from dieselIssues");
  }

  /** Issues made offline that wait for upload, oldest first. */
  @Override
  public List<Diesel> getAllPending() {
    // Sorting by issue time makes uploads go out in the order the issues were made.
    return __list("select * from dieselIssues where " + PENDING + " order by issuedOnAtMillis asc");
  }

  @Override
  public int getPendingSize() {
    // A blocking count for background callers; the LiveData variants below observe the same
    // condition.
    return __count("select count(*) from dieselIssues where " + PENDING);
  }

  @Override
  public LiveData<Integer> getPendingSizeLiveData() {
    // Observed count of offline issues, refreshed after every write to the table.
    return __liveCount("select count(*) from dieselIssues where " + PENDING);
  }

  @Override
  public LiveData<Integer> getPendingRegularSizeLiveData() {
    // Splits the pending count by requisition kind. Together with the tanker count, it adds up to
    // getPendingSizeLiveData.
    return __liveCount("select count(*) from dieselIssues where " + PENDING + " and regularIssue");
  }

  @Override
  public LiveData<Integer> getPendingTankerSizeLiveData() {
    return __liveCount("select count(*) from dieselIssues where " + PENDING + " and not regularIssue");
  }

  @Override
  public int countOpenRegular() {
    // Blocking count of open regular requisitions, to be called off the main thread.
    return __count("select count(*) from dieselIssues where " + OPEN_REGULAR);
  }

  @Override
  public LiveData<Integer> getOpenRegularCount() {
    return __liveCount("select count(*) from dieselIssues where " + OPEN_REGULAR);
  }

  @Override
  public LiveData<List<Diesel>> getOpenRegularRequisitions() {
    // DieselDao.orderExtraOpen is appended right after the condition with no separator, so it has
    // to supply its own leading space.
    return __liveList("select * from dieselIssues where " + OPEN_REGULAR + DieselDao.orderExtraOpen);
  }

  @Override
  public LiveData<List<Diesel>> getOpenRegularRequisitions(final String search) {
    // Each of the eight SEARCH placeholders gets the same text, wrapped as '%text%'. For example,
    // "tr" matches any row whose asset code, vehicle number, slip number, issue millis, person
    // name, chassis, serial or engine number contains "tr". SQLite's like ignores ASCII case, and
    // a % or _ typed by the user acts as a wildcard.
    return __liveList("select * from dieselIssues where " + OPEN_REGULAR + " and " + SEARCH + DieselDao.orderExtraOpen, __search(search));
  }

  @Override
  public LiveData<Integer> getOpenRegularCount(final String search) {
    // Uses the same filter as the search list, so a count badge and the list it belongs to agree.
    return __liveCount("select count(*) from dieselIssues where " + OPEN_REGULAR + " and " + SEARCH, __search(search));
  }

  @Override
  public int countOpenTanker() {
    return __count("select count(*) from dieselIssues where " + OPEN_TANKER);
  }

  @Override
  public LiveData<Integer> getOpenTankerCount() {
    return __liveCount("select count(*) from dieselIssues where " + OPEN_TANKER);
  }

  @Override
  public LiveData<List<Diesel>> getOpenTankerRequisitions() {
    // Uses the same order clause as the regular open list, so both tabs sort alike.
    return __liveList("select * from dieselIssues where " + OPEN_TANKER + DieselDao.orderExtraOpen);
  }

  @Override
  public LiveData<List<Diesel>> getOpenTankerRequisitions(final String search) {
    // A null search binds NULL, and '%' || NULL || '%' is NULL, so no row matches rather than
    // every row.
    return __liveList("select * from dieselIssues where " + OPEN_TANKER + " and " + SEARCH + DieselDao.orderExtraOpen, __search(search));
  }

  @Override
  public LiveData<Integer> getOpenTankerCount(final String search) {
    return __liveCount("select count(*) from dieselIssues where " + OPEN_TANKER + " and " + SEARCH, __search(search));
  }

  @Override
  public int countClosedRegular() {
    return __count("select count(*) from dieselIssues where " + CLOSED_REGULAR);
  }

  @Override
  public LiveData<Integer> getClosedRegularCount() {
    return __liveCount("select count(*) from dieselIssues where " + CLOSED_REGULAR);
  }

  @Override
  public LiveData<List<Diesel>> getClosedRegularRequisitions() {
    // Closed lists use DieselDao.orderExtraClosed, an order clause separate from the open lists.
    return __liveList("select * from dieselIssues where " + CLOSED_REGULAR + DieselDao.orderExtraClosed);
  }

  @Override
  public LiveData<List<Diesel>> getClosedRegularRequisitions(final String search) {
    return __liveList("select * from dieselIssues where " + CLOSED_REGULAR + " and " + SEARCH + DieselDao.orderExtraClosed, __search(search));
  }

  @Override
  public LiveData<Integer> getClosedRegularCount(final String search) {
    return __liveCount("select count(*) from dieselIssues where " + CLOSED_REGULAR + " and " + SEARCH, __search(search));
  }

  @Override
  public int countClosedTanker() {
    return __count("select count(*) from dieselIssues where " + CLOSED_TANKER);
  }

  @Override
  public LiveData<Integer> getClosedTankerCount() {
    return __liveCount("select count(*) from dieselIssues where " + CLOSED_TANKER);
  }

  @Override
  public LiveData<List<Diesel>> getClosedTankerRequisitions() {
    // Closed tanker rows include issues not yet synced, because PENDING is not excluded here.
    return __liveList("select * from dieselIssues where " + CLOSED_TANKER + DieselDao.orderExtraClosed);
  }

  @Override
  public LiveData<List<Diesel>> getClosedTankerRequisitions(final String search) {
    return __liveList("select * from dieselIssues where " + CLOSED_TANKER + " and " + SEARCH + DieselDao.orderExtraClosed, __search(search));
  }

  @Override
  public LiveData<Integer> getClosedTankerCount(final String search) {
    return __liveCount("select count(*) from dieselIssues where " + CLOSED_TANKER + " and " + SEARCH, __search(search));
  }

  @Override
  public LiveData<Integer> getDatabaseSizeLiveData() {
    // Counts every row, whether open or closed and synced or not.
    return __liveCount("select count(*) from dieselIssues");
  }

  @Override
  public LiveData<Diesel> getDetailsForAutoGeneratedId(final int autoGeneratedId) {
    // DieselDao.limitExtra follows the placeholder directly, in the same way as the order clauses.
    final String _sql = "select * from dieselIssues where autoGenerateId = ?" + DieselDao.limitExtra;
    // The id is bound once here, and the same statement is re-run every time the table changes.
    final RoomSQLiteQuery _statement = __acquire(_sql, autoGeneratedId);
    return __db.getInvalidationTracker().createLiveData(new String[]{TABLE}, false, new Callable<Diesel>() {
      @Override
      public Diesel call() throws Exception {
        // Runs each time the LiveData is active and the table has been invalidated.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Emits null when no row has that id, for example after the row was deleted.
          return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement goes back to Room's pool only when the callable is garbage
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public int maxAutoGeneratedId() {
    // ifnull turns the empty-table NULL into 0. For example, with ids 3 and 7 stored it returns 7,
    // so the next unused id is 8.
    return __count("select ifnull(max(autoGenerateId), 0) from dieselIssues");
  }
  //</editor-fold>

  //<editor-fold desc="Open requisitions of one person or equipment">

  @Override
  public Diesel getEmployeeForId(final int personId) {
    // Returns the first matching open row, or null when the employee has none.
    return __single("select * from dieselIssues where open and forEmployee and personId = ?" + DieselDao.limitExtra, personId);
  }

  @Override
  public Diesel getEquipmentForId(final int equipmentId) {
    // This query has no forTankerStock term. If an equipment has both a stock and a non-stock open
    // row, either one may come back.
    return __single("select * from dieselIssues where open and not forEmployee and not forContractor and equipmentId = ?" + DieselDao.limitExtra, equipmentId);
  }

  @Override
  public Diesel getContractorForId(final int personId) {
    return __single("select * from dieselIssues where open and forContractor and personId = ?" + DieselDao.limitExtra, personId);
  }

  @Override
  public int countEmployeesForId(final int personId) {
    // A count above 1 means getEmployeeForId would return only one of those rows.
    return __count("select count(*) from dieselIssues where open and forEmployee and personId = ?", personId);
  }

  @Override
  public int countContractorsForId(final int personId) {
    return __count("select count(*) from dieselIssues where open and forContractor and personId = ?", personId);
  }

  @Override
  public int countEquipmentsNotForStockForId(final int equipmentId) {
    // Separate counts per stock kind let a caller check each of an equipment's two possible open
    // rows.
    return __count("select count(*) from dieselIssues where open and not forEmployee and not forContractor and not forTankerStock and equipmentId = ?", equipmentId);
  }

  @Override
  public int countEquipmentsForStockForId(final int equipmentId) {
    return __count("select count(*) from dieselIssues where open and not forEmployee and not forContractor and forTankerStock and equipmentId = ?", equipmentId);
  }

  @Override
  public int countClosedEmployeesForId(final int personId, final long issuedOnAtMillis) {
    // Matches the issue time to the exact millisecond, so an issue already stored for that person
    // at that moment counts above zero.
    return __count("select count(*) from dieselIssues where not open and forEmployee and personId = ? and issuedOnAtMillis = ?", personId, issuedOnAtMillis);
  }

  @Override
  public int countClosedEquipmentsForId(final int equipmentId, final long issuedOnAtMillis) {
    return __count("select count(*) from dieselIssues where not open and not forEmployee and not forContractor and equipmentId = ? and issuedOnAtMillis = ?", equipmentId, issuedOnAtMillis);
  }

  @Override
  public int countClosedContractorsForId(final int personId, final long issuedOnAtMillis) {
    return __count("select count(*) from dieselIssues where not open and forContractor and personId = ? and issuedOnAtMillis = ?", personId, issuedOnAtMillis);
  }

  @Override
  public int countClosedForIssueSlipId(final int issueSlipId) {
    // Counts the slip's closed rows whether they are synced or not.
    return __count("select count(*) from dieselIssues where not open and issueSlipId = ?", issueSlipId);
  }
  //</editor-fold>

  //<editor-fold desc="Updates and deletes">

  /** Removes the offline issue of the employee made at that time, once the server has it. */
  @Override
  public void removeForEmployee(final int personId, final String issuedOnAt) {
    // Arguments bind in the SQL's order, personId first and then issuedOnAt.
    __execute(__preparedStmtOfRemoveForEmployee, personId, issuedOnAt);
  }

  @Override
  public void removeForEquipment(final int equipmentId, final String issuedOnAt) {
    __execute(__preparedStmtOfRemoveForEquipment, equipmentId, issuedOnAt);
  }

  @Override
  public void removeForContractor(final int personId, final String issuedOnAt) {
    __execute(__preparedStmtOfRemoveForContractor, personId, issuedOnAt);
  }

  /** Removes the server's rows (open, or closed and synced) of employees it no longer lists. */
  @Override
  public void removeEmployeesNotInServer(final List<Integer> listOfValues) {
    // The "(open or synced)" term keeps unsynced closed rows, so an offline issue survives even
    // when the server no longer lists its employee. For example, a list [4, 9] becomes "personId
    // not in (?,?)" bound to 4 and 9.
    __executeNotIn("delete from dieselIssues where (open or synced) and forEmployee and personId not in (", listOfValues);
  }

  @Override
  public void removeEquipmentsNotInServer(final List<Integer> listOfValues) {
    // Equipment rows are those with neither person flag set, of either stock kind.
    __executeNotIn("delete from dieselIssues where (open or synced) and not forEmployee and not forContractor and equipmentId not in (", listOfValues);
  }

  @Override
  public void removeContractorsNotInServer(final List<Integer> listOfValues) {
    __executeNotIn("delete from dieselIssues where (open or synced) and forContractor and personId not in (", listOfValues);
  }

  /**
   * Refreshes the open requisition of the contractor with the server copy: creation, site,
   * department, approvals, state, the person and the quantity and readings.
   */
  @Override
  public void updateContractualDiesel(String createdOn, long createdOnMillis, String registeredOn, int siteId, String siteName,
                                      int departmentId, String departmentName, int hodId, String hodName, int preparedById,
                                      String preparedByName, int approvedById, String approvedByName, int supervisorId,
                                      String supervisorName, boolean approved, int status, boolean open, boolean regularIssue,
                                      int personDeptId, int personId, String personName, int personType,
                                      double quantityRequested, double lastOdoReading, double lastFuelReading) {
    // personId is bound twice: once as the new column value and once, last, for the where clause.
    __execute(__preparedStmtOfUpdateContractualDiesel, createdOn, createdOnMillis, registeredOn, siteId, siteName,
        departmentId, departmentName, hodId, hodName, preparedById, preparedByName, approvedById, approvedByName,
        supervisorId, supervisorName, approved, status, open, regularIssue, personDeptId, personId, personName,
        personType, quantityRequested, lastOdoReading, lastFuelReading, personId);
  }

  @Override
  public void updateEmployeeDiesel(String createdOn, long createdOnMillis, String registeredOn, int siteId, String siteName,
                                   int departmentId, String departmentName, int hodId, String hodName, int preparedById,
                                   String preparedByName, int approvedById, String approvedByName, int supervisorId,
                                   String supervisorName, boolean approved, int status, boolean open, boolean regularIssue,
                                   int personDeptId, int personId, String personName, int personType,
                                   double quantityRequested, double lastOdoReading, double lastFuelReading) {
    // Same argument layout as the contractor update; only the where clause differs.
    __execute(__preparedStmtOfUpdateEmployeeDiesel, createdOn, createdOnMillis, registeredOn, siteId, siteName,
        departmentId, departmentName, hodId, hodName, preparedById, preparedByName, approvedById, approvedByName,
        supervisorId, supervisorName, approved, status, open, regularIssue, personDeptId, personId, personName,
        personType, quantityRequested, lastOdoReading, lastFuelReading, personId);
  }

  /**
   * Refreshes the open requisition of the equipment of the same stock kind with the server copy.
   */
  @Override
  public void updateEquipmentDiesel(String createdOn, long createdOnMillis, String registeredOn, int siteId, String siteName,
                                    int departmentId, String departmentName, int hodId, String hodName, int preparedById,
                                    String preparedByName, int approvedById, String approvedByName, int supervisorId,
                                    String supervisorName, boolean approved, int status, boolean open, boolean regularIssue,
                                    int equipmentId, String nature, String chassisNo, String engineNo, String serialNo,
                                    double minRunning, double maxRunning, long gpsDeviceId, String assetCode,
                                    int personDeptId, int personId, String personName, int personType, String vehicleNo,
                                    int vehicleDriverId, String vehicleDriverName, double quantityRequested,
                                    double lastOdoReading, double lastFuelReading, boolean forTankerStock,
                                    boolean forContractor, boolean forEmployee) {
    // The final equipmentId and forTankerStock fill the where clause, so the stock kind is matched
    // with the same value that is written.
    __execute(__preparedStmtOfUpdateEquipmentDiesel, createdOn, createdOnMillis, registeredOn, siteId, siteName,
        departmentId, departmentName, hodId, hodName, preparedById, preparedByName, approvedById, approvedByName,
        supervisorId, supervisorName, approved, status, open, regularIssue, equipmentId, nature, chassisNo, engineNo,
        serialNo, minRunning, maxRunning, gpsDeviceId, assetCode, personDeptId, personId, personName, personType,
        vehicleNo, vehicleDriverId, vehicleDriverName, quantityRequested, lastOdoReading, lastFuelReading,
        forTankerStock, forContractor, forEmployee, equipmentId, forTankerStock);
  }

  /**
   * After an issue, resets the contractor's open requisition: the issue time, the registration,
   * the face photo, the issued quantity and distance, the quantity asked, and the issued readings
   * as the new last readings.
   */
  @Override
  public void updateOpenContractualDiesel(int personId, String issuedOnAt, long issuedOnAtMillis, String registeredOn,
                                          String faceImagePath, double issuedQuantity, double distanceCovered,
                                          double quantityRequested, double lastOdoReading, double lastFuelReading) {
    // The where placeholder comes last, so personId, though first in the method signature, is
    // passed last here.
    __execute(__preparedStmtOfUpdateOpenContractualDiesel, issuedOnAt, issuedOnAtMillis, registeredOn, faceImagePath,
        issuedQuantity, distanceCovered, quantityRequested, lastOdoReading, lastFuelReading, personId);
  }

  @Override
  public void updateOpenEmployeeDiesel(int personId, String issuedOnAt, long issuedOnAtMillis, String registeredOn,
                                       String faceImagePath, double issuedQuantity, double distanceCovered,
                                       double quantityRequested, double lastOdoReading, double lastFuelReading) {
    // Employee form, with the same argument order and personId last.
    __execute(__preparedStmtOfUpdateOpenEmployeeDiesel, issuedOnAt, issuedOnAtMillis, registeredOn, faceImagePath,
        issuedQuantity, distanceCovered, quantityRequested, lastOdoReading, lastFuelReading, personId);
  }

  @Override
  public void updateOpenEquipmentDiesel(int equipmentId, String issuedOnAt, long issuedOnAtMillis, String registeredOn,
                                        String faceImagePath, double issuedQuantity, double distanceCovered,
                                        double quantityRequested, double lastOdoReading, double lastFuelReading) {
    // equipmentId fills the only where placeholder, so both stock kinds of the equipment are
    // updated.
    __execute(__preparedStmtOfUpdateOpenEquipmentDiesel, issuedOnAt, issuedOnAtMillis, registeredOn, faceImagePath,
        issuedQuantity, distanceCovered, quantityRequested, lastOdoReading, lastFuelReading, equipmentId);
  }

  /** Records the face photo taken at the issue and the device's free and total memory. */
  @Override
  public void addFaceFileToEmployee(int personId, String faceFile, double appAvailableRam, double deviceTotalRam) {
    // The face file binds first and personId last, following the SQL rather than the method's
    // parameter order.
    __execute(__preparedStmtOfAddFaceFileToEmployee, faceFile, appAvailableRam, deviceTotalRam, personId);
  }

  @Override
  public void addFaceFileToEquipment(int equipmentId, String faceFile, double appAvailableRam, double deviceTotalRam) {
    __execute(__preparedStmtOfAddFaceFileToEquipment, faceFile, appAvailableRam, deviceTotalRam, equipmentId);
  }

  @Override
  public void addFaceFileToContractor(int personId, String faceFile, double appAvailableRam, double deviceTotalRam) {
    __execute(__preparedStmtOfAddFaceFileToContractor, faceFile, appAvailableRam, deviceTotalRam, personId);
  }

  /** Refreshes a stored issue (by its slip id) with the server's readings and photos. */
  @Override
  public void updateClosed(int issueSlipId, double currentOdoReading, double currentFuelReading,
                           double lastOdoReading, double lastFuelReading, String filesArrayStr, boolean fileUploaded) {
    // issueSlipId is passed last to fill the where clause, and fileUploaded is stored as 1 or 0.
    __execute(__preparedStmtOfUpdateClosed, currentOdoReading, currentFuelReading, lastOdoReading, lastFuelReading,
        filesArrayStr, fileUploaded, issueSlipId);
  }

  @Override
  public void clearDieselsClosed() {
    // After this only open rows remain, so the pending counts drop to zero.
    __execute(__preparedStmtOfClearDieselsClosed);
  }

  @Override
  public void clearDieselsOpen() {
    __execute(__preparedStmtOfClearDieselsOpen);
  }

  @Override
  public void clearDiesels() {
    __execute(__preparedStmtOfClearDiesels);
  }
  //</editor-fold>

  //<editor-fold desc="Statement helpers">

  private static Object[] __search(String search) {
    // Builds the eight search arguments. For example, "ab" yields eight copies of "ab", each
    // placed between the '%' parts of SEARCH.
    final Object[] _args = new Object[SEARCH_ARGS];
    for (int i = 0; i < SEARCH_ARGS; i++) _args[i] = search;
    return _args;
  }

  /**
   * Chooses the bind call from the argument's runtime type: null, String, Boolean as 1 or 0,
   * Double or Float as double, and any other Number such as Integer or Long as long. An argument
   * of any other type fails the Number cast with a ClassCastException.
   */
  private static void __bind(SupportSQLiteStatement _stmt, int _index, Object _arg) {
    if (_arg == null) {
      _stmt.bindNull(_index);
    } else if (_arg instanceof String) {
      _stmt.bindString(_index, (String) _arg);
    } else if (_arg instanceof Boolean) {
      _stmt.bindLong(_index, ((Boolean) _arg) ? 1 : 0);
    } else if (_arg instanceof Double || _arg instanceof Float) {
      // Float is widened to double, so 0.1f is stored as about 0.1000000015.
      _stmt.bindDouble(_index, ((Number) _arg).doubleValue());
    } else {
      // int and long values both land here, so a long gpsDeviceId keeps its full range.
      _stmt.bindLong(_index, ((Number) _arg).longValue());
    }
  }

  /**
   * Applies the same type rules as __bind to a pooled RoomSQLiteQuery whose argument count is the
   * varargs length. Indexes start at 1, so the first value fills the first placeholder.
   */
  private static RoomSQLiteQuery __acquire(String _sql, Object... _args) {
    // Room keeps a pool of query objects. acquire takes one, and whoever holds it must release it
    // when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    for (int i = 0; i < _args.length; i++) {
      final Object _arg = _args[i];
      final int _index = i + 1;
      if (_arg == null) {
        _statement.bindNull(_index);
      } else if (_arg instanceof String) {
        _statement.bindString(_index, (String) _arg);
      } else if (_arg instanceof Boolean) {
        _statement.bindLong(_index, ((Boolean) _arg) ? 1 : 0);
      } else if (_arg instanceof Double || _arg instanceof Float) {
        _statement.bindDouble(_index, ((Number) _arg).doubleValue());
      } else {
        _statement.bindLong(_index, ((Number) _arg).longValue());
      }
    }
    return _statement;
  }

  /**
   * Runs one shared statement. It binds the arguments in varargs order to placeholders 1 to n,
   * executes the statement in a transaction, then returns it to its holder. The varargs order must
   * follow the placeholders in the SQL, not the method's parameter list.
   */
  private void __execute(SharedSQLiteStatement _shared, Object... _args) {
    __db.assertNotSuspendingTransaction();
    // Acquiring hands out the cached compiled statement when no other call is holding it.
    final SupportSQLiteStatement _stmt = _shared.acquire();
    for (int i = 0; i < _args.length; i++) {
      __bind(_stmt, i + 1, _args[i]);
    }
    __db.beginTransaction();
    try {
      // The number of affected rows is ignored, so touching zero rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction and inside finally, so the statement is handed back even
      // when execution throws.
      _shared.release(_stmt);
    }
  }

  /**
   * The placeholder count varies with the list size, so this SQL cannot be a shared statement and
   * is compiled on each call.
   */
  private void __executeNotIn(String _prefix, List<Integer> _ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_prefix);
    // An empty list gives "not in ()", which matches every row of that kind.
    StringUtil.appendPlaceholders(_stringBuilder, _ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Integer _item : _ids) {
      // Integer values reach the long branch of __bind. A null element binds NULL, and "not in"
      // over a list holding NULL matches no row.
      __bind(_stmt, _argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the first column of the first row as an int; no row or a NULL value gives 0.
   */
  private int __count(String _sql, Object... _args) {
    final RoomSQLiteQuery _statement = __acquire(_sql, _args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // The statement is released after the cursor is closed, and always, because this runs in
      // finally.
      _statement.release();
    }
  }

  private Diesel __single(String _sql, Object... _args) {
    final RoomSQLiteQuery _statement = __acquire(_sql, _args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is converted, and any further matches are ignored.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<Diesel> __list(String _sql, Object... _args) {
    final RoomSQLiteQuery _statement = __acquire(_sql, _args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front. An empty result gives an empty list, never null.
      final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The statement is bound once at creation and reused for every refresh, so a different search
   * needs a new LiveData.
   */
  private LiveData<List<Diesel>> __liveList(String _sql, Object... _args) {
    final RoomSQLiteQuery _statement = __acquire(_sql, _args);
    // Watching TABLE makes any insert, update or delete on dieselIssues re-run the query. false
    // means the callable does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{TABLE}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The statement stays bound for the next refresh
          // and is released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LiveData<Integer> __liveCount(String _sql, Object... _args) {
    final RoomSQLiteQuery _statement = __acquire(_sql, _args);
    return __db.getInvalidationTracker().createLiveData(new String[]{TABLE}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns zero for no row or a NULL value, the same rule as __count.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps the current cursor row to a new Diesel. Column indexes are looked up by name on every
   * call, so it works for any select that returns all of the table's columns, in any order. It
   * throws IllegalArgumentException if one of those columns is missing.
   */
  private Diesel __entityCursorConverter(Cursor cursor) {
      final Diesel _entity = new Diesel();
      final int _cursorIndexOfViewHolderType = CursorUtil.getColumnIndexOrThrow(cursor, "viewHolderType");
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(cursor, "autoGenerateId");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(cursor, "createdOn");
      final int _cursorIndexOfCreatedOnMillis = CursorUtil.getColumnIndexOrThrow(cursor, "createdOnMillis");
      final int _cursorIndexOfRegisteredOn = CursorUtil.getColumnIndexOrThrow(cursor, "registeredOn");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(cursor, "siteName");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(cursor, "departmentName");
      final int _cursorIndexOfHodId = CursorUtil.getColumnIndexOrThrow(cursor, "hodId");
      final int _cursorIndexOfHodName = CursorUtil.getColumnIndexOrThrow(cursor, "hodName");
      final int _cursorIndexOfPreparedById = CursorUtil.getColumnIndexOrThrow(cursor, "preparedById");
      final int _cursorIndexOfPreparedByName = CursorUtil.getColumnIndexOrThrow(cursor, "preparedByName");
      final int _cursorIndexOfApprovedById = CursorUtil.getColumnIndexOrThrow(cursor, "approvedById");
      final int _cursorIndexOfApprovedByName = CursorUtil.getColumnIndexOrThrow(cursor, "approvedByName");
      final int _cursorIndexOfSupervisorId = CursorUtil.getColumnIndexOrThrow(cursor, "supervisorId");
      final int _cursorIndexOfSupervisorName = CursorUtil.getColumnIndexOrThrow(cursor, "supervisorName");
      final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(cursor, "approved");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
      final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(cursor, "open");
      final int _cursorIndexOfRegularIssue = CursorUtil.getColumnIndexOrThrow(cursor, "regularIssue");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(cursor, "equipmentId");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(cursor, "nature");
      final int _cursorIndexOfChassisNo = CursorUtil.getColumnIndexOrThrow(cursor, "chassisNo");
      final int _cursorIndexOfEngineNo = CursorUtil.getColumnIndexOrThrow(cursor, "engineNo");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(cursor, "serialNo");
      final int _cursorIndexOfMinRunning = CursorUtil.getColumnIndexOrThrow(cursor, "minRunning");
      final int _cursorIndexOfMaxRunning = CursorUtil.getColumnIndexOrThrow(cursor, "maxRunning");
      final int _cursorIndexOfGpsDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "gpsDeviceId");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(cursor, "assetCode");
      final int _cursorIndexOfPersonDeptId = CursorUtil.getColumnIndexOrThrow(cursor, "personDeptId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(cursor, "personId");
      final int _cursorIndexOfPersonName = CursorUtil.getColumnIndexOrThrow(cursor, "personName");
      final int _cursorIndexOfPersonType = CursorUtil.getColumnIndexOrThrow(cursor, "personType");
      final int _cursorIndexOfVehicleNo = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleNo");
      final int _cursorIndexOfVehicleDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleDriverId");
      final int _cursorIndexOfVehicleDriverName = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleDriverName");
      final int _cursorIndexOfQuantityRequested = CursorUtil.getColumnIndexOrThrow(cursor, "quantityRequested");
      final int _cursorIndexOfLastOdoReading = CursorUtil.getColumnIndexOrThrow(cursor, "lastOdoReading");
      final int _cursorIndexOfLastFuelReading = CursorUtil.getColumnIndexOrThrow(cursor, "lastFuelReading");
      final int _cursorIndexOfForTankerStock = CursorUtil.getColumnIndexOrThrow(cursor, "forTankerStock");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(cursor, "forContractor");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(cursor, "forEmployee");
      final int _cursorIndexOfOdometerDamaged = CursorUtil.getColumnIndexOrThrow(cursor, "odometerDamaged");
      final int _cursorIndexOfDistanceCovered = CursorUtil.getColumnIndexOrThrow(cursor, "distanceCovered");
      final int _cursorIndexOfCurrentOdoReading = CursorUtil.getColumnIndexOrThrow(cursor, "currentOdoReading");
      final int _cursorIndexOfCurrentFuelReading = CursorUtil.getColumnIndexOrThrow(cursor, "currentFuelReading");
      final int _cursorIndexOfForceClosed = CursorUtil.getColumnIndexOrThrow(cursor, "forceClosed");
      final int _cursorIndexOfRejected = CursorUtil.getColumnIndexOrThrow(cursor, "rejected");
      final int _cursorIndexOfReasonId = CursorUtil.getColumnIndexOrThrow(cursor, "reasonId");
      final int _cursorIndexOfReasonStr = CursorUtil.getColumnIndexOrThrow(cursor, "reasonStr");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(cursor, "issueSlipId");
      final int _cursorIndexOfIssueSlipNo = CursorUtil.getColumnIndexOrThrow(cursor, "issueSlipNo");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(cursor, "fileUploaded");
      final int _cursorIndexOfFaceImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "faceImagePath");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(cursor, "filesArrayStr");
      final int _cursorIndexOfIssuedQuantity = CursorUtil.getColumnIndexOrThrow(cursor, "issuedQuantity");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(cursor, "issuedOnAtMillis");
      final int _cursorIndexOfRunningThresholdEnum = CursorUtil.getColumnIndexOrThrow(cursor, "runningThresholdEnum");
      final int _cursorIndexOfIssuedOnSiteId = CursorUtil.getColumnIndexOrThrow(cursor, "issuedOnSiteId");
      final int _cursorIndexOfIssuedByEmpId = CursorUtil.getColumnIndexOrThrow(cursor, "issuedByEmpId");
      final int _cursorIndexOfIssuedByTankerId = CursorUtil.getColumnIndexOrThrow(cursor, "issuedByTankerId");
      final int _cursorIndexOfIssuedByTankerName = CursorUtil.getColumnIndexOrThrow(cursor, "issuedByTankerName");
      final int _cursorIndexOfIssuedAtLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "issuedAtLatitude");
      final int _cursorIndexOfIssuedAtLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "issuedAtLongitude");
      final int _cursorIndexOfIssueDistanceToEquipment = CursorUtil.getColumnIndexOrThrow(cursor, "issueDistanceToEquipment");
      final int _cursorIndexOfAppAvailableRam = CursorUtil.getColumnIndexOrThrow(cursor, "appAvailableRam");
      final int _cursorIndexOfDeviceTotalRam = CursorUtil.getColumnIndexOrThrow(cursor, "deviceTotalRam");
      final int _cursorIndexOfDisplayLabel = CursorUtil.getColumnIndexOrThrow(cursor, "displayLabel");
      final int _cursorIndexOfDisplayId = CursorUtil.getColumnIndexOrThrow(cursor, "displayId");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
      final int _cursorIndexOfDatabaseUniqueKey = CursorUtil.getColumnIndexOrThrow(cursor, "databaseUniqueKey");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(cursor, "searchType");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(cursor, "searchText");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(cursor, "loading");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(cursor, "maintenanceOngoing");
      // Numeric getters return 0 for a NULL column and getString returns null, so a NULL value
      // does not throw here.
      _entity.setViewHolderType(cursor.getInt(_cursorIndexOfViewHolderType));
      _entity.setAutoGenerateId(cursor.getInt(_cursorIndexOfAutoGenerateId));
      _entity.setCreatedOn(cursor.getString(_cursorIndexOfCreatedOn));
      _entity.setCreatedOnMillis(cursor.getLong(_cursorIndexOfCreatedOnMillis));
      _entity.setRegisteredOn(cursor.getString(_cursorIndexOfRegisteredOn));
      _entity.setSiteId(cursor.getInt(_cursorIndexOfSiteId));
      _entity.setSiteName(cursor.getString(_cursorIndexOfSiteName));
      _entity.setDepartmentId(cursor.getInt(_cursorIndexOfDepartmentId));
      _entity.setDepartmentName(cursor.getString(_cursorIndexOfDepartmentName));
      _entity.setHodId(cursor.getInt(_cursorIndexOfHodId));
      _entity.setHodName(cursor.getString(_cursorIndexOfHodName));
      _entity.setPreparedById(cursor.getInt(_cursorIndexOfPreparedById));
      _entity.setPreparedByName(cursor.getString(_cursorIndexOfPreparedByName));
      _entity.setApprovedById(cursor.getInt(_cursorIndexOfApprovedById));
      _entity.setApprovedByName(cursor.getString(_cursorIndexOfApprovedByName));
      _entity.setSupervisorId(cursor.getInt(_cursorIndexOfSupervisorId));
      _entity.setSupervisorName(cursor.getString(_cursorIndexOfSupervisorName));
      // Boolean columns turn any non-zero value into true.
      _entity.setApproved(cursor.getInt(_cursorIndexOfApproved) != 0);
      _entity.setStatus(cursor.getInt(_cursorIndexOfStatus));
      _entity.setOpen(cursor.getInt(_cursorIndexOfOpen) != 0);
      _entity.setRegularIssue(cursor.getInt(_cursorIndexOfRegularIssue) != 0);
      _entity.setEquipmentId(cursor.getInt(_cursorIndexOfEquipmentId));
      _entity.setNature(cursor.getString(_cursorIndexOfNature));
      _entity.setChassisNo(cursor.getString(_cursorIndexOfChassisNo));
      _entity.setEngineNo(cursor.getString(_cursorIndexOfEngineNo));
      _entity.setSerialNo(cursor.getString(_cursorIndexOfSerialNo));
      _entity.setMinRunning(cursor.getDouble(_cursorIndexOfMinRunning));
      _entity.setMaxRunning(cursor.getDouble(_cursorIndexOfMaxRunning));
      // gpsDeviceId and the millis columns are read with getLong, so values beyond the int range
      // are kept.
      _entity.setGpsDeviceId(cursor.getLong(_cursorIndexOfGpsDeviceId));
      _entity.setAssetCode(cursor.getString(_cursorIndexOfAssetCode));
      _entity.setPersonDeptId(cursor.getInt(_cursorIndexOfPersonDeptId));
      _entity.setPersonId(cursor.getInt(_cursorIndexOfPersonId));
      _entity.setPersonName(cursor.getString(_cursorIndexOfPersonName));
      _entity.setPersonType(cursor.getInt(_cursorIndexOfPersonType));
      _entity.setVehicleNo(cursor.getString(_cursorIndexOfVehicleNo));
      _entity.setVehicleDriverId(cursor.getInt(_cursorIndexOfVehicleDriverId));
      _entity.setVehicleDriverName(cursor.getString(_cursorIndexOfVehicleDriverName));
      _entity.setQuantityRequested(cursor.getDouble(_cursorIndexOfQuantityRequested));
      _entity.setLastOdoReading(cursor.getDouble(_cursorIndexOfLastOdoReading));
      _entity.setLastFuelReading(cursor.getDouble(_cursorIndexOfLastFuelReading));
      _entity.setForTankerStock(cursor.getInt(_cursorIndexOfForTankerStock) != 0);
      _entity.setForContractor(cursor.getInt(_cursorIndexOfForContractor) != 0);
      _entity.setForEmployee(cursor.getInt(_cursorIndexOfForEmployee) != 0);
      _entity.setOdometerDamaged(cursor.getInt(_cursorIndexOfOdometerDamaged) != 0);
      _entity.setDistanceCovered(cursor.getDouble(_cursorIndexOfDistanceCovered));
      _entity.setCurrentOdoReading(cursor.getDouble(_cursorIndexOfCurrentOdoReading));
      _entity.setCurrentFuelReading(cursor.getDouble(_cursorIndexOfCurrentFuelReading));
      _entity.setForceClosed(cursor.getInt(_cursorIndexOfForceClosed) != 0);
      _entity.setRejected(cursor.getInt(_cursorIndexOfRejected) != 0);
      _entity.setReasonId(cursor.getInt(_cursorIndexOfReasonId));
      _entity.setReasonStr(cursor.getString(_cursorIndexOfReasonStr));
      _entity.setIssueSlipId(cursor.getInt(_cursorIndexOfIssueSlipId));
      _entity.setIssueSlipNo(cursor.getInt(_cursorIndexOfIssueSlipNo));
      _entity.setFileUploaded(cursor.getInt(_cursorIndexOfFileUploaded) != 0);
      _entity.setFaceImagePath(cursor.getString(_cursorIndexOfFaceImagePath));
      _entity.setFilesArrayStr(cursor.getString(_cursorIndexOfFilesArrayStr));
      _entity.setIssuedQuantity(cursor.getDouble(_cursorIndexOfIssuedQuantity));
      _entity.setIssuedOnAt(cursor.getString(_cursorIndexOfIssuedOnAt));
      _entity.setIssuedOnAtMillis(cursor.getLong(_cursorIndexOfIssuedOnAtMillis));
      _entity.setRunningThresholdEnum(cursor.getInt(_cursorIndexOfRunningThresholdEnum));
      _entity.setIssuedOnSiteId(cursor.getInt(_cursorIndexOfIssuedOnSiteId));
      _entity.setIssuedByEmpId(cursor.getInt(_cursorIndexOfIssuedByEmpId));
      _entity.setIssuedByTankerId(cursor.getInt(_cursorIndexOfIssuedByTankerId));
      _entity.setIssuedByTankerName(cursor.getString(_cursorIndexOfIssuedByTankerName));
      _entity.setIssuedAtLatitude(cursor.getDouble(_cursorIndexOfIssuedAtLatitude));
      _entity.setIssuedAtLongitude(cursor.getDouble(_cursorIndexOfIssuedAtLongitude));
      _entity.setIssueDistanceToEquipment(cursor.getDouble(_cursorIndexOfIssueDistanceToEquipment));
      _entity.setAppAvailableRam(cursor.getDouble(_cursorIndexOfAppAvailableRam));
      _entity.setDeviceTotalRam(cursor.getDouble(_cursorIndexOfDeviceTotalRam));
      _entity.setDisplayLabel(cursor.getString(_cursorIndexOfDisplayLabel));
      _entity.setDisplayId(cursor.getInt(_cursorIndexOfDisplayId));
      _entity.setDisplayName(cursor.getString(_cursorIndexOfDisplayName));
      _entity.setDatabaseUniqueKey(cursor.getString(_cursorIndexOfDatabaseUniqueKey));
      _entity.setSynced(cursor.getInt(_cursorIndexOfSynced) != 0);
      _entity.setType(cursor.getInt(_cursorIndexOfType));
      _entity.setSearchType(cursor.getInt(_cursorIndexOfSearchType));
      _entity.setSearchText(cursor.getString(_cursorIndexOfSearchText));
      _entity.setLoading(cursor.getInt(_cursorIndexOfLoading) != 0);
      _entity.setId(cursor.getInt(_cursorIndexOfId));
      _entity.setVersionCode(cursor.getString(_cursorIndexOfVersionCode));
      _entity.setForceUpdate(cursor.getInt(_cursorIndexOfForceUpdate) != 0);
      _entity.setMaintenanceOngoing(cursor.getInt(_cursorIndexOfMaintenanceOngoing) != 0);
      return _entity;  }
  //</editor-fold>
}
