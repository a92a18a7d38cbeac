/*
 * Shows store requisitions for tab position 0 in a paged, pull-to-refresh list backed by a
 * ListViewModel shared at activity scope. Every load goes through listViewModel.getRequisitions
 * with a filter built from the single storeBuilder, which keeps the search text and filter
 * settings between calls while each caller sets its own offset. The list observer clears the
 * request flags and hands the rows to the adapter. Tapping a row checks the view permission for
 * that row's department and asks the view model for details; the details observer stores them in
 * DetailsRepo before opening the details screen. The add button picks a department and opens the
 * add screen, and a RESULT_OK from the details or add screen forces a refresh.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.store.requisition.RequisitionAddActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.adapters.store.requisition.RequisitionAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.OnDepartmentSelectedListener;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.repos.store.requisition.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.ListViewModel;

import java.util.ArrayList;

/**
 * List of open requisitions with paging, search, filter and pull-to-refresh. isRequesting blocks a
 * second full reload while one is in flight, and isLoadingMore blocks overlapping page loads; both
 * are cleared when the list observer fires or a request fails.
 */
public class RequisitionOpenFragment extends BaseFilteringFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "RequisitionOpenFragment";
    /**
     * These request codes choose the branch taken in onActivityResult, so the three must stay
     * distinct from each other.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2721;
    public static final int REQUEST_CODE_VIEW_REQUISITION = 2722;
    private static final int REQUEST_CODE_ADD_REQUISITION = 2723;
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;

    private ListViewModel listViewModel;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private PaginatedScrollListener paginatedScrollListener;
    private RequisitionAdapter requisitionAdapter;
    /**
     * One mutable builder is reused for every request, so a search set in search() or a filter set
     * in onActivityResult stays in effect for later refreshes and page loads.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private FloatingActionButton fabAddRequisition;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // Scoped to the activity, so this ListViewModel and its LiveData outlive this fragment's
        // view and are shared with anything else in the activity that asks for it.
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
        // The scroll listener built in initialiseListener and the recycler set up in setUpRecycler
        // both use this instance, so initUi has to run before them.
        linearLayoutManager = new LinearLayoutManager(getContext());
        //set swipe
        swipeRefreshLayout = view.findViewById(R.id.srl_requisitions);
        fabAddRequisition = view.findViewById(R.id.fab_add_requisition);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        fabAddRequisition.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(
                linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only isLoadingMore is checked here, so a page load is not duplicated but can
                // still start while a full reload is in flight.
                if (isLoadingMore) return;

                // Setting isRequesting as well makes onRefresh ignore pull-to-refresh until this
                // page arrives or fails.
                isRequesting = true;
                isLoadingMore = true;
                requisitionAdapter.notifyLoadingMore(true);
                // The offset is the loaded item count, so with 20 items loaded the next page asks
                // for offset 20.
                listViewModel.getRequisitions(storeBuilder.setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = getView().findViewById(R.id.rv_requisitions);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The click callback looks the row up by position. Without REQUISITION_VIEW for that row's
        // department, RolesManager is given the refusal text and the row's selection is cleared.
        // Otherwise viewRequisition requests the details, whose result reaches the details
        // observer in addObservers.
        requisitionAdapter = new RequisitionAdapter(getContext(), (type, position) -> {
            if (RolesManager.hasRequisitionPermission(getContext(),
                    "You don't have permission to view this requisition.",
                    requisitionAdapter.getItemAt(position).getDepartmentId(),
                    App.Permission.REQUISITION_VIEW)) {
                listViewModel.viewRequisition(requisitionAdapter.getItemAt(position).getId(), true);
            } else {
                requisitionAdapter.removeLastSelection();
            }
        });
        // Runs when the adapter reports a full data change: it stops the refresh spinner and tells
        // contentManager whether any rows exist, so zero items passes false.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(requisitionAdapter.getItemCount() != 0);
            }
        };
        // Unregistered in onDestroyView, so this observer is tied to the current view.
        requisitionAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(requisitionAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
    }

    @Override
    public void addObservers(View root) {
        listViewModel.getRequisitionsOpenMutable().observe(this, requisitionModels -> {
            isRequesting = false;
            isLoadingMore = false;
            requisitionAdapter.setItems(requisitionModels);
        });
        // A non-null value opens the details screen only when no launch is already under way and
        // DetailsRepo exists; a null value just clears the selected row, and a non-null value that
        // is skipped leaves the selection as it is.
        listViewModel.getRequisitionModelOpenMutable().observe(this, requisitionViewModel -> {
            if (requisitionViewModel != null) {
                if (!isLaunchingActivity() && DetailsRepo.getInstance() != null) {
                    //you have data. save data then launch activity
                    DetailsRepo.getInstance().setViewModel(requisitionViewModel);
                    requisitionAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                requisitionAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(View root) {
        // The first load reuses onRefresh, so it is skipped when a request is already marked in
        // flight.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(),
                App.Project.STORE, App.Module.STORE_REQUISITION);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_add_requisition) {
            addNewRequisition();
        } else super.onClick(view);
    }

    private void addNewRequisition() {
        // Offers the departments RolesManager returns for REQUISITION_CREATE in the requisition
        // module, called with an array holding App.Department.DIESEL.
        ArrayList<DepartmentModel> departmentModels = RolesManager.getInstance()
                .getDepartmentModels(App.Module.STORE_REQUISITION, App.Permission.REQUISITION_CREATE,
                        new int[]{App.Department.DIESEL});
        DialogUtils.showSelectDepartmentDialog(getLifecycleActivity(), departmentModels,
                new OnDepartmentSelectedListener() {
                    @Override
                    public void onChanged(DepartmentModel departmentModel) {
                        // Each pick in the dialog is stored in the view model, and onDone reads
                        // the choice back from there rather than from the dialog.
                        listViewModel.setDepartmentModel(departmentModel);
                    }

                    @Override
                    public void onDone() {
                        // If no department was picked, a failure dialog is shown and the add
                        // screen is not opened.
                        if (listViewModel.isDepartmentSelected()) {
                            Intent intent = new Intent(getLifecycleActivity(), RequisitionAddActivity.class);
                            intent.putExtra(RequisitionAddActivity.INTENT_EXTRA_DEPARTMENT,
                                    listViewModel.getDepartmentModel());
                            startActivityForResult(intent, REQUEST_CODE_ADD_REQUISITION);
                        } else {
                            DialogUtils.showFailureDialog(getLifecycleActivity(),
                                    "You have not selected any department. Please select a " +
                                            "department to continue.");

                        }
                    }
                });
    }

    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(query,
                    "Looking for requisitions..."));
        }
        // A search restarts at offset 0, and the query stays in storeBuilder for later refreshes
        // and pages. isRequesting is not set here, so a pull-to-refresh can still overlap a
        // search.
        listViewModel.getRequisitions(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Both flags are cleared so that pull-to-refresh and paging can retry after a failure.
        isRequesting = false;
        isLoadingMore = false;
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        if (!isRequesting) {
            isRequesting = true;
            // A full reload always starts from offset 0 with the builder's current search and
            // filter.
            listViewModel.getRequisitions(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        AppUtils.gotoFilterActivity(getLifecycleActivity(),
                App.Project.STORE, App.Module.STORE_REQUISITION, App.Permission.REQUISITION_LIST,
                new int[]{Filter.Store.Show.DEPARTMENT, Filter.Store.Show.FROM,
                        Filter.Store.Show.TO}, storeBuilder.build(),
                REQUEST_CODE_FILTER_OPEN);
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), RequisitionDetailsActivity.class),
                REQUEST_CODE_VIEW_REQUISITION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result intent must carry a FilterModel under
                // RESULT_EXTRA_FILTER_MODEL, otherwise isChanged is called on null.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter sends no request and leaves the flags alone; it is only
                // logged.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        // Applying copies the returned filter into the builder with updateTo and
                        // marks it applied, while the removal branch below only marks the builder
                        // not applied.
                        listViewModel.getRequisitions(storeBuilder
                                .setOffset(0)
                                .updateTo(filterModel)
                                .setApplied(true).build());
                        updateFilterNames();

                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        listViewModel.getRequisitions(storeBuilder
                                .setOffset(0).setApplied(false).build());
                        updateFilterNames();

                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Marked in flight after either request, so a pull-to-refresh during the
                    // filter reload is ignored until the list observer or onError clears it.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_REQUISITION) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                listViewModel.forceRefresh(storeBuilder.build());
            }
        } else if (requestCode == REQUEST_CODE_ADD_REQUISITION) {
            // The chosen department is cleared whatever the result, so the next add has to pick
            // one again before onDone will open the screen.
            listViewModel.setDepartmentModel(null);
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                listViewModel.forceRefresh(storeBuilder.build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requisitionAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
