/*
 * Shows one indent's details and lets the user approve, send to local purchase, reject, force
 * close the indent or delete single items. Every such action follows the same path: the UI enters
 * a loading state, click views are disabled, and a `DetailsViewModel` method is called. The
 * outcome then comes back through the content-status observer, which either ends the screen with
 * `RESULT_OK` or shows the failure and re-enables clicks. `initUi` must run before
 * `initialiseListener` and `setUpRecycler`, because those use the buttons and the `ContentManager`
 * it assigns. `setData` builds the action labels in the same priority order that
 * `onAction1Clicked` checks again.
 */
package com.gardavik.activities.store.indent;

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
import com.gardavik.viewmodels.store.indent.DetailsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to display Indent Details
 */
public class IndentDetailsActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = IndentDetailsActivity.class.getCanonicalName();
  public static final String INTENT_EXTRA_VIEW_MODEL =
      IndentDetailsActivity.class.getCanonicalName() + ".extra_view_model";

  private DetailsViewModel detailsViewModel;

  private MaterialButton btnForceClose, btnComments;
  private List<String> actions;

  private ContentManager contentManager;
  private FileManager fileManager;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Obtained without a factory, unlike the list screen; the indent data used below is read from
    // this view model.
    this.detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
    setContentView(R.layout.activity_indent_details);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUpToolBar() {
    // When opened from a notification, the site name is passed to the toolbar as well; otherwise
    // the boolean overload is used.
    if (detailsViewModel.isFromNotifications()) {
      setUpToolBar(
          StringUtils.asStringWithHeader("Indent", detailsViewModel.getViewModel().getIndentNo()),
          detailsViewModel.getViewModel().getSiteName());
    } else {
      setUpToolBar(
          StringUtils.asStringWithHeader("Indent", detailsViewModel.getViewModel().getIndentNo()),
          true);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initUi() {
    // Drives the loading, success and failure states shown over the root view during every request
    // below.
    contentManager = new ContentManager(findViewById(R.id.root));

    fileManager = new FileManager(this, "INDENT");
    fileManager.setFileView(findViewById(R.id.root), false);

    btnForceClose = findViewById(R.id.btn_force_close);
    btnComments = findViewById(R.id.btn_comments);
  }

  @Override
  public void initialiseListener() {
    btnForceClose.setOnClickListener(this);
    btnComments.setOnClickListener(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUpRecycler() {
    RecyclerView rvItems = findViewById(R.id.rv_items);
    rvItems.setLayoutManager(new LinearLayoutManager(this));

    // The changeable flag comes from the view model, and the adapter receives its item models
    // here. The root models are only set at the end of this method, after the adapter is attached.
    ItemsAdapter itemsAdapter =
        new ItemsAdapter(this,
            false,
            detailsViewModel.getViewModel().getDepartmentId(),
            detailsViewModel.isChangeable(),
            null,
            detailsViewModel.getViewModel().getItemModels());

    // Tapping a row opens a bottom sheet with the department, the store-indent module id and the
    // item root model at that position.
    itemsAdapter.setOnItemSelectionListener((view, position) -> {
      ItemDetailsSheetFragment itemDetailsSheetFragment =
          new ItemDetailsSheetFragment();
      Bundle args = new Bundle();
      args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_DEPARTMENT_ID,
          detailsViewModel.getViewModel().getDepartmentId());
      args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_MODULE_ID, App.Module.STORE_INDENT);
      args.putParcelable(ItemDetailsSheetFragment.ARG_EXTRA_ITEM_MODEL, itemsAdapter.getItemRootModelAt(position));
      itemDetailsSheetFragment.setArguments(args);
      itemDetailsSheetFragment.show(getSupportFragmentManager(), TAG);
    });

    itemsAdapter.setOnItemQuantityChangeListener(position -> {
      ValueChangeFragment valueChangeFragment =
          new ValueChangeFragment();
      // The row is redrawn only when `changeQuantity` accepts the value; a rejected value leaves
      // the row unchanged.
      valueChangeFragment.setOnValueChangeListener(value -> {
        if (detailsViewModel.changeQuantity(position, value)) {
          itemsAdapter.notifyItemChanged(position);
        }
      });
      valueChangeFragment.show(getSupportFragmentManager(), TAG);
    });

    itemsAdapter.setOnItemDeletionListener(position -> {
      // The last remaining item cannot be closed on its own. With one row left, the user is either
      // pointed to force close or shown an alert, depending on `canForceClose`.
      if (itemsAdapter.getItemCount() == 1) {
        if (detailsViewModel.canForceClose()) {
          contentManager.showToast("You can force close the indent.");
        } else {
          DialogUtils.showHeyDialog(this, getString(R.string.alert_force_close_not_permitted_at_last_item));
        }
      } else {
        // After confirmation the item is closed through the view model, and the result arrives
        // through the content-status observer.
        DialogUtils.showDeleteDialog(this, () -> {
          toggleClickViews(false);
          contentManager.onContentLoading();
          detailsViewModel.forceCloseItem(position);
        });
      }
    });

    rvItems.setAdapter(itemsAdapter);
    itemsAdapter.setItemRootModels(detailsViewModel.getItemRootModels());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addObservers() {
    // On success, dismissing the dialog sets `RESULT_OK` and leaves the screen. Any other status
    // code counts as failure and re-enables clicks, so the user can try again.
    detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
      if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
        contentManager.onLoadingSuccess();
        DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
          setResult(RESULT_OK);
          onBackPressed();
        });
      } else {
        contentManager.onLoadingFailed();
        DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
        toggleClickViews(true);
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setData() {
    // A closed indent shows no actions, no force-close button and no comments button.
    if (detailsViewModel.isClosedModel()) {
      toggleActionsButton(false);
      ViewUtils.hideViews(btnForceClose, btnComments);
    } else {
      // The label order must match `onAction1Clicked`, which checks the same three conditions in
      // the same order. For example, with local-purchase states, label one is state 0's next state
      // and label two is state 1's. If no branch applies, the list stays empty and the action
      // button is turned off.
      if (detailsViewModel.canApprove()) {
        actions = new ArrayList<>();

        if (detailsViewModel.canSendToLp()) {
          actions.add("Send To Local Purchase");
          actions.add("Reject");
        } else if (detailsViewModel.hasLocalPurchaseStates()){
          actions.add(detailsViewModel.getLpStateModels().get(0).getNextState());
          actions.add(detailsViewModel.getLpStateModels().get(1).getNextState());
          actions.add("Reject");
        } else if (detailsViewModel.hasNextState()) {
          actions.add(detailsViewModel.getNextState());
          actions.add("Reject");
        } else {
          toggleActionsButton(false);
        }
        setActions(actions, true);
      }
      // The force-close button is visible only when the view model allows force closing.
      ViewUtils.toggleViewVisibility(detailsViewModel.canForceClose(), btnForceClose);
    }

    ((TextView) findViewById(R.id.tv_dept_site))
        .setText(detailsViewModel.getViewModel().getDeptSiteName());

    ((TextView) findViewById(R.id.tv_status_info)).setText(detailsViewModel.getStatusInfo());

    // The creation date is formatted with the given pattern, with "N/A" passed as the fallback;
    // any exception while formatting shows "-" instead.
    try {
      StringUtils.setText(findViewById(R.id.tv_created_on),
              DateUtils.toIndentLocalString(detailsViewModel.getViewModel().getCreatedOn(), "yyyy-MM-dd hh:mm:ss"),
          "N/A");
    } catch (Exception e) {
      e.printStackTrace();
      StringUtils.setText(findViewById(R.id.tv_created_on), "-");
    }

    StringUtils.setText(findViewById(R.id.tv_prepared_by),
        detailsViewModel.getViewModel().getRequestedByName(),
        "-");

    StringUtils.setText(findViewById(R.id.tv_verified_by),
        detailsViewModel.getViewModel().getVerifiedByName(),
        "-");

    StringUtils.setText(findViewById(R.id.tv_approved_by),
        detailsViewModel.getViewModel().getApprovedByName(),
        "-");

    // Attachments are handed to the file view set up in `initUi`.
    fileManager.setFileModels(false, detailsViewModel.getFileModels());

    contentManager.onLoadingFinished();
  }

  /**
   * Extends the base toggle to the two buttons, so no other action can start while a request is
   * running.
   */
  @Override
  public void toggleClickViews(boolean toggle) {
    super.toggleClickViews(toggle);
    btnForceClose.setEnabled(toggle);
    btnComments.setEnabled(toggle);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_force_close:
        // Force close needs two steps, a confirmation and then a reason. Cancelling the
        // confirmation re-enables clicks.
        DialogUtils.showYouSureDialog(this,
            getString(R.string.alert_force_close_indent),
            R.drawable.info_warning,
            () -> {
              ReasonFragment reasonFragment =
                  new ReasonFragment();
              reasonFragment.setOnReasonListener(reason -> {
                contentManager.onContentLoading();
                toggleClickViews(false);
                detailsViewModel.forceClose(reason);
              });
              reasonFragment.show(getSupportFragmentManager(), TAG);
            },
            () -> toggleClickViews(true));
        break;
      case R.id.btn_comments:
        gotoCommentsActivity();
        break;
      default:
        super.onClick(view);
        break;
    }
  }

  @Override
  public void onAction1Clicked(String action) {
    contentManager.onContentLoading();
    toggleClickViews(false);
    if (detailsViewModel.canSendToLp()) {
      detailsViewModel.requestLocalPurchase();
    } else if (detailsViewModel.hasLocalPurchaseStates()){
      // In the local-purchase case, the first action sends the status of the first state model.
      detailsViewModel.requestApproval(detailsViewModel.getLpStateModels().get(0).getStatus());
    } else {
      detailsViewModel.requestApproval(detailsViewModel.getNextStateModel().getStatus());
    }
  }

  @Override
  public void onAction2Clicked(String action) {
    contentManager.onContentLoading();
    toggleClickViews(false);
    // Always sends the status of the second local-purchase state model, matching the second label
    // added in `setData`'s local-purchase branch.
    detailsViewModel.requestApproval(detailsViewModel.getLpStateModels().get(1).getStatus());
  }


  @Override
  public void onActionNegativeClicked() {
    // Rejection follows the same confirm-then-reason flow as force close, with its own title and
    // label.
    DialogUtils.showYouSureDialog(this,
        getString(R.string.alert_reject_indent),
        R.drawable.info_warning,
        () -> {
          ReasonFragment reasonFragment = new ReasonFragment();
          reasonFragment.setTitle("Why are you closing indent?");
          reasonFragment.setLabel("State Reason");
          reasonFragment.setOnReasonListener(reason -> {
            contentManager.onContentLoading();
            toggleClickViews(false);
            detailsViewModel.requestRejection(reason);
          });
          reasonFragment.show(getSupportFragmentManager(), TAG);
        },
      () -> toggleClickViews(true));
  }

  private void gotoCommentsActivity() {
    Intent intent = new Intent(this, CommentsActivity.class);
    // Comments are looked up by the indent's requisition id.
    intent.putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 2);
    intent.putExtra(CommentsActivity.INTENT_EXTRA_ID, detailsViewModel.getViewModel().getRequisitionId());
    startActivity(intent);
  }
}
