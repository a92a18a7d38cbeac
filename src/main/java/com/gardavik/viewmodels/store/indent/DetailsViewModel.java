/*
 * Exposes one indent's details, permission checks and workflow actions to a screen, reading all
 * data from the repo returned by DetailsRepo.getInstance(). Permission checks pair the held
 * indent's department with a RolesManager permission code. Whether the indent is open or closed is
 * derived from its numeric status, and isChangeable combines that with the approve check and the
 * next state model. Rejection, approval, local purchase and force close requests go to the repo
 * and return nothing, so observers see outcomes only through the content status live data.
 */
package com.gardavik.viewmodels.store.indent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.repos.store.indent.DetailsRepo;

import java.util.ArrayList;
import java.util.List;

public class DetailsViewModel extends ViewModel {
    private DetailsRepo detailsRepo;

    public DetailsViewModel() {
        // The repo comes from getInstance rather than being built here, so this view model holds
        // no indent state of its own.
        detailsRepo = DetailsRepo.getInstance();
    }

    public boolean isFromNotifications() {
        return detailsRepo.isFromNotifications();
    }

    public boolean hasModel() {
        return detailsRepo.hasModel();
    }

    public boolean canApprove() {
        // Checks permission code 6 against the department of the indent the repo currently holds.
        return RolesManager.hasIndentPermission(getViewModel().getDepartmentId(), 6);
    }

    /**
     * Needs permission 24 and an open indent whose status is neither 3 nor 17 and is at most 4.
     */
    public boolean canForceClose() {
        return RolesManager.hasIndentPermission(getViewModel().getDepartmentId(), 24)
                && detailsRepo.getViewModel().getStatus() != 3
                && detailsRepo.getViewModel().getStatus() != 17
                && detailsRepo.getViewModel().getStatus() <= 4
                && !isClosedModel();
    }

    public boolean isChangeable() {
        // All three must hold: the indent is open, the user has permission 6, and the next state
        // model reports a further state. For example, status 2 with permission 6 still gives false
        // if hasNextState is false.
        return !isClosedModel() && canApprove() && hasNextState();
    }

    public boolean canSendToLp() {
        return getViewModel().isCanSendToLp();
    }

    public boolean isClosedModel() {
        // Closed means a status above 4 or exactly 3 or 17. For example, 2 and 4 count as open,
        // while 3, 5 and 17 count as closed.
        return detailsRepo.getViewModel().getStatus() > 4
                || detailsRepo.getViewModel().getStatus() == 3
                || detailsRepo.getViewModel().getStatus() == 17;
    }

    public IndentViewModel getViewModel() {
        return detailsRepo.getViewModel();
    }

    // State
    public IndentStateModel getNextStateModel() {
        return detailsRepo.getNextStateModel();
    }

    public String getNextState() {
        return detailsRepo.getNextStateModel().getNextState();
    }

    public boolean hasNextState() {
        return detailsRepo.getNextStateModel().hasNextState();
    }

    public boolean hasLocalPurchaseStates() {
        // Local purchase states apply only when both the indent itself and its next state model
        // are flagged as local purchase.
        return detailsRepo.getViewModel().isLocalPurchase() && detailsRepo.getNextStateModel().isLocalPurchase();
    }

    public ArrayList<IndentStateModel> getLpStateModels() {
        return detailsRepo.getLpStateModels();
    }

    // Status Info
    public String getStatusInfo() {
        return detailsRepo.getViewModel().getStatusInfo();
    }

    // Items
    public List<ItemRootModel> getItemRootModels() {
        return detailsRepo.getItemRootModels();
    }

    // Files
    public ArrayList<FileModel> getFileModels() {
        return detailsRepo.getFileModels();
    }

    // Content Status
    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public boolean changeQuantity(int index, double requestedQuantity) {
        return detailsRepo.changeQuantity(index, requestedQuantity);
    }

    public void forceCloseItem(int index) {
        detailsRepo.forceCloseItem(index);
    }

    public void forceClose(String title) {
        detailsRepo.forceClose(title);
    }

    public void requestRejection(String message) {
        // Rejection uses the same repo call as approval, with false as the approve flag, state 0
        // and the user's message.
        detailsRepo.requestNextAction(false, 0, message);
    }

    public void requestApproval(int state) {
        // Approval passes the chosen target state and a null message.
        detailsRepo.requestNextAction(true, state, null);
    }

    public void requestLocalPurchase() {
        detailsRepo.requestLocalPurchase();
    }
}
