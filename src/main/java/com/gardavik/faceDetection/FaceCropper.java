/*
 * Two static steps used in order. decode loads a photo scaled down by a power-of-two sample and
 * turned upright from its EXIF orientation. cropLargestFace then runs a single-use detector on
 * that bitmap and cuts out the face box with the greatest area, clipped to the bitmap. A null from
 * decode passes through cropLargestFace as null.
 */
package com.gardavik.faceDetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.IOException;

/**
 * Finds faces in a photo with the Play services face detector and cuts out the largest one. When
 * the detector can't run on the device (no Play services, or its native part not downloaded yet),
 * the whole photo stands for the face.
 */
public final class FaceCropper {

    /**
     * Longest side, in pixels, a photo is decoded at; enough for detection, small enough for memory.
     */
    private static final int MAX_SIDE = 1024;

    private FaceCropper() {
    }

    /**
     * Decodes the photo at the path, shrunk by a power of two until it fits MAX_SIDE; null when
     * the file is not an image.
     */
    public static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the image size, allocating no pixels, to choose the sample.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Example: a 4000x3000 photo tries 1, then 2, then 4, where 1000x750 fits, so it decodes
        // at 1000x750. An unreadable file reports -1 for both sizes, so the sample stays 1 and the
        // second decode returns null.
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations count; mirrored values, a missing tag or unreadable
            // EXIF leave the bitmap as decoded.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix swaps width and height for 90 and 270 degrees, and true asks for filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The largest face in the photo, cropped; null when the detector runs and finds no face.
     */
    public static Bitmap cropLargestFace(Context context, Bitmap photo) {
        if (photo == null) {
            return null;
        }
        FaceDetector detector = new FaceDetector.Builder(context.getApplicationContext())
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();
        try {
            if (!detector.isOperational()) {
                // Callers cannot tell this uncropped photo from a real crop.
                return photo;
            }
            SparseArray<Face> faces = detector.detect(new Frame.Builder().setBitmap(photo).build());
            Face largest = null;
            for (int i = 0; i < faces.size(); i++) {
                Face face = faces.valueAt(i);
                // Faces are compared by area; on equal areas the earlier face in the array wins.
                if (largest == null || face.getWidth() * face.getHeight() > largest.getWidth() * largest.getHeight()) {
                    largest = face;
                }
            }
            if (largest == null) {
                return null;
            }
            PointF position = largest.getPosition();
            // A detected box may start off the image, so its corner is clamped to 0 and its size
            // clipped at the right and bottom edges. Example: x=900 and width 200 on a 1000-wide
            // bitmap give width min(100, 200) = 100.
            int left = Math.max(0, (int) position.x);
            int top = Math.max(0, (int) position.y);
            int width = Math.min(photo.getWidth() - left, (int) largest.getWidth());
            int height = Math.min(photo.getHeight() - top, (int) largest.getHeight());
            if (width <= 0 || height <= 0) {
                return null;
            }
            return Bitmap.createBitmap(photo, left, top, width, height);
        } finally {
            // Runs on every path, including the early returns, since each call builds its own
            // detector.
            detector.release();
        }
    }
}
