/*
 * Base form for a requisition: it reads quantity, purpose and remark from inputs, and lets the
 * user pick an issuer and From and To chainages. Each picker button sets a search type on the
 * ItemRepo that SearchViewModel provides and opens the shared MaterialSearchFragment. Picked
 * values come back through ItemRepo LiveData observed in setData. Both chainage buttons use one
 * search type and one result LiveData, so fromChainageClicked records which field the next result
 * fills. Several public hooks are empty here and can be overridden; createStatusModelMutable
 * reports DEFAULT, READY or a caller-supplied status for adding an item.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.Search;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.repos.store.requisition.ItemRepo;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

public class RequisitionBaseFragment extends BaseFragment {

    public static final String TAG = RequisitionBaseFragment.class.getName();

    private TextView tvFromChainage, tvToChainage, tvIssuer, tvUnit;
    private EditText etPurpose, etRemark, etQuantity;
    private MaterialButton btnFindIssuer, btnFromChainage, btnToChainage;
    private SearchViewModel searchViewModel;
    private MutableLiveData<ContentStatusModel> createStatusModelMutable;
    /**
     * A single instance reused for every picker; showSearchFragment guards against showing it
     * twice.
     */
    private MaterialSearchFragment materialSearchFragment;
    /**
     * Starts false, so a chainage value already held by the LiveData, delivered when observing
     * begins, fills the To field.
     */
    private boolean fromChainageClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchViewModel = ViewModelProviders.of(getLifecycleActivity()).get(SearchViewModel.class);
        // Created in onCreate so it exists before setData posts DEFAULT and before any caller gets
        // it through getCreateStatusModel.
        createStatusModelMutable = new MutableLiveData<>();
    }

    @Override
    public void initUi(View view) {
        materialSearchFragment = new MaterialSearchFragment();

        etQuantity = view.findViewById(R.id.et_quantity);
        etQuantity.setFilters(InputUtils.getMaxFloatFilters());
        etPurpose = view.findViewById(R.id.et_purpose);
        etRemark = view.findViewById(R.id.et_remark);

        tvUnit = view.findViewById(R.id.tv_unit);
        tvIssuer = view.findViewById(R.id.tv_issuer);
        tvFromChainage = view.findViewById(R.id.tv_from_chainage);
        tvToChainage = view.findViewById(R.id.tv_to_chainage);

        btnFindIssuer = view.findViewById(R.id.btn_find_issue);
        btnFromChainage = view.findViewById(R.id.btn_from_chainage);
        btnToChainage = view.findViewById(R.id.btn_to_chainage);
    }

    @Override
    public void initialiseListener(View view) {
        btnFindIssuer.setOnClickListener(this);
        btnFromChainage.setOnClickListener(this);
        btnToChainage.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        createStatusModelMutable.postValue(new ContentStatusModel(Status.Content.DEFAULT));
        getItemRepo().getStoreSearchModelMutable().observe(this, this::onChainageChanged);
        getItemRepo().getIssuerSearchModelMutable().observe(this, this::onIssuerChanged);
        // A count of zero enables the add-material hook and allows non-mechanical changes; any
        // other count passes false to both, which do nothing in this class.
        getItemRepo().getItemCountMutable().observe(this, integer -> {
            toggleAddMaterialButton(integer == 0);
            canChangeNonMechanical(integer == 0);
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_from_chainage:
                fromChainageClicked = true;
                // Set before the search is shown, so the result that arrives later is routed to
                // the From field.
                getItemRepo().setSearchType(Search.Material.TYPE_CHAINAGE);
                showSearchFragment();
                break;

            case R.id.btn_find_issue:
                getItemRepo().setSearchType(Search.Material.TYPE_ISSUER);
                showSearchFragment();
                break;

            case R.id.btn_to_chainage:
                fromChainageClicked = false;
                getItemRepo().setSearchType(Search.Material.TYPE_CHAINAGE);
                showSearchFragment();
                break;
        }
    }

    /**
     * Checks run in order (quantity, then From, then To), and only the first failure is reported.
     * Quantity gets an inline error and focus; the chainages get a toast.
     */
    public boolean isRequisitionValid() {

        if (StringUtils.isInvalid(etQuantity.getText().toString())) {
            etQuantity.requestFocus();
            etQuantity.setError("Please enter quantity!");
            return false;
        } else if (StringUtils.isInvalid(tvFromChainage.getText().toString())) {
            Toast.makeText(getLifecycleActivity(), "Please select From chainage",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isInvalid(tvToChainage.getText().toString())) {
            Toast.makeText(getLifecycleActivity(), "Please select To chainage",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public ItemRepo getItemRepo() {
        return searchViewModel.getItemRepo();
    }

    public void onItemChanged(SearchModel searchModel) {

    }

    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        StringUtils.setText(tvIssuer, issuerSearchModel.getIssuerName(), "-");
        updateButton(btnFindIssuer, true, R.string.change_issue);
    }

    public boolean isFromChainageClicked() {
        return fromChainageClicked;
    }

    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        // The target view and button depend on the flag at the moment the result arrives, not when
        // the search was opened; a later tap on the other chainage button redirects it.
        StringUtils.setText(fromChainageClicked ? tvFromChainage : tvToChainage,
                chainageSearchModel.getChainageName(), "-");
        updateButton(fromChainageClicked ? btnFromChainage : btnToChainage, true,
                R.string.change_chainage);
    }

    public void setUnit(String unit) {
        StringUtils.setText(tvUnit, unit, "-");
    }

    public double getQuantity() {
        return NumericUtils.parseDouble(etQuantity.getText().toString());
    }

    public String getPurpose() {
        return etPurpose.getText().toString();
    }

    public String getRemark() {
        return etRemark.getText().toString();
    }

    /**
     * isAdded keeps a quick double tap from showing the same fragment instance twice, which would
     * fail.
     */
    public void showSearchFragment() {
        if (materialSearchFragment.isAdded()) {
            return;
        }
        materialSearchFragment.show(getChildFragmentManager(), TAG);
    }

    public void toggleAddMaterialButton(boolean isEnable) {

    }

    public void canChangeNonMechanical(boolean canChange) {

    }

    /**
     * A true flag picks the close icon and false picks the search icon; every call in this class
     * passes true after a value is picked.
     */
    public void updateButton(MaterialButton button, boolean updateTextWithId, int textResId) {
        button.setText(getString(textResId));
        button.setIcon(getResources().getDrawable(updateTextWithId ? R.drawable.round_close_white_24 : R.drawable.round_search_white_24));
    }

    public void onAddItem() {

    }

    public void setReadyToAdd() {
        createStatusModelMutable.postValue(new ContentStatusModel(Status.Content.READY));
    }

    public MutableLiveData<ContentStatusModel> getCreateStatusModel() {
        return createStatusModelMutable;
    }

    /**
     * The item is marked as a requisition addition and action-enabled before being added to the
     * view model; the status is posted afterwards and delivered on the main thread.
     */
    public void setAddingItemStatus(int contentStatus, ItemRootModel itemRootModel) {
        itemRootModel.setItemType(Type.Item.REQUISITION_ADD);
        itemRootModel.setActionEnabled(true);

        searchViewModel.addItemRootModel(itemRootModel);
        createStatusModelMutable.postValue(new ContentStatusModel(contentStatus));
    }
}
