/*
 * Shows the paged list of purchase orders for the actual tab (tab position 1), fed by an
 * activity-scoped ListViewModel and rendered by PoAdapter. A full load goes requestData to
 * onRefresh to getPos with offset 0. Scrolling asks for the next page with the current item count
 * as its offset. The list observer puts the result into the adapter, and the adapter observer ends
 * the spinner and sets the empty state. Tapping a row checks permission and then calls viewPo; the
 * single-PO observer stores the result in DetailsRepo and opens PoDetailsActivity. Filter and
 * details results re-query through the shared storeBuilder, so initUi must run before
 * initialiseListener, and both before setUpRecycler.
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
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.po.ListViewModel;

public class PoActualFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {


    public static final String TAG = "PoActualFragment";

    /**
     * Tells filter-screen results apart from details-screen results (REQUEST_CODE_VIEW_PO) in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_FILTER_ACTUAL = 3489;

    /**
     * Guards against starting a second full refresh while one is in flight. It is cleared when a
     * list result arrives or a request fails.
     */
    private boolean isRequesting = false;
    /**
     * True while a next page is pending. onLoadMore returns early while it is set, so repeated
     * scroll callbacks send only one page request.
     */
    private boolean isLoadingMore = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fabAddPo;
    private PoAdapter poAdapter;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private ListViewModel listViewModel;
    private ContentManager contentManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Holds the whole current query: tab position, search text, filter values and offset. Every
     * request changes it in place, so a later refresh keeps the last search and filter and resets
     * only the offset.
     */
    private FilterModel.StoreBuilder storeBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(1);
        // The view model comes from the host activity, so both tabs share one instance and each
        // reads its own LiveData.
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
                // isRequesting is also set here, so a pull-to-refresh during a page load is
                // ignored by onRefresh.
                isRequesting = true;
                isLoadingMore = true;
                poAdapter.notifyLoadingMore(true);
                // The offset is the item count, read before the loading row is added. For example,
                // with 20 items shown the next request uses offset 20.
                listViewModel.getPos(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        // Needs the inflated view, and reuses the layout manager and scroll listener built in
        // initUi and initialiseListener.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_pos);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        poAdapter = new PoAdapter(getContext(), (holder, position) -> {
            // Permission is checked against the department of the tapped row. On refusal, the
            // adapter's last selection is removed instead of requesting details.
            if (RolesManager.hasPoPermission(getContext(), "You don't have permission to view this po.",
                    poAdapter.getItemAt(position).getDepartmentId(), App.Permission.PO_VIEW)) {

                PoModel poModel = poAdapter.getItemAt(position);
                // The details result does not come back here; it arrives through the
                // getPoActualModelMutable observer in addObservers.
                listViewModel.viewPo(poModel.getId(), poModel.getDepartmentId(), Tab.Po.ACTUAL);
            } else {
                poAdapter.removeLastSelection();
            }
        });
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // RecyclerView routes only whole-data change notifications to onChanged; range
                // notifications go to callbacks not overridden here. An empty list, 0 items,
                // passes false and so gives the empty state.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(poAdapter.getItemCount() != 0);
            }
        };
        poAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(poAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
    }

    @Override
    public void addObservers(@NonNull View view) {
        listViewModel.getPoActualModelsMutable().observe(this, poViewModels -> {
            // Both flags are cleared before the items are set, so the next refresh or page can
            // start. A page load and a full refresh are cleared the same way.
            isRequesting = false;
            isLoadingMore = false;
            poAdapter.setItems(poViewModels);
        });
        listViewModel.getPoActualModelMutable().observe(this, newActualPoModel -> {
            if (newActualPoModel != null) {
                // While an activity is being launched, a further emission opens no second details
                // screen.
                if (!isLaunchingActivity()) {
                    // The model reaches the details screen through the DetailsRepo singleton; the
                    // intent built in gotoViewActivity carries no extras.
                    DetailsRepo.getInstance().setViewModel( newActualPoModel);
                    poAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // A null result opens nothing and only clears the row selection.
                poAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(@NonNull View view) {
        // The first load goes through onRefresh, so its in-flight guard applies here too.
        onRefresh();
    }

    private void updateFilterNames() {
        // Sends the current query so the base class can show the names of the active filters.
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_PO);
    }

    /**
     * @param query is the query that was submitted
     */
    public void search(String query) {
        // The loading message appears only when this tab is visible, but the request is sent
        // either way.
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for pos..."));
        // The search text stays in storeBuilder, so later refreshes and pages keep the search. The
        // offset goes back to 0 to start from the first page.
        listViewModel.getPos(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Both flags are cleared so a new refresh or a new page can be requested after a failure.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A call while a request is pending does nothing. Any spinner shown stays until the
        // adapter changes or onError runs.
        if (!isRequesting) {
            isRequesting = true;
            listViewModel.getPos(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }


    @Override
    public void gotoFilterActivity() {
        // The filter screen offers only department, from and to. It starts from the current query
        // and returns under REQUEST_CODE_FILTER_ACTUAL.
        AppUtils.gotoFilterActivity(
                getLifecycleActivity(),
                App.Project.STORE,
                App.Module.STORE_PO,
                App.Permission.PO_LIST,
                new int[]{Filter.Store.Show.DEPARTMENT, Filter.Store.Show.FROM, Filter.Store.Show.TO},
                storeBuilder.build(),
                REQUEST_CODE_FILTER_ACTUAL);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), PoDetailsActivity.class);
        launchActivity(intent, App.Intent.Request.REQUEST_CODE_VIEW_PO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_ACTUAL) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter leaves the list alone. Applying merges the new values
                // through updateTo. Removing marks the query as not applied without calling
                // updateTo.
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
                    // Set after the request is sent, so onRefresh is blocked until the list result
                    // or error arrives.
                    isRequesting = true;
                }
            }
        } else if (requestCode == App.Intent.Request.REQUEST_CODE_VIEW_PO && resultCode == Activity.RESULT_OK) {
            if (isFragmentVisibleToUser())
                contentManager.onContentLoading("Refreshing...");
            // When the details screen returns OK, the list is reloaded with the current query as
            // it stands.
            listViewModel.forceRefresh(storeBuilder.build());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer refers to this view's refresh layout and content manager, so it is detached
        // when the view goes.
        poAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
