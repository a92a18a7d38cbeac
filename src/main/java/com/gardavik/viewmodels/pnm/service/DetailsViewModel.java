/*
 * Exposes the service details held by a shared DetailsRepo instance and turns the current
 * service-state string into up to three action labels. Every getter reads the details model from
 * the repo at call time, so the labels follow whatever model the repo holds. The label methods
 * require the details model, its service model and its state to be non-null, because calling
 * equals or switch on a null String throws NullPointerException.
 */
package com.gardavik.viewmodels.pnm.service;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.constants.pnm.services.State;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.repos.pnm.service.DetailsRepo;

public class DetailsViewModel extends ViewModel {

    /**
     * Obtained through getInstance, so this view model shares the repo's status LiveData and
     * details model with any other code that uses that instance.
     */
    private DetailsRepo detailsRepo;

    public DetailsViewModel() {
        detailsRepo = DetailsRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public boolean isPlant() {
        return detailsRepo.isPlant();
    }

    public String getServiceState() {
        return State.getServiceState(getServiceDetailsModel().getServiceModel().getServiceState());
    }

    /**
     * Only the exact state "Canceled" gives no negative action; for example "Ready" still returns
     * "Cancel".
     */
    public String getNegativeState() {
        if (getServiceDetailsModel().getServiceModel().getServiceState().equals("Canceled")) {
            return null;
        }
        return "Cancel";
    }

    /**
     * Maps the state to the second action label; for example "Service_Paused" gives "Start", while
     * "Approved", "Ready" and any unlisted state give null.
     */
    public String getSecondState() {
        switch (getServiceDetailsModel().getServiceModel().getServiceState()) {
            case "InForService":
            case "External_Engineer_Request":
            case "External_Service_Request":
                return "Approve";
            case "Approved":
            case "Ready":
                return null;
            case "Internal_Service":
            case "Service_Approved":
            case "Service_Paused":
                return "Start";
            case "OutForService":
            case "Service_Started":
                return "Ready";
            default:
                return null;
        }
    }

    /**
     * Only two states have a third label, so a "Service_Paused" service offers "Start" from
     * getSecondState and "Ready" here.
     */
    public String getThirdState() {
        if (getServiceDetailsModel().getServiceModel().getServiceState().equals("Service_Started")) {
            return "Pause";
        }
        if (getServiceDetailsModel().getServiceModel().getServiceState().equals("Service_Paused")) {
            return "Ready";
        }
        return null;
    }

    public ServiceDetailsModel getServiceDetailsModel() {
        return detailsRepo.getServiceDetailsModel();
    }

    public void cancelJobcard() {
        detailsRepo.cancelJobcard();
    }
}
