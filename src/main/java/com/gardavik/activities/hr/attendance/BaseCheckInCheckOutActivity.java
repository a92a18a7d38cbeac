/*
 * Carries the marking data between the confirm-location and confirm-check-in screens as intent
 * extras. A sender builds its intent through putCheckInCheckOutExtras. The receiving screen calls
 * getDataFromIntent early in onCreate, before reading any field, and subclasses add their own
 * extras on top.
 */
package com.gardavik.activities.hr.attendance;

import android.content.Intent;

import com.gardavik.activities.BaseActivity;
import com.gardavik.models.hr.ODDetailsModel;

/**
 * Base of the confirm-location and confirm-check-in screens: carries what the marking screen
 * passes in (selfie, work type, the day's times, the check-in point and the visit details) from
 * one step to the next as intent extras.
 */
public abstract class BaseCheckInCheckOutActivity extends BaseActivity {

    /**
     * The keys are private, so these two methods are the only writer and reader and always agree
     * on names.
     */
    private static final String IMAGE_PATH = "IMAGE_PATH";
    private static final String WORKING_TYPE = "WORKING_TYPE";
    private static final String CHECK_IN_CHECK_OUT_TYPE = "CHECK_IN_CHECK_OUT_TYPE";
    private static final String CHECK_IN_TIME = "CHECK_IN_TIME";
    private static final String CHECK_OUT_TIME = "CHECK_OUT_TIME";
    private static final String IS_FORCED_CHECKOUT = "IS_FORCED_CHECKOUT";
    private static final String CHECK_IN_LATITUDE = "CHECK_IN_LATITUDE";
    private static final String CHECK_IN_LONGITUDE = "CHECK_IN_LONGITUDE";
    private static final String OD_DETAILS = "OD_DETAILS";

    protected String imagePath;
    protected int workingType;
    protected int checkInCheckOutType;
    protected String checkInTime;
    protected String checkOutTime;
    protected boolean isForcedCheckout;
    protected double checkInLatitude;
    protected double checkInLongitude;
    protected ODDetailsModel odDetailsModel;

    /**
     * Returns the same intent so callers can chain their own extras. odDetailsModel may be null.
     */
    protected static Intent putCheckInCheckOutExtras(Intent intent, String imagePath, int workingType,
                                                     int checkInCheckOutType, String checkInTime, String checkOutTime,
                                                     boolean isForcedCheckout, double checkInLatitude,
                                                     double checkInLongitude, ODDetailsModel odDetailsModel) {
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(WORKING_TYPE, workingType);
        intent.putExtra(CHECK_IN_CHECK_OUT_TYPE, checkInCheckOutType);
        intent.putExtra(CHECK_IN_TIME, checkInTime);
        intent.putExtra(CHECK_OUT_TIME, checkOutTime);
        intent.putExtra(IS_FORCED_CHECKOUT, isForcedCheckout);
        intent.putExtra(CHECK_IN_LATITUDE, checkInLatitude);
        intent.putExtra(CHECK_IN_LONGITUDE, checkInLongitude);
        intent.putExtra(OD_DETAILS, odDetailsModel);
        return intent;
    }

    /**
     * Missing extras read as type 1, not forced, and coordinates 0.0. Subclasses treat a 0.0, 0.0
     * pair as an unknown position.
     */
    protected void getDataFromIntent() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra(IMAGE_PATH);
        workingType = intent.getIntExtra(WORKING_TYPE, 1);
        checkInCheckOutType = intent.getIntExtra(CHECK_IN_CHECK_OUT_TYPE, 1);
        checkInTime = intent.getStringExtra(CHECK_IN_TIME);
        checkOutTime = intent.getStringExtra(CHECK_OUT_TIME);
        isForcedCheckout = intent.getBooleanExtra(IS_FORCED_CHECKOUT, false);
        checkInLatitude = intent.getDoubleExtra(CHECK_IN_LATITUDE, 0.0);
        checkInLongitude = intent.getDoubleExtra(CHECK_IN_LONGITUDE, 0.0);
        // Null when no visit details were passed in.
        odDetailsModel = intent.getParcelableExtra(OD_DETAILS);
    }
}
