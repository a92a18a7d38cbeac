/*
 * Hosts the daily and tanker requisition sections in one container and keeps a sync bar for work
 * done offline. setUpViewPager adds both fragments once, and showSection only swaps which one is
 * visible, so the activity can pass searches, errors, restarts and activity results to both at any
 * time. The shared ListViewModel delivers errors, maintenance and update checks, and two pending
 * counters. The counters are cached in fields so showPendingSync can combine them. syncPending
 * runs from the sync button or when the network returns, and it uploads only the kinds that have
 * something pending.
 */
package com.gardavik.activities.store.diesel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.MaintenanceActivity;
import com.gardavik.fragments.store.diesel.DieselDailyFragment;
import com.gardavik.fragments.store.diesel.DieselTankerFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

import java.util.Locale;

/**
 * Diesel issue screen opened from the dashboard: a bottom navigation switches between the daily
 * (regular) requisitions and the tanker requisitions, each with its open and closed tabs. The
 * requisitions are refreshed from the server on entry; issue slips and their files taken while
 * offline are counted here and synced on request or when the network comes back.
 */
public class DieselsActivity extends BaseActivity implements SearchManager.OnSearchListener {

    /**
     * The canonical class name also prefixes IS_DAILY_REQUISITION, so that argument key is
     * namespaced by this class.
     */
    public static final String TAG = DieselsActivity.class.getCanonicalName();
    /**
     * Argument of the open and closed list fragments: true for daily requisitions, false for
     * tanker ones.
     */
    public static final String IS_DAILY_REQUISITION = TAG + ".is_daily_requisition";

    private ListViewModel listViewModel;

    private SearchManager searchManager;

    private BottomNavigationView bnvDiesels;
    private LinearLayout llSync;
    private TextView tvSyncPending;
    private MaterialButton btnSync;

    private DieselDailyFragment dailyFragment;
    private DieselTankerFragment tankerFragment;

    /**
     * Last counts delivered by the view model, with null stored as 0; both start at 0, so the sync
     * bar stays hidden until a count above 0 arrives.
     */
    private int pendingSlips = 0;
    private int pendingFiles = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view model is shared with every diesel fragment of this screen.
        listViewModel = ViewModelProviders.of(this).get(ListViewModel.class);
        setContentView(R.layout.activity_diesels);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Diesel", true, true);
    }

    @Override
    public void initUi() {
        searchManager = new SearchManager(findViewById(R.id.root), this);
        bnvDiesels = findViewById(R.id.bnv_diesels);
        llSync = findViewById(R.id.ll_sync);
        tvSyncPending = findViewById(R.id.tv_sync_pending);
        btnSync = findViewById(R.id.btn_sync);
        ViewUtils.hideViews(llSync);
    }

    @Override
    public void initialiseListener() {
        btnSync.setOnClickListener(this);
        bnvDiesels.setOnNavigationItemSelectedListener(item -> {
            showSection(item.getItemId() == R.id.nav_diesel_tanker);
            return true;
        });
    }

    /**
     * Both sections are added at once (the tanker one hidden), so searches and results can be
     * passed to either of them from the start.
     */
    @Override
    public void setUpViewPager() {
        // After a recreation the fragment manager restores the fragments under these tags. The
        // restored pair is reused only when both tags are found; otherwise a new pair is created
        // and added.
        dailyFragment = (DieselDailyFragment) getSupportFragmentManager().findFragmentByTag(DieselDailyFragment.TAG);
        tankerFragment = (DieselTankerFragment) getSupportFragmentManager().findFragmentByTag(DieselTankerFragment.TAG);
        if (dailyFragment != null && tankerFragment != null) return;
        dailyFragment = new DieselDailyFragment();
        tankerFragment = new DieselTankerFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, dailyFragment, DieselDailyFragment.TAG)
                .add(R.id.fl_container, tankerFragment, DieselTankerFragment.TAG)
                .hide(tankerFragment)
                .commitNow();
    }

    private void showSection(boolean tanker) {
        // Neither fragment is ever removed, only hidden, so each keeps its own state across
        // switches; selecting the tanker item shows the tanker fragment and hides the daily one.
        Fragment shown = tanker ? tankerFragment : dailyFragment;
        Fragment hidden = tanker ? dailyFragment : tankerFragment;
        getSupportFragmentManager().beginTransaction()
                .hide(hidden)
                .show(shown)
                .commit();
    }

    @Override
    public void addObservers() {
        listViewModel.getErrorMutable().observe(this, error -> {
            // resetError sets the value back to null after handling, and this check skips that
            // null, so the same error is not shown again when the observer becomes active.
            if (error == null) return;
            dailyFragment.onError(error);
            tankerFragment.onError(error);
            showInterrupt(error.getErrorMessage());
            listViewModel.resetError();
        });
        listViewModel.getAppRootModelMutable().observe(this, appRootModel -> {
            if (appRootModel != null) {
                // Maintenance starts MaintenanceActivity, but the update dialog is still shown
                // after it for the same model.
                if (appRootModel.isMaintenanceOngoing()) startActivity(MaintenanceActivity.getIntent(this));
                DialogUtils.showUpdateApp(this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
            }
        });
        listViewModel.countPendingSlips().observe(this, count -> {
            pendingSlips = count == null ? 0 : count;
            showPendingSync();
        });
        listViewModel.countPendingFiles().observe(this, count -> {
            pendingFiles = count == null ? 0 : count;
            showPendingSync();
        });
    }

    @Override
    public void requestData() {
        listViewModel.requestServerRefresh();
    }

    /**
     * The sync bar shows only while slips or files wait for upload.
     */
    private void showPendingSync() {
        // Two slips and no files show the bar with "2 issue slip(s) and 0 file set(s) pending
        // sync"; the text is set even while the bar is hidden.
        ViewUtils.toggleViewVisibility(pendingSlips + pendingFiles > 0, llSync);
        tvSyncPending.setText(String.format(Locale.getDefault(),
                "%d issue slip(s) and %d file set(s) pending sync", pendingSlips, pendingFiles));
    }

    private void syncPending() {
        // Offline, nothing is started and the counts stay as they are, so the bar remains visible
        // for a later try.
        if (!isNetworkAvailable()) {
            showToast(getString(R.string.no_internet_connection));
            return;
        }
        if (pendingSlips > 0) listViewModel.syncPendingSlips();
        if (pendingFiles > 0) listViewModel.syncPendingFiles();
    }

    @Override
    public void onNetworkBroadcast(boolean connected) {
        // Read before the base class handles the broadcast. A sync starts only when this broadcast
        // says connected while isNetworkAvailable reported no network just before, and work is
        // pending.
        boolean wasConnected = isNetworkAvailable();
        super.onNetworkBroadcast(connected);
        // Pending slips go up as soon as the device is back online.
        if (connected && !wasConnected && pendingSlips + pendingFiles > 0) {
            syncPending();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_search_icon:
                searchManager.showSearchView();
                break;
            case R.id.btn_sync:
                syncPending();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onSearch(String searchQuery) {
        // The query goes to the hidden section too, so switching sections shows a list under the
        // same search.
        dailyFragment.search(searchQuery);
        tankerFragment.search(searchQuery);
    }

    @Override
    public void onCleared() {
        // Clearing sends an empty query while closing sends null, so the fragments can tell the
        // two apart.
        dailyFragment.search("");
        tankerFragment.search("");
    }

    @Override
    public void onClosed() {
        dailyFragment.search(null);
        tankerFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both sections are reset on every return, whichever one was visible.
        dailyFragment.resetLaunchingActivity();
        tankerFragment.resetLaunchingActivity();
    }

    /**
     * Forwards every result to both sections; each list checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dailyFragment.onActivityResult(requestCode, resultCode, data);
        tankerFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search; only a second one leaves the screen.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, DieselsActivity.class);
    }
}
