/*
 * Lets an admin edit an existing task: the task passed in the launching intent fills the form, the
 * priority list fetched through AddTaskViewModel fills a spinner, and the update button validates
 * the form and sends the edited fields with the task's id, header id and requested next state.
 * Replies arrive through LiveData observers registered in setData; the priority list rebuilds the
 * spinner, and the update status shows a success dialog that closes the screen or a failure dialog
 * that keeps it open. The views found in initUi and the list created in initialiseListener must
 * exist before setTaskDetails and the observers touch them.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.repos.taskmanagement.AddTaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel;

import java.util.ArrayList;
import java.util.List;

public class AdminEditTaskActivity extends BaseActivity {

    private AddTaskViewModel addTaskViewModel;
    private MaterialButton updateTaskButton;
    private Spinner prioritySpinner;
    private ContentManager contentManager;
    private TextView tvInterviewerName;
    private EditText etHour, etMinute;
    private EditText etTaskName, etDescription;
    private TextView tvCode;
    /**
     * Empty means no priority is chosen, which validate rejects; it starts as the task's priority
     * id and is then overwritten by each spinner selection.
     */
    private String selectedTaskPriorityId = "";
    private ArrayList<PriorityModel> taskPriorityList;
    private ArrayList<InterviewerModel> interviewerNameList;

    /**
     * State the task moves to on update, sent as a string; 0 when the launching intent lacks the
     * extra.
     */
    private int nextStateId;
    private TaskModel mTaskModel;
    /**
     * Only ever set from the task, so each rebuild of the spinner reselects the task's original
     * priority by name.
     */
    private String selectedTaskPriorityName = "";

    /**
     * The extra keys here must match the ones read in getDataFromBundle.
     */
    public static Intent getInstance(Context context, TaskModel taskModel, int nextStateId) {
        Intent intent = new Intent(context, AdminEditTaskActivity.class);
        intent.putExtra("TASK_MODEL", taskModel);
        intent.putExtra("NEXT_STATE_ID", nextStateId);

        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A factory is needed because the view model is built around an AddTaskRepo that takes
        // this activity.
        AddTaskViewModel.Factory factory = new AddTaskViewModel.Factory(new AddTaskRepo(this));
        addTaskViewModel = ViewModelProviders.of(this, factory).get(AddTaskViewModel.class);
        // The intent is read before the layout is set so that mTaskModel is ready when
        // setTaskDetails runs.
        getDataFromBundle();
        setContentView(R.layout.activity_admin_edit_task);
        addTaskViewModel.getTaskPriorityListApi();
        addTaskViewModel.getEmpNameListApiCall("");
        // Uses tvCode and the other form views, so initUi must have run by this point or these
        // calls hit null fields.
        setTaskDetails();
    }

    private void setTaskDetails() {

        // Without a task the form stays blank and no assignee name is shown.
        if (mTaskModel != null) {

            selectedTaskPriorityId = mTaskModel.getPriorityId();
            selectedTaskPriorityName = mTaskModel.getPriorityName();

            tvCode.setText(mTaskModel.getCode());
            // Appending an empty string turns the numeric hour and minutes into text for the
            // fields.
            etHour.setText(mTaskModel.getHour() + "");
            etMinute.setText(mTaskModel.getMinutes() + "");
            etTaskName.setText(mTaskModel.getTaskName());
            etDescription.setText(mTaskModel.getDescription());
            // The employees are the task's assignees, shown as the task list shows them: the first
            // name and a count of the others.
            ArrayList<InterviewerModel> assignees = mTaskModel.getAssignToUserList();
            // With no assignees the name view is left unset; if it is empty, validate refuses the
            // update.
            if (assignees.size() > 0) {
                tvInterviewerName.setText(assignees.get(0).getName() + (assignees.size() > 1 ? " +" + (assignees.size() - 1) + " more" : ""));
            }

        }

    }

    private void getDataFromBundle() {

        nextStateId = getIntent().getIntExtra("NEXT_STATE_ID", 0);
        mTaskModel = getIntent().getParcelableExtra("TASK_MODEL");
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));

        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("Edit Task");
        updateTaskButton = findViewById(R.id.btn_update);
        prioritySpinner = findViewById(R.id.spinner_priority);
        tvCode = findViewById(R.id.tv_code);
        tvInterviewerName = findViewById(R.id.tv_interviewer_name);
        etHour = findViewById(R.id.et_hour);
        etMinute = findViewById(R.id.et_minut);
        etTaskName = findViewById(R.id.et_task_name);
        etDescription = findViewById(R.id.et_description);

    }

    @Override
    public void setData() {
        addTaskViewModel.getTaskPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> taskPriorityListResponse) {
                contentManager.onLoadingSuccess();

                // The list is refilled in place rather than replaced, because the spinner listener
                // reads this same instance to map positions to ids.
                taskPriorityList.clear();
                taskPriorityList.addAll(taskPriorityListResponse);
                setPrioritySpinner();

            }
        });

        addTaskViewModel.getAddTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                // Re-enabled on both outcomes so a failed update can be retried.
                ViewUtils.enableViews(updateTaskButton);
                if (contentStatusModel.getStatusCode() == Status.Response.SUCCESS) {
                    contentManager.onLoadingSuccess();
                    // Dismissing the success dialog leaves the screen via onBackPressed.
                    DialogUtils.showSuccessDialog(AdminEditTaskActivity.this, false, contentStatusModel.getStatusMessage(), () -> {
                        onBackPressed();
                    });
                } else {
                    contentManager.onLoadingFailed();
                    DialogUtils.showFailureDialog(AdminEditTaskActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });
    }

    @Override
    public void initialiseListener() {
        // Created here, so initialiseListener must run before the priority observer fires, or
        // clear() in setData meets a null list.
        taskPriorityList = new ArrayList<>();
        interviewerNameList = new ArrayList<>();
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        updateTaskButton.setOnClickListener(this);
        // An initial build with only the placeholder gives the spinner a usable adapter before the
        // priority list arrives.
        setPrioritySpinner();
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Priority" placeholder, so spinner position i maps to
                // list index i - 1; with priorities [Low, High], position 2 gives High's id.
                if (i == 0) {
                    selectedTaskPriorityId = "";
                } else {
                    // Guards against a selection event arriving before the list has been filled.
                    if (taskPriorityList != null && taskPriorityList.size() > 0) {
                        selectedTaskPriorityId = taskPriorityList.get(i - 1).getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setPrioritySpinner() {

        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Select Priority");

        // The adapter starts empty and is filled with addAll once the placeholder and names are
        // collected.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_simple);
        prioritySpinner.setAdapter(adapter);

        if (taskPriorityList != null && taskPriorityList.size() > 0) {
            for (int i = 0; i < taskPriorityList.size(); i++) {
                spinnerArray.add(taskPriorityList.get(i).getName());
            }
        }
        adapter.addAll(spinnerArray);
        // Looks up the task's priority name among the spinner entries; setting the selection fires
        // the listener, which then sets selectedTaskPriorityId for that position.
        prioritySpinner.setSelection(adapter.getPosition(selectedTaskPriorityName));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_update) {
            if (validate()) {

                // Both fields were checked as non-empty by validate before they are parsed here.
                int hour = NumericUtils.parseInt(etHour.getText().toString().trim());
                int minute = NumericUtils.parseInt(etMinute.getText().toString().trim());
                contentManager.showLoader();
                // Disabled to block repeated submits while the request is running; the status
                // observer enables it again.
                ViewUtils.disableViews(updateTaskButton);
                addTaskViewModel.updateTaskByAdmin(mTaskModel.getId(), etTaskName.getText().toString().trim(),
                        String.valueOf(nextStateId), selectedTaskPriorityId, mTaskModel.getHeaderId(),
                        etDescription.getText().toString().trim(), hour, minute);
            }
        }
    }

    private boolean validate() {

        // Checks run in this order and stop at the first failure, showing one toast for that
        // field.
        if (tvInterviewerName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Select Employee", Toast.LENGTH_SHORT).show();
            return false;

        } else if (selectedTaskPriorityId.isEmpty()) {
            Toast.makeText(this, "Please Select Priority", Toast.LENGTH_SHORT).show();
            return false;

        } else if (etHour.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Add Hour", Toast.LENGTH_SHORT).show();
            return false;

        } else if (etMinute.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Add Minut", Toast.LENGTH_SHORT).show();
            return false;

        } else if (etTaskName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Enter Task Name", Toast.LENGTH_SHORT).show();
            return false;

        } else if (etDescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();
            return false;

        } else {
            return true;
        }

    }

    @Override
    public void setUpToolBar() {

    }
}
