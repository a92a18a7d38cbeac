/*
 * Shows the latest location fix on a map and as a street address, then sends it on to
 * ConfirmCheckInCheckOutActivity. The position can arrive before or after the map. setData shows
 * the last stored fix, and live fixes come in through onUserLocationChanged; onMapReady stores the
 * map. Both paths end in showOnMap, which draws only once the map exists and a fix is known, so
 * whichever arrives second draws the marker. A position of exactly 0,0 means no fix throughout: it
 * is never shown, never stored and never sent.
 */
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
import com.gardavik.activities.hr.attendance.BaseCheckInCheckOutActivity;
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
public class ConfirmMapAddressActivity extends BaseCheckInCheckOutActivity implements OnMapReadyCallback {

    /**
     * Both stay 0.0 until a real fix arrives, and the 0,0 checks in showOnMap and onClick rely on
     * that starting value.
     */
    private double latitude;
    private double longitude;
    private String address;

    /**
     * Null until onMapReady runs; showOnMap does nothing while it is null.
     */
    private GoogleMap googleMap;
    private TextView tvAddress;
    private MaterialButton btnConfirm;

    /**
     * Packs all the marking screen's values through the inherited putCheckInCheckOutExtras;
     * onCreate reads the same values back with getDataFromIntent.
     */
    public static Intent getNewIntent(Context context, String imagePath, int workingType, int checkInCheckOutType,
                                      String checkInTime, String checkOutTime, boolean isForcedCheckout,
                                      double checkInLatitude, double checkInLongitude, ODDetailsModel odDetailsModel) {
        return putCheckInCheckOutExtras(new Intent(context, ConfirmMapAddressActivity.class), imagePath,
                workingType, checkInCheckOutType, checkInTime, checkOutTime, isForcedCheckout, checkInLatitude,
                checkInLongitude, odDetailsModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, so inherited fields such as
        // checkInCheckOutType are filled before any later step reads them.
        getDataFromIntent();
        setContentView(R.layout.activity_confirm_map_address);
    }

    @Override
    public void setUpToolBar() {
        // Type 1 is check-in; any other value gets the check-out title.
        setUpToolBar(checkInCheckOutType == 1 ? "Confirm Check-In Location" : "Confirm Check-Out Location", false);
    }

    @Override
    public void initUi() {
        tvAddress = findViewById(R.id.tv_address);
        btnConfirm = findViewById(R.id.btn_confirm);
        // The map arrives later through onMapReady. If the fragment is missing, no marker is ever
        // drawn, but the address text still updates.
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
        // A fix of 0,0 only changes the text. The previously stored coordinates stay, so an
        // earlier real fix can still be confirmed.
        if (latitude == 0.0 && longitude == 0.0) {
            tvAddress.setText("Fetching your location...");
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        // If no address is found, the text falls back to raw coordinates, such as "12.5, 77.25",
        // and the marker gets no title.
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
        // Clearing first leaves one marker for the newest fix instead of one for each update.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(position).title(address));
        // Zoom 16 centres closely on the position itself.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Confirming is refused until a real fix has been stored.
            if (latitude == 0.0 && longitude == 0.0) {
                showError("Location not found! Please turn on your location.");
                return;
            }
            startActivity(ConfirmCheckInCheckOutActivity.getNewIntent(this, imagePath, workingType,
                    checkInCheckOutType, checkInTime, checkOutTime, isForcedCheckout, checkInLatitude,
                    checkInLongitude, odDetailsModel, latitude, longitude));
            // Finishing removes this screen, so going back from the confirmation screen skips it.
            finish();
        } else {
            super.onClick(v);
        }
    }
}
