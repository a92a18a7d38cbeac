/*
 * Parses a JSON array string of stock transfer rows into a list on a background thread and hands
 * it to a listener. doInBackground passes the array to parseJsonArray, which keeps array order and
 * builds each row with parseJsonObject. onPostExecute reports success exactly when the list is
 * non-null, and onCancelled reports failure at once. Unlike the gate pass list parser,
 * parseJsonObject here is an instance method, and both is_bold and is_group are read as JSON
 * booleans.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.constants.Status;
import com.gardavik.models.store.transfer.TransferModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListTransferParser extends AsyncTask<String, Void, ArrayList<TransferModel>> {
    private OnParsingCompleteListener onParsingCompleteListener;

    public static final String TAG = ListTransferParser.class.getName();

    public ListTransferParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<TransferModel> doInBackground(String... strings) {
        // After a failure the null return still reaches onPostExecute, which reports false with
        // null.
        try {
            // A missing first argument, or text that is not a JSON array, throws and is caught
            // below.
            JSONArray dataArray = new JSONArray(strings[0]);
            return parseJsonArray(dataArray);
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
    protected void onPostExecute(ArrayList<TransferModel> list) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(list != null, list);
        }
    }

    public ArrayList<TransferModel> parseJsonArray(JSONArray dataArray) {
        ArrayList<TransferModel> list = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            // A non-object element gives null here, and parseJsonObject throws on it. From
            // doInBackground this fails the whole list; a direct caller receives the exception.
            JSONObject dataObject = dataArray.optJSONObject(i);
            TransferModel model = parseJsonObject(dataObject);
            list.add(model);
        }
        return list;
    }

    public TransferModel parseJsonObject(JSONObject mainObject) {
        TransferModel model = new TransferModel();
        model.setId(mainObject.optInt("reciept_id"));
        model.setReceiptNo(mainObject.optString("reciept_no"));
        // The date is read from the date key, and a missing key gives an empty string.
        model.setDate(mainObject.optString("date"));
        model.setDepartmentId(mainObject.optInt("department_id"));
        model.setDepartmentName(mainObject.optString("department_name"));
        model.setFromSite(mainObject.optString("from_site"));
        model.setToSite(mainObject.optString("to_site"));
        model.setFromStore(mainObject.optString("from_store"));
        model.setToStore(mainObject.optString("to_store"));
        model.setFromRack(mainObject.optString("from_rack"));
        model.setToRack(mainObject.optString("to_rack"));
        model.setTransferBy(mainObject.optString("transfer_by"));
        model.setStatus(mainObject.optInt("status"));
        // This must come after setStatus, because the name is looked up from the status already
        // stored in the model.
        model.setStatusName(com.gardavik.constants.Status.Transfer.Value.getName(model.getStatus()));
        // optBoolean gives false when the key is absent or holds anything other than a boolean or
        // a true or false string.
        model.setBold(mainObject.optBoolean("is_bold"));
        model.setGroup(mainObject.optBoolean("is_group"));
        model.setStId(mainObject.optInt("st_id"));
        model.setMaterialNames(mainObject.optString("material_name"));
        return model;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, ArrayList<TransferModel> list);
    }
}//end of parser
