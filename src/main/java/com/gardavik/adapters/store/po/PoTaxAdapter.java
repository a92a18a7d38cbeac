/*
 * Lists purchase-order taxes with their operator and amount. In editable mode the user can tap an
 * amount to change it or tap an icon to delete the row. The editable flag is fixed at
 * construction: each view holder reads it once to attach the amount click listener and pick the
 * amount color. Each bind uses it to show or hide the remove icon and its separator. Taps reach
 * the quantity-change and deletion listeners as adapter positions.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemDeletionListener;
import com.gardavik.listeners.OnItemQuantityChangeListener;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PoTaxAdapter extends RecyclerView.Adapter<PoTaxAdapter.TaxViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.po.PoTaxAdapter";

    private Context context;
    /**
     * Set once in the constructor; holder creation and every bind read the same value.
     */
    private boolean editable;

    private ArrayList<PoTaxModel> poTaxModels;

    private OnItemQuantityChangeListener onItemQuantityChangeListener;
    private OnItemDeletionListener onItemDeletionListener;

    public PoTaxAdapter(Context context, boolean editable,
                        OnItemQuantityChangeListener onItemQuantityChangeListener,
                        OnItemDeletionListener onItemDeletionListener) {
        this.context = context;
        this.editable = editable;
        this.onItemQuantityChangeListener = onItemQuantityChangeListener;
        this.onItemDeletionListener = onItemDeletionListener;

        poTaxModels = new ArrayList<>();
    }

    @Override
    public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaxViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_po_taxes, parent, false));
    }

    @Override
    public void onBindViewHolder(TaxViewHolder holder, int position) {
        PoTaxModel taxModel = poTaxModels.get(position);

        StringUtils.setText(holder.tvTaxName, taxModel.getTaxName(), "N/A");
        // Operator and amount are joined into one label, so operator "+" and amount "150" read "+
        // Rs. 150 /-".
        StringUtils.setText(holder.tvTaxValue, String.format("%s Rs. %s /-",
                taxModel.getOperator(), taxModel.getTaxAmount()));

        // The remove icon's click listener is attached in every mode, so hiding the icon here is
        // what keeps deletion out of reach when the list is read-only.
        ViewUtils.toggleViewVisibility(editable, holder.vSeparator, holder.ivRemove);
    }

    @Override
    public int getItemCount() {
        return poTaxModels.size();
    }

    public PoTaxModel getItemModel(int position) {
        return poTaxModels.get(position);
    }

    public void setPoTaxModels(List<PoTaxModel> poTaxModels) {
        this.poTaxModels.clear();
        if (poTaxModels != null)
            this.poTaxModels.addAll(poTaxModels);
        notifyDataSetChanged();
    }

    public class TaxViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTaxName;
        private TextView tvTaxValue;
        private ImageView ivRemove;
        private View vSeparator;

        public TaxViewHolder(View view) {
            super(view);
            tvTaxName = view.findViewById(R.id.tv_tax_name);
            tvTaxValue = view.findViewById(R.id.tv_tax_value);
            ivRemove = view.findViewById(R.id.iv_tax_remove);
            vSeparator = view.findViewById(R.id.sep_delete);

            // Read when the holder is created; because the flag does not change afterward, the
            // listener and color chosen here still fit when the holder is recycled.
            if (editable) {
                tvTaxValue.setOnClickListener(v -> {
                    if (onItemQuantityChangeListener != null) {
                        onItemQuantityChangeListener.onItemQuantityChange(getAdapterPosition());
                    }
                });

                tvTaxValue.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                tvTaxValue.setTextColor(context.getResources().getColor(R.color.colorTextDark));
            }

            ivRemove.setOnClickListener(v -> {
                if (onItemDeletionListener != null) {
                    onItemDeletionListener.onItemDeleted(getAdapterPosition());
                }
            });
        }
    }

}
