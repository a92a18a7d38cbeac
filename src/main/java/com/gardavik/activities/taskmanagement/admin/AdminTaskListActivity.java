/*
 * Shows the approver's task lists grouped by header, loaded through TaskListViewModel whose
 * responses arrive as LiveData observed in setData. The current search text and the date, status
 * and priority filters are kept in fields and reused by every header request (loadHeaders) and
 * task request (onTaskHeaderClick). Tapping a header stores its positions and names, so the tasks
 * that arrive next are placed under it and the details screen receives those names. Priorities,
 * statuses and projects are fetched once in onCreate and cached for the filter and add-task-list
 * sheets. Those sheets call back into applyFilter and addTaskListApiCall.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.activities.taskmanagement.user.UserSelectForChatActivity;
import com.gardavik.adapters.taskmanagement.TaskHeaderRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TaskRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment;
import com.gardavik.fragments.taskmanagement.AddTaskListBottomFragment;
import com.gardavik.fragments.taskmanagement.FilterTaskBottomSheetFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.repos.taskmanagement.TaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.taskmanagement.TaskListViewModel;

import java.util.ArrayList;

/**
 * The admin (approver) side of task management: the sites and task lists with their tasks, as in
 * UserTaskListActivity, plus adding a task list, adding a task to a task list (when the server
 * offers states to create tasks in), and opening a task with the approver actions.
 */
public class AdminTaskListActivity extends BaseActivity implements TaskRecyclerAdapter.OnItemClickListener,
        TaskHeaderRecyclerAdapter.OnTaskHeaderClick {

    /**
     * Sent with every list request and given to the adapter, the details screen and the task
     * creation screen.
     */
    private static final String CALLER_TYPE = "APPROVER";

    private ContentManager contentManager;
    private RecyclerView taskRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    private TaskListViewModel taskListViewModel;
    private TaskHeaderRecyclerAdapter taskHeaderRecyclerAdapter;
    /**
     * These filter fields start as empty strings, which are sent as they are in every request
     * until a filter or search sets them.
     */
    private String searchStr = "";
    private String filterEmployeeName = "";
    private String fromDate = "", toDate = "", statusIds = "", priorityIds = "";
    /**
     * Positions of the header last tapped; the task list response is placed there.
     */
    private int mHeaderPosition, mCurrentPosition;
    private String mTaskHeaderName, mTaskSubHeaderName;
    /**
     * Null until their responses arrive; the filter sheet receives whatever is held at tap time.
     */
    private ArrayList<PriorityModel> taskPriorityList, taskStatusList;
    /**
     * Final lists, refilled in place by the observers, so references to them stay the same.
     */
    private final ArrayList<ProjectModel> projectList = new ArrayList<>();
    private final ArrayList<ButtonState> addTaskStateList = new ArrayList<>();

    public static Intent getInstance(Context context) {
        return new Intent(context, AdminTaskListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskListViewModel = ViewModelProviders.of(this, new TaskListViewModel.Factory(new TaskRepo(this))).get(TaskListViewModel.class);
        setContentView(R.layout.activity_admin_task_list);
        // contentManager is assigned only in initUi, so it must be set by the time setContentView
        // returns.
        contentManager.showLoader();
        loadHeaders();
        taskListViewModel.getTaskPriorityListApi();
        taskListViewModel.getTaskStatusListApiCall();
        taskListViewModel.getProjectListApi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A task added, edited or moved on another screen sets the flag; the lists are reloaded
        // once for it.
        if (Constants.isTaskUpdated) {
            swipeRefreshLayout.setRefreshing(true);
            loadHeaders();
            Constants.isTaskUpdated = false;
        }
    }

    private void loadHeaders() {
        // Every header reload sends the current searchStr and filter fields, so refreshes keep the
        // filters unless a caller changes the fields first.
        taskListViewModel.getTaskHeaderListApi(CALLER_TYPE, 1, false, searchStr, fromDate, toDate, statusIds, priorityIds);
    }

    @Override
    public void setUpToolBar() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Task List");
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        searchView = findViewById(R.id.search_view);
        taskRecyclerView = findViewById(R.id.recycler_task_header_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_filter).setOnClickListener(this);
        findViewById(R.id.btn_add_task_list).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh drops the search text but keeps the date, status and priority
            // filters; the text in the search view itself is left as it is.
            searchStr = "";
            loadHeaders();
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                swipeRefreshLayout.setRefreshing(true);
                loadHeaders();
                // Returning false leaves SearchView its default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; the list changes only on submit or close.
                return false;
            }
        });
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // The close button's own listener is replaced, so this one must also clear the query and
        // collapse the view itself, besides reloading without a search.
        closeButton.setOnClickListener(view -> {
            searchStr = "";
            swipeRefreshLayout.setRefreshing(true);
            loadHeaders();
            searchView.setQuery("", false);
            searchView.onActionViewCollapsed();
        });
    }

    @Override
    public void setUpRecycler() {
        taskHeaderRecyclerAdapter = new TaskHeaderRecyclerAdapter(CALLER_TYPE, true, 0, this, this);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskRecyclerView.setAdapter(taskHeaderRecyclerAdapter);
    }

    @Override
    public void setData() {
        // The states a new task may be created in arrive just before the headers; a task can be
        // added only when there is at least one.
        taskListViewModel.getButtonStateListHeaderMutable().observe(this, buttonStates -> {
            // Cleared first, so a null list leaves no states and hides adding tasks.
            addTaskStateList.clear();
            if (buttonStates != null) {
                addTaskStateList.addAll(buttonStates);
            }
        });
        taskListViewModel.getTaskHeaderListMutable().observe(this, taskHeaders -> {
            stopLoading();
            if (taskHeaders != null) {
                // Whether tasks can be added is computed when the headers arrive, from the states
                // received before them.
                taskHeaderRecyclerAdapter.setTaskHeaderList(taskHeaders, !addTaskStateList.isEmpty());
            }
        });
        taskListViewModel.getTaskListMutable().observe(this, tasks -> {
            stopLoading();
            if (tasks != null) {
                // The tasks belong to the task list tapped last.
                taskHeaderRecyclerAdapter.setTaskList(tasks, mHeaderPosition, mCurrentPosition);
            }
        });
        taskListViewModel.getStatusModelMutable().observe(this, status -> {
            stopLoading();
            // Only failures are reported; a successful status needs no message.
            if (status.getStatusCode() != Status.Response.SUCCESS) {
                DialogUtils.showAlert(AdminTaskListActivity.this, status.getStatusMessage());
            }
        });
        // Stored as received, null included.
        taskListViewModel.getPriorityListMutable().observe(this, list -> taskPriorityList = list);
        taskListViewModel.getTaskStatusListMutable().observe(this, list -> taskStatusList = list);
        taskListViewModel.getProjectListMutable().observe(this, list -> {
            projectList.clear();
            if (list != null) {
                projectList.addAll(list);
            }
        });
        taskListViewModel.getAddTaskListMutable().observe(this, status -> {
            contentManager.hideLoader();
            // On success the headers are reloaded so the new task list appears; on failure a
            // dialog shows the server message.
            if (status.getStatusCode() == Status.Response.SUCCESS) {
                Toast.makeText(this, "Task list added", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(true);
                loadHeaders();
            } else {
                DialogUtils.showFailureDialog(this, status.getStatusMessage());
            }
        });
        taskListViewModel.getTaskTrailListMutable().observe(this, trail -> {
            contentManager.hideLoader();
            // A null or empty trail shows a toast instead of the sheet.
            if (trail != null && trail.size() > 0) {
                new ReimbursementTrailFragment().newInstance(trail).show(getSupportFragmentManager(), "Trail");
            } else {
                Toast.makeText(this, "Trail not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared by every list response, so both the pull-to-refresh spinner and the full-screen
     * loader end whichever started the request.
     */
    private void stopLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.hideLoader();
    }

    @Override
    public void onClick(View view) {
        // Every click goes to the base class first, including the toolbar back icon registered in
        // setUpToolBar.
        super.onClick(view);
        if (view.getId() == R.id.iv_filter) {
            FilterTaskBottomSheetFragment.newInstance("Admin", taskPriorityList, taskStatusList)
                    .show(getSupportFragmentManager(), "Show Filter");
        } else if (view.getId() == R.id.btn_add_task_list) {
            // projectList stays empty until the project response arrives, so the sheet cannot open
            // before then.
            if (projectList.isEmpty()) {
                Toast.makeText(this, "No project available", Toast.LENGTH_SHORT).show();
            } else {
                AddTaskListBottomFragment.Companion.newInstance(projectList)
                        .show(getSupportFragmentManager(), "Add Task List");
            }
        }
    }

    /**
     * Called by AddTaskListBottomFragment with the new task list's name, description and project.
     */
    public void addTaskListApiCall(String name, String description, int projectId) {
        contentManager.showLoader();
        taskListViewModel.addTaskListApiCall(name, description, projectId);
    }

    /**
     * Called by FilterTaskBottomSheetFragment. A chosen employee narrows the list through the
     * search text.
     */
    public void applyFilter(String fromDate, String toDate, String statusId, String priorityId, String employeeName) {
        // An employee name E from the filter sets searchStr to E. A later filter without an
        // employee clears searchStr only while it still equals E. If the user has searched other
        // text since, that text stays.
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.statusIds = statusId;
        this.priorityIds = priorityId;
        if (employeeName != null && !employeeName.isEmpty()) {
            searchStr = employeeName;
        } else if (!filterEmployeeName.isEmpty() && filterEmployeeName.equals(searchStr)) {
            searchStr = "";
        }
        // Remembered so the next applyFilter can tell whether searchStr came from this filter.
        filterEmployeeName = employeeName == null ? "" : employeeName;
        swipeRefreshLayout.setRefreshing(true);
        loadHeaders();
    }

    @Override
    public void onDetailsClick(String taskId, String headerId, String subHeaderId, int statusId) {
        // The header names come from the last onTaskHeaderClick, not from this call's arguments.
        startActivity(TaskDetailsActivity.getInstance(this, taskId, headerId, subHeaderId,
                mTaskHeaderName, mTaskSubHeaderName, false, CALLER_TYPE));
    }

    @Override
    public void onTrailClick(String taskId, String headerId, String subHeaderId) {
        contentManager.showLoader();
        // Only the task id and sub-header id are sent; the loader is hidden by the trail observer.
        taskListViewModel.getTaskTrailListApi(taskId, subHeaderId);
    }

    @Override
    public void onChatClick(String taskId) {
        // The task id is passed under the extra key "id".
        startActivity(UserSelectForChatActivity.getInstance(this).putExtra("id", taskId));
    }

    @Override
    public void onAddTaskClick(String headerId, String subHeaderId) {
        // The states collected from the latest header response are passed on as the states a new
        // task may be created in.
        startActivity(AdminAddTaskActivity.Companion.newInstance(this, addTaskStateList, null, false,
                headerId, subHeaderId));
    }

    @Override
    public void onTaskHeaderClick(String taskHeader, String taskSubHeader, String taskHeaderName,
                                  String taskSubHeaderName, int positionHeader, int currentPosition) {
        // Stored before the request so the task observer knows where to place the result and the
        // details screen gets these names.
        mHeaderPosition = positionHeader;
        mCurrentPosition = currentPosition;
        mTaskHeaderName = taskHeaderName;
        mTaskSubHeaderName = taskSubHeaderName;
        taskListViewModel.getTaskListApi(CALLER_TYPE, taskHeader, taskSubHeader, searchStr, fromDate, toDate,
                statusIds, priorityIds);
    }
}
