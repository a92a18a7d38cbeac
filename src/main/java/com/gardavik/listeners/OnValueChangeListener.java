/*
 * Only the confirmed value is passed, as a double, with no old value.
 */
package com.gardavik.listeners;

/**
 * Told when a value-editing dialog confirms a new numeric value.
 */
public interface OnValueChangeListener {

    void onValueChanged(double value);
}
