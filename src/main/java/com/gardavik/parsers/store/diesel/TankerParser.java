/*
 * Parses the server's tanker stock object, records it in preferences and in the sync flag, and
 * conditionally replaces the locally stored tanker before returning it to a listener.
 * doInBackground parses the first argument and hands the database to the static parser.
 * onPostExecute reports success when a Tanker came back, and cancellation reports failure with
 * null.
 */
package com.gardavik.parsers.store.diesel;

import android.content.Context;
import android.os.AsyncTask;

import com.gardavik.entities.Tanker;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.tasks.SyncTask;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TankerParser extends AsyncTask<String, Void, Tanker> {
    public static final String TAG = TankerParser.class.getName();

    private Database database;
    private OnParsingCompleteListener onParsingCompleteListener;

    public TankerParser(Context context, OnParsingCompleteListener onParsingCompleteListener) {
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected Tanker doInBackground(String... strings) {
        try {
            return parseJsonObject(new JSONObject(strings[0]), database);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null result makes onPostExecute report the failure.
        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(Tanker tanker) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(tanker != null, tanker);
        }
    }

    private static Tanker parseJsonObject(JSONObject jsonObj, Database database) {
        Tanker tanker;
        // The asset code and registration number are read only when a tanker_detail object is
        // present; otherwise the three-argument constructor is used.
        if (jsonObj.optJSONObject("tanker_detail") != null) {
            tanker = new Tanker(
                    jsonObj.optInt("tanker_id"),
                    jsonObj.optDouble("diesel_stock"),
                    jsonObj.optLong("stock_till_timestamp"),
                    jsonObj.optJSONObject("tanker_detail").optString("asset_code"),
                    jsonObj.optJSONObject("tanker_detail").optString("reg_no")
            );
        } else {
            tanker = new Tanker(
                    jsonObj.optInt("tanker_id"),
                    jsonObj.optDouble("diesel_stock"),
                    jsonObj.optLong("stock_till_timestamp")
            );
        }

        PreferenceUtils.saveServerTanker(tanker);

        // A missing diesel_stock gives NaN from optDouble, and NaN > 0 is false, so that case
        // counts as no stock.
        SyncTask.Diesel.setHasStockInServer(tanker.getStock() > 0);

        Tanker dbTanker = database.dieselTankerDao().getTanker();
        // The local tanker is replaced when none is stored, when its id differs, or when it is the
        // same tanker and no diesel entries are pending. For example, a stored tanker 7 with 3
        // pending entries keeps its local row when the server sends tanker 7, while a server
        // tanker 9 replaces it whatever the pending count.
        if (dbTanker != null && dbTanker.getTankerId() == tanker.getTankerId()) {
            if (database.dieselDao().getPendingSize() == 0) {
                database.dieselTankerDao().clearTanker();
                database.dieselTankerDao().saveTanker(tanker);
            }
        } else {
            database.dieselTankerDao().clearTanker();
            database.dieselTankerDao().saveTanker(tanker);
        }

        return tanker;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, Tanker tanker);
    }
}
