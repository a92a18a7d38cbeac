/*
 * Lists site projects, one row each, showing name, code, organisation name and bid date. Row taps
 * report the adapter position to an optional listener. The bid date is written through
 * StringUtils.setDateTime, with "-" passed as its last argument. Only the three-argument
 * constructor sets the listener, so with the two-argument form taps do nothing.
 */
package com.gardavik.adapters.planning.dpr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class DprsAdapter extends RecyclerView.Adapter<DprsAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; changes made by the caller show only after the adapter is notified.
     */
    private ArrayList<SiteProjectModel> siteProjectModels;
    /**
     * May be null, and each click checks for that before calling it.
     */
    private OnDRPItemSelectListener itemSelectListener;

    public DprsAdapter(Context context, ArrayList<SiteProjectModel> siteProjectModels) {
        this.context = context;
        this.siteProjectModels = siteProjectModels;
    }

    public DprsAdapter(Context context,
                       ArrayList<SiteProjectModel> siteProjectModels,
                       OnDRPItemSelectListener itemSelectListener) {
        this.context = context;
        this.siteProjectModels = siteProjectModels;
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_dprs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind reads the model at this position afresh, so recycled holders never keep
        // another project's text.
        holder.tvProjectName.setText(siteProjectModels.get(position).getName());
        holder.tvProjectCode.setText(siteProjectModels.get(position).getCode());
        holder.tvOrgName.setText(siteProjectModels.get(position).getOrgName());
        // The bid date goes through the shared helper rather than being set directly, with "-"
        // handed over as its last argument.
        StringUtils.setDateTime(holder.tvBidDate, siteProjectModels.get(position).getBidDate(), "-");
    }

    @Override
    public int getItemCount() {
        return siteProjectModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProjectName, tvProjectCode, tvOrgName, tvBidDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Set once per holder, with the position read at tap time; it is
            // RecyclerView.NO_POSITION while the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
            tvProjectName = itemView.findViewById(R.id.tv_project_name);
            tvProjectCode = itemView.findViewById(R.id.tv_project_code);
            tvOrgName = itemView.findViewById(R.id.tv_org_name);
            tvBidDate = itemView.findViewById(R.id.tv_bid_date);
        }
    }

    /**
     * Gets the adapter position of the tapped project row.
     */
    public interface OnDRPItemSelectListener {
        void onItemSelected(int position);
    }
}
