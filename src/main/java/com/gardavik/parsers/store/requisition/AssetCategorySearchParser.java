/*
 * Parses a JSON array text on a background thread into a list of category search models, then
 * hands the list to a listener on the main thread. doInBackground walks the array and passes each
 * element to parseJsonObject, which accepts several alternative key names for the id and for the
 * name. Any exception turns the whole result into null, and onPostExecute then reports false with
 * null. Cancellation reports the same pair through onCancelled, so each run ends in one callback.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetCategorySearchParser extends AsyncTask<String, Void, List<AssetCategorySearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.AssetCategorySearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public AssetCategorySearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    /**
     * isWork is true exactly when a list was produced, so an empty JSON array such as "[]" still
     * gives true with an empty list.
     */
    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isWork, List<AssetCategorySearchModel> assetCategorySearchModels);
    }

    @Override
    protected List<AssetCategorySearchModel> doInBackground(String... params) {
        List<AssetCategorySearchModel> assetCategorySearchModels = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                // optJSONObject gives null for an element that is not an object, and
                // parseJsonObject then throws on has(). One such element therefore fails the whole
                // list instead of being skipped.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                AssetCategorySearchModel assetCategorySearchModel = parseJsonObject(jsonObject);
                assetCategorySearchModels.add(assetCategorySearchModel);

            }

        } catch (Exception e) {
            // A null result makes onPostExecute report the failure on the main thread.
            return null;
        }

        return assetCategorySearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<AssetCategorySearchModel> assetCategorySearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(assetCategorySearchModels != null, assetCategorySearchModels);
        }
    }

    /**
     * In each chain the first key found wins: for {"id": 7, "equipment_type_id": 3} the category
     * id becomes 7. If no key in a chain is present, the setter is not called and the model keeps
     * its constructor's value.
     */
    public static AssetCategorySearchModel parseJsonObject(JSONObject jsonObject){
        AssetCategorySearchModel assetCategorySearchModel = new AssetCategorySearchModel();

        if (jsonObject.has("category_id")){
            assetCategorySearchModel.setCategoryId(jsonObject.optInt("category_id"));
        }else if (jsonObject.has("id")){
            assetCategorySearchModel.setCategoryId(jsonObject.optInt("id"));
        }else if (jsonObject.has("equipment_type_id")){
            assetCategorySearchModel.setCategoryId(jsonObject.optInt("equipment_type_id"));
        }

        if (jsonObject.has("category_name")){
            assetCategorySearchModel.setCategoryName(jsonObject.optString("category_name"));
        }else if (jsonObject.has("category")){
            assetCategorySearchModel.setCategoryName(jsonObject.optString("category"));
        }else if (jsonObject.has("name")){
            assetCategorySearchModel.setCategoryName(jsonObject.optString("name"));
        }else if (jsonObject.has("unique_category")){
            assetCategorySearchModel.setCategoryName(jsonObject.optString("unique_category"));
        }

        return assetCategorySearchModel;
    }

}
