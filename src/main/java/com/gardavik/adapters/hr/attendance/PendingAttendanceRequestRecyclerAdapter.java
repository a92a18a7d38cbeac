/*
 * Shows a list of MissAttendanceModel records as rows of row_attendance_request_approver and
 * passes row clicks to an OnItemsClickListener given at construction. onBindViewHolder fills each
 * row from the record at its position. It formats durations with DateUtils.toHoursText and
 * check-in and check-out timestamps with DateUtils.uTCToLocal. It shows the approve, partially
 * approve and reject buttons only for records whose state is "Pending". The view holder wires
 * those buttons and the info icon once and reads the record at click time through
 * getAdapterPosition, while the files icon is wired again on every bind. The adapter only reads
 * the caller's list and never changes it.
 */
package com.gardavik.adapters.hr.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PendingAttendanceRequestRecyclerAdapter extends RecyclerView.Adapter<PendingAttendanceRequestRecyclerAdapter.PendingAttendanceRequestViewHolder> {

    /**
     * The constructor replaces this with the caller's list and keeps the reference without copying
     * it, so rows show later changes to that list only after the caller notifies the adapter.
     */
    private ArrayList<MissAttendanceModel> list = new ArrayList<>();
    private Context context;
    /**
     * May be null; every click handler checks it before calling back, so with a null listener the
     * clicks do nothing.
     */
    private OnItemsClickListener itemsClickListener;

    public PendingAttendanceRequestRecyclerAdapter(Context context,ArrayList<MissAttendanceModel> list, OnItemsClickListener itemsClickListener) {
        this.context = context;
        this.list = list;
        this.itemsClickListener = itemsClickListener;
    }

    @NonNull
    @Override
    public PendingAttendanceRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds it to the parent
        // itself. The parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_attendance_request_approver, parent, false);
        return new PendingAttendanceRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PendingAttendanceRequestViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Holders are never recycled, so each bind works on a freshly created row. This matters
        // because ivFiles is only ever hidden below and never shown again, and the files click
        // uses the position captured at bind time.
        holder.setIsRecyclable(false);
        // Any exception while binding is printed and ends binding for this row, such as from
        // Color.parseColor on an unparsable color string or from a null field. Every field after
        // the failing step keeps its layout default.
        try {
            holder.tvName.setText(list.get(position).getName() + "(" + list.get(position).getEmpCode() + ")");
            holder.tvStatus.setText(list.get(position).getState());
            holder.tvWorkType.setText(StringUtils.getHyphenString(list.get(position).getWorkTypeName()));
            holder.tvStatus.setTextColor(Color.parseColor(list.get(position).getStateColor()));
            holder.tvRequestId.setText("(" + list.get(position).getId() + ")");

            if (!StringUtils.checkEmptyOrNull(String.valueOf(list.get(position).getDuration())).equalsIgnoreCase("")) {
                Double durDouble = list.get(position).getDuration();
                BigDecimal bigDecimal = new BigDecimal(durDouble - Math.floor(durDouble));
                BigDecimal minutes = new BigDecimal(60 - Math.floor(0));
                String hours = String.valueOf(list.get(position).getDuration()).substring(0, String.valueOf(list.get(position).getDuration()).indexOf('.'));
                // The fraction is shown as minutes after a dot, not as a decimal fraction. For
                // example, 7.5 shows as "7.30 Hrs" and 7.25 as "7.15 Hrs", and 7.05 rounds to 3
                // minutes and shows as "7.03 Hrs".
                holder.tvDuration.setText(DateUtils.toHoursText(durDouble));
            } else {
                holder.tvDuration.setText(StringUtils.checkEmpty(list.get(position).getDuration() + "Hrs"));
            }
            holder.tvReason.setText(list.get(position).getReason());
            // The approved duration goes through the same two branches as the requested duration
            // above.
            if (!StringUtils.checkEmptyOrNull(String.valueOf(list.get(position).getApproveDuration())).equalsIgnoreCase("")) {
                Double durDouble = list.get(position).getApproveDuration();
                BigDecimal bigDecimal = new BigDecimal(durDouble - Math.floor(durDouble));
                BigDecimal minutes = new BigDecimal(60 - Math.floor(0));
                String hours = String.valueOf(list.get(position).getApproveDuration()).substring(0, String.valueOf(list.get(position).getApproveDuration()).indexOf('.'));
                holder.tvApproveDuration.setText(DateUtils.toHoursText(durDouble));
            } else {
                holder.tvApproveDuration.setText(StringUtils.checkEmpty(list.get(position).getApproveDuration() + "Hrs"));
            }
            // The record date is parsed with the pattern that ends in seconds and shown as day,
            // short month name and year.
            holder.tvDate.setText(DateUtils.getFormattedDate(list.get(position).getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            // This value is not null-checked. A null check-in time throws at the indexOf below,
            // and the catch then leaves every later field of this row unset.
            String checkInTime = list.get(position).getCheckInTime();
            // Everything from the first '.' onward is cut off so the text matches
            // "yyyy-MM-dd'T'HH:mm:ss". If there is no '.', the text is used as it is.
            String time = checkInTime.indexOf(".") >= 0 ? checkInTime.substring(0, checkInTime.indexOf(".")) : checkInTime;
            String convertedCheckInTime;
            // Constants.is24HoursEnabled picks the output pattern: either a 24-hour clock with
            // seconds in day/month/year order, or a 12-hour clock with an AM/PM marker after a
            // short month name.
            if (Constants.is24HoursEnabled){
                convertedCheckInTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss",time);
            }else {
                convertedCheckInTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a",time);
            }
            System.out.println(convertedCheckInTime);
            holder.tvCheckInDate.setText(convertedCheckInTime);
            String checkOutTime = list.get(position).getCheckOutTime();
            // Check-out is optional; when it is null or empty, tvCheckOutDate keeps whatever text
            // the layout gives it.
            if (checkOutTime != null && !checkOutTime.isEmpty()) {
                String timeOut = checkOutTime.indexOf(".") >= 0 ? checkOutTime.substring(0, checkOutTime.indexOf(".")) : checkOutTime;
                String convertedCheckOutTime;
                if (Constants.is24HoursEnabled){
                    convertedCheckOutTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss",timeOut);
                }else {
                    convertedCheckOutTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a",timeOut);
                }
                holder.tvCheckOutDate.setText(convertedCheckOutTime);
            }
            holder.tvAttendance.setText(list.get(position).getAttendanceStatusName());
            holder.tvAttendance.setTextColor(Color.parseColor(list.get(position).getAttendanceColor()));
            holder.tvReason.setText(list.get(position).getReason());

            // The icon is hidden when the record has no attachments. Nothing sets it back to
            // visible, which holds only because holders are not recycled.
            if (list.get(position).getFileModelArrayList().size() == 0) {
                holder.ivFiles.setVisibility(View.GONE);
            }

            // This listener is replaced on every bind and captures the bind-time position. The
            // holder's button listeners instead look the position up at click time.
            holder.ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        itemsClickListener.onFilesClick(list.get(position).getFileModelArrayList());
                    }
                }
            });
            // The action row and its divider appear only for a state equal to "Pending" in any
            // letter case. Any other state hides both, so approve, partially approve and reject
            // cannot be clicked.
            if (!list.get(position).getState().equalsIgnoreCase("Pending")) {
                holder.dividerView.setVisibility(View.GONE);
                holder.llAction.setVisibility(View.GONE);
            } else {
                holder.llAction.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once and attaches the approve, partial approve, reject and info
     * listeners here, so they are set once per holder and not on each bind.
     */
    class PendingAttendanceRequestViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAttendance, tvDuration, tvReason, tvCheckInDate, tvCheckOutDate,tvApproveDuration,
                tvDate,tvStatus,tvRequestId,tvWorkType;
        ImageView ivInfoTrial,ivFiles;
        private TextView tvApprove, tvPartiallyApprove, tvReject;
        private View dividerView;
        private LinearLayout llAction;


        public PendingAttendanceRequestViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRequestId = itemView.findViewById(R.id.tv_requestId);
            tvAttendance = itemView.findViewById(R.id.tv_attendance);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCheckInDate = itemView.findViewById(R.id.tv_checkindate);
            tvCheckOutDate = itemView.findViewById(R.id.tv_checkoutdate);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvApprove = itemView.findViewById(R.id.tv_approve);
            tvPartiallyApprove = itemView.findViewById(R.id.tv_partially_approve);
            tvReject = itemView.findViewById(R.id.tv_reject);
            ivInfoTrial = itemView.findViewById(R.id.iv_info_icon);
            dividerView = itemView.findViewById(R.id.view_divider);
            llAction = itemView.findViewById(R.id.ll_action);
            tvApproveDuration = itemView.findViewById(R.id.tv_approvedDuration);
            tvWorkType = itemView.findViewById(R.id.tv_work_type);
            ivFiles = itemView.findViewById(R.id.iv_file_photo);

            tvApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        // getAdapterPosition is read when the click happens, so the record passed
                        // is the one bound to this row at that moment.
                        itemsClickListener.onApproveClick(list.get(getAdapterPosition()));
                    }
                }
            });

            tvPartiallyApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        itemsClickListener.onPartiallyApprove(list.get(getAdapterPosition()));
                    }
                }
            });

            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        itemsClickListener.onRejectClick(list.get(getAdapterPosition()));
                    }
                }
            });

            ivInfoTrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        // Only the record's id is passed for the info trail, not the whole record.
                        itemsClickListener.onInfoTrailClick(list.get(getAdapterPosition()).getId());
                    }
                }
            });



        }
    }
    /**
     * Callbacks from a row to the screen that owns the list. Each one receives the record, its id
     * or its file list, and none receives the row position.
     */
    public interface OnItemsClickListener{
        void onApproveClick(MissAttendanceModel missAttendanceModel);
        void onPartiallyApprove(MissAttendanceModel missAttendanceModel);
        void onRejectClick(MissAttendanceModel missAttendanceModel);
        void onInfoTrailClick(String id);
        void onFilesClick(ArrayList<FileModel> fileModelArrayList);

    }
}
