/*
 * Parses a JSON object string holding a gatepassDetails object into one gate pass view model on a
 * background thread, then hands the result to a listener. doInBackground creates the model and has
 * parseJsonObject copy each field into it. onPostExecute passes the listener call to
 * ExecutorUtils.executeAfterMillis with 1000, while onCancelled calls the listener at once with
 * failure. Any exception, such as a missing gatepassDetails object, yields null, which is reported
 * as failure.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class DetailsGatePassParser extends AsyncTask<String, Void, GatePassViewModel> {
    private OnParsingCompleteListener onParsingCompleteListener;

    public static final String TAG = DetailsGatePassParser.class.getName();

    public DetailsGatePassParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected GatePassViewModel doInBackground(String... strings) {
        GatePassViewModel model = new GatePassViewModel();
        try {
            // A missing first argument, or text that is not a JSON object, throws here and the
            // task returns null.
            JSONObject mainObject = new JSONObject(strings [0]);
            // optJSONObject gives null when gatepassDetails is absent or not an object, so the
            // first read in parseJsonObject throws and the catch below turns it into a null
            // result.
            parseJsonObject(mainObject.optJSONObject("gatepassDetails"), model);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return model;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(GatePassViewModel model) {
        // The lambda captures the model, so after the wait the listener receives the same instance
        // that was parsed. A listener passed to the constructor as null means nothing is ever
        // reported.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(model != null, model);
            }
        }, 1000);
    }

    /**
     * Fills a GatePassViewModel passed in by the caller rather than creating one, and keeps
     * whatever the caller set before for fields not listed here.
     */
    public static void parseJsonObject(JSONObject mainObject, GatePassViewModel model) {
        // The id comes from reciept_id. Missing int keys read as 0 and missing string keys as
        // empty strings, so an absent field cannot be told apart from a zero or empty value.
        model.setId(mainObject.optInt("reciept_id"));
        model.setRequisitionNo(mainObject.optInt("requisition_no"));
        model.setDepartmentId(mainObject.optInt("department_id"));
        model.setDepartmentName(mainObject.optString("department_name"));
        model.setRegisteredOn(mainObject.optString("registered_on"));
        model.setIssueToDepId(mainObject.optInt("issue_to_dep_id"));
        model.setIssuesToId(mainObject.optInt("issues_to_id"));
        model.setIssuesToName(mainObject.optString("issues_to_name"));
        model.setPreparedById(mainObject.optInt("prepared_by_id"));
        model.setPreparedByName(mainObject.optString("prepared_by_name"));
        model.setHodById(mainObject.optInt("hod_id"));
        model.setHodByName(mainObject.optString("hod_name"));
        model.setSiteId(mainObject.optInt("site_id"));
        model.setSiteName(mainObject.optString("site_name"));
        model.setNature(mainObject.optString("nature"));
        model.setCreatedOn(mainObject.optString("created_on"));
        model.setStatus(mainObject.optInt("status"));
        model.setStatusName(mainObject.optString("status_name"));
        model.setStatusUpdatedBy(mainObject.optString("status_updated_by"));
        model.setStatusUpdatedOnAt(mainObject.optString("status_updated_on_at"));
        // Each is_* and for_* flag is read as an int, so a missing key gives 0 before it is passed
        // to NumericUtils.toBoolean.
        model.setApproved(NumericUtils.toBoolean(mainObject.optInt("is_approved")));
        model.setDailyRequisition(NumericUtils.toBoolean(mainObject.optInt("is_daily_requisition")));
        model.setForceClosed(NumericUtils.toBoolean(mainObject.optInt("is_force_close")));
        model.setForTankerStock(NumericUtils.toBoolean(mainObject.optInt("for_tanker_stock")));
        model.setForContractor(NumericUtils.toBoolean(mainObject.optInt("is_diesel_requisition_for_contractor")));
        model.setForEmployee(NumericUtils.toBoolean(mainObject.optInt("is_diesel_requisition_for_employee")));
        model.setNonMechanical(NumericUtils.toBoolean(mainObject.optInt("is_non_mechanical")));
        model.setHrMaterial(NumericUtils.toBoolean(mainObject.optInt("is_hr_material_exist")));
        model.setPlantService(NumericUtils.toBoolean(mainObject.optInt("is_plant_service")));
        model.setMaterialApprovedByAdmin(NumericUtils.toBoolean(mainObject.optInt("is_material_approved_by_admin")));
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, GatePassViewModel model);
    }
}//end of parser
