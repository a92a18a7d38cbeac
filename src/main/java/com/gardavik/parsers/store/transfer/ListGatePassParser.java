/*
 * Parses a JSON array string of gate pass rows into a list on a background thread and reports it
 * to a listener. doInBackground hands the array to parseJsonArray, which builds one model per
 * element through parseJsonObject, in array order. onPostExecute reports success exactly when a
 * list came back, and onCancelled reports failure with no list. Any exception during parsing
 * discards the whole list.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListGatePassParser extends AsyncTask<String, Void, ArrayList<GatePassModel>> {
    private OnParsingCompleteListener onParsingCompleteListener;

    public static final String TAG = ListGatePassParser.class.getName();

    public ListGatePassParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<GatePassModel> doInBackground(String... strings) {
        try {
            // Only strings[0] is read. Text that is not a JSON array throws, and the result is
            // null.
            JSONArray dataArray = new JSONArray(strings[0]);
            return parseJsonArray(dataArray);
        } catch (Exception e) {
            // onPostExecute runs with null on the main thread and reports the failure there.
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
    protected void onPostExecute(ArrayList<GatePassModel> list) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(list != null, list);
        }
    }

    public ArrayList<GatePassModel> parseJsonArray(JSONArray dataArray) {
        ArrayList<GatePassModel> list = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            // A non-object element gives null, and parseJsonObject throws on it. Called directly,
            // that exception reaches the caller. Inside doInBackground it becomes a null result.
            JSONObject dataObject = dataArray.optJSONObject(i);
            GatePassModel model = parseJsonObject(dataObject);
            list.add(model);
        }
        return list;
    }

    public static GatePassModel parseJsonObject(JSONObject mainObject) {
        GatePassModel model = new GatePassModel();
        // is_bold is read as a JSON boolean, while is_group below is read as an int and converted,
        // so the two flags expect different JSON types.
        model.setBold(mainObject.optBoolean("is_bold"));
        model.setDate(mainObject.optString("date_on"));
        model.setDepartmentId(mainObject.optInt("department_id"));
        model.setDepartmentName(mainObject.optString("department_name"));
        model.setFromRack(mainObject.optString("from_rack"));
        model.setFromSite(mainObject.optString("from_site"));
        model.setFromStore(mainObject.optString("from_store"));
        model.setGatePassNo(mainObject.optString("gatepass_no"));
        model.setGroup(NumericUtils.toBoolean(mainObject.optInt("is_group")));
        model.setId(mainObject.optInt("reciept_id"));
        model.setMaterialNames(mainObject.optString("material_name"));
        model.setReceiptNo(mainObject.optString("reciept_no"));
        model.setStatus(mainObject.optInt("status"));
        // This must follow setStatus, because the name is looked up from the status already stored
        // in the model.
        model.setStatusName(com.gardavik.constants.Status.Transfer.Value.getName(model.getStatus()));
        model.setStId(mainObject.optInt("st_id"));
        model.setToRack(mainObject.optString("to_rack"));
        model.setToSite(mainObject.optString("to_site"));
        model.setToStore(mainObject.optString("to_store"));
        // total is read as an int, so a missing key gives 0.
        model.setTotal(mainObject.optInt("total"));
        model.setTransferBy(mainObject.optString("transfer_by"));
        model.setVehicleNo(mainObject.optString("vehicale_no"));
        return model;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, ArrayList<GatePassModel> list);
    }
}//end of parser
