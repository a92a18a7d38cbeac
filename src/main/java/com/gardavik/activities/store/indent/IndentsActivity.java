/*
 * Lists indents in two tabs, open and closed, each showing a loaded count and a total taken from
 * the view model's live lists. The activity forwards search input, restarts and activity results
 * to both fragments, which are created in `setUpViewPager` and kept in fields. Those callbacks
 * therefore depend on `setUpViewPager` having run. Errors are routed by the index of the fragment
 * that made the request. The app-level model can open the maintenance screen and offer an update.
 */
package com.gardavik.activities.store.indent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.MaintenanceActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.indent.IndentClosedFragment;
import com.gardavik.fragments.store.indent.IndentOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.indent.DetailsRepo;
import com.gardavik.repos.store.indent.ListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.indent.ListViewModel;

/**
 * Activity to show Indents
 */
public class IndentsActivity extends BaseActivity implements SearchManager.OnSearchListener {

  public static final String TAG = IndentsActivity.class.getCanonicalName();

  private ListViewModel listViewModel;

  private SearchManager searchManager;

  private IndentOpenFragment openFragment;
  private IndentClosedFragment closedFragment;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is built through its factory with a repository bound to this activity.
    ListRepo repo = new ListRepo(this);
    ListViewModel.Factory factory = new ListViewModel.Factory(repo);
    this.listViewModel = ViewModelProviders.of(this, factory).get(ListViewModel.class);
    setContentView(R.layout.activity_indents);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUpToolBar() {
    setUpToolBar("Indents", true, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initUi() {
    searchManager = new SearchManager(findViewById(R.id.root), this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUpViewPager() {
    TabLayout tabLayout = findViewById(R.id.tab_layout);
    ViewPager viewPager = findViewById(R.id.view_pager);

    ViewPagerAdapter viewPagerAdapter =
        new ViewPagerAdapter(getSupportFragmentManager());

    // Both fragments are kept in fields because the search, restart, result and error callbacks
    // below call them directly.
    openFragment = new IndentOpenFragment();
    closedFragment = new IndentClosedFragment();

    viewPagerAdapter.addFragment(openFragment,
        getResources().getString(R.string.str_open));
    viewPagerAdapter.addFragment(closedFragment,
        getResources().getString(R.string.str_closed));

    viewPager.setAdapter(viewPagerAdapter);
    tabLayout.setupWithViewPager(viewPager, true);

    // Both tabs start at zero counts until the first lists arrive.
    StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_open), 0, 0);
    StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_closed), 0, 0);

    // The first number is the list size and the second is the total reported by the first entry.
    // For example, 20 loaded rows whose first reports 57 show 20 and 57; a null or empty list
    // shows 0 and 0.
    listViewModel.getIndentsOpenMutable().observe(this, indentRootModels ->
        StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_open),
            (indentRootModels != null) ? indentRootModels.size() : 0,
            ((indentRootModels != null) && (indentRootModels.size() > 0)) ?
                indentRootModels.get(0).getTotal()
                :
                0));
    listViewModel.getIndentsClosedMutable().observe(this, indentRootModels ->
        StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_closed),
            (indentRootModels != null) ? indentRootModels.size() : 0,
            ((indentRootModels != null) && (indentRootModels.size() > 0)) ?
                indentRootModels.get(0).getTotal()
                :
                0));
    // Index 0 means the open fragment and 1 the closed one; any other value is ignored. The
    // fragment always receives the error, but the interrupt message appears only if that fragment
    // is visible.
    listViewModel.getErrorMutable().observe(this, errorMutableModel -> {
      if (errorMutableModel.getRequestedByFragment() == 0) {
        openFragment.onError(errorMutableModel);
        if (openFragment.isFragmentVisibleToUser()) {
          showInterrupt(errorMutableModel.getErrorMessage());
        }
      } else if (errorMutableModel.getRequestedByFragment() == 1) {
        closedFragment.onError(errorMutableModel);
        if (closedFragment.isFragmentVisibleToUser()) {
          showInterrupt(errorMutableModel.getErrorMessage());
        }
      }
    });
    listViewModel.getAppRootModelMutable().observe(this, appRootModel -> {
      if (appRootModel != null) {
        // Maintenance opens its own screen, and the update dialog is then shown regardless, using
        // the version code and force flag.
        if (appRootModel.isMaintenanceOngoing()) startActivity(MaintenanceActivity.getIntent(this));
        DialogUtils.showUpdateApp(this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setData() {

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initialiseListener() {

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_toolbar_search_icon:
        searchManager.showSearchView();
        break;
      default:
        super.onClick(view);
        break;
    }
  }

  @Override
  public void onSearch(String searchQuery) {
    // Both tabs filter on every query, so switching tabs keeps the same search applied.
    openFragment.search(searchQuery);
    closedFragment.search(searchQuery);
  }

  @Override
  public void onCleared() {
    // Clearing passes an empty string while closing passes null; how each differs is left to the
    // fragments.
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
    // Each fragment's launching state is reset when the user returns to this screen.
    openFragment.resetLaunchingActivity();
    closedFragment.resetLaunchingActivity();
  }

  /**
   * Forwards the received result to both fragments
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both fragments receive every result whatever its request code, so each must decide whether
    // the result concerns it.
    openFragment.onActivityResult(requestCode, resultCode, data);
    closedFragment.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onBackPressed() {
    // Back first closes an active search; only a later back leaves the screen, destroying the
    // details repository on the way out.
    if (searchManager.isSearchActive()) {
      searchManager.closeSearch();
    } else {
      DetailsRepo.destroy();
      super.onBackPressed();
    }
  }

  /**
   * Get an intent for this activity
   */
  public static Intent getIntent(Context context) {
    return new Intent(context, IndentsActivity.class);
  }
}
