/*
 * Fills in PnmListsActivity for PnM states, in the same way as the services screen, using the
 * state package's ListViewModel, ListRepo and DetailsRepo and the plant and machine state
 * fragments.
 */
package com.gardavik.activities.pnm.state;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.activities.pnm.PnmListsActivity;
import com.gardavik.fragments.pnm.state.MachineStateFragment;
import com.gardavik.fragments.pnm.state.PlantStateFragment;
import com.gardavik.repos.pnm.state.DetailsRepo;
import com.gardavik.repos.pnm.state.ListRepo;
import com.gardavik.viewmodels.pnm.state.ListViewModel;

/**
 * PnM states: plant and machine lists with their current state in two tabs, sharing one
 * activity-scoped ListViewModel, with search over both lists.
 */
public class StatesActivity extends PnmListsActivity<PlantStateFragment, MachineStateFragment> {

    public static final String TAG = StatesActivity.class.getCanonicalName();

    public static Intent getIntent(Context context) {
        return new Intent(context, StatesActivity.class);
    }

    @Override
    protected LiveData<com.gardavik.networks.Error> createListViewModel() {
        ListViewModel.Factory factory = new ListViewModel.Factory(ListRepo.initialise(this));
        // Only the error LiveData is handed back, while the state ListViewModel stays in this
        // activity's provider.
        return ViewModelProviders.of(this, factory).get(ListViewModel.class).getErrorMutable();
    }

    @Override
    protected PlantStateFragment createPlantFragment() {
        return new PlantStateFragment();
    }

    @Override
    protected MachineStateFragment createMachineFragment() {
        return new MachineStateFragment();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("PnM - States", true, true);
    }

    @Override
    public void onSearch(String searchQuery) {
        // Each query, including an empty or null one, goes to both tabs.
        plantFragment.search(searchQuery);
        machineFragment.search(searchQuery);
    }

    @Override
    protected void destroyRepos() {
        // Both state repos are dropped together: details and list.
        DetailsRepo.destroy();
        ListRepo.destroy();
    }
}
