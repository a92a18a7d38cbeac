/*
 * Shows supplier items as cards labelled with their chainage range, with single selection, reusing
 * the supplier row layout. Each model's isSelected flag drives the card colours in
 * onBindViewHolder, accent background with white text when selected and white with black text
 * otherwise, while lastSelection lets the click handler find and clear the previous choice.
 * setSupplierItemModels replaces the list and resets lastSelection to -1, and the caller reads the
 * choice through getLastSelection and getItemAt.
 */
package com.gardavik.adapters.store.mrn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.mrn.SupplierItemModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierItemAdapter extends RecyclerView.Adapter<SupplierItemAdapter.ViewHolder> {

    public static final String TAG = SupplierItemAdapter.class.getName();
    private ArrayList<SupplierItemModel> supplierItemModels;
    private Context context;
    /**
     * Index of the selected item, or -1 when none has been tapped since the last
     * setSupplierItemModels.
     */
    private int lastSelection = -1;
    private OnItemSelectionListener onItemSelectionListener;

    public SupplierItemAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        supplierItemModels = new ArrayList<>();
    }

    @NonNull
    @Override
    public SupplierItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same row layout as the supplier list; its title view holds the chainage range here.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_suppliers_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierItemAdapter.ViewHolder holder, int position) {
        SupplierItemModel model = supplierItemModels.get(position);
        holder.tvChainage.setText(model.getChainageRange());
        // Both branches set both colours, so a recycled card never keeps the previous row's look.
        if (model.isSelected()) {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvChainage.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvChainage.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return supplierItemModels.size();
    }

    /**
     * Replaces the list contents, null giving an empty list, resets the selection index to -1 and
     * redraws every row.
     */
    public void setSupplierItemModels(List<SupplierItemModel> supplierItemModels) {
        this.supplierItemModels.clear();
        lastSelection = -1;
        if (supplierItemModels != null) {
            this.supplierItemModels.addAll(supplierItemModels);
        }
        notifyDataSetChanged();
    }

    public int getLastSelection() {
        return lastSelection;
    }

    public SupplierItemModel getItemAt(int index) {
        return supplierItemModels.get(index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChainage;
        private MaterialCardView mcvBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mcvBackground = itemView.findViewById(R.id.root);
            tvChainage = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(view -> {

                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Unflags and redraws the previous row first. Example: with row 1 selected, a tap
                // on row 4 unflags 1, flags 4, redraws both and reports 4 to the listener.
                if (lastSelection != -1) {
                    supplierItemModels.get(lastSelection).setSelected(false);
                    notifyItemChanged(lastSelection);
                }
                lastSelection = position;
                // A tap that lands while the row is being removed gives NO_POSITION (-1); such taps
                // are ignored above.
                supplierItemModels.get(lastSelection).setSelected(true);
                notifyItemChanged(lastSelection);
                if (onItemSelectionListener != null) {
                    // -1 is passed as the previous index; the second argument is the row just
                    // selected.
                    onItemSelectionListener.onItemSelected(-1, lastSelection);
                }
            });
        }
    }
}
