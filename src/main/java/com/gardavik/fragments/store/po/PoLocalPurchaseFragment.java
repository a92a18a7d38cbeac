/*
 * Shows the local-purchase PO list with paging, pull-to-refresh, search and filtering. Every load
 * goes through the activity-scoped ListViewModel, using the single storeBuilder as its query.
 * Results come back through the LiveData observers registered in setUpRecycler, which clear the
 * request flags and fill PoAdapter. Tapping a row checks PO_VIEW permission and asks the view
 * model for that PO; when the PO arrives it is stored in DetailsRepo and the details screen opens.
 * setUpRecycler uses fields created in initUi and initialiseListener, so those must run before it.
 */
package com.gardavik.fragments.store.po;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class PoLocalPurchaseFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = PoLocalPurchaseFragment.class.getSimpleName();
    /**
     * Tags the filter screen's result so onActivityResult can tell it apart from the details
     * screen's result.
     */
    private static final int REQUEST_CODE_FILTER_LOCAL_PURCHASE = 3505;

    private PoAdapter poAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private ListViewModel listViewModel;
    /**
     * isRequesting blocks overlapping refreshes and isLoadingMore blocks overlapping page loads;
     * the list observer and onError clear both.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * The one query builder used by refresh, search, paging and filtering, so a search term or
     * filter set once is carried by every later request until it is changed.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private FloatingActionButton fabAddPo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder is made once per fragment instance with tab position 0; later calls change
        // only offset, search and filter fields.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // Scoped to the activity, so the view model and its LiveData outlive view recreation and
        // are shared with the activity's other fragments.
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pos_2, container, false);
    }

    @Override

    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pos);
        fabAddPo = view.findViewById(R.id.fab_add_po);
        // Hidden from the start, although initialiseListener still gives it a click listener.
        fabAddPo.hide();
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        fabAddPo.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Created here because setUpRecycler adds it to the RecyclerView.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                // Drops repeated scroll callbacks while a page is loading; isRequesting is also
                // set so a pull-to-refresh cannot start alongside it.
                if (isLoadingMore) return;
                isRequesting = true;
                isLoadingMore = true;
                poAdapter.notifyLoadingMore(true);
                // The offset is the loaded item count, so with 20 items loaded the next page
                // starts at offset 20.
                listViewModel.getPos(storeBuilder.setOffset(totalItemsCount).build());
                // Labels are rebuilt from the builder after each request so they match the query
                // just sent.
                updateFilterNames();
            }
        };
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void setUpRecycler() {
        // Reads the list through getView(), so this must run only after onCreateView has returned
        // the layout.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_pos);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Permission is checked against the tapped row's department before any request is made; on
        // denial the selection is cleared and nothing is fetched.
        poAdapter = new PoAdapter(getContext(), (view, position) -> {
            if (!RolesManager.hasPoPermission(getContext(),
                    "You don't have permission to view this po.",
                    poAdapter.getItemAt(position).getDepartmentId(), App.Permission.PO_VIEW)) {
                poAdapter.removeLastSelection();
                return;
            }
            PoModel poModel = poAdapter.getItemAt(position);
            // The PO does not come back here but through the getPoLPModelMutable observer below.
            listViewModel.viewPo(poModel.getId(), poModel.getDepartmentId(), Tab.Po.LOCAL_PURCHASE);
        });

        // On every full data change the spinner stops and the content area switches between list
        // and empty state; for example, a search that returns zero POs shows the empty state.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(poAdapter.getItemCount() != 0);
            }
        };

        // Unregistered in onDestroyView so the observer, which touches view-bound fields, is not
        // left on the adapter.
        poAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(poAdapter);

        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);

        // Both flags are cleared when a list arrives; onError resets them as well.
        listViewModel.getPoLPModelsMutable().observe(getViewLifecycleOwner(), poLPModels -> {
            // Refresh and load-more are unblocked once the list arrives.
            isRequesting = false;
            isLoadingMore = false;
            // The adapter receives whatever list the view model emits; paging relies on the view
            // model to combine pages.
            poAdapter.setItems(poLPModels);
        });

        // A null PO means no PO came back. The selection is cleared in both branches so the row
        // does not stay highlighted.
        listViewModel.getPoLPModelMutable().observe(getViewLifecycleOwner(), poLPModel -> {
            if (poLPModel != null) {
                // LiveData gives its last value to a new observer, so the PO is passed on only
                // when isLaunchingActivity() is false.
                if (!isLaunchingActivity()) {
                    // The details activity gets only the PO type in its intent, so the PO itself
                    // must be placed in DetailsRepo before launch.
                    DetailsRepo.getInstance().setViewModel(poLPModel);
                    poAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                poAdapter.removeLastSelection();
            }
        });

        // The first load runs after both observers are attached and asks for offset 0.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_PO);
    }

    /**
     * Search restarts at offset 0. The query stays in the builder, so later refreshes and pages
     * keep searching for it.
     */
    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for pos..."));
        }
        listViewModel.getPos(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error err) {
        // Clears both flags so that refresh and paging are not left blocked after a failed
        // request.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A refresh while any request is pending is ignored. The spinner then stops on the next
        // adapter change or on error.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Offset 0 reloads from the first page but keeps the current search and filter.
        listViewModel.getPos(storeBuilder.setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void gotoFilterActivity() {
        // The filter screen offers the DEPARTMENT, FROM and TO fields and opens with the builder's
        // current values.
        AppUtils.gotoFilterActivity(getLifecycleActivity(),
                App.Project.STORE,
                App.Module.STORE_PO,
                App.Permission.PO_LIST,
                new int[]{Filter.Store.Show.DEPARTMENT, Filter.Store.Show.FROM, Filter.Store.Show.TO},
                storeBuilder.build(),
                REQUEST_CODE_FILTER_LOCAL_PURCHASE);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), PoDetailsActivity.class);
        intent.putExtra("extra_po_type", App.Intent.Values.PO_TYPE_LOCAL);
        launchActivity(intent, App.Intent.Request.REQUEST_CODE_VIEW_PO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen and the details screen both return here, told apart by request code.
        if (requestCode == REQUEST_CODE_FILTER_LOCAL_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter causes no reload; it is only logged.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        // updateTo copies the returned filter into the shared builder, so later
                        // pages and refreshes keep it.
                        listViewModel.getPos(storeBuilder
                                .updateTo(filterModel)
                                .setOffset(0).setApplied(true)
                                .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        // Only the applied flag is cleared; the field values already in the
                        // builder are kept.
                        listViewModel.getPos(storeBuilder
                                .setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Set after either request so onRefresh stays blocked until a list or an error
                    // arrives.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == App.Intent.Request.REQUEST_CODE_VIEW_PO) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // Uses the builder as it stands, including whatever offset the last request set.
                listViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        poAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
