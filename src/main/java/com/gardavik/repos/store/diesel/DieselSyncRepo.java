/*
 * Sends diesel issue and rejection slips to the server in one JSON post, and separately uploads
 * the attached files of issued slips as multipart requests. A single shared instance is used.
 * uploadIssue(Diesel) first stores a file-sync row for a non-rejected slip and then posts the
 * slip. A successful reply removes the matching local slip rows, stamps the file rows with the
 * server's issue slip id and asks DieselIssueRepo to refresh, while a failed post hands the slips
 * to DieselIssueRepo.onSyncFailure. syncPendingFiles later reads the pending file rows, marks each
 * one as uploading and starts one upload per row; success deletes the row and its compressed
 * files, and failure re-adds or unmarks it.
 */
package com.gardavik.repos.store.diesel;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.DieselSyncFileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * repo class to update diesel slip data into server.
 * also uploads files regarding diesel to server.
 */
public class DieselSyncRepo extends AppBaseRepo {
    /**
     * cancelRequests() hands this name to the volley manager's cancelRequest.
     */
    public static final String TAG = DieselSyncRepo.class.getName();

    /**
     * Shared instance, created lazily by getInstance and replaced by destroy.
     */
    private static DieselSyncRepo instance;
    private static final Object INSTANCE_LOCK = new Object();

    /**
     * Always builds a new repo and overwrites the field, even when one already exists;
     * getInstance's null check is what keeps the first instance in place.
     */
    private synchronized static DieselSyncRepo initialise() {
        synchronized (INSTANCE_LOCK) {
            return instance = new DieselSyncRepo();
        }
    }

    /**
     * Returns the existing instance or creates the first one; being synchronized on the class
     * stops two first callers from each creating one.
     */
    public synchronized static DieselSyncRepo getInstance() {
        if (instance == null)
            return initialise();
        return instance;
    }

    /**
     * Does not clear the field; it swaps in a fresh instance, so later getInstance calls get a new
     * repo whose uploadingFilesInAGo starts false.
     */
    public static void destroy() {
        initialise();
    }

    /**
     * Private, so instances come only from initialise; AppBaseRepo's setup runs before the
     * instance is handed out.
     */
    private DieselSyncRepo() {
        initialiseSuper();
    }

    /**
     * uploads all pending slips from database
     */
    public void syncPendingSlips() {
        // Reads every pending slip on a background thread and sends them all in one request
        // through the list overload; an empty list still posts a request with an empty data array.
        AppUtils.runInBackground(() -> uploadIssue(AppUtils.database().dieselDao().getAllPending()));
    }

    // state for sync files. avoids reentry while waiting for file upload completed.
    private boolean uploadingFilesInAGo = false;

    /**
     * picks pending file entries from database and sends them to server
     */
    void syncPendingFiles() {
        // The flag only covers the loop that starts the uploads: it is cleared once every request
        // is queued, not when the uploads finish.
        if (uploadingFilesInAGo)
            return; // do nothing if already uploading

        LogUtils.d(TAG, "syncPendingFiles: ");
        AppUtils.runInBackground(() -> {
            uploadingFilesInAGo = true; // block for reentry
            List<DieselSyncFileModel> pendingFiles = AppUtils.database().dieselSyncFilesDao().getAllPending();
            if (pendingFiles != null && pendingFiles.size() > 0) {
                for (DieselSyncFileModel model : pendingFiles) {
                    // iterate remaining and upload files asynchronously
                    // don't wait/expected all files to be uploaded in same order
                    AppUtils.database().dieselSyncFilesDao().setFilesUploading(model.getIssueSlipId(), true);
                    // uploadFiles only queues the request and returns; each upload's outcome is
                    // handled later in its own listeners.
                    uploadFiles(model);
                }
            }
            uploadingFilesInAGo = false;
        });
    }

    /**
     * method called when new issue has been entered by user.
     * adds the files in pending table if issued and uploads the issue
     *
     * @param diesel diesel issue
     */
    void uploadIssue(Diesel diesel) {
        AppUtils.runInBackground(() -> {
            long rowAdded;
            if (!diesel.isRejected()) { // the files only needs to be inserted when issued, no files otherwise
                DieselSyncFileModel dieselSyncFileModel = diesel.toSyncFileModel();
                // The row is stored before the slip is sent; its issue slip id is filled in later
                // by the updateIssueSlipIdFor* calls when the server answers.
                rowAdded = AppUtils.database().dieselSyncFilesDao().addDieselFiles(dieselSyncFileModel); // insert files for sync
                LogUtils.i(TAG, "uploadIssue: filesAdd: rowAdded=" + rowAdded);
            }

            // Wrapping the single slip lets one slip and the whole pending set go through the same
            // request path.
            List<Diesel> issues = new ArrayList<>();
            issues.add(diesel);
            uploadIssue(issues);
        });
    }

    /**
     * Builds {"REQUEST_TYPE_SENT":"DAILY_ISSUE_SLIP","data":[...]} with one object per slip,
     * rejected slips using the reject fields. If building fails, the error is printed and the
     * request is still sent with whatever was put so far.
     */
    private void uploadIssue(List<Diesel> issues) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("REQUEST_TYPE_SENT", "DAILY_ISSUE_SLIP");
            JSONArray params = new JSONArray();
            for (Diesel diesel : issues) {
                JSONObject item = (diesel.isRejected()) ? getRejectParams(diesel) : getIssueParams(diesel);
                params.put(item);
            }
            postData.put("data", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(postData, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // optInt gives 0 when status is missing, so such a reply counts as not successful
                // and does nothing: no rows are removed and onSyncFailure is not called.
                int status = object.optInt("status");
                // consider success when status=200
                if (status == Status.Response.SUCCESS) {
                    JSONArray data = object.optJSONArray("data");
                    // Database work runs on the single executor, off the response callback, so
                    // reply batches are applied one at a time in the order they arrive.
                    ExecutorUtils.getInstance().getSingle().execute(() -> {
                        if (Utils.isEmpty(data)) // not expected result but safe then sorry.
                            return;

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject response = data.optJSONObject(i);

                            // Each reply entry picks the local rows it settles by target and date.
                            // For example, an entry with both flags 0, equipment_id 12 and
                            // issue_slip_id 900 removes equipment 12's slips for that date_on and
                            // gives that equipment's file rows for that date the id 900.
                            long issueSlipId = response.optLong("issue_slip_id");
                            int equipmentId = response.optInt("equipment_id");
                            int contractorId = response.optInt("issue_to");
                            // The contractor flag is checked before the employee flag, so an entry
                            // with both set to 1 takes the contractor branch; issue_to carries the
                            // person id in both of those branches.
                            boolean isForContractor = response.optInt("is_diesel_requisition_for_contractor") == 1;
                            boolean isForEmployee = response.optInt("is_diesel_requisition_for_employee") == 1;
                            String issueOnDateStr = response.optString("date_on");

                            // delete synced data for equipment/contractor and date
                            if (isForContractor) {
                                AppUtils.database().dieselDao().removeForContractor(contractorId, issueOnDateStr);
                                AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForContractor(issueSlipId, contractorId, issueOnDateStr);
                            } else if (isForEmployee) {
                                AppUtils.database().dieselDao().removeForEmployee(contractorId, issueOnDateStr);
                                AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForEmployee(issueSlipId, contractorId, issueOnDateStr);
                            } else {
                                AppUtils.database().dieselDao().removeForEquipment(equipmentId, issueOnDateStr);
                                AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForEquipment(issueSlipId, equipmentId, issueOnDateStr);
                            }
                        }

                        // after all the sync has been completed, notify caller to refresh list if any.
                        ExecutorUtils.getInstance().executeOnMain(
                                () -> DieselIssueRepo.getInstance().requestServerRefresh()
                        );
                    });

                }
            }

            // Every slip in this batch is passed back, whatever the error was.
            @Override
            public void onError(VolleyError error) {
                // for any error, we put not-synced state in all of them
                DieselIssueRepo.getInstance().onSyncFailure(issues);
            }
        }, false);
    }

    /**
     * uploads the files of one issue slip to server
     *
     * @param model the files to be uploaded to which issue slip id and no. of files
     */
    private void uploadFiles(DieselSyncFileModel model) {
        // Does nothing unless the stored files string is valid; in that case the row keeps the
        // uploading mark set by syncPendingFiles.
        LogUtils.i(TAG, "syncFilesToServer: " + model.toString());
        if (!StringUtils.isInvalid(model.getFilesArrayStr())) { // we have something to upload
            try {
                // conver json data to pending files for upload
                ArrayList<java.io.File> fileList = new ArrayList<>();
                // Expects a JSON array of objects that each have a "path"; entries without a valid
                // path are skipped. Each file is compressed first, and the compressed file is what
                // gets sent and later deleted.
                JSONArray localFiles = new JSONArray(model.getFilesArrayStr());
                for (int i = 0; i < localFiles.length(); i++) {
                    String localPath = localFiles.optJSONObject(i).optString("path");
                    if (!StringUtils.isInvalid(localPath)) {
                        fileList.add(FileUtils.compressFile(AppUtils.context(), localPath));
                    }
                }

                // type of request
                HashMap<String, String> params = new HashMap<>();
                params.put("REQUEST_TYPE_SENT", "DAILY_ISSUE_SLIP_FILES");
                // This is the server id written onto the row by the updateIssueSlipIdFor* calls
                // after the slip itself was accepted.
                params.put("issue_slip_id", StringUtils.asString(model.getIssueSlipId()));

                // create part request object for uploading files.
                FilePartRequest request = new FilePartRequest(
                        // error listener
                        error -> {
                            LogUtils.e(TAG, "syncFilesToServer.onErrorResponse: " + error.getLocalizedMessage());
                            AppUtils.runInBackground(() -> {
                                // If the row is no longer there (count 0), it is re-inserted from
                                // the in-memory model; otherwise only its uploading mark is
                                // cleared.
                                if (AppUtils.database().dieselSyncFilesDao().countPendingFilesForId(model.getIssueSlipId()) == 0) {
                                    AppUtils.database().dieselSyncFilesDao().addDieselFiles(model);
                                } else {
                                    // files are already pending, we just need to mark them not uploading
                                    AppUtils.database().dieselSyncFilesDao().setFilesUploading(model.getIssueSlipId(), false);
                                }
                            });
                        },
                        // success listener
                        response -> {
                            LogUtils.i(TAG, "syncFilesToServer.onResponse: " + response);
                            AppUtils.runInBackground(() -> {
                                // On success the row is removed first, then the compressed files
                                // that were sent, and the issue list is asked to refresh on the
                                // main thread.
                                AppUtils.database().dieselSyncFilesDao().deleteFilesFor(model.getIssueSlipId());
                                FileUtils.deleteFileFromStorage(fileList);
                                ExecutorUtils.getInstance().executeOnMain(
                                        () -> DieselIssueRepo.getInstance().requestServerRefresh()
                                );
                            });
                        },
                        // file list
                        fileList,
                        // base url
                        "https://erp-server.example/Services/V1", Type.FilePart.DIESEL,
                        // params
                        params);

                // add to queue for execution
                volley().addToRequestQueue(request);
            } catch (Exception e) {
                // A parse or compression failure is only printed; no request is queued and the row
                // is left as it is.
                e.printStackTrace();
            }

        }
    }


    /* issue param for processing */
    public JSONObject getIssueParams(Diesel issue) {
        // Maps a slip to the server's issue fields, sending booleans as 0 or 1 through
        // NumericUtils.toInt and using the issued-on millis as local_requisition_id. A failure
        // part-way is printed and the partly filled object is still returned.
        JSONObject params = new JSONObject();
        try {
            // site, dest
            params.put("site_id", issue.getIssuedOnSiteId());
            params.put("tanker_id", issue.getIssuedByTankerId());
            params.put("driver_id", issue.getIssuedByEmpId());

            // issue type flags
            params.put("is_for_tanker", NumericUtils.toInt(issue.isForTankerStock()));
            params.put("is_diesel_requisition_for_contractor", NumericUtils.toInt(issue.isForContractor()));
            params.put("is_diesel_requisition_for_employee", NumericUtils.toInt(issue.isForEmployee()));

            // identifier
            params.put("local_requisition_id", issue.getIssuedOnAtMillis());

            // issued to
            params.put("equipment_id", issue.getEquipmentId());
            params.put("issue_to", issue.getPersonId());

            // running hour / distance
            params.put("running_threshold_enum", issue.getRunningThresholdEnum());
            params.put("equipment_tanker_distance", issue.getIssueDistanceToEquipment());

            // fuel, last, currect, covered
            params.put("fuel_meter_reading", issue.getCurrentFuelReading());
            params.put("last_reading", issue.getLastOdoReading());
            params.put("is_odometer_damage", NumericUtils.toInt(issue.isOdometerDamaged()));
            params.put("current_reading", issue.getCurrentOdoReading());
            params.put("distance_covered", issue.getDistanceCovered());

            // qty
            params.put("required_quantity", issue.getQuantityRequested());
            params.put("issue_quantity", issue.getIssuedQuantity());

            // app info
            params.put("mobile_device_id", AppUtils.myDeviceId());
            params.put("app_version", AppUtils.appVersion());

            // location data
            double lat = issue.getIssuedAtLatitude();
            double lng = issue.getIssuedAtLongitude();
            params.put("latitude", lat);
            params.put("longitude", lng);
            // The address is looked up from the coordinates each time a slip's parameters are
            // built.
            String address = LocationUtils.getAddressFromLatLng(AppUtils.context(), lat, lng);
            params.put("address", address);

            // date_on is the same field that is read back from each reply entry to choose which
            // local rows to delete.
            params.put("timestamp", DateUtils.toUnixMillis(issue.getIssuedOnAt()));
            params.put("date_on", issue.getIssuedOnAt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /* reject param for processing */
    public JSONObject getRejectParams(Diesel issue) {
        // Unlike the issue fields, each entry carries its own REQUEST_TYPE_SENT and the server
        // requisition id, and it has no quantities, readings or app_version.
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "REJECT_REQUISITION");

            // issue type flags
            params.put("is_for_tanker", NumericUtils.toInt(issue.isForTankerStock()));
            params.put("is_diesel_requisition_for_contractor", NumericUtils.toInt(issue.isForContractor()));
            params.put("is_diesel_requisition_for_employee", NumericUtils.toInt(issue.isForEmployee()));

            // identifier
            params.put("requisition_id", issue.getAutoGenerateId());

            // issued to
            params.put("equipment_id", issue.getEquipmentId());
            params.put("issue_to", issue.getPersonId());

            // reason of reject and comment
            params.put("emp_id", issue.getIssuedByEmpId());
            params.put("reason_id", issue.getReasonId());
            params.put("feedback", issue.getReasonStr());

            // app info
            params.put("mobile_device_id", AppUtils.myDeviceId());

            // location data
            double lat = issue.getIssuedAtLatitude();
            double lng = issue.getIssuedAtLongitude();
            params.put("latitude", lat);
            params.put("longitude", lng);
            String address = LocationUtils.getAddressFromLatLng(AppUtils.context(), lat, lng);
            params.put("address", address);

            params.put("timestamp", DateUtils.toUnixMillis(issue.getIssuedOnAt()));
            params.put("date_on", issue.getIssuedOnAt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /* helper methods */

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }

    /**
     * Clears nothing; uploadingFilesInAGo and any queued uploads are left as they are.
     */
    @Override
    public void reset() {
        // nothing
    }
}
