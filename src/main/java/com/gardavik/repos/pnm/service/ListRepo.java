/*
 * Loads paged lists of scheduled services and the details of a single service, keeping plant and
 * equipment results apart. FilterModel.isPnmPlant picks which of the two accumulated lists and
 * LiveData fields a request uses, and page 1 clears that list while later pages append to it.
 * Response JSON is handed to ListParser or DetailsParser, whose callbacks publish the result with
 * postValue; on a failure the current state is re-posted and an Error is passed to postError.
 * Opening a service also recreates the DetailsRepo singleton.
 */
package com.gardavik.repos.pnm.service;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.networks.Error;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.pnm.service.DetailsParser;
import com.gardavik.parsers.pnm.service.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {
    public static final String TAG = ListRepo.class.getCanonicalName();
    @SuppressLint("StaticFieldLeak")
    public static ListRepo listRepo;
    private MutableLiveData<List<ServiceModel>> plantServicesMutable;
    private MutableLiveData<List<ServiceModel>> equipmentServicesMutable;
    /**
     * Accumulated pages for each kind; the same list instance is posted after every page, so
     * observers see one growing list.
     */
    private List<ServiceModel> plantServiceModels;
    private List<ServiceModel> equipmentServiceModels;
    private MutableLiveData<ServiceDetailsModel> serviceDetailsModelMutable;
    public static final Object INSTANCE_LOCK = new Object();

    public static ListRepo getInstance() {
        return listRepo;
    }

    /**
     * Creates the instance only when none exists, otherwise returns the existing one with its
     * lists intact. The application context is passed, though the constructor does not keep it.
     */
    public static ListRepo initialise(Context context) {
        if (listRepo == null) {
            synchronized (INSTANCE_LOCK) {
                listRepo = new ListRepo(context.getApplicationContext());
            }
        }
        return listRepo;
    }

    private ListRepo(Context context) {
        initialiseSuper();
        this.plantServicesMutable = new MutableLiveData<>();
        this.equipmentServicesMutable = new MutableLiveData<>();
        this.plantServiceModels = new ArrayList<>();
        this.equipmentServiceModels = new ArrayList<>();
        this.serviceDetailsModelMutable = new MutableLiveData<>();
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    public MutableLiveData<List<ServiceModel>> getPlantServicesMutable() {
        return plantServicesMutable;
    }

    public MutableLiveData<List<ServiceModel>> getEquipmentServicesMutable() {
        return equipmentServicesMutable;
    }

    public MutableLiveData<ServiceDetailsModel> getServiceDetailsModelMutable() {
        return serviceDetailsModelMutable;
    }

    public void getServices(FilterModel filterModel) {
        // Page 1 starts a new list; later pages append (the service filter never sets an offset).
        if (filterModel.getPageNo() == 1) {
            if (filterModel.isPnmPlant()) {
                plantServiceModels.clear();
            } else {
                equipmentServiceModels.clear();
            }
        }
        // Each page asks for 10 rows; getServiceParams turns the filter values into request
        // fields.
        volley().executePostJsonRequest("https://erp.example/api/planForService/v1/mobileScheduledServiceList", getServiceParams(filterModel),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        final JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            new ListParser((success, list) -> {
                                // A null list from the parser counts as a failure: the list
                                // already held, for example pages 1 and 2 when page 3 fails, is
                                // re-posted and an error is published.
                                if (list == null) {
                                    onListRequestFailed(filterModel);
                                    postError(new Error("No job services found!"));
                                    return;
                                }
                                if (filterModel.isPnmPlant()) {
                                    plantServiceModels.addAll(list);
                                    plantServicesMutable.postValue(plantServiceModels);
                                } else {
                                    equipmentServiceModels.addAll(list);
                                    equipmentServicesMutable.postValue(equipmentServiceModels);
                                }
                            }).execute(jsonArray.toString());
                        } else {
                            onListRequestFailed(filterModel);
                            // Example: a plant request whose responseDescription is "Invalid site"
                            // yields the error text "Plant - Invalid site".
                            postError(new Error(String.format("%s - %s",
                                    filterModel.isPnmPlant() ? "Plant" : "Equipment",
                                    jsonObject.optString("responseDescription"))));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onListRequestFailed(filterModel);
                        postError(new Error(error));
                    }
                }, false, true);
    }

    public void viewService(ServiceModel serviceModel, boolean isPlant) {
        // Replaces any previous DetailsRepo, cancelling its requests, before the details are
        // fetched; the fetched model is not stored in it here.
        DetailsRepo.initialise();
        volley().executeGetRequest("https://erp.example/api/service/v1/service_info/" + serviceModel.getId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                final JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                if (jsonObject1 != null) {
                    new DetailsParser(serviceModel, (success, serviceDetailsModel) -> {
                        // Only a non-null parsed model is published; a null result is handled like
                        // a missing data object.
                        if (serviceDetailsModel != null) {
                            serviceDetailsModelMutable.postValue(serviceDetailsModel);
                        } else {
                            onViewRequestFailed();
                            postError(new Error("Service details not found!"));
                        }
                    }).execute(jsonObject1.toString());
                } else {
                    onViewRequestFailed();
                    // The failure text here comes from error_desc, whereas the list request reads
                    // responseDescription.
                    postError(new Error(jsonObject.optString("error_desc")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onViewRequestFailed();
                postError(new Error(error));
            }
        }, false, true);
    }

    /**
     * Posting null tells observers the details request ended without a model, so they must accept
     * a null value.
     */
    private void onViewRequestFailed() {
        serviceDetailsModelMutable.postValue(null);
    }

    /**
     * Re-posts the list as it stands instead of clearing it, so pages loaded earlier stay visible
     * and observers still receive a value after a failure.
     */
    private void onListRequestFailed(FilterModel filterModel) {
        if (filterModel.isPnmPlant()) {
            plantServicesMutable.postValue(plantServiceModels);
        } else {
            equipmentServicesMutable.postValue(equipmentServiceModels);
        }
    }

    /**
     * When no filter is applied, every filter field is passed as null or 0 so it is left out of
     * the request, but the search text is still sent.
     */
    private JSONObject getServiceParams(FilterModel filterModel) {
        if (filterModel.isApplied()) {
            return getServiceParams(
                    filterModel.isPnmPlant(), filterModel.getPageNo(),
                    filterModel.getPnmServiceRequestTypeName(),
                    filterModel.getPnmServiceType(), filterModel.getPnmServiceStateName(),
                    filterModel.getPnmState(),
                    filterModel.getSearch()
            );
        } else {
            return getServiceParams(
                    filterModel.isPnmPlant(), filterModel.getPageNo(),
                    null, 0, null,
                    0,
                    filterModel.getSearch()
            );
        }
    }

    private JSONObject getServiceParams(boolean isPlant, int pageNo, String type,
                                        int serviceType, String serviceState,
                                        int equipState, String name) {
        JSONObject object = new JSONObject();
        try {
            object.put("isPlant", isPlant);
            object.put("pageNo", pageNo);
            object.put("pageSize", 10);
            object.put("siteId", AppUtils.mySiteId());
            // org.json's put removes the key when given null, so "None", a value
            // StringUtils.isInvalid rejects, or 0 leaves that field out of the body entirely.
            // Example: type "None" and serviceType 3 give a body with serviceType 3 and no type
            // key.
            object.put("type", StringUtils.isInvalid(type) || type.equals("None") ? null : type);
            object.put("serviceType", serviceType == 0 ? null : serviceType);
            object.put("serviceState", StringUtils.isInvalid(serviceState) || serviceState.equals("None") ? null : serviceState);
            object.put("equipState", equipState == 0 ? null : equipState);
            // A null search likewise leaves name out of the body.
            object.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Only clears the reference; the lists and any pending requests stay with the dropped
     * instance, and the next initialise starts with empty lists.
     */
    public static void destroy() {
        listRepo = null;
    }
}
