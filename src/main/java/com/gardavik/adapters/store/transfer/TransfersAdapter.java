/*
 * Feeds a RecyclerView with stock transfer rows and, while another page is being fetched, one
 * trailing loading row. Its views are looked up with findViewById in TransferViewHolder instead of
 * through data binding. setItems replaces the list of TransferModel entries. notifyLoadingMore
 * appends a placeholder whose view-holder type makes onCreateViewHolder inflate a spinner row, and
 * onBindViewHolder skips that row. Tapping a row in a department that
 * Utils.withinHandledDepartments accepts informs the selection listener, then calls
 * notifySelection. notifySelection clears the loading flag on the previously selected row and sets
 * it on the tapped one. Other departments get an error dialog that offers to open a browser.
 */
package com.gardavik.adapters.store.transfer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Department;
import com.gardavik.constants.Type;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.models.store.transfer.TransferModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TransfersAdapter extends BaseLoadMoreAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = TransfersAdapter.class.getName();

    private Context context;
    private ArrayList<TransferModel> transferModels;
    /**
     * Position of the row whose loading flag was last set, or -1 for none. setItems does not reset
     * it, so removeLastSelection checks it against the current size.
     */
    private int lastSelection = -1;
    /**
     * Holds whatever ViewUtils.setAnimation returned on the previous bind, and is passed back to
     * it on the next bind.
     */
    private int lastBindPosition = -1;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Null when the two-argument constructor is used. The button handlers check for this before
     * calling.
     */
    private OnExtraActionListener onExtraActionListener;

    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }

    public TransfersAdapter(Context context, OnItemSelectionListener onItemSelectionListener,
                            OnExtraActionListener onExtraActionListener) {
        this.context = context;
        transferModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    public TransfersAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders from notifyLoadingMore report Type.ViewHolder.TYPE_LOADING here. Real rows
        // report the type stored on their model.
        return transferModels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Every view type other than the loading type is inflated as a transfer row.
        if (viewType == Type.ViewHolder.TYPE_LOADING) {
            View loadingView = LayoutInflater.from(context)
                    .inflate(R.layout.row_loading_more, parent, false);
            return new LoadingViewHolder(loadingView);
        }
        View requisitionView = LayoutInflater.from(context)
                .inflate(R.layout.row_stock_transfers, parent, false);
        return new TransferViewHolder(requisitionView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has no data and is left as inflated.
        if (holder instanceof TransferViewHolder) {
            TransferViewHolder transferViewHolder = (TransferViewHolder) holder;
            TransferModel transferModel = transferModels.get(position);
            ViewUtils.changeProgressMode(transferModel.isLoading(),
                    transferViewHolder.progressBar);
            // Both action buttons are hidden on every bind, so a recycled holder cannot keep them
            // visible from a previous row.
            ViewUtils.toggleViewVisibility(false, transferViewHolder.btnApprove,
                    transferViewHolder.btnComment);
            // Material names go straight into the view with no fallback text, unlike the other
            // fields.
            transferViewHolder.tvItems.setText(transferModel.getMaterialNames());
            // The receipt number is shown in the view found by the requisition-number id. "-" is
            // the fallback passed to StringUtils.setText.
            StringUtils.setText(transferViewHolder.tvRequisition,
                    transferModel.getReceiptNo(), "-");
            // The department label is built from the department id through
            // Department.getNameWithId, not from a name carried on the model.
            StringUtils.setText(transferViewHolder.tvDepartment,
                    Department.getNameWithId(transferModel.getDepartmentId()), "-");
            transferViewHolder.ivDepartment.setImageResource(Department
                    .getDrawableId(transferModel.getDepartmentId()));
            StringUtils.setText(transferViewHolder.tvCreatedBy, transferModel.getTransferBy(),
                    "-");
            // The date is set directly, with no fallback text.
            transferViewHolder.tvCreatedOn.setText(transferModel.getDate());
            StringUtils.setText(transferViewHolder.tvLastStatus,
                    StringUtils.toCapWordSentence(transferModel.getStatusName()),
                    "-");
            lastBindPosition = ViewUtils.setAnimation(context, transferViewHolder.itemView,
                    position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return transferModels.size();
    }

    /**
     * Replaces the whole list, which also drops any loading placeholder. Null is treated as an
     * empty list, and a full refresh is signalled because every position may have changed.
     */
    public void setItems(List<TransferModel> items) {
        transferModels.clear();
        if (items != null) transferModels.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean added) {
        // Passing false does nothing. Each true call appends one more placeholder and announces
        // only that insertion.
        if (added) {
            TransferModel requisitionModel = new TransferModel();
            requisitionModel.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            transferModels.add(requisitionModel);
            notifyItemInserted(transferModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // Clearing happens before setting, so selecting the same row again (for example 2 then 2)
        // leaves row 2 loading, notified twice.
        removeLastSelection();
        transferModels.get(position).setLoading(true);
        notifyItemChanged(position);
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection == -1) return;
        // Example: row 6 was selected and setItems then shrank the list to 4 rows. Since 6 >= 4,
        // the index is reset to -1 and nothing is notified.
        if (lastSelection >= transferModels.size()) {
            lastSelection = -1;
            return;
        }
        // Only a row whose flag is actually set is rebound.
        if (transferModels.get(lastSelection).isLoading()) {
            transferModels.get(lastSelection).setLoading(false);
            notifyItemChanged(lastSelection);
        }
    }

    public TransferModel getItemAt(int position) {
        return transferModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels any running row animation, so a recycled view does not keep it at its next
        // position.
        clearAnimation(holder.itemView);
    }

    private void clearAnimation(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) viewGroup.clearAnimation();
    }

    private void updateItemsTextView(TextView requisitionItems, ArrayList<RequisitionItemModel>
            requisitionItemModels) {
        // A null list returns early, without touching the text or the view's visibility.
        if (requisitionItemModels == null) return;
        // Each item's display name is appended through StringUtils.appendText, together with a
        // bullet character and "-".
        for (int index = 0; index < requisitionItemModels.size(); ++index) {
            StringUtils.appendText(requisitionItems,
                    requisitionItemModels.get(index).getDisplayName(), "\u2022", "-");
        }
        // The view is shown only when the accumulated text is non-empty and hidden otherwise.
        ViewUtils.toggleViewVisibility(!requisitionItems.getText().toString().isEmpty(),
                requisitionItems);
    }

    class TransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDepartment;
        private TextView tvRequisition;
        private TextView tvItems;
        private ContentLoadingProgressBar progressBar;
        private TextView tvDepartment;
        private TextView tvCreatedBy;
        private TextView tvCreatedOn;
        private TextView tvLastStatus;
        private MaterialButton btnApprove;
        private MaterialButton btnComment;

        /**
         * Every child view is looked up once here, so binds reuse the stored references instead of
         * searching the row again.
         */
        TransferViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDepartment = itemView.findViewById(R.id.iv_department);
            tvRequisition = itemView.findViewById(R.id.tv_requisition_no);
            tvItems = itemView.findViewById(R.id.tv_items);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvDepartment = itemView.findViewById(R.id.tv_department);
            tvCreatedBy = itemView.findViewById(R.id.tv_created_by);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvLastStatus = itemView.findViewById(R.id.tv_status_info);
            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnComment = itemView.findViewById(R.id.btn_comments);
            // Handlers pass the holder's current adapter position, not the position it had when it
            // was created.
            btnApprove.setOnClickListener(v -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onApproveClick(getAdapterPosition());
                }
            });
            btnComment.setOnClickListener(v -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onCommentClick(getAdapterPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                // The department of the tapped row decides between normal selection and the
                // dialog.
                if (Utils.withinHandledDepartments(
                        transferModels.get(getAdapterPosition()).getDepartmentId())) {
                    if (onItemSelectionListener != null) {
                        // The listener receives the previous selection, which may be -1, before
                        // notifySelection replaces lastSelection.
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    }

                    notifySelection(getAdapterPosition());
                } else {
                    // The dialog's action opens a browser, and for that the adapter's context is
                    // cast to an Activity.
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. Please visit website for further actions.",
                            () -> AppUtils.gotoBrowser((Activity) context,
                                    "https://store.erp-portal.example/Services/V1"));
                }
            });
        }
    }
}
