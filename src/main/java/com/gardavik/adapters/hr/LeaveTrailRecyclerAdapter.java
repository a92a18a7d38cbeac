/*
 * Displays the approval trail of a leave, one row per level, with level, name, dates, reason and a
 * status that sets the text colour and row background. callerType drives both layout choice and
 * date handling. When it is 3, createdOn is parsed as a 'T'-separated timestamp and only the from
 * date is shown. Any other value parses a space-separated timestamp and shows a from–to range.
 * getItemViewType returns the view type that onCreateViewHolder uses to choose between two row
 * layouts, and the list passed to the constructor is stored as given, with no setter.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class LeaveTrailRecyclerAdapter extends RecyclerView.Adapter<LeaveTrailRecyclerAdapter.TrailViewHolder> {

    private Context context;
    private ArrayList<LeaveModel> leaveTrailList;
    /**
     * Only the values 3 (in onBindViewHolder) and 0 (in getItemViewType) are tested; any other
     * value takes the default path in both places.
     */
    private int callerType;

    public LeaveTrailRecyclerAdapter(Context context, ArrayList<LeaveModel> list, int callerType) {
        this.context = context;
        this.leaveTrailList = list;
        this.callerType = callerType;
    }

    @NonNull
    @Override
    public TrailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // i is the view type from getItemViewType: 0 inflates row_hr_leave_trail, and any other
        // value inflates row_hr_user_leave_trail.
        if (i == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.row_hr_leave_trail, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_hr_user_leave_trail, viewGroup, false);
        }
        return new TrailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrailViewHolder holder, int position) {
        holder.tvLevel.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getLevelCode()));
        holder.tvName.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getName()));

        // For callerType 3, createdOn must match yyyy-MM-dd'T'HH:mm:ss and the approve-date field
        // holds only the from date as dd/MM/yyyy.
        if (callerType == 3) {
            holder.tvDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getCreatedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            holder.tvApproveDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getFromDate(),
                    "yyyy-MM-dd", "dd/MM/yyyy"));
        } else {
            // Other callers supply createdOn with a space instead of 'T', and the approve-date
            // field shows "from to to" with both dates as dd/MM/yyyy.
            holder.tvDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getCreatedOn(),
                    "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
            holder.tvApproveDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getFromDate(),
                    "yyyy-MM-dd", "dd/MM/yyyy") + " to " + DateUtils.getFormattedDate(leaveTrailList.get(position).getToDate(),
                    "yyyy-MM-dd", "dd/MM/yyyy"));
        }

        holder.tvReason.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getLeaveReason()));
        holder.tvStatus.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getLeaveStatus()));
        // The title and row visibility are reset to their defaults on each bind, because recycled
        // holders may still carry the Applied title or the hidden date row from an earlier
        // Pending, Rejected or other row.
        holder.tvApproveDateTitle.setText("Approved Date:");
        holder.llApproveDate.setVisibility(View.VISIBLE);

        // Matching ignores case, and the status must be non-null here since equalsIgnoreCase is
        // called on it directly; Pending is relabelled "Applied", and its date row is retitled as
        // the applied date.
        if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Pending")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.applied_color));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_applied_color));
            holder.tvApproveDateTitle.setText("Applied Date:");
            holder.tvStatus.setText("Applied");
        } else if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Approved")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_approved_color));
        } else if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange_color));
            holder.tvStatus.setText("Partially Approved");
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_orange_color));
        } else if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Rejected")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_reject_color));
            holder.llApproveDate.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.cancel_color));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_cancel_color));
            holder.llApproveDate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return leaveTrailList.size();
    }

    // View type 0 uses the leave trail layout, 1 the user leave trail layout
    @Override
    public int getItemViewType(int position) {
        // For callerType 0, a "pending" row gives 1 and an "Approved" row gives 0; with callerType
        // 3 or any other value every row gives 1, whatever its status.
        if (callerType == 0) {
            if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Pending")) {
                return 1;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Both row layouts must contain every id looked up here, because onBindViewHolder writes to
     * all these fields whatever the view type.
     */
    class TrailViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMain;
        RelativeLayout llApproveDate;
        TextView tvLevel, tvName, tvStatus, tvApproveDate, tvReason, tvDate, tvApproveDateTitle;

        public TrailViewHolder(@NonNull View itemView) {
            super(itemView);
            tvApproveDateTitle = itemView.findViewById(R.id.tv_approve_date_title);
            llMain = itemView.findViewById(R.id.ll_main);
            llApproveDate = itemView.findViewById(R.id.ll_approve_date);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvStatus = itemView.findViewById(com.gardavik.R.id.tv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tvApproveDate = itemView.findViewById(R.id.tv_approved_date);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvDate = itemView.findViewById(com.gardavik.R.id.tv_date);
        }
    }
}
