/*
 * Declares one Room query, run by NotificationActionsDao_Impl, that removes every row of
 * notificationActions.
 */
package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * DAO of the notificationActions table, the parties stored notifications wait on.
 */
@Dao
public interface NotificationActionsDao {

    @Query("delete from notificationActions")
    void clearActions();
}
