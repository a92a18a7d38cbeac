/*
 * Keeps one lazily built Room database for the process and wraps common work on it: clearing all
 * or selected tables, inserting or updating diesel issue rows without duplicating a person or
 * equipment, and exporting diesel and log tables as JSON. Most operations pass their work to
 * AppUtils.runInBackground and report back, when they report at all, through a listener called
 * inside that queued work rather than on the caller's thread. The static upsert path reads the
 * database through AppUtils.database() instead of the instance field, so it needs no provider
 * reference.
 */
package com.gardavik.room;

import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.DieselSyncFileModel;
import com.gardavik.entities.Log;
import com.gardavik.entities.Tanker;
import com.gardavik.listeners.OnSiteChangeCompleteListener;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.StringUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This implements a wrapper on top of the room database layer and provides access to various
 * APIs that interact with this layer
 */
public class DatabaseProvider {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * constructed provider, which the double-checked locking below relies on.
     */
    private static volatile DatabaseProvider instance;
    private static final Object INSTANCE_LOCK = new Object();

    /**
     * The first call builds the provider and its database; later calls ignore the context and
     * return the same object.
     */
    public static DatabaseProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DatabaseProvider(context);
                }
            }

        }
        return instance;
    }

    public static final String TAG = "com.gardavik.room.DatabaseProvider";
    private Database database;

    private DatabaseProvider(Context context) {
        // The application context is kept instead of the caller's, so the database holds no
        // Activity alive; "AppDatabase" is the file name on disk.
        Database.Builder<Database> builder = Room.databaseBuilder(context.getApplicationContext(),
                Database.class, "AppDatabase");
        // With destructive fallback, a version change that has no registered migration path makes
        // Room drop and recreate the tables, losing their rows. Main-thread queries are allowed
        // because some paths, such as upsertDiesel with sync true, run DAO calls directly on the
        // calling thread.
        database = builder.fallbackToDestructiveMigration().allowMainThreadQueries().build();

    }

    public Database getDatabase() {
        return database;
    }

    /**
     * For deleting all the database tables.
     */
    public void clearDatabase() {
        // Only queues the work, so the tables may still hold data when this method returns.
        runInBackground(() -> database.clearAllTables());
    }

    /**
     * Clears tankers, open and closed diesel issues and diesel files, then calls the listener
     * after all four DAO calls return; the callback runs inside the queued work, and a null
     * listener just skips it.
     */
    public void clearDatabaseForSiteChanged(OnSiteChangeCompleteListener onSiteChangeCompleteListener) {
        runInBackground(() -> {
            database.dieselTankerDao().clearTanker();
            database.dieselDao().clearDieselsOpen();
            database.dieselDao().clearDieselsClosed();
            database.dieselSyncFilesDao().clearDieselFilesButUnSynced();
            if (onSiteChangeCompleteListener != null)
                onSiteChangeCompleteListener.onSiteChangeCompleted();
        });
    }

    /**
     * Open issues are upserted per person or equipment, on the calling thread when sync is true so
     * the row exists on return, otherwise queued. Closed issues are always queued and keyed by
     * issue slip id.
     */
    public static void upsertDiesel(Diesel diesel, boolean sync) {
        if (diesel.isOpen()) {
            if (sync) {
                upsertDiesel(diesel);
            } else {
                runInBackground(() -> upsertDiesel(diesel));
            }
        } else {
            runInBackground(() -> {
                // Inserts only when no closed row has this slip id; otherwise updates readings,
                // file list and upload flag in place. A second call for the same slip finds a
                // count of 1 and updates instead of adding a row.
                if (AppUtils.database().dieselDao().countClosedForIssueSlipId(diesel.getIssueSlipId()) == 0)
                    AppUtils.database().dieselDao().insertAsClosed(diesel);
                else
                    AppUtils.database().dieselDao().updateClosed(diesel.getIssueSlipId(),
                            diesel.getCurrentOdoReading(), diesel.getCurrentFuelReading(),
                            diesel.getLastOdoReading(), diesel.getLastFuelReading(),
                            diesel.getFilesArrayStr(), diesel.isFileUploaded());
            }
            );
        }
    }

    /**
     * To make sure that no DUPLICATE entries occur for the same person or equipment.
     */
    private static void upsertDiesel(Diesel diesel) {
        // Contractor issues are matched on personId alone, so an existing row for that person is
        // overwritten with this requisition's details; with no match a new open row is inserted.
        if (diesel.isForContractor()) {
            if (AppUtils.database().dieselDao().countContractorsForId(diesel.getPersonId()) != 0)
                AppUtils.database().dieselDao().updateContractualDiesel(diesel.getCreatedOn(), diesel.getCreatedOnMillis(),
                        diesel.getRegisteredOn(), diesel.getSiteId(), diesel.getSiteName(), diesel.getDepartmentId(),
                        diesel.getDepartmentName(), diesel.getHodId(), diesel.getHodName(), diesel.getPreparedById(),
                        diesel.getPreparedByName(), diesel.getApprovedById(), diesel.getApprovedByName(),
                        diesel.getSupervisorId(), diesel.getSupervisorName(), diesel.isApproved(),
                        diesel.getStatus(), diesel.isOpen(), diesel.isRegularIssue(), diesel.getPersonDeptId(),
                        diesel.getPersonId(), diesel.getPersonName(), diesel.getPersonType(),
                        diesel.getQuantityRequested(), diesel.getLastOdoReading(), diesel.getLastFuelReading());
            else
                AppUtils.database().dieselDao().insertAsOpen(diesel);
        } else if (diesel.isForEmployee()) {
            // Same rule for employees, using the employee count for personId.
            if (AppUtils.database().dieselDao().countEmployeesForId(diesel.getPersonId()) != 0)
                AppUtils.database().dieselDao().updateEmployeeDiesel(diesel.getCreatedOn(), diesel.getCreatedOnMillis(),
                        diesel.getRegisteredOn(), diesel.getSiteId(), diesel.getSiteName(), diesel.getDepartmentId(),
                        diesel.getDepartmentName(), diesel.getHodId(), diesel.getHodName(), diesel.getPreparedById(),
                        diesel.getPreparedByName(), diesel.getApprovedById(), diesel.getApprovedByName(),
                        diesel.getSupervisorId(), diesel.getSupervisorName(), diesel.isApproved(),
                        diesel.getStatus(), diesel.isOpen(), diesel.isRegularIssue(), diesel.getPersonDeptId(),
                        diesel.getPersonId(), diesel.getPersonName(), diesel.getPersonType(),
                        diesel.getQuantityRequested(), diesel.getLastOdoReading(), diesel.getLastFuelReading());
            else
                AppUtils.database().dieselDao().insertAsOpen(diesel);
        } else {
            // Equipment keeps separate rows for tanker-stock and non-stock issues, so both counts
            // are read and only the one matching this issue's flag decides.
            int existingForStockCountEq = AppUtils.database().dieselDao().countEquipmentsForStockForId(diesel.getEquipmentId());
            int existingNotForStockCountEq = AppUtils.database().dieselDao().countEquipmentsNotForStockForId(diesel.getEquipmentId());
            // Example: forTankerStock true, stock count 0 and non-stock count 1 leads to
            // insertAsOpen, leaving the equipment with one row of each kind.
            if ((diesel.isForTankerStock() && existingForStockCountEq != 0)
                    || (!diesel.isForTankerStock() && existingNotForStockCountEq != 0))
                AppUtils.database().dieselDao().updateEquipmentDiesel(diesel.getCreatedOn(), diesel.getCreatedOnMillis(),
                        diesel.getRegisteredOn(), diesel.getSiteId(), diesel.getSiteName(), diesel.getDepartmentId(),
                        diesel.getDepartmentName(), diesel.getHodId(), diesel.getHodName(), diesel.getPreparedById(),
                        diesel.getPreparedByName(), diesel.getApprovedById(), diesel.getApprovedByName(),
                        diesel.getSupervisorId(), diesel.getSupervisorName(), diesel.isApproved(),
                        diesel.getStatus(), diesel.isOpen(), diesel.isRegularIssue(), diesel.getEquipmentId(),
                        diesel.getNature(), diesel.getChassisNo(),diesel.getEngineNo(), diesel.getSerialNo(),
                        diesel.getMinRunning(), diesel.getMaxRunning(),
                        diesel.getGpsDeviceId(), diesel.getAssetCode(), diesel.getPersonDeptId(),
                        diesel.getPersonId(), diesel.getPersonName(),
                        diesel.getPersonType(), diesel.getVehicleNo(), diesel.getVehicleDriverId(),
                        diesel.getVehicleDriverName(), diesel.getQuantityRequested(), diesel.getLastOdoReading(),
                        diesel.getLastFuelReading(), diesel.isForTankerStock(), diesel.isForContractor(),
                        diesel.isForEmployee());
            else
                AppUtils.database().dieselDao().insertAsOpen(diesel);
        }
    }

    /**
     * For deleting the notification and state tables and keeping the diesel related tables.
     */
    public void clearDatabaseButDiesel() {
        // Clears the same three notification tables as clearNotifications, in the same order, and
        // then the states; no diesel table is touched.
        runInBackground(() -> {
            database.notificationActionsDao().clearActions();
            database.notificationItemsDao().clearNotificationItems();
            database.notificationsDao().clearNotifications();
            database.stateDao().clearStates();
        });
    }

    public void clearNotifications() {
        runInBackground(() -> {
            database.notificationActionsDao().clearActions();
            database.notificationItemsDao().clearNotificationItems();
            database.notificationsDao().clearNotifications();
        });
    }

    /**
     * Serialises all diesel issues, tankers and diesel sync file rows with Gson under the keys
     * diesels, tankers and files of one JSON object. With shareFiles the JSON is also written by
     * FileUtils.createBackupFile and that file is passed on, otherwise the file argument is null.
     * Any exception, from a DAO, Gson or org.json, reaches the listener as success false with null
     * JSON and file; the listener must not be null.
     */
    public void exportDiesel(Context context, boolean shareFiles, OnDatabaseExportListener onDatabaseExportListener) {
        runInBackground(() -> {
            try {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject();
                List<Diesel> list = database.dieselDao().getAll();
                // The anonymous TypeToken subclass keeps List<Diesel> as the runtime type, so Gson
                // serialises the elements as Diesel.
                java.lang.reflect.Type listType = new TypeToken<List<Diesel>>() {
                }.getType();
                // Gson's text is parsed back into a JSONArray so the three lists can share one
                // org.json object.
                jsonObject.put("diesels", new JSONArray(gson.toJson(list, listType)));
                List<Tanker> tankerList = database.dieselTankerDao().getAll();
                java.lang.reflect.Type tankerListType = new TypeToken<List<Tanker>>() {
                }.getType();
                jsonObject.put("tankers", new JSONArray(gson.toJson(tankerList, tankerListType)));
                List<DieselSyncFileModel> fileList = database.dieselSyncFilesDao().getAll();
                java.lang.reflect.Type fileListType = new TypeToken<List<DieselSyncFileModel>>() {
                }.getType();
                jsonObject.put("files", new JSONArray(gson.toJson(fileList, fileListType)));
                if (shareFiles) {
                    String successMsg = "Diesels successfully exported.";
                    File file = FileUtils.createBackupFile(jsonObject.toString(), "Diesels", true);
                    onDatabaseExportListener.onExportCompleted(true, successMsg, jsonObject, file);
                } else {
                    String successMsg = "Diesels successfully exported.";
                    onDatabaseExportListener.onExportCompleted(true, successMsg, jsonObject, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onDatabaseExportListener.onExportCompleted(false, StringUtils.getError(e), null, null);
            }
        });
    }

    /**
     * Same flow as exportDiesel for the log rows under the key logs, except the backup file is
     * always written.
     */
    public void exportLogs(Context context, OnDatabaseExportListener onDatabaseExportListener) {
        runInBackground(() -> {
            try {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject();
                List<Log> list = database.logsDao().getLogsImmutable();
                java.lang.reflect.Type listType = new TypeToken<List<Log>>() {
                }.getType();
                jsonObject.put("logs", new JSONArray(gson.toJson(list, listType)));
                String successMsg = "Logs successfully exported.";
                File file = FileUtils.createBackupFile(jsonObject.toString(), "Logs", true);
                onDatabaseExportListener.onExportCompleted(true, successMsg, jsonObject, file);
            } catch (Exception e) {
                e.printStackTrace();
                onDatabaseExportListener.onExportCompleted(false, StringUtils.getError(e), null, null);
            }
        });
    }

    /**
     * On failure the message comes from StringUtils.getError and jsonObject and sentFile are null;
     * on success sentFile is null unless a backup file was written.
     */
    public interface OnDatabaseExportListener {
        void onExportCompleted(boolean success, String message, JSONObject jsonObject, File sentFile);
    }

    /**
     * Single point through which every queued operation in this class is scheduled.
     */
    private static void runInBackground(Runnable r) {
        AppUtils.runInBackground(r);
    }
}
