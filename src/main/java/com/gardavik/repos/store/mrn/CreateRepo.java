/*
 * Creates an MRN or an MRN trip on the server, then uploads the attached files against the id the
 * server returns. Progress is reported through the base class's content status. A single instance
 * lives in a static holder. initialise replaces any existing instance, cancelling its requests
 * through destroy, and getInstance returns the instance or null. If the record is not created, the
 * status becomes FAILED_RETRY; a network error goes to setRequestFailure instead. Otherwise the
 * status moves to CHANGING_TO while files upload, then to SUCCESS or FAILED. The view and item
 * models are only stored for callers to read and set.
 */
package com.gardavik.repos.store.mrn;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CreateRepo extends AppBaseRepo {

    public static final String TAG = CreateRepo.class.getName();

    /**
     * Null before initialise is first called and again after destroy.
     */
    private static CreateRepo detailsRepo;
    /**
     * Guards the destroy-then-create step in initialise.
     */
    private static final Object LOCK = new Object();

    private PoViewModel poViewModel;
    private PoItemModel poItemModel;

    /**
     * Destroying first cancels the old instance's requests under its TAG before the new instance
     * takes its place.
     */
    public static void initialise(PoViewModel poViewModel) {
        synchronized (LOCK) {
            if (detailsRepo != null) destroy();
            detailsRepo = new CreateRepo(poViewModel);
        }
    }

    public static CreateRepo getInstance() {
        return detailsRepo;
    }

    private CreateRepo(PoViewModel poViewModel) {
        initialiseSuper();
        this.poViewModel = poViewModel;
    }

    public PoViewModel getViewModel() {
        return poViewModel;
    }

    public void setViewModel(PoViewModel poViewModel) {
        this.poViewModel = poViewModel;
    }

    public PoItemModel getItemModel() {
        return poItemModel;
    }

    public void setItemModel(PoItemModel poItemModel) {
        this.poItemModel = poItemModel;
    }

    @Override
    public void reset() {

    }

    /**
     * Success is judged by the presence of mrn_id in the reply, not by the status check createTrip
     * uses. Example: a reply without mrn_id but with a message sets FAILED_RETRY with that
     * message; without a message the default text is used.
     */
    public void createMrn(JSONObject params, ArrayList<FileModel> files) {
        try {
            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (!response.has("mrn_id")) {
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY,
                                response.has("message") ? response.optString("message") : "Mrn creation failed!"));
                    } else {
                        HashMap<String, String> fileParams = new HashMap<>();
                        fileParams.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        // The MRN id goes under mrn_id, the field the MRN upload (147) sends.
                        fileParams.put("mrn_id", response.optString("mrn_id"));
                        fileParams.put("emp_id", String.valueOf(AppUtils.myEmpId()));
                        // Passing false selects the MRN file part type and the MRN wording in
                        // uploadFiles.
                        uploadFiles(false, fileParams, files);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as createMrn, but success comes from NetworkUtils.isRequestSuccessPhp and the new
     * id is sent as mrn_trip_id.
     */
    public void createTrip(JSONObject params, ArrayList<FileModel> files) {
        try {
            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (NetworkUtils.isRequestSuccessPhp(response)) {
                        HashMap<String, String> fileParams = new HashMap<>();
                        fileParams.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        fileParams.put("mrn_trip_id", response.optString("mrn_trip_id"));
                        fileParams.put("emp_id", String.valueOf(AppUtils.myEmpId()));
                        // Passing true selects the trip file part type and the trip wording.
                        uploadFiles(true, fileParams, files);
                    } else {
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY,
                                response.has("message") ? response.optString("message") : "Trip addition failed!"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The files pass through FileUtils.getCompressedFiles and go out as one FilePartRequest added
     * straight to the Volley queue. params is a string map, hence String.valueOf for emp_id. By
     * this point the record already exists, so every failure reports FAILED with a message saying
     * it was created and only the files failed. Only a success reply gives SUCCESS.
     */
    private void uploadFiles(boolean forTrip, HashMap<String, String> params, ArrayList<FileModel> files) {
        // The status changes before the request is queued, so observers see the upload begin.
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading files..."));
        // The first lambda handles a network error and the second receives the raw string reply.
        FilePartRequest partRequest = new FilePartRequest(
            error -> setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                forTrip ? "Trip added successfully! However, file(s) uploading failed!" : "Mrn created successfully! However, file(s) uploading failed!")),
            response -> {
                try {
                    // A reply that is not JSON ends in the catch below, which reports the files
                    // as failed.
                    if (NetworkUtils.isRequestSuccessPhp(new JSONObject(response))) {
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, forTrip ? "Trip added successfully!" : "Mrn created successfully"));
                    } else {
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                            forTrip ? "Trip added successfully! However, file(s) uploading failed!" : "Mrn created successfully! However, file(s) uploading failed!"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                        forTrip ? "Trip added successfully! However, file(s) uploading failed!" : "Mrn created successfully! However, file(s) uploading failed!"));
                }
            },
            FileUtils.getCompressedFiles(AppUtils.context(), files), "https://store.erp.example/Services/V1",
            forTrip ? Type.FilePart.MRN_TRIP : Type.FilePart.MRN, params);
        volley().addToRequestQueue(partRequest);
    }

    @Override
    public void cancelRequests() {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Cancels the current instance's requests and clears the holder; with no instance it only sets
     * null again.
     */
    public static void destroy() {
        if (detailsRepo != null) detailsRepo.cancelRequests();
        detailsRepo = null;
    }

}
