package com.gardavik.viewmodels.store.transfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.repos.store.transfer.DetailsGatePassRepo;

/**
 * Thin wrapper over the DetailsGatePassRepo singleton, so every instance of this view model reads
 * and writes the same gate pass state.
 */
public class DetailsGatePassViewModel extends ViewModel {

    private DetailsGatePassRepo detailsGatePassRepo;

    public DetailsGatePassViewModel() {
        // Taken from the repo singleton rather than injected, so the gate pass shown is whatever
        // the repo last loaded, not something passed to this view model.
        this.detailsGatePassRepo = DetailsGatePassRepo.getInstance();
    }

    /**
     *
     * @return gatePassViewModel to show status, loose and returnable properties, issued date, authorized by address label, from department label encoded id, to department label encoded id,
     * created by label, department, requested on formatted, delivered on formatted, created on formatted
     */
    public GatePassViewModel getViewModel() {
        // Returns the repo's current model directly; callers see the same object the repo updates.
        return detailsGatePassRepo.getViewModel();
    }
    /**
     * observe from onViewCreated of fragment
     * @return ContentStatusModel
     * {@link ContentStatusModel} has observableBoolean for showing loading, boolean for showing error, errorMessage, successMessage
     */
    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsGatePassRepo.getContentStatusModelMutable();
    }

    /**
     * request api call to force close the current gate pass
     * @param statusNote reason of force close the gate pass
     */
    public void forceClose(String statusNote) {
        // Outcome is reported through the content status LiveData, not a return value.
        detailsGatePassRepo.forceClose(statusNote);
    }

    /**
     * request api call to approve or reject the gate pass
     * @param isApprove true to approve, false to reject
     * @param note note sent with the approval request
     */
    public void requestApproval(boolean isApprove, String note) {
        // Approve and reject share one call; the boolean alone picks the action.
        detailsGatePassRepo.requestApproval(isApprove, note);
    }
}
