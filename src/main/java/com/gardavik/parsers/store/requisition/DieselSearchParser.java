/*
 * Parses a JSON array of diesel issue targets into DieselSearchModel objects in the background and
 * delivers them to a listener on the main thread. parseJsonObject fills a label through a fallback
 * chain: registration number first, then the asset code in capitalised form as the store name,
 * then the issuer name. Any exception, or a cancellation, is reported as false with null.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DieselSearchParser extends AsyncTask<String, Void, List<DieselSearchModel>> {
    public static final String TAG = "com.gardavik.parsers.store.requisition.DieselSearchParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public DieselSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isWork, List<DieselSearchModel> dieselSearchModels);
    }

    @Override
    protected List<DieselSearchModel> doInBackground(String... params) {
        List<DieselSearchModel> dieselSearchModels = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(params[0]);

            for (int i=0;i<jsonArray.length();i++){
                // An element that is not an object comes back as null and makes parseJsonObject
                // throw, so the whole list fails.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                DieselSearchModel dieselSearchModel = parseJsonObject(jsonObject);
                dieselSearchModels.add(dieselSearchModel);

            }

        } catch (Exception e) {
            // Failure returns null, which onPostExecute reports as false on the main thread.
            return null;
        }

        return dieselSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<DieselSearchModel> dieselSearchModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(dieselSearchModels != null, dieselSearchModels);
        }
    }

    public static DieselSearchModel parseJsonObject(JSONObject jsonObject){
        DieselSearchModel dieselSearchModel = new DieselSearchModel();
        dieselSearchModel.setEquipmentId(jsonObject.optInt("equipment_id"));
        dieselSearchModel.setAssetCode(jsonObject.optString("asset_code"));
        dieselSearchModel.setRegistrationNumber(jsonObject.optString("reg_no"));

        // The store name is set only when the model reports no registration number, and the issuer
        // name only when it reports neither. These checks depend on the setters above having run,
        // so this order must be kept.
        if (!dieselSearchModel.hasRegistrationNumber()){
            // asset_code is read a second time here and passed through
            // StringUtils.toCapWordSentence before being stored as the store name.
            dieselSearchModel.setStoreName(StringUtils.toCapWordSentence(jsonObject.optString("asset_code")));
        }
        if (!dieselSearchModel.hasRegistrationNumber() && !dieselSearchModel.hasStoreName()){
            dieselSearchModel.setIssuerName(jsonObject.optString("issuer_name"));
        }

        // optDouble gives NaN, not 0, when last_reading is missing or not numeric.
        dieselSearchModel.setLastReading(jsonObject.optDouble("last_reading"));
        dieselSearchModel.setUnitName(jsonObject.optString("unit_name"));

        return dieselSearchModel;
    }

}
