/*
 * Parses a JSON array string of requisitions into RequisitionModel objects on a background thread.
 * Each element is kept only if its department_id is among the departments returned by
 * RolesManager.getRequisitionDepartments(1). That lookup runs once per task and is shared by every
 * parseJsonObject call. Kept requisitions also receive the "details" string, which is set only in
 * doInBackground. The result, or null on any exception, goes to the listener after a delay of 1000
 * ms scheduled through ExecutorUtils, while cancellation reports failure at once.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<RequisitionModel>> {

    public static final String TAG = "com.gardavik.parsers.store.requisition.ListParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public ListParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<RequisitionModel> doInBackground(String... jsonArray) {
        // Prepare a list to collect requisition data.
        List<RequisitionModel> requisitionModels = new ArrayList<>();
        // Called before the try block, so it runs once per task rather than once per element.
        ArrayList<Integer> allowedDepartments = RolesManager.getRequisitionDepartments(1);

        try {
            JSONArray array = new JSONArray(jsonArray[0]);
            for (int index = 0; index < array.length(); index++) {
                // Parse requisition data.
                JSONObject obj = array.optJSONObject(index);

                // Parse requisition details and add to list.
                RequisitionModel requisitionModel = parseJsonObject(obj, allowedDepartments);
                // A null here means the requisition's department is not allowed, and it is
                // skipped. The result can therefore be shorter than the input, or empty and still
                // a success.
                if (requisitionModel != null) {
                    // Used For display
                    requisitionModel.setMaterialNames(obj.optString("details"));
                    requisitionModels.add(requisitionModel);
                }
            }
        } catch (Exception e) {
            // On error, null is returned and onPostExecute reports the failure.
            return null;
        }

        return requisitionModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<RequisitionModel> requisitionModels) {
        // Deliver the result after a short delay.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(requisitionModels != null, requisitionModels);
            }
        }, 1000L); // Execute after 1 second
    }

    public static RequisitionModel parseJsonObject(JSONObject obj, ArrayList<Integer> allowedDepartments) {
        // Check if user is allowed to process Requisition for any department
        if (!allowedDepartments.contains(obj.optInt("department_id")))
            return null;

        RequisitionModel requisitionModel = new RequisitionModel();
        requisitionModel.setId(obj.optInt("id"));
        requisitionModel.setTotal(obj.optInt("total"));
        requisitionModel.setRequisitionNo(obj.optInt("requisition_no"));
        requisitionModel.setDepartmentId(obj.optInt("department_id"));
        requisitionModel.setDepartmentName(obj.optString("department_name"));
        requisitionModel.setApprove(obj.optInt("approve"));
        requisitionModel.setPreparedById(obj.optInt("prepared_by_id"));
        requisitionModel.setStatus(obj.optInt("status"));
        requisitionModel.setIsApproved(obj.optInt("is_approved"));
        requisitionModel.setSaveToDraft(obj.optInt("save_to_draft"));
        requisitionModel.setIsForceClose(obj.optInt("is_force_close"));
        requisitionModel.setLastStatus(obj.optString("last_status"));
        requisitionModel.setCreatedOn(obj.optString("created_on"));
        requisitionModel.setEmployeeName(obj.optString("employee_name"));
        requisitionModel.setForTankerStock(obj.optInt("for_tanker_stock"));
        requisitionModel.setIsDailyRequisition(obj.optInt("is_daily_requisition"));
        requisitionModel.setIsRejectedByDriver(obj.optInt("is_rejected_by_driver"));
        requisitionModel.setRejectByBackDate(obj.optInt("reject_by_back_date"));
        requisitionModel.setDep(obj.optString("dep"));
        requisitionModel.setRequisitionForId(obj.optInt("requisition_for_id"));

        return requisitionModel;
    }

    /**
     * Callback to notify other components when the data parsing is complete.
     */
    public interface OnParsingCompleteListener {
        /**
         * @param isSuccess         Flag indicating whether the data loading was successful or not.
         * @param requisitionModels The parsed objects of the type {@link RequisitionModel}
         */
        void onParsingCompleted(boolean isSuccess, List<RequisitionModel> requisitionModels);
    }

}
