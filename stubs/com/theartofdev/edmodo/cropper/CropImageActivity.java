/*
 * Stand-in for the crop screen of com.theartofdev.edmodo:android-image-cropper, which no registry
 * here serves. It shows nothing and returns the image it was given, uncropped, as RESULT_OK.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Returns the source image straight away as the crop result.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, source);
        // Unlike the library, no crop screen appears; the uncropped source returns at once.
        setResult(source != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
