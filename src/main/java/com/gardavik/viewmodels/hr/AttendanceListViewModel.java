/*
 * A ViewModel that keeps a month-attendance repo across configuration changes and passes every
 * call straight to it. A screen observes the two LiveData it hands out, then calls
 * getAttendanceList with a month and year; results and failure messages reach the observers
 * through the repo. The nested Factory supplies the repo, since the ViewModel has no no-argument
 * constructor.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.repos.hr.attendance.AttendanceListRepo;

import java.util.ArrayList;

/**
 * Facade over AttendanceListRepo; a month's days arrive in getAttendanceListMutable.
 */
public class AttendanceListViewModel extends ViewModel {
    private final AttendanceListRepo attendanceListRepo;

    public AttendanceListViewModel(AttendanceListRepo attendanceListRepo) {
        this.attendanceListRepo = attendanceListRepo;
    }

    public MutableLiveData<ArrayList<AttendanceModel>> getAttendanceListMutable() {
        // The repo's own LiveData object is returned, so observers see every value the repo posts.
        return attendanceListRepo.getAttendanceListMutable();
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return attendanceListRepo.getOnFailedMutable();
    }

    /**
     * @param month 1-based month (1 is January)
     */
    public void getAttendanceList(Context context, int month, int year) {
        attendanceListRepo.getAttendanceList(context, month, year);
    }

    /**
     * Always builds AttendanceListViewModel over the given repo.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final AttendanceListRepo attendanceListRepo;

        public Factory(AttendanceListRepo attendanceListRepo) {
            this.attendanceListRepo = attendanceListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is never checked, so the cast holds only when AttendanceListViewModel is
            // the class requested.
            return (T) new AttendanceListViewModel(attendanceListRepo);
        }
    }
}
