/*
 * Lets the user build a list of resources used for a DPR. The user picks a resource type, then a
 * resource name, enters a quantity, and each pick goes into a deletable recycler list. getIntent
 * must run first: it stores in static fields which PlanningModel base model (new DPR or history
 * DPR) supplies the choices, and which PlanningModel setter gets the result. Choosing a type
 * refills the names spinner and records its type code; choosing a name records its list index and
 * shows its unit. prepareToAddMore turns the selection and quantity into a list entry and resets
 * the form, and the save button hands the list to PlanningModel and finishes with RESULT_OK.
 */
package com.gardavik.activities.planning.dpr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprItemsAdapter;
import com.gardavik.models.planning.dpr.EquipmentMasterModel;
import com.gardavik.models.planning.dpr.LabourMasterModel;
import com.gardavik.models.planning.dpr.MaterialMasterModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.PolMasterModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SubContractorModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class DprAddResourceActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "DprAddResourceActivity";
    /**
     * Codes for the six resource kinds. gSelectedResourceModel holds one of them or -1. updateUI
     * and prepareToAddMore switch on it to pick the matching list in the base model, and
     * addResTypesToAdapter passes the codes to the base model's contains check.
     */
    private final int RESOURCE_LABOUR = 0;
    private final int RESOURCE_MATERIAL = 1;
    private final int RESOURCE_EQUIPMENT = 2;
    private final int RESOURCE_SUB_CONTRACTOR = 3;
    private final int RESOURCE_MIXED_DESIGN = 4;
    private final int RESOURCE_POL = 5;
    /**
     * Static so that getIntent can set it before the activity exists; every instance reads the
     * same model, and the last getIntent call wins.
     */
    private static SiteBoQResourcesBaseModel boQResourcesBaseModel;
    /**
     * Picks the new-DPR or history-DPR path on save, and is also passed to the items adapter.
     */
    private static boolean sIsForNewDPR;
    private FloatingActionButton fabAddResource, fabSaveResourceUsed;
    /**
     * Holds only the most recently deleted entry, which the snackbar's UNDO action puts back.
     */
    private SiteBoQResourcesModel lastResourceRemoved;
    private LinearLayout llResourcesUsed;
    private TextView tvResUnit;
    private EditText etRequestedQuantity;
    private RecyclerView recyclerResources;
    /**
     * Entries the user has added; resourcesAdapter shows them and the save button hands them to
     * PlanningModel.
     */
    private ArrayList<SiteBoQResourcesModel> boQResourcesModels;
    private DprItemsAdapter resourcesAdapter;
    private Spinner spinnerResNames, spinnerResTypes;
    private ArrayAdapter<String> adapterResNames, adapterResTypes;
    /**
     * Backing lists of the two spinner adapters. Index 0 of each is always a hint entry, so real
     * entries start at 1.
     */
    private ArrayList<String> stringsResNames, stringsResTypes;
    /**
     * While true, the next selection callback of the matching spinner is ignored. Both start true
     * to skip the callback a spinner fires when its adapter is first attached. prepareToAddMore
     * and resetResourceNames set them again before a reset done in code.
     */
    private boolean isSpinnerRTypeInitialised = true, isSpinnerRNameInitialised = true;
    /**
     * Type code of the chosen resource kind, or -1 when none is chosen.
     */
    private int gSelectedResourceModel = -1;
    /**
     * Index into the chosen kind's list in the base model, or -1. It is the names spinner position
     * minus one, because of the hint row.
     */
    private int gSelectedModelPosition = -1;

    /**
     * Must be used to launch this activity: it sets the static mode flag and takes the base model
     * from the PlanningModel singleton. The returned Intent carries no extras.
     */
    public static Intent getIntent(Context context, boolean isNewDPR) {
        sIsForNewDPR = isNewDPR;

        if (isNewDPR)
            boQResourcesBaseModel = PlanningModel.getInstance().getNewDPRBoQResourcesBaseModel();
        else
            boQResourcesBaseModel = PlanningModel.getInstance().getHistoryDPRBoQResourcesBaseModel();

        return new Intent(context, DprAddResourceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dpr_add_resource);
    }

    /**
     * The views looked up here are used by initialiseListener and the show/hide helpers, so they
     * must be assigned before those run.
     */
    @Override
    public void initUi() {
        llResourcesUsed = findViewById(R.id.ll_resources_used);
        fabAddResource = findViewById(R.id.fab_add_resource_used);
        fabSaveResourceUsed = findViewById(R.id.fab_save_resource_used);
        tvResUnit = findViewById(R.id.tv_unit);
        etRequestedQuantity = findViewById(R.id.et_quantity);
        spinnerResNames = findViewById(R.id.spinner_resource_name);
        spinnerResTypes = findViewById(R.id.spinner_resource_type);

        // Both buttons start hidden; enableUI shows them once a resource name is chosen.
        disableUI();
    }

    @Override
    public void setUpRecycler() {
        recyclerResources = findViewById(R.id.recycler_add_resource);
        boQResourcesModels = new ArrayList<>();
        // The adapter works directly on boQResourcesModels, so each change to that list is
        // followed by the matching notify call.
        resourcesAdapter = new DprItemsAdapter(this, boQResourcesModels, new DprItemsAdapter.OnResourcesItemClickListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemDeleted(final int position) {
                // The entry is kept before removal so the undo action can reinsert it at the same
                // position.
                lastResourceRemoved = boQResourcesModels.get(position);
                boQResourcesModels.remove(position);
                resourcesAdapter.notifyItemRemoved(position);
                updateResourceAddedLabelVisibility();

                ViewUtils.makeSnackBar(fabSaveResourceUsed, "Resource deleted!", "UNDO", new Runnable() {
                    @Override
                    public void run() {
                        // The reinsertion runs on the UI thread because it changes the list and
                        // notifies the adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boQResourcesModels.add(position, lastResourceRemoved);
                                resourcesAdapter.notifyItemInserted(position);
                                updateResourceAddedLabelVisibility();
                            }
                        });
                    }
                });
            }

            @Override
            public void onEditPerformed(int position, double quantity) {

            }
        }, sIsForNewDPR);
        recyclerResources.setAdapter(resourcesAdapter);
    }

    /**
     * Shows the resources-used section only while at least one entry exists; it is called after
     * each add, delete and undo.
     */
    private void updateResourceAddedLabelVisibility() {
        if (boQResourcesModels.size() > 0) {
            llResourcesUsed.setVisibility(View.VISIBLE);
        } else {
            llResourcesUsed.setVisibility(View.GONE);
        }
    }

    /**
     * Each button's CoordinatorLayout anchor is cleared before it is hidden. enableUI restores the
     * anchors (ll_et_cont for add, nsv for save) before showing them.
     */
    private void disableUI() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                fabAddResource.getLayoutParams();
        layoutParams.setAnchorId(View.NO_ID);
        fabAddResource.setLayoutParams(layoutParams);
        fabAddResource.hide();

        layoutParams = (CoordinatorLayout.LayoutParams)
                fabSaveResourceUsed.getLayoutParams();
        layoutParams.setAnchorId(View.NO_ID);
        fabSaveResourceUsed.setLayoutParams(layoutParams);
        fabSaveResourceUsed.hide();
    }

    private void enableUI() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                fabAddResource.getLayoutParams();
        layoutParams.setAnchorId(R.id.ll_et_cont);
        fabAddResource.setLayoutParams(layoutParams);
        fabAddResource.show();

        layoutParams = (CoordinatorLayout.LayoutParams)
                fabSaveResourceUsed.getLayoutParams();
        layoutParams.setAnchorId(R.id.nsv);
        fabSaveResourceUsed.setLayoutParams(layoutParams);
        fabSaveResourceUsed.show();
    }

    /**
     * Shows the buttons and the unit of the chosen resource. gSelectedModelPosition must be a
     * valid index into the list of the kind in gSelectedResourceModel. For a code outside the six
     * cases, only the buttons change.
     */
    private void updateUI() {
        enableUI();
        switch (gSelectedResourceModel) {
            case RESOURCE_LABOUR:
                tvResUnit.setText(boQResourcesBaseModel.getSiteBoQLabourResources()
                        .get(gSelectedModelPosition).getLabourMaster().getUnit_1());
                break;
            case RESOURCE_MATERIAL:
                tvResUnit.setText(boQResourcesBaseModel.getSiteBoQMaterialResources()
                        .get(gSelectedModelPosition).getMaterialMaster().getUnit_1());
                break;
            case RESOURCE_EQUIPMENT:
                tvResUnit.setText(boQResourcesBaseModel.getSiteBoQEquipmentResources()
                        .get(gSelectedModelPosition).getEquipmentsMaster().getUnit_1());
                break;
            case RESOURCE_SUB_CONTRACTOR:
                tvResUnit.setText(boQResourcesBaseModel.getSiteBoQSubContractorResources()
                        .get(gSelectedModelPosition).getSubContractors().getUnit_1());
                break;
            case RESOURCE_MIXED_DESIGN:
                tvResUnit.setText(boQResourcesBaseModel.getSiteBoQMixedDesignResources()
                        .get(gSelectedModelPosition).getMixedDesign().getUnit_1());
                break;
            case RESOURCE_POL:
                tvResUnit.setText(boQResourcesBaseModel.getSiteBoQPollResources()
                        .get(gSelectedModelPosition).getPolMaster().getUnit_1());
                break;
        }
    }

    private void resetUI(boolean disableUI) {
        tvResUnit.setText("(Hac)");
        if (disableUI)
            disableUI();
    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        fabAddResource.setOnClickListener(this);
        fabSaveResourceUsed.setOnClickListener(this);
        // Any editor action on the quantity field hides the keyboard and tries to add the entry,
        // because the action id and key event are not checked. Returning true consumes the action.
        etRequestedQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                hideKeyboard();
                prepareToAddMore();
                return true;
            }
        });
    }

    @Override
    public void setData() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Add Resource");
        setUpSpinners();
    }

    /**
     * Both spinners get only their hint row and their listeners; only then is the types list
     * filled from the base model.
     */
    private void setUpSpinners() {
        stringsResTypes = new ArrayList<>();
        stringsResNames = new ArrayList<>();

        stringsResTypes.add(0, "Select Resource Type");
        stringsResNames.add(0, "Select Resource Name");

        adapterResTypes = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, stringsResTypes);
        adapterResNames = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, stringsResNames);

        spinnerResTypes.setAdapter(adapterResTypes);
        spinnerResNames.setAdapter(adapterResNames);

        spinnerResTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores the callback from the first attach and from prepareToAddMore's reset to
                // the hint.
                if (isSpinnerRTypeInitialised) {
                    isSpinnerRTypeInitialised = false;
                    return;
                }

                // Choosing the hint warns the user but still rebuilds the names list, which then
                // holds only its hint because no type label matches.
                if (position == 0) {
                    ViewUtils.makeToast(DprAddResourceActivity.this,
                            "Please select Resource Type to continue!");
                    addResNamesToAdapter();
                    return;
                }

                addResNamesToAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerResNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores the first callback after attach or after resetResourceNames.
                if (isSpinnerRNameInitialised) {
                    isSpinnerRNameInitialised = false;
                    return;
                }

                // Picking the hint clears the chosen index so prepareToAddMore refuses to add. It
                // leaves the buttons and unit label as they were.
                if (position == 0) {
                    gSelectedModelPosition = -1;
                    ViewUtils.makeToast(DprAddResourceActivity.this,
                            "Please select Resource to continue!");
                    return;
                }

                // Shifts past the hint row; for example, name position 3 becomes index 2 in the
                // chosen kind's list.
                gSelectedModelPosition = position - 1;
                updateUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addResTypesToAdapter();
    }

    /**
     * Rebuilds the names list for the type label now selected and records its type code. Names are
     * appended in list order, so spinner position k maps to base list index k - 1.
     */
    private void addResNamesToAdapter() {
        stringsResNames.clear();
        stringsResNames.add(0, "Select Resource Name");
        String item = spinnerResTypes.getSelectedItem().toString();

        // These case labels must match the texts added in addResTypesToAdapter exactly; otherwise
        // a type shows no names and its code is never set.
        switch (item) {
            case "Labour":
                gSelectedResourceModel = RESOURCE_LABOUR;
                for (int i = 0; i < boQResourcesBaseModel.getSiteBoQLabourResources().size(); i++) {
                    LabourMasterModel model =
                            boQResourcesBaseModel.getSiteBoQLabourResources().get(i).getLabourMaster();
                    stringsResNames.add(model.getName());
                }
                break;
            case "Material":
                gSelectedResourceModel = RESOURCE_MATERIAL;
                for (int i = 0; i < boQResourcesBaseModel.getSiteBoQMaterialResources().size(); i++) {
                    MaterialMasterModel model =
                            boQResourcesBaseModel.getSiteBoQMaterialResources().get(i).getMaterialMaster();
                    stringsResNames.add(model.getName());
                }
                break;
            case "Equipment":
                gSelectedResourceModel = RESOURCE_EQUIPMENT;
                for (int i = 0; i < boQResourcesBaseModel.getSiteBoQEquipmentResources().size(); i++) {
                    EquipmentMasterModel model =
                            boQResourcesBaseModel.getSiteBoQEquipmentResources().get(i).getEquipmentsMaster();
                    stringsResNames.add(model.getName());
                }
                break;
            case "Sub Contractor":
                gSelectedResourceModel = RESOURCE_SUB_CONTRACTOR;
                for (int i = 0; i < boQResourcesBaseModel.getSiteBoQSubContractorResources().size(); i++) {
                    SubContractorModel model =
                            boQResourcesBaseModel.getSiteBoQSubContractorResources().get(i).getSubContractors();
                    stringsResNames.add(model.getName());
                }
                break;
            case "Mixed Design":
                gSelectedResourceModel = RESOURCE_MIXED_DESIGN;
                for (int i = 0; i < boQResourcesBaseModel.getSiteBoQMixedDesignResources().size(); i++) {
                    MixedDesignModel model =
                            boQResourcesBaseModel.getSiteBoQMixedDesignResources().get(i).getMixedDesign();
                    stringsResNames.add(model.getName());
                }
                break;
            case "Pol":
                gSelectedResourceModel = RESOURCE_POL;
                for (int i = 0; i < boQResourcesBaseModel.getSiteBoQPollResources().size(); i++) {
                    PolMasterModel model =
                            boQResourcesBaseModel.getSiteBoQPollResources().get(i).getPolMaster();
                    stringsResNames.add(model.getName());
                }
                break;
        }

        adapterResNames.notifyDataSetChanged();
    }

    /**
     * Lists a type only when the base model's contains check accepts its code. The display order
     * here, with Mixed Design first, does not follow the codes, because addResNamesToAdapter
     * matches on the label text.
     */
    private void addResTypesToAdapter() {
        stringsResTypes.clear();
        stringsResTypes.add(0, "Select Resource Type");
        if (boQResourcesBaseModel.contains(RESOURCE_MIXED_DESIGN))
            stringsResTypes.add("Mixed Design");
        if (boQResourcesBaseModel.contains(RESOURCE_LABOUR))
            stringsResTypes.add("Labour");
        if (boQResourcesBaseModel.contains(RESOURCE_MATERIAL))
            stringsResTypes.add("Material");
        if (boQResourcesBaseModel.contains(RESOURCE_EQUIPMENT))
            stringsResTypes.add("Equipment");
        if (boQResourcesBaseModel.contains(RESOURCE_SUB_CONTRACTOR))
            stringsResTypes.add("Sub Contractor");
        if (boQResourcesBaseModel.contains(RESOURCE_POL))
            stringsResTypes.add("Pol");

        adapterResTypes.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_toolbar_back_icon) {
            // The toolbar back icon goes through onBackPressed, so it also reports the cancel
            // result.
            onBackPressed();
        } else if (id == R.id.fab_add_resource_used) {
            prepareToAddMore();
        } else if (id == R.id.fab_save_resource_used) {
            // Saving an empty list is refused with a toast, and the activity stays open.
            if (boQResourcesModels.size() == 0) {
                ViewUtils.makeToast(this, "Please add resources!");
                return;
            }

            // Clears the old PlanningModel state for the current mode, then stores the new list,
            // before returning RESULT_OK.
            if (sIsForNewDPR) {
                PlanningModel.getInstance().clearAddDPR();
                PlanningModel.getInstance().setResourcesAddedToNewDPR(boQResourcesModels);
            } else {
                PlanningModel.getInstance().clearUpdateDPR();
                PlanningModel.getInstance().setResourcesUpdatedToDPRHistory(boQResourcesModels);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shared by the add button and the keyboard action. It needs a chosen type, a chosen name and
     * non-empty quantity text; NumericUtils.parseDouble parses the text.
     */
    private void prepareToAddMore() {
        if (gSelectedResourceModel == -1 || gSelectedModelPosition == -1) {
            ViewUtils.makeToast(this, "Please select resource name!");
            return;
        } else if (etRequestedQuantity.getText().toString().equals("")) {
            ViewUtils.makeToast(this, "Please enter quantity!");
            return;
        }
        // This placeholder is replaced by the base model entry for the chosen kind and index,
        // since the earlier check rules out -1.
        SiteBoQResourcesModel model = new SiteBoQResourcesModel();

        switch (gSelectedResourceModel) {
            case RESOURCE_LABOUR:
                model = boQResourcesBaseModel.getSiteBoQLabourResources().get(gSelectedModelPosition);
                break;
            case RESOURCE_MATERIAL:
                model = boQResourcesBaseModel.getSiteBoQMaterialResources().get(gSelectedModelPosition);
                break;
            case RESOURCE_EQUIPMENT:
                model = boQResourcesBaseModel.getSiteBoQEquipmentResources().get(gSelectedModelPosition);
                break;
            case RESOURCE_SUB_CONTRACTOR:
                model = boQResourcesBaseModel.getSiteBoQSubContractorResources().get(gSelectedModelPosition);
                break;
            case RESOURCE_MIXED_DESIGN:
                model = boQResourcesBaseModel.getSiteBoQMixedDesignResources().get(gSelectedModelPosition);
                break;
            case RESOURCE_POL:
                model = boQResourcesBaseModel.getSiteBoQPollResources().get(gSelectedModelPosition);
                break;
        }

        // The quantity is set on the object taken from the base model list before that object is
        // added to the list.
        model.setResourceQuantityRequested(NumericUtils.parseDouble(etRequestedQuantity.getText().toString()));

        boQResourcesModels.add(model);
        updateResourceAddedLabelVisibility();
        // The new entry is last; with two entries already present, it is inserted at index 2.
        resourcesAdapter.notifyItemInserted(boQResourcesModels.size() - 1);

        // The flag is raised before the type spinner is reset to its hint, so the resulting
        // callback neither warns nor rebuilds names. The names list, unit label, quantity and both
        // selections are then cleared, so the next add needs a fresh choice.
        isSpinnerRTypeInitialised = true;
        spinnerResTypes.setSelection(0, true);
        resetResourceNames();
        tvResUnit.setText("(Hac)");
        etRequestedQuantity.setText("");
        gSelectedResourceModel = -1;
        gSelectedModelPosition = -1;
    }

    /**
     * Leaves only the hint in the names spinner and marks its next selection callback to be
     * ignored.
     */
    private void resetResourceNames() {
        isSpinnerRNameInitialised = true;
        stringsResNames.clear();
        stringsResNames.add("Select Resource Name");
        adapterResNames.notifyDataSetChanged();
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the result as cancelled for the caller.
        setResult(RESULT_CANCELED);
    }
}
