/*
 * Binds a job card's engineers to rows. The list is copied at construction, so later changes to
 * the caller's list do not show here. A single external flag, fixed for the adapter, decides
 * whether every row shows the company or the department. Each text falls back to "N/A" through
 * StringUtils.setText.
 */
package com.gardavik.adapters.pnm.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.pnm.service.ServiceEngineerModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The engineers of a job card: name, department (the company for an external engineer) and phone.
 */
public class ServiceEngineersAdapter extends RecyclerView.Adapter<ServiceEngineersAdapter.EngineerViewHolder> {

    private final Context context;
    private final List<ServiceEngineerModel> engineerModels = new ArrayList<>();
    private final boolean external;

    public ServiceEngineersAdapter(Context context, List<ServiceEngineerModel> engineerModels, boolean external) {
        this.context = context;
        this.external = external;
        // A null list leaves the adapter empty, with zero rows.
        if (engineerModels != null) this.engineerModels.addAll(engineerModels);
    }

    @Override
    public EngineerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EngineerViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pnm_service_engineer, parent, false));
    }

    @Override
    public void onBindViewHolder(EngineerViewHolder holder, int position) {
        ServiceEngineerModel engineer = engineerModels.get(position);
        StringUtils.setText(holder.tvName, engineer.getEmployeeName(), "N/A");
        // The flag applies to all rows alike; the adapter never mixes company and department.
        StringUtils.setText(holder.tvDepartment, external ? engineer.getCompanyName() : engineer.getDepartmentName(), "N/A");
        StringUtils.setText(holder.tvPhone, engineer.getPhone(), "N/A");
    }

    @Override
    public int getItemCount() {
        return engineerModels.size();
    }

    /**
     * Finds the three text views once per holder, so binding does no lookups.
     */
    static class EngineerViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvDepartment;
        private final TextView tvPhone;

        EngineerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDepartment = itemView.findViewById(R.id.tv_department);
            tvPhone = itemView.findViewById(R.id.tv_phone);
        }
    }
}
