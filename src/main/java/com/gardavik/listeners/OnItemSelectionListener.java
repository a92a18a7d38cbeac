/*
 * Passing both positions lets an adapter redraw just the old and the new row.
 */
package com.gardavik.listeners;

/**
 * Hears a list row being picked: the previously picked position (-1 for none) and the new one.
 */
public interface OnItemSelectionListener {

    void onItemSelected(int lastSelection, int position);
}
