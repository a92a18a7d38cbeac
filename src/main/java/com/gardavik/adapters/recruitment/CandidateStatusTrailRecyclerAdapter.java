/*
 * Shows a candidate's interview rounds as a trail, one row per InterviewerModel, with the round
 * type, interviewer, date, remark and an update-status control. The control is visible only for
 * rounds not yet cleared. Tapping the update icon passes that row's model to the
 * UpdateStatusListener given to the constructor. The caller then performs the status change and
 * refreshes the list. The holder finds its views and wires the click once, and onBindViewHolder
 * sets content and visibility every time a row is shown.
 */
package com.gardavik.adapters.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class CandidateStatusTrailRecyclerAdapter extends RecyclerView.Adapter<CandidateStatusTrailRecyclerAdapter.TrailViewHolder> {

    private Context context;
    private ArrayList<InterviewerModel> interviewerList;
    private UpdateStatusListener updateStatusListener;

    public CandidateStatusTrailRecyclerAdapter(Context context, ArrayList<InterviewerModel> interviewerList, UpdateStatusListener updateStatusListener) {
        this.context = context;
        this.interviewerList = interviewerList;
        this.updateStatusListener = updateStatusListener;
    }

    @NonNull
    @Override
    public CandidateStatusTrailRecyclerAdapter.TrailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CandidateStatusTrailRecyclerAdapter.TrailViewHolder(LayoutInflater.from(context).inflate(R.layout.row_candidate_status_trail, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull CandidateStatusTrailRecyclerAdapter.TrailViewHolder holder, int position) {
        holder.tvRoundName.setText(interviewerList.get(position).getInterviewType());
        holder.tvInterviewerName.setText(interviewerList.get(position).getName());
        // The timestamp is parsed with the ISO-style pattern and shown with date and 24-hour time,
        // for example "05 Mar, 2024, 14:30".
        holder.tvDate.setText(DateUtils.getFormattedDate(interviewerList.get(position).getDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy, HH:mm"));
        holder.tvRemark.setText(StringUtils.checkEmpty(interviewerList.get(position).getRemark()));

        // Both branches set visibility, so a recycled row that was hidden for a cleared round
        // shows again for an uncleared one.
        if (interviewerList.get(position).isCleared()) {
            holder.llUpdateStatus.setVisibility(View.GONE);
        } else {
            holder.llUpdateStatus.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return interviewerList.size();
    }

    class TrailViewHolder extends RecyclerView.ViewHolder {

        TextView tvRoundName, tvInterviewerName, tvDate, tvRemark, tvStatus;
        ImageView ivUpdateStatus;
        RelativeLayout llUpdateStatus;

        public TrailViewHolder(@NonNull View itemView) {
            super(itemView);

            tvRoundName = itemView.findViewById(R.id.tv_round_name);
            tvInterviewerName = itemView.findViewById(R.id.tv_interviewer_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivUpdateStatus = itemView.findViewById(R.id.iv_update_status);
            llUpdateStatus = itemView.findViewById(R.id.ll_update_status);

            // The icon sits inside ll_update_status, so it can only be tapped on uncleared rounds.
            // The model is read at the holder's current adapter position, and a null listener
            // makes the tap do nothing.
            ivUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (updateStatusListener != null) {
                        updateStatusListener.onUpdateStatusClick(interviewerList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Callback the host supplies to receive the InterviewerModel of the row whose update icon was
     * tapped.
     */
    public interface UpdateStatusListener {
        void onUpdateStatusClick(InterviewerModel interviewerModel);
    }
}
