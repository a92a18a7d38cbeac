/*
 * Serves outdoor-duty screens by forwarding list and tracking requests to ODRequestRepo. It
 * returns the repo's LiveData for request lists, expense lists, tracking points and failure
 * messages. Each void method passes its filters through unchanged, and the view model holds only
 * the repo reference. The Factory injects that repo when ViewModelProvider builds the view model.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.LiveTrackingModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.repos.hr.attendance.ODRequestRepo;

import java.util.ArrayList;
import java.util.List;

public class ODRequestViewModel extends ViewModel {
    ODRequestRepo requestListRepo;

    public ODRequestViewModel(ODRequestRepo requestListRepo) {
        this.requestListRepo = requestListRepo;
    }

    /**
     * Returns the repo's getRequestListMutable, the LiveData whose name matches the list loaded by
     * getRequestList.
     */
    public MutableLiveData<List<ODRequestModel>> getRequestListMutable() {
        return requestListRepo.getRequestListMutable();
    }

    public MutableLiveData<List<ODRequestModel>> getODExpenseListMutable() {
        return requestListRepo.getOdExpenseListMutable();
    }

    public MutableLiveData<ArrayList<LiveTrackingModel>> getLiveTrackingListMutable() {
        return requestListRepo.getLiveTrackingListMutable();
    }

    /**
     * All seven filters plus Context go to getODRequestList in the same order, with siteId last,
     * and no date or status validation happens here.
     */
    public void getRequestList(Context context, int pageNo, String
            fromDate, String toDate, String userType, String status, String search, String siteId) {
        requestListRepo.getODRequestList(context, pageNo, fromDate, toDate, userType, status, search, siteId);
    }

    /**
     * Same filters as getRequestList without siteId; results arrive in getODExpenseListMutable.
     */
    public void getODExpenseList(Context context, int pageNo, String
            fromDate, String toDate, String userType, String status, String search) {
        requestListRepo.getODExpenseList(context, pageNo, fromDate, toDate, userType, status, search);
    }

    /**
     * Forwards the Context and outdoorDutyId to hitLiveTrackingAPI. getLiveTrackingListMutable
     * returns the repo LiveData whose name matches this call.
     */
    public void hitLiveTrackingAPI(Context context, String outdoorDutyId) {
        requestListRepo.hitLiveTrackingAPI(context, outdoorDutyId);
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return requestListRepo.getOnFailedMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private ODRequestRepo requestListRepo;

        public Factory(ODRequestRepo requestListRepo) {
            this.requestListRepo = requestListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds an ODRequestViewModel on the Factory's repo via
            // an unchecked cast.
            return (T) new ODRequestViewModel(requestListRepo);
        }
    }
}
