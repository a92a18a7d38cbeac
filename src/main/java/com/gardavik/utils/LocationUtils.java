/*
 * Location helpers: a spherical distance formula, a Google Play services check that asks the user
 * to turn on location settings, and reverse geocoding of a latitude and longitude into an address
 * line, state, city or feature name. The four reverse lookups share one pattern. Each asks the
 * platform Geocoder for at most one result, reads a single field of it, and returns null or a
 * fixed text on any failure. getAddress runs the address-line lookup on an AsyncTask and hands the
 * result to a listener kept in a static field. Each task copies that field when it is built, so
 * getAddress must set the field before creating the task.
 */
package com.gardavik.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.gardavik.listeners.OnAddressGeocodeListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocationUtils {

    /**
     * Request code passed to startResolutionForResult, so the activity's result callback can
     * recognise the reply from the location settings dialog.
     */
    public static final int REQUEST_CHECK_SETTINGS = 0xA010;
    public static final int REQUEST_STOP_DUE_TO_LOGOUT = 0xA011;

    /**
     * Five minutes, that is 300000 ms; FASTEST_INTERVAL below is a sixth of it, 50000 ms.
     */
    public static final long INTERVAL = TimeUnit.MINUTES.toMillis(5);
    public static final long FASTEST_INTERVAL = INTERVAL / 6; // Every 50 seconds
    public static final String TAG = LocationUtils.class.getName();

    /**
     * Handed from getAddress to the next GetLocationTask built; when it is null the lookup result
     * is dropped.
     */
    private static OnAddressGeocodeListener onAddressGeocodeListener;


    private LocationUtils() {
    }

    //To calculate distance between the 2 points
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        // Spherical law of cosines: each coordinate goes through NumericUtils.deg2rad before sin
        // and cos, and theta is the longitude difference.
        double theta = lon1 - lon2;

        double dist = Math.sin(NumericUtils.deg2rad(lat1)) * Math.sin(NumericUtils.deg2rad(lat2))
                + Math.cos(NumericUtils.deg2rad(lat1)) * Math.cos(NumericUtils.deg2rad(lat2)) * Math.cos(NumericUtils.deg2rad(theta));

        // acos needs an input in [-1, 1]; rounding for identical or near-identical points can push
        // the sum just past 1, so it is clamped to that range first.
        dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));

        // The acos angle goes back through rad2deg; the next step counts each unit as 60 nautical
        // miles of 1.1515 statute miles each.
        dist = NumericUtils.rad2deg(dist);

        //degrees to statute miles, then divided by 1000
        dist = dist * 60 * 1.1515 / 1000;

        // Example: an angle of 1 after rad2deg gives 1 * 60 * 1.1515 / 1000 = 0.06909.
        return dist;
    }

    /**
     * The settings client is bound to the service, but the resolution dialog is started on the
     * activity, so both are needed.
     */
    public static void showEnableLocationDialog(final Activity activity, final Service service, LocationRequest locationRequest) {

        LocationSettingsRequest.Builder builder = new
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(service);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> {
            try {
                // getResult throws ApiException when the settings are not satisfied; when they
                // are, nothing more is done.
                LocationSettingsResponse response = task1.getResult(ApiException.class);
            } catch (ApiException exception) {
                exception.printStackTrace();
                // Status codes matching no case below are only printed.
                switch (exception.getStatusCode()) {
                    // No dialog can fix this case, so it is left alone.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            // The user's choice arrives in the activity's result callback under
                            // REQUEST_CHECK_SETTINGS; a failure to start the dialog is caught and
                            // printed.
                            resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    public static void getAddress(@NonNull Context context, @NonNull Location location, int type, OnAddressGeocodeListener onAddressGeocodeListener) {
        // Kept in a static field; each task takes the listener current when it is created, so an
        // earlier task still running reports to its own caller.
        LocationUtils.onAddressGeocodeListener = onAddressGeocodeListener;
        // Runs getAddressFromLatLng off the main thread; the listener gets the address line, or
        // null on failure, on the main thread in onPostExecute.
        new GetLocationTask(context, type).execute(location);
    }

    /**
     * Returns the first address line of the single best match, or null when no Geocoder exists, no
     * match comes back or any exception is thrown; getFromLocation blocks, so call this from a
     * background thread as GetLocationTask does.
     */
    public static String getAddressFromLatLng(Context context, double latitude, double longitude) {

        String address = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // latitude + "" is never empty, so those checks always pass.
            if (Geocoder.isPresent() && context != null && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {

                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {

                    Address obj = addresses.get(0);
                    address = obj.getAddressLine(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    public static String getStateFromLatLng(Context context, double latitude, double longitude) {
        String address = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {

                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {

                    Address obj = addresses.get(0);
                    // Same lookup as getAddressFromLatLng, but reads the admin area of the match,
                    // null when absent.
                    address = obj.getAdminArea();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    public static String getCityFromLatLng(Context context, double latitude, double longitude) {
        String address = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {

                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {

                    Address obj = addresses.get(0);
                    // Reads the locality of the match instead.
                    address = obj.getLocality();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    public static String getAddressHeading(Context context, double latitude, double longitude) {

        // This text is returned only when the lookup fails or finds nothing; a match without a
        // feature name yields null.
        String address = "City not found!";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {

                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {

                    Address obj = addresses.get(0);
                    address = obj.getFeatureName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * One-shot address lookup; each instance runs once and reports to the listener it captured.
     */
    private static class GetLocationTask extends AsyncTask<Location, Void, String> {

        private final OnAddressGeocodeListener listener = onAddressGeocodeListener;

        private int type = 0;

        private GetLocationTask(Context context, int type) {
            this.mContext = context;
            this.type = type;
        }

        /**
         * Used on the background thread to build the Geocoder.
         */
        @SuppressLint("StaticFieldLeak")
        private Context mContext;

        @Override
        protected String doInBackground(Location... locations) {
            // getAddress always passes exactly one Location, so only the first is read.
            Location l = locations[0];
            return getAddressFromLatLng(mContext, l.getLatitude(), l.getLongitude());
        }

        @Override
        protected void onPostExecute(String address) {

            // The listener was taken when the task was created, so it belongs to this task's
            // getAddress call.
            if (listener != null) {
                listener.onAddressDecoded(address);
            }
        }
    }
}
