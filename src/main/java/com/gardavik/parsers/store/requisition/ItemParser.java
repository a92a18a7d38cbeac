/*
 * Converts a JSON array string of store requisition items into RequisitionItemModel objects. The
 * department id given at construction decides which concrete model every element becomes. Each
 * department builder fills its own model by reusing the static parseJsonObject of the search
 * parsers on the same flat JSON object. It then wraps that model in an ItemRootModel filled with
 * quantity data, and that in a RequisitionItemModel filled with item-level fields. Any exception
 * in doInBackground becomes null and is reported as a failure; cancellation reports failure
 * through onCancelled.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser extends AsyncTask<String, Void, List<RequisitionItemModel>> {

    public static final String TAG = "com.gardavik.parsers.store.requisition.ItemParser";

    /**
     * Fixed for the task's lifetime and applied to every element; only the values 1 to 6 produce
     * items.
     */
    private int departmentId;
    private OnParsingCompleteListener onParsingCompleteListener;

    public ItemParser(int departmentId, OnParsingCompleteListener onParsingCompleteListener) {
        this.departmentId = departmentId;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<RequisitionItemModel> doInBackground(String... jsonArray) {
        try {
            // Only the first argument is parsed, and the department id comes from the field rather
            // than from the input.
            JSONArray array = new JSONArray(jsonArray[0]);

            // Parse and collect data.
            return parseJsonArray(array, departmentId);

        } catch (Exception e) {
            // On error, null is returned and onPostExecute reports the failure.
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<RequisitionItemModel> requisitionModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(requisitionModels != null, requisitionModels);
        }
    }

    /**
     * For example, with departmentId 4 and three objects, the result is three items backed by
     * DieselModel. With departmentId 7, the switch matches nothing, so an empty list is returned
     * and reported as success. Called directly, exceptions reach the caller instead of being
     * turned into null.
     */
    public static List<RequisitionItemModel> parseJsonArray(JSONArray array, int departmentId) {
        List<RequisitionItemModel> requisitionItemModels = new ArrayList<>();

        for (int index = 0; index < array.length(); index++) {
            // A non-object element gives null here, and the chosen builder then throws, failing
            // the whole array.
            JSONObject obj = array.optJSONObject(index);

            // Parse requisition data and add to list.
            switch (departmentId) {
                case 1:
                    // Civil Requisition Item
                    requisitionItemModels.add(parseCivilDetails(obj));
                    break;

                case 2:
                    // Mechanical Requisition Item
                    requisitionItemModels.add(parseMechanicalDetails(obj));
                    break;

                case 3:
                    // HEA Requisition Item
                    requisitionItemModels.add(parseHeaDetails(obj));
                    break;

                case 4:
                    // Diesel Requisition Item
                    requisitionItemModels.add(parseDieselDetails(obj));
                    break;

                case 5:
                    // Equipment Requisition Item
                    requisitionItemModels.add(parseEquipmentDetails(obj));
                    break;

                case 6:
                    // Lubricant Requisition Item
                    requisitionItemModels.add(parseLubricantDetails(obj));
                    break;
            }
        }

        return requisitionItemModels;
    }

    /**
     * All sub-parsers read the same object, so base, issuer and chainage keys must sit side by
     * side in each item's JSON.
     */
    private static RequisitionItemModel parseCivilDetails(JSONObject obj) {
        // Prepare data model & parse data.
        CivilModel civilModel = new CivilModel();
        civilModel.setId(obj.optInt("id"));

        // Parse Details
        civilModel.setBaseDetails(CivilSearchParser.parseJsonObject(obj));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(obj));
        // Each call passes the same boolean to both the parser and the setter, so each parsed
        // chainage lands in the matching slot.
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, obj));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, obj));
        civilModel.setRemark(obj.optString("remarks"));
        civilModel.setPurpose(obj.optString("purpose"));
        // Called after every detail setter so it works from the fully filled model. Moving it
        // earlier would run it on unset fields.
        civilModel.updateDisplayDetails();

        // Create remaining view models.
        ItemRootModel<CivilModel> itemRootModel = new ItemRootModel<>(civilModel);
        // Quantities go on the root wrapper, not on the department model, and the root must be
        // filled before it is wrapped below.
        parseQuantityDetails(itemRootModel, obj);

        RequisitionItemModel<CivilModel> requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        // Item-level fields are set on the outer wrapper, which is what the list returns.
        parseItemDetails(requisitionItemModel, obj);

        return requisitionItemModel;
    }

    private static RequisitionItemModel parseMechanicalDetails(JSONObject obj) {
        // Prepare data model & parse data.
        MechanicalModel mechanicalModel = new MechanicalModel();
        mechanicalModel.setId(obj.optInt("id"));

        // Parse Details
        mechanicalModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(obj));
        // Unlike the civil, diesel and HEA builders, mechanical items carry category, asset and
        // part details instead of one base detail object.
        mechanicalModel.setAssetDetails(AssetSearchParser.parseJsonObject(obj));
        mechanicalModel.setPartDetails(AssetPartSearchParser.parseJsonObject(obj));
        mechanicalModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(obj));
        mechanicalModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, obj));
        mechanicalModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, obj));
        mechanicalModel.setRemark(obj.optString("remarks"));
        mechanicalModel.setPurpose(obj.optString("purpose"));
        mechanicalModel.updateDisplayDetails();

        // Create remaining view models.
        ItemRootModel<MechanicalModel> itemRootModel = new ItemRootModel<>(mechanicalModel);
        parseQuantityDetails(itemRootModel, obj);

        RequisitionItemModel<MechanicalModel> requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, obj);

        return requisitionItemModel;
    }

    private static RequisitionItemModel parseDieselDetails(JSONObject obj) {
        // Prepare data model & parse data.
        DieselModel dieselModel = new DieselModel();
        dieselModel.setId(obj.optInt("id"));

        // Parse Details
        dieselModel.setBaseDetails(DieselSearchParser.parseJsonObject(obj));
        dieselModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(obj));
        dieselModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, obj));
        dieselModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, obj));
        dieselModel.setRemark(obj.optString("remarks"));
        dieselModel.setPurpose(obj.optString("purpose"));
        dieselModel.updateDisplayDetails();

        // Create remaining view models.
        ItemRootModel<DieselModel> itemRootModel = new ItemRootModel<>(dieselModel);
        parseQuantityDetails(itemRootModel, obj);

        RequisitionItemModel<DieselModel> requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, obj);

        return requisitionItemModel;
    }

    private static RequisitionItemModel parseHeaDetails(JSONObject obj) {
        // Prepare data model & parse data.
        HeaModel heaModel = new HeaModel();
        heaModel.setId(obj.optInt("id"));

        // Parse Details
        heaModel.setBaseDetails(HeaSearchParser.parseJsonObject(obj));
        heaModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(obj));
        heaModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, obj));
        heaModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, obj));
        heaModel.setRemark(obj.optString("remarks"));
        heaModel.setPurpose(obj.optString("purpose"));
        heaModel.updateDisplayDetails();

        // Create remaining view models.
        ItemRootModel<HeaModel> itemRootModel = new ItemRootModel<>(heaModel);
        parseQuantityDetails(itemRootModel, obj);

        RequisitionItemModel<HeaModel> requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, obj);

        return requisitionItemModel;
    }

    private static RequisitionItemModel parseEquipmentDetails(JSONObject obj) {
        // Prepare data model & parse data.
        EquipmentModel equipmentModel = new EquipmentModel();
        equipmentModel.setId(obj.optInt("id"));

        // Parse Details
        equipmentModel.setBaseDetails(AssetCategorySearchParser.parseJsonObject(obj));
        equipmentModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(obj));
        equipmentModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, obj));
        equipmentModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, obj));
        equipmentModel.setRemark(obj.optString("remarks"));
        equipmentModel.setPurpose(obj.optString("purpose"));
        equipmentModel.updateDisplayDetails();

        // Create remaining view models.
        ItemRootModel<EquipmentModel> itemRootModel = new ItemRootModel<>(equipmentModel);
        parseQuantityDetails(itemRootModel, obj);

        RequisitionItemModel<EquipmentModel> requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, obj);

        return requisitionItemModel;
    }

    private static RequisitionItemModel parseLubricantDetails(JSONObject obj) {
        // Prepare data model & parse data.
        LubricantModel lubricantModel = new LubricantModel();
        lubricantModel.setId(obj.optInt("id"));

        // Parse Details
        lubricantModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(obj));
        lubricantModel.setAssetDetails(AssetSearchParser.parseJsonObject(obj));
        lubricantModel.setPartDetails(AssetPartSearchParser.parseJsonObject(obj));
        // Lubricant items combine the mechanical set of category, asset and part details with
        // extra lubricant details.
        lubricantModel.setLubricantDetails(LubricantSearchParser.parseJsonObject(obj));
        lubricantModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(obj));
        lubricantModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, obj));
        lubricantModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, obj));
        lubricantModel.setRemark(obj.optString("remarks"));
        lubricantModel.setPurpose(obj.optString("purpose"));
        lubricantModel.updateDisplayDetails();

        // Create remaining view models.
        ItemRootModel<LubricantModel> itemRootModel = new ItemRootModel<>(lubricantModel);
        parseQuantityDetails(itemRootModel, obj);

        RequisitionItemModel<LubricantModel> requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, obj);

        return requisitionItemModel;
    }

    /**
     * Takes the raw ItemRootModel so one helper serves all six department model types, and every
     * department gets the same item type and an enabled action.
     */
    private static void parseQuantityDetails(ItemRootModel itemRootModel, JSONObject obj) {
        // Parse quantity.
        // Item type of a store requisition item.
        itemRootModel.setItemType(35);
        itemRootModel.setActionEnabled(true);

        itemRootModel.setQuantityRequested(obj.optDouble("quantity"));
        // optDouble returns NaN, not 0, when a key is missing or not numeric. An item without
        // "issued_quantity" therefore gets an approved quantity of NaN.
        itemRootModel.setQuantityApproved(obj.optDouble("issued_quantity"));
    }

    /**
     * Raw RequisitionItemModel lets every department share this helper. Missing rate and stock
     * keys become NaN, and missing integer keys become 0.
     */
    private static void parseItemDetails(RequisitionItemModel requisitionItemModel, JSONObject obj) {
        // Parse item data.
        requisitionItemModel.setId(obj.optInt("id"));
        requisitionItemModel.setAvgRate(obj.optDouble("avg_rate"));
        requisitionItemModel.setCreatedOn(obj.optString("created_on"));
        requisitionItemModel.setId(obj.optInt("id"));
        requisitionItemModel.setInStock(obj.optDouble("in_stock"));
        requisitionItemModel.setIsIssued(obj.optInt("is_issued"));
        requisitionItemModel.setPreviousPurchaseRate(obj.optDouble("previous_purchase_rate"));
        requisitionItemModel.setRequisitionId(obj.optInt("requisition_id"));
        requisitionItemModel.setStatus(obj.optInt("status"));
    }

    /**
     * Callback to notify other components when the data parsing is complete.
     */
    public interface OnParsingCompleteListener {
        /**
         * @param isSuccess                      Flag indicating whether the data loading was successful or not.
         * @param requisitionItemComponentModels The parsed objects of the type {@link RequisitionItemModel}
         */
        void onParsingCompleted(boolean isSuccess, List<RequisitionItemModel> requisitionItemComponentModels);
    }

}
