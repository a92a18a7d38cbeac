/*
 * Builds a bottom-sheet filter for a task list with a priority and status spinner, from and to
 * date pickers and, except for "User" callers, an employee picker fed by a user list fetched over
 * the network. The arguments are read in onCreate, views are bound in initUi, listeners are
 * attached in initialiseListener, and onViewCreated fills the spinners and starts the fetch.
 * Selections collect in fields, where an empty string means "no filter". Apply hands those fields
 * to whichever task-list activity hosts the sheet, then dismisses.
 */
package com.gardavik.fragments.taskmanagement;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.constants.Status;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.fragments.recruitment.SearchFragment;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class FilterTaskBottomSheetFragment extends BaseBottomSheetFragment implements SearchEventListener {

    private static String CALLER_TYPE = "callerType";
    private static String PRIORITY_LIST_KEY = "PRIORITY_LIST_KEY";
    private static String TASK_STATUS_LIST_KEY = "TASK_STATUS_LIST_KEY";
    private Spinner prioritySpinner, statusSpinner;
    private TextView tvFromDate, tvToDate, tvEmployee;
    /**
     * Compared case-insensitively with "User" in initUi to hide the employee picker.
     */
    private String callerType;
    private ArrayList<PriorityModel> priorityList, taskStatusList;
    /**
     * Dates sent to the host activity, in yyyy-MM-dd form. An empty string means the bound was not
     * chosen or was rejected.
     */
    private String fromDateFormatted = "", toDateFormatted = "";
    private ArrayList<InterviewerModel> interviewerNameList;
    /**
     * Start of the chosen from-day in milliseconds, at local midnight. The to-date is checked
     * against it. It stays 0 until a from-date is picked.
     */
    private long fromMillisecond = 0;
    private String selectedInterviewerName = "", selectedTaskPriorityId = "", selectedTaskStatusId = "";

    public FilterTaskBottomSheetFragment() {

    }

    /**
     * Packs the caller type and both lists into the arguments bundle. getDataFromBundle later
     * reads that bundle without a null check, so the fragment must be created through this
     * factory.
     */
    public static FilterTaskBottomSheetFragment newInstance(String callerType, ArrayList<PriorityModel> priorityList, ArrayList<PriorityModel> taskStatusList) {
        Bundle args = new Bundle();
        args.putString(CALLER_TYPE, callerType);
        args.putParcelableArrayList(PRIORITY_LIST_KEY, priorityList);
        args.putParcelableArrayList(TASK_STATUS_LIST_KEY, taskStatusList);
        FilterTaskBottomSheetFragment fragment = new FilterTaskBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle();
    }

    /**
     * Uses prioritySpinner, so initUi must already have bound it. The adapter is attached while
     * still empty and filled by addAll afterwards, and ArrayAdapter notifies the spinner of that
     * change. Position 0 is always the placeholder, so a priority at list index i appears at
     * position i+1.
     */
    private void setPrioritySpinner() {
        ArrayList<String> prioritySpinnerItems = new ArrayList<>();
        prioritySpinnerItems.add("Select Priority");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getLifecycleActivity(), R.layout.spinner_item_simple);
        prioritySpinner.setAdapter(adapter);
        if (priorityList != null && priorityList.size() > 0) {
            for (int i = 0; i < priorityList.size(); i++) {
                prioritySpinnerItems.add(priorityList.get(i).getName());
            }
        }
        adapter.addAll(prioritySpinnerItems);
    }

    /**
     * Same layout as the priority spinner: the placeholder sits at position 0, and taskStatusList
     * index i appears at position i+1.
     */
    private void setStatusSpinner() {
        ArrayList<String> taskSpinnerItems = new ArrayList<>();
        taskSpinnerItems.add("Select Status");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getLifecycleActivity(), R.layout.spinner_item_simple);
        statusSpinner.setAdapter(adapter);
        if (taskStatusList != null && taskStatusList.size() > 0) {
            for (int i = 0; i < taskStatusList.size(); i++) {
                taskSpinnerItems.add(taskStatusList.get(i).getName());
            }
        }
        adapter.addAll(taskSpinnerItems);
    }

    private void getDataFromBundle() {
        Bundle args = getArguments();
        callerType = args.getString(CALLER_TYPE);
        priorityList = args.getParcelableArrayList(PRIORITY_LIST_KEY);
        taskStatusList = args.getParcelableArrayList(TASK_STATUS_LIST_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_filter_task, container, false);
    }

    @Override
    public void initUi(View view) {
        prioritySpinner = view.findViewById(R.id.spinner_priority);
        statusSpinner = view.findViewById(R.id.spinner_status);
        tvFromDate = view.findViewById(R.id.tv_from_date);
        tvToDate = view.findViewById(R.id.tv_to_date);
        tvEmployee = view.findViewById(R.id.tv_interviewer_name);

        // For "User" callers both the title and the picker are hidden. In that case
        // selectedInterviewerName stays empty, and the user activity's applyFilter does not take
        // it anyway.
        if (callerType.equalsIgnoreCase("User")) {
            view.findViewById(R.id.tv_employee_title).setVisibility(View.GONE);
            tvEmployee.setVisibility(View.GONE);
        }

    }

    @Override
    public void initialiseListener(View view) {
        // Created here, before onViewCreated starts the fetch, because the response handler clears
        // and refills this same object.
        interviewerNameList = new ArrayList<>();
        view.findViewById(R.id.tv_apply).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        tvEmployee.setOnClickListener(this);

        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears the filter. Otherwise the offset is
                // undone: with priorities [Low, High], position 2 maps to index 1, which is High.
                if (position == 0) {
                    selectedTaskPriorityId = "";
                } else if (priorityList != null && priorityList.size() > 0) {
                    selectedTaskPriorityId = priorityList.get(position -1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as the priority spinner: position p selects taskStatusList index
                // p-1, and position 0 clears the status filter.
                if (position == 0) {
                    selectedTaskStatusId = "";
                } else if (taskStatusList != null && taskStatusList.size() > 0) {
                    selectedTaskStatusId = taskStatusList.get(position -1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPrioritySpinner();
        setStatusSpinner();
        // The fetch is asynchronous, so the employee picker shows an empty list until a successful
        // response arrives.
        getInterviewerNameList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_from_date:
                showDatePicker(1);
                break;
            case R.id.tv_to_date:
                // The to-date picker opens only after a from-date has been shown, so the to-date
                // check in showDatePicker compares against a real fromMillisecond rather than 0.
                if (!tvFromDate.getText().toString().equals("")) {
                    showDatePicker(2);
                } else {
                    Toast.makeText(requireContext(), "Please select Start Time", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_interviewer_name:
                // The target fragment is set so that the search sheet can report its choice back
                // through searchEvent.
                SearchFragment searchFragment = SearchFragment.getInstance(interviewerNameList, 1);
                searchFragment.setTargetFragment(this, 0);
                searchFragment.show(getLifecycleActivity().getSupportFragmentManager(), "Search Interviewer Name");
                break;
            case R.id.tv_apply:
                // A to-date without a from-date is refused. A from-date alone, or neither date,
                // passes through as an open or empty range.
                if (!toDateFormatted.isEmpty() && fromDateFormatted.isEmpty()) {
                    Toast.makeText(getLifecycleActivity(), "Please select from date", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The same filter fields are passed to either host. The admin host also receives
                // the chosen employee name. With any other host nothing is applied, but the sheet
                // is still dismissed.
                if (getLifecycleActivity() instanceof UserTaskListActivity) {
                    ((UserTaskListActivity) getLifecycleActivity()).applyFilter(fromDateFormatted, toDateFormatted, selectedTaskStatusId, selectedTaskPriorityId);
                } else if (getLifecycleActivity() instanceof AdminTaskListActivity) {
                    ((AdminTaskListActivity) getLifecycleActivity()).applyFilter(fromDateFormatted, toDateFormatted, selectedTaskStatusId, selectedTaskPriorityId, selectedInterviewerName);
                }
                dismiss();
                break;
        }
    }

    /**
     * dateCase 1 sets the from-date and dateCase 2 sets the to-date. The dialog opens on today's
     * date.
     */
    private void showDatePicker(int dateCase) {

        // current date:
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        Calendar minSelectableDate = new java.util.GregorianCalendar();
        Calendar maxSelectableDate = new java.util.GregorianCalendar();

        minSelectableDate.setTime(new Date());
        maxSelectableDate.setTime(new Date());

        minSelectableDate.add(Calendar.MONTH, -6);
        maxSelectableDate.add(Calendar.MONTH, 6);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getLifecycleActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                if (dateCase == 1) {
                    // monthOfYear is zero-based, hence the +1. The text is unpadded, so day 5 with
                    // monthOfYear 2 reads "5/3/" followed by the year. Parsing it back with
                    // dd/MM/yyyy accepts that form and reformats it, zero-padded, as year-03-05.
                    tvFromDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    try {
                        Date date = sdf.parse(tvFromDate.getText().toString().trim());
                        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        fromDateFormatted = sdf1.format(date.getTime());
                        fromMillisecond = date.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dateCase == 2) {
                    tvToDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    try {
                        Date date = sdf.parse(tvToDate.getText().toString().trim());
                        // The comparison uses <=, so a to-date on the same day as the from-date is
                        // accepted, since both are local midnight. An earlier day clears both the
                        // text and toDateFormatted, so Apply sends no upper bound.
                        if (fromMillisecond <= date.getTime()) {
                            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            toDateFormatted = sdf1.format(date.getTime());
                        } else {
                            tvToDate.setText("");
                            toDateFormatted = "";
                            Toast.makeText(getLifecycleActivity(), "Please select greater date", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    @Override
    public void searchEvent(int position, String keyword, String interviewerName) {
        Log.d("SearchFragment", interviewerName + " " + keyword);
        selectedInterviewerName = interviewerName;
        tvEmployee.setText(interviewerName);
    }

    private void getInterviewerNameList() {
        // Requests the user list for the current company and site, with an empty search keyword
        // and the shared bearer token.
        VolleyRequestManager.getInstance(getLifecycleActivity())
                .executeGetRequest(getLifecycleActivity(),
                        "https://services.example:81/api/mess/MessUserController/getUser?companyId=" + AppUtils.myCompanyId()
                                + "&searchKeyword=&siteId=" + AppUtils.mySiteId(),
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // The list is replaced only when the parsed response code is
                                // SUCCESS. Any other code leaves the previous contents untouched.
                                // The update is done in place, with clear then addAll, so the
                                // object created in initialiseListener stays the one handed to
                                // SearchFragment.
                                if (ParsingUtils.parseBaseModel(response).getResponseCode() == Status.Response.SUCCESS) {
                                    ArrayList<InterviewerModel> responseInterviewerList = ParsingUtils.parseInterviewNameList(response.optJSONArray("data"));
                                    interviewerNameList.clear();
                                    interviewerNameList.addAll(responseInterviewerList);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // A failed request only shows an alert with the error message. The
                                // employee list keeps whatever it held before, which is empty on
                                // first load.
                                DialogUtils.showAlert(getLifecycleActivity(), error.getMessage());
                            }
                        }, false, false, StringUtils.bearerToken);
    }

}
