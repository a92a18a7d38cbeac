/*
 * Renders a list of ProjectModel entries, one row per project showing name, code, a global flag,
 * description and start and end dates. The list is kept by reference from the constructor, and
 * each bind copies the model at that position straight into the six views the holder looked up
 * once.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ProjectListRecyclerAdapter extends RecyclerView.Adapter<ProjectListRecyclerAdapter.ProjectListViewHolder> {

    private Context context;
    private ArrayList<ProjectModel> projectList;

    public ProjectListRecyclerAdapter(Context context, ArrayList<ProjectModel> projectList) {
        this.context = context;
        this.projectList = projectList;
    }

    @NonNull
    @Override
    public ProjectListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_project_list_view, parent, false);
        return new ProjectListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectListViewHolder holder, int position) {

        holder.tvName.setText(projectList.get(position).getName());
        holder.tvCode.setText(projectList.get(position).getCode());
        // The boolean is shown as (Yes) or (No) rather than as true or false.
        holder.tvIsGlobal.setText(projectList.get(position).isGlobal() ? "(Yes)" : "(No)");
        holder.tvDescription.setText(projectList.get(position).getDescription());
        // Both dates go through DateUtils.getFormattedDate with input pattern
        // yyyy-MM-dd'T'HH:mm:ss and output pattern dd MMM, yyyy, so the time of day is dropped and
        // only day, short month name and year remain.
        holder.tvStartDate.setText(DateUtils.getFormattedDate(projectList.get(position).getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        holder.tvEndDate.setText(DateUtils.getFormattedDate(projectList.get(position).getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    class ProjectListViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvCode, tvIsGlobal, tvDescription, tvStartDate, tvEndDate;

        /**
         * Views are found once when the holder is created, so binding a recycled row does no
         * findViewById lookups.
         */
        public ProjectListViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_project_name);
            tvCode = itemView.findViewById(R.id.tv_project_code);
            tvIsGlobal = itemView.findViewById(R.id.tv_is_global);
            tvDescription = itemView.findViewById(R.id.tv_descriptions);
            tvStartDate = itemView.findViewById(R.id.tv_start_date);
            tvEndDate = itemView.findViewById(R.id.tv_end_date);
        }
    }
}
