/*
 * Drives a chain of lookups for MRN entry through the injected SuppliersRepo. Suppliers are loaded
 * with a filter, then the POs for a chosen supplier, then the materials for a chosen PO. Each
 * stage's results are exposed as a separate live data list. initialiseTripRepo then passes the
 * chosen supplier and PO item ids to the repo. A nested Factory supplies the repo to the
 * constructor through ViewModelProvider.
 */
package com.gardavik.viewmodels.store.mrn;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.repos.store.mrn.SuppliersRepo;

import java.util.ArrayList;

public class SupplierViewModel extends ViewModel {
    private SuppliersRepo suppliersRepo;

    public SupplierViewModel(SuppliersRepo suppliersRepo) {
        this.suppliersRepo = suppliersRepo;
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return suppliersRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<ArrayList<SupplierModel>> getSupplierModelsMutable() {
        return suppliersRepo.getSupplierModelsMutable();
    }

    public MutableLiveData<ArrayList<SupplierPoModel>> getSupplierPoModelsMutable() {
        return suppliersRepo.getSupplierPoModelsMutable();
    }

    public MutableLiveData<ArrayList<SupplierItemModel>> getSupplierItemModelsMutable() {
        return suppliersRepo.getSupplierItemModelsMutable();
    }

    public void getSuppliers(FilterModel filterModel) {
        // This and the next two loaders return nothing; results can only reach callers through the
        // repo's live data.
        suppliersRepo.getSuppliers(filterModel);
    }

    public void getPos(int supplier) {
        suppliersRepo.getPos(supplier);
    }

    public void getMaterials(int po) {
        suppliersRepo.getMaterials(po);
    }

    public void initialiseTripRepo(int supplier, int poItem) {
        // Both ids go to the repo as given; this class keeps no record of the selection.
        suppliersRepo.initialiseTripRepo(supplier, poItem);
    }

    /**
     * Exists because ViewModelProvider cannot pass the repo to the constructor on its own.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        private SuppliersRepo suppliersRepo;

        public Factory(SuppliersRepo suppliersRepo) {
            this.suppliersRepo = suppliersRepo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new SupplierViewModel(suppliersRepo);
        }
    }
}
