/*
 * Builds one requisition line for a material picked either from a server search or from a newly
 * entered material. Both sources are observed in setData and feed onItemChanged, which fills
 * heaModel and the detail views and tells the shared item repo whether the requisition still needs
 * store approval. Chainage and issuer changes from the base class are copied into heaModel as they
 * happen. onAddItem then validates, fills the remaining fields and wraps heaModel with the
 * quantity in itemRootModel before reporting success.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.Search;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class RequisitionHeaFragment extends RequisitionBaseFragment {

    public static final String TAG = "com.gardavik.fragments.store.requisition.RequisitionHeaFragment";

    /**
     * Wrapper handed to setAddingItemStatus that carries the requested quantity and heaModel. Both
     * are created in onCreateView, so a recreated view starts with an empty item.
     */
    private ItemRootModel<HeaModel> itemRootModel;
    private HeaModel heaModel;
    private MaterialViewModel materialViewModel;

    private MaterialButton btnAddMaterial;
    private MaterialButton btnFindMaterial;

    private TextView tvProductCode;
    private TextView tvMaterialName;
    private TextView tvMaker;
    private TextView tvSpecifications;

    private boolean approved; //Check if the requisition contain server approved items

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemRootModel = new ItemRootModel<>(Type.Item.REQUISITION_ADD);
        heaModel = new HeaModel();
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lives as long
        // as the fragment and not the activity.
        materialViewModel = ViewModelProviders.of(this).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_requisition_create_hea,container,false);
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);

        tvMaterialName = v.findViewById(R.id.tv_material_name);
        tvProductCode = v.findViewById(R.id.tv_product_code);
        tvMaker = v.findViewById(R.id.tv_maker);
        tvSpecifications = v.findViewById(R.id.tv_specifications);

        btnAddMaterial = v.findViewById(R.id.btn_add_material);
        btnFindMaterial = v.findViewById(R.id.btn_find_material);

    }

    @Override
    public void initialiseListener(View v) {
        super.initialiseListener(v);
        btnAddMaterial.setOnClickListener(this);
        btnFindMaterial.setOnClickListener(this);
    }

    @Override
    public void setData(View v) {
        super.setData(v);

        // Each stream sets approved before calling onItemChanged, which reads it. Swapping the two
        // lines would record the approval state of the previous pick.
        getItemRepo().getHeaSearchModelMutable().observe(this, item -> {
            approved = true; //If we choose materials from server data then no nee to for user approval!
            onItemChanged(item);
        });

        materialViewModel.setType(Search.Material.TYPE_HEA_MATERIAL);
        materialViewModel.getHeaSearchModelMutable().observe(this, item -> {
            approved = false; //This material must be approved by the store
            onItemChanged(item);
        });
    }

    @Override
    public void toggleAddMaterialButton(boolean show) {
        ViewUtils.toggleViewVisibility(show,btnAddMaterial);
    }


    @Override
    public void onItemChanged(SearchModel item) {
        // The cast assumes every caller passes a HeaSearchModel. Any other SearchModel subtype
        // throws ClassCastException here.
        HeaSearchModel searchModel = (HeaSearchModel) item;

        // Example: a server pick leaves approved true, so the repo stores false as unapproved. A
        // pick from materialViewModel stores true.
        getItemRepo().setRequisitionUnapproved(!approved);
        heaModel.setBaseDetails(searchModel);

        //Set some values which do not come with search model
        setReadyToAdd();

        tvMaterialName.setText(searchModel.getMaterialName());
        tvProductCode.setText(searchModel.getProductCode());
        tvMaker.setText(searchModel.getMake());
        tvSpecifications.setText(searchModel.getSpecifications());

        setUnit(searchModel.getUnitName());
        // Once a material is shown, the find button is relabelled to offer changing it.
        updateButton(btnFindMaterial,true,R.string.change_material);
    }

    @Override
    public void onChainageChanged(ChainageSearchModel model) {
        super.onChainageChanged(model);

        heaModel.setChainageDetails(isFromChainageClicked(),model);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel model) {
        super.onIssuerChanged(model);

        heaModel.setIssuerDetails(model);
    }

    @Override
    public void onClick(View v) {
        // Only this fragment's two buttons are handled here. Any other id falls through to the
        // base class, so the clicks it listens for still reach it.
        switch (v.getId()){
            case R.id.btn_find_material:
                getItemRepo().setSearchType(Search.Material.TYPE_HEA_MATERIAL);
                showSearchFragment();
                break;

            case R.id.btn_add_material:
                showNewMaterialDialog();
                break;

            default:
                super.onClick(v);
        }
    }


    @Override
    public void onAddItem() {
        // When validation fails, nothing in the models is changed.
        if (!isRequisitionValid())
            return;

        // A missing issuer is filled with the default through onIssuerChanged rather than straight
        // into heaModel, so the base class handles it exactly like a user choice.
        if (!heaModel.hasIssuer())
            onIssuerChanged(IssuerSearchModel.getDefault());

        heaModel.setRemark(getRemark());
        heaModel.setPurpose(getPurpose());
        //TODO change unit in heaModel
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(heaModel);

        // Within one view lifetime, every add hands over the same heaModel and itemRootModel
        // instances.
        setAddingItemStatus(Status.Content.SUCCESS,itemRootModel);

    }

    /**
     * Shows MaterialAddFragment as a child dialog, tagged with this fragment's TAG.
     */
    public void showNewMaterialDialog(){
        MaterialAddFragment fragment = new MaterialAddFragment();
        fragment.show(getChildFragmentManager(),TAG);
    }

}
