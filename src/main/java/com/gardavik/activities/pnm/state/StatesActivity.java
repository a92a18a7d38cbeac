package com.gardavik.activities.pnm.state;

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
import com.gardavik.fragments.pnm.state.MachineStateFragment;
import com.gardavik.fragments.pnm.state.PlantStateFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.pnm.state.DetailsRepo;
import com.gardavik.repos.pnm.state.ListRepo;
import com.gardavik.viewmodels.pnm.state.ListViewModel;

/**
 * PnM states: plant and machine lists with their current state in two tabs, sharing one
 * activity-scoped ListViewModel, with search over both lists.
 */
public class StatesActivity extends BaseActivity implements SearchManager.OnSearchListener {

    public static final String TAG = StatesActivity.class.getCanonicalName();

    private ListViewModel listViewModel;

    private SearchManager searchManager;

    private PlantStateFragment plantStateFragment;
    private MachineStateFragment machineStateFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, StatesActivity.class);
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
        setUpToolBar("PnM - States", true, true);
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

        plantStateFragment = new PlantStateFragment();
        machineStateFragment = new MachineStateFragment();

        viewPagerAdapter.addFragment(plantStateFragment, getString(R.string.plants));
        viewPagerAdapter.addFragment(machineStateFragment, getString(R.string.machines));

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
        plantStateFragment.search(searchQuery);
        machineStateFragment.search(searchQuery);
    }

    @Override
    public void onCleared() {
        plantStateFragment.search("");
        machineStateFragment.search("");
    }

    @Override
    public void onClosed() {
        plantStateFragment.search(null);
        machineStateFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plantStateFragment.resetLaunchingActivity();
        machineStateFragment.resetLaunchingActivity();
    }

    /**
     * The filter screen is started from this activity, so its result is handed to both
     * fragments; each one checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plantStateFragment.onActivityResult(requestCode, resultCode, data);
        machineStateFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            // The repos are singletons; dropping them keeps a later visit from receiving this
            // visit's lists and last opened plant or machine.
            DetailsRepo.destroy();
            ListRepo.destroy();
            super.onBackPressed();
        }
    }
}
