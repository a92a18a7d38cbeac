/*
 * Parses a JSON array of chainage or location records into ChainageSearchModel objects in the
 * background and reports them to a listener on the main thread. doInBackground runs each element
 * through the one-argument parseJsonObject. The two-argument form reads one end of a from/to pair
 * that is stored in a single object. A failure or a cancellation reaches the listener as false
 * with null.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChainageSearchParser extends AsyncTask<String, Void, List<ChainageSearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.ChainageSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public ChainageSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isWork, List<ChainageSearchModel> chainageSearchModels);
    }

    @Override
    protected List<ChainageSearchModel> doInBackground(String... params) {
        List<ChainageSearchModel> chainageSearchModels = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                // A non-object element yields null here and makes parseJsonObject throw, which
                // fails the whole list.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                ChainageSearchModel chainageSearchModel = parseJsonObject(jsonObject);
                chainageSearchModels.add(chainageSearchModel);

            }

        } catch (Exception e) {
            // A null result makes onPostExecute report the failure on the main thread.
            return null;
        }

        return chainageSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<ChainageSearchModel> chainageSearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(chainageSearchModels != null, chainageSearchModels);
        }
    }

    /**
     * The id and the name each fall back to a second key only when the first key is absent:
     * {"location_id": 5, "name": "Yard"} gives id 5 and name "Yard". location_type has no
     * alternative key and reads 0 when missing.
     */
    public static ChainageSearchModel parseJsonObject(JSONObject jsonObject){
        ChainageSearchModel chainageSearchModel = null;

        chainageSearchModel = new ChainageSearchModel(
                jsonObject.optInt(jsonObject.has("chainage_id") ? "chainage_id" : "location_id"),
                jsonObject.optString(jsonObject.has("chainage_name") ? "chainage_name" : "name"),
                jsonObject.optInt("location_type")
        );

        return chainageSearchModel;
    }

    /**
     * from selects the key set. true reads fromChainage, from_chainage_name and
     * from_chainage_type, and false reads toChainage, to_chainage_name and to_chainage_type.
     * Missing keys give 0 or an empty string.
     */
    public static ChainageSearchModel parseJsonObject(boolean from, JSONObject jsonObject){
        ChainageSearchModel chainageSearchModel = new ChainageSearchModel(
                jsonObject.optInt(from ? "fromChainage" : "toChainage"),
                jsonObject.optString(from ? "from_chainage_name" : "to_chainage_name"),
                jsonObject.optInt(from ? "from_chainage_type" : "to_chainage_type")
        );

        return chainageSearchModel;
    }

}
