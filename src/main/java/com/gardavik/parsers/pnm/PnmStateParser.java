/*
 * Converts a JSON array of plant state entries into PnmStateModel objects, each built from id,
 * name, isActive, companyId and rgbCode. Parsing runs in the background through execute or
 * directly through the static methods. A null result from an exception, or a cancellation, reaches
 * the listener as failure. Any non-null list, including an empty one, reaches it as success.
 */
package com.gardavik.parsers.pnm;

import android.content.Context;
import android.os.AsyncTask;

import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnmStateParser extends AsyncTask<String, Void, List<PnmStateModel>> {

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccess, List<PnmStateModel> pnmModels);
    }

    public static final String TAG = "com.gardavik.parsers.pnm.PnmStateParser";
    private boolean plant;
    private Database database;
    private OnParsingCompleteListener onParsingCompleteListener;

    public PnmStateParser(Context context, boolean plant, OnParsingCompleteListener onParsingCompleteListener) {
        // The database handle is looked up once, on the thread that constructs the task, and is
        // later passed to parseStateArray.
        database = DatabaseProvider.getInstance(context).getDatabase();
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<PnmStateModel> doInBackground(String... strings) {
        try {
            return parseStateArray(new JSONArray(strings[0]), database);
        } catch (Exception e) {
            // onPostExecute runs with null on the main thread and reports the failure there.
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<PnmStateModel> pnmStateModels) {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(pnmStateModels != null, pnmStateModels);
    }

    public static List<PnmStateModel> parseStateArray(JSONArray jsonArray, Database database) {
        List<PnmStateModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // One model per element, in array order, so the result's size and order match the
            // input.
            list.add(parseStateObject(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public static PnmStateModel parseStateObject(JSONObject jsonObject) {
        // The constructor arguments follow this fixed order. Missing keys take the org.json
        // defaults: 0 for the ids and false for isActive.
        return new PnmStateModel(jsonObject.optInt("id"), jsonObject.optString("name"), jsonObject.optBoolean("isActive"), jsonObject.optInt("companyId"), jsonObject.optString("rgbCode"));
    }

}
