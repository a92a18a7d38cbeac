/*
 * Thin ViewModel for service lists that forwards filter queries and selections to an injected
 * ListRepo and exposes that repo's LiveData for plant services, machine services, errors and
 * selected details. It keeps no state of its own beyond the repo reference. The nested Factory is
 * needed because the constructor takes an argument, which the default provider cannot supply.
 */
package com.gardavik.viewmodels.pnm.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.repos.pnm.service.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {
    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<List<ServiceModel>> getPlantServicesMutable() {
        return listRepo.getPlantServicesMutable();
    }

    /**
     * The machine list is backed by the repo's equipment services LiveData.
     */
    public MutableLiveData<List<ServiceModel>> getMachineServicesMutable() {
        return listRepo.getEquipmentServicesMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public MutableLiveData<ServiceDetailsModel> getServiceDetailsMutable() {
        return listRepo.getServiceDetailsModelMutable();
    }

    public void getServices(FilterModel filterModel) {
        listRepo.getServices(filterModel);
    }

    /**
     * Passes the chosen service and whether it came from the plant list straight to the repo.
     */
    public void viewService(ServiceModel serviceModel, boolean isPlant) {
        listRepo.viewService(serviceModel, isPlant);
    }

    /**
     * create ignores modelClass and always builds a ListViewModel, so the unchecked cast holds
     * only when that class, or a supertype of it, is requested.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private ListRepo listRepo;

        public Factory(ListRepo listRepo) {
            this.listRepo = listRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ListViewModel(listRepo);
        }
    }
}
