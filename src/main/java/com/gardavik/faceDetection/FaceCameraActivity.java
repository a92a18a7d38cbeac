/*
 * Runs a capture loop for subclasses. onCreate launches the system camera on a fresh start, and
 * each launch picks a new file path. onActivityResult then previews the photo and calls
 * onPhotoTaken, or cancels and closes the screen. A subclass either finishes with its own result
 * or calls showRetry, whose button launches the camera again. photoPath is saved in the instance
 * bundle, so a result that arrives after recreation still finds its file.
 */
package com.gardavik.faceDetection;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Constants;

import java.io.File;

/**
 * Common camera step of the face screens: takes a photo with the device camera into the app's
 * pictures folder (the front camera when Constants.useFacing asks for it) and hands its path to
 * the subclass. The screen shows the last photo, a status line and a retake button.
 */
public abstract class FaceCameraActivity extends BaseActivity {

    /**
     * Results with any other request code are left to the base class.
     */
    private static final int CAMERA_REQUEST = 77;
    private static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";

    protected ImageView ivPreview;
    protected TextView tvStatus;
    protected MaterialButton btnCapture;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
        setContentView(R.layout.activity_face_detector);
        // Only on a fresh start; otherwise a recreation, such as a rotation, would start a second
        // capture and replace photoPath.
        if (savedInstanceState == null) {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    @Override
    public void initUi() {
        ivPreview = findViewById(R.id.iv_preview);
        tvStatus = findViewById(R.id.tv_status);
        btnCapture = findViewById(R.id.btn_capture);
    }

    @Override
    public void initialiseListener() {
        btnCapture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_capture) {
            openCamera();
        } else {
            super.onClick(v);
        }
    }

    protected void openCamera() {
        tvStatus.setText("Look at the camera");
        File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A millisecond timestamp names each file, so a retake writes a new file; no code here
        // deletes earlier attempts.
        File photo = new File(directory, "FACE_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        // The camera app gets a content URI with write permission rather than a raw file path.
        Uri uri = FileProvider.getUriForFile(this, "com.watsooerp.provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Constants.useFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            // Camera apps read one of these hints to open on the front lens.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        // This throws when no app handles image capture; the screen then stays open and shows only
        // the status text.
        try {
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {
            tvStatus.setText("No camera app found");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        // RESULT_OK alone is not enough, because the file must also exist at the saved path. Any
        // other outcome, such as backing out of the camera, cancels this screen for its caller.
        if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
            ivPreview.setImageURI(Uri.fromFile(new File(photoPath)));
            onPhotoTaken(photoPath);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Shows why a photo was not accepted and lets the user take another.
     */
    protected void showRetry(String message) {
        tvStatus.setText(message);
        btnCapture.setVisibility(View.VISIBLE);
    }

    /**
     * Called with the path of a photo the camera has just written.
     */
    protected abstract void onPhotoTaken(String photoPath);
}
