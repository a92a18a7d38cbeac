/*
 * Room data access for table_odLocationTracking, which holds ODLocationTracking rows. Rows are
 * added one at a time, read back together, counted, and removed either in a batch by id list or
 * all at once.
 */
package com.gardavik.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.gardavik.entities.ODLocationTracking

@Dao
interface ODLocationTrackingDao {

    /**
     * Returns the row id SQLite assigned. With the default ABORT strategy, a clashing primary key
     * throws rather than overwriting.
     */
    @Insert
    fun insertODLocationTrackingModel(odLocationTracking: ODLocationTracking): Long

    /**
     * Reads every row in the table's natural order; no sorting is applied.
     */
    @Query("SELECT * from table_odLocationTracking")
    fun getAllODLocationTrackingArrayList(): MutableList<ODLocationTracking>?

    @Query("DELETE FROM table_odLocationTracking WHERE id in (:idList)")
    fun deleteListOfRows(idList: MutableList<Int>)


    @Query("DELETE FROM table_odLocationTracking")
    fun clearODLocationTrackingList()

    @Query("SELECT COUNT(*) FROM table_odLocationTracking")
    fun getRowCount():Int
}
