/*
 * Lists requisitions in two tabs, open and closed, backed by one ListViewModel built over a
 * ListRepo. Both fragments are built in setUpViewPager and then receive everything the activity
 * gets. List updates set the counts in the tab titles, and request errors are routed to the
 * fragment that asked. Search text, restarts and activity results are passed to both fragments.
 * The app root observer can open the maintenance screen and the update dialog, and back first
 * closes an open search before clearing DetailsRepo and leaving.
 */
package com.gardavik.activities.store.requisition;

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
import com.gardavik.fragments.store.requisition.RequisitionClosedFragment;
import com.gardavik.fragments.store.requisition.RequisitionOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.requisition.DetailsRepo;
import com.gardavik.repos.store.requisition.ListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.requisition.ListViewModel;

public class RequisitionsActivity extends BaseActivity implements SearchManager.OnSearchListener {

  private static final String TAG = RequisitionsActivity.class.getCanonicalName();
  /**
   * Both fragments are created in setUpViewPager. The observers, search callbacks and lifecycle
   * overrides below dereference them, so they rely on that method having run first.
   */
  private RequisitionOpenFragment openFragment;
  private RequisitionClosedFragment closedFragment;
  private ListViewModel listViewModel;
  private SearchManager searchManager;
  private TabLayout tabLayout;

  //<editor-fold desc="Overridden Methods">
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    listViewModel = ViewModelProviders.of(this, new ListViewModel.Factory(new ListRepo(this)))
        .get(ListViewModel.class);
    setContentView(R.layout.activity_requisitions);
  }

  //</editor-fold>

  //<editor-fold desc="Set Up Views">
  @Override
  public void setUpToolBar() {
    setUpToolBar("Requisitions", true, true);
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
    openFragment = new RequisitionOpenFragment();
    closedFragment = new RequisitionClosedFragment();

    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(openFragment, getResources().getString(R.string.str_open));
    adapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
    viewPager.setAdapter(adapter);
    // With true as the second argument, the tabs refresh when the adapter changes. The tab titles
    // come from the adapter labels, open first and closed second.
    tabLayout.setupWithViewPager(viewPager, true);

    // The tabs start with zero counts so they show labels before any list arrives. Indexes 0 and 1
    // match the order in which the fragments were added to the adapter.
    StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_open), 0, 0);
    StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_closed), 0, 0);
  }
  //</editor-fold>

  //<editor-fold desc="ViewModels Observers">
  @Override
  public void addObservers() {
    // Passes the list size and the total from the first item. For example, 10 loaded rows whose
    // first item reports 42 give 10 and 42, while a null or empty list gives 0 and 0.
    listViewModel.getRequisitionsOpenMutable().observe(this, requisitionResponses -> {
      StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_open),
          requisitionResponses != null ? requisitionResponses.size() : 0,
          requisitionResponses != null && requisitionResponses.size() > 0 ? requisitionResponses.get(0).getTotal() : 0);
    });

    listViewModel.getRequisitionsClosedMutable().observe(this, requisitionResponses -> {
      StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_closed),
          requisitionResponses != null ? requisitionResponses.size() : 0,
          requisitionResponses != null && requisitionResponses.size() > 0 ? requisitionResponses.get(0).getTotal() : 0);
    });

    // 0 = open tab, 1 = closed tab
    listViewModel.getErrorMutable().observe(this, requestError -> {
      // The error always reaches the matching fragment, but the interrupt appears only when that
      // fragment is visible. Any index other than 0 or 1 is ignored.
      if (requestError.getRequestedByFragment() == 0) {
        openFragment.onError(requestError);
        if (openFragment.isFragmentVisibleToUser()) showInterrupt(requestError.getErrorMessage());
      } else if (requestError.getRequestedByFragment() == 1) {
        closedFragment.onError(requestError);
        if (closedFragment.isFragmentVisibleToUser()) showInterrupt(requestError.getErrorMessage());
      }
    });
    listViewModel.getAppRootModelMutable().observe(this, appRootModel -> {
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
        // Requisition search accepts numeric input only.
        searchManager.setInputType(InputType.TYPE_CLASS_NUMBER);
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
    // Clearing sends an empty string while closing sends null, giving the fragments two distinct
    // signals.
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
    // Each fragment's launching state is reset when the user returns to this activity.
    openFragment.resetLaunchingActivity();
    closedFragment.resetLaunchingActivity();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is relayed to both fragments, whichever one started the other activity.
    openFragment.onActivityResult(requestCode, resultCode, data);
    closedFragment.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // While search is open, back only closes it. DetailsRepo is cleared and the screen is left on
    // a later press.
    if (searchManager.isSearchActive()) {
      searchManager.closeSearch();
    } else {
      DetailsRepo.destroy();
      super.onBackPressed();
    }
  }
  //</editor-fold>

  public static Intent getIntent(Context context) {
    return new Intent(context, RequisitionsActivity.class);
  }
}
