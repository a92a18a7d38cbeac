package com.gardavik.viewmodels.store.transfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.repos.store.transfer.ListGatePassRepo;

import java.util.List;

/**
 * List screen view model for gate passes, built through Factory so the repo is supplied from
 * outside.
 */
public class ListGatePassViewModel extends ViewModel {


    private ListGatePassRepo listGatePassRepo;

    public ListGatePassViewModel(ListGatePassRepo listGatePassRepo) {
        this.listGatePassRepo = listGatePassRepo;
    }

    /**
     * has gate passes permission
     * @return gatePasses permission for request approval, store assets and gate passes owner i.e. ROLE_USER
     */
    public boolean hasGatePassesPermission() {
        // True if any one of permissions 101, 103 or 102 under module 13 is held. The checks are
        // identical to ListTransferViewModel.hasTransfersPermission.
        return RolesManager.getInstance().hasPermission(13, 101)
                || RolesManager.getInstance().hasPermission(13, 103)
                || RolesManager.getInstance().hasPermission(13, 102);
    }
    /**
     * observe from onStart of fragment
     * @return app root model to get store domain and valid pagination filter properties.
     */
    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listGatePassRepo.getAppRootModelMutable();
    }

    /**
     * errors observe from onViewCreated of fragment
     * @return error including network, server and gson exceptions.
     */
    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listGatePassRepo.getErrorMutable();
    }

    /**
     * observe from onViewCreated of fragment
     * @return list of gate passes which are open
     */
    public MutableLiveData<List<GatePassModel>> getGatePassesOpenMutable() {
        return listGatePassRepo.getGatePassesOpenMutable();
    }

    /**
     * observe from Onviewcreated
     * @return currently loaded gate passes which requires closing
     */
    public MutableLiveData<List<GatePassModel>> getGatePassesClosedMutable() {
        return listGatePassRepo.getGatePassesClosedMutable();
    }

    /**
     * observe from onViewCreated of fragment
     * @return gate passes viewModel for transferDetails fragment parsde from currently loaded
     * if it's loaded from currently loaded from list
     */
    public MutableLiveData<GatePassViewModel> getGatePassOpenMutable() {
        return listGatePassRepo.getGatePassOpenMutable();
    }

    /**
     *
     * @return gate passes viewModel for transferDetails fragment parsde from currently loaded
     * if it's loaded from currently loaded from list
     */
    public MutableLiveData<GatePassViewModel> getGatePassClosedMutable() {
        return listGatePassRepo.getGatePassClosedMutable();
    }

    /**
     * request api call for gate passes based on FilterModel in normal case
     * @param filter FilterModel to filter gate passes
     */
    public void getGatePasses(FilterModel filter) {
        // Normal load for the filter; pull to refresh goes through forceRefresh instead.
        listGatePassRepo.getGatePasses(filter);
    }

    /**
     * request apic all to get Gatepass detials from id
     * @param gatePassId Id of Gatepass
     * @param isOpen boolean whether the gatepass which needs to view is open
     */
    public void viewGatePasses(int gatePassId,boolean isOpen) {
        // isOpen picks which LiveData receives the result: the open one or the closed one.
        listGatePassRepo.viewGatePass(gatePassId,isOpen);
    }

    /**
     * request api call for gate passes based on FilterModel pull to refresh logic
     * @param filter FilterModel to filter gate passes
     */
    public void forceRefresh(FilterModel filter) {
        listGatePassRepo.forceRefresh(filter);
    }

    /**
     * Required because the view model has no no-arg constructor. Every create call returns a view
     * model sharing this one repo, whatever class is requested.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        private ListGatePassRepo listGatePassRepo;

        public Factory(ListGatePassRepo listGatePassRepo) {
            this.listGatePassRepo = listGatePassRepo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ListGatePassViewModel(listGatePassRepo);
        }
    }
}
