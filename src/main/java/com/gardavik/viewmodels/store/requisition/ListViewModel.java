/*
 * Feeds the requisition list screen with open and closed requisitions, the selected requisition
 * for each, errors and app root data, all as LiveData from a ListRepo. Loads are started with
 * getRequisitions, forceRefresh or viewRequisition. The chosen department is the one piece of
 * state kept in this class rather than in the repo. The nested Factory supplies the repo to the
 * constructor.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.repos.store.requisition.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {

    private ListRepo listRepo;
    /**
     * Null until setDepartmentModel is called, and setting null again makes isDepartmentSelected
     * return false.
     */
    private DepartmentModel departmentModel;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listRepo.getAppRootModelMutable();
    }

    public boolean canCreateRequisition() {
        // Asks the RolesManager singleton with the fixed codes 1 and 2, so nothing from this
        // ViewModel's state enters the check.
        return RolesManager.getInstance().hasPermission(1, 2);
    }

    public MutableLiveData<List<RequisitionModel>> getRequisitionsOpenMutable() {
        return listRepo.getRequisitionsOpenMutable();
    }

    public MutableLiveData<List<RequisitionModel>> getRequisitionsClosedMutable() {
        return listRepo.getRequisitionsClosedMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    /**
     * Maps to the repo's getRequisitionOpenMutable, and the closed variant below mirrors it.
     */
    public MutableLiveData<RequisitionViewModel> getRequisitionModelOpenMutable() {
        return listRepo.getRequisitionOpenMutable();
    }

    public MutableLiveData<RequisitionViewModel> getRequisitionModelClosedMutable() {
        return listRepo.getRequisitionClosedMutable();
    }

    /**
     * The filter goes to the repo unchanged. Results are not returned, so callers observe the list
     * LiveData getters above.
     */
    public void getRequisitions(FilterModel filterModel) {
        listRepo.getRequisitions(filterModel);
    }

    /**
     * id and isApproval go to the repo unchanged. The method returns nothing, so callers must
     * watch the LiveData getters for the outcome.
     */
    public void viewRequisition(int id, boolean isApproval) {
        listRepo.viewRequisition(id, isApproval);
    }

    public void setDepartmentModel(DepartmentModel departmentModel) {
        this.departmentModel = departmentModel;
    }

    public boolean isDepartmentSelected() {
        return departmentModel != null;
    }

    public DepartmentModel getDepartmentModel() {
        return departmentModel;
    }

    public void forceRefresh(FilterModel filterModel) {
        listRepo.forceRefresh(filterModel);
    }

    public final static class Factory implements ViewModelProvider.Factory {

        private ListRepo listRepo;

        public Factory(ListRepo listRepo){
            this.listRepo = listRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and the cast is unchecked, so only ListViewModel should be
            // requested from this factory.
            return (T) new ListViewModel(listRepo);
        }
    }
}
