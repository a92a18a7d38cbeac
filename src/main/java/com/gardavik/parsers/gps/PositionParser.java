/*
 * Builds PositionModel objects from a JSON array of positions on a background thread. Device
 * identity and status are copied from the device list given to the constructor. The i-th position
 * is matched to the i-th device purely by order, so both lists must come in the same order for the
 * copied fields to be right. As in DeviceParser, success comes from onPostExecute, and failure
 * comes with the exception message from the background thread.
 */
package com.gardavik.parsers.gps;

import android.os.AsyncTask;

import com.gardavik.models.gps.DeviceModel;
import com.gardavik.models.gps.PositionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionParser extends AsyncTask<String, PositionModel, ArrayList<PositionModel>> {

    /**
     * Read by index only, and it may be shorter than the JSON array.
     */
    private ArrayList<DeviceModel> deviceModels;
    private OnParsingCompleteListener onParsingCompleteListener;

    public PositionParser(ArrayList<DeviceModel> deviceModels, OnParsingCompleteListener onParsingCompleteListener) {
        this.deviceModels = deviceModels;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<PositionModel> doInBackground(String... strings) {
        ArrayList<PositionModel> positions = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(strings[0]);

            // Unlike device parsing, every JSON element yields a position, even when no device
            // matches it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObject = jsonArray.optJSONObject(i);

                DeviceModel model = null;
                // With three positions and two devices, the third position gets none of erpId,
                // traccarId, groupId or status copied onto it.
                if (deviceModels.size() > i)
                    model = deviceModels.get(i);

                PositionModel positionModel = new PositionModel();
                positionModel.setPositionId(tempObject.optLong("id"));
                // optDouble without a fallback returns NaN when the key is missing, so an absent
                // coordinate is stored as NaN rather than 0.
                positionModel.setLatitude(tempObject.optDouble("latitude"));
                positionModel.setLongitude(tempObject.optDouble("longitude"));


                if (model != null) {
                    positionModel.setErpId(model.getErpId());
                    positionModel.setTraccarId(model.getTraccarId());
                    positionModel.setGroupId(model.getGroupId());
                    positionModel.setStatus(model.getStatus());
                }

                JSONObject jsonObject = tempObject.optJSONObject("attributes");
                // Fuel level and timestamp are both set only when an attributes object exists, and
                // a missing fuel key inside it gives 0.0. The timestamp records when the phone
                // parsed the data, not a time taken from the JSON.
                if (jsonObject != null) {
                    positionModel.setFuelLevel(jsonObject.optDouble("fuel", 0.0d));
                    positionModel.setTimestamp(System.currentTimeMillis());
                }

                positions.add(positionModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (onParsingCompleteListener != null) {
                // Cancelling keeps onPostExecute from running, so the listener does not get a
                // success call after this failure call.
                onParsingCompleteListener.onParsingFinished(false, e.getMessage(), null);
                cancel(true);
            }
        }

        return positions;
    }

    @Override
    protected void onPostExecute(ArrayList<PositionModel> positionModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingFinished(true, null, positionModels);
        }
    }

    public interface OnParsingCompleteListener {
        void onParsingFinished(boolean isSuccess, String message, ArrayList<PositionModel> positionModels);
    }

}
