/*
 * Turns a JSON array string into a list of lubricant search entries on a background thread and
 * reports the outcome to a listener. doInBackground parses the whole array. onPostExecute reports
 * success exactly when a list came back, and onCancelled reports failure with no list. Any
 * exception during parsing gives a null result rather than a partial list.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LubricantSearchParser extends AsyncTask<String, Void, List<LubricantNameSearchModel>> {
    private OnParsingCompleteListener onParsingCompleteListener;

    public static final String TAG = LubricantSearchParser.class.getName();

    public LubricantSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<LubricantNameSearchModel> doInBackground(String... strings) {
        // Stays empty for an empty JSON array, and that empty list is still reported as success.
        List<LubricantNameSearchModel> list = new ArrayList<>();
        try {
            // Only the first argument is read. A missing argument, or text that is not a JSON
            // array, throws here and ends in a null result.
            JSONArray dataArray = new JSONArray(strings[0]);
            for (int i = 0; i < dataArray.length(); i++) {
                // An element that is not a JSON object gives null here, which then throws inside
                // parseJsonObject and fails the whole parse.
                JSONObject dataObject = dataArray.optJSONObject(i);
                LubricantNameSearchModel model = parseJsonObject(dataObject);
                list.add(model);
            }

        } catch (Exception e) {
            return null;
        }
        return list;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<LubricantNameSearchModel> model) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(model != null, model);
        }
    }

    public static LubricantNameSearchModel parseJsonObject(JSONObject mainObject) {
        LubricantNameSearchModel model = new LubricantNameSearchModel();
        // A missing material_id reads as 0 and a missing material_name as an empty string.
        model.setLubricantId(mainObject.optInt("material_id"));
        model.setLubricantName(mainObject.optString("material_name"));
        return model;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<LubricantNameSearchModel> list);
    }
}//end of parser
