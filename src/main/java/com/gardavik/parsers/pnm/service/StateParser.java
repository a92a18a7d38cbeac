/*
 * Turns a JSON array of plain state strings into ServiceStateModel objects on a worker thread. It
 * reports the list, or null on failure, to a listener on the main thread.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StateParser extends AsyncTask<String, Void, List<ServiceStateModel>> {

    public static final String TAG = StateParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public StateParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<ServiceStateModel> doInBackground(String... data) {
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
    protected void onPostExecute(List<ServiceStateModel> stateModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(stateModels != null, stateModels);
        }
    }

    /**
     * Elements are read as strings, not objects. Each model gets a 1-based id from its position,
     * so the third string gets id 3 and reordering the array changes the ids. The second value is
     * the string passed through StringUtils.filterString with 2, and the third is the raw string.
     */
    public static List<ServiceStateModel> parseStateArray(JSONArray stateArray) {
        List<ServiceStateModel> stateModels = new ArrayList<>();
        for (int pos = 0; pos < stateArray.length(); pos++) {
            ServiceStateModel stateModel = new ServiceStateModel(pos + 1, StringUtils.filterString(2,stateArray.optString(pos)), stateArray.optString(pos));
            stateModels.add(stateModel);
        }
        return stateModels;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, List<ServiceStateModel> stateModels);
    }
}
