/*
 * Lists stock transfers on two tabs, open and closed, and passes toolbar search, errors and
 * activity results on to both tab fragments. The view model is built with a ListTransferRepo.
 * Error responses are routed to one fragment by their requestedByFragment value. App-root updates
 * can open the maintenance screen and show the update-app dialog. The fragments are created in
 * setUpViewPager, and every later callback uses them, so that method must run before observers
 * fire, a search happens, a result arrives or the activity restarts.
 */
package com.gardavik.activities.store.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.MaintenanceActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.transfer.TransferClosedFragment;
import com.gardavik.fragments.store.transfer.TransferOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.transfer.ListTransferRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.ListTransferViewModel;

public class TransfersActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = TransfersActivity.class.getName();

    private SearchManager searchManager;
    private TransferOpenFragment openFragment;
    private TransferClosedFragment closedFragment;

    private ListTransferViewModel listTransferViewModel;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init view model
        listTransferViewModel = ViewModelProviders.of(this, new ListTransferViewModel.Factory(new ListTransferRepo())).get(ListTransferViewModel.class);

        setContentView(R.layout.activity_stock_transfers);
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Stock Transfers", true, true);
    }

    @Override
    public void initUi() {
        // The manager is given the root view and this activity as its listener, so query changes
        // come back through onSearch, onCleared and onClosed below.
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void setUpViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        // These instances are kept in fields rather than looked up from the pager, because the
        // search, error and result handlers call them directly.
        openFragment = new TransferOpenFragment();
        closedFragment = new TransferClosedFragment();

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order is open then closed; error routing in addObservers uses requestedByFragment 0
        // for the open fragment and 1 for the closed one.
        viewPagerAdapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        viewPagerAdapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
        viewPager.setAdapter(viewPagerAdapter);

        // The true flag asks TabLayout to rebuild its tabs whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void addObservers() {
        listTransferViewModel.getErrorMutable().observe(this, appResponseModel -> {
            // A response with requestedByFragment 0 goes to the open fragment and 1 goes to the
            // closed one; any other value is ignored. The error is always handed to the fragment,
            // but the interrupt message is shown only if that fragment is currently visible, so an
            // error from the hidden tab raises no message.
            if (appResponseModel.getRequestedByFragment() == 0) {
                openFragment.onError(appResponseModel);
                if (openFragment.isFragmentVisibleToUser()) {
                    showInterrupt(appResponseModel.getErrorMessage());
                }
            } else if (appResponseModel.getRequestedByFragment() == 1) {
                closedFragment.onError(appResponseModel);
                if (closedFragment.isFragmentVisibleToUser()) {
                    showInterrupt(appResponseModel.getErrorMessage());
                }
            }
        });
        listTransferViewModel.getAppRootModelMutable().observe(this, model -> {
            if (model != null) {
                // Maintenance and the update dialog are not exclusive: the update dialog is still
                // shown after the maintenance screen is started.
                if (model.isMaintenanceOngoing()) startActivity(MaintenanceActivity.getIntent(this));
                DialogUtils.showUpdateApp(this, model.getVersionCode(), model.isForceUpdate());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_toolbar_search_icon) {
            // The input type is set before the view is shown so the search field opens as plain
            // text.
            searchManager.setInputType(InputType.TYPE_CLASS_TEXT);
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String query) {
        // The same query goes to both tabs, so switching tabs keeps the filter.
        openFragment.search(query);
        closedFragment.search(query);

    }

    @Override
    public void onCleared() {
        // Clearing sends an empty string, while closing the search sends null, so the fragments
        // can tell the two cases apart.
        openFragment.search("");
        closedFragment.search("");
    }

    @Override
    public void onClosed() {
        openFragment.search(null);
        closedFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both fragments are reset on return to this screen, whichever tab launched the other
        // activity.
        openFragment.resetLaunchingActivity();
        closedFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //forward the activity result to the fragments
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and consumes the press; only a second press leaves the
        // screen.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
            return;
        }

        super.onBackPressed();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, TransfersActivity.class);
    }
}
