/*
 * Lists task headers for the caller type given in the "CALLER_TYPE" extra and expands a header
 * into its tasks when tapped. onCreate starts three view-model requests: headers from page 1,
 * priorities and statuses. Observers in setData push results into TaskHeaderRecyclerAdapter, clear
 * the refresh spinner and loader, and alert on a failed status. The header and task requests are
 * made in several places: search submit, the close button, pull-to-refresh, applyFilter, paging,
 * header taps and onRestart. A header tap stores the tapped positions and names. The task-list
 * observer and onDetailsClick later read those stored values, so a header must be tapped before
 * either can use them. Adapter callbacks open details, chat or an audit trail shown in a bottom
 * fragment.
 */
package com.gardavik.activities.taskmanagement.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.TaskHeaderRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TaskRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment;
import com.gardavik.fragments.taskmanagement.FilterTaskBottomSheetFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.repos.taskmanagement.TaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.TaskListViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserTaskListActivity extends BaseActivity implements TaskRecyclerAdapter.OnItemClickListener, TaskHeaderRecyclerAdapter.OnTaskHeaderClick {

    private ContentManager contentManager;
    private RecyclerView taskRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private TaskListViewModel taskListViewModel;
    private TaskHeaderRecyclerAdapter taskHeaderRecyclerAdapter;
    private String searchStr = "";
    private SearchView searchView;
    private boolean isRequesting = false;
    /**
     * Blocks repeated paging requests; set by onLoadMore and cleared by the header and task
     * observers.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Positions from the latest header tap. The task-list observer uses them to place the tasks it
     * receives inside the adapter.
     */
    private int mHeaderPosition,mCurrentPosition;;
    /**
     * Filled by observers and handed to the filter sheet; still null if the filter is opened
     * before these responses arrive.
     */
    private ArrayList<PriorityModel> taskPriorityList, taskStatusList;
    /**
     * Names from the latest header tap, passed on by onDetailsClick; null until a header is
     * tapped.
     */
    private String mTaskHeaderName, mTaskSubHeaderName;
    private ImageView ivBack,ivFilter;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String callerType = "USER";

    public static Intent getInstance(Context context, String callerType) {
        Intent intent = new Intent(context, UserTaskListActivity.class);
        // Read back under the same key in onCreate.
        intent.putExtra("CALLER_TYPE", callerType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskListViewModel = ViewModelProviders.of(this, new TaskListViewModel.Factory(new TaskRepo(this))).get(TaskListViewModel.class);
        setContentView(R.layout.activity_user_task_list);

        callerType = getIntent().getStringExtra("CALLER_TYPE");

        // First load: page 1, the still-empty search text and no filter values.
        taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
        // Priority and status lists are fetched once here and kept only for the filter sheet.
        taskListViewModel.getTaskPriorityListApi();
        taskListViewModel.getTaskStatusListApiCall();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when a token is cached and the shared Constants.isTaskUpdated flag is set.
        // Clearing the flag afterwards stops later restarts from reloading until it is set again.
        if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) && Constants.isTaskUpdated) {
            swipeRefreshLayout.setRefreshing(true);
            taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
            Constants.isTaskUpdated = false;
        }
    }

    @Override
    public void setUpToolBar() {

    }


    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        TextView tvToolbar = findViewById(R.id.tv_toolbar_title);
        tvToolbar.setText("Task List");
        taskRecyclerView = findViewById(R.id.recycler_task_header_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
    }

    @Override
    public void initialiseListener() {
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the search text and any filter, reloading headers from
                // page 1.
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                Log.d("UserTaskListActivity", searchStr);
                // Without a cached token the submitted query is stored but no request is made.
                if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
                    swipeRefreshLayout.setRefreshing(true);
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                }
                // Returning false leaves the SearchView to its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never starts a request.
                return false;
            }
        });
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is cleared before the reload so headers come back unfiltered, then the
                // view is emptied and collapsed.
                searchStr = "";
                if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
                    swipeRefreshLayout.setRefreshing(true);
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                }
                //Clear query
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void setData() {
        taskListViewModel.getTaskHeaderListMutable().observe(this, new Observer<List<TaskHeaderModel>>() {
            @Override
            public void onChanged(List<TaskHeaderModel> taskHeaderModelList) {
                // Each observer stops the spinner and hides the loader, so whichever request path
                // started them, the indicators end on the response.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                contentManager.hideLoader();
                // A null list leaves the adapter as it was, but both flags are still cleared so
                // paging can run again.
                if (taskHeaderModelList != null) {
                    taskHeaderRecyclerAdapter.setTaskHeaderList(taskHeaderModelList, false);
                }
                isRequesting = false;
                isLoadingMore = false;
            }
        });
        taskListViewModel.getTaskListMutable().observe(this, new Observer<List<TaskModel>>() {
            @Override
            public void onChanged(List<TaskModel> taskModelList) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                contentManager.hideLoader();
                if (taskModelList != null) {
                    // The tasks go under the header at mHeaderPosition, using mCurrentPosition
                    // from the same tap.
                    taskHeaderRecyclerAdapter.setTaskList(taskModelList, mHeaderPosition, mCurrentPosition);
                    taskHeaderRecyclerAdapter.notifyDataSetChanged();
                }
                isRequesting = false;
                isLoadingMore = false;
            }
        });
        taskListViewModel.getStatusModelMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                contentManager.hideLoader();
                // Any status code other than SUCCESS shows its message in an alert.
                if (contentStatusModel.getStatusCode() != Status.Response.SUCCESS) {
                    DialogUtils.showAlert(UserTaskListActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });
        taskListViewModel.getPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModelArrayList) {
                taskPriorityList = priorityModelArrayList;
            }
        });

        taskListViewModel.getTaskStatusListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> statusArrayList) {
                taskStatusList = statusArrayList;
            }
        });

        taskListViewModel.getTaskTrailListMutable().observe(this, res -> {
            contentManager.hideLoader();
            // A non-empty trail opens in the bottom fragment; a null or empty result shows a short
            // toast instead.
            if (res !=null && res.size()>0) {
                ReimbursementTrailFragment trailFragment = new ReimbursementTrailFragment();
                trailFragment.newInstance(res).show(getSupportFragmentManager(), "Trail");
            } else {
                Toast.makeText(this, "Trail not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_filter:
                // The sheet receives whatever priority and status lists have arrived so far.
                FilterTaskBottomSheetFragment.newInstance("User", taskPriorityList, taskStatusList)
                        .show(getSupportFragmentManager(), "Show Filter");
        }
    }

    /**
     * Reloads headers from page 1 with the given filter values and the current search text.
     */
    public void applyFilter(String priority, String status, String date, String AssignedUser) {
        swipeRefreshLayout.setRefreshing(true);
        taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, priority, status, date, AssignedUser);
    }

    @Override
    public void setUpRecycler() {
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalPages, RecyclerView recyclerView) {
                // Ignores scroll triggers while a paging request is still pending.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                // Requests headers with the current search text and empty filter values.
                taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
            }
        };
        // The activity serves as both the item-click listener and the header-click listener.
        taskHeaderRecyclerAdapter = new TaskHeaderRecyclerAdapter(callerType, true,  0, this, this);
        taskRecyclerView.setLayoutManager(linearLayoutManager);
        taskRecyclerView.setAdapter(taskHeaderRecyclerAdapter);
    }

    @Override
    public void onDetailsClick(String taskId, String headerId, String subHeaderId, int positionHeader) {
        // The header names are those stored by the most recent onTaskHeaderClick.
        startActivity(TaskDetailsActivity.getInstance(this, taskId, headerId, subHeaderId, mTaskHeaderName, mTaskSubHeaderName, false, callerType));
    }

    @Override
    public void onTrailClick(String taskId, String headerId, String subHeaderId) {
        // The loader shown here is hidden by the trail observer when the result comes back.
        contentManager.showLoader();
        taskListViewModel.getTaskTrailListApi(taskId, subHeaderId);
    }

    @Override
    public void onChatClick(String taskId) {
        // Passes the task id under the "id" extra that UserSelectForChatActivity reads in
        // onCreate.
        startActivity(UserSelectForChatActivity.getInstance(this).putExtra("id",taskId));
    }

    @Override
    public void onAddTaskClick(String taskId, String headerId) {

    }

    @Override
    public void onTaskHeaderClick(String taskHeader, String taskSubHeader, String taskHeaderName, String taskSubHeaderName,
                                  int positionHeader, int currentPosition) {
        Log.d("UserTaskList","taskHeader "+taskHeader + " taskSubheader "+taskSubHeader);
        Log.d("UserTaskList","HeaderPosition "+positionHeader+ " CurrentPosition "+currentPosition);
        // These values must be stored before the request below, because its observer reads them to
        // place the tasks.
        mHeaderPosition = positionHeader;
        mCurrentPosition = currentPosition;
        mTaskHeaderName = taskHeaderName;
        mTaskSubHeaderName = taskSubHeaderName;
        // Fetches the tapped header's tasks with the current search text and empty filter values.
        taskListViewModel.getTaskListApi(callerType, taskHeader, taskSubHeader, searchStr, "", "", "", "");
    }
}
