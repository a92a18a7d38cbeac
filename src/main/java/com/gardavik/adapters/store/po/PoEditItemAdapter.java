/*
 * Lists the items of a purchase order for editing, building each item's label from the fields its
 * department uses, and reports which field the user tapped. The adapter only displays values. Each
 * tap handler passes the row's adapter position to OnPoItemEditActionListener. The caller can read
 * that item with getItemModel and pass new data through setPoItemModels, which replaces the list
 * and redraws every row.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PoEditItemAdapter extends RecyclerView.Adapter<PoEditItemAdapter.ViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.po.PoEditItemAdapter";

    private Context context;

    /**
     * Owned by the adapter; setPoItemModels copies the given items into it instead of keeping the
     * caller's list.
     */
    private ArrayList<PoItemModel> poItemModels;

    /**
     * Assigned by neither the constructor nor any method here, so it stays null.
     */
    private OnItemSelectionListener onItemSelectionListener;
    private OnPoItemEditActionListener onPoItemEditActionListener;

    public PoEditItemAdapter(Context context, OnPoItemEditActionListener onPoItemEditActionListener) {
        this.context = context;
        this.onPoItemEditActionListener = onPoItemEditActionListener;

        poItemModels = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_po_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PoItemModel poItemModel = poItemModels.get(position);

        StringUtils.setText(holder.tvIndent,
                "Indent - " + poItemModel.getIndentNo());

        // Label layout by department: civil, H, E and A, diesel and lubricant show the material
        // above the model. Mechanical puts the category first, so category "C", material "M" and
        // model "X" show "C-M" above "X". Equipment and any other department show the material
        // alone.
        switch (poItemModel.getDepartmentId()) {
            case App.Department.CIVIL:
                holder.tvName.setText(poItemModel.getMaterialName() + "\n" +
                        poItemModel.getModelName());
                break;
            case App.Department.MECHANICAL:
                holder.tvName.setText(poItemModel.getCategoryName() + "-" +
                        poItemModel.getMaterialName() + "\n" +
                        poItemModel.getModelName());
                break;
            case App.Department.H_E_AND_A:
            case App.Department.DIESEL:
                holder.tvName.setText(poItemModel.getMaterialName() + "\n" +
                        poItemModel.getModelName());
                break;
            case App.Department.EQUIPMENT:
                holder.tvName.setText(poItemModel.getMaterialName());
                break;
            case App.Department.LUBRICANT:
                holder.tvName.setText(poItemModel.getMaterialName() + "\n" +
                        poItemModel.getModelName());
                break;
            default:
                holder.tvName.setText(poItemModel.getMaterialName());
                break;
        }

        // Quantity and unit are joined with a space, so quantity 5 and unit "kg" read "5 kg".
        StringUtils.setText(holder.tvQuantity,
                String.format("%s %s", poItemModel.getQuantity(), poItemModel.getUnit()));
        StringUtils.setText(holder.tvRate, poItemModel.getRate());
        StringUtils.setText(holder.tvDiscount, poItemModel.getDiscount());
        StringUtils.setText(holder.tvGst, poItemModel.getGst());
        StringUtils.setText(holder.tvPandF, poItemModel.getpAndF());

        // Only the string "1", in any letter case, shows the trip checkbox; both branches set
        // visibility because a recycled row keeps the previous row's state.
        if(poItemModel.getIsTrip().equalsIgnoreCase("1")){
            holder.isTripCheckBox.setVisibility(View.VISIBLE);
        }
        else{
            holder.isTripCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return poItemModels.size();
    }

    public PoItemModel getItemModel(int position) {
        return poItemModels.get(position);
    }

    public void setPoItemModels(List<PoItemModel> poItemModels) {
        this.poItemModels.clear();
        if (poItemModels != null)
            this.poItemModels.addAll(poItemModels);

        notifyDataSetChanged();
    }

    /**
     * One callback per editable field, each receiving the row's adapter position; the holder below
     * wires the quantity, price, discount, GST and P and F taps.
     */
    public interface OnPoItemEditActionListener {
        void onQuantityEdit(int position);

        void onPriceEdit(int position);

        void onDiscountEdit(int position);

        void onGstEdit(int position);

        void onPAndFEdit(int position);

        void onFreightEdit(int position);

        void onFreightGSTEdit(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIndent;
        private TextView tvName;
        private TextView tvQuantity;
        private TextView tvRate;
        private TextView tvDiscount;
        private TextView tvGst;
        private TextView tvPandF;
        private CheckBox isTripCheckBox;


        public ViewHolder(View view) {
            super(view);
            tvIndent = view.findViewById(R.id.tv_indent);
            tvName = view.findViewById(R.id.tv_item_name);
            tvQuantity = view.findViewById(R.id.tv_quantity);
            tvRate = view.findViewById(R.id.tv_price);
            tvDiscount = view.findViewById(R.id.tv_discount);
            tvGst = view.findViewById(R.id.tv_gst);
            tvPandF = view.findViewById(R.id.tv_pandf);
            isTripCheckBox=view.findViewById(R.id.is_trip_checkbox);

            // Quantity edits start from the quantity text view itself.
            tvQuantity.setOnClickListener(v -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onQuantityEdit(getAdapterPosition());
            });

            // The price, discount, GST and P and F containers are looked up only to attach
            // listeners, so the holder keeps no fields for them.
            view.findViewById(R.id.ll_price).setOnClickListener(v -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onPriceEdit(getAdapterPosition());
            });

            view.findViewById(R.id.ll_discount).setOnClickListener(v -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onDiscountEdit(getAdapterPosition());
            });

            view.findViewById(R.id.ll_gst).setOnClickListener(v -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onGstEdit(getAdapterPosition());
            });

            view.findViewById(R.id.ll_pandf).setOnClickListener(v -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onPAndFEdit(getAdapterPosition());
            });
        }
    }

}
