/*
 * Holds an editable copy of one purchase order's items, extra taxes and freight. It recomputes the
 * order total on each change and sends the edited values to the server in one UPDATE_PO_DETAILS
 * request. setViewModel must run first: it clones the order's item and tax lists, converts freight
 * to a net amount, and publishes the lists, total and a false update flag through LiveData. Most
 * change methods then set the update flag to true, edit the copy and call sumTotalAmount, which
 * reruns the tax and item sums and adds freight with its GST and the TCS amount. A single shared
 * instance is reached through getInstance and replaced by initialise.
 */
package com.gardavik.repos.store.po;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoFreightValueModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditRepo extends AppBaseRepo {

    /**
     * Request tag that cancelRequests and destroy use to drop this repository's queued requests.
     */
    public static final String TAG = EditRepo.class.getName();

    private PoViewModel poViewModel;

    private List<PoItemModel> poItemModels;
    private List<PoTaxModel> poTaxModels;
    private PoFreightValueModel poFreightValueModel;

    /**
     * Latest results of sumTaxes and sumItems, kept so sumTotalAmount can add them up.
     */
    private double sumTaxes;
    private double sumItems;
    private int fromTab;
    private MutableLiveData<List<PoFreightModel>> poFreightModelsMutable;
    private MutableLiveData<List<PoItemModel>> poItemModelsMutable;
    private MutableLiveData<List<PoTaxModel>> poTaxModelsMutable;
    private MutableLiveData<Double> totalAmountMutable;
    private MutableLiveData<Boolean> enableUpdateMutable;

    /**
     * The one shared instance; LOCK serialises its replacement in initialise.
     */
    private static EditRepo instance;
    private static final Object LOCK = new Object();

    /**
     * Cancels the current instance's requests and builds a new one, so edit state left from an
     * earlier order is dropped.
     */
    public static void initialise() {

        synchronized (LOCK) {
            destroy();
            instance = new EditRepo();
        }

    }

    /**
     * Creates the instance lazily. The null check runs outside the lock, so only the replacement
     * inside initialise is serialised.
     */
    public static EditRepo getInstance() {
        if (instance == null) {
            initialise();
        }
        return instance;
    }

    private EditRepo() {

        initialiseSuper();

        poFreightModelsMutable = new MutableLiveData<>();
        poItemModelsMutable = new MutableLiveData<>();
        poTaxModelsMutable = new MutableLiveData<>();
        totalAmountMutable = new MutableLiveData<>();
        enableUpdateMutable = new MutableLiveData<>();

    }

    /**
     * Must be called before any change method, because it creates the tax and item lists and the
     * freight value those methods edit. Taxes, items and freight are cloned so edits are made on
     * the copies, while the freight type list is posted as given.
     */
    public void setViewModel(PoViewModel poViewModel) {

        this.poViewModel = poViewModel;

        poTaxModels = new ArrayList<>();
        poItemModels = new ArrayList<>();

        for (PoTaxModel poTaxModel : poViewModel.getPoTaxModels()) {
            poTaxModels.add(poTaxModel.clone());
        }

        for (PoItemModel poItemModel : poViewModel.getPoItemModels()) {
            poItemModels.add(poItemModel.clone());
        }

        poFreightValueModel = poViewModel.getPoFreightValueModel().clone();

        // Converts gross freight to net. For freight 118 with GST 18: 118 / 118 * 100 = 100.
        // sumTotalAmount adds the GST back (100 + 18 * 100 / 100 = 118), so the stored freight
        // stays net from here on.
        double initialFreight = poFreightValueModel.getFreight() / (poFreightValueModel.getFreightGst() + 100) * 100;
        poFreightValueModel.setFreight(initialFreight);

        poFreightModelsMutable.postValue(poViewModel.getPoFreightModels());
        poItemModelsMutable.postValue(poItemModels);
        poTaxModelsMutable.postValue(poTaxModels);
        // The first total shown is the one already stored on the order, not a recomputed one.
        totalAmountMutable.postValue(poFreightValueModel.getTotalAmount());
        // Nothing has been edited yet, so update starts disabled.
        enableUpdateMutable.postValue(false);

    }

    public PoViewModel getPoViewModel() {
        return poViewModel;
    }

    public MutableLiveData<Double> getTotalAmountMutable() {
        return totalAmountMutable;
    }

    public void setFromTab(int fromTab) {
        this.fromTab = fromTab;
    }

    public int getFromTab() {
        return fromTab;
    }

    public MutableLiveData<Boolean> getEnableUpdateMutable() {
        return enableUpdateMutable;
    }

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return poItemModelsMutable;
    }

    public MutableLiveData<List<PoTaxModel>> getPoTaxModelsMutable() {
        return poTaxModelsMutable;
    }

    public MutableLiveData<List<PoFreightModel>> getPoFreightModelsMutable() {
        return poFreightModelsMutable;
    }

    public void setTcsAmount(double tcsAmount) {

        enableUpdateMutable.postValue(true);
        poFreightValueModel.setTcsAmount(tcsAmount);
        sumTotalAmount();

    }

    /**
     * Copies the id, type and known-freight flag of the chosen freight type. It does not call
     * sumTotalAmount, so the shown total stays as it was.
     */
    public void setFreightTypeModel(PoFreightModel poFreightModel) {

        enableUpdateMutable.postValue(true);

        poFreightValueModel.setFreightTypeId(poFreightModel.getId());
        poFreightValueModel.setFreightType(poFreightModel.getFreightType());
        poFreightValueModel.setKnownFreight(poFreightModel.getKnownFreight());

    }

    public void setFreight(double freight) {

        enableUpdateMutable.postValue(true);
        poFreightValueModel.setFreight(freight);
        sumTotalAmount();

    }

    public void setFreightGst(double freightGst) {

        enableUpdateMutable.postValue(true);
        poFreightValueModel.setFreightGst(freightGst);
        sumTotalAmount();

    }

    /**
     * This path enables update but does not repost the tax list, unlike addTax and removeTax.
     */
    public void changeTaxValue(int position, double changedValue) {

        enableUpdateMutable.postValue(true);
        poTaxModels.get(position).setTaxAmount(changedValue);
        sumTotalAmount();

    }

    public void addTax(PoTaxModel poTaxModel) {

        enableUpdateMutable.postValue(true);
        // The given tax is added as is, without a clone. Reposting the same list object lets
        // observers redraw it.
        poTaxModels.add(poTaxModel);
        poTaxModelsMutable.postValue(poTaxModels);
        sumTotalAmount();

    }

    public void removeTax(int position) {

        enableUpdateMutable.postValue(true);
        poTaxModels.remove(position);
        poTaxModelsMutable.postValue(poTaxModels);
        sumTotalAmount();

    }

    /**
     * A "+" operator adds the amount and any other operator subtracts it. For example, +50 and -20
     * give 30, which is stored in sumTaxes.
     */
    private void sumTaxes() {

        double taxResult = 0.0D;

        for (PoTaxModel poTaxModel : poTaxModels) {

            if (poTaxModel.getOperator().equals("+"))
                taxResult += poTaxModel.getTaxAmount();
            else
                taxResult -= poTaxModel.getTaxAmount();

        }

        sumTaxes = taxResult;

    }

    /**
     * Each item change method follows this pattern: set the flag, write one field of the row at
     * position, then recompute that row and the total. position must be a valid index into
     * poItemModels.
     */
    public void changeItemQuantity(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setQuantity(changedValue);

        sumItemTotal(position);

    }

    public void changeItemPrice(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setRate(changedValue);

        sumItemTotal(position);

    }

    public void changeItemDiscount(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setDiscount(changedValue);

        sumItemTotal(position);

    }

    public void changeItemGst(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setGst(changedValue);

        sumItemTotal(position);

    }

    public void changeItemPAndF(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setpAndF(changedValue);

        sumItemTotal(position);

    }

    public void changeItemFreight(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setFreight(changedValue);

        sumItemTotal(position);

    }

    public void changeItemFreightGST(int position, double changedValue) {

        enableUpdateMutable.postValue(true);

        poItemModels.get(position).setFreightGst(changedValue);

        sumItemTotal(position);

    }

    /**
     * Writes the row's amount and then always reaches sumTotalAmount, even when the amount step
     * throws and only prints the trace.
     */
    private void sumItemTotal(int position) {

        PoItemModel poItemModel = poItemModels.get(position);
        double total = 0D;

        try {

            // The item amount is the plain quantity x rate, before discount, P&F and GST
            double quantityXrate = poItemModel.getQuantity() * poItemModel.getRate();

            total = quantityXrate;

            poItemModels.get(position).setAmount(total);

        } catch (Exception e) {
            e.printStackTrace();
        }

        sumTotalAmount();

    }

    /**
     * Compounds each item in order: discount, then P&F on the discounted value, then GST on that.
     * Example: 2 x 50 = 100; 10% discount gives 90; 5% P&F gives 94.5; 18% GST gives 111.51. The
     * item's own freight fields are not in this sum. An item whose getters throw is left out after
     * its trace is printed.
     */
    private void sumItems() {

        double items = 0D;

        for (PoItemModel poItemModel : poItemModels) {

            try {

                double quantityXrate = poItemModel.getQuantity() * poItemModel.getRate();
                double discount = poItemModel.getDiscount();
                double pAndF = poItemModel.getpAndF();
                double gst = poItemModel.getGst();

                double discountAmount = quantityXrate - discount * quantityXrate / 100D;
                double pAndFAmount = discountAmount + pAndF * discountAmount / 100D;
                double gstAmount = pAndFAmount + gst * pAndFAmount / 100D;

                items += gstAmount;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        sumItems = items;

    }

    /**
     * The order total is freight with its GST, plus the net taxes, plus the items, plus TCS. It
     * uses setValue, which LiveData only allows on the main thread, so the new total is visible at
     * once rather than posted later.
     */
    private void sumTotalAmount() {

        sumTaxes();

        sumItems();

        double totalAmount = 0D;

        double freight = poFreightValueModel.getFreight();
        double freightGst = poFreightValueModel.getFreightGst();
        // With freight 100 and GST 18: 100 + 18 * 100 / 100 = 118.
        double freightGstAmount = freight + freightGst * freight / 100;

        totalAmount += freightGstAmount;
        totalAmount += sumTaxes;
        totalAmount += sumItems;
        totalAmount += poFreightValueModel.getTcsAmount();

        poFreightValueModel.setTotalAmount(totalAmount);

        totalAmountMutable.setValue(totalAmount);

    }

    /**
     * Sends the edited copies, with freight_amount being the net freight. The outcome goes to the
     * base class through setPhpRequestSuccess or setRequestFailure. An exception while building
     * the JSON is printed and no request is sent.
     */
    public void updatePoDetails() {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("REQUEST_TYPE_SENT", "UPDATE_PO_DETAILS");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            // The order id comes from the view model passed to setViewModel.
            jsonObject.put("po_id", poViewModel.getId());

            JSONArray itemsArray = new JSONArray();

            for (PoItemModel poItemModel : poItemModels) {

                JSONObject item = new JSONObject();

                item.put("id", poItemModel.getId());
                item.put("quantity", poItemModel.getQuantity());
                item.put("price", poItemModel.getRate());
                item.put("discount", poItemModel.getDiscount());
                item.put("p_and_f", poItemModel.getpAndF());
                item.put("gst", poItemModel.getGst());

                itemsArray.put(item);

            }

            jsonObject.put("items", itemsArray);

            JSONArray taxesArray = new JSONArray();

            for (PoTaxModel poTaxModel : poTaxModels) {

                JSONObject tax = new JSONObject();

                tax.put("id", poTaxModel.getId());
                tax.put("operator", poTaxModel.getOperator());
                tax.put("tax_name", poTaxModel.getTaxName());
                tax.put("tax_amount", poTaxModel.getTaxAmount());
                // Lets the server tell taxes added in this edit from existing ones.
                tax.put("is_new_entry", poTaxModel.isNewEntry());

                taxesArray.put(tax);

            }

            jsonObject.put("extra_taxes", taxesArray);

            jsonObject.put("tcs_amount", poFreightValueModel.getTcsAmount());

            JSONObject freight = new JSONObject();

            freight.put("is_known_freight", poFreightValueModel.getKnownFreight());
            freight.put("freight_gst", poFreightValueModel.getFreightGst());
            freight.put("freight_type_id", poFreightValueModel.getFreightTypeId());
            freight.put("freight_amount", poFreightValueModel.getFreight());

            jsonObject.put("freight", freight);

            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setPhpRequestSuccess(response);
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void cancelRequests() {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }

    /**
     * Cancels the instance's requests and clears it; the next getInstance call builds a new one.
     */
    public static void destroy() {

        if (instance != null)
            instance.cancelRequests();

        instance = null;

    }

    @Override
    public void reset() {

    }
}
