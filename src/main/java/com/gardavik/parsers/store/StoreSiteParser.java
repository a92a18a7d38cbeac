/*
 * Converts a JSON array string of site summaries into StoreSiteModel objects in the background and
 * delivers them to a listener on the main thread. Success is reported exactly when doInBackground
 * returns a list. A parse error returns null, and cancellation reports false with null. The static
 * parseJsonArray does the same conversion for callers that already hold a JSONArray.
 */
package com.gardavik.parsers.store;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreSiteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreSiteParser extends AsyncTask<String, Void, List<StoreSiteModel>> {
    public static final String TAG = StoreSiteParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public StoreSiteParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<StoreSiteModel> doInBackground(String... strings) {
        List<StoreSiteModel> storeSiteModelList = new ArrayList<>();

        try {
            storeSiteModelList.addAll(parseJsonArray(new JSONArray(strings[0])));
        }catch (Exception e){
            // A null result makes onPostExecute report the failure on the main thread.
            return null;
        }
        return storeSiteModelList;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<StoreSiteModel> storeSiteModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(storeSiteModels != null, storeSiteModels);
        }
    }
    public static ArrayList<StoreSiteModel> parseJsonArray(JSONArray jsonArray){
        ArrayList<StoreSiteModel> storeSiteModels = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element makes optJSONObject return null and parseJsonObject throw,
            // which inside doInBackground fails the whole parse rather than skipping that element.
            storeSiteModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
        }

        return storeSiteModels;
    }
    /**
     * Maps site_id and site_name plus four counters, total_requisition, total_indent, total_po and
     * total_mrn, onto the model; any missing counter becomes 0 through optInt.
     */
    private static StoreSiteModel parseJsonObject(JSONObject jsonObject){
        StoreSiteModel model = new StoreSiteModel();

        model.setId(jsonObject.optInt("site_id"));
        model.setSitename(jsonObject.optString("site_name"));
        model.setRequisitions(jsonObject.optInt("total_requisition"));
        model.setIndents(jsonObject.optInt("total_indent"));
        model.setPos(jsonObject.optInt("total_po"));
        model.setMrns(jsonObject.optInt("total_mrn"));

        return model;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, List<StoreSiteModel> sites);
    }
}
