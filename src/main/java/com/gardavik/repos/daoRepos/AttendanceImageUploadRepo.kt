/*
 * Wraps the Room DAO for attendance image records, offering insert, row count, read-all, clearing
 * the table and removing the file path of one row. The DAO comes from the shared database provider
 * at construction, and each read of allAttendanceImageTableList refills one reused list instead of
 * creating a new one.
 */
package com.gardavik.repos.daoRepos

import android.content.Context
import android.util.Log

import com.gardavik.daos.AttendanceImageUploadDao
import com.gardavik.models.AttendanceImageModel
import com.gardavik.room.DatabaseProvider

class AttendanceImageUploadRepo(context: Context) {
    private val attendanceImageUploadDao: AttendanceImageUploadDao =
        DatabaseProvider.getInstance(context).database.attendanceImageUploadDao()
    private val attendanceImageUploadList : ArrayList<AttendanceImageModel> = ArrayList()

    fun insertAttendanceImageUploadObject(attendanceImageModel: AttendanceImageModel){
        attendanceImageUploadDao.insertAttendanceImageObject(attendanceImageModel)
        Log.d("attendanceImageId", attendanceImageModel.recordId.toString())
    }

    fun getRowCount(): Int{
        val rowCount = attendanceImageUploadDao.getRowCount()
        Log.d("Row Count", rowCount.toString())
        return rowCount
    }

    /**
     * Each read clears and refills the same list instance, so a list obtained earlier changes when
     * this property is read again; the DAO is queried twice, once for the logged size and once for
     * the contents.
     */
    val allAttendanceImageTableList: ArrayList<AttendanceImageModel> get() {
        attendanceImageUploadList.clear()
        val attendanceBaseListSize = attendanceImageUploadDao.getAllODOfflineObjects()!!.size
        Log.d("attendanceBaseListSize ", attendanceBaseListSize.toString())
        attendanceImageUploadList.addAll(ArrayList(attendanceImageUploadDao.getAllODOfflineObjects()))
        return attendanceImageUploadList
    }

    fun clearAttendanceImageTable(){
        attendanceImageUploadDao.clearAttendanceImageTable()
    }

    fun deleteFilePathOfAttendanceImageTable(id: Int){
        attendanceImageUploadDao.deleteFilePathColumn(id)
    }
}
