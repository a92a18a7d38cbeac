/*
 * Confirmation dialog for a pending missed-attendance entry, run in one of three modes picked by
 * CALLER_TYPE: 1 approves, 2 partially approves and 3 rejects. In onCreate it reads the mode and a
 * MissAttendanceModel from its arguments. It splits the model's duration, given in decimal hours,
 * into whole hours and minutes, and for partial approval two text watchers keep the typed hours
 * and minutes within that duration. On confirm it builds a state id and a duration string and
 * requires a remark. It then passes everything to the hosting ApproverPendingAttendanceActivity
 * and dismisses.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.activities.hr.attendance.ApproverPendingAttendanceActivity;
import com.gardavik.constants.Constants;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.math.BigDecimal;

public class ApproveMissAttendanceDialog extends DialogFragment {

    /**
     * Defaults to 1 but is overwritten in onCreate by the CALLER_TYPE argument, which reads as 0
     * when the key is missing.
     */
    private int callerType = 1;
    private MissAttendanceModel missAttendanceModel;

    public static ApproveMissAttendanceDialog getInstance() {
        return new ApproveMissAttendanceDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        getDataFromBundle();
    }

    /**
     * Expects arguments holding CALLER_TYPE and a parcelable DATA. getInstance sets no arguments,
     * so the caller must call setArguments before the dialog is created.
     */
    private void getDataFromBundle() {
        callerType = getArguments().getInt("CALLER_TYPE");
        this.missAttendanceModel = getArguments().getParcelable("DATA");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approve_miss_attendance, container, false);
    }

    /**
     * Caps taken from the model's duration: workingHr is its whole hours and w_min is its fraction
     * of an hour in minutes. Both stay 0 when there is no model.
     */
    int workingHr = 0, workingMinute = 0, w_min = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvApprove = (TextView) view.findViewById(R.id.tv_approve);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        ImageView ivCross = (ImageView) view.findViewById(R.id.iv_cross);
        TextView tvInfoMessage = (TextView) view.findViewById(R.id.tv_info_message);
        EditText etRemark = (EditText) view.findViewById(R.id.et_remark);
        final LinearLayout llDuration = (LinearLayout) view.findViewById(R.id.ll_duration);
        final TextView tvWorkingDuration = (TextView) view.findViewById(R.id.tv_working_duration);
        final EditText etApproveHour = (EditText) view.findViewById(R.id.et_hour);
        final EditText etMinute = (EditText) view.findViewById(R.id.et_minut);
        try {
            // Splits the decimal text at the dot, so 7.5 gives "7" and "5". Any failure here, such
            // as a null model, is caught and leaves the values at 0.
            String durationParts[] = String.valueOf(missAttendanceModel.getDuration()).split("[.]");
            workingHr = StringUtils.strToInt(durationParts[0]);
            workingMinute = StringUtils.strToInt(durationParts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (missAttendanceModel != null) {
            Double d = missAttendanceModel.getDuration();
            // Fractional part of the duration in hours, shown as minutes
            BigDecimal wholePart = new BigDecimal(d - Math.floor(d));
            BigDecimal remainingPart = new BigDecimal(60 - Math.floor(0.0));
            String t = String.valueOf(missAttendanceModel.getDuration()).substring(0, String.valueOf(missAttendanceModel.getDuration()).indexOf('.'));
            Log.d("sdfgj", String.valueOf(d));

            tvWorkingDuration.setText(DateUtils.toHoursText(d));
            // Turns the fraction of an hour into minutes: 7.5 gives 0.5 * 60 = 30, so at most 30
            // minutes can be added to the last whole hour.
            w_min = (int) Math.round(wholePart.doubleValue() * 60);
        }

        etApproveHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int in = StringUtils.strToInt(s.toString());
                // An hour value above the working hours is replaced by the cap; with a 7.5 h
                // duration, typing 9 sets 7. That setText runs this watcher again with 7, which
                // passes.
                if (in > workingHr) {
                    etApproveHour.setText(workingHr + "");
                    Toast.makeText(getActivity(), "Approve hour can't be greater than working hour!", Toast.LENGTH_SHORT).show();
                }
                // At the cap hour, minutes above w_min are cleared, so 7 h 45 min becomes 7 h 0
                // min when only 30 minutes are allowed.
                if (in >= workingHr && StringUtils.strToInt(etMinute.getText().toString()) > w_min) {
                    etMinute.setText("0");
                }
            }
        });
        etMinute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // A minute value above the minutes left for the entered hours or above 60 resets
                // the field to "0" and shows a single toast.
                int in = StringUtils.strToInt(s.toString());
                // Below the working hours a full 60 minutes may be entered; at or above them only
                // w_min is allowed, which is 30 for a 7.5 h duration.
                int maxMin = StringUtils.strToInt(etApproveHour.getText().toString()) < workingHr ? 60 : w_min;
                if (in > maxMin) {
                    etMinute.setText("0");
                }
                if (in > 60) {
                    etMinute.setText("0");
                }
                if (in > maxMin || in > 60) {
                    Toast.makeText(getActivity(), "Approve minute can't be greater than working minute!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only partial approval (2) leaves the hour and minute inputs visible; approve and reject
        // hide them and send the full duration.
        if (callerType == 1) {
            tvInfoMessage.setText("Are you sure want to Approve?");
            llDuration.setVisibility(View.GONE);
            tvApprove.setText("Approve");
            tvApprove.setTextColor(getResources().getColor(R.color.approved_color));
        } else if (callerType == 2) {
            tvInfoMessage.setText("Are you sure want to Partially Approve?");
            tvApprove.setText("Partially Approve");
            tvApprove.setTextColor(getResources().getColor(R.color.approved_color));
        } else if (callerType == 3) {
            tvInfoMessage.setText("Are you sure want to Reject?");
            llDuration.setVisibility(View.GONE);
            tvApprove.setText("Reject");
            tvApprove.setTextColor(getResources().getColor(R.color.reject_color));
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // APPROVED remains the state for any CALLER_TYPE other than 2 or 3.
                String stateId = Constants.TaskState.APPROVED.getId() + "";
                String duration = "0.0";
                if (callerType == 1) {
                    Double d = missAttendanceModel.getDuration();
                    BigDecimal wholePart = new BigDecimal(d - Math.floor(d));
                    BigDecimal remainingPart = new BigDecimal(60 - Math.floor(0.0));
                    String t = String.valueOf(missAttendanceModel.getDuration()).substring(0, String.valueOf(missAttendanceModel.getDuration()).indexOf('.'));
                    duration = String.valueOf(missAttendanceModel.getDuration());
                    stateId = Constants.TaskState.APPROVED.getId() + "";
                } else if (callerType == 2) {
                    stateId = Constants.TaskState.Partially_approved.getId() + "";
                    if (!etMinute.getText().toString().trim().isEmpty() && !etApproveHour.getText().toString().trim().isEmpty()) {
                        Log.d("durationminy", String.valueOf(Double.valueOf(Integer.valueOf(etMinute.getText().toString().trim())) / 60));

                        // The duration is hours plus minutes over 60, so 6 h and 30 min give
                        // "6.5", the same decimal-hour form as the model's duration.
                        duration = String.valueOf(Double.valueOf(etApproveHour.getText().toString().trim()) + Double.valueOf(Integer.valueOf(etMinute.getText().toString().trim())) / 60);

                    } else {
                        Toast.makeText(getActivity(), "Please enter approved hour and minuts", Toast.LENGTH_SHORT).show();
                        // Returning here keeps the dialog open so both fields can be filled in.
                        return;
                    }
                } else if (callerType == 3) {
                    Double d = missAttendanceModel.getDuration();
                    BigDecimal wholePart = new BigDecimal(d - Math.floor(d));
                    BigDecimal remainingPart = new BigDecimal(60 - Math.floor(0.0));
                    String t = String.valueOf(missAttendanceModel.getDuration()).substring(0, String.valueOf(missAttendanceModel.getDuration()).indexOf('.'));
                    duration = String.valueOf(missAttendanceModel.getDuration());
                    stateId = Constants.TaskState.REJECTED.getId() + "";
                }
                // A remark is required in every mode; without one nothing is sent and the dialog
                // stays open. The host must be an ApproverPendingAttendanceActivity, because
                // getActivity() is cast to that type to send the request.
                if (!etRemark.getText().toString().trim().isEmpty()) {
                    ((ApproverPendingAttendanceActivity) getActivity()).approveOrRejectApi(missAttendanceModel.getId(), etRemark.getText().toString().trim(), stateId, duration, callerType);
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "Please enter remark!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
