/*
 * Shows the closed requisitions as a paginated list with pull-to-refresh, search and filters; the
 * filter builder is fixed to tab position 1. Requests go through an activity-scoped ListViewModel.
 * Results come back through LiveData observers set up in setUpRecycler, which clear the
 * isRequesting and isLoadingMore flags; onError clears them as well. Every query is built from the
 * single storeBuilder, so search text and filters carry over across pages and refreshes. Tapping a
 * row checks permission and asks for that requisition; when it arrives, it is placed in
 * DetailsRepo and the details activity opens. An OK result from that activity or from the filter
 * screen reloads the list.
 */
package com.gardavik.fragments.store.requisition;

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
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.adapters.store.requisition.RequisitionAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.requisition.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.ListViewModel;

public class RequisitionClosedFragment extends BaseFilteringFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "RequisitionClosedFragment";
    /**
     * The two request codes tell onActivityResult which screen is returning.
     */
    private static final int REQUEST_CODE_FILTER_CLOSED = 2737;
    public static final int REQUEST_CODE_VIEW_REQUISITION = 2738;
    /**
     * True while a list request is in flight; onRefresh drops new refreshes until a result or an
     * error clears it.
     */
    private boolean isRequesting = false;
    /**
     * Separate guard so that only one load-more page is requested at a time.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequisitionAdapter requisitionAdapter;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Holds the current query. setOffset, setSearch and updateTo change it in place, so each
     * build() includes every earlier change.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private ListViewModel listViewModel;
    private ContentManager contentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(1);
        // Scoped to the activity, so any other fragment of the same activity that asks for
        // ListViewModel shares this instance.
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_requisitions, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_requisitions);
        // The add button is hidden because requisitions are not created from this list.
        ViewUtils.toggleFabVisibility(view.findViewById(R.id.fab_add_requisition), false);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener =
                new PaginatedScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage, final int offset,
                            RecyclerView recyclerView) {
                        // Only one load-more request at a time
                        if (isLoadingMore) return;
                        // isRequesting is set too, so a pull-to-refresh during a page load is
                        // ignored.
                        isRequesting = true;
                        isLoadingMore = true;
                        requisitionAdapter.notifyLoadingMore(true);
                        listViewModel.getRequisitions(
                                storeBuilder.setOffset(offset).build());
                        updateFilterNames();
                    }
                };
    }

    @Override
    public void setData(View view) {
    }

    @Override
    public void setUpRecycler() {
        // paginatedScrollListener is created in initialiseListener, so that method must run before
        // this one.
        RecyclerView rvRequisitions = getView().findViewById(R.id.rv_requisitions);
        rvRequisitions.addOnScrollListener(paginatedScrollListener);
        rvRequisitions.setLayoutManager(linearLayoutManager);
        requisitionAdapter =
                new RequisitionAdapter(getContext(), (view, position) -> {
                    // Permission is checked against the tapped row's department; if it is denied,
                    // the row's selection is cleared.
                    if (RolesManager.hasRequisitionPermission(getContext(),
                            "You don't have permission to view this requisition.",
                            requisitionAdapter.getItemAt(position).getDepartmentId(),
                            App.Permission.REQUISITION_VIEW)) {
                        listViewModel.viewRequisition(requisitionAdapter.getItemAt(
                                position).getId(), false);
                    } else {
                        requisitionAdapter.removeLastSelection();
                    }
                });
        // On every full data change, the refresh spinner stops and the content manager learns
        // whether there is anything to show; a count of 0 means the list is empty.
        adapterDataObserver =
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        swipeRefreshLayout.setRefreshing(false);
                        contentManager.notifyContentChanges(
                                requisitionAdapter.getItemCount() != 0);
                    }
                };
        requisitionAdapter.registerAdapterDataObserver(adapterDataObserver);
        rvRequisitions.setAdapter(requisitionAdapter);
        ViewUtils.addFilterOffset(getContext(), rvRequisitions);
        //Observers
        listViewModel.getRequisitionsClosedMutable().observe(this, requisitionModels -> {
            isRequesting = false;
            isLoadingMore = false;
            requisitionAdapter.setItems(requisitionModels);
        });
        listViewModel.getRequisitionModelClosedMutable().observe(this, viewModel -> {
            // A null model clears the selection without opening anything.
            if (viewModel != null) {
                // The isLaunchingActivity check stops a second delivery from opening the details
                // screen twice. DetailsRepo must exist, because the details screen reads the model
                // from it.
                if (!isLaunchingActivity() && DetailsRepo.getInstance() != null) {
                    DetailsRepo.getInstance().setViewModel(viewModel);
                    requisitionAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                requisitionAdapter.removeLastSelection();
            }
        });
        // First load, with offset 0.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_REQUISITION);
    }


    public void search(String searchText) {
        // The loading message is only shown when this tab is visible to the user.
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(
                    StringUtils.getSearchMessage(searchText, "Looking for requisitions..."));
        }
        // The search text is stored in the builder and the offset is reset to 0, so later pages
        // and refreshes keep the search.
        listViewModel.getRequisitions(storeBuilder.setSearch(searchText).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Both flags are cleared so that refresh and load-more can run again after a failure.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // While a request is in flight, further refreshes are ignored; the spinner then stops
        // through the adapter observer or onError.
        if (!isRequesting) {
            isRequesting = true;
            listViewModel.getRequisitions(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // The filter screen is limited to the department, from and to fields; the current builder
        // state is passed in as its starting values.
        AppUtils.gotoFilterActivity(getLifecycleActivity(), App.Project.STORE, App.Module.STORE_REQUISITION,
                App.Permission.REQUISITION_LIST
                , new int[]{Filter.Store.Show.DEPARTMENT, Filter.Store.Show.FROM, Filter.Store.Show.TO},
                storeBuilder.build(), REQUEST_CODE_FILTER_CLOSED);
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), RequisitionDetailsActivity.class),
                REQUEST_CODE_VIEW_REQUISITION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the filter screen is expected to return data carrying the filter
                // model.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // The list is only reloaded when the filter actually changed. An applied filter is
                // merged into the builder, and a removed one just sets applied to false. Both
                // cases restart at offset 0.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        listViewModel.getRequisitions(
                                storeBuilder.updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) contentManager.onContentLoading("Applying filter...");
                    } else {
                        listViewModel.getRequisitions(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) contentManager.onContentLoading("Removing filter...");
                    }
                    // Marks a request in flight so that a pull-to-refresh cannot start a
                    // duplicate.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_REQUISITION) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) contentManager.onContentLoading("Refreshing...");
                // An OK result from the details screen forces a reload with the current query.
                listViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer was registered in setUpRecycler; unregistering it here stops it touching
        // this view's spinner after the view is gone.
        requisitionAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
