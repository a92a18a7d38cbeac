/*
 * Exposes the requisition-creation screen's state and actions by forwarding every call to a
 * CreateRepo. The repo holds the department, the item list, the HoD selection and the LiveData
 * that the screen observes. The nested Factory passes one repo instance into the constructor, so a
 * CreateRepo built elsewhere can be handed to this ViewModel.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.repos.store.requisition.CreateRepo;

import java.util.ArrayList;
import java.util.List;

public class CreateViewModel extends ViewModel {

    /**
     * This is the only state, and it is not reassigned after construction, so every method reads
     * and writes the same repo.
     */
    private CreateRepo createRepo;

    public CreateViewModel(CreateRepo createRepo) {
        this.createRepo = createRepo;
    }

    public boolean hasItems() {
        return createRepo.hasItems();
    }

    public void setDepartmentModel(DepartmentModel departmentModel) {
        createRepo.setDepartmentModel(departmentModel);
    }

    public DepartmentModel getDepartmentModel() {
        return createRepo.getDepartmentModel();
    }

    public MutableLiveData<List<ItemRootModel>> getItemRootModelsMutable() {
        return createRepo.getItemRootModelsMutable();
    }

    public MutableLiveData<Boolean> getUnapprovedRequisitionMutable() {
        return createRepo.getUnapprovedRequisitionMutable();
    }

    public MutableLiveData<Boolean> getBoulderRequisitionMutable() {
        return createRepo.getBoulderRequisitionMutable();
    }

    /**
     * Returns whatever the repo removed at that position; any bounds checking is left to the repo.
     */
    public ItemRootModel removeItemAt(int index) {
        return createRepo.removeItemAt(index);
    }

    /**
     * The file list is handed over as it is. This method returns nothing, so any outcome has to
     * come through the repo's LiveData getters.
     */
    public void createRequisition(ArrayList<FileModel> imageFlexibleItems) {
        createRepo.createRequisition(imageFlexibleItems);
    }

    public boolean hasHod() {
        return createRepo.hasHod();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return createRepo.getContentStatusModelMutable();
    }

    /**
     * Forwards to the repo's setHoDSearchModel, whose name differs only in capitalization.
     */
    public void setHodSearchModel(HodSearchModel hodSearchModel) {
        createRepo.setHoDSearchModel(hodSearchModel);
    }

    public MutableLiveData<Boolean> getNonMechanicalRequisitionMutable() {
        return createRepo.getNonMechanicalRequisitionMutable();
    }

    /**
     * ViewModelProvider's default construction needs a no-argument constructor, which this class
     * lacks, so this factory builds CreateViewModel with the repo given here.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private CreateRepo createRepo;

        public Factory(CreateRepo createRepo) {
            this.createRepo = createRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and the result is cast unchecked, so only CreateViewModel
            // should be requested here. Any other class would fail with a ClassCastException where
            // the caller uses the result.
            return (T) new CreateViewModel(createRepo);
        }

    }
}
