/*
 * Screen where an employee records attendance with a camera photo and the current location.
 * onCreate creates the repo and sets the layout. The initUi, initialiseListener, addObservers and
 * setData hooks then fill the view fields, wire clicks, watch the repo status and seed the
 * location from the last stored fix. The camera callbacks supply imagePath, and location updates
 * supply address. The check-in button and both actions refuse to proceed until both are non-null.
 * Submissions go through attendanceRepo, and its status model drives the loading, failure and
 * success dialogs, ending with RESULT_OK on success.
 */
package com.gardavik.activities.hr.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.locationTracker.Constants;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends BaseMediaActivity implements View.OnClickListener {

    public static final String TAG = AttendanceActivity.class.getSimpleName();

    /**
     * Created in onCreate. The status observer and both attendance submissions use this one
     * instance, so it must exist before addObservers runs.
     */
    private AttendanceRepo attendanceRepo;

    private ContentManager contentManager;
    private FileManager fileManager;
    private MaterialButton btnAddImage;
    private TextView tvFileName;
    private ImageView ivUserImage;
    private MaterialButton checkInButton;
    /**
     * Path of the photo from before the latest camera launch. It is restored into imagePath when
     * that capture does not return RESULT_OK.
     */
    private String lastImagePath;
    /**
     * Path of the photo to submit. It stays null until the first camera launch creates a file, and
     * every submit path checks it first.
     */
    private String imagePath;
    /**
     * Two-element array with index 0 as latitude and index 1 as longitude, passed unchanged to
     * requestAttendance.
     */
    private double[] location;
    /**
     * Address resolved from location. While it is null, every submit path shows the location error
     * instead of proceeding.
     */
    private String address;
    private TextView tvAddress;
    private boolean imageAdded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attendanceRepo = new AttendanceRepo(this);
        // The token request starts here, once per activity creation, before the user can trigger
        // any submission.
        attendanceRepo.requestToken();
        setContentView(R.layout.activity_hr_attendance);
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so an enabled network provider does not suppress the
        // prompt.
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // notify user
        if (!gpsEnabled) {
            buildAlertMessageNoGps();
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Attendance", true, false);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        fileManager = new FileManager(this, this);
        ivUserImage = findViewById(R.id.iv_user_image);
        btnAddImage = findViewById(R.id.btn_add_image);
        tvFileName = findViewById(R.id.tv_user_image_name);
        tvAddress = findViewById(R.id.tv_address);
        checkInButton = findViewById(R.id.btn_check_in);
    }

    @Override
    public void initialiseListener() {
        btnAddImage.setOnClickListener(this);
        checkInButton.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        // Maps each repo status to the UI. CHANGING_TO updates the loading text. FAILED shows the
        // error with onBackPressed as the dialog callback. FAILED_RETRY shows the error and
        // re-enables the views. SUCCESS sets RESULT_OK in its dialog callback. Any other code is
        // ignored.
        attendanceRepo.getContentStatusModelMutable().observe(this, model -> {
            if (model.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(model.getStatusMessage());
            } else if (model.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(AttendanceActivity.this, model.getStatusMessage(), this::onBackPressed);
            } else if (model.getStatusCode() == Status.Content.FAILED_RETRY) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(AttendanceActivity.this, model.getStatusMessage());
                // Both submit paths disable the views before the request, so without this the user
                // could not try again after a retryable failure.
                toggleClickViews(true);
            } else if (model.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(AttendanceActivity.this, true, model.getStatusMessage(), () -> {
                    AttendanceActivity.this.setResult(RESULT_OK);
                    AttendanceActivity.this.onBackPressed();
                });
            }
        });
    }

    @Override
    public void setData() {
        List<String> actions = new ArrayList<>();
        actions.add("Check-In");
        actions.add("Check-Out");
        setActions(actions, true);
        contentManager.onLoadingFinished();
        // Starts from the last stored fix so an address can be shown before any new location
        // update arrives.
        location = PreferenceUtils.getLastLocation(this);
        onUserLocationChanged(location[0], location[1]);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_check_in) {
            if (imagePath == null) {
                showError("Please capture image first!");
            } else if (address == null) {
                showError("Location not found! Please turn on your location.");
            } else {
                // The check-in button only forwards the captured image path and fixed default
                // values to ConfirmCheckInCheckOutActivity. Nothing is submitted here and no
                // result is awaited.
                startActivity(ConfirmCheckInCheckOutActivity.getNewIntent(this, imagePath, 1, 1, "", "", false, 0.0, 0.0, null, 0.0, 0.0));

            }
        } else if (v.getId() == R.id.btn_add_image) {
            // The file name prefix is the employee id plus an underscore. The created path arrives
            // through onFilePathCreatedForCamera.
            fileManager.gotoCamera(AppUtils.myEmpId() + "_", true);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        // Also disables the add-image button, so a new capture cannot replace imagePath while a
        // submission is running.
        btnAddImage.setEnabled(enable);
    }

    @Override
    public void onFilePathCreatedForCamera(String filePath, File file) {
        // Keeping the previous path lets onActivityResult restore it if this capture fails.
        // Example: after a good capture at path A, a re-capture creates B, giving lastImagePath A
        // and imagePath B. Cancelling then sets imagePath back to A.
        lastImagePath = imagePath;
        imagePath = filePath;
    }

    @Override
    public void onUserLocationChanged(double lat, double lng) {
        Log.i(TAG, "onUserLocationChanged: " + lat + ":" + lng);
        this.location = new double[]{lat, lng};
        // The result may be null when no address can be resolved, and that null then blocks every
        // submission.
        address = LocationUtils.getAddressFromLatLng(AttendanceActivity.this, lat, lng);
        tvAddress.setText(address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 reopens the camera after the permission dialog returns. This happens
        // only when every requested permission was granted.
        if (requestCode == App.Usage.CAMERA) {
            // An empty result array counts as not granted, and a single denied entry also clears
            // the flag.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                fileManager.gotoCamera(AppUtils.myEmpId() + "_", true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == App.SystemIntent.CAMERA) {
            if (resultCode == RESULT_OK) {
                imageAdded = true;
                if (imageAdded) {
                    btnAddImage.setText("Re-Capture");
                }
                // imagePath here is the path set by onFilePathCreatedForCamera for this capture.
                ivUserImage.setImageURI(Uri.parse(imagePath));
                tvFileName.setText(FileUtils.getFileRealName(imagePath));
            } else {
                // On cancel or failure the path reverts to the previous photo, or to null if none
                // was taken. This keeps an earlier good capture submittable.
                imagePath = lastImagePath;
            }
        }
    }

    @Override
    public void onAction1Clicked(String actionName) {
        if (imagePath == null) {
            showError("Please capture image first!");
        } else if (address == null) {
            showError("Location not found! Please turn on your location.");
        } else {
            // Shows loading and disables the views until the observer reports a status. Only
            // FAILED_RETRY re-enables them.
            contentManager.onContentLoading();
            toggleClickViews(false);
            // The leading true here, against false in onActionNegativeClicked, is the only
            // difference between the two calls. The timestamp has a literal Z suffix. The tracked
            // total distance and the trip-tampered flag are read from preferences at the moment of
            // submission.
            attendanceRepo.requestAttendance(true, imagePath, location, address, "", "", false, false, 0, false, false, null, 0.0, 1,
                    DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true), "", null, String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.INSTANCE.getTOTAL_DISTANCE())), PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED), "", false);
        }
    }

    @Override
    public void onActionNegativeClicked() {
        if (imagePath == null) {
            showError("Please capture image first!");
        } else if (address == null) {
            showError("Location not found! Please turn on your location.");
        } else {
            contentManager.onContentLoading();
            toggleClickViews(false);
            // Same validation and call as onAction1Clicked, except the first argument is false.
            attendanceRepo.requestAttendance(false, imagePath, location, address, "", "", false, false, 0, false, false, null, 0.0, 1,
                    DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true), "", null, String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.INSTANCE.getTOTAL_DISTANCE())), PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED), "", false);
        }
    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        // Opens the system location settings screen. The GPS state is not checked again when the
        // user returns.
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Your GPS seems to be disabled, do you want to enable it?";
        // Not cancelable, so the user must press Yes or No to close it.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface d, final int id) {
                        startActivity(new Intent(action));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface d, final int id) {
                        d.cancel();
                    }
                });
        builder.create().show();
    }
}
