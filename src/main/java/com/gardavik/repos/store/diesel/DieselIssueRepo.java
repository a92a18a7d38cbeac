/*
 * Singleton repository for diesel requisitions that links local database queries, a server refresh
 * over Volley and the sync repository. Most getters hand back LiveData straight from the DAOs, but
 * the four unfiltered open/closed counts are held in this repository's own MutableLiveData and
 * only change when updateCounts runs. A refresh posts a request, passes the reply to the tanker
 * and list parsers, and sets the refreshing and parsing flags that callers can poll. Closing a
 * requisition either uploads it through DieselSyncRepo or, offline or after a failed sync, writes
 * a closed copy locally and updates the matching open entry. Most writes run in the background, so
 * callers see results only through the LiveData.
 */
package com.gardavik.repos.store.diesel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.Tanker;
import com.gardavik.models.gps.PositionModel;
import com.gardavik.networks.Error;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.diesel.ListParser;
import com.gardavik.parsers.store.diesel.TankerParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.repos.gps.TraccarRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;

import java.util.List;

import org.json.JSONObject;

public class DieselIssueRepo extends AppBaseRepo {

    public static final String TAG = DieselIssueRepo.class.getName();
    /**
     * Guards only the construction in initialise; getInstance checks for null outside this lock.
     */
    private static final Object INSTANCE_LOCK = new Object();
    /**
     * Replaced with a fresh object on every call to initialise, including each destroy.
     */
    private static DieselIssueRepo instance;
    /**
     * Obtained once in the constructor, so a repository built before TraccarRepo.destroy keeps the
     * old reference.
     */
    private TraccarRepo traccarRepo;
    /**
     * These four count holders have no value until updateCounts first posts to them, and nothing
     * else writes them.
     */
    private MutableLiveData<Integer> countOpenRegularLiveData;
    private MutableLiveData<Integer> countClosedRegularLiveData;
    private MutableLiveData<Integer> countOpenTankerLiveData;
    private MutableLiveData<Integer> countClosedTankerLiveData;
    /**
     * Starts at -1 and is read by getDetailsForAutoGeneratedId, so callers must set it first.
     */
    private int selectedGeneratedId;
    /**
     * Set true when a server refresh starts and cleared only by that request's callbacks.
     */
    private boolean refreshing = false;
    private boolean parsing = false;

    /**
     * Always builds a new instance, so calling it twice discards the first object and its LiveData
     * observers' source.
     */
    private static DieselIssueRepo initialise() {
        synchronized (INSTANCE_LOCK) {
            instance = new DieselIssueRepo();
            return instance;
        }
    }

    public static DieselIssueRepo getInstance() {
        if (instance == null)
            instance = initialise();
        return instance;
    }

    /**
     * TraccarRepo is destroyed before initialise so the new instance's constructor fetches
     * TraccarRepo after that call; DieselSyncRepo is destroyed last.
     */
    public static void destroy() {
        TraccarRepo.destroy();
        initialise();
        DieselSyncRepo.destroy();
    }

    private DieselIssueRepo() {
        // Runs the base class setup before any field here is assigned.
        this.initialiseSuper();
        this.traccarRepo = TraccarRepo.getInstance();
        this.selectedGeneratedId = -1;
        this.countOpenRegularLiveData = new MutableLiveData<>();
        this.countClosedRegularLiveData = new MutableLiveData<>();
        this.countOpenTankerLiveData = new MutableLiveData<>();
        this.countClosedTankerLiveData = new MutableLiveData<>();
    }

    /**
     * Does nothing; state is reset only by destroy building a new instance.
     */
    @Override
    public void reset() {

    }

    public MutableLiveData<Error> getTraccarErrorMutable() {
        return traccarRepo.getErrorMutable();
    }

    public LiveData<List<Tanker>> getTanker() {
        return AppUtils.database().dieselTankerDao().getTankers();
    }

    public LiveData<Integer> countDatabaseSize() {
        return AppUtils.database().dieselDao().getDatabaseSizeLiveData();
    }

    public LiveData<Integer> getPendingRegularCount() {
        return AppUtils.database().dieselDao().getPendingRegularSizeLiveData();
    }

    public LiveData<Integer> getPendingTankerCount() {
        return AppUtils.database().dieselDao().getPendingTankerSizeLiveData();
    }

    /**
     * Returns the held LiveData filled by updateCounts, unlike the searchQuery overloads below
     * which query the DAO directly.
     */
    public LiveData<Integer> getOpenRegularCount() {
        return countOpenRegularLiveData;
    }

    public LiveData<Integer> getOpenTankerCount() {
        return countOpenTankerLiveData;
    }

    public LiveData<Integer> getClosedRegularCount() {
        return countClosedRegularLiveData;
    }

    public LiveData<Integer> getClosedTankerCount() {
        return countClosedTankerLiveData;
    }

    public LiveData<Integer> getOpenRegularCount(String searchQuery) {
        return AppUtils.database().dieselDao().getOpenRegularCount(searchQuery);
    }

    public LiveData<Integer> getOpenTankerCount(String searchQuery) {
        return AppUtils.database().dieselDao().getOpenTankerCount(searchQuery);
    }

    public LiveData<Integer> getClosedRegularCount(String searchQuery) {
        return AppUtils.database().dieselDao().getClosedRegularCount(searchQuery);
    }

    public LiveData<Integer> getClosedTankerCount(String searchQuery) {
        return AppUtils.database().dieselDao().getClosedTankerCount(searchQuery);
    }

    public LiveData<List<Diesel>> getOpenRegularRequisitions() {
        return AppUtils.database().dieselDao().getOpenRegularRequisitions();
    }

    public LiveData<List<Diesel>> getClosedRegularRequisitions() {
        return AppUtils.database().dieselDao().getClosedRegularRequisitions();
    }

    public LiveData<List<Diesel>> getOpenTankerRequisitions() {
        return AppUtils.database().dieselDao().getOpenTankerRequisitions();
    }

    public LiveData<List<Diesel>> getClosedTankerRequisitions() {
        return AppUtils.database().dieselDao().getClosedTankerRequisitions();
    }

    public LiveData<List<Diesel>> getOpenRegularRequisitions(String searchQuery) {
        return AppUtils.database().dieselDao().getOpenRegularRequisitions(searchQuery);
    }

    public LiveData<List<Diesel>> getClosedRegularRequisitions(String searchQuery) {
        return AppUtils.database().dieselDao().getClosedRegularRequisitions(searchQuery);
    }

    public LiveData<List<Diesel>> getOpenTankerRequisitions(String searchQuery) {
        return AppUtils.database().dieselDao().getOpenTankerRequisitions(searchQuery);
    }

    public LiveData<List<Diesel>> getClosedTankerRequisitions(String searchQuery) {
        return AppUtils.database().dieselDao().getClosedTankerRequisitions(searchQuery);
    }

    public LiveData<Integer> countPendingSlips() {
        return AppUtils.database().dieselDao().getPendingSizeLiveData();
    }

    public LiveData<Integer> countPendingFiles() {
        return AppUtils.database().dieselSyncFilesDao().getPendingSizeLiveData();
    }

    public void setSelectedGeneratedId(int selectedGeneratedId) {
        this.selectedGeneratedId = selectedGeneratedId;
    }

    /**
     * Reads selectedGeneratedId at call time; a later setSelectedGeneratedId does not retarget
     * LiveData already returned.
     */
    public LiveData<Diesel> getDetailsForAutoGeneratedId() {
        return AppUtils.database().dieselDao().getDetailsForAutoGeneratedId(selectedGeneratedId);
    }

    public MutableLiveData<PositionModel> getEquipmentPositionModelMutable() {
        return traccarRepo.getPositionModelMutable();
    }

    public void syncPendingSlips() {
        DieselSyncRepo.getInstance().syncPendingSlips();
    }

    public void syncPendingFiles() {
        DieselSyncRepo.getInstance().syncPendingFiles();
    }

    /**
     * Fire-and-forget: the write runs in the background and nothing reports completion or failure.
     */
    public void updateStock(final int tankerId, final double newStock) {
        AppUtils.runInBackground(() ->
                AppUtils.database().dieselTankerDao().updateStock(tankerId, newStock));
    }

    public void updateFacePathAndRamInfo(final Diesel diesel, final String facePath, final double quantity, final double recordCount) {
        AppUtils.runInBackground(() -> {
            // Contractor is tested before employee, and anything that is neither is treated as
            // equipment and keyed by equipment id instead of person id.
            if (diesel.isForContractor())
                AppUtils.database().dieselDao().addFaceFileToContractor(diesel.getPersonId(), facePath, quantity, recordCount);
            else if (diesel.isForEmployee())
                AppUtils.database().dieselDao().addFaceFileToEmployee(diesel.getPersonId(), facePath, quantity, recordCount);
            else
                AppUtils.database().dieselDao().addFaceFileToEquipment(diesel.getEquipmentId(), facePath, quantity, recordCount);
        });
    }

    /**
     * Online closes go to DieselSyncRepo; failures there come back through onSyncFailure, which
     * falls back to insertClosed.
     */
    public void closeRequisition(final Diesel diesel, boolean isOnline) {
        if (isOnline) {
            DieselSyncRepo.getInstance().uploadIssue(diesel);
        } else {
            insertClosed(diesel);
        }
    }

    /**
     * For each failed item, counts closed rows for the same person or equipment and issue time in
     * millis, and stores a local closed copy only when that count is zero, so retrying one failure
     * does not duplicate it.
     */
    void onSyncFailure(final List<Diesel> failedDiesel) {
        AppUtils.runInBackground(() -> {
            for (Diesel diesel : failedDiesel) {
                if (diesel.isForContractor()) {
                    int closedCount = AppUtils.database().dieselDao().countClosedContractorsForId(diesel.getPersonId(), diesel.getIssuedOnAtMillis());
                    if (closedCount == 0)
                        insertClosed(diesel);
                } else if (diesel.isForEmployee()) {
                    int closedCount = AppUtils.database().dieselDao().countClosedEmployeesForId(diesel.getPersonId(), diesel.getIssuedOnAtMillis());
                    if (closedCount == 0)
                        insertClosed(diesel);
                } else {
                    int closedCount = AppUtils.database().dieselDao().countClosedEquipmentsForId(diesel.getEquipmentId(), diesel.getIssuedOnAtMillis());
                    if (closedCount == 0)
                        insertClosed(diesel);
                }
            }
        });
    }

    // Stores a closed copy locally, queues its files for sync and refreshes the matching open entry
    private void insertClosed(final Diesel diesel) {
        // Runs as its own background task, even when called from onSyncFailure's background task.
        AppUtils.runInBackground(() -> {
            Diesel dieselClone = diesel.clone();
            // The clone gets the next id after the current maximum, e.g. a maximum of 41 gives 42;
            // the original diesel keeps its id.
            int nextId = AppUtils.database().dieselDao().maxAutoGeneratedId() + 1;
            dieselClone.setAutoGenerateId(nextId);
            dieselClone.setOpen(false);
            // Marked unsynced so the pending counts and sync routines include it.
            dieselClone.setSynced(false);
            AppUtils.database().dieselDao().insertAsClosed(dieselClone);
            if (diesel.isForContractor()) {
                // Sync files are queued only if none exist yet for this person and issue date; the
                // file model comes from the clone, so it carries the new id.
                if (AppUtils.database().dieselSyncFilesDao().getFilesForContractor(diesel.getPersonId(), diesel.getIssuedOnAt()) == null) {
                    AppUtils.database().dieselSyncFilesDao().addDieselFiles(dieselClone.toSyncFileModel());
                }
                // With no open entry for this person, a new one is built from the original via
                // toLocalOpen(0); otherwise the existing open entry is updated with this issue's
                // times, requested quantity and readings, and blanks and zeros for the rest.
                if (AppUtils.database().dieselDao().getContractorForId(diesel.getPersonId()) == null) {
                    Diesel newOpen = diesel.clone().toLocalOpen(0);
                    AppUtils.database().dieselDao().insertAsOpen(newOpen);
                } else {
                    AppUtils.database().dieselDao().updateOpenContractualDiesel(diesel.getPersonId(), diesel.getIssuedOnAt(),
                            diesel.getIssuedOnAtMillis(), diesel.getRegisteredOn(), "", 0, 0,
                            diesel.getQuantityRequested(), diesel.getCurrentOdoReading(), diesel.getCurrentFuelReading());
                }
            } else if (diesel.isForEmployee()) {
                if (AppUtils.database().dieselSyncFilesDao().getFilesForEmployee(diesel.getPersonId(), diesel.getIssuedOnAt()) == null) {
                    AppUtils.database().dieselSyncFilesDao().addDieselFiles(dieselClone.toSyncFileModel());
                }
                if (AppUtils.database().dieselDao().getEmployeeForId(diesel.getPersonId()) == null) {
                    Diesel newOpen = diesel.clone().toLocalOpen(0);
                    AppUtils.database().dieselDao().insertAsOpen(newOpen);
                } else {
                    AppUtils.database().dieselDao().updateOpenEmployeeDiesel(diesel.getPersonId(), diesel.getIssuedOnAt(),
                            diesel.getIssuedOnAtMillis(), diesel.getRegisteredOn(), "", 0, 0,
                            diesel.getQuantityRequested(), diesel.getCurrentOdoReading(), diesel.getCurrentFuelReading());
                }
            } else {
                // Same steps as the other branches, keyed by equipment id.
                if (AppUtils.database().dieselSyncFilesDao().getFilesForEquipment(diesel.getEquipmentId(), diesel.getIssuedOnAt()) == null) {
                    AppUtils.database().dieselSyncFilesDao().addDieselFiles(dieselClone.toSyncFileModel());
                }
                if (AppUtils.database().dieselDao().getEquipmentForId(diesel.getEquipmentId()) == null) {
                    Diesel newOpen = diesel.clone().toLocalOpen(0);
                    AppUtils.database().dieselDao().insertAsOpen(newOpen);
                } else {
                    AppUtils.database().dieselDao().updateOpenEquipmentDiesel(diesel.getEquipmentId(), diesel.getIssuedOnAt(),
                            diesel.getIssuedOnAtMillis(), diesel.getRegisteredOn(), "", 0, 0,
                            diesel.getQuantityRequested(), diesel.getCurrentOdoReading(), diesel.getCurrentFuelReading());
                }
            }
            // Refreshes the held counts after all writes above have been made.
            updateCounts();
        });
    }

    /**
     * Runs the four count queries on the executor pool and uses postValue because this is off the
     * main thread.
     */
    private void updateCounts() {
        ExecutorUtils.getInstance().executeOnPool(() -> {
            countOpenRegularLiveData.postValue(AppUtils.database().dieselDao().countOpenRegular());
            countClosedRegularLiveData.postValue(AppUtils.database().dieselDao().countClosedRegular());
            countOpenTankerLiveData.postValue(AppUtils.database().dieselDao().countOpenTanker());
            countClosedTankerLiveData.postValue(AppUtils.database().dieselDao().countClosedTanker());
        });
    }

    /**
     * Sets refreshing before sending; every reply path below clears it, but a success with data
     * clears it only when the list parser calls back.
     */
    public void requestServerRefresh() {
        refreshing = true;
        volley().executeServicesPostRequest(getListParams(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing key or a non-array value under data both go to the error branch.
                if (response.has("data") && response.optJSONArray("data") != null) {
                    // Receives the whole response, has no callback, and so is not awaited by the
                    // flags.
                    new TankerParser(AppUtils.context(), null).execute(response.toString());
                    parsing = true;
                    // The callback clears both flags and refreshes counts whether or not isSuccess
                    // is true.
                    new ListParser(AppUtils.context(), (isSuccess, data) -> {
                        parsing = false;
                        refreshing = false;
                        updateCounts();
                    }).execute(response.optJSONArray("data").toString());
                } else {
                    parsing = false;
                    refreshing = false;
                    // Uses the server's message when present, else a fixed fallback text.
                    String message = response.has("message") ? response.optString("message") : "An unknown error occurred!";
                    postError(new Error(message));
                    updateCounts();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Resets both flags and still refreshes the counts so observers get current local
                // values after a network error.
                parsing = false;
                refreshing = false;
                postError(new Error(error));
                updateCounts();
            }
        }, false);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isParsing() {
        return parsing;
    }

    /**
     * Sends no result back here; the position arrives through getEquipmentPositionModelMutable.
     */
    public void getEquipmentPositionModel(long deviceId, long traccarId) {
        traccarRepo.getPositionModelForDevice(deviceId, traccarId);
    }

    private JSONObject getListParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_DAILY_REQUISITION");
            params.put("site_id", AppUtils.mySiteId());
            params.put("driver_id", AppUtils.myEmpId());
            // Today's date in yyyy-MM-dd form.
            params.put("date", DateUtils.today("yyyy-MM-dd"));
            // Always sends 0 for this timestamp.
            params.put("last_recharge_timestamp", 0);
            params.put("app_version", AppUtils.appVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void cancelRequests() {
        // Cancels requests by this class's TAG through the shared Volley manager.
        this.cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }
}
