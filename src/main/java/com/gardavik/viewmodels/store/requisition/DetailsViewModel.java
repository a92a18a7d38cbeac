/*
 * Answers the requisition details screen's permission and status questions and forwards its edits
 * to a DetailsRepo. The repo comes from DetailsRepo.getInstance(), so this class has no factory
 * and is built through its implicit no-argument constructor. Permission checks combine
 * RolesManager.hasRequisitionPermission for the requisition's department with status codes read
 * from the repo's RequisitionViewModel. isChangeable stacks four of these checks together.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.repos.store.requisition.DetailsRepo;

import java.util.ArrayList;
import java.util.List;

public class DetailsViewModel extends ViewModel {

    /**
     * Fetched when the ViewModel is created. Most methods below dereference getViewModel() or
     * getStateModel() from it directly, with no null check.
     */
    private DetailsRepo detailsRepo = DetailsRepo.getInstance();

    public boolean isFromNotifications() {
        return detailsRepo.isFromNotification();
    }

    public boolean hasModel() {
        return this.detailsRepo.hasModel();
    }

    /**
     * True only when the role check for the department passes with code 5 and
     * getRequisitionForId() is 0. Any non-zero id makes it false, whatever the role.
     */
    public boolean canApprove() {
        return RolesManager.hasRequisitionPermission(
                getViewModel().getDepartmentId(),
                5) && detailsRepo.getViewModel().getRequisitionForId() == 0;
    }

    /**
     * Needs the role check with code 81 plus an open status. For example, status 2 passes, while
     * 3, 27 or any value above 4 fails.
     */
    public boolean canForceClose() {
        return RolesManager.hasRequisitionPermission(
                getViewModel().getDepartmentId(),
                81) && detailsRepo.getViewModel().getStatus() != 3 && detailsRepo.getViewModel().getStatus() != 27 && detailsRepo.getViewModel().getStatus() <= 4 && !isClosedModel();
    }

    /**
     * Closed means a status above 4, or exactly 3 or 27, so any status of 4 or less other than 3
     * counts as open.
     */
    public boolean isClosedModel() {
        return detailsRepo.getViewModel().getStatus() > 4 || detailsRepo.getViewModel().getStatus() == 3 || detailsRepo.getViewModel().getStatus() == 27;
    }

    /**
     * Evaluation short-circuits left to right, so the role lookup in canApprove and the state
     * lookup in hasNextState run only for open requisitions whose material is admin-approved.
     */
    public boolean isChangeable() {
        return !isClosedModel() && isApprovedMaterial() && canApprove() && hasNextState();
    }

    public boolean isApprovedMaterial() {
        return detailsRepo.getViewModel().isMaterialApprovedByAdmin();
    }

    /**
     * Compares the department id directly with 4.
     */
    public boolean isDieselRequisition() {
        return detailsRepo.getViewModel().getDepartmentId() == 4;
    }

    public RequisitionViewModel getViewModel() {
        return detailsRepo.getViewModel();
    }

    public RequisitionStateModel getStateModel() {
        return detailsRepo.getStateModel();
    }

    public String getNextState() {
        return detailsRepo.getStateModel().getNextState();
    }

    public boolean hasNextState() {
        return detailsRepo.getStateModel().hasNextState();
    }

    public String getStatusInfo() {
        return detailsRepo.getViewModel().getStatusInfo();
    }

    public List<ItemRootModel> getItemRootModels() {
        return detailsRepo.getItemRootModels();
    }

    public ArrayList<FileModel> getFileModels() {
        return detailsRepo.getFileModels();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    /**
     * The position is an adapter index into the item list, and the boolean result comes straight
     * from the repo.
     */
    public boolean changeQuantity(int adapterPosition, double quantity) {
        return detailsRepo.changeQuantity(adapterPosition, quantity);
    }

    public boolean removeItem(int adapterPosition) {
        return detailsRepo.removeItem(adapterPosition);
    }

    /**
     * The remarks go to the repo unchanged; nothing is checked here first, not even canForceClose.
     */
    public void forceClose(String remarks) {
        detailsRepo.forceClose(remarks);
    }

    public void requestApproval(boolean requestUpdate, String remarks) {
        detailsRepo.requestApproval(requestUpdate, remarks);
    }
}
