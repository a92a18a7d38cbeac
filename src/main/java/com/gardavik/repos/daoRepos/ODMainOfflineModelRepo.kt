/*
 * Exposes the Room DAO for offline outdoor attendance records: inserting and deleting rows,
 * clearing the table, swapping a temporary OD id for another, fetching by id and observing the
 * whole table. Every call goes straight to the DAO except ODOfflineObjectList, which copies the
 * rows into one list owned by this repo.
 */
package com.gardavik.repos.daoRepos

import android.content.Context

import androidx.lifecycle.LiveData

import com.gardavik.daos.ODOfflineMainDao
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.room.DatabaseProvider

class ODMainOfflineModelRepo(context: Context) {

    private val odOfflineMainModelDao: ODOfflineMainDao =
        DatabaseProvider.getInstance(context).database.odOfflineMainDao()
    private val odOfflineMainModelArrayList : ArrayList<ODOfflineMainModel> = ArrayList()


    fun insertODOfflineObject(odOfflineMainModel: ODOfflineMainModel){
        odOfflineMainModelDao.insertODObject(odOfflineMainModel)
    }

    fun clearODOfflineTable(){
        odOfflineMainModelDao.clearODOfflineTable()
    }

    /**
     * Clears and refills the same list on each read, so a list kept from an earlier read is
     * overwritten.
     */
    val ODOfflineObjectList: ArrayList<ODOfflineMainModel> get() {
        odOfflineMainModelArrayList.clear()
        odOfflineMainModelArrayList.addAll(ArrayList(odOfflineMainModelDao.getAllODOfflineObjects()))
        return odOfflineMainModelArrayList
    }

    fun getRowCount(): Int{
        return odOfflineMainModelDao.getRowCount()
    }

    /**
     * Passes the temporary id and the original id to the DAO's updateODId in that order.
     */
    fun updateOriginalOdId(tempId: String, originalOdId: String){
        odOfflineMainModelDao.updateODId(tempId, originalOdId)
    }

    fun getODOfflineObject(givenId: Int): ODOfflineMainModel?{
        return odOfflineMainModelDao.getODOfflineObject(givenId)
    }

    fun deleteCheckInObject(givenId: Int){
        odOfflineMainModelDao.deleteCheckInObject(givenId)
    }

    fun deleteCheckOutObject(givenId: Int){
        odOfflineMainModelDao.deleteCheckOutObject(givenId)
    }

    fun deleteODTrackingArrayListObject(givenId: Int){
        odOfflineMainModelDao.deleteODTrackingList(givenId)

    }

    fun getLastRowTableId(): Int = odOfflineMainModelDao.getLastRowTableId()

    /**
     * Returns the DAO's LiveData directly, without copying it into the repo's list.
     */
    fun getOfflineDataObjectObserver(): LiveData<MutableList<ODOfflineMainModel>?>{
        return odOfflineMainModelDao.getAllOfflineObjectObserver()
    }

    fun deleteRow(odOfflineMainModel: ODOfflineMainModel){
        odOfflineMainModelDao.deleteRow(odOfflineMainModel)
    }
}
