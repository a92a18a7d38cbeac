/*
 * Serves a screen listing the current user's pending attendance by delegating to
 * UserPendingAttendanceRepo. It returns the repo's LiveData for the pending list, recruitment
 * states and failure messages. It starts the matching repo loads with arguments passed through
 * unchanged, and keeps only the repo reference. The Factory supplies that repo when
 * ViewModelProvider creates the view model.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.repos.hr.attendance.UserPendingAttendanceRepo;

import java.util.ArrayList;
import java.util.List;

public class UserPendingAttendanceViewModel extends ViewModel {
    UserPendingAttendanceRepo userPendingAttendanceRepo;

    public UserPendingAttendanceViewModel(UserPendingAttendanceRepo userPendingAttendanceRepo) {
        this.userPendingAttendanceRepo = userPendingAttendanceRepo;
    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getPendingAttendanceListMutable() {
        return userPendingAttendanceRepo.getUserPendingAttendanceListMutable();
    }

    /**
     * Forwards page, leaveState, the date range and leaveNameSearch to getUserAttendanceList in
     * order. No limit argument is passed, unlike RequestListViewModel.getRequestList.
     */
    public void getRequestList(Context context, int page, String
            leaveState, String dateFrom, String dateTo, String leaveNameSearch) {
        userPendingAttendanceRepo.getUserAttendanceList(context, page, leaveState, dateFrom, dateTo, leaveNameSearch);
    }

    /**
     * Starts the repo's getRecruitmentGetStates. getHitRecruitmentGetStates returns
     * getUserRecruitmentGetStatesListMutable, the LiveData named for this call.
     */
    public void hitRecruitmentGetStates(Context context) {
        userPendingAttendanceRepo.getRecruitmentGetStates(context);
    }

    public MutableLiveData<ArrayList<PriorityModel>> getHitRecruitmentGetStates() {
        return userPendingAttendanceRepo.getUserRecruitmentGetStatesListMutable();
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return userPendingAttendanceRepo.getOnFailedMutable();
    }


    public static class Factory implements ViewModelProvider.Factory {
        private UserPendingAttendanceRepo userPendingAttendanceRepo;

        public Factory(UserPendingAttendanceRepo userPendingAttendanceRepo) {
            this.userPendingAttendanceRepo = userPendingAttendanceRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and a UserPendingAttendanceViewModel on this Factory's repo is
            // always returned through an unchecked cast.
            return (T) new UserPendingAttendanceViewModel(userPendingAttendanceRepo);
        }
    }
}
