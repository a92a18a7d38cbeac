/*
 * Shows supplier names as cards with single selection: the selected card uses the accent
 * background with white text, the others white with black text. The selection is kept twice, as
 * the isSelected flag on each model, which onBindViewHolder reads, and as lastSelection, which the
 * click handler uses to find and clear the previous row. setSupplierModels resets lastSelection to
 * -1, and getLastSelection with getItemAt let the caller read the chosen supplier.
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
import com.gardavik.models.store.mrn.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {

    public static final String TAG = SupplierAdapter.class.getName();
    private ArrayList<SupplierModel> supplierModels;
    private Context context;
    /**
     * Index of the selected supplier, or -1 when none has been tapped since the last
     * setSupplierModels.
     */
    private int lastSelection = -1;
    private OnItemSelectionListener onItemSelectionListener;

    public SupplierAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        supplierModels = new ArrayList<>();
    }

    @NonNull
    @Override
    public SupplierAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_suppliers_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierAdapter.ViewHolder holder, int position) {
        SupplierModel model = supplierModels.get(position);
        holder.tvSupplier.setText(model.getSupplierName());
        // Both branches set both colours, so a recycled card never keeps the previous row's look.
        if (model.isSelected()) {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvSupplier.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvSupplier.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return supplierModels.size();
    }

    /**
     * Replaces the list contents, null giving an empty list, resets the selection index to -1 and
     * redraws every row.
     */
    public void setSupplierModels(List<SupplierModel> supplierModels) {
        this.supplierModels.clear();
        lastSelection = -1;
        if (supplierModels != null) {
            this.supplierModels.addAll(supplierModels);
        }
        notifyDataSetChanged();
    }

    public int getLastSelection() {
        return lastSelection;
    }

    public SupplierModel getItemAt(int index) {
        return supplierModels.get(index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MaterialCardView mcvBackground;
        private TextView tvSupplier;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mcvBackground = itemView.findViewById(R.id.root);
            tvSupplier = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(view -> {

                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Unflags and redraws the previous row first. Example: with row 0 selected, a tap
                // on row 2 unflags 0, flags 2, redraws both and reports 2; tapping row 2 again
                // unflags and reflags that same row.
                if (lastSelection != -1) {
                    supplierModels.get(lastSelection).setSelected(false);
                    notifyItemChanged(lastSelection);
                }
                lastSelection = position;
                // A tap that lands while the row is being removed gives NO_POSITION (-1); such a
                // tap returns early above, since get would then throw.
                supplierModels.get(lastSelection).setSelected(true);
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
