/*
 * Holds one meal's name, plate count and serving window as Strings set from server data, and does
 * no parsing or checking of its own.
 */
package com.gardavik.models.mess;

/**
 * One meal of a mess with its plate count for a day; the admin list also carries the meal's
 * serving window ("HH:mm:ss") used to name the meal being scanned.
 */
public class MessPlatesModel {

    private String name;
    private String count;
    /**
     * startTime and endTime stay as text and are null until set, so comparing them with a clock
     * time needs both parsed first. Nothing here checks that the start comes before the end.
     */
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The count is kept as text, as the server sends it, so it can go straight into a TextView.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
