/*
 * Lists notifications and lets the user search them by requisition number, pull to refresh, and
 * open any entry in NotificationDetailsActivity. A view model keyed by a search key feeds the
 * adapter. The key is set to null on first load and whenever the search is cleared or closed;
 * otherwise the typed key is passed on. The adapter's change observer stops the refresh spinner
 * and tells the content manager whether the list has items. onRefresh forces the same update after
 * ContentManager.MAX_LOADING_WAIT, so the state settles even if no change arrives.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.adapters.NotificationsAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.NotificationRepo;
import com.gardavik.viewmodels.NotificationViewModel;

public class NotificationsActivity extends BaseActivity implements SearchManager.OnSearchListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "com.gardavik.activities.NotificationsActivity";
    private SearchManager searchManager;
    private NotificationsAdapter notificationsAdapter;
    private ContentManager contentManager;
    private NotificationViewModel notificationViewModel;
    private SwipeRefreshLayout srlNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationViewModel = ViewModelProviders.of(this,
                new NotificationViewModel.NotificationFactory(NotificationRepo.getInstance(this)))
                .get(NotificationViewModel.class);
        setContentView(R.layout.activity_notifications);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Notifications", false);
        setSupportActionBar(findViewById(com.gardavik.R.id.toolbar_));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //inflate the menu
        getMenuInflater().inflate(R.menu.menu_options_search, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared menu has search and more items; this screen keeps only search visible.
        menu.findItem(R.id.item_search).setVisible(true);
        menu.findItem(R.id.item_more).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_search) {
            // Search input is numeric, matching requisition-number keys.
            searchManager.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchManager.showSearchView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initUi() {
        // Both managers wrap the same root view.
        this.contentManager = new ContentManager(findViewById(R.id.root));
        searchManager = new SearchManager(findViewById(R.id.root));
        srlNotifications = findViewById(R.id.srl_notifications);
    }

    @Override
    public void initialiseListener() {
        searchManager.setOnSearchListener(this);
        srlNotifications.setOnRefreshListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvRequisitions = findViewById(R.id.recycler_notifications);
        rvRequisitions.setLayoutManager(new LinearLayoutManager(this));
        notificationsAdapter = new NotificationsAdapter
                (this, (view, position) -> {
                    Intent detailsIntent = new Intent(this, NotificationDetailsActivity.class);
                    detailsIntent.putExtra(NotificationDetailsActivity.INTENT_EXTRA, notificationsAdapter.getItemAt(position));
                    startActivity(detailsIntent);
                });
        notificationsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Any data change ends a pull-to-refresh and sets the content state to shown or
                // empty, judged by the item count.
                if (srlNotifications.isRefreshing())
                    srlNotifications.setRefreshing(false);
                contentManager.notifyContentChanges(notificationsAdapter.getItemCount() != 0);
            }
        });
        rvRequisitions.setAdapter(notificationsAdapter);
        notificationViewModel.observeNotificationsForKey().
                observe(this, notificationsAdapter::setNotifications);
        // A null key is the no-search state; onCleared and onClosed restore it.
        notificationViewModel.setRequisitionKey(null);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onRefresh() {
        // Shows loading and asks the view model to refresh. After MAX_LOADING_WAIT it settles the
        // content state and spinner whether or not the adapter changed.
        contentManager.onContentLoading(false);
        notificationViewModel.refreshNotifications();
        runOnUiAfterMillis(() -> {
            contentManager.notifyContentChanges(notificationsAdapter.getItemCount() != 0);
            srlNotifications.setRefreshing(false);
        }, ContentManager.MAX_LOADING_WAIT);
    }

    @Override
    public void onSearch(String key) {
        try {
            // setRequisitionKey can throw NumberFormatException; only that case shows a toast, and
            // other exceptions are only printed.
            notificationViewModel.setRequisitionKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof NumberFormatException)
                Toast.makeText(this, "Please enter requisition number to search!",
                        Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCleared() {
        notificationViewModel.setRequisitionKey(null);
    }

    @Override
    public void onClosed() {
        notificationViewModel.setRequisitionKey(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a second press leaves the screen.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
            return;
        }
        super.onBackPressed();
    }
}
