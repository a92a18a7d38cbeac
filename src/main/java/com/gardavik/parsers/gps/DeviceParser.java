/*
 * Turns a JSON array of devices, passed as the first execute argument, into DeviceModel objects on
 * a background thread. Each element is paired by position with an id from the array given to the
 * constructor. Every model is published as progress as soon as it is built, and is also collected
 * into the result list. The listener hears once: with success and the list from onPostExecute, or
 * with failure and the exception message when parsing fails.
 */
package com.gardavik.parsers.gps;

import android.os.AsyncTask;

import com.gardavik.models.gps.DeviceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParser extends AsyncTask<String, DeviceModel, ArrayList<DeviceModel>> {

    /**
     * Indexed in step with the JSON array, so its length caps how many models are produced.
     */
    private long erpIds[];
    private OnParsingCompleteListener onParsingCompleteListener;

    public DeviceParser(long []erpIds, OnParsingCompleteListener onParsingCompleteListener) {
        this.erpIds = erpIds;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<DeviceModel> doInBackground(String... params) {
        ArrayList<DeviceModel> models = new ArrayList<>();
        try {
            // A malformed string throws JSONException here, before any model is built, so the
            // failure path sees an empty list.
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length() && i < erpIds.length; i++) {
                JSONObject tempObject = jsonArray.optJSONObject(i);
                DeviceModel model = new DeviceModel();
                // Elements beyond the length of erpIds have no id to pair with and are skipped
                // by the loop condition.
                model.setErpId(erpIds[i]);
                model.setTraccarId(tempObject.optInt("id"));
                model.setPositionId(tempObject.optLong("positionId"));
                model.setGroupId(tempObject.optInt("groupId"));
                model.setStatus(tempObject.optString("status"));
                publishProgress(model);
                models.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure callback runs on the background thread. cancel(true) makes AsyncTask
            // skip onPostExecute, so the listener is not also told of success. With no listener
            // the task is not cancelled, and onPostExecute has no one to report to.
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingFinished(false, e.getMessage(), null);
                cancel(true);
            }
        }
        return models;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onCancelled(ArrayList<DeviceModel> deviceModels) {
        super.onCancelled(deviceModels);
    }

    @Override
    protected void onPostExecute(ArrayList<DeviceModel> deviceModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingFinished(true, null, deviceModels);
        }
    }

    public interface OnParsingCompleteListener {
        void onParsingFinished(boolean isSuccess, String message, ArrayList<DeviceModel> models);
    }

}
