/*
 * Lets a leave-request list screen load filtered, paged requests through HRRequestListRepo. It
 * observes the results and failure messages via the repo's LiveData. The Factory injects the repo
 * because the constructor needs it.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.LeaveModel;
import com.gardavik.repos.hr.HRRequestListRepo;

import java.util.List;

public class RequestListViewModel extends ViewModel {
    HRRequestListRepo requestListRepo;

    public RequestListViewModel(HRRequestListRepo requestListRepo) {
        this.requestListRepo = requestListRepo;
    }

    public MutableLiveData<List<LeaveModel>> getRequestListMutable() {
        return requestListRepo.getRequestListMutable();
    }

    /**
     * leaveTypeId is an int while the other filters are strings. All seven values plus Context
     * pass to getLeaveRequestList in the same order.
     */
    public void getRequestList(Context context, int page, int limit, int leaveTypeId, String
            leaveState, String dateFrom, String dateTo, String leaveNameSearch) {
        requestListRepo.getLeaveRequestList(context, page, limit, leaveTypeId, leaveState, dateFrom, dateTo, leaveNameSearch);
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return requestListRepo.getOnFailedMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private HRRequestListRepo requestListRepo;

        public Factory(HRRequestListRepo requestListRepo) {
            this.requestListRepo = requestListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always returns a RequestListViewModel built on the Factory's repo, whatever
            // modelClass is asked for, using an unchecked cast.
            return (T) new RequestListViewModel(requestListRepo);
        }
    }
}
