/*
 * Passes every call for offline OD records straight to ODMainOfflineModelRepo, keeping no state
 * except the repo itself. The computed properties query the repo again on each read.
 * attendanceOfflineObjects gives a list at the moment of reading, while
 * allAttendanceOfflineObserver gives LiveData for watching changes.
 */
package com.gardavik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import java.util.ArrayList

class ODOfflineMainViewModel(
    private val odMainOfflineModelRepo: ODMainOfflineModelRepo
) : ViewModel() {

    fun insertAttendanceOfflineObject(odOfflineMainModel: ODOfflineMainModel) {
        odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel)
    }

    fun clearAttendanceOfflineTable() {
        odMainOfflineModelRepo.clearODOfflineTable()
    }

    /**
     * The !! throws NullPointerException when the repo finds no record for givenId, so the id must
     * exist.
     */
    fun getODOfflineObject(givenId: Int): ODOfflineMainModel {
        return odMainOfflineModelRepo.getODOfflineObject(givenId)!!
    }

    /**
     * Reads the repo's ODOfflineObjectList again on every access.
     */
    val attendanceOfflineObjects: ArrayList<ODOfflineMainModel> get() {
        return odMainOfflineModelRepo.ODOfflineObjectList
    }

    fun getAttendanceOfflineRowCount(): Int{
        return odMainOfflineModelRepo.getRowCount()
    }

    /**
     * The value comes from the repo's getLastRowTableId on every read.
     */
    val lastRowTableId: Int get() {
        return odMainOfflineModelRepo.getLastRowTableId()
    }

    /**
     * Check-in, check-out and tracking-list removals are separate repo calls keyed by the same
     * givenId.
     */
    fun deleteCheckInObject(givenId: Int){
        odMainOfflineModelRepo.deleteCheckInObject(givenId)
    }

    fun deleteCheckOutObject(givenId: Int){
        odMainOfflineModelRepo.deleteCheckOutObject(givenId)
    }

    fun deleteODTrackingArrayList(givenId: Int){
        odMainOfflineModelRepo.deleteODTrackingArrayListObject(givenId)
    }

    /**
     * The repo's LiveData may carry a null list.
     */
    val allAttendanceOfflineObserver: LiveData<MutableList<ODOfflineMainModel>?> get() {
        return odMainOfflineModelRepo.getOfflineDataObjectObserver()
    }

    class Factory(
        private val odMainOfflineModelRepo: ODMainOfflineModelRepo
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, and the unchecked cast assumes ODOfflineMainViewModel was
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ODOfflineMainViewModel(odMainOfflineModelRepo) as T
        }

    }
}
