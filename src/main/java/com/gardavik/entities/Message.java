/*
 * A plain mutable bean: each field has one getter and one setter that store or return it as given,
 * with no checks and no values derived from other fields.
 */
package com.gardavik.entities;

/**
 * A chat message of a task conversation (table MessageEntity): the server's message id, the task
 * (taskId), the group or receiver it was sent to, the sender and when, and whether it was seen.
 * dateHeader and headerName are not stored: the chat screen marks the first message of each day
 * with them.
 */
public class Message {

    /**
     * Numeric fields start at 0 until set, so a 0 here can't be told apart from a message that was
     * never given that value.
     */
    private long messageId;
    private int senderId;
    /**
     * Like the other String fields, this stays null until its setter is called, and the setters
     * accept null.
     */
    private String message;
    private long receiverId;
    private String senderName;
    private String senderCode;
    private String receiverName;
    private String taskId;
    /**
     * Kept as text; nothing in this class parses or orders it, so its format is whatever the
     * caller stores.
     */
    private String time;
    private long groupId;
    private String imageUrl;
    /**
     * An int, not a boolean, and stored without any range check.
     */
    private int seenStatus;
    /**
     * False by default, so a message is no header until setDateHeader(true); headerName is set on
     * its own and may stay null even then.
     */
    private boolean dateHeader;
    private String headerName;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSeenStatus() {
        return seenStatus;
    }

    public void setSeenStatus(int seenStatus) {
        this.seenStatus = seenStatus;
    }

    public boolean isDateHeader() {
        return dateHeader;
    }

    public void setDateHeader(boolean dateHeader) {
        this.dateHeader = dateHeader;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
}
