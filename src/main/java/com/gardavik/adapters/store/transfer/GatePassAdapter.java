/*
 * Feeds a RecyclerView with gate pass rows and, while another page is being fetched, one trailing
 * loading row, binding each GatePassModel through RowStockGatepassesBinding. setItems replaces the
 * backing list, and notifyLoadingMore appends a placeholder model whose view-holder type makes
 * onCreateViewHolder inflate a spinner row. Tapping a row works only for departments that
 * Utils.withinHandledDepartments accepts. The selection listener is told first, then
 * notifySelection moves the per-row loading flag from the previous selection to the tapped row.
 * Other departments get an error dialog that offers to open a browser.
 */
package com.gardavik.adapters.store.transfer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Department;
import com.gardavik.constants.Type;
import com.gardavik.databinding.RowStockGatepassesBinding;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GatePassAdapter extends BaseLoadMoreAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = GatePassAdapter.class.getName();

    private Context context;
    private ArrayList<GatePassModel> gatePassModels;
    /**
     * Position of the row whose loading flag was last set, or -1 for none. setItems does not reset
     * it, so removeLastSelection has to range-check it.
     */
    private int lastSelection = -1;
    /**
     * Holds whatever ViewUtils.setAnimation returned on the previous bind, and is handed back to
     * it on the next bind.
     */
    private int lastBindPosition = -1;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Null when the two-argument constructor is used, so both button handlers check it before
     * calling.
     */
    private OnExtraActionListener onExtraActionListener;

    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }

    public GatePassAdapter(Context context, OnItemSelectionListener onItemSelectionListener,
                           OnExtraActionListener onExtraActionListener) {
        this.context = context;
        gatePassModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    public GatePassAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    @Override
    public int getItemViewType(int position) {
        // A placeholder added by notifyLoadingMore reports Type.ViewHolder.TYPE_LOADING here.
        // Other rows report the type stored on their model.
        return gatePassModels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Any view type other than the loading type gets a gate pass row.
        if (viewType == Type.ViewHolder.TYPE_LOADING) {
            View loadingView = LayoutInflater.from(context)
                    .inflate(R.layout.row_loading_more, parent, false);
            return new LoadingViewHolder(loadingView);
        }

        RowStockGatepassesBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.row_stock_gatepasses, parent, false);
        return new GatePassViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // Loading rows have no data to bind and are skipped.
        if (holder instanceof GatePassViewHolder) {
            RowStockGatepassesBinding binding = ((GatePassViewHolder) holder).binding;
            GatePassModel gatePassModel = gatePassModels.get(position);
            ViewUtils.changeProgressMode(gatePassModel.isLoading(), binding.pbLoadingPrompt);
            // Both action buttons are hidden on every bind, so a recycled holder never keeps them
            // visible from an earlier row.
            ViewUtils.toggleViewVisibility(false, binding.btnApprove, binding.btnComments);
            // The third argument is the fallback text StringUtils.setText uses for this field:
            // "N/A" for items and "-" for the other fields.
            StringUtils.setText(binding.tvItems, gatePassModel.getMaterialNames(), "N/A");
            StringUtils.setText(binding.tvGatepassNo, gatePassModel.getGatePassNo(), "-");
            StringUtils.setText(binding.tvDepartment, gatePassModel.getDepartmentName(), "-");
            binding.ivDepartment.setImageResource(Department
                    .getDrawableId(gatePassModel.getDepartmentId()));
            StringUtils.setText(binding.tvCreatedBy, gatePassModel.getTransferBy(), "-");
            // The date is set directly, with no fallback text.
            binding.tvCreatedOn.setText(gatePassModel.getDate());
            StringUtils.setText(binding.tvStatusInfo,
                    StringUtils.toCapWordSentence(gatePassModel.getStatusName()),
                    "-");
            lastBindPosition = ViewUtils.setAnimation(context, binding.getRoot(),
                    position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return gatePassModels.size();
    }

    /**
     * Replaces the whole list, which also drops any loading placeholder. A null list leaves the
     * adapter empty, and a full refresh is signalled because every position may have changed.
     */
    public void setItems(List<GatePassModel> items) {
        gatePassModels.clear();
        if (items != null) gatePassModels.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean added) {
        // Passing false does nothing. Each true call appends its own placeholder at the end and
        // announces only that insertion.
        if (added) {
            GatePassModel itemModel = new GatePassModel();
            itemModel.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            gatePassModels.add(itemModel);
            notifyItemInserted(gatePassModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // The old flag is cleared before the new one is set. So reselecting the same row (for
        // example 3 after 3) leaves row 3 loading, with row 3 notified twice.
        removeLastSelection();
        gatePassModels.get(position).setLoading(true);
        notifyItemChanged(position);
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection == -1) return;
        // Example: the selection was 7 and setItems then loaded 5 rows. Because 7 >= 5, the index
        // is forgotten and no row is notified.
        if (lastSelection >= gatePassModels.size()) {
            lastSelection = -1;
            return;
        }
        // A rebind is requested only when the flag was actually set.
        if (gatePassModels.get(lastSelection).isLoading()) {
            gatePassModels.get(lastSelection).setLoading(false);
            notifyItemChanged(lastSelection);
        }
    }

    public GatePassModel getItemAt(int position) {
        return gatePassModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops any running row animation, so a recycled view does not carry it into its next
        // position.
        clearAnimation(holder.itemView);
    }

    private void clearAnimation(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) viewGroup.clearAnimation();
    }

    class GatePassViewHolder extends RecyclerView.ViewHolder {
        private RowStockGatepassesBinding binding;

        GatePassViewHolder(@NonNull RowStockGatepassesBinding binding) {
            super(binding.getRoot());
            binding.btnApprove.setOnClickListener(v -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onApproveClick(getAdapterPosition());
                }
            });
            binding.btnComments.setOnClickListener(v -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onCommentClick(getAdapterPosition());
                }
            });
            binding.getRoot().setOnClickListener(v -> {
                // The department decides between normal selection and the dialog.
                if (Utils.withinHandledDepartments(
                        gatePassModels.get(getAdapterPosition()).getDepartmentId())) {
                    if (onItemSelectionListener != null) {
                        // The listener receives the previous selection, which may be -1, before
                        // notifySelection overwrites lastSelection.
                        onItemSelectionListener.onItemSelected(lastSelection,
                                getAdapterPosition());
                    }

                    notifySelection(getAdapterPosition());
                } else {
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. Please visit website for further actions.",
                            () -> AppUtils.gotoBrowser((Activity) context,
                                    "https://store.erp-portal.example/Services/V1"));
                }
            });
            // The click handlers never read this field, so assigning it after they are set up is
            // harmless.
            this.binding = binding;
        }
    }
}
