/*
 * Drives a three-step selection: suppliers for a site and search, then the POs of one chosen
 * supplier, then the items of one chosen PO. Each step is published through its own LiveData.
 * Selections arrive as list positions and are resolved against the lists this repository holds, so
 * a position is valid only against the most recently loaded list. Loading a level first posts
 * empty lists for the levels below it. A chosen PO and item are finally handed to
 * TripRepo.initialise.
 */
package com.gardavik.repos.store.mrn;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.mrn.SupplierPosParser;
import com.gardavik.parsers.store.mrn.SuppliersParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuppliersRepo extends AppBaseRepo {

    public static final String TAG = SuppliersRepo.class.getName();

    /**
     * The same list object is posted each time it changes.
     */
    private MutableLiveData<ArrayList<SupplierModel>> supplierModelsMutable;
    private ArrayList<SupplierModel> supplierModels;

    private MutableLiveData<ArrayList<SupplierPoModel>> supplierPoModelsMutable;
    private ArrayList<SupplierPoModel> supplierPoModels;

    /**
     * There is no backing list here: the LiveData receives either a fresh empty list or a PO's own
     * item list.
     */
    private MutableLiveData<ArrayList<SupplierItemModel>> supplierItemModelsMutable;

    public SuppliersRepo() {
        initialiseSuper();
        this.supplierModels = new ArrayList<>();
        this.supplierPoModels = new ArrayList<>();
        this.supplierModelsMutable = new MutableLiveData<>();
        this.supplierPoModelsMutable = new MutableLiveData<>();
        this.supplierItemModelsMutable = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<SupplierModel>> getSupplierModelsMutable() {
        return supplierModelsMutable;
    }

    public MutableLiveData<ArrayList<SupplierPoModel>> getSupplierPoModelsMutable() {
        return supplierPoModelsMutable;
    }

    public MutableLiveData<ArrayList<SupplierItemModel>> getSupplierItemModelsMutable() {
        return supplierItemModelsMutable;
    }

    /**
     * Clears both lists and posts empty PO and item lists, so the lower levels show nothing until
     * a new supplier is picked. If data has rows, SuppliersParser's result is appended and posted;
     * a missing or empty data array posts the server message and the empty list. A null parse
     * result posts only an error, and a network error only reaches setRequestFailure. In those two
     * cases the supplier LiveData gets no new value.
     */
    public void getSuppliers(FilterModel filterModel) {
        supplierModels.clear();
        supplierPoModels.clear();
        supplierPoModelsMutable.postValue(supplierPoModels);
        supplierItemModelsMutable.postValue(new ArrayList<>());

        volley().executeServicesPostRequest(getSupplierParams(filterModel),
            new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setPhpRequestSuccess(response, true);
                    if (!response.has("data")) {
                        postError(response.optString("message"));
                        supplierModelsMutable.postValue(supplierModels);
                    } else {
                        JSONArray array = response.optJSONArray("data");
                        if (!Utils.isEmpty(array)) {
                            new SuppliersParser((isParsed, supplierModelArrayList) -> {
                                if (supplierModelArrayList == null) {
                                    postError("No suppliers found!");
                                } else {
                                    supplierModels.addAll(supplierModelArrayList);
                                    supplierModelsMutable.postValue(supplierModels);
                                }
                            }).execute(array.toString());
                        } else {
                            postError(response.optString("message"));
                            supplierModelsMutable.postValue(supplierModels);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false
        );
    }

    /**
     * The filter's site id is sent as given, with no fallback to the user's own site, unlike the
     * PO request.
     */
    private JSONObject getSupplierParams(FilterModel filterModel) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_SUPPLIERS");
            params.put("site_id", filterModel.getStoreSiteId());
            params.put("search", filterModel.getSearch());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * position indexes supplierModels as last loaded; a value outside it throws
     * IndexOutOfBoundsException before any request is made. The item LiveData is emptied at once,
     * while the cleared PO list is posted only when the reply is handled. The reply is handled the
     * same way as in getSuppliers.
     */
    public void getPos(int position) {
        supplierPoModels.clear();
        supplierItemModelsMutable.postValue(new ArrayList<>());

        volley().executeServicesPostRequest(getPoParams(supplierModels.get(position)),
            new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setPhpRequestSuccess(response, true);
                    if (!response.has("data")) {
                        postError(response.optString("message"));
                        supplierPoModelsMutable.postValue(supplierPoModels);
                    } else {
                        JSONArray array = response.optJSONArray("data");
                        if (!Utils.isEmpty(array)) {
                            new SupplierPosParser((isParsed, supplierPoModelArrayList) -> {
                                if (supplierPoModelArrayList == null) {
                                    postError("No pos found!");
                                } else {
                                    supplierPoModels.addAll(supplierPoModelArrayList);
                                    supplierPoModelsMutable.postValue(supplierPoModels);
                                }
                            }).execute(array.toString());
                        } else {
                            postError(response.optString("message"));
                            supplierPoModelsMutable.postValue(supplierPoModels);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false
        );
    }

    /**
     * The PO request uses the user's own site together with the chosen supplier's id.
     */
    private JSONObject getPoParams(SupplierModel supplierModel) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_TRIPS_FOR_PO");
            params.put("site_id", AppUtils.mySiteId());
            params.put("supplier_id", supplierModel.getSupplierId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Posts the chosen PO's own item list, so the item LiveData shares that list with the PO
     * model.
     */
    public void getMaterials(int position) {
        supplierItemModelsMutable.postValue(supplierPoModels.get(position).getPoItemModels());
    }

    /**
     * Both indexes resolve against the loaded PO list and that PO's items. An out-of-range value
     * throws before TripRepo is initialised.
     */
    public void initialiseTripRepo(int poPosition, int matPosition) {
        TripRepo.initialise(supplierPoModels.get(poPosition), supplierPoModels.get(poPosition).getPoItemModels().get(matPosition));
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public void cancelRequests(String tag) {

    }

}
