/*
 * Lists purchase orders with a trailing load-more row, shows a progress spinner on the order being
 * opened, and routes each tap either to the selection listener or to a dialog. Rows are PoModel
 * objects whose view holder type picks between a loading row and a detail row, so a placeholder
 * model sits at the end of the list while more data loads. A tap on an order calls the listener
 * with the old and new positions, then notifySelection moves the loading flag from the previous
 * row to the tapped one. setItems replaces the whole list, which also drops any loading
 * placeholder.
 */
package com.gardavik.adapters.store.po;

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
import com.gardavik.models.store.po.PoModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PoAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = "com.gardavik.adapters.store.po.PoAdapter";

    private Context context;

    private ArrayList<PoModel> poModels;

    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;

    /**
     * Position of the row whose loading spinner was last switched on, or -1; read by
     * removeLastSelection and passed to the listener on the next tap.
     */
    private int lastSelection = -1;
    /**
     * Carried from one bind to the next; each detail-row bind replaces it with whatever
     * ViewUtils.setAnimation returns.
     */
    private int lastBindPosition = -1;

    public PoAdapter(Context context, OnItemSelectionListener onItemSelectionListener,
                     OnExtraActionListener onExtraActionListener) {
        this.context = context;
        poModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    public PoAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model itself, so a placeholder model marked TYPE_LOADING
        // produces a loading row at its position.
        return poModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 is the view type of the load-more row
        if (viewType == Type.ViewHolder.TYPE_LOADING)
            return new LoadingViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.row_loading_more, parent, false));
        else
            return new PoViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.row_pos_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows fail this check and are left as inflated, with no data bound.
        if (holder instanceof PoAdapter.PoViewHolder) {
            PoViewHolder poHolder = (PoViewHolder) holder;
            PoModel poModel = poModels.get(position);

            // The spinner follows the model's loading flag, which notifySelection switches on and
            // removeLastSelection switches off.
            ViewUtils.changeProgressMode(poModel.isLoading(), poHolder.progressBar);
            // Each bind hides the approve and comment buttons, whatever the model holds.
            ViewUtils.toggleViewVisibility(false, poHolder.btnApprove, poHolder.btnComment);

            poHolder.tvSupplierName.setText(poModel.getSupplierName());

            StringUtils.setText(poHolder.tvPo, poModel.getPoNumber(),
                    "-");
            StringUtils.setText(poHolder.tvIndent, poModel.getIndent(),
                    "-");
            StringUtils.setText(poHolder.tvDepartment, poModel.getDepartmentName(),
                    "-");
            poHolder.ivDepartment.setImageResource(
                    Department.getDrawableId(poModel.getDepartmentId()));
            // Any exception while filling the registered-on field leaves "-" in it instead of
            // aborting the rest of the bind.
            try {
                StringUtils.setText(poHolder.tvRegisteredOn, poModel.getRegOn(),
                        "-");
            } catch (Exception e) {
                e.printStackTrace();
                poHolder.tvRegisteredOn.setText("-");
            }

            StringUtils.setText(poHolder.tvCreatedOn,
                    DateUtils.toPoLocalStringFromUtcMillis(poModel.getCreatedOnMillis()),
                    "-");
            StringUtils.setText(poHolder.tvLastStatus,
                    StringUtils.toCapWordSentence(poModel.getLastStatus()),
                    "-");

            lastBindPosition = ViewUtils.setAnimation(context, poHolder.itemView,
                    position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return poModels.size();
    }

    public void setItems(List<PoModel> items) {
        poModels.clear();
        // A null list leaves the adapter empty; the old contents are cleared either way.
        if (items != null) poModels.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean isUp) {
        // Only the true case acts: it appends a placeholder model, so with 10 orders the loading
        // row lands at index 10 and only that index is reported as inserted.
        if (isUp) {
            PoModel poModel = new PoModel();
            poModel.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            poModels.add(poModel);
            notifyItemInserted(poModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // Turns off the spinner on the previous row before switching on the new one, so this path
        // keeps at most one row in the loading state.
        removeLastSelection();
        poModels.get(position).setLoading(true);
        notifyItemChanged(position);
        // Stored after the redraw so the next call to removeLastSelection finds this row.
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // After setItems shrinks the list, the stored index may lie past its end; it is then
            // reset to -1 instead of indexing out of range.
            if (lastSelection >= poModels.size()) {
                lastSelection = -1;
                return;
            }
            // Only a row still flagged as loading is redrawn; lastSelection itself keeps its value
            // here.
            if (poModels.get(lastSelection).isLoading()) {
                poModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    public PoModel getItemAt(int position) {
        return poModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Clears any animation on a row's root as the row leaves the window.
        clearAnimation(holder.itemView);
    }

    private void clearAnimation(View view) {
        // Every detached holder's root arrives here, so both row layouts need a ViewGroup root for
        // this cast to succeed.
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) viewGroup.clearAnimation();
    }

    /**
     * Callbacks for the approve and comment buttons, each given the row's adapter position.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }

    class PoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivDepartment;
        private ContentLoadingProgressBar progressBar;
        private TextView tvPo;
        private TextView tvIndent;
        private TextView tvSupplierName;
        private TextView tvDepartment;
        private TextView tvRegisteredOn;
        private TextView tvCreatedOn;
        private TextView tvLastStatus;
        private MaterialButton btnApprove;
        private MaterialButton btnComment;

        PoViewHolder(View itemView) {
            super(itemView);
            ivDepartment = itemView.findViewById(R.id.iv_department);
            tvPo = itemView.findViewById(R.id.tv_po_no);
            tvIndent = itemView.findViewById(R.id.tv_indent_no);
            tvSupplierName = itemView.findViewById(R.id.tv_supplier_name);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvDepartment = itemView.findViewById(R.id.tv_department);
            tvRegisteredOn = itemView.findViewById(R.id.tv_registered_on);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvLastStatus = itemView.findViewById(R.id.tv_status_info);
            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnComment = itemView.findViewById(R.id.btn_comments);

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

            // Rows whose department Utils.withinHandledDepartments accepts are selected; for other
            // rows a dialog appears, and its action opens a web page in the browser.
            itemView.setOnClickListener(view -> {
                if (Utils.withinHandledDepartments(
                        poModels.get(getAdapterPosition()).getDepartmentId())) {
                    if (onItemSelectionListener != null)
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    notifySelection(getAdapterPosition());
                } else {
                    // The context is cast to Activity for the browser call, so this path needs the
                    // adapter to be built with an Activity context.
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. " +
                                    "Please visit website for further actions.",
                            () -> AppUtils.gotoBrowser(((Activity) context),
                                    "https://erp-portal.example"));
                }
            });
        }
    }

}
