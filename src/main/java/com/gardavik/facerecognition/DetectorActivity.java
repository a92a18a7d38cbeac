/*
 * Takes a camera photo, crops the largest face in it, and then either saves that face as an
 * employee's registered picture or compares its embedding with stored pictures. The mode comes
 * from intent extras read in onCreate, and onPhotoTaken branches on the same fields the toolbar
 * title uses. Recognition embeds the new face and each stored picture again on every attempt. It
 * counts a match when the embedding distance is at most FaceEmbedder.MATCH_THRESHOLD. Every
 * failure calls showRetry and leaves the screen open; a result is set only just before finish.
 */
package com.gardavik.facerecognition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;

import com.gardavik.constants.Constants;
import com.gardavik.faceDetection.FaceCameraActivity;
import com.gardavik.faceDetection.FaceCropper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Face recognition screen. With "RegisterCard" it stores the face of the employee given as
 * "EMP_CODE" among the registered faces and returns its file as "uri". Otherwise it recognises
 * the face in a new photo: for CALLER_TYPE "USER" against the user's own registered face (the
 * single-user file the attendance details download), for any other caller against every
 * registered face, returning the matched employee's code as "EMP_CODE". RESULT_OK means a match.
 */
public class DetectorActivity extends FaceCameraActivity {

    /**
     * Intent extra keys. EMP_CODE is read as input when registering, and register and recogniseAny
     * also write it as the result key.
     */
    private static final String REGISTER_CARD = "RegisterCard";
    private static final String CALLER_TYPE = "CALLER_TYPE";
    private static final String IS_CHECKEDIN_BOOLEAN = "IS_CHECKEDIN_BOOLEAN";
    public static final String EMP_CODE = "EMP_CODE";

    /**
     * Folder, under the app's external files, of the face files.
     */
    public static final String MODEL_DIRECTORY = "RapidModel";
    private static final String FACES_DIRECTORY = "faces";

    /**
     * These are set once from the launching intent in onCreate and only read after that; they
     * choose both the title and the path onPhotoTaken takes.
     */
    private boolean isRegister;
    private String callerType;
    private boolean isCheckedIn;
    private String empCode;

    /**
     * Opens the screen to register the face of the employee with the given code.
     */
    public static Intent getRegisterIntent(Context context, String empCode) {
        Intent intent = new Intent(context, DetectorActivity.class);
        intent.putExtra(REGISTER_CARD, true);
        intent.putExtra(EMP_CODE, empCode);
        return intent;
    }

    /**
     * Opens the screen to recognise any registered employee.
     */
    public static Intent getRecogniseIntent(Context context) {
        Intent intent = new Intent(context, DetectorActivity.class);
        intent.putExtra(REGISTER_CARD, false);
        // Any caller type other than "USER" leads to recogniseAny, so "ADMIN" compares the photo
        // against every registered face.
        intent.putExtra(CALLER_TYPE, "ADMIN");
        return intent;
    }

    /**
     * Where the faces registered on this device are kept, one jpg per employee code.
     */
    public static File getFacesDirectory(Context context) {
        // The folder is created on first use so register can open a file in it. Each file is named
        // after an employee code, e.g. E102.jpg, and recogniseAny turns that name back into the
        // code.
        File directory = new File(context.getExternalFilesDir(MODEL_DIRECTORY), FACES_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so these fields already hold them for any
        // overridden hook the base activity calls while it is being created.
        Intent intent = getIntent();
        isRegister = intent.getBooleanExtra(REGISTER_CARD, false);
        callerType = intent.getStringExtra(CALLER_TYPE);
        isCheckedIn = intent.getBooleanExtra(IS_CHECKEDIN_BOOLEAN, false);
        empCode = intent.getStringExtra(EMP_CODE);
        // The recognition screens use the front lens.
        Constants.useFacing = CameraCharacteristics.LENS_FACING_FRONT;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpToolBar() {
        String title;
        // This is the same three-way choice as onPhotoTaken: register first, then "USER", then
        // everyone else. isCheckedIn changes only the label.
        if (isRegister) {
            title = "Register Face";
        } else if ("USER".equals(callerType)) {
            title = isCheckedIn ? "Face Check-Out" : "Face Check-In";
        } else {
            title = "Face Attendance";
        }
        setUpToolBar(title, false);
    }

    @Override
    protected void onPhotoTaken(String photoPath) {
        // A photo with no detectable face stops here, so none of the three paths ever receives a
        // null face.
        Bitmap face = FaceCropper.cropLargestFace(this, FaceCropper.decode(photoPath));
        if (face == null) {
            showRetry("No face found. Please take the photo again.");
            return;
        }
        if (isRegister) {
            register(face);
        } else if ("USER".equals(callerType)) {
            recogniseUser(face);
        } else {
            recogniseAny(face);
        }
    }

    private void register(Bitmap face) {
        File file = new File(getFacesDirectory(this), empCode + ".jpg");
        // FileOutputStream truncates an existing file, so registering the same code again replaces
        // the earlier face. Try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            face.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
            showRetry("Could not save the face. Please try again.");
            return;
        }
        // The result carries the absolute path as "uri" together with the code. It is set only
        // after the jpg has been written.
        Intent result = new Intent();
        result.putExtra("uri", file.getAbsolutePath());
        result.putExtra(EMP_CODE, empCode);
        setResult(RESULT_OK, result);
        finish();
    }

    private void recogniseUser(Bitmap face) {
        // The reference picture sits directly in MODEL_DIRECTORY, not in the faces subfolder, so
        // faces registered on this device are not used on this path.
        File reference = new File(getExternalFilesDir(MODEL_DIRECTORY), Constants.SINGLE_USER_IMAGE_FILE);
        float[] referenceEmbedding = embedFile(reference);
        if (referenceEmbedding == null) {
            showRetry("Your face is not registered yet.");
            return;
        }
        // A smaller distance means closer faces. A distance exactly equal to the threshold still
        // counts as a match.
        if (FaceEmbedder.distance(FaceEmbedder.embed(face), referenceEmbedding) <= FaceEmbedder.MATCH_THRESHOLD) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            showRetry("Face not recognised. Please try again.");
        }
    }

    private void recogniseAny(Bitmap face) {
        float[] embedding = FaceEmbedder.embed(face);
        String bestCode = null;
        // Starting at Float.MAX_VALUE makes the first usable file always become the best so far.
        float bestDistance = Float.MAX_VALUE;
        File[] files = getFacesDirectory(this).listFiles();
        if (files != null) {
            for (File file : files) {
                float[] registered = embedFile(file);
                // Missing or undecodable files are skipped instead of ending the whole search.
                if (registered == null) {
                    continue;
                }
                float distance = FaceEmbedder.distance(embedding, registered);
                // Strict less-than keeps the earlier file on a tie. File.listFiles gives no
                // guaranteed order, so equal distances can resolve to either employee.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    // Only a trailing .jpg is stripped: "E102.jpg" gives "E102", and a name
                    // without that suffix is used whole.
                    bestCode = file.getName().replaceFirst("\\.jpg$", "");
                }
            }
        }
        // bestCode stays null when the folder is empty, cannot be listed or holds no usable
        // picture. That case ends with the same retry message as a distance above the threshold.
        if (bestCode != null && bestDistance <= FaceEmbedder.MATCH_THRESHOLD) {
            Intent result = new Intent();
            result.putExtra(EMP_CODE, bestCode);
            setResult(RESULT_OK, result);
            finish();
        } else {
            showRetry("Face not recognised. Please try again.");
        }
    }

    /**
     * The embedding of the face in a stored picture; null when the file is missing or unreadable.
     */
    private float[] embedFile(File file) {
        if (!file.exists()) {
            return null;
        }
        Bitmap picture = FaceCropper.decode(file.getAbsolutePath());
        if (picture == null) {
            return null;
        }
        Bitmap face = FaceCropper.cropLargestFace(this, picture);
        // When no face is found in a stored picture, the whole picture is embedded instead, so a
        // readable file always yields an embedding rather than null.
        return FaceEmbedder.embed(face != null ? face : picture);
    }
}
