/*
 * Parses a JSON string into an AppRootModel on an AsyncTask background thread and passes the
 * result to an optional listener on the main thread. doInBackground builds the JSON object and
 * hands it to the static parseDetailsObject, which callers can also use directly on an
 * already-parsed object. A null model from onPostExecute means failure, and cancellation also
 * reports false with no model.
 */
package com.gardavik.parsers;

import android.os.AsyncTask;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class AppDetailsParser extends AsyncTask<String, Void, AppRootModel> {

  public static final String TAG = AppDetailsParser.class.getName();

  private OnParsingCompleteListener onParsingCompleteListener;

  public AppDetailsParser(OnParsingCompleteListener onParsingCompleteListener) {
    this.onParsingCompleteListener = onParsingCompleteListener;
  }

  @Override
  protected AppRootModel doInBackground(String... params) {
    try {
      // Only the first argument is read; calling with no arguments throws, and the catch below
      // turns that into a null result.
      JSONObject detailsObject = new JSONObject(params[0]);

      return parseDetailsObject(detailsObject);

    } catch (Exception e) {
      // On a parse failure null is returned, and onPostExecute reports false on the main thread.
    }

    return null;
  }

  @Override
  protected void onCancelled() {
    if (onParsingCompleteListener != null) onParsingCompleteListener.onParsingCompleted(false, null);
  }

  @Override
  protected void onPostExecute(AppRootModel appRootModel) {
    if (onParsingCompleteListener != null) onParsingCompleteListener.onParsingCompleted(appRootModel != null, appRootModel);
  }

  /**
   * optInt and optString give 0 or an empty string for missing keys, so a model is always built
   * here; the two flags are read as ints and converted by NumericUtils.toBoolean.
   */
  public static AppRootModel parseDetailsObject(JSONObject detailsObject) {
    return new AppRootModel(
            detailsObject.optInt("id"),
            detailsObject.optString("android_version"),
            NumericUtils.toBoolean(detailsObject.optInt("force_update")),
            NumericUtils.toBoolean(detailsObject.optInt("is_maintenance"))
    );
  }

  public interface OnParsingCompleteListener {
    void onParsingCompleted(boolean isCompleted, AppRootModel model);
  }
}
