/*
 * Shows the paged list of purchase orders for the amended tab (tab position 2) and works like the
 * actual tab, but with its own LiveData and Tab.Po.AMENDED. ListViewModel is shared through the
 * activity. Pages are requested with the item count as offset, and a tap checks permission before
 * viewPo. The details result is handed over in DetailsRepo before PoDetailsActivity opens. Both
 * observers are registered inside setUpRecycler, once per fragment instance, and setUpRecycler
 * then starts the first load through onRefresh. initUi and initialiseListener must run first,
 * because setUpRecycler uses the layout manager, scroll listener, refresh layout and content
 * manager they create.
 */
package com.gardavik.fragments.store.po;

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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.store.po.PoDetailsActivity;
import com.gardavik.adapters.store.po.PoAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.constants.Tab;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.po.ListViewModel;

public class PoAmendedFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {


    public static final String TAG = "PoAmendedFragment";

    /**
     * Marks results from the filter screen for this tab; the details screen returns under
     * REQUEST_CODE_VIEW_PO.
     */
    private static final int REQUEST_CODE_FILTER_LOCAL_PURCHASE = 3521;

    /**
     * Blocks overlapping full reloads. It is cleared when a list result or an error arrives.
     */
    private boolean isRequesting = false;
    /**
     * Stops onLoadMore from sending a second page request while one is pending. It is cleared with
     * isRequesting.
     */
    private boolean isLoadingMore = false;
    /**
     * Stays true for the fragment's life, so setUpRecycler registers the observers only on its
     * first run, even when the view is recreated.
     */
    private boolean observersRegistered = false;


    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fabAddPo;
    private PoAdapter poAdapter;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private ListViewModel listViewModel;
    private ContentManager contentManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * The single mutable query for this tab. Search, filter and offset changes persist between
     * requests, so each new request starts from the last one.
     */
    private FilterModel.StoreBuilder storeBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab position 2 sets queries apart from the actual tab, which uses 1.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(2);
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pos_2, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pos);
        fabAddPo = view.findViewById(R.id.fab_add_po);
        fabAddPo.hide();
    }

    @Override
    public void initialiseListener(@NonNull View view) {
        super.initialiseListener(view);
        fabAddPo.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isLoadingMore) return;
                // Also blocks onRefresh while the page loads, so a swipe cannot start an
                // overlapping full reload.
                isRequesting = true;
                isLoadingMore = true;
                poAdapter.notifyLoadingMore(true);
                // Uses the same offset rule as the actual tab. For example, 20 items gives offset
                // 20.
                listViewModel.getPos(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        // Runs after the view is inflated and after the listener and layout manager exist.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_pos);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        poAdapter = new PoAdapter(getContext(), (holder, position) -> {
            // The permission check uses the tapped row's department. Without permission, the row's
            // selection is removed and no request is made.
            if (RolesManager.hasPoPermission(getContext(), "You don't have permission to view this po.",
                    poAdapter.getItemAt(position).getDepartmentId(), App.Permission.PO_VIEW)) {
                PoModel poModel = poAdapter.getItemAt(position);
                // The result arrives through the getPoAmendedModelMutable observer below, not as a
                // return value.
                listViewModel.viewPo(poModel.getId(), poModel.getDepartmentId(), Tab.Po.AMENDED);
            } else {
                poAdapter.removeLastSelection();
            }
        });
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only whole-data change notifications reach onChanged. When the adapter holds 0
                // items, the content manager receives false for its empty state.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(poAdapter.getItemCount() != 0);
            }
        };
        poAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(poAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
        if (!observersRegistered) {
        // The observers are bound to the fragment's lifecycle, not the view's. Registering them
        // again on a new view would add a second observer to each LiveData.
        observersRegistered = true;
        // The lambda reads the poAdapter field each time it runs, so after the view is recreated
        // it fills the new adapter.
        listViewModel.getPoAmendedModelsMutable().observe(this, poViewModels -> {
            // Clears both request flags so that paging and refresh are allowed again once a list
            // arrives.
            isRequesting = false;
            isLoadingMore = false;
            poAdapter.setItems(poViewModels);
        });

        listViewModel.getPoAmendedModelMutable().observe(this, newActualPoModel -> {
            if (newActualPoModel != null) {
                // Skipped while an activity is launching, so a repeated emission cannot open a
                // second details screen.
                if (!isLaunchingActivity()) {
                    // PoDetailsActivity gets the model from the DetailsRepo singleton, because the
                    // intent has no extras.
                    DetailsRepo.getInstance().setViewModel( newActualPoModel);
                    poAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // With no model, only the row selection is cleared.
                poAdapter.removeLastSelection();

            }
        });
        }
        // The first load of this tab starts here, once the adapter and observers exist.
        onRefresh();
    }

    @Override
    public void setData(@NonNull View view) {

    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_PO);
    }

    /**
     * @param query is the query that was submitted
     */
    public void search(String query) {
        // Shows the search message only when visible; the search request goes out regardless.
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for pos..."));
        // The offset is reset to 0 and the search text is kept for later refreshes and pages.
        listViewModel.getPos(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Resets both flags, so the user can retry by refreshing or scrolling after an error.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // Ignored while any request is pending, including a page load started by scrolling.
        if (!isRequesting) {
            isRequesting = true;
            listViewModel.getPos(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Limits the filter screen to department, from and to, and seeds it with the current
        // query.
        AppUtils.gotoFilterActivity(
                getLifecycleActivity(),
                App.Project.STORE,
                App.Module.STORE_PO,
                App.Permission.PO_LIST,
                new int[]{Filter.Store.Show.DEPARTMENT, Filter.Store.Show.FROM, Filter.Store.Show.TO},
                storeBuilder.build(),
                REQUEST_CODE_FILTER_LOCAL_PURCHASE);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), PoDetailsActivity.class);
        launchActivity(intent, App.Intent.Request.REQUEST_CODE_VIEW_PO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_LOCAL_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // Nothing is reloaded when the filter is unchanged. Applying merges the returned
                // values with updateTo. Removing keeps the stored values but marks them not
                // applied.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        listViewModel.getPos(storeBuilder.updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Applying filter...");
                    } else {
                        listViewModel.getPos(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Removing filter...");
                    }
                    // Marks the request sent above as in flight, so a swipe refresh waits for its
                    // result.
                    isRequesting = true;
                }
                // Logs the returned filter after any OK result, whether or not it changed.
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == App.Intent.Request.REQUEST_CODE_VIEW_PO && resultCode == Activity.RESULT_OK) {
            if (isFragmentVisibleToUser())
                contentManager.onContentLoading("Refreshing...");
            // After a successful return from the details screen, the list is reloaded with the
            // unchanged current query.
            listViewModel.forceRefresh(storeBuilder.build());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the observer that points at this view's refresh layout and content manager.
        poAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
