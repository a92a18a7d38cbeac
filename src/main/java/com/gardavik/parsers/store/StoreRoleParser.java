/*
 * Parses a JSON array string of store role rows into StoreRoleModel objects off the main thread
 * and reports the result to a listener. doInBackground reads only its first argument.
 * onPostExecute passes success true with the list, or false with null when parsing threw, and
 * cancellation reports false with null. parseJsonArray can also be used on its own with an already
 * built JSONArray.
 */
package com.gardavik.parsers.store;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreRoleModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreRoleParser extends AsyncTask<String, Void, ArrayList<StoreRoleModel>> {
    public static final String TAG = StoreRoleParser.class.getName();
    private OnParsingCompleteListener onParsingCompleteListener;

    public StoreRoleParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<StoreRoleModel> doInBackground(String... strings) {
        ArrayList<StoreRoleModel> storeRoleModels = new ArrayList<>();

        try {
            // Results go into a list created beforehand; after a failure null is returned instead.
            storeRoleModels.addAll(parseJsonArray(new JSONArray(strings[0])));
        }catch (Exception e){
            // onPostExecute reports the failure on the main thread when it receives null.
            storeRoleModels = null;
        }

        return storeRoleModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<StoreRoleModel> storeRoleModels) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(storeRoleModels != null, storeRoleModels);
        }
    }

    public static ArrayList<StoreRoleModel> parseJsonArray(JSONArray jsonArray){
        ArrayList<StoreRoleModel> roleModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The input order is kept, with one model per element.
            roleModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
        }
        return roleModels;
    }
    /**
     * Copies action_id, department_id and controller_id into the permission, department and module
     * ids; a missing key gives 0 from optInt. A null element from the array makes the first optInt
     * call throw.
     */
    private static StoreRoleModel parseJsonObject(JSONObject jsonObject){
        StoreRoleModel storeRoleModel = new StoreRoleModel();
        storeRoleModel.setPermissionId(jsonObject.optInt("action_id"));
        storeRoleModel.setDepartmentId(jsonObject.optInt("department_id"));
        storeRoleModel.setModuleId(jsonObject.optInt("controller_id"));
        return storeRoleModel;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, ArrayList<StoreRoleModel> storeRoleModels);
    }
}
