/*
 * Parses a JSON array string of HoD search results into HodSearchModel objects on a background
 * thread and delivers them to one listener. It has no static per-object parser, so the
 * key-to-field mapping lives only inside doInBackground. Any exception, including a non-object
 * element, makes the result null, and onPostExecute reports that null as a failure. Cancellation
 * reports failure through onCancelled.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.HodSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoDSearchParser extends AsyncTask<String, Void, List<HodSearchModel>> {

    public static final String TAG = "com.gardavik.parsers.store.requisition.HoDSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public HoDSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<HodSearchModel> doInBackground(String... jsonArray) {
        List<HodSearchModel> hodSearchModels = new ArrayList<>();

        try {
            // Only the first argument is parsed; a call with no arguments throws here and is
            // caught below.
            JSONArray array = new JSONArray(jsonArray[0]);

            for (int index = 0; index < array.length(); index++) {
                JSONObject obj = array.optJSONObject(index);
                HodSearchModel hodSearchModel = new HodSearchModel();

                // Parse data and add to list.
                hodSearchModel.setHodId(obj.optInt("id"));
                hodSearchModel.setHodName(obj.optString("employee_name"));

                hodSearchModels.add(hodSearchModel);
            }
        } catch (Exception e) {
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
    protected void onPostExecute(List<HodSearchModel> hodSearchModels) {
        if (onParsingCompleteListener != null) {
            // isSuccess is derived only from the list being non-null, so an empty array gives true
            // with no items.
            onParsingCompleteListener.onParsingCompleted(hodSearchModels != null, hodSearchModels);
        }
    }

    /**
     * Callback to notify other components when the data parsing is complete.
     */
    public interface OnParsingCompleteListener {
        /**
         * @param isSuccess Flag indicating whether the data loading was successful or not.
         * @param hodSearchModels The parsed objects of the type {@link HodSearchModel}
         */
        void onParsingCompleted(boolean isSuccess, List<HodSearchModel> hodSearchModels);
    }

}
