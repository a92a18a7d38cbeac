/*
 * Loads the paged list of plants or equipment for a site and keeps the results built up for each
 * kind apart. getPlantAndMachineries sends the request for one page, parses the returned array and
 * appends it to plantModels or machineModels. It then posts the whole list so far to the matching
 * LiveData; on failure it posts the list held so far and then an error. onViewPnm starts a fresh
 * DetailsRepo for the chosen item and publishes that item through pnmModelMutable. The first
 * initialise creates the single static instance, and destroy drops it.
 */
package com.gardavik.repos.pnm.state;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.pnm.PnmParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {

    public static final String TAG = ListRepo.class.getName();

    //Managed lock for thread-safety
    public static final Object INSTANCE_LOCK = new Object();
    //Singleton static instance
    public static ListRepo listRepo;
    //Live data variables
    private MutableLiveData<List<PnmModel>> plantModelsMutable;
    /**
     * Plants and equipment each have their own list and LiveData, so loading one kind leaves the
     * other untouched.
     */
    private MutableLiveData<List<PnmModel>> machineModelsMutable;
    private MutableLiveData<PnmModel> pnmModelMutable;
    //Normal data variables
    private List<PnmModel> plantModels;
    /**
     * Pages build up here across calls, and the same list object is posted each time.
     */
    private List<PnmModel> machineModels;

    public static ListRepo getInstance() {
        return listRepo;
    }

    /**
     * Builds an instance only when none exists; otherwise it returns the existing one.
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

        plantModelsMutable = new MutableLiveData<>();
        machineModelsMutable = new MutableLiveData<>();
        plantModels = new ArrayList<>();
        machineModels = new ArrayList<>();

        pnmModelMutable = new MutableLiveData<>();
    }

    /**
     * Clears the singleton without cancelling its requests, and the lists it holds are dropped
     * with it.
     */
    public static void destroy() {
        listRepo = null;
    }

    public MutableLiveData<List<PnmModel>> getPlantModelsMutable() {
        return plantModelsMutable;
    }

    public MutableLiveData<List<PnmModel>> getMachineModelsMutable() {
        return machineModelsMutable;
    }

    public MutableLiveData<PnmModel> getPnmModelMutable() {
        return pnmModelMutable;
    }

    public void getPlantAndMachineries(FilterModel filterModel) {
        // Page 1 starts a new list; any later page appends to what is already held. (Keyed on the
        // page, which every request sets; the offset is left stale when a refresh or search
        // resets the page.)
        if (filterModel.getPageNo() == 1) {
            if (filterModel.isPnmPlant()) {
                plantModels.clear();
            } else {
                machineModels.clear();
            }
        }

        // getStateParams builds the body from the same filter, so the requested page and kind
        // match the list that was cleared or is appended to.
        volley().executePostJsonRequest(
                "https://portal.example/api/equipment/v1/sitewise_equipments_plants",
                getStateParams(filterModel),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject responseObject) {
                        JSONObject dataObject = responseObject.optJSONObject("data");
                        // The array key follows the kind, plants for plant requests and equipments
                        // otherwise; a missing data object or key counts as a failed response.
                        JSONArray listArray = dataObject == null ? null
                                : dataObject.optJSONArray(filterModel.isPnmPlant() ? "plants" : "equipments");
                        if (listArray != null) {
                            new PnmParser(
                                    (success, data) -> {
                                        // On success the page is appended and the whole list so
                                        // far is posted; after pages 1 and 2 of 10 items each,
                                        // observers get 20.
                                        if (success) {
                                            if (filterModel.isPnmPlant()) {
                                                plantModels.addAll(data);

                                                plantModelsMutable.postValue(plantModels);
                                            } else {
                                                machineModels.addAll(data);

                                                machineModelsMutable.postValue(machineModels);
                                            }
                                        } else {
                                            // A parse failure posts the list held so far, so
                                            // observers keep the earlier pages, and then a generic
                                            // error is posted.
                                            onListRequestFailed(filterModel);
                                            postError(new com.gardavik.networks.Error("No plants found!"));
                                        }
                                    }
                            ).execute(
                                    listArray.toString()
                            );
                        } else {
                            onListRequestFailed(filterModel);
                            // The error text joins the kind and the server's responseDescription,
                            // so a plant request gives Plant followed by that description.
                            postError(new com.gardavik.networks.Error(String.format("%s - %s",
                                    filterModel.isPnmPlant() ? "Plant" : "Equipment",
                                    responseObject.optString("responseDescription"))));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onListRequestFailed(filterModel);
                        postError(new com.gardavik.networks.Error(error));
                    }
                },
                false,
                true
        );
    }

    /**
     * Posts the current list for the requested kind as it is; after a page-1 clear that list is
     * empty.
     */
    private void onListRequestFailed(FilterModel filterModel) {
        if (filterModel.isPnmPlant()) {
            plantModelsMutable.postValue(plantModels);
        } else {
            machineModelsMutable.postValue(machineModels);
        }
    }

    /**
     * The existing DetailsRepo is replaced before observers learn of the selection, and the new
     * instance still needs this model through setViewModel.
     */
    public void onViewPnm(PnmModel pnmModel) {
        DetailsRepo.initialise(pnmModel.isPlant());

        pnmModelMutable.postValue(pnmModel);
    }

    /**
     * Only the site differs: an applied filter uses its chosen store site, otherwise the user's
     * own site. The kind maps to specifyType 2 for plants and 1 for equipment.
     */
    private JSONObject getStateParams(FilterModel filterModel) {
        return filterModel.isApplied()
                ? getStateParams(
                !filterModel.isPnmPlant() ? 1 : 2,
                filterModel.getPageNo(),
                filterModel.getStoreSiteId(),
                filterModel.getSearch()
        )
                : getStateParams(
                !filterModel.isPnmPlant() ? 1 : 2,
                filterModel.getPageNo(),
                AppUtils.mySiteId(),
                filterModel.getSearch()
        );
    }

    /**
     * Key names depend on specifyType: 2 gives plantPageNo and plantPageLength, any other value
     * gives the equipment keys. The page length is fixed at 10.
     */
    private JSONObject getStateParams(int specifyType, int pageNo, int siteId, String search) {
        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("specifyType", specifyType);
            // Pages use the filter's page number, as does the list clearing above.
            requestObject.put(specifyType == 2 ? "plantPageNo" : "equipmentPageNo", pageNo);
            requestObject.put(
                    specifyType == 2 ? "plantPageLength" : "equipmentPageLength",
                    10
            );
            requestObject.put("siteId", siteId);
            // A null search is left out, since put with null removes the key.
            requestObject.put("search", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestObject;
    }

    @Override
    public void reset() {}

    @Override
    public void cancelRequests(String tag) {
        // Cancels the requests with the given tag through the shared volley manager.
        volley().cancelRequest(tag);
    }

    @Override
    public void cancelRequests() {
        // Only requests tagged with this class's TAG are cancelled.
        cancelRequests(TAG);
    }
}
