/*
 * Parses a JSON array text on a background thread into part search models for the listener given
 * to the constructor. Each element goes through parseJsonObject, which takes the id and the name
 * from the first of several alternative keys. Description, HR-material flag and unit are copied
 * only when their keys are present. A parse failure or a cancellation reaches the listener as
 * false with null; otherwise it gets true with the list, which may be empty.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetPartSearchParser extends AsyncTask<String, Void, List<AssetPartSearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.AssetPartSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public AssetPartSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isWork, List<AssetPartSearchModel> assetPartSearchModels);
    }

    @Override
    protected List<AssetPartSearchModel> doInBackground(String... params) {
        List<AssetPartSearchModel> assetPartSearchModels = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                // An element that is not an object comes back as null and makes parseJsonObject
                // throw, so the whole run fails rather than skipping it.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                AssetPartSearchModel assetPartSearchModel = parseJsonObject(jsonObject);
                assetPartSearchModels.add(assetPartSearchModel);

            }

        } catch (Exception e) {
            // A null result makes onPostExecute report the failure on the main thread.
            return null;
        }

        return assetPartSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<AssetPartSearchModel> assetPartSearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(assetPartSearchModels != null, assetPartSearchModels);
        }
    }

    public static AssetPartSearchModel parseJsonObject(JSONObject jsonObject){
        AssetPartSearchModel assetPartSearchModel = new AssetPartSearchModel();

        if (jsonObject.has("part_id")){
            assetPartSearchModel.setPartId(jsonObject.optInt("part_id"));
        }else if (jsonObject.has("lubricant_part_id")){
            assetPartSearchModel.setPartId(jsonObject.optInt("lubricant_part_id"));
        }else if (jsonObject.has("material_id")){
            assetPartSearchModel.setPartId(jsonObject.optInt("material_id"));
        }

        // When neither name key exists, the name falls back to part_no, so the stored name can be
        // a part number: {"part_no": "A-12"} gives the name "A-12".
        if (jsonObject.has("part_name")){
            assetPartSearchModel.setPartName(jsonObject.optString("part_name"));
        }else if (jsonObject.has("lubricant_part_name")){
            assetPartSearchModel.setPartName(jsonObject.optString("lubricant_part_name"));
        }else if (jsonObject.has("part_no")){
            assetPartSearchModel.setPartName(jsonObject.optString("part_no"));
        }

        if (jsonObject.has("descriptions")){
            assetPartSearchModel.setDescriptions(jsonObject.optString("descriptions"));
        }

        // optBoolean reads true only for a JSON true or the text "true", so a numeric 1 here reads
        // as false.
        if (jsonObject.has("is_hr_material")){
            assetPartSearchModel.setHrMaterial(jsonObject.optBoolean("is_hr_material"));
        }

        if (jsonObject.has("unit_name")){
            assetPartSearchModel.setUnitName(jsonObject.optString("unit_name"));
        }

        return assetPartSearchModel;
    }

}
