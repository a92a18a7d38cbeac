package com.gardavik.activities.pnm.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.pnm.service.MachineServiceFragment;
import com.gardavik.fragments.pnm.service.PlantServiceFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.pnm.service.DetailsRepo;
import com.gardavik.repos.pnm.service.ListRepo;
import com.gardavik.viewmodels.pnm.service.ListViewModel;

/**
 * PnM job services: plant and machine service lists in two tabs, sharing one activity-scoped
 * ListViewModel, with search over both lists.
 */
public class ServicesActivity extends BaseActivity implements SearchManager.OnSearchListener {

    public static final String TAG = ServicesActivity.class.getCanonicalName();

    private ListViewModel listViewModel;

    private SearchManager searchManager;

    private PlantServiceFragment plantServiceFragment;
    private MachineServiceFragment machineServiceFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, ServicesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model takes the repo in its constructor, so it is created here through its
        // factory before the fragments ask the activity's provider for it.
        ListViewModel.Factory factory = new ListViewModel.Factory(ListRepo.initialise(this));
        listViewModel = ViewModelProviders.of(this, factory).get(ListViewModel.class);
        setContentView(R.layout.activity_pnm);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("PnM - Services", true, true);
    }

    @Override
    public void initUi() {
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void setUpViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        plantServiceFragment = new PlantServiceFragment();
        machineServiceFragment = new MachineServiceFragment();

        viewPagerAdapter.addFragment(plantServiceFragment, getString(R.string.plants));
        viewPagerAdapter.addFragment(machineServiceFragment, getString(R.string.machines));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void addObservers() {
        // Both lists post their failures here; the list itself is reposted by the repo, so only
        // the message is shown.
        listViewModel.getErrorMutable().observe(this, error -> {
            if (error != null) {
                showInterrupt(error.getErrorMessage());
            }
        });
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_toolbar_search_icon) {
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String searchQuery) {
        plantServiceFragment.search(searchQuery);
        machineServiceFragment.search(searchQuery);
    }

    @Override
    public void onCleared() {
        plantServiceFragment.search("");
        machineServiceFragment.search("");
    }

    @Override
    public void onClosed() {
        plantServiceFragment.search(null);
        machineServiceFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plantServiceFragment.resetLaunchingActivity();
        machineServiceFragment.resetLaunchingActivity();
    }

    /**
     * The filter screen is started from this activity, so its result is handed to both
     * fragments; each one checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plantServiceFragment.onActivityResult(requestCode, resultCode, data);
        machineServiceFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            // The repos are singletons; dropping them keeps a later visit from receiving this
            // visit's lists and last opened service.
            DetailsRepo.destroy();
            ListRepo.destroy();
            super.onBackPressed();
        }
    }
}
