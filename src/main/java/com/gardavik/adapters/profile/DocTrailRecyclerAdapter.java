/*
 * Shows a list of document trail entries, one row per Data entry, each with a name, a status label
 * worked out from a numeric state id, a remark, and who acted and when. onCreateViewHolder
 * inflates row_doc_trail, and the holder looks up its four text views once. onBindViewHolder then
 * fills them from the list entry at the given position. The constructor stores the caller's list
 * itself, not a copy, so the item count follows that list's size.
 */
package com.gardavik.adapters.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.userProfile.TrailView.Data;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class DocTrailRecyclerAdapter extends RecyclerView.Adapter<DocTrailRecyclerAdapter.TrailViewHolder> {

    private Context context;
    private ArrayList<Data> leaveTrailList;
    private int callerType;

    public DocTrailRecyclerAdapter(Context context, ArrayList<Data> leaveTrailList, int callerType) {
        this.context = context;
        this.leaveTrailList = leaveTrailList;
        this.callerType = callerType;
    }

    @NonNull
    @Override
    public TrailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrailViewHolder(LayoutInflater.from(context).inflate(R.layout.row_doc_trail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrailViewHolder holder, int position) {

        holder.tvName.setText(leaveTrailList.get(position).getName());

        String status = "";
        // getStateId is compared with == against int constants, which unboxes it, so a null id
        // would throw without this check. A null id leaves the status text and background as they
        // were.
        if (leaveTrailList.get(position).getStateId() != null) {

            if (leaveTrailList.get(position).getStateId() == 52) {
                // Only 52, 3 and 14 map to a label. Any other id leaves status empty, so the label
                // is blanked.
                status = "Submitted";
            } else if (leaveTrailList.get(position).getStateId() == 3) {
                holder.tvStatus.setBackgroundResource(R.drawable.approvedbg);
                status = "Approved";
            } else if (leaveTrailList.get(position).getStateId() == 14) {
                holder.tvStatus.setBackgroundResource(R.drawable.reject);
                status = "Rejected";
            }
            holder.tvStatus.setText(status);
        }
        holder.remark.setText("Remark : " + StringUtils.checkEmptyOrNull(leaveTrailList.get(position).getReason()));
        // getCreatedBy must be non-null here. createdOn is parsed with the ISO-style pattern and
        // shown as "dd/MMM/yy HH:mm" through DateUtils.getUTCTime.
        holder.updated_by.setText("Action by: " + leaveTrailList.get(position).getCreatedBy().getName()
                + "(" + leaveTrailList.get(position).getCreatedBy().getDescription() + ") \n"
                + DateUtils.getUTCTime(leaveTrailList.get(position).getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MMM/yy HH:mm"));

    }

    @Override
    public int getItemCount() {
        return leaveTrailList.size();
    }

    /**
     * Caches the row's text views so binding does no view lookups.
     */
    class TrailViewHolder extends RecyclerView.ViewHolder {

        TextView updated_by, remark, tvStatus, tvName;


        public TrailViewHolder(@NonNull View itemView) {
            super(itemView);

            remark = itemView.findViewById(R.id.remark);
            updated_by = itemView.findViewById(R.id.updated_by);
            tvStatus = itemView.findViewById(R.id.status);
            tvName = itemView.findViewById(R.id.doc_name);


        }
    }
}
