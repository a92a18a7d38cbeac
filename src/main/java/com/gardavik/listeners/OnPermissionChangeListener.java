/*
 * The permissions to request again are passed as an array of permission names.
 */
package com.gardavik.listeners;

/**
 * Hears the user agreeing to be asked for the permissions again.
 */
public interface OnPermissionChangeListener {

    void onAllowPermission(String[] permissions);
}
