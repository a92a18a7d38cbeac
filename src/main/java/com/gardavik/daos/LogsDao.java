/*
 * Room data-access interface for the logs table. Inserts and updates abort on a constraint
 * conflict, and a delete matches the passed log's key. Logs can be read all at once, as LiveData,
 * or filtered by a substring of className.
 */
package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.gardavik.entities.Log;

import java.util.List;

@Dao
public interface LogsDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addLogs(Log log);

    @Delete
    void deleteLogs(Log log);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateLogs(Log log);

    @Query("delete from logs")
    void clearLogs();

    @Query("select * from logs")
    LiveData<List<Log>> getLogsMutable();

    @Query("select * from logs")
    List<Log> getLogsImmutable();

    /**
     * The name is wrapped in % wildcards, so any className containing it matches.
     */
    @Query("select * from logs where className like '%' || :name || '%'")
    List<Log> getLogsForName(String name);
}
