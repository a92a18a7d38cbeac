/*
 * Binds a job card's tasks to rows from a list copied at construction. Names are recased with
 * toCapWordSentence. The item line is built from the name and an optional bracketed code. The two
 * quantities are primitive doubles, which numberOrNull turns into null when NaN so that the "N/A"
 * fallback applies.
 */
package com.gardavik.adapters.pnm.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.pnm.service.ServiceTaskModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of a job card: name, type, the item the task uses (name and code), its part quantity
 * and the quantity issued so far.
 */
public class ServiceTasksAdapter extends RecyclerView.Adapter<ServiceTasksAdapter.TaskViewHolder> {

    private final Context context;
    private final List<ServiceTaskModel> taskModels = new ArrayList<>();

    public ServiceTasksAdapter(Context context, List<ServiceTaskModel> taskModels) {
        this.context = context;
        // A null list leaves the adapter empty, with zero rows.
        if (taskModels != null) this.taskModels.addAll(taskModels);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pnm_service_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        ServiceTaskModel task = taskModels.get(position);
        StringUtils.setText(holder.tvName, StringUtils.toCapWordSentence(task.getTaskName()), "N/A");
        // Unlike the other fields, the type is set with no "N/A" fallback argument.
        StringUtils.setText(holder.tvType, task.getTaskType());
        // "Item (code)"; the brackets only when the item has a code.
        StringUtils.setText(holder.tvItem, StringUtils.asStringWithFooter(task.getItemName(),
                StringUtils.asStringWithHeader(" (", StringUtils.asStringWithFooter(task.getItemCode(), ")"))), "N/A");
        // A quantity of 2.0 is passed on as 2.0, while NaN becomes null.
        StringUtils.setText(holder.tvQuantity, numberOrNull(task.getItemQuantity()), "N/A");
        StringUtils.setText(holder.tvIssued, numberOrNull(task.getItemIssuedQuantity()), "N/A");
    }

    /** A quantity the server left out is parsed as NaN and shown as missing. */
    private static Double numberOrNull(double value) {
        // The check needs isNaN because NaN never equals itself, so a test like value ==
        // Double.NaN would always be false.
        return Double.isNaN(value) ? null : value;
    }

    @Override
    public int getItemCount() {
        return taskModels.size();
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvType;
        private final TextView tvItem;
        private final TextView tvQuantity;
        private final TextView tvIssued;

        TaskViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_task_name);
            tvType = itemView.findViewById(R.id.tv_task_type);
            tvItem = itemView.findViewById(R.id.tv_item_name);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            tvIssued = itemView.findViewById(R.id.tv_issued_quantity);
        }
    }
}
