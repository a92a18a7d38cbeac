/*
 * ViewModel for plant and machinery lists that forwards filter queries and selections to an
 * injected ListRepo. Observers read the repo's LiveData for plant models, machine models, the
 * selected model and errors, while getPlantAndMachineries and onViewPnm start the repo's work. The
 * nested Factory supplies the repo to the constructor.
 */
package com.gardavik.viewmodels.pnm.state;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.repos.pnm.state.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {
    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<List<PnmModel>> getPlantStateModelsMutable() {
        return listRepo.getPlantModelsMutable();
    }

    public MutableLiveData<List<PnmModel>> getMachineStateModelsMutable() {
        return listRepo.getMachineModelsMutable();
    }

    public MutableLiveData<PnmModel> getPnmModelMutable() {
        return listRepo.getPnmModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    /**
     * The one FilterModel query goes to the repo, which exposes both the plant and the machine
     * LiveData.
     */
    public void getPlantAndMachineries(FilterModel filterModel) {
        listRepo.getPlantAndMachineries(filterModel);
    }

    public void onViewPnm(PnmModel pnmModel) {
        listRepo.onViewPnm(pnmModel);
    }

    /**
     * Any requested class gets a new ListViewModel over the same repo, so requesting an unrelated
     * ViewModel type makes the unchecked cast fail at the caller.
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
