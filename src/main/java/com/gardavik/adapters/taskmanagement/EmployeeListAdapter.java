/*
 * Shows a list of InterviewerModel entries as simple rows holding only each person's name, using
 * the row_emp_name layout and the list passed in at construction.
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
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.EmployeeListView>{

    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list appear once the caller notifies
     * the adapter.
     */
    private ArrayList<InterviewerModel> empList;

    public EmployeeListAdapter(Context context, ArrayList<InterviewerModel> empList) {
        this.context = context;
        this.empList = empList;
    }

    @NonNull
    @Override
    public EmployeeListView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_emp_name, parent, false);
        return new EmployeeListView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeListView view, int position) {

        // Only the name is bound; no other InterviewerModel field appears in this row.
        view.tvName.setText(empList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return empList.size();
    }

    class EmployeeListView extends RecyclerView.ViewHolder{

        TextView tvName;

        public EmployeeListView(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
