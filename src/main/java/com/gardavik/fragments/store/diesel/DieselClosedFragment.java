package com.gardavik.fragments.store.diesel;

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
import com.gardavik.fragments.store.BaseRefreshingFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

public class DieselClosedFragment extends BaseRefreshingFragment
        implements SwipeRefreshLayout.OnRefreshListener
{
    public static final String TAG = DieselClosedFragment.class.getCanonicalName();

    private DieselsAdapter dieselsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private ListViewModel listViewModel;
    private boolean forRegularRequisitions;
    /**
     * Starts true, so empty lists are skipped until a count says the database holds rows.
     */
    private boolean databaseEmpty = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold a bundle; DieselDailyFragment supplies one with this flag set to
        // true. A missing key reads as false, which picks the tanker lists.
        forRegularRequisitions = getArguments().getBoolean(DieselsActivity.IS_DAILY_REQUISITION);
        // Scoped to the activity, so every fragment in that activity gets the same ListViewModel
        // instance.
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
        // Uses getView, so this must run after the fragment's view exists.
        final RecyclerView recyclerView = getView().findViewById(R.id.rv_diesel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        dieselsAdapter = new DieselsAdapter(getLifecycleActivity(),
                (holder, i) -> {
                    // Any failure finding the row is printed, and the finally block clears the
                    // adapter's selection either way, so a row does not stay marked after a failed
                    // open.
                    try {
                        gotoViewActivity(dieselsAdapter.getItemAt(i).getAutoGenerateId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dieselsAdapter.removeLastSelection();
                    }
                },
                i -> {
                    try {
                        // The row and the current connection state both go to closeRequisition;
                        // any exception is printed and dropped.
                        listViewModel.closeRequisition(dieselsAdapter.getItemAt(i), isConnected());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        // Kept in a field so onDestroyView can unregister this same instance. Only onChanged is
        // overridden, so range notifications from the adapter fall to the default methods, which
        // do nothing.
        dieselsAdapter.registerAdapterDataObserver(adapterDataObserver = new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                // An empty adapter makes the content manager show its empty state; any row shows
                // the list.
                contentManager.notifyContentChanges(dieselsAdapter.getItemCount() != 0);
            }
        });

        recyclerView.setAdapter(dieselsAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);

        // The count and the lists are separate queries whose answers land in either order: an
        // empty list is ignored while the database is empty (the adapter keeps its old items), but
        // a list with rows is shown even if the count has not landed yet.
        listViewModel.countDatabaseSize().observe(this, databaseCount -> databaseEmpty = databaseCount == 0);

        // True selects the closed regular lists, and false selects the closed tanker lists.
        if (forRegularRequisitions) {
            listViewModel.getClosedRegularRequisitions().observe(this, dieselList -> {
                if (!databaseEmpty || !dieselList.isEmpty()) dieselsAdapter.setItems(dieselList);
            });
        } else {
            listViewModel.getClosedTankerRequisitions().observe(this, dieselList -> {
                if (!databaseEmpty || !dieselList.isEmpty()) dieselsAdapter.setItems(dieselList);
            });
        }

        listViewModel.setSearch(null);
    }

    private void gotoViewActivity(int autoId) {
        listViewModel.setSelectedAutoGeneratedId(autoId);
        // While isLaunchingActivity reports a launch in progress, a second tap only updates the
        // selected id; onActivityResult calls resetLaunchingActivity to allow the next launch.
        // Request code 43980 keeps this tab's results apart from the open tab's 43979.
        if (!isLaunchingActivity()) {
            launchActivity(new Intent(getLifecycleActivity(), DieselIssueActivity.class), 43980);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops either in the adapter observer or in onError.
        listViewModel.requestServerRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the launch guard is reset, so a result with any request code is handled the same
        // way.
        resetLaunchingActivity();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed(getContext(), error.getErrorMessage());
    }

    public void search(String query) {
        // The loading message shows only on the visible tab, though the adapter and the view model
        // receive the query either way.
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for requisitions..."));
        dieselsAdapter.setSearchText(query);
        listViewModel.setSearch(query);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setUpRecycler builds a fresh adapter and observer, so the old observer is removed along
        // with the view it updates.
        dieselsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    /* not implemented/needed */

    @Override
    public void setData(View view) {
        //no need to implement
    }
}
