/*
 * Builds one RequisitionViewModel in the background from a JSON object text and passes it to a
 * listener. The header fields come from "requisition", then the items, files and state come from
 * their own keys. The header must be parsed first, because the item parser receives the department
 * id that it sets. Any exception turns the result into null and is printed as a stack trace, and
 * the listener then gets false.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.constants.Type;
import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.parsers.store.StoreStateParser;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, RequisitionViewModel> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.DetailsParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public DetailsParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    /**
     * isWork is false with a null model both after a parse failure and after a cancellation.
     */
    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isWork, RequisitionViewModel requisitionViewModel);
    }

    @Override
    protected RequisitionViewModel doInBackground(String... params) {
        // The model is filled in place, by parseJsonObject and then by the setters below, and is
        // returned only if every step finishes.
        RequisitionViewModel requisitionViewModel = new RequisitionViewModel();

        try {
            JSONObject jsonObject = new JSONObject(params[0]);

            // optJSONObject returns null when "requisition" is absent or is not an object.
            // parseJsonObject then throws, so the whole result becomes null.
            parseJsonObject(jsonObject.optJSONObject("requisition"), requisitionViewModel);

            // requisition_items
            requisitionViewModel.setItemModels(ItemParser.parseJsonArray(
                    jsonObject.optJSONArray("requisition_items"),
                    requisitionViewModel.getDepartmentId()
            ));

            // requisition_files
            requisitionViewModel.setFileModels(FileParser.parseJsonArray(jsonObject.optJSONArray("requisition_files")));

            // state
            requisitionViewModel.setStateModel((RequisitionStateModel) StoreStateParser.parseStateObject(Type.State.REQUISITION,
                    jsonObject.optJSONObject("state")));


        } catch (Exception e) {
            // After a failure null is returned, and onPostExecute reports the failure.
            e.printStackTrace();
            return null;
        }

        // Reached only when the header, items, files and state were all parsed without an
        // exception.
        return requisitionViewModel;
    }

    @Override
    protected void onCancelled() {
        // Unlike onPostExecute, cancellation reports to the listener at once, without the delay.
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(RequisitionViewModel requisitionViewModel) {
        // The result callback is delayed by 1000 ms; the listener is read when the delay ends,
        // not when parsing ends.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null){
                onParsingCompleteListener.onParsingCompleted(requisitionViewModel != null, requisitionViewModel);
            }
        }, 1000L);
    }

    /**
     * Writes the header fields straight into the given model, and a missing key becomes 0 or an
     * empty string rather than an error. A null jsonObject throws on the first read.
     */
    public static void parseJsonObject(JSONObject jsonObject, RequisitionViewModel requisitionViewModel){

        requisitionViewModel.setId(jsonObject.optInt("id"));
        // optInt also accepts numeric text, so "12" gives 12, while non-numeric text gives 0
        // rather than an error.
        requisitionViewModel.setRequisitionNo(jsonObject.optInt("requisition_no"));
        requisitionViewModel.setDepartmentId(jsonObject.optInt("department_id"));
        requisitionViewModel.setDepartmentName(jsonObject.optString("department_name"));
        requisitionViewModel.setRegisteredOn(jsonObject.optString("registered_on"));
        requisitionViewModel.setIssueToDepId(jsonObject.optInt("issue_to_dep_id"));
        requisitionViewModel.setIssuesToId(jsonObject.optInt("issues_to_id"));
        requisitionViewModel.setIssuesToName(jsonObject.optString("issues_to_name"));
        requisitionViewModel.setPreparedById(jsonObject.optInt("prepared_by_id"));
        requisitionViewModel.setPreparedByName(jsonObject.optString("prepared_by_name"));
        requisitionViewModel.setHodById(jsonObject.optInt("hod_id"));
        requisitionViewModel.setHodByName(jsonObject.optString("hod_name"));
        requisitionViewModel.setSiteId(jsonObject.optInt("site_id"));
        requisitionViewModel.setSiteName(jsonObject.optString("site_name"));
        requisitionViewModel.setNature(jsonObject.optString("nature"));
        requisitionViewModel.setCreatedOn(jsonObject.optString("created_on"));
        requisitionViewModel.setStatus(jsonObject.optInt("status"));
        requisitionViewModel.setStatusName(jsonObject.optString("status_name"));
        requisitionViewModel.setStatusUpdatedBy(jsonObject.optString("status_updated_by"));
        requisitionViewModel.setStatusUpdatedOnAt(jsonObject.optString("status_updated_on_at"));
        // These flags arrive as integers and are turned into booleans by NumericUtils.toBoolean; a
        // missing flag is read as 0 before that conversion.
        requisitionViewModel.setApproved(NumericUtils.toBoolean(jsonObject.optInt("is_approved")));
        requisitionViewModel.setDailyRequisition(NumericUtils.toBoolean(jsonObject.optInt("is_daily_requisition")));
        requisitionViewModel.setForceClosed(NumericUtils.toBoolean(jsonObject.optInt("is_force_close")));
        requisitionViewModel.setForTankerStock(NumericUtils.toBoolean(jsonObject.optInt("for_tanker_stock")));
        requisitionViewModel.setForContractor(NumericUtils.toBoolean(jsonObject.optInt("is_diesel_requisition_for_contractor")));
        requisitionViewModel.setForEmployee(NumericUtils.toBoolean(jsonObject.optInt("is_diesel_requisition_for_employee")));
        requisitionViewModel.setNonMechanical(NumericUtils.toBoolean(jsonObject.optInt("is_non_mechanical")));
        requisitionViewModel.setHrMaterial(NumericUtils.toBoolean(jsonObject.optInt("is_hr_material_exist")));
        requisitionViewModel.setPlantService(NumericUtils.toBoolean(jsonObject.optInt("is_plant_service")));
        requisitionViewModel.setMaterialApprovedByAdmin(NumericUtils.toBoolean(jsonObject.optInt("is_material_approved_by_admin")));

    }

}
