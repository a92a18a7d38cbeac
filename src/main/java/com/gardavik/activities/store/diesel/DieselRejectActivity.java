/*
 * Lets the user pick one reject reason from RejectReasons, add an optional remark and confirm. The
 * rejection is then recorded on the Diesel requisition from the intent, and the requisition is
 * handed to DetailsViewModel.closeRequisition. The reasons adapter reports each tap with the
 * previous and new positions. Its callback keeps exactly one model selected and copies the choice
 * into selectedPosition, which onClick and rejectRequisition both read. The first tanker the view
 * model posts, if any, is kept and stamped on the requisition; view model errors are shown as
 * toasts and then reset.
 */
package com.gardavik.activities.store.diesel;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.store.diesel.DieselReasonsAdapter;
import com.gardavik.constants.RejectReasons;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.Tanker;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.enums.DieselRejectModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.diesel.DetailsViewModel;

import java.util.ArrayList;

/**
 * Rejects an open diesel requisition (passed in {@link #INTENT_EXTRA_DIESEL}) with one of the
 * reject reasons and an optional remark. The rejection is closed through the diesel view model,
 * so it is sent at once when online and kept as a pending slip otherwise; the screen then returns
 * RESULT_OK.
 */
public class DieselRejectActivity extends BaseActivity {

    public static final String TAG = DieselRejectActivity.class.getCanonicalName();
    /**
     * The key is built from the class's canonical name, so it can't clash with other screens'
     * extra keys.
     */
    public static final String INTENT_EXTRA_DIESEL = TAG + ".extra_diesel";

    private DetailsViewModel detailsViewModel;
    private ContentManager contentManager;

    private Diesel diesel;
    /**
     * Stays null until the view model posts a non-empty tanker list; the rejection is then saved
     * without a tanker id.
     */
    private Tanker tanker;

    private ArrayList<DieselRejectModel> rejectModels;
    private DieselReasonsAdapter reasonsAdapter;
    /**
     * -1 means no reason is picked yet; the Reject button is refused until one is ticked.
     */
    private int selectedPosition = -1;

    private TextInputEditText tietRemark;
    private MaterialButton btnReject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; setData then shows the failure dialog.
        diesel = getIntent().getParcelableExtra(INTENT_EXTRA_DIESEL);
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        setContentView(R.layout.activity_diesel_reject);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Reject Requisition", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        tietRemark = findViewById(R.id.tiet_remark);
        btnReject = findViewById(R.id.btn_reject);
    }

    @Override
    public void initialiseListener() {
        btnReject.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        rejectModels = RejectReasons.getRejectModels();
        RecyclerView rvReasons = findViewById(R.id.rv_reasons);
        rvReasons.setLayoutManager(new LinearLayoutManager(this));
        reasonsAdapter = new DieselReasonsAdapter(this, rejectModels, (previous, position) -> {
            // Negative positions are ignored, so a tap that can't be placed changes nothing.
            if (position < 0) return;
            // Only one reason is ticked at a time.
            if (previous >= 0 && previous < rejectModels.size()) {
                rejectModels.get(previous).setSelected(false);
                reasonsAdapter.notifyItemChanged(previous);
            }
            rejectModels.get(position).setSelected(true);
            reasonsAdapter.notifyItemChanged(position);
            selectedPosition = position;
        });
        rvReasons.setAdapter(reasonsAdapter);
    }

    @Override
    public void addObservers() {
        detailsViewModel.getTanker().observe(this, tankers -> {
            // Only the first tanker is used; a null or empty list leaves the last one kept.
            if (tankers != null && tankers.size() > 0) tanker = tankers.get(0);
        });
        detailsViewModel.getErrorMediator().observe(this, error -> {
            if (error != null) showToast(error.getErrorMessage());
            // resetError runs for every emission, after any message has been shown.
            detailsViewModel.resetError();
        });
    }

    @Override
    public void setData() {
        if (diesel == null) {
            // The dialog's callback finishes the screen.
            DialogUtils.showFailureDialog(this, true, "Requisition not found!", this::finish);
        }
        contentManager.onLoadingFinished();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reject) {
            if (selectedPosition < 0) {
                showWarning("Select a reason to reject the requisition!");
                return;
            }
            // The reason is quoted in the question, and rejectRequisition runs only if the user
            // confirms.
            DialogUtils.showYouSureDialog(this, "Reject this requisition for \""
                            + rejectModels.get(selectedPosition).getReason() + "\"?",
                    this::rejectRequisition, null);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Marks the requisition rejected with the chosen reason, by this user at this site and time
     * and place, and closes it like an issue: sent now when online, else queued for sync.
     */
    private void rejectRequisition() {
        // Disabled first so a second tap can't start a second rejection; it is enabled again only
        // if this method throws.
        btnReject.setEnabled(false);
        contentManager.onContentLoading("Rejecting requisition...");
        try {
            DieselRejectModel reason = rejectModels.get(selectedPosition);
            // A blank remark falls back to the reason's own text, so reasonStr then holds the
            // reason.
            String remark = StringUtils.isInvalid(tietRemark) ? reason.getReason()
                    : tietRemark.getText().toString().trim();
            // Index 0 is used as latitude and index 1 as longitude below.
            double[] location = PreferenceUtils.getLastLocation(this);

            diesel.setRejected(true);
            diesel.setReasonId(reason.getId());
            diesel.setReasonStr(remark);
            // The rejection goes in the same issue fields an issue uses: quantity 0, plus the
            // site, employee, tanker, time and place of the person rejecting.
            diesel.setIssuedQuantity(0);
            diesel.setIssuedOnSiteId(getUserModel().getSiteId());
            diesel.setIssuedByEmpId(getUserModel().getEmpId());
            if (tanker != null) diesel.setIssuedByTankerId(tanker.getTankerId());
            diesel.setIssuedOnAt(DateUtils.toDieselUtcStringFromLocalMillis());
            diesel.setIssuedAtLatitude(location[0]);
            diesel.setIssuedAtLongitude(location[1]);

            detailsViewModel.closeRequisition(diesel, isNetworkAvailable());
            // The success dialog comes after a fixed one-second delay, not after closeRequisition
            // reports back. RESULT_OK is set only from the dialog's callback, just before the
            // screen finishes.
            runOnUiAfterMillis(() -> {
                contentManager.hideLoader();
                DialogUtils.showSuccessDialog(this, false, "Requisition rejected.", () -> {
                    setResult(RESULT_OK);
                    finish();
                });
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            contentManager.hideLoader();
            btnReject.setEnabled(true);
            showError(StringUtils.getError(e));
        }
    }
}
