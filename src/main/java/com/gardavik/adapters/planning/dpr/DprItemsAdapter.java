/*
 * Shows the BoQ resources attached to a DPR as list rows or grid cells, each with a type label,
 * name, unit and a quantity field. onBindViewHolder reads the resource kind from either
 * getResourceId or getResourceType, depending on the two flags, and then fills name and unit from
 * the matching master object. Two flags on each model drive the row: the edit flag gives one row
 * focus, the keyboard and numeric input, and the delete flag shows a loader stub. Row taps,
 * delete-icon taps and editor actions reach the listener with the holder's adapter position. The
 * shared editor listener finds the holder from the tag set on the EditText.
 */
package com.gardavik.adapters.planning.dpr;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Type;
import com.gardavik.models.planning.dpr.EquipmentMasterModel;
import com.gardavik.models.planning.dpr.LabourMasterModel;
import com.gardavik.models.planning.dpr.MaterialMasterModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PolMasterModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SubContractorModel;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;

public class DprItemsAdapter extends RecyclerView.Adapter<DprItemsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SiteBoQResourcesModel> boQResourcesModels;
    private OnResourcesItemClickListener listener;
    /**
     * Holds the position of the most recently bound row.
     */
    private int position;
    /**
     * isGridLayout picks the row layout and how the resource kind is read; isForNewDPR changes
     * behaviour only in grid mode.
     */
    private boolean isGridLayout, isForNewDPR;

    /**
     * This form always uses the list layout.
     */
    public DprItemsAdapter(Context context,
                           ArrayList<SiteBoQResourcesModel> boQResourcesModels,
                           OnResourcesItemClickListener listener, boolean isForNewDPR) {
        this.context = context;
        this.boQResourcesModels = boQResourcesModels;
        this.listener = listener;
        this.isGridLayout = false;
        this.isForNewDPR = isForNewDPR;
    }

    public DprItemsAdapter(Context context,
                           ArrayList<SiteBoQResourcesModel> boQResourcesModels,
                           OnResourcesItemClickListener listener, boolean isGridLayout, boolean isForNewDPR) {
        this.context = context;
        this.boQResourcesModels = boQResourcesModels;
        this.listener = listener;
        this.isGridLayout = isGridLayout;
        this.isForNewDPR = isForNewDPR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The flag is fixed at construction, so every row of one adapter shares the same layout
        // and a single view type.
        if (isGridLayout) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.row_dpr_resource_added_grid, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.row_dpr_resource_added, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the position passed to the bind.
        this.position = position;
        SiteBoQResourcesModel siteBoQResourcesModel = boQResourcesModels.get(this.position);
        // Starts from the requested quantity; grid mode for an existing DPR may replace it just
        // below.
        holder.etResQuantity.setText(String.valueOf(siteBoQResourcesModel.getResourceQuantityRequested()));
        int resourceId = 0;
        // List mode, or grid mode for a new DPR, takes the kind from getResourceId. Grid mode for
        // an existing DPR takes it from getResourceType and shows getQuantity instead.
        if (isGridLayout) {
            if (isForNewDPR) {
                resourceId = boQResourcesModels.get(this.position).getResourceId();
            } else {
                resourceId = boQResourcesModels.get(this.position).getResourceType();
                // A quantity the user has already edited is kept, so rebinding does not overwrite
                // it with the stored value.
                if (!siteBoQResourcesModel.isQuantityEdited())
                    holder.etResQuantity.setText(String.valueOf(siteBoQResourcesModel.getQuantity()));
            }
        } else {
            resourceId = boQResourcesModels.get(this.position).getResourceId();
        }

        // Only one row should be in edit mode at a time, since binding an editing row shows the
        // shared soft keyboard.
        if (siteBoQResourcesModel.isEditInProgress()) {
            // Focus is requested before the keyboard is shown, so the keyboard targets this field.
            holder.etResQuantity.requestFocus();
            InputUtils.showKeyboard(context, holder.etResQuantity);
            // Numeric input lets the user type digits, and the editor listener is attached only
            // while this row is editing.
            holder.etResQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.etResQuantity.setOnEditorActionListener(onEditorActionListener);
        } else {
            // Focus is cleared only if this recycled field held it, so binding other rows does not
            // hide the keyboard for the row being edited.
            if (holder.etResQuantity.hasFocus()) {
                holder.etResQuantity.clearFocus();
                InputUtils.hideKeyboard(context);
            }
            // TYPE_NULL stops keyboard entry, and removing the listener means actions from
            // non-editing rows are never reported.
            holder.etResQuantity.setInputType(InputType.TYPE_NULL);
            holder.etResQuantity.setOnEditorActionListener(null);
        }

        if (siteBoQResourcesModel.isDeleteInProgress()) {
            // Making a ViewStub visible inflates its layout the first time; after that only its
            // visibility changes.
            holder.loader.setVisibility(View.VISIBLE);
        } else {
            holder.loader.setVisibility(View.GONE);
        }

        // An id matching none of the six cases leaves the type, name and unit views untouched by
        // this bind.
        switch (resourceId) {
            case Type.BoqResource.LABOUR_MASTER:
                holder.tvResourceType.setText("Labour");
                // Each case expects the model to carry the master object for its kind; that
                // object's name and unit_1 fill the row.
                LabourMasterModel labourMasterModel = siteBoQResourcesModel.getLabourMaster();
                holder.tvResourceName.setText(labourMasterModel.getName());
                holder.tvUnit.setText(labourMasterModel.getUnit_1());
                break;
            case Type.BoqResource.MATERIAL_MASTER:
                holder.tvResourceType.setText("Material");
                MaterialMasterModel materialMasterModel = siteBoQResourcesModel.getMaterialMaster();
                holder.tvResourceName.setText(materialMasterModel.getName());
                holder.tvUnit.setText(materialMasterModel.getUnit_1());
                break;
            case Type.BoqResource.EQUIPMENT_MASTER:
                holder.tvResourceType.setText("Equipment");
                EquipmentMasterModel equipmentsMaster = siteBoQResourcesModel.getEquipmentsMaster();
                holder.tvResourceName.setText(equipmentsMaster.getName());
                holder.tvUnit.setText(equipmentsMaster.getUnit_1());
                break;
            case Type.BoqResource.SUB_CONTRACTOR:
                holder.tvResourceType.setText("Sub Contractor");
                SubContractorModel subContractors = siteBoQResourcesModel.getSubContractors();
                holder.tvResourceName.setText(subContractors.getName());
                holder.tvUnit.setText(subContractors.getUnit_1());
                break;
            case Type.BoqResource.MIXED_DESIGN:
                holder.tvResourceType.setText("Mixed Design");
                MixedDesignModel mixedDesign = siteBoQResourcesModel.getMixedDesign();
                holder.tvResourceName.setText(mixedDesign.getName());
                holder.tvUnit.setText(mixedDesign.getUnit_1());
                break;
            case Type.BoqResource.POL_MASTER:
                holder.tvResourceType.setText("Poll");
                PolMasterModel polMasterModel = siteBoQResourcesModel.getPolMaster();
                holder.tvResourceName.setText(polMasterModel.getName());
                holder.tvUnit.setText(polMasterModel.getUnit_1());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return boQResourcesModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvResourceName, tvResourceType, tvUnit;
        private ImageView ivDelete;
        private EditText etResQuantity;
        private ViewStub loader;

        public ViewHolder(View itemView) {
            super(itemView);
            tvResourceName = itemView.findViewById(R.id.tv_resource_name);
            tvResourceType = itemView.findViewById(R.id.tv_resource_type);
            tvUnit = itemView.findViewById(R.id.tv_resource_unit);
            ivDelete = itemView.findViewById(R.id.iv_resource_delete);
            etResQuantity = itemView.findViewById(R.id.et_res_quantity);
            // The tag lets the single shared editor listener map a field back to its holder and
            // current adapter position.
            etResQuantity.setTag(this);
            loader = itemView.findViewById(R.id.view_stup);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
            // Only the position is reported; the delete flag and loader are set by whoever handles
            // the callback and then rebinds the row.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDeleted(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Callbacks take adapter positions; onEditPerformed also gets the typed quantity parsed as a
     * double.
     */
    public interface OnResourcesItemClickListener {
        void onItemSelected(int position);

        void onItemDeleted(int position);

        void onEditPerformed(int position, double quantity);
    }

    /**
     * Reports the typed quantity for the row being edited; an action is consumed only when a
     * listener exists.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (listener != null) {
                // The holder is fetched from the tag when the action fires, so the position
                // reflects any moves since binding.
                ViewHolder holder = (ViewHolder) textView.getTag();
                listener.onEditPerformed(holder.getAdapterPosition(),
                        NumericUtils.parseDouble(textView.getText().toString()));
                return true;
            }
            return false;
        }
    };
}
