/*
 * Shows a paged, searchable, filterable list of gate passes backed by an activity-scoped
 * ListGatePassViewModel. Every request is built from one shared StoreBuilder, whose offset, search
 * text and filter settings persist between calls. The open-list LiveData fills the adapter, and
 * the adapter's change observer stops the swipe spinner and switches between list and empty
 * content. Tapping a row checks stock permissions for the row's department and asks the view model
 * for details; the details LiveData then hands the model to DetailsGatePassRepo and opens the
 * details screen. The isRequesting and isLoadingMore flags keep refresh and paging from
 * overlapping.
 */
package com.gardavik.fragments.store.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class GatePassOpenFragment extends BaseFilteringFragment
        implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "GatePassOpenFragment";

    /**
     * Private request code that onActivityResult matches to pick out the filter screen's result.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2721;
    /**
     * Request code for the details screen; a RESULT_OK from it triggers a forced refresh of the
     * list.
     */
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2722;

    /**
     * Set when a refresh, page or filter request is sent and cleared by the list LiveData or
     * onError; onRefresh sends nothing while it is true.
     */
    private boolean isRequesting = false;
    /**
     * True only while a next-page request is pending; onLoadMore returns early while it is set, so
     * a burst of scroll callbacks sends one page request.
     */
    private boolean isLoadingMore = false;

    private ContentManager contentManager;
    /**
     * Reused for every request, so a search or filter set by one call stays in effect for later
     * refreshes, pages and forced refreshes.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private LinearLayoutManager linearLayoutManager;
    private GatePassAdapter gatePassAdapter;
    private ListGatePassViewModel listGatePassViewModel;
    private PaginatedScrollListener paginatedScrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The builder gets tab position 0 once and keeps it for every request it builds.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // Scoped to the host activity, so the view model and its LiveData outlive this fragment's
        // view and are shared with other fragments of the same activity.
        listGatePassViewModel = ViewModelProviders.of(getLifecycleActivity())
                .get(ListGatePassViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_gatepasses, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_gatepasses);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Needs linearLayoutManager from initUi, so initUi must run before this method.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page,
                                   int totalItemsCount,
                                   RecyclerView view) {
                if (isLoadingMore) {
                    return;
                }

                // isRequesting is set as well, so a swipe refresh during paging does not send a
                // second, offset-zero request.
                isRequesting = true;
                isLoadingMore = true;
                // Shows the adapter's loading row; onError hides it explicitly when the request
                // fails.
                gatePassAdapter.notifyLoadingMore(true);
                // The offset is the loaded item count, e.g. 20 items loaded requests offset 20.
                listGatePassViewModel.getGatePasses(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void addObservers(View view) {
        // Uses the fragment itself as lifecycle owner and reads gatePassAdapter, so setUpRecycler
        // must have run first. Each delivered list clears both request flags before going to
        // setItems.
        listGatePassViewModel.getGatePassesOpenMutable().observe(this, orders -> {
            isRequesting = false;
            isLoadingMore = false;
            gatePassAdapter.setItems(orders);
        });
        // Delivers the details for a tapped gate pass; a null value only clears the row selection.
        listGatePassViewModel.getGatePassOpenMutable().observe(this, model -> {
            if (model != null) {
                // The model is stored in the DetailsGatePassRepo singleton and the row highlight
                // cleared before gotoViewActivity, and all of this happens only when
                // isLaunchingActivity() returns false; otherwise the value is ignored.
                if (!isLaunchingActivity()) {
                    DetailsGatePassRepo.getInstance().setViewModel(model);
                    gatePassAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                gatePassAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(View view) {
        // The first load goes through onRefresh, so it is skipped if a request is already pending.
        onRefresh();
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), GatePassDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }

    /**
     * Refreshes the base class's filter labels from the builder's current state; it runs after
     * each request so the labels match what was asked for.
     */
    private void updateFilterNames() {
        super.updateFilterNames(
                storeBuilder.build(),
                1,
                13
        );
    }

    @Override
    public void setUpRecycler() {
        // Requires getView() to be non-null and paginatedScrollListener and linearLayoutManager to
        // exist already from initialiseListener and initUi.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_gatepasses);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        gatePassAdapter = new GatePassAdapter(getContext(), (view, position) -> {
            // Approve is checked before receive for the row's department, and permission stays 0
            // when the user has neither, which leads to the failure branch. Example: a
            // receive-only user gets STOCK_RECEIVE and can still open the row.
            int permission = 0;
            if (RolesManager.hasStockPermission(gatePassAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_APPROVE)) {
                permission = App.Permission.STOCK_APPROVE;
            } else if (RolesManager.hasStockPermission(gatePassAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_RECEIVE)) {
                permission = App.Permission.STOCK_RECEIVE;
            }

            if (permission == App.Permission.STOCK_APPROVE || permission == App.Permission.STOCK_RECEIVE) {
                // Asks the view model to load this gate pass; the answer comes back through the
                // details LiveData observed in addObservers.
                listGatePassViewModel.viewGatePasses(
                        gatePassAdapter.getItemAt(position).getId(), true
                );
            } else {
                DialogUtils.showFailureDialog(
                        getContext(), "You don't have permission to view this gatepass."
                );
                // Clears the tapped row's selection because no details screen will open.
                gatePassAdapter.removeLastSelection();
            }
        });
        // Only onChanged is handled, so the spinner stops and the empty state updates on
        // whole-data-set notifications; an item count of 0 tells ContentManager there is nothing
        // to show.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(gatePassAdapter.getItemCount() != 0);
            }
        };
        gatePassAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(gatePassAdapter);

        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
    }

    /**
     * Stores the query in the builder and restarts from offset 0, and the query stays for later
     * refreshes and pages. Unlike onRefresh, it neither checks nor sets isRequesting.
     */
    public void search(String query) {
        // The loading message is shown only while this tab is visible to the user.
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(
                    StringUtils.getSearchMessage(query, "Looking for gatepasses...")
            );
        }

        listGatePassViewModel.getGatePasses(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Stops the spinner and shows the failed-load state. The request flags are cleared so
        // refresh and paging can run again.
        if (isLoadingMore) {
            gatePassAdapter.notifyLoadingMore(false);
        }
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A swipe while a request is pending sends nothing; the spinner then stops when that
        // request's result reaches the adapter observer or onError runs.
        if (!isRequesting) {
            isRequesting = true;
            // Offset 0 reloads from the start and keeps the builder's search and filter settings.
            listGatePassViewModel.getGatePasses(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Department 0 is checked here, not a row's department. Approve wins over receive, and
        // with neither permission stays 0 and the filter screen is not opened.
        int permission = 0;
        // To invoke filter activity for result with permission defined here.
        if (RolesManager.hasStockPermission(0, App.Permission.STOCK_APPROVE)) {
            permission = App.Permission.STOCK_APPROVE;
        } else if (RolesManager.hasStockPermission(0, App.Permission.STOCK_RECEIVE)) {
            permission = App.Permission.STOCK_RECEIVE;
        }

        if (permission != 0) {
            AppUtils.gotoFilterActivity(
                    getLifecycleActivity(),
                    App.Project.STORE,
                    App.Module.STORE_STOCKS,
                    permission,
                    new int[] {
                            Filter.Store.Show.DEPARTMENT,
                            Filter.Store.Show.FROM,
                            Filter.Store.Show.TO
                    },
                    storeBuilder.build(),
                    REQUEST_CODE_FILTER_OPEN
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel model = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);

                // Only update the views if settings for the filter are changed.
                if (model.isChanged()) {
                    // An applied filter copies the returned model into the builder through
                    // updateTo. Removing one only sets the applied flag to false and leaves the
                    // builder's other settings as they were.
                    if (model.isApplied()) {
                        listGatePassViewModel.getGatePasses(
                                storeBuilder.setOffset(0).updateTo(model).setApplied(true).build()
                        );
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        listGatePassViewModel.getGatePasses(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Marked pending so a swipe refresh does not send a duplicate request before
                    // the new list arrives.
                    isRequesting = true;
                }
                // Logged whether or not the filter changed.
                LogUtils.println(model.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_TRANSFER) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // Uses the builder's settings as they currently stand; isRequesting is not set for
                // this reload.
                listGatePassViewModel.forceRefresh(
                        storeBuilder.build()
                );
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setUpRecycler creates a new adapter for each view, so the observer is detached here
        // together with the view it updates.
        gatePassAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
