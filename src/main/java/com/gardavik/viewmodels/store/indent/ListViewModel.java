/*
 * Backs the indent list screen. It exposes the injected ListRepo's live data for the open and
 * closed indent lists, the viewed open and closed indent, and network errors. Load, refresh and
 * view requests are passed to the repo unchanged and return nothing. The nested Factory lets
 * ViewModelProvider build this class even though its constructor needs the repo.
 */
package com.gardavik.viewmodels.store.indent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.indent.IndentModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.repos.store.indent.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {
    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listRepo.getAppRootModelMutable();
    }

    public MutableLiveData<List<IndentModel>> getIndentsOpenMutable() {
        return listRepo.getIndentsOpenMutable();
    }

    public MutableLiveData<List<IndentModel>> getIndentsClosedMutable() {
        return listRepo.getIndentClosedMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public MutableLiveData<IndentViewModel> getIndentModelOpenMutable() {
        return listRepo.getIndentModelOpenMutable();
    }

    public MutableLiveData<IndentViewModel> getIndentModelClosedMutable() {
        return listRepo.getIndentModelClosedMutable();
    }

    public void getIndents(FilterModel filterModel) {
        listRepo.getIndents(filterModel);
    }

    public void viewIndent(int indent, boolean status) {
        // The indent number and status flag pass through unchanged; nothing is returned, so the
        // viewed indent can only come through the live data above.
        listRepo.viewIndent(indent, status);
    }

    public void forceRefresh(FilterModel filterModel) {
        listRepo.forceRefresh(filterModel);
    }

    /**
     * ViewModelProvider cannot supply constructor arguments itself, so this factory carries the
     * repo and hands it to each new ListViewModel.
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
