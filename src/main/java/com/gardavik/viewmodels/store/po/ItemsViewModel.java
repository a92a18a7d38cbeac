/*
 * Serves the PO items tab from the repo returned by the po DetailsRepo.getInstance(), the same
 * source as the PO details view model. It exposes that repo's live data for the PO, its items,
 * trail and state, plus the error and content status. It also decides whether trip and MRN entry
 * are offered.
 */
package com.gardavik.viewmodels.store.po;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.DetailsRepo;

import java.util.List;

public class ItemsViewModel extends ViewModel {
    private DetailsRepo detailsRepo;

    public ItemsViewModel() {
        detailsRepo = DetailsRepo.getInstance();
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return detailsRepo.getAppRootModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return detailsRepo.getErrorMutable();
    }

    public MutableLiveData<PoViewModel> getPoViewModelMutable() {
        return detailsRepo.getPoViewModelMutable();
    }

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return detailsRepo.getPoItemModelsMutable();
    }

    public MutableLiveData<List<PoTrailModel>> getPoTrailModelsMutable() {
        return detailsRepo.getPoTrailModelsMutable();
    }

    public MutableLiveData<PoStateModel> getPoStateModelMutable() {
        return detailsRepo.getPoStateModelMutable();
    }

    public PoViewModel getPoViewModel() {
        // Reads the repo's current PO directly, unlike getPoViewModelMutable, which is for
        // observing changes.
        return detailsRepo.getViewModel();
    }

    public String getPoNumber() {
        return detailsRepo.getViewModel().getPoNumber();
    }

    public String getContent() {
        return detailsRepo.getViewModel().getContent();
    }

    public boolean canAddTrip() {
        // A trip needs department 1. When the repo's fromTab is 1, the status must also be 4. For
        // example, department 1, tab 1 and status 2 give false, while tab 0 with the same status
        // gives true.
        return detailsRepo.getViewModel().getDepartmentId() == 1 &&
                (detailsRepo.getFromTab() != 1 || detailsRepo.getViewModel().getStatus() == 4);
    }

    public boolean canAddMrn() {
        // A null item list is treated like an empty one, so MRN entry is offered only when at
        // least one item exists.
        return (detailsRepo.getViewModel().getPoItemModels() != null &&
                detailsRepo.getViewModel().getPoItemModels().size() > 0);
    }
}
