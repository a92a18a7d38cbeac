/*
 * Shows a paged, searchable, filterable list of closed transfers from an activity-scoped
 * ListTransferViewModel. One StoreBuilder set to tab position 1 carries the offset, search and
 * filter settings into every request. The closed-list LiveData fills the adapter, and the
 * adapter's change observer stops the swipe spinner and toggles the empty state. The view-bound
 * setup, including both observers and the first load, happens in setUpRecycler against the view's
 * lifecycle owner. A tapped row is checked against stock permissions and its details are
 * requested; the details LiveData opens the details screen but skips a value left from an earlier
 * view.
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

public class TransferClosedFragment extends BaseFilteringFragment
        implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "TransferClosedFragment";

    /**
     * Private request code matched in onActivityResult to pick out the filter screen's result.
     */
    private static final int REQUEST_CODE_FILTER_CLOSED = 2737;
    /**
     * Request code for the details screen; RESULT_OK from it forces a reload of the list.
     */
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2738;

    /**
     * Set whenever a refresh, page or filter request goes out and cleared by the closed-list
     * LiveData or onError; it blocks onRefresh while set.
     */
    private boolean isRequesting = false;
    /**
     * Guards onLoadMore so only one next-page request is pending at a time.
     */
    private boolean isLoadingMore = false;

    private ContentManager contentManager;
    /**
     * Shared by all requests, so search and filter settings persist across refresh, paging and
     * forced refresh.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private LinearLayoutManager linearLayoutManager;
    private TransfersAdapter transfersAdapter;
    private ListTransferViewModel listTransferViewModel;
    private PaginatedScrollListener paginatedScrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(1);
        // Activity scope keeps the view model and its LiveData, including the last details value,
        // alive across recreation of this fragment's view.
        listTransferViewModel = ViewModelProviders.of(getLifecycleActivity())
                .get(ListTransferViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_transfers, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_transfers);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);

        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page,
                                   int totalItemsCount,
                                   RecyclerView view) {
                if (isLoadingMore) {
                    return;
                }

                // isRequesting is raised as well, so a swipe refresh cannot start an offset-zero
                // request while a page is loading.
                isRequesting = true;
                isLoadingMore = true;
                transfersAdapter.notifyLoadingMore(true);
                // The offset is the loaded item count, e.g. 20 items loaded requests offset 20.
                listTransferViewModel.getTransfers(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setData(View view) {}

    @Override
    public void setUpRecycler() {
        // Requires getView() to be non-null and the scroll listener and layout manager from
        // initialiseListener and initUi to exist.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_transfers);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        transfersAdapter = new TransfersAdapter(getContext(), (view, position) -> {
            // Approve is tested before receive for the row's department; with neither, permission
            // stays 0 and the failure dialog is shown.
            int permission = 0;
            if (RolesManager.hasStockPermission(transfersAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_APPROVE)) {
                permission = App.Permission.STOCK_APPROVE;
            } else if (RolesManager.hasStockPermission(transfersAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_RECEIVE)) {
                permission = App.Permission.STOCK_RECEIVE;
            }

            if (permission == App.Permission.STOCK_APPROVE ||
                    permission == App.Permission.STOCK_RECEIVE) {
                // The result arrives through the details LiveData observed further down in this
                // method.
                listTransferViewModel.viewTransfers(
                        transfersAdapter.getItemAt(position).getId(), false
                );
            } else {
                DialogUtils.showFailureDialog(
                        getContext(), "You don't have permission to view this transfer."
                );
                transfersAdapter.removeLastSelection();
            }
        });
        // Only whole-data-set notifications reach onChanged, which stops the spinner and reports
        // an empty list to ContentManager when the count is 0.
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

        // Observed with the view's lifecycle owner, so the observer is removed when the view is
        // destroyed and added again with the next view.
        listTransferViewModel.getTransfersClosedMutable().observe(getViewLifecycleOwner(), transfers -> {
            isRequesting = false;
            isLoadingMore = false;
            transfersAdapter.setItems(transfers);
        });
        // LiveData replays its latest value to a new observer, and the activity-scoped view model
        // still holds the last opened transfer. Capturing that value first lets the observer skip
        // it. Example: after transfer A was opened and the view is recreated, A is delivered again
        // and ignored.
        final Object staleDetails = listTransferViewModel.getTransferClosedMutable().getValue();
        listTransferViewModel.getTransferClosedMutable().observe(getViewLifecycleOwner(), viewModel -> {
            if (viewModel != null) {
                // This is a reference comparison, so only that exact object is skipped; a newly
                // loaded model for the same transfer still opens.
                if (viewModel == staleDetails) {
                    return;
                }
                // Opening happens only when isLaunchingActivity() returns false, and the model
                // goes to the DetailsTransferRepo singleton before the launch.
                if (!isLaunchingActivity()) {
                    DetailsTransferRepo.getInstance().setViewModel(viewModel);
                    transfersAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // A null value only clears the row selection.
                transfersAdapter.removeLastSelection();
            }
        });

        // The first load runs after both observers are attached, and onRefresh skips it if a
        // request is already pending.
        onRefresh();
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), TransferDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }

    /**
     * Refreshes the base class's filter labels from the builder after each request.
     */
    private void updateFilterNames() {
        super.updateFilterNames(
                storeBuilder.build(),
                1,
                13
        );
    }

    /**
     * The query is kept in the builder and the list restarts at offset 0. isRequesting is neither
     * checked nor set here.
     */
    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(
                    StringUtils.getSearchMessage(query, "Looking for transfers...")
            );
        }

        listTransferViewModel.getTransfers(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Stops the spinner and shows the failed-load state. The request flags are cleared.
        isRequesting = false;
        if (isLoadingMore) {
            isLoadingMore = false;
            transfersAdapter.notifyLoadingMore(false);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A swipe during a pending request does nothing, and the spinner waits for that request's
        // result or for onError.
        if (!isRequesting) {
            isRequesting = true;
            listTransferViewModel.getTransfers(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Opens the filter screen with STOCK_APPROVE and makes no role check first, unlike the row
        // tap.
        AppUtils.gotoFilterActivity(
                getLifecycleActivity(),
                App.Project.STORE,
                App.Module.STORE_STOCKS,
                App.Permission.STOCK_APPROVE,
                new int[] {
                        Filter.Store.Show.DEPARTMENT,
                        Filter.Store.Show.FROM,
                        Filter.Store.Show.TO
                },
                storeBuilder.build(),
                REQUEST_CODE_FILTER_CLOSED
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILTER_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel model = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);

                // Only update the views if settings for the filter are changed.
                if (model.isChanged()) {
                    if (model.isApplied()) {
                        listTransferViewModel.getTransfers(
                                storeBuilder.updateTo(model).setOffset(0).setApplied(true).build()
                        );
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        // Removing the filter only clears the applied flag and leaves the
                        // builder's other settings in place.
                        listTransferViewModel.getTransfers(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Marked pending so a swipe cannot send a duplicate request before the new
                    // list arrives.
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
                // Reloads with the builder as it stands, without setting isRequesting.
                listTransferViewModel.forceRefresh(
                        storeBuilder.build()
                );
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setUpRecycler makes a new adapter for each view, so this view's observer is detached
        // here.
        transfersAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
