/*
 * Base for list rows whose getType tells date rows from notification rows.
 */
package com.gardavik.models;

public abstract class NotificationListItems {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_NOTIFICATION = 1;

    public abstract int getType();
}
