/*
 * Sends supplier material receipts to a store service: either a ready-made MRN request or a trip
 * request built from the current supplier PO and item. In both cases a multipart upload of the
 * attached files follows. One process-wide instance holds the PO and item models that the trip
 * request reads, so initialise or the setters must run before createTrip. Each flow has two steps:
 * the JSON post runs first, and uploadFiles runs only if the reply shows success. The outcome is
 * reported through setContentStatus rather than returned, and destroy cancels requests under TAG
 * and drops the instance.
 */
package com.gardavik.repos.store.mrn;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TripRepo extends AppBaseRepo {
    public static final String TAG = TripRepo.class.getName();

    /**
     * Guards initialise so two callers cannot both replace the instance at the same time;
     * getInstance and destroy do not take this lock.
     */
    private static final Object LOCK = new Object();

    /**
     * Null until initialise runs and again after destroy; getInstance does not create it, so
     * callers get null in those states.
     */
    private static TripRepo instance;

    private SupplierPoModel supplierPoModel;
    private SupplierItemModel supplierItemModel;

    /**
     * Replaces any existing instance: the old one is destroyed first, which cancels requests under
     * TAG, and then a new one is built around the given models.
     */
    public static void initialise(SupplierPoModel viewModel,
                                  SupplierItemModel itemModel) {
        synchronized (LOCK) {
            if (instance != null) {
                destroy();
            }

            instance = new TripRepo(viewModel, itemModel);
        }
    }

    public static TripRepo getInstance() {
        return instance;
    }

    private TripRepo(SupplierPoModel viewModel,
                     SupplierItemModel itemModel) {
        // Base set-up runs before the models are stored; getTripParams reads both fields on each
        // createTrip call, so they reflect whatever the constructor or setters last stored.
        initialiseSuper();
        supplierPoModel = viewModel;
        supplierItemModel = itemModel;
    }

    public SupplierPoModel getViewModel() {
        return supplierPoModel;
    }

    public void setViewModel(SupplierPoModel viewModel) {
        supplierPoModel = viewModel;
    }

    public SupplierItemModel getItemModel() {
        return supplierItemModel;
    }

    public void setItemModel(SupplierItemModel itemModel) {
        supplierItemModel = itemModel;
    }

    /**
     * Posts the caller's JSON unchanged. Success is judged by the reply carrying mrn_id, not by
     * the PHP success check used in createTrip. With mrn_id the files are uploaded as type MRN;
     * without it the status becomes FAILED_RETRY with the server's message or a default text.
     */
    public void createMrn(JSONObject jsonObject,
                          ArrayList<FileModel> fileModels) {
        try {
            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject.has("mrn_id")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        // The MRN id goes under mrn_id, the field the MRN upload (147) sends.
                        params.put("mrn_id", jsonObject.optString("mrn_id"));
                        params.put("emp_id", String.valueOf(AppUtils.myEmpId()));
                        uploadFiles(false, params, fileModels);
                    } else {
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY,
                                jsonObject.has("message")
                                        ? jsonObject.optString("message")
                                        : "Mrn creation failed!"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Transport errors go to the base class handler, and no upload is tried.
                    setRequestFailure(error);
                }
            }, false);
        } catch (Exception e) {
            // An exception thrown while queueing the post is only printed, so no content status is
            // set for it.
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the form values plus the stored PO and item models. A reply that
     * passes isRequestSuccessPhp starts the upload keyed by the returned mrn_trip_id as type
     * MRN_TRIP. Any other reply sets FAILED_RETRY with the server message or a default text.
     */
    public void createTrip(String govtTripNo, String truckNo,
                           String trasportNo, String quantity,
                           String challanNo, String remarks,
                           ArrayList<FileModel> fileModels) {
        try {
            volley().executeServicesPostRequest(getTripParams(govtTripNo, truckNo,
                    trasportNo, quantity, challanNo, remarks),
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (NetworkUtils.isRequestSuccessPhp(jsonObject)) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                                params.put("mrn_trip_id", jsonObject.optString("mrn_trip_id"));
                                params.put("emp_id", String.valueOf(AppUtils.myEmpId()));
                                uploadFiles(true, params, fileModels);
                            } else {
                                setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY,
                                        jsonObject.has("message")
                                                ? jsonObject.optString("message")
                                                : "Trip addition failed!"));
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
     * Assembles the ADD_MATERIAL_TRIP_FOR_SUPPLIER body. If any step throws, the filling stops and
     * the exception is printed, but the object built so far is still returned and sent.
     */
    private JSONObject getTripParams(String govtTripNo, String truckNo,
                                     String trasportNo, String quantity,
                                     String challanNo, String remarks) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "ADD_MATERIAL_TRIP_FOR_SUPPLIER");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("supplier_id", supplierPoModel.getSupplierId());
            jsonObject.put("po_id", supplierPoModel.getPoId());
            jsonObject.put("department_id", supplierPoModel.getDepartmentId());
            jsonObject.put("item_id", supplierItemModel.getItemId());
            jsonObject.put("indent_id", supplierItemModel.getIndentId());
            // The flag is sent as a number, so true becomes 1 and false becomes 0.
            jsonObject.put("is_hr_material", supplierItemModel.isHrMaterial() ? 1 : 0);
            jsonObject.put("government_trip_no", govtTripNo);
            jsonObject.put("truck_no", truckNo);
            jsonObject.put("transport_no", trasportNo);
            jsonObject.put("challan_no", challanNo);

            // Index 0 is sent as latitude and index 1 as longitude, so the array must hold at
            // least two values. The position is the last one stored in preferences, not a fresh
            // fix.
            double[] location = PreferenceUtils.getLastLocation(AppUtils.context());
            jsonObject.put("latitude", location[0]);
            jsonObject.put("longitude", location[1]);
            // Millisecond timestamp taken when the body is built, which is when createTrip is
            // called.
            jsonObject.put("actual_timestamp", DateUtils.unixMillis());

            jsonObject.put("remarks", remarks);
            // Quantity arrives as text from the form and is sent as the number NumericUtils parses
            // from it.
            jsonObject.put("quantity", NumericUtils.parseDouble(quantity));
            jsonObject.put("requisition_id", supplierItemModel.getRequisitionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Second step of both flows, reached only after the record was created, which is why every
     * failure message still reports the trip or MRN as created. isTrip picks the messages and the
     * file part type. The status is set to CHANGING_TO before the request is queued, and each
     * listener then replaces it with SUCCESS or FAILED.
     */
    private void uploadFiles(final boolean isTrip,
                             HashMap<String, String> params,
                             ArrayList<FileModel> fileModels) {
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO,
                "Uploading files..."));
        FilePartRequest request = new FilePartRequest(
                volleyError -> {
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                            isTrip
                            ? "Trip added successfully! However, file(s) uploading failed!"
                            : "Mrn created successfully! However, file(s) uploading failed!"));
                },
                s -> {
                    // A reply that is not JSON ends in the catch below, which reports the files
                    // as failed.
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only a reply that passes the PHP success check counts as success; a
                        // parsed reply that fails it gets the same message as a transport error.
                        if (NetworkUtils.isRequestSuccessPhp(jsonObject)) {
                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS,
                                    isTrip
                                            ? "Trip added successfully!"
                                            : "Mrn created successfully"));
                        } else {
                            setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                                    isTrip
                                            ? "Trip added successfully! However, file(s) uploading failed!"
                                            : "Mrn created successfully! However, file(s) uploading failed!"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                                isTrip
                                        ? "Trip added successfully! However, file(s) uploading failed!"
                                        : "Mrn created successfully! However, file(s) uploading failed!"));
                    }
                }, FileUtils.getCompressedFiles(AppUtils.context(), fileModels),
                "https://store.example/Services/V1",
                isTrip ? Type.FilePart.MRN_TRIP : Type.FilePart.MRN, params);
        // The request is queued directly rather than through executeServicesPostRequest, so it
        // goes to the URL passed to FilePartRequest.
        volley().addToRequestQueue(request);
    }

    @Override
    public void cancelRequests() {
        // Cancels only requests under TAG; the overload below takes any tag.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Nothing to clear here, because the models are replaced through initialise or the setters.
     */
    @Override
    public void reset() {

    }

    /**
     * Cancels before clearing so pending TAG requests of the dropped instance are stopped; with no
     * instance it just leaves the field null. Unlike initialise, it does not lock on LOCK.
     */
    public static void destroy() {
        if (instance != null) {
            instance.cancelRequests();
        }
        instance = null;
    }
}
