/*
 * Lists InterviewerModel entries as checkboxes labelled with name and employee code and lets the
 * user toggle each one. The selected flag lives on the model objects in the list passed in, so the
 * caller reads the choices back from that same list.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class EmployeeSearchRecyclerAdapter extends RecyclerView.Adapter<EmployeeSearchRecyclerAdapter.EmpSearchViewHolder>{

    private Context context;
    private ArrayList<InterviewerModel> nameList;

    public EmployeeSearchRecyclerAdapter(Context context, ArrayList<InterviewerModel> nameList) {
        this.context = context;
        this.nameList = nameList;
    }

    @NonNull
    @Override
    public EmpSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_emp_search_name , parent , false);
        return new EmpSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmpSearchViewHolder holder, int position) {
        // The label is the name followed by the code in parentheses, so name N with code 7 shows
        // as N(7); the checked state is restored from the model on every bind so a recycled row
        // does not keep another row's tick.
        holder.empNameCheckBox.setText(nameList.get(position).getName()+"("+nameList.get(position).getEmpCode()+")");
        holder.empNameCheckBox.setChecked(nameList.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class EmpSearchViewHolder extends RecyclerView.ViewHolder{

        CheckBox empNameCheckBox;

        public EmpSearchViewHolder(View itemView) {
            super(itemView);
            empNameCheckBox = itemView.findViewById(R.id.cb_emp_name);

            empNameCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The model's flag is taken as the source of truth: it is inverted and written
                    // to both the checkbox and the model, keeping the two in step.
                    boolean isSelected=nameList.get(getAdapterPosition()).isSelected();
                    empNameCheckBox.setChecked(!isSelected);
                    nameList.get(getAdapterPosition()).setSelected(!isSelected);
                }
            });
        }
    }
}
