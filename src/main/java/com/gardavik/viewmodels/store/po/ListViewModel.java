/*
 * Backs the PO list screen, which keeps three groups of POs: actual, LP and amended. Each group
 * has its own list live data and its own viewed PO live data in the injected ListRepo. Loading,
 * forced refresh and viewing a PO are forwarded with the given filter or indexes and return
 * nothing. canViewPo checks permission code 25 for a department the caller supplies. A nested
 * Factory passes the repo in through ViewModelProvider.
 */
package com.gardavik.viewmodels.store.po;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {
    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listRepo.getAppRootModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return listRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public boolean canViewPo(int selectedDepartment) {
        // Unlike the detail screen checks, the department comes from the caller, not from a held
        // PO.
        return RolesManager.hasPoPermission(selectedDepartment, 25);
    }

    public MutableLiveData<List<PoModel>> getPoActualModelsMutable() {
        return listRepo.getPoActualModelsMutable();
    }

    public MutableLiveData<List<PoModel>> getPoLPModelsMutable() {
        return listRepo.getPoLPModelsMutable();
    }

    public MutableLiveData<List<PoModel>> getPoAmendedModelsMutable() {
        return listRepo.getPoAmendedModelsMutable();
    }

    public MutableLiveData<PoViewModel> getPoLPModelMutable() {
        return listRepo.getPoLPModelMutable();
    }

    public MutableLiveData<PoViewModel> getPoActualModelMutable() {
        return listRepo.getPoActualModelMutable();
    }

    public MutableLiveData<PoViewModel> getPoAmendedModelMutable() {
        return listRepo.getPoAmendedModelMutable();
    }

    public void forceRefresh(FilterModel filterModel) {
        // Passes the filter unchanged; any reloaded lists arrive through the live data above.
        listRepo.forceRefresh(filterModel);
    }

    public void getPos(FilterModel filterModel) {
        listRepo.getPos(filterModel);
    }

    public void viewPo(int index, int position, int tab) {
        // All three ints pass through unchanged and nothing is returned; the three viewed PO live
        // data above are the only way this class exposes the result.
        listRepo.viewPo(index, position, tab);
    }

    /**
     * Needed because ViewModelProvider cannot supply the repo to the constructor by itself.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        private ListRepo listRepo;

        public Factory(ListRepo listRepo) {
            this.listRepo = listRepo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ListViewModel(listRepo);
        }
    }
}
