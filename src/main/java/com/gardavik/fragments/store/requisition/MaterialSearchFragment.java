/*
 * A bottom-sheet search picker that shares an activity-scoped SearchViewModel with the screen that
 * opened it. The search-type LiveData decides two things: which result list the fragment observes
 * and pushes into the SearchAdapter, and which find method a query calls. Once the recycler is set
 * up, an empty query is scheduled through ExecutorUtils with a delay of 1000 so the first results
 * load without typing. After that, each edit restarts a 500 ms Timer, so only the last edit in a
 * burst runs a search. Tapping a row casts it to the model class for the current type and stores
 * it in the view model; the close and done icons both clear the text and dismiss.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.store.requisition.SearchAdapter;
import com.gardavik.constants.Search;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Bottom sheet that stays open until close or done is tapped; it holds no result data itself, only
 * the adapter's copy and the current type.
 */
public class MaterialSearchFragment extends BaseBottomSheetFragment {

    public static final String TAG = MaterialSearchFragment.class.getName();

    private SearchViewModel searchViewModel;
    private SearchAdapter searchAdapter;
    /**
     * Copy of the last value delivered by the view model's search-type LiveData; findSearchables
     * and onItemSelected both switch on it, and until a value arrives it keeps Java's default of
     * 0.
     */
    private int searchType;
    private EditText etSearch;
    private ContentLoadingProgressBar progressBar;
    /**
     * Debounce timer for typed queries; it is replaced on every edit and cancelled in
     * onDestroyView.
     */
    private Timer timer;
    /**
     * Raised by resetFields just before it clears the text, so the afterTextChanged call caused by
     * that clearing is swallowed once instead of starting a search.
     */
    private boolean isSetText = false;
    private ImageView ivDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity rather than this fragment, so the selection written here is
        // visible to RequisitionBaseFragment, which gets SearchViewModel from the same activity.
        searchViewModel = ViewModelProviders.of(getLifecycleActivity()).get(SearchViewModel.class);
        return inflater.inflate(R.layout.fragment_search_material, container, false);
    }

    @Override
    public void initUi(View view) {
        progressBar = view.findViewById(R.id.pb_loadingContentHorizontal);
        etSearch = view.findViewById(R.id.et_search);
        ivDone = view.findViewById(R.id.iv_done);
        // Stays disabled until a row is tapped; onItemSelected is the only place that enables it.
        ivDone.setEnabled(false);
    }

    @Override
    public void initialiseListener(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ivDone.setOnClickListener(this);

        etSearch.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Consumes the flag, so only the single programmatic clear is skipped and the next
                // real edit searches again.
                if (isSetText) {
                    isSetText = false;
                    return;
                }

                // Drops the pending search; typing "a" then "ab" within 500 ms leaves only the
                // task for "ab".
                if (timer != null) {
                    timer.cancel();
                }
                // A fresh Timer is required because a cancelled java.util.Timer throws
                // IllegalStateException on schedule.
                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the search is posted to the
                        // UI thread because findSearchables touches the progress bar. The text is
                        // read when the task fires.
                        getLifecycleActivity().runOnUiThread(() ->
                                findSearchables(editable.toString()));
                    }
                }, 500);
            }
        });
    }

    @Override
    public void setUpRecycler(View view) {
        RecyclerView rvSearch = view.findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));

        // The listener gets only a position, so the model is looked up from the adapter's current
        // list at click time.
        searchAdapter = new SearchAdapter(getContext(), (index, position) -> {
            SearchModel model = searchAdapter.getItemAt(position);
            onItemSelected(model);
        });

        // On a full data-set change the bar is hidden only if rows are present; an empty result
        // leaves it showing until a content-status value arrives and updateContentStatus hides it.
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (searchAdapter.getItemCount() != 0) {
                    progressBar.hide();
                }
            }
        });

        rvSearch.setAdapter(searchAdapter);
        // Observers are registered before the delayed first search, so the type is in place when
        // that empty query runs.
        addObserver();
        ExecutorUtils.getInstance().executeOnMainDelayed(() -> findSearchables(""),
                1000);
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void onDestroyView() {
        // Stops a pending search from calling getLifecycleActivity after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Always hides the progress bar and passes the negated flag to the tv_error toggle: a type
     * switch calls this with true, and any content-status value calls it with false.
     */
    private void updateContentStatus(boolean isVisible) {
        progressBar.hide();
        ViewUtils.toggleViewVisibility(!isVisible, getView().findViewById(R.id.tv_error));
    }

    private void addObserver() {
        // Any non-null content status takes the false path, whatever its value.
        searchViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            if (contentStatusModel != null) {
                updateContentStatus(false);
            }
    });

        // Each type change adds an observer on that type's list, bound to this fragment's
        // lifecycle; TYPE_ASSET_CATEGORY and TYPE_EQUIPMENT_CATEGORY share one list and one
        // adapter setter.
        searchViewModel.getSearchTypeMutable().observe(this, searchType -> {
            this.searchType = searchType;
            switch (searchType) {

                case Search.Material.TYPE_CHAINAGE:
                    updateContentStatus(true);
                    searchViewModel.getStoreSearchModelsMutable().observe(this,
                            storeSearchModels -> searchAdapter.setStoreModels(storeSearchModels));
                    break;

                case Search.Material.TYPE_ISSUER:
                    updateContentStatus(true);
                    searchViewModel.getIssuerSearchModelsMutable().observe(this,
                            issuerSearchModels -> searchAdapter.setIssuerModels(issuerSearchModels));
                    break;

                case Search.Material.TYPE_CIVIL_MATERIAL:
                    updateContentStatus(true);
                    searchViewModel.getCivilSearchModelsMutable().observe(this,
                            civilSearchModels -> searchAdapter.setCivilModels(civilSearchModels));
                    break;

                case Search.Material.TYPE_CIVIL_MATERIAL_BRAND:
                    updateContentStatus(true);
                    searchViewModel.getCivilBrandSearchModelsMutable().observe(this,
                            civilBrandSearchModels -> searchAdapter.setCivilBrandModels(civilBrandSearchModels));
                    break;

                case Search.Material.TYPE_LUBRICANT_NAME:
                    updateContentStatus(true);
                    searchViewModel.getLubricantNameSearchModelsMutable().observe(this,
                            lubricantNameSearchModels -> searchAdapter
                                    .setLubricantNameModels(lubricantNameSearchModels));
                    break;

                case Search.Material.TYPE_HOD:
                    updateContentStatus(true);
                    searchViewModel.getHodSearchModelsMutable().observe(this,
                            hodSearchModels -> searchAdapter.setHoDModels(hodSearchModels));
                    break;

                case Search.Material.TYPE_ASSET:
                    updateContentStatus(true);
                    searchViewModel.getAssetSearchModelsMutable()
                            .observe(this, assetSearchModels -> searchAdapter.setAssetModels(assetSearchModels));
                    break;

                case Search.Material.TYPE_ASSET_PART:
                    updateContentStatus(true);
                    searchViewModel.getAssetPartSearchModelsMutable().observe(this,
                            assetPartSearchModels -> searchAdapter.setAssetPartModels(assetPartSearchModels));
                    break;

                case Search.Material.TYPE_ASSET_CATEGORY:
                case Search.Material.TYPE_EQUIPMENT_CATEGORY:
                    updateContentStatus(true);
                    searchViewModel.getAssetCategorySearchModelsMutable()
                            .observe(this, assetCategorySearchModels ->
                                    searchAdapter.setAssetCategoryModels(assetCategorySearchModels));
                    break;

                case Search.Material.TYPE_HEA_MATERIAL:
                    updateContentStatus(true);
                    searchViewModel.getHeaSearchModelsMutable()
                            .observe(this, heaSearchModels -> searchAdapter.setHeaModels(heaSearchModels));

                    break;

                case Search.Material.TYPE_DIESEL:
                    updateContentStatus(true);
                    searchViewModel.getDieselSearchModelsMutable()
                            .observe(this, dieselSearchModels -> searchAdapter.setDieselModels(dieselSearchModels));
                    break;
            }
        });
    }

    /**
     * Shows the progress bar, then sends the query to the find method for the current type. For
     * example, the initial call passes "" for whatever type is set. A type with no case leaves the
     * bar shown and calls nothing.
     */
    private void findSearchables(String query) {
        progressBar.show();

        switch (searchType) {

            case Search.Material.TYPE_CHAINAGE:
                searchViewModel.findStores(query);
                break;

            case Search.Material.TYPE_ISSUER:
                searchViewModel.findIssuers(query);
                break;

            case Search.Material.TYPE_CIVIL_MATERIAL:
                searchViewModel.findCivilMaterial(query);
                break;

            case Search.Material.TYPE_CIVIL_MATERIAL_BRAND:
                searchViewModel.findCivilMaterialBrands(query);
                break;

            case Search.Material.TYPE_LUBRICANT_NAME:
                searchViewModel.findLubricantNames(query);
                break;

            case Search.Material.TYPE_HOD:
                searchViewModel.findHoDs(query);
                break;

            case Search.Material.TYPE_ASSET:
                searchViewModel.findAssets(query);
                break;

            case Search.Material.TYPE_ASSET_PART:
                searchViewModel.findAssetParts(query);
                break;

            // Unlike the observer and selection switches, the two category types call different
            // find methods here even though their results go to the same list.
            case Search.Material.TYPE_ASSET_CATEGORY:
                searchViewModel.findAssetCategories(query);
                break;

            case Search.Material.TYPE_EQUIPMENT_CATEGORY:
                searchViewModel.findEquipmentCategories(query);
                break;

            case Search.Material.TYPE_HEA_MATERIAL:
                searchViewModel.findHEAMaterials(query);
                break;

            case Search.Material.TYPE_DIESEL:
                searchViewModel.findDieselEquipments(query);
                break;
        }
    }

    /**
     * The cast must match the list observed for the same type, since the adapter holds only that
     * list's models. Both category types are stored as AssetCategorySearchModel.
     */
    private void onItemSelected(SearchModel searchModel) {
        ivDone.setEnabled(true);
        switch (searchType) {
            case Search.Material.TYPE_CHAINAGE:
                searchViewModel.setStoreSearchModelMutable((ChainageSearchModel) searchModel);
                break;
            case Search.Material.TYPE_ISSUER:
                searchViewModel.setIssuerSearchModelMutable((IssuerSearchModel) searchModel);
                break;
            case Search.Material.TYPE_CIVIL_MATERIAL:
                searchViewModel.setCivilSearchModel((CivilSearchModel) searchModel);
                break;
            case Search.Material.TYPE_CIVIL_MATERIAL_BRAND:
                searchViewModel.setCivilBrandSearchModel((CivilBrandSearchModel) searchModel);
                break;
            case Search.Material.TYPE_LUBRICANT_NAME:
                searchViewModel.setLubricantNameSearchModel((LubricantNameSearchModel) searchModel);
                break;
            case Search.Material.TYPE_HOD:
                searchViewModel.setHodSearchModelMutable((HodSearchModel) searchModel);
                break;
            case Search.Material.TYPE_ASSET:
                searchViewModel.setAssetSearchModel((AssetSearchModel) searchModel);
                break;
            case Search.Material.TYPE_ASSET_PART:
                searchViewModel.setAssetPartSearchModel((AssetPartSearchModel) searchModel);
                break;
            case Search.Material.TYPE_ASSET_CATEGORY:
            case Search.Material.TYPE_EQUIPMENT_CATEGORY:
                searchViewModel.setAssetCategorySearchModel((AssetCategorySearchModel) searchModel);
                break;
            case Search.Material.TYPE_HEA_MATERIAL:
                searchViewModel.setHeaSearchModel((HeaSearchModel) searchModel);
                break;
            case Search.Material.TYPE_DIESEL:
                searchViewModel.setDieselSearchModel((DieselSearchModel) searchModel);
                break;
        }
    }

    /**
     * Both icons do the same thing because the selection was already stored in the view model when
     * the row was tapped; done commits nothing more.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            resetFields();
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.iv_done) {
            resetFields();
            dismissAllowingStateLoss();
        }
    }

    /**
     * The flag is set before setText so the text watcher skips this clearing.
     */
    private void resetFields() {
        isSetText = true;
        etSearch.setText("");
        hideKeyboard();
    }
}
