/*
 * Declares the storage operations on Notification records: single-record writes returning void or
 * an int, a full clear, time-based reads and removals, and lookups by id, key or requisition
 * number. The LiveData methods give observable results, while the List- and void-returning ones
 * run as direct calls.
 */
package com.gardavik.daos;

import androidx.lifecycle.LiveData;

import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;

import java.util.List;

public interface NotificationsDao {

    void addNotification(Notification notification);

    int deleteNotification(Notification notification);

    int updateNotification(Notification notification);

    void clearNotifications();

    LiveData<List<Notification>> getNotifications();

    LiveData<Notification> getNotificationForId(int id);

    List<Notification> getNotificationsAfterMillis(long millis);

    LiveData<List<Notification>> getNotificationsWithUniqueRequisition();

    LiveData<List<Notification>> getNotificationsWithUniqueRequisitionWithKey(String key);

    void removeNotificationsBeforeMillis(long millis);

    LiveData<List<NotificationTrail>> getNotificationsWithRequisitionNo(int requisitionNo);

    LiveData<Integer> getNewNotificationsCount();

}
