/*
 * Lists assets with their current state in a RecyclerView with a trailing load-more row, and fills
 * one row layout differently for plant and non-plant models. setItems replaces the data and resets
 * the selection. notifyLoadingMore appends a placeholder model whose view type makes
 * onCreateViewHolder inflate the loading row. A tap reports the previous and the new index to the
 * listener. It then calls notifySelection, which moves the selected flag from the old row to the
 * new one.
 */
package com.gardavik.adapters.pnm.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Type;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StatesAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = StatesAdapter.class.getName();

    private List<PnmModel> pnmModels;
    /**
     * Index of the row marked by the last notifySelection, or -1 when none; setItems resets it.
     */
    private int lastSelection = -1;
    /**
     * Passed to ViewUtils.setAnimation with each bound position and replaced by its return value.
     */
    private int lastBindPosition = -1;
    private Context context;
    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;

    public StatesAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        pnmModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Asset rows and the load-more placeholder are both PnmModel instances, so the view type
        // is read from the model.
        return pnmModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 is the view type of the load-more row
        if (viewType == Type.ViewHolder.TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        }
        return new StateViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pnm_states, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model is fetched before the type check, so the placeholder row reads its model too
        // but uses nothing from it.
        PnmModel pnmModel = pnmModels.get(position);
        if (holder instanceof StateViewHolder) {
            StateViewHolder viewHolder = (StateViewHolder) holder;
            // Plant rows show the name and put the modified date in the extra slot, and the
            // category name fills both the category and the number field.
            if(pnmModel.isPlant()) {
                // Plant
                viewHolder.tvName.setText(pnmModel.getName());
                viewHolder.tvCategory.setText(pnmModel.getCategoryName());
                viewHolder.tvNumberAndBrand.setText(pnmModel.getCategoryName());
                // The label is set on every bind because the same holder may have shown a
                // non-plant row with a different label before.
                viewHolder.tvExtraLabel.setText("Modified On:");

                StringUtils.setDateTime(viewHolder.tvExtra, pnmModel.getModifiedOn(), "N/A");
                StringUtils.setDateTime(viewHolder.tvBoardingDate, pnmModel.getBoardingDate(), "N/A");
                StringUtils.setText(viewHolder.tvState, pnmModel.getStateName(), "N/A");
                StringUtils.setTextAndBackgroundColor(viewHolder.tvState, pnmModel.getStateColor());
            } else {
                // Non-plant asset
                viewHolder.tvName.setText(pnmModel.getAssetCode());
                viewHolder.tvCategory.setText(pnmModel.getCategoryName());
                // The number field joins the registration number, manufacturer and model, for
                // example "AB12 (Volvo - EC220)".
                viewHolder.tvNumberAndBrand.setText(pnmModel.getRegNo() + " " +
                        "("+pnmModel.getManufactureName() + " - " + pnmModel.getModelName()+")");
                viewHolder.tvExtraLabel.setText("Serial No:");

                StringUtils.setText(viewHolder.tvExtra, pnmModel.getSerialNo(), "N/A");
                StringUtils.setDateTime(viewHolder.tvBoardingDate, pnmModel.getBoardingDate(), "N/A");
                StringUtils.setText(viewHolder.tvState, pnmModel.getStateName(), "N/A");
                StringUtils.setTextAndBackgroundColor(viewHolder.tvState, pnmModel.getStateColor());
            }
            // Runs for both plant and non-plant rows, after all fields are set.
            lastBindPosition = ViewUtils.setAnimation(context, viewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return pnmModels.size();
    }

    /**
     * Replacing the items resets lastSelection, since the old index no longer refers to the new
     * rows.
     */
    public void setItems(List<PnmModel> pnmModels) {
        this.pnmModels.clear();
        // A later removeLastSelection would otherwise index into the new list with an old
        // position.
        lastSelection = -1;
        if (pnmModels != null) {
            this.pnmModels.addAll(pnmModels);
        }
        notifyDataSetChanged();
    }

    public PnmModel getItemAt(int index) {
        return pnmModels.get(index);
    }

    @Override
    public void notifyLoadingMore(boolean isLoading) {
        if (isLoading) {
            // Only the view type is set on the placeholder; passing false does nothing, so it
            // stays until setItems replaces the list.
            PnmModel pnmModel = new PnmModel();
            pnmModel.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            pnmModels.add(pnmModel);
            notifyItemInserted(pnmModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int selectedItemIndex) {
        removeLastSelection();
        // Unlike the services list, the selection here is kept in the model's selected flag.
        pnmModels.get(selectedItemIndex).setSelected(true);
        notifyItemChanged(selectedItemIndex);
        lastSelection = selectedItemIndex;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // Only a model still flagged as selected is cleared and redrawn.
            if (pnmModels.get(lastSelection).isSelected()) {
                pnmModels.get(lastSelection).setSelected(false);
                notifyItemChanged(lastSelection);
            }
        }
    }


    public class StateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCategory;
        private TextView tvNumberAndBrand;
        private TextView tvBoardingDate;
        private TextView tvState;
        private TextView tvExtraLabel;
        private TextView tvExtra;

        public StateViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNumberAndBrand = itemView.findViewById(R.id.tv_number_and_brand);
            tvExtraLabel = itemView.findViewById(R.id.tv_extra_label);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            tvBoardingDate = itemView.findViewById(R.id.tv_board_date);
            tvState = itemView.findViewById(com.gardavik.R.id.tv_status);
            itemView.setOnClickListener(v -> {
                if (onItemSelectionListener != null) {
                    // The listener runs before notifySelection, so it sees the previous index and
                    // the new one, for example (2, 5), or (-1, 5) on the first tap.
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
                notifySelection(getAdapterPosition());
            });

        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof StateViewHolder) {
            // Clears any animation left on the row view when it leaves the window, so a recycled
            // view does not carry it into its next bind.
            clearAnimation(holder.itemView);
        }
    }

    private void clearAnimation(View view) {
        ViewGroup group = (ViewGroup) view;
        if (group != null) {
            group.clearAnimation();
        }
    }

    /**
     * Callbacks keyed by row index.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int index);
        void onCommentClick(int index);
    }
}
