/*
 * Parses a JSON array of civil material records into CivilSearchModel objects in the background
 * and gives them to a listener on the main thread. parseJsonObject copies six fields without
 * checking whether their keys are present. Any exception, or a cancellation, yields false with
 * null.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.CivilSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CivilSearchParser extends AsyncTask<String, Void, List<CivilSearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.CivilSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public CivilSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isWork, List<CivilSearchModel> civilSearchModels);
    }

    @Override
    protected List<CivilSearchModel> doInBackground(String... params) {
        List<CivilSearchModel> civilSearchModels = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                // A non-object element yields null and makes parseJsonObject throw, so the run
                // returns null instead of skipping the element.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                CivilSearchModel civilSearchModel = parseJsonObject(jsonObject);
                civilSearchModels.add(civilSearchModel);

            }

        } catch (Exception e) {
            // On error, null is returned and onPostExecute reports the failure.
            return null;
        }

        return civilSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<CivilSearchModel> civilSearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(civilSearchModels != null, civilSearchModels);
        }
    }

    /**
     * Every field is read with an opt call, so a missing key gives 0, false or an empty string
     * instead of throwing. For example, {"material_id": 9} yields id 9 with an empty name, product
     * code, specifications and unit.
     */
    public static CivilSearchModel parseJsonObject(JSONObject jsonObject){
        CivilSearchModel civilSearchModel;

        civilSearchModel = new CivilSearchModel();

        civilSearchModel.setMaterialId(jsonObject.optInt("material_id"));
        civilSearchModel.setMaterialName(jsonObject.optString("material_name"));
        civilSearchModel.setProductCode(jsonObject.optString("product_code"));
        // is_boulder must be a JSON boolean or the text true/false; any other value reads as
        // false.
        civilSearchModel.setBoulder(jsonObject.optBoolean("is_boulder"));
        civilSearchModel.setSpecifications(jsonObject.optString("specifications"));
        civilSearchModel.setUnitName(jsonObject.optString("unit_name"));

        return civilSearchModel;
    }

}
