/*
 * Shows the closed indents (tab position 1) as a paginated, searchable, filterable list backed by
 * an activity-scoped ListViewModel. Each fetch goes through the one storeBuilder with an offset of
 * 0 or the loaded count, then refreshes the filter names. LiveData observers feed results into the
 * adapter. Tapping a row checks permission and asks the model for details. When the details arrive
 * they are placed in DetailsRepo and IndentDetailsActivity is launched. setUpRecycler uses fields
 * set in initUi and initialiseListener, so those must run before it.
 */
package com.gardavik.fragments.store.indent;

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
import com.gardavik.activities.store.indent.IndentDetailsActivity;
import com.gardavik.adapters.store.indent.IndentsAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.networks.Error;
import com.gardavik.repos.store.indent.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.indent.ListViewModel;

public class IndentClosedFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "com.gardavik.fragments.store.indent.IndentClosedFragment";
    /**
     * Two separate codes let onActivityResult tell a result from the filter screen apart from one
     * from the details screen.
     */
    private static final int REQUEST_CODE_FILTER_CLOSED = 2993;
    private static final int REQUEST_CODE_VIEW_INDENT = 2994;

    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private IndentsAdapter indentsAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private ListViewModel listViewModel;
    /**
     * One builder is reused for every request this fragment makes.
     */
    private FilterModel.StoreBuilder storeBuilder;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set while a page request is in flight. It is cleared when the list emits or an error
     * arrives, so loading more can go on or be retried.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab position 1 marks this builder's requests as the closed tab's.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(1);
        // The model comes from the activity, so the open-indent fragment of the same activity
        // shares this instance.
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indents, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // The layout manager is created here because the scroll listener built in
        // initialiseListener needs it.
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_indents);
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Don't fetch un-necessary if we are already loading any previous data.
                if (isLoadingMore) {
                    return;
                }

                // Record down so that we don't fire off extra request if the user is scrolling speedily.
                isLoadingMore = true;

                // Update list UI with loading more type.
                indentsAdapter.notifyLoadingMore(true);

                // The offset is the item count; for example, with 20 items loaded the next page is
                // requested from offset 20.
                listViewModel.getIndents(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = getView().findViewById(R.id.rv_indents);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A tap checks the indent-view permission against the row's department. If it is refused,
        // the selection is cleared so the row is not left marked. This tab passes false to
        // viewIndent where the open tab passes true.
        indentsAdapter = new IndentsAdapter(getContext(), (v, position) -> {
            boolean hasPermission = RolesManager.hasIndentPermission(getContext(), "You don't have permission to view this indent.",
                    indentsAdapter.getItemAt(position).getDepartmentId(), App.Permission.INDENT_VIEW);
            if (hasPermission) {
                listViewModel.viewIndent(indentsAdapter.getItemAt(position).getIndentId(), false);
            } else {
                indentsAdapter.removeLastSelection();
            }
        });

        // Every full data change stops the refresh spinner. It also switches the content view to
        // the empty state when the adapter holds 0 items.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(indentsAdapter.getItemCount() != 0);
            }
        };

        indentsAdapter.registerAdapterDataObserver(adapterDataObserver);

        recyclerView.setAdapter(indentsAdapter);
        ViewUtils.addFilterOffset(getContext(), recyclerView);

        // A list emission ends the in-flight page, so the next scroll can load more.
        listViewModel.getIndentsClosedMutable().observe(this, indents -> {
            isLoadingMore = false;
            indentsAdapter.setItems(indents);
        });

        // The isLaunchingActivity check stops a second details screen from opening if the LiveData
        // emits again while one is starting. A null emission only clears the selection.
        listViewModel.getIndentModelClosedMutable().observe(this, indentViewModel -> {
            if (indentViewModel != null) {
                if (!isLaunchingActivity() && DetailsRepo.getInstance() != null) {
                    DetailsRepo.getInstance().setViewModel(indentViewModel);
                    indentsAdapter.removeLastSelection();
                    // Here will be the launch of the activity with details.
                    gotoViewActivity();
                }
            } else {
                indentsAdapter.removeLastSelection();
            }
        });

        // The first load runs once the recycler and observers are ready, so the results have
        // somewhere to go.
        onRefresh();
    }

    private void updateFilterNames() {
        // The filter names are rebuilt from the builder's current state after each request.
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_INDENT);
    }

    public void search(String q) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(q, "Looking for indents..."));
        }
        // Offset 0 makes a new search start from the first page instead of the page the user had
        // scrolled to.
        listViewModel.getIndents(storeBuilder.setSearch(q).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(Error error) {
        // The loading flag is cleared so a failed page load does not block later scroll loads.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        isLoadingMore = false;
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always starts again from offset 0.
        listViewModel.getIndents(storeBuilder.setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void gotoFilterActivity() {
        AppUtils.gotoFilterActivity(getLifecycleActivity(),
                App.Project.STORE,
                App.Module.STORE_INDENT,
                App.Permission.INDENT_LIST,
                storeBuilder.build(),
                REQUEST_CODE_FILTER_CLOSED);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), IndentDetailsActivity.class);
        launchActivity(intent, REQUEST_CODE_VIEW_INDENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                // The filter screen sends back a FilterModel. If it is unchanged, no new request
                // is made.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // Filter model is changed, we need to supply new request details to view model
                // or reset the applied filter if any.
                if (filterModel.isChanged()) {
                    // If the changed filter is applied then we re-submit the model with changes,
                    // else we request new data without the filter.
                    if (filterModel.isApplied()) {
                        // An applied filter goes into the builder through updateTo and is marked
                        // applied. The list restarts at offset 0.
                        listViewModel.getIndents(storeBuilder.updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");

                        }
                    } else {
                        // A removed filter keeps the rest of the builder's state but marks it not
                        // applied.
                        listViewModel.getIndents(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");

                        }
                    }
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_INDENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // After the details screen returns OK, the list is fetched again with the current
                // criteria.
                listViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer holds this view's spinner and content manager, so it is unregistered along
        // with the view.
        indentsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
