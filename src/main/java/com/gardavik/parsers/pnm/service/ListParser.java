/*
 * Parses a JSON array of service summaries into ServiceModel objects on an AsyncTask worker
 * thread. It delivers the list, or null on any failure, to a listener on the main thread.
 * doInBackground calls the static parseJsonObject for each element in turn, so the list order
 * matches the array order.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.constants.pnm.services.Request;
import com.gardavik.models.pnm.service.ServiceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<ServiceModel>> {

    public static final String TAG = ListParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public ListParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<ServiceModel> doInBackground(String... data) {
        // The list is filled during parsing but returned only if every element parses. On an
        // exception it is dropped rather than returned partly filled.
        List<ServiceModel> serviceModels = new ArrayList<>();
        JSONArray root;

        try {
            root = new JSONArray(data[0]);

            for (int pos = 0; pos < root.length(); pos++) {
                JSONObject response = root.optJSONObject(pos);
                // A non-object entry gives null and parseJsonObject throws on it, failing the
                // whole parse.
                serviceModels.add(parseJsonObject(response));
            }

        } catch (Exception exception) {
            // On failure no list is returned, so onPostExecute reports the failure on the
            // main thread.
            return null;
        }

        return serviceModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<ServiceModel> serviceModels) {
        if (onParsingCompleteListener != null) {
            // isSuccessful is true exactly when doInBackground returned a list, which may be empty
            // for an input of [].
            onParsingCompleteListener.onParsingCompleted(serviceModels != null, serviceModels);
        }
    }

    public static ServiceModel parseJsonObject(JSONObject serviceJsonObject) {
        ServiceModel serviceModel = new ServiceModel();

        JSONObject stateObject;

        //Service details
        serviceModel.setId(serviceJsonObject.optInt("serviceId"));

        serviceModel.setServiceName(serviceJsonObject.optString("serviceName"));
        serviceModel.setServiceType(serviceJsonObject.optString("serviceType"));

        serviceModel.setServiceState(serviceJsonObject.optString("serviceState"));
        // The raw "type" code is mapped through Request.getServiceRequest. When it matches, its
        // display name and color are used; otherwise the raw code is shown and the color is null,
        // so users of the color must handle null.
        Request request = Request.getServiceRequest(serviceJsonObject.optString("type"));
        if (request != null) {
            serviceModel.setServiceRequest(request.getDisplayName());
            serviceModel.setServiceRequestColor(request.getColor());
        } else {
            serviceModel.setServiceRequest(serviceJsonObject.optString("type"));
            serviceModel.setServiceRequestColor(null);
        }


        //PNM details
        serviceModel.setPnmId(serviceJsonObject.optInt("equipmentId"));

        serviceModel.setPnmAssetCode(serviceJsonObject.optString("assetCode"));
        serviceModel.setPnmRegNo(serviceJsonObject.optString("regNo"));
        serviceModel.setPnmManufacturer(serviceJsonObject.optString("manufacturer"));
        serviceModel.setPnmCategory(serviceJsonObject.optString("category"));
        serviceModel.setPnmModel(serviceJsonObject.optString("model"));

        // The machineState object is required. If it is absent or not an object, optJSONObject
        // returns null and the next line throws, which fails the whole list in doInBackground.
        stateObject = serviceJsonObject.optJSONObject("machineState");

        serviceModel.setPnmStateId(stateObject.optInt("id"));
        serviceModel.setPnmStateName(stateObject.optString("name"));
        serviceModel.setPnmStateColor(stateObject.optString("rgbCode"));

        //Dates
        serviceModel.setDateDue(serviceJsonObject.optLong("dueDate"));
        // Absent dates come back as 0 from optLong, so a service with no reschedule has a
        // rescheduled date of 0.
        serviceModel.setDateRescheduled(serviceJsonObject.optLong("rescheduledDate"));
        serviceModel.setDateRecovery(serviceJsonObject.optLong("recoveryDate"));
        serviceModel.setLastUpdate(serviceJsonObject.optLong("updateOn"));

        return serviceModel;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, List<ServiceModel> serviceModels);
    }
}
