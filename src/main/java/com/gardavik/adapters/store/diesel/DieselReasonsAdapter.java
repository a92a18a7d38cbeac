/*
 * Shows diesel rejection reasons in a RecyclerView, with one row per DieselRejectModel holding its
 * text, its icon and a check mark driven by the model's selected flag. Row clicks go to the
 * OnItemSelectionListener as a pair of previous and current positions. The adapter remembers each
 * clicked position so that the next click reports it as the previous one. It never changes a
 * model's selected flag itself.
 */
package com.gardavik.adapters.store.diesel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.enums.DieselRejectModel;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DieselReasonsAdapter extends RecyclerView.Adapter<DieselReasonsAdapter.ReasonViewHolder> {
    public static final String TAG = DieselReasonsAdapter.class.getName();

    /**
     * Last clicked position, or -1 before any click; it is reported as the previous selection on
     * the next click.
     */
    private int lastSelection;
    private OnItemSelectionListener onItemSelectionListener;
    private Context context;
    private List<DieselRejectModel> reasonModels;

    /**
     * The list is kept by reference, so changes the caller makes to it show on the next bind.
     */
    public DieselReasonsAdapter(Context context, ArrayList<DieselRejectModel> models, OnItemSelectionListener listener) {
        lastSelection = -1;
        this.context = context;
        this.reasonModels = models;
        this.onItemSelectionListener = listener;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.row_diesel_reject, parent, false));
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        DieselRejectModel model = reasonModels.get(position);
        // The check mark follows only the model's flag, so it reflects whatever the list's owner
        // stored there.
        ViewUtils.toggleViewVisibility(model.isSelected(), holder.ivChecked);
        holder.tvReason.setText(model.getReason());
        holder.ivDrawable.setImageResource(model.getDrawable());
    }

    @Override
    public int getItemCount() {
        return reasonModels.size();
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivChecked,ivDrawable;
        private TextView tvReason;
        private ReasonViewHolder(View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tv_reason);
            ivDrawable = itemView.findViewById(R.id.iv_reason);
            ivChecked = itemView.findViewById(R.id.iv_checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old position is reported before it is overwritten, e.g. clicks on rows 2
                    // then 5 report (-1, 2) then (2, 5); getAdapterPosition may be -1
                    // (NO_POSITION) while the row is being removed.
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    lastSelection=getAdapterPosition();
                }
            });
        }
    }
}
