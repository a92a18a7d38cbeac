/*
 * Parses a JSON array string on a background thread into a list of SupplierItemModel and hands the
 * list, or null on any failure, to a listener after a 1000 ms delay. The static parseJsonArray and
 * parseJsonObject do the field mapping and need no task instance, so SupplierPosParser calls
 * parseJsonArray directly for each PO's nested items array.
 */
package com.gardavik.parsers.store.mrn;

import android.os.AsyncTask;

import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierItemParser extends AsyncTask<String,Void, List<SupplierItemModel>> {

    public static final String TAG = SupplierItemParser.class.getName();

    /**
     * May be null; onPostExecute and onCancelled each check it before calling, so a task built
     * with null parses but reports nothing.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean complete, List<SupplierItemModel> itemModels);
    }


    public SupplierItemParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener;
    }
    @Override
    protected List<SupplierItemModel> doInBackground(String... params) {
        try {
            // Only the first argument is read; calling execute with no argument throws inside the
            // try and yields null.
            String json = params[0];

            JSONArray jsonArray = new JSONArray(json);
            return new ArrayList<>(parseJsonArray(jsonArray));
        } catch (Exception e) {
            // A null result makes onPostExecute report the parse as incomplete.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<SupplierItemModel> supplierPoModels) {
        // The result reaches the listener through ExecutorUtils.executeAfterMillis with 1000 as
        // the delay, while the cancel path below reports at once.
        ExecutorUtils.executeAfterMillis(()-> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(supplierPoModels != null, supplierPoModels);
            }
        },1000);

    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    public static ArrayList<SupplierItemModel> parseJsonArray(JSONArray items){
        ArrayList<SupplierItemModel> supplierPoModels = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // A non-object element gives null here and parseJsonObject then throws
            // NullPointerException; a null items array already throws at items.length().
            JSONObject item = items.optJSONObject(i);
            SupplierItemModel supplierItemModel = parseJsonObject(item);
            supplierPoModels.add(supplierItemModel);
        }
        return supplierPoModels;
    }

    public static SupplierItemModel parseJsonObject(JSONObject jsonObject){
        // Missing keys fall back to the opt defaults, 0 for ints and an empty string for strings;
        // the two flags go through NumericUtils.toBoolean from an int that is 0 when absent.
        return  new SupplierItemModel(
                jsonObject.optInt("indent_id"),
                jsonObject.optInt("item_id"),
                jsonObject.optString("item_name"),
                NumericUtils.toBoolean(jsonObject.optInt("is_hr_material")),
                jsonObject.optString("unit_name"),
                NumericUtils.toBoolean(jsonObject.optInt("verify_gov_id")),
                jsonObject.optInt("from_chainage_id"),
                jsonObject.optString("from_chainage_type"),
                jsonObject.optString("from_chainage_name"),
                jsonObject.optInt("to_chainage_id"),
                jsonObject.optString("to_chainage_type"),
                jsonObject.optString("to_chainage_name"),
                jsonObject.optInt("requisition_id")
        );
    }
}
