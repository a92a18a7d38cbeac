/*
 * Only the confirmed text is passed; there is no callback for a dismissed dialog.
 */
package com.gardavik.listeners;

/**
 * Receives the reason the user typed into a reason dialog once it is confirmed.
 */
public interface OnReasonListener {

    void onReasonStated(String reason);
}
