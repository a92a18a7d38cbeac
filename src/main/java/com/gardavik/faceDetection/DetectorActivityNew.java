/*
 * Supplies the acceptance rule for the shared camera flow: decode the photo, crop it with
 * FaceCropper, then return it or ask for a retake.
 */
package com.gardavik.faceDetection;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Takes the attendance selfie with face detection: the photo is accepted only when a face is
 * found in it, and its path goes back to the marking screen as the "uri" extra.
 */
public class DetectorActivityNew extends FaceCameraActivity {

    @Override
    public void setUpToolBar() {
        setUpToolBar("Face Detection", false);
    }

    @Override
    protected void onPhotoTaken(String photoPath) {
        Bitmap face = FaceCropper.cropLargestFace(this, FaceCropper.decode(photoPath));
        // This null also covers a photo that could not be decoded, because cropLargestFace passes
        // a null input straight through.
        if (face == null) {
            showRetry("No face found. Please take the photo again.");
            return;
        }
        Intent result = new Intent();
        // The whole photo's path is returned; the cropped bitmap only decides whether the photo is
        // accepted.
        result.putExtra("uri", photoPath);
        setResult(RESULT_OK, result);
        finish();
    }
}
