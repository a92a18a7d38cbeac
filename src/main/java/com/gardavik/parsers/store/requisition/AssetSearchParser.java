/*
 * Turns a JSON array of asset records into AssetSearchModel objects on a background thread and
 * delivers them to a listener on the main thread. parseJsonObject maps each object. Any exception,
 * including one caused by a non-object element, makes the result null, and the listener then gets
 * false. Cancellation also reports false with null.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.AssetSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetSearchParser extends AsyncTask<String, Void, List<AssetSearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.AssetSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public AssetSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    public interface OnParsingCompleteListener{
        /**
         * isWork mirrors whether the list is non-null, so an empty array gives true and an empty
         * list.
         */
        void onParsingCompleted(boolean isWork, List<AssetSearchModel> assetSearchModels);
    }

    @Override
    protected List<AssetSearchModel> doInBackground(String... params) {
        List<AssetSearchModel> assetSearchModels = new ArrayList<>();

        try {

            // params[0] must hold the JSON text; text that is an object rather than an array
            // throws here and ends in failure.
            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                AssetSearchModel assetSearchModel = parseJsonObject(jsonObject);
                assetSearchModels.add(assetSearchModel);

            }

        } catch (Exception e) {
            // Failure is reported once as false, with no items, on the main thread.
            return null;
        }

        return assetSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<AssetSearchModel> assetSearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(assetSearchModels != null, assetSearchModels);
        }
    }

    public static AssetSearchModel parseJsonObject(JSONObject jsonObject){
        AssetSearchModel assetSearchModel = new AssetSearchModel();

        // These three keys are read without a presence check: a missing id or equipment_id becomes
        // 0, and a missing asset_code becomes an empty string.
        assetSearchModel.setId(jsonObject.optInt("id"));
        assetSearchModel.setEquipmentId(jsonObject.optInt("equipment_id"));
        assetSearchModel.setAssetCode(jsonObject.optString("asset_code"));

        // The singular key takes priority, so specifications is ignored when both keys are
        // present. When neither key is present, the setter is not called.
        if (jsonObject.has("specification")){
            assetSearchModel.setSpecifications(jsonObject.optString("specification"));
        }else if (jsonObject.has("specifications")){
            assetSearchModel.setSpecifications(jsonObject.optString("specifications"));
        }

        return assetSearchModel;
    }

}
