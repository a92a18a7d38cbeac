/*
 * Lets an employee either apply for leave or view an earlier leave request read-only, depending on
 * the caller type passed in the Intent. In apply mode, setData asks the server for the company's
 * leave types, drops any whose id is listed in a stored company config value, and fills the
 * spinner. The user then picks dates in a bounded date dialog, enters a reason and may tick
 * half-day leave. isValid gates the submit tap, and applyLeaveApi posts the request and closes the
 * screen on success. The picker, the spinner listener and the server callbacks communicate only
 * through shared fields: date millis and months, leaveType, and two parallel lists.
 */
package com.gardavik.activities.hr.leave;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyForLeaveActivity extends BaseActivity {

    /**
     * tvFromDate and tvToDate hold dd/MM/yyyy text that is both shown and later converted for
     * submission; each error TextView is toggled between GONE and VISIBLE beside the field it
     * belongs to.
     */
    private TextView tvFromDate, tvToDate, tvFromDateError, tvToDateError, tvLeaveTypes, tvReasonError;
    private EditText etReason;
    private Spinner spinnerLeaveType;
    private Button btnApplyForLeave;
    /**
     * Id of the chosen leave type as text, set by the spinner listener; isValid refuses to submit
     * while it is blank.
     */
    private String leaveType = "";
    private ImageView ivBack;
    private ContentManager contentManager;
    private ArrayAdapter<String> leaveTypeAdapter;
    /**
     * leaveList holds the names shown in the spinner and leaveTypeList the matching models; both
     * are appended together, so spinner position i names the model at index i.
     */
    private ArrayList<String> leaveList;
    private ArrayList<LeaveTypeModel> leaveTypeList;
    /**
     * "1" opens the form for applying and "2" opens a read-only view of leaveModel; the value is
     * read from the Intent in getDataFromBundle.
     */
    private String callerType;
    private LeaveModel leaveModel;
    /**
     * Epoch milliseconds of the picked dates, parsed back from the shown text; both stay 0 until a
     * date is picked, but isValid checks that the text is present before comparing them.
     */
    private long fromDateMillis = 0;
    private long toDateMillis = 0;

    /**
     * Millisecond offsets used for the picker bounds: 5.2596E09 / 86,400,000 is about 60.9 days
     * back, and 1.57788E10 / 86,400,000 is about 182.6 days ahead.
     */
    private double twoMonthsValue = 5.2596E09;
    private double sixMonthsValue = 1.57788E10;
    private CheckBox cbIsHalfDayLeave;
    private ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList = new ArrayList<>();
    /**
     * String ids of leave types to hide, filled by checkForleave and compared against each id as
     * text in getLeaveTypeApi.
     */
    List<String> disabledLeaveTypeIds = new ArrayList<>();
    /**
     * Zero-based months from Date.getMonth, compared in isValid to keep one request within a
     * single month.
     */
    int toMonth, fromMonth;

    /**
     * Builds the Intent that opens this screen; getDataFromBundle reads CALLER_TYPE back and takes
     * DATA as a Parcelable only when the caller type is "2".
     */
    public static Intent getIntentInstance(Context context, String callerType, LeaveModel leaveModel) {
        Intent intent = new Intent(context, ApplyForLeaveActivity.class);
        intent.putExtra("CALLER_TYPE", callerType);
        intent.putExtra("DATA", leaveModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_apply_for_leave);
        // Runs during creation so that disabledLeaveTypeIds is filled from stored config before
        // any leave-type response is filtered against it.
        checkForleave();
    }


    @Override
    public void initUi() {
        // The loader is hidden at start and shown only while a request is in flight.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        tvFromDate = (TextView) findViewById(R.id.tv_from_date);
        tvToDate = (TextView) findViewById(R.id.tv_to_date);
        tvLeaveTypes = (TextView) findViewById(R.id.tv_leave_type);
        etReason = (EditText) findViewById(R.id.et_reason);
        spinnerLeaveType = (Spinner) findViewById(R.id.spinner_leave_type);
        btnApplyForLeave = (Button) findViewById(R.id.btn_apply_for_leave);
        ivBack = (ImageView) findViewById(R.id.iv_toolbar_back_icon);
        cbIsHalfDayLeave = findViewById(R.id.cb_half_day_leave);
        tvFromDateError = (TextView) findViewById(R.id.tv_from_date_error);
        tvToDateError = (TextView) findViewById(R.id.tv_to_date_error);
        tvReasonError = (TextView) findViewById(R.id.tv_reason_error);
    }

    @Override
    public void initialiseListener() {
        // The lists are created here, before setData can start getLeaveTypeApi, whose callback
        // appends to them.
        leaveTypeList = new ArrayList<>();
        leaveList = new ArrayList<>();
        // The activity itself handles these clicks; onClick dispatches on the view id.
        btnApplyForLeave.setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing resets the reason box to the normal gray border and hides any error text
                // that isValid showed.
                setShapeDrawable(etReason, "right");
                tvReasonError.setVisibility(View.GONE);
            }
        });
        spinnerLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes leaveTypeList, which works because the adapter shows leaveList,
                // built in the same order.
                Log.d("Spinner Selection", leaveTypeList.get(position).getId() + "");
                leaveType = leaveTypeList.get(position).getId() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // callerType must be read here before the toolbar title is chosen and before setData
        // branches on it.
        getDataFromBundle();
        if (callerType.equals("1")) {
            setUpToolBar("Apply Leave", false, false);
        } else {
            setUpToolBar("Leave Details", false, false);
        }
    }

    private void getDataFromBundle() {
        callerType = getIntent().getStringExtra("CALLER_TYPE");
        if (callerType.equalsIgnoreCase("2")) {
            leaveModel = getIntent().getParcelableExtra("DATA");
        }
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setData() {
        // View mode disconnects the date taps, hides the button and spinner, and shows the stored
        // leave's dates converted from yyyy-MM-dd for display, with the type as plain text in
        // place of the spinner.
        if (callerType.equalsIgnoreCase("2")) {
            tvFromDate.setOnClickListener(null);
            tvToDate.setOnClickListener(null);
            btnApplyForLeave.setVisibility(View.GONE);
            spinnerLeaveType.setVisibility(View.GONE);
            // With no leaveModel in the Intent, the fields simply stay empty.
            if (leaveModel != null) {
                tvFromDate.setText(DateUtils.getFormattedDate(leaveModel.getFromDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
                tvToDate.setText(DateUtils.getFormattedDate(leaveModel.getToDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
                tvLeaveTypes.setText(leaveModel.getLeaveType());
                etReason.setText(leaveModel.getLeaveReason());
                ViewUtils.makeUneditable(etReason);
            }
        } else {
            tvLeaveTypes.setVisibility(View.GONE);
            // Apply mode starts with an empty adapter; getLeaveTypeApi fills it once the server
            // answers.
            leaveTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
            spinnerLeaveType.setAdapter(leaveTypeAdapter);
            getLeaveTypeApi();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_from_date:
                showDatePicker(1);
                break;
            case R.id.tv_to_date:
                showDatePicker(2);
                break;
            case R.id.btn_apply_for_leave:
                if (isValid()) {
                    // The shown dd/MM/yyyy text is converted to yyyy-MM-dd for the request;
                    // leaveType is the id captured by the spinner listener.
                    String fromDate = tvFromDate.getText().toString().trim();
                    String toDate = tvToDate.getText().toString().trim();
                    String reason = etReason.getText().toString().trim();

                    applyLeaveApi(DateUtils.getFormattedDate(fromDate, "dd/MM/yyyy", "yyyy-MM-dd"),
                            DateUtils.getFormattedDate(toDate, "dd/MM/yyyy", "yyyy-MM-dd"),
                            leaveType,
                            reason,
                            cbIsHalfDayLeave.isChecked());
                }
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
        }
    }

    // type 1 picks the from date, type 2 the to date
    private void showDatePicker(final int type) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar minDate = new GregorianCalendar();
        minDate.setTime(new Date());
        minDate.add(Calendar.MONTH, -6);

        Calendar maxDate = new GregorianCalendar();
        maxDate.setTime(new Date());
        maxDate.add(Calendar.MONTH, 6);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Parsing the text just written keeps fromDateMillis or toDateMillis in step with
                // what is shown. DatePicker months are zero-based, hence the +1: day 5 of month
                // index 2 is shown as "5/3/" followed by the year, with no zero padding, and
                // dd/MM/yyyy still parses it. If parsing throws, the millis and month keep their
                // previous values.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

                if (type == 1) {
                    tvFromDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    try {
                        Date date = myFormat.parse(tvFromDate.getText().toString().trim());
                        fromDateMillis = date.getTime();
                        fromMonth = date.getMonth();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Picking a date clears any earlier error border and message on that field.
                    setShapeDrawable(tvFromDate, "right");
                    tvFromDateError.setVisibility(View.GONE);
                } else if (type == 2) {
                    tvToDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    try {
                        Date date = myFormat.parse(tvToDate.getText().toString().trim());
                        toDateMillis = date.getTime();
                        toMonth = date.getMonth();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setShapeDrawable(tvToDate, "right");
                    tvToDateError.setVisibility(View.GONE);
                }
            }
        }, mYear, mMonth, mDay);

        // Bounds are measured from the current moment using the offset fields: about 60.9 days
        // back and about 182.6 days ahead.
        datePickerDialog.getDatePicker().setMinDate((long) (calendar.getTimeInMillis() - twoMonthsValue));
        datePickerDialog.getDatePicker().setMaxDate((long) (calendar.getTimeInMillis() + sixMonthsValue));
        datePickerDialog.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one tap flags at most one
     * problem: both dates present, from not after to, same month, leave type chosen, reason given,
     * and, for half-day leave, identical dates.
     */
    private boolean isValid() {
        if (tvFromDate.getText().toString().trim().isEmpty()) {
            setShapeDrawable(tvFromDate, "error");
            tvFromDateError.setVisibility(View.VISIBLE);
            return false;
        }
        if (tvToDate.getText().toString().trim().isEmpty()) {
            setShapeDrawable(tvToDate, "error");
            tvToDateError.setVisibility(View.VISIBLE);
            return false;
        } else {
            // Compares epoch millis, so equal dates pass; ranges whose months differ are rejected
            // next, for example fromMonth 2 with toMonth 3.
            if (fromDateMillis > toDateMillis) {
                DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Alert", "From Date should not greater than To Date!",
                        "Ok", null, true, false);
                return false;
            } else if (fromMonth > toMonth || fromMonth < toMonth) {
                DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Alert", "Leave Apply only same Month  From Date " +
                        "to To Date!", "Ok", null, true, false);
                return false;
            }
        }
        if (leaveType.trim().isEmpty()) {
            showWarning("Please select leave type!");
            return false;
        }
        if (etReason.getText().toString().trim().isEmpty()) {
            setShapeDrawable(etReason, "error");
            tvReasonError.setVisibility(View.VISIBLE);
            return false;
        }
        // A half-day request must start and end on the same day; comparing the displayed text
        // works because both fields are written in the same picker format.
        if (cbIsHalfDayLeave.isChecked()) {
            if (!tvFromDate.getText().toString().trim().equalsIgnoreCase(tvToDate.getText().toString().trim())) {
                showWarning("Start and end date should be same");
                return false;
            }
        }
        return true;
    }

    // Method for applying for leave
    public void applyLeaveApi(String fromDate, String toDate, String leaveType, String reason, boolean isHalfDayLeave) {
        contentManager.showLoader();

        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("leaveTypeId", leaveType);
            params.put("reason", reason);
            // Sent as a JSON boolean rather than text.
            params.put("isHalfdayLeave", isHalfDayLeave);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/api/payroll/v1/leave/emp/add", StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                    DialogUtils.showHrmSuccessDialog(ApplyForLeaveActivity.this,
                            "Leave Applied", response.optString("responseDescription"), "Ok", new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, true, true, R.drawable.applied);
                } else {
                    DialogUtils.showHrmSuccessDialog(ApplyForLeaveActivity.this,
                            "Failed", response.optString("responseDescription"), "Ok",
                            null, true, true, R.drawable.rejected);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // A 401 status gets its own message; any other error, including one with no
                // network response, shows the generic network failure text.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", "Unauthorized", "Ok",
                            null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }
            }
        }, false);
    }

    // Method for getting leave type from server
    public void getLeaveTypeApi() {
        // Expects data.dtoObjectList in the response; each item's id, name and abbreviation become
        // a LeaveTypeModel, and its id decides whether it is hidden.
        contentManager.showLoader();
        JSONObject params = new JSONObject();
        try {
            params.put("companyId", AppUtils.myCompanyId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/api/payroll/hrm/api/leave_type/v1/all_leave_types", StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                    JSONObject dataObj = response.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray array = dataObj.optJSONArray("dtoObjectList");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                LeaveTypeModel typeModel = new LeaveTypeModel();
                                typeModel.setId(object.optInt("id"));
                                typeModel.setName(object.optString("name"));
                                typeModel.setCode(object.optString("abbreviation"));
                                PreferenceUtils.getString(ApplyForLeaveActivity.this, PreferenceUtils.KEY_EMP_TYPE_ID);
                                // leave types disabled by company config are left out
                                if (disabledLeaveTypeIds.contains(String.valueOf(typeModel.getId()))) {
                                    leaveTypeList.remove(typeModel);
                                    leaveList.remove(typeModel.getName());
                                } else {
                                    // Both lists grow in step, so spinner positions stay aligned
                                    // with the models.
                                    leaveTypeList.add(typeModel);
                                    leaveList.add(typeModel.getName());
                                }
                            }
                        }
                    }
                    // The adapter is filled once, after the loop; if data or the array is missing,
                    // nothing is added and the spinner stays empty.
                    leaveTypeAdapter.addAll(leaveList);
                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", response.optString("responseDescription"), "Ok",
                            null, true, false);
                }
            }

            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // Same split as in applyLeaveApi: 401 means unauthorized, anything else is
                // reported as a network failure.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }
            }
        }, false);

    }

    /**
     * Draws the bordered background: any type containing "error" gives a 2dp red stroke and
     * anything else a 1dp gray one, both with 5dp rounded corners.
     */
    private void setShapeDrawable(View view, String type) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        int radius = (int) Utils.dpToPx(5);
        gradientDrawable.setCornerRadius(radius);
        if (type.contains("error")) {
            gradientDrawable.setStroke((int) Utils.dpToPx(2), getResources().getColor(R.color.colorRed)); // border
        } else {
            gradientDrawable.setStroke((int) Utils.dpToPx(1), getResources().getColor(R.color.colorGray)); // border
        }
        view.setBackground(gradientDrawable);
    }

    /**
     * Looks for the company config entry with the given name and turns its value into
     * disabledLeaveTypeIds; if the entry is missing or empty, or anything throws, the list stays
     * empty and no leave type is hidden.
     */
    private void checkForleave() {
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                Log.d("list", String.valueOf(PreferenceUtils.getCompanyConfigVariablesList(this)));
                companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this));
                if (companyConfigVariablesModelArrayList != null && companyConfigVariablesModelArrayList.size() > 0) {
                    for (int i = 0; i < companyConfigVariablesModelArrayList.size(); i++) {
                        if (companyConfigVariablesModelArrayList.get(i).getName().equals("LEAVE_TYPE_DISABLED_SL37_CL38_EL39_COA_40")) {
                            if (!StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(i).getValue())).equalsIgnoreCase("")) {
                                // Underscores are treated as separators, so a value such as 4_7
                                // becomes 4,7 and then the ids "4" and "7".
                                String disabledIdsText = String.valueOf(companyConfigVariablesModelArrayList.get(i).getValue()).replace("_", ",");
                                Log.d("valey", String.valueOf(disabledIdsText));
                                // Arrays.asList gives a fixed-size list, which is enough here
                                // because the list is only read with contains.
                                disabledLeaveTypeIds = Arrays.asList(disabledIdsText.split(","));

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
