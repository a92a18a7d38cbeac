/*
 * Shows supplier purchase-order numbers as a single-choice list of cards and reports which one the
 * user taps. The adapter keeps its own copy of the models. The selected flag on each model and the
 * lastSelection index together record the chosen card. A tap in ViewHolder clears the old model's
 * flag, sets the new one, redraws both rows and then notifies the listener, and onBindViewHolder
 * turns the flag into colors.
 */
package com.gardavik.adapters.store.mrn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.mrn.SupplierPoModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierPoAdapter extends RecyclerView.Adapter<SupplierPoAdapter.ViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.mrn.SupplierPoAdapter";

    private Context context;
    /**
     * Owned by the adapter; setSupplierPoModels copies the caller's items into it instead of
     * keeping the caller's list.
     */
    private ArrayList<SupplierPoModel> supplierPoModels;

    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Index of the selected row in supplierPoModels, or -1 when nothing has been tapped since
     * construction or the last reload.
     */
    private int lastSelection = -1;

    public SupplierPoAdapter(Context context,
                             OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        supplierPoModels = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_mrn_suppliers_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SupplierPoModel supplierPoModel = supplierPoModels.get(position);
        holder.tvSupplier.setText(supplierPoModel.getPoNumber());
        // Both branches set the background and the text color because a recycled holder keeps
        // whatever colors the previous row left on it.
        if (supplierPoModel.isSelected()) {
            holder.mcvBackground.setCardBackgroundColor(
                    context.getResources().getColor(R.color.colorAccent));
            holder.tvSupplier.setTextColor(
                    context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mcvBackground.setCardBackgroundColor(
                    context.getResources().getColor(R.color.colorWhite));
            holder.tvSupplier.setTextColor(
                    context.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return supplierPoModels.size();
    }

    public void setSupplierPoModels(List<SupplierPoModel> supplierPoModels) {
        this.supplierPoModels.clear();
        // Reset because an index into the old list would point at an unrelated row after the
        // reload, and the next tap would clear that row's flag.
        lastSelection = -1;
        if (supplierPoModels != null)
            this.supplierPoModels.addAll(supplierPoModels);
        notifyDataSetChanged();
    }

    public int getLastSelection() {
        return lastSelection;
    }

    public SupplierPoModel getItemAt(int i) {
        return supplierPoModels.get(i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MaterialCardView mcvBackground;
        private TextView tvSupplier;

        public ViewHolder(View itemView) {
            super(itemView);
            mcvBackground = itemView.findViewById(R.id.root);
            tvSupplier = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(v -> {
                // During layout changes the holder may have no adapter position; going on would
                // index the list with that value.
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                // Clear the previous choice first so this handler leaves at most one model
                // flagged; for example, tapping row 4 after row 1 unflags and redraws row 1, then
                // flags and redraws row 4.
                if (lastSelection != -1) {
                    supplierPoModels.get(lastSelection).setSelected(false);
                    notifyItemChanged(lastSelection);
                }
                lastSelection = getAdapterPosition();
                supplierPoModels.get(lastSelection).setSelected(true);
                notifyItemChanged(lastSelection);

                // The first argument is always -1 here, so the listener learns only the newly
                // selected position.
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(-1,
                            getAdapterPosition());
            });
        }
    }

}
