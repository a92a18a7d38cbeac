/*
 * Shows one earlier DPR of a site BoQ item and lets the user edit it. getIntent copies the history
 * model and its first chainage entry from the PlanningModel singleton into static fields before
 * launch. setData then picks the DPR whose id matches the selected history id, and updateUI fills
 * in the progress figures, filing date, description and already-used resources; setUpRecycler must
 * have built those lists first. The pencil icon switches between view and edit mode. In edit mode,
 * existing resource quantities can be edited, and deleting an existing resource calls the server
 * at once. New resources arrive from DprAddResourceActivity into a second list. Saving posts one
 * JSON body built from the report fields, the edited existing resources and every newly added one,
 * then closes with RESULT_OK; going back always resets the DPR history state in PlanningModel.
 */
package com.gardavik.activities.planning.dpr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprItemsAdapter;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteBoQDPRModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DprHistoryDetailsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code that onActivityResult matches to pick out results coming back from
     * DprAddResourceActivity.
     */
    private static final int ADD_RESOURCES_REQUEST_FROM_HISTORY = 195;
    private static final String TAG = DprHistoryDetailsActivity.class.getSimpleName();
    /**
     * Static and filled only by getIntent, so the activity has to be launched through getIntent
     * for these two fields to hold the right report.
     */
    private static SiteBoQResourcesBaseModel historyModel;
    /**
     * First chainage entry of historyModel; setData looks for the selected DPR only in this
     * entry's DPR list, so getIntent expects at least one entry.
     */
    private static SiteChainageBoQModel siteChainageBoQModel;
    private DprItemsAdapter resourcesAdapterNewlyAdded;
    private DprItemsAdapter resourcesAdapterAlreadyUsed;
    private RecyclerView recyclerResourcesNewlyAdded;
    private RecyclerView recyclerResourcesAlreadyUsed;
    private ArrayList<SiteBoQResourcesModel> boQResourcesModelsNewlyAdded;
    private ArrayList<SiteBoQResourcesModel> boQResourcesModelsAlreadyUsed;
    private FloatingActionButton fabAddResource;
    private FloatingActionButton fabSaveResourceUsed;
    private TextView tvBOQName;
    private TextView tvBOQUnit;
    private TextView tvChainageName;
    private TextView tvWorkApprovedFromDone;
    private TextView tvWorkDoneFromRemaining;
    private TextView tvWorkTotalRemaining;
    private TextView tvDPRFilingDate;
    private TextView tvNoDetails;
    private ImageView ivEditIcon;
    private EditText etQuantity;
    private EditText etDescription;
    private View layoutResourcesAlreadyUsed;
    private View layoutResourcesNewlyAdded;
    private View layoutDescription;
    private View layoutDPRFilingDate;
    private ProgressBar pbWorkProgress;
    private CircleImageView civChainageApproved, civDPRApproved;
    /**
     * Keeps only the most recently deleted newly added resource so the snackbar UNDO can reinsert
     * it; a second delete before UNDO overwrites it.
     */
    private SiteBoQResourcesModel lastResourceRemovedFromAdded;
    /**
     * Stays null until setData finds a DPR with the selected id; updateUI and createPostRequest
     * read it directly.
     */
    private SiteBoQDPRModel selectedDPRModel;
    /**
     * Set once any existing resource quantity is edited; together with hasResourcesBeenAdded it
     * decides whether the save button shows.
     */
    private boolean hasResourcesBeenChanged = false;
    private boolean isEditable = false;
    /**
     * True whenever the description field holds text, including text that updateUI puts back from
     * the saved DPR; when false, saving first asks for a description.
     */
    private boolean isDescriptionUpdated = false;
    /**
     * Starts true so the first enableEditText unlocks the fields; onResourcesAdded recomputes it
     * from the size of the newly added list.
     */
    private boolean hasResourcesBeenAdded = true;
    /**
     * Total work done up to this DPR, read in updateUI and sent back unchanged as totalWorkDone
     * when saving.
     */
    private double dTotalWorkDoneUntilThisDPR = 0;
    private double dWorkDone = 0;
    private double dWorkApproved = 0;
    private double dWorkRemaining = 0;
    /**
     * Index of the already-used row currently in edit mode, or -1 when none, so that only one row
     * is editable at a time.
     */
    private int lastElementInEditMode = -1;
    private ProgressDialog progressDialog;
    /**
     * Used to delay removing a deleted row by 200 ms after the server confirms the delete.
     */
    private Handler handler = new Handler();
    private TextWatcher textWatcherDescription = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text counts, so a description loaded from the DPR already marks it as
            // updated and skips the confirmation dialog.
            isDescriptionUpdated = !etDescription.getText().toString().isEmpty();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Must be called before the activity starts: it loads the report chosen in PlanningModel into
     * the static fields that setData and updateUI read.
     */
    public static Intent getIntent(Context context) {
        historyModel = PlanningModel.getInstance().getHistoryDPRBoQResourcesBaseModel();
        siteChainageBoQModel = historyModel.getSiteChainageBoQModels().get(0);
        return new Intent(context, DprHistoryDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; views are bound later in initUi.
        setContentView(R.layout.activity_dpr_history_details);
    }

    @Override
    public void initUi() {
        etDescription = findViewById(R.id.et_description);
        etDescription.addTextChangedListener(textWatcherDescription);

        fabAddResource = findViewById(R.id.fab_add_resource_used);
        fabSaveResourceUsed = findViewById(R.id.fab_save_resource_used);
        civChainageApproved = findViewById(R.id.civ_chainage_approved);
        civDPRApproved = findViewById(R.id.civ_dpr_approved);
        tvChainageName = findViewById(R.id.tv_chainage_name);
        tvDPRFilingDate = findViewById(R.id.tv_dpr_filing_date);
        tvBOQName = findViewById(R.id.tv_boq_name);
        tvBOQUnit = findViewById(R.id.tv_boq_unit);
        tvWorkApprovedFromDone = findViewById(R.id.tv_work_approved);
        tvWorkDoneFromRemaining = findViewById(R.id.tv_work_done);
        tvWorkTotalRemaining = findViewById(R.id.tv_work_total);
        etQuantity = findViewById(R.id.et_quantity);
        pbWorkProgress = findViewById(R.id.pb_work_progress);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("DPR History");
        tvNoDetails = findViewById(R.id.tv_no_dpr_details);
        layoutDescription = findViewById(R.id.ll_desc_cont);
        layoutDPRFilingDate = findViewById(R.id.ll_date_cont);

        layoutResourcesAlreadyUsed = findViewById(R.id.ll_already_added_resources);
        layoutResourcesNewlyAdded = findViewById(R.id.ll_newly_added_resources);

        ivEditIcon = findViewById(R.id.iv_toolbar_add_icon);
        // The pencil icon is always shown, and the screen starts in view mode with fields locked
        // and both buttons hidden.
        ViewUtils.showViews(ivEditIcon);
        disableUI();
        setUpRecycler();
    }

    @Override
    public void setUpRecycler() {
        //already added resources
        recyclerResourcesAlreadyUsed = findViewById(R.id.recycler_already_added_resources);
        boQResourcesModelsAlreadyUsed = new ArrayList<>();
        // Adapter for resources already saved on this DPR; selecting, editing and deleting rows
        // are refused with a toast unless edit mode is on.
        resourcesAdapterAlreadyUsed = new DprItemsAdapter(this, boQResourcesModelsAlreadyUsed, new DprItemsAdapter.OnResourcesItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                if (!isEditable) {
                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "View Mode Only! Click on pencil icon to edit.");
                    return;
                }
                // Moving the edit to another row: if row 2 is in edit mode and row 5 is tapped,
                // row 2 leaves edit mode and loses its edited flag, and row 5 enters edit mode.
                // Tapping the row that is already in edit mode falls through both branches and
                // does nothing.
                if (lastElementInEditMode != position && lastElementInEditMode != -1) {
                    boQResourcesModelsAlreadyUsed.get(lastElementInEditMode).setEditInProgress(false);
                    boQResourcesModelsAlreadyUsed.get(lastElementInEditMode).setQuantityEdited(false);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(lastElementInEditMode);
                    lastElementInEditMode = position;
                    boQResourcesModelsAlreadyUsed.get(position).setEditInProgress(true);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                } else if (lastElementInEditMode == -1) {
                    lastElementInEditMode = position;
                    boQResourcesModelsAlreadyUsed.get(position).setEditInProgress(true);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                }
            }

            @Override
            public void onEditPerformed(int position, double editedQty) {
                // A committed edit closes the row's edit mode and stores the new quantity; the
                // edited flag is what createPostRequest checks to decide which existing rows to
                // send.
                hasResourcesBeenChanged = true;
                if (lastElementInEditMode == position) {
                    lastElementInEditMode = -1;
                }
                boQResourcesModelsAlreadyUsed.get(position).setEditInProgress(false);
                boQResourcesModelsAlreadyUsed.get(position).setResourceQuantityRequested(editedQty);
                boQResourcesModelsAlreadyUsed.get(position).setQuantityEdited(true);

                resourcesAdapterAlreadyUsed.notifyItemChanged(position);


                // Re-checks whether the text fields may be unlocked and shows the save button,
                // because hasResourcesBeenChanged is now true.
                enableEditText();
                updateShouldSaveState();
            }

            @Override
            public void onItemDeleted(int position) {
                if (!isEditable) {
                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "View Mode Only! Click on pencil icon to edit.");
                    return;
                }
                onResourcesDeleted(position);
            }
        }, true, false);
        recyclerResourcesAlreadyUsed.setAdapter(resourcesAdapterAlreadyUsed);

        //add new resources
        recyclerResourcesNewlyAdded = findViewById(R.id.recycler_newly_added_resources);
        boQResourcesModelsNewlyAdded = new ArrayList<>();
        // Adapter for resources picked in this session; unlike the other list, it has no view-mode
        // check, because rows can only be added while editing.
        resourcesAdapterNewlyAdded = new DprItemsAdapter(this, boQResourcesModelsNewlyAdded, new DprItemsAdapter.OnResourcesItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping a row that is already in edit mode is ignored, so its partly typed value
                // is not reset by a rebind.
                if (boQResourcesModelsNewlyAdded.get(position).isEditInProgress()) {
                    return;
                }

                boQResourcesModelsNewlyAdded.get(position).setEditInProgress(true);
                resourcesAdapterNewlyAdded.notifyItemChanged(position);
            }

            @Override
            public void onEditPerformed(int position, double editedQty) {
                // Only the local model changes here; the new quantity reaches the server when the
                // whole DPR is saved.
                boQResourcesModelsNewlyAdded.get(position).setResourceQuantityRequested(editedQty);
                boQResourcesModelsNewlyAdded.get(position).setQuantityEdited(true);
                boQResourcesModelsNewlyAdded.get(position).setEditInProgress(false);
                resourcesAdapterNewlyAdded.notifyItemChanged(position);
            }

            @Override
            public void onItemDeleted(int position) {
                // The removed model is kept before removal so UNDO can put it back;
                // onResourcesAdded then updates the section visibility and the save button for the
                // shorter list.
                lastResourceRemovedFromAdded = boQResourcesModelsNewlyAdded.get(position);
                boQResourcesModelsNewlyAdded.remove(position);
                resourcesAdapterNewlyAdded.notifyItemRemoved(position);
                onResourcesAdded();
                ViewUtils.makeSnackBar(fabAddResource, "Resource deleted!", "UNDO", new Runnable() {
                    @Override
                    public void run() {
                        // The UNDO callback touches the adapter and the list, so the work is
                        // posted to the UI thread; it reinserts the row at its old index and
                        // scrolls to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boQResourcesModelsNewlyAdded.add(position, lastResourceRemovedFromAdded);
                                resourcesAdapterNewlyAdded.notifyItemInserted(position);
                                recyclerResourcesNewlyAdded.scrollToPosition(position);
                                onResourcesAdded();
                            }
                        });
                    }
                });
            }
        }, true, true);
        recyclerResourcesNewlyAdded.setAdapter(resourcesAdapterNewlyAdded);
    }

    /**
     * Uses the FAB's show/hide so the button animates rather than simply changing visibility.
     */
    private void toggleFab(FloatingActionButton fab, boolean isVisible) {
        if (isVisible)
            fab.show();
        else
            fab.hide();
    }

    /**
     * Returns to view mode: swaps the icon back to the pencil, hides both buttons and locks the
     * text fields.
     */
    private void disableUI() {
        isEditable = false;
        ivEditIcon.setImageResource(R.drawable.baseline_edit_white_36);
        toggleFab(fabAddResource, false);
        toggleFab(fabSaveResourceUsed, false);

        disableEditText();
    }

    /**
     * Enters edit mode. The description and filing date sections are shown even when updateUI hid
     * them for being empty, and the no-details text is hidden so the fields can be filled in.
     */
    private void enableUI() {
        isEditable = true;
        toggleFab(fabAddResource, true);
        ivEditIcon.setImageResource(R.drawable.baseline_close_white_36);

        enableEditText();

        if (!ViewUtils.isVisible(layoutDescription)) {
            ViewUtils.showViews(layoutDescription);
        }

        if (!ViewUtils.isVisible(layoutDPRFilingDate)) {
            ViewUtils.showViews(layoutDPRFilingDate);
        }

        if (ViewUtils.isVisible(tvNoDetails)) {
            ViewUtils.hideViews(tvNoDetails);
        }
    }

    private void enableEditText() {
        // Fields stay locked only when the newly added flag is false and the list is empty.
        // Because the flag starts true, the first edit mode unlocks them; after every new resource
        // is removed, they lock until one is added again.
        if (!hasResourcesBeenAdded && boQResourcesModelsNewlyAdded.size() == 0) {
            disableEditText();
            return;
        }

        etDescription.setInputType(InputType.TYPE_CLASS_TEXT);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etDescription.addTextChangedListener(textWatcherDescription);
    }

    private void disableEditText() {
        etDescription.setInputType(InputType.TYPE_NULL);
        etQuantity.setInputType(InputType.TYPE_NULL);
        etQuantity.removeTextChangedListener(textWatcherDescription);
    }

    private void updateShouldSaveState() {
        // The save button shows when an existing quantity was edited or at least one new resource
        // is present.
        toggleFab(fabSaveResourceUsed, hasResourcesBeenChanged || hasResourcesBeenAdded);
    }

    /**
     * Fills every section from the static models and selectedDPRModel; it also runs again when
     * leaving edit mode, so the displayed values are redrawn from the models.
     */
    private void updateUI() {

        // Without the static report data there is nothing to show, so the activity closes.
        if (historyModel == null || siteChainageBoQModel == null) {
            ViewUtils.makeToast(this, "Unable to fetch details!");
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(historyModel.getShortCode());
        tvChainageName.setText(siteChainageBoQModel.getChainageName());

        changeCIViewState(civChainageApproved, siteChainageBoQModel.isApproved());

        tvBOQName.setText(historyModel.getName());
        tvBOQUnit.setText(String.format(Locale.getDefault(), "(%s)", historyModel.getUnit_1()));

        pbWorkProgress.setMax(100);
        // Worked example: total 200, done up to this DPR 150, this DPR's quantity 20 and approved
        // 10 give remaining 50, shown as 25%, done as 10% and approved as 5%. The int cast
        // truncates, so 33.33% shows as 33. When the total is 0, every percentage stays 0.
        double dMaxProgress = NumericUtils.parseDouble(String.valueOf(historyModel.getTotalQuantity()));
        dTotalWorkDoneUntilThisDPR = NumericUtils.parseDouble(String.valueOf(selectedDPRModel.getTotalWorkDone()));
        dWorkDone = NumericUtils.parseDouble(String.valueOf(selectedDPRModel.getQuantity()));
        dWorkApproved = NumericUtils.parseDouble(String.valueOf(selectedDPRModel.getTotalWorkApproved()));
        dWorkRemaining = dMaxProgress - dTotalWorkDoneUntilThisDPR;

        int iProgressApproved = 0, iProgressDone = 0, iWorkRemaining = 0;
        if (dMaxProgress != 0) {
            iWorkRemaining = (int) ((dWorkRemaining / dMaxProgress) * 100);
            iProgressDone = (int) ((dWorkDone / dMaxProgress) * 100);
            iProgressApproved = (int) ((dWorkApproved / dMaxProgress) * 100);
        }

        tvWorkDoneFromRemaining.setText(String.format(Locale.getDefault(), "%.3f (%s%s)",
                dWorkDone, iProgressDone, "%"));
        tvWorkApprovedFromDone.setText(String.format(Locale.getDefault(), "%.3f (%s%s)",
                dWorkApproved, iProgressApproved, "%"));
        tvWorkTotalRemaining.setText(String.format(Locale.getDefault(), "%.3f (%s%s)",
                dWorkRemaining, iWorkRemaining, "%"));

        // Approved work is drawn as the primary bar and this DPR's quantity as the secondary bar,
        // both on a 0–100 scale.
        pbWorkProgress.setProgress(iProgressApproved);
        pbWorkProgress.setSecondaryProgress(iProgressDone);
        // Prefills the quantity field with this DPR's quantity; createPostRequest later sends
        // whatever text this field holds.
        etQuantity.setText(String.format(Locale.getDefault(), "%s", dWorkDone));

        changeCIViewState(civDPRApproved, selectedDPRModel.isApproved());

        // Counts the filing date, description and resource sections that are empty.
        int iSectionDetailsMissing = 0;
        // A filing date of 0 is treated as absent, and its section is hidden.
        if (selectedDPRModel.getDprFilingDate() == 0) {
            ViewUtils.hideViews(layoutDPRFilingDate);
            iSectionDetailsMissing++;
        } else {
            if (!ViewUtils.isVisible(layoutDPRFilingDate)) {
                ViewUtils.showViews(layoutDPRFilingDate);
            }
            StringUtils.setDateTime(tvDPRFilingDate, StringUtils.asString(selectedDPRModel.getDprFilingDate()), "-");
        }

        // Setting the text here fires textWatcherDescription, which marks the description as
        // updated.
        if (selectedDPRModel.getDescription().equals("")) {
            ViewUtils.hideViews(layoutDescription);
            iSectionDetailsMissing++;
        } else {
            if (!ViewUtils.isVisible(layoutDescription)) {
                ViewUtils.showViews(layoutDescription);
            }
            etDescription.setText(selectedDPRModel.getDescription());
        }

        // The displayed list is rebuilt from the model's resource list each time, so rows removed
        // from that model list do not come back.
        boQResourcesModelsAlreadyUsed.clear();
        boQResourcesModelsAlreadyUsed.addAll(selectedDPRModel.getSiteBoQDPRResourceModels());
        resourcesAdapterAlreadyUsed.notifyDataSetChanged();

        if (boQResourcesModelsAlreadyUsed.size() == 0) {
            ViewUtils.hideViews(layoutResourcesAlreadyUsed);
            iSectionDetailsMissing++;
        } else {
            if (!ViewUtils.isVisible(layoutResourcesAlreadyUsed)) {
                ViewUtils.showViews(layoutResourcesAlreadyUsed);
            }
        }

        // Two or more empty sections out of three show the no-details message.
        if (iSectionDetailsMissing >= 2) {
            ViewUtils.showViews(tvNoDetails);
        } else {
            ViewUtils.hideViews(tvNoDetails);
        }

    }

    /**
     * Approved items get a light green circle background, and all others get light gray.
     */
    private void changeCIViewState(View v, boolean isApproved) {
        CircleImageView civ = (CircleImageView) v;
        if (isApproved) {
            civ.setCircleBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
        } else {
            civ.setCircleBackgroundColor(getResources().getColor(R.color.colorLightGray));
        }
    }

    /**
     * Asks for confirmation first. Confirming marks the row as deleting and calls the server;
     * cancelling clears the deleting flag and redraws the row.
     */
    private void onResourcesDeleted(final int position) {
        DialogUtils.showDeleteDialog(this, () -> runOnUiThread(() -> {
            boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(true);
            resourcesAdapterAlreadyUsed.notifyItemChanged(position);

            deleteResourceFromServer(position);
        }), () -> {
            boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
            resourcesAdapterAlreadyUsed.notifyItemChanged(position);
        });
    }

    /**
     * Sends the row's id and resource type. On success, the deleting state is cleared at once and
     * the row is removed 200 ms later.
     */
    private void deleteResourceFromServer(final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", boQResourcesModelsAlreadyUsed.get(position).getId());
            jsonObject.put("resourceType", boQResourcesModelsAlreadyUsed.get(position).getResourceType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyRequestManager.getInstance(this).executePostJsonRequest(this, "https://test.erp-host.example:8080/planning/v1/planning/deleteSiteBoqDprResource", jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SiteBoQResourcesModel removedModel = boQResourcesModelsAlreadyUsed.remove(position);
                            // Removing the model from the DPR's own list as well keeps a later
                            // updateUI from showing the deleted resource again.
                            selectedDPRModel.getSiteBoQDPRResourceModels().remove(removedModel);
                            resourcesAdapterAlreadyUsed.notifyItemRemoved(position);
                            // Shows or hides the already-used section to match whether any rows
                            // remain.
                            if (boQResourcesModelsAlreadyUsed.size() > 0
                                    && !ViewUtils.isVisible(layoutResourcesAlreadyUsed)) {
                                ViewUtils.showViews(layoutResourcesAlreadyUsed);
                            } else if (boQResourcesModelsAlreadyUsed.size() == 0
                                    && ViewUtils.isVisible(layoutResourcesAlreadyUsed)) {
                                ViewUtils.hideViews(layoutResourcesAlreadyUsed);
                            }

                        }
                    }, 200);
                } else {
                    // On a failure response, the row stays in place with its deleting flag
                    // cleared, and the server message is shown.
                    boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "Resource delete failed!\n" + baseModel.getResponseMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network or request errors are handled the same way as a failure response.
                boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                ViewUtils.makeToast(DprHistoryDetailsActivity.this, "Resource delete failed!\n" + error.getLocalizedMessage());
            }
        }, false);
    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        fabAddResource.setOnClickListener(this);
        fabSaveResourceUsed.setOnClickListener(this);
        ivEditIcon.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // The DPR id to show comes from PlanningModel; if no DPR in the chainage entry has that
        // id, selectedDPRModel stays null.
        int iSelectedDPRId = PlanningModel.getInstance().getSelectedDPRHistoryId();

        for (SiteBoQDPRModel dprModel : siteChainageBoQModel.getSiteBoQDPRModels()) {
            if (dprModel.getId() == iSelectedDPRId) {
                selectedDPRModel = dprModel;
                break;
            }
        }
        updateUI();
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.fab_add_resource_used:
                startActivityForResult(DprAddResourceActivity.getIntent(this, false), ADD_RESOURCES_REQUEST_FROM_HISTORY);
                break;
            case R.id.fab_save_resource_used:
                // An empty description leads to a dialog that offers to add one before saving;
                // otherwise the DPR is saved directly.
                if (!isDescriptionUpdated) {
                    confirmDescriptionAddition();
                } else {
                    saveDPRToServer();
                }

                break;
            case R.id.iv_toolbar_add_icon:
                // Leaving edit mode re-runs updateUI so the sections match the model again, and
                // hides the keyboard; entering edit mode only unlocks the UI.
                if (isEditable) {
                    disableUI();
                    updateUI();
                    hideKeyboard();
                } else {
                    enableUI();
                }
                break;
        }
    }

    /**
     * Builds a non-cancelable dialog. Its cancel button still saves, just without a description.
     * Its add button insists on non-empty text, copies that text into the description field, then
     * saves.
     */
    private void confirmDescriptionAddition() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_confirm_description);
        final EditText editText = dialog.findViewById(R.id.et_description);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDPRToServer();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_added).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().equals("")) {
                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "Please add a description!");
                } else {
                    etDescription.setText(editText.getText().toString());
                    saveDPRToServer();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the add screen matters: the resources PlanningModel
        // collected are appended, and the flags, save button and text fields are updated.
        if (requestCode == ADD_RESOURCES_REQUEST_FROM_HISTORY) {
            if (resultCode == Activity.RESULT_OK) {
                boQResourcesModelsNewlyAdded.addAll(PlanningModel.getInstance().getResourcesUpdatedToDPRHistory());
                onResourcesAdded();
                enableEditText();
                resourcesAdapterNewlyAdded.notifyDataSetChanged();
            }
        }
    }

    /**
     * Recomputes the newly added flag from the list size, shows or hides that section, and
     * refreshes the save button.
     */
    private void onResourcesAdded() {
        if (boQResourcesModelsNewlyAdded.size() > 0) {
            hasResourcesBeenAdded = true;
            ViewUtils.showViews(layoutResourcesNewlyAdded);
        } else {
            hasResourcesBeenAdded = false;
            ViewUtils.hideViews(layoutResourcesNewlyAdded);
        }
        updateShouldSaveState();
    }

    /**
     * Shows a progress dialog while posting. On success, it shows the server message, sets
     * RESULT_OK and goes back, which also resets the PlanningModel history state. On a failure
     * response or error, an alert is shown and the screen stays open.
     */
    private void saveDPRToServer() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait while we save updated data...");
        progressDialog.show();
        VolleyRequestManager.getInstance(this).executePostJsonRequest(this, "https://test.erp-host.example:8080/planning/v1/planning/saveSiteBoqDpr", createPostRequest(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                progressDialog.dismiss();
                BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "" + baseModel.getResponseMsg());
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                } else {
                    DialogUtils.showAlert(DprHistoryDetailsActivity.this, baseModel.getResponseMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                DialogUtils.showAlert(DprHistoryDetailsActivity.this, error.getLocalizedMessage());
            }
        }, false);
    }

    /**
     * Builds the save body: the selected project's id, a fixed userLoginId of 1, and a siteBoqDprs
     * array holding just this DPR. The DPR entry carries its stored ids, totals and filing date,
     * plus the quantity and description as currently typed.
     */
    private JSONObject createPostRequest() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", PlanningModel.getInstance().getSiteProjectModels().get(PlanningModel.getInstance().getSelectedProjectIndex()).getId());
            jsonObject.put("userLoginId", 1);

            JSONArray dprJsonArray = new JSONArray();


            JSONObject updatedDPRObj = new JSONObject();
            updatedDPRObj.put("id", selectedDPRModel.getId());
            updatedDPRObj.put("siteChainageBoqId", siteChainageBoQModel.getId());
            updatedDPRObj.put("boqId", siteChainageBoQModel.getBoqId());
            updatedDPRObj.put("totalWorkDone", dTotalWorkDoneUntilThisDPR);
            updatedDPRObj.put("totalWorkApproved", selectedDPRModel.getTotalWorkApproved());
            updatedDPRObj.put("quantity", etQuantity.getText().toString());
            updatedDPRObj.put("dprFilingDate", selectedDPRModel.getDprFilingDate());
            updatedDPRObj.put("description", etDescription.getText().toString());

            JSONArray resourcesArrayToBeSent = new JSONArray();

            // Existing resources are sent only when their quantity was edited, while every newly
            // added resource is sent.
            for (SiteBoQResourcesModel resourcesModel : boQResourcesModelsAlreadyUsed) {
                if (resourcesModel.isQuantityEdited()) {
                    resourcesArrayToBeSent.put(addResourceDetailsToAPIParams(resourcesModel, true));
                }
            }

            for (SiteBoQResourcesModel resourcesModel : boQResourcesModelsNewlyAdded) {
                resourcesArrayToBeSent.put(addResourceDetailsToAPIParams(resourcesModel, false));
            }

            updatedDPRObj.put("siteBoqDprResources", resourcesArrayToBeSent);

            dprJsonArray.put(updatedDPRObj);

            jsonObject.put("siteBoqDprs", dprJsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }

    /**
     * Builds one resource entry. For a new resource, the value standing for its type selects which
     * master object's id becomes resourceId; for example, a labour type sends the labour master's
     * id. An existing resource instead sends its stored id, resourceType and resourceId. Every
     * entry carries the requested quantity. A type matching no case leaves the key at -1.
     */
    private JSONObject addResourceDetailsToAPIParams(SiteBoQResourcesModel boQResourcesModel, boolean isAlreadyUsed) {
        JSONObject jsonObject = new JSONObject();
        try {
            int iResourceKey = -1;
            MixedDesignModel mixedDesignModel;
            int i;

            // Already used resources carry their type in resourceType; newly added ones carry it in resourceId
            int iResourceType = isAlreadyUsed ? boQResourcesModel.getResourceType() : boQResourcesModel.getResourceId();


            switch (iResourceType) {
                case Type.BoqResource.LABOUR_MASTER:
                    iResourceKey = boQResourcesModel.getLabourMaster().getId();
                    break;
                case Type.BoqResource.MATERIAL_MASTER:
                    iResourceKey = boQResourcesModel.getMaterialMaster().getId();
                    break;
                case Type.BoqResource.EQUIPMENT_MASTER:
                    iResourceKey = boQResourcesModel.getEquipmentsMaster().getId();
                    break;
                case Type.BoqResource.SUB_CONTRACTOR:
                    iResourceKey = boQResourcesModel.getSubContractors().getId();
                    break;
                // A mixed design entry also carries a nested mixedDesign object listing each
                // composite's quantity and materialId.
                case Type.BoqResource.MIXED_DESIGN:
                    mixedDesignModel = boQResourcesModel.getMixedDesign();

                    JSONObject jsonObjectMDComposite = new JSONObject();
                    JSONArray matEquiList = new JSONArray();

                    for (i = 0; i < mixedDesignModel.getMixedDesignComposites().size(); i++) {
                        JSONObject jsonObjectMDCompositeSub = new JSONObject();

                        jsonObjectMDCompositeSub.put("quantity", mixedDesignModel.getMixedDesignComposites().get(i).getQuantity());
                        jsonObjectMDCompositeSub.put("materialId", mixedDesignModel.getMixedDesignComposites().get(i).getMaterialId());
                        matEquiList.put(jsonObjectMDCompositeSub);
                    }
                    jsonObjectMDComposite.put("mixedDesignComposites", matEquiList);
                    jsonObject.put("mixedDesign", jsonObjectMDComposite);

                    iResourceKey = mixedDesignModel.getId();
                    break;
                case Type.BoqResource.POL_MASTER:
                    iResourceKey = boQResourcesModel.getPolMaster().getId();
                    break;
            }


            if (isAlreadyUsed) {
                jsonObject.put("id", boQResourcesModel.getId());
                jsonObject.put("resourceType", boQResourcesModel.getResourceType());
                jsonObject.put("resourceId", boQResourcesModel.getResourceId());
            } else {
                jsonObject.put("resourceType", boQResourcesModel.getResourceId());
                jsonObject.put("resourceId", iResourceKey);
            }
            jsonObject.put("quantity", boQResourcesModel.getResourceQuantityRequested());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onBackPressed() {
        // Clears the DPR history state in PlanningModel before closing; this also runs after a
        // successful save, since that path calls onBackPressed.
        PlanningModel.getInstance().resetForDPRHistory();
        hideKeyboard();
        super.onBackPressed();
    }
}
