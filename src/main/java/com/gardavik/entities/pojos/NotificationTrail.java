/*
 * A plain bean holding one trail row; getters and setters store and return values as given, with
 * no checks and no derived values.
 */
package com.gardavik.entities.pojos;

/**
 * One status of a requisition's notification trail, read from the notifications table: the status
 * text, the requisition number, who changed it (name, id, designation) and when.
 */
public class NotificationTrail {

    private String pushLastStatus;
    /**
     * An int, so it stays 0 until set, and its numbering is not checked here.
     */
    private int pushNumber;
    private String statusUpdatedByName;
    private int statusUpdatedById;
    private String statusUpdatedByDesig;
    /**
     * Kept as text beside the numeric timestampMillis; the class derives neither from the other,
     * so each must be set on its own.
     */
    private String statusUpdatedOnAt;
    /**
     * A long that stays 0 until set, which readers cannot tell from an unset value.
     */
    private long timestampMillis;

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
}
