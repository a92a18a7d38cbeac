/*
 * A header row whose getType returns TYPE_DATE, so code that switches on the type treats it as a
 * date row. The date is kept as a string.
 */
package com.gardavik.models;

/**
 * List row for a date header ("dd/MM/yyyy") above the notifications of that day.
 */
public class NotificationHeaderItem extends NotificationListItems {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return TYPE_DATE;
    }
}
