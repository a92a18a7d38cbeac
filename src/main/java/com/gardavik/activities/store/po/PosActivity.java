/*
 * Hosts three purchase-order list tabs (local purchase, actual, amended) in a ViewPager, with the
 * data coming from a ListViewModel built on a ListRepo. The activity observes the three lists only
 * to write each tab's count and total into its label. Errors go to the fragment whose index
 * matches the error's requesting index. Search, activity results and restarts are passed to all
 * three fragments. A number-only search opens from the toolbar, and back closes it first before
 * clearing DetailsRepo and leaving.
 */
package com.gardavik.activities.store.po;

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
import com.gardavik.fragments.store.po.PoActualFragment;
import com.gardavik.fragments.store.po.PoAmendedFragment;
import com.gardavik.fragments.store.po.PoLocalPurchaseFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.repos.store.po.ListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.po.ListViewModel;

public class PosActivity extends BaseActivity implements SearchManager.OnSearchListener {
    private static final String TAG = PosActivity.class.getCanonicalName();

    /**
     * Public request code kept with this screen for starting PO views for a result.
     */
    public static final int REQUEST_CODE_VIEW_PO = 3328;

    private ListViewModel listViewModel;

    private SearchManager searchManager;

    private TabLayout tabLayout;
    private PoLocalPurchaseFragment poLocalPurchaseFragment;
    private PoActualFragment poActualFragment;
    private PoAmendedFragment poAmendedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory injects a new ListRepo into the view model.
        listViewModel = ViewModelProviders.of(this,
                new ListViewModel.Factory(new ListRepo())).get(ListViewModel.class);
        setContentView(R.layout.activity_pos_2);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Purchase Orders",
                true,
                true);
    }

    @Override
    public void initUi() {
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void initialiseListener() { }

    @Override
    public void setUpViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // A limit of 3 keeps every one of the three pages alive, so search and result calls always
        // reach created fragments.
        viewPager.setOffscreenPageLimit(3);

        poLocalPurchaseFragment = new PoLocalPurchaseFragment();
        poActualFragment = new PoActualFragment();
        poAmendedFragment = new PoAmendedFragment();

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets tab indices 0, 1 and 2. The label updates and the
        // error routing below rely on those numbers.
        pagerAdapter.addFragment(poLocalPurchaseFragment, getString(R.string.str_local_purchase));
        pagerAdapter.addFragment(poActualFragment, getString(R.string.str_actual));
        pagerAdapter.addFragment(poAmendedFragment, getString(R.string.str_amended));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);

        // Tabs start with zero count and total until the lists arrive.
        StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_local_purchase), 0, 0);
        StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_actual), 0, 0);
        StringUtils.setCountInTab(tabLayout, 2, getString(R.string.str_amended), 0, 0);
    }

    @Override
    public void addObservers() {
        // A null or empty list shows 0 and 0. Otherwise the count is the list size and the total
        // is read from the first model's getTotal.
        listViewModel.getPoLPModelsMutable().observe(this, poModels -> StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_local_purchase),
                poModels != null ? poModels.size() : 0,
                poModels != null && poModels.size() > 0 ? poModels.get(0).getTotal() : 0));

        listViewModel.getPoActualModelsMutable().observe(this, poModels -> StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_actual),
                poModels != null ? poModels.size() : 0,
                poModels != null && poModels.size() > 0 ? poModels.get(0).getTotal() : 0));

        listViewModel.getPoAmendedModelsMutable().observe(this, poModels -> StringUtils.setCountInTab(tabLayout, 2, getString(R.string.str_amended),
                poModels != null ? poModels.size() : 0,
                poModels != null && poModels.size() > 0 ? poModels.get(0).getTotal() : 0));

        listViewModel.getErrorMutable().observe(this, errorModel -> {
            // Each error goes to the fragment matching its requesting index. An interrupt is shown
            // only if that fragment is currently visible, so errors from background tabs are not
            // surfaced. Indices other than 0–2 are ignored.
            if(errorModel.getRequestedByFragment() == 0) {
                poLocalPurchaseFragment.onError(errorModel);
                if(poLocalPurchaseFragment.isFragmentVisibleToUser()) {
                    showInterrupt(errorModel.getErrorMessage());
                }
            } else if (errorModel.getRequestedByFragment() == 1) {
                poActualFragment.onError(errorModel);
                if(poActualFragment.isFragmentVisibleToUser()) {
                    showInterrupt(errorModel.getErrorMessage());
                }
            } else if(errorModel.getRequestedByFragment() == 2) {
                poAmendedFragment.onError(errorModel);
                if(poAmendedFragment.isFragmentVisibleToUser()) {
                    showInterrupt(errorModel.getErrorMessage());
                }
            }
        });

        listViewModel.getAppRootModelMutable().observe(this, appRootModel -> {
            if(appRootModel != null) {
                // The update-app dialog is shown whether or not maintenance was started.
                if (appRootModel.isMaintenanceOngoing()) startActivity(MaintenanceActivity.getIntent(this));
                DialogUtils.showUpdateApp(this,
                        appRootModel.getVersionCode(),
                        appRootModel.isForceUpdate());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_toolbar_search_icon) {
            // PO searches are numeric, so the keyboard is restricted to digits before the view
            // opens.
            searchManager.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchManager.showSearchView();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onSearch(String query) {
        // All three tabs filter on the same query, so switching tabs keeps the filter.
        poActualFragment.search(query);
        poLocalPurchaseFragment.search(query);
        poAmendedFragment.search(query);
    }

    @Override
    public void onCleared() {
        // Clearing passes an empty string, while closing search passes null, so fragments can tell
        // a cleared query from a closed search.
        poActualFragment.search("");
        poLocalPurchaseFragment.search("");
        poAmendedFragment.search("");
    }

    @Override
    public void onClosed() {
        poActualFragment.search(null);
        poLocalPurchaseFragment.search(null);
        poAmendedFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets each fragment accept a new launch after returning to this screen.
        poActualFragment.resetLaunchingActivity();
        poLocalPurchaseFragment.resetLaunchingActivity();
        poAmendedFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment receives every result, whatever its request code.
        poActualFragment.onActivityResult(requestCode, resultCode, data);
        poLocalPurchaseFragment.onActivityResult(requestCode, resultCode, data);
        poAmendedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open search. Only a second back clears DetailsRepo and leaves
        // the screen.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            DetailsRepo.destroy();
            super.onBackPressed();
        }
    }

    /**
     * Builds a plain intent for this activity with no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, PosActivity.class);
    }


}
