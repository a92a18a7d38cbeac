/*
 * Parses one JSON object describing a workflow's next state into a StoreStateModel subclass,
 * chosen by a type code given at construction. doInBackground parses the first argument with the
 * stored type, and onPostExecute reports success exactly when a model was produced; cancellation
 * reports failure with null. parseStateObject switches on the type to build an indent, requisition
 * or purchase order model. parseStateArray reuses it with the indent type to turn an array into a
 * list of IndentStateModel.
 */
package com.gardavik.parsers.store;

import android.os.AsyncTask;

import com.gardavik.constants.Type;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreStateParser extends AsyncTask<String, Void, StoreStateModel> {
    public static final String TAG = StoreStateParser.class.getName();

    /**
     * Fixed for the life of the task and passed to parseStateObject, so one parser instance
     * produces one kind of state model.
     */
    private int type;
    private OnParsingCompleteListener onParsingCompleteListener;

    public StoreStateParser(int type, OnParsingCompleteListener onParsingCompleteListener) {
        this.type = type;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected StoreStateModel doInBackground(String... strings) {
        try {
            // A type without a matching case returns null, and onPostExecute then reports failure.
            return parseStateObject(type, new JSONObject(strings[0]));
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
    protected void onPostExecute(StoreStateModel storeStateModel) {
        if (onParsingCompleteListener != null){
            onParsingCompleteListener.onParsingCompleted(storeStateModel != null, storeStateModel);
        }
    }

    /**
     * Only Type.State.REQUISITION, INDENT and PO (48, 49 and 50) are handled; any other type returns null. Only the indent case reads
     * local_purchase and status.
     */
    public static StoreStateModel parseStateObject(int type, JSONObject jsonObject){
        // Every handled case reads next_state_id and next_state, and a missing key gives 0 from
        // optInt. A null jsonObject makes the first opt call throw, which doInBackground converts
        // into a failed result.
        switch (type){
            // indent
            case Type.State.INDENT:
                IndentStateModel indentStateModel = new IndentStateModel();
                indentStateModel.setNextStateId(jsonObject.optInt("next_state_id"));
                indentStateModel.setNextState(jsonObject.optString("next_state"));
                indentStateModel.setLocalPurchase(jsonObject.optInt("local_purchase"));
                indentStateModel.setStatus(jsonObject.optInt("status"));
                return indentStateModel;

            // requisition
            case Type.State.REQUISITION:
                // Requisition and purchase order models carry only the next state id and name.
                RequisitionStateModel requisitionStateModel = new RequisitionStateModel();
                requisitionStateModel.setNextStateId(jsonObject.optInt("next_state_id"));
                requisitionStateModel.setNextState(jsonObject.optString("next_state"));
                return requisitionStateModel;

            // purchase order
            case Type.State.PO:
                PoStateModel poStateModel = new PoStateModel();
                poStateModel.setNextStateId(jsonObject.optInt("next_state_id"));
                poStateModel.setNextState(jsonObject.optString("next_state"));
                return poStateModel;
        }
        return null;
    }

    /**
     * Builds one IndentStateModel per array element, in input order.
     */
    public static ArrayList<IndentStateModel> parseStateArray(JSONArray jsonArray){
        ArrayList<IndentStateModel> indentStateModels = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // The cast is valid only because Type.State.INDENT always builds an IndentStateModel.
            indentStateModels.add((IndentStateModel)parseStateObject(Type.State.INDENT, jsonArray.optJSONObject(i)));
        }
        return indentStateModels;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, StoreStateModel stateModel);
    }
}
