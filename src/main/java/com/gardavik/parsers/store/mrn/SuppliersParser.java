/*
 * Parses a JSON array string into SupplierModel id and name pairs on a background thread and
 * reports the list, or null on any failure, to a listener after a 1000 ms delay.
 */
package com.gardavik.parsers.store.mrn;

import android.os.AsyncTask;

import com.gardavik.models.store.mrn.SupplierModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuppliersParser extends AsyncTask<String,Void, List<SupplierModel>> {

    public static final String TAG = SuppliersParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean complete,List<SupplierModel> supplierModels);
    }


    public SuppliersParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener;
    }
    @Override
    protected List<SupplierModel> doInBackground(String... params) {
        // Returned only when every element parsed; the catch returns null instead of this partial
        // list.
        List<SupplierModel> supplierModels = new ArrayList<>();
        try {
            String json = params[0];

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object gives null, parseJsonObject throws
                // NullPointerException, and the whole result becomes null.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                SupplierModel supplierModel = parseJsonObject(jsonObject);
                supplierModels.add(supplierModel);
            }

        } catch (Exception e) {
            // A null result makes onPostExecute report the parse as incomplete.
            return null;
        }
        return supplierModels;
    }

    @Override
    protected void onPostExecute(List<SupplierModel> supplierModels) {
        // Delayed by 1000 ms through ExecutorUtils; complete is true exactly when the list is
        // non-null, even if it is empty.
        ExecutorUtils.executeAfterMillis(()-> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(supplierModels != null, supplierModels);
            }
        },1000);

    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    public static SupplierModel parseJsonObject(JSONObject jsonObject){
        SupplierModel model = new SupplierModel(
                jsonObject.optInt("supplier_id"),
                jsonObject.optString("name")
        );
        return model;

    }
}
