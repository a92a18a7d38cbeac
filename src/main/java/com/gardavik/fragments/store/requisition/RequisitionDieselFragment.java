/*
 * Builds one diesel line of a requisition for a piece of equipment picked through repo search. The
 * search result comes in through the repo's LiveData into onItemChanged. That fills the
 * DieselModel, shows the registration number, asset code and last reading, and fixes the unit to
 * litres. onAddItem wraps the model and the quantity in an ItemRootModel and reports it as a
 * success.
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
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;

public class RequisitionDieselFragment extends RequisitionBaseFragment {
    public static final String TAG = "com.gardavik.fragments.store.requisition.RequisitionDieselFragment";
    private ItemRootModel<DieselModel> itemRootModel;
    private DieselModel dieselModel;
    private TextView tvRegNumber, tvAssetCode, tvLastReading;
    private MaterialButton btnFindEquipment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemRootModel = new ItemRootModel<>(Type.Item.REQUISITION_ADD);
        // Created together with the view, so a rebuilt view starts with no equipment selected.
        dieselModel = new DieselModel();
        return inflater.inflate(R.layout.fragment_requisition_create_diesel, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        tvRegNumber = view.findViewById(R.id.tv_reg_number);
        tvAssetCode = view.findViewById(R.id.tv_pnm_asset_code);
        tvLastReading = view.findViewById(R.id.tv_last_reading);
        btnFindEquipment = view.findViewById(R.id.btn_find_equipment);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        btnFindEquipment.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        super.setData(view);
        // The fragment is the lifecycle owner, so results are only delivered while it is active.
        getItemRepo().getDieselSearchModelMutable().observe(this, this::onItemChanged);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Only diesel search results reach this method, so the cast is unchecked.
        DieselSearchModel dieselSearchModel = (DieselSearchModel) searchModel;
        // Equipment only comes from search here, so the item is always marked approved.
        itemRootModel.setApproved(true);
        dieselModel.setBaseDetails(dieselSearchModel);
        setReadyToAdd();
        StringUtils.setText(tvRegNumber, dieselSearchModel.getRegistrationNumber(), "-");
        StringUtils.setText(tvAssetCode, dieselSearchModel.getAssetCode(), "-");
        // The last reading is converted to text first, with "-" as the fallback.
        StringUtils.setText(tvLastReading, StringUtils.asString(dieselSearchModel.getLastReading()), "-");
        // The unit is fixed to litres and does not depend on the chosen equipment.
        setUnit("Ltrs");
        // The find button is relabelled to offer changing the chosen equipment.
        updateButton(btnFindEquipment, true, R.string.change_equipment);
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        // isFromChainageClicked() tells the model which chainage field this selection fills.
        dieselModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }


    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        dieselModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_equipment:
                // The search type must be set before showSearchFragment so the search lists diesel
                // equipment.
                getItemRepo().setSearchType(Search.Material.TYPE_DIESEL);
                showSearchFragment();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onAddItem() {
        // Validation happens in the base fragment; nothing is reported if it fails.
        if (!isRequisitionValid()) return;
        // If no issuer was chosen, the default is applied through onIssuerChanged so both the base
        // fragment and the model record it.
        if (!dieselModel.hasIssuer()) onIssuerChanged(IssuerSearchModel.getDefault());
        dieselModel.setRemark(getRemark());
        dieselModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(dieselModel);
        setAddingItemStatus(Status.Content.SUCCESS, itemRootModel);
    }
}
