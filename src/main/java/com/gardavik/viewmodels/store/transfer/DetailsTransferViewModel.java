package com.gardavik.viewmodels.store.transfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.repos.store.transfer.DetailsTransferRepo;

/**
 * Thin wrapper over the DetailsTransferRepo singleton that adds status and permission checks on
 * top of the current transfer model.
 */
public class DetailsTransferViewModel extends ViewModel {

    private DetailsTransferRepo detailsTransferRepo;

    public DetailsTransferViewModel() {
        // Singleton repo, so the transfer shown here is shared with any other screen using
        // DetailsTransferRepo.
        this.detailsTransferRepo = DetailsTransferRepo.getInstance();
    }

    /**
     * is from notification
     *
     * @return true when requisition details opened from notification, otherwise false.
     */
    public boolean isFromNotifications() {
        return detailsTransferRepo.isFromNotification();
    }

    /**
     * has {@link TransferViewModel}
     * use for distiguish requisition from linked gate passes
     *
     * @return true if {@link TransferViewModel} is not null otherwise false.
     */
    public boolean hasModel() {
        return detailsTransferRepo.hasModel();
    }

    /**
     * force close permission or current status of the requisition i.e. force closed, completed and cancelled
     *
     * @return true when status of current requistion is not force closed, completed and cancelled and has permission to force close otherwise false
     */
    public boolean canForceClose() {
        // Needs permission 81 for the department and a status that is not 3 or 27 and is at most
        // 4. The first three conditions already exclude everything isClosedModel accepts, so the
        // last check repeats them. Example: status 2 with permission gives true; status 5 or 27
        // gives false.
        return RolesManager.hasRequisitionPermission(getViewModel().getDepartmentId(), 81)
                && detailsTransferRepo.getViewModel().getStatus() != 3
                && detailsTransferRepo.getViewModel().getStatus() != 27
                && detailsTransferRepo.getViewModel().getStatus() <= 4
                && !isClosedModel();
    }

    /**
     * is closed requisition i.e. force closed, completely closed or cancelled
     *
     * @return true if requisition is force closed, completed or cancelled otherwise false
     */
    public boolean isClosedModel() {
        // Closed means status above 4, or exactly 3 or 27. Status 4 counts as open, status 5
        // counts as closed.
        return detailsTransferRepo.getViewModel().getStatus() > 4
                || detailsTransferRepo.getViewModel().getStatus() == 3
                || detailsTransferRepo.getViewModel().getStatus() == 27;
    }

    /**
     * is diesel department Id is 4 for diesel
     *
     * @return true if departmentId of current requisition is 4 i.e. for diesel otherwise false
     */
    public boolean isDieselRequisition() {
        // Compares the department id against the fixed value 4 only; any other department id
        // returns false.
        return detailsTransferRepo.getViewModel().getDepartmentId() == 4;
    }

    /**
     * transfer view Model observe from onViewCreated of transferDetails fragment
     *
     * @return TransferModel to show status, loose and returnable properties, issued date, authorized by user label, from department label encoded id, to department label encoded id,
     * created by user label, department, requested on, delivered on, created on
     * linkedGatePassLabels and items label, quantity and unit of purchase
     */
    public TransferViewModel getViewModel() {
        return detailsTransferRepo.getViewModel();
    }

    /**
     * observe from onViewCreated of fragment
     *
     * @return ContentStatusModel
     * {@link ContentStatusModel} has observableBoolean for showing loading, boolean for showing error, errorMessage, successMessage
     */
    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsTransferRepo.getContentStatusModelMutable();
    }

    /**
     * request api call to force close the current transfer
     *
     * @param statusNote reason of force close the transfer
     */
    public void forceClose(String statusNote) {
        detailsTransferRepo.forceClose(statusNote);
    }

    /**
     * request api call to approve or reject the transfer
     *
     * @param isApprove true to approve, false to reject
     * @param note note sent with the approval request
     */
    public void requestApproval(boolean isApprove, String note) {
        detailsTransferRepo.requestApproval(isApprove, note);
    }

}
