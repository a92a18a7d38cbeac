/*
 * Shows a dialog for updating the status of one candidate interview. The interview details arrive
 * through fragment arguments, the cleared checkbox starts from the passed interviewer model, and a
 * spinner is filled with status types fetched from a remote getStates endpoint. Choosing a status
 * named SELECTED reveals a date-of-joining picker and makes that date required. On Update the
 * input is checked, the picked date is reformatted, the dialog is dismissed and the host
 * CandidateDetailsActivity is asked to save the track with the chosen status and cleared flag,
 * passing the other interviewer fields through as they came.
 */
package com.gardavik.fragments.recruitment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.constants.Status;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Handles its own clicks for the close icon, the date field and the Update button through the
 * single onClick switch.
 */
public class UpdateStatusInterviewDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String CANDIDATE_ID = "candidate_id";
    private static final String ID = "id";
    private static final String OPENING_ID = "opening_id";
    private static final String STATUS_ID = "status_id";
    private static final String INTERVIEW_DATA = "interview_data";

    /**
     * Both selection fields start as empty strings, so isValid rejects an update until the spinner
     * reports a selection.
     */
    private String candidateId, selectedStatusTypeId = "", selectedStatus = "", id, openingId, statusId;

    private CheckBox checkBoxIsCleared;
    private InterviewerModel interviewerModel;
    private ContentLoadingProgressBar progressBar;
    private ArrayAdapter<PriorityModel> statusTypeAdapter;
    /**
     * Filled from the same response as the spinner adapter, so a spinner position can be used to
     * index this list.
     */
    private ArrayList<PriorityModel> statusList;
    private ImageView ivCross;
    private Spinner statusTypeSpinner;
    private TextView tvUpdate;
    private TextView tvDateOfJoining;
    private LinearLayout llDateOfJoining;

    /**
     * Every value goes into the arguments Bundle rather than into fields, so the values are still
     * available when the fragment is recreated.
     */
    public static UpdateStatusInterviewDialogFragment newInstance(String candidateId, String id, String openingId, String statusId, InterviewerModel interviewerModel) {
        Bundle bundle = new Bundle();
        bundle.putString(CANDIDATE_ID, candidateId);
        bundle.putString(ID, id);
        bundle.putString(OPENING_ID, openingId);
        bundle.putString(STATUS_ID, statusId);
        bundle.putParcelable(INTERVIEW_DATA, interviewerModel);
        UpdateStatusInterviewDialogFragment fragment = new UpdateStatusInterviewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets the dialog window resize when the soft keyboard opens instead of being covered by
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_update_status_interview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.hide();

        ivCross = view.findViewById(R.id.iv_cross);
        checkBoxIsCleared = view.findViewById(R.id.cb_is_cleared);
        tvDateOfJoining = view.findViewById(R.id.tv_date_of_joining);
        statusTypeSpinner = view.findViewById(R.id.spinner_status_type);
        tvUpdate = view.findViewById(R.id.tv_update);
        llDateOfJoining = view.findViewById(R.id.ll_date_of_joining);

        statusList = new ArrayList<>();

        ivCross.setOnClickListener(this);
        tvDateOfJoining.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);

        // Must run before setInterviewData, because interviewerModel is only set from the
        // arguments here.
        getDataFromBundle();

        setInterviewData();

        // The adapter has to exist before the request starts, since the success callback adds
        // items to it.
        setStatusTypeSpinnerAdapter();
        getTaskStatusListApiCall();
    }

    private void setInterviewData() {
        checkBoxIsCleared.setChecked(interviewerModel.isCleared());
    }

    /**
     * If there are no arguments, every field keeps its default value.
     */
    private void getDataFromBundle() {
        Bundle args = getArguments();
        if (args != null) {
            candidateId = args.getString(CANDIDATE_ID);
            id = args.getString(ID);
            openingId = args.getString(OPENING_ID);
            statusId = args.getString(STATUS_ID);
            interviewerModel = args.getParcelable(INTERVIEW_DATA);
        }
    }

    private void setStatusTypeSpinnerAdapter() {
        statusTypeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        statusTypeSpinner.setAdapter(statusTypeAdapter);
        statusTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter, and it only matches statusList because both
                // receive the same parsed items.
                Log.d("Spinner Selection", statusList.get(position).getId());
                selectedStatusTypeId = statusList.get(position).getId();
                selectedStatus = statusList.get(position).getName();
                // The status name is compared without regard to case, so "Selected" also shows the
                // joining date row. Any other status hides the row, but text already picked stays
                // in tvDateOfJoining.
                if (selectedStatus.equalsIgnoreCase("SELECTED")) {
                    llDateOfJoining.setVisibility(View.VISIBLE);
                } else {
                    llDateOfJoining.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cross:
                dismiss();
                break;
            case R.id.tv_date_of_joining:
                showDatePicker();
                break;
            case R.id.tv_update:
                if (isValid()) {
                    String date = "";
                    // The date is sent only when the field has text. The text is converted from
                    // day/month/year into an ISO-style timestamp pattern, and an empty field sends
                    // an empty string.
                    if (!tvDateOfJoining.getText().toString().trim().isEmpty()) {
                        date = DateUtils.getFormattedDate(tvDateOfJoining.getText().toString().trim(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    }
                    // The host must be a CandidateDetailsActivity, or the cast fails. Only the
                    // cleared flag, the status type id and the date come from this dialog.
                    dismiss();
                    ((CandidateDetailsActivity) getActivity()).saveCandidateTracksApi(candidateId, id, interviewerModel.getId(), interviewerModel.getSerialNo(), interviewerModel.getDateTime(), interviewerModel.getInterviewTypeId(), interviewerModel.getInterviewerId(), checkBoxIsCleared.isChecked(), selectedStatusTypeId, interviewerModel.getRemark(), date);
                }
                break;
        }
    }

    private boolean isValid() {
        // An id of "null" or "0" is treated the same as no selection. Such values can come from
        // placeholder entries in the parsed list.
        if (selectedStatusTypeId == null || selectedStatusTypeId.isEmpty() || selectedStatusTypeId.equalsIgnoreCase("null") || selectedStatusTypeId.equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Please select Status Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A joining date is only required when the chosen status is SELECTED.
        if (selectedStatus.equalsIgnoreCase("SELECTED")) {
            if (tvDateOfJoining.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please select date of joining", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so one is added. Day and month are not
                        // zero-padded, so day 5 of month index 0 is written as "5/1/" followed by
                        // the year.
                        tvDateOfJoining.setText(day+"/"+(month+1)+"/"+year);
                    }
                };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is set one second before now, so today stays selectable and earlier days
        // cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }

    public void getTaskStatusListApiCall() {
        JSONObject jsonObject = new JSONObject();

        // The query string carries the company, site and employee ids from AppUtils along with a
        // fixed entity id. The request is sent as a POST with an empty JSON body and the bearer
        // token.
        String URL = "https://api.example:81/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId() + "&entityId=" + 7 + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId();
        AppUtils
                .volley()
                .executeServicesPostRequest(
                        AppUtils.context(),
                        URL,
                        StringUtils.bearerToken,
                        jsonObject,
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject baseResponse) {
                                // Only a SUCCESS response code changes the lists. Any other code,
                                // or a network error, leaves the spinner as it was.
                                if (ParsingUtils.parseBaseModel(baseResponse).getResponseCode() == Status.Response.SUCCESS) {
                                    ArrayList<PriorityModel> list = ParsingUtils.parseTaskStatusList(baseResponse.optJSONArray("data"));
                                    // statusList is replaced only when the parsed list is
                                    // non-empty, so an empty response keeps any earlier entries.
                                    if (list.size() > 0) {
                                        statusList.clear();
                                        statusList.addAll(list);
                                    }
                                    // The items are appended to the adapter rather than replacing
                                    // its contents, which keeps spinner positions in step with
                                    // statusList after this single load.
                                    statusTypeAdapter.addAll(list);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                            }
                        }, false);
    }
}
