/*
 * Delegates the attendance detail load to AttendanceOfflineRepo and exposes three of its LiveData
 * objects: the details, a Boolean failure flag and an error string. The properties have custom
 * getters and no backing fields, so each read goes back to the repo property, and the ViewModel
 * holds no state besides the repo.
 */
package com.gardavik.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo
import java.io.File

class MarkAttendanceViewModel(
    private val attendanceOfflineRepo: AttendanceOfflineRepo
) : ViewModel() {

    /**
     * All five arguments go to getAttendanceDetails unchanged. attendanceDate may be null, while
     * the file and todaydate must be non-null.
     */
    fun hitAttendanceDetailsApi(
        context: Context, attendanceDate: String?, mySingleUserFile: File,
        callerType: Int, todaydate: String
    ) {
        attendanceOfflineRepo.getAttendanceDetails(context,attendanceDate,mySingleUserFile,callerType,todaydate)
    }

    /**
     * Observers get the repo's own mutableAttendanceDetailsModel.
     */
    val attendanceDetailsMutable: MutableLiveData<AttendanceDetailsModel> get() {
        return attendanceOfflineRepo.mutableAttendanceDetailsModel
    }

    /**
     * Failure arrives as a Boolean flag, while onErrorMutable carries a message string.
     */
    val onFailedMutable: MutableLiveData<Boolean> get() {
        return attendanceOfflineRepo.onFailedMutable
    }

    val onErrorMutable: MutableLiveData<String> get() {
        return attendanceOfflineRepo.onErrorMutable
    }

    class Factory(private val attendanceOfflineRepo: AttendanceOfflineRepo) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, and the cast assumes MarkAttendanceViewModel was requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MarkAttendanceViewModel(attendanceOfflineRepo) as T
        }
    }

}
