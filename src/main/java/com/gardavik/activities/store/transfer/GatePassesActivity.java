/*
 * Lists gate passes in open and closed tabs over one ListGatePassViewModel built on a
 * ListGatePassRepo. The two fragments are made in setUpViewPager and then receive what the
 * activity gets. Request errors go to the fragment that made the request, while search text,
 * restarts and activity results go to both. An app root observer can open the maintenance screen
 * and the update dialog. Back closes an active search before it leaves the screen.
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
import com.gardavik.fragments.store.transfer.GatePassClosedFragment;
import com.gardavik.fragments.store.transfer.GatePassOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.transfer.ListGatePassRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.ListGatePassViewModel;

public class GatePassesActivity extends BaseActivity implements SearchManager.OnSearchListener {

  private static final String TAG = GatePassesActivity.class.getCanonicalName();
  /**
   * Both fragments are created in setUpViewPager. The error observer, search callbacks and
   * lifecycle overrides dereference them, so that method has to run first.
   */
  private GatePassOpenFragment openFragment;
  private GatePassClosedFragment closedFragment;
  private ListGatePassViewModel listGatePassViewModel;
  private SearchManager searchManager;
  private TabLayout tabLayout;

  //<editor-fold desc="Overridden Methods">
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    listGatePassViewModel = ViewModelProviders.of(this, new ListGatePassViewModel.Factory(new ListGatePassRepo()))
        .get(ListGatePassViewModel.class);
    setContentView(R.layout.activity_stock_gatepass);
  }

  //</editor-fold>

  //<editor-fold desc="Set Up Views">
  @Override
  public void setUpToolBar() {
    setUpToolBar("GatePasses", true, true);
  }

  @Override
  public void initUi() {
    searchManager = new SearchManager(findViewById(R.id.root), this);
  }

  @Override
  public void initialiseListener() {
  }

  @Override
  public void setUpViewPager() {
    tabLayout = findViewById(R.id.tab_layout);
    ViewPager viewPager = findViewById(R.id.view_pager);
    openFragment = new GatePassOpenFragment();
    closedFragment = new GatePassClosedFragment();

    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(openFragment, getResources().getString(R.string.str_open));
    adapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
    viewPager.setAdapter(adapter);
    // With true as the second argument, the tabs refresh when the adapter changes. The titles are
    // the open and closed labels, in the order they were added.
    tabLayout.setupWithViewPager(viewPager, true);
  }
  //</editor-fold>

  //<editor-fold desc="ViewModels Observers">
  @Override
  public void addObservers() {
    // 0 = open tab, 1 = closed tab
    listGatePassViewModel.getErrorMutable().observe(this, requestError -> {
      // The error always reaches the matching fragment, but the interrupt is shown only while that
      // fragment is visible. Any index other than 0 or 1 is dropped.
      if (requestError.getRequestedByFragment() == 0) {
        openFragment.onError(requestError);
        if (openFragment.isFragmentVisibleToUser()) showInterrupt(requestError.getErrorMessage());
      } else if (requestError.getRequestedByFragment() == 1) {
        closedFragment.onError(requestError);
        if (closedFragment.isFragmentVisibleToUser())
          showInterrupt(requestError.getErrorMessage());
      }
    });
    listGatePassViewModel.getAppRootModelMutable().observe(this, appRootModel -> {
      // A null model is skipped; otherwise maintenance opens its notice, and the update dialog is
      // shown with the reported version and force flag.
      if (appRootModel != null && appRootModel.isMaintenanceOngoing()) startActivity(MaintenanceActivity.getIntent(this));
      if (appRootModel != null)
        DialogUtils.showUpdateApp(this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
    });
  }
  //</editor-fold>

  //<editor-fold desc="Listeners">
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_toolbar_search_icon:
        // Gate pass search accepts free text, unlike the numeric requisition search.
        searchManager.setInputType(InputType.TYPE_CLASS_TEXT);
        searchManager.showSearchView();
        break;
      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  public void onSearch(String searchData) {
    // The same query goes to both tabs, so both lists are filtered by it.
    openFragment.search(searchData);
    closedFragment.search(searchData);
  }

  @Override
  public void onCleared() {
    // Clearing sends an empty string while closing sends null, so the fragments get two distinct
    // values.
    openFragment.search("");
    closedFragment.search("");
  }

  @Override
  public void onClosed() {
    openFragment.search(null);
    closedFragment.search(null);
  }
  //</editor-fold>

  //<editor-fold desc="Activity Lifecycle">
  @Override
  protected void onRestart() {
    super.onRestart();
    // Each fragment's launching state is reset whenever the user comes back here.
    openFragment.resetLaunchingActivity();
    closedFragment.resetLaunchingActivity();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is relayed to both fragments, whichever one launched the other activity.
    openFragment.onActivityResult(requestCode, resultCode, data);
    closedFragment.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // While search is open, back only closes it; a later press leaves the screen.
    if (searchManager.isSearchActive()) {
      searchManager.closeSearch();
    } else {
      super.onBackPressed();
    }
  }
  //</editor-fold>

  public static Intent getIntent(Context context) {
    return new Intent(context, GatePassesActivity.class);
  }

}
