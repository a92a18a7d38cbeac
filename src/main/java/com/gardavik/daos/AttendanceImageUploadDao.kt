/*
 * Room data access for the attendance_image table. Callers can read every stored
 * AttendanceImageModel, count the rows, insert or overwrite a row, delete one row by id, or empty
 * the whole table.
 */
package com.gardavik.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gardavik.models.AttendanceImageModel

@Dao
interface AttendanceImageUploadDao {
    @Query("SELECT * FROM attendance_image")
    fun getAllODOfflineObjects(): List<AttendanceImageModel>?


    @Query("DELETE FROM attendance_image")
    fun clearAttendanceImageTable()


    /**
     * Removes the entire row whose id equals givenId, not just one column; nothing happens if no
     * row matches.
     */
    @Query("DELETE FROM attendance_image where id = :givenId")
    fun deleteFilePathColumn(givenId: Int)

    @Query("SELECT COUNT(*) FROM attendance_image")
    fun getRowCount():Int

    /**
     * REPLACE means that a row clashing on the primary key or a unique index is deleted and the
     * new object is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttendanceImageObject(attendanceImageModel: AttendanceImageModel)
}
