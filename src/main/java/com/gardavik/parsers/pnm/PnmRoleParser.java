/*
 * Parses a JSON array of role permission entries into StoreRoleModel objects, in the background
 * via execute or directly through the static parseJsonArray. Each entry contributes three ids:
 * action_id becomes the permission id, department_id the department id and controller_id the
 * module id. An exception while parsing reports failure, and cancellation reports failure too.
 */
package com.gardavik.parsers.pnm;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreRoleModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnmRoleParser extends AsyncTask<String, Void, ArrayList<StoreRoleModel>> {

    public static final String TAG = "com.gardavik.parsers.pnm.PnmRoleParser";
    private OnParsingCompleteListener onParsingCompleteListener;

    public PnmRoleParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<StoreRoleModel> doInBackground(String... strings) {
        ArrayList<StoreRoleModel> list = new ArrayList<>();
        try {
            // The whole array is parsed before anything is added to list, so a failure leaves no
            // partial result behind.
            list.addAll(parseJsonArray(new JSONArray(strings[0])));
        }catch (Exception e) {
            return null;
        }

        // After an error null is returned, so onPostExecute reports failure on the main thread.
        return list;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(ArrayList<StoreRoleModel> roles) {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(roles != null, roles);
    }

    public static ArrayList<StoreRoleModel> parseJsonArray(JSONArray jsonArray) {
        ArrayList<StoreRoleModel> roles = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Roles keep the order of the JSON array, and missing ids become 0.
            roles.add(parseJsonObject(jsonArray.optJSONObject(i)));
        }

        return roles;
    }

    private static StoreRoleModel parseJsonObject(JSONObject jsonObject) {
        StoreRoleModel model = new StoreRoleModel();
        model.setPermissionId(jsonObject.optInt("action_id"));
        model.setDepartmentId(jsonObject.optInt("department_id"));
        model.setModuleId(jsonObject.optInt("controller_id"));
        return model;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccess, ArrayList<StoreRoleModel> roles);
    }
}
