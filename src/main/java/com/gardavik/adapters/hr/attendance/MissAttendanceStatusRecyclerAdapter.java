/*
 * Lists a user's pending attendance entries, showing each entry's duration and reason. Tapping a
 * row's info icon passes that entry's id to OnItemsClickListener.onInfoTrailClick, but only when a
 * listener was supplied. getItemCount writes the list size to the debug log under the tag "Size"
 * each time it is called.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.UserPendingAttendanceModel;

import java.util.ArrayList;

public class MissAttendanceStatusRecyclerAdapter extends RecyclerView.Adapter<MissAttendanceStatusRecyclerAdapter.PendingAttendanceStatusViewHolder> {

    private final Context                       context;
    private       ArrayList<UserPendingAttendanceModel> pendingAttendanceList;
    private OnItemsClickListener onItemsClickListener;

    /**
     * Receives the id of the entry whose info icon was tapped.
     */
    public interface OnItemsClickListener {
        void onInfoTrailClick(String approvalId);
    }

    class PendingAttendanceStatusViewHolder extends RecyclerView.ViewHolder {

        private final TextView  tvDate;
        private final TextView  tvDuration;
        private final TextView  tvReason;
        private final TextView  tvStatus;
        private ImageView ivInfo;

        public PendingAttendanceStatusViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tv_date);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvReason = view.findViewById(R.id.tv_reason);
            tvStatus = view.findViewById(R.id.tv_status);
            ivInfo = view.findViewById(R.id.iv_info_icon);
            // The listener is attached once when the holder is created. The item is resolved at
            // click time from getAdapterPosition, so it follows rebinding after recycling.
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This null check lets the adapter be built with a null listener, in which
                    // case icon taps do nothing.
                    if (onItemsClickListener != null)
                        onItemsClickListener.onInfoTrailClick(pendingAttendanceList.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    public MissAttendanceStatusRecyclerAdapter(Context context, ArrayList<UserPendingAttendanceModel> pendingAttendanceList,OnItemsClickListener onItemsClickListener) {
        this.context = context;
        this.pendingAttendanceList = pendingAttendanceList;
        this.onItemsClickListener = onItemsClickListener;
    }

    @NonNull
    @Override
    public PendingAttendanceStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PendingAttendanceStatusViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pending_attendance_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PendingAttendanceStatusViewHolder holder, int position) {
        // Text is bound straight from the model getters with no formatting.
        holder.tvDuration.setText(pendingAttendanceList.get(position).getDuration());
        holder.tvReason.setText(pendingAttendanceList.get(position).getReason());
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount often during layout and scrolling, so this log line
        // fires repeatedly.
        Log.d("Size",String.valueOf(pendingAttendanceList.size()));
        return pendingAttendanceList.size();
    }
}
