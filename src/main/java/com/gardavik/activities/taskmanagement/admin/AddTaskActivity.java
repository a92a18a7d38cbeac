/*
 * Form for creating a task from chosen employees, a priority, hours, minutes, a name and a
 * description. On create, an AddTaskViewModel backed by an AddTaskRepo is asked for the priority
 * list and the employee list with an empty search string. setData observes its LiveData:
 * priorities rebuild the spinner, employees fill interviewerNameList for the SearchFragment
 * picker, and the add-task status shows a success or failure dialog. addEmployee appends a chosen
 * employee to selectedInterviewerList and rebuilds the chips and summary label. The lists are
 * created in initialiseListener, so the observers and click handlers rely on it having run.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.transition.TransitionManager;
import android.util.TypedValue;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Status;
import com.gardavik.fragments.recruitment.SearchFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.repos.taskmanagement.AddTaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel;

import java.util.ArrayList;

public class AddTaskActivity extends BaseActivity {
    private ContentManager contentManager;
    private ChipGroup empChipGroup;
    private TextView tvInterviewerName;
    private MaterialButton addTaskButton;
    /**
     * All employees offered by the picker, refilled from the view model. This is separate from
     * selectedInterviewerList, which holds only the chosen ones.
     */
    private ArrayList<InterviewerModel> interviewerNameList;
    private Spinner prioritySpinner;
    private ArrayList<PriorityModel> taskPriorityList;
    /**
     * Id of the chosen priority. It is empty while the "Select Priority" placeholder at position 0
     * is chosen, and validate rejects the form in that state.
     */
    private String selectedTaskPriorityId = "";
    private AddTaskViewModel addTaskViewModel;
    private ArrayList<InterviewerModel> selectedInterviewerList;
    private EditText etHour, etMinute;
    private EditText etTaskName, etDescription;

    public static Intent getInstance(Context context) {
        return new Intent(context, AddTaskActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained before the layout is set; the two requests that follow are
        // answered through the observers registered in setData.
        addTaskViewModel = ViewModelProviders.of(this, new AddTaskViewModel.Factory(new AddTaskRepo(this))).get(AddTaskViewModel.class);
        setContentView(R.layout.activity_add_task);
        addTaskViewModel.getTaskPriorityListApi();
        addTaskViewModel.getEmpNameListApiCall("");
    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        empChipGroup = findViewById(R.id.emp_chip_group);
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);

        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("Add Task");
        addTaskButton = findViewById(R.id.btn_update);
        tvInterviewerName = findViewById(R.id.tv_interviewer_name);
        prioritySpinner = findViewById(R.id.spinner_priority);
        etHour = findViewById(R.id.et_hour);
        etMinute = findViewById(R.id.et_minut);

        etTaskName = findViewById(R.id.et_task_name);
        etDescription = findViewById(R.id.et_description);
    }

    @Override
    public void initialiseListener() {
        taskPriorityList = new ArrayList<>();
        interviewerNameList = new ArrayList<>();
        selectedInterviewerList = new ArrayList<>();
        tvInterviewerName.setOnClickListener(this);
        addTaskButton.setOnClickListener(this);
        // Called here so that, before priorities arrive, the spinner already shows just the
        // placeholder.
        setPrioritySpinner();
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Spinner positions are shifted by one because of the placeholder: for example,
                // position 2 maps to taskPriorityList index 1.
                if (position == 0) {
                    selectedTaskPriorityId = "";
                } else {
                    if (taskPriorityList != null && taskPriorityList.size() > 0) {
                        selectedTaskPriorityId = taskPriorityList.get(position - 1).getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void setData() {
        // Each emission replaces taskPriorityList's contents and builds a fresh spinner adapter
        // from them.
        addTaskViewModel.getTaskPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                contentManager.onLoadingSuccess();
                taskPriorityList.clear();
                taskPriorityList.addAll(priorityModels);
                setPrioritySpinner();
            }
        });
        addTaskViewModel.getEmpListMutable().observe(this, new Observer<ArrayList<InterviewerModel>>() {
            @Override
            public void onChanged(ArrayList<InterviewerModel> empModels) {
                contentManager.onLoadingSuccess();
                // Replaced in place, so the picker gets the latest employees the next time it is
                // opened.
                interviewerNameList.clear();
                interviewerNameList.addAll(empModels);
            }
        });
        addTaskViewModel.getAddTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel addTaskModel) {
                // Re-enables the button that onClick disabled, on both success and failure.
                ViewUtils.enableViews(addTaskButton);
                if (addTaskModel.getStatusCode() == Status.Response.SUCCESS) {
                    contentManager.onLoadingSuccess();
                    // When the success dialog is dismissed, the screen goes back.
                    DialogUtils.showSuccessDialog(AddTaskActivity.this, false, addTaskModel.getStatusMessage(), () -> onBackPressed());

                }else {
                    contentManager.onLoadingFailed();
                    DialogUtils.showFailureDialog(AddTaskActivity.this,addTaskModel.getStatusMessage());

                }
            }
        });
    }

    /**
     * Builds the spinner entries as the placeholder first, then each priority name in list order,
     * so entry i + 1 always corresponds to taskPriorityList index i.
     */
    private void setPrioritySpinner() {
        ArrayList<String> priorityList = new ArrayList<>();
        priorityList.add("Select Priority");
        ArrayAdapter<String> prioritySpinnerAdapter = new ArrayAdapter<>(AddTaskActivity.this, R.layout.spinner_item_simple);
        prioritySpinner.setAdapter(prioritySpinnerAdapter);
        if (taskPriorityList != null && taskPriorityList.size() > 0) {
            for (int i = 0; i < taskPriorityList.size(); i++) {
                priorityList.add(taskPriorityList.get(i).getName());
            }
        }
        // Entries are added after setAdapter; ArrayAdapter.addAll notifies the spinner of the
        // change.
        prioritySpinnerAdapter.addAll(priorityList);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_interviewer_name:
                SearchFragment.getInstance(interviewerNameList, 1).show(getSupportFragmentManager(), "Search Interviewer Name");
                break;
            case R.id.btn_update:
                // Only a form that passes validate goes on: hours and minutes are parsed, the
                // loader is shown, and the button is disabled to block repeated taps.
                if (validate()) {
                    int hour = NumericUtils.parseInt(etHour.getText().toString().trim());
                    int minute = NumericUtils.parseInt(etMinute.getText().toString().trim());
                   contentManager.showLoader();
                   ViewUtils.disableViews(addTaskButton);
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order: employees, priority, hour, minute, name, description. It stops
     * at the first failure with a toast. Only emptiness is checked, so for example an hour of "99"
     * passes.
     */
    private boolean validate() {
        if (selectedInterviewerList.size() < 1) {
            Toast.makeText(AddTaskActivity.this, "Please Add Employee", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedTaskPriorityId.isEmpty()) {
            Toast.makeText(AddTaskActivity.this, "Please Select Priority", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etHour.getText().toString().trim().isEmpty()) {
            Toast.makeText(AddTaskActivity.this, "Please Add Hour", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etMinute.getText().toString().trim().isEmpty()) {
            Toast.makeText(AddTaskActivity.this, "Please Add Minut", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etTaskName.getText().toString().trim().isEmpty()) {
            Toast.makeText(AddTaskActivity.this, "Please Enter Task Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etDescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(AddTaskActivity.this, "Please Enter Description", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Rebuilds every chip from selectedInterviewerList, after first refreshing the summary label.
     * removeAllViews avoids duplicate chips when called again.
     */
    private void setTag() {
        setEmpName();
        empChipGroup.removeAllViews();
        for (int i = 0; i < selectedInterviewerList.size(); i++) {
            final String tagName = selectedInterviewerList.get(i).getName();
            final Chip chip = new Chip(this);
            // Converts 2dp to pixels; for example, a display density of 3.0 gives 6 pixels, and
            // the cast truncates any fraction.
            int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
            chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            chip.setText(tagName);
            chip.setTextSize(12);
            chip.setTextColor(getResources().getColor(R.color.colorWhite));
            chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            chip.setCloseIconVisible(true);
            chip.setCloseIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matches by name, so when two selected employees share a name, the first
                    // match is removed. The break exits the loop right after the removal, which
                    // avoids a ConcurrentModificationException from the for-each iterator.
                    for (InterviewerModel interviewerModel : selectedInterviewerList) {
                        if (interviewerModel.getName().equals(tagName)) {
                            selectedInterviewerList.remove(interviewerModel);
                            break;
                        }
                    }
                    // Animates the chip group's layout change when the chip is removed.
                    TransitionManager.beginDelayedTransition(empChipGroup);
                    empChipGroup.removeView(chip);
                    setEmpName();

                }

            });
            empChipGroup.addView(chip);
        }
    }

    /**
     * Summary label: no employees gives an empty text, one gives that name, and more gives the
     * first name plus a blue suffix. For example, 3 employees selected shows the first name
     * followed by "+2 more".
     */
    private void setEmpName() {
        if (selectedInterviewerList.size() > 0) {
            if (selectedInterviewerList.size() == 1) {
                tvInterviewerName.setText(selectedInterviewerList.get(0).getName());
            } else {
                String linkText = selectedInterviewerList.get(0).getName() + "<font color='#0A8BFA'>" + " +" + (selectedInterviewerList.size() - 1) + " more" + "</font>";
                tvInterviewerName.setText(Html.fromHtml(linkText));
            }
        } else tvInterviewerName.setText("");

    }

    /**
     * Appends without checking for duplicates, so adding the same id twice shows two chips, then
     * rebuilds chips and label through setTag.
     */
    public void addEmployee(String id, String name) {
        InterviewerModel interviewerModel = new InterviewerModel();
        interviewerModel.setId(id);
        interviewerModel.setName(name);
        selectedInterviewerList.add(interviewerModel);
        setTag();
    }


}
