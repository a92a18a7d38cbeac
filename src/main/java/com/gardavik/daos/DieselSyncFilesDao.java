/*
 * Room data-access interface for the dieselSyncFiles table. Rows are looked up by employeeId,
 * equipmentId or refId together with a reference string, and are linked to an issue slip by
 * writing issueSlipId into the same matching rows. Rows with status 0 are the ones that
 * getAllPending lists and that the LiveData query counts. setFilesUploading flags those rows for
 * one slip, and resetFilesUploading clears the flag on every row.
 */
package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.DieselSyncFileModel;

import java.util.List;

@Dao
public interface DieselSyncFilesDao {
    /**
     * REPLACE makes this an upsert: a row with a conflicting key is replaced. The long result is
     * the row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addDieselFiles(DieselSyncFileModel files);

    @Query("select * from dieselSyncFiles where employeeId = :id and reference = :reference")
    DieselSyncFileModel getFilesForEmployee(int id, String reference);

    @Query("update dieselSyncFiles set issueSlipId = :issueId where employeeId = :id and reference = :reference")
    void updateIssueSlipIdForEmployee(long issueId, int id, String reference);

    @Query("select * from dieselSyncFiles where equipmentId = :id and reference = :reference")
    DieselSyncFileModel getFilesForEquipment(int id, String reference);

    @Query("update dieselSyncFiles set issueSlipId = :issueId where equipmentId = :id and reference = :reference")
    void updateIssueSlipIdForEquipment(long issueId, int id, String reference);

    @Query("select * from dieselSyncFiles where refId = :id and reference = :reference")
    DieselSyncFileModel getFilesForContractor(int id, String reference);

    @Query("update dieselSyncFiles set issueSlipId = :issueId where refId = :id and reference = :reference")
    void updateIssueSlipIdForContractor(long issueId, int id, String reference);

    @Query("select * from dieselSyncFiles where status = 0")
    List<DieselSyncFileModel> getAllPending();

    /**
     * Counts every row linked to the slip, whatever its status. deleteFilesFor removes exactly
     * this same set of rows.
     */
    @Query("select count(id) from dieselSyncFiles where issueSlipId = :id")
    int countPendingFilesForId(int id);

    @Query("delete from dieselSyncFiles where issueSlipId = :id")
    void deleteFilesFor(int id);

    /**
     * Only status 0 rows of the slip are flagged. Rows with other statuses keep their current
     * uploading value.
     */
    @Query("update dieselSyncFiles set uploading = :uploading where issueSlipId = :id and status = 0")
    void setFilesUploading(int id, boolean uploading);

    @Query("update dieselSyncFiles set uploading = 0")
    void resetFilesUploading(int id);

    @Query("select * from dieselSyncFiles ")
    List<DieselSyncFileModel> getAll();

    /**
     * Deletes only status 1 rows, so status 0 rows stay and are still returned by getAllPending.
     */
    @Query("delete from dieselSyncFiles where status = 1")
    void clearDieselFilesButUnSynced();

    @Query("delete from dieselSyncFiles")
    void clearDieselFiles();

    /**
     * Room re-emits the count whenever the dieselSyncFiles table is written, so observers track
     * inserts, deletes and status changes.
     */
    @Query("select count(id) from dieselSyncFiles where status = 0")
    LiveData<Integer> getPendingSizeLiveData();
}
