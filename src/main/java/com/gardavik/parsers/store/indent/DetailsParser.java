/*
 * Builds an IndentViewModel from one JSON payload on a background thread and hands it to the
 * listener on the main thread. doInBackground reads the "indent" header with parseJsonObject
 * first, then fills items, files, the next state and local-purchase states from sibling keys
 * through other parsers. The listener is called either from onCancelled with failure and null, or
 * from onPostExecute with success whenever a model was built.
 */
package com.gardavik.parsers.store.indent;

import android.os.AsyncTask;

import com.gardavik.constants.Type;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.parsers.store.StoreStateParser;
import com.gardavik.parsers.store.requisition.FileParser;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, IndentViewModel> {

    public static final String TAG = DetailsParser.class.getName();

    /**
     * May be null; both callbacks check it first, so with no listener the task parses and the
     * result is discarded.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccess, IndentViewModel model);
    }

    public DetailsParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected IndentViewModel doInBackground(String... strings) {
        // One instance is filled step by step; a partly filled model never reaches the listener,
        // because any throw below ends in the catch.
        IndentViewModel model = new IndentViewModel();

        try {
            // A malformed payload, or a missing "indent" object, throws here or in
            // parseJsonObject. The catch then returns null, which onPostExecute reports as
            // failure.
            JSONObject jsonObject = new JSONObject(strings[0]);

            parseJsonObject(jsonObject.optJSONObject("indent"), model);
            // Must stay after the header parse: the item layout is chosen from the department id
            // read back from the model that parseJsonObject just filled. If "indent_items" is
            // missing, optJSONArray gives null, ItemParser.parseJsonArray throws on length(), and
            // the whole parse fails.
            model.setItemModels(ItemParser.parseJsonArray(jsonObject.optJSONArray("indent_items"), model.getDepartmentId()));
            model.setFileModels(FileParser.parseJsonArray(jsonObject.optJSONArray("indent_files")));
            // The cast throws ClassCastException if the state parser returns another type for
            // Type.State.INDENT; the catch below turns that into a failure.
            model.setNextStateModel((IndentStateModel) StoreStateParser.parseStateObject(Type.State.INDENT, jsonObject.optJSONObject("state")));
            model.setLpStateModels(StoreStateParser.parseStateArray(jsonObject.optJSONArray("local_purchase_states")));

            return model;
        } catch (Exception exception) {
            // The failure is reported once, on the main thread, by onPostExecute.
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
    protected void onPostExecute(IndentViewModel viewModel) {
        // isSuccess is false when doInBackground returned null after an error.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(viewModel != null, viewModel);
        }
    }

    /**
     * Public and static so a model can be filled from an indent object without running the task. A
     * null object throws NullPointerException. Missing keys fall back to org.json defaults: 0 for
     * optInt and an empty string for optString. The four flags at the end are read as ints and
     * passed through NumericUtils.toBoolean.
     */
    public static void parseJsonObject(JSONObject jsonObject, IndentViewModel model) {
        model.setId(jsonObject.optInt("id"));
        model.setIndentNo(jsonObject.optInt("indent_no"));
        model.setRequisitionId(jsonObject.optInt("requisition_id"));
        model.setRequisitionNo(jsonObject.optInt("requisition_no"));
        model.setDepartmentId(jsonObject.optInt("department_id"));
        model.setDepartmentName(jsonObject.optString("department_name"));
        model.setSiteId(jsonObject.optInt("site_id"));
        model.setSiteName(jsonObject.optString("site_name"));
        model.setRegisteredOn(jsonObject.optString("registered_on"));
        model.setCreatedOn(jsonObject.optString("created_on"));
        model.setStatus(jsonObject.optInt("status"));
        model.setStatusName(jsonObject.optString("status_name"));
        model.setStatusUpdatedBy(jsonObject.optString("status_updated_by"));
        model.setStatusUpdatedOnAt(jsonObject.optString("status_updated_on_at"));
        model.setRequestedById(jsonObject.optInt("requested_by_id"));
        model.setRequestedByName(jsonObject.optString("requested_by_name"));
        model.setVerifiedById(jsonObject.optInt("verified_by_id"));
        model.setVerifiedByName(jsonObject.optString("verified_by_name"));
        model.setApprovedById(jsonObject.optInt("approved_by_id"));
        model.setApprovedByName(jsonObject.optString("approved_by_name"));
        model.setApproved(NumericUtils.toBoolean(jsonObject.optInt("is_approved")));
        model.setLocalPurchase(NumericUtils.toBoolean(jsonObject.optInt("is_local_purchase")));
        model.setPlantService(NumericUtils.toBoolean(jsonObject.optInt("is_plant_service")));
        model.setCanSendToLp(NumericUtils.toBoolean(jsonObject.optInt("can_send_to_local_purchase")));
    }
}
