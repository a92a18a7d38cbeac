/*
 * Base for BaseBindingActivity screens that handle file actions, supplying empty camera-path,
 * delete, view and add callbacks so subclasses override only those they need.
 */
package com.gardavik.activities;

import com.gardavik.listeners.OnFileActionListener;

import java.io.File;

public abstract class BaseMediaBindingActivity extends BaseBindingActivity implements OnFileActionListener {
    @Override
    public void onFilePathCreatedForCamera(String path, File destinationFile) {

    }

    @Override
    public void onFileDelete(int position) {

    }

    @Override
    public void onFileViewRequest(int position) {

    }

    @Override
    public void onFileAddRequest() {

    }
}
