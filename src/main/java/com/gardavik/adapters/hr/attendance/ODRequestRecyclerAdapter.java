/*
 * Shows OD requests as one flat list in which date header items and request items share a single
 * row layout. isHeader on each model decides whether the date text or the card is visible. Request
 * cards show the name with the employee code, the designation, the applied date, check-in and
 * check-out times converted through DateUtils, and a status coloured by its value. Approve and
 * reject actions are shown only for pending requests that have a check-out time. Button and row
 * clicks pass the model at the holder's current position to OnItemClickListener, and row clicks
 * are ignored on headers.
 */
package com.gardavik.adapters.hr.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ODRequestRecyclerAdapter extends RecyclerView.Adapter<ODRequestRecyclerAdapter.RequestViewHolder> {

    private Context context;
    private ArrayList<ODRequestModel> leaveRequestList;
    private OnItemClickListener onItemClickListener;

    /**
     * Each callback receives the whole model at the clicked position, not just an id.
     */
    public interface OnItemClickListener {
        void onApproveClick(ODRequestModel odRequestModel);
        void onRejectClick(ODRequestModel odRequestModel);
        void onClickForDetails(ODRequestModel odRequestModel);
    }

    /**
     * Every holder holds both the header text and the card, because headers and requests use the
     * same layout. Binding switches between them by toggling visibility.
     */
    class RequestViewHolder extends RecyclerView.ViewHolder {

        private TextView  tvDateHeader;
        private androidx.cardview.widget.CardView mainCardView;
        private ImageView ivUserImage;
        private TextView  tvName;
        private TextView  tvDesignation;
        private TextView  tvRequestType;
        private TextView  tvAppliedDate;
        private TextView  tvStatus;
        private TextView  tvCheckIn;
        private TextView  tvCheckOut;
        private TextView  tvApprove;
        private TextView  tvPartiallyApprove;
        private TextView  tvReject;
        private LinearLayout llAction;
        private View      dividerView;

        public RequestViewHolder(View view) {
            super(view);
            tvDateHeader = view.findViewById(R.id.tv_date_header);
            mainCardView = view.findViewById(R.id.main_card);
            ivUserImage = view.findViewById(R.id.iv_profile);
            tvName = view.findViewById(R.id.tv_name);
            tvDesignation = view.findViewById(R.id.tv_designation);
            tvRequestType = view.findViewById(R.id.tv_request_type);
            tvAppliedDate = view.findViewById(R.id.tv_applied_date);
            tvStatus = view.findViewById(R.id.tv_status);
            tvCheckIn = view.findViewById(R.id.tv_check_in);
            tvCheckOut = view.findViewById(R.id.tv_checkout);
            tvApprove = view.findViewById(R.id.tv_approve);
            tvPartiallyApprove = view.findViewById(R.id.tv_partially_approve);
            tvReject = view.findViewById(R.id.tv_reject);
            llAction = view.findViewById(R.id.ll_action);
            dividerView = view.findViewById(R.id.view_divider);

            // The approve and reject handlers do not check isHeader. They are reachable only
            // through the action row, which a header never makes visible.
            tvApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; clicks are then ignored.
                    if (onItemClickListener != null)
                        onItemClickListener.onApproveClick(leaveRequestList.get(getAdapterPosition()));
                }
            });

            tvPartiallyApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onRejectClick(leaveRequestList.get(getAdapterPosition()));
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A header item has no request details, so tapping one does nothing.
                    if (onItemClickListener != null && !leaveRequestList.get(getAdapterPosition()).isHeader())
                        onItemClickListener.onClickForDetails(leaveRequestList.get(getAdapterPosition()));
                }
            });
        }
    }

    public ODRequestRecyclerAdapter(Context context, ArrayList<ODRequestModel> leaveRequestList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.leaveRequestList = leaveRequestList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequestViewHolder(LayoutInflater.from(context).inflate(R.layout.row_hr_od_request, parent, false));
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UseCompatLoadingForColorStateLists", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        // Each branch sets both visibilities. A recycled holder may last have been bound to the
        // other kind of item.
        if (leaveRequestList.get(position).isHeader()) {
            holder.tvDateHeader.setVisibility(View.VISIBLE);
            holder.mainCardView.setVisibility(View.GONE);
            // The header's text comes from the applied date, parsed as yyyy-MM-dd and passed to
            // DateUtils.formatToYesterdayOrToday.
            holder.tvDateHeader.setText(DateUtils.formatToYesterdayOrToday(leaveRequestList.get(position).getAppliedDate(),"yyyy-MM-dd"));
        } else {
            holder.tvDateHeader.setVisibility(View.GONE);
            holder.mainCardView.setVisibility(View.VISIBLE);
            // The employee code is placed in brackets after the name. For example, name "A" and
            // code "12" give "A (12)".
            holder.tvName.setText(leaveRequestList.get(position).getName()+" ("+leaveRequestList.get(position).getEmpCode()+")");
            holder.tvDesignation.setText(leaveRequestList.get(position).getDesignation());
            // The applied date is parsed with the pattern yyyy-MM-dd and shown as day, short month
            // name, comma, then year.
            holder.tvAppliedDate.setText(DateUtils.getFormattedDate(leaveRequestList.get(position).getAppliedDate(),"yyyy-MM-dd","dd MMM, yyyy"));
            // Check-in and check-out are parsed as full timestamps and reduced to hours and
            // minutes by DateUtils.getUTCTime.
            holder.tvCheckIn.setText(DateUtils.getUTCTime(leaveRequestList.get(position).getCheckInTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            holder.tvCheckOut.setText(DateUtils.getUTCTime(leaveRequestList.get(position).getCheckOutTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            // The raw status is shown first. Only the PartiallyApproved case replaces it with a
            // spaced label. getStatus must be non-null, because equalsIgnoreCase is called on it
            // below.
            holder.tvStatus.setText(leaveRequestList.get(position).getStatus());
            if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("Approved")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("PartiallyApproved")) {
                holder.tvStatus.setText("Partially Approved");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange_color));
            } else if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("Rejected")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
            } else {
                // Any status not matched above, including Pending or an unknown value, is shown in
                // yellow.
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.yellow_color));
            }
            // Actions need a status of Pending, in any letter case, and a check-out time that is
            // non-null, non-empty and not the literal text "null". So a request without a recorded
            // check-out cannot be acted on from here.
            if (leaveRequestList.get(position).getStatus().equalsIgnoreCase("Pending") && leaveRequestList.get(position).getCheckOutTime() != null && !leaveRequestList.get(position).getCheckOutTime().isEmpty() && !leaveRequestList.get(position).getCheckOutTime().equalsIgnoreCase("null")) {
                holder.llAction.setVisibility(View.VISIBLE);
                // The divider and the action row are always shown or hidden together. Both
                // branches set them because holders are recycled.
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
                holder.llAction.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return leaveRequestList.size();
    }
}
