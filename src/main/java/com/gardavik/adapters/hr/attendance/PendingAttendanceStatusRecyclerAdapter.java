/*
 * Shows a list of UserPendingAttendanceModel records as read-only rows of
 * row_pending_attendance_status, with the same date and duration formatting as the approver list
 * but no action buttons. onBindViewHolder fills each row from the record at its position. It
 * parses duration strings into numbers before DateUtils.toHoursText formats them and converts
 * check-in and check-out timestamps with DateUtils.uTCToLocal. Only two interactions exist. The
 * info icon, wired once in the view holder, passes the record id to the OnItemsClickListener. The
 * files icon, wired on each bind, passes the record's file list.
 */
package com.gardavik.adapters.hr.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PendingAttendanceStatusRecyclerAdapter extends RecyclerView.Adapter<PendingAttendanceStatusRecyclerAdapter.PendingAttendanceStatusViewHolder> {


    private final Context context;

    /**
     * The constructor replaces this with the caller's list and keeps the reference; the adapter
     * only reads from it.
     */
    private ArrayList<UserPendingAttendanceModel> pendingAttendanceList = new ArrayList<>();

    /**
     * May be null; both click handlers check it before calling back.
     */
    private OnItemsClickListener itemsClickListener;

    public PendingAttendanceStatusRecyclerAdapter(Context context, ArrayList<UserPendingAttendanceModel> list, OnItemsClickListener itemsClickListener) {
        this.context = context;
        this.pendingAttendanceList = list;
        this.itemsClickListener = itemsClickListener;
    }

    @NonNull
    @Override
    public PendingAttendanceStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_pending_attendance_status, parent, false);
        return new PendingAttendanceStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PendingAttendanceStatusViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Rows are never recycled, so the files icon hidden below for an empty attachment list
        // cannot carry over to another record.
        holder.setIsRecyclable(false);
        // An exception in any step is printed and stops the rest of this row's binding, leaving
        // later fields at their layout defaults. Examples are a duration string that
        // Double.valueOf cannot parse or an invalid color string.
        try {
            holder.tvName.setText(pendingAttendanceList.get(position).getName() + "(" + pendingAttendanceList.get(position).getEmpCode() + ")");
            holder.tvStatus.setText(pendingAttendanceList.get(position).getState());
            holder.tvStatus.setTextColor(Color.parseColor(pendingAttendanceList.get(position).getStateColor()));
            // Here the durations are strings, parsed as hours; a value without a '.', such as "8",
            // shows as "8.00 Hrs".
            if (!StringUtils.checkEmptyOrNull(pendingAttendanceList.get(position).getDuration()).equalsIgnoreCase("")) {
                Double durDouble = Double.valueOf(pendingAttendanceList.get(position).getDuration());
                BigDecimal bigDecimal = new BigDecimal(durDouble - Math.floor(durDouble));
                BigDecimal minutes = new BigDecimal(60 - Math.floor(0));

                // The fraction is converted to minutes, so "7.5" shows as "7.30 Hrs" and "7.05" as
                // "7.03 Hrs".
                holder.tvDuration.setText(DateUtils.toHoursText(durDouble));
            } else {
                holder.tvDuration.setText(StringUtils.checkEmpty(pendingAttendanceList.get(position).getDuration() + "Hrs"));
            }
            holder.tvReason.setText(pendingAttendanceList.get(position).getReason());
            holder.tvDate.setText(DateUtils.getFormattedDate(pendingAttendanceList.get(position).getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            // A null check-in time throws at indexOf, and the catch below then ends binding for
            // the row.
            String checkInTime = pendingAttendanceList.get(position).getCheckInTime();
            // The text after the first '.' is removed to match the parse pattern. A timestamp
            // without a '.' is used as it is.
            String time = checkInTime.indexOf(".") >= 0 ? checkInTime.substring(0, checkInTime.indexOf(".")) : checkInTime;
            String convertedCheckInTime;
            // is24HoursEnabled chooses between the 24-hour day/month/year pattern with seconds and
            // the 12-hour pattern with an AM/PM marker.
            if (Constants.is24HoursEnabled){
                convertedCheckInTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss",time);
            }else {
                convertedCheckInTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a",time);
            }
            holder.tvRequestId.setText("(" + pendingAttendanceList.get(position).getId() + ")");
            holder.tvCheckInDate.setText(convertedCheckInTime);

            // Unlike the requested duration, an empty approved duration has no fallback text, so
            // tvApprovedDuration keeps its layout text.
            if (!StringUtils.checkEmptyOrNull(pendingAttendanceList.get(position).getApproveDuration()).equalsIgnoreCase("")) {
                Double durDouble = Double.valueOf(pendingAttendanceList.get(position).getApproveDuration());
                BigDecimal bigDecimal = new BigDecimal(durDouble - Math.floor(durDouble));
                BigDecimal minutes = new BigDecimal(60 - Math.floor(0));

                holder.tvApprovedDuration.setText(DateUtils.toHoursText(durDouble));
            }

            // Check-out is not null-checked here as it is in the approver list. A null check-out
            // throws and skips the attendance, reason, work type and files fields that follow.
            String checkOutTime = pendingAttendanceList.get(position).getCheckOutTime();
            String timeOut = checkOutTime.indexOf(".") >= 0 ? checkOutTime.substring(0, checkOutTime.indexOf(".")) : checkOutTime;
            String convertedCheckOutTime;
            if (Constants.is24HoursEnabled){
                convertedCheckOutTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss",timeOut);
            }else {
                convertedCheckOutTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a",timeOut);
            }
            holder.tvCheckOutDate.setText(convertedCheckOutTime);
            holder.tvAttendance.setText(pendingAttendanceList.get(position).getAttendanceStatusName());
            holder.tvAttendance.setTextColor(Color.parseColor(pendingAttendanceList.get(position).getAttendanceColor()));
            holder.tvReason.setText(pendingAttendanceList.get(position).getReason());
            holder.tvWorkType.setText(StringUtils.getHyphenString(pendingAttendanceList.get(position).getWorkTypeName()));

            // The files icon is only hidden here and never made visible, so this relies on holders
            // not being recycled.
            if (pendingAttendanceList.get(position).getFileModelArrayList().size() == 0) {
                holder.ivFiles.setVisibility(View.GONE);
            }

            // Captures the bind-time position, which still matches the row because the holder is
            // not reused.
            holder.ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        itemsClickListener.onFilesClick(pendingAttendanceList.get(position).getFileModelArrayList());
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Logs the list size under the tag "Size" each time RecyclerView asks for the item count.
        Log.d("Size", String.valueOf(pendingAttendanceList.size()));
        return pendingAttendanceList.size();
    }

    class PendingAttendanceStatusViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAttendance, tvDuration, tvReason, tvCheckInDate,tvWorkType;
        TextView tvCheckOutDate,tvApprovedDuration,tvDate,tvStatus,tvRequestId;
        ImageView ivInfoTrial,ivFiles;

        /**
         * Finds each view once. Only the info icon gets its listener here, and that listener reads
         * the record through getAdapterPosition at click time.
         */
        public PendingAttendanceStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            tvApprovedDuration = itemView.findViewById(R.id.tv_approvedDuration);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAttendance = itemView.findViewById(R.id.tv_attendance);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRequestId = itemView.findViewById(R.id.tv_requestId);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCheckInDate = itemView.findViewById(R.id.tv_checkindate);
            tvCheckOutDate = itemView.findViewById(R.id.tv_checkoutdate);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivInfoTrial = itemView.findViewById(R.id.iv_info_icon);
            tvWorkType = itemView.findViewById(R.id.tv_work_type);
            ivFiles = itemView.findViewById(R.id.iv_file_photo);

            ivInfoTrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        itemsClickListener.onInfoTrailClick(pendingAttendanceList.get(getAdapterPosition()).getId());
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the two row actions this read-only list supports; unlike the approver list, it
     * has no approve, partial approve or reject callbacks.
     */
    public interface OnItemsClickListener{
        void onInfoTrailClick(String id);
        void onFilesClick(ArrayList<FileModel> fileModelArrayList);
    }
}
