/*
 * Displays one requisition item in a bottom sheet. The department id from the arguments chooses
 * the layout inflated in onCreateView. In setData it also decides which model class the parceled
 * ItemRootModel's inner item is cast to and which fields are written into that layout. The module
 * id drives the visibility of the issue-to and chainage containers in initUi. Every quantity
 * passes through getQuantity, which picks the requested or approved figure and relabels the
 * quantity caption to match, so the caption and value always agree.
 */
package com.gardavik.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class ItemDetailsSheetFragment extends BaseBottomSheetFragment {

    /**
     * The canonical class name serves as the tag and as the prefix for the argument keys, which
     * keeps these keys apart from other extras.
     */
    public static final String TAG = ItemDetailsSheetFragment.class.getCanonicalName();
    /**
     * Callers store the module and department ids as ints and the item as a Parcelable
     * ItemRootModel under these keys.
     */
    public static final String ARG_EXTRA_MODULE_ID = TAG + ".extra_module_id";
    public static final String ARG_EXTRA_DEPARTMENT_ID = TAG + ".extra_department_id";
    public static final String ARG_EXTRA_ITEM_MODEL = TAG + ".extra_item_model";

    /**
     * Both are read once in onCreate. departmentId must match one of the handled departments for
     * any layout or data to appear.
     */
    private int moduleId;
    private int departmentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style with the app's bottom sheet theme, set in onCreate before the dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetTheme);

        // Arguments are required: a missing bundle throws here, while a missing key reads as 0.
        moduleId = getArguments().getInt(ARG_EXTRA_MODULE_ID);
        departmentId = getArguments().getInt(ARG_EXTRA_DEPARTMENT_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each department has its own layout, and setData later expects that layout's view ids.
        // Adding a department needs a case here and a matching case in setData.
        switch (departmentId) {
            case App.Department.CIVIL:
                // Civil Department
                return inflater.inflate(R.layout.layout_requisition_view_civil, container, false);
            case App.Department.MECHANICAL:
                // Mechanical Department
                return inflater.inflate(R.layout.layout_requisition_view_mechanical, container, false);
            case App.Department.H_E_AND_A:
                // HEA Department
                return inflater.inflate(R.layout.layout_requisition_view_hea, container, false);
            case App.Department.DIESEL:
                // Diesel Department
                return inflater.inflate(R.layout.layout_requisition_view_diesel, container, false);
            case App.Department.EQUIPMENT:
                // Equipment Department
                return inflater.inflate(R.layout.layout_requisition_view_equipment, container, false);
            case App.Department.LUBRICANT:
                return inflater.inflate(R.layout.layout_requisition_view_lubricant, container, false);
            // An unknown department yields no view at all.
            default:
                return null;
        }
    }

    @Override
    public void initUi(View view) {
        // Visibility of the issue-to and chainage containers is driven by whether moduleId equals
        // App.Module.STORE_REQUISITION. setData still writes tv_issuer and tv_chainage in either
        // case.
        ViewUtils.toggleViewVisibility(
                moduleId == App.Module.STORE_REQUISITION,
                view.findViewById(R.id.ll_issue_to_container),
                view.findViewById(R.id.ll_chainage_container));
    }

    @Override
    public void initialiseListener(View view) {
        // dismissAllowingStateLoss keeps the close button working even after the state has been
        // saved, where plain dismiss would throw.
        view.findViewById(R.id.ibtn_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void setData(View view) {
        // Each case re-reads the item from the arguments and casts its inner model to the
        // department's class. A model of another class throws ClassCastException, so callers must
        // pair the item with the right department id. Departments without a case leave the
        // inflated layout untouched.
        ItemRootModel itemRootModel;
        switch (departmentId) {
            case App.Department.CIVIL:
                // Civil Department
                itemRootModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);

                // Civil writes material name as the title, then product code, specifications,
                // quantity, remark, purpose, issue-to name and chainage.
                CivilModel civilModel = (CivilModel) itemRootModel.getItemModel();

                // Every field passes N/A as the fallback text to StringUtils.setText.
                StringUtils.setText(view.findViewById(R.id.tv_title),
                        civilModel.getMaterialName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_product_code),
                        civilModel.getProductCode(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_specifications),
                        civilModel.getSpecifications(),
                        "N/A");
                // getQuantity picks the figure and sets the caption at the same moment;
                // StringUtils.asString then turns the double into text.
                StringUtils.setText(view.findViewById(R.id.tv_quantity),
                        StringUtils.asString(
                                getQuantity(itemRootModel)
                        ),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_remark),
                        civilModel.getRemark(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_purpose),
                        civilModel.getPurpose(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_issuer),
                        civilModel.getIssueToName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_chainage),
                        civilModel.getChainage(),
                        "N/A");
                break;
            case App.Department.MECHANICAL:
                // Mechanical Department
                itemRootModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);

                // Mechanical uses the part name as the title and adds category, asset code and
                // descriptions; it has no product code.
                MechanicalModel mechanicalModel = (MechanicalModel) itemRootModel.getItemModel();

                StringUtils.setText(view.findViewById(R.id.tv_title),
                        mechanicalModel.getPartName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_category),
                        mechanicalModel.getCategoryName(),
                        "N/A");
                // The asset code goes to tv_pnm_asset_code, an id that the mechanical and
                // lubricant layouts share.
                StringUtils.setText(view.findViewById(R.id.tv_pnm_asset_code),
                        mechanicalModel.getAssetCode(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_specifications),
                        mechanicalModel.getSpecifications(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_descriptions),
                        mechanicalModel.getDescriptions(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_quantity),
                        StringUtils.asString(
                                getQuantity(itemRootModel)
                        ),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_remark),
                        mechanicalModel.getRemark(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_purpose),
                        mechanicalModel.getPurpose(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_issuer),
                        mechanicalModel.getIssueToName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_chainage),
                        mechanicalModel.getChainage(),
                        "N/A");
                break;
            case App.Department.H_E_AND_A:
                // HEA Department
                itemRootModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);

                // HEA fills the same fields as the civil case, read from HeaModel.
                HeaModel heaModel = (HeaModel) itemRootModel.getItemModel();

                StringUtils.setText(view.findViewById(R.id.tv_title),
                        heaModel.getMaterialName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_product_code),
                        heaModel.getProductCode(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_specifications),
                        heaModel.getSpecifications(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_quantity),
                        StringUtils.asString(
                                getQuantity(itemRootModel)
                        ),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_remark),
                        heaModel.getRemark(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_purpose),
                        heaModel.getPurpose(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_issuer),
                        heaModel.getIssueToName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_chainage),
                        heaModel.getChainage(),
                        "N/A");
                break;
            case App.Department.DIESEL:
                // Diesel Department
                itemRootModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);

                DieselModel dieselModel = (DieselModel) itemRootModel.getItemModel();

                // The title falls back in order: asset code, registration number, store name, then
                // issuer name. For example, an item with no asset code but a registration number
                // takes the registration number as its title, and that number also appears in
                // tv_reg_no.
                String title;
                if (dieselModel.hasAssetCode()) {
                    title = dieselModel.getAssetCode();
                } else if (dieselModel.hasRegistrationNumber()) {
                    title = dieselModel.getRegistrationNumber();
                } else if (dieselModel.hasStoreName()) {
                    title = dieselModel.getStoreName();
                } else {
                    // The issuer name is the last resort and is taken without a has-check.
                    title = dieselModel.getIssuerName();
                }

                StringUtils.setText(view.findViewById(R.id.tv_title),
                        title,
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_reg_no),
                        dieselModel.getRegistrationNumber(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_last_reading),
                        StringUtils.asString(dieselModel.getLastReading().doubleValue()),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_quantity),
                        StringUtils.asString(
                                getQuantity(itemRootModel)
                        ),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_remark),
                        dieselModel.getRemark(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_purpose),
                        dieselModel.getPurpose(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_issuer),
                        dieselModel.getIssueToName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_chainage),
                        dieselModel.getChainage(),
                        "N/A");
                break;
            case App.Department.EQUIPMENT:
                // Equipment Department
                itemRootModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);

                // Equipment shows only the category name as its title, plus the shared quantity,
                // remark, purpose, issue-to and chainage fields.
                EquipmentModel equipmentModel = (EquipmentModel)itemRootModel.getItemModel();

                StringUtils.setText(view.findViewById(R.id.tv_title),
                        equipmentModel.getCategoryName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_quantity),
                        StringUtils.asString(
                                getQuantity(itemRootModel)
                        ),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_remark),
                        equipmentModel.getRemark(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_purpose),
                        equipmentModel.getPurpose(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_issuer),
                        equipmentModel.getIssueToName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_chainage),
                        equipmentModel.getChainage(),
                        "N/A");
                break;
            case App.Department.LUBRICANT:
                // Lubricant Department
                itemRootModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);

                // Lubricant uses the lubricant name as the title and adds category, asset code and
                // part name.
                LubricantModel lubricantModel = (LubricantModel) itemRootModel.getItemModel();

                StringUtils.setText(view.findViewById(R.id.tv_title),
                        lubricantModel.getLubricantName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_category),
                        lubricantModel.getCategoryName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_pnm_asset_code),
                        lubricantModel.getAssetCode(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_part),
                        lubricantModel.getPartName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_quantity),
                        StringUtils.asString(
                                getQuantity(itemRootModel)
                        ),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_remark),
                        lubricantModel.getRemark(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_purpose),
                        lubricantModel.getPurpose(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_issuer),
                        lubricantModel.getIssueToName(),
                        "N/A");
                StringUtils.setText(view.findViewById(R.id.tv_chainage),
                        lubricantModel.getChainage(),
                        "N/A");
                break;
        }
    }

    /**
     * Finds the caption through getView(), so it works only once the fragment's view exists.
     * setData reaches it through getQuantity.
     */
    private void setQuantityLabel(boolean isRequested) {
        ((TextView) getView().findViewById(R.id.tv_quantity_label)).setText(
                isRequested ? "Quantity Requested" : "Quantity Approved");
    }

    /**
     * Decides once per item through NumericUtils.isItemQuantityRequested and returns the figure
     * for that same choice. For example, a requested item shows its requested quantity under
     * Quantity Requested; otherwise the approved quantity appears under Quantity Approved.
     */
    private double getQuantity(final ItemRootModel itemRootModel) {
        boolean quantityRequested = NumericUtils.isItemQuantityRequested(itemRootModel);
        setQuantityLabel(quantityRequested);
        return quantityRequested ? itemRootModel.getQuantityRequested() : itemRootModel.getQuantityApproved();
    }
}
