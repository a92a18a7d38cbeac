/*
 * Defines the calls for the dieselIssueFiles table: adding and deleting records per issue slip,
 * lookups, counting pending uploads (observable or immediate), clearing, and two reads of every
 * row.
 */
package com.gardavik.daos;

import androidx.lifecycle.LiveData;

import com.gardavik.entities.DieselDbFileModel;

import java.util.List;

public interface DieselIssueFilesDao {

    void addDieselFiles(DieselDbFileModel data);

    void deleteDieselFilesForId(int issueSlipId);

    DieselDbFileModel getDieselFilesForId(int issueSlipId);

    LiveData<Integer> countPendingFiles();

    int getPendingFilesCount();

    // ---------------------------------- Clearing the table --------------------------------------------------

    void clearDieselFiles();

    List<DieselDbFileModel> getDieselFiles();

    List<DieselDbFileModel> getAll();
}
