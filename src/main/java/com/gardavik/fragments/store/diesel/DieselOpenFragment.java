package com.gardavik.fragments.store.diesel;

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
import com.gardavik.activities.store.diesel.DieselIssueActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.adapters.store.diesel.DieselsAdapter;
import com.gardavik.entities.Diesel;
import com.gardavik.fragments.store.BaseRefreshingFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DieselOpenFragment extends BaseRefreshingFragment
        implements SwipeRefreshLayout.OnRefreshListener
{
    public static final String TAG = DieselOpenFragment.class.getCanonicalName();

    private DieselsAdapter dieselsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    /**
     * Set only by onFaceImageTaken and cleared when a 43979 result comes back.
     */
    private File faceFile;

    private ListViewModel listViewModel;
    private boolean forRegularRequisitions;
    /**
     * Starts true, so empty lists are skipped until the count reports rows.
     */
    private boolean databaseEmpty = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as false and selects the tanker lists.
        forRegularRequisitions = getArguments().getBoolean(DieselsActivity.IS_DAILY_REQUISITION);
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diesels, parent, false);
    }

    @Override
    public void initUi(View view) {
        contentManager = new ContentManager(view);
        swipeRefreshLayout = view.findViewById(R.id.srl_diesel_list);
    }

    @Override
    public void initialiseListener(View view) {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setUpRecycler() {
        final RecyclerView recyclerView = getView().findViewById(R.id.rv_diesel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        dieselsAdapter = new DieselsAdapter(getLifecycleActivity(),
                new DieselsAdapter.OnOpenDieselSelectionListener()
                {
                    @Override
                    public void onFaceImageTaken(File file, int position, int id) {
                        try {
                            // Stored before opening, so the result handler can delete the file if
                            // the issue is cancelled.
                            faceFile = file;
                            // The row is found with the id argument; any failure is printed, and
                            // the finally block still clears the selection.
                            gotoViewActivity(dieselsAdapter.getItemAt(id).getAutoGenerateId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dieselsAdapter.removeLastSelection();
                        }
                    }

                    @Override
                    public void onItemSelected(int position, int id) {
                        try {
                            // Same path as above but with no new face file, so faceFile keeps any
                            // earlier value until a 43979 result comes back.
                            gotoViewActivity(dieselsAdapter.getItemAt(id).getAutoGenerateId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dieselsAdapter.removeLastSelection();
                        }
                    }
                });

        // Kept in a field so onDestroyView removes this same instance; only full-change
        // notifications reach onChanged.
        dieselsAdapter.registerAdapterDataObserver(adapterDataObserver = new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged() {
                // The spinner and empty state are updated only when removeProcessingInfoIcon
                // returns true; otherwise both stay as they are.
                if (listViewModel.removeProcessingInfoIcon()) {
                    swipeRefreshLayout.setRefreshing(false);
                    contentManager.notifyContentChanges(dieselsAdapter.getItemCount() != 0);
                }
            }
        });

        recyclerView.setAdapter(dieselsAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);

        // The count and the lists land in either order: a list with rows is shown even before
        // the count says the database holds any.
        listViewModel.countDatabaseSize().observe(this, databaseCount -> databaseEmpty = databaseCount == 0);

        if (forRegularRequisitions) {
            listViewModel.getOpenRegularRequisitions().observe(this, dieselList -> {
                if (!databaseEmpty || !dieselList.isEmpty()) dieselsAdapter.setItems(dieselList);
            });
        } else {
            listViewModel.getOpenTankerRequisitions().observe(this, dieselList -> {
                if (!databaseEmpty || !dieselList.isEmpty()) {
                    // Zero means no own tanker id is set, so the whole list is shown. Example:
                    // with MyTankerId 7 and rows whose equipment ids are 3, 7 and 9, only 3 and 9
                    // reach the adapter.
                    if (StringUtils.MyTankerId != 0) {
                        List<Diesel> diesels = new ArrayList<>();
                        // Read once, so every row is compared with the same value.
                        int myId = StringUtils.MyTankerId;
                        for (Diesel diesel : dieselList) {
                            if (myId != diesel.getEquipmentId()) {
                                diesels.add(diesel);
                            }
                        }
                        dieselsAdapter.setItems(diesels);
                    } else {
                        dieselsAdapter.setItems(dieselList);
                    }
                }
            });
        }

        listViewModel.setSearch(null);
    }

    private void gotoViewActivity(int autoId) {
        listViewModel.setSelectedAutoGeneratedId(autoId);
        if (!isLaunchingActivity()) {
            // Code 43979 is matched in onActivityResult, and the launch guard stops a second open
            // until that result resets it.
            launchActivity(new Intent(getLifecycleActivity(), DieselIssueActivity.class), 43979);
        }
    }

    @Override
    public void onRefresh() {
        listViewModel.requestServerRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset for every result, so the next row can open.
        resetLaunchingActivity();

        // Any result other than RESULT_OK, such as the RESULT_CANCELED a back press gives, deletes
        // the captured file; on OK the file is kept.
        if (requestCode == 43979 && resultCode != Activity.RESULT_OK) {
            /*
             * as issue operation was cancelled, delete
             * the captured faceFile from storage
             */
            LogUtils.i(TAG, "requesting faceFile deletion...");
            // faceFile is cleared once the result is handled, so a later issue with no new
            // capture leaves earlier files alone.
            if (faceFile != null) {
                // The helper's boolean reports whether the delete worked; a failure is only
                // logged.
                if (FileUtils.deleteFileFromStorage(faceFile)) {
                    LogUtils.d(TAG, "faceFile deleted as issue was cancelled");
                } else {
                    LogUtils.e(TAG, "faceFile delete failed, reason-see stacktrace");
                }
            } else {
                LogUtils.e(TAG, "faceFile=null - delete failed");
            }
        }
        if (requestCode == 43979) faceFile = null;
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Stops the spinner and shows the error's message in place of the list.
        swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed(getContext(), error.getErrorMessage());
    }

    public void search(String query) {
        // The loading message shows only on the visible tab; the query still goes to the adapter's
        // search text and to the shared view model.
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for requisitions..."));
        dieselsAdapter.setSearchText(query);
        listViewModel.setSearch(query);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setUpRecycler creates a new adapter and observer for the next view, so this observer is
        // detached here.
        dieselsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    /* not implemented/needed */

    @Override
    public void setData(View view) {
        //no need to implement
    }
}
