/*
 * Defines the SQLite schema for sixteen tables, checks an existing database file against that
 * schema, and hands out one shared DAO object per kind of stored data. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the tables, and the platform
 * helper it returns calls those hooks when the file is first created, upgraded or opened.
 * createInvalidationTracker registers the same table names so observers hear about writes, and
 * clearAllTables empties every table in one transaction. Each DAO accessor builds its
 * implementation lazily, once, under the database object's lock. The table list is repeated in the
 * create, drop, validate, tracker and clear code, so any schema change must update every copy
 * together.
 */
package com.gardavik.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.daos.AdvanceAttendanceDao_Impl;
import com.gardavik.daos.AttendanceImageUploadDao;
import com.gardavik.daos.AttendanceImageUploadDao_Impl;
import com.gardavik.daos.DieselDao;
import com.gardavik.daos.DieselDao_Impl;
import com.gardavik.daos.DieselIssueFilesDao;
import com.gardavik.daos.DieselIssueFilesDao_Impl;
import com.gardavik.daos.DieselSyncFilesDao;
import com.gardavik.daos.DieselSyncFilesDao_Impl;
import com.gardavik.daos.DieselTankerDao;
import com.gardavik.daos.DieselTankerDao_Impl;
import com.gardavik.daos.LogsDao;
import com.gardavik.daos.LogsDao_Impl;
import com.gardavik.daos.MessageDao;
import com.gardavik.daos.MessageDao_Impl;
import com.gardavik.daos.NotificationActionsDao;
import com.gardavik.daos.NotificationActionsDao_Impl;
import com.gardavik.daos.NotificationItemsDao;
import com.gardavik.daos.NotificationItemsDao_Impl;
import com.gardavik.daos.NotificationsDao;
import com.gardavik.daos.NotificationsDao_Impl;
import com.gardavik.daos.ODLocationTrackingDao;
import com.gardavik.daos.ODLocationTrackingDao_Impl;
import com.gardavik.daos.ODLocationTrackingNewDao;
import com.gardavik.daos.ODLocationTrackingNewDao_Impl;
import com.gardavik.daos.ODOfflineMainDao;
import com.gardavik.daos.ODOfflineMainDao_Impl;
import com.gardavik.daos.ODTrackingRemainingDao;
import com.gardavik.daos.ODTrackingRemainingDao_Impl;
import com.gardavik.daos.StateDao;
import com.gardavik.daos.StateDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class. It supplies the open helper, the invalidation tracker, the bulk clear
 * and the sixteen DAO accessors that the abstract Database type declares. Unchecked and
 * deprecation warnings are suppressed for the whole class because it uses library calls and raw
 * collections that trigger them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Each DAO field starts as null and is set at most once, by its accessor under the lock on this
  // object. The fields are volatile so that a thread taking the unlocked fast path sees a fully
  // constructed DAO and never a partly published reference.
  private volatile NotificationsDao _notificationsDao;

  private volatile NotificationActionsDao _notificationActionsDao;

  private volatile NotificationItemsDao _notificationItemsDao;

  private volatile StateDao _stateDao;

  // Filled by dieselDao(). Like every other DAO here, the object it holds is constructed with this
  // database and shares this database's connection.
  private volatile DieselDao _dieselDao;

  private volatile DieselTankerDao _dieselTankerDao;

  private volatile DieselIssueFilesDao _dieselIssueFilesDao;

  private volatile DieselSyncFilesDao _dieselSyncFilesDao;

  private volatile LogsDao _logsDao;

  private volatile MessageDao _messageDao;

  private volatile AdvanceAttendanceDao _advanceAttendanceDao;

  // ODLocationTrackingDao and ODLocationTrackingNewDao (held at the next field but one) are
  // separate types with separate fields and accessors. Filling one never fills the other.
  private volatile ODLocationTrackingDao _oDLocationTrackingDao;

  private volatile ODOfflineMainDao _oDOfflineMainDao;

  private volatile ODLocationTrackingNewDao _oDLocationTrackingNewDao;

  private volatile AttendanceImageUploadDao _attendanceImageUploadDao;

  // Last of the sixteen DAO slots. Each slot pairs with exactly one accessor at the bottom of the
  // class.
  private volatile ODTrackingRemainingDao _oDTrackingRemainingDao;

  // Builds the SupportSQLiteOpenHelper that the database uses for every connection. Schema
  // creation, migration checks and validation all run through the RoomOpenHelper callback made
  // here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 55. RoomOpenHelper compares this number with the version
    // stored in the file to decide between creating the tables, migrating them or simply opening
    // them. The two strings passed after the delegate are the expected identity hashes. The first
    // must match the value written into room_master_table by createAllTables, or the open is
    // rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(55) {
      // Runs only against a file that has no tables yet. Every statement uses IF NOT EXISTS, so
      // running it again over an existing table leaves that table and its rows untouched rather
      // than failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // notificationId is a plain primary key without AUTOINCREMENT, so the caller supplies the
        // id and inserting a second row with the same id conflicts. notificationItems and
        // notificationActions here are nullable TEXT columns on the notification row. They are
        // separate from the tables of the same names created next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`notificationId` INTEGER NOT NULL, `pushType` INTEGER NOT NULL, `pushLastStatus` TEXT, `pushNumber` INTEGER NOT NULL, `pushId` INTEGER NOT NULL, `departmentId` INTEGER NOT NULL, `departmentName` TEXT, `siteId` INTEGER NOT NULL, `siteName` TEXT, `statusUpdatedByName` TEXT, `statusUpdatedById` INTEGER NOT NULL, `statusUpdatedByDesig` TEXT, `statusUpdatedOnAt` TEXT, `timestampMillis` INTEGER NOT NULL, `newNotification` INTEGER NOT NULL, `notificationItems` TEXT, `notificationActions` TEXT, PRIMARY KEY(`notificationId`))");
        // notificationId is an ordinary INTEGER with no foreign key. Deleting a notification row
        // therefore removes none of its item rows at the SQL level. quantity and issuedQuantity
        // are nullable REAL, so an absent quantity is stored as NULL rather than 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `requisitionId` INTEGER NOT NULL, `materialId` INTEGER NOT NULL, `indentId` INTEGER NOT NULL, `isHrMaterial` INTEGER NOT NULL, `materialName` TEXT, `assetCode` TEXT, `category` TEXT, `quantity` REAL, `issuedQuantity` REAL, `unit` TEXT, `purpose` TEXT, `remarks` TEXT)");
        // Rows are linked to a notification only by the notificationId value. There is no
        // constraint or index on it, so lookups by notificationId scan the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationActions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `employeeId` INTEGER NOT NULL, `name` TEXT, `designation` TEXT, `contact` TEXT)");
        // stateId is stored alongside a separate autoincrement id, and nothing in the schema makes
        // stateId unique. Two rows may carry the same stateId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stateId` INTEGER NOT NULL, `stateName` TEXT, `stateColor` TEXT)");
        // Must run after the state table exists. The unique index rejects a second row whose
        // stateColor equals an existing non-NULL value. SQLite lets any number of rows hold NULL
        // in a unique column, so rows without a color never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_state_stateColor` ON `state` (`stateColor`)");
        // Widest table, with 82 columns. autoGenerateId is the only key. issueSlipId, id and
        // databaseUniqueKey carry no uniqueness, so several rows may share any of them. Flags such
        // as approved, open, synced and rejected are INTEGER NOT NULL, which means a false value
        // is stored as 0 and never as NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dieselIssues` (`viewHolderType` INTEGER NOT NULL, `autoGenerateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdOn` TEXT, `createdOnMillis` INTEGER NOT NULL, `registeredOn` TEXT, `siteId` INTEGER NOT NULL, `siteName` TEXT, `departmentId` INTEGER NOT NULL, `departmentName` TEXT, `hodId` INTEGER NOT NULL, `hodName` TEXT, `preparedById` INTEGER NOT NULL, `preparedByName` TEXT, `approvedById` INTEGER NOT NULL, `approvedByName` TEXT, `supervisorId` INTEGER NOT NULL, `supervisorName` TEXT, `approved` INTEGER NOT NULL, `status` INTEGER NOT NULL, `open` INTEGER NOT NULL, `regularIssue` INTEGER NOT NULL, `equipmentId` INTEGER NOT NULL, `nature` TEXT, `chassisNo` TEXT, `engineNo` TEXT, `serialNo` TEXT, `minRunning` REAL NOT NULL, `maxRunning` REAL NOT NULL, `gpsDeviceId` INTEGER NOT NULL, `assetCode` TEXT, `personDeptId` INTEGER NOT NULL, `personId` INTEGER NOT NULL, `personName` TEXT, `personType` INTEGER NOT NULL, `vehicleNo` TEXT, `vehicleDriverId` INTEGER NOT NULL, `vehicleDriverName` TEXT, `quantityRequested` REAL NOT NULL, `lastOdoReading` REAL NOT NULL, `lastFuelReading` REAL NOT NULL, `forTankerStock` INTEGER NOT NULL, `forContractor` INTEGER NOT NULL, `forEmployee` INTEGER NOT NULL, `odometerDamaged` INTEGER NOT NULL, `distanceCovered` REAL NOT NULL, `currentOdoReading` REAL NOT NULL, `currentFuelReading` REAL NOT NULL, `forceClosed` INTEGER NOT NULL, `rejected` INTEGER NOT NULL, `reasonId` INTEGER NOT NULL, `reasonStr` TEXT, `issueSlipId` INTEGER NOT NULL, `issueSlipNo` INTEGER NOT NULL, `fileUploaded` INTEGER NOT NULL, `faceImagePath` TEXT, `filesArrayStr` TEXT, `issuedQuantity` REAL NOT NULL, `issuedOnAt` TEXT, `issuedOnAtMillis` INTEGER NOT NULL, `runningThresholdEnum` INTEGER NOT NULL, `issuedOnSiteId` INTEGER NOT NULL, `issuedByEmpId` INTEGER NOT NULL, `issuedByTankerId` INTEGER NOT NULL, `issuedByTankerName` TEXT, `issuedAtLatitude` REAL NOT NULL, `issuedAtLongitude` REAL NOT NULL, `issueDistanceToEquipment` REAL NOT NULL, `appAvailableRam` REAL NOT NULL, `deviceTotalRam` REAL NOT NULL, `displayLabel` TEXT, `displayId` INTEGER NOT NULL, `displayName` TEXT, `databaseUniqueKey` TEXT, `synced` INTEGER NOT NULL, `type` INTEGER NOT NULL, `searchType` INTEGER NOT NULL, `searchText` TEXT, `loading` INTEGER NOT NULL, `id` INTEGER NOT NULL, `versionCode` TEXT, `forceUpdate` INTEGER NOT NULL, `maintenanceOngoing` INTEGER NOT NULL)");
        // tankerId is the caller-supplied primary key, so one row exists per tanker. The closing
        // id, versionCode, forceUpdate and maintenanceOngoing columns also close dieselIssues,
        // dieselIssueFiles and dieselSyncFiles, so the four tables share that column set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dieselTanker` (`tankerId` INTEGER NOT NULL, `stock` REAL NOT NULL, `updateTimestamp` INTEGER NOT NULL, `pump` INTEGER NOT NULL, `assetCode` TEXT, `regNo` TEXT, `id` INTEGER NOT NULL, `versionCode` TEXT, `forceUpdate` INTEGER NOT NULL, `maintenanceOngoing` INTEGER NOT NULL, PRIMARY KEY(`tankerId`))");
        // issueSlipId is the primary key here, so this table keeps at most one file record per
        // slip. dieselSyncFiles, created next, may hold several rows for the same slip.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dieselIssueFiles` (`siteId` INTEGER NOT NULL, `issueSlipId` INTEGER NOT NULL, `fileUploaded` INTEGER NOT NULL, `filesArrayStr` TEXT, `id` INTEGER NOT NULL, `versionCode` TEXT, `forceUpdate` INTEGER NOT NULL, `maintenanceOngoing` INTEGER NOT NULL, PRIMARY KEY(`issueSlipId`))");
        // Keyed by autoGenerateId, so repeated rows for one issueSlipId or equipmentId are
        // allowed. This differs from dieselIssueFiles, which allows one row per slip.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dieselSyncFiles` (`autoGenerateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `equipmentId` INTEGER NOT NULL, `personId` INTEGER NOT NULL, `forEmployee` INTEGER NOT NULL, `forContractor` INTEGER NOT NULL, `issuedOnAt` TEXT, `issuedOnAtMillis` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `issueSlipId` INTEGER NOT NULL, `fileUploaded` INTEGER NOT NULL, `filesArrayStr` TEXT, `id` INTEGER NOT NULL, `versionCode` TEXT, `forceUpdate` INTEGER NOT NULL, `maintenanceOngoing` INTEGER NOT NULL)");
        // Only type is NOT NULL. className and log may both be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`logId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `className` TEXT, `type` INTEGER NOT NULL, `log` TEXT)");
        // seenStatus and groupId are NOT NULL integers, while time is free TEXT. Ordering messages
        // by time therefore compares strings, not numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `senderId` INTEGER NOT NULL, `message` TEXT, `receiverId` INTEGER NOT NULL, `senderName` TEXT, `senderCode` TEXT, `receiverName` TEXT, `taskId` TEXT, `time` TEXT, `groupId` INTEGER NOT NULL, `imageUrl` TEXT, `seenStatus` INTEGER NOT NULL)");
        // employeeId is TEXT here, while other tables store person and employee ids as INTEGER.
        // Joins or comparisons with those tables compare a string to a number unless the query
        // converts one side. latitude and longitude must always be present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdvanceAttendance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `employeeName` TEXT, `employeeCode` TEXT, `employeeId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `createdOn` TEXT, `ipAddress` TEXT, `checkInCheckOutType` INTEGER NOT NULL, `uploadedToServer` INTEGER NOT NULL)");
        // latitude, longitude, distance and accuracy are TEXT NOT NULL. Comparing them in SQL
        // compares strings, so for example '10' sorts before '9'. Numeric work has to cast the
        // values or happen after they are read.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ODLocationTrackingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` INTEGER NOT NULL, `createdOn` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `distance` TEXT NOT NULL, `accuracy` TEXT NOT NULL, `isOnline` INTEGER NOT NULL)");
        // Every TEXT column is NOT NULL, so the entity must supply a string, even an empty one,
        // for each stored model and for totalDistance. totalDistance is TEXT here but REAL in
        // totalDistanceTrackingTable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `odMainOfflineTable` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` INTEGER NOT NULL, `isAttendance` INTEGER NOT NULL, `isCheckInSynced` INTEGER NOT NULL, `isLocationTrackingSynced` INTEGER NOT NULL, `isCheckOutSynced` INTEGER NOT NULL, `odRequestModel` TEXT NOT NULL, `attendanceModelForCheckIn` TEXT NOT NULL, `attendanceModelForCheckOut` TEXT NOT NULL, `odTrackingModelList` TEXT NOT NULL, `totalDistance` TEXT NOT NULL, `isTripTampered` INTEGER NOT NULL)");
        // Same location columns as ODLocationTrackingEntity, stored as TEXT. totalDistance is REAL
        // and status is an integer. Numeric sums over totalDistance work directly, while the TEXT
        // distance column needs casting.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `totalDistanceTrackingTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` INTEGER NOT NULL, `createdOn` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `distance` TEXT NOT NULL, `accuracy` TEXT NOT NULL, `totalDistance` REAL NOT NULL, `status` INTEGER NOT NULL)");
        // filePath is NOT NULL, so a row can only be written once an image path exists. isCheckIn
        // and isSupervisor are stored as 0 or 1 integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attendanceImageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isCheckIn` INTEGER NOT NULL, `recordId` INTEGER NOT NULL, `empIdForAttendance` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `isSupervisor` INTEGER NOT NULL)");
        // odId is TEXT in this table, while every other table stores odId as INTEGER. Matching
        // rows across tables by odId needs a conversion on one side.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ODTrackingRemainingTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` TEXT NOT NULL, `trackingObjects` TEXT NOT NULL)");
        // Bookkeeping table that holds the schema identity. It has no backticks and is not one of
        // the sixteen entity tables, so the drop, clear and tracker lists leave it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row. Running create again after a
        // drop overwrites the stored hash instead of adding a second row. This hash string must
        // equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f958aeee5ea013b8f542fb00ad5f750')");
      }

      // Used when a destructive migration throws away the old schema. It removes the sixteen
      // entity tables, and the library then recreates them through createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares a foreign key, so the drop order is free. Dropping state also removes
        // index_state_stateColor, because SQLite deletes a table's indexes with it.
        // room_master_table is left in place and its row is replaced when the tables are
        // recreated.
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `notificationItems`");
        _db.execSQL("DROP TABLE IF EXISTS `notificationActions`");
        _db.execSQL("DROP TABLE IF EXISTS `state`");
        _db.execSQL("DROP TABLE IF EXISTS `dieselIssues`");
        _db.execSQL("DROP TABLE IF EXISTS `dieselTanker`");
        _db.execSQL("DROP TABLE IF EXISTS `dieselIssueFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `dieselSyncFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AdvanceAttendance`");
        _db.execSQL("DROP TABLE IF EXISTS `ODLocationTrackingEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `odMainOfflineTable`");
        _db.execSQL("DROP TABLE IF EXISTS `totalDistanceTrackingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `attendanceImageTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ODTrackingRemainingTable`");
        // Listeners are told only after every table is gone, so they observe the empty schema.
        // mCallbacks can be null when no callbacks were registered, hence the check. The size is
        // read once, before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Fires each registered callback's onCreate for a newly created file. It does not create
      // tables itself.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called for every open after creation or migration checks have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase has to be set before the invalidation tracker is initialised on this
        // connection, and both must be done before the callbacks run. A callback that queries or
        // observes tables then finds a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. Removing full-text-search sync triggers first stops them
      // firing while tables are being altered.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty, so nothing runs after migrations complete. Any post-migration repair would go
      // here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the open file table by table. For each table it builds the expected TableInfo from
      // a column map plus empty foreign-key and index sets (state has one index), reads the actual
      // layout with TableInfo.read, and compares the two. The first mismatch returns an invalid
      // result naming that table, so later tables are not checked in that pass. If all sixteen
      // match, the method reports success.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity 17 equals the number of columns in the notifications CREATE
        // statement. Every column there has a matching entry below.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(17);
        // Column arguments are name, declared type, NOT NULL flag, position within the primary key
        // (1 marks the only key column, 0 a non-key column), default value and origin.
        // notificationId is therefore the sole key and cannot be NULL.
        _columnsNotifications.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("pushType", new TableInfo.Column("pushType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here mirrors the nullable pushLastStatus TEXT in the CREATE statement. If this
        // flag and the created column disagreed, every open would fail validation.
        _columnsNotifications.put("pushLastStatus", new TableInfo.Column("pushLastStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("pushNumber", new TableInfo.Column("pushNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("pushId", new TableInfo.Column("pushId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("departmentId", new TableInfo.Column("departmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("departmentName", new TableInfo.Column("departmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("statusUpdatedByName", new TableInfo.Column("statusUpdatedByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("statusUpdatedById", new TableInfo.Column("statusUpdatedById", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("statusUpdatedByDesig", new TableInfo.Column("statusUpdatedByDesig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("statusUpdatedOnAt", new TableInfo.Column("statusUpdatedOnAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("timestampMillis", new TableInfo.Column("timestampMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("newNotification", new TableInfo.Column("newNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("notificationItems", new TableInfo.Column("notificationItems", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("notificationActions", new TableInfo.Column("notificationActions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the file must have no foreign keys and no indexes on this table. An
        // index added by hand would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        // Reads the live columns, keys and indexes from the file. A missing table reads back with
        // no columns and so never equals the expected layout.
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        // TableInfo equality compares the table name, columns, foreign keys and indexes. A single
        // differing type, nullability flag or key position is enough to fail.
        if (! _infoNotifications.equals(_existingNotifications)) {
          // The message names the table and an entity class, then prints the expected and the
          // found layout, so a failure log shows the exact column that differs.
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.gardavik.entities.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Fifteen expected columns, matching the notificationItems CREATE statement. id is the
        // only key column.
        final HashMap<String, TableInfo.Column> _columnsNotificationItems = new HashMap<String, TableInfo.Column>(15);
        _columnsNotificationItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("requisitionId", new TableInfo.Column("requisitionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("materialId", new TableInfo.Column("materialId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("indentId", new TableInfo.Column("indentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("isHrMaterial", new TableInfo.Column("isHrMaterial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("materialName", new TableInfo.Column("materialName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("assetCode", new TableInfo.Column("assetCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // quantity and issuedQuantity are expected as nullable REAL. A file where they were REAL
        // NOT NULL would fail validation, even though the values themselves would fit.
        _columnsNotificationItems.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("issuedQuantity", new TableInfo.Column("issuedQuantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationItems.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationItems = new TableInfo("notificationItems", _columnsNotificationItems, _foreignKeysNotificationItems, _indicesNotificationItems);
        final TableInfo _existingNotificationItems = TableInfo.read(_db, "notificationItems");
        if (! _infoNotificationItems.equals(_existingNotificationItems)) {
          return new RoomOpenHelper.ValidationResult(false, "notificationItems(com.gardavik.entities.NotificationItem).\n"
                  + " Expected:\n" + _infoNotificationItems + "\n"
                  + " Found:\n" + _existingNotificationItems);
        }
        // Six columns, with id as the key. The expected empty foreign-key set confirms that
        // notificationId is not declared as a reference.
        final HashMap<String, TableInfo.Column> _columnsNotificationActions = new HashMap<String, TableInfo.Column>(6);
        _columnsNotificationActions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActions.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActions.put("employeeId", new TableInfo.Column("employeeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActions.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActions.put("designation", new TableInfo.Column("designation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActions.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationActions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationActions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationActions = new TableInfo("notificationActions", _columnsNotificationActions, _foreignKeysNotificationActions, _indicesNotificationActions);
        final TableInfo _existingNotificationActions = TableInfo.read(_db, "notificationActions");
        if (! _infoNotificationActions.equals(_existingNotificationActions)) {
          return new RoomOpenHelper.ValidationResult(false, "notificationActions(com.gardavik.entities.NotificationAction).\n"
                  + " Expected:\n" + _infoNotificationActions + "\n"
                  + " Found:\n" + _existingNotificationActions);
        }
        // state expects four columns and, unlike most tables here, one index.
        final HashMap<String, TableInfo.Column> _columnsState = new HashMap<String, TableInfo.Column>(4);
        _columnsState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("stateId", new TableInfo.Column("stateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("stateColor", new TableInfo.Column("stateColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysState = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 holds the single expected index.
        final HashSet<TableInfo.Index> _indicesState = new HashSet<TableInfo.Index>(1);
        // The expected index is unique over stateColor alone. A file whose index is missing,
        // differently named or not unique fails validation even when every column matches.
        _indicesState.add(new TableInfo.Index("index_state_stateColor", true, Arrays.asList("stateColor")));
        final TableInfo _infoState = new TableInfo("state", _columnsState, _foreignKeysState, _indicesState);
        final TableInfo _existingState = TableInfo.read(_db, "state");
        if (! _infoState.equals(_existingState)) {
          return new RoomOpenHelper.ValidationResult(false, "state(com.gardavik.entities.State).\n"
                  + " Expected:\n" + _infoState + "\n"
                  + " Found:\n" + _existingState);
        }
        // Capacity 82 equals the dieselIssues column count. Each put below pairs with one column
        // of that CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDieselIssues = new HashMap<String, TableInfo.Column>(82);
        _columnsDieselIssues.put("viewHolderType", new TableInfo.Column("viewHolderType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // autoGenerateId has key position 1 although it is not the first column created. The map
        // is keyed by name, so the order of the puts does not affect the comparison.
        _columnsDieselIssues.put("autoGenerateId", new TableInfo.Column("autoGenerateId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("createdOn", new TableInfo.Column("createdOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("createdOnMillis", new TableInfo.Column("createdOnMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("registeredOn", new TableInfo.Column("registeredOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("departmentId", new TableInfo.Column("departmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("departmentName", new TableInfo.Column("departmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("hodId", new TableInfo.Column("hodId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("hodName", new TableInfo.Column("hodName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("preparedById", new TableInfo.Column("preparedById", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("preparedByName", new TableInfo.Column("preparedByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("approvedById", new TableInfo.Column("approvedById", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("approvedByName", new TableInfo.Column("approvedByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("supervisorId", new TableInfo.Column("supervisorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("supervisorName", new TableInfo.Column("supervisorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("approved", new TableInfo.Column("approved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("open", new TableInfo.Column("open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("regularIssue", new TableInfo.Column("regularIssue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("nature", new TableInfo.Column("nature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("chassisNo", new TableInfo.Column("chassisNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("engineNo", new TableInfo.Column("engineNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("serialNo", new TableInfo.Column("serialNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // minRunning, maxRunning and the other REAL columns of this table are NOT NULL, so the
        // entity must always supply a number for each, 0 when unknown.
        _columnsDieselIssues.put("minRunning", new TableInfo.Column("minRunning", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("maxRunning", new TableInfo.Column("maxRunning", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("gpsDeviceId", new TableInfo.Column("gpsDeviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("assetCode", new TableInfo.Column("assetCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("personDeptId", new TableInfo.Column("personDeptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("personId", new TableInfo.Column("personId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("personName", new TableInfo.Column("personName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("personType", new TableInfo.Column("personType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("vehicleNo", new TableInfo.Column("vehicleNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("vehicleDriverId", new TableInfo.Column("vehicleDriverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("vehicleDriverName", new TableInfo.Column("vehicleDriverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("quantityRequested", new TableInfo.Column("quantityRequested", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("lastOdoReading", new TableInfo.Column("lastOdoReading", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("lastFuelReading", new TableInfo.Column("lastFuelReading", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("forTankerStock", new TableInfo.Column("forTankerStock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("forContractor", new TableInfo.Column("forContractor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("forEmployee", new TableInfo.Column("forEmployee", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("odometerDamaged", new TableInfo.Column("odometerDamaged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("distanceCovered", new TableInfo.Column("distanceCovered", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("currentOdoReading", new TableInfo.Column("currentOdoReading", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("currentFuelReading", new TableInfo.Column("currentFuelReading", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("forceClosed", new TableInfo.Column("forceClosed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("rejected", new TableInfo.Column("rejected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("reasonId", new TableInfo.Column("reasonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("reasonStr", new TableInfo.Column("reasonStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // issueSlipId has key position 0 here, so in this table it is an ordinary column. In
        // dieselIssueFiles it is the key.
        _columnsDieselIssues.put("issueSlipId", new TableInfo.Column("issueSlipId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issueSlipNo", new TableInfo.Column("issueSlipNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("fileUploaded", new TableInfo.Column("fileUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("faceImagePath", new TableInfo.Column("faceImagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("filesArrayStr", new TableInfo.Column("filesArrayStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedQuantity", new TableInfo.Column("issuedQuantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedOnAt", new TableInfo.Column("issuedOnAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedOnAtMillis", new TableInfo.Column("issuedOnAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("runningThresholdEnum", new TableInfo.Column("runningThresholdEnum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedOnSiteId", new TableInfo.Column("issuedOnSiteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedByEmpId", new TableInfo.Column("issuedByEmpId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedByTankerId", new TableInfo.Column("issuedByTankerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedByTankerName", new TableInfo.Column("issuedByTankerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedAtLatitude", new TableInfo.Column("issuedAtLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issuedAtLongitude", new TableInfo.Column("issuedAtLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("issueDistanceToEquipment", new TableInfo.Column("issueDistanceToEquipment", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("appAvailableRam", new TableInfo.Column("appAvailableRam", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("deviceTotalRam", new TableInfo.Column("deviceTotalRam", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("displayLabel", new TableInfo.Column("displayLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("displayId", new TableInfo.Column("displayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("databaseUniqueKey", new TableInfo.Column("databaseUniqueKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("searchType", new TableInfo.Column("searchType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("searchText", new TableInfo.Column("searchText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("loading", new TableInfo.Column("loading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This id column is not a key and may repeat across rows. The key is autoGenerateId.
        _columnsDieselIssues.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("forceUpdate", new TableInfo.Column("forceUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssues.put("maintenanceOngoing", new TableInfo.Column("maintenanceOngoing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDieselIssues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDieselIssues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDieselIssues = new TableInfo("dieselIssues", _columnsDieselIssues, _foreignKeysDieselIssues, _indicesDieselIssues);
        final TableInfo _existingDieselIssues = TableInfo.read(_db, "dieselIssues");
        if (! _infoDieselIssues.equals(_existingDieselIssues)) {
          return new RoomOpenHelper.ValidationResult(false, "dieselIssues(com.gardavik.entities.Diesel).\n"
                  + " Expected:\n" + _infoDieselIssues + "\n"
                  + " Found:\n" + _existingDieselIssues);
        }
        // Ten columns. The table's only key is tankerId.
        final HashMap<String, TableInfo.Column> _columnsDieselTanker = new HashMap<String, TableInfo.Column>(10);
        // Key position 1 makes tankerId the single-column primary key, matching PRIMARY
        // KEY(`tankerId`) in the CREATE statement.
        _columnsDieselTanker.put("tankerId", new TableInfo.Column("tankerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("stock", new TableInfo.Column("stock", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("updateTimestamp", new TableInfo.Column("updateTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("pump", new TableInfo.Column("pump", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("assetCode", new TableInfo.Column("assetCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("regNo", new TableInfo.Column("regNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("forceUpdate", new TableInfo.Column("forceUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselTanker.put("maintenanceOngoing", new TableInfo.Column("maintenanceOngoing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDieselTanker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDieselTanker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDieselTanker = new TableInfo("dieselTanker", _columnsDieselTanker, _foreignKeysDieselTanker, _indicesDieselTanker);
        final TableInfo _existingDieselTanker = TableInfo.read(_db, "dieselTanker");
        if (! _infoDieselTanker.equals(_existingDieselTanker)) {
          return new RoomOpenHelper.ValidationResult(false, "dieselTanker(com.gardavik.entities.Tanker).\n"
                  + " Expected:\n" + _infoDieselTanker + "\n"
                  + " Found:\n" + _existingDieselTanker);
        }
        // Eight columns are expected. The key is issueSlipId rather than an autoincrement column.
        final HashMap<String, TableInfo.Column> _columnsDieselIssueFiles = new HashMap<String, TableInfo.Column>(8);
        _columnsDieselIssueFiles.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // issueSlipId is the key here. Inserting a second row with the same slip id conflicts,
        // unlike in dieselIssues and dieselSyncFiles.
        _columnsDieselIssueFiles.put("issueSlipId", new TableInfo.Column("issueSlipId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssueFiles.put("fileUploaded", new TableInfo.Column("fileUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssueFiles.put("filesArrayStr", new TableInfo.Column("filesArrayStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssueFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssueFiles.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssueFiles.put("forceUpdate", new TableInfo.Column("forceUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselIssueFiles.put("maintenanceOngoing", new TableInfo.Column("maintenanceOngoing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDieselIssueFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDieselIssueFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDieselIssueFiles = new TableInfo("dieselIssueFiles", _columnsDieselIssueFiles, _foreignKeysDieselIssueFiles, _indicesDieselIssueFiles);
        final TableInfo _existingDieselIssueFiles = TableInfo.read(_db, "dieselIssueFiles");
        if (! _infoDieselIssueFiles.equals(_existingDieselIssueFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "dieselIssueFiles(com.gardavik.entities.DieselDbFileModel).\n"
                  + " Expected:\n" + _infoDieselIssueFiles + "\n"
                  + " Found:\n" + _existingDieselIssueFiles);
        }
        // Fifteen columns, keyed by autoGenerateId. Several rows may share an issueSlipId.
        final HashMap<String, TableInfo.Column> _columnsDieselSyncFiles = new HashMap<String, TableInfo.Column>(15);
        // Expected as the autoincrement key. The AUTOINCREMENT keyword itself is not part of the
        // column comparison.
        _columnsDieselSyncFiles.put("autoGenerateId", new TableInfo.Column("autoGenerateId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("personId", new TableInfo.Column("personId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("forEmployee", new TableInfo.Column("forEmployee", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("forContractor", new TableInfo.Column("forContractor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("issuedOnAt", new TableInfo.Column("issuedOnAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("issuedOnAtMillis", new TableInfo.Column("issuedOnAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("issueSlipId", new TableInfo.Column("issueSlipId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("fileUploaded", new TableInfo.Column("fileUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("filesArrayStr", new TableInfo.Column("filesArrayStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("forceUpdate", new TableInfo.Column("forceUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDieselSyncFiles.put("maintenanceOngoing", new TableInfo.Column("maintenanceOngoing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDieselSyncFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDieselSyncFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDieselSyncFiles = new TableInfo("dieselSyncFiles", _columnsDieselSyncFiles, _foreignKeysDieselSyncFiles, _indicesDieselSyncFiles);
        final TableInfo _existingDieselSyncFiles = TableInfo.read(_db, "dieselSyncFiles");
        if (! _infoDieselSyncFiles.equals(_existingDieselSyncFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "dieselSyncFiles(com.gardavik.entities.DieselSyncFileModel).\n"
                  + " Expected:\n" + _infoDieselSyncFiles + "\n"
                  + " Found:\n" + _existingDieselSyncFiles);
        }
        // Four columns. logId is the key and type is the only other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(4);
        _columnsLogs.put("logId", new TableInfo.Column("logId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("className", new TableInfo.Column("className", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(_db, "logs");
        if (! _infoLogs.equals(_existingLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "logs(com.gardavik.entities.Log).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        // Twelve columns, with messageId as the key. Only senderId, receiverId, groupId and
        // seenStatus must be non-NULL.
        final HashMap<String, TableInfo.Column> _columnsMessageEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsMessageEntity.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("senderId", new TableInfo.Column("senderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("receiverId", new TableInfo.Column("receiverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("senderCode", new TableInfo.Column("senderCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("receiverName", new TableInfo.Column("receiverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("seenStatus", new TableInfo.Column("seenStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageEntity = new TableInfo("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
        final TableInfo _existingMessageEntity = TableInfo.read(_db, "MessageEntity");
        if (! _infoMessageEntity.equals(_existingMessageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageEntity(com.gardavik.entities.Message).\n"
                  + " Expected:\n" + _infoMessageEntity + "\n"
                  + " Found:\n" + _existingMessageEntity);
        }
        // Ten columns, with id as the key. The NOT NULL columns are latitude, longitude,
        // checkInCheckOutType and uploadedToServer.
        final HashMap<String, TableInfo.Column> _columnsAdvanceAttendance = new HashMap<String, TableInfo.Column>(10);
        _columnsAdvanceAttendance.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("employeeName", new TableInfo.Column("employeeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("employeeCode", new TableInfo.Column("employeeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // employeeId is expected as nullable TEXT. Changing it to INTEGER to match the other
        // tables would make validation fail on existing files.
        _columnsAdvanceAttendance.put("employeeId", new TableInfo.Column("employeeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("createdOn", new TableInfo.Column("createdOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("checkInCheckOutType", new TableInfo.Column("checkInCheckOutType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvanceAttendance.put("uploadedToServer", new TableInfo.Column("uploadedToServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvanceAttendance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvanceAttendance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvanceAttendance = new TableInfo("AdvanceAttendance", _columnsAdvanceAttendance, _foreignKeysAdvanceAttendance, _indicesAdvanceAttendance);
        final TableInfo _existingAdvanceAttendance = TableInfo.read(_db, "AdvanceAttendance");
        if (! _infoAdvanceAttendance.equals(_existingAdvanceAttendance)) {
          return new RoomOpenHelper.ValidationResult(false, "AdvanceAttendance(com.gardavik.entities.AdvanceAttendance).\n"
                  + " Expected:\n" + _infoAdvanceAttendance + "\n"
                  + " Found:\n" + _existingAdvanceAttendance);
        }
        // Eight columns, with id as the key. All location fields are expected as NOT NULL TEXT.
        final HashMap<String, TableInfo.Column> _columnsODLocationTrackingEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsODLocationTrackingEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODLocationTrackingEntity.put("odId", new TableInfo.Column("odId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true matches TEXT NOT NULL in the CREATE statement, so a row without a creation
        // time cannot be stored.
        _columnsODLocationTrackingEntity.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODLocationTrackingEntity.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODLocationTrackingEntity.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODLocationTrackingEntity.put("distance", new TableInfo.Column("distance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODLocationTrackingEntity.put("accuracy", new TableInfo.Column("accuracy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODLocationTrackingEntity.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysODLocationTrackingEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesODLocationTrackingEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoODLocationTrackingEntity = new TableInfo("ODLocationTrackingEntity", _columnsODLocationTrackingEntity, _foreignKeysODLocationTrackingEntity, _indicesODLocationTrackingEntity);
        final TableInfo _existingODLocationTrackingEntity = TableInfo.read(_db, "ODLocationTrackingEntity");
        if (! _infoODLocationTrackingEntity.equals(_existingODLocationTrackingEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ODLocationTrackingEntity(com.gardavik.entities.ODLocationTracking).\n"
                  + " Expected:\n" + _infoODLocationTrackingEntity + "\n"
                  + " Found:\n" + _existingODLocationTrackingEntity);
        }
        // Twelve columns, keyed by tableId. odId is an ordinary column, so several rows may share
        // one odId.
        final HashMap<String, TableInfo.Column> _columnsOdMainOfflineTable = new HashMap<String, TableInfo.Column>(12);
        _columnsOdMainOfflineTable.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("odId", new TableInfo.Column("odId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("isAttendance", new TableInfo.Column("isAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("isCheckInSynced", new TableInfo.Column("isCheckInSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("isLocationTrackingSynced", new TableInfo.Column("isLocationTrackingSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("isCheckOutSynced", new TableInfo.Column("isCheckOutSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Every model column in this table is expected as non-null TEXT, matching the CREATE
        // statement.
        _columnsOdMainOfflineTable.put("odRequestModel", new TableInfo.Column("odRequestModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("attendanceModelForCheckIn", new TableInfo.Column("attendanceModelForCheckIn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("attendanceModelForCheckOut", new TableInfo.Column("attendanceModelForCheckOut", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("odTrackingModelList", new TableInfo.Column("odTrackingModelList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // totalDistance is TEXT here, whereas totalDistanceTrackingTable below expects REAL. The
        // two columns share a name but not a type.
        _columnsOdMainOfflineTable.put("totalDistance", new TableInfo.Column("totalDistance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOdMainOfflineTable.put("isTripTampered", new TableInfo.Column("isTripTampered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOdMainOfflineTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOdMainOfflineTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOdMainOfflineTable = new TableInfo("odMainOfflineTable", _columnsOdMainOfflineTable, _foreignKeysOdMainOfflineTable, _indicesOdMainOfflineTable);
        final TableInfo _existingOdMainOfflineTable = TableInfo.read(_db, "odMainOfflineTable");
        if (! _infoOdMainOfflineTable.equals(_existingOdMainOfflineTable)) {
          return new RoomOpenHelper.ValidationResult(false, "odMainOfflineTable(com.gardavik.models.odOffline.ODOfflineMainModel).\n"
                  + " Expected:\n" + _infoOdMainOfflineTable + "\n"
                  + " Found:\n" + _existingOdMainOfflineTable);
        }
        // Nine columns, keyed by id. status and totalDistance are the only non-text extras beyond
        // the location fields.
        final HashMap<String, TableInfo.Column> _columnsTotalDistanceTrackingTable = new HashMap<String, TableInfo.Column>(9);
        _columnsTotalDistanceTrackingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("odId", new TableInfo.Column("odId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("distance", new TableInfo.Column("distance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("accuracy", new TableInfo.Column("accuracy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL NOT NULL, so every tracking row carries a numeric running total.
        _columnsTotalDistanceTrackingTable.put("totalDistance", new TableInfo.Column("totalDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalDistanceTrackingTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalDistanceTrackingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotalDistanceTrackingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTotalDistanceTrackingTable = new TableInfo("totalDistanceTrackingTable", _columnsTotalDistanceTrackingTable, _foreignKeysTotalDistanceTrackingTable, _indicesTotalDistanceTrackingTable);
        final TableInfo _existingTotalDistanceTrackingTable = TableInfo.read(_db, "totalDistanceTrackingTable");
        if (! _infoTotalDistanceTrackingTable.equals(_existingTotalDistanceTrackingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "totalDistanceTrackingTable(com.gardavik.models.odOffline.TotalDistanceTrackingModel).\n"
                  + " Expected:\n" + _infoTotalDistanceTrackingTable + "\n"
                  + " Found:\n" + _existingTotalDistanceTrackingTable);
        }
        // Six columns, with every column NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAttendanceImageTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAttendanceImageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceImageTable.put("isCheckIn", new TableInfo.Column("isCheckIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceImageTable.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceImageTable.put("empIdForAttendance", new TableInfo.Column("empIdForAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // filePath must be non-null TEXT, matching the CREATE statement.
        _columnsAttendanceImageTable.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceImageTable.put("isSupervisor", new TableInfo.Column("isSupervisor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttendanceImageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttendanceImageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttendanceImageTable = new TableInfo("attendanceImageTable", _columnsAttendanceImageTable, _foreignKeysAttendanceImageTable, _indicesAttendanceImageTable);
        final TableInfo _existingAttendanceImageTable = TableInfo.read(_db, "attendanceImageTable");
        if (! _infoAttendanceImageTable.equals(_existingAttendanceImageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "attendanceImageTable(com.gardavik.models.AttendanceImageModel).\n"
                  + " Expected:\n" + _infoAttendanceImageTable + "\n"
                  + " Found:\n" + _existingAttendanceImageTable);
        }
        // Three columns, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsODTrackingRemainingTable = new HashMap<String, TableInfo.Column>(3);
        _columnsODTrackingRemainingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // odId is expected as TEXT here, unlike the INTEGER odId of the other tracking tables.
        _columnsODTrackingRemainingTable.put("odId", new TableInfo.Column("odId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsODTrackingRemainingTable.put("trackingObjects", new TableInfo.Column("trackingObjects", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysODTrackingRemainingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesODTrackingRemainingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoODTrackingRemainingTable = new TableInfo("ODTrackingRemainingTable", _columnsODTrackingRemainingTable, _foreignKeysODTrackingRemainingTable, _indicesODTrackingRemainingTable);
        final TableInfo _existingODTrackingRemainingTable = TableInfo.read(_db, "ODTrackingRemainingTable");
        if (! _infoODTrackingRemainingTable.equals(_existingODTrackingRemainingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ODTrackingRemainingTable(com.gardavik.models.ODTrackingRemainingModel).\n"
                  + " Expected:\n" + _infoODTrackingRemainingTable + "\n"
                  + " Found:\n" + _existingODTrackingRemainingTable);
        }
        // Reached only when all sixteen tables matched, so the file is accepted and no message is
        // attached.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2f958aeee5ea013b8f542fb00ad5f750", "9a5a8f414fbf9cef26ffd47488222199");
    // The file name and context come from the supplied configuration, and the RoomOpenHelper built
    // above becomes the callback. A null name asks SupportSQLiteOpenHelper for an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the configuration turns the settings into the concrete helper. Opening
    // that helper is what triggers the create, migrate, validate and open hooks defined above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Sets up change tracking over every entity table so that observers such as query listeners are
  // told when rows change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The sixteen names must match the CREATE TABLE names exactly. A table left out of this list
    // would change without observers being notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notifications","notificationItems","notificationActions","state","dieselIssues","dieselTanker","dieselIssueFiles","dieselSyncFiles","logs","MessageEntity","AdvanceAttendance","ODLocationTrackingEntity","odMainOfflineTable","totalDistanceTrackingTable","attendanceImageTable","ODTrackingRemainingTable");
  }

  // Deletes every row from every entity table in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the configuration allows main-thread queries,
    // because the deletes and the VACUUM below can take a long time.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which may run creation or validation first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction starts through the database object rather than _db directly, so the
      // invalidation tracker records the writes and notifies observers afterwards.
      super.beginTransaction();
      // No table has foreign keys, so the delete order is free. DELETE leaves SQLite's
      // AUTOINCREMENT counters alone. If logs last used logId 120, the next log inserted after a
      // clear gets 121, not 1.
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `notificationItems`");
      _db.execSQL("DELETE FROM `notificationActions`");
      _db.execSQL("DELETE FROM `state`");
      _db.execSQL("DELETE FROM `dieselIssues`");
      _db.execSQL("DELETE FROM `dieselTanker`");
      _db.execSQL("DELETE FROM `dieselIssueFiles`");
      _db.execSQL("DELETE FROM `dieselSyncFiles`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `MessageEntity`");
      _db.execSQL("DELETE FROM `AdvanceAttendance`");
      _db.execSQL("DELETE FROM `ODLocationTrackingEntity`");
      _db.execSQL("DELETE FROM `odMainOfflineTable`");
      _db.execSQL("DELETE FROM `totalDistanceTrackingTable`");
      _db.execSQL("DELETE FROM `attendanceImageTable`");
      _db.execSQL("DELETE FROM `ODTrackingRemainingTable`");
      // Marks the transaction to commit. If any DELETE throws first, this line is skipped and
      // endTransaction rolls every table back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction never stays open. It commits or rolls back
      // depending on whether setTransactionSuccessful was reached.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller wrapped clearAllTables in its
      // own transaction, the connection is still inside it here and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the one NotificationsDao for this database, creating it on first use. The same lazy
  // pattern repeats in every accessor below.
  @Override
  public NotificationsDao notificationsDao() {
    // Fast path: once the field is set, callers read it without taking the lock.
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      // Locks on the database object itself, so all sixteen accessors share one monitor. Creating
      // one DAO briefly blocks first-time creation of the others.
      synchronized(this) {
        // The second check stops two threads that both saw null from each building a DAO. The
        // thread that enters second returns the first thread's instance.
        if(_notificationsDao == null) {
          // The DAO receives this database, so its queries run on this database's connection and
          // transactions.
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  // Same lazy, locked creation as notificationsDao. Repeated calls return the same instance.
  @Override
  public NotificationActionsDao notificationActionsDao() {
    if (_notificationActionsDao != null) {
      return _notificationActionsDao;
    } else {
      synchronized(this) {
        if(_notificationActionsDao == null) {
          _notificationActionsDao = new NotificationActionsDao_Impl(this);
        }
        return _notificationActionsDao;
      }
    }
  }

  // Returns the shared NotificationItemsDao. After the first call it never constructs another one.
  @Override
  public NotificationItemsDao notificationItemsDao() {
    if (_notificationItemsDao != null) {
      return _notificationItemsDao;
    } else {
      synchronized(this) {
        if(_notificationItemsDao == null) {
          _notificationItemsDao = new NotificationItemsDao_Impl(this);
        }
        return _notificationItemsDao;
      }
    }
  }

  // Lazily builds the StateDao. Its writes are bound by the unique stateColor index created above.
  @Override
  public StateDao stateDao() {
    if (_stateDao != null) {
      return _stateDao;
    } else {
      synchronized(this) {
        if(_stateDao == null) {
          _stateDao = new StateDao_Impl(this);
        }
        return _stateDao;
      }
    }
  }

  // Lazily builds the DieselDao over this database. Concurrent first calls still yield one
  // instance because of the locked re-check.
  @Override
  public DieselDao dieselDao() {
    if (_dieselDao != null) {
      return _dieselDao;
    } else {
      synchronized(this) {
        if(_dieselDao == null) {
          _dieselDao = new DieselDao_Impl(this);
        }
        return _dieselDao;
      }
    }
  }

  // Returns the single DieselTankerDao, built under the shared lock on first use.
  @Override
  public DieselTankerDao dieselTankerDao() {
    if (_dieselTankerDao != null) {
      return _dieselTankerDao;
    } else {
      synchronized(this) {
        if(_dieselTankerDao == null) {
          _dieselTankerDao = new DieselTankerDao_Impl(this);
        }
        return _dieselTankerDao;
      }
    }
  }

  // Returns the single DieselIssueFilesDao. Like every accessor here, it never returns null once
  // construction succeeds.
  @Override
  public DieselIssueFilesDao dieselIssueFilesDao() {
    if (_dieselIssueFilesDao != null) {
      return _dieselIssueFilesDao;
    } else {
      synchronized(this) {
        if(_dieselIssueFilesDao == null) {
          _dieselIssueFilesDao = new DieselIssueFilesDao_Impl(this);
        }
        return _dieselIssueFilesDao;
      }
    }
  }

  // Same locked lazy creation, for DieselSyncFilesDao.
  @Override
  public DieselSyncFilesDao dieselSyncFilesDao() {
    if (_dieselSyncFilesDao != null) {
      return _dieselSyncFilesDao;
    } else {
      synchronized(this) {
        if(_dieselSyncFilesDao == null) {
          _dieselSyncFilesDao = new DieselSyncFilesDao_Impl(this);
        }
        return _dieselSyncFilesDao;
      }
    }
  }

  // Returns the single LogsDao, created on first use and then read through the lock-free fast
  // path.
  @Override
  public LogsDao logsDao() {
    if (_logsDao != null) {
      return _logsDao;
    } else {
      synchronized(this) {
        if(_logsDao == null) {
          _logsDao = new LogsDao_Impl(this);
        }
        return _logsDao;
      }
    }
  }

  // Lazily builds the MessageDao with this database as its owner.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  // Returns the single AdvanceAttendanceDao, built under the shared lock on first use.
  @Override
  public AdvanceAttendanceDao advanceAttendanceDao() {
    if (_advanceAttendanceDao != null) {
      return _advanceAttendanceDao;
    } else {
      synchronized(this) {
        if(_advanceAttendanceDao == null) {
          _advanceAttendanceDao = new AdvanceAttendanceDao_Impl(this);
        }
        return _advanceAttendanceDao;
      }
    }
  }

  // Returns the ODLocationTrackingDao held in _oDLocationTrackingDao. This is separate from the
  // object returned by odLocationTrackingNewDao.
  @Override
  public ODLocationTrackingDao odLocationTrackingDao() {
    if (_oDLocationTrackingDao != null) {
      return _oDLocationTrackingDao;
    } else {
      synchronized(this) {
        if(_oDLocationTrackingDao == null) {
          _oDLocationTrackingDao = new ODLocationTrackingDao_Impl(this);
        }
        return _oDLocationTrackingDao;
      }
    }
  }

  // Lazily builds the ODOfflineMainDao. If construction throws, the field stays null and the next
  // call tries again.
  @Override
  public ODOfflineMainDao odOfflineMainDao() {
    if (_oDOfflineMainDao != null) {
      return _oDOfflineMainDao;
    } else {
      synchronized(this) {
        if(_oDOfflineMainDao == null) {
          _oDOfflineMainDao = new ODOfflineMainDao_Impl(this);
        }
        return _oDOfflineMainDao;
      }
    }
  }

  // Returns the ODLocationTrackingNewDao with the same double-checked creation. Its field is
  // independent of _oDLocationTrackingDao.
  @Override
  public ODLocationTrackingNewDao odLocationTrackingNewDao() {
    if (_oDLocationTrackingNewDao != null) {
      return _oDLocationTrackingNewDao;
    } else {
      synchronized(this) {
        if(_oDLocationTrackingNewDao == null) {
          _oDLocationTrackingNewDao = new ODLocationTrackingNewDao_Impl(this);
        }
        return _oDLocationTrackingNewDao;
      }
    }
  }

  // Returns the single AttendanceImageUploadDao, built under the shared lock on first use.
  @Override
  public AttendanceImageUploadDao attendanceImageUploadDao() {
    if (_attendanceImageUploadDao != null) {
      return _attendanceImageUploadDao;
    } else {
      synchronized(this) {
        if(_attendanceImageUploadDao == null) {
          _attendanceImageUploadDao = new AttendanceImageUploadDao_Impl(this);
        }
        return _attendanceImageUploadDao;
      }
    }
  }

  // Last accessor. It lazily builds ODTrackingRemainingDao under the same lock used by the other
  // fifteen.
  @Override
  public ODTrackingRemainingDao odTrackingRemainingDao() {
    if (_oDTrackingRemainingDao != null) {
      return _oDTrackingRemainingDao;
    } else {
      synchronized(this) {
        if(_oDTrackingRemainingDao == null) {
          _oDTrackingRemainingDao = new ODTrackingRemainingDao_Impl(this);
        }
        return _oDTrackingRemainingDao;
      }
    }
  }
}
