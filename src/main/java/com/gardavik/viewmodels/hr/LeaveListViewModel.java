/*
 * Gives a leave screen access to LeaveListRepo. The getters return the repo's MutableLiveData for
 * the leave list, leave types, totals, consumed and remaining leave, and failure messages. The two
 * void methods start repo loads. No state is kept here beyond the repo reference, so observers
 * watch whatever objects the repo returns.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.LeaveInfoModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.repos.hr.LeaveListRepo;

import java.util.ArrayList;
import java.util.List;

public class LeaveListViewModel extends ViewModel {
    LeaveListRepo leaveListRepo;

    public LeaveListViewModel(LeaveListRepo leaveListRepo) {
        this.leaveListRepo = leaveListRepo;
    }

    public MutableLiveData<List<LeaveModel>> getLeaveListMutable() {
        return leaveListRepo.getLeaveListMutable();
    }

    /**
     * The Context, page, limit and leaveUserId go to the repo's getLeaveList unchanged, so paging
     * rules, such as the first page number, are decided there.
     */
    public void getLeaveListApiCall(Context context, int page, int limit, String leaveUserId) {
        leaveListRepo.getLeaveList(context, page, limit, leaveUserId);
    }

    /**
     * Unlike getLeaveListApiCall it takes no Context, because the repo's hitLeaveTypeListApi is
     * called without arguments.
     */
    public void hitLeaveTypeListApiCall() {
        leaveListRepo.hitLeaveTypeListApi();
    }

    public MutableLiveData<ArrayList<LeaveTypeModel>> getLeaveTypeListMutable() {
        return leaveListRepo.getLeaveTypeListMutable();
    }

    public MutableLiveData<LeaveInfoModel> getTotalLeaveMutable() {
        return leaveListRepo.getTotalLeaveMutable();
    }

    public MutableLiveData<List<LeaveTypeModel>> getConsumeLeaveMutable() {
        return leaveListRepo.getConsumeLeaveMutable();
    }

    public MutableLiveData<ArrayList<LeaveTypeModel>> getRemainLeaveMutable() {
        return leaveListRepo.getRemainLeaveMutable();
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return leaveListRepo.getOnFailedMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private LeaveListRepo leaveListRepo;

        public Factory(LeaveListRepo leaveListRepo) {
            this.leaveListRepo = leaveListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked: this Factory always returns a LeaveListViewModel built on
            // its repo, using an unchecked cast.
            return (T) new LeaveListViewModel(leaveListRepo);
        }
    }
}
