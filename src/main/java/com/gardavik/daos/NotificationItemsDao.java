/*
 * Declares the Room operations on notification items: writes by entity or by notificationId, a
 * LiveData stream of the whole table and a one-off list for a single notification.
 */
package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.gardavik.entities.NotificationItem;

import java.util.List;

/**
 * The line items of the stored notifications (table notificationItems).
 */
@Dao
public interface NotificationItemsDao {

    /**
     * An item with id 0 gets a new row; any other id replaces the row with that id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addNotificationItem(NotificationItem item);

    /**
     * Matches the row by the item's primary key and returns how many rows were removed, 0 when
     * none matched.
     */
    @Delete
    int deleteNotificationItem(NotificationItem item);

    /**
     * Returns the number of rows changed, 0 when no row has the item's key; a constraint conflict
     * aborts and throws.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    int updateNotificationItem(NotificationItem item);

    @Query("delete from notificationItems")
    void clearNotificationItems();

    /**
     * Clears the items of one notification only; an id with no items deletes nothing.
     */
    @Query("delete from notificationItems where notificationId = :notificationId")
    void removeItemsForNotification(int notificationId);

    /**
     * Room reruns the query and emits a new list whenever the table changes while the LiveData is
     * observed.
     */
    @Query("select * from notificationItems")
    LiveData<List<NotificationItem>> getNotificationItems();

    @Query("select * from notificationItems where notificationId = :notificationId")
    List<NotificationItem> getItemsForNotification(int notificationId);
}
