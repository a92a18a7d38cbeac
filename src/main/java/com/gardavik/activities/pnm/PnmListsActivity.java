/*
 * Template for a two-tab plant and machine list screen. A subclass supplies the list view model,
 * the two fragments, the toolbar and the search handling, and this class wires the pager, the
 * error observer, the search bar and the back key. The view model is built in onCreate before the
 * layout is set, and the fragments are built in setUpViewPager. Both fragments receive every
 * restart and every activity result. Going back with no search open calls destroyRepos before the
 * screen is left.
 */
package com.gardavik.activities.pnm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.managers.SearchManager;

/**
 * Base for the PnM list screens: plant and machine lists in two tabs, sharing one activity-scoped
 * ListViewModel, with search over both lists. Subclasses give the view model, the two fragments,
 * the toolbar and onSearch.
 */
public abstract class PnmListsActivity<P extends BaseFragment, M extends BaseFragment> extends BaseActivity
        implements SearchManager.OnSearchListener {

    /**
     * Set in onCreate and observed in addObservers, so addObservers must run only after onCreate
     * has set it.
     */
    private LiveData<com.gardavik.networks.Error> listErrors;

    /**
     * Built in initUi, and used by onClick, onBackPressed and the search callbacks, so it must
     * exist before any tap or back press.
     */
    private SearchManager searchManager;

    /**
     * Set in setUpViewPager and used by onRestart, onActivityResult and the subclasses' onSearch,
     * so setUpViewPager must have run before any of these.
     */
    protected P plantFragment;
    protected M machineFragment;

    /** Creates the activity's ListViewModel and returns its error LiveData. */
    protected abstract LiveData<com.gardavik.networks.Error> createListViewModel();

    protected abstract P createPlantFragment();

    protected abstract M createMachineFragment();

    /** Drops the screen's singleton repos. */
    protected abstract void destroyRepos();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model takes the repo in its constructor, so it is created here through its
        // factory before the fragments ask the activity's provider for it.
        listErrors = createListViewModel();
        setContentView(R.layout.activity_pnm);
    }

    @Override
    public void initUi() {
        // The search bar is attached to the root view and reports back to this activity as its
        // OnSearchListener.
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void setUpViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        plantFragment = createPlantFragment();
        machineFragment = createMachineFragment();

        // Plants are added first, so the plants tab comes first and the machines tab second.
        viewPagerAdapter.addFragment(plantFragment, getString(R.string.plants));
        viewPagerAdapter.addFragment(machineFragment, getString(R.string.machines));

        viewPager.setAdapter(viewPagerAdapter);
        // With autoRefresh set to true, the tabs are rebuilt whenever the pager adapter's data
        // changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void addObservers() {
        // Both lists post their failures here; the list itself is reposted by the repo, so only
        // the message is shown.
        listErrors.observe(this, error -> {
            // A null value is skipped, so resetting the LiveData to null shows nothing.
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
    public void onCleared() {
        // Clearing the text searches with an empty string, while closing the bar below passes
        // null, so subclasses can tell the two apart.
        onSearch("");
    }

    @Override
    public void onClosed() {
        onSearch(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both fragments have resetLaunchingActivity called each time the activity comes back into
        // view.
        plantFragment.resetLaunchingActivity();
        machineFragment.resetLaunchingActivity();
    }

    /**
     * The filter screen is started from this activity, so its result is handed to both
     * fragments; each one checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plantFragment.onActivityResult(requestCode, resultCode, data);
        machineFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search; a back press with search closed drops
        // the repos and leaves.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            // The repos are singletons; dropping them keeps a later visit from receiving this
            // visit's lists and last opened item.
            destroyRepos();
            super.onBackPressed();
        }
    }
}
