/*
 * Collects a material receipt for one purchase-order item and sends it as a single JSON request
 * with attached files. The purchase order, supplier and staff come from MrnViewModel's view model
 * and are shown read-only. The bill, transport, inward and freight fields are typed on the screen.
 * The item's received and accepted quantities, batch, rack, expiry and remark are entered in a
 * full-screen dialog, which writes them into the item* fields only on save; getRequestParams reads
 * those fields later. Submit validates the header, fills MRNAddModel, builds the request and
 * passes it with FileManager's files to the view model, whose status LiveData drives the loading,
 * failure and success dialogs.
 */
package com.gardavik.activities.store.mrn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.store.mrn.MRNAddModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.MrnViewModel;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMrnActivity extends BaseMediaActivity {
    public static final String TAG = AddMrnActivity.class.getCanonicalName();
    /**
     * Values for selectedDateType: onClick sets one before calling showDateDialog, and the picker
     * callback uses it to choose which date field and button receive the picked date.
     */
    public static final int SELECTED_FOR_BILL = 0;
    public static final int SELECTED_FOR_INWARD = 1;
    public static final int SELECTED_FOR_EXPIRY = 2;
    private MrnViewModel mrnViewModel;
    private ContentManager contentManager;
    private FileManager fileManager;
    private MRNAddModel mrnAddModel;
    private Button btnMRNItemExpiry;
    private EditText etMRNItemAcceptedQ;
    private EditText etMRNItemReceivedQ;
    private EditText etMRNItemRemark;
    private EditText etMRNItemBatchNo;
    private TextView tvItemName;
    private TextView tvItemQuantityBilled;
    private TextView tvItemQuantityReceived;
    private TextView tvItemRate;
    private EditText etMRNItemRackNo;
    private TextView tvMRNItemGST;
    private TextView tvMRNItemDiscount;
    private TextView tvMRNItemAmount;
    private MaterialButton btnEditChanges;
    private MaterialButton btnSubmitMRN;
    private Button btnInwardDate;
    /**
     * Holds the last date button pressed, and is read only when the picker returns; it starts at
     * 0, which equals SELECTED_FOR_BILL.
     */
    private int selectedDateType;
    private EditText etInwardNumber;
    /**
     * Set only from the picker. isSubmitValid requires it, but the request takes the inward date
     * from the button text.
     */
    private String selectedDateInward;
    /**
     * Built anew each time the item dialog opens, and null until the first opening, which
     * onBackPressed checks for.
     */
    private Dialog mrnItemDetailDialog;
    private TextView tvMRNItemPrice;
    private TextView tvMRNItemBillQ;
    private TextView tvMRNItemValue;
    /**
     * Set only from the picker and required by isSubmitValid, while the bill date sent comes from
     * the button text.
     */
    private String selectedDateBill;
    /**
     * Expiry picked in the open item dialog. It is copied into itemExpiry only on save, and reset
     * from itemExpiry each time the dialog opens.
     */
    private String selectedDateExpiry;
    private Button btnBillDate;
    private EditText etBillNumber;
    private EditText etTransporterName;
    private EditText etTruckNumber;
    private TextView tvStoreIncharge;
    private TextView tvStoreKeeper;
    private EditText etFreightGST;
    private EditText etFreight;
    private TextView tvFreightAfterGST;
    private TextView tvMRNDate;
    private TextView tvSupplierName;
    private TextView tvSupplierAddress;
    private TextView tvPODate;
    private TextView tvPONumber;
    private TextView tvPOItemName;
    /**
     * What the item dialog saved last; the dialog is filled from these when it opens again, and
     * the request's per-item arrays carry them.
     */
    private String itemReceivedQ = "", itemAcceptedQ = "", itemBatchNo = "", itemRackNo = "",
            itemRemark = "", itemExpiry = "", itemValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi, setData and addObservers all read mrnViewModel, so it has to be assigned before
        // they are called.
        mrnViewModel = ViewModelProviders.of(this).get(MrnViewModel.class);
        setContentView(R.layout.activity_mrn_add2);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Mrn", true);
    }

    @Override
    public void initUi() {
        // FileManager is tagged "MRN" and attaches its file view to the root; its files are
        // required by isSubmitValid and sent alongside the request.
        contentManager = new ContentManager(findViewById(R.id.root));
        fileManager = new FileManager(this, "MRN");
        fileManager.setFileView(findViewById(R.id.root), true);
        tvPONumber = findViewById(R.id.et_mrn_po_no);
        tvPODate = findViewById(R.id.et_mrn_po_date);
        tvSupplierName = findViewById(R.id.et_mrn_supp_name);
        tvSupplierAddress = findViewById(R.id.et_mrn_supp_add);

        etBillNumber = findViewById(R.id.et_mrn_bill_no);
        btnBillDate = findViewById(R.id.btn_mrn_bill_date);
        etTransporterName = findViewById(R.id.et_mrn_transporter_name);
        etTruckNumber = findViewById(R.id.et_mrn_truck_no);
        etInwardNumber = findViewById(R.id.et_mrn_inward_no);
        btnInwardDate = findViewById(R.id.btn_mrn_inward_date);
        tvMRNDate = findViewById(R.id.et_mrn_date);
        etFreight = findViewById(R.id.et_mrn_freight);
        etFreightGST = findViewById(R.id.et_mrn_freight_gst);
        tvFreightAfterGST = findViewById(R.id.tv_mrn_freight_after_gst);
        tvStoreKeeper = findViewById(R.id.et_mrn_store_keeper_name);
        tvStoreIncharge = findViewById(R.id.et_mrn_store_incharge_name);

        // The store spinner has exactly one entry, the view model's store name, so it only
        // displays the store; its selection is never read.
        Spinner spinnerStore = findViewById(R.id.spinner_store);
        ArrayAdapter<String> storeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                new String[]{mrnViewModel.getViewModel().getStoreName()});
        spinnerStore.setAdapter(storeAdapter);
        btnSubmitMRN = findViewById(R.id.btn_submit_mrn);

        tvItemName = findViewById(R.id.tv_item_name);
        tvItemQuantityBilled = findViewById(R.id.tv_item_quantity_billed);
        tvItemQuantityReceived = findViewById(R.id.tv_item_quantity_received);
        tvItemRate = findViewById(R.id.tv_item_rate);
        btnEditChanges = findViewById(R.id.btn_edit_changes);
        // Both freight fields share one watcher class, and editing either one recomputes freight
        // after GST once the other field has text.
        etFreightGST.addTextChangedListener(new MrnTextWatcher(etFreightGST));
        etFreight.addTextChangedListener(new MrnTextWatcher(etFreight));
    }

    private void showMRNItemDetailsDialog() {
        // A new Dialog and new views are made on every opening, so listeners and filters are
        // attached afresh and the fields are refilled from the last saved item values.
        mrnItemDetailDialog = new Dialog(this);
        mrnItemDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mrnItemDetailDialog.setContentView(R.layout.layout_mrn_item_details);
        Window window = mrnItemDetailDialog.getWindow();
        // getWindow can return null, and in that case the dialog keeps its default size instead of
        // filling the screen.
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

        tvPOItemName = mrnItemDetailDialog.findViewById(R.id.tv_mrn_item_name);
        tvMRNItemBillQ = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_billQ);
        tvMRNItemPrice = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_price);
        tvMRNItemValue = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_value);
        tvMRNItemGST = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_gst);
        tvMRNItemDiscount = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_discount);
        tvMRNItemAmount = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_amount);
        etMRNItemAcceptedQ = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_acceptedQ);
        etMRNItemReceivedQ = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_receivedQ);
        etMRNItemRemark = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_remark);
        etMRNItemBatchNo = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_batch_no);
        btnMRNItemExpiry = mrnItemDetailDialog.findViewById(R.id.btn_mrn_item_expiry_date);
        // The expiry button, save button and close icon all route to this activity's onClick,
        // alongside the main screen's buttons.
        btnMRNItemExpiry.setOnClickListener(this);
        etMRNItemRackNo = mrnItemDetailDialog.findViewById(R.id.et_mrn_item_rack_no);
        View btnSaveChanges = mrnItemDetailDialog.findViewById(R.id.btn_save_changes);
        btnSaveChanges.setOnClickListener(this);
        View ivClose = mrnItemDetailDialog.findViewById(R.id.iv_close_mrn_item);
        ivClose.setOnClickListener(this);

        // Watchers go on before the data is set, so that filling the received quantity triggers
        // the copy into accepted quantity and the price calculation.
        setUpItemFieldListeners();
        setUpDataToItemView();

        mrnItemDetailDialog.setCancelable(true);
        mrnItemDetailDialog.show();
    }

    private void setUpDataToItemView() {
        // Material name, billed quantity with unit, rate, GST and discount always come from the
        // item model; only the typed fields depend on an earlier save.
        StringUtils.setText(tvPOItemName, mrnViewModel.getItemModel().getMaterialName());
        StringUtils.setText(tvMRNItemBillQ, StringUtils.asStringWithFooter(mrnViewModel.getItemModel().getQuantity(),
                mrnViewModel.getItemModel().getUnit()));
        StringUtils.setText(tvMRNItemPrice, mrnViewModel.getItemModel().getRate());
        StringUtils.setText(tvMRNItemGST, mrnViewModel.getItemModel().getGst());
        StringUtils.setText(tvMRNItemDiscount, mrnViewModel.getItemModel().getDiscount());
        // An expiry picked in a dialog closed without saving is dropped.
        selectedDateExpiry = itemExpiry;
        // A saved item always has a received quantity. Setting it copies it into the accepted
        // quantity, whose watcher computes the value and amount; the saved accepted quantity is
        // then put back.
        if (!StringUtils.isInvalid(itemReceivedQ)) {
            etMRNItemReceivedQ.setText(itemReceivedQ);
            etMRNItemAcceptedQ.setText(itemAcceptedQ);
            etMRNItemBatchNo.setText(itemBatchNo);
            etMRNItemRackNo.setText(itemRackNo);
            etMRNItemRemark.setText(itemRemark);
            // The expiry button text is only replaced when an expiry was saved; otherwise the
            // layout's own text stays.
            if (!StringUtils.isInvalid(itemExpiry)) btnMRNItemExpiry.setText(itemExpiry);
        }
    }

    private void hideMRNItemDetailsDialog() {
        // Closing saves nothing. Only btn_save_changes copies the dialog's values into the item
        // fields.
        hideKeyboard();
        mrnItemDetailDialog.dismiss();
    }

    @Override
    public void initialiseListener() {
        // The item dialog's buttons are wired in showMRNItemDetailsDialog instead, because those
        // views exist only once a dialog is built.
        btnBillDate.setOnClickListener(this);
        btnInwardDate.setOnClickListener(this);
        btnEditChanges.setOnClickListener(this);
        btnSubmitMRN.setOnClickListener(this);
    }

    private void setUpItemFieldListeners() {
        // Received quantity copies into accepted quantity, and accepted quantity recomputes value
        // and amount, so one keystroke in received refreshes both totals.
        etMRNItemReceivedQ.addTextChangedListener(new MrnTextWatcher(etMRNItemReceivedQ));
        etMRNItemAcceptedQ.addTextChangedListener(new MrnTextWatcher(etMRNItemAcceptedQ));
        // filters
        setEditTextInputFilter();
    }

    private void setEditTextInputFilter() {
        // reject further input once accepted quantity exceeds received quantity
        etMRNItemAcceptedQ.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source,
                                               int start,
                                               int end,
                                               Spanned dest,
                                               int dstart,
                                               int dend) {
                        // The check reads the accepted text as it stands before this edit is
                        // applied. Returning an empty string drops the typed characters, and
                        // returning source keeps them unchanged. Deletions still go through,
                        // because their source is already empty.
                        if (NumericUtils.isGreaterInDoubles(etMRNItemAcceptedQ.getText().toString(),
                                etMRNItemReceivedQ.getText().toString())) {
                            return "";
                        }
                        return source;
                    }
                }
        });
    }

    @Override
    public void addObservers() {
        // view model observer
        mrnViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // The repo is shared with the trip screen, which resets its status to null.
            if (contentStatusModel == null) return;
            // CHANGING_TO only updates the loading text. FAILED shows the message and runs
            // onBackPressed from the dialog's callback. FAILED_RETRY stays on the screen and
            // re-enables submit so it can be sent again. SUCCESS sets RESULT_OK for the caller
            // before leaving.
            if (contentStatusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(contentStatusModel.getStatusMessage());
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this,
                        contentStatusModel.getStatusMessage(),
                        this::onBackPressed);
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                toggleClickViews(true);
            } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                });
            }
        });
    }

    @Override
    public void setData() {
        // Created here and filled only by saveMRNAddModel; getRequestParams reads it after that.
        mrnAddModel = new MRNAddModel();
        tvPONumber.setText(mrnViewModel.getViewModel().getPoNumber());
        tvPODate.setText(mrnViewModel.getViewModel().getRegDate());
        tvSupplierName.setText(mrnViewModel.getViewModel().getSupplierName());
        tvSupplierAddress.setText(mrnViewModel.getViewModel().getSupplierAddress());

        // The MRN date shown is only for display. saveMRNAddModel takes a fresh current date
        // instead of reading this text.
        tvMRNDate.setText(DateUtils.getDateInString(new Date()));

        tvStoreKeeper.setText(mrnViewModel.getViewModel().getStoreKeeperName());
        tvStoreIncharge.setText(mrnViewModel.getViewModel().getStoreInChargeName());
    }

    private void showDateDialog() {
        // The callback receives the picked date already as a string. It stores the date and shows
        // it on the button that matches the current selectedDateType.
        ViewUtils.showDateDialog(this,
                true,
                (date, calendar) -> {
                    switch (selectedDateType) {
                        case SELECTED_FOR_BILL:
                            this.selectedDateBill = date;
                            btnBillDate.setText(date);
                            break;
                        case SELECTED_FOR_INWARD:
                            this.selectedDateInward = date;
                            btnInwardDate.setText(date);
                            break;
                        case SELECTED_FOR_EXPIRY:
                            // Picking an expiry only changes the open dialog's state; the date
                            // reaches itemExpiry on save.
                            this.selectedDateExpiry = date;
                            btnMRNItemExpiry.setText(date);
                            break;
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, and a denial does nothing. The request code
        // picks the FileManager action: 11 opens the file browser and 10 opens the camera.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 11) {
                fileManager.gotoFileBrowser();
            } else if (requestCode == 11) {
                fileManager.gotoGallery();
            } else if (requestCode == 10) {
                fileManager.gotoCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, codes 14 and 15 attach the files returned in data, and code 13 asks
        // FileManager to add its file without reading data. Results that are not RESULT_OK are
        // ignored.
        if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.attachFiles(data);
            }
        } else if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.attachFiles(data);
            }
        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.addFile();
            }
        }
    }

    private void saveMRNItemModel() {
        // The values are read from the dialog's views; onClick calls this before it hides the
        // dialog.
        itemReceivedQ = etMRNItemReceivedQ.getText().toString();
        itemAcceptedQ = etMRNItemAcceptedQ.getText().toString();
        itemBatchNo = etMRNItemBatchNo.getText().toString();
        itemRackNo = etMRNItemRackNo.getText().toString();
        itemRemark = etMRNItemRemark.getText().toString();
        // The expiry comes from selectedDateExpiry, not from the button text, so it is kept only
        // if it was picked or carried over from the last save.
        itemExpiry = StringUtils.getValidStringWithoutHyphen(selectedDateExpiry);
        // itemValue is the value before discount and GST (accepted quantity × rate). The amount
        // after them is shown but not kept.
        itemValue = tvMRNItemValue.getText().toString();
        // The screen's item block shows the item and what was received.
        StringUtils.setText(tvItemName, mrnViewModel.getItemModel().getMaterialName());
        StringUtils.setText(tvItemQuantityBilled, tvMRNItemBillQ.getText());
        StringUtils.setText(tvItemQuantityReceived, itemReceivedQ);
        StringUtils.setText(tvItemRate, mrnViewModel.getItemModel().getRate());
    }

    private boolean isMrnItemChangesValid() {
        // Only the received quantity is checked. A value that parses to 0.0, such as "0" or
        // "0.00", is rejected and the dialog stays open.
        if (NumericUtils.parseDouble(etMRNItemReceivedQ.getText().toString()) == 0.0) {
            DialogUtils.showHeyDialog(this, "Received quantity cannot be zero(0).");
            return false;
        }
        return true;
    }

    public boolean isSubmitValid() {
        // Checks run in the screen's order and stop at the first gap, so only one message shows at
        // a time. The item is not checked here: if its dialog was never saved, its fields are sent
        // as empty strings.
        if (StringUtils.isInvalid(etBillNumber)) {
            DialogUtils.showHeyDialog(this, "Please add bill number.");
            return false;
        } else if (StringUtils.isInvalid(selectedDateBill)) {
            DialogUtils.showHeyDialog(this, "Please add bill date.");
            return false;
        } else if (StringUtils.isInvalid(etTruckNumber)) {
            DialogUtils.showHeyDialog(this, "Please add truck number.");
            return false;
        } else if (StringUtils.isInvalid(etTransporterName)) {
            DialogUtils.showHeyDialog(this, "Please add transporter name.");
            return false;
        } else if (StringUtils.isInvalid(etInwardNumber)) {
            DialogUtils.showHeyDialog(this, "Please add inward number.");
            return false;
        } else if (StringUtils.isInvalid(selectedDateInward)) {
            DialogUtils.showHeyDialog(this, "Please add inward date.");
            return false;
        } else if (StringUtils.isInvalid(etFreight)) {
            DialogUtils.showHeyDialog(this, "Please add freight.");
            return false;
        } else if (StringUtils.isInvalid(etFreightGST)) {
            DialogUtils.showHeyDialog(this, "Please add freight GST.");
            return false;
        } else if (!fileManager.hasFileModels()) {
            DialogUtils.showHeyDialog(this, "Please add file(s).");
            return false;
        } else {
            return true;
        }
    }

    private boolean saveMRNAddModel() {
        // When validation fails, this returns false without touching the model, so onClick sends
        // nothing.
        if (isSubmitValid()) {
            hideKeyboard();
            mrnAddModel.setSiteId(PreferenceUtils.getUserModel(this).getSiteId());
            mrnAddModel.setEmpId(PreferenceUtils.getUserModel(this).getEmpId());
            mrnAddModel.setSupplierId(String.valueOf(mrnViewModel.getViewModel().getSupplierId()));
            // Both the MRN date and the date are today's date at the moment of submit.
            mrnAddModel.setMrnDate(DateUtils.getDateInString(new Date()));
            mrnAddModel.setDate(DateUtils.getDateInString(new Date()));
            // Bill and inward dates are read from the button text. The picker sets this text along
            // with the selected-date fields checked in isSubmitValid.
            mrnAddModel.setBillDate(btnBillDate.getText().toString());
            mrnAddModel.setBillNo(etBillNumber.getText().toString());
            mrnAddModel.setTruckNo(etTruckNumber.getText().toString());
            mrnAddModel.setTransportNo(etTransporterName.getText().toString());
            mrnAddModel.setPurchaseOrderId(String.valueOf(mrnViewModel.getViewModel().getId()));
            mrnAddModel.setFreightAfterGST(tvFreightAfterGST.getText().toString());
            mrnAddModel.setFreightGST(etFreightGST.getText().toString());
            mrnAddModel.setPoDepartmentId(String.valueOf(mrnViewModel.getViewModel().getDepartmentId()));
            mrnAddModel.setInwardNo(etInwardNumber.getText().toString());
            mrnAddModel.setInwardDate(btnInwardDate.getText().toString());
            mrnAddModel.setStoreKeeperId(String.valueOf(mrnViewModel.getViewModel().getStoreKeeperId()));
            mrnAddModel.setStoreInChargeId(String.valueOf(mrnViewModel.getViewModel().getStoreInChargeId()));
            // The request writes the literal "1" for amended_type rather than reading this field.
            mrnAddModel.setAmendedType("1");
            mrnAddModel.setFreight(etFreight.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        // Besides the base class's views, the submit button is toggled; FAILED_RETRY uses this to
        // enable it again.
        ViewUtils.toggleViewAbility(enable, btnSubmitMRN);
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the main screen and the item dialog; ids it does not handle go
        // to BaseMediaActivity.
        switch (view.getId()) {
            case R.id.btn_submit_mrn:
                // Loading starts only after the model is filled, because getRequestParams reads
                // from it.
                if (saveMRNAddModel()) {
                    contentManager.onContentLoading("Creating mrn...");
                    mrnViewModel.addMrn(getRequestParams(), fileManager.getFileModels());
                }
                break;
            case R.id.btn_edit_changes:
                showMRNItemDetailsDialog();
                break;
            case R.id.btn_save_changes:
                // Saving needs a non-zero received quantity. Closing discards edits, since the
                // next opening refills the dialog from the last saved values.
                if (isMrnItemChangesValid()) {
                    saveMRNItemModel();
                    hideMRNItemDetailsDialog();
                }
                break;
            case R.id.iv_close_mrn_item:
                hideMRNItemDetailsDialog();
                break;
            case R.id.btn_mrn_bill_date:
                // The type is set before the picker opens because the picker callback reads it.
                selectedDateType = SELECTED_FOR_BILL;
                showDateDialog();
                break;
            case R.id.btn_mrn_inward_date:
                selectedDateType = SELECTED_FOR_INWARD;
                showDateDialog();
                break;
            case R.id.btn_mrn_item_expiry_date:
                selectedDateType = SELECTED_FOR_EXPIRY;
                showDateDialog();
                break;
            default:
                super.onClick(view);
        }
    }

    private JSONObject getRequestParams() {
        // The request wraps the payload under "data", with REQUEST_TYPE_SENT naming the operation.
        // Any exception is printed and the object is returned as far as it was filled, and onClick
        // still passes it to addMrn.
        JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONArray materialId = new JSONArray();
            JSONArray indentId = new JSONArray();
            JSONArray materialValue = new JSONArray();
            JSONArray acceptedQuantity = new JSONArray();
            JSONArray receivedQuantity = new JSONArray();
            JSONArray batchNo = new JSONArray();
            JSONArray rackNo = new JSONArray();
            JSONArray uniqueCategoryId = new JSONArray();
            JSONArray equipmentId = new JSONArray();
            JSONArray expiryDate = new JSONArray();
            JSONArray price = new JSONArray();
            JSONArray remark = new JSONArray();
            JSONArray billQuantity = new JSONArray();
            JSONArray discount = new JSONArray();
            JSONArray gst = new JSONArray();
            JSONArray typeId = new JSONArray();
            JSONArray enginNo = new JSONArray();
            JSONArray chasisNo = new JSONArray();
            JSONArray registrationNo = new JSONArray();
            JSONArray make = new JSONArray();
            JSONArray model = new JSONArray();
            JSONArray hsnCode = new JSONArray();

            // Each per-item array gets at most one entry, for the single item model: its ids and
            // terms, and what the item dialog saved. When there is no item model, all arrays are
            // sent empty. The category, equipment, type, vehicle and HSN arrays are always sent
            // empty.
            if (mrnViewModel.getItemModel() != null) {
                materialId.put(mrnViewModel.getItemModel().getMaterialId());
                indentId.put(mrnViewModel.getItemModel().getIndentId());
                price.put(mrnViewModel.getItemModel().getRate());
                discount.put(mrnViewModel.getItemModel().getDiscount());
                gst.put(mrnViewModel.getItemModel().getGst());
                billQuantity.put(mrnViewModel.getItemModel().getQuantity());
                receivedQuantity.put(itemReceivedQ);
                acceptedQuantity.put(itemAcceptedQ);
                materialValue.put(itemValue);
                batchNo.put(itemBatchNo);
                rackNo.put(itemRackNo);
                expiryDate.put(itemExpiry);
                remark.put(itemRemark);
            }
            // Header values pass through StringUtils.getValidStringWithoutHyphen, except the site
            // and employee ids, which go out as the model holds them.
            data.put("site_id", mrnAddModel.getSiteId());
            data.put("emp_id", mrnAddModel.getEmpId());
            data.put("supplier_id", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getSupplierId()));
            data.put("mrn_date", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getMrnDate()));
            data.put("date", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getDate()));
            data.put("bill_no", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getBillNo()));
            data.put("bill_date", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getBillDate()));
            data.put("truck_no", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getTruckNo()));
            data.put("transport_no", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getTransportNo()));
            data.put("purchase_order_id", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getPurchaseOrderId()));
            data.put("freight_after_gst", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getFreightAfterGST()));
            data.put("freight_gst", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getFreightGST()));
            data.put("po_department_id", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getPoDepartmentId()));
            data.put("inward_no", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getInwardNo()));
            data.put("inward_date", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getInwardDate()));
            data.put("store_keeper", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getStoreKeeperId()));
            data.put("store_incharge", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getStoreInChargeId()));
            data.put("amended_type", "1");
            data.put("freight", StringUtils.getValidStringWithoutHyphen(mrnAddModel.getFreight()));
            data.put("material_id", materialId);
            data.put("indent_id", indentId);
            data.put("value", materialValue);
            data.put("accepted_quantity", acceptedQuantity);
            data.put("received_quantity", receivedQuantity);
            data.put("batch_no", batchNo);
            data.put("rack_no", rackNo);
            data.put("unique_category_id", uniqueCategoryId);
            data.put("equipment_id", equipmentId);
            data.put("expiry_date", expiryDate);
            data.put("price", price);
            data.put("remark", remark);
            data.put("bill_quantity", billQuantity);
            data.put("discount", discount);
            data.put("gst", gst);
            data.put("type_id", typeId);
            data.put("engin_no", enginNo);
            data.put("chasis_no", chasisNo);
            data.put("registration_no", registrationNo);
            data.put("make", make);
            data.put("model", model);
            data.put("hsn_code", hsnCode);
            // getLastLocation is read twice, once for each of its first two entries.
            data.put("latitude", PreferenceUtils.getLastLocation(this)[0]);
            data.put("longitude", PreferenceUtils.getLastLocation(this)[1]);
            // The timestamp marks when the request object is built, just before it is handed to
            // the view model.
            data.put("timestamp", DateUtils.unixMillis());
            object.put("REQUEST_TYPE_SENT", "ADD_MATERIAL_RECEIPT");
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open item dialog without saving, and leaves the screen only when no
        // dialog is showing. The status observer's calls to onBackPressed take the same path.
        if (mrnItemDetailDialog != null && mrnItemDetailDialog.isShowing()) {
            hideMRNItemDetailsDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Watches one EditText and switches on its id, so a single class serves the freight fields on
     * the screen and the quantity fields in the dialog.
     */
    private class MrnTextWatcher extends OnTextChangedListener {
        private EditText editText;

        MrnTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.et_mrn_item_acceptedQ:
                    // The accepted quantity is compared with the item model's left quantity. When
                    // it reaches or passes that quantity, the field shows an error but keeps the
                    // text, and the totals are still updated.
                    if (NumericUtils.isGreaterOrEqual(NumericUtils.parseDouble(etMRNItemAcceptedQ.getText().toString()),
                            mrnViewModel.getItemModel().getLeftQuantity())) {
                        etMRNItemAcceptedQ.setError("Accepted quantity cannot be greater than received quantity!");
                    }
                    updatePriceFields();
                    break;
                case R.id.et_mrn_item_receivedQ:
                    // Setting the text triggers the accepted-quantity watcher, which recomputes
                    // value and amount. Any accepted quantity typed before is overwritten.
                    etMRNItemAcceptedQ.setText(etMRNItemReceivedQ.getText().toString());
                    break;
                case R.id.et_mrn_freight_gst: {
                    // Freight after GST is amount × (1 + GST/100), computed only once freight has
                    // text; for freight 1000 and GST 18 it is 1000 × 1.18 = 1180.
                    String gstData = etFreight.getText().toString();
                    if (!StringUtils.isInvalid(gstData)) {
                        double amount = NumericUtils.parseDouble(gstData);
                        double gst = NumericUtils.parseDouble(etFreightGST.getText().toString());
                        tvFreightAfterGST.setText(StringUtils.asString(amount * (1 + (gst / 100))));
                    }
                    break;
                }
                case R.id.et_mrn_freight: {
                    // The same formula from the other side; it is computed only once the GST field
                    // has text.
                    String amountData = etFreightGST.getText().toString();
                    if (!StringUtils.isInvalid(amountData)) {
                        double gst = NumericUtils.parseDouble(amountData);
                        double amount = NumericUtils.parseDouble(etFreight.getText().toString());
                        tvFreightAfterGST.setText(StringUtils.asString(amount * (1 + (gst / 100))));
                    }
                    break;
                }
            }
        }

        private void updatePriceFields() {
            // Value is accepted quantity × rate. The discount percent comes off that value, and
            // the GST percent is then added to the discounted value. With 10 accepted at rate 50,
            // discount 10 and GST 18: value 500, less 50 is 450, plus 81 gives an amount of 531.
            double discount = mrnViewModel.getItemModel().getDiscount();
            double gst = mrnViewModel.getItemModel().getGst();
            double rate = mrnViewModel.getItemModel().getRate();
            double value = NumericUtils.parseDouble(etMRNItemAcceptedQ.getText().toString()) * rate;
            tvMRNItemValue.setText(String.valueOf(value));
            value = value - (discount / 100 * value);
            value = value + (gst / 100 * value);
            tvMRNItemAmount.setText(String.valueOf(value));
        }
    }
}
