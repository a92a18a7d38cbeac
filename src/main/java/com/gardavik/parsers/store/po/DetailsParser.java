/*
 * Builds one PoViewModel from a JSON object string on a background thread and reports it, or null
 * on any failure, to a listener after a 1000 ms delay. doInBackground reads store staff from the
 * root, header fields from the first po_view_list entry, then the extra_taxes, freight_master,
 * po_created and po_trail arrays, and finally the state object through StoreStateParser. The
 * header must be parsed before the items, because each item's fields are chosen by the department
 * id the header stored in the model. Any exception anywhere discards the model.
 */
package com.gardavik.parsers.store.po;

import android.os.AsyncTask;

import com.gardavik.constants.Type;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoFreightValueModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.parsers.store.StoreStateParser;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String,Void, PoViewModel> {

    public static final String TAG = DetailsParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean complete, PoViewModel poViewModel);
    }


    public DetailsParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener;
    }
    @Override
    protected PoViewModel doInBackground(String... params) {
        // The model is created before the try block. A failure partway returns null to
        // onPostExecute instead of the partly filled model.
        PoViewModel model = new PoViewModel();
        try {
            String json = params[0];
            JSONObject jsonObject = new JSONObject(json);
            // Both staff objects are optional; when one is missing its id and name setters are
            // skipped and the model keeps whatever it was built with.
            parseJsonRoot(jsonObject,model);

            // Unlike the staff objects, po_view_list is required: without it, or with an empty
            // array, the next call throws NullPointerException and the task returns null.
            JSONArray viewList = jsonObject.optJSONArray("po_view_list");
            // Only element 0 is read; any further entries in po_view_list are ignored.
            parseJsonDetails(viewList.optJSONObject(0),model);

            // optJSONArray returns null for a missing extra_taxes key, so taxes.length() throws
            // and fails the whole parse; the same holds for the three arrays below.
            JSONArray taxes = jsonObject.optJSONArray("extra_taxes");
            List<PoTaxModel> poTaxModels = new ArrayList<>();
            for (int i = 0; i < taxes.length(); i++) {
                // JSON null entries are skipped rather than turned into models; an entry of
                // another non-object type still yields null from optJSONObject and throws in
                // parseJsonTax.
                if(!taxes.isNull(i)){
                    poTaxModels.add(parseJsonTax(taxes.optJSONObject(i)));
                }
            }
            model.setPoTaxModels(poTaxModels);

            JSONArray freights = jsonObject.optJSONArray("freight_master");
            List<PoFreightModel> poFreightModels = new ArrayList<>();
            for (int i = 0; i < freights.length(); i++) {
                if(!freights.isNull(i)) {
                    poFreightModels.add(parseJsonFreight(freights.optJSONObject(i)));

                }
            }
            model.setPoFreightModels(poFreightModels);

            JSONArray items = jsonObject.optJSONArray("po_created");
            List<PoItemModel> poItemModels = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                if(!items.isNull(i)) {
                    // The department id passed here was set by parseJsonDetails above; moving this
                    // loop before that call would pass whatever id the model held before the
                    // header was parsed.
                    poItemModels.add(parseJsonItem(items.optJSONObject(i), model.getDepartmentId()));

                }
            }
            model.setPoItemModels(poItemModels);

            JSONArray trails = jsonObject.optJSONArray("po_trail");
            List<PoTrailModel> poTrailModels = new ArrayList<>();
            for (int i = 0; i < trails.length(); i++) {
                if(!trails.isNull(i)) {
                    poTrailModels.add(parseJsonTrail(trails.optJSONObject(i)));
                }
            }
            model.setPoTrailModels(poTrailModels);

            // optJSONObject gives null when "state" is absent or not an object, and that null is
            // handed on unchanged.
            JSONObject state = jsonObject.optJSONObject("state");
            // Type.State.PO is passed on to StoreStateParser as it stands. The cast requires that call to
            // return a PoStateModel, or a ClassCastException fails the parse.
            PoStateModel stateModel = (PoStateModel) StoreStateParser.parseStateObject(Type.State.PO,state);

            model.setPoStateModel(stateModel);


        } catch (Exception e) {
            // A null result is reported by onPostExecute as incomplete.
            return null;
        }
        return model;
    }

    @Override
    protected void onPostExecute(PoViewModel viewModel) {
        // Delayed by 1000 ms through ExecutorUtils; complete is true exactly when a model was
        // returned.
        ExecutorUtils.executeAfterMillis(()-> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(viewModel != null, viewModel);
            }
        },1000);

    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute after cancel and reports false at once, without the delay.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }
    /**
     * Copies the store keeper and store in-charge id and name from their nested objects when
     * present; missing ids read as 0 and missing names as empty strings.
     */
    private void parseJsonRoot(JSONObject jsonObject,PoViewModel model){
        JSONObject storeKeeper = jsonObject.optJSONObject("store_keeper");
        if(storeKeeper != null){
            model.setStoreKeeperId(storeKeeper.optInt("store_keeper_id"));
            model.setStoreKeeperName(storeKeeper.optString("store_keeper_name"));
        }

        JSONObject storeIncharge = jsonObject.optJSONObject("store_incharge");
        if(storeIncharge!=null){
            model.setStoreInChargeId(storeIncharge.optInt("store_incharge_id"));
            model.setStoreInChargeName(storeIncharge.optString("store_incharge_name"));
        }
    }
    /**
     * Flat copy of the header object into the model: missing int keys become 0, strings become
     * empty, doubles become NaN and booleans false.
     */
    private void parseJsonDetails(JSONObject jsonObject,PoViewModel model){
        model.setId(jsonObject.optInt("id"));
        model.setPoNumber(jsonObject.optString("po_number"));
        model.setCreatedOn(jsonObject.optString("created_on"));
        model.setRegDate(jsonObject.optString("reg_date"));
        model.setStatus(jsonObject.optInt("status"));
        model.setSiteId(jsonObject.optInt("site_id"));
        model.setSiteName(jsonObject.optString("site_name"));
        model.setDepartmentId(jsonObject.optInt("department_id"));
        model.setDepartmentName(jsonObject.optString("department_name"));
        model.setPreparedById(jsonObject.optInt("prepared_by_id"));
        model.setPreparedByName(jsonObject.optString("prepared_by_name"));
        model.setReportingPersonId(jsonObject.optInt("reporting_person_id"));
        model.setReportingPersonName(jsonObject.optString("reporting_person_name"));
        model.setReportingPersonPhoneNo(jsonObject.optString("reporting_person_phone_no"));
        model.setStoreId(jsonObject.optInt("store_id"));
        model.setStoreName(jsonObject.optString("store_name"));
        model.setTermName(jsonObject.optString("term_name"));
        model.setContent(jsonObject.optString("content"));
        model.setSubject(jsonObject.optString("subject"));
        model.setReferenceNo(jsonObject.optString("ref_no"));
        model.setScopeOfSupply(jsonObject.optString("scope_of_supply"));
        // optBoolean is true only for boolean true or the string "true" in any case, so a numeric
        // 1 here reads as false; is_po_issued below is instead read as an int and converted.
        model.setWithoutRate(jsonObject.optBoolean("without_rate"));
        // The freight totals are taken from the same header object, not from freight_master, and
        // stored as one nested PoFreightValueModel.
        PoFreightValueModel poFreightValueModel = new PoFreightValueModel();
        // optDouble yields NaN, not 0, for a missing amount, and any sum that includes NaN is NaN.
        poFreightValueModel.setTcsAmount(jsonObject.optDouble("tcs_amount"));
        poFreightValueModel.setKnownFreight(jsonObject.optInt("is_known_freight"));
        poFreightValueModel.setFreightType(jsonObject.optString("freight_type"));
        poFreightValueModel.setFreightTypeId(jsonObject.optInt("freight_type_id"));
        poFreightValueModel.setFreight(jsonObject.optDouble("freight"));
        poFreightValueModel.setFreightGst(jsonObject.optDouble("freight_gst"));
        poFreightValueModel.setGstCess(jsonObject.optDouble("gst_cess"));
        poFreightValueModel.setTotalAmount(jsonObject.optDouble("total_amount"));
        model.setPoFreightValueModel(poFreightValueModel);
        model.setExpDelDate(jsonObject.optString("exp_del_date"));
        model.setLocalPurchase(jsonObject.optBoolean("is_local_purchase"));
        model.setCinNo(jsonObject.optString("cin_no"));
        model.setOwnerName(jsonObject.optString("owner_name"));
        model.setOwnerContactNo(jsonObject.optString("owner_contact_no"));
        model.setSupplierId(jsonObject.optInt("supplier_id"));
        model.setSupplierName(jsonObject.optString("supplier_name"));
        model.setSupplierAddress(jsonObject.optString("supplier_address"));
        model.setSupplierGstNo(jsonObject.optString("supplier_gst_no"));
        model.setVendorCode(jsonObject.optString("vendor_code"));
        model.setPhoneNo(jsonObject.optString("phone_no"));
        model.setModeOfDispatch(jsonObject.optString("mode_of_dispatch"));
        model.setAddressId(jsonObject.optInt("address_id"));
        model.setBillingAddress(jsonObject.optString("billing_address"));
        model.setDeliveryAddress(jsonObject.optString("delivery_address"));
        model.setPoIssued(NumericUtils.toBoolean(jsonObject.optInt("is_po_issued")));


    }

    /**
     * The model and material fields come from different JSON keys per department: for example
     * department 2 puts part_no in modelName and asset_code in materialName, while department 4
     * puts asset_code in modelName, equipment_id in materialId and reg_no in materialName.
     * Departments 1 and 3 share one mapping.
     */
    private PoItemModel parseJsonItem(JSONObject jsonObject,int departmentId){
        PoItemModel model = new PoItemModel();
        model.setId(jsonObject.optInt("id"));
        model.setIndentId(jsonObject.optInt("indent_id"));
        model.setIndentNo(jsonObject.optString("indent_no"));
        model.setPoId(jsonObject.optInt("po_id"));
        model.setDepartmentId(departmentId);
        model.setHrMaterial(jsonObject.optBoolean("is_hr_material"));
        // A department id outside 1 to 6, including 0 from a missing key, matches no case, so none
        // of the model or material fields are set; the remaining fields below are read for every
        // item.
        switch (departmentId){
            case 1:
            case 3:
                model.setModelName(jsonObject.optString("product_code"));
                model.setMaterialId(jsonObject.optInt("material_id"));
                model.setMaterialName(jsonObject.optString("material_name"));
                break;
            case 2:
                model.setCategoryId(jsonObject.optInt("equipment_category_id"));
                model.setCategoryName(jsonObject.optString("category_name"));
                model.setModelId(jsonObject.optInt("equipment_model_id"));
                model.setModelName(jsonObject.optString("part_no"));
                model.setMaterialId(jsonObject.optInt("material_id"));
                model.setMaterialName(jsonObject.optString("asset_code"));
                break;
            case 4:
                model.setModelName(jsonObject.optString("asset_code"));
                model.setMaterialId(jsonObject.optInt("equipment_id"));
                model.setMaterialName(jsonObject.optString("reg_no"));
                break;
            // Department 5 sets no model name and takes its material id from equipment_type_id.
            case 5:
                model.setMaterialId(jsonObject.optInt("equipment_type_id"));
                model.setMaterialName(jsonObject.optString("category_name"));
                break;
            case 6:
                model.setModelName(jsonObject.optString("asset_code"));
                model.setMaterialId(jsonObject.optInt("material_id"));
                model.setMaterialName(jsonObject.optString("material_name"));
                break;
        }
        model.setDescriptions(jsonObject.optString("descriptions"));
        model.setSpecifications(jsonObject.optString("specifications"));
        model.setSearchType(jsonObject.optInt("search_type"));
        // optInt truncates a fractional number, so a quantity of 2.5 is stored as 2.
        model.setRequestedQuantity(jsonObject.optInt("requested_quantity"));
        model.setQuantity(jsonObject.optInt("quantity"));
        model.setUnit(jsonObject.optString("unit_name"));
        model.setRate(jsonObject.optDouble("rate"));
        model.setGst(jsonObject.optDouble("gst"));
        model.setDiscount(jsonObject.optDouble("discount"));
        model.setpAndF(jsonObject.optDouble("p_and_f"));
        // freight_type is read as an int on items, while the header reads a key of the same name
        // as a string.
        model.setFreightType(jsonObject.optInt("freight_type"));
        model.setFreightText(jsonObject.optString("freight_text"));
        model.setFreight(jsonObject.optDouble("freight"));
        model.setFreightGst(jsonObject.optDouble("freight_gst"));
        model.setActualFreight(jsonObject.optDouble("actual_freight"));
        model.setTotal(jsonObject.optDouble("total_amount"));
        model.setAmount(jsonObject.optDouble("amount"));
        model.setOwnerName(jsonObject.optString("owner_name"));
        model.setOwnerContact(jsonObject.optString("owner_contact_no"));
        model.setVerifyGovId(jsonObject.optBoolean("verify_gov_id"));
        // is_trip is kept as the raw string, not converted to a boolean.
        model.setIsTrip(jsonObject.optString("is_trip"));
        return model;
    }

    /**
     * Each trail entry is copied as strings, status included; missing keys give empty strings.
     */
    private static PoTrailModel parseJsonTrail(JSONObject jsonObject){
        PoTrailModel model = new PoTrailModel();
        model.setCreatedOn(jsonObject.optString("created_on"));
        model.setStatus(jsonObject.optString("status"));
        model.setComment(jsonObject.optString("comment"));
        model.setReasonKey(jsonObject.optString("reason_key"));
        model.setEmpName(jsonObject.optString("employee_name"));
        model.setDesignation(jsonObject.optString("designation"));
        return model;
    }

    private static PoTaxModel parseJsonTax(JSONObject jsonObject){
        PoTaxModel model = new PoTaxModel();
        model.setId(jsonObject.optInt("id"));
        // is_new_entry arrives as an int flag and goes through NumericUtils.toBoolean; a missing
        // key gives 0 before conversion.
        model.setNewEntry(NumericUtils.toBoolean(jsonObject.optInt("is_new_entry")));
        model.setOperator(jsonObject.optString("operator"));
        model.setTaxAmount(jsonObject.optDouble("tax_amount"));
        model.setTaxName(jsonObject.optString("tax_name"));
        return model;
    }

    private static PoFreightModel parseJsonFreight(JSONObject jsonObject){
        PoFreightModel model = new PoFreightModel();
        // The freight option's id comes from freight_type_id, the same key the header uses for the
        // selected freight type.
        model.setId(jsonObject.optInt("freight_type_id"));
        model.setKnownFreight(jsonObject.optInt("is_known_freight"));
        model.setFreightType(jsonObject.optString("freight_type"));
        return model;
    }

}
