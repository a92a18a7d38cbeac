/*
 * Shows transfer details with two actions, force close and comments, that run through
 * DetailsTransferViewModel. Force close asks for confirmation and a reason before calling the view
 * model, and the approve and reject callbacks call requestApproval. Each request shows loading and
 * disables the buttons until the content status observer answers. A success leads to a success
 * dialog and returns RESULT_OK; any other status shows a failure and re-enables the buttons.
 */
package com.gardavik.activities.store.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.DetailsTransferViewModel;

public class TransferDetailsActivity extends BaseActivity implements View.OnClickListener {

  public static final String TAG = TransferDetailsActivity.class.getCanonicalName();
  public static final String INTENT_EXTRA_VIEW_MODEL = TAG + ".extra_view_model";

  private DetailsTransferViewModel detailsViewModel;
  private ContentManager contentManager;
  private MaterialButton btnForceClose;
  private MaterialButton btnComments;
  private FileManager fileManager;

  //<editor-fold desc="Overridden Methods">
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    detailsViewModel = ViewModelProviders.of(this).get(DetailsTransferViewModel.class);
    setContentView(R.layout.activity_stock_transfer_details);
  }

  //</editor-fold>

  //<editor-fold desc="Set Up Views">
  @Override
  public void setUpToolBar() {
  }

  @Override
  public void initUi() {
    contentManager = new ContentManager(findViewById(R.id.root));
    fileManager = new FileManager(this, "REQUISITION");
    fileManager.setFileView(findViewById(R.id.root), false);
    btnForceClose = findViewById(R.id.btn_force_close);
    btnComments = findViewById(R.id.btn_comments);
  }

  @Override
  public void initialiseListener() {
    btnForceClose.setOnClickListener(this);
    btnComments.setOnClickListener(this);
  }

  @Override
  public void setData() {
    // Loading is marked finished at once, and this method starts no data load.
    contentManager.onLoadingFinished();
  }

  @Override
  public void setUpRecycler() {
    RecyclerView rvItems = findViewById(R.id.rv_items);
    rvItems.setLayoutManager(new LinearLayoutManager(this));
  }
  //</editor-fold>

  //<editor-fold desc="ViewModels Observers">
  @Override
  public void addObservers() {
    detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
      // Only SUCCESS closes the screen: when the success dialog calls back, RESULT_OK is set and
      // back is pressed. Every other code counts as a failure and unlocks the buttons.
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

  //</editor-fold>

  //<editor-fold desc="Listeners">
  @Override
  public void toggleClickViews(boolean toStatus) {
    // Both buttons stay disabled during a request, so no second force close or comments tap starts
    // meanwhile.
    super.toggleClickViews(toStatus);
    btnForceClose.setEnabled(toStatus);
    btnComments.setEnabled(toStatus);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_comments:
        gotoCommentsActivity();
        break;
      case R.id.btn_force_close:
        // Takes three steps: confirm, ask for a reason, then send it. Cancelling the confirmation
        // re-enables the buttons, and the loading state and disabled buttons begin only once a
        // reason is entered.
        DialogUtils.showYouSureDialog(this, getString(R.string.alert_force_close_requisition), R.drawable.info_warning, () -> {
          ReasonFragment reasonDialog = new ReasonFragment();
          reasonDialog.setTitle("Why are you closing requisition?");
          reasonDialog.setLabel("State Reason");
          reasonDialog.setOnReasonListener(reason -> {
            contentManager.onContentLoading();
            toggleClickViews(false);
            // The typed reason is passed as it is, and the outcome arrives through the status
            // observer above.
            detailsViewModel.forceClose(reason);
          });
          reasonDialog.show(getSupportFragmentManager(), TAG);
        }, () -> toggleClickViews(true));
        break;
      default:
        super.onClick(v);
    }
  }

  @Override
  public void onAction1Clicked(String remark) {
    contentManager.onContentLoading();
    toggleClickViews(false);
    // Sends true with null as the second argument, while the negative action below sends false.
    detailsViewModel.requestApproval(true, null);
  }

  @Override
  public void onActionNegativeClicked() {
    contentManager.onContentLoading();
    toggleClickViews(false);
    detailsViewModel.requestApproval(false, null);
  }
  //</editor-fold>

  private void gotoCommentsActivity() {
    Intent intent = new Intent(this, CommentsActivity.class);
    intent.putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1);
    // The comments screen receives module 1 and the id of the view model's current model.
    intent.putExtra(CommentsActivity.INTENT_EXTRA_ID, detailsViewModel.getViewModel().getId());
    startActivity(intent);
  }
}
