/*
 * Lists store items for requisitions and indents, one row per ItemRootModel. Each row's wrapped
 * item model is cast to a department-specific type to fill the name, category and unit. The first
 * constructor sets up a requisition-add list. The second sets up a requisition or indent view and
 * takes parallel RequisitionItemModel or IndentItemModel lists, which onBindViewHolder indexes
 * with the same position as itemRootModels, so they must share its order. The changeable flag,
 * fixed at construction, decides whether the quantity view is a clickable MaterialButton or a
 * plain TextView. Row, quantity and delete taps are passed by position to optional listeners.
 */
package com.gardavik.adapters.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.constants.Department;
import com.gardavik.constants.Type;
import com.gardavik.listeners.OnItemDeletionListener;
import com.gardavik.listeners.OnItemQuantityChangeListener;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemHolder> {

    private static final String TAG = "com.gardavik.adapters.store.ItemsAdapter";
    private Context context;
    /**
     * The adapter's own list: setItemRootModels copies the given entries into it, so later changes
     * to the caller's list are not seen until it is set again.
     */
    private ArrayList<ItemRootModel> itemRootModels;
    /**
     * In view modes this list is read at the same index as itemRootModels. It is null after the
     * first constructor, where the REQUISITION_ADD type keeps binding from reading it or
     * indentItemModels.
     */
    private ArrayList<RequisitionItemModel> requisitionItemModels;
    private ArrayList<IndentItemModel> indentItemModels;
    private DepartmentModel departmentModel;
    /**
     * One of REQUISITION_ADD, REQUISITION_VIEW or INDENT_VIEW, chosen by which constructor runs.
     */
    private int itemType;
    /**
     * Read in the ItemHolder constructor to choose the quantity view's type, and again in binding
     * to pick that same view. It is only set in the constructors, which keeps the two in step.
     */
    private boolean changeable;
    private OnItemSelectionListener onItemSelectionListener;
    private OnItemDeletionListener onItemDeletionListener;
    /**
     * Position of the previous row tap, or -1 before any tap. It is reported as the previous
     * selection to onItemSelected.
     */
    private int lastSelection;
    private boolean forRequisition;
    private double inStock;
    private OnItemQuantityChangeListener onItemQuantityChangeListener;

    /**
     * Add mode: starts with an empty list, takes the department directly, and keeps quantities
     * editable.
     */
    public ItemsAdapter(Context context, DepartmentModel departmentModel) {
        this.context = context;
        itemRootModels = new ArrayList<>();
        this.departmentModel = departmentModel;
        itemType = Type.Item.REQUISITION_ADD;
        changeable = true;
        forRequisition = true;
        lastSelection = -1;
    }

    /**
     * View mode: isRequisition picks which parallel list binding reads and whether the delete icon
     * becomes a close icon. The department is looked up from its code.
     */
    public ItemsAdapter(Context context, boolean isRequisition, int departmentCode, boolean canChange, ArrayList<RequisitionItemModel> requisitionItemModels, ArrayList<IndentItemModel> indentItemModels) {
        this.context = context;
        this.requisitionItemModels = requisitionItemModels;
        this.indentItemModels = indentItemModels;
        itemRootModels = new ArrayList<>();
        departmentModel = Department.getDepartmentModel(departmentCode);
        itemType = isRequisition ? Type.Item.REQUISITION_VIEW : Type.Item.INDENT_VIEW;
        changeable = canChange;
        forRequisition = isRequisition;
        lastSelection = -1;
    }

    public void setOnItemSelectionListener(OnItemSelectionListener onItemSelectionListener) {
        this.onItemSelectionListener = onItemSelectionListener;
    }

    public void setOnItemDeletionListener(OnItemDeletionListener onItemDeletionListener) {
        this.onItemDeletionListener = onItemDeletionListener;
    }

    public void setOnItemQuantityChangeListener(OnItemQuantityChangeListener onItemQuantityChangeListener) {
        this.onItemQuantityChangeListener = onItemQuantityChangeListener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_store_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        final ItemRootModel itemRootModel = getItemRootModelAt(position);

        // Enables or disables the quantity view and delete icon from the row's actionEnabled flag,
        // which toggleActionAbility sets on every row. The quantity view chosen here must match
        // the one the holder found.
        ViewUtils.toggleViewAbility(itemRootModel.isActionEnabled(),
                changeable ? holder.btnItemQuantity : holder.tvItemQuantity, holder.ivItemDelete);

        String unit = "";

        // The cast below depends on the department, so each item model must be that department's
        // class or a ClassCastException is thrown. A department id outside these six leaves name
        // and category untouched and unit empty.
        Object model = getItemModel(position);
        switch (departmentModel.getDeptId()) {
            case App.Department.CIVIL:

                CivilModel civilModel = (CivilModel) model;
                StringUtils.setText(holder.tvItemName, civilModel.getMaterialName(), "N/A");

                StringUtils.setText(holder.tvItemCategory, civilModel.getProductCode());

                unit = civilModel.getUnitName();

                break;

            case App.Department.MECHANICAL:

                MechanicalModel mechanicalModel = (MechanicalModel) model;
                StringUtils.setText(holder.tvItemName, mechanicalModel.getPartName(), "N/A");

                StringUtils.setText(holder.tvItemCategory, mechanicalModel.getDescriptions());

                unit = mechanicalModel.getUnitName();

                break;

            case App.Department.H_E_AND_A:

                HeaModel heaModel = (HeaModel) model;
                StringUtils.setText(holder.tvItemName, heaModel.getMaterialName(), "N/A");

                StringUtils.setText(holder.tvItemCategory, heaModel.getProductCode());

                unit = heaModel.getUnitName();

                break;

            case App.Department.DIESEL:

                // Diesel items are named by registration number if present, else store name, else
                // issuer name. The unit is always litres, not read from the model.
                DieselModel dieselModel = (DieselModel) model;
                String name;
                if (dieselModel.hasRegistrationNumber())
                    name = dieselModel.getRegistrationNumber();

                else if (dieselModel.hasStoreName())
                    name = dieselModel.getStoreName();

                else
                    name = dieselModel.getIssuerName();

                StringUtils.setText(holder.tvItemName, name);

                StringUtils.setText(holder.tvItemCategory, dieselModel.getAssetCode());

                unit = "Ltrs";
                break;

            case App.Department.EQUIPMENT:

                EquipmentModel equipmentModel = (EquipmentModel) model;

                StringUtils.setText(holder.tvItemName, equipmentModel.getCategoryName(), "N/A");

                // Equipment has no category, so null is passed for it.
                StringUtils.setText(holder.tvItemCategory, null);

                unit = "No(s)";
                break;

            case App.Department.LUBRICANT:

                LubricantModel lubricantModel = (LubricantModel) model;

                StringUtils.setText(holder.tvItemName, lubricantModel.getLubricantName(), "N/A");

                StringUtils.setText(holder.tvItemCategory, lubricantModel.getAssetCode());

                unit = lubricantModel.getUnitName();
                break;
        }

        // Only the two view modes read the parallel lists for stock and close state. Add mode
        // shows just the quantity.
        if (itemType != Type.Item.REQUISITION_ADD) {

            if (forRequisition) {

                RequisitionItemModel requisitionItemModel = requisitionItemModels.get(position);

                // Stock is rounded by NumericUtils.roundOff and shown as, for example, "12 Avl
                // qty".
                holder.tvAvailableQuantity.setText(String.format("%s Avl qty", NumericUtils.roundOff(requisitionItemModel.getInStock())));

                // Requisition view rows never show the delete icon or its separator.
                ViewUtils.hideViews(holder.vSeparator, holder.ivItemDelete);

                StringUtils.setQuantity(changeable ? holder.btnItemQuantity : holder.tvItemQuantity, getQuantity(position), unit);

            } else {

                IndentItemModel indentItemModel = indentItemModels.get(position);

                holder.tvAvailableQuantity.setText(String.format("%s Avl qty", NumericUtils.roundOff(indentItemModel.getStock())));

                // The close icon and separator appear only when the line can be closed and is not
                // already force-closed. The force-closed label appears exactly when it is
                // force-closed.
                ViewUtils.toggleViewVisibility(!indentItemModel.isForceClose() && indentItemModel.isCanClose(), holder.vSeparator, holder.ivItemDelete);

                ViewUtils.toggleViewVisibility(indentItemModel.isForceClose(), holder.tvForceClosed);

                if (changeable) {

                    // A force-closed indent line keeps its quantity shown but the button cannot be
                    // tapped.
                    holder.btnItemQuantity.setEnabled(!indentItemModel.isForceClose());

                    StringUtils.setQuantity(holder.btnItemQuantity, getQuantity(position), unit);

                } else {

                    StringUtils.setQuantity(holder.tvItemQuantity, getQuantity(position), unit);
                }
            }

        } else {
            StringUtils.setQuantity(changeable ? holder.btnItemQuantity : holder.tvItemQuantity, getQuantity(position), unit);
        }
    }

    private Object getItemModel(int position) {
        return itemRootModels.get(position).getItemModel();
    }

    /**
     * Returns the approved quantity once the row is edited or approval is nonzero, else the
     * requested one. Requested 10, approved 0 and not edited gives 10; approved 8 gives 8; edited
     * with approved 0 gives 0.
     */
    private double getQuantity(int position) {

        double quantityRequested = itemRootModels.get(position).getQuantityRequested();
        double quantityApproved = itemRootModels.get(position).getQuantityApproved();

        return itemRootModels.get(position).isEdited() || quantityApproved != 0 ?
                quantityApproved : quantityRequested;
    }

    @Override
    public int getItemCount() {
        return itemRootModels.size();
    }

    /**
     * Clears first, so passing null leaves an empty list. The whole list is then redrawn.
     */
    public void setItemRootModels(List<ItemRootModel> itemRootModels) {
        this.itemRootModels.clear();
        if (itemRootModels != null) {
            this.itemRootModels.addAll(itemRootModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on every row and rebinds each one, so binding re-applies the enabled state to
     * the quantity and delete views.
     */
    public void toggleActionAbility(boolean enabled) {
        for (int i = 0; i < getItemCount(); i++) {
            itemRootModels.get(i).setActionEnabled(enabled);
            notifyItemChanged(i);
        }
    }

    public ItemRootModel getItemRootModelAt(int position) {
        return itemRootModels.get(position);
    }

    /**
     * Updates only the requested quantity and rebinds the row. Because of getQuantity, the
     * displayed value changes only while approval is 0 and the row is not edited. The updated
     * model is returned to the caller.
     */
    public ItemRootModel changeQuantityAt(int position, double newQuantity) {
        itemRootModels.get(position).setQuantityRequested(newQuantity);
        notifyItemChanged(position);
        return itemRootModels.get(position);
    }

    /**
     * Holds one row's views. The quantity view's type and the delete icon image are fixed here
     * from the adapter's flags.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvItemCategory, tvItemName, tvItemQuantity, tvAvailableQuantity, tvForceClosed;
        private MaterialButton btnItemQuantity;
        private ImageView ivItemDelete;
        private View vSeparator;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            ivItemDelete = itemView.findViewById(R.id.iv_item_delete);

            tvItemCategory = itemView.findViewById(R.id.tv_item_category);
            tvItemName = itemView.findViewById(R.id.tv_item_name);

            tvAvailableQuantity = itemView.findViewById(R.id.tv_available_quantity);
            tvForceClosed = itemView.findViewById(R.id.tv_force_close);

            vSeparator = itemView.findViewById(R.id.sep_delete);

            // The same view id is taken as a MaterialButton when editable, or as a plain TextView
            // with dark text when read-only. This works because MaterialButton is a TextView
            // subclass.
            if (changeable)
                btnItemQuantity = itemView.findViewById(R.id.btn_item_quantity);
            else {
                tvItemQuantity = itemView.findViewById(R.id.btn_item_quantity);
                tvItemQuantity.setTextColor(context.getResources().getColor(R.color.colorTextDark));
            }

            // Reports the previous and current positions, then stores the current one. The first
            // tap therefore reports -1 as previous.
            itemView.setOnClickListener(v -> {

                if (onItemSelectionListener != null) {
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
                lastSelection = getAdapterPosition();
            });

            // Quantity taps are wired only in editable mode, where btnItemQuantity was found.
            if (changeable)
                btnItemQuantity.setOnClickListener(v -> {
                    if (onItemQuantityChangeListener != null)
                        onItemQuantityChangeListener.onItemQuantityChange(getAdapterPosition());
                });

            // Indent rows show a close icon instead of the delete image, but the tap still goes to
            // onItemDeleted.
            if (!forRequisition)
                ivItemDelete.setImageResource(R.drawable.round_close_black_24);

            ivItemDelete.setOnClickListener(v -> {
                if (onItemDeletionListener != null)
                    onItemDeletionListener.onItemDeleted(getAdapterPosition());
            });
        }
    }
}
