/*
 * Shows a list of address entries in a RecyclerView, one row_address_book row per AddressModel.
 * The adapter holds the list it was given rather than a copy, so edits the caller makes to that
 * list appear once the caller notifies the adapter. getItemCount reads that list's size directly,
 * and each bind copies phone, employee name, email, name and department into the row's five text
 * views.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.AddressModel;

import java.util.ArrayList;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AddressModel> addressBookModels;

    public AddressBookAdapter(Context context, ArrayList<AddressModel> addressBookModels) {
        this.context = context;
        this.addressBookModels = addressBookModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout parameters are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The string concatenation turns the phone value into text before it reaches setText.
        holder.tvPhone.setText("" + addressBookModels.get(position).getPhone());
        holder.tvEmpName.setText(addressBookModels.get(position).getEmployeeName());
        holder.tvEmail.setText(addressBookModels.get(position).getEmail());
        holder.tvDesignation.setText(addressBookModels.get(position).getName());
        holder.tvDepartment.setText(addressBookModels.get(position).getDepartment());
    }

    @Override
    public int getItemCount() {
        return addressBookModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhone, tvEmpName, tvEmail, tvDesignation, tvDepartment;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvEmpName = (TextView) view.findViewById(R.id.tv_emp_name);
            tvEmail = (TextView) view.findViewById(R.id.tv_email);
            tvDesignation = (TextView) view.findViewById(R.id.tv_designation);
            tvDepartment = (TextView) view.findViewById(R.id.tv_department);
        }
    }
}
