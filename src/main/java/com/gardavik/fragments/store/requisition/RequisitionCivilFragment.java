/*
 * Builds one civil-material line of a requisition. The user picks a material, either from search
 * results or from the new-material dialog, and may also pick a brand. Each pick fills the shared
 * CivilModel and the labels on screen. onAddItem then wraps the model and the entered quantity in
 * an ItemRootModel and reports it through setAddingItemStatus. Three LiveData sources all feed
 * onItemChanged, and each observer sets the approved flag just before the call. That flag decides
 * whether the brand row is shown and whether the repo marks the requisition as unapproved.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.Search;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class RequisitionCivilFragment extends RequisitionBaseFragment {
    public static final String TAG = "com.gardavik.fragments.store.requisition.RequisitionCivilFragment";
    private ItemRootModel<CivilModel> itemRootModel;
    private CivilModel civilModel;
    private MaterialViewModel materialViewModel;
    private TextView tvMaterialName, tvProductCode;
    private TextView tvSpecifications, tvBrand;
    private MaterialButton btnAddMaterial, btnFindMaterial, btnFindBrand;
    /**
     * Set by each observer right before it calls onItemChanged: true for repo search results
     * (material or brand), false for materials coming from the new-material dialog.
     */
    private boolean approved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The models are created here, not in onCreate, so a rebuilt view starts with an empty
        // item.
        itemRootModel = new ItemRootModel<>(Type.Item.REQUISITION_ADD);
        civilModel = new CivilModel();
        // The ViewModel is scoped to this fragment, so it lives as long as the fragment and not
        // the activity.
        materialViewModel = ViewModelProviders.of(this).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_requisition_create_civil, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        tvMaterialName = view.findViewById(R.id.tv_material_name);
        tvProductCode = view.findViewById(R.id.tv_product_code);
        tvSpecifications = view.findViewById(R.id.tv_specifications);
        tvBrand = view.findViewById(R.id.tv_brand);
        btnAddMaterial = view.findViewById(R.id.btn_add_material);
        btnFindMaterial = view.findViewById(R.id.btn_find_material);
        btnFindBrand = view.findViewById(R.id.btn_find_brand);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        btnAddMaterial.setOnClickListener(this);
        btnFindMaterial.setOnClickListener(this);
        btnFindBrand.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        super.setData(view);
        // All three observers use the fragment as lifecycle owner, so updates stop while it is not
        // active.
        getItemRepo().getCivilSearchModelMutable().observe(this, civilSearchModel -> {
            approved = true;
            onItemChanged(civilSearchModel);
        });
        getItemRepo().getCivilBrandSearchModelMutable().observe(this, civilBrandSearchModel -> {
            approved = true;
            onItemChanged(civilBrandSearchModel);
        });
        // Materials added through the new material dialog are unapproved
        materialViewModel.setType(Search.Material.TYPE_CIVIL_MATERIAL);
        // The type uses the same constant that btn_find_material puts into the repo for material
        // search.
        materialViewModel.getCivilSearchModelMutable().observe(this, civilSearchModel -> {
            approved = false;
            onItemChanged(civilSearchModel);
        });
    }

    @Override
    public void toggleAddMaterialButton(boolean show) {
        ViewUtils.toggleViewVisibility(show, btnAddMaterial);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Anything that is not a CivilSearchModel is cast as a brand, so any other SearchModel
        // subtype would throw ClassCastException here.
        if (searchModel instanceof CivilSearchModel) {
            CivilSearchModel civilSearchModel = (CivilSearchModel) searchModel;
            getItemRepo().setRequisitionBoulder(civilSearchModel.isBoulder());
            // The repo flag is the inverse of approved; for example, a dialog-added material gives
            // approved=false, so the requisition is marked unapproved.
            getItemRepo().setRequisitionUnapproved(!approved);
            // The brand row is hidden for unapproved materials, so a brand can only be picked for
            // a searched material.
            ViewUtils.toggleViewVisibility(approved, getView().findViewById(R.id.ll_brand));
            itemRootModel.setApproved(approved);
            civilModel.setBaseDetails(civilSearchModel);
            setReadyToAdd();
            // "-" is passed as the fallback text for each label.
            StringUtils.setText(tvMaterialName, civilSearchModel.getMaterialName(), "-");
            StringUtils.setText(tvProductCode, civilSearchModel.getProductCode(), "-");
            StringUtils.setText(tvSpecifications, civilSearchModel.getSpecifications(), "-");
            setUnit(civilSearchModel.getUnitName());
            // The find button is relabelled to offer changing the material that is now selected.
            updateButton(btnFindMaterial, true, R.string.change_material);
        } else {
            CivilBrandSearchModel civilBrandSearchModel = (CivilBrandSearchModel) searchModel;
            StringUtils.setText(tvBrand, civilBrandSearchModel.getBrandName(), "-");
            // The brand branch does not read approved; it only records the brand on the item and
            // updates its label.
            civilModel.setBrandDetails(civilBrandSearchModel);
            updateButton(btnFindBrand, true, R.string.change_brand);
        }

    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        // isFromChainageClicked() from the base fragment tells the model which chainage field this
        // selection is for.
        civilModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }


    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        civilModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_material:
                // The button is disabled for 2000 ms so rapid repeated taps open only one dialog.
                // A Handler made on the UI thread posts the re-enable back to that same thread.
                btnAddMaterial.setEnabled(false);
                //To ensure no suspected multiple clicking
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnAddMaterial.setEnabled(true);
                    }
                }, 2000);
                showNewMaterialDialog();
                break;
            case R.id.btn_find_brand:
                btnFindBrand.setEnabled(false);
                //To ensure no suspected multiple clicking
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnFindBrand.setEnabled(true);
                    }
                }, 2000);
                // The search type must be set before showSearchFragment so the search shows brands
                // rather than materials.
                getItemRepo().setSearchType(Search.Material.TYPE_CIVIL_MATERIAL_BRAND);
                showSearchFragment();
                break;
            case R.id.btn_find_material:
                btnFindMaterial.setEnabled(false);
                //To ensure no suspected multiple clicking
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnFindMaterial.setEnabled(true);
                    }
                }, 2000);
                getItemRepo().setSearchType(Search.Material.TYPE_CIVIL_MATERIAL);
                showSearchFragment();
                break;
            default:
                // Any other id, such as a base-fragment control, is handled by the parent class.
                super.onClick(view);
        }
    }

    @Override
    public void onAddItem() {
        // Nothing is built unless the base validation passes.
        if (!isRequisitionValid()) return;
        // If no issuer was chosen, the default issuer is routed through onIssuerChanged so both
        // the base fragment and the model record it.
        if (!civilModel.hasIssuer()) onIssuerChanged(IssuerSearchModel.getDefault());
        civilModel.setRemark(getRemark());
        civilModel.setPurpose(getPurpose());
        // The quantity goes on the root model, while remark and purpose go on the item model
        // itself.
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(civilModel);
        setAddingItemStatus(Status.Content.SUCCESS, itemRootModel);
    }

    private void showNewMaterialDialog() {
        // Shown with the child fragment manager so the dialog is tied to this fragment's
        // lifecycle.
        new MaterialAddFragment().show(getChildFragmentManager(), TAG);
    }
}
