/*
 * Room data access for tracking_table, which stores TotalDistanceTrackingModel rows. It reads all
 * rows or only the newest one, taken as the highest tableId. Rows are inserted with overwrite on
 * conflict, removed one by one through the entity itself, or cleared together.
 */
package com.gardavik.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gardavik.models.odOffline.TotalDistanceTrackingModel

@Dao
interface ODLocationTrackingNewDao {
    @Query("SELECT * FROM tracking_table")
    fun getAllTrackingObjects(): MutableList<TotalDistanceTrackingModel>?

    @Query("SELECT * FROM tracking_table ORDER BY tableId DESC LIMIT 1")
    fun getLatestTrackingObject(givenId: Int):TotalDistanceTrackingModel?

    @Query("SELECT COUNT(*) FROM tracking_table")
    fun getRowCount():Int

    /**
     * Room matches the row to delete by the primary key of the object passed in; other field
     * values do not affect which row goes.
     */
    @Delete
    fun deleteRow(odTrackingModel: TotalDistanceTrackingModel)

    @Query("DELETE FROM tracking_table")
    fun clearTrackingTable()

    /**
     * An object whose primary key already exists replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrackingObject(odTrackingModel: TotalDistanceTrackingModel)
}
