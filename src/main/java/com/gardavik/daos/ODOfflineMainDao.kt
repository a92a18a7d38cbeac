/*
 * Room data access for od_offline_main_table, which holds ODOfflineMainModel records. Rows are
 * looked up and deleted by checkInObjectTempId, checkOutObjectTempId or trackingTableId. The table
 * can be read once as a list, or observed as LiveData that Room re-emits whenever the table
 * changes. updateODId rewrites checkOutODId values in place, and getLastRowTableId gives the
 * highest check-in temp id currently stored.
 */
package com.gardavik.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gardavik.models.odOffline.ODOfflineMainModel

@Dao
interface ODOfflineMainDao {
    @Query("SELECT * FROM od_offline_main_table")
    fun getAllODOfflineObjects(): MutableList<ODOfflineMainModel>?

    @Query("SELECT * FROM od_offline_main_table")
    fun getAllOfflineObjectObserver(): LiveData<MutableList<ODOfflineMainModel>?>

    /**
     * Returns null when no row has this check-in temp id.
     */
    @Query("SELECT * FROM od_offline_main_table WHERE checkInObjectTempId = :givenId")
    fun getODOfflineObject(givenId: Int):ODOfflineMainModel?

    @Query("DELETE FROM od_offline_main_table WHERE checkInObjectTempId = :givenId")
    fun deleteCheckInObject(givenId: Int)

    /**
     * Deletes every row whose check-out temp id matches, which can be more than one row.
     */
    @Query("DELETE FROM od_offline_main_table WHERE checkOutObjectTempId = :givenId")
    fun deleteCheckOutObject(givenId: Int)

    /**
     * Removes all rows tied to the given tracking table id.
     */
    @Query("DELETE FROM od_offline_main_table WHERE trackingTableId = :givenId")
    fun deleteODTrackingList(givenId: Int)

    @Query("SELECT COUNT(*) FROM od_offline_main_table")
    fun getRowCount():Int

    /**
     * Picks the largest checkInObjectTempId by sorting in descending order and keeping the first
     * result.
     */
    @Query("SELECT checkInObjectTempId FROM od_offline_main_table ORDER BY checkInObjectTempId DESC LIMIT 1")
    fun getLastRowTableId():Int

    /**
     * Uses LIKE rather than '=' for the match. Any '%' or '_' in tempid acts as a wildcard, and
     * ASCII letters match regardless of case under SQLite's default LIKE.
     */
    @Query("UPDATE od_offline_main_table SET checkOutODId = :orgID WHERE checkOutODId LIKE :tempid")
    fun updateODId(tempid:String, orgID:String)

    /**
     * Room finds the row to delete by the primary key of the model passed in.
     */
    @Delete
    fun deleteRow(odOfflineMainModel: ODOfflineMainModel)

    @Query("DELETE FROM od_offline_main_table")
    fun clearODOfflineTable()

    /**
     * A model with an existing primary key overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertODObject(odOfflineMainModel: ODOfflineMainModel)
}
