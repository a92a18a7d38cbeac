/*
 * Parses a JSON array string of HEA material search results into HeaSearchModel objects off the
 * main thread and passes them to one listener. The per-object mapping sits in the static
 * parseJsonObject, which ItemParser also uses to read the base details of HEA requisition items.
 * doInBackground loops over the array, and any exception discards the whole list in favour of
 * null. onPostExecute turns that null into isSuccess false, and cancellation reports failure
 * through onCancelled.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.HeaSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeaSearchParser extends AsyncTask<String, Void, List<HeaSearchModel>> {

    public static final String TAG = "com.gardavik.parsers.store.requisition.HeaSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public HeaSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<HeaSearchModel> doInBackground(String... jsonArray) {
        List<HeaSearchModel> hodSearchModels = new ArrayList<>();

        try {
            // Only the first argument is read; any extra strings passed to execute are ignored.
            JSONArray array = new JSONArray(jsonArray[0]);

            for (int index = 0; index < array.length(); index++) {
                // A non-object element yields null here, so parseJsonObject throws and the whole
                // parse fails instead of skipping that element.
                JSONObject obj = array.optJSONObject(index);

                // Parse data and add to list.
                hodSearchModels.add(parseJsonObject(obj));
            }
        } catch (Exception e) {
            // On error, null is returned and onPostExecute reports the failure.
            return null;
        }

        return hodSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<HeaSearchModel> hodSearchModels) {
        if (onParsingCompleteListener != null) {
            // An empty input array still counts as success and delivers an empty list; only null
            // signals failure.
            onParsingCompleteListener.onParsingCompleted(hodSearchModels != null, hodSearchModels);
        }
    }

    /**
     * Missing keys fall back to the org.json defaults: optInt gives 0 and optString gives "". A
     * response without "material_id" therefore gives a model with material id 0 rather than an
     * error.
     */
    public static HeaSearchModel parseJsonObject(JSONObject obj) {
        HeaSearchModel heaSearchModel = new HeaSearchModel();
        heaSearchModel.setMaterialId(obj.optInt("material_id"));
        heaSearchModel.setMaterialName(obj.optString("material_name"));
        heaSearchModel.setProductCode(obj.optString("product_code"));
        heaSearchModel.setMake(obj.optString("make"));
        heaSearchModel.setSpecifications(obj.optString("specifications"));
        heaSearchModel.setUnitName(obj.optString("unit_name"));

        return heaSearchModel;
    }

    /**
     * Callback to notify other components when the data parsing is complete.
     */
    public interface OnParsingCompleteListener {
        /**
         * @param isSuccess Flag indicating whether the data loading was successful or not.
         * @param hodSearchModels The parsed objects of the type {@link HeaSearchModel}
         */
        void onParsingCompleted(boolean isSuccess, List<HeaSearchModel> hodSearchModels);
    }

}
