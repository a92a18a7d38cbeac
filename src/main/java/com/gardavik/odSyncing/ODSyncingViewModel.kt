/*
 * Forwards sync attendance posts to AttendanceRepo and exposes the repo's result LiveData. Callers
 * start a request with hitAttendanceApi and read its outcome through getContentStatusModel.
 * Factory lets ViewModelProviders build it with a given repo.
 */
package com.gardavik.odSyncing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.listeners.AttendanceResponseListener
import com.gardavik.models.ContentStatusModel
import com.gardavik.models.hr.ODDetailsModel
import com.gardavik.repos.AttendanceRepo

class ODSyncingViewModel(private val attendanceRepo: AttendanceRepo) : ViewModel() {


    /**
     * Passes all twenty-two arguments unchanged and in the same order to
     * requestUploadAttendanceDetails. Nothing is returned; the outcome is published through the
     * LiveData from getContentStatusModel.
     */
    fun hitAttendanceApi(
        checkIn: Boolean,
        filePath: String?,
        location: DoubleArray?,
        address: String?,
        outdoorDuty: String?,
        remark: String?,
        forcedCheckout: Boolean,
        isSupervisor: Boolean,
        empIdForAttendance: Int,
        isShowDetails: Boolean,
        addDetails: Boolean,
        odDetailsModel: ODDetailsModel?,
        distance: Double,
        documentPosition: Int,
        workType: Int,
        createdOn: String?,
        empLocationId: String?,
        attendanceResponseListener: AttendanceResponseListener?,
        totalDistance: String,
        isTripTampered: Boolean,
        attendanceDate: String?,
        isFromSync: Boolean
    ) {

        attendanceRepo.requestUploadAttendanceDetails(
            checkIn,
            filePath,
            location,
            address,
            outdoorDuty,
            remark,
            forcedCheckout,
            isSupervisor,
            empIdForAttendance,
            isShowDetails,
            addDetails,
            odDetailsModel,
            distance,
            documentPosition,
            workType,
            createdOn,
            empLocationId,
            attendanceResponseListener,
            totalDistance,
            isTripTampered,
            attendanceDate,
            isFromSync)

    }

    /**
     * Returns whatever the repo's getContentStatusModelMutable returns, so observers react to
     * every status the repo posts there.
     */
    fun getContentStatusModel(): MutableLiveData<ContentStatusModel?> {
        return attendanceRepo.getContentStatusModelMutable()
    }

    /**
     * create ignores modelClass and always builds ODSyncingViewModel. The unchecked cast, whose
     * warning is suppressed, only holds when ODSyncingViewModel is the class requested.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(private val attendanceRepo: AttendanceRepo) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ODSyncingViewModel(attendanceRepo) as T
        }
    }
}
