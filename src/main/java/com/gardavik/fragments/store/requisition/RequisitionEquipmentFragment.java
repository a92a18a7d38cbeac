/*
 * Builds one equipment-category line of a requisition. The category is picked through repo search
 * and delivered to onItemChanged through the repo's LiveData. onItemChanged fills the
 * EquipmentModel, shows the category name and fixes the unit to "No(s)". onAddItem checks
 * validity, applies the default issuer if none was chosen, and reports the wrapped item with its
 * quantity.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.Search;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;

public class RequisitionEquipmentFragment extends RequisitionBaseFragment {
    public static final String TAG = "com.gardavik.fragments.store.requisition.RequisitionEquipmentFragment";
    private ItemRootModel<EquipmentModel> itemRootModel;
    private EquipmentModel equipmentModel;
    private TextView tvCategoryName;
    private MaterialButton btnFindCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemRootModel = new ItemRootModel<>(Type.Item.REQUISITION_ADD);
        // Created together with the view, so each rebuilt view starts without a category.
        equipmentModel = new EquipmentModel();
        return inflater.inflate(R.layout.fragment_requisition_create_equipment, container,
                false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        tvCategoryName = view.findViewById(R.id.tv_category);
        btnFindCategory = view.findViewById(R.id.btn_find_category);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        btnFindCategory.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        super.setData(view);
        // The fragment is the lifecycle owner, so results are only delivered while it is active.
        getItemRepo().getAssetCategorySearchModelMutable().observe(this, this::onItemChanged);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Only category search results are observed, so the cast is unchecked.
        AssetCategorySearchModel assetCategorySearchModel = (AssetCategorySearchModel) searchModel;
        // A category comes from search, so the repo's unapproved flag is cleared.
        getItemRepo().setRequisitionUnapproved(false);
        equipmentModel.setBaseDetails(assetCategorySearchModel);
        setReadyToAdd();
        // The name is set directly, without the "-" fallback that the other fragments use.
        tvCategoryName.setText(assetCategorySearchModel.getCategoryName());
        // Equipment is requested as a count, so the unit is fixed.
        setUnit("No(s)");
        updateButton(btnFindCategory, true, R.string.change_category);
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        equipmentModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }


    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        equipmentModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_category:
                // The search type must be set before showSearchFragment so the search lists
                // equipment categories; the return that follows acts like a break.
                getItemRepo().setSearchType(Search.Material.TYPE_EQUIPMENT_CATEGORY);
                showSearchFragment();
                return;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onAddItem() {
        // Nothing is reported unless the base validation passes.
        if (!isRequisitionValid()) return;
        // If no issuer was chosen, the default is routed through onIssuerChanged so both the base
        // fragment and the model record it.
        if (!equipmentModel.hasIssuer()) onIssuerChanged(IssuerSearchModel.getDefault());
        equipmentModel.setRemark(getRemark());
        equipmentModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(equipmentModel);
        setAddingItemStatus(Status.Content.SUCCESS, itemRootModel);
    }
}
