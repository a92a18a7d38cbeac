/*
 * Parses a transfer detail response on a background thread into one view model that carries the
 * receipt header, its item rows and its transporter list, then reports it to a listener. The input
 * must be a JSON object whose result_data object holds recieptDetails, a rows array and a
 * transporter_lists array. doInBackground reads them in that order, using parseJsonObject for the
 * header, parseItemObject for each row and parseTransporterObject for each transporter. A missing
 * part or an unreadable element makes the whole result null. onCancelled reports failure without
 * the wait that onPostExecute uses.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.TransferItemModel;
import com.gardavik.models.store.transfer.TransferTransporterModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsTransferParser extends AsyncTask<String, Void, TransferViewModel> {
    private OnParsingCompleteListener onParsingCompleteListener;

    public static final String TAG = DetailsTransferParser.class.getName();

    public DetailsTransferParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected TransferViewModel doInBackground(String... strings) {
        TransferViewModel model = new TransferViewModel();
        // Fields are copied into the model as parsing proceeds, so a failure part way leaves the
        // fields set so far in place. That model is then dropped and a failure is reported instead.
        try {
            JSONObject mainObject = new JSONObject(strings [0]);
            // If result_data is absent, dataObject is null and the next line throws, so the whole
            // task fails instead of returning an empty model.
            JSONObject dataObject = mainObject.optJSONObject("result_data");
            //parse main
            JSONObject receipt_details = dataObject.optJSONObject("recieptDetails");
            parseJsonObject(receipt_details, model);
            //parse details
            JSONArray detailsArray = dataObject.optJSONArray("rows");
            List<TransferItemModel> detailsList = new ArrayList<>();
            for (int i = 0; i < detailsArray.length(); i++) {
                // A row that is not a JSON object gives null, and parseItemObject then throws on
                // it.
                JSONObject object = detailsArray.optJSONObject(i);
                TransferItemModel detailsModel = parseItemObject(object);
                detailsList.add(detailsModel);
            }
            // The item list is attached before the transporters are parsed, but a later failure
            // still discards the model because the catch returns null.
            model.setTransferItemModels(detailsList);
            //parse transporters
            JSONArray transportersArray = dataObject.optJSONArray("transporter_lists");
            List<TransferTransporterModel> transportersList = new ArrayList<>();
            for (int i = 0; i < transportersArray.length(); i++) {
                JSONObject object = transportersArray.optJSONObject(i);
                TransferTransporterModel transporterModel = parseTransporterObject(object);
                transportersList.add(transporterModel);
            }
            model.setTransferTransporterModels(transportersList);
        } catch (Exception e) {
            // On failure no model is returned, and the listener is told from the main thread
            // after the same delay as the success path.
            e.printStackTrace();
            return null;
        }
        return model;
    }

    @Override
    protected void onCancelled() {
        // Unlike onPostExecute, this path calls the listener at once, with no 1000 ms wait.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(TransferViewModel model) {
        // The result callback is delayed by 1000 ms through ExecutorUtils.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null) {
                // success is true only for a non-null model, so a parse failure reaches the
                // listener as false with null.
                onParsingCompleteListener.onParsingCompleted(model != null, model);
            }
        }, 1000);
    }

    public static void parseJsonObject(JSONObject mainObject, TransferViewModel model) {
        // The id and the receipt id both come from the reciept_id key, so after this method they
        // hold the same value.
        model.setId(mainObject.optInt("reciept_id"));
        model.setReceiptId(mainObject.optInt("reciept_id"));
        model.setReceiptNo(mainObject.optString("reciept_no"));
        model.setDepartmentId(mainObject.optInt("department_id"));
        model.setDepartmentName(mainObject.optString("department_name"));
        model.setFromSite(mainObject.optString("from_site"));
        model.setFromSiteId(mainObject.optInt("from_site_id"));
        model.setToSite(mainObject.optString("to_site"));
        model.setToSiteId(mainObject.optInt("to_site_id"));
        model.setFromStore(mainObject.optString("from_store"));
        model.setToStore(mainObject.optString("to_store"));
        model.setFromRack(mainObject.optString("from_rack"));
        model.setToRack(mainObject.optString("to_rack"));
        model.setDate(mainObject.optString("date_on"));
        model.setStId(mainObject.optInt("st_id"));
        model.setMaterialId(mainObject.optInt("material_id"));
        model.setMaterialName(mainObject.optString("nature"));
        model.setStatus(mainObject.optInt("status"));
        model.setParticular(mainObject.optString("particular"));
        model.setSpecifications(mainObject.optString("specifications"));
        model.setUnit(mainObject.optString("unit_name"));
        // optDouble returns NaN for a missing key, not 0, so quantity, received quantity, price
        // and amount are NaN when absent.
        model.setQuantity(mainObject.optDouble("quantity"));
        model.setQuantityReceived(mainObject.optDouble("receive_quantity"));
        model.setPrice(mainObject.optDouble("price"));
        model.setAmount(mainObject.optDouble("amount"));
        model.setRemarks(mainObject.optString("remarks"));
        model.setTransferBy(mainObject.optString("transfer_by"));
        model.setTransporterName(mainObject.optString("transporter_name"));
        model.setVehicleNo(mainObject.optString("vehicale_no"));
        model.setGatePassNo(mainObject.optString("gatepass_no"));
        // The gate pass and received flags are read as ints, where a missing key gives 0, and then
        // passed to NumericUtils.toBoolean.
        model.setGatePass(NumericUtils.toBoolean(mainObject.optInt("is_gatepass")));
        model.setReceived(NumericUtils.toBoolean(mainObject.optInt("is_recieved")));
    }

    public static TransferItemModel parseItemObject(JSONObject mainObject) {
        TransferItemModel model = new TransferItemModel();
        model.setReceiptId(mainObject.optInt("reciept_id"));
        model.setReceiptNo(mainObject.optString("reciept_no"));
        model.setDepartmentId(mainObject.optInt("department_id"));
        model.setDepartmentName(mainObject.optString("department_name"));
        model.setFromSite(mainObject.optString("from_site"));
        model.setToSite(mainObject.optString("to_site"));
        model.setFromStore(mainObject.optString("from_store"));
        model.setToStore(mainObject.optString("to_store"));
        model.setFromRack(mainObject.optString("from_rack"));
        model.setToRack(mainObject.optString("to_rack"));
        model.setDate(mainObject.optString("date"));
        model.setMaterialId(mainObject.optInt("material_id"));
        model.setMaterialName(mainObject.optString("material_name"));
        // The is_bold flag fills the boulder field. It is read as an int and converted with
        // NumericUtils.toBoolean.
        model.setBoulder(NumericUtils.toBoolean(mainObject.optInt("is_bold")));
        model.setParticular(mainObject.optString("particular"));
        model.setSpecifications(mainObject.optString("specifications"));
        // quantity is kept as display text, while the numeric value comes from the separate
        // quantity_unit key.
        model.setQuantityDisplay(mainObject.optString("quantity"));
        model.setQuantityUnit(mainObject.optDouble("quantity_unit"));
        model.setQuantityReceived(mainObject.optDouble("receive_quantity"));
        model.setPrice(mainObject.optDouble("price"));
        model.setAmount(mainObject.optDouble("amount"));
        model.setRemarks(mainObject.optString("remarks"));
        model.setStatus(mainObject.optInt("status"));
        model.setStId(mainObject.optInt("st_id"));
        model.setTransferBy(mainObject.optString("transfer_by"));
        model.setTransporterName(mainObject.optString("transporter_name"));
        model.setVehicleNo(mainObject.optString("vehicale_no"));
        model.setGatePassNo(mainObject.optString("gatepass_no"));
        model.setGatePass(NumericUtils.toBoolean(mainObject.optInt("is_gatepass")));
        model.setReceived(NumericUtils.toBoolean(mainObject.optInt("is_recieved")));
        return model;
    }

    public static TransferTransporterModel parseTransporterObject(JSONObject mainObject) {
        TransferTransporterModel model = new TransferTransporterModel();
        // Transporter objects use their own keys, such as name for the transporter name and
        // created_at and modified_at for the timestamps.
        model.setId(mainObject.optInt("id"));
        model.setTransporterName(mainObject.optString("name"));
        model.setAddress(mainObject.optString("address"));
        model.setGstNo(mainObject.optString("gst_no"));
        model.setPanNo(mainObject.optString("pan_no"));
        model.setPhoneNo(mainObject.optString("phone_no"));
        model.setStatus(mainObject.optInt("status"));
        model.setCreatedOnAt(mainObject.optString("created_at"));
        model.setModifiedOnAt(mainObject.optString("modified_at"));
        return model;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, TransferViewModel model);
    }
}//end of parser
