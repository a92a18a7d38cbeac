/*
 * Backs missed- and pending-attendance screens by delegating to PendingAttendanceRepo. It exposes
 * the repo's LiveData for the user's pending list, the full missed list, recruitment states and
 * failure messages. It also starts the matching repo loads with filters passed through untouched.
 * The Factory supplies the repo when ViewModelProvider creates the instance.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.repos.hr.attendance.PendingAttendanceRepo;

import java.util.ArrayList;
import java.util.List;

public class PendingAttendanceViewModel extends ViewModel {
    PendingAttendanceRepo attendanceRepo;

    /**
     * The constructor parameter is named requestListRepo but is stored in attendanceRepo; both
     * names refer to the same PendingAttendanceRepo.
     */
    public PendingAttendanceViewModel(PendingAttendanceRepo requestListRepo) {
        this.attendanceRepo = requestListRepo;
    }

    /**
     * Reads the repo's getUserPendingAttendanceListMutable, so the names differ on each side of
     * the call.
     */
    public MutableLiveData<List<UserPendingAttendanceModel>> getPendingAttendanceListMutable() {
        return attendanceRepo.getUserPendingAttendanceListMutable();
    }

    public MutableLiveData<List<MissAttendanceModel>> getAllMissAttendanceListMutable(){
        return attendanceRepo.getAllMissAttendanceListMutable();

    }
    /**
     * employeeId is an int, and the date strings go to getUserMissAttendanceList exactly as given,
     * with no formatting here.
     */
    public void getMissRequestList(Context context, int employeeId, String
            dateFrom, String dateTo) {
        attendanceRepo.getUserMissAttendanceList(context, employeeId, dateFrom, dateTo);
    }
    /**
     * Page, limit, dates, state, stage and search text go to getAllMissAttendanceList in order.
     * getAllMissAttendanceListMutable returns the LiveData named for that repo call.
     */
    public void getAllMissRequestList(Context context, int page, int limit, String
            dateFrom, String dateTo, String recruitmentState, String recruitmentStage,String searchKeyWords) {
        attendanceRepo.getAllMissAttendanceList(context, page, limit, dateFrom, dateTo, recruitmentState, recruitmentStage,searchKeyWords);
    }


    public MutableLiveData<String> getOnFailedMutable() {
        return attendanceRepo.getOnFailedMutable();
    }

    /**
     * Starts the repo's getRecruitmentGetStates. The paired getter getHitRecruitmentGetStates
     * returns getUserRecruitmentGetStatesListMutable as a list of PriorityModel.
     */
    public void hitRecruitmentGetStates(Context context) {
        attendanceRepo.getRecruitmentGetStates(context);
    }

    public MutableLiveData<ArrayList<PriorityModel>> getHitRecruitmentGetStates() {
        return attendanceRepo.getUserRecruitmentGetStatesListMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private PendingAttendanceRepo attendanceRepo;

        public Factory(PendingAttendanceRepo requestListRepo) {
            this.attendanceRepo = requestListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not inspected: a PendingAttendanceViewModel on this Factory's repo is
            // always returned through an unchecked cast.
            return (T) new PendingAttendanceViewModel(attendanceRepo);
        }
    }
}
