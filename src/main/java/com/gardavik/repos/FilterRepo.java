/*
 * Supplies filter option lists to observers, keeping one MutableLiveData per kind of list. Sites,
 * departments and service requests come from in-memory sources (the user model, RolesManager and
 * Request) and are posted at once. PNM states, categories, service types and service states are
 * fetched with GET requests. Each response's "data" array goes to its own parser, and the parser's
 * callback posts the result. An error, or a response with no "data" array, posts null, so
 * observers must treat null as "no list".
 */
package com.gardavik.repos;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.pnm.services.Request;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.pnm.CategoryModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.models.pnm.service.ServiceRequestModel;
import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.models.pnm.service.ServiceTypeModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.pnm.PnmStateParser;
import com.gardavik.parsers.pnm.service.StateParser;
import com.gardavik.parsers.pnm.service.TypeParser;
import com.gardavik.parsers.pnm.state.CategoryParser;
import com.gardavik.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

final public class FilterRepo extends AppBaseRepo {
    public static final String TAG = FilterRepo.class.getName();
    /**
     * Each LiveData is created once in the constructor and never replaced. Observers that attach
     * through the getters therefore receive every later post, even when they subscribe before any
     * load starts.
     */
    private MutableLiveData<List<StoreSiteModel>> storeSiteModelsMutable;
    private MutableLiveData<List<DepartmentModel>> storeDepartmentModelsMutable;
    private MutableLiveData<List<ServiceRequestModel>> pnmServiceRequestModelsMutable;
    private MutableLiveData<List<ServiceTypeModel>> pnmServiceTypeModelsMutable;
    private MutableLiveData<List<ServiceStateModel>> pnmServiceStateModelsMutable;
    private MutableLiveData<List<PnmStateModel>> pnmStateModelsMutable;
    private MutableLiveData<List<CategoryModel>> pnmCategoryModelsMutable;

    public FilterRepo(Context context) {
        initialiseSuper();

        storeSiteModelsMutable = new MutableLiveData<>();
        storeDepartmentModelsMutable = new MutableLiveData<>();
        pnmServiceRequestModelsMutable = new MutableLiveData<>();
        pnmServiceTypeModelsMutable = new MutableLiveData<>();
        pnmServiceStateModelsMutable = new MutableLiveData<>();
        pnmStateModelsMutable = new MutableLiveData<>();
        pnmCategoryModelsMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<StoreSiteModel>> getStoreSiteModelsMutable() {
        return storeSiteModelsMutable;
    }

    public MutableLiveData<List<DepartmentModel>> getStoreDepartmentModelsMutable() {
        return storeDepartmentModelsMutable;
    }

    public MutableLiveData<List<ServiceRequestModel>> getPnmServiceRequestModelsMutable() {
        return pnmServiceRequestModelsMutable;
    }

    public MutableLiveData<List<ServiceTypeModel>> getPnmServiceTypeModelsMutable() {
        return pnmServiceTypeModelsMutable;
    }

    public MutableLiveData<List<ServiceStateModel>> getPnmServiceStateModelsMutable() {
        return pnmServiceStateModelsMutable;
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return pnmStateModelsMutable;
    }

    public MutableLiveData<List<CategoryModel>> getPnmCategoryModelsMutable() {
        return pnmCategoryModelsMutable;
    }

    public void getStoreSites() {
        // No network call: posts the site list held by the current user model. postValue delivers
        // it on the main thread, so the call works from any thread.
        storeSiteModelsMutable.postValue(AppUtils.userModel().getSiteModels());
    }

    public void getStoreDepartments(int moduleId, int siteId) {
        // Department options depend on both the module and the site, so a change to either needs a
        // new call.
        storeDepartmentModelsMutable.postValue(
                RolesManager.getInstance().getDepartmentModels(moduleId, siteId));
    }

    public void getPnmStates(boolean isForPlant) {
        // isForPlant chooses between the plant-state endpoint and the active equipment-state list.
        // The same flag is passed to PnmStateParser.
        volley().executeGetRequest(isForPlant ? "https://erp.company.example/api/plant/v1/get_plant_states" :
                "https://erp.company.example/api/equipmentstate/v1/active_equipment_state_list", new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optJSONArray returns null when "data" is missing or is not an array. Either case
                // posts null instead of throwing.
                if (jsonObject.optJSONArray("data") != null) {
                    // The parser's result is posted as it is, so a null from the parser reaches
                    // observers as null too.
                    new PnmStateParser(AppUtils.context(), isForPlant,
                            (status, result) -> pnmStateModelsMutable.postValue(result))
                            .execute(jsonObject.optJSONArray("data").toString());
                } else {
                    pnmStateModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network or HTTP error clears the list for observers by posting null.
                pnmStateModelsMutable.postValue(null);
            }
        }, false, true);
    }

    public void getPnmCategories(int machineryTypeId) {
        // machineryTypeId is added as the last path segment; for example, 7 ends the URL with
        // "/active_machinery_categories/7".
        volley().executeGetRequest("https://erp.company.example/api/equipmentcategory/v1/active_machinery_categories/" + machineryTypeId, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.optJSONArray("data") != null) {
                    new CategoryParser((status, result) -> pnmCategoryModelsMutable.postValue(result))
                            .execute(jsonObject.optJSONArray("data").toString());
                } else {
                    pnmCategoryModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                pnmCategoryModelsMutable.postValue(null);
            }
        }, false, true);
    }

    public void getPnmServiceRequests() {
        // Service requests come from a static list in Request, not from the server.
        pnmServiceRequestModelsMutable.postValue(Request.getServiceRequests());
    }

    public void getPnmServiceTypes() {
        // Uses the same pattern as the other fetches: TypeParser turns the "data" array into
        // ServiceTypeModel items and posts them.
        volley().executeGetRequest("https://erp.company.example/api/servicetype/v1/active_servicetypelist", new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.optJSONArray("data") != null) {
                    new TypeParser((status, result) -> pnmServiceTypeModelsMutable.postValue(result))
                            .execute(jsonObject.optJSONArray("data").toString());
                } else {
                    pnmServiceTypeModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                pnmServiceTypeModelsMutable.postValue(null);
            }
        }, false, true);
    }

    public void getPnmServiceStates() {
        // StateParser turns the "data" array into ServiceStateModel items and posts them; a
        // missing array or an error posts null.
        volley().executeGetRequest("https://erp.company.example/api/planForService/v1/service_state_list", new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.optJSONArray("data") != null) {
                    new StateParser((status, result) -> pnmServiceStateModelsMutable.postValue(result))
                            .execute(jsonObject.optJSONArray("data").toString());
                } else {
                    pnmServiceStateModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                pnmServiceStateModelsMutable.postValue(null);
            }
        }, false, true);
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        // Uses this class's TAG, so only requests tagged by this repository are cancelled.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }
}
