/*
 * Turns a JSON array of indent items into typed item models, either on a background thread through
 * the task or directly through static parseJsonArray, which DetailsParser calls. The department id
 * picks one of six per-department builders for every entry. Each builder works in the same order:
 * fill a department-specific detail model from the item object, call updateDisplayDetails, wrap it
 * in an ItemRootModel with quantities, wrap that in an IndentItemModel, then copy the indent-level
 * fields. All of these read from the same flat item object.
 */
package com.gardavik.parsers.store.indent;

import android.os.AsyncTask;

import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.parsers.store.requisition.AssetCategorySearchParser;
import com.gardavik.parsers.store.requisition.AssetPartSearchParser;
import com.gardavik.parsers.store.requisition.AssetSearchParser;
import com.gardavik.parsers.store.requisition.ChainageSearchParser;
import com.gardavik.parsers.store.requisition.CivilSearchParser;
import com.gardavik.parsers.store.requisition.DieselSearchParser;
import com.gardavik.parsers.store.requisition.HeaSearchParser;
import com.gardavik.parsers.store.requisition.IssuerSearchParser;
import com.gardavik.parsers.store.requisition.LubricantSearchParser;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser extends AsyncTask<String, Void, List<IndentItemModel>> {

    public static final String TAG = ItemParser.class.getName();

    /**
     * Fixed at construction and used for every entry, so one array is always parsed with a single
     * layout.
     */
    private int departmentId;

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccess, List<IndentItemModel> models);
    }

    public ItemParser(int departmentId, OnParsingCompleteListener onParsingCompleteListener) {
        this.departmentId = departmentId;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<IndentItemModel> doInBackground(String... strings) {
        try {
            // Any exception, whether from malformed text or from a builder hitting a null entry,
            // makes the whole result null rather than a partial list.
            return parseJsonArray(new JSONArray(strings[0]), departmentId);
        } catch (Exception e) {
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
    protected void onPostExecute(List<IndentItemModel> models) {
        if (onParsingCompleteListener != null) {
            // models is null when parsing threw, which is reported as a failure.
            onParsingCompleteListener.onParsingCompleted(models != null, models);
        }
    }

    /**
     * Synchronous and called off the main thread by both tasks. A null array throws
     * NullPointerException on length(). An empty array gives an empty list, not null.
     */
    public static List<IndentItemModel> parseJsonArray(JSONArray jsonArray, int departmentId) {
        List<IndentItemModel> models = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i ++) {
            // optJSONObject gives null for an entry that is not an object; the chosen builder then
            // throws on its first optInt, which fails the whole parse for the caller.
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            // Item layout depends on the department the indent belongs to
            switch (departmentId) {
                // Example: departmentId 4 sends every entry to parseDieselDetails, while 3 goes to
                // parseHeaDetails. An id outside 1 to 6, such as 0 or 7, matches no case and adds
                // nothing, so a three-entry array can give an empty list.
                case 1: {
                    models.add(parseCivilDetails(jsonObject));
                    break;
                }
                case 2: {
                    models.add(parseMechanicalDetails(jsonObject));
                    break;
                }
                case 3: {
                    models.add(parseHeaDetails(jsonObject));
                    break;
                }
                case 4: {
                    models.add(parseDieselDetails(jsonObject));
                    break;
                }
                case 5: {
                    models.add(parseEquipmentDetails(jsonObject));
                    break;
                }
                case 6: {
                    models.add(parseLubricantDetails(jsonObject));
                    break;
                }
            }
        }

        return models;
    }

    /**
     * Civil layout: base details come from CivilSearchParser, with issuer and chainage details
     * read from the same object.
     */
    private static IndentItemModel parseCivilDetails(JSONObject jsonObject) {
        CivilModel civilModel = new CivilModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setBaseDetails(CivilSearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        // Chainage details are parsed twice from the same object, once with true and once with
        // false, and each result is stored under the matching flag.
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        // Called after every detail setter above, so a new detail setter belongs before this line
        // for this call to see it.
        civilModel.updateDisplayDetails();

        // The detail model is nested twice: first in ItemRootModel, which carries quantities, then
        // in IndentItemModel, which carries the indent-level fields.
        ItemRootModel<CivilModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonObject);

        IndentItemModel<CivilModel> indentItemModel = new IndentItemModel<>(rootModel);

        // The "id" key is written both to the detail model and to the indent item model, so both
        // report the same id.
        parseItemDetails(indentItemModel, jsonObject);

        return indentItemModel;
    }

    /**
     * Mechanical layout: category, asset and part details replace a single base-details call.
     */
    private static IndentItemModel parseMechanicalDetails(JSONObject jsonObject) {
        MechanicalModel civilModel = new MechanicalModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(jsonObject));
        civilModel.setAssetDetails(AssetSearchParser.parseJsonObject(jsonObject));
        civilModel.setPartDetails(AssetPartSearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        civilModel.updateDisplayDetails();

        ItemRootModel<MechanicalModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonObject);

        IndentItemModel<MechanicalModel> indentItemModel = new IndentItemModel<>(rootModel);

        parseItemDetails(indentItemModel, jsonObject);

        return indentItemModel;
    }

    /**
     * Same flow as civil, with base details from DieselSearchParser.
     */
    private static IndentItemModel parseDieselDetails(JSONObject jsonObject) {
        DieselModel civilModel = new DieselModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setBaseDetails(DieselSearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        civilModel.updateDisplayDetails();

        ItemRootModel<DieselModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonObject);

        IndentItemModel<DieselModel> indentItemModel = new IndentItemModel<>(rootModel);

        parseItemDetails(indentItemModel, jsonObject);

        return indentItemModel;
    }

    /**
     * Same flow as civil, with base details from HeaSearchParser.
     */
    private static IndentItemModel parseHeaDetails(JSONObject jsonObject) {
        HeaModel civilModel = new HeaModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setBaseDetails(HeaSearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        civilModel.updateDisplayDetails();

        ItemRootModel<HeaModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonObject);

        IndentItemModel<HeaModel> indentItemModel = new IndentItemModel<>(rootModel);

        parseItemDetails(indentItemModel, jsonObject);

        return indentItemModel;
    }

    /**
     * Equipment takes its base details from AssetCategorySearchParser, the parser the mechanical
     * and lubricant layouts use for category details.
     */
    private static IndentItemModel parseEquipmentDetails(JSONObject jsonObject) {
        EquipmentModel civilModel = new EquipmentModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setBaseDetails(AssetCategorySearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        civilModel.updateDisplayDetails();

        ItemRootModel<EquipmentModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonObject);

        IndentItemModel<EquipmentModel> indentItemModel = new IndentItemModel<>(rootModel);

        parseItemDetails(indentItemModel, jsonObject);

        return indentItemModel;
    }

    /**
     * Lubricant layout: mechanical's category, asset and part details, plus lubricant details from
     * LubricantSearchParser.
     */
    private static IndentItemModel parseLubricantDetails(JSONObject jsonObject) {
        LubricantModel civilModel = new LubricantModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(jsonObject));
        civilModel.setAssetDetails(AssetSearchParser.parseJsonObject(jsonObject));
        civilModel.setPartDetails(AssetPartSearchParser.parseJsonObject(jsonObject));
        civilModel.setLubricantDetails(LubricantSearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        civilModel.updateDisplayDetails();

        ItemRootModel<LubricantModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonObject);

        IndentItemModel<LubricantModel> indentItemModel = new IndentItemModel<>(rootModel);

        parseItemDetails(indentItemModel, jsonObject);

        return indentItemModel;
    }

    /**
     * Shared by all six builders, so every item gets the same item type and starts with its action
     * enabled.
     */
    private static void parseQuantityDetails(ItemRootModel itemRootModel, JSONObject jsonObject) {
        itemRootModel.setItemType(36);
        itemRootModel.setActionEnabled(true);
        // optDouble returns NaN, not 0, when a quantity key is missing or not numeric; code
        // reading these values sees NaN in that case.
        itemRootModel.setQuantityRequested(jsonObject.optDouble("quantity_requested"));
        itemRootModel.setQuantityApproved(jsonObject.optDouble("quantity_approved"));
    }

    /**
     * Runs on the outer IndentItemModel after wrapping. Missing ints become 0, strings become
     * empty, and doubles become NaN.
     */
    private static void parseItemDetails(IndentItemModel indentItemModel, JSONObject jsonObject) {
        indentItemModel.setId(jsonObject.optInt("id"));
        indentItemModel.setIndentId(jsonObject.optInt("indent_id"));
        // Stored as the raw int, unlike can_close and force_close, which are converted to
        // booleans.
        indentItemModel.setIsHrMaterial(jsonObject.optInt("is_hr_material"));
        indentItemModel.setPlaceOfUse(jsonObject.optString("place_of_use"));
        indentItemModel.setPoQuantity(jsonObject.optDouble("po_quantity"));
        indentItemModel.setPreviousPurchaseRate(jsonObject.optDouble("previous_purchase_rate"));
        indentItemModel.setStock(jsonObject.optDouble("stock"));
        indentItemModel.setCanClose(NumericUtils.toBoolean(jsonObject.optInt("can_close")));
        // The millis field is always set to 0 here, while the server's text timestamp is kept as
        // is on the next line.
        indentItemModel.setCreatedOnMillis(0L);
        indentItemModel.setCreateOn(jsonObject.optString("created_on"));
        indentItemModel.setForceClose(NumericUtils.toBoolean(jsonObject.optInt("force_close")));
    }
}
