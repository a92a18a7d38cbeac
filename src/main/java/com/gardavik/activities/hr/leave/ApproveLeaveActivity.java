/*
 * Shows one leave request taken from the intent and sends an approver's decision on it through
 * LeaveActionViewModel.authoriseLeave. The action type picks the toolbar title, the button's label
 * and colour, whether the granted-dates row is shown, and the status that submit sends. For a
 * partial approval the granted days are kept as "yyyy-MM-dd" strings. They start as the requested
 * range, are changed only through a date picker bounded by that range, and are checked to be in
 * order before sending. Both result observers hide the loader and re-enable the button. Only a
 * successful result closes the screen, once its dialog is dismissed.
 */
package com.gardavik.activities.hr.leave;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.repos.hr.LeaveActionRepo;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.hr.LeaveActionViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * An approver's decision on one leave request: "1" approves it, "2" approves part of it (the
 * approver picks the granted days inside the requested range) and "3" rejects it, which needs a
 * remark.
 */
public class ApproveLeaveActivity extends BaseActivity {

    /**
     * Passed by the caller through getInstance. Any other value, null included, falls to the else
     * branches of setUpToolBar, setData and submit and is handled as a full approval.
     */
    public static final String ACTION_APPROVE = "1";
    public static final String ACTION_PARTIALLY_APPROVE = "2";
    public static final String ACTION_REJECT = "3";

    /**
     * The format of dates in LeaveModel and of the dates sent back; SHOWN_DATE is used only for
     * display.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SHOWN_DATE = "dd MMM, yyyy";

    private LeaveActionViewModel leaveActionViewModel;
    private ContentManager contentManager;
    private LeaveModel leaveModel;
    private String actionType;

    private TextView tvName, tvDesignation, tvLeaveType, tvDuration, tvNumberOfDay, tvAppliedDate, tvReason;
    private TextView tvFromDate, tvToDate, tvRemarkError;
    private LinearLayout llPartialDates;
    private EditText etRemark;
    private MaterialButton btnSubmit;

    /** Granted days for a partial approval, "yyyy-MM-dd"; they start as the requested range. */
    private String approvedFromDate = "", approvedToDate = "";

    /**
     * The keys must match the ones read in onCreate. The model travels as a Parcelable and is read
     * back with getParcelableExtra.
     */
    public static Intent getInstance(Context context, String actionType, LeaveModel leaveModel) {
        Intent intent = new Intent(context, ApproveLeaveActivity.class);
        intent.putExtra("ACTION_TYPE", actionType);
        intent.putExtra("DATA", leaveModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before setContentView: the hooks it runs use the extras and the view model.
        actionType = getIntent().getStringExtra("ACTION_TYPE");
        leaveModel = getIntent().getParcelableExtra("DATA");
        super.onCreate(savedInstanceState);
        leaveActionViewModel = ViewModelProviders.of(this,
                new LeaveActionViewModel.Factory(new LeaveActionRepo(this))).get(LeaveActionViewModel.class);
        setContentView(R.layout.activity_hr_approve_leave);
    }

    @Override
    public void setUpToolBar() {
        if (ACTION_PARTIALLY_APPROVE.equals(actionType)) {
            setUpToolBar("Partially Approve Leave", false);
        } else if (ACTION_REJECT.equals(actionType)) {
            setUpToolBar("Reject Leave", false);
        } else {
            setUpToolBar("Approve Leave", false);
        }
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        tvName = findViewById(R.id.tv_name);
        tvDesignation = findViewById(R.id.tv_designation);
        tvLeaveType = findViewById(R.id.tv_leave_type);
        tvDuration = findViewById(R.id.tv_duration);
        tvNumberOfDay = findViewById(R.id.tv_number_of_day);
        tvAppliedDate = findViewById(R.id.tv_applied_date);
        tvReason = findViewById(R.id.tv_reason);
        llPartialDates = findViewById(R.id.ll_partial_dates);
        tvFromDate = findViewById(R.id.tv_from_date);
        tvToDate = findViewById(R.id.tv_to_date);
        etRemark = findViewById(R.id.et_remark);
        tvRemarkError = findViewById(R.id.tv_remark_error);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    public void initialiseListener() {
        btnSubmit.setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        // Any edit of the remark hides the "remark required" error that submit shows for an empty
        // rejection remark.
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvRemarkError.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void addObservers() {
        // A null result is handled like false. On success the dialog's callback finishes the
        // activity; on failure the screen stays open for another try.
        leaveActionViewModel.getActionResultMutable().observe(this, success -> {
            contentManager.hideLoader();
            btnSubmit.setEnabled(true);
            if (success != null && success) {
                DialogUtils.showHrmSuccessDialog(this, "Success", leaveActionViewModel.getActionMessage(), "Ok",
                        this::finish, false, true, R.drawable.applied);
            } else {
                DialogUtils.showHrmSuccessDialog(this, "Failed", leaveActionViewModel.getActionMessage(), "Ok",
                        null, true, true, R.drawable.rejected);
            }
        });
        // The button is re-enabled here as well, so a failed request can be resubmitted.
        leaveActionViewModel.getOnFailedMutable().observe(this, message -> {
            contentManager.hideLoader();
            btnSubmit.setEnabled(true);
            DialogUtils.showHrmInfoDialog(this, "Failed", message, "Ok", null, true, false);
        });
    }

    @Override
    public void setData() {
        // The button is styled before the null check, so with no model the button still shows but
        // the details stay blank and submit does nothing.
        if (ACTION_PARTIALLY_APPROVE.equals(actionType)) {
            btnSubmit.setText("Partially Approve");
            llPartialDates.setVisibility(View.VISIBLE);
        } else if (ACTION_REJECT.equals(actionType)) {
            btnSubmit.setText("Reject");
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.colorRed));
        } else {
            btnSubmit.setText("Approve");
        }

        if (leaveModel == null) return;
        tvName.setText(leaveModel.getName() + " (" + leaveModel.getEmpCode() + ")");
        tvDesignation.setText(StringUtils.checkEmpty(leaveModel.getDesignation()));
        tvLeaveType.setText(StringUtils.checkEmpty(leaveModel.getLeaveTypeCode()));
        tvDuration.setText(DateUtils.getFormattedDate(leaveModel.getFromDate(), SERVER_DATE, SHOWN_DATE) + " to "
                + DateUtils.getFormattedDate(leaveModel.getToDate(), SERVER_DATE, SHOWN_DATE));
        if (leaveModel.getHalfdayLeave()) {
            tvNumberOfDay.setText("Half Day");
        } else {
            // Only a count above 1 takes the plural, so 1 shows "1 Day" and 2 shows "2 Days".
            tvNumberOfDay.setText(leaveModel.getNoOfLeave() + (leaveModel.getNoOfLeave() > 1 ? " Days" : " Day"));
        }
        tvAppliedDate.setText(StringUtils.checkEmpty(leaveModel.getCreatedOn()));
        tvReason.setText(StringUtils.checkEmpty(leaveModel.getLeaveReason()));

        // The granted range starts as the full requested range, so a partial approval submitted
        // without touching the pickers sends the original dates.
        approvedFromDate = StringUtils.checkEmptyOrNull(leaveModel.getFromDate());
        approvedToDate = StringUtils.checkEmptyOrNull(leaveModel.getToDate());
        tvFromDate.setText(DateUtils.getFormattedDate(approvedFromDate, SERVER_DATE, SHOWN_DATE));
        tvToDate.setText(DateUtils.getFormattedDate(approvedToDate, SERVER_DATE, SHOWN_DATE));
    }

    /**
     * Picks a granted day; the picker only offers days inside the requested range.
     */
    private void showDatePicker(final boolean isFromDate) {
        // Locale.US keeps the digits of the formatted date in the ASCII form the server format
        // expects, whatever the device locale.
        final SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE, Locale.US);
        Date rangeStart = parse(serverFormat, leaveModel.getFromDate());
        Date rangeEnd = parse(serverFormat, leaveModel.getToDate());
        // If the stored date cannot be parsed, the picker opens on today instead.
        Date current = parse(serverFormat, isFromDate ? approvedFromDate : approvedToDate);
        Calendar calendar = Calendar.getInstance();
        if (current != null) calendar.setTime(current);

        // The picker's month is 0-based and Calendar.set takes the same, so picking month index 4,
        // day 7 formats as "yyyy-05-07" with the chosen year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            String pickedDate = serverFormat.format(picked.getTime());
            if (isFromDate) {
                approvedFromDate = pickedDate;
                tvFromDate.setText(DateUtils.getFormattedDate(pickedDate, SERVER_DATE, SHOWN_DATE));
            } else {
                approvedToDate = pickedDate;
                tvToDate.setText(DateUtils.getFormattedDate(pickedDate, SERVER_DATE, SHOWN_DATE));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Each bound is set only when its requested date parses, so an unparseable end of the
        // range leaves that side of the picker open.
        if (rangeStart != null) datePickerDialog.getDatePicker().setMinDate(rangeStart.getTime());
        if (rangeEnd != null) datePickerDialog.getDatePicker().setMaxDate(rangeEnd.getTime());
        datePickerDialog.show();
    }

    /**
     * Any failure, including a null or unparseable string, gives null, which callers treat as "no
     * date".
     */
    private static Date parse(SimpleDateFormat format, String date) {
        try {
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    private void submit() {
        // The requested range is the default payload; only a partial approval replaces it with the
        // picked dates.
        if (leaveModel == null) return;
        String remark = etRemark.getText().toString().trim();
        String status;
        String fromDate = leaveModel.getFromDate();
        String toDate = leaveModel.getToDate();
        if (ACTION_REJECT.equals(actionType)) {
            // The remark is trimmed first, so a remark of only spaces counts as empty and shows
            // the error.
            if (remark.isEmpty()) {
                tvRemarkError.setVisibility(View.VISIBLE);
                return;
            }
            status = LeaveActionRepo.STATUS_REJECTED;
        } else if (ACTION_PARTIALLY_APPROVE.equals(actionType)) {
            // yyyy-MM-dd strings compare in date order.
            if (approvedFromDate.compareTo(approvedToDate) > 0) {
                DialogUtils.showHrmInfoDialog(this, "Alert", "From Date should not greater than To Date!",
                        "Ok", null, true, false);
                return;
            }
            status = LeaveActionRepo.STATUS_PARTIALLY_APPROVED;
            fromDate = approvedFromDate;
            toDate = approvedToDate;
        } else {
            status = LeaveActionRepo.STATUS_APPROVED;
        }

        // Checked only after the input is valid, so a form error is reported even when offline.
        if (!NetworkUtils.isConnected(this)) {
            DialogUtils.showHrmInfoDialog(this, "No Internet Connection",
                    "There is No Internet Connection, Please Connect and Try again Later.", "OK", null, true, false);
            return;
        }
        // Disabled until one of the observers runs, so repeated taps cannot send the same decision
        // twice.
        btnSubmit.setEnabled(false);
        contentManager.showLoader();
        // The remark is sent with every action, and is empty when an approval has none.
        leaveActionViewModel.authoriseLeave(this, leaveModel.getId(), status, fromDate, toDate, remark);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initUi; any other click, such as
        // the toolbar's, goes to the base class.
        if (v == btnSubmit) {
            submit();
        } else if (v == tvFromDate) {
            showDatePicker(true);
        } else if (v == tvToDate) {
            showDatePicker(false);
        } else {
            super.onClick(v);
        }
    }
}
