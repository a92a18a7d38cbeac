/*
 * Declares the Room queries for locally stored attendance records: insert or replace one row,
 * update its upload flag, type and employee id, clear the table, and read all rows or the newest
 * row by employee code or by upload flag 0.
 */
package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.AdvanceAttendance;

import java.util.List;

@Dao
public interface AdvanceAttendanceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAttendance(AdvanceAttendance attendance);

    @Query("UPDATE AdvanceAttendance SET uploadedToServer=:uploadedToServer, checkInCheckOutType=:checkinType, employeeId=:empId WHERE id = :id")
    void updateAttendance(int uploadedToServer, int checkinType, String empId, long id);

    @Query("delete from AdvanceAttendance")
    void clearAllAttendance();

    @Query("SELECT * FROM AdvanceAttendance")
    List<AdvanceAttendance> getAllAttendance();

    /**
     * The subquery picks the highest id for that code. If there is none, MAX gives NULL, the outer
     * match fails and null is returned.
     */
    @Query("SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE employeeCode=:empCode)")
    AdvanceAttendance getLastAttendance(String empCode);

    @Query("SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE uploadedToServer =0)")
    AdvanceAttendance getLastOfflineAttendance();
}
