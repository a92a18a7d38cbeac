/*
 * The rating arrives as a float, so fractional ratings can be passed.
 */
package com.gardavik.listeners;

/**
 * Hears the rating given in the task rating dialog.
 */
public interface OnRatingClickListener {

    void onRatingClick(float rating);
}
