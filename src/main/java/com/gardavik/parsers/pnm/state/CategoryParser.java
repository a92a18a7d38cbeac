/*
 * Turns a JSON array string into a list of CategoryModel objects on an AsyncTask background thread
 * and hands the outcome to a listener. doInBackground parses only its first argument.
 * onPostExecute reports success exactly when a list came back, and a cancelled task reports
 * failure with no list. The static parse methods need no task and can be called directly on an
 * existing JSONArray.
 */
package com.gardavik.parsers.pnm.state;

import android.os.AsyncTask;

import com.gardavik.models.pnm.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser extends AsyncTask<String, Void, List<CategoryModel>> {
    public static final String TAG = CategoryParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public CategoryParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<CategoryModel> doInBackground(String... strings) {
        try{
            return parseStateArray(new JSONArray(strings[0]));
        }catch (Exception e){
            // onPostExecute runs with null on the main thread and reports the failure there.
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<CategoryModel> list) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(list != null, list);
        }
    }

    public static List<CategoryModel> parseStateArray(JSONArray jsonArray) {
        List<CategoryModel> categoryModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an element that is not an object, so parseStateObject
            // then throws and the task's catch turns the whole result into null.
            categoryModels.add(parseStateObject(jsonArray.optJSONObject(i)));
        }
        return categoryModels;
    }

    public static CategoryModel parseStateObject(JSONObject jsonObj){
        return new CategoryModel(jsonObj.optInt("id"), jsonObj.optString("name"), jsonObj.optBoolean("isPlant"));
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, List<CategoryModel> categoryModels);
    }
}
