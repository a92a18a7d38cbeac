/*
 * Parses a JSON array string of issuer search results into IssuerSearchModel objects off the main
 * thread and passes them to one listener. The static parseJsonObject holds the mapping. ItemParser
 * calls it on every requisition item, whatever the department, to read issuer details from the
 * same flat object. Any exception makes the whole result null, and onPostExecute reports that as a
 * failure. Cancellation reports failure through onCancelled.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.IssuerSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssuerSearchParser extends AsyncTask<String, Void, List<IssuerSearchModel>> {

    public static final String TAG = "com.gardavik.parsers.store.requisition.IssuerSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public IssuerSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<IssuerSearchModel> doInBackground(String... jsonArray) {
        List<IssuerSearchModel> attachmentEntities = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(jsonArray[0]);

            for (int index = 0; index < array.length(); index++) {
                // A non-object element comes back as null, and parseJsonObject then throws, which
                // fails the whole array.
                JSONObject obj = array.optJSONObject(index);

                // Parse data and add to list.
                attachmentEntities.add(parseJsonObject(obj));
            }
        } catch (Exception e) {
            // Discarding items already parsed means the listener never sees a partial list.
            return null;
        }

        return attachmentEntities;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<IssuerSearchModel> attachmentEntities) {
        if (onParsingCompleteListener != null) {
            // Both an empty list and a full list count as success; only null counts as failure.
            onParsingCompleteListener.onParsingCompleted(attachmentEntities != null, attachmentEntities);
        }
    }

    public static IssuerSearchModel parseJsonObject(JSONObject obj) {
        IssuerSearchModel chainageDetailModel = new IssuerSearchModel();
        chainageDetailModel.setIssuerId(obj.optInt("issuer_id"));
        chainageDetailModel.setIssuerName(obj.optString("issuer_name"));
        // The type may arrive under either key.
        if (obj.has("issuer_type"))
            chainageDetailModel.setIssuerType(obj.optInt("issuer_type"));
        else if (obj.has("issue_type"))
            chainageDetailModel.setIssuerType(obj.optInt("issue_type"));

        return chainageDetailModel;
    }

    /**
     * Callback to notify other components when the data parsing is complete.
     */
    public interface OnParsingCompleteListener {
        /**
         * @param isSuccess                      Flag indicating whether the data loading was successful or not.
         * @param requisitionItemComponentModels The parsed objects of the type {@link IssuerSearchModel}
         */
        void onParsingCompleted(boolean isSuccess, List<IssuerSearchModel> requisitionItemComponentModels);
    }

}
