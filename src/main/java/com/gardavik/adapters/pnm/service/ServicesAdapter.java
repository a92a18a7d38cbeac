/*
 * Lists service records in a RecyclerView with a trailing load-more row, and marks the tapped row
 * by setting that model's loading flag. setItems replaces the data and resets the selection.
 * notifyLoadingMore appends a placeholder model whose view type makes onCreateViewHolder inflate
 * the loading row instead of a service row. A tap runs notifySelection before the listener, and
 * getLastSelectedItem later returns the model at lastSelection or null.
 */
package com.gardavik.adapters.pnm.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Type;
import com.gardavik.constants.pnm.services.State;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = ServicesAdapter.class.getName();

    private List<ServiceModel> serviceModels;
    private boolean isPlantServices;
    /**
     * Index of the row whose loading flag notifySelection set last, or -1 when none; setItems
     * resets it and getLastSelectedItem reads it.
     */
    private int lastSelection = -1;
    /**
     * Passed to ViewUtils.setAnimation with each bound position and replaced by its return value,
     * so the helper can compare the current position with the one before.
     */
    private int lastBindPosition = -1;
    private Context context;
    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;

    public ServicesAdapter(Context context, boolean isPlantServices, OnItemSelectionListener onItemSelectionListener) {
        // Delegates with a null extra-action listener.
        this(context, isPlantServices, onItemSelectionListener, null);
    }
    public ServicesAdapter(Context context, boolean isPlantServices, OnItemSelectionListener onItemSelectionListener,
                           OnExtraActionListener onExtraActionListener) {
        this.context = context;
        this.isPlantServices = isPlantServices;
        serviceModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Real rows and the load-more placeholder are both ServiceModel instances, so the view
        // type is read from the model itself.
        return serviceModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 is the view type of the load-more row
        if (viewType == Type.ViewHolder.TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        }
        // Every view type other than the loading one gets the service row layout.
        return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pnm_services, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row's holder is not a ServiceViewHolder, so it is left as inflated and the
        // placeholder model's empty fields are never read.
        if (holder instanceof ServiceViewHolder) {
            ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
            ServiceModel serviceModel = serviceModels.get(position);

            // A recycled holder keeps whatever progress mode it had; each bind sets it back to
            // false before filling the fields.
            ViewUtils.changeProgressMode(false, viewHolder.progressBar);

            // Set data
            StringUtils.setText(viewHolder.tvName, serviceModel.getPnmAssetCode());
            StringUtils.setText(viewHolder.tvCategory, serviceModel.getPnmCategory());
            StringUtils.setText(viewHolder.tvNumber, serviceModel.getPnmRegNo());
            StringUtils.setText(viewHolder.tvStatus, serviceModel.getPnmStateName());
            StringUtils.setTextAndBackgroundColor(viewHolder.tvStatus, serviceModel.getPnmStateColor());

            StringUtils.setText(viewHolder.tvServiceName, StringUtils.toCapWordSentence(serviceModel.getServiceName()));
            StringUtils.setText(viewHolder.tvServiceType, serviceModel.getServiceRequest(), "N/A");
            // The service status badge uses a fixed primary-dark colour, while the asset status
            // above takes its colour from the model.
            StringUtils.setTextAndBackgroundColor(viewHolder.tvServiceStatus, context.getResources().getColor(R.color.colorPrimaryDark));
            // The raw service state is converted through State.getServiceState before it is shown.
            StringUtils.setText(viewHolder.tvServiceStatus, State.getServiceState(serviceModel.getServiceState()));
            StringUtils.setText(viewHolder.tvDueDate, DateUtils.toPnmServicesLocalString(serviceModel.getDateDue()));
            StringUtils.setText(viewHolder.tvLastUpdate, DateUtils.toPnmServicesLocalString(serviceModel.getLastUpdate()));

            lastBindPosition = ViewUtils.setAnimation(context, viewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return serviceModels.size();
    }

    /**
     * Replacing the items drops the selection, which could otherwise point past the end of a
     * shorter list (a search) when the other tab's item is opened.
     */
    public void setItems(List<ServiceModel> pnmModels) {
        lastSelection = -1;
        this.serviceModels.clear();
        if (pnmModels != null) {
            this.serviceModels.addAll(pnmModels);
        }
        notifyDataSetChanged();
    }

    public ServiceModel getItemAt(int index) {
        return serviceModels.get(index);
    }

    @Override
    public void notifyLoadingMore(boolean isLoading) {
        if (isLoading) {
            // Only the view type is set on the placeholder; passing false does nothing here, so
            // the placeholder stays in the list until setItems replaces it.
            ServiceModel pnmModel = new ServiceModel();
            pnmModel.setViewHolderType(Type.ViewHolder.TYPE_LOADING);
            serviceModels.add(pnmModel);
            // With 20 service rows the placeholder lands at index 20, the new last position.
            notifyItemInserted(serviceModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int selectedItemIndex) {
        removeLastSelection();
        // The selection is kept in the model's loading flag rather than in a selected flag, and
        // removeLastSelection clears the same flag.
        serviceModels.get(selectedItemIndex).setLoading(true);
        notifyItemChanged(selectedItemIndex);
        lastSelection = selectedItemIndex;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // Only a model still flagged as loading is cleared and redrawn.
            if (serviceModels.get(lastSelection).isLoading()) {
                serviceModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    @Override
    public ServiceModel getLastSelectedItem() {
        // -1 means nothing has been tapped since the last setItems.
        if(lastSelection == -1) {
            return null;
        }
        return serviceModels.get(lastSelection);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCategory;
        private TextView tvNumber;
        private TextView tvStatus;
        private TextView tvServiceName;
        private TextView tvServiceType;
        private TextView tvServiceStatus;
        private TextView tvDueDate;
        private TextView tvLastUpdate;
        private ContentLoadingProgressBar progressBar;
        ServiceViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvNumber = itemView.findViewById(R.id.tv_number_and_brand);
            tvStatus = itemView.findViewById(R.id.tv_pnm_status);
            tvServiceName = itemView.findViewById(R.id.tv_service_name);
            tvServiceType = itemView.findViewById(R.id.tv_service_type);
            tvServiceStatus = itemView.findViewById(R.id.tv_service_state);
            tvDueDate = itemView.findViewById(R.id.tv_due_date);
            tvLastUpdate = itemView.findViewById(R.id.tv_last_updated);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);

            itemView.setOnClickListener(v -> {
                // notifySelection runs first, so lastSelection already holds the tapped position
                // and the listener receives it as both arguments, for example (4, 4).
                notifySelection(getAdapterPosition());
                if (onItemSelectionListener != null) {
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
            });

        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ServiceViewHolder) {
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
     * Callbacks keyed by row index, supplied only through the four-argument constructor.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int index);
        void onCommentClick(int index);
    }
}
