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
     * attendanceDate may be null. All arguments go unchanged to the repo, and results come back
     * through the details, failed and error LiveData.
     */
    fun hitAttendanceDetailsApi(
        context: Context, attendanceDate: String?, mySingleUserFile: File,
        callerType: Int, todaydate: String
    ) {
        attendanceOfflineRepo.getAttendanceDetails(context,attendanceDate,mySingleUserFile,callerType,todaydate)
    }

    fun getAttendanceDetailsMutable(): MutableLiveData<AttendanceDetailsModel>{
        return attendanceOfflineRepo.getMutableAttendanceDetailsModel()
    }

    /**
     * Failure arrives as a Boolean flag, while getOnErrorMutable carries a message string.
     */
    fun getOnFailedMutable(): MutableLiveData<Boolean>{
        return attendanceOfflineRepo.getOnFailedMutable()
    }

    fun getOnErrorMutable(): MutableLiveData<String>{
        return attendanceOfflineRepo.getOnErrorMutable()
    }

    class Factory(private val attendanceOfflineRepo: AttendanceOfflineRepo) : ViewModelProvider.Factory {
        /**
         * Always builds MarkAttendanceViewModel; asking for any other class makes the cast fail at
         * use.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MarkAttendanceViewModel(attendanceOfflineRepo) as T
        }
    }

}
