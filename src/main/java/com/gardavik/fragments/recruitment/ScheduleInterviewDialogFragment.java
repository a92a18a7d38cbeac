/*
 * Shows a dialog that schedules an interview for one candidate. The caller passes candidate,
 * record, opening and status ids through newInstance. View setup then loads active interview types
 * into a spinner and the interviewer list for a search picker. The user picks an interviewer
 * (returned through searchEvent), a type, a date and a time, and may add a remark. On update,
 * isValid checks these in turn and saveCandidateTracksApi posts one interview track entry; on a
 * success reply the host's candidate details are reloaded and the dialog closes. The chosen ids
 * sit in fields shared by the pickers, the validator and the save request.
 */
package com.gardavik.fragments.recruitment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.constants.Status;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.BaseModel;
import com.gardavik.models.recruitment.InterviewTypeModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleInterviewDialogFragment extends DialogFragment implements View.OnClickListener, SearchEventListener {
    private TextView tvInterviewerName, tvSelectDate, tvSelectTime, tvUpdate;
    private EditText etRemark;
    private ImageView ivCross;
    /**
     * Argument keys used by newInstance to write the ids and by getDataFromBundle to read them
     * back, so both sides must use the same constants.
     */
    private static final String CANDIDATE_ID = "candidate_id";
    private static final String ID = "id";
    private static final String OPENING_ID = "opening_id";
    private static final String STATUS_ID = "status_id";
    private String candidateId, id, openingId, statusId;
    /**
     * Filled by getInterviewerNameList and handed to SearchFragment when the interviewer field is
     * tapped; it stays empty until that request succeeds.
     */
    private ArrayList<InterviewerModel> interviewerNameList;
    private Spinner interviewTypeSpinner;
    /**
     * Kept in step with interviewTypeMainList: the name at index i here belongs to the model at
     * index i there, which is how a spinner position is mapped back to a type id.
     */
    private ArrayList<String> interviewTypeList;
    private ArrayAdapter<String> interviewTypeAdapter;
    private ContentLoadingProgressBar progressBar;
    private ArrayList<InterviewTypeModel> interviewTypeMainList;
    /**
     * Empty means nothing chosen yet; isValid relies on this, so these must be reset to empty
     * rather than null if a selection is ever cleared.
     */
    private String selectedInterviewerId = "", selectedInterviewTypeId = "";

    /**
     * Stores the four ids in the fragment arguments instead of constructor fields, because the
     * framework keeps arguments when it recreates a fragment.
     */
    public static ScheduleInterviewDialogFragment newInstance(String candidateId,
                                                              String id,
                                                              String openingId,
                                                              String statusId) {
        Bundle bundle = new Bundle();
        bundle.putString(CANDIDATE_ID, candidateId);
        bundle.putString(ID, id);
        bundle.putString(OPENING_ID, openingId);
        bundle.putString(STATUS_ID, statusId);
        ScheduleInterviewDialogFragment fragment = new ScheduleInterviewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the AppCompat light alert-dialog theme to the dialog window; setStyle has effect
        // only when called before the dialog is created, hence onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window resize when the keyboard opens for the remark field instead of letting
        // the keyboard cover the lower views and the update button.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_cadidate_schedule_interview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.hide();
        ivCross = view.findViewById(R.id.iv_cross);
        tvInterviewerName = view.findViewById(R.id.tv_interviewer_name);
        tvSelectDate = view.findViewById(R.id.tv_select_date);
        tvSelectTime = view.findViewById(R.id.tv_select_time);
        tvUpdate = view.findViewById(R.id.tv_update);
        interviewTypeSpinner = view.findViewById(R.id.spinner_interview_type);
        etRemark = view.findViewById(R.id.et_remark);
        // The lists are created before the two requests below start, because their success
        // callbacks append to them.
        interviewerNameList = new ArrayList<>();
        interviewTypeList = new ArrayList<>();
        interviewTypeMainList = new ArrayList<>();
        ivCross.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
        tvSelectTime.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        tvInterviewerName.setOnClickListener(this);
        // Order matters: the ids must be read before any save, and the spinner adapter must exist
        // before getInterviewTypesApi calls addAll on it. Both requests share one progress bar, so
        // whichever answers first hides it.
        getDataFromBundle();
        setInterviewTypeSpinnerAdapter();
        getInterviewTypesApi();
        getInterviewerNameList();
    }

    /**
     * Without arguments the ids stay null; a null statusId is later rejected by isValid with
     * "Status not found".
     */
    private void getDataFromBundle() {
        Bundle args = getArguments();
        if (args != null) {
            candidateId = args.getString(CANDIDATE_ID);
            id = args.getString(ID);
            openingId = args.getString(OPENING_ID);
            statusId = args.getString(STATUS_ID);
        }
    }

    private void setInterviewTypeSpinnerAdapter() {
        // The adapter starts empty and receives its names only when the interview type request
        // succeeds.
        interviewTypeAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item);

        interviewTypeSpinner.setAdapter(interviewTypeAdapter);
        interviewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in interviewTypeMainList because the adapter holds only
                // names; this works only while both lists were filled together in the same order.
                Log.d("Spinner Selection", interviewTypeMainList.get(i).getId());
                selectedInterviewTypeId = interviewTypeMainList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cross:
                dismiss();
                break;
            case R.id.tv_select_date:
                showDatePicker();
                break;
            case R.id.tv_select_time:
                showTimePicker();
                break;
            case R.id.tv_interviewer_name:
                // Opens the shared search dialog over the loaded interviewers; setting this
                // fragment as target lets the pick come back through searchEvent.
                SearchFragment searchFragment = SearchFragment.getInstance(interviewerNameList, 1);
                searchFragment.setTargetFragment(this, 0);
                searchFragment.show(getActivity().getSupportFragmentManager(), "Search Interviewer Name");
                break;
            case R.id.tv_update:
                if (isValid()) {
                    // Joins the two picker texts with a space, e.g. "5/3/" + year + " 14:5", which
                    // saveCandidateTracksApi later parses with the pattern "dd/MM/yyyy HH:mm".
                    String dateTime = tvSelectDate.getText().toString().trim() + " " + tvSelectTime.getText().toString().trim();
                    saveCandidateTracksApi(candidateId,
                            id,
                            dateTime,
                            etRemark.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it;
     * returns true only when an interviewer id, a type id, date text, time text and a usable
     * statusId are all present.
     */
    private boolean isValid() {
        // The visible name and the stored id are both required, so text alone does not count as a
        // selection.
        if (tvInterviewerName.getText().toString().trim().isEmpty() || selectedInterviewerId.isEmpty()) {
            Toast.makeText(getActivity(), "Please select interviewer name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (selectedInterviewTypeId.isEmpty()) {
            Toast.makeText(getActivity(), "Please select interview type", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (tvSelectDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (tvSelectTime.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select time", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (tvSelectDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Besides null and empty, the literal strings "null" and "0" (compared without regard to
        // case) are treated as a missing status.
        if (statusId == null || statusId.isEmpty() || statusId.equalsIgnoreCase("null")
                || statusId.equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Status not found", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Opens a date picker preset to today and writes the pick into tvSelectDate as day/month/year
     * without zero padding.
     */
    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(
                    DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so one is added: monthOfYear 2 with dayOfMonth 5
                // gives "5/3/" followed by the year.
                tvSelectDate.setText(dayOfMonth + "/"
                        + (monthOfYear + 1) + "/" + year);
            }
        };
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                dateSetListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // Sets the earliest selectable day to today, so past dates cannot be picked; the
        // one-second margin places the limit just before the current moment.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }

    /**
     * The picker starts at the current hour and minute and shows a 12-hour clock, but the callback
     * still gets the hour in 0 to 23 form.
     */
    public void showTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Written without padding, so 14 and 5 become "14:5"; this text is joined to the
                // date in onClick.
                tvSelectTime.setText(selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Posts the company, site and user ids and fills both type lists and the spinner adapter from
     * the "data" array of a success reply.
     */
    public void getInterviewTypesApi() {
        progressBar.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://services.example:81/api/hrm_master/v1/activeInterviewTypes";
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), url, StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressBar.hide();
                Log.d("Response", jsonObject.toString());
                int responseCode = jsonObject.optInt("responseCode");
                if (responseCode == Status.Response.SUCCESS) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        // Entries that are not JSON objects are skipped, so the two lists stay
                        // index-aligned with each other even if some array items are dropped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            if (jsonObj != null) {
                                InterviewTypeModel model = new InterviewTypeModel();
                                model.setId(jsonObj.optString("id"));
                                model.setName(jsonObj.optString("name"));
                                model.setDescription(jsonObj.optString("description"));
                                interviewTypeMainList.add(model);
                                interviewTypeList.add(jsonObj.optString("name"));
                            }
                        }
                        // Names go into the adapter in one call after the loop, so the spinner
                        // updates once with all types.
                        interviewTypeAdapter.addAll(interviewTypeList);
                    }
                } else {
                    // A reply with any response code other than success shows its
                    // responseDescription in a failure dialog; nothing is added to the lists.
                    DialogUtils.showHrmInfoDialog(getActivity(),
                            "Failed",
                            jsonObject.optString("responseDescription"),
                            "Ok",
                            null,
                            true,
                            false);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                progressBar.hide();
                // A 401 status gets its own "Unauthorized" message; any other failure, including
                // one with no network response, shows the generic text.
                if (volleyError != null && volleyError.networkResponse != null
                        && volleyError.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(getActivity(),
                            "Failed",
                            "Unauthorized",
                            "Ok",
                            null,
                            true,
                            false);
                } else {
                    DialogUtils.showHrmInfoDialog(getActivity(),
                            "Failed",
                            "Something went wrong!",
                            "Ok",
                            null,
                            true,
                            false);
                }
            }
        }, false);
    }

    /**
     * Requests all users of the company and site with an empty searchKeyword, so the full list is
     * fetched once and any narrowing happens in the search dialog.
     */
    private void getInterviewerNameList() {
        progressBar.show();
        String url = "https://services.example:81/api/mess/MessUserController/getUser?companyId="
                + AppUtils.myCompanyId() + "&searchKeyword=&siteId=" + AppUtils.mySiteId();
        VolleyRequestManager.getInstance(getActivity())
                .executeGetRequest(getActivity(), url, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        progressBar.hide();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObject);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            ArrayList<InterviewerModel> list = ParsingUtils.parseInterviewNameList(jsonArray);
                            // Clears and refills the existing list instead of assigning a new one,
                            // so later clicks hand SearchFragment the loaded entries through the
                            // same field.
                            interviewerNameList.clear();
                            interviewerNameList.addAll(list);
                        } else {
                            DialogUtils.showAlert(getActivity(), baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        progressBar.hide();
                        DialogUtils.showAlert(getActivity(), volleyError.getMessage());
                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Builds one request body holding a single interviewTrack entry from the chosen ids, date and
     * remark, posts it, and on success refreshes the host screen and closes this dialog.
     */
    public void saveCandidateTracksApi(String candidateId,
                                       String id,
                                       String interviewDate,
                                       String remark) {
        progressBar.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("candidateId", candidateId);
            jsonObject.put("id", id);
            JSONArray interviewTrackArray = new JSONArray();
            {
                JSONObject obj = new JSONObject();
                // With the org.json JSONObject, putting null removes the key, so "id" here and
                // "serialNo" below are left out of the body rather than sent as JSON null.
                obj.put("id", null);
                // Converts the joined picker text from day/month/year hour:minute into the pattern
                // with a "T" separator, milliseconds and a zone offset.
                obj.put("interviewDate",
                        DateUtils.getFormattedDate(interviewDate,
                                "dd/MM/yyyy HH:mm",
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                {
                    JSONObject interviewTypeObj = new JSONObject();
                    interviewTypeObj.put("id", selectedInterviewTypeId);
                    obj.put("interviewType", interviewTypeObj);
                }
                {
                    JSONObject interviewerObj = new JSONObject();
                    interviewerObj.put("id", selectedInterviewerId);
                    obj.put("interviewer", interviewerObj);
                }
                obj.put("remark", remark);
                obj.put("serialNo", null);
                // Each newly scheduled track is sent as not cleared.
                obj.put("isCleared", false);
                interviewTrackArray.put(obj);
            }
            jsonObject.put("interviewTrack", interviewTrackArray);
            jsonObject.put("openingId", openingId);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("statusId", statusId);
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            Log.d("Request", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://services.example:81/api/recruitment/saveCandidateTrack";
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), url, StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressBar.hide();
                Log.d("Response", jsonObject.toString());
                int responseCode = jsonObject.optInt("responseCode");
                if (responseCode == Status.Response.SUCCESS) {
                    DialogUtils.showHrmSuccessDialog(getActivity(),
                            "Sucess",
                            jsonObject.optString("responseDescription"),
                            "Ok", new Runnable() {
                                @Override
                                public void run() {
                                    // Reloads the candidate details when the host is a
                                    // CandidateDetailsActivity; with any other host the cast
                                    // throws, is caught and printed, and the dialog still closes.
                                    try {
                                        ((CandidateDetailsActivity) getActivity())
                                                .getCandidateDetailsApi();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    getDialog().dismiss();
                                }
                            },
                            true,
                            true,
                            R.drawable.applied);
                } else {
                    // A non-success response code shows the server's responseDescription and
                    // leaves the dialog open so the user can change the fields and resend.
                    DialogUtils.showHrmInfoDialog(getActivity(),
                            "Failed",
                            jsonObject.optString("responseDescription"),
                            "Ok",
                            null,
                            true,
                            false);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                progressBar.hide();
                // Same handling as the interview type request: 401 shows "Unauthorized", every
                // other error the generic message, and the dialog stays open.
                if (volleyError != null && volleyError.networkResponse != null
                        && volleyError.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(getActivity(),
                            "Failed",
                            "Unauthorized",
                            "Ok",
                            null,
                            true,
                            false);
                } else {
                    DialogUtils.showHrmInfoDialog(getActivity(),
                            "Failed",
                            "Something went wrong!",
                            "Ok",
                            null,
                            true,
                            false);
                }
            }
        }, false);
    }

    /**
     * Called from SearchFragment when an interviewer is picked; stores the id for isValid and the
     * save body and shows the name in the field.
     */
    @Override
    public void searchEvent(int callerType, String id, String name) {
        Log.d("SearchFragment", name + " " + id);
        selectedInterviewerId = id;
        tvInterviewerName.setText(name);
    }
}
