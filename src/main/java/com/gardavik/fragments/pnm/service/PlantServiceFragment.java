/*
 * Shows a paged, searchable, filterable list of plant job services and opens the details screen
 * for a tapped one. One FilterModel.Pnm.ServiceBuilder holds the search, filter and page. Each
 * search, refresh, scroll or filter result changes it, builds a request for
 * ListViewModel.getServices, and refreshes the filter names from it. Lists arrive through the view
 * model's plant list LiveData into ServicesAdapter, whose data observer stops the spinner and
 * picks between content and the empty state. A tap asks for details, and the activity-wide details
 * LiveData, limited to plant results and to values set after this view was built, opens
 * ServiceDetailsActivity.
 */
package com.gardavik.fragments.pnm.service;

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

import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.pnm.services.ServiceDetailsActivity;
import com.gardavik.adapters.pnm.service.ServicesAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.pnm.service.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.service.ListViewModel;

public class PlantServiceFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = PlantServiceFragment.class.getName();

    /**
     * Two distinct codes let onActivityResult route the details screen's result apart from the
     * filter screen's.
     */
    private static final int REQUEST_CODE_VIEW_PLANT_SERVICE = 3234;
    private static final int REQUEST_CODE_FILTER_PLANT_SERVICE = 3233;

    private ListViewModel listViewModel;

    private ContentManager contentManager;
    private ServicesAdapter servicesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PaginatedScrollListener paginatedScrollListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Holds the current query state; each request is built from it, so the search, filter and page
     * set by one action stay until changed again.
     */
    private FilterModel.Pnm.ServiceBuilder serviceBuilder;

    /**
     * Set when a next page is requested and cleared when the plant list LiveData delivers, so
     * scroll callbacks in between don't ask for the same page twice.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true marks these as plant services for every request built from this builder.
        serviceBuilder = new FilterModel.Pnm.ServiceBuilder().setPnmPlant(true);
        // Scoped to the activity, so the details LiveData is shared with any other fragment of
        // that activity that uses ListViewModel, and values meant for machine services also arrive
        // here.
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pnm, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pnm);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LogUtils.println("page = " + page + "; totalItemsCount = " + totalItemsCount);
                // Skips the call while a page is still in flight; only the list observer in
                // setUpRecycler clears the flag.
                if (isLoadingMore) return;
                isLoadingMore = true;
                servicesAdapter.notifyLoadingMore(true);
                // setPageNo changes the shared builder; this page stays until something resets it
                // to 1. The listener counts the pages after the first from 1, so the first load
                // asks for page 2.
                listViewModel.getServices(serviceBuilder.setPageNo(page + 1).build());
                // The filter names are rebuilt from the builder, which now also carries the new
                // page number.
                updateFilterNames();

            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rv_pnm);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        servicesAdapter = new ServicesAdapter(getContext(), true, (view, position) -> {
            // true requests plant service details; the result comes back through the details
            // LiveData observed below.
            listViewModel.viewService(servicesAdapter.getItemAt(position), true);
        });
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any full data change ends the spinner and tells contentManager whether the list
                // holds anything; a count of 0 passes false and shows the empty state.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(servicesAdapter.getItemCount() != 0);
            }
        };
        servicesAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(servicesAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
        listViewModel.getPlantServicesMutable().observe(getViewLifecycleOwner(), items -> {
            // A delivered list ends any page load, so a later scroll to the end can request the
            // next page.
            isLoadingMore = false;
            servicesAdapter.setItems(items);
        });
        // A value held before this view existed was already handled and must not open details again.
        final Object[] staleDetails = {listViewModel.getServiceDetailsMutable().getValue()};
        // LiveData hands its current value to a new active observer, so the first delivery can be
        // the value captured above. That delivery is matched by identity and skipped, and the
        // capture is then cleared, so only values set later can open the screen. The one-element
        // array lets the lambda change the capture.
        listViewModel.getServiceDetailsMutable().observe(getViewLifecycleOwner(), serviceDetailsModel -> {
            boolean isStale = staleDetails[0] != null && serviceDetailsModel == staleDetails[0];
            staleDetails[0] = null;
            // A null value, a machine result or the stale value only drops the row highlight.
            if (isStale || serviceDetailsModel == null || !serviceDetailsModel.isPlant()) {
                servicesAdapter.removeLastSelection();
            } else {
                // The details screen gets no extras, so the model has to be in DetailsRepo before
                // the activity starts.
                DetailsRepo.getInstance().setServiceDetailsModel(serviceDetailsModel);
                servicesAdapter.removeLastSelection();
                gotoViewActivity();

            }

        });
        onRefresh();
    }

    /**
     * The filter names always come from the builder's current state, including its page number.
     */
    public void updateFilterNames() {
        super.updateFilterNames(serviceBuilder.build(), App.Project.PNM, App.Module.PNM_SERVICES);
    }

    @Override
    public void setData(View view) {
    }

    public void search(String query) {
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for Job Services..."));
        // A new query restarts at page 1 and keeps the current filter, since both are held on the
        // builder.
        listViewModel.getServices(serviceBuilder.setSearch(query).setPageNo(1).build());
        updateFilterNames();

    }

    @Override
    public void onRefresh() {
        // Keeps the search text and filter and only goes back to page 1.
        listViewModel.getServices(serviceBuilder.setPageNo(1).build());
        updateFilterNames();
    }

    @Override
    public void gotoFilterActivity() {
        // The filter screen starts from the builder's current state, and its answer returns under
        // REQUEST_CODE_FILTER_PLANT_SERVICE.
        AppUtils.gotoFilterActivity(getLifecycleActivity(), App.Project.PNM, App.Module.PNM_SERVICES, App.Permission.NOTHING, serviceBuilder.build(), REQUEST_CODE_FILTER_PLANT_SERVICE);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), ServiceDetailsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_VIEW_PLANT_SERVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_FILTER_PLANT_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = intent.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // Only a changed result reloads. "Applied" copies the new values into the builder,
                // and "not applied" keeps them but marks them off. Both restart at page 1, and an
                // unchanged result is only logged.
                if (filterModel.isChanged() && filterModel.isApplied()) {
                    listViewModel.getServices(serviceBuilder.updateTo(filterModel).setPageNo(1).setApplied(true).build());
                    updateFilterNames();
                    if (isFragmentVisibleToUser())
                        contentManager.onContentLoading("Applying filter...");
                } else if (filterModel.isChanged() && !filterModel.isApplied()) {
                    listViewModel.getServices(serviceBuilder.setPageNo(1).setApplied(false).build());
                    updateFilterNames();
                    if (isFragmentVisibleToUser())
                        contentManager.onContentLoading("Removing filter...");
                }
                LogUtils.println(filterModel.toString(2, 15));
            }
        } else if (requestCode == REQUEST_CODE_VIEW_PLANT_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK from the details screen reloads from page 1 with the current search
                // and filter.
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each setUpRecycler call registers the observer on a new adapter, so it is removed
        // together with the view.
        servicesAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
