package com.gardavik.viewmodels.store.transfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.TransferModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.repos.store.transfer.ListTransferRepo;

import java.util.List;

/**
 * List screen view model for transfers, built through Factory so the repo is supplied from
 * outside.
 */
public class ListTransferViewModel extends ViewModel {


    private ListTransferRepo listTransferRepo;

    public ListTransferViewModel(ListTransferRepo listTransferRepo) {
        this.listTransferRepo = listTransferRepo;
    }

    /**
     * has requisitions approval permission
     * @return transfers permission for request approval, store assets and requisitions owner i.e. ROLE_USER
     */
    public boolean hasTransfersPermission() {
        // True if any one of permissions 101, 103 or 102 under module 13 is held, the same set
        // used for gate passes.
        return RolesManager.getInstance().hasPermission(13, 101)
                || RolesManager.getInstance().hasPermission(13, 103)
                || RolesManager.getInstance().hasPermission(13, 102);
    }
    /**
     * observe from onStart of fragment
     * @return app root model to get store domain and valid pagination filter properties.
     */
    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listTransferRepo.getAppRootModelMutable();
    }

    /**
     * errors observe from onViewCreated of fragment
     * @return error including network, server and gson exceptions.
     */
    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listTransferRepo.getErrorMutable();
    }

    /**
     * observe from onViewCreated of fragment
     * @return list of transfers which are open
     */
    public MutableLiveData<List<TransferModel>> getTransfersOpenMutable() {
        return listTransferRepo.getTransfersOpenMutable();
    }

    /**
     * observe from Onviewcreated
     * @return currently loaded transfers which requires closing
     */
    public MutableLiveData<List<TransferModel>> getTransfersClosedMutable() {
        return listTransferRepo.getTransfersClosedMutable();
    }

    /**
     * observe from onViewCreated of fragment
     * @return transfer viewModel for transferDetails fragment parsde from currently loaded
     * if it's loaded from currently loaded from list
     */
    public MutableLiveData<TransferViewModel> getTransferOpenMutable() {
        return listTransferRepo.getTransferOpenMutable();
    }

    /**
     *
     * @return transfer viewModel for transferDetails fragment parsde from currently loaded
     * if it's loaded from currently loaded from list
     */
    public MutableLiveData<TransferViewModel> getTransferClosedMutable() {
        return listTransferRepo.getTransferClosedMutable();
    }

    /**
     * request api call for transfers based on FilterModel in normal case
     * @param filter FilterModel to filter transfers
     */
    public void getTransfers(FilterModel filter) {
        // Normal load for the filter; pull to refresh goes through forceRefresh instead.
        listTransferRepo.getTransfers(filter);
    }

    /**
     * request apic all to get transfer detials from id
     * @param transferId Id of transfer
     * @param isOpen boolean whether the transfer which needs to view is open
     */
    public void viewTransfers(int transferId,boolean isOpen) {
        // isOpen picks whether the result is posted to the open or the closed transfer LiveData.
        listTransferRepo.viewTransfers(transferId,isOpen);
    }

    /**
     * request api call for transfers based on FilterModel pull to refresh logic
     * @param filter FilterModel to filter transfers
     */
    public void forceRefresh(FilterModel filter) {
        listTransferRepo.forceRefresh(filter);
    }

    /**
     * Required because the view model has no no-arg constructor. It ignores modelClass and always
     * builds a ListTransferViewModel, so it must only be used for that class.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        private ListTransferRepo listTransferRepo;

        public Factory(ListTransferRepo listTransferRepo) {
            this.listTransferRepo = listTransferRepo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ListTransferViewModel(listTransferRepo);
        }
    }
}
