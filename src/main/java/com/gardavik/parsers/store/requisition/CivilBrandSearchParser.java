/*
 * Parses a JSON array of brands into CivilBrandSearchModel objects on a background thread and
 * passes them to the listener on the main thread. Each object contributes only its id and its
 * brand. Any exception, or a cancellation, is reported as false with null.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CivilBrandSearchParser extends AsyncTask<String, Void, List<CivilBrandSearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.CivilBrandSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public CivilBrandSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    /**
     * isWork is true whenever a list exists, even the empty list that comes from "[]".
     */
    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isWork, List<CivilBrandSearchModel> civilBrandSearchModels);
    }

    @Override
    protected List<CivilBrandSearchModel> doInBackground(String... params) {
        List<CivilBrandSearchModel> civilSearchModels = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                // An element that is not an object comes back as null and makes parseJsonObject
                // throw, so the whole list fails.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                CivilBrandSearchModel civilSearchModel = parseJsonObject(jsonObject);
                civilSearchModels.add(civilSearchModel);

            }

        } catch (Exception e) {
            // Failure returns null, which onPostExecute reports as false.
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
    protected void onPostExecute(List<CivilBrandSearchModel> civilBrandSearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(civilBrandSearchModels != null, civilBrandSearchModels);
        }
    }

    /**
     * Missing keys do not throw: the id becomes 0 and the brand an empty string, so even {}
     * produces a model.
     */
    public static CivilBrandSearchModel parseJsonObject(JSONObject jsonObject){
        CivilBrandSearchModel civilSearchModel;

        civilSearchModel = new CivilBrandSearchModel(
                jsonObject.optInt("id"),
                jsonObject.optString("brand")
        );

        return civilSearchModel;
    }

}
