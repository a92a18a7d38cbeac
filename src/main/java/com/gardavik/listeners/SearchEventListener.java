package com.gardavik.listeners;

/**
 * Receives the pick made in a search dialog: the caller type the dialog was opened with, and the
 * id and name of the chosen row.
 */
public interface SearchEventListener {
    void searchEvent(int callerType, String id, String name);
}
