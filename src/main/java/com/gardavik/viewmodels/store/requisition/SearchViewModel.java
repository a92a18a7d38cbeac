/*
 * Drives the item search screens by forwarding everything to an ItemRepo. Each of the HoD, issuer,
 * store, civil material and brand, asset category, asset, asset part, diesel, HEA and
 * lubricant-name searches has a find method, a LiveData getter for its results and a setter for
 * the chosen entry. The current search kind is an integer passed to the repo through setSearchType
 * and exposed by getSearchTypeMutable. Because all state sits in the repo and getItemRepo hands
 * that repo out, another ViewModel built on the same ItemRepo shares these selections and results.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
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
import com.gardavik.repos.store.requisition.ItemRepo;

import java.util.List;

public class SearchViewModel extends ViewModel {
    /**
     * Set once by the constructor; every method reads through it.
     */
    private ItemRepo itemRepo;

    public DepartmentModel getDepartmentModel() {
        return itemRepo.getDepartmentModel();
    }

    /**
     * Lets ViewModelProvider build this class with an ItemRepo, since it has no no-argument
     * constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private ItemRepo itemRepo;

        public Factory(ItemRepo itemRepo) {
            this.itemRepo = itemRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and the cast is unchecked, so only SearchViewModel should be
            // requested from this factory.
            return (T) new SearchViewModel(itemRepo);
        }

    }

    public SearchViewModel(ItemRepo itemRepo) {
        this.itemRepo = itemRepo;
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return itemRepo.getContentStatusModelMutable();
    }

    /**
     * The value is whatever integer the repo holds; this class attaches no meaning to particular
     * values.
     */
    public MutableLiveData<Integer> getSearchTypeMutable() {
        return itemRepo.getSearchTypeMutable();
    }

    /**
     * Each list getter returns the repo's own LiveData object, so observers here share it with
     * anything else holding the same repo.
     */
    public MutableLiveData<List<HodSearchModel>> getHodSearchModelsMutable() {
        return itemRepo.getHodSearchModelsMutable();
    }

    public MutableLiveData<List<IssuerSearchModel>> getIssuerSearchModelsMutable() {
        return itemRepo.getIssuerSearchModelsMutable();
    }

    /**
     * The store names in this class map onto the repo's chainage members:
     * getChainageSearchModelsMutable here and findChainages in findStores.
     */
    public MutableLiveData<List<ChainageSearchModel>> getStoreSearchModelsMutable() {
        return itemRepo.getChainageSearchModelsMutable();
    }

    public MutableLiveData<List<CivilSearchModel>> getCivilSearchModelsMutable() {
        return itemRepo.getCivilSearchModelsMutable();
    }

    public MutableLiveData<List<CivilBrandSearchModel>> getCivilBrandSearchModelsMutable() {
        return itemRepo.getCivilBrandSearchModelsMutable();
    }

    public MutableLiveData<List<AssetCategorySearchModel>> getAssetCategorySearchModelsMutable() {
        return itemRepo.getAssetCategorySearchModelsMutable();
    }

    public MutableLiveData<List<AssetSearchModel>> getAssetSearchModelsMutable() {
        return itemRepo.getAssetSearchModelsMutable();
    }

    public MutableLiveData<List<AssetPartSearchModel>> getAssetPartSearchModelsMutable() {
        return itemRepo.getAssetPartSearchModelsMutable();
    }

    public MutableLiveData<List<DieselSearchModel>> getDieselSearchModelsMutable() {
        return itemRepo.getDieselSearchModelsMutable();
    }

    public MutableLiveData<List<HeaSearchModel>> getHeaSearchModelsMutable() {
        return itemRepo.getHeaSearchModelsMutable();
    }

    public MutableLiveData<List<LubricantNameSearchModel>> getLubricantNameSearchModelsMutable() {
        return itemRepo.getLubricantNameSearchModelsMutable();
    }

    /**
     * The HoD, issuer and store setters call repo methods whose names end in Mutable, and the
     * chosen HoD can be read back through getHodSearchModelMutable.
     */
    public void setHodSearchModelMutable(HodSearchModel hodSearchModel) {
        itemRepo.setHodSearchModelMutable(hodSearchModel);
    }

    public void setIssuerSearchModelMutable(IssuerSearchModel issuerSearchModel) {
        itemRepo.setIssuerSearchModelMutable(issuerSearchModel);
    }

    public void setStoreSearchModelMutable(ChainageSearchModel storeSearchModel) {
        itemRepo.setStoreSearchModelMutable(storeSearchModel);
    }

    public void setCivilSearchModel(CivilSearchModel civilSearchModel) {
        itemRepo.setCivilSearchModel(civilSearchModel);
    }

    public void setCivilBrandSearchModel(CivilBrandSearchModel civilBrandSearchModel) {
        itemRepo.setCivilBrandSearchModel(civilBrandSearchModel);
    }

    public void setAssetCategorySearchModel(AssetCategorySearchModel assetCategorySearchModel) {
        itemRepo.setAssetCategorySearchModel(assetCategorySearchModel);
    }

    public void setAssetSearchModel(AssetSearchModel assetSearchModel) {
        itemRepo.setAssetSearchModel(assetSearchModel);
    }

    public void setAssetPartSearchModel(AssetPartSearchModel assetPartSearchModel) {
        itemRepo.setAssetPartSearchModel(assetPartSearchModel);
    }

    public void setDieselSearchModel(DieselSearchModel dieselSearchModel) {
        itemRepo.setDieselSearchModel(dieselSearchModel);
    }

    public void setHeaSearchModel(HeaSearchModel heaSearchModel) {
        itemRepo.setHeaSearchModel(heaSearchModel);
    }

    public void setLubricantNameSearchModel(LubricantNameSearchModel lubricantNameSearchModel) {
        itemRepo.setLubricantNameSearchModel(lubricantNameSearchModel);
    }

    /**
     * Forwards to the plural findCivilMaterials; the query string is passed through untouched.
     */
    public void findCivilMaterial(String query) {
        itemRepo.findCivilMaterials(query);
    }

    public void findCivilMaterialBrands(String query) {
        itemRepo.findCivilMaterialBrands();
    }

    public void findAssetCategories(String query) {
        itemRepo.findAssetCategories(query);
    }

    public void findAssets(String query) {
        itemRepo.findAssets(query);
    }

    public void findAssetParts(String query) {
        itemRepo.findAssetParts(query);
    }

    /**
     * Maps to the repo's findHeaMaterials, whose name differs only in capitalization.
     */
    public void findHEAMaterials(String query) {
        itemRepo.findHeaMaterials(query);
    }

    public void findEquipmentCategories(String query) {
        itemRepo.findEquipmentCategories(query);
    }

    public void findDieselEquipments(String query) {
        itemRepo.findDieselEquipments(query);
    }

    public void findLubricantNames(String query) {
        itemRepo.findLubricantNames(query);
    }

    public void findHoDs(String query) {
        itemRepo.findHoDs(query);
    }

    public void findIssuers(String query) {
        itemRepo.findIssuers(query);
    }

    public void findStores(String query) {
        itemRepo.findChainages(query);
    }

    /**
     * Forwarded unchanged, with no range check here.
     */
    public void setSearchType(int searchType) {
        itemRepo.setSearchType(searchType);
    }

    public MutableLiveData<HodSearchModel> getHodSearchModelMutable() {
        return itemRepo.getHodSearchModelMutable();
    }

    /**
     * Hands the item to the repo; nothing here validates it or reports whether it was added.
     */
    public void addItemRootModel(ItemRootModel itemRootModel) {
        itemRepo.addItemRootModel(itemRootModel);
    }

    /**
     * Exposes the repo so that a factory taking an ItemRepo, such as ItemViewModel.Factory, can be
     * given the same instance.
     */
    public ItemRepo getItemRepo() {
        return itemRepo;
    }
}
