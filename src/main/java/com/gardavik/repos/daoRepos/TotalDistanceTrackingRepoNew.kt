/*
 * Gives access to the total-distance tracking table through ODLocationTrackingNewDao, which is
 * fetched once in init from the shared DatabaseProvider database. Inserts and row counts are
 * written to Logcat, and reads refill a single list owned by this repo.
 */
package com.gardavik.repos.daoRepos

import android.content.Context
import android.util.Log

import com.gardavik.daos.ODLocationTrackingNewDao
import com.gardavik.models.odOffline.TotalDistanceTrackingModel
import com.gardavik.room.DatabaseProvider

class TotalDistanceTrackingRepoNew(private val context:Context)
{
    private var odTrackingDao: ODLocationTrackingNewDao
    private var odLocationTrackingArrayList:ArrayList<TotalDistanceTrackingModel>

    init
    {
        val db= DatabaseProvider.getInstance(context).database
        odTrackingDao= db.odLocationTrackingNewDao()
        odLocationTrackingArrayList= ArrayList()
    }

    fun insertTotalDistanceTrackingNewObject(odTrackingModel: TotalDistanceTrackingModel)
    {
        // The DAO's insert result is only logged and is not returned, so callers cannot see it.
        val insertTrackingObjResult= odTrackingDao.insertTrackingObject(odTrackingModel)
        Log.d("insertTrackingObjResult",insertTrackingObjResult.toString())
        Log.d("insertTrackingModel",odTrackingModel.createdOn)
    }

    fun getTotalDistanceTrackingRowCount():Int
    {
        val rowCount=odTrackingDao.getRowCount()
        Log.d("Row Count",rowCount.toString())
        return rowCount
    }


    fun getAllTotalDistanceTrackingObjects():ArrayList<TotalDistanceTrackingModel>
    {
        odLocationTrackingArrayList.clear()
        // This query is made only to log its size. The returned list comes from a second query
        // below, and both calls use !!, which throws if the DAO gives null.
        val baseListSize=odTrackingDao.getAllTrackingObjects()!!.size
        Log.d("baseListSize ",baseListSize.toString())
        odLocationTrackingArrayList.addAll(odTrackingDao.getAllTrackingObjects()!!)
        return odLocationTrackingArrayList
    }
}
