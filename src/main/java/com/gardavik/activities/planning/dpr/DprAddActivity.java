/*
 * Lets a user file a daily progress report for one piece of work on the project picked in
 * PlanningModel, by choosing a chainage, then a BoQ item, entering the quantity done and attaching
 * resources. Picking a chainage fetches its BoQ list; picking a BoQ fetches its totals, which
 * updateUI shows and which cap the quantity that may be entered. Resources come back from
 * DprAddResourceActivity through PlanningModel and fill the recycler. Once any resource is listed,
 * the quantity field is locked, both spinners refuse changes, and the save button posts the whole
 * report built by createPostRequest. The static siteProjectModel set in getIntent and the
 * selection fields set by the spinner listeners are state shared by every query.
 */
package com.gardavik.activities.planning.dpr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQBaseModel;
import com.gardavik.models.planning.dpr.SiteChainageModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DprAddActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DprAddActivity";

    /**
     * Request code that marks results coming back from DprAddResourceActivity, so onActivityResult
     * only merges resources for this launch.
     */
    private static final int ADD_RESOURCES_REQUEST_FROM_NEW = 193;
    /**
     * Static, so it is filled by getIntent before the activity exists; every query and the save
     * payload read its id from here.
     */
    private static SiteProjectModel siteProjectModel;

    private TextView tvBOQName;
    private TextView tvBOQUnit;
    private TextView tvWorkApprovedFromDone;
    private TextView tvWorkDoneUntilNow;
    private TextView tvTotalWorkInChainage;
    private TextView tvDPRFilingDate;
    private EditText etWorkDone;
    private EditText etDescription;
    private ProgressBar pbChainageProgress;
    private View layoutDescription;
    private View layoutAddResource;
    private FloatingActionButton fabAddResource;
    private View layoutDate;
    private View llResourcesUsed;
    private TextView tvWorkCompleteError;
    /**
     * Holds only the most recently deleted resource, so the snackbar's UNDO can reinsert it at its
     * old position.
     */
    private SiteBoQResourcesModel lastResourceRemoved;
    private CircleImageView civChainageApproved;

    private Spinner spinnerBOQ;
    private Spinner spinnerChainage;

    /**
     * Backing lists of the two spinners; index 0 is always a placeholder prompt, so spinner
     * position p maps to model index p - 1.
     */
    private ArrayList<String> stringsBOQ;
    private ArrayList<String> stringsChainage;

    private RecyclerView recyclerResources;
    private DprItemsAdapter resourcesAdapter;
    private FloatingActionButton fabSaveResourceUsed;

    private ArrayAdapter<String> adapterBOQ;
    private ArrayAdapter<String> adapterChainage;

    private TextView tvWorkRemainingInChainage;

    private ArrayList<SiteChainageModel> siteChainageModels;
    private ArrayList<SiteChainageBoQBaseModel> chainageBoQBaseModels;
    private ArrayList<SiteBoQResourcesModel> boQResourcesModels;

    /**
     * The first onItemSelected after a spinner is given its adapter fires without user action;
     * these flags make that call a no-op, and resetting one to true swallows the next callback
     * again.
     */
    private boolean isSpinnerChainageInitialised = true;
    private boolean isSpinnerBOQInitialised = true;

    /**
     * True while the resource list is non-empty; it freezes both spinners, since the report is
     * tied to the chainage and BoQ chosen when resources were added.
     */
    private boolean hasResourcesBeenAdded = false;

    /**
     * Index into siteChainageModels and chainageBoQBaseModels; -1 means no choice yet, and
     * gSelectedBOQ is reset to 0 when the BoQ list is cleared.
     */
    private int gSelectedChainage = -1;
    private int gSelectedBOQ = -1;

    private SiteChainageModel selectedChainageModel;
    private SiteChainageBoQBaseModel selectedBoQBaseModel;

    /**
     * Quantities in the BoQ's unit, filled by updateUI; dWorkRemainingInChainage is the upper
     * bound checked by isAddResourceValid.
     */
    private double dWorkApprovedFromDone = 0;
    private double dWorkDoneUntilNow = 0;
    private double dWorkRemainingInChainage = 0;
    /**
     * Epoch millis sent as the filing date; resetUI sets it to now and the date picker replaces
     * it.
     */
    private long dprFillingDateInMillis;
    /**
     * Server data for the chosen chainage and BoQ, set by findBoqResourcesForSite and also shared
     * through PlanningModel.
     */
    private SiteBoQResourcesBaseModel boQResourcesBaseModel;

    /**
     * Captures the project selected in PlanningModel into the static field and builds the launch
     * intent; the activity depends on this having run first, because the queries read
     * siteProjectModel.
     */
    public static Intent getIntent(Context context) {
        siteProjectModel = PlanningModel.getInstance()
                .getSiteProjectModels()
                .get(PlanningModel.getInstance()
                        .getSelectedProjectIndex());

        return new Intent(context, DprAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpr_add);
    }

    /**
     * Looks up all views and starts with the add section hidden; the other setup methods use these
     * fields, so this lookup has to come before them.
     */
    @Override
    public void initUi() {
        llResourcesUsed = findViewById(R.id.ll_resources_used);
        layoutDescription = findViewById(R.id.ll_desc_cont);
        etDescription = layoutDescription.findViewById(R.id.et_description);
        layoutDate = findViewById(R.id.ll_date_cont);
        fabAddResource = findViewById(R.id.fab_add_resource_used);
        fabSaveResourceUsed = findViewById(R.id.fab_save_resource_used);
        // The save button appears only once onResourcesAdded sees at least one resource.
        fabSaveResourceUsed.hide();
        tvDPRFilingDate = findViewById(R.id.tv_dpr_filing_date);

        tvBOQName = findViewById(R.id.tv_boq_name);
        tvBOQUnit = findViewById(R.id.tv_boq_unit);
        tvWorkApprovedFromDone = findViewById(R.id.tv_work_approved);
        tvWorkDoneUntilNow = findViewById(R.id.tv_work_done);
        tvTotalWorkInChainage = findViewById(R.id.tv_work_total);
        etWorkDone = findViewById(R.id.et_quantity);
        pbChainageProgress = findViewById(R.id.pb_work_progress);
        layoutAddResource = findViewById(R.id.ll_layout_add_dpr);
        tvWorkCompleteError = findViewById(R.id.tv_work_complete_error);
        tvWorkRemainingInChainage = findViewById(R.id.tv_work_remaining);
        civChainageApproved = findViewById(R.id.civ_chainage_approved);

        spinnerBOQ = findViewById(R.id.spinner_select_boq);
        spinnerChainage = findViewById(R.id.spinner_select_chainage);

        disableUI();
    }

    @Override
    public void setUpToolBar() {

    }

    /**
     * Creates the resource list and its adapter over boQResourcesModels; this same list is
     * appended to in onActivityResult and read by createPostRequest.
     */
    @Override
    public void setUpRecycler() {
        recyclerResources = findViewById(R.id.recycler_add_resource);
        boQResourcesModels = new ArrayList<>();
        resourcesAdapter = new DprItemsAdapter(this, boQResourcesModels, new DprItemsAdapter.OnResourcesItemClickListener() {
            @Override
            public void onItemSelected(int position) {

            }

            // Removes the row, re-runs onResourcesAdded so the form unlocks if the list becomes
            // empty, and offers an undo that restores the row at the same index.
            @Override
            public void onItemDeleted(final int position) {
                lastResourceRemoved = boQResourcesModels.get(position);
                boQResourcesModels.remove(position);
                resourcesAdapter.notifyItemRemoved(position);
                onResourcesAdded();
                ViewUtils.makeSnackBar(fabAddResource, "Resource deleted!", "UNDO", new Runnable() {
                    @Override
                    public void run() {
                        // The undo body is posted to the UI thread because it changes the adapter
                        // and the recycler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boQResourcesModels.add(position, lastResourceRemoved);
                                resourcesAdapter.notifyItemInserted(position);
                                recyclerResources.scrollToPosition(position);
                                onResourcesAdded();
                            }
                        });
                    }
                });
            }

            @Override
            public void onEditPerformed(int position, double balance) {

            }
        }, true, true);

        recyclerResources.setAdapter(resourcesAdapter);
    }

    /**
     * Switches the form between two states by list size: with resources the quantity is locked,
     * the date, description and list are shown with the save button; with none, decimal entry is
     * allowed again and those sections are hidden.
     */
    private void onResourcesAdded() {
        if (boQResourcesModels.size() > 0) {
            hasResourcesBeenAdded = true;
            fabSaveResourceUsed.show();
            etWorkDone.setInputType(InputType.TYPE_NULL);
            layoutDate.setVisibility(View.VISIBLE);
            layoutDescription.setVisibility(View.VISIBLE);
            llResourcesUsed.setVisibility(View.VISIBLE);
        } else {
            hasResourcesBeenAdded = false;
            fabSaveResourceUsed.hide();
            etWorkDone.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layoutDate.setVisibility(View.GONE);
            layoutDescription.setVisibility(View.GONE);
            llResourcesUsed.setVisibility(View.GONE);
        }
    }

    private void makeUIUneditable() {
    }

    /**
     * Hides the add-resource button and the work panel; the button is detached from its anchor
     * before hiding, and enableUI reattaches it to R.id.nsv before showing, so the two stay
     * paired.
     */
    private void disableUI() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabAddResource.getLayoutParams();
        layoutParams.setAnchorId(View.NO_ID);
        fabAddResource.setLayoutParams(layoutParams);
        fabAddResource.hide();
        layoutAddResource.setVisibility(View.GONE);
    }

    private void enableUI() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabAddResource.getLayoutParams();
        layoutParams.setAnchorId(R.id.nsv);
        fabAddResource.setLayoutParams(layoutParams);
        fabAddResource.show();
        layoutAddResource.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the work panel from boQResourcesBaseModel. Example: total 200, done 150, approved 100
     * gives remaining 50, remaining 25%, approved 50%, done 75%; each percentage is cast to int
     * and so truncated, e.g. 2 of 3 shows 66%.
     */
    private void updateUI() {
        enableUI();
        // enableUI has already run, so with no model the panel is shown but left with its old
        // text.
        if (boQResourcesBaseModel == null)
            return;
        tvBOQName.setText(boQResourcesBaseModel.getName());
        tvBOQUnit.setText(String.format(Locale.getDefault(), "(%s)", boQResourcesBaseModel.getUnit_1()));
        pbChainageProgress.setMax(100);

        // Each total is turned into a string and parsed back through NumericUtils.parseDouble to
        // get a double.
        double totalChainProgress = NumericUtils.parseDouble(String.valueOf(boQResourcesBaseModel.getTotalQuantity()));
        dWorkDoneUntilNow = NumericUtils.parseDouble(String.valueOf(boQResourcesBaseModel.getTotalWorkDone()));
        dWorkApprovedFromDone = NumericUtils.parseDouble(String.valueOf(boQResourcesBaseModel.getTotalWorkApproved()));
        // Remaining is total minus done, not minus approved, so the entry limit counts work not
        // yet approved.
        dWorkRemainingInChainage = totalChainProgress - dWorkDoneUntilNow;

        int remWorkPercent = 0;
        int approvedWorkPercent = 0;
        int doneWorkPercent = 0;

        // Avoids dividing by zero; a zero total leaves every percentage at 0.
        if (totalChainProgress != 0) {
            remWorkPercent = (int) ((dWorkRemainingInChainage / totalChainProgress) * 100);
            approvedWorkPercent = (int) ((dWorkApprovedFromDone / totalChainProgress) * 100);
            doneWorkPercent = (int) ((dWorkDoneUntilNow / totalChainProgress) * 100);
        }

        tvWorkRemainingInChainage.setText(String.format(Locale.getDefault(), "%.3f (%s%s)", dWorkRemainingInChainage, remWorkPercent, "%"));
        tvWorkDoneUntilNow.setText(String.format(Locale.getDefault(), "%.3f (%s%s)", dWorkDoneUntilNow, doneWorkPercent, "%"));
        tvWorkApprovedFromDone.setText(String.format(Locale.getDefault(), "%.3f (%s%s)", dWorkApprovedFromDone, approvedWorkPercent, "%"));
        // The total line always shows 100% by definition.
        tvTotalWorkInChainage.setText(String.format(Locale.getDefault(), "%.3f (%s%s)", totalChainProgress, "100", "%"));

        // Primary progress shows approved work and secondary progress shows done work, so the gap
        // between them is work done but not yet approved.
        pbChainageProgress.setProgress(approvedWorkPercent);
        pbChainageProgress.setSecondaryProgress(doneWorkPercent);

        tvDPRFilingDate.setText(DateUtils.getDateInString(new Date()));

        // Reads the first chainage-BoQ entry, so that list must have at least one element; its
        // approval sets the circle to green or gray.
        if (boQResourcesBaseModel.getSiteChainageBoQModels().get(0).isApproved())
            civChainageApproved.setCircleBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
        else
            civChainageApproved.setCircleBackgroundColor(getResources().getColor(R.color.colorLightGray));

        // Blocks new entries only when the truncated done percentage is exactly 100; e.g. 199.5 of
        // 200 gives 99 and still allows input.
        onWorkCompleteError(100 - doneWorkPercent == 0);
    }

    /**
     * When show is true, hides the add button, disables typing in the quantity field and shows the
     * complete message; false restores entry with numeric input.
     */
    private void onWorkCompleteError(boolean show) {
        if (show) {
            fabAddResource.hide();
            etWorkDone.setInputType(InputType.TYPE_NULL);
            tvWorkCompleteError.setVisibility(View.VISIBLE);
        } else {
            fabAddResource.show();
            etWorkDone.setInputType(InputType.TYPE_CLASS_NUMBER);
            tvWorkCompleteError.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the labels, hints, filing date and progress bar to their defaults; only when
     * resetSpinner is true is the add section hidden as well.
     */
    private void resetUI(boolean resetSpinner) {
        if (etWorkDone.hasFocus())
            etWorkDone.clearFocus();
        if (etDescription.hasFocus())
            etDescription.clearFocus();
        hideKeyboard();
        tvDPRFilingDate.setText(DateUtils.getDateInString(new Date()));
        // Restarts the filing date at the current time on every reset, discarding an earlier pick.
        dprFillingDateInMillis = new Date().getTime();
        tvBOQName.setText(getResources().getString(R.string.str_boq_name_hint));
        tvBOQUnit.setText("(Hac)");
        pbChainageProgress.setMax(100);

        tvWorkDoneUntilNow.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.str_work_done_hint)));
        tvWorkApprovedFromDone.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.str_work_approve_hint)));
        tvTotalWorkInChainage.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.str_total_work_hint)));

        pbChainageProgress.setProgress(0);
        pbChainageProgress.setSecondaryProgress(0);
        if (resetSpinner) {
            disableUI();
        }
    }

    /**
     * Wires taps through onClick; pressing the keyboard action on the quantity field takes the
     * same validated path as the add button.
     */
    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        fabAddResource.setOnClickListener(this);
        fabSaveResourceUsed.setOnClickListener(this);
        tvDPRFilingDate.setOnClickListener(this);
        etWorkDone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                // Opens the resource picker only when the quantity passes isAddResourceValid.
                if (isAddResourceValid()) {
                    startActivityForResult(DprAddResourceActivity.getIntent(DprAddActivity.this, true),
                            ADD_RESOURCES_REQUEST_FROM_NEW);
                }
                return true;
            }
        });
    }

    @Override
    public void setData() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Add DPR");
        setUpSpinners();
    }

    /**
     * Builds both spinners with only their placeholder, attaches the selection handlers, then
     * loads the chainage list; the BoQ list stays empty until a chainage is picked.
     */
    private void setUpSpinners() {
        siteChainageModels = new ArrayList<>();
        chainageBoQBaseModels = new ArrayList<>();

        stringsChainage = new ArrayList<>();
        // Placeholder at index 0, which is why selection handlers subtract 1 from the position.
        stringsChainage.add(0, "-- Select Chainage --");

        stringsBOQ = new ArrayList<>();
        stringsBOQ.add(0, "-- Select BoQ --");

        adapterChainage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, stringsChainage);
        adapterBOQ = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, stringsBOQ);

        spinnerChainage.setAdapter(adapterChainage);
        spinnerBOQ.setAdapter(adapterBOQ);

        spinnerChainage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the automatic first callback, so the listener only reacts to real choices.
                if (isSpinnerChainageInitialised) {
                    isSpinnerChainageInitialised = false;
                } else {
                    if (hasResourcesBeenAdded) {
                        switchSelection();
                    } else {
                        // Going back to the placeholder clears the BoQ list, drops the chosen BoQ
                        // and hides the panel; the BoQ flag is re-armed so the list change does
                        // not count as a choice.
                        if (position == 0) {
                            ViewUtils.makeToast(DprAddActivity.this, "Please select a Chainage to continue!");
                            isSpinnerBOQInitialised = true;
                            stringsBOQ.clear();
                            stringsBOQ.add(0, "-- Select BoQ --");
                            adapterBOQ.notifyDataSetChanged();
                            gSelectedBOQ = 0;
                            selectedBoQBaseModel = null;
                            resetUI(true);
                        } else {
                            // Skipped on the first chainage pick, when gSelectedBOQ is still -1;
                            // any later pick clears the previous BoQ list and panel before loading
                            // the new one.
                            if (gSelectedBOQ >= 0) {
                                stringsBOQ.clear();
                                stringsBOQ.add(0, "-- Select BoQ --");
                                adapterBOQ.notifyDataSetChanged();
                                gSelectedBOQ = 0;
                                selectedBoQBaseModel = null;
                                resetUI(true);
                            }
                            // Example: the third real chainage sits at spinner position 3 and maps
                            // to siteChainageModels index 2.
                            gSelectedChainage = position - 1;
                            selectedChainageModel = siteChainageModels.get(gSelectedChainage);
                            fetchBoqsByChainageAndSite();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern as the chainage spinner; a real BoQ choice loads its totals and resources
        // from the server.
        spinnerBOQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinnerBOQInitialised) {
                    isSpinnerBOQInitialised = false;
                } else {
                    if (hasResourcesBeenAdded) {
                        switchSelection();
                    } else {
                        if (position == 0) {
                            ViewUtils.makeToast(DprAddActivity.this, "Please select a BoQ to continue!");
                            resetUI(true);
                        } else {
                            gSelectedBOQ = position - 1;
                            selectedBoQBaseModel = chainageBoQBaseModels.get(gSelectedBOQ);
                            // resetUI(false) clears the previous BoQ's figures but keeps the add
                            // section visible; updateUI refills them once the response is handled.
                            findBoqResourcesForSite();
                            resetUI(false);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fetchSiteAndSiteChainageBySiteId();
    }

    /**
     * Shown whenever either spinner changes while resources are listed; the selection itself is
     * not reverted here.
     */
    private void switchSelection() {
        DialogUtils.showAlert(DprAddActivity.this, "Switching choices has been prohibited after adding resources!\n" +
                "To switch choice, go BACK and START_LATLNG again!");
    }

    /**
     * Dispatches taps for the date label, back icon, add button and save button by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dpr_filing_date:
                getDateDialog();
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.fab_add_resource_used:
                if (isAddResourceValid()) {
                    startActivityForResult(DprAddResourceActivity.getIntent(this, true),
                            ADD_RESOURCES_REQUEST_FROM_NEW);
                }
                break;
            case R.id.fab_save_resource_used:
                saveDPRToServer();
                break;
        }
    }

    /**
     * Requires a quantity and rejects one above the remaining work. Example: remaining 50 accepts
     * 50 and rejects 50.5; an empty field is caught first.
     */
    private boolean isAddResourceValid() {
        if (etWorkDone.getText().toString().equals("")) {
            ViewUtils.makeToast(this, "Please enter work done before adding resource!");
            return false;
        } else if (NumericUtils.parseDouble(etWorkDone.getText().toString()) > dWorkRemainingInChainage) {
            ViewUtils.makeToast(this, "Work done for this chainage exceeds remaining limit!");
            return false;
        }
        return true;
    }

    /**
     * On a successful return from the resource picker, appends the resources staged in
     * PlanningModel and refreshes the whole list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_RESOURCES_REQUEST_FROM_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                // addAll appends, so rows already in the list are kept and the new ones follow
                // them.
                boQResourcesModels.addAll(PlanningModel.getInstance().getResourcesAddedToNewDPR());
                onResourcesAdded();
                // Items were appended, yet the whole range is marked as changed rather than
                // inserted.
                resourcesAdapter.notifyItemRangeChanged(0, boQResourcesModels.size());
            }
        }
    }

    /**
     * Opens a date picker on today; only day, month and year are replaced in a fresh Calendar, so
     * the stored time keeps the current time of day.
     */
    private void getDateDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker and Calendar both use zero-based months, so month is passed through
                // unchanged.
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                dprFillingDateInMillis = calendar.getTimeInMillis();
                tvDPRFilingDate.setText(DateUtils.getDateInString(calendar.getTime()));
            }
        }, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setTitle("Select Date:");
        datePickerDialog.show();
    }

    /**
     * Queries
     */
    private void fetchSiteAndSiteChainageBySiteId() {
        // Loads the chainages of the project; on success the chainage list is rebuilt with its
        // placeholder, and any failure is shown in an alert.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", siteProjectModel.getId());
            jsonObject.put("userLoginId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends the request through the shared VolleyRequestManager; the outcome is handled in the
        // two callbacks below.
        VolleyRequestManager.getInstance(DprAddActivity.this).executePostJsonRequest(DprAddActivity.this,
                "https://test.erp.example:8080/planning/v1/planning/fetchSiteAndSiteChainageBySiteId",
                jsonObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            ArrayList<SiteChainageModel> currentSiteChainageModels = ParsingUtils.parseSiteChainages(response);

                            // Clears and refills rather than replacing the lists, because the
                            // adapter and the selection handler hold these same list objects.
                            stringsChainage.clear();
                            stringsChainage.add(0, "-- Select Chainage --");
                            siteChainageModels.clear();
                            siteChainageModels.addAll(currentSiteChainageModels);
                            for (int i = 0; i < siteChainageModels.size(); i++) {
                                stringsChainage.add(siteChainageModels.get(i).getChainageName());
                            }
                            adapterChainage.notifyDataSetChanged();
                        } else {
                            DialogUtils.showAlert(DprAddActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.showAlert(DprAddActivity.this, error.getMessage());
                    }
                }, false);
    }

    /**
     * Loads the BoQ items for the chosen chainage of the project and rebuilds the BoQ spinner
     * list, keeping index 0 as the prompt.
     */
    private void fetchBoqsByChainageAndSite() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", siteProjectModel.getId());
            jsonObject.put("chainageId", selectedChainageModel.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyRequestManager.getInstance(DprAddActivity.this).executePostJsonRequest(DprAddActivity.this,
                "https://test.erp.example:8080/planning/v1/planning/fetchBoqsByChainageAndSite",
                jsonObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            ArrayList<SiteChainageBoQBaseModel> currentChainageBoQBaseModels = ParsingUtils.parseChainageBoqBaseModels(response);
                            // Rebuilt in place for the same reason as the chainage list, so
                            // adapterBOQ sees the new names.
                            stringsBOQ.clear();
                            stringsBOQ.add(0, "-- Select BOQ --");
                            chainageBoQBaseModels.clear();
                            chainageBoQBaseModels.addAll(currentChainageBoQBaseModels);
                            for (int i = 0; i < chainageBoQBaseModels.size(); i++) {
                                stringsBOQ.add(chainageBoQBaseModels.get(i).getName());
                            }
                            adapterBOQ.notifyDataSetChanged();
                        } else {
                            DialogUtils.showAlert(DprAddActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.showAlert(DprAddActivity.this, error.getMessage());
                    }
                }, false);
    }

    /**
     * Fetches totals and resources for the chosen project, chainage and BoQ; both selections must
     * be set, since their ids go into the request.
     */
    private void findBoqResourcesForSite() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", siteProjectModel.getId());
            jsonObject.put("chainageId", selectedChainageModel.getId());
            jsonObject.put("boqId", selectedBoQBaseModel.getId());
            jsonObject.put("userLoginId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyRequestManager.getInstance(DprAddActivity.this).executePostJsonRequest(DprAddActivity.this,
                "https://test.erp.example:8080/planning/v1/planning/findBoqResourcesForSite",
                jsonObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            // The parsed model is kept locally for updateUI and the payload, and
                            // also stored in PlanningModel for use outside this activity.
                            boQResourcesBaseModel = ParsingUtils.parseBoqResourceBaseModel(response, true);
                            PlanningModel.getInstance().setNewDPRBoQResourcesBaseModel(boQResourcesBaseModel);
                            updateUI();
                        } else {
                            DialogUtils.showAlert(DprAddActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.showAlert(DprAddActivity.this, error.getMessage());
                    }
                }, false);
    }

    /**
     * Builds the save payload: the project id plus an array holding one report, which carries its
     * quantities, filing date, description and a nested array of the listed resources.
     */
    private JSONObject createPostRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", siteProjectModel.getId());
            jsonObject.put("userLoginId", 1);

            // The server takes an array of reports, but this form always sends exactly one.
            JSONArray dprArray = new JSONArray();
            JSONObject currentDpr = new JSONObject();
            currentDpr.put("siteChainageBoqId", boQResourcesBaseModel.getSiteChainageBoQModels().get(0).getId());
            currentDpr.put("boqId", selectedBoQBaseModel.getId());
            currentDpr.put("totalWorkDone", dWorkDoneUntilNow);
            currentDpr.put("totalWorkApproved", dWorkApprovedFromDone);
            currentDpr.put("quantity", etWorkDone.getText().toString());
            currentDpr.put("dprFilingDate", dprFillingDateInMillis);
            currentDpr.put("description", etDescription.getText().toString());

            JSONArray dprResourceArray = new JSONArray();
            // Each resource entry gets its quantity, its type code and an id taken from whichever
            // master object matches that type.
            for (int i = 0; i < boQResourcesModels.size(); i++) {
                SiteBoQResourcesModel resourcesModel = boQResourcesModels.get(i);
                JSONObject resourceEntry = new JSONObject();
                int resourceId = -1;
                // resourceId stays -1 when the type matches none of the cases.
                switch (resourcesModel.getResourceId()) {
                    case Type.BoqResource.LABOUR_MASTER:
                        resourceId = resourcesModel.getLabourMaster().getId();
                        break;
                    case Type.BoqResource.MATERIAL_MASTER:
                        resourceId = resourcesModel.getMaterialMaster().getId();
                        break;
                    case Type.BoqResource.EQUIPMENT_MASTER:
                        resourceId = resourcesModel.getEquipmentsMaster().getId();
                        break;
                    case Type.BoqResource.SUB_CONTRACTOR:
                        resourceId = resourcesModel.getSubContractors().getId();
                        break;
                    // Mixed designs also send their composition, each material with its quantity,
                    // nested under mixedDesign.
                    case Type.BoqResource.MIXED_DESIGN:
                        MixedDesignModel mixedDesignModel = resourcesModel.getMixedDesign();
                        JSONObject mdObject = new JSONObject();
                        JSONArray mdMaterialArray = new JSONArray();
                        for (int j = 0; j < mixedDesignModel.getMixedDesignComposites().size(); j++) {
                            JSONObject mdMaterialEntry = new JSONObject();
                            mdMaterialEntry.put("quantity", mixedDesignModel.getMixedDesignComposites().get(j).getQuantity());
                            mdMaterialEntry.put("materialId", mixedDesignModel.getMixedDesignComposites().get(j).getMaterialId());
                            mdMaterialArray.put(mdMaterialEntry);
                        }
                        mdObject.put("mixedDesignComposites", mdMaterialArray);
                        resourceEntry.put("mixedDesign", mdObject);
                        resourceId = mixedDesignModel.getId();
                        break;
                    case Type.BoqResource.POL_MASTER:
                        resourceId = resourcesModel.getPolMaster().getId();
                        break;
                }
                // The type code is sent as resourceType while resourceId holds the id picked by
                // the switch above.
                resourceEntry.put("quantity", resourcesModel.getResourceQuantityRequested());
                resourceEntry.put("resourceType", resourcesModel.getResourceId()); //put resourceId itself as it represents code which is directly posted to the server
                resourceEntry.put("resourceId", resourceId);

                dprResourceArray.put(resourceEntry);
            }
            currentDpr.put("siteBoqDprResources", dprResourceArray);

            dprArray.put(currentDpr);
            jsonObject.put("siteBoqDprs", dprArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Requires a description, posts the report, and on success clears the new-report state in
     * PlanningModel, returns RESULT_OK and closes; on failure the form stays as it was.
     */
    private void saveDPRToServer() {
        // Only the description is checked here; the quantity was checked before any resource could
        // be added, and the save button only shows with resources listed.
        if (etDescription.getText().toString().equals("")) {
            ViewUtils.makeToast(this, "Please enter description!");
            return;
        }
        VolleyRequestManager.getInstance(this).executePostJsonRequest(this,
                "https://test.erp.example:8080/planning/v1/planning/saveSiteBoqDpr", createPostRequest(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            // Clears the new-report state held in PlanningModel before closing,
                            // since this report has been accepted.
                            PlanningModel.getInstance().resetForNewDPR();
                            ViewUtils.makeToast(DprAddActivity.this, "" + baseModel.getResponseMsg());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            DialogUtils.showAlert(DprAddActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.showAlert(DprAddActivity.this, error.getMessage());
                    }
                }, false);
    }
}
