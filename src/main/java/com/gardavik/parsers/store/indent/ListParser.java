/*
 * Parses a JSON array of indent summaries on a background thread, keeping only entries whose
 * department is in the list RolesManager.getIndentDepartments returns for 17. Each kept entry
 * becomes an IndentModel through parseJsonObject, and its "indent_items" value is stored as
 * material names. The finished list, or null after an error, goes to the listener on the main
 * thread.
 */
package com.gardavik.parsers.store.indent;

import android.os.AsyncTask;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.store.indent.IndentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<IndentModel>> {

    public static final String TAG = ListParser.class.getName();

    /**
     * May be null; both callbacks check it before calling.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {

        void onParsingCompleted(boolean isSuccess, List<IndentModel> models);
    }

    public ListParser(OnParsingCompleteListener listener) {
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected List<IndentModel> doInBackground(String... strings) {
        List<IndentModel> models = new ArrayList<>();
        // Fetched once per run and reused for every entry, rather than once per entry.
        ArrayList<Integer> departments =
                RolesManager.getIndentDepartments(17);
        try {
            // Malformed text throws here, so no partial list is returned.
            JSONArray jsonArray = new JSONArray(strings[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object entry gives null, and parseJsonObject then throws, so the whole
                // list fails.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                IndentModel model = ListParser.parseJsonObject(jsonObject, departments);
                // A null model means the entry's department was filtered out, not that parsing
                // failed; skipped entries leave no gap and do not count as an error.
                if (model != null) {
                    // Here "indent_items" is read as text with optString; the detail endpoint
                    // gives the same key as an array.
                    model.setMaterialNames(jsonObject.optString("indent_items"));
                    models.add(model);
                }
            }
        } catch (Exception exception) {
            // On error, null is returned and onPostExecute reports the failure.
            return null;
        }

        // May be empty when every entry was filtered out or the array was empty; that is still
        // reported as success because the list is not null.
        return models;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<IndentModel> models) {
        if (onParsingCompleteListener != null) {
            // A null list means parsing failed.
            onParsingCompleteListener.onParsingCompleted(models != null, models);
        }
    }

    /**
     * Example: with departments [1, 3], an entry with department_id 2 gives null, and an entry
     * with 3 is built. A missing department_id reads as 0, so that entry is kept only if the list
     * holds 0. The int is boxed to an Integer, so contains compares by value.
     */
    public static IndentModel parseJsonObject(JSONObject jsonObject,
                                              ArrayList<Integer> departments) {
        // Indents of departments the user has no access to are skipped
        if (!departments.contains(jsonObject.optInt("department_id"))) {
            return null;
        } else {
            IndentModel model = new IndentModel();
            model.setTotal(jsonObject.optInt("total"));
            model.setIndentId(jsonObject.optInt("indent_id"));
            model.setIndentNo(jsonObject.optInt("indent_no"));
            model.setRequisitionId(jsonObject.optInt("requisition_id"));
            model.setRequisitionNo(jsonObject.optInt("requisition_no"));
            model.setDepartmentId(jsonObject.optInt("department_id"));
            // The department name comes from the "department" key, not "department_name" as in the
            // detail parser.
            model.setDepartmentName(jsonObject.optString("department"));
            model.setSiteName(jsonObject.optString("site_name"));
            // The flag fields below stay raw ints from optInt, where a missing key gives 0, and
            // are not converted to booleans as in the detail model.
            model.setIndentStatus(jsonObject.optInt("indent_status"));
            model.setLastStatus(jsonObject.optString("last_status"));
            model.setApproved(jsonObject.optInt("approved"));
            model.setIsApprove(jsonObject.optInt("is_approve"));
            model.setIsLocalPurchase(jsonObject.optInt("is_local_purchase"));
            model.setIsFullForceClose(jsonObject.optInt("is_full_force_close"));
            model.setIsOneItemClose(jsonObject.optInt("is_one_item_close"));
            model.setFullyApproved(jsonObject.optInt("fully_approved"));
            model.setRequestedById(jsonObject.optInt("requested_by_id"));
            model.setUpdatedOn(jsonObject.optString("updated_on"));
            model.setLastUpdatedBy(jsonObject.optString("last_updated_by"));
            model.setIsClosed(jsonObject.optInt("is_closed"));
            model.setSaveToDraft(jsonObject.optInt("save_to_draft"));

            return model;
        }
    }
}
