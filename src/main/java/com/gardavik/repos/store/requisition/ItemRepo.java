/*
 * Backs the item-search screens of a requisition: each find method sends a JSON request through
 * volley(), hands the response's result_data array to the matching parser, and publishes the
 * parsed list in a LiveData that the screen observes. The user's picks are stored in single-value
 * LiveData through the set methods and read back later with getValue(). So a category must be
 * chosen before findAssets, a category and an asset before findAssetParts on mechanical
 * requisitions, and a civil material before findCivilMaterialBrands. Requisition-wide state lives
 * in the CreateRepo instance, which shapes request payloads and receives the finished items.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.requisition.AssetCategorySearchParser;
import com.gardavik.parsers.store.requisition.AssetPartSearchParser;
import com.gardavik.parsers.store.requisition.AssetSearchParser;
import com.gardavik.parsers.store.requisition.ChainageSearchParser;
import com.gardavik.parsers.store.requisition.CivilBrandSearchParser;
import com.gardavik.parsers.store.requisition.CivilSearchParser;
import com.gardavik.parsers.store.requisition.HeaSearchParser;
import com.gardavik.parsers.store.requisition.HoDSearchParser;
import com.gardavik.parsers.store.requisition.IssuerSearchParser;
import com.gardavik.parsers.store.requisition.LubricantSearchParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends AppBaseRepo, which supplies volley() for every request below; this class overrides its
 * content-status, reset and cancel hooks.
 */
public class ItemRepo extends AppBaseRepo {

    public static final String TAG = ItemRepo.class.getName();
    /**
     * Instance from CreateRepo.getInstance(). Department, the allowed material, lubricant and
     * equipment id lists, and the boulder, unapproved and non-mechanical flags are read from it
     * for request payloads, and chosen items are handed back to it.
     */
    private CreateRepo createRepo = CreateRepo.getInstance();

    /**
     * Carries the transient FAILED status set by onRequestFailed and the null that later clears
     * it.
     */
    private MutableLiveData<ContentStatusModel> contentStatusModelMutable;
    private MutableLiveData<Integer> searchTypeMutable;
    /**
     * Single-value LiveData, one per search kind, holding the entry the user picked. Later
     * requests read these with getValue(), so they must be set before the searches that depend on
     * them.
     */
    private MutableLiveData<HodSearchModel> hodSearchModelMutable;
    private MutableLiveData<IssuerSearchModel> issuerSearchModelMutable;
    /**
     * Holds a ChainageSearchModel despite its store name; it is read and written only through
     * getStoreSearchModelMutable and setStoreSearchModelMutable.
     */
    private MutableLiveData<ChainageSearchModel> storeSearchModelMutable;
    private MutableLiveData<CivilSearchModel> civilSearchModelMutable;
    private MutableLiveData<CivilBrandSearchModel> civilBrandSearchModelMutable;
    private MutableLiveData<AssetCategorySearchModel> assetCategorySearchModelMutable;
    private MutableLiveData<AssetSearchModel> assetSearchModelMutable;
    private MutableLiveData<AssetPartSearchModel> assetPartSearchModelMutable;
    private MutableLiveData<DieselSearchModel> dieselSearchModelMutable;
    private MutableLiveData<HeaSearchModel> heaSearchModelMutable;
    private MutableLiveData<LubricantNameSearchModel> lubricantNameSearchModelMutable;

    /**
     * List LiveData, one per search kind, holding the latest search results. Null means no
     * results, either after a failure or after a parent selection changed.
     */
    private MutableLiveData<List<HodSearchModel>> hodSearchModelsMutable;
    private MutableLiveData<List<IssuerSearchModel>> issuerSearchModelsMutable;
    private MutableLiveData<List<ChainageSearchModel>> chainageSearchModelsMutable;
    private MutableLiveData<List<CivilSearchModel>> civilSearchModelsMutable;
    private MutableLiveData<List<CivilBrandSearchModel>> civilBrandSearchModelsMutable;
    private MutableLiveData<List<AssetCategorySearchModel>> assetCategorySearchModelsMutable;
    private MutableLiveData<List<AssetSearchModel>> assetSearchModelsMutable;
    private MutableLiveData<List<AssetPartSearchModel>> assetPartSearchModelsMutable;
    private MutableLiveData<List<DieselSearchModel>> dieselSearchModelsMutable;
    private MutableLiveData<List<HeaSearchModel>> heaSearchModelsMutable;
    private MutableLiveData<List<LubricantNameSearchModel>> lubricantNameSearchModelsMutable;

    /**
     * Full asset list from the last successful findAssets fetch. findKeyInAssetSearchModels
     * filters this list locally instead of calling the server again.
     */
    private List<AssetSearchModel> assetSearchModels;

    public ItemRepo(Context context) {
        // The base class is set up first, then every LiveData is created, so all getters return
        // non-null containers right after construction.
        initialiseSuper();
        initMutables();
    }

    /**
     * Every LiveData starts with no value, so getValue() on a selection returns null until its
     * setter's post has been delivered.
     */
    private void initMutables() {
        contentStatusModelMutable = new MutableLiveData<>();
        searchTypeMutable = new MutableLiveData<>();
        hodSearchModelMutable = new MutableLiveData<>();
        issuerSearchModelMutable = new MutableLiveData<>();
        storeSearchModelMutable = new MutableLiveData<>();
        civilSearchModelMutable = new MutableLiveData<>();
        civilBrandSearchModelMutable = new MutableLiveData<>();
        assetCategorySearchModelMutable = new MutableLiveData<>();
        assetSearchModelMutable = new MutableLiveData<>();
        assetPartSearchModelMutable = new MutableLiveData<>();
        dieselSearchModelMutable = new MutableLiveData<>();
        heaSearchModelMutable = new MutableLiveData<>();
        lubricantNameSearchModelMutable = new MutableLiveData<>();

        hodSearchModelsMutable = new MutableLiveData<>();
        issuerSearchModelsMutable = new MutableLiveData<>();
        chainageSearchModelsMutable = new MutableLiveData<>();
        civilSearchModelsMutable = new MutableLiveData<>();
        civilBrandSearchModelsMutable = new MutableLiveData<>();
        assetCategorySearchModelsMutable = new MutableLiveData<>();
        assetSearchModelsMutable = new MutableLiveData<>();
        assetPartSearchModelsMutable = new MutableLiveData<>();
        dieselSearchModelsMutable = new MutableLiveData<>();
        heaSearchModelsMutable = new MutableLiveData<>();
        lubricantNameSearchModelsMutable = new MutableLiveData<>();

        // Starts empty, so a local filter before any fetch posts an empty list rather than null.
        assetSearchModels = new ArrayList<>();
    }

    public DepartmentModel getDepartmentModel() {
        return createRepo.getDepartmentModel();
    }

    @Override
    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return contentStatusModelMutable;
    }

    public MutableLiveData<Integer> getSearchTypeMutable() {
        return searchTypeMutable;
    }

    /**
     * Uses postValue, so this can be called from any thread, but observers see the new type only
     * after the main thread processes the post.
     */
    public void setSearchType(int searchType) {
        searchTypeMutable.postValue(searchType);
    }

    public MutableLiveData<HodSearchModel> getHodSearchModelMutable() {
        return hodSearchModelMutable;
    }

    public MutableLiveData<IssuerSearchModel> getIssuerSearchModelMutable() {
        return issuerSearchModelMutable;
    }

    public MutableLiveData<ChainageSearchModel> getStoreSearchModelMutable() {
        return storeSearchModelMutable;
    }

    public MutableLiveData<CivilSearchModel> getCivilSearchModelMutable() {
        return civilSearchModelMutable;
    }

    public MutableLiveData<CivilBrandSearchModel> getCivilBrandSearchModelMutable() {
        return civilBrandSearchModelMutable;
    }

    public MutableLiveData<AssetCategorySearchModel> getAssetCategorySearchModelMutable() {
        return assetCategorySearchModelMutable;
    }

    public MutableLiveData<AssetSearchModel> getAssetSearchModelMutable() {
        return assetSearchModelMutable;
    }

    public MutableLiveData<AssetPartSearchModel> getAssetPartSearchModelMutable() {
        return assetPartSearchModelMutable;
    }

    public MutableLiveData<DieselSearchModel> getDieselSearchModelMutable() {
        return dieselSearchModelMutable;
    }

    public MutableLiveData<HeaSearchModel> getHeaSearchModelMutable() {
        return heaSearchModelMutable;
    }

    public MutableLiveData<LubricantNameSearchModel> getLubricantNameSearchModelMutable() {
        return lubricantNameSearchModelMutable;
    }

    /**
     * Every setter below posts asynchronously. A getValue() on the same LiveData made right after
     * a setter, before the main thread runs, still returns the previous selection, which the
     * dependent searches then read.
     */
    public void setHodSearchModelMutable(HodSearchModel hodSearchModel) {
        hodSearchModelMutable.postValue(hodSearchModel);
    }

    public void setIssuerSearchModelMutable(IssuerSearchModel issuerSearchModel) {
        issuerSearchModelMutable.postValue(issuerSearchModel);
    }

    public void setStoreSearchModelMutable(ChainageSearchModel chainageSearchModel) {
        storeSearchModelMutable.postValue(chainageSearchModel);
    }

    public void setCivilSearchModel(CivilSearchModel civilSearchModel) {
        civilSearchModelMutable.postValue(civilSearchModel);
    }

    public void setCivilBrandSearchModel(CivilBrandSearchModel civilBrandSearchModel) {
        civilBrandSearchModelMutable.postValue(civilBrandSearchModel);
    }

    public void setAssetCategorySearchModel(AssetCategorySearchModel assetCategorySearchModel) {
        assetCategorySearchModelMutable.postValue(assetCategorySearchModel);
    }

    public void setAssetSearchModel(AssetSearchModel assetSearchModel) {
        assetSearchModelMutable.postValue(assetSearchModel);
    }

    public void setAssetPartSearchModel(AssetPartSearchModel assetPartSearchModel) {
        assetPartSearchModelMutable.postValue(assetPartSearchModel);
    }

    public void setDieselSearchModel(DieselSearchModel dieselSearchModel) {
        dieselSearchModelMutable.postValue(dieselSearchModel);
    }

    public void setHeaSearchModel(HeaSearchModel heaSearchModel) {
        heaSearchModelMutable.postValue(heaSearchModel);
    }

    public void setLubricantNameSearchModel(LubricantNameSearchModel lubricantNameSearchModel) {
        lubricantNameSearchModelMutable.postValue(lubricantNameSearchModel);
    }

    public MutableLiveData<List<HodSearchModel>> getHodSearchModelsMutable() {
        return hodSearchModelsMutable;
    }

    public MutableLiveData<List<IssuerSearchModel>> getIssuerSearchModelsMutable() {
        return issuerSearchModelsMutable;
    }

    public MutableLiveData<List<ChainageSearchModel>> getChainageSearchModelsMutable() {
        return chainageSearchModelsMutable;
    }

    public MutableLiveData<List<CivilSearchModel>> getCivilSearchModelsMutable() {
        return civilSearchModelsMutable;
    }

    public MutableLiveData<List<CivilBrandSearchModel>> getCivilBrandSearchModelsMutable() {
        return civilBrandSearchModelsMutable;
    }

    public MutableLiveData<List<AssetCategorySearchModel>> getAssetCategorySearchModelsMutable() {
        return assetCategorySearchModelsMutable;
    }

    public MutableLiveData<List<AssetSearchModel>> getAssetSearchModelsMutable() {
        return assetSearchModelsMutable;
    }

    public MutableLiveData<List<AssetPartSearchModel>> getAssetPartSearchModelsMutable() {
        return assetPartSearchModelsMutable;
    }

    public MutableLiveData<List<DieselSearchModel>> getDieselSearchModelsMutable() {
        return dieselSearchModelsMutable;
    }

    public MutableLiveData<List<HeaSearchModel>> getHeaSearchModelsMutable() {
        return heaSearchModelsMutable;
    }

    public MutableLiveData<List<LubricantNameSearchModel>> getLubricantNameSearchModelsMutable() {
        return lubricantNameSearchModelsMutable;
    }

    /**
     * Posts a FAILED status, then schedules a post of null on the main thread with 1000L as the
     * delay. Observers therefore see the failure once and the status is cleared for the next
     * request.
     */
    private void onRequestFailed() {
        contentStatusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED, "Something went wrong!"));
        ExecutorUtils.getInstance().executeOnMainDelayed(() -> contentStatusModelMutable.postValue(null), 1000L);
    }

    public void findHoDs(String keyword) {
        // The payload is built inside one try block. If a put or a lookup throws, the exception is
        // printed, the remaining keys are skipped, and the request is still sent with the keys
        // added so far.
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "GET_HOD_OF_DEPARTMENT");
            requestModel.put("search", keyword);
            requestModel.put("site_id", AppUtils.mySiteId());
            // If getDepartmentModel() returns null, the NullPointerException is caught below, so
            // department_id and emp_id are left out of the payload.
            requestModel.put("department_id", createRepo.getDepartmentModel().getDeptId());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without result_data is treated like a network error. An empty array
                // still counts as success and goes to the parser.
                if (response.has("result_data")) {
                    // The parser receives the array as a string. Whatever list its callback
                    // delivers, null included, is posted straight to the results LiveData.
                    new HoDSearchParser((success, data) -> {
                        hodSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    // Besides the transient status, the list is set to null so a stale result set
                    // is not left on screen.
                    onRequestFailed();
                    hodSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                hodSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * Same request and response flow as findHoDs, with the SEARCH_ISSUER type and results going to
     * the issuer list.
     */
    public void findIssuers(String keyword) {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "SEARCH_ISSUER");
            requestModel.put("search", keyword);
            requestModel.put("site_id", AppUtils.mySiteId());
            requestModel.put("department_id", createRepo.getDepartmentModel().getDeptId());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new IssuerSearchParser((success, data) -> {
                        issuerSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    issuerSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                issuerSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * Unlike the HoD and issuer searches, this payload carries no department_id, so chainages are
     * filtered only by site, keyword and employee.
     */
    public void findChainages(String keyword) {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "SEARCH_CHAINAGE");
            requestModel.put("search", keyword);
            requestModel.put("site_id", AppUtils.mySiteId());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new ChainageSearchParser((success, data) -> {
                        chainageSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    chainageSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                chainageSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * material_ids limits the results to the ids CreateRepo holds for civil items. allow_boulder
     * sends the current boulder flag, which setRequisitionBoulder changes.
     */
    public void findCivilMaterials(String keyword) {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "GET_CIVIL_MATERIAL");
            requestModel.put("search_material", keyword);
            requestModel.put("material_ids", createRepo.getCivilMaterialIds());
            requestModel.put("company_id", 1);
            requestModel.put("allow_boulder", createRepo.isBoulderRequisition());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new CivilSearchParser((success, data) -> {
                        civilSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    civilSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                civilSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    public void findCivilMaterialBrands() {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "SEARCH_BRAND");
            // Needs a civil material already selected. If none is set, the NullPointerException is
            // caught and the request goes out with only REQUEST_TYPE_SENT.
            requestModel.put("material_id", civilSearchModelMutable.getValue().getMaterialId());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new CivilBrandSearchParser((success, data) -> {
                        civilBrandSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    civilBrandSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                civilBrandSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    public void findAssetCategories(String keyword) {
        // Assets and parts depend on the category, so both result lists are cleared before a new
        // category search, even if that search later fails.
        assetSearchModelsMutable.postValue(null);
        assetPartSearchModelsMutable.postValue(null);
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "GET_CATEGORY");
            requestModel.put("search_category", keyword);
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new AssetCategorySearchParser((success, data) -> {
                        assetCategorySearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    assetCategorySearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetCategorySearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * Replaces the local cache with the fresh list and posts the parser's list. Later keyword
     * filtering therefore works on the latest category's assets.
     */
    private void updateCategorySearchModels(List<AssetSearchModel> searchModels) {
        assetSearchModels.clear();
        assetSearchModels.addAll(searchModels);
        assetSearchModelsMutable.postValue(searchModels);
    }

    /**
     * Linear filter over the cache using AssetSearchModel.contains(key). For example, a cache of 3
     * assets with 1 match posts a one-element list, and an empty cache posts an empty list.
     */
    public void findKeyInAssetSearchModels(String key) {
        List<AssetSearchModel> filteredModels = new ArrayList<>();
        for (int i = 0; i < assetSearchModels.size(); i++) {
            if (assetSearchModels.get(i).contains(key))
                filteredModels.add(assetSearchModels.get(i));
        }
        assetSearchModelsMutable.postValue(filteredModels);
    }

    public void findAssets(String keyword) {
        // Parts depend on the asset, so the part list is cleared on every asset search, local or
        // remote.
        assetPartSearchModelsMutable.postValue(null);
        // When StringUtils.isInvalid(keyword) is false, the cached list is filtered locally and no
        // request is sent. Otherwise the full asset list for the selected category is fetched.
        if (!StringUtils.isInvalid(keyword)) {
            findKeyInAssetSearchModels(keyword);
            return;
        }
        // Needs a category already selected. A null here makes getCategoryId() throw, and after
        // the catch only REQUEST_TYPE_SENT is sent.
        AssetCategorySearchModel assetCategorySearchModel = assetCategorySearchModelMutable.getValue();
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "GET_EQUIPMENTS");
            requestModel.put("category_id", assetCategorySearchModel.getCategoryId());
            requestModel.put("site_id", AppUtils.mySiteId());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new AssetSearchParser((success, data) -> {
                        // A null parse result posts nothing, so observers keep the last list they
                        // received.
                        if (data != null) updateCategorySearchModels(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    // On failure the cached list is reposted instead of null, so the user keeps
                    // the previous category's assets.
                    assetSearchModelsMutable.postValue(assetSearchModels);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetSearchModelsMutable.postValue(assetSearchModels);
            }
        }, false);
    }

    public void findAssetParts(String keyword) {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "GET_PART_ID");
            // Non-mechanical requisitions search parts without a category or equipment. Mechanical
            // ones need both selections set first.
            if (!createRepo.isNonMechanicalRequisition()) {
                // These two puts come first. If either selection is null, the catch skips
                // material_id, non_mechanical, search_part and emp_id as well.
                requestModel.put("category_id", assetCategorySearchModelMutable.getValue().getCategoryId());
                requestModel.put("equipment_id", assetSearchModelMutable.getValue().getEquipmentId());
            }
            requestModel.put("material_id", createRepo.getMechanicalMaterialIds());
            requestModel.put("non_mechanical", createRepo.isNonMechanicalRequisition());
            requestModel.put("search_part", keyword);
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new AssetPartSearchParser((success, data) -> {
                        assetPartSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    assetPartSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetPartSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    public void findDieselEquipments(String keyword) {

    }

    /**
     * Follows the civil material search, with CreateRepo's HEA material ids as the filter and
     * results going to the HEA list.
     */
    public void findHeaMaterials(String keyword) {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "SEARCH_HR_MATERIAL");
            requestModel.put("search_material", keyword);
            requestModel.put("material_ids", createRepo.getHeaMaterialIds());
            requestModel.put("company_id", 1);
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new HeaSearchParser((success, data) -> {
                        heaSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    heaSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                heaSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * Shares AssetCategorySearchParser and the category list LiveData with findAssetCategories, so
     * both searches feed the same observer. The equipment_id field carries CreateRepo's category
     * id list.
     */
    public void findEquipmentCategories(String keyword) {
        // As with findAssetCategories, dependent asset and part results are cleared before the new
        // search.
        assetSearchModelsMutable.postValue(null);
        assetPartSearchModelsMutable.postValue(null);
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "SEARCH_EQUIPMENT_CATEGORY");
            requestModel.put("search_equipment", keyword);
            requestModel.put("equipment_id", createRepo.getEquipmentCategoryIds());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new AssetCategorySearchParser((success, data) -> {
                        assetCategorySearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    assetCategorySearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetCategorySearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * lubricant_ids limits the results to the ids held by CreateRepo, and the names parsed from
     * the response go to the lubricant list.
     */
    public void findLubricantNames(String keyword) {
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("REQUEST_TYPE_SENT", "SEARCH_LUBRICANT");
            requestModel.put("search_lubricant", keyword);
            requestModel.put("lubricant_ids", createRepo.getLubricantIds());
            requestModel.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(requestModel, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    new LubricantSearchParser((success, data) -> {
                        lubricantNameSearchModelsMutable.postValue(data);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    onRequestFailed();
                    lubricantNameSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                lubricantNameSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    /**
     * Writes through setAddingBoulderItem, while isBoulderRequisition reads isBoulderRequisition
     * on CreateRepo. The value read back is whatever CreateRepo links between the two, and it sets
     * allow_boulder in findCivilMaterials.
     */
    public void setRequisitionBoulder(boolean isBoulder) {
        createRepo.setAddingBoulderItem(isBoulder);
    }

    public boolean isBoulderRequisition() {
        return createRepo.isBoulderRequisition();
    }

    public void setRequisitionUnapproved(boolean isUnapproved) {
        createRepo.setRequisitionUnapproved(isUnapproved);
    }

    public boolean isRequisitionUnapproved() {
        return createRepo.isUnapprovedRequisition();
    }

    /**
     * The value set here decides in findAssetParts whether category and equipment ids are sent,
     * and it is sent as non_mechanical.
     */
    public void setRequisitionNonMechanical(boolean isNonMechanical) {
        createRepo.setRequisitionNonMechanical(isNonMechanical);
    }

    public boolean isNonMechanicalRequisition() {
        return createRepo.isNonMechanicalRequisition();
    }

    /**
     * Hands the finished item to CreateRepo. This repo keeps no list of chosen items of its own.
     */
    public void addItemRootModel(ItemRootModel itemRootModel) {
        createRepo.addItemRootModel(itemRootModel);
    }

    /**
     * Returns CreateRepo's count LiveData directly, so observers here see counts changed by any
     * caller of CreateRepo.
     */
    public MutableLiveData<Integer> getItemCountMutable() {
        return createRepo.getItemsCountMutable();
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        // Cancels by this class's TAG through the overload below.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        // Delegates to the request manager from volley(), cancelling requests registered under the
        // given tag.
        volley().cancelRequest(tag);
    }
}
