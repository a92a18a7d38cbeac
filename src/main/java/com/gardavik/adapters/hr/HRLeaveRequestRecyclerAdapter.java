/*
 * Lists HR leave requests with the employee, leave type, date range, day count, reason and status.
 * Requests that are still pending or in progress also get approve, partially approve and reject
 * buttons. The adapter keeps the caller's list rather than a copy, so the caller's changes show
 * only after it calls a notify method. onBindViewHolder derives each row from the LeaveModel at
 * that position. The ViewHolder's button listeners look the model up again by adapter position at
 * click time and start ApproveLeaveActivity with an action code, while the info icon hands the
 * leave's id to the OnItemsClickListener.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.hr.leave.ApproveLeaveActivity;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class HRLeaveRequestRecyclerAdapter extends RecyclerView.Adapter<HRLeaveRequestRecyclerAdapter.RequestViewHolder> {

    private Context context;
    private ArrayList<LeaveModel> leaveRequestList;
    private OnItemsClickListener onItemsClickListener;

    public HRLeaveRequestRecyclerAdapter(Context context, ArrayList<LeaveModel> leaveRequestList, OnItemsClickListener onItemsClickListener) {
        this.context = context;
        this.leaveRequestList = leaveRequestList;
        this.onItemsClickListener = onItemsClickListener;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_request, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        holder.tvName.setText(leaveRequestList.get(position).getName() + " (" + leaveRequestList.get(position).getEmpCode() + ")");
        holder.tvDesignation.setText(leaveRequestList.get(position).getDesignation());
        holder.tvLeaveType.setText(leaveRequestList.get(position).getLeaveTypeCode());
        // Both dates are converted from yyyy-MM-dd to dd MMM, yyyy and wrapped in bold black HTML
        // tags, which Html.fromHtml below turns into styled text joined by " to ".
        String dateVal = "<b><font color=#000000>" + DateUtils.getFormattedDate(leaveRequestList.get(position).getFromDate(), "yyyy-MM-dd", "dd MMM, yyyy") + "</font></b>" + " to " + "<b><font color=#000000>" + DateUtils.getFormattedDate(leaveRequestList.get(position).getToDate(), "yyyy-MM-dd", "dd MMM, yyyy") + "</font></b>";
        holder.tvDuration.setText(Html.fromHtml(dateVal));
        // A half-day leave always shows "Half Day" whatever the leave count. Otherwise 0 or 1
        // takes the singular "Day", and any other count, such as 3, gives "3 Days".
        if (leaveRequestList.get(position).getHalfdayLeave()) {
            holder.tvNumberOfDay.setText("Half Day");
        } else {
            if (leaveRequestList.get(position).getNoOfLeave() == 0 || leaveRequestList.get(position).getNoOfLeave() == 1) {
                holder.tvNumberOfDay.setText(leaveRequestList.get(position).getNoOfLeave() + " Day");
            } else {
                holder.tvNumberOfDay.setText(leaveRequestList.get(position).getNoOfLeave() + " Days");
            }
        }
        holder.tvReason.setText(StringUtils.checkEmpty(leaveRequestList.get(position).getLeaveReason()));

        // The raw status text is shown first, and only PartiallyApproved has its text replaced.
        // Matching is case-insensitive, and any status not listed, such as Pending, falls through
        // to yellow.
        holder.tvLeaveStatus.setText(leaveRequestList.get(position).getLeaveStatus());
        if (leaveRequestList.get(position).getLeaveStatus().equalsIgnoreCase("Approved")) {
            holder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (leaveRequestList.get(position).getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
            holder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.orange_color));
            holder.tvLeaveStatus.setText("Partially Approved");
        }else if(leaveRequestList.get(position).getLeaveStatus().equalsIgnoreCase("Rejected")){
            holder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
        }
        else if(leaveRequestList.get(position).getLeaveStatus().equalsIgnoreCase("Cancelled")){
            holder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.cancel_color));
        } else {
            holder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.yellow_color));
        }
        // The action row and its divider are set in both branches because rows are recycled; they
        // are shown only for Pending and InProgress requests.
        if (leaveRequestList.get(position).getLeaveStatus().equalsIgnoreCase("Pending") || leaveRequestList.get(position).getLeaveStatus().equalsIgnoreCase("InProgress")) {
            holder.llAction.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
            holder.llAction.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return leaveRequestList.size();
    }

    class RequestViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvDesignation, tvLeaveType, tvLeaveStatus, tvDuration, tvNumberOfDay, tvReason, tvApprove, tvPartiallyApprove, tvReject;
        private ImageView ivUserImage;
        private LinearLayout llAction;
        private View dividerView;
        private ImageView ivInfoTrial;

        public RequestViewHolder(View itemView) {
            super(itemView);
            ivUserImage = itemView.findViewById(R.id.iv_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesignation = itemView.findViewById(R.id.tv_designation);
            tvLeaveType = itemView.findViewById(R.id.tv_leave_type);
            tvLeaveStatus = itemView.findViewById(R.id.tv_status);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvNumberOfDay = itemView.findViewById(R.id.tv_number_of_day);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvApprove = itemView.findViewById(R.id.tv_approve);
            tvPartiallyApprove = itemView.findViewById(R.id.tv_partially_approve);
            tvReject = itemView.findViewById(R.id.tv_reject);
            llAction = itemView.findViewById(R.id.ll_action);
            dividerView = itemView.findViewById(R.id.view_divider);
            ivInfoTrial = itemView.findViewById(R.id.iv_info_icon);
            tvApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is fetched with getAdapterPosition at click time rather than
                    // captured at bind, so the launched screen gets the row's current request;
                    // approve passes "1", partially approve "2" and reject "3".
                    context.startActivity(ApproveLeaveActivity.getInstance(context, "1", leaveRequestList.get(getAdapterPosition())));
                }
            });
            tvPartiallyApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(ApproveLeaveActivity.getInstance(context, "2", leaveRequestList.get(getAdapterPosition())));
                }
            });
            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(ApproveLeaveActivity.getInstance(context, "3", leaveRequestList.get(getAdapterPosition())));

                }
            });
            ivInfoTrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, taps on the info icon are ignored.
                    if (onItemsClickListener != null)
                        onItemsClickListener.onInfoTrailClick(leaveRequestList.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * Callbacks to the hosting screen; this adapter invokes only onInfoTrailClick, passing the
     * leave's id.
     */
    public interface OnItemsClickListener {
        void onRejectClick(String statusVariable, String statusDesc, String comment);

        void onInfoTrailClick(int leaveID);
    }
}
