/*
 * Parses a JSON string into one UserModel on a background thread and passes it to an optional
 * listener on the main thread. The user_data object is copied field by field by the static
 * parseJsonObject, and the optional roles and sites arrays are handed to StoreRoleParser and
 * StoreSiteParser. Any exception during parsing yields a null model, which the listener receives
 * as a failure.
 */
package com.gardavik.parsers;

import android.os.AsyncTask;

import com.gardavik.models.UserModel;
import com.gardavik.parsers.store.StoreRoleParser;
import com.gardavik.parsers.store.StoreSiteParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParser extends AsyncTask<String, Void, UserModel> {

  public static final String TAG = UserParser.class.getName();

  private OnParsingCompleteListener onParsingCompleteListener;

  public UserParser(OnParsingCompleteListener onParsingCompleteListener) {
    this.onParsingCompleteListener = onParsingCompleteListener;
  }

  @Override
  protected UserModel doInBackground(String... params) {
    // Created before the try block because parseJsonObject fills this object in place rather than
    // returning a new one.
    UserModel userModel = new UserModel();

    try {
      JSONObject mainObject = new JSONObject(params[0]);

      // If user_data is missing, optJSONObject returns null, parseJsonObject throws on it, and the
      // result becomes null.
      JSONObject userObject = mainObject.optJSONObject("user_data");

      parseJsonObject(userObject, userModel);

      // When roles or sites is absent the model's matching list is not set at all; when the key is
      // present but not an array, null is passed to the store parser.
      if (mainObject.has("roles")) {
        JSONArray rolesArray = mainObject.optJSONArray("roles");
        userModel.setStoreRoleModels(StoreRoleParser.parseJsonArray(rolesArray));
      }

      if (mainObject.has("sites")) {
        JSONArray dispatchSitesArray = mainObject.optJSONArray("sites");
        userModel.setSiteModels(StoreSiteParser.parseJsonArray(dispatchSitesArray));
      }

    } catch (Exception e) {
      // On failure no model is returned, and onPostExecute then reports false.
      return null;
    }

    return userModel;
  }

  @Override
  protected void onCancelled() {
    if (onParsingCompleteListener != null)
      onParsingCompleteListener.onParsingCompleted(false, null);
  }

  @Override
  protected void onPostExecute(UserModel userModel) {
    if (onParsingCompleteListener != null)
      onParsingCompleteListener.onParsingCompleted(userModel != null, userModel);
  }

  /**
   * Writes into the given model and returns nothing; missing keys become 0 or an empty string, and
   * a null userObject throws.
   */
  public static void parseJsonObject(JSONObject userObject, UserModel userModel) {
    userModel.setCompanyId(userObject.optInt("company_id"));
    userModel.setSiteId(userObject.optInt("site_id"));
    userModel.setSiteName(userObject.optString("site_name"));
    userModel.setDepartmentId(userObject.optInt("department_id"));
    userModel.setDepartmentName(userObject.optString("department_name"));
    userModel.setEmpId(userObject.optInt("emp_id"));
    userModel.setEmployeeName(userObject.optString("employee_name"));
    userModel.setDesignationId(userObject.optInt("designation_id"));
    userModel.setDesignationName(userObject.optString("designation_name"));
    userModel.setUsername(userObject.optString("user"));
    userModel.setEmail(userObject.optString("email"));
    userModel.setFleetUsername(userObject.optString("traccar_username"));
    userModel.setFleetPassword(userObject.optString("traccar_password"));
  }

  public interface OnParsingCompleteListener {
    void onParsingCompleted(boolean isCompleted, UserModel model);
  }
}
