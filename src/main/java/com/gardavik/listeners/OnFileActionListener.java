/*
 * The camera callback gives both the path string and its File, the delete and view callbacks give
 * only a position, and add takes nothing.
 */
package com.gardavik.listeners;

import java.io.File;

/**
 * File actions shared by the screens that attach files: the camera's destination file once it is
 * created, and the add, view and delete taps of a file list.
 */
public interface OnFileActionListener {

    void onFilePathCreatedForCamera(String filePath, File destinationFile);

    void onFileDelete(int position);

    void onFileViewRequest(int position);

    void onFileAddRequest();
}
