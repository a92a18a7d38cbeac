/*
 * Room data access for od_tracking_streamline, where each row is tied to an odId and carries a
 * tracking JSON string. Rows are inserted with replace-on-conflict, read all together, rewritten
 * by odId, and deleted by odId, by entity, or all at once.
 */
package com.gardavik.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gardavik.models.ODTrackingRemainingModel

@Dao
interface ODTrackingRemainingDao {
    /**
     * Returns all rows without any ordering.
     */
    @Query("SELECT * FROM od_tracking_streamline")
    fun getAllODTrackingRemainingTableList(): MutableList<ODTrackingRemainingModel>?

    @Query("UPDATE od_tracking_streamline SET trackingJsonString = :trackingObject  WHERE odId = :givenODId")
    fun updateTrackingObject(givenODId: String, trackingObject: String)

    /**
     * Deletes every row whose odId equals the given string exactly.
     */
    @Query("DELETE FROM od_tracking_streamline WHERE odId = :givenODId")
    fun deleteRowForMatchingId(givenODId: String)

    /**
     * The row to remove is found by the primary key of the passed model.
     */
    @Delete
    fun deleteRow(odTrackingRemainingModel: ODTrackingRemainingModel)

    @Query("DELETE FROM od_tracking_streamline")
    fun clearODTrackingRemainingTable()

    /**
     * A model whose key clashes with a stored row replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertODTrackingRemainingObjects(odTrackingRemainingModel: ODTrackingRemainingModel)
}
