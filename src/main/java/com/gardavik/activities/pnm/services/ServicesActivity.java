/*
 * Fills in PnmListsActivity for job services. It creates the service ListViewModel through a
 * factory that holds the ListRepo singleton and supplies the plant and machine service fragments.
 * It passes every search query to both fragments and drops the service DetailsRepo and ListRepo
 * when the screen is left.
 */
package com.gardavik.activities.pnm.services;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.activities.pnm.PnmListsActivity;
import com.gardavik.fragments.pnm.service.MachineServiceFragment;
import com.gardavik.fragments.pnm.service.PlantServiceFragment;
import com.gardavik.repos.pnm.service.DetailsRepo;
import com.gardavik.repos.pnm.service.ListRepo;
import com.gardavik.viewmodels.pnm.service.ListViewModel;

/**
 * PnM job services: plant and machine service lists in two tabs, sharing one activity-scoped
 * ListViewModel, with search over both lists.
 */
public class ServicesActivity extends PnmListsActivity<PlantServiceFragment, MachineServiceFragment> {

    public static final String TAG = ServicesActivity.class.getCanonicalName();

    public static Intent getIntent(Context context) {
        return new Intent(context, ServicesActivity.class);
    }

    @Override
    protected LiveData<com.gardavik.networks.Error> createListViewModel() {
        ListViewModel.Factory factory = new ListViewModel.Factory(ListRepo.initialise(this));
        // Only the error LiveData is returned, while the view model itself stays in this
        // activity's provider for the fragments.
        return ViewModelProviders.of(this, factory).get(ListViewModel.class).getErrorMutable();
    }

    @Override
    protected PlantServiceFragment createPlantFragment() {
        return new PlantServiceFragment();
    }

    @Override
    protected MachineServiceFragment createMachineFragment() {
        return new MachineServiceFragment();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("PnM - Services", true, true);
    }

    @Override
    public void onSearch(String searchQuery) {
        // A null query (search closed) and an empty one (text cleared) reach both fragments
        // unchanged.
        plantFragment.search(searchQuery);
        machineFragment.search(searchQuery);
    }

    @Override
    protected void destroyRepos() {
        // Both service repos are dropped together: the details one as well as the list one.
        DetailsRepo.destroy();
        ListRepo.destroy();
    }
}
