/*
 * Exposes attendance operations to a screen by forwarding every call to the AdvancedAttendanceRepo
 * it receives, and keeps no state besides that reference. Getters hand back the MutableLiveData
 * objects the repo returns, so the screen observes the repo's own objects. The void methods start
 * repo work: database reads, an insert, an image upload and a server request. The nested Factory
 * lets ViewModelProvider build the view model with the repo injected, since the class has no
 * no-argument constructor.
 */
package com.gardavik.viewmodels.hr;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmpDetailModel;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.repos.AdvancedAttendanceRepo;

import java.util.ArrayList;
import java.util.List;

public class AdvanceAttendanceViewModel extends ViewModel {
    /**
     * Set once in the constructor and used by every method, so a null repo makes each call throw
     * NullPointerException.
     */
    private AdvancedAttendanceRepo advancedAttendanceRepo;

    public AdvanceAttendanceViewModel(AdvancedAttendanceRepo advancedAttendanceRepo) {
        this.advancedAttendanceRepo = advancedAttendanceRepo;
    }

    public MutableLiveData<ContentStatusModel> getFileUploadedStatusObserver() {
        return advancedAttendanceRepo.getFileUploadedStatusObserver();
    }

    public MutableLiveData<EmpDetailModel> getAttendanceEmpObserver() {
        return advancedAttendanceRepo.getAttendanceEmpObserver();
    }

    public MutableLiveData<List<AdvanceAttendance>> getAllAttendanceMutable() {
        return advancedAttendanceRepo.getAllAttendanceMutable();
    }

    public MutableLiveData<AdvanceAttendance> getLastEmpAttendanceDBObserver() {
        // The getter name differs from the repo's: it returns getLastEmpAttendanceFromDBMutable,
        // whose stem matches the repo call made by getLastEmpAttendance.
        return advancedAttendanceRepo.getLastEmpAttendanceFromDBMutable();
    }

    public MutableLiveData<AdvanceAttendance> getLastOfflineAttendanceFromDBObserver() {

        return advancedAttendanceRepo.getLastOfflineAttendanceFromDBMutable();
    }

    public void getLastEmpAttendance(String employeeId) {
        advancedAttendanceRepo.getLastEmpAttendanceFromDB(employeeId);
    }

    public MutableLiveData<AdvanceAttendance> getMarkAttendanceStatus() {
        return advancedAttendanceRepo.getMarkAttendanceStatus();
    }

    public void getLastOfflineAttendance() {
        advancedAttendanceRepo.getLastOfflineAttendance();
    }

    public void insertAttendance(AdvanceAttendance advanceAttendance) {
        advancedAttendanceRepo.insertAttendanceDB(advanceAttendance);
    }

    /**
     * The file list, calling-class tag, employee list and condition flag pass through unchanged,
     * so their meaning is set by the repo.
     */
    public void uploadImagesFileToServer(ArrayList<FileModel> listFiles, String callingClass, ArrayList<EmployeeModel> employeeList, int condition) {
        advancedAttendanceRepo.uploadImageFileToServer(listFiles, callingClass, employeeList, condition);
    }

    public void getAllAttendanceFromDB() {
        advancedAttendanceRepo.getAllAttendanceFromDB();
    }

    public void requestAdvanceAttendance(long id, String empCode, double latitude, double longitude, String createdOn, String ipAddress) {
        // All six values go to the repo's requestAdvancedAttendance in the same order, with no
        // checks on coordinates or the createdOn string.
        advancedAttendanceRepo.requestAdvancedAttendance(id, empCode, latitude, longitude, createdOn, ipAddress);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private AdvancedAttendanceRepo advancedAttendanceRepo;

        public Factory(AdvancedAttendanceRepo advancedAttendanceRepo) {
            this.advancedAttendanceRepo = advancedAttendanceRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and an AdvanceAttendanceViewModel built on this Factory's repo
            // is always returned through an unchecked cast, so this Factory serves only that
            // class.
            return (T) new AdvanceAttendanceViewModel(advancedAttendanceRepo);
        }
    }
}
