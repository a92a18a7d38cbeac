/*
 * Displays a list of leave requests, each row showing the from–to dates reformatted from
 * yyyy-MM-dd to dd MMM, yyyy, plus reason, type and a status badge whose text and background
 * depend on the status. Rows whose status is Pending or InProgress also show a cancel icon.
 * setData replaces the rows and redraws them all. Taps on a row's info icon pass the item's id as
 * a String, and taps on its cancel icon pass the whole LeaveModel. Both go to the listener given
 * to the constructor, and they do nothing when that listener is null.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaveRecyclerAdapter extends RecyclerView.Adapter<LeaveRecyclerAdapter.LeaveViewHolder> {

    private Context context;
    /**
     * Created once in the constructor and refilled only by setData, so the adapter keeps its own
     * list rather than the caller's.
     */
    private ArrayList<LeaveModel> leaveList;
    private OnItemsClickListener onItemsClickListener;

    public LeaveRecyclerAdapter(Context context, OnItemsClickListener onItemsClickListener) {
        this.context = context;
        this.leaveList = new ArrayList<>();
        this.onItemsClickListener = onItemsClickListener;
    }

    /**
     * Clears and then copies the given list, so later changes to the caller's list are not shown
     * until setData is called again; an empty list empties the view, and notifyDataSetChanged
     * rebinds every visible row.
     */
    public void setData(List<LeaveModel> list) {
        leaveList.clear();
        leaveList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LeaveViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_leaves, viewGroup, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveViewHolder holder, int position) {
        holder.tvDuration.setText(DateUtils.getFormattedDate(leaveList.get(position).getFromDate(),
                "yyyy-MM-dd", "dd MMM, yyyy") + " to " + DateUtils.getFormattedDate(leaveList.get(position).getToDate(),
                "yyyy-MM-dd", "dd MMM, yyyy"));
        // The raw status is written first; the PartiallyApproved and InProgress branches below
        // overwrite it with a shorter label, while all other statuses keep the raw text.
        holder.tvReason.setText(leaveList.get(position).getLeaveReason());
        holder.tvLeaveType.setText(leaveList.get(position).getLeaveType());
        holder.tvStatus.setText(leaveList.get(position).getLeaveStatus());

        // Matching ignores case, so "approved" and "APPROVED" both take this branch; the status
        // must be non-null because equalsIgnoreCase is called on it.
        if (leaveList.get(position).getLeaveStatus().equalsIgnoreCase("Approved")) {
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_approve));
        } else if (leaveList.get(position).getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
            holder.tvStatus.setText("Partially App.");
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_partially_approve));
        } else if (leaveList.get(position).getLeaveStatus().equalsIgnoreCase("Rejected")) {
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_reject));
        } else if (leaveList.get(position).getLeaveStatus().equalsIgnoreCase("Cancelled")) {
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_cancel));
        } else if (leaveList.get(position).getLeaveStatus().equalsIgnoreCase("InProgress")) {
            holder.tvStatus.setText("In Progress");
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_pending));
        } else {
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_pending));
        }

        // Visibility is set in both branches because holders are recycled: without the GONE case,
        // a view reused from a pending row would keep its cancel icon on an approved row.
        if (leaveList.get(position).getLeaveStatus().equalsIgnoreCase("Pending") ||
                leaveList.get(position).getLeaveStatus().equalsIgnoreCase("InProgress")) {
            holder.ivCancelRequest.setVisibility(View.VISIBLE);
        } else {
            holder.ivCancelRequest.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    /**
     * Looks up the row's views once, and sets the click listeners once when the holder is created
     * rather than on each bind.
     */
    class LeaveViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeaveType, tvDuration, tvStatus, tvReason;
        ImageView ivInfo, ivCancelRequest;

        public LeaveViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLeaveType = itemView.findViewById(R.id.tv_leave_type);
            tvDuration = itemView.findViewById(R.id.tv_leave_duration);
            tvStatus = itemView.findViewById(com.gardavik.R.id.tv_status);
            tvReason = itemView.findViewById(R.id.tv_reason);
            ivInfo = itemView.findViewById(R.id.iv_info_icon);
            ivCancelRequest = itemView.findViewById(R.id.iv_cancel_request);

            // The item is looked up with getAdapterPosition when the tap happens, so it refers to
            // the holder's current row and not to the row it was created for.
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemsClickListener != null) {
                        // Prefixing "" turns the id into a String for onItemInfoClick.
                        onItemsClickListener.onItemInfoClick("" + leaveList.get(getAdapterPosition()).getId());
                    }
                }
            });
            ivCancelRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemsClickListener != null) {
                        onItemsClickListener.onItemCancelClick(leaveList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Callbacks the screen implements: the info tap gives only the id, and the cancel tap gives
     * the full model.
     */
    public interface OnItemsClickListener {
        void onItemInfoClick(String id);

        void onItemCancelClick(LeaveModel leaveModel);
    }
}
