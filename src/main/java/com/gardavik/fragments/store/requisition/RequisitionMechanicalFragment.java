/*
 * Builds one mechanical requisition line from an asset category, an asset and an asset part, each
 * chosen through a search whose result the item repo delivers to onItemChanged. Within this
 * fragment only the part selection calls setReadyToAdd. That selection also fixes the unit, clears
 * the unapproved flag and, while the non-mechanical checkbox is enabled, stores that box's state
 * in the repo. Chainage and issuer changes from the base class are copied into mechanicalModel.
 * onAddItem validates, completes the model and wraps it with the quantity before reporting
 * success.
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

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.Search;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class RequisitionMechanicalFragment extends RequisitionBaseFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "com.gardavik.fragments.store.requisition.RequisitionMechanicalFragment";

    /**
     * Wrapper carrying the quantity and mechanicalModel to setAddingItemStatus. It is recreated
     * with the model in onCreateView.
     */
    private ItemRootModel<MechanicalModel> itemRootModel;
    private MechanicalModel mechanicalModel;

    private MaterialButton btnFindCategory;
    private MaterialButton btnFindEquipment;
    private MaterialButton btnFindPart;

    private TextView tvCategory;
    private TextView tvEquipment;
    private TextView tvPart;
    private TextView tvDescriptions;
    private TextView tvSpecifications;

    /**
     * The enabled state of this box decides whether its changes reach the repo.
     */
    private CheckBox cbNonMechanical;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemRootModel = new ItemRootModel<>(Type.Item.REQUISITION_ADD);
        mechanicalModel = new MechanicalModel();
        return inflater.inflate(R.layout.fragment_requisition_create_mechanical,container,false);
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

        btnFindCategory = v.findViewById(R.id.btn_find_category);
        btnFindEquipment = v.findViewById(R.id.btn_find_equipment);
        btnFindPart = v.findViewById(R.id.btn_find_part);
    }

    @Override
    public void initialiseListener(View v) {
        super.initialiseListener(v);
        cbNonMechanical.setOnCheckedChangeListener(this);

        btnFindCategory.setOnClickListener(this);
        btnFindEquipment.setOnClickListener(this);
        btnFindPart.setOnClickListener(this);
    }

    @Override
    public void setData(View v) {
        super.setData(v);
        // All three streams share onItemChanged, which tells them apart by runtime type. Unlike
        // the Hea and lubricant fragments, this one observes no materialViewModel stream.
        getItemRepo().getAssetCategorySearchModelMutable().observe(this,this::onItemChanged);

        getItemRepo().getAssetSearchModelMutable().observe(this,this::onItemChanged);

        getItemRepo().getAssetPartSearchModelMutable().observe(this,this::onItemChanged);
    }

    /**
     * setEnabled runs before setChecked, so the onCheckedChanged call caused by a state change
     * sees a disabled box and only adjusts row visibility. The repo's own value is not echoed
     * back.
     */
    @Override
    public void canChangeNonMechanical(boolean changeable) {
        cbNonMechanical.setEnabled(changeable);
        cbNonMechanical.setChecked(getItemRepo().isNonMechanicalRequisition());
    }

    @Override
    public void onItemChanged(SearchModel item) {
        // Only the first matching branch runs, and other SearchModel types are ignored.
        if (item instanceof AssetPartSearchModel){
            AssetPartSearchModel searchModel = (AssetPartSearchModel) item;
            setReadyToAdd();

            mechanicalModel.setPartDetails(searchModel);

            StringUtils.setText(tvPart,String.valueOf(searchModel.getPartName()),"-");
            StringUtils.setText(tvDescriptions,String.valueOf(searchModel.getDescriptions()),"-");

            // For parts, the unit is a fixed label rather than a value from the search result.
            setUnit("No(s)");

            // This fragment has no path for user-entered items, so a part pick always clears the
            // unapproved flag.
            getItemRepo().setRequisitionUnapproved(false);
            // The checkbox state is written only while the box is enabled, consistent with
            // onCheckedChanged.
            if (cbNonMechanical.isEnabled())
                getItemRepo().setRequisitionNonMechanical(cbNonMechanical.isChecked());

            updateButton(btnFindPart,true,R.string.change_part);

        } else if (item instanceof AssetSearchModel){
            AssetSearchModel searchModel = (AssetSearchModel) item;

            // The asset branch neither marks the item ready nor touches the unit or the approval
            // flag.
            mechanicalModel.setAssetDetails(searchModel);

            StringUtils.setText(tvEquipment,String.valueOf(searchModel.getAssetCode()),"-");
            StringUtils.setText(tvSpecifications, String.valueOf(searchModel.getSpecifications()),"-");

            updateButton(btnFindEquipment,true,R.string.change_equipment);

        } else if (item instanceof AssetCategorySearchModel){
            AssetCategorySearchModel searchModel = (AssetCategorySearchModel) item;

            // The category branch, like the asset branch, only fills the model, its text view and
            // the button label.
            mechanicalModel.setCategoryDetails(searchModel);

            StringUtils.setText(tvCategory,String.valueOf(searchModel.getCategoryName()),"-");

            updateButton(btnFindCategory,true,R.string.change_category);

        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel model) {
        super.onChainageChanged(model);

        mechanicalModel.setChainageDetails(isFromChainageClicked(),model);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel model) {
        super.onIssuerChanged(model);

        mechanicalModel.setIssuerDetails(model);
    }

    @Override
    public void onClick(View v) {
        // Each find button sets the repo's search type before calling showSearchFragment. Any
        // other id falls through to the base class.
        switch (v.getId()){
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
        // A checked box hides the category and equipment rows. The repo flag changes only while
        // the box is enabled, so a disabled box synced from the repo does not write back.
        switch (buttonView.getId()){
            case R.id.cb_non_mechanical:
                ViewUtils.toggleViewVisibility(!isChecked,getView().findViewById(R.id.ll_category),getView().findViewById(R.id.ll_equipment));
                if (buttonView.isEnabled())
                    getItemRepo().setRequisitionNonMechanical(isChecked);
        }
    }


    @Override
    public void onAddItem() {
        // When validation fails, the method returns before mechanicalModel is changed.
        if (!isRequisitionValid())
            return;

        // The default issuer goes through onIssuerChanged, so the base class and mechanicalModel
        // both receive it like a user choice.
        if (!mechanicalModel.hasIssuer())
            onIssuerChanged(IssuerSearchModel.getDefault());

        mechanicalModel.setRemark(getRemark());
        mechanicalModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(mechanicalModel);

        // Within one view lifetime, every add hands over the same mechanicalModel and
        // itemRootModel instances.
        setAddingItemStatus(Status.Content.SUCCESS,itemRootModel);

    }


}
