/*
 * Carries only the row position, not the new quantity.
 */
package com.gardavik.listeners;

/**
 * Told when the user asks to change the quantity (or value) of the row at an adapter position.
 */
public interface OnItemQuantityChangeListener {

    void onItemQuantityChange(int position);
}
