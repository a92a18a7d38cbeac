/*
 * Shows a paged list of indents in a RecyclerView, each row carrying the indent number,
 * requisition number, department icon and name, material names, last updater, update time and
 * status. The list can end with a footer placeholder model whose view-holder type makes
 * onCreateViewHolder inflate a loading row instead of an indent row. Tapping a row in a handled
 * department marks it as loading through notifySelection, which first clears the previous row
 * through removeLastSelection, then reports the index to the selection listener; other departments
 * get a dialog offering the web portal. All state lives in indentModels and the two indices
 * lastSelection and lastBindPosition.
 */
package com.gardavik.adapters.store.indent;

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
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.indent.IndentModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IndentsAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = IndentsAdapter.class.getName();
    /**
     * Position last passed to the entry animation; ViewUtils.setAnimation receives it on each bind
     * and its return value replaces it.
     */
    private int lastBindPosition = -1;
    private Context context;
    private List<IndentModel> indentModels;
    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;
    /**
     * Index of the row currently shown as loading, or -1 when none; set by notifySelection and
     * checked against the list size by removeLastSelection.
     */
    private int lastSelection = -1;

    /**
     * The extra-action listener may be null; the approve and comment click handlers check for that
     * before calling it.
     */
    public IndentsAdapter(Context context, OnItemSelectionListener onItemSelectionListener, OnExtraActionListener onExtraActionListener) {
        this.context = context;
        this.indentModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    public IndentsAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the model itself, so the footer placeholder added by
        // notifyLoadingMore reports the loading type while ordinary indents report their own.
        return indentModels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 112 marks the "loading more" footer row
        if (viewType == Type.ViewHolder.TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        }
        // Every type other than the loading footer gets the indent row layout.
        return new IndentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_indents, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading footer holders have nothing to bind and are skipped.
        if (holder instanceof IndentViewHolder) {
            IndentViewHolder indentViewHolder = (IndentViewHolder) holder;
            IndentModel indentModel = indentModels.get(position);
            // The progress bar follows the model's loading flag, which notifySelection sets and
            // removeLastSelection clears.
            ViewUtils.changeProgressMode(indentModel.isLoading(), indentViewHolder.progressBar);
            // Approve and comment buttons are hidden on every bind.
            ViewUtils.toggleViewVisibility(false,
                    indentViewHolder.btnApprove, indentViewHolder.btnComment);

            // Each setText call gets a fallback for its field: N/A for material names and a dash
            // for the rest.
            StringUtils.setText(indentViewHolder.tvItems, indentModel.getMaterialNames(), "N/A");
            StringUtils.setText(indentViewHolder.tvIndent, StringUtils.asString(indentModel.getIndentNo()), "-");
            StringUtils.setText(indentViewHolder.tvRequisitionNo, StringUtils.asString(indentModel.getRequisitionNo()), "-");
            StringUtils.setText(indentViewHolder.tvDepartment, (indentModel.getDepartmentName()), "-");
            indentViewHolder.ivDepartment.setImageResource(Department.getDrawableId(indentModel.getDepartmentId()));

            StringUtils.setText(indentViewHolder.tvCreatedBy, indentModel.getLastUpdatedBy(), "-");
            StringUtils.setText(indentViewHolder.tvCreatedOn, indentModel.getUpdatedOn(), "-");
            StringUtils.setText(indentViewHolder.tvLastStatus, indentModel.getLastStatus(), "-");

            lastBindPosition = ViewUtils.setAnimation(context, indentViewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return indentModels.size();
    }

    /**
     * Replaces the contents of the adapter-owned list instead of keeping the caller's list, so
     * null simply leaves it empty; any loading footer is dropped too, while lastSelection is kept
     * and later bounds-checked by removeLastSelection.
     */
    public void setItems(List<IndentModel> indentModels) {
        this.indentModels.clear();
        if (indentModels != null) {
            this.indentModels.addAll(indentModels);
        }
        notifyDataSetChanged();
    }

    public IndentModel getItemAt(int position) {
        return indentModels.get(position);
    }

    @Override
    public void notifyLoadingMore(boolean isLoadingNext) {
        // Only a true argument acts: it appends a placeholder model typed as the loading footer
        // and reports that one insertion at the new last index, e.g. index 20 for a list of 20
        // indents. A false argument does nothing; in this class only setItems clears the footer
        // away.
        if (isLoadingNext) {
            IndentModel indentModel = new IndentModel();
            indentModel.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            indentModels.add(indentModel);
            notifyItemInserted(indentModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int currentlySelectedIndex) {
        // Clearing the previous row first keeps at most one row in the loading state; then the
        // tapped row is flagged, redrawn and its index recorded.
        removeLastSelection();
        indentModels.get(currentlySelectedIndex).setLoading(true);
        notifyItemChanged(currentlySelectedIndex);
        lastSelection = currentlySelectedIndex;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // The list may have been replaced with fewer rows since the selection, e.g.
            // lastSelection 15 with 10 items; the stale index is dropped instead of being read out
            // of range.
            if (lastSelection >= indentModels.size()) {
                lastSelection = -1;
                return;
            }
            // Only a row still flagged as loading is reset and redrawn.
            if (indentModels.get(lastSelection).isLoading()) {
                indentModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof IndentViewHolder) {
            // Stops any running entry animation on an indent row leaving the window.
            clearAnimation(holder.itemView);
        }
    }

    private void clearAnimation(View view) {
        // The row's root view must be a ViewGroup for this cast to succeed.
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) {
            viewGroup.clearAnimation();
        }
    }

    private void updateItemsTextView(TextView tvItems, ArrayList<IndentItemModel> itemModels) {
        if (itemModels == null) {
            return;
        }
        for (int i = 0; i < itemModels.size(); i++) {
            StringUtils.appendText(tvItems, itemModels.get(i).getDisplayName(), "•", "-");
        }
        ViewUtils.toggleViewVisibility(!tvItems.getText().toString().isEmpty(), tvItems);
    }

    /**
     * Callbacks for the approve and comment buttons, each given the adapter position of the tapped
     * row.
     */
    public interface OnExtraActionListener {
        void onCommentClick(int indexSelected);

        void onApproveClick(int indexSelected);
    }

    /**
     * Caches the row's views once and wires its three click handlers.
     */
    class IndentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDepartment, tvIndent, tvItems, tvRequisitionNo, tvCreatedBy, tvCreatedOn, tvLastStatus;
        private ImageView ivDepartment;
        private ContentLoadingProgressBar progressBar;
        private MaterialButton btnApprove, btnComment;

        IndentViewHolder(View itemView) {
            super(itemView);
            ivDepartment = itemView.findViewById(R.id.iv_department);
            tvIndent = itemView.findViewById(R.id.tv_indent_no);
            tvItems = itemView.findViewById(R.id.tv_items);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvDepartment = itemView.findViewById(R.id.tv_department);
            tvCreatedBy = itemView.findViewById(R.id.tv_created_by);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvLastStatus = itemView.findViewById(R.id.tv_status_info);
            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnComment = itemView.findViewById(R.id.btn_comments);
            tvRequisitionNo = itemView.findViewById(R.id.tv_requisition_no);

            btnApprove.setOnClickListener(view -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onApproveClick(getAdapterPosition());
                }
            });

            btnComment.setOnClickListener(view -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onCommentClick(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(view -> {
                // NO_POSITION means the row is not currently bound to a list position, so the tap
                // is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                IndentModel indentModel = indentModels.get(getAdapterPosition());
                // Departments outside Utils.withinHandledDepartments are not handled in the app;
                // for them an exception dialog is shown whose action opens the web portal in a
                // browser, which requires context to be an Activity.
                if (Utils.withinHandledDepartments(indentModel.getDepartmentId())) {
                    notifySelection(getAdapterPosition());
                    if (onItemSelectionListener != null) {
                        // notifySelection has just stored this position in lastSelection, so both
                        // arguments carry the same index.
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    }
                } else {
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. Please visit website for further actions.",
                            () -> AppUtils.gotoBrowser((Activity) context, "https://portal.example"));
                }
            });
        }
    }
}
