/*
 * Read-only dialog that shows one AttendanceModel passed in through its arguments: date, check-in
 * and check-out times, working hours, work type and status. newInstance stores the model under
 * ATTENDANCE_DATA, and onViewCreated reads it back before filling the views. All formatting sits
 * in one try block, so a parse failure stops the remaining fields from being set, while the close
 * icon still works.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AttendanceViewDialogFragment extends DialogFragment {
    private AttendanceModel attendanceModel;
    private ImageView ivCross;

    public static AttendanceViewDialogFragment newInstance(AttendanceModel attendanceModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ATTENDANCE_DATA", attendanceModel);
        AttendanceViewDialogFragment fragment = new AttendanceViewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_view_attendance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The model is read here rather than in onCreate. A missing bundle leaves the model null,
        // and every field keeps its layout text.
        getDataFromBundle();
        ivCross = view.findViewById(R.id.iv_cross);
        TextView tvDate = view.findViewById(com.gardavik.R.id.tv_date);
        TextView tvCheckIn = view.findViewById(R.id.tv_check_in);
        TextView tvCheckOutTime = view.findViewById(R.id.tv_check_out_time);
        TextView tvWorkingHours = view.findViewById(R.id.tv_working_hours);
        TextView tvWorkType = view.findViewById(R.id.tv_workType);
        TextView tvStatus = view.findViewById(com.gardavik.R.id.tv_status);

        if (attendanceModel != null) {
            try {
                // The stored date is day/month/year with slashes and is shown as day, full month
                // name and year.
                tvDate.setText((String) DateFormat.format("dd MMMM,yyyy", new SimpleDateFormat("dd/MM/yyyy").parse(attendanceModel.getDate())));


                // Times are parsed with this millisecond-and-offset pattern with UTC as the
                // parser's zone. DateFormat.format then prints HH:mm in the device's default time
                // zone.
                SimpleDateFormat simpleDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                simpleDateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Null, empty or the literal text "null" show "NA" instead of being parsed, so an
                // entry without a check-out still displays.
                String checkinTime = attendanceModel.getInTime() != null && !attendanceModel.getInTime().isEmpty() && !attendanceModel.getInTime().equalsIgnoreCase("null")
                        ? (String) DateFormat.format("HH:mm", simpleDateFormatUTC.parse(attendanceModel.getInTime()))
                        : "NA";

                String checkoutTime = attendanceModel.getOutTime() != null && !attendanceModel.getOutTime().isEmpty() && !attendanceModel.getOutTime().equalsIgnoreCase("null")
                        ? (String) DateFormat.format("HH:mm", simpleDateFormatUTC.parse(attendanceModel.getOutTime()))
                        : "NA";

                tvCheckIn.setText(checkinTime);
                tvCheckOutTime.setText(checkoutTime);
                // NA is shown when StringUtils.checkEmptyOrNull returns an empty string for the
                // working hour.
                if (!StringUtils.checkEmptyOrNull(attendanceModel.getWorkingHour()).equalsIgnoreCase("")) {
                    tvWorkingHours.setText(attendanceModel.getWorkingHour());
                } else {
                    tvWorkingHours.setText("NA");
                }

                tvStatus.setText(attendanceModel.getStatus());
                tvWorkType.setText(StringUtils.capitalize(attendanceModel.getWorkType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The close listener is set outside the try, so the dialog can be closed even when
        // formatting failed.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getDataFromBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.attendanceModel = bundle.getParcelable("ATTENDANCE_DATA");
        }
    }
}
