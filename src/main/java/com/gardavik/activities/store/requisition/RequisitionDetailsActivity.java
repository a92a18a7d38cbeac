/*
 * Shows one existing requisition held in DetailsViewModel and lets the user act on it. setData
 * uses the view model's permission and state checks to decide which controls appear: an
 * approve/reject pair labelled with the next state, a force-close button and a comments button. It
 * also fills the header fields and the file list. The item list supports viewing details, changing
 * quantities and deleting rows, except the last one. Approve, reject and force close all disable
 * the controls and call the view model. A single status observer then either returns RESULT_OK or
 * reports the failure and re-enables the controls.
 */
package com.gardavik.activities.store.requisition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.adapters.store.ItemsAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ItemDetailsSheetFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.DetailsViewModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class RequisitionDetailsActivity extends BaseActivity
        implements View.OnClickListener {

    public static final String TAG = RequisitionDetailsActivity.class.getCanonicalName();
    public static final String INTENT_EXTRA_VIEW_MODEL = TAG + ".extra_view_model";

    private DetailsViewModel detailsViewModel;
    private ContentManager contentManager;
    private FileManager fileManager;

    private MaterialButton btnForceClose;
    private MaterialButton btnComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize viewModels
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        setContentView(R.layout.activity_requisition_details);
    }

    @Override
    public void setUpToolBar() {
        // Opened from a notification, the toolbar gets the site name as a second string. Otherwise
        // it uses the overload that takes true. Both show the requisition number under a
        // "Requisition" header.
        if (detailsViewModel.isFromNotifications()) {
            setUpToolBar(
                    StringUtils.asStringWithHeader(
                            "Requisition",
                            detailsViewModel.getViewModel().getRequisitionNo()
                    ),
                    detailsViewModel.getViewModel().getSiteName()
            );
        } else {
            setUpToolBar(
                    StringUtils.asStringWithHeader(
                            "Requisition",
                            detailsViewModel.getViewModel().getRequisitionNo()
                    ),
                    true
            );
        }
    }

    @Override
    public void initUi() {
        // general
        contentManager = new ContentManager(findViewById(R.id.root));
        // file manager
        fileManager = new FileManager(this, "REQUISITION");
        fileManager.setFileView(findViewById(R.id.root), false);
        // buttons
        btnForceClose = findViewById(R.id.btn_force_close);
        btnComments = findViewById(R.id.btn_comments);
    }

    @Override
    public void initialiseListener() {
        // native listeners
        btnForceClose.setOnClickListener(this);
        btnComments.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView itemsRecyclerView = findViewById(R.id.rv_items);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // set adapter
        ItemsAdapter itemsAdapter = new ItemsAdapter(
                this,
                true,
                detailsViewModel.getViewModel().getDepartmentId(),
                detailsViewModel.isChangeable(),
                detailsViewModel.getViewModel().getItemModels(),
                null
        );
        // set listeners
        itemsAdapter.setOnItemSelectionListener((v, position) -> {
            ItemDetailsSheetFragment fragment = new ItemDetailsSheetFragment();
            // set arguments
            Bundle arguments = new Bundle();
            arguments.putInt(ItemDetailsSheetFragment.ARG_EXTRA_DEPARTMENT_ID, detailsViewModel.getViewModel().getDepartmentId());
            arguments.putInt(ItemDetailsSheetFragment.ARG_EXTRA_MODULE_ID, App.Module.STORE_REQUISITION);
            arguments.putParcelable(ItemDetailsSheetFragment.ARG_EXTRA_ITEM_MODEL, itemsAdapter.getItemRootModelAt(position));
            fragment.setArguments(arguments);
            fragment.show(getSupportFragmentManager(), TAG);
        });
        itemsAdapter.setOnItemQuantityChangeListener(position -> {
            // The quantity picked in the dialog goes to changeQuantity. The row is redrawn only
            // when that call returns true, so a rejected value leaves the row unchanged.
            ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
            valueChangeFragment.setOnValueChangeListener(value -> {
                if (detailsViewModel.changeQuantity(position, value)) {
                    itemsAdapter.notifyItemChanged(position);
                }
            });
            valueChangeFragment.show(getSupportFragmentManager(), TAG);
        });
        itemsAdapter.setOnItemDeletionListener(position -> {
            // The last remaining item is never deleted here. The user is told to force close if
            // allowed, or gets a dialog saying it is not permitted.
            if (itemsAdapter.getItemCount() == 1) {
                // check if we cannot delete last items
                if (detailsViewModel.canForceClose()) {
                    // we can force close
                    contentManager.showToast("You can force close the requisition.");
                } else {
                    // inform user he/she can't
                    DialogUtils.showHeyDialog(this, getString(R.string.alert_force_close_not_permitted_at_last_item));
                }
            } else {
                // prompt to delete
                DialogUtils.showDeleteDialog(this, () -> {
                    // After a confirmed delete that succeeds, the whole list is reloaded from the
                    // view model rather than removing a single row.
                    if (detailsViewModel.removeItem(position)) {
                        itemsAdapter.setItemRootModels(detailsViewModel.getItemRootModels());
                    }
                });
            }
        });
        // set adapter
        itemsRecyclerView.setAdapter(itemsAdapter);
        // update models and view
        itemsAdapter.setItemRootModels(detailsViewModel.getItemRootModels());
    }

    @Override
    public void addObservers() {
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // Every status other than SUCCESS is treated as a failure. The screen stays open and
            // the controls disabled before each request are enabled again.
            if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                // notify
                contentManager.onLoadingSuccess();
                // display success dialog
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    // return result
                    setResult(RESULT_OK);
                    // RESULT_OK is set before leaving so the calling screen can react to the
                    // change.
                    onBackPressed();
                });
            } else {
                // notify
                contentManager.onLoadingFailed();
                // display error
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // re-enable click
                toggleClickViews(true);
            }
        });
    }

    @Override
    public void setData() {
        // if it's approved and not approved currently
        boolean canApproveAndReject = detailsViewModel.canApprove()
                && !detailsViewModel.isClosedModel() && detailsViewModel.isApprovedMaterial()
                && !detailsViewModel.isDieselRequisition();
        // check if it is last approval or not
        canApproveAndReject &= detailsViewModel.hasNextState();
        // update buttons visibility
        toggleActionsButton(canApproveAndReject);
        // force close
        ViewUtils.toggleViewVisibility(detailsViewModel.canForceClose()
                && !detailsViewModel.isClosedModel() && detailsViewModel.isApprovedMaterial(), btnForceClose);
        // comments
        ViewUtils.toggleViewVisibility(!detailsViewModel.isClosedModel(), btnComments);
        // add approve and reject actions when the user may approve or reject the next state
        if (canApproveAndReject) {
            List<String> actions = new ArrayList<>();
            // The first action is labelled with the next state's name. onAction1Clicked ignores
            // the label and always requests approval with true.
            actions.add(detailsViewModel.getNextState());
            actions.add("Reject");
            setActions(actions, true);
        }
        // update text fields
        StringUtils.setText(((TextView) findViewById(R.id.tv_dept_site)), detailsViewModel.getViewModel().getDeptSiteName(), "N/A");
        StringUtils.setText(((TextView) findViewById(R.id.tv_status_info)), detailsViewModel.getViewModel().getStatusInfo(), "N/A");
        // Any exception from converting the creation timestamp is caught here. The field then
        // shows "-" instead.
        try {
            StringUtils.setText(
                    ((TextView) findViewById(R.id.tv_created_on)),
                    DateUtils.toRequisitionLocalString(detailsViewModel.getViewModel().getCreatedOn(), "yyyy-MM-dd HH:mm:ss"),
                    "N/A"
            );
        } catch (Exception e) {
            e.printStackTrace();
            StringUtils.setText(((TextView) findViewById(R.id.tv_created_on)), "-");
        }
        StringUtils.setText(((TextView) findViewById(R.id.tv_prepared_by)), detailsViewModel.getViewModel().getPreparedByName(), "-");
        StringUtils.setText(((TextView) findViewById(R.id.tv_hod)), detailsViewModel.getViewModel().getHodByName(), "-");
        // files
        fileManager.setFileModels(false, detailsViewModel.getFileModels());
        // notify finished
        contentManager.onLoadingFinished();
    }

    @Override
    public void toggleClickViews(boolean isEnable) {
        // Adds the force-close and comments buttons to the base class toggle, so they cannot be
        // tapped while a request runs.
        super.toggleClickViews(isEnable);
        // Buttons click enable
        btnForceClose.setEnabled(isEnable);
        btnComments.setEnabled(isEnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_force_close:
                // The controls are disabled only once a reason is entered in ReasonFragment.
                // Cancelling the confirm dialog re-enables them; the outcome arrives through the
                // status observer.
                DialogUtils.showYouSureDialog(
                        this,
                        getString(R.string.alert_force_close_requisition),
                        R.drawable.info_warning,
                        () -> {
                            ReasonFragment fragment = new ReasonFragment();
                            fragment.setTitle("Why are you closing requisition?");
                            fragment.setLabel("State Reason");
                            fragment.setOnReasonListener(reason -> {
                                // inform loading is started
                                contentManager.onContentLoading();
                                toggleClickViews(false);
                                // request force close
                                detailsViewModel.forceClose(reason);
                            });
                            // show
                            fragment.show(getSupportFragmentManager(), TAG);
                        },
                        () -> toggleClickViews(true)
                );
                break;
            // comments
            case R.id.btn_comments:
                gotoCommentsActivity();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onAction1Clicked(String action) {
        // inform loading is started
        contentManager.onContentLoading();
        // Approval is requested with true and no reason. The result comes back through the status
        // observer.
        toggleClickViews(false);
        // request approval
        detailsViewModel.requestApproval(true, null);
    }

    @Override
    public void onActionNegativeClicked() {
        // inform loading is started
        contentManager.onContentLoading();
        // The negative action sends the same request with false, which rejects the requisition
        // without a reason.
        toggleClickViews(false);
        // request approval
        detailsViewModel.requestApproval(false, null);
    }

    private void gotoCommentsActivity() {
        Intent intent = new Intent(this, CommentsActivity.class);
        // CommentsActivity receives module value 1 and this requisition's id. It is started
        // without waiting for a result.
        intent.putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1);
        intent.putExtra(CommentsActivity.INTENT_EXTRA_ID, detailsViewModel.getViewModel().getId());
        startActivity(intent);
    }

}
