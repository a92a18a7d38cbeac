/*
 * Describes one push notification: its type, number, id and last status, the department and site
 * it belongs to, who last updated the status and when, a new flag, and two nested lists of items
 * and actions. The object moves through Parcels with its scalar fields first and both lists last,
 * and each list element is written by its own class. Helper checks report whether the lists hold
 * anything, and a text search matches against the push number.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Locale;

public class Notification implements Parcelable {

    private int notificationId;

    private boolean newNotification;

    private long timestampMillis;

    private int pushType;

    private String pushLastStatus;

    private int pushNumber;

    private int pushId;

    private int departmentId;

    private String departmentName;

    private int siteId;

    private String siteName;

    /**
     * May be null when never set; hasItems and hasActions treat null and an empty list the same
     * way.
     */
    private List<NotificationItem> notificationItems;

    private List<NotificationAction> notificationActions;

    private String statusUpdatedByName;

    private int statusUpdatedById;

    private String statusUpdatedByDesig;

    private String statusUpdatedOnAt;


    public Notification() {
    }

    /**
     * Reads thirteen scalar values, then timestampMillis, the new flag, the item list and the
     * action list, in exactly the order writeToParcel uses. createTypedArrayList rebuilds each
     * element through NotificationItem.CREATOR and NotificationAction.CREATOR, so those classes'
     * own parcel layouts must also stay in step.
     */
    protected Notification(Parcel in) {
        notificationId = in.readInt();
        pushType = in.readInt();
        pushLastStatus = in.readString();
        pushNumber = in.readInt();
        pushId = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        statusUpdatedByName = in.readString();
        statusUpdatedById = in.readInt();
        statusUpdatedByDesig = in.readString();
        statusUpdatedOnAt = in.readString();
        timestampMillis = in.readLong();
        newNotification = in.readByte() != 0;
        notificationItems = in.createTypedArrayList(NotificationItem.CREATOR);
        notificationActions = in.createTypedArrayList(NotificationAction.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeInt(pushType);
        dest.writeString(pushLastStatus);
        dest.writeInt(pushNumber);
        dest.writeInt(pushId);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeString(statusUpdatedByName);
        dest.writeInt(statusUpdatedById);
        dest.writeString(statusUpdatedByDesig);
        dest.writeString(statusUpdatedOnAt);
        dest.writeLong(timestampMillis);
        dest.writeByte((byte) (newNotification ? 1 : 0));
        // writeTypedList records the list length before the elements, and a null list is written
        // as a marker that createTypedArrayList turns back into null, so a list that was null is
        // still null after the round trip.
        dest.writeTypedList(notificationItems);
        dest.writeTypedList(notificationActions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushLastStatus() {
        return pushLastStatus;
    }

    public void setPushLastStatus(String pushLastStatus) {
        this.pushLastStatus = pushLastStatus;
    }

    public int getPushNumber() {
        return pushNumber;
    }

    public void setPushNumber(int pushNumber) {
        this.pushNumber = pushNumber;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getStatusUpdatedByName() {
        return statusUpdatedByName;
    }

    public void setStatusUpdatedByName(String statusUpdatedByName) {
        this.statusUpdatedByName = statusUpdatedByName;
    }

    public int getStatusUpdatedById() {
        return statusUpdatedById;
    }

    public void setStatusUpdatedById(int statusUpdatedById) {
        this.statusUpdatedById = statusUpdatedById;
    }

    public String getStatusUpdatedByDesig() {
        return statusUpdatedByDesig;
    }

    public void setStatusUpdatedByDesig(String statusUpdatedByDesig) {
        this.statusUpdatedByDesig = statusUpdatedByDesig;
    }

    public String getStatusUpdatedOnAt() {
        return statusUpdatedOnAt;
    }

    public void setStatusUpdatedOnAt(String statusUpdatedOnAt) {
        this.statusUpdatedOnAt = statusUpdatedOnAt;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public void setTimestampMillis(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public boolean isNewNotification() {
        return newNotification;
    }

    public void setNewNotification(boolean newNotification) {
        this.newNotification = newNotification;
    }

    public List<NotificationItem> getNotificationItems() {
        return notificationItems;
    }

    /**
     * Returns false both for a null list and for an empty one, so callers can use it in place of
     * their own null check.
     */
    public boolean hasItems() {
        return notificationItems != null && !notificationItems.isEmpty();
    }

    public void setNotificationItems(List<NotificationItem> notificationItems) {
        this.notificationItems = notificationItems;
    }

    public List<NotificationAction> getNotificationActions() {
        return notificationActions;
    }

    public boolean hasActions() {
        return notificationActions != null && !notificationActions.isEmpty();
    }

    public void setNotificationActions(List<NotificationAction> notificationActions) {
        this.notificationActions = notificationActions;
    }

    /**
     * Matches when the query appears anywhere in the decimal form of pushNumber: with pushNumber
     * 1203, "20" and "1203" match but "13" does not. An empty query matches every notification,
     * and a null query throws NullPointerException from String.contains. Other fields, such as the
     * site name, are not searched.
     */
    public boolean contains(String queryString) {
        return String.valueOf(pushNumber).contains(queryString);
    }

    @Override
    public String toString() {
        // With pushType 2 and pushNumber 57 the text begins "2-57; Status:". The default locale
        // chooses the digits used, and null strings print as "null".
        return String.format(Locale.getDefault(), "%d-%d; Status:%s, By:%s, At:%d",
                pushType, pushNumber, pushLastStatus, statusUpdatedByName, timestampMillis);
    }
}
