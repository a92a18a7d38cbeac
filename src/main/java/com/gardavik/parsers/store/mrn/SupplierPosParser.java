/*
 * Turns a JSON array string into SupplierPoModel objects on a background thread, each carrying its
 * nested item list, and reports the list or null to a listener after a 1000 ms delay.
 * parseJsonObject fills the PO fields and hands the "items" array to
 * SupplierItemParser.parseJsonArray, so one failing item fails the whole PO list.
 */
package com.gardavik.parsers.store.mrn;

import android.os.AsyncTask;

import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierPosParser extends AsyncTask<String,Void, List<SupplierPoModel>> {

    public static final String TAG = SupplierPosParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean complete,List<SupplierPoModel> supplierPoModels);
    }


    public SupplierPosParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener;
    }
    @Override
    protected List<SupplierPoModel> doInBackground(String... params) {
        // Filled in place and returned only if the whole loop finishes; the catch discards it.
        List<SupplierPoModel> supplierPoModels = new ArrayList<>();
        try {
            String json = params[0];

            JSONArray jsonArray = new JSONArray(json);

            // One bad element aborts the whole loop. The parse is then reported as failed.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                SupplierPoModel supplierPoModel = parseJsonObject(jsonObject);
                supplierPoModels.add(supplierPoModel);
            }

        } catch (Exception e) {
            // A failed parse returns null, which onPostExecute reports as false.
            return null;
        }
        return supplierPoModels;
    }

    @Override
    protected void onPostExecute(List<SupplierPoModel> supplierPoModels) {
        // Reported through ExecutorUtils.executeAfterMillis with 1000 as the delay; a null list
        // maps to complete = false.
        ExecutorUtils.executeAfterMillis(()-> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(supplierPoModels != null, supplierPoModels);
            }
        },1000);

    }

    @Override
    protected void onCancelled() {
        // AsyncTask runs this instead of onPostExecute after cancel, so the listener gets false
        // with no delay.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    public static SupplierPoModel parseJsonObject(JSONObject jsonObject){
        SupplierPoModel model = new SupplierPoModel();
        model.setPoId(jsonObject.optInt("po_id"));
        model.setPoNumber(jsonObject.optString("po_number"));
        model.setSupplierId(jsonObject.optInt("supplier_id"));
        model.setSupplierName(jsonObject.optString("supplier_name"));
        model.setDepartmentId(jsonObject.optInt("department_id"));
        model.setDepartmentName(jsonObject.optString("department_name"));
        // A PO without an "items" array gives null here, parseJsonArray throws at length(), and
        // doInBackground returns null for the whole list.
        model.setPoItemModels(SupplierItemParser.parseJsonArray(jsonObject.optJSONArray("items")));
        return model;
    }
}
