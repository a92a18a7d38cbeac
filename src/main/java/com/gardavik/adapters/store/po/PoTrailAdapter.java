/*
 * Fills a RecyclerView with purchase-order trail steps from a list the adapter owns.
 * setPoTrailModels replaces that list and redraws every row. onCreateViewHolder inflates one row
 * layout, and the ViewHolder looks up its four text views once. onBindViewHolder then fills them
 * from the model at each position, and hides the comment view when there is no comment.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the purchase-order trail, one row per step: status, who (name and designation), when,
 * and the comment when there is one.
 */
public class PoTrailAdapter extends RecyclerView.Adapter<PoTrailAdapter.ViewHolder> {
    private Context context;

    /**
     * Owned by the adapter: setPoTrailModels copies the caller's elements in, so later changes to
     * the caller's list show up only after another call.
     */
    private ArrayList<PoTrailModel> poTrailModels;

    public PoTrailAdapter(Context context) {
        this.context = context;
        poTrailModels = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_po_trails, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Positions run from 0 to getItemCount() - 1, which is this list's size, so the lookup
        // stays in range.
        PoTrailModel trailModel = poTrailModels.get(position);

        StringUtils.setText(viewHolder.tvStatus, StringUtils.toCapWordSentence(trailModel.getStatus()), "N/A");
        // e.g. "Asha Rao (Store keeper)"; without a designation, the name alone.
        String by = StringUtils.toCapWordSentence(trailModel.getEmpName());
        StringUtils.setText(viewHolder.tvBy, StringUtils.isInvalid(trailModel.getDesignation()) ? by
                : String.format("%s (%s)", by, trailModel.getDesignation()), "N/A");
        StringUtils.setDateTime(viewHolder.tvCreatedOn, trailModel.getCreatedOn(), "N/A");
        // The comment text is set even when it is empty, and the next line decides whether it
        // shows.
        StringUtils.setText(viewHolder.tvComment, trailModel.getComment());
        // Visibility is worked out again on every bind, so a recycled row that showed a comment is
        // hidden for a step without one.
        ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(trailModel.getComment()), viewHolder.tvComment);
    }

    @Override
    public int getItemCount() {
        return poTrailModels.size();
    }

    /**
     * A null list leaves the trail empty, and notifyDataSetChanged makes every row rebind instead
     * of diffing positions.
     */
    public void setPoTrailModels(List<PoTrailModel> poTrailModels) {
        this.poTrailModels.clear();
        if (poTrailModels != null)
            this.poTrailModels.addAll(poTrailModels);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus;
        private TextView tvBy;
        private TextView tvCreatedOn;
        private TextView tvComment;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_trail_status);
            tvBy = itemView.findViewById(R.id.tv_trail_by);
            tvCreatedOn = itemView.findViewById(R.id.tv_trail_created_on);
            tvComment = itemView.findViewById(R.id.tv_trail_comment);
        }
    }
}
