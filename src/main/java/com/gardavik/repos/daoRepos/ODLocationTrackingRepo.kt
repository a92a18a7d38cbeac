/*
 * Wraps the Room DAO for outdoor location tracking rows, offering insert, row count, read-all,
 * deleting by a list of ids and clearing the table. Reads through allODLocationTrackingArrayList
 * refill one list that this repo owns.
 */
package com.gardavik.repos.daoRepos

import android.content.Context
import android.util.Log

import com.gardavik.daos.ODLocationTrackingDao
import com.gardavik.entities.ODLocationTracking
import com.gardavik.room.DatabaseProvider

class ODLocationTrackingRepo(private val context: Context) {
    private val odLocationTrackingDao: ODLocationTrackingDao = DatabaseProvider.getInstance(context).database.odLocationTrackingDao()
    private val odLocationTrackingArrayList : ArrayList<ODLocationTracking> = ArrayList()

    fun insertODLocationTrackingModel(odLocationTracking: ODLocationTracking){
        // The DAO's insert result is only logged, never returned to the caller.
        val insertTrackingModel = odLocationTrackingDao.insertODLocationTrackingModel(odLocationTracking)
        Log.d("insertResult", insertTrackingModel.toString())
        Log.d("insertTrackingModel", odLocationTracking.createdOn)


    }

    val rowCount: Int get() {
        val rowCount = odLocationTrackingDao.getRowCount()
        Log.d("Row Count", rowCount.toString())


        return rowCount
    }

    /**
     * Each read empties and refills the same list, so earlier references see the new contents; the
     * DAO is queried twice per read.
     */
    val allODLocationTrackingArrayList: ArrayList<ODLocationTracking> get() {
        odLocationTrackingArrayList.clear()
        val baseListSize = odLocationTrackingDao.getAllODLocationTrackingArrayList()!!.size
        Log.d("baseListSize ", baseListSize.toString())
        odLocationTrackingArrayList.addAll(ArrayList(odLocationTrackingDao.getAllODLocationTrackingArrayList()))
        return odLocationTrackingArrayList
    }

    /**
     * The ids are copied into a new mutable list before reaching the DAO, so the caller's list
     * itself is not passed on.
     */
    fun deleteListOfRows(idList: List<Int>){
        odLocationTrackingDao.deleteListOfRows(idList.toMutableList())
    }

    fun clearODLocationTrackingArrayList(){
        odLocationTrackingDao.clearODLocationTrackingList()
    }
}
