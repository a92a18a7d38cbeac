/*
 * Final confirmation before a check-in or check-out is sent. The marking data arrives through the
 * base class's extras plus the confirmed position. onCreate asks the repo for a token, and the
 * observers then load company sites, replace them with the employee's own locations when those
 * arrive, and auto-select the closest location whose radius holds the position. Confirming checks
 * that a position exists, enforces the location rule for office work, warns about a short
 * check-out day, and then hands everything to AttendanceRepo. The repo's status LiveData drives
 * the loader, the success dialog, and re-enabling the buttons after a failure.
 */
package com.gardavik.activities.hr.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.odexpense.AddODDetailsActivity;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.fragments.hr.LocationSearchDialog;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

/**
 * Last step of marking attendance: shows the selfie, work type, the day's check-in and check-out
 * times and the confirmed position's address, lets the user pick the work location, add a remark
 * and, on outdoor duty, the visit details, then sends the check-in or check-out through
 * AttendanceRepo. The record is queued offline first and synced by the marking screen.
 */
public class ConfirmCheckInCheckOutActivity extends BaseCheckInCheckOutActivity {

    public static final String TAG = ConfirmCheckInCheckOutActivity.class.getSimpleName();

    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";

    /**
     * Request code for the visit-details screen, checked in onActivityResult.
     */
    private static final int OD_DETAILS_REQUEST = 21;
    /**
     * Sent as the location id when the user is outside every allowed location; the repo turns it
     * into an empty id.
     */
    private static final String WRONG_LOCATION_ID = "WRNGLOCATIONID";

    private AttendanceRepo attendanceRepo;
    private ContentManager contentManager;

    private ImageView ivUserImage;
    private TextView tvWorkType, tvCheckInTime, tvCheckOutTime, tvAddress, tvLocation;
    private EditText etRemark;
    private MaterialButton btnAddDetails, btnConfirm;

    /**
     * The position from the previous step. onConfirm treats 0.0, 0.0 as no position.
     */
    private double latitude;
    private double longitude;
    /**
     * May be null, in which case setData shows the raw coordinates instead.
     */
    private String address;

    /**
     * Stays false until the repo reports that the company requires the check, so by default office
     * attendance is allowed from anywhere.
     */
    private boolean isCheckLocation = false;
    private final ArrayList<LocationModel> locationList = new ArrayList<>();
    /**
     * Null until it is auto-selected or picked by the user. Once set, selectNearestLocation leaves
     * it alone.
     */
    private LocationModel selectedLocation;

    public static Intent getNewIntent(Context context, String imagePath, int workingType, int checkInCheckOutType,
                                      String checkInTime, String checkOutTime, boolean isForcedCheckout,
                                      double checkInLatitude, double checkInLongitude, ODDetailsModel odDetailsModel,
                                      double latitude, double longitude) {
        // The base class's extras go first; this screen then adds the current position.
        Intent intent = putCheckInCheckOutExtras(new Intent(context, ConfirmCheckInCheckOutActivity.class),
                imagePath, workingType, checkInCheckOutType, checkInTime, checkOutTime, isForcedCheckout,
                checkInLatitude, checkInLongitude, odDetailsModel);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, so every field is filled before setData
        // runs.
        getDataFromIntent();
        attendanceRepo = new AttendanceRepo(this);
        setContentView(R.layout.activity_confirm_check_in_check_out);
        // The token call also brings the company's site list and whether attendance must be
        // marked at one of them.
        if (NetworkUtils.isConnected(this)) {
            // When offline no token is requested. The location lists stay empty and
            // isCheckLocation stays false, so submission proceeds with WRONG_LOCATION_ID.
            attendanceRepo.requestToken();
        }
    }

    @Override
    protected void getDataFromIntent() {
        super.getDataFromIntent();
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra(LATITUDE, 0.0);
        longitude = intent.getDoubleExtra(LONGITUDE, 0.0);
    }

    private boolean isCheckIn() {
        // 1 means check-in, and any other value is treated as check-out.
        return checkInCheckOutType == 1;
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(isCheckIn() ? "Confirm Check-In" : "Confirm Check-Out", false);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        ivUserImage = findViewById(R.id.iv_user_image);
        tvWorkType = findViewById(R.id.tv_work_type);
        tvCheckInTime = findViewById(R.id.tv_check_in_time);
        tvCheckOutTime = findViewById(R.id.tv_check_out_time);
        tvAddress = findViewById(R.id.tv_address);
        tvLocation = findViewById(R.id.tv_location);
        etRemark = findViewById(R.id.et_remark);
        btnAddDetails = findViewById(R.id.btn_add_details);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initialiseListener() {
        tvLocation.setOnClickListener(this);
        btnAddDetails.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        attendanceRepo.getCheckAttendanceLocation().observe(this, checkLocation -> {
            // A null value counts as not required.
            isCheckLocation = checkLocation != null && checkLocation;
            // The employee's own locations need the token the first call just stored.
            attendanceRepo.getLocationListByEmpId();
        });
        attendanceRepo.getLocationModelsMutable().observe(this, locationModels -> {
            // Company sites serve until the employee's own locations arrive.
            if (locationModels != null && locationList.isEmpty()) {
                locationList.addAll(locationModels);
                // Does nothing if the user has already picked a location.
                selectNearestLocation();
            }
        });
        attendanceRepo.getEmpLocationListsMutable().observe(this, locationModels -> {
            if (locationModels != null && !locationModels.isEmpty()) {
                locationList.clear();
                locationList.addAll(locationModels);
                // A company site picked meanwhile gives way to the employee's own location.
                selectedLocation = null;
                tvLocation.setText("");
                // Runs again on the new list because the selection was just cleared.
                selectNearestLocation();
            }
        });
        attendanceRepo.getContentStatusModelMutable().observe(this, model -> {
            if (model == null) {
                return;
            }
            // Status changes from the repo drive the loader and the dialogs. Other codes are
            // ignored.
            switch (model.getStatusCode()) {
                case Status.Content.CHANGING_TO:
                    contentManager.onLoadingUpdate(model.getStatusMessage());
                    break;
                case Status.Content.SUCCESS:
                // A record saved offline counts as done. The screen returns RESULT_OK so the
                // marking screen can sync it.
                case Status.Content.OFFLINE_SUCCESS:
                    contentManager.onLoadingSuccess();
                    DialogUtils.showAttendanceSuccessDialog(this,
                            "Successfully " + (isCheckIn() ? "Check-In" : "Check-Out"), () -> {
                                setResult(RESULT_OK);
                                finish();
                            });
                    break;
                case Status.Content.FAILED:
                // Re-enables the buttons so the user can try again after reading the failure.
                case Status.Content.FAILED_RETRY:
                    contentManager.onLoadingFailed();
                    toggleClickViews(true);
                    DialogUtils.showFailureDialog(this, model.getStatusMessage());
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void setData() {
        // Clears the loading state before showing the static data.
        contentManager.onLoadingFinished();
        if (!StringUtils.checkEmptyOrNull(imagePath).equals("")) {
            ivUserImage.setImageURI(Uri.parse(imagePath));
        } else {
            ivUserImage.setVisibility(View.GONE);
        }
        // 2 is outdoor duty and 3 is work from home. 1 and any unknown value show as Office.
        tvWorkType.setText(workingType == 2 ? "Outdoor Duty" : workingType == 3 ? "Work From Home" : "Office");
        tvCheckInTime.setText(formatTime(checkInTime));
        tvCheckOutTime.setText(formatTime(checkOutTime));
        address = LocationUtils.getAddressFromLatLng(this, latitude, longitude);
        tvAddress.setText(address != null ? address : latitude + ", " + longitude);
        // Visit details belong to outdoor duty only.
        btnAddDetails.setVisibility(workingType == 2 ? View.VISIBLE : View.GONE);
        // The label depends on whether visit details were already passed in.
        btnAddDetails.setText(odDetailsModel != null ? "Edit Visit Details" : "Add Visit Details");
        btnConfirm.setText(isCheckIn() ? "Check-In" : "Check-Out");
    }

    /**
     * Server times come as UTC timestamps; an empty value or the text "null" shows as "NA".
     */
    private String formatTime(String utcTime) {
        if (StringUtils.checkEmptyOrNull(utcTime).equals("") || "null".equalsIgnoreCase(utcTime)) {
            return "NA";
        }
        // Removes fractional seconds after a dot so the value fits the pattern without them.
        String time = utcTime.contains(".") ? utcTime.substring(0, utcTime.indexOf('.')) : utcTime;
        String local = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss",
                Constants.is24HoursEnabled ? "dd/MM/yyyy HH:mm" : "dd MMM, yyyy hh:mm a", time);
        // If the conversion gives nothing, the raw server text is shown instead of a blank.
        return StringUtils.checkEmptyOrNull(local).equals("") ? utcTime : local;
    }

    /**
     * Picks the closest location whose radius holds the current position, unless the user already
     * chose one.
     */
    private void selectNearestLocation() {
        // Example: A with a 100 m radius at 80 m and B with a 200 m radius at 50 m both qualify,
        // and B wins because it is closer. A site at 300 m with a 100 m radius is skipped.
        if (selectedLocation != null) {
            return;
        }
        LocationModel nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (LocationModel locationModel : locationList) {
            float distance = distanceTo(locationModel);
            // getDistance is the site's allowed radius, compared with the distance in metres.
            if (distance <= locationModel.getDistance() && distance < nearestDistance) {
                nearest = locationModel;
                nearestDistance = distance;
            }
        }
        if (nearest != null) {
            setSelectedLocation(nearest);
        }
    }

    private float distanceTo(LocationModel locationModel) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(latitude, longitude, locationModel.getLatitude(), locationModel.getLongitude(), results);
        return results[0];
    }

    private void setSelectedLocation(LocationModel locationModel) {
        selectedLocation = locationModel;
        tvLocation.setText(locationModel.getStoreName());
    }

    /**
     * Called by LocationSearchDialog with the picked site's id and name.
     */
    public void searchLocation(String siteId, String storeName) {
        // Matches the picked site by id. The match becomes the selection that onConfirm checks
        // against its radius.
        for (LocationModel locationModel : locationList) {
            if (StringUtils.checkEmptyOrNull(locationModel.getSiteId()).equals(StringUtils.checkEmptyOrNull(siteId))) {
                setSelectedLocation(locationModel);
                return;
            }
        }
        tvLocation.setText(storeName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_location) {
            if (locationList.isEmpty()) {
                showError("No locations available.");
            } else {
                // The dialog gets its own copy of the list.
                LocationSearchDialog.getInstance(new ArrayList<>(locationList)).show(getSupportFragmentManager(), TAG);
            }
        } else if (id == R.id.btn_add_details) {
            startActivityForResult(AddODDetailsActivity.Companion.getInstance(this, 1, "", odDetailsModel,
                    true, odDetailsModel != null), OD_DETAILS_REQUEST);
        } else if (id == R.id.btn_confirm) {
            onConfirm();
        } else {
            super.onClick(v);
        }
    }

    private void onConfirm() {
        // A 0.0, 0.0 position means no fix was obtained, so nothing is sent.
        if (latitude == 0.0 && longitude == 0.0) {
            showError("Location not found! Please turn on your location.");
            return;
        }
        // Starts as WRONG_LOCATION_ID and becomes a real site id only if a location is selected
        // and the position is inside its radius. distance stays NaN when no location is selected.
        String empLocationId = WRONG_LOCATION_ID;
        double distance = Double.NaN;
        if (selectedLocation != null) {
            distance = distanceTo(selectedLocation);
            // A location the user picked by hand but is standing outside of still counts as wrong.
            if (distance <= selectedLocation.getDistance()) {
                empLocationId = selectedLocation.getSiteId();
            }
        }
        // Office attendance outside every allowed location is refused when the company asks for
        // the check; outdoor duty and work from home are away from the office by nature.
        if (isCheckLocation && workingType == 1 && WRONG_LOCATION_ID.equals(empLocationId)) {
            DialogUtils.showHrmInfoDialog(this, "Oops!",
                    "You are not at your work location. Please mark attendance from an allowed location.",
                    "OK", null, true, false);
            return;
        }
        // Only a voluntary check-out is checked. A forced one, or one already confirmed in this
        // dialog, is sent as it is.
        if (!isCheckIn() && !isForcedCheckout && isShortDay()) {
            final String locationId = empLocationId;
            final double locationDistance = distance;
            DialogUtils.showHrmConfirmationDialog(this, "Short Working Hours",
                    "Your working hours are less than the minimum for the day. Do you still want to check out?",
                    "Check-Out", () -> {
                        // Accepting marks the check-out as forced, and it is sent with that flag.
                        isForcedCheckout = true;
                        submit(locationId, locationDistance);
                    }, "Cancel", null, true);
            return;
        }
        submit(empLocationId, distance);
    }

    /**
     * True when the time since the last check-in is below the half-day minimum given with the
     * attendance details (hours, either as a decimal or as H:mm).
     */
    private boolean isShortDay() {
        // Example: with a minimum of "4:30" and a check-in three hours ago, the worked time is 3.0
        // hours, which is less than 4.5, so the warning appears.
        double minimumHours = parseHours(Constants.minHalfDayDuration);
        // A minimum that is missing or unparseable, or a missing last check-in, gives no warning.
        if (minimumHours <= 0 || StringUtils.checkEmptyOrNull(Constants.lastCheckInTime).equals("")) {
            return false;
        }
        String lastCheckIn = Constants.lastCheckInTime.contains(".")
                ? Constants.lastCheckInTime.substring(0, Constants.lastCheckInTime.indexOf('.'))
                : Constants.lastCheckInTime;
        // The UTC check-in time is first moved to local time, and its milliseconds are then
        // measured against the current time.
        String local = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", lastCheckIn);
        long checkInMillis = DateUtils.getMilliFromDate(local, "yyyy-MM-dd'T'HH:mm:ss");
        // A time that cannot be parsed gives a non-positive value, which is treated as unknown.
        if (checkInMillis <= 0) {
            return false;
        }
        // 3,600,000 milliseconds make one hour.
        double workedHours = (System.currentTimeMillis() - checkInMillis) / 3600000.0;
        return workedHours < minimumHours;
    }

    /**
     * "4:30" gives 4.5 and "4.5" gives 4.5. Empty or bad text gives 0, which turns the short-day
     * warning off.
     */
    private double parseHours(String value) {
        String text = StringUtils.checkEmptyOrNull(value).trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            if (text.contains(":")) {
                String[] parts = text.split(":");
                // "4:" splits into a single part, so parts[1] throws and the catch returns 0.
                return Integer.parseInt(parts[0].trim()) + Integer.parseInt(parts[1].trim()) / 60.0;
            }
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private void submit(String empLocationId, double distance) {
        // The buttons stay disabled until the repo reports a failure or the screen finishes.
        contentManager.onContentLoading();
        toggleClickViews(false);
        // The repo's offline savers read the type and work type from these shared values.
        Constants.checkInCheckOutType = checkInCheckOutType;
        Constants.workingType = workingType;
        // Only a real site id is saved; a wrong-location submission keeps the stored value.
        if (!WRONG_LOCATION_ID.equals(empLocationId)) {
            PreferenceUtils.setEmpLocationId(this, PreferenceUtils.KEY_EMP_LOCATION_ID, empLocationId);
        }
        // On check-out the straight distance from the check-in point travels as the trip distance;
        // an unknown one goes as 0, since the offline queue's JSON holds no NaN.
        double travelled = isCheckIn() ? distance : Double.NaN;
        // A 0.0, 0.0 check-in point means it is unknown, so NaN is kept and later sent as 0.
        if (!isCheckIn() && (checkInLatitude != 0.0 || checkInLongitude != 0.0)) {
            float[] results = new float[1];
            Location.distanceBetween(checkInLatitude, checkInLongitude, latitude, longitude, results);
            travelled = results[0];
        }
        boolean hasDetails = odDetailsModel != null;
        // Debug log of the type, work type and location id being sent.
        Log.d(TAG, "submit: type=" + checkInCheckOutType + " workType=" + workingType + " location=" + empLocationId);
        // Work type 2 is sent with the code "7" and every other type with "1". The remark is
        // trimmed, the timestamp is the current UTC time, and the total distance is read from the
        // location tracker's preferences and sent as a string.
        attendanceRepo.requestUploadAttendanceDetails(isCheckIn(), imagePath, new double[]{latitude, longitude},
                address, workingType == 2 ? "7" : "1", etRemark.getText().toString().trim(), isForcedCheckout,
                false, 0, hasDetails, hasDetails, odDetailsModel, Double.isNaN(travelled) ? 0 : travelled, 0, workingType,
                DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true), empLocationId, null,
                String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(this,
                        com.gardavik.locationTracker.Constants.INSTANCE.getTOTAL_DISTANCE())),
                PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED), "", false);
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        // The buttons and the location field are disabled together, so no second submission or
        // edit can start while one is in flight.
        btnConfirm.setEnabled(enable);
        btnAddDetails.setEnabled(enable);
        tvLocation.setEnabled(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Details are taken only when the screen returns OK and flags IS_DATA_ADDED. A cancel
        // keeps the previous details.
        if (requestCode == OD_DETAILS_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("IS_DATA_ADDED", false)) {
            odDetailsModel = data.getParcelableExtra("DATA");
            // Keeps the button label in step with whether details now exist.
            btnAddDetails.setText(odDetailsModel != null ? "Edit Visit Details" : "Add Visit Details");
        }
    }
}
