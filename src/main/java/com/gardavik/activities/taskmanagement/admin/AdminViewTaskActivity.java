/*
 * Shows one task to an admin and lets them move it to another state. The task id arrives as an
 * intent extra. A view model built over a repo fetches the data and exposes four LiveData streams,
 * each handled by one observer: the task fields, the time-log trail, the possible next states
 * (shown as action buttons) and the result of a status update. Action button n maps to the n-th
 * entry of the state list, and that entry's state id chooses the path: the edit screen, a reject
 * dialog that asks for a remark, or a yes/no approval prompt. The details are fetched again
 * whenever the activity restarts.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.reimbursement.TrailRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.repos.taskmanagement.AdminTaskDetailsRepo;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.AdminTaskDetailsViewModel;

import java.util.ArrayList;

public class AdminViewTaskActivity extends BaseActivity {

    private TrailRecyclerAdapter timeLogRecyclerAdapter;
    private RecyclerView timeLogRecyclerView;
    /**
     * Next states from the view model, kept in the same order as the action labels, so a button's
     * position selects its entry here.
     */
    private ArrayList<StoreStateModel> stateList;
    private ContentManager contentManager;
    private AdminTaskDetailsViewModel taskDetailsViewModel;
    private TextView tvTotalTimeLog;
    /**
     * Starts empty and is filled from the TASK_ID extra in getDataFromBundle.
     */
    private String taskId = "";
    /**
     * Latest task from the details observer, passed on to the edit screen.
     */
    private TaskModel mTaskModel;
    /**
     * Backing list shared with the adapter; the trail observer refills it in place, so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<TaskTrailModel> taskTrailList;


    /**
     * The "TASK_ID" key must match the one read in getDataFromBundle.
     */
    public static Intent getInstance(Context context, String taskId) {
        Intent intent = new Intent(context, AdminViewTaskActivity.class);
        intent.putExtra("TASK_ID", taskId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdminTaskDetailsRepo adminTaskDetailsRepo = new AdminTaskDetailsRepo(this);
        // The provider returns the view model scoped to this activity and builds it through the
        // factory with the repo.
        taskDetailsViewModel = ViewModelProviders.of(this, new AdminTaskDetailsViewModel.Factory(adminTaskDetailsRepo)).get(AdminTaskDetailsViewModel.class);
        setContentView(R.layout.activity_admin_view_task);
        // Starts the detail fetch with whatever value taskId holds at this moment.
        taskDetailsViewModel.getTaskDetailApiCall(taskId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again when the activity returns to the front, for example after the edit screen
        // closes, so the shown data stays current.
        taskDetailsViewModel.getTaskDetailApiCall(taskId);
    }

    private void getDataFromBundle() {
        taskId = getIntent().getStringExtra("TASK_ID");
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        timeLogRecyclerView = findViewById(R.id.time_log_recycler_view);
        tvTotalTimeLog = findViewById(R.id.tv_total_time_log);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("View Task");
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initialiseListener() {
        stateList = new ArrayList<>();
    }

    @Override
    public void setData() {
        // The id is read before the observers are attached.
        getDataFromBundle();
        setObserver();
    }

    @Override
    public void setUpRecycler() {
        // The trail observer clears and fills this list and notifies the adapter, so this setup
        // must run before any trail data arrives.
        taskTrailList = new ArrayList<>();
        timeLogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeLogRecyclerAdapter = new TrailRecyclerAdapter(taskTrailList);
        timeLogRecyclerView.setAdapter(timeLogRecyclerAdapter);
    }

    private void setObserver() {
        taskDetailsViewModel.getTaskDetailsMutable().observe(this, new Observer<TaskModel>() {
            @Override
            public void onChanged(TaskModel taskDetailModel) {
                setTaskDetails(taskDetailModel);
                // Stored here so the Updated action can hand the current task to the edit screen.
                mTaskModel = taskDetailModel;
                contentManager.onLoadingSuccess();
            }
        });
        taskDetailsViewModel.getTaskTrailListMutable().observe(this, new Observer<ArrayList<TaskTrailModel>>() {
            @Override
            public void onChanged(ArrayList<TaskTrailModel> taskTrailModelArrayList) {
                taskTrailList.clear();
                taskTrailList.addAll(taskTrailModelArrayList);
                timeLogRecyclerAdapter.notifyDataSetChanged();
                // The trail section is only ever made visible here. It is not hidden again if a
                // later list comes back empty.
                if (taskTrailList.size() > 0) {
                    findViewById(R.id.ll_time_log_trail).setVisibility(View.VISIBLE);
                }
            }
        });
        taskDetailsViewModel.getStateListMutable().observe(this, new Observer<ArrayList<StoreStateModel>>() {
            @Override
            public void onChanged(ArrayList<StoreStateModel> storeStateModels) {
                setStatesData(storeStateModels);
                // Hides the loader rather than calling onLoadingSuccess. This is also the step
                // that clears the loader shown by the approve and reject paths.
                contentManager.hideLoader();
            }
        });

        taskDetailsViewModel.getUpdateTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                // On success the user sees a dialog, and closing it leaves the screen through
                // onBackPressed. Any other status code shows the server message as a failure.
                if (contentStatusModel.getStatusCode() == Status.Response.SUCCESS) {
                    contentManager.onLoadingSuccess();
                    DialogUtils.showSuccessDialog(AdminViewTaskActivity.this, false, contentStatusModel.getStatusMessage(), () -> onBackPressed());
                } else {
                    contentManager.onLoadingFailed();
                    DialogUtils.showFailureDialog(AdminViewTaskActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });
    }

    private void setStatesData(ArrayList<StoreStateModel> storeStateModels) {
        stateList.clear();
        stateList.addAll(storeStateModels);
        ArrayList<String> actionList = new ArrayList<>();
        // Labels are added in stateList order, which keeps each button's position aligned with the
        // index used in onAction1Clicked to onAction3Clicked.
        for (StoreStateModel stateModel : stateList) {
            actionList.add(stateModel.getNextState());
        }
        setActions(actionList, false);
    }

    private void setTaskDetails(TaskModel taskDetailModel) {
        if (taskDetailModel != null) {
            ((TextView) findViewById(R.id.tv_task_code)).setText(taskDetailModel.getCode());
            ((TextView) findViewById(R.id.tv_priority)).setText(StringUtils.checkEmpty(taskDetailModel.getPriorityName()));
            ((TextView) findViewById(R.id.tv_duration)).setText(taskDetailModel.getHour() + " Hrs " + taskDetailModel.getMinutes() + " mins");
            ((TextView) findViewById(R.id.tv_task_name)).setText(StringUtils.checkEmpty(taskDetailModel.getTaskName()));
            ((TextView) findViewById(R.id.tv_descriptions)).setText(StringUtils.checkEmpty(taskDetailModel.getDescription()));
            ((TextView) findViewById(R.id.tv_applied_date)).setText(DateUtils.getFormattedDate(taskDetailModel.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd MMM, yyyy"));
            // getTotalCompletionHour is treated as seconds. For example, 5400 gives 5400 / 3600 =
            // 1 hour and (5400 / 60) % 60 = 90 % 60 = 30 minutes, shown as "1 Hrs 30 mins".
            int hour = (taskDetailModel.getTotalCompletionHour()) / 3600;
            int minutes = (taskDetailModel.getTotalCompletionHour() / 60) % 60;
            tvTotalTimeLog.setText(hour + " Hrs " + minutes + " mins");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onAction1Clicked(String action) {
        // The label passed in is ignored. The first state entry decides the action, so the list
        // needs at least one entry or get throws.
        onActionClicked(stateList.get(0).getNextStateId());
    }

    @Override
    public void onAction2Clicked(String action) {
        // Needs at least two state entries.
        onActionClicked(stateList.get(1).getNextStateId());
    }

    @Override
    public void onAction3Clicked(String action) {
        // Needs at least three state entries.
        onActionClicked(stateList.get(2).getNextStateId());
    }

    /**
     * The outcome depends only on the state id. An id that matches none of the three known states
     * does nothing.
     */
    private void onActionClicked(int stateId) {
        if (stateId == Constants.TaskState.Updated.getId()) {
            startActivity(AdminEditTaskActivity.getInstance(this, mTaskModel, stateId));
        } else if (stateId == Constants.TaskState.REJECTED.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("CALLER_TYPE", "TASK_REJECT");
            // The dialog hands back the typed remark. The loader is shown before the update call
            // so it stays up until a result arrives.
            RejectReimbursementDialogFragment rejectReimbursementDialog = new RejectReimbursementDialogFragment(remark -> {
                contentManager.showLoader();
                taskDetailsViewModel.updateTaskByAdmin(taskId, remark, stateId);
                return null;
            });
            rejectReimbursementDialog.setArguments(bundle);
            rejectReimbursementDialog.show(getSupportFragmentManager(), "Reject");
        } else if (stateId == Constants.TaskState.APPROVED.getId()) {
            // Choosing "No" passes a null action, so the dialog just closes and no update is sent.
            DialogUtils.showHrmConfirmationDialog(AdminViewTaskActivity.this,
                    "Confirmation",
                    "Are you sure you want to approved this task request?",
                    "Yes",
                    new Runnable() {
                        @Override
                        public void run() {
                            contentManager.showLoader();
                            taskDetailsViewModel.updateTaskByAdmin(taskId, "Reject", stateId);
                        }
                    },
                    "No",
                    null, false);
        }
    }
}
