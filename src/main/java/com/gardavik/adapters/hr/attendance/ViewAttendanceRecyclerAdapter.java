/*
 * Renders one RecyclerView row per attendance record, showing the day of month and either check-in
 * and check-out clock times or a status label, over a rounded background coloured by the record's
 * status id. The holder looks up its views once, when onCreateViewHolder inflates the row layout.
 * onBindViewHolder then parses the record's date and time strings and makes exactly one of two
 * panels visible: the times panel or the status text. setShapeDrawable gives every bind a fresh
 * background. Taps on the info icon go to the optional listener with the row's current adapter
 * position.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ViewAttendanceRecyclerAdapter extends RecyclerView.Adapter<ViewAttendanceRecyclerAdapter.AttendanceViewHolder> {

    private Context context;
    /**
     * Held by reference, so item count and binding follow whatever the caller's list holds when
     * RecyclerView asks; after changing it, the caller must notify the adapter.
     */
    private ArrayList<AttendanceModel> attendanceList;
    /**
     * May be null; the info icon's click handler checks before calling it.
     */
    private OnItemsClickListener onItemsClickListener;

    public ViewAttendanceRecyclerAdapter(Context context,
                                         ArrayList<AttendanceModel> attendanceList,
                                         OnItemsClickListener onItemsClickListener) {
        this.context = context;
        this.attendanceList = attendanceList;
        this.onItemsClickListener = onItemsClickListener;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_attendance, viewGroup, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder attendanceViewHolder, int i) {
        // Both stay empty when the date is not in dd/MM/yyyy form, so a recycled row's old date is
        // cleared rather than kept.
        String date = "", day = "";
        try {
            // The string is parsed and re-formatted in the same default time zone, so the shown
            // day is the zero-padded day-of-month field of the input.
            Date mDate = new SimpleDateFormat("dd/MM/yyyy").parse(attendanceList.get(i).getDate());
            date = (String) android.text.format.DateFormat.format("dd", mDate);
            day = (String) android.text.format.DateFormat.format("EEE", mDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        attendanceViewHolder.tvDate.setText(date);
        // "NA" is what the times panel shows for a missing time.
        String inTime = "NA", outTime = "NA";
        try {
            // Expects timestamps with milliseconds and a numeric offset such as +0000. A string
            // that does not match makes parse throw, which jumps to the catch below and skips the
            // remaining view updates for this row.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // Status ids 1, 7, 4 and 6 always get the times panel. Any other status also gets it
            // when both the in and out times are non-null, non-empty and not the text "null".
            // Otherwise the status-label branch runs.
            if (attendanceList.get(i).getStatusId() == 1 || attendanceList.get(i).
                    getStatusId() == 7 ||
                    attendanceList.get(i).getStatusId() == 4
                    || attendanceList.get(i).getStatusId() == 6
                    || (attendanceList.get(i).getInTime() != null && !attendanceList.get(i).getInTime().isEmpty() && !attendanceList.get(i).getInTime().equalsIgnoreCase("null") &&
                    attendanceList.get(i).getOutTime() != null && !attendanceList.get(i).getOutTime().isEmpty()
                    && !attendanceList.get(i).getOutTime().equalsIgnoreCase("null"))) {
                attendanceViewHolder.llCheckInCheckOut.setVisibility(View.VISIBLE);
                attendanceViewHolder.tvAbsent.setVisibility(View.GONE);
                // The offset in the string fixes the instant, while DateFormat.format prints HH:mm
                // in the device's default zone; e.g. 04:30:00.000+0000 shows as 10:00 on a device
                // set to UTC+05:30.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Each time is checked on its own, so a status-1 record with no out time shows its
                // in time next to "NA".
                inTime = attendanceList.get(i).getInTime() != null && !attendanceList.get(i).getInTime().isEmpty() && !attendanceList.get(i).getInTime().equalsIgnoreCase("null") ? (String) android.text.format.DateFormat.format("HH:mm", simpleDateFormat.parse(attendanceList.get(i).getInTime())) : "NA";
                outTime = attendanceList.get(i).getOutTime() != null && !attendanceList.get(i).getOutTime().isEmpty()
                        && !attendanceList.get(i).getOutTime().equalsIgnoreCase("null") ? (String) android.text.format.DateFormat.format("HH:mm", simpleDateFormat.parse(attendanceList.get(i).getOutTime())) : "NA";
                attendanceViewHolder.tvInTime.setText(inTime);
                attendanceViewHolder.tvOutTime.setText(outTime);
                setShapeDrawable(attendanceViewHolder.llMain, attendanceList.get(i).getStatusId());
            } else {
                attendanceViewHolder.llCheckInCheckOut.setVisibility(View.GONE);
                attendanceViewHolder.tvAbsent.setVisibility(View.VISIBLE);
                // The record's own status text is shown as given.
                attendanceViewHolder.tvAbsent.setText(attendanceList.get(i).getStatus());
                setShapeDrawable(attendanceViewHolder.llMain, attendanceList.get(i).getStatusId());
                // Status 3 uses the holiday text colour. Any other status here uses the absent
                // colour, unless the record carries an in time.
                if (attendanceList.get(i).getStatusId() == 3) {
                    attendanceViewHolder.tvAbsent.setTextColor(context.getResources().getColor(R.color.holiday_text));
                } else {
                    // A non-empty in time switches this row to the times panel even though its
                    // status id is not in the list above.
                    if (StringUtils.checkEmptyOrNull(attendanceList.get(i).getInTime()).equalsIgnoreCase(""))
                        attendanceViewHolder.tvAbsent.setTextColor(context.getResources().getColor(R.color.absent_text));
                    else {
                        inTime = (String) android.text.format.DateFormat.format("HH:mm", simpleDateFormat.parse(attendanceList.get(i).getInTime()));
                        attendanceViewHolder.tvInTime.setText(inTime);
                        attendanceViewHolder.tvAbsent.setVisibility(View.GONE);
                        attendanceViewHolder.llCheckInCheckOut.setVisibility(View.VISIBLE);
                        // The out time may be missing here; the same three checks decide between
                        // "NA" and a formatted time.
                        if (attendanceList.get(i).getOutTime() == null || attendanceList.get(i).getOutTime().isEmpty() || attendanceList.get(i).getOutTime().equalsIgnoreCase("null")) {
                            attendanceViewHolder.tvOutTime.setText("NA");
                        } else {
                            outTime = (String) android.text.format.DateFormat.format("HH:mm", simpleDateFormat.parse(attendanceList.get(i).getOutTime()));
                            attendanceViewHolder.tvOutTime.setText(outTime);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any parse or lookup failure is only logged, so the row can be left partly bound from
            // this bind or an earlier one.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * Builds a new rounded rectangle on every call, with a 15 dp radius converted to pixels by
     * Utils.dpToPx, and sets it as the view's background. Recycled rows therefore never keep an
     * earlier colour.
     */
    private void setShapeDrawable(View view, int statusId) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Utils.dpToPx(15));

        // statusId == 1 : Present
        // statusId == 2 : Leave
        // statusId == 3 : Holiday
        // statusId == 4 : Half-day
        // statusId == 5 : Absent
        // statusId == 6 : None
        // statusId == 7 : Outdoor
        // statusId == 8 : Lwp
        if (statusId == 1) {
            shape.setColor(context.getResources().getColor(R.color.present));
        } else if (statusId == 7) {
            shape.setColor(context.getResources().getColor(R.color.outdoor));
        } else if (statusId == 4) {
            shape.setColor(context.getResources().getColor(R.color.halfday));
        } else if (statusId == 6) {
            shape.setColor(context.getResources().getColor(R.color.none));
        } else if (statusId == 5) {
            shape.setColor(context.getResources().getColor(R.color.absent));
        } else if (statusId == 8) {
            shape.setColor(context.getResources().getColor(R.color.lwp));
        } else if (statusId == 3) {
            shape.setColor(context.getResources().getColor(R.color.holiday));
        } else if (statusId == 2) {
            shape.setColor(context.getResources().getColor(R.color.leave));
        } else {
            // Any id outside 1 to 8 falls back to the same "none" colour as status 6.
            shape.setColor(context.getResources().getColor(R.color.none));
        }
        view.setBackground(shape);
    }


    /**
     * Receives the adapter position of the row whose info icon was tapped.
     */
    public interface OnItemsClickListener {
        void onItemClick(int position);
    }

    class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvInTime, tvOutTime, tvAbsent;
        LinearLayout llMain, llCheckInCheckOut;
        ImageView ivInfo;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.ll_main);
            llCheckInCheckOut = itemView.findViewById(R.id.ll_checkin_checkout);
            tvAbsent = itemView.findViewById(R.id.tv_absent);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvInTime = itemView.findViewById(R.id.tv_in_time);
            tvOutTime = itemView.findViewById(R.id.tv_out_time);
            ivInfo = itemView.findViewById(R.id.iv_info_icon);
            // The position is read when the tap happens, not when the row was bound, so it stays
            // correct after rows move. It is RecyclerView.NO_POSITION if the row no longer maps to
            // data.
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemsClickListener != null)
                        onItemsClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
