/*
 * Shows a list of OD requests without actions, mixing date header items and request cards in one
 * row layout. isHeader selects which part of the row is visible. Cards show the applied date,
 * check-in and check-out times formatted through DateUtils, and the status text on a background
 * drawable chosen by status. Tapping a non-header row passes its model to OnItemClickListener when
 * one was supplied.
 */
package com.gardavik.adapters.hr.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ODStatusRecyclerAdapter extends RecyclerView.Adapter<ODStatusRecyclerAdapter.ODStatusViewHolder> {

    private Context                           context;
    private ArrayList<ODRequestModel> leaveRequestList;
    /**
     * May be null; row taps are then ignored.
     */
    private OnItemClickListener                onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ODRequestModel odRequestModel);
    }

    class ODStatusViewHolder extends RecyclerView.ViewHolder {

        private TextView  tvDateHeader;
        private androidx.cardview.widget.CardView mainCardView;
        private TextView  tvAppliedDate;
        private TextView  tvStatus;
        private TextView  tvWorkType;
        private TextView  tvCheckIn;
        private TextView  tvCheckOut;

        public ODStatusViewHolder(View view) {
            super(view);
            tvDateHeader = view.findViewById(R.id.tv_date_header);
            mainCardView = view.findViewById(R.id.main_card);
            tvAppliedDate = view.findViewById(R.id.tv_applied_date);
            tvStatus = view.findViewById(R.id.tv_status);
            tvWorkType = view.findViewById(R.id.tv_work_type);
            tvCheckIn = view.findViewById(R.id.tv_check_in);
            tvCheckOut = view.findViewById(R.id.tv_checkout);

            // The item is resolved from getAdapterPosition when the click happens, so a recycled
            // holder reports the item it is currently bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Header rows carry only a date, so taps on them are not forwarded.
                    if (onItemClickListener != null && !leaveRequestList.get(getAdapterPosition()).isHeader()) {
                        onItemClickListener.onItemClick(leaveRequestList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public ODStatusRecyclerAdapter(Context context, ArrayList<ODRequestModel> leaveRequestList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.leaveRequestList = leaveRequestList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ODStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ODStatusViewHolder(LayoutInflater.from(context).inflate(R.layout.row_hr_od_status, parent, false));
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UseCompatLoadingForColorStateLists", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull ODStatusViewHolder holder, int position) {

        // Both visibilities are set in each branch. A recycled holder may last have shown the
        // other kind of item.
        if (leaveRequestList.get(position).isHeader()) {
            holder.tvDateHeader.setVisibility(View.VISIBLE);
            holder.mainCardView.setVisibility(View.GONE);
            // The header text comes from the applied date, parsed as yyyy-MM-dd and passed to
            // DateUtils.formatToYesterdayOrToday.
            holder.tvDateHeader.setText(DateUtils.formatToYesterdayOrToday(leaveRequestList.get(position).getAppliedDate(),"yyyy-MM-dd"));
        } else {
            holder.tvDateHeader.setVisibility(View.GONE);
            holder.mainCardView.setVisibility(View.VISIBLE);
            // The applied date is reformatted from yyyy-MM-dd to day, short month name, comma,
            // then year.
            holder.tvAppliedDate.setText(DateUtils.getFormattedDate(leaveRequestList.get(position).getAppliedDate(),"yyyy-MM-dd","dd MMM, yyyy"));
            // Times are parsed as full yyyy-MM-dd HH:mm:ss timestamps and reduced to HH:mm by
            // DateUtils.getUTCTime.
            holder.tvCheckIn.setText(DateUtils.getUTCTime(leaveRequestList.get(position).getCheckInTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            holder.tvCheckOut.setText(DateUtils.getUTCTime(leaveRequestList.get(position).getCheckOutTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            // The raw status is set first. getStatus must be non-null, because the checks below
            // call equalsIgnoreCase on it. The comparisons ignore letter case, so "approved"
            // matches as well.
            holder.tvStatus.setText(leaveRequestList.get(position).getStatus());
            if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("Approved")) {
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_approve));
            } else if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("PartiallyApproved")) {
                // This label is shorter than the "Partially Approved" used in the request adapter.
                // The shortening presumably suits the status view in this layout.
                holder.tvStatus.setText("Partially App.");
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_partially_approve));
            } else if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("Rejected")) {
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_reject));
            } else {
                // Any status not matched above, including Pending or an unknown value, gets the
                // pending background.
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_pending));
            }
        }
    }

    @Override
    public int getItemCount() {
        return leaveRequestList.size();
    }
}
