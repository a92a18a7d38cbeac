/*
 * Parses a JSON array of service request kinds into ServiceRequestModel objects on a worker
 * thread. It reports the list, or null on failure, to a listener on the main thread. The static
 * helpers can also be called directly on an array that is already parsed.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.constants.pnm.services.Request;
import com.gardavik.models.pnm.service.ServiceRequestModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParser extends AsyncTask<String, Void, List<ServiceRequestModel>> {

    public static final String TAG = RequestParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public RequestParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<ServiceRequestModel> doInBackground(String... data) {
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
    protected void onPostExecute(List<ServiceRequestModel> serviceRequestModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(serviceRequestModels != null, serviceRequestModels);
        }
    }

    /**
     * Keeps array order. An element that is not an object yields null from optJSONObject, and
     * parseStateObject then throws, so callers outside doInBackground must catch it.
     */
    public static List<ServiceRequestModel> parseStateArray(JSONArray stateArray) {
        List<ServiceRequestModel> stateModels = new ArrayList<>();
        for (int pos = 0; pos < stateArray.length(); pos++) {
            JSONObject response = stateArray.optJSONObject(pos);
            stateModels.add(parseStateObject(response));
        }
        return stateModels;
    }

    public static ServiceRequestModel parseStateObject(JSONObject stateJsonObject) {
        // The same "apiName" is both stored and used as the key for Request.getColor. Missing keys
        // give 0 for the id and empty strings for the names.
        return new ServiceRequestModel(
                stateJsonObject.optInt("id"),
                stateJsonObject.optString("name"),
                stateJsonObject.optString("apiName"),
                Request.getColor(stateJsonObject.optString("apiName"))
        );
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, List<ServiceRequestModel> serviceRequestModels);
    }
}
