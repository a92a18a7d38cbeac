/*
 * Turns a JSON array string of file attachments into FileModel objects on a background thread and
 * reports the result to one listener. doInBackground reads only the first string argument and
 * hands the parsed array to the static parseJsonArray, which calls parseJsonObject once per
 * element; other code can call these two statics directly. Any exception turns the result into
 * null, which onPostExecute reports as a failure; a cancelled task reports failure through
 * onCancelled instead.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.FileModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileParser extends AsyncTask<String, Void, List<FileModel>> {

    public static final String TAG = "com.gardavik.parsers.store.requisition.FileParser";

    private OnParsingCompleteListener onParsingCompleteListener;

    public FileParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<FileModel> doInBackground(String... jsonArray) {
        List<FileModel> attachmentEntities = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(jsonArray[0]);

            // Parse and collect data.
            attachmentEntities.addAll(parseJsonArray(array));

        } catch (Exception e) {
            // A missing first argument, malformed JSON, or a non-object element all end here. For
            // a non-object element, optJSONObject gives null and parseJsonObject then throws. The
            // listener receives either the full list or nothing, never a partial list.
            return null;
        }
        return attachmentEntities;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute when the task was cancelled, so the
        // listener still gets a failure report.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<FileModel> attachmentEntities) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(attachmentEntities != null, attachmentEntities);
        }
    }

    public static ArrayList<FileModel> parseJsonArray(JSONArray array) {
        ArrayList<FileModel> attachmentEntities = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            JSONObject obj = array.optJSONObject(index);

            // Parse file data and add to list.
            attachmentEntities.add(parseJsonObject(obj));
        }
        return attachmentEntities;
    }

    public static FileModel parseJsonObject(JSONObject obj) {
        // optString turns missing keys into empty strings. For example, {"file":"a.pdf"} gives a
        // name of "" and a file of "a.pdf". The third argument is always null here.
        return new FileModel(
                obj.optString("original_name"),
                obj.optString("file"),
                null);
    }

    /**
     * Callback to notify other components when the data parsing is complete.
     */
    public interface OnParsingCompleteListener {
        /**
         * @param isSuccess                      Flag indicating whether the data loading was successful or not.
         * @param requisitionItemComponentModels The parsed objects of the type {@link FileModel}
         */
        void onParsingCompleted(boolean isSuccess, List<FileModel> requisitionItemComponentModels);
    }

}
