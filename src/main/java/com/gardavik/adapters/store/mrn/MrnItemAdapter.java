/*
 * Lists PoItemModel rows for one department, showing each item's material name, quantity with
 * unit, rate and the department icon. Whether the add-MRN button, the add-trip button and the
 * separator show is fixed by the constructor flags and applied once per view holder. Tapping a row
 * reports its position to the selection listener, while each button hands that row's item to the
 * shared CreateRepo instance and then starts the matching activity.
 */
package com.gardavik.adapters.store.mrn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.store.mrn.AddMrnActivity;
import com.gardavik.activities.store.trip.AddMrnTripActivity;
import com.gardavik.constants.Department;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.repos.store.mrn.CreateRepo;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MrnItemAdapter extends RecyclerView.Adapter<MrnItemAdapter.ViewHolder> {

    public static final String TAG = MrnItemAdapter.class.getName();
    private ArrayList<PoItemModel> poItemModels;
    private Context context;
    /**
     * One department for the whole list; every row shows its icon.
     */
    private int departmentId;
    /**
     * Read only when each view holder is created, to decide which buttons it shows.
     */
    private boolean canAddMrn, canAddTrip;
    private OnItemSelectionListener onItemSelectionListener;

    public MrnItemAdapter(Context context, int departmentId, boolean canAddMrn, boolean canAddTrip, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.departmentId = departmentId;
        this.canAddMrn = canAddMrn;
        this.canAddTrip = canAddTrip;
        this.onItemSelectionListener = onItemSelectionListener;
        poItemModels = new ArrayList<>();
    }

    @NonNull
    @Override
    public MrnItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_items_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MrnItemAdapter.ViewHolder holder, int position) {
        PoItemModel model = poItemModels.get(position);
        StringUtils.setText(holder.tvMaterialName, model.getMaterialName());
        // Quantity and unit are joined with a space, e.g. 12 and bags give "12 bags"; a null part
        // prints as null through String.format.
        StringUtils.setText(holder.tvQuantity, String.format("%s %s", model.getQuantity(), model.getUnit()));
        StringUtils.setText(holder.tvRate, model.getRate());
        holder.ivDepartment.setImageResource(Department.getDrawableId(departmentId));
    }

    @Override
    public int getItemCount() {
        return poItemModels.size();
    }

    public PoItemModel getItemModel(int index) {
        return poItemModels.get(index);
    }

    /**
     * Copies into the adapter's own list, null giving an empty list, then redraws every row.
     */
    public void setPoItemModels(List<PoItemModel> poItemModels) {
        this.poItemModels.clear();
        if (poItemModels != null) {
            this.poItemModels.addAll(poItemModels);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvQuantity, tvMaterialName, tvRate;
        private ImageView ivDepartment;
        private MaterialButton btnAddTrip, btnAddMrn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvQuantity = itemView.findViewById(R.id.tv_item_quantity);
            tvMaterialName = itemView.findViewById(R.id.tv_item_name);
            tvRate = itemView.findViewById(R.id.tv_item_rate);
            ivDepartment = itemView.findViewById(R.id.iv_dept_icon);
            btnAddTrip = itemView.findViewById(R.id.btn_add_mrn_trip);
            btnAddMrn = itemView.findViewById(R.id.btn_add_mrn);

            // Visibility depends only on the constructor flags, so it is set once here rather than
            // in every bind.
            ViewUtils.toggleViewVisibility(canAddMrn, btnAddMrn);
            ViewUtils.toggleViewVisibility(canAddTrip, btnAddTrip);

            // The separator shows when at least one of the two buttons does.
            ViewUtils.toggleViewVisibility(canAddMrn || canAddTrip, itemView.findViewById(R.id.view_separator));

            itemView.setOnClickListener(view -> {
                if (onItemSelectionListener != null) {
                    // -1 is passed as the previous index because this adapter keeps no selection.
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
                }
            });

            btnAddTrip.setOnClickListener(view -> {
                // The row's item is placed in the CreateRepo singleton before the activity starts;
                // context must be an Activity for the cast that launches it.
                CreateRepo.getInstance().setItemModel(poItemModels.get(getAdapterPosition()));
                Intent intent = new Intent(context, AddMrnTripActivity.class);
                ((Activity) context).startActivity(intent);
            });

            btnAddMrn.setOnClickListener(view -> {
                // Same hand-off as the trip button, but it opens the add-MRN screen.
                CreateRepo.getInstance().setItemModel(poItemModels.get(getAdapterPosition()));
                Intent intent = new Intent(context, AddMrnActivity.class);
                ((Activity) context).startActivity(intent);
            });
        }
    }
}
