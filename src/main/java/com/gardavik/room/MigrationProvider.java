/*
 * Supplies a Room Migration that moves the diesel issue table from schema version 29 to 39 by
 * rebuilding it. A new table with the target columns is created, rows are copied across with some
 * columns taken from other columns or set to constants, the old table is dropped and the new one
 * takes its name. A rebuild is needed because SQLite's ALTER TABLE cannot change column
 * constraints in place. The four statements in migrate depend on running in exactly this order.
 */
package com.gardavik.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationProvider {
    public static final String TAG = "com.gardavik.room.MigrationProvider";

    /**
     * Room uses this object only when upgrading a database stored at version 29 to version 39. The
     * new table makes requisitionId the primary key, marks every INTEGER and REAL column NOT NULL
     * and leaves every TEXT column nullable; Room checks the migrated table against the entity
     * afterwards and throws if they differ.
     */
    public static Migration MIGRATION_29_39 = new Migration(29, 39) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Recreates the diesel table with the new column nullability and copies the existing rows over.
            String creatingNewTable =
                    "CREATE TABLE IF NOT EXISTS dieselIssues_new (" +
                            "viewHolderType INTEGER NOT NULL, " +
                            "requisitionId INTEGER NOT NULL, " +              // NonNull
                            "requisitionNo INTEGER NOT NULL, " +
                            "createdOn TEXT, " +
                            "createdOnMillis INTEGER NOT NULL, " +
                            "registeredOn TEXT, " +
                            "siteId INTEGER NOT NULL, " +
                            "siteName TEXT, " +
                            "departmentId INTEGER NOT NULL, " +
                            "departmentName TEXT, " +
                            "hodId INTEGER NOT NULL, " +
                            "hodName TEXT, " +
                            "preparedById INTEGER NOT NULL, " +
                            "preparedByName TEXT, " +
                            "approvedById INTEGER NOT NULL, " +
                            "approvedByName TEXT, " +
                            "supervisorId INTEGER NOT NULL, " +
                            "supervisorName TEXT, " +
                            "approved INTEGER NOT NULL, " +
                            "status INTEGER NOT NULL, " +
                            "open INTEGER NOT NULL, " +
                            "regularIssue INTEGER NOT NULL, " +
                            "equipmentId INTEGER NOT NULL, " +
                            "nature TEXT, " +
                            "chassisNo TEXT, " +
                            "engineNo TEXT, " +
                            "serialNo TEXT, " +
                            "minRunning REAL NOT NULL, " +
                            "maxRunning REAL NOT NULL, " +
                            "gpsDeviceId INTEGER NOT NULL, " +
                            "assetCode TEXT, " +
                            "personDeptId INTEGER NOT NULL, " +
                            "personId INTEGER NOT NULL, " +
                            "personName TEXT, " +
                            "personType INTEGER NOT NULL, " +
                            "vehicleNo TEXT, " +
                            "vehicleDriverId INTEGER NOT NULL, " +
                            "vehicleDriverName TEXT, " +
                            "quantityRequested REAL NOT NULL, " +
                            "lastOdoReading REAL NOT NULL, " +
                            "lastFuelReading REAL NOT NULL, " +
                            "forTankerStock INTEGER NOT NULL, " +
                            "forContractor INTEGER NOT NULL, " +
                            "forEmployee INTEGER NOT NULL, " +
                            "odometerDamaged INTEGER NOT NULL, " +
                            "distanceCovered REAL NOT NULL, " +
                            "currentOdoReading REAL NOT NULL, " +
                            "currentFuelReading REAL NOT NULL, " +
                            "forceClosed INTEGER NOT NULL, " +
                            "rejected INTEGER NOT NULL, " +
                            "reasonId INTEGER NOT NULL, " +
                            "reasonStr TEXT, " +
                            "issueSlipId INTEGER NOT NULL, " +
                            "issueSlipNo INTEGER NOT NULL, " +
                            "fileUploaded INTEGER NOT NULL, " +
                            "faceImagePath TEXT, " +
                            "filesArrayStr TEXT, " +
                            "issuedQuantity REAL NOT NULL, " +
                            "issuedOnAt TEXT, " +
                            "issuedOnAtMillis INTEGER NOT NULL, " +
                            "runningThresholdEnum INTEGER NOT NULL, " +
                            "issuedOnSiteId INTEGER NOT NULL, " +
                            "issuedByEmpId INTEGER NOT NULL, " +
                            "issuedByTankerId INTEGER NOT NULL, " +
                            "issuedByTankerName TEXT, " +
                            "issuedAtLatitude REAL NOT NULL, " +
                            "issuedAtLongitude REAL NOT NULL, " +
                            "issueDistanceToEquipment REAL NOT NULL, " +
                            "appAvailableRam REAL NOT NULL, " +
                            "deviceTotalRam REAL NOT NULL, " +
                            "displayLabel TEXT, " +
                            "displayId INTEGER NOT NULL, " +
                            "displayName TEXT, " +
                            "databaseUniqueKey TEXT, " +
                            "synced INTEGER NOT NULL, " +
                            "syncing INTEGER NOT NULL, " +
                            "type INTEGER NOT NULL, " +
                            "local INTEGER NOT NULL, " +
                            "fromRequisitionId INTEGER NOT NULL, " +
                            "serverRequisitionId INTEGER NOT NULL, " +
                            "localRequisitionId INTEGER NOT NULL, " +
                            "searchType INTEGER NOT NULL, " +
                            "searchText TEXT, " +
                            "loading INTEGER NOT NULL, " +
                            "id INTEGER NOT NULL, " +
                            "versionCode TEXT, " +
                            "forceUpdate INTEGER NOT NULL, " +
                            "maintenanceOngoing INTEGER NOT NULL, " +
                            "PRIMARY KEY(requisitionId))";

            // Columns are matched by position between the two lists, not by name. Most copy
            // straight across; minRunning, maxRunning, gpsDeviceId, runningThresholdEnum,
            // issueDistanceToEquipment, appAvailableRam and deviceTotalRam get 0, which meets
            // their NOT NULL rule, and filesArrayStr is filled from the old odoImagePathsStr. So
            // an old row arrives with its odoImagePathsStr text in filesArrayStr and 0 in
            // minRunning and maxRunning. Every other column named in the SELECT must exist in the
            // old table or execSQL throws, and old rows sharing a requisitionId or holding NULL in
            // a now NOT NULL column make the insert fail on the constraint.
            String insertQuery =
                    "INSERT INTO dieselIssues_new (viewHolderType, requisitionId, requisitionNo, " +
                            "createdOn, createdOnMillis, registeredOn, siteId, siteName, departmentId, departmentName," +
                            "hodId, hodName, preparedById, preparedByName, approvedById, approvedByName, supervisorId, " +
                            "supervisorName, approved, status, open, regularIssue, equipmentId, nature, " +
                            "chassisNo, engineNo, serialNo, minRunning, maxRunning, gpsDeviceId, assetCode, " +
                            "personDeptId, personId, personName, personType, vehicleNo, vehicleDriverId, " +
                            "vehicleDriverName, quantityRequested, lastOdoReading, lastFuelReading, forTankerStock, " +
                            "forContractor, forEmployee, odometerDamaged, distanceCovered, currentOdoReading, currentFuelReading, " +
                            "forceClosed, rejected, reasonId, reasonStr, issueSlipId, issueSlipNo, " +
                            "fileUploaded, faceImagePath, filesArrayStr, issuedQuantity, issuedOnAt, issuedOnAtMillis, " +
                            "runningThresholdEnum, issuedOnSiteId, issuedByEmpId, issuedByTankerId, issuedByTankerName, " +
                            "issuedAtLatitude, issuedAtLongitude, issueDistanceToEquipment, appAvailableRam, deviceTotalRam, " +
                            "displayLabel, displayId, displayName, databaseUniqueKey, synced, syncing, " +
                            "type, local, fromRequisitionId, serverRequisitionId, localRequisitionId, " +
                            "searchType, searchText, loading, id, versionCode, " +
                            "forceUpdate, maintenanceOngoing " +
                            " ) " +
                            " SELECT viewHolderType, requisitionId, requisitionNo, " +
                            "createdOn, createdOnMillis, registeredOn, siteId, siteName, departmentId, departmentName," +
                            "hodId, hodName, preparedById, preparedByName, approvedById, approvedByName, supervisorId, " +
                            "supervisorName, approved, status, open, regularIssue, equipmentId, nature, " +
                            "chassisNo, engineNo, serialNo, 0, 0, 0, assetCode, " +
                            "personDeptId, personId, personName, personType, vehicleNo, vehicleDriverId, " +
                            "vehicleDriverName, quantityRequested, lastOdoReading, lastFuelReading, forTankerStock, " +
                            "forContractor, forEmployee, odometerDamaged, distanceCovered, currentOdoReading, currentFuelReading, " +
                            "forceClosed, rejected, reasonId, reasonStr, issueSlipId, issueSlipNo, " +
                            "fileUploaded, nature, odoImagePathsStr, issuedQuantity, issuedOnAt, issuedOnAtMillis, " +
                            "0, issuedOnSiteId, issuedByEmpId, issuedByTankerId, issuedByTankerName, " +
                            "issuedAtLatitude, issuedAtLongitude, 0, 0, 0, " +
                            "displayLabel, displayId, displayName, databaseUniqueKey, synced, syncing, " +
                            "type, local, fromRequisitionId, serverRequisitionId, localRequisitionId, " +
                            "searchType, searchText, loading, id, versionCode, " +
                            "forceUpdate, maintenanceOngoing  FROM dieselIssues";
            String deletingTable = "DROP TABLE dieselIssues";
            String renamingTable = "ALTER TABLE dieselIssues_new RENAME TO dieselIssues";

            // IF NOT EXISTS means a dieselIssues_new left by an earlier interrupted run is reused
            // as it is rather than replaced.
            database.execSQL(creatingNewTable);
            // Copying before the drop keeps the rows in the old table if the insert throws.
            database.execSQL(insertQuery);
            // The drop must come before the rename, since the name dieselIssues stays taken until
            // the old table is gone.
            database.execSQL(deletingTable);
            // After the rename the rebuilt table carries the name that the entity and its DAOs
            // query.
            database.execSQL(renamingTable);
        }
    };
}
