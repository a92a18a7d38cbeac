/*
 * isComplete is a boxed Boolean, so a caller may pass null.
 */
package com.gardavik.listeners;

/**
 * Hears that a parse into the shared models finished.
 */
public interface OnParsingCompleteListener {

    void onParsingCompleted(Boolean isComplete);
}
