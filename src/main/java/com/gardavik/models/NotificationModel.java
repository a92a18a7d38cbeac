/*
 * Carries the content, intent, progress and file name for one notification as mutable fields with
 * no checks.
 */
package com.gardavik.models;

import android.app.PendingIntent;

public class NotificationModel {

    private int downloadProgress;
    private String contentMessage;
    private PendingIntent notificationIntent;
    private boolean isDownloadProgress;
    private int notificationID;
    private String fileName;
    private static NotificationModel notificationModel = null;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Two overloads share this name. This int one sets downloadProgress, while the boolean one
     * below sets the isDownloadProgress flag, so the argument's type decides which field changes:
     * passing 50 sets the amount, and passing true sets the flag.
     */
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public PendingIntent getNotificationIntent() {
        return notificationIntent;
    }

    public void setNotificationIntent(PendingIntent notificationIntent) {
        this.notificationIntent = notificationIntent;
    }

    public String getContentMessage() {
        return contentMessage;
    }

    /**
     * The parameter name differs from the field, but the value is stored in contentMessage.
     */
    public void setContentMessage(String downloadMessage) {
        this.contentMessage = downloadMessage;
    }

    public boolean isDownloadProgress() {
        return isDownloadProgress;
    }

    public void setDownloadProgress(boolean downloadProgress) {
        isDownloadProgress = downloadProgress;
    }
}
