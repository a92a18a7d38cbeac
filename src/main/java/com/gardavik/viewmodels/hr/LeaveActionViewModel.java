/*
 * A ViewModel that holds a LeaveActionRepo and passes two requests to it: loading a leave's trail
 * and authorising a leave. Each request is a void call; its outcome arrives on the matching
 * LiveData the screen observes, the trail list for the first and the result flag or failure
 * message for the second. The nested Factory hands the repo in, since the ViewModel has no
 * no-argument constructor.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.LeaveModel;
import com.gardavik.repos.hr.LeaveActionRepo;

import java.util.ArrayList;

/**
 * Delegates leave trail and authorisation calls to LeaveActionRepo; results arrive on its
 * LiveData.
 */
public class LeaveActionViewModel extends ViewModel {

    private LeaveActionRepo leaveActionRepo;

    public LeaveActionViewModel(LeaveActionRepo leaveActionRepo) {
        this.leaveActionRepo = leaveActionRepo;
    }

    public void getLeaveTrail(Context context, int leaveId) {
        leaveActionRepo.getLeaveTrail(context, leaveId);
    }

    public MutableLiveData<ArrayList<LeaveModel>> getLeaveTrailMutable() {
        return leaveActionRepo.getLeaveTrailMutable();
    }

    public void authoriseLeave(Context context, int leaveId, String leaveStatus, String fromDate, String toDate,
                               String remark) {
        // Status, dates and remark go through unchanged; any checking or formatting is left to the
        // repo.
        leaveActionRepo.authoriseLeave(context, leaveId, leaveStatus, fromDate, toDate, remark);
    }

    public MutableLiveData<Boolean> getActionResultMutable() {
        return leaveActionRepo.getActionResultMutable();
    }

    /**
     * A plain value rather than LiveData, so it gives whatever the repo holds at the moment it is
     * read.
     */
    public String getActionMessage() {
        return leaveActionRepo.getActionMessage();
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return leaveActionRepo.getOnFailedMutable();
    }

    /**
     * Builds a LeaveActionViewModel around the repo it was given, whatever class is asked for.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private LeaveActionRepo leaveActionRepo;

        public Factory(LeaveActionRepo leaveActionRepo) {
            this.leaveActionRepo = leaveActionRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is never checked, so the cast holds only when LeaveActionViewModel is the
            // class requested.
            return (T) new LeaveActionViewModel(leaveActionRepo);
        }
    }
}
