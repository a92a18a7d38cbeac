/*
 * A Parcelable bean, so one waiting party can be passed between Android components. CREATOR
 * rebuilds an instance through the protected Parcel constructor, which reads the six fields in the
 * order writeToParcel writes them: ints first, then strings. Everything else is getters and
 * setters with no checks.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One party a notification waits on next (table notificationActions, and kept with its
 * notification as JSON): the employee, name, designation and phone number.
 */
public class NotificationAction implements Parcelable {

    /**
     * Android looks up this public static field by name when unparcelling the class, so renaming
     * or removing it breaks reading instances back.
     */
    public static final Creator<NotificationAction> CREATOR = new Creator<NotificationAction>() {
        @Override
        public NotificationAction createFromParcel(Parcel in) {
            return new NotificationAction(in);
        }

        @Override
        public NotificationAction[] newArray(int size) {
            return new NotificationAction[size];
        }
    };

    private int id;
    private int notificationId;
    private int employeeId;
    private String name;
    private String designation;
    private String contact;

    /**
     * Kept beside the Parcel constructor so callers can build an empty instance and fill it
     * through the setters.
     */
    public NotificationAction() {
    }

    protected NotificationAction(Parcel in) {
        // Same order as writeToParcel.
        id = in.readInt();
        notificationId = in.readInt();
        employeeId = in.readInt();
        // A null written by writeString comes back as null here, so null strings survive the round
        // trip.
        name = in.readString();
        designation = in.readString();
        contact = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(notificationId);
        dest.writeInt(employeeId);
        dest.writeString(name);
        dest.writeString(designation);
        dest.writeString(contact);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, among the fields.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
