/*
 * Declares the app's Room database as an abstract class whose only members are DAO accessors,
 * covering state, attendance, diesel issues, tankers and files, logs, location tracking,
 * notifications and messages. DatabaseProvider builds the single instance from this class, and the
 * rest of the code reaches tables only through these accessors.
 */
package com.gardavik.room;

import androidx.room.RoomDatabase;

import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.daos.AttendanceImageUploadDao;
import com.gardavik.daos.DieselDao;
import com.gardavik.daos.DieselIssueFilesDao;
import com.gardavik.daos.DieselSyncFilesDao;
import com.gardavik.daos.DieselTankerDao;
import com.gardavik.daos.LogsDao;
import com.gardavik.daos.MessageDao;
import com.gardavik.daos.NotificationActionsDao;
import com.gardavik.daos.NotificationItemsDao;
import com.gardavik.daos.NotificationsDao;
import com.gardavik.daos.ODLocationTrackingDao;
import com.gardavik.daos.ODLocationTrackingNewDao;
import com.gardavik.daos.ODOfflineMainDao;
import com.gardavik.daos.ODTrackingRemainingDao;
import com.gardavik.daos.StateDao;

public abstract class Database extends RoomDatabase {

    /**
     * Room generates the body of each abstract accessor when the builder creates the database, so
     * callers never implement them and always get a DAO bound to this database.
     */
    public abstract StateDao stateDao();
    public abstract AdvanceAttendanceDao advanceAttendanceDao();
    public abstract AttendanceImageUploadDao attendanceImageUploadDao();
    public abstract DieselDao dieselDao();
    public abstract DieselTankerDao dieselTankerDao();
    public abstract DieselIssueFilesDao dieselIssueFilesDao();
    public abstract DieselSyncFilesDao dieselSyncFilesDao();
    public abstract LogsDao logsDao();
    public abstract ODLocationTrackingDao odLocationTrackingDao();
    public abstract ODLocationTrackingNewDao odLocationTrackingNewDao();
    public abstract ODOfflineMainDao odOfflineMainDao();
    public abstract ODTrackingRemainingDao odTrackingRemainingDao();
    public abstract NotificationItemsDao notificationItemsDao();
    public abstract NotificationActionsDao notificationActionsDao();
    public abstract NotificationsDao notificationsDao();
    public abstract MessageDao messageDao();



}
