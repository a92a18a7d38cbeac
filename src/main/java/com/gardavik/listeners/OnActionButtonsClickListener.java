/*
 * Each action callback passes the action string of the tapped button, while the negative button
 * passes nothing.
 */
package com.gardavik.listeners;

/**
 * Hears the buttons of the actions sheet (ActionButtonsFragment): up to four named actions and the negative one.
 */
public interface OnActionButtonsClickListener {

    void onAction1Clicked(String action);

    void onAction2Clicked(String action);

    void onAction3Clicked(String action);

    void onAction4Clicked(String action);

    void onActionNegativeClicked();
}
