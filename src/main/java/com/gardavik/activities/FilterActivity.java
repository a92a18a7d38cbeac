/*
 * Collects a list's filter in two fragments that share one FilterViewModel from this activity's
 * store, then returns the filter to the caller. onCreate builds that view model from the intent
 * extras before the layout and the fragments exist. requestData then starts loading the values
 * each filter type offers, and the buttons build the result filter from the view model and finish.
 * The project and module extras choose which loads run and which filter builder applies.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.fragments.FilterTypeFragment;
import com.gardavik.fragments.FilterValueFragment;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.FilterRepo;
import com.gardavik.viewmodels.FilterViewModel;

/**
 * Filter screen of the store and PnM lists: the filter types on the left (FilterTypeFragment),
 * the values of the chosen type on the right (FilterValueFragment). Apply returns the edited
 * filter as applied, Clear returns it removed; the list reads it from RESULT_EXTRA_FILTER_MODEL.
 *
 * <p>Project 1 is the store (sites, departments, dates), project 2 is PnM (module 15 services,
 * module 14 states).
 */
public class FilterActivity extends BaseActivity {

    public static final String TAG = FilterActivity.class.getCanonicalName();
    public static final String INTENT_EXTRA_PROJECT = TAG + ".extra_project";
    public static final String INTENT_EXTRA_MODULE_ID = TAG + ".extra_module_id";
    public static final String INTENT_EXTRA_PERMISSION_ID = TAG + ".extra_permission_id";
    public static final String INTENT_EXTRA_SHOW_OPTIONS = TAG + ".extra_show_options";
    public static final String INTENT_EXTRA_FILTER_MODEL = TAG + ".extra_filter_model";
    public static final String RESULT_EXTRA_FILTER_MODEL = TAG + ".result_filter_model";

    private FilterViewModel filterViewModel;
    private int project;
    private int moduleId;
    private int permissionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras become -1, which matches no project or module branch below.
        project = intent.getIntExtra(INTENT_EXTRA_PROJECT, -1);
        moduleId = intent.getIntExtra(INTENT_EXTRA_MODULE_ID, -1);
        permissionId = intent.getIntExtra(INTENT_EXTRA_PERMISSION_ID, -1);
        // A missing options array is replaced by an empty one before it reaches the factory.
        int[] showOptions = intent.getIntArrayExtra(INTENT_EXTRA_SHOW_OPTIONS);
        // This is null when the caller passes no filter, and it goes to the factory as it is.
        FilterModel filterModel = intent.getParcelableExtra(INTENT_EXTRA_FILTER_MODEL);

        // The view model is made here, with its arguments, before the fragments ask the
        // activity's store for it.
        filterViewModel = ViewModelProviders.of(this, new FilterViewModel.Factory(project, moduleId,
                showOptions != null ? showOptions : new int[0], filterModel, new FilterRepo(this)))
                .get(FilterViewModel.class);

        setContentView(R.layout.activity_filter);

        // After a recreation the fragment manager restores both fragments, so they are only added
        // on first creation. The kept view model still holds the edits.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_filter_types, new FilterTypeFragment(), FilterTypeFragment.TAG)
                    .replace(R.id.fl_filter_values, new FilterValueFragment(), FilterValueFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Filter", false);
    }

    /**
     * Nothing to look up here: the fragments own every view except the two buttons.
     */
    @Override
    public void initUi() {

    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    /**
     * Loads the values every filter type of this list offers.
     */
    @Override
    public void requestData() {
        // Project and module combinations not listed here load nothing.
        if (project == App.Project.STORE) {
            filterViewModel.getStoreSites();
            // The departments are those the user's roles allow under the list's permission.
            filterViewModel.getStoreDepartments(permissionId);
        } else if (project == App.Project.PNM) {
            if (moduleId == App.Module.PNM_SERVICES) {
                filterViewModel.getPnmServiceRequests();
                filterViewModel.getPnmServiceTypes();
                filterViewModel.getPnmServiceStates();
                filterViewModel.getPnmStates();
            } else if (moduleId == App.Module.PNM_STATES) {
                // The PnM states filter also offers the store sites.
                filterViewModel.getStoreSites();
                filterViewModel.getPnmStates();
                filterViewModel.getPnmCategories();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_apply) {
            finishWithFilter(createAppliedFilter());
        } else if (v.getId() == R.id.btn_clear) {
            finishWithFilter(createClearedFilter());
        } else {
            super.onClick(v);
        }
    }

    /**
     * Any project other than the store whose module is not PNM_SERVICES falls to the PnM states
     * filter, and that includes a missing project extra.
     */
    private FilterModel createAppliedFilter() {
        if (project == App.Project.STORE) {
            return filterViewModel.createStoreFilterModel();
        } else if (moduleId == App.Module.PNM_SERVICES) {
            return filterViewModel.createPnmServiceFilterModel();
        } else {
            return filterViewModel.createPnmStateFilterModel();
        }
    }

    /**
     * The filter as edited, with its applied flag taken off (which also resets its values).
     */
    private FilterModel createClearedFilter() {
        // Chosen by the same project and module test as the applied filter. The builder starts
        // from the view model's default filter and changes only the applied flag.
        if (project == App.Project.STORE) {
            return FilterModel.StoreBuilder.from(filterViewModel.getDefaultStoreFilter())
                    .setApplied(false).build();
        } else if (moduleId == App.Module.PNM_SERVICES) {
            return FilterModel.Pnm.ServiceBuilder.from(filterViewModel.getDefaultPnmServiceFilter())
                    .setApplied(false).build();
        } else {
            return FilterModel.Pnm.StateBuilder.from(filterViewModel.getDefaultPnmStateFilter())
                    .setApplied(false).build();
        }
    }

    /**
     * Apply and Clear both finish with RESULT_OK, and the caller tells them apart by the filter's
     * applied flag.
     */
    private void finishWithFilter(FilterModel filterModel) {
        Intent result = new Intent();
        result.putExtra(RESULT_EXTRA_FILTER_MODEL, filterModel);
        setResult(RESULT_OK, result);
        finish();
    }
}
