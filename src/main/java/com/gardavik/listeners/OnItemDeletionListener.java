/*
 * Only the position is passed, not the row's model.
 */
package com.gardavik.listeners;

/**
 * Told when the user asks to delete the row at an adapter position.
 */
public interface OnItemDeletionListener {

    void onItemDeleted(int position);
}
