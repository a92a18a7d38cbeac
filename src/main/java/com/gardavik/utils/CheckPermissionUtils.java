/*
 * Builds a list of the camera and storage permissions that are not yet granted, with the storage
 * ones depending on the OS level. It then either reports that all are granted or starts one system
 * request for the missing ones. The user's answer arrives later in the activity's permission
 * result callback under request code 101. A caller should therefore go on only when this returns
 * true, and run the check again after that callback.
 */
package com.gardavik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions a document upload needs (camera and storage) and asks for the missing
 * ones.
 */
public class CheckPermissionUtils {

    /**
     * Request code of the camera and storage permission request.
     */
    private static final int REQUEST_CAMERA_STORAGE = 101;

    private CheckPermissionUtils() {
    }

    /**
     * Returns true when the camera and storage permissions are all granted; otherwise asks for the
     * missing ones and returns false, so the caller retries after the user answers.
     */
    public static boolean checkCameraStoragePermission(Activity activity) {
        // Only denied permissions are collected, so a permission that is already granted is never
        // asked for again.
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        // Storage access through the legacy permissions only applies up to Android 12.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Write access is asked for only up to Android 9 (P). From Android 10 to 12 only read
            // access is checked, and from Android 13 on only the camera is checked.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous, so false here means a dialog is pending, not that the user
        // refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CAMERA_STORAGE);
        return false;
    }
}
