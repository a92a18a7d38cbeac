/*
 * Shows one purchase order's details and lets the user act on it: force close, reject, approve to
 * its next state, edit it, or add a trip from its items. DetailsViewModel supplies the order, the
 * state model that decides which actions are offered, and LiveData results for force close,
 * approve and reject. Those actions first disable clicks and show loading; the content status
 * observer then either closes the screen with RESULT_OK or shows the failure and re-enables
 * clicks. A successful edit in PoEditActivity also closes this screen with RESULT_OK.
 */
package com.gardavik.activities.store.po;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.store.mrn.MrnItemsActivity;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.po.PoTCFragment;
import com.gardavik.fragments.store.po.PoTrailFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.EditRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.po.DetailsViewModel;
import com.gardavik.viewmodels.store.po.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

public class PoDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for PoEditActivity; onActivityResult checks it to close this screen after a
     * successful edit.
     */
    public static final int REQUEST_CODE_EDIT_PO = 3498;
    /**
     * Used as the fragment tag for every dialog fragment shown here.
     */
    private static final String TAG = PoDetailsActivity.class.getName();
    private DetailsViewModel detailsViewModel;

    private ContentManager contentManager;

    private FileManager fileManager;
    private MaterialButton btnForceClose;

    private PoViewModel poViewModel;

    /**
     * True for any non-zero "extra_po_type" extra; it only drives the local purchase checkbox.
     */
    private boolean fromLocalPurchase;

    private boolean canAddTrip;

    /**
     * Action labels, rebuilt on every state emission; their order decides which onActionNClicked
     * handler receives each label.
     */
    private List<String> actions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        // The same extra is passed as-is to EditRepo when editing, so any non-zero type counts as
        // local purchase here.
        fromLocalPurchase = getIntent().getIntExtra("extra_po_type", 0) != 0;
        poViewModel = detailsViewModel.getPoViewModel();

        setContentView(R.layout.activity_po_details_2);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Purchase Order", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        fileManager = new FileManager(this, "PO");

        btnForceClose = findViewById(R.id.btn_force_close);
        // Force close is offered only for an order that is not closed and that the view model
        // allows to be force closed.
        ViewUtils.toggleViewVisibility((!detailsViewModel.isClosedModel() && detailsViewModel.canForceClose()), btnForceClose);
    }

    @Override
    public void initialiseListener() {
        btnForceClose.setOnClickListener(this);
        findViewById(R.id.btn_tc).setOnClickListener(this);
        findViewById(R.id.btn_po_trail).setOnClickListener(this);
        findViewById(R.id.btn_call_store_incharge).setOnClickListener(this);
        findViewById(R.id.btn_call_contact_person).setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        // Results of force close, approve and reject arrive here.
        detailsViewModel.getContentStatusModelMutable().observe(this, (ContentStatusModel contentStatusModel) -> {
            if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                // On success the caller gets RESULT_OK only after the user dismisses the dialog,
                // and then the screen closes.
                DialogUtils.showSuccessDialog(PoDetailsActivity.this, true, contentStatusModel.getStatusMessage(), () -> {
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            } else {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(PoDetailsActivity.this, contentStatusModel.getStatusMessage());
                // Clicks were disabled when the request started, so failure must re-enable them or
                // the screen stays locked.
                toggleClickViews(true);
            }
        });
        detailsViewModel.getErrorMutable().observe(this, (errorModel) -> {
            showError(errorModel.getErrorMessage());
        });

        // A closed order shows no action buttons; otherwise the list is built in a fixed order:
        // Add Trip, Edit Po, next state, Reject.
        detailsViewModel.getPoStateModelMutable().observe(this, (model) -> {
            if (detailsViewModel.isClosedModel()) {
                toggleActionsButton(false);
            } else {
                boolean canApproveOrReject = false;
                actions = new ArrayList<>();
                // Trips are added from the PO's items, under the rule its items screen follows;
                // "Add Trip" comes first, as onAction1Clicked alone handles it.
                canAddTrip = ViewModelProviders.of(this).get(ItemsViewModel.class).canAddTrip();
                if (canAddTrip)
                    actions.add("Add Trip");
                // Editing is offered only until the PO is issued.
                if (!detailsViewModel.getPoViewModel().isPoIssued())
                    actions.add("Edit Po");
                // Approve and Reject always appear together, and only when the user can approve
                // and a next state exists; the approve label is the next state's name.
                if (detailsViewModel.canApprove() && model.hasNextState()) {
                    actions.add(model.getNextState());
                    actions.add("Reject");
                    canApproveOrReject = true;
                }
                setActions(actions, canApproveOrReject);
            }
        });

    }

    @Override
    public void setData() {
        try {
            // Each call button shows only when its phone number is valid, so onClick never dials
            // an invalid number.
            ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(poViewModel.getReportingPersonPhoneNo()), findViewById(R.id.btn_call_store_incharge));
            ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(poViewModel.getOwnerContactNo()), findViewById(R.id.btn_call_contact_person));

            StringUtils.setText((TextView) findViewById(R.id.tv_po_number), poViewModel.getPoNumber(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_dept_site), poViewModel.getDeptSiteName(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_status_info), poViewModel.getStatusInfo(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_created_on), DateUtils.toPoLocalStringFromUtcMillis(poViewModel.getCreatedOnMillis()), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_prepared_by), poViewModel.getPreparedByName(), "-");

            StringUtils.setText((TextView) findViewById(R.id.tv_store), poViewModel.getStoreName(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_store_keeper), poViewModel.getStoreKeeperName(), "N/A");

            StringUtils.setText((TextView) findViewById(R.id.tv_store_incharge), poViewModel.getReportingPersonName(), "N/A");
            // Some values come from the PO's freight model and the rest from the PO itself; "N/A"
            // or "-" replaces a missing value.
            StringUtils.setText((TextView) findViewById(R.id.tv_tcs_amount), StringUtils.asString(poViewModel.getPoFreightValueModel().getTcsAmount()), "N/A");

            StringUtils.setText((TextView) findViewById(R.id.tv_freight_type), poViewModel.getPoFreightValueModel().getFreightType(), "N/A");

            try {
                // Freight without its GST share
                double frt = (poViewModel.getPoFreightValueModel().getFreight() / (poViewModel.getPoFreightValueModel().getFreightGst() + 100)) * 100;
                // For example, freight 118 with freight GST 18 gives 118 / 118 * 100 = 100. Any
                // exception here is logged and skipped, so the remaining fields still fill.
                StringUtils.setText((TextView) findViewById(R.id.tv_freight), frt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringUtils.setText((TextView) findViewById(R.id.tv_freight_gst), poViewModel.getPoFreightValueModel().getFreightGst());
            StringUtils.setText((TextView) findViewById(R.id.tv_gst_cess), poViewModel.getPoFreightValueModel().getGstCess());
            StringUtils.setText((TextView) findViewById(R.id.tv_amount), poViewModel.getPoFreightValueModel().getTotalAmount());
            StringUtils.setText((TextView) findViewById(R.id.tv_exp_del_date), poViewModel.getExpDelDate(), "N/A");

            ((MaterialCheckBox) findViewById(R.id.cb_local_purchase)).setChecked(fromLocalPurchase);
            StringUtils.setText((TextView) findViewById(R.id.tv_cin), poViewModel.getCinNo(), "N/A");

            StringUtils.setText((TextView) findViewById(R.id.tv_owner), poViewModel.getOwnerName(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_supplier), poViewModel.getSupplierName(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_supplier_address), poViewModel.getSupplierAddress(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_supplier_v_code), poViewModel.getVendorCode(), "N/A");

            StringUtils.setText((TextView) findViewById(R.id.tv_supplier_gst), poViewModel.getSupplierGstNo(), "N/A");
            StringUtils.setText((TextView) findViewById(R.id.tv_mode_of_dispatch), poViewModel.getModeOfDispatch(), "N/A");

            StringUtils.setText((TextView) findViewById(R.id.tv_delivery_address), poViewModel.getDeliveryAddress(), "N/A");
            // The billing address is HTML; fromHtml strips the markup and String.format turns the
            // result into plain text.
            StringUtils.setText((TextView) findViewById(R.id.tv_billing_address), String.format("%s", Html.fromHtml(poViewModel.getBillingAddress())), "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentManager.onLoadingFinished();
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        // The force close button is handled here as well as the views the base class toggles.
        btnForceClose.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_contact_person:
                AppUtils.callPhoneNumber(PoDetailsActivity.this, poViewModel.getOwnerContactNo());
                break;

            case R.id.btn_call_store_incharge:
                // The number is trimmed before dialing; visibility was already tied to its
                // validity in setData.
                AppUtils.callPhoneNumber(PoDetailsActivity.this, poViewModel.getReportingPersonPhoneNo().trim());
                break;

            case R.id.btn_force_close:
                // Cancelling the confirmation re-enables clicks; confirming asks for a reason
                // before anything is sent.
                DialogUtils.showYouSureDialog(PoDetailsActivity.this, getString(R.string.alert_force_close_requisition), R.drawable.info_warning,
                        () -> {
                            ReasonFragment forceCloseFragment = new ReasonFragment();
                            forceCloseFragment.setOnReasonListener((String reason) -> {
                                // Loading is shown and clicks are disabled before the request; the
                                // content status observer undoes both.
                                contentManager.onContentLoading();
                                toggleClickViews(false);
                                detailsViewModel.forceClose(reason);
                            });
                            forceCloseFragment.show(getSupportFragmentManager(), TAG);
                        }, () -> toggleClickViews(true));

                break;

            case R.id.btn_tc:
                new PoTCFragment().show(getSupportFragmentManager(), TAG);
                break;

            case R.id.btn_po_trail:
                new PoTrailFragment().show(getSupportFragmentManager(), TAG);
                break;

            default:
                // Clicks on any other view go to the base class.
                super.onClick(view);
        }
    }

    @Override
    public void onAction1Clicked(String actionName) {
        // Labels are compared case-insensitively. In the list from the state observer, slot 1
        // holds Add Trip, or Edit Po when no trip can be added, or the next state when neither is
        // offered.
        if (actionName.toLowerCase().equals("Add Trip".toLowerCase())) {
            gotoMrnActivity();
        } else if (actionName.toLowerCase().equals("Edit Po".toLowerCase())) {
            gotoPoEditActivity();
        } else if (actionName.toLowerCase().equals(poViewModel.getPoStateModel().getNextState().trim().toLowerCase())) {
            detailsViewModel.approvePo();
        }
    }

    @Override
    public void onAction2Clicked(String actionName) {
        // Slot 2 holds Edit Po only after Add Trip, or holds the next state when only one of Add
        // Trip and Edit Po is in the list.
        if (actionName.toLowerCase().equals("Edit Po".toLowerCase())) {
            gotoPoEditActivity();
        } else if (actionName.toLowerCase().equals(poViewModel.getPoStateModel().getNextState().trim().toLowerCase())) {
            detailsViewModel.approvePo();
        }
    }

    @Override
    public void onAction3Clicked(String actionName) {
        // Slot 3 is reached only when Add Trip and Edit Po are both in the list, so it can only be
        // the next state.
        if (actionName.toLowerCase().equals(poViewModel.getPoStateModel().getNextState().trim().toLowerCase())) {
            detailsViewModel.approvePo();
        }
    }

    @Override
    public void onActionNegativeClicked() {
        // Rejection asks for confirmation and then a reason, with the same loading, click locking
        // and result handling as force close.
        DialogUtils.showYouSureDialog(PoDetailsActivity.this, getString(R.string.alert_reject_po), R.drawable.info_warning,
                () -> {
                    ReasonFragment forceCloseFragment = new ReasonFragment();
                    forceCloseFragment.setTitle("Why are you closing po?");
                    forceCloseFragment.setLabel("State Reason");
                    forceCloseFragment.setOnReasonListener((String reason) -> {
                        contentManager.onContentLoading();
                        toggleClickViews(false);
                        detailsViewModel.rejectPo(reason);
                    });
                    forceCloseFragment.show(getSupportFragmentManager(), TAG);
                }, () -> toggleClickViews(true));

    }

    private void gotoPoEditActivity() {
        // The repo is initialised first, then given this PO and the tab type, so PoEditActivity
        // can read them from it.
        EditRepo.initialise();
        EditRepo.getInstance().setViewModel(poViewModel);
        EditRepo.getInstance().setViewModel(poViewModel);
        EditRepo.getInstance().setFromTab(getIntent().getIntExtra("extra_po_type", 0));
        // Started for a result so that a successful edit can close this screen as well.
        startActivityForResult(new Intent(this, PoEditActivity.class), REQUEST_CODE_EDIT_PO);
    }

    private void gotoMrnActivity() {
        startActivity(new Intent(this, MrnItemsActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_PO) {
            if (resultCode == RESULT_OK) {
                // The RESULT_OK from the edit is passed on to this screen's caller before closing;
                // any other result keeps this screen open.
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }
}
