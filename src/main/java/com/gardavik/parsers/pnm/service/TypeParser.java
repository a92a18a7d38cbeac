/*
 * Parses a JSON array of service type objects into ServiceTypeModel objects on a worker thread. It
 * reports the list, or null on failure, to a listener on the main thread.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.models.pnm.service.ServiceTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeParser extends AsyncTask<String, Void, List<ServiceTypeModel>> {

    public static final String TAG = TypeParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public TypeParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<ServiceTypeModel> doInBackground(String... data) {
        JSONArray root;

        try {
            root = new JSONArray(data[0]);

            return parseStateArray(root);
        } catch (Exception exception) {
            // onPostExecute runs with null on the main thread and reports the failure there.
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<ServiceTypeModel> serviceTypeModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(serviceTypeModels != null, serviceTypeModels);
        }
    }

    /**
     * Walks the type array, making one model per element in order. A non-object element gives
     * null, and parseStateObject throws on it.
     */
    public static List<ServiceTypeModel> parseStateArray(JSONArray typeArray) {
        List<ServiceTypeModel> serviceTypeModels = new ArrayList<>();
        for (int pos = 0; pos < typeArray.length(); pos++) {
            JSONObject response = typeArray.optJSONObject(pos);
            serviceTypeModels.add(parseStateObject(response));
        }
        return serviceTypeModels;
    }

    /**
     * Reads id, name, companyId and isActive. Absent keys give 0, an empty string, 0 and false, so
     * a type without "isActive" counts as inactive.
     */
    public static ServiceTypeModel parseStateObject(JSONObject typeJsonObject) {
        return new ServiceTypeModel(
                typeJsonObject.optInt("id"),
                typeJsonObject.optString("name"),
                typeJsonObject.optInt("companyId"),
                typeJsonObject.optBoolean("isActive")
        );
    }

    public interface OnParsingCompleteListener {
        /**
         * isSuccessful is false both on a parse failure and on cancellation, with a null list in
         * each case.
         */
        void onParsingCompleted(boolean isSuccessful, List<ServiceTypeModel> serviceTypeModels);
    }
}
