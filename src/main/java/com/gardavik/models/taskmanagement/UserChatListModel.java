/*
 * Holds one row of the chat inbox as plain mutable fields with setters and getters. The class has
 * no logic, so each field keeps whatever was last set.
 */
package com.gardavik.models.taskmanagement;

/**
 * One conversation in the task chat inbox: a person (receiverId, code) or a group (groupId), its
 * picture, the latest message with its time, and how many messages are unread.
 */
public class UserChatListModel {

    private int id;
    private String code;
    /**
     * Primitive ints, so a conversation with no group or no receiver reads 0 rather than null;
     * callers that tell a group from a person by these ids must treat 0 as absent.
     */
    private int groupId;
    private String name;
    private int receiverId;
    private String imageUrl;
    /**
     * unreadCount and unread are set separately, and setting one never updates the other, so a row
     * can hold a count of 3 with unread still false.
     */
    private int unreadCount;
    private boolean unread;
    /**
     * Kept as text exactly as set; nothing here parses or sorts by it.
     */
    private String createdOn;
    private String message;

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
