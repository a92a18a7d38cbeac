/*
 * The three callbacks take no arguments; which one runs tells the choice.
 */
package com.gardavik.listeners;

/**
 * Hears where the user chose to take a file from in the file source dialog.
 */
public interface OnFileSourceChoiceListener {

    void onCameraChosen();

    void onGalleryChosen();

    void onFileManagerChosen();
}
