/*
 * Maps a JSON array of plant and machinery records onto PnmModel objects, either in the background
 * through execute or directly through the static parse methods. Each record is flattened: nested
 * manufacture, model, category, fuel type, output unit, state, site and chainage objects are
 * copied into flat id and name fields of one model. Missing keys fall back to org.json defaults,
 * so absent ints and longs become 0, doubles NaN and flags false. Any exception while parsing
 * makes the whole result null, which the listener receives as a failure, and cancellation is
 * reported as failure too.
 */
package com.gardavik.parsers.pnm;

import android.os.AsyncTask;

import com.gardavik.models.pnm.PnmModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnmParser extends AsyncTask<String, Void, List<PnmModel>> {

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccess, List<PnmModel> pnmModels);
    }

    public static final String TAG = "com.gardavik.parsers.pnm.PnmParser";
    private OnParsingCompleteListener onParsingCompleteListener;

    public PnmParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<PnmModel> doInBackground(String... strings) {
        try {
            // Only the first execute argument is read.
            return parseJsonArray(new JSONArray(strings[0]));
        } catch (Exception e) {
            // Catches every exception, including a null element or missing state object;
            // onPostExecute then reports the failure on the main thread.
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<PnmModel> pnmModels) {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(pnmModels != null, pnmModels);
    }

    /**
     * Elements are parsed in array order, so the result's size and order match the input. A
     * non-object element makes optJSONObject return null, and parseJsonObject then throws.
     */
    public static List<PnmModel> parseJsonArray(JSONArray jsonArray) {
        List<PnmModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PnmModel pnmModel = new PnmModel();
            parseJsonObject(jsonArray.optJSONObject(i), pnmModel);
            list.add(pnmModel);
        }
        return list;
    }

    /**
     * Fills the given model in place rather than creating one. Top-level scalar fields are always
     * overwritten, with defaults when their keys are missing. Fields taken from a nested object
     * are left untouched when that object is absent.
     */
    public static void parseJsonObject(JSONObject jsonObject, PnmModel pnmModel) {
        JSONObject superModel;
        pnmModel.setPlant(jsonObject.optBoolean("isPlant"));
        pnmModel.setId(jsonObject.optInt("id"));
        pnmModel.setName(jsonObject.optString("name"));
        pnmModel.setAssetCode(jsonObject.optString("assetCode"));
        pnmModel.setRegNo(jsonObject.optString("regNo"));
        pnmModel.setActive(jsonObject.optBoolean("isActive"));
        pnmModel.setGpsId(jsonObject.optLong("gpsId"));

        superModel = jsonObject.optJSONObject("manufacture");
        if (superModel != null) {
            pnmModel.setManufactureId(superModel.optInt("id"));
            pnmModel.setManufactureName(superModel.optString("name"));
        }

        superModel = jsonObject.optJSONObject("model");
        if (superModel != null) {
            pnmModel.setModelId(superModel.optInt("id"));
            pnmModel.setModelName(superModel.optString("name"));
            // Read from the top-level record rather than from the model object, yet only when a
            // model object is present.
            pnmModel.setExpectedMileage(jsonObject.optString("expectedMileage"));
        }

        superModel = jsonObject.optJSONObject("equipmentcategory");
        if (superModel != null) {
            pnmModel.setCategoryId(superModel.optInt("id"));
            pnmModel.setCategoryName(superModel.optString("name"));

            JSONObject subModel = superModel.optJSONObject("fueltype");
            if (subModel != null) {
               pnmModel.setFuelTypeId(subModel.optInt("id"));
               pnmModel.setFuelTypeName(subModel.optString("name"));
            }

            subModel = superModel.optJSONObject("outputunit");
            if (subModel != null) {
                pnmModel.setOutputUnitId(subModel.optInt("id"));
                pnmModel.setOutputUnitName(subModel.optString("name"));
                pnmModel.setOutputUnitDes(subModel.optString("description"));

                JSONObject typeModel = subModel.optJSONObject("type");
                if (typeModel != null) {
                    pnmModel.setOutputUnitTypeName(typeModel.optString("name"));
                }
            }

            // When the key exists, the category's flag overrides the top-level isPlant set
            // earlier. For example, isPlant false at the top and true in equipmentcategory leaves
            // the model marked as a plant.
            if (superModel.has("isPlant"))
                pnmModel.setPlant(superModel.optBoolean("isPlant"));
        }

        pnmModel.setChassisNo(jsonObject.optString("chassisNo"));
        pnmModel.setEngineNo(jsonObject.optString("engineNo"));
        pnmModel.setSerialNo(jsonObject.optString("serialNo"));
        pnmModel.setCapacity(jsonObject.optString("capacity"));

        pnmModel.setMultiUnit(jsonObject.optBoolean("isMultiUnit"));
        pnmModel.setMultiFuel(jsonObject.optBoolean("isMultiFuel"));

        // equipmentstate wins whenever the key is present, and plantState is consulted only when
        // it is absent. The state object is then read without a null check, unlike the other
        // nested objects.
        if (jsonObject.has("equipmentstate"))
            superModel = jsonObject.optJSONObject("equipmentstate");
        else
            superModel = jsonObject.optJSONObject("plantState");
        pnmModel.setStateId(superModel.optInt("id"));
        pnmModel.setStateName(superModel.optString("name"));
        pnmModel.setStateColor(superModel.optString("rgbCode"));

        pnmModel.setOwn(jsonObject.optBoolean("isOwned"));
        pnmModel.setOwner(jsonObject.optString("owner"));
        pnmModel.setBoardingDate(jsonObject.optLong("onBoardingDate"));
        pnmModel.setPurchaseDate(jsonObject.optLong("purchaseDate"));
        pnmModel.setPurchaseCost(jsonObject.optDouble("purchaseCost"));
        pnmModel.setLastServiceDate(jsonObject.optLong("lastServiceDate"));

        superModel = jsonObject.optJSONObject("site");
        if (superModel != null) {
            pnmModel.setSiteId(superModel.optInt("id"));
            pnmModel.setSiteName(superModel.optString("name"));
        }

        superModel = jsonObject.optJSONObject("fromChainage");
        if (superModel != null) {
            pnmModel.setChainageFromId(superModel.optInt("id"));
            pnmModel.setChainageFromName(superModel.optString("name"));
        }

        superModel = jsonObject.optJSONObject("toChainage");
        if (superModel != null) {
            pnmModel.setChainageToId(superModel.optInt("id"));
            pnmModel.setChainageToName(superModel.optString("name"));
        }

        pnmModel.setCreatedOn(jsonObject.optLong("createdOn"));
        pnmModel.setModifiedOn(jsonObject.optLong("modifiedOn"));

        // Readings and production figures use optDouble without a fallback, so any that are absent
        // are stored as NaN rather than 0.
        pnmModel.setLastReading(jsonObject.optDouble("lastReading"));
        pnmModel.setCurrentReading(jsonObject.optDouble("currentReading"));
        pnmModel.setTotalReading(jsonObject.optDouble("totalReading"));
        pnmModel.setExpectedProduction(jsonObject.optDouble("expectedProduction"));
        pnmModel.setTotalProduction(jsonObject.optDouble("totalProduction"));
    }

}
