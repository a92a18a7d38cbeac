/*
 * Presents one PO's details from the repo returned by the po DetailsRepo.getInstance(), the same
 * source ItemsViewModel uses. Approval permission is checked with RolesManager code 9 against the
 * held PO's department. Whether the PO is closed comes from its numeric status. Approve and reject
 * requests are forwarded to the repo, and results arrive through its content status, error and
 * state live data.
 */
package com.gardavik.viewmodels.store.po;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.DetailsRepo;

public class DetailsViewModel extends ViewModel {
    private DetailsRepo detailsRepo;

    public DetailsViewModel() {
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

    public boolean canApprove() {
        // Permission code 9 is checked against the department of the PO the repo currently holds.
        return RolesManager.hasPoPermission(detailsRepo.getViewModel().getDepartmentId(), 9);
    }

    public boolean canForceClose() {
        return false;
    }

    public boolean isClosedModel() {
        // Closed means a status above 9 or exactly 3 or 7. For example, 4 and 9 count as open,
        // while 3, 7 and 10 count as closed.
        return detailsRepo.getViewModel().getStatus() > 9
                || detailsRepo.getViewModel().getStatus() == 3
                || detailsRepo.getViewModel().getStatus() == 7;
    }

    public MutableLiveData<PoStateModel> getPoStateModelMutable() {
        return detailsRepo.getPoStateModelMutable();
    }

    public PoViewModel getPoViewModel() {
        return detailsRepo.getViewModel();
    }

    public boolean hasItems() {
        // A PO without an item list counts as having no items.
        return getPoViewModel().getPoItemModels() != null
                && getPoViewModel().getPoItemModels().size() > 0;
    }

    public void approvePo() {
        // Takes no arguments, so the repo acts on the PO it already holds.
        detailsRepo.approvePo();
    }

    public void rejectPo(String reason) {
        // The reason text is passed through unchanged.
        detailsRepo.rejectPo(reason);
    }

    public void forceClose(String reason) {
    }

    public String getPoNumber() {
        return detailsRepo.getViewModel().getPoNumber();
    }

    public String getContent() {
        return detailsRepo.getViewModel().getContent();
    }
}
