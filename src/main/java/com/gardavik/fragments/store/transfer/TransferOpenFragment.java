/*
 * Shows open stock transfers as a paginated, pull-to-refresh list backed by a
 * ListTransferViewModel taken from the activity, with one StoreBuilder holding the offset, search
 * text and filter for every request. Requests go out through the view model, and their results
 * return through two LiveData observers: one feeds the adapter and clears the request flags, the
 * other opens the details screen for a tapped transfer. The filter and details screens report back
 * through onActivityResult, which sends a new list request. setUpRecycler reads
 * linearLayoutManager and paginatedScrollListener, so initUi and initialiseListener must run
 * before it.
 */
package com.gardavik.fragments.store.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.store.transfer.TransferDetailsActivity;
import com.gardavik.adapters.store.transfer.TransfersAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.transfer.DetailsTransferRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.transfer.ListTransferViewModel;

public class TransferOpenFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "TransferOpenFragment";
    /**
     * Request codes let onActivityResult tell a filter result from a details-screen result.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2721;
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2722;

    private LinearLayoutManager linearLayoutManager;
    private TransfersAdapter transfersAdapter;
    /**
     * Kept for the fragment's lifetime, so search text and filter settings carry into later page,
     * refresh and filter requests; each request only changes the offset.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ContentManager contentManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Blocks onRefresh while any request is running. Load-more, refresh and applied or removed
     * filter changes set it; the list observer and onError clear it.
     */
    private boolean isRequesting = false;
    /**
     * Stops a second page load from starting while one is running; unlike isRequesting, only
     * onLoadMore checks it.
     */
    private boolean isLoadingMore = false;

    private ListTransferViewModel listTransferViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // Taken from the activity's ViewModel store rather than the fragment's, so it outlives
        // this fragment's view and is shared with anything else in the activity that asks for the
        // same class.
        listTransferViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListTransferViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_transfers, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_transfers);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);

        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only one page load runs at a time. Both flags are cleared when the transfers
                // list observer fires or when the request fails.
                if (isLoadingMore) return;

                isRequesting = true;
                isLoadingMore = true;
                transfersAdapter.notifyLoadingMore(true);
                // The offset passed is the loaded item count, so with 20 items loaded the next
                // page is requested from offset 20.
                listTransferViewModel.getTransfers(storeBuilder.setOffset(totalItemsCount).build());
                // Refreshes the filter labels from the builder's current state after every
                // request.
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvTransfers = getView().findViewById(R.id.rv_transfers);
        rvTransfers.addOnScrollListener(paginatedScrollListener);

        rvTransfers.setLayoutManager(linearLayoutManager);
        transfersAdapter = new TransfersAdapter(getContext(), (v, p) -> {
            // A row opens only if its department grants STOCK_APPROVE or STOCK_RECEIVE; otherwise
            // a failure dialog is shown, the selection is cleared and no request is made.
            if (!RolesManager.hasStockPermission(transfersAdapter.getItemAt(p).getDepartmentId(),
                    App.Permission.STOCK_APPROVE) &&
                    !RolesManager.hasStockPermission(transfersAdapter.getItemAt(p).getDepartmentId(),
                            App.Permission.STOCK_RECEIVE)) {

                DialogUtils.showFailureDialog(getContext(), "You don't have permission to view this transfer.");
                transfersAdapter.removeLastSelection();
                return;
            }

            // The loaded transfer comes back later through the getTransferOpenMutable observer in
            // addObservers, not as a return value.
            listTransferViewModel.viewTransfers(transfersAdapter.getItemAt(p).getId(), true);
        });

        // Only onChanged is overridden, so item-range notifications fall through to the no-op
        // defaults and change neither the spinner nor the empty state.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                // Passes false when the list is empty, so the content manager can show its empty
                // state instead of the list.
                contentManager.notifyContentChanges(transfersAdapter.getItemCount() != 0);
            }
        };

        transfersAdapter.registerAdapterDataObserver(adapterDataObserver);
        rvTransfers.setAdapter(transfersAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), rvTransfers);
    }

    @Override
    public void addObservers(View view) {
        listTransferViewModel.getTransfersOpenMutable().observe(this, stockTransfers -> {
            isRequesting = false;
            isLoadingMore = false;
            transfersAdapter.setItems(stockTransfers);
        });

        // A null value means the transfer could not be opened and only clears the highlighted row.
        // A non-null value is ignored while isLaunchingActivity() returns true, so a repeated
        // emission cannot open a second details screen.
        listTransferViewModel.getTransferOpenMutable().observe(this, stockTransferViewModel -> {
            if (stockTransferViewModel != null) {
                if (!isLaunchingActivity()) {
                    // The launch Intent carries no extras, so the transfer is placed in the
                    // DetailsTransferRepo singleton before the details screen starts.
                    DetailsTransferRepo.getInstance().setViewModel(stockTransferViewModel);
                    transfersAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                transfersAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(View view) {
        // The first load goes through onRefresh, so it obeys the same isRequesting guard as a
        // swipe refresh.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_STOCKS);
    }

    public void search(String search) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(search, "Looking for transfers..."));
        }
        // Offset goes back to 0 because a new search replaces the list; the search text stays in
        // the builder, so later pages keep the same search.
        listTransferViewModel.getTransfers(storeBuilder.setSearch(search).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Stops the spinner, clears the request flags and shows the failure state.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives while a page load or other request is running is dropped rather
        // than queued.
        if (!isRequesting) {
            isRequesting = true;
            listTransferViewModel.getTransfers(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Approve is checked before receive, for department 0. A user with both gets
        // STOCK_APPROVE; with only receive, STOCK_RECEIVE; with neither, role stays 0 and the
        // filter screen is not opened.
        int role = 0;
        if (RolesManager.hasStockPermission(0,
                App.Permission.STOCK_APPROVE)) {
            role = App.Permission.STOCK_APPROVE;
        } else {
            if (RolesManager.hasStockPermission(0,
                    App.Permission.STOCK_RECEIVE)) {
                role = App.Permission.STOCK_RECEIVE;
            }
        }

        if (role != 0) {

            AppUtils.gotoFilterActivity(getLifecycleActivity(), App.Project.STORE,
                    App.Module.STORE_STOCKS, role,
                    new int[]{Filter.Store.Show.DEPARTMENT,
                            Filter.Store.Show.FROM,
                            Filter.Store.Show.TO},
                    storeBuilder.build(), REQUEST_CODE_FILTER_OPEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter sends no request. An applied filter merges the returned
                // model into the builder; a removed one keeps the builder's fields but marks it
                // not applied. Both restart from offset 0.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        listTransferViewModel.getTransfers(storeBuilder
                                .setOffset(0)
                                .updateTo(filterModel)
                                .setApplied(true)
                                .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Applying filter...");
                    } else {
                        listTransferViewModel.getTransfers(storeBuilder
                                .setOffset(0)
                                .setApplied(false)
                                .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Removing filter...");
                    }
                    // Set after either branch so a swipe refresh cannot overlap the filter
                    // request.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_TRANSFER) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser())
                    contentManager.onContentLoading("Refreshing...");
                // A RESULT_OK from the details screen means the list may be stale, so a forced
                // refresh is sent with the current builder.
                listTransferViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), TransferDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer holds this view's swipe layout and content manager, so it is detached when
        // the view goes away.
        transfersAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }


}
