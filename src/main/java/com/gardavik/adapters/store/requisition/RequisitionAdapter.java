/*
 * Shows requisitions in a paged list that can end in a loading footer row, which is a plain
 * RequisitionModel carrying the loading view type. Tapping a row whose department passes
 * Utils.withinHandledDepartments tells the selection listener the previous and new positions. It
 * then calls notifySelection, which clears the old row's loading flag and sets the new one, so
 * only that row's progress bar runs. Rows in other departments open a dialog that can send the
 * user to the website. lastSelection is shared by the click handler, notifySelection and
 * removeLastSelection, and lastBindPosition carries the row-animation state from one bind to the
 * next.
 */
package com.gardavik.adapters.store.requisition;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Department;
import com.gardavik.constants.Type;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RequisitionAdapter extends BaseLoadMoreAdapter {
    private static final String TAG = RequisitionAdapter.class.getName();

    private Context context;
    private ArrayList<RequisitionModel> requisitionModels;
    /**
     * Index of the row currently marked as loading, or -1 for none; setItems does not reset it, so
     * removeLastSelection checks it against the list size.
     */
    private int lastSelection = -1;
    /**
     * Passed to ViewUtils.setAnimation and replaced by its return value on each bind.
     */
    private int lastBindPosition = -1;

    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;

    public RequisitionAdapter(Context context, OnItemSelectionListener listener) {
        // No extra-action listener is given; the approve and comment handlers check for null
        // before calling it.
        this(context, listener, null);
    }

    public RequisitionAdapter(Context context, OnItemSelectionListener listener, OnExtraActionListener extraActionListener) {
        this.context = context;
        requisitionModels = new ArrayList<>();
        onItemSelectionListener = listener;
        onExtraActionListener = extraActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each model, so the footer added by notifyLoadingMore is told apart
        // from real rows only by this value.
        return requisitionModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 112 marks the "loading more" footer row
        if (viewType == Type.ViewHolder.TYPE_LOADING)
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, viewGroup, false));
        else
            return new RequisitionViewHolder(LayoutInflater.from(context).inflate(R.layout.row_requisitions, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are LoadingViewHolder instances and get no binding here.
        if (holder instanceof RequisitionViewHolder) {
            final RequisitionViewHolder viewHolder = (RequisitionViewHolder) holder;
            final RequisitionModel model = requisitionModels.get(position);

            // Reflects the loading flag set by notifySelection and cleared by removeLastSelection,
            // so the spinner follows the selected row when views are recycled.
            ViewUtils.changeProgressMode(model.isLoading(), viewHolder.progressBar);

            final boolean showActionButtons = false;
            ViewUtils.toggleViewVisibility(showActionButtons, viewHolder.btnApprove, viewHolder.btnComment);
            StringUtils.setText(viewHolder.tvItems, model.getMaterialNames(), "N/A");
            StringUtils.setText(viewHolder.tvRequisition, StringUtils.asString(model.getRequisitionNo()), "-");
            StringUtils.setText(viewHolder.tvDepartment, Department.getNameWithId(model.getDepartmentId()), "-");
            viewHolder.ivDepartment.setImageResource(Department.getDrawableId(model.getDepartmentId()));
            StringUtils.setText(viewHolder.tvCreatedBy, model.getEmployeeName(), "-");

            // Any failure while converting or formatting the creation date shows "-" in place of
            // the date, so the rest of the row still binds.
            try {
                StringUtils.setText(viewHolder.tvCreatedOn, DateUtils.toRequisitionLocalString(model.getCreatedOn(), "dd MMM yy hh:mm a"), "-");
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.tvCreatedOn.setText("-");
            }

            StringUtils.setText(viewHolder.tvLastStatus, StringUtils.toCapWordSentence(model.getLastStatus()), "-");
            lastBindPosition = ViewUtils.setAnimation(context, viewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return requisitionModels.size();
    }

    public void setItems(List<RequisitionModel> models) {
        requisitionModels.clear();
        // A null list leaves the adapter empty, which also drops any loading footer.
        if (models != null) requisitionModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean showLoadingMore) {
        // Passing false does nothing here; a footer that was added stays until setItems replaces
        // the list.
        if (showLoadingMore) {
            RequisitionModel model = new RequisitionModel();
            model.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            requisitionModels.add(model);
            // The footer is always appended last: with 20 rows it takes index 20, and
            // notifyItemInserted(20) animates in just that row.
            notifyItemInserted(requisitionModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // The old row is cleared before the new one is marked. For example, with lastSelection 3
        // and a tap on row 7, row 3 stops loading and redraws, row 7 starts loading, and
        // lastSelection becomes 7.
        removeLastSelection();
        requisitionModels.get(position).setLoading(true);
        notifyItemChanged(position);
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection == -1) return;
        // After the list has been replaced with a shorter one, the stored index points past the
        // end, so it is dropped without touching any row.
        if (lastSelection >= requisitionModels.size()) {
            lastSelection = -1;
            return;
        }

        // A row is redrawn only if its loading flag is still set. lastSelection keeps its value
        // here, because notifySelection overwrites it straight after.
        if (requisitionModels.get(lastSelection).isLoading()) {
            requisitionModels.get(lastSelection).setLoading(false);
            notifyItemChanged(lastSelection);
        }
    }

    /**
     * No bounds check, so the position must lie within getItemCount().
     */
    public RequisitionModel getItemAt(int position) {
        return requisitionModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Cancels the entry animation started from setAnimation when a row leaves the screen, so a
        // reused view does not carry an animation that is half run.
        clearAnimation(holder.itemView);
    }

    private void clearAnimation(View cell) {
        // The row's root view must be a ViewGroup, or the cast throws before the null check is
        // reached.
        ViewGroup viewCell = (ViewGroup) cell;
        if (viewCell != null) viewCell.clearAnimation();
    }

    private void updateItemsTextView(TextView tvItems, ArrayList<RequisitionItemModel> requisitionItems) {
        if (requisitionItems == null) return;
        for (int i = 0; i < requisitionItems.size(); i++)
            StringUtils.appendText(tvItems, requisitionItems.get(i).getDisplayName(), "\u2022", "-");
        ViewUtils.toggleViewVisibility(!tvItems.getText().toString().isEmpty(), tvItems);
    }

    /**
     * Click listeners are set once per holder and read getAdapterPosition() only when a click
     * happens, so they act on the row's current position.
     */
    class RequisitionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRequisition;
        private TextView tvItems;
        private TextView tvDepartment;
        private TextView tvCreatedBy;
        private TextView tvCreatedOn;
        private TextView tvLastStatus;
        private MaterialButton btnApprove;
        private MaterialButton btnComment;
        private ImageView ivDepartment;
        private ContentLoadingProgressBar progressBar;

        RequisitionViewHolder(View itemView) {
            super(itemView);
            ivDepartment = (ImageView) itemView.findViewById(R.id.iv_department);
            tvRequisition = (TextView) itemView.findViewById(R.id.tv_requisition_no);
            tvItems = (TextView) itemView.findViewById(R.id.tv_items);
            progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_loading_prompt);
            tvDepartment = (TextView) itemView.findViewById(R.id.tv_department);
            tvCreatedBy = (TextView) itemView.findViewById(R.id.tv_created_by);
            tvCreatedOn = (TextView) itemView.findViewById(R.id.tv_created_on);
            tvLastStatus = (TextView) itemView.findViewById(R.id.tv_status_info);
            btnApprove = (MaterialButton) itemView.findViewById(R.id.btn_approve);
            btnComment = (MaterialButton) itemView.findViewById(R.id.btn_comments);

            btnApprove.setOnClickListener(v -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onApproveClick(getAdapterPosition());
            });

            btnComment.setOnClickListener(v -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onCommentClick(getAdapterPosition());
            });

            itemView.setOnClickListener(v -> {
                // The department of the tapped row decides between selecting it and showing the
                // unsupported-department dialog.
                boolean aStore = Utils.withinHandledDepartments(requisitionModels.get(getAdapterPosition()).getDepartmentId());

                if (aStore) {
                    if (onItemSelectionListener != null)
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    notifySelection(getAdapterPosition());
                } else {
                    // The dialog's action casts context to Activity, so this path needs the
                    // adapter to be built with an Activity context.
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. Please visit website for further actions.",
                            () -> AppUtils.gotoBrowser((Activity) context, "https://store.example"));
                }
            });

        }
    }

    /**
     * Callbacks for the approve and comment buttons; each one gets the adapter position of the row
     * that was clicked.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }
}
