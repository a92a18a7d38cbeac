package com.gardavik.facerecognition;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * STAND-IN for the on-device face-recognition model (a trained face-embedding network), which
 * can't be had here. It turns a face crop into a small vector the same way the screens expect
 * from the model, but only from the crop's downscaled grey levels: the crop is shrunk to 16 x 16,
 * turned to grey, centred on its mean and scaled to unit length. Two crops of the same picture
 * come out identical and similar pictures come out close; it does not tell people apart the way
 * a real model would.
 */
public final class FaceEmbedder {

    private static final int SIZE = 16;

    /**
     * Largest distance between two embeddings that still counts as the same face.
     */
    public static final float MATCH_THRESHOLD = 0.6f;

    private FaceEmbedder() {
    }

    public static float[] embed(Bitmap face) {
        Bitmap scaled = Bitmap.createScaledBitmap(face, SIZE, SIZE, true);
        float[] vector = new float[SIZE * SIZE];
        float mean = 0f;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int pixel = scaled.getPixel(x, y);
                float grey = 0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel);
                vector[y * SIZE + x] = grey;
                mean += grey;
            }
        }
        mean /= vector.length;
        float norm = 0f;
        for (int i = 0; i < vector.length; i++) {
            vector[i] -= mean;
            norm += vector[i] * vector[i];
        }
        norm = (float) Math.sqrt(norm);
        if (norm > 0f) {
            for (int i = 0; i < vector.length; i++) {
                vector[i] /= norm;
            }
        }
        return vector;
    }

    /**
     * Euclidean distance between two embeddings; 0 for the same face, up to 2 for opposites.
     */
    public static float distance(float[] first, float[] second) {
        float sum = 0f;
        for (int i = 0; i < first.length && i < second.length; i++) {
            float difference = first[i] - second[i];
            sum += difference * difference;
        }
        return (float) Math.sqrt(sum);
    }
}
