/*
 * Builds one lubricant requisition line from a lubricant name plus asset category, asset and asset
 * part selections. Every selection reaches onItemChanged through observers registered in setData
 * and is dispatched by its runtime type into lubricantModel and the matching text views. A
 * lubricant name from the item repo counts as approved, and one from materialViewModel does not.
 * The non-mechanical checkbox hides the category and equipment rows and, while it is enabled,
 * writes its state to the shared repo. onAddItem validates, fills issuer, remark, purpose and
 * quantity, and reports the wrapped item as added.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class RequisitionLubricantFragment extends RequisitionBaseFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "com.gardavik.fragments.store.requisition.RequisitionLubricantFragment";

    /**
     * Wrapper carrying the quantity and lubricantModel to setAddingItemStatus. Both are recreated
     * in onCreateView, so a new view starts with nothing selected.
     */
    private ItemRootModel<LubricantModel> itemRootModel;
    private LubricantModel lubricantModel;
    private MaterialViewModel materialViewModel;

    private MaterialButton btnAddLubricant;

    private MaterialButton btnFindLubricant;
    private MaterialButton btnFindCategory;
    private MaterialButton btnFindEquipment;
    private MaterialButton btnFindPart;

    private TextView tvLubricant;
    private TextView tvSpecifications;
    private TextView tvCategory;
    private TextView tvEquipment;
    private TextView tvPart;
    private TextView tvDescriptions;

    private CheckBox cbNonMechanical;

    private boolean approved; //Check if the requisition contain server approved items

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemRootModel = new ItemRootModel<>(Type.Item.REQUISITION_ADD);
        lubricantModel = new LubricantModel();
        materialViewModel = ViewModelProviders.of(this).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_requisition_create_lubricant,container,false);
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);

        cbNonMechanical = v.findViewById(R.id.cb_non_mechanical);
        tvCategory = v.findViewById(R.id.tv_category);
        tvEquipment = v.findViewById(R.id.tv_equipment);
        tvSpecifications = v.findViewById(R.id.tv_specifications);
        tvPart = v.findViewById(R.id.tv_part);
        tvDescriptions = v.findViewById(R.id.tv_descriptions);
        tvLubricant = v.findViewById(R.id.tv_lubricant);

        btnFindCategory = v.findViewById(R.id.btn_find_category);
        btnFindEquipment = v.findViewById(R.id.btn_find_equipment);
        btnFindPart = v.findViewById(R.id.btn_find_part);
        btnAddLubricant = v.findViewById(R.id.btn_add_lubricant);
        btnFindLubricant = v.findViewById(R.id.btn_find_lubricant);
    }

    @Override
    public void initialiseListener(View v) {
        super.initialiseListener(v);
        cbNonMechanical.setOnCheckedChangeListener(this);

        btnFindCategory.setOnClickListener(this);
        btnFindEquipment.setOnClickListener(this);
        btnFindPart.setOnClickListener(this);
        btnAddLubricant.setOnClickListener(this);
        btnFindLubricant.setOnClickListener(this);
    }

    @Override
    public void setData(View v) {
        super.setData(v);
        // The category, asset and part streams share onItemChanged, which tells them apart by
        // runtime type.
        getItemRepo().getAssetCategorySearchModelMutable().observe(this,this::onItemChanged);

        getItemRepo().getAssetSearchModelMutable().observe(this,this::onItemChanged);

        getItemRepo().getAssetPartSearchModelMutable().observe(this,this::onItemChanged);

        // approved is set before onItemChanged runs because that method reads it to set the
        // requisition's approval flag.
        getItemRepo().getLubricantNameSearchModelMutable().observe(this, item -> {
            approved = true;
            onItemChanged(item);
        });

        materialViewModel.setType(Search.Material.TYPE_LUBRICANT_NAME);
        // Picks from materialViewModel leave approved false, so onItemChanged marks the
        // requisition unapproved.
        materialViewModel.getLubricantNameSearchModelMutable().observe(this, item -> {
            approved = false;
            onItemChanged(item);
        });
    }

    @Override
    public void toggleAddMaterialButton(boolean show) {
        ViewUtils.toggleViewVisibility(show,btnAddLubricant);
    }


    /**
     * setEnabled runs before setChecked. If setChecked changes the state, onCheckedChanged fires
     * and sees a disabled box, so it only updates row visibility and does not write the repo's
     * value back. Example: changeable false with the repo flag true gives a disabled, checked box
     * with the category and equipment rows hidden.
     */
    @Override
    public void canChangeNonMechanical(boolean changeable) {
        cbNonMechanical.setEnabled(changeable);
        cbNonMechanical.setChecked(getItemRepo().isNonMechanicalRequisition());
    }

    @Override
    public void onItemChanged(SearchModel item) {
        // Only the first matching instanceof branch runs, and an item of none of these four types
        // is ignored.
        if (item instanceof LubricantNameSearchModel){
            LubricantNameSearchModel searchModel = (LubricantNameSearchModel) item;
            // Example: a repo pick (approved true) stores false as unapproved, while a
            // materialViewModel pick stores true.
            getItemRepo().setRequisitionUnapproved(!approved);
            lubricantModel.setLubricantDetails(searchModel);
            // In this fragment only the lubricant branch calls setReadyToAdd. Picking a category,
            // asset or part alone does not.
            setReadyToAdd();

            StringUtils.setText(tvLubricant,String.valueOf(searchModel.getLubricantName()),"-");

            // The checkbox state reaches the repo only while the box is enabled, which matches
            // onCheckedChanged. A disabled box leaves the repo's value as it is.
            if (cbNonMechanical.isEnabled()){
                getItemRepo().setRequisitionNonMechanical(cbNonMechanical.isChecked());
            }
            updateButton(btnFindLubricant,true,R.string.change_lubricant);

        } else if (item instanceof AssetPartSearchModel){
            AssetPartSearchModel searchModel = (AssetPartSearchModel) item;

            // The part branch leaves the unit alone, unlike the asset and category branches, which
            // clear it.
            lubricantModel.setPartDetails(searchModel);

            StringUtils.setText(tvPart,String.valueOf(searchModel.getPartName()),"-");
            StringUtils.setText(tvDescriptions,String.valueOf(searchModel.getDescriptions()),"-");
            updateButton(btnFindPart,true,R.string.change_part);

        } else if (item instanceof AssetSearchModel){
            AssetSearchModel searchModel = (AssetSearchModel) item;

            lubricantModel.setAssetDetails(searchModel);

            StringUtils.setText(tvEquipment,String.valueOf(searchModel.getAssetCode()),"-");
            StringUtils.setText(tvSpecifications, String.valueOf(searchModel.getSpecifications()),"-");

            setUnit(null); //Reset value, Let the user put his own value

            updateButton(btnFindEquipment,true,R.string.change_equipment);

        } else if (item instanceof AssetCategorySearchModel){
            AssetCategorySearchModel searchModel = (AssetCategorySearchModel) item;

            lubricantModel.setCategoryDetails(searchModel);

            StringUtils.setText(tvCategory,String.valueOf(searchModel.getCategoryName()),"-");

            setUnit(null); //Reset value, Let the user put his own value

            updateButton(btnFindCategory,true,R.string.change_category);

        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel model) {
        super.onChainageChanged(model);

        lubricantModel.setChainageDetails(isFromChainageClicked(),model);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel model) {
        super.onIssuerChanged(model);

        lubricantModel.setIssuerDetails(model);
    }

    @Override
    public void onClick(View v) {
        // Each find button sets the repo's search type before calling showSearchFragment, so one
        // search screen serves all four lookups. Unknown ids go to the base class.
        switch (v.getId()){
            case R.id.btn_find_lubricant:
                getItemRepo().setSearchType(Search.Material.TYPE_LUBRICANT_NAME);
                showSearchFragment();
                break;

            case R.id.btn_add_lubricant:
                showNewLubricantDialog();
                break;

            case R.id.btn_find_category:
                getItemRepo().setSearchType(Search.Material.TYPE_ASSET_CATEGORY);
                showSearchFragment();
                break;

            case R.id.btn_find_equipment:
                getItemRepo().setSearchType(Search.Material.TYPE_ASSET);
                showSearchFragment();
                break;

            case R.id.btn_find_part:
                getItemRepo().setSearchType(Search.Material.TYPE_ASSET_PART);
                showSearchFragment();
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box hides the category and equipment rows, and unchecking shows them again.
        // The repo is written only while the box is enabled, so the setChecked call in
        // canChangeNonMechanical on a disabled box cannot write back.
        switch (buttonView.getId()){
            case R.id.cb_non_mechanical:
                ViewUtils.toggleViewVisibility(!isChecked,getView().findViewById(R.id.ll_category),getView().findViewById(R.id.ll_equipment));
                if (buttonView.isEnabled())
                    getItemRepo().setRequisitionNonMechanical(isChecked);
        }
    }

    @Override
    public void onAddItem() {
        // When validation fails, the method returns before any model field is touched.
        if (!isRequisitionValid())
            return;

        // The default issuer goes through onIssuerChanged, so the base class and lubricantModel
        // both receive it as if the user had chosen it.
        if (!lubricantModel.hasIssuer())
            onIssuerChanged(IssuerSearchModel.getDefault());

        lubricantModel.setRemark(getRemark());
        lubricantModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(lubricantModel);


        // Within one view lifetime, every add hands over the same lubricantModel and itemRootModel
        // instances.
        setAddingItemStatus(Status.Content.SUCCESS,itemRootModel);

    }

    /**
     * Reuses MaterialAddFragment as a child dialog, tagged with this fragment's TAG.
     */
    public void showNewLubricantDialog(){
        MaterialAddFragment fragment = new MaterialAddFragment();
        fragment.show(getChildFragmentManager(),TAG);
    }

}
