/*
 * Shows the freight types of a purchase order as a tappable list, one name per row, and reports
 * the tapped position to an OnItemSelectionListener. The adapter keeps its own copy of the models,
 * and setPoFreightModels replaces that copy as a whole. Callers fetch the tapped model with
 * getItemModel.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PoFreightAdapter extends RecyclerView.Adapter<PoFreightAdapter.FreightViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.po.PoFreightAdapter";

    private Context context;

    /**
     * Filled only by setPoFreightModels, which clears it first, so a null argument leaves the list
     * empty.
     */
    private ArrayList<PoFreightModel> poFreightModels;

    private OnItemSelectionListener onItemSelectionListener;

    public PoFreightAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;

        poFreightModels = new ArrayList<>();
    }

    @Override
    public FreightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreightViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_po_freights, parent, false));
    }

    @Override
    public void onBindViewHolder(FreightViewHolder holder, int position) {
        PoFreightModel poFreightModel = poFreightModels.get(position);

        // The freight type is the only field each row displays.
        StringUtils.setText(holder.tvFreightName, poFreightModel.getFreightType());
    }

    @Override
    public int getItemCount() {
        return poFreightModels.size();
    }

    public PoFreightModel getItemModel(int position) {
        return poFreightModels.get(position);
    }

    public void setPoFreightModels(List<PoFreightModel> poFreightModels) {
        this.poFreightModels.clear();
        if(poFreightModels != null)
            this.poFreightModels.addAll(poFreightModels);

        notifyDataSetChanged();
    }

    public class FreightViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFreightName;

        public FreightViewHolder(View view) {
            super(view);
            tvFreightName = view.findViewById(R.id.tv_freight_name);

            view.setOnClickListener(v -> {
                // No selection is tracked, so -1 is passed as the previous position and the
                // listener learns only the tapped row's adapter position.
                if(onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
            });
        }
    }

}
