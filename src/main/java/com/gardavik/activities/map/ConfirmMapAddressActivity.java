package com.gardavik.activities.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.services.LocationUpdateService;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.PreferenceUtils;

/**
 * Shows the user's current position on a map with its street address before a check-in or
 * check-out. Confirming hands the position, together with everything the marking screen passed
 * in, to ConfirmCheckInCheckOutActivity.
 */
public class ConfirmMapAddressActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String IMAGE_PATH = "IMAGE_PATH";
    private static final String WORKING_TYPE = "WORKING_TYPE";
    private static final String CHECK_IN_CHECK_OUT_TYPE = "CHECK_IN_CHECK_OUT_TYPE";
    private static final String CHECK_IN_TIME = "CHECK_IN_TIME";
    private static final String CHECK_OUT_TIME = "CHECK_OUT_TIME";
    private static final String IS_FORCED_CHECKOUT = "IS_FORCED_CHECKOUT";
    private static final String CHECK_IN_LATITUDE = "CHECK_IN_LATITUDE";
    private static final String CHECK_IN_LONGITUDE = "CHECK_IN_LONGITUDE";
    private static final String OD_DETAILS = "OD_DETAILS";

    private String imagePath;
    private int workingType;
    private int checkInCheckOutType;
    private String checkInTime;
    private String checkOutTime;
    private boolean isForcedCheckout;
    private double checkInLatitude;
    private double checkInLongitude;
    private ODDetailsModel odDetailsModel;

    private double latitude;
    private double longitude;
    private String address;

    private GoogleMap googleMap;
    private TextView tvAddress;
    private MaterialButton btnConfirm;

    public static Intent getNewIntent(Context context, String imagePath, int workingType, int checkInCheckOutType,
                                      String checkInTime, String checkOutTime, boolean isForcedCheckout,
                                      double checkInLatitude, double checkInLongitude, ODDetailsModel odDetailsModel) {
        Intent intent = new Intent(context, ConfirmMapAddressActivity.class);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromIntent();
        setContentView(R.layout.activity_confirm_map_address);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra(IMAGE_PATH);
        workingType = intent.getIntExtra(WORKING_TYPE, 1);
        checkInCheckOutType = intent.getIntExtra(CHECK_IN_CHECK_OUT_TYPE, 1);
        checkInTime = intent.getStringExtra(CHECK_IN_TIME);
        checkOutTime = intent.getStringExtra(CHECK_OUT_TIME);
        isForcedCheckout = intent.getBooleanExtra(IS_FORCED_CHECKOUT, false);
        checkInLatitude = intent.getDoubleExtra(CHECK_IN_LATITUDE, 0.0);
        checkInLongitude = intent.getDoubleExtra(CHECK_IN_LONGITUDE, 0.0);
        odDetailsModel = intent.getParcelableExtra(OD_DETAILS);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(checkInCheckOutType == 1 ? "Confirm Check-In Location" : "Confirm Check-Out Location", false);
    }

    @Override
    public void initUi() {
        tvAddress = findViewById(R.id.tv_address);
        btnConfirm = findViewById(R.id.btn_confirm);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void initialiseListener() {
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // The location service stores each fix and broadcasts it; nothing else starts it.
        startService(new Intent(this, LocationUpdateService.class));
        // The last stored fix is shown at once; live fixes from the location broadcast replace it.
        double[] lastLocation = PreferenceUtils.getLastLocation(this);
        onUserLocationChanged(lastLocation[0], lastLocation[1]);
    }

    @Override
    public void onUserLocationChanged(double latitude, double longitude) {
        super.onUserLocationChanged(latitude, longitude);
        if (latitude == 0.0 && longitude == 0.0) {
            tvAddress.setText("Fetching your location...");
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        address = LocationUtils.getAddressFromLatLng(this, latitude, longitude);
        tvAddress.setText(address != null ? address : latitude + ", " + longitude);
        showOnMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        showOnMap();
    }

    private void showOnMap() {
        if (googleMap == null || (latitude == 0.0 && longitude == 0.0)) {
            return;
        }
        LatLng position = new LatLng(latitude, longitude);
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(position).title(address));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (latitude == 0.0 && longitude == 0.0) {
                showError("Location not found! Please turn on your location.");
                return;
            }
            startActivity(ConfirmCheckInCheckOutActivity.getNewIntent(this, imagePath, workingType,
                    checkInCheckOutType, checkInTime, checkOutTime, isForcedCheckout, checkInLatitude,
                    checkInLongitude, odDetailsModel, latitude, longitude));
            finish();
        } else {
            super.onClick(v);
        }
    }
}
