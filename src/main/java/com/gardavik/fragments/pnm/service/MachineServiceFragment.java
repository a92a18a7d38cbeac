/*
 * Shows a paged, searchable, filterable list of machine (non-plant) job services and opens the
 * details screen for a tapped one. Every request is built from one FilterModel.Pnm.ServiceBuilder
 * that keeps the search, filter and page between calls. A search, refresh, scroll or filter result
 * changes some of its fields, builds a request for ListViewModel.getServices, and refreshes the
 * filter names from the same builder. Lists come back through the view model's machine list
 * LiveData into ServicesAdapter, whose data observer stops the refresh spinner and switches
 * between content and the empty state. A tap asks the view model for details, and the shared
 * details LiveData then opens ServiceDetailsActivity.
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

public class MachineServiceFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = MachineServiceFragment.class.getName();

    /**
     * Two distinct codes let onActivityResult tell the details screen's result from the filter
     * screen's.
     */
    private static final int REQUEST_CODE_VIEW_EQUIPMENT_SERVICE = 3250;
    private static final int REQUEST_CODE_FILTER_EQUIPMENT_SERVICE = 3249;

    private ListViewModel listViewModel;

    private ContentManager contentManager;
    private ServicesAdapter servicesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PaginatedScrollListener paginatedScrollListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Holds the current query state, so a field set by one action, such as the search text or the
     * page, stays in force for later requests until something sets it again.
     */
    private FilterModel.Pnm.ServiceBuilder serviceBuilder;

    /**
     * Set when a next page is requested and cleared when the list LiveData delivers, so scroll
     * callbacks that arrive in between don't request the same page again.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false marks these as machine services, so every request built from this builder asks for
        // machine rather than plant services.
        serviceBuilder = new FilterModel.Pnm.ServiceBuilder().setPnmPlant(false);
        // Scoped to the activity, so this instance and its LiveData are shared with any other
        // fragment of that activity that asks for ListViewModel.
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
                // setPageNo changes the shared builder, so a later build() keeps this page until
                // something resets it to 1. The listener counts the pages after the first from 1,
                // so the first load asks for page 2.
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
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        servicesAdapter = new ServicesAdapter(getContext(), false, (view, position) -> {
            // false requests machine service details; the answer arrives through the details
            // LiveData observed below, not as a return value.
            listViewModel.viewService(servicesAdapter.getItemAt(position), false);
        });
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any full data change ends the pull-to-refresh spinner and tells contentManager
                // whether there is content; an empty list has count 0 and passes false.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(servicesAdapter.getItemCount() != 0);
            }
        };
        servicesAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(servicesAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
        listViewModel.getMachineServicesMutable().observe(this, items -> {
            // A delivered list ends any page load, so the next scroll to the end can ask for
            // another page.
            isLoadingMore = false;
            servicesAdapter.setItems(items);
        });
        listViewModel.getServiceDetailsMutable().observe(getViewLifecycleOwner(), serviceDetailsModel -> {
            // The details LiveData is shared with the plant list, so a plant result or a cleared
            // null value only drops the row highlight here.
            if (serviceDetailsModel == null || serviceDetailsModel.isPlant()) {
                servicesAdapter.removeLastSelection();
            } else {
                // The details screen is opened with an empty intent, so the model has to be stored
                // in DetailsRepo before the activity starts.
                DetailsRepo.getInstance().setServiceDetailsModel(serviceDetailsModel);
                servicesAdapter.removeLastSelection();
                gotoViewActivity();
                // Clearing the value stops a later delivery to a new observer from opening the
                // screen again; the null that this posts comes back to this observer and only
                // clears the selection.
                listViewModel.getServiceDetailsMutable().setValue(null);

            }
        });
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(serviceBuilder.build(), App.Project.PNM, App.Module.PNM_SERVICES);
    }

    @Override
    public void setData(View view) {
    }

    public void search(String query) {
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for Job Services..."));
        // A new query restarts at page 1 and keeps the current filter, because both are held on
        // the same builder.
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
        // The filter screen starts from the builder's current state, and its answer comes back
        // under REQUEST_CODE_FILTER_EQUIPMENT_SERVICE.
        AppUtils.gotoFilterActivity(getLifecycleActivity(), App.Project.PNM, App.Module.PNM_SERVICES, App.Permission.NOTHING, serviceBuilder.build(), REQUEST_CODE_FILTER_EQUIPMENT_SERVICE);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), ServiceDetailsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_VIEW_EQUIPMENT_SERVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_FILTER_EQUIPMENT_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = intent.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // Only a changed result reloads. "Applied" copies the new values into the builder,
                // and "not applied" keeps the builder's values but marks them off. Both restart at
                // page 1, and an unchanged result is only logged.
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
        } else if (requestCode == REQUEST_CODE_VIEW_EQUIPMENT_SERVICE) {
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
        // setUpRecycler registers this observer on each new adapter, so it is removed together
        // with the view.
        servicesAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
