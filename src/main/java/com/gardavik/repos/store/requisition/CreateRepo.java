/*
 * Holds the state of a store requisition while it is being put together, then submits it to the
 * server. Callers set the department, the HoD, the flags and the items through setters that post
 * to LiveData, which observers watch; every post of the item list hands out the same ArrayList.
 * createRequisition builds the request body from this state with getRequestParams and posts it.
 * When the server reports success and files were given, it then calls uploadFiles with the
 * returned requisition id. Progress and outcome reach observers through setContentStatus, and
 * getInstance exposes the last constructed instance until destroyInstance clears it.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRepo extends AppBaseRepo {

    /* REPO VALUES */
    private static CreateRepo createRepo;
    /**
     * Returns the instance most recently built by the constructor, or null before any construction
     * or after destroyInstance. A second construction replaces the first without cancelling its
     * requests.
     */
    public static CreateRepo getInstance() {
        return createRepo;
    }

    /* CONSTANTS */
    public static final String TAG = CreateRepo.class.getName();


    /* VARIABLES */
    private DepartmentModel departmentModel;
    /**
     * Each flag mutable starts with no value. The matching is* method treats that null as false,
     * so a flag reads false until its first post has been delivered.
     */
    private MutableLiveData<Boolean> boulderRequisitionMutable;
    private MutableLiveData<Boolean> unapprovedRequisitionMutable;
    private MutableLiveData<Boolean> nonMechanicalRequisitionMutable;
    private MutableLiveData<HodSearchModel> hodSearchModelMutable;
    private MutableLiveData<Integer> itemsCountMutable;
    /**
     * Every post on this mutable hands out the same itemRootModels instance, so an observer
     * holding it sees later changes to the list even before a new post arrives.
     */
    private MutableLiveData<List<ItemRootModel>> itemRootModelsMutable;
    private List<ItemRootModel> itemRootModels;

    /**
     * Sets the static instance first and then builds the mutables. The initial post must come
     * after initMutables, because itemRootModelsMutable is null until then.
     */
    public CreateRepo(Context context) {
        // initialise instance
        createRepo = this;

        // Initialise super classes
        initialiseSuper();

        // Initialise required mutables
        initMutables();

        // notify adapter
        itemRootModelsMutable.postValue(itemRootModels);
    }

    /* initialise mutables */
    private void initMutables() {
        boulderRequisitionMutable = new MutableLiveData<>();
        unapprovedRequisitionMutable = new MutableLiveData<>();
        nonMechanicalRequisitionMutable = new MutableLiveData<>();
        itemsCountMutable = new MutableLiveData<>();
        hodSearchModelMutable = new MutableLiveData<>();
        itemRootModelsMutable = new MutableLiveData<>();
        // The list is created once here and afterwards only mutated, never replaced, which keeps
        // the reference held by observers pointing at the live list.
        itemRootModels = new ArrayList<>();
    }

    /* DEPARTMENT MODEL */
    public DepartmentModel getDepartmentModel() {
        return departmentModel;
    }

    /**
     * Must be set before createRequisition, because getRequestParams reads the department id for
     * the top-level fields and for every item. A null model makes it return null.
     */
    public void setDepartmentModel(DepartmentModel departmentModel) {
        this.departmentModel = departmentModel;
    }


    /* ADDING CIVIL BOULDER ITEM */
    public MutableLiveData<Boolean> getBoulderRequisitionMutable() {
        return boulderRequisitionMutable;
    }

    public void setAddingBoulderItem(boolean isAdding) {
        // postValue hands the value to the main thread later, so isBoulderRequisition called right
        // after this may still return the previous value.
        boulderRequisitionMutable.postValue(isAdding);
    }

    /**
     * Returns false both when the flag is false and when nothing has been delivered yet.
     */
    public boolean isBoulderRequisition() {
        return boulderRequisitionMutable.getValue() != null
                && boulderRequisitionMutable.getValue();
    }


    /* REQUISITION APPROVED STATUS */
    public MutableLiveData<Boolean> getUnapprovedRequisitionMutable() {
        return unapprovedRequisitionMutable;
    }

    public void setRequisitionUnapproved(boolean isUnapproved) {
        unapprovedRequisitionMutable.postValue(isUnapproved);
    }

    /**
     * Read by addItemRootModel at the moment each item is added, so changing this flag later does
     * not alter items already in the list.
     */
    public boolean isUnapprovedRequisition() {
        return unapprovedRequisitionMutable.getValue() != null
                && unapprovedRequisitionMutable.getValue();
    }


    /* DEPARTMENT MECHANICAL REQUISITION TYPE */
    public MutableLiveData<Boolean> getNonMechanicalRequisitionMutable() {
        return nonMechanicalRequisitionMutable;
    }

    public void setRequisitionNonMechanical(boolean isNonMechanical) {
        nonMechanicalRequisitionMutable.postValue(isNonMechanical);
    }

    /**
     * This read is null-safe, but getRequestParams unboxes the value directly for departments 2
     * and 6, so there a missing value is not treated as false.
     */
    public boolean isNonMechanicalRequisition() {
        return nonMechanicalRequisitionMutable.getValue() != null
                && nonMechanicalRequisitionMutable.getValue();
    }


    /* HOD SEARCH MODEL */
    public MutableLiveData<HodSearchModel> getHodSearchModelMutable() {
        return hodSearchModelMutable;
    }

    /**
     * Required before submission. getRequestParams dereferences the delivered HoD, so creating
     * without one yields null params and a FAILED_RETRY status.
     */
    public void setHoDSearchModel(HodSearchModel hodSearchModel) {
        hodSearchModelMutable.postValue(hodSearchModel);
    }


    /* ITEMS */
    public MutableLiveData<List<ItemRootModel>> getItemRootModelsMutable() {
        return itemRootModelsMutable;
    }

    /* add item */
    public void addItemRootModel(ItemRootModel itemRootModel) {
        // The approval mark is fixed here. With the unapproved flag true, the item is stored as
        // not approved, and getRequestParams later sends it by name instead of by id for the
        // departments that check it.
        itemRootModel.setApproved(!isUnapprovedRequisition());
        itemRootModels.add(itemRootModel);
        // Posts the same list object again so observers re-read it. The size is posted separately
        // for observers that only track the count.
        itemRootModelsMutable.postValue(itemRootModels);
        // notify adapter list has count change
        itemsCountMutable.postValue(itemRootModels.size());
    }

    /* remove item at position */
    public ItemRootModel removeItemAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one, before
        // anything is posted.
        ItemRootModel itemRootModel = itemRootModels.remove(position);
        itemRootModelsMutable.postValue(itemRootModels);
        // notify adapter list has count change
        itemsCountMutable.postValue(itemRootModels.size());

        return itemRootModel;
    }

    /* check whether requisition has at least one item */
    public boolean hasItems() {
        return itemRootModels.size()!= 0;
    }


    /* ITEMS COUNT */
    public MutableLiveData<Integer> getItemsCountMutable() {
        return itemsCountMutable;
    }


    /* Clear items */
    public void clearItems() {
        // Empties the shared list in place, so observers already holding it see it empty at once,
        // before the post is delivered.
        itemRootModels.clear();
        itemRootModelsMutable.postValue(itemRootModels);
    }


    /* IDS OF ALL ITEMS */
    /* get civil material ids */
    public JSONArray getCivilMaterialIds() {
        // Every item is cast to CivilModel. If one is of another type, the ClassCastException is
        // caught and the array comes back with only the ids gathered before it. For example, items
        // civil, civil, mechanical give two ids, and an empty list gives an empty array.
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < itemRootModels.size(); i++) {
                CivilModel civilModel = (CivilModel) itemRootModels.get(i)
                        .getItemModel();

                // store material id
                jsonArray.put(civilModel.getMaterialId());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }

    /* get mechanical material ids */
    public JSONArray getMechanicalMaterialIds() {
        // Same pattern as getCivilMaterialIds, collecting the part id of each MechanicalModel
        // item.
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < itemRootModels.size(); i++) {
                MechanicalModel mechanicalModel = (MechanicalModel) itemRootModels.get(i)
                        .getItemModel();

                // store part id
                jsonArray.put(mechanicalModel.getPartId());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }

    /* get hea material ids */
    public JSONArray getHeaMaterialIds() {
        // Same pattern, collecting the material id of each HeaModel item.
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < itemRootModels.size(); i++) {
                HeaModel heaModel = (HeaModel) itemRootModels.get(i)
                        .getItemModel();

                // store material id
                jsonArray.put(heaModel.getMaterialId());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }

    /* get equipment category ids */
    public JSONArray getEquipmentCategoryIds() {
        // Same pattern, collecting the category id of each EquipmentModel item.
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < itemRootModels.size(); i++) {
                EquipmentModel equipmentModel = (EquipmentModel) itemRootModels.get(i)
                        .getItemModel();

                // store category id
                jsonArray.put(equipmentModel.getCategoryId());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }

    /* get lubricant ids */
    public JSONArray getLubricantIds() {
        // Same pattern, collecting the lubricant id of each LubricantModel item.
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < itemRootModels.size(); i++) {
                LubricantModel lubricantModel = (LubricantModel) itemRootModels.get(i)
                        .getItemModel();

                // store lubricant id
                jsonArray.put(lubricantModel.getLubricantId());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }


    /* CREATING REQUISITION */
    public void createRequisition(ArrayList<FileModel> fileModels) {
        // update content status
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading requisition..."));

        // Params are built before any network call. A null result means building threw, for
        // example with no department or no HoD set, and then no request is sent.
        JSONObject requestParams = getRequestParams();
        if (requestParams == null) {
            // update content status
            setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY, "Requisition create failed!"));
            return;
        }
        // The status stays at CHANGING_TO until one of the callbacks below posts the outcome.
        // fileModels is read inside the success callback, so it must not be null.
        volley().executeServicesPostRequest(requestParams, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject successJson) {
                // Success is judged from the body by isRequestSuccessPhp, so a reply that arrives
                // but reports failure ends in FAILED_RETRY with the server's message when present.
                // optInt yields 0 if requisition_id is absent, and that 0 is then sent with the
                // files.
                if (NetworkUtils.isRequestSuccessPhp(successJson)) {
                    // check whether files exist
                    if (fileModels.size() > 0) {
                        // upload file
                        uploadFiles(successJson.optInt("requisition_id"), fileModels);

                    } else {
                        // update content status
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Requisition created successfully!"));
                    }

                } else {
                    // update content status
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY, successJson.has("message")? successJson.optString("message") : "Requisition create failed!"));
                }
            }

            // Transport failures report FAILED rather than FAILED_RETRY, with text built from the
            // VolleyError by StringUtils.getError.
            @Override
            public void onError(VolleyError error) {
                // update content status
                setContentStatus(new ContentStatusModel(Status.Content.FAILED, StringUtils.getError(error)));
            }
        }, false);
    }

    /**
     * Runs only after the requisition exists on the server, so both reply-handling failure
     * branches say that creation succeeded and only the files failed.
     */
    private void uploadFiles(int requisitionId, ArrayList<FileModel> fileModels) {
        // update content status
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading files..."));

        // prepare request params
        HashMap<String, String> params = new HashMap<>();
        // Form fields for the multipart request: the request type and the id returned by the
        // create call, converted to a string.
        params.put("REQUEST_TYPE_SENT", "ADD_REQUISITION_FILE");
        params.put("requisition_id", String.valueOf(requisitionId));

        // The first lambda handles transport errors and the second handles the reply body as a
        // string. The attached files are whatever FileUtils.getCompressedFiles returns for
        // fileModels.
        FilePartRequest filePartRequest = new FilePartRequest(
                error -> // update content status
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED, StringUtils.getError(error))),
                result -> {
                    try {
                        // A reply that is not JSON ends in the catch below, which reports the files
                        // as failed.
                        if (NetworkUtils.isRequestSuccessPhp(new JSONObject(result))) {
                            // update content status
                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Requisition created successfully!"));

                        } else {
                            // update content status
                            setContentStatus(new ContentStatusModel(Status.Content.FAILED, "Requisition created successfully! However, file(s) uploading failed!"));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED, "Requisition created successfully! However, file(s) uploading failed!"));
                    }
                }, FileUtils.getCompressedFiles(AppUtils.context(), fileModels),
                "https://store.example/Services/V1", Type.FilePart.REQUISITION, params);

        // send filePartRequest to the request queue to upload files
        volley().addToRequestQueue(filePartRequest);
    }

    /**
     * Returns the full create payload, or null when any step throws. Its preconditions are a set
     * departmentModel and a delivered HoD, plus, for departments 2 and 6, a delivered
     * non-mechanical flag.
     */
    private JSONObject getRequestParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("REQUEST_TYPE_SENT", "ADD_REQUISITION");
            params.put("emp_id", AppUtils.myEmpId());
            params.put("company_id", AppUtils.userModel().getCompanyId());
            params.put("site_id", AppUtils.mySiteId());
            params.put("department_id", departmentModel.getDeptId());
            params.put("hod_id", hodSearchModelMutable.getValue().getHodId());
            params.put("date", DateUtils.today("yyyy/MM/dd"));
            params.put("prepared_by_id", AppUtils.myEmpId());

            // only for department ids 2 & 6
            if (departmentModel.getDeptId() == 2 || departmentModel.getDeptId() == 6) {
                params.put("search_type", 2);
                params.put("non_mechanical", nonMechanicalRequisitionMutable.getValue());
            }

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject; // initialise object for use
            // Builds one JSON object per item, in list order, shaped by the department id. An id
            // outside 1 to 6 matches no case, so an empty object is still appended for each item.
            for (int i = 0; i < itemRootModels.size(); i++) {
                jsonObject = new JSONObject();

                // create json object based on department id
                switch (departmentModel.getDeptId()) {
                    // <-------------------- CIVIL ---------------------->
                    case 1:
                        // get department civil model object
                        CivilModel civilModel = (CivilModel) itemRootModels.get(i)
                                .getItemModel();

                        // check whether item is approved
                        if (itemRootModels.get(i).isApproved()) {
                            // Approved civil items send the material id and the maker id as the
                            // brand. Unapproved items send only the free-text material name,
                            // following the mark set when the item was added.
                            jsonObject.put("material_id", civilModel.getMaterialId());
                            jsonObject.put("material_brand_id", civilModel.getMakerId());

                        } else {
                            jsonObject.put("material_name", civilModel.getMaterialName());
                        }
                        addCommonDetails(jsonObject, itemRootModels.get(i).getQuantityRequested(), civilModel.getRemark(),
                                civilModel.getPurpose(), civilModel.getIssueTo(),
                                civilModel.getIssueToType(), civilModel.getFromChainageId(),
                                civilModel.getFromChainageType(), civilModel.getToChainageId(),
                                civilModel.getToChainageType());
                        break;

                    // <-------------------- MECHANICAL ---------------------->
                    case 2:
                        // get department mechanical model object
                        MechanicalModel mechanicalModel = (MechanicalModel) itemRootModels.get(i)
                                .getItemModel();

                        // When the non-mechanical flag is true, the item carries no equipment
                        // fields and is identified by part id alone. A flag that was never
                        // delivered throws on unboxing, and getRequestParams then returns null.
                        if (!nonMechanicalRequisitionMutable.getValue()) {
                            jsonObject.put("equipment_category_id", mechanicalModel.getCategoryId());
                            jsonObject.put("equipment_ids", mechanicalModel.getEquipmentId());
                        }

                        jsonObject.put("material_id", mechanicalModel.getPartId());
                        jsonObject.put("is_hr_material", mechanicalModel.isHrMaterial());
                        // The top-level is_hr_material is overwritten by each mechanical item, so
                        // it ends up holding the last item's value. For example, items marked true
                        // and then false leave it false.
                        params.put("is_hr_material", mechanicalModel.isHrMaterial());

                        addCommonDetails(jsonObject, itemRootModels.get(i).getQuantityRequested(), mechanicalModel.getRemark(),
                                mechanicalModel.getPurpose(), mechanicalModel.getIssueTo(),
                                mechanicalModel.getIssueToType(), mechanicalModel.getFromChainageId(),
                                mechanicalModel.getFromChainageType(), mechanicalModel.getToChainageId(),
                                mechanicalModel.getToChainageType());
                        break;

                    // <-------------------- HEA ----------------------->
                    case 3:
                        // get department hea model object
                        HeaModel heaModel = (HeaModel) itemRootModels.get(i)
                                .getItemModel();

                        // check whether item is approved
                        if (itemRootModels.get(i).isApproved()) {
                            // HEA items follow the civil approval rule but send no brand id.
                            jsonObject.put("material_id", heaModel.getMaterialId());

                        } else {
                            jsonObject.put("material_name", heaModel.getMaterialName());
                        }
                        addCommonDetails(jsonObject, itemRootModels.get(i).getQuantityRequested(), heaModel.getRemark(),
                                heaModel.getPurpose(), heaModel.getIssueTo(),
                                heaModel.getIssueToType(), heaModel.getFromChainageId(),
                                heaModel.getFromChainageType(), heaModel.getToChainageId(),
                                heaModel.getToChainageType());
                        break;

                    // <-------------------- DIESEL -------------------->
                    case 4:
                        // get department diesel model object
                        DieselModel dieselModel = (DieselModel) itemRootModels.get(i)
                                .getItemModel();

                        // Diesel items carry only the common details, with no material or category
                        // key.
                        addCommonDetails(jsonObject, itemRootModels.get(i).getQuantityRequested(), dieselModel.getRemark(),
                                dieselModel.getPurpose(), dieselModel.getIssueTo(),
                                dieselModel.getIssueToType(), dieselModel.getFromChainageId(),
                                dieselModel.getFromChainageType(), dieselModel.getToChainageId(),
                                dieselModel.getToChainageType());
                        break;

                    // <-------------------- EQUIPMENT -------------------->
                    case 5:
                        // get department equipment model object
                        EquipmentModel equipmentModel = (EquipmentModel) itemRootModels.get(i)
                                .getItemModel();

                        // Equipment items are identified by category only, and the approval mark
                        // is not consulted.
                        jsonObject.put("category_id", equipmentModel.getCategoryId());
                        addCommonDetails(jsonObject, itemRootModels.get(i).getQuantityRequested(), equipmentModel.getRemark(),
                                equipmentModel.getPurpose(), equipmentModel.getIssueTo(),
                                equipmentModel.getIssueToType(), equipmentModel.getFromChainageId(),
                                equipmentModel.getFromChainageType(), equipmentModel.getToChainageId(),
                                equipmentModel.getToChainageType());
                        break;

                    // <-------------------- LUBRICANT -------------------->
                    case 6:
                        // get department lubricant model object
                        LubricantModel lubricantModel = (LubricantModel) itemRootModels.get(i)
                                .getItemModel();

                        // Same rule as the mechanical case. setRequisitionNonMechanical() must
                        // have taken effect, or unboxing the null value throws. That exception is
                        // caught below, and no params are returned.
                        if (!nonMechanicalRequisitionMutable.getValue()) {
                            jsonObject.put("equipment_id", lubricantModel.getEquipmentId());
                            jsonObject.put("part_id", lubricantModel.getPartId());
                        }

                        // check whether item is approved
                        if (itemRootModels.get(i).isApproved()) {
                            // An approved lubricant's own id is sent under the material_id key.
                            jsonObject.put("material_id", lubricantModel.getLubricantId());

                        } else {
                            jsonObject.put("material_name", lubricantModel.getLubricantName());
                        }
                        addCommonDetails(jsonObject, itemRootModels.get(i).getQuantityRequested(), lubricantModel.getRemark(),
                                lubricantModel.getPurpose(), lubricantModel.getIssueTo(),
                                lubricantModel.getIssueToType(), lubricantModel.getFromChainageId(),
                                lubricantModel.getFromChainageType(), lubricantModel.getToChainageId(),
                                lubricantModel.getToChainageType());
                        break;
                }

                jsonArray.put(jsonObject);
            }
            // An empty item list still produces a data key holding an empty array.
            params.put("data", jsonArray);

        } catch (Exception ex) {
            // Any exception here discards the partial params, including a failed cast when an
            // item's model does not match the department.
            ex.printStackTrace();
            return null;
        }

        return params;
    }

    /**
     * Writes the fields shared by every department into the item object. The issue type goes under
     * issue_type, while the chainage ids use camel-case keys and their types use snake-case keys.
     * put throws JSONException for a NaN or infinite quantity, which getRequestParams turns into
     * null params.
     */
    private void addCommonDetails(JSONObject jsonObject, double quantity,
                                  String remark, String purpose,
                                  int issueTo, int issueToType,
                                  int fromChainageId, int fromChainageType,
                                  int toChainageId, int toChainageType) throws JSONException {
        jsonObject.put("quantity", quantity);
        jsonObject.put("remarks", remark);
        jsonObject.put("purpose", purpose);
        jsonObject.put("issue_to", issueTo);
        jsonObject.put("issue_type", issueToType);
        jsonObject.put("fromChainage", fromChainageId);
        jsonObject.put("from_chainage_type", fromChainageType);
        jsonObject.put("toChainage", toChainageId);
        jsonObject.put("to_chainage_type", toChainageType);
    }


    /* check whether requisition has chosen a HoD */
    public boolean hasHod() {
        // Reads the delivered value, so it can stay false for a moment after setHoDSearchModel
        // posts a HoD.
        return hodSearchModelMutable.getValue()!= null;
    }




    /* <---------------------- BASE REPO ---------------------> */
    public static void destroyInstance() {
        // Only drops the static reference. Requests already queued are not cancelled here;
        // cancelRequests is the separate call for that.
        createRepo = null;
    }

    @Override
    public void cancelRequests() {
        // Asks the volley manager to cancel requests tagged with this class's name.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }
}
