/*
 * Lists history entries of a site project, one row per entry, showing chainage name, BoQ name, an
 * approval label and the creation time. The status string from the model is turned into an int by
 * NumericUtils.parseInt and mapped to a label by getStatus. The time is written through
 * StringUtils.setDateTime, with "-" passed as its last argument. Row taps pass the adapter
 * position to an optional listener, which only the three-argument constructor sets.
 */
package com.gardavik.adapters.planning.dpr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.planning.dpr.SiteProjectHistoryModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class DprHistoryAdapter extends RecyclerView.Adapter<DprHistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels;
    /**
     * Stays null with the two-argument constructor; row taps then do nothing.
     */
    private OnDRPItemSelectListener itemSelectListener;

    public DprHistoryAdapter(Context context,
                             ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels) {
        this.context = context;
        this.siteProjectHistoryModels = siteProjectHistoryModels;
    }

    public DprHistoryAdapter(Context context,
                             ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels,
                             OnDRPItemSelectListener itemSelectListener) {
        this.context = context;
        this.siteProjectHistoryModels = siteProjectHistoryModels;
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_dpr_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvChainageName.setText(siteProjectHistoryModels.get(position).getChainageName());
        holder.tvBoqName.setText(siteProjectHistoryModels.get(position).getBoqName());
        // Status arrives as a string and must be parsed before getStatus can compare it.
        holder.tvStatus.setText(getStatus(NumericUtils
                .parseInt(siteProjectHistoryModels.get(position).getStatus())));
        StringUtils.setDateTime(
                holder.tvDateTime,
                siteProjectHistoryModels.get(position).getCreatedAt(), "-");
    }

    @Override
    public int getItemCount() {
        return siteProjectHistoryModels.size();
    }

    /**
     * Only 1 reads "Approved"; every other int, including zero and negative values, reads "Not
     * Approved".
     */
    private String getStatus(int status) {
        if (status == 1) {
            return "Approved";
        } else {
            return "Not Approved";
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChainageName, tvBoqName, tvStatus, tvDateTime;
        private ProgressBar pbWorkProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registered once per holder; the position is read at tap time, so it follows rows
            // that have moved since binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
            tvChainageName = itemView.findViewById(R.id.tv_chainage_name);
            tvBoqName = itemView.findViewById(R.id.tv_boq_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
        }
    }

    /**
     * Reports the adapter position of a tapped history row.
     */
    public interface OnDRPItemSelectListener {
        void onItemSelected(int position);
    }
}
