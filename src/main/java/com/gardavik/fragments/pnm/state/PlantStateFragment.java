/*
 * Shows a paged, searchable and filterable list of plant states, using the same activity-scoped
 * ListViewModel as the machine list but observing its plant list. One StateBuilder, set to plant
 * records, carries the search query, the filter and the page number into every
 * getPlantAndMachineries call. Pull-to-refresh, search and filter changes start again at page 1,
 * and scrolling near the end requests the next page. A row tap leads to a PnmModel emission, and
 * only plant models open StateDetailsActivity, whose OK result triggers a refresh.
 */
package com.gardavik.fragments.pnm.state;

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
import com.gardavik.activities.pnm.state.StateDetailsActivity;
import com.gardavik.adapters.pnm.state.StatesAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.repos.pnm.state.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.state.ListViewModel;

public class PlantStateFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public final static String TAG = "com.gardavik.fragments.pnm.state.PlantStateFragment";

    /**
     * These codes are distinct from the machine fragment's codes, so each fragment's
     * onActivityResult matches only its own launches.
     */
    private static final int REQUEST_CODE_FILTER_PLANT_STATE = 3489;
    private static final int REQUEST_CODE_VIEW_PLANT_STATE = 3490;

    private ListViewModel listViewModel;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private StatesAdapter statesAdapter;
    /**
     * The builder is never recreated after onCreate, so every setter call here changes the
     * criteria for all later requests.
     */
    private FilterModel.Pnm.StateBuilder stateBuilder;
    /**
     * Guards onLoadMore so that only one page request is in flight; the plant list observer clears
     * it when the next result arrives.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks every request from this fragment as a plant request.
        stateBuilder = new FilterModel.Pnm.StateBuilder()
                .setPnmPlant(true);

        // Obtained from the activity, so the instance and its LiveData are shared with the machine
        // fragment in the same activity.
        listViewModel = ViewModelProviders.of(getLifecycleActivity())
                .get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pnm, container, false);
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        // Hides the filter card in the shared layout; filtering goes through the separate filter
        // screen.
        ViewUtils.hideViews(rootView.findViewById(R.id.mcv_filter));

        contentManager = new ContentManager(rootView);

        // Built in initUi because the scroll listener created in initialiseListener takes it as a
        // constructor argument.
        linearLayoutManager = new LinearLayoutManager(getContext());

        swipeRefreshLayout = rootView.findViewById(R.id.srl_pnm);
    }

    @Override
    public void initialiseListener(View rootView) {
        super.initialiseListener(rootView);

        // swipeRefreshLayout must already be set by initUi, or this call fails.
        swipeRefreshLayout.setOnRefreshListener(this);

        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LogUtils.println("page = " + page + "; totalItemsCount = " + totalItemsCount);

                // A scroll event during a pending load returns early without touching the adapter
                // or the builder.
                if (isLoadingMore) return;

                isLoadingMore = true;
                statesAdapter.notifyLoadingMore(true);
                // Page and offset come from the scroll listener, which counts the pages after the
                // first from 1: its page 1 with 10 items shown asks for page 2 after offset 10.
                listViewModel.getPlantAndMachineries(
                        stateBuilder.setPageNo(page + 1)
                                .setOffset(totalItemsCount)
                                .build()
                );
                // Refreshes the filter labels after each page request.
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        // getView() must be non-null here, and the scroll listener and layout manager must already
        // exist from the earlier setup steps.
        RecyclerView rvPnm = (RecyclerView) getView().findViewById(R.id.rv_pnm);

        rvPnm.addOnScrollListener(paginatedScrollListener);
        rvPnm.setLayoutManager(linearLayoutManager);
        // When getItemAt returns null for the tapped position, the selection is dropped instead of
        // asking the view model for a record.
        statesAdapter = new StatesAdapter(getContext(), (v, position) -> {
            if (statesAdapter.getItemAt(position) != null) {
                listViewModel.onViewPnm(statesAdapter.getItemAt(position));
            } else {
                statesAdapter.removeLastSelection();
            }
        });

        // Only the full-change callback is handled, so item-range notifications leave the spinner
        // and the content state as they are.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                // With zero items ContentManager is told there is no content; any other count
                // counts as content.
                contentManager.notifyContentChanges(statesAdapter.getItemCount() != 0);
            }
        };
        statesAdapter.registerAdapterDataObserver(adapterDataObserver);
        rvPnm.setAdapter(statesAdapter);

        // Replaces the adapter rows on each emission and re-enables loading more.
        listViewModel.getPlantStateModelsMutable().observe(this, plantStates -> {
            isLoadingMore = false;
            statesAdapter.setItems(plantStates);
        });

        listViewModel.getPnmModelMutable().observe(this, (PnmModel model) -> {
            if (model != null) {
                // The PnmModel LiveData is shared with the machine fragment, so this check keeps
                // plant records here, and no second launch starts while isLaunchingActivity() is
                // true.
                if (model.isPlant() && !isLaunchingActivity()) {
                    // The model is stored in the DetailsRepo singleton before launching, since the
                    // intent carries only the target class.
                    DetailsRepo.getInstance().setViewModel(model);
                    statesAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // With a null model the selection is cleared and no screen opens.
                statesAdapter.removeLastSelection();
            }
        });

        // Requests the first page once the recycler, adapter and observers are in place.
        onRefresh();
    }

    public void updateFilterNames() {
        super.updateFilterNames(stateBuilder.build(), App.Project.PNM, App.Module.PNM_SERVICES);
    }

    /**
     * Sets the query in the builder and restarts at page 1. The loading text appears only when the
     * fragment is visible to the user.
     */
    public void search(String query) {
        if(isFragmentVisibleToUser())contentManager
                .onContentLoading(StringUtils.getSearchMessage(
                        query, "Looking for Plants..."));
        listViewModel.getPlantAndMachineries(stateBuilder.setSearch(query).setPageNo(1).build());
        updateFilterNames();
    }

    @Override
    public void onRefresh() {
        // Only the page is reset; the stored query, filter and plant flag carry over.
        listViewModel.getPlantAndMachineries(stateBuilder.setPageNo(1).build());
        updateFilterNames();
    }

    @Override
    public void setData(View rootView) {

    }

    @Override
    public void gotoFilterActivity() {
        // Opens the filter screen with the current builder state and this fragment's filter
        // request code.
        AppUtils.gotoFilterActivity(getLifecycleActivity(),
                App.Project.PNM, App.Module.PNM_STATES, App.Permission.NOTHING,
                stateBuilder.build(),
                REQUEST_CODE_FILTER_PLANT_STATE);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), StateDetailsActivity.class);
        launchActivity(intent, REQUEST_CODE_VIEW_PLANT_STATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FILTER_PLANT_STATE:
                if (resultCode == Activity.RESULT_OK) {
                    FilterModel model = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                    // An unchanged filter triggers no reload, though the returned model is still
                    // logged.
                    if (model.isChanged()) {
                        // An applied filter is merged into the builder with updateTo. A cleared
                        // filter keeps the builder's values and only sets applied to false. Each
                        // branch restarts at page 1.
                        if (model.isApplied()) {
                            listViewModel.getPlantAndMachineries(stateBuilder
                                    .updateTo(model)
                                    .setPageNo(1)
                                    .setApplied(true)
                                    .build());
                            updateFilterNames();
                            if(isFragmentVisibleToUser())contentManager.onContentLoading("Applying filter...");
                        } else {
                            listViewModel.getPlantAndMachineries(stateBuilder
                                    .setPageNo(1)
                                    .setApplied(false)
                                    .build());
                            updateFilterNames();
                            if(isFragmentVisibleToUser())contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    LogUtils.println(model.toString(2, 14));
                }
                break;
            case REQUEST_CODE_VIEW_PLANT_STATE:
                // An OK result from the details screen reloads the first page.
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer belongs to the adapter built in setUpRecycler, so it is unregistered when
        // the view goes away.
        statesAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
