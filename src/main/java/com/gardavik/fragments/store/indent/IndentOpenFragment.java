/*
 * Shows the open indents (tab position 0) as a paginated list with search, filters and
 * pull-to-refresh, backed by an activity-scoped ListViewModel. Every request goes through the same
 * storeBuilder and is followed by a refresh of the filter names. Results reach the adapter through
 * LiveData observers. A permitted tap asks the model for details; once they arrive they are stored
 * in DetailsRepo and IndentDetailsActivity is opened. setUpRecycler depends on the listener and
 * views set up in initialiseListener and initUi.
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

public class IndentOpenFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "com.gardavik.fragments.store.indent.IndentOpenFragment";
    /**
     * These codes tell the filter result apart from the details result. They also differ from the
     * closed tab's 2993 and 2994.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2977;
    private static final int REQUEST_CODE_VIEW_INDENT = 2978;

    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private IndentsAdapter indentsAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private ListViewModel listViewModel;
    /**
     * This builder is shared by every fetch the fragment makes.
     */
    private FilterModel.StoreBuilder storeBuilder;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Guards against overlapping page requests. It is reset by a list emission or by onError.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab position 0 marks this builder's requests as the open tab's.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // The model is scoped to the activity, so this fragment shares it with the closed-indent
        // fragment.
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
        // Built before initialiseListener, whose PaginatedScrollListener needs this layout
        // manager.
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

                // The next page starts at the current count; with 20 items loaded, offset 20 is
                // requested.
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

        // A tap needs the indent-view permission for the row's department. On refusal the
        // selection is dropped. This tab passes true to viewIndent.
        indentsAdapter = new IndentsAdapter(getContext(), (v, position) -> {
            boolean hasPermission = RolesManager.hasIndentPermission(getContext(), "You don't have permission to view this indent.",
                    indentsAdapter.getItemAt(position).getDepartmentId(), App.Permission.INDENT_VIEW);
            if (hasPermission) {
                listViewModel.viewIndent(indentsAdapter.getItemAt(position).getIndentId(), true);
            } else {
                indentsAdapter.removeLastSelection();
            }
        });

        // When the data changes, the spinner stops and the empty state shows if there are 0 items.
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

        // A new list clears the loading flag, so the next page can be requested.
        listViewModel.getIndentsOpenMutable().observe(this, indents -> {
            isLoadingMore = false;
            indentsAdapter.setItems(indents);
        });

        // Details are only handed on when no activity is already being launched, which keeps a
        // repeated emission from opening a second screen. A null emission just clears the
        // selection.
        listViewModel.getIndentModelOpenMutable().observe(this, indentViewModel -> {
            if (indentViewModel != null) {
                if (!isLaunchingActivity() && DetailsRepo.getInstance() != null) {
                    DetailsRepo.getInstance().setViewModel(indentViewModel);
                    indentsAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                indentsAdapter.removeLastSelection();
            }
        });

        // The initial fetch runs after the observers are attached.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), App.Project.STORE, App.Module.STORE_INDENT);
    }

    public void search(String q) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(q, "Looking for indents..."));
        }
        // The offset is reset to 0 so search results begin at the first page.
        listViewModel.getIndents(storeBuilder.setSearch(q).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(Error error) {
        // The loading flag is cleared first so scrolling can try the failed page again.
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from offset 0 with the builder's current settings.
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
                REQUEST_CODE_FILTER_OPEN);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), IndentDetailsActivity.class);
        launchActivity(intent, REQUEST_CODE_VIEW_INDENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a changed filter leads to a new request; an unchanged one is just logged.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // Filter model is changed, we need to supply new request details to view model
                // or reset the applied filter if any.
                if (filterModel.isChanged()) {
                    // If the changed filter is applied then we re-submit the model with changes,
                    // else we request new data without the filter.
                    if (filterModel.isApplied()) {
                        // The returned filter goes into the builder through updateTo and is marked
                        // applied. Loading restarts at offset 0.
                        listViewModel.getIndents(storeBuilder.updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");

                        }
                    } else {
                        // Clearing the filter only flips the applied flag and resets the offset.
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
                // An OK result from the details screen triggers a refetch with the current
                // criteria.
                listViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's observer refers to views of the destroyed layout, so it is removed here.
        indentsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
