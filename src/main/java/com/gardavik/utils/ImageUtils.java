/*
 * Keeps one camera and its off-screen texture in static fields, guarded by the class lock.
 * takeFaceImage always releases any earlier capture before it opens a new camera, and stopCamera
 * is the only other place that clears these fields. The picture reaches the callback
 * asynchronously, so the camera stays open after takeFaceImage returns true until stopCamera is
 * called.
 */
package com.gardavik.utils;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * Takes a still picture with the front camera without showing a preview (the face image taken
 * when a diesel requisition is picked for issue). Only one capture runs at a time; the caller
 * releases the camera with {@link #stopCamera()} once the picture arrives or the capture failed.
 */
@SuppressWarnings("deprecation")
public final class ImageUtils {

    private static final String TAG = ImageUtils.class.getName();

    private static Camera camera;
    private static SurfaceTexture surfaceTexture;

    private ImageUtils() {
    }

    /**
     * Opens the front camera (or the first one when there is no front camera), starts a preview
     * on an off-screen texture and takes a picture, handed to the callback as JPEG bytes.
     *
     * @return false when no camera could be opened or the capture could not be started.
     */
    public static synchronized boolean takeFaceImage(Camera.PictureCallback pictureCallback) {
        // Any camera left open by an earlier call is released first, before another one is opened.
        stopCamera();
        try {
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount == 0) {
                LogUtils.e(TAG, "takeFaceImage: no camera available");
                return false;
            }
            // The default is camera 0 when no camera faces front. The loop stops at the first
            // front-facing camera it finds.
            int cameraId = 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                LogUtils.e(TAG, "takeFaceImage: camera " + cameraId + " could not be opened");
                return false;
            }
            // The old camera API needs a preview target before takePicture can run. An off-screen
            // texture provides one without any view on screen.
            surfaceTexture = new SurfaceTexture(10);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            camera.takePicture(null, null, pictureCallback);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "takeFaceImage: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stops the preview and releases the camera and its texture; safe to call more than once.
     */
    public static synchronized void stopCamera() {
        if (camera != null) {
            // Stopping and releasing are caught separately, so a failed stopPreview does not
            // prevent the release, and the fields are cleared either way.
            try {
                camera.stopPreview();
            } catch (Exception e) {
                LogUtils.e(TAG, "stopCamera: " + e.getMessage());
            }
            try {
                camera.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "stopCamera: " + e.getMessage());
            }
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
