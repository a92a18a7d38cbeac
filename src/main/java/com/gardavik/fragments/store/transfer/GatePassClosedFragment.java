/*
 * Shows store gate passes for tab position 1 in a paged, pull-to-refresh list backed by an
 * activity-scoped ListGatePassViewModel. Every load goes through getGatePasses with a filter built
 * from the single storeBuilder, which keeps the search and filter settings between calls.
 * setUpRecycler creates the adapter, attaches both LiveData observers to the view lifecycle and
 * then starts the first load, in that order. Tapping a row needs STOCK_APPROVE or STOCK_RECEIVE
 * for its department. The returned details go into DetailsGatePassRepo before the details screen
 * opens, and a RESULT_OK from that screen forces a refresh.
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
import com.gardavik.activities.store.transfer.GatePassDetailsActivity;
import com.gardavik.adapters.store.transfer.GatePassAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.transfer.DetailsGatePassRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.transfer.ListGatePassViewModel;

public class GatePassClosedFragment extends BaseFilteringFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "GatePassClosedFragment";
    /**
     * These request codes choose the branch in onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_CODE_FILTER_CLOSED = 2737;
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2738;
    /**
     * isRequesting blocks a second full reload while one is in flight, and isLoadingMore blocks
     * overlapping page loads; the list observer and onError clear both.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;
    private ListGatePassViewModel listGatePassViewModel;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private PaginatedScrollListener paginatedScrollListener;
    private GatePassAdapter transfersAdapter;
    /**
     * One mutable builder is reused for every request, so search text and filter settings carry
     * over into later refreshes and page loads.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(1);
        // Activity scope means this view model and its LiveData outlive the fragment's view.
        listGatePassViewModel = ViewModelProviders.of(getLifecycleActivity())
                .get(ListGatePassViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_gatepasses, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // The scroll listener in initialiseListener and the recycler in setUpRecycler both use
        // this instance, so initUi has to run first.
        linearLayoutManager = new LinearLayoutManager(getContext());
        //set swipe
        swipeRefreshLayout = view.findViewById(R.id.srl_gatepasses);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(
                linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only isLoadingMore is checked, so a page load can start while a full reload is
                // still in flight.
                if (isLoadingMore) return;

                // isRequesting also makes onRefresh ignore pull-to-refresh until this page arrives
                // or fails.
                isRequesting = true;
                isLoadingMore = true;
                transfersAdapter.notifyLoadingMore(true);
                // The offset is the loaded item count, so 20 items loaded asks for offset 20.
                listGatePassViewModel.getGatePasses(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = getView().findViewById(R.id.rv_gatepasses);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        transfersAdapter = new GatePassAdapter(getContext(),
                (type, position) -> {
                    // Either permission for the row's department is enough. With neither, a
                    // failure dialog is shown here and the selection is cleared. Otherwise
                    // viewGatePasses is called with false and its result reaches the details
                    // observer below.
                    if (RolesManager.hasStockPermission(
                            transfersAdapter.getItemAt(position).getDepartmentId(),
                            App.Permission.STOCK_APPROVE) ||
                            RolesManager.hasStockPermission(
                                    transfersAdapter.getItemAt(position).getDepartmentId(),
                                    App.Permission.STOCK_RECEIVE)) {
                        listGatePassViewModel.viewGatePasses(
                                transfersAdapter.getItemAt(position).getId(), false);
                    } else {
                        DialogUtils.showFailureDialog(getContext(),
                                "You don't have permission to view this gatepass.");
                        transfersAdapter.removeLastSelection();
                    }
                });
        // On a full data change it stops the spinner and tells contentManager whether any rows
        // exist, so zero items passes false.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(transfersAdapter.getItemCount() != 0);
            }
        };
        transfersAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(transfersAdapter);
        ViewUtils.addFilterOffset(getContext(), recyclerView);
        // Both observers use the view lifecycle as owner, so they are removed with the view and
        // attached again each time setUpRecycler runs. They need transfersAdapter, so they must
        // come after its creation.
        listGatePassViewModel.getGatePassesClosedMutable()
                .observe(getViewLifecycleOwner(), requisitionModels -> {
                    isRequesting = false;
                    isLoadingMore = false;
                    transfersAdapter.setItems(requisitionModels);
                });
        //listen to view gatepass data
        listGatePassViewModel.getGatePassClosedMutable().observe(getViewLifecycleOwner(), gatePassViewModel -> {
            // A non-null value opens the details screen unless a launch is already under way, and
            // in that case the selection is left as it is. A null value only clears the selected
            // row.
            if (gatePassViewModel != null) {
                if (!isLaunchingActivity()) {
                    //you have data. save data then launch activity
                    DetailsGatePassRepo.getInstance().setViewModel(gatePassViewModel);
                    transfersAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                transfersAdapter.removeLastSelection();
            }
        });
        // The first load starts only after the adapter and both observers exist; onRefresh skips
        // it if isRequesting is already true.
        onRefresh();
    }

    @Override
    public void setData(View root) {

    }

    private void updateFilterNames() {
        // Filter labels are resolved under App.Module.STORE_STOCKS, the same module
        // gotoFilterActivity passes to the filter screen.
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE,
                App.Module.STORE_STOCKS);
    }

    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(query,
                    "Looking for gatepasses..."));
        }
        // A search restarts at offset 0, and the query stays in storeBuilder for later loads.
        // isRequesting is not set, so a pull-to-refresh can overlap a search.
        listGatePassViewModel.getGatePasses(storeBuilder.setSearch(query)
                .setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Clearing both flags lets pull-to-refresh and paging retry after a failure.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        if (!isRequesting) {
            isRequesting = true;
            // A full reload always starts at offset 0 with the builder's current search and
            // filter.
            listGatePassViewModel.getGatePasses(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Opens the filter screen gated by STOCK_APPROVE, showing the department, from and to
        // fields and starting from the builder's current state.
        AppUtils.gotoFilterActivity(getLifecycleActivity(),
                App.Project.STORE, App.Module.STORE_STOCKS,
                App.Permission.STOCK_APPROVE,
                new int[]{Filter.Store.Show.DEPARTMENT, Filter.Store.Show.FROM,
                        Filter.Store.Show.TO},
                storeBuilder.build(), REQUEST_CODE_FILTER_CLOSED);
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), GatePassDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the intent must carry a FilterModel under
                // RESULT_EXTRA_FILTER_MODEL, otherwise isChanged is called on null.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        // setOffset(0) comes after updateTo, so the request starts at offset 0
                        // whatever updateTo writes into the builder.
                        listGatePassViewModel.getGatePasses(storeBuilder
                                .updateTo(filterModel)
                                .setOffset(0)
                                .setApplied(true).build());
                        updateFilterNames();

                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        listGatePassViewModel.getGatePasses(storeBuilder
                                .setOffset(0).setApplied(false).build());
                        updateFilterNames();

                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Marked in flight after either request, so pull-to-refresh is ignored until
                    // the list observer or onError clears it.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_TRANSFER) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // Only a RESULT_OK from the details screen triggers forceRefresh with the
                // builder's current state; any other result changes nothing.
                listGatePassViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setUpRecycler, so the observer does not outlive the view.
        transfersAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
