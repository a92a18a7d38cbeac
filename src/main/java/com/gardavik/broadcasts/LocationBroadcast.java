/*
 * Passes user-location-change broadcasts to the OnUserLocationChangeListener given at
 * construction. Latitude and longitude come from the intent extras, and each falls back to the
 * last location stored in preferences.
 */
package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.constants.Constants;
import com.gardavik.listeners.OnUserLocationChangeListener;
import com.gardavik.utils.PreferenceUtils;

public class LocationBroadcast extends BroadcastReceiver {
	public LocationBroadcast(OnUserLocationChangeListener listener) {
		this.onUserLocationChangeListener = listener;
	}

	public LocationBroadcast() {
	}

	public static final String TAG = "com.gardavik.broadcasts.LocationBroadcast";

	private OnUserLocationChangeListener onUserLocationChangeListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked for null before it is compared, and any other action is ignored.
		if (intent.getAction() != null && intent.getAction().equals(Constants.Broadcast.USER_LOCATION_CHANGE)) {
			// Index 0 is used as the default latitude and index 1 as the default longitude, and
			// each missing extra falls back on its own.
			double[] defaultCoordinates = PreferenceUtils.getLastLocation(context);
			this.onUserLocationChangeListener.onUserLocationChanged(
					intent.getDoubleExtra("LATITUDE", defaultCoordinates[0]),
					intent.getDoubleExtra("LONGITUDE", defaultCoordinates[1])
			);
		}
	}
}
