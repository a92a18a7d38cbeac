/*
 * Holds the shared keys and fixed values for location tracking. These are string keys, a request
 * code of 0 and a Double of 10.0.
 */
package com.gardavik.locationTracker

object Constants {
     const val REQUEST_CODE_LOCATION_PERMISSION=0
     val CHECKIN_CHECKOUT_STATUS="checkIncheckOutStatus"
     val TEMP_OD_ID="tempODId"
     val TOTAL_DISTANCE="totalDistance"
     val OD_FIRST_TIME="odFirstTime"
     val PREVIOUS_LATITUDE="previousLatitude"
     val PREVIOUS_LONGITUDE="previousLongitude"
     val DISTANCE_CHECK=10.0
     val TOTAL_DISTANCE_LIST="totalDistanceList"
     val CURRENT_TRACKER_NOTIFICATION_ID="currentTrackerNotificationId"
}
