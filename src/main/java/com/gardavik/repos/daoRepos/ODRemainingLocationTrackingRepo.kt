/*
 * Wraps the Room DAO for the OD remaining-tracking table so callers can insert, update, delete,
 * clear and read rows without touching the database. The DAO is fetched once in init from the
 * shared DatabaseProvider database. Reads refill one list owned by this repo instead of building a
 * new list each time.
 */
package com.gardavik.repos.daoRepos

import android.content.Context

import com.gardavik.daos.ODTrackingRemainingDao
import com.gardavik.models.ODTrackingRemainingModel
import com.gardavik.room.DatabaseProvider

class ODRemainingLocationTrackingRepo( context:Context) {

    private var odRemainingTrackingDao:ODTrackingRemainingDao
    private val odRemainingTrackingList: ArrayList<ODTrackingRemainingModel>

    init
    {
        val db = DatabaseProvider.getInstance(context).database
        odRemainingTrackingDao = db.odTrackingRemainingDao()
        odRemainingTrackingList = ArrayList()
    }

    fun insertODRemainingTrackingObject(odTrackingRemainingModel: ODTrackingRemainingModel)
    {
        odRemainingTrackingDao.insertODTrackingRemainingObjects(odTrackingRemainingModel)
    }

    fun clearODRemainingTable()
    {
        odRemainingTrackingDao.clearODTrackingRemainingTable()
    }

    /**
     * Each read clears and refills the same ArrayList instance, so a list a caller kept from an
     * earlier read changes with every later read. The DAO result is asserted non-null with !!.
     */
    val oDRemainingTrackingList: ArrayList<ODTrackingRemainingModel> get() {
        odRemainingTrackingList.clear()
        odRemainingTrackingList.addAll(odRemainingTrackingDao.getAllODTrackingRemainingTableList()!!)
        return odRemainingTrackingList
    }

    fun updateTrackingObject(givenId:String,trackingObject:String)
    {
        odRemainingTrackingDao.updateTrackingObject(givenId,trackingObject)
    }

    fun deleteODTrackingRemainingRow( odTrackingRemainingModel: ODTrackingRemainingModel)
    {
        odRemainingTrackingDao.deleteRow(odTrackingRemainingModel)
    }

    fun deleteRowForMatchingId(givenId:String)
    {
        odRemainingTrackingDao.deleteRowForMatchingId(givenId)
    }
}
