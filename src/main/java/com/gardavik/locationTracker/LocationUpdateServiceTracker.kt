/*
 * Runs a started, sticky Android service that gets fused location updates every 5 seconds. While
 * the trip flag in com.gardavik.utils.PreferenceUtils is set, it adds the straight-line distance
 * between accepted fixes to a running total. Fixes go from locationCallback to onLocationChanged
 * and then to trackingCode. trackingCode keeps the previous point and the total in preferences
 * rather than in fields, so they survive the service being stopped and started again. onCreate
 * must run before onStartCommand, because it builds the request and callback that
 * startLocationUpdates uses. A static reference lets forceStopService end the running instance.
 */
package com.gardavik.locationTracker

import android.Manifest.permission
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.gardavik.R
import com.gardavik.utils.StringUtils

class LocationUpdateServiceTracker : Service(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Counts updates that reach the distance step; when it reaches 4 the service restarts itself
     * and the count goes back to 0.
     */
    private var trackerCounter:Int = 0
    /**
     * Id of this instance's foreground notification, chosen in onCreate to differ from the id
     * stored by the previous start.
     */
    private var notificationId:Int = 0
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null
    private lateinit var mNotificationManager: NotificationManager
    private var mLastLocation: Location? = null
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    companion object {

        const val TAG = "LocationUpdateTracker"

        private const val NOTIFICATION_ID1 = 1239905
        private const val NOTIFICATION_ID = 1239906
        private const val CHANNEL_ID = "channel_02"

        /**
         * Both intervals are in milliseconds, so updates are asked for every 5 seconds, and 5
         * seconds is also the fastest rate accepted.
         */
        private const val INTERVAL: Long = 5000
        private const val FASTEST_INTERVAL: Long = 5000


        /**
         * Set at the end of onCreate and cleared in stopService; forceStopService does nothing
         * while it is null.
         */
        private var locationUpdateService: LocationUpdateServiceTracker? = null

        fun forceStopService() {
            locationUpdateService?.apply {
                stopService()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        Log.e(TAG, "onCreate LocationUpdateServiceTracker ")
        // Alternate between the two notification ids on each start
        notificationId = if (PreferenceUtils().getInt(this, Constants.CURRENT_TRACKER_NOTIFICATION_ID) == NOTIFICATION_ID) {
            NOTIFICATION_ID1
        }else{
            NOTIFICATION_ID
        }

        Log.d("trackerNotificationId",notificationId.toString());
        buildGoogleApiClient()
        createLocationRequest()

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // Forwards each non-null fix in a batch to onLocationChanged in order, on the looper
        // passed to requestLocationUpdates.
        locationCallback =object:LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations){
                    location?.apply {
                        onLocationChanged(location)
                    }
                }
            }
        }

        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel must exist before startForeground posts a notification that uses CHANNEL_ID
        // on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appName = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(CHANNEL_ID, appName, importance)
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Posting defers startForeground until after onCreate returns, on the thread that
            // created the Handler.
            Handler().post {
                startForeground(notificationId, notification)
            }
        }
        // Saved so that the next onCreate, such as the one triggered by startNewService, picks the
        // other id.
        PreferenceUtils().saveInt(this, Constants.CURRENT_TRACKER_NOTIFICATION_ID, notificationId)

        locationUpdateService = this

    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.e(TAG, "onBind: ")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(TAG, "onStartCommand")

        startLocationUpdates()
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read.
        return START_STICKY
    }

    private fun startLocationUpdates() {
        // Both location permissions must be granted; otherwise no updates are requested and
        // nothing is logged or reported.
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "startLocationUpdate")
            // mLocationRequest is set in onCreate, so the !! holds once onCreate has run.
            fusedLocationProviderClient.requestLocationUpdates(
                mLocationRequest!!,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    @Synchronized
    protected fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addOnConnectionFailedListener(this)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
    }

    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = INTERVAL
        mLocationRequest!!.fastestInterval = FASTEST_INTERVAL
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Removes the fused updates registered by startLocationUpdates and takes down every
     * notification of the app. It clears the static reference before stopSelf, so forceStopService
     * no longer reaches this instance.
     */
    fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        mNotificationManager.cancel(12345)
        mNotificationManager.cancelAll()
        locationUpdateService = null
        stopSelf()
    }

    /**
     * Asks ActivityManager for the running services and matches this class by name; returns true
     * only if a matching entry is in the foreground.
     */
    private fun serviceIsRunningInForeground(context: Context): Boolean {

        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (javaClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    override fun onConnected(bundle: Bundle?) {
        Log.e(TAG, "onConnected")
        startLocationUpdates()
    }

    override fun onConnectionSuspended(i: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e(TAG, "onConnectionFailed")
    }

    override fun onLocationChanged(location: Location) {
        // When the trip flag is false the service stops itself, yet the foreground check below
        // still runs for that fix.
        if (com.gardavik.utils.PreferenceUtils.getBoolean(this, com.gardavik.utils.PreferenceUtils.IS_TRIP_ONGOING)){
            trackingCode(location)
        }else {
            stopLocationUpdates()
            stopService()
        }
        if (serviceIsRunningInForeground(applicationContext)) {
            // Posting again with the same id replaces the shown notification, and setOnlyAlertOnce
            // keeps it from alerting a second time.
            mNotificationManager.notify(notificationId, notification)
        }
    }

    private fun trackingCode(sharedLocation: Location){
        // The first fix of a trip only sets the total to 0 and stores the previous point; no
        // distance is added until the next fix.
        if (PreferenceUtils().getBoolean(this,Constants.OD_FIRST_TIME)){
            PreferenceUtils().saveFloat(this,Constants.TOTAL_DISTANCE,0F)
            PreferenceUtils().saveFloat(this,Constants.PREVIOUS_LATITUDE,sharedLocation.latitude.toFloat())
            PreferenceUtils().saveFloat(this,Constants.PREVIOUS_LONGITUDE,sharedLocation.longitude.toFloat())
            PreferenceUtils().saveBoolean(this,Constants.OD_FIRST_TIME,false)
        }else{
            // Distance is measured only when both stored coordinates pass
            // StringUtils.checkEmptyOrNull; otherwise the current fix just becomes the previous
            // point.
            if (!StringUtils.checkEmptyOrNull(PreferenceUtils().getFloat(this,Constants.PREVIOUS_LATITUDE).toString()).equals("")
                && !StringUtils.checkEmptyOrNull(PreferenceUtils().getFloat(this,Constants.PREVIOUS_LONGITUDE).toString()).equals("")){

                var currLatitude  = sharedLocation.latitude.toFloat()
                var currLongitude  = sharedLocation.longitude.toFloat()
                var prevLatitude  = PreferenceUtils().getFloat(this,Constants.PREVIOUS_LATITUDE)
                var prevLongitude  = PreferenceUtils().getFloat(this,Constants.PREVIOUS_LONGITUDE)
                var mAccuracy = sharedLocation.accuracy

                var distance =  meterDistanceBetweenPoints(currLatitude,currLongitude,prevLatitude,prevLongitude)
                // Restart the service after every few updates
                if (trackerCounter == 4){
                    // The check comes before the increment, so the fifth update after a reset
                    // triggers it. Counts 0 to 3 pass; at 4 the service restarts and the count
                    // then becomes 1. The rest of trackingCode still runs for this fix after the
                    // restart calls.
                    stopLocationUpdates()
                    stopService()
                    startNewService()
                    trackerCounter = 0
                }
                Log.d("trackerCounter ",trackerCounter.toString())
                trackerCounter++
                if (distance > Constants.DISTANCE_CHECK && mAccuracy < 20 && mAccuracy >= 1){
                    // A fix is accepted only when the move exceeds Constants.DISTANCE_CHECK and
                    // its accuracy is at least 1 m and under 20 m. The previous point moves only
                    // here, so small steps keep being measured from the same anchor until one
                    // crosses the threshold.
                    var totalDistValid= PreferenceUtils().getFloat(this,Constants.TOTAL_DISTANCE) + distance
                    Log.d("totalDistServiceValid",totalDistValid.toString())
                    PreferenceUtils().saveFloat(this,Constants.TOTAL_DISTANCE,totalDistValid)
                    PreferenceUtils().saveFloat(this,Constants.PREVIOUS_LATITUDE,sharedLocation.latitude.toFloat())
                    PreferenceUtils().saveFloat(this,Constants.PREVIOUS_LONGITUDE,sharedLocation.longitude.toFloat())
                }
            }else{
                PreferenceUtils().saveFloat(this,Constants.PREVIOUS_LATITUDE,sharedLocation.latitude.toFloat())
                PreferenceUtils().saveFloat(this,Constants.PREVIOUS_LONGITUDE,sharedLocation.longitude.toFloat())
            }
        }
    }

    private fun startNewService(){
        // Starts a fresh instance; on O and later it must call startForeground soon, which
        // onCreate does through the posted Handler call.
        val intent= Intent(this, LocationUpdateServiceTracker::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }

    }

    private fun stopLocationUpdates() {

        if(mGoogleApiClient!!.isConnected){
            Log.d(TAG, "stopLocationUpdated")

            LocationServices.FusedLocationApi
                .removeLocationUpdates(mGoogleApiClient, locationCallback)
        }

    }

    /**
     * Uses the spherical law of cosines. pk is 180 / pi, so dividing degrees by it gives radians,
     * and acos returns the central angle in radians. Example: (1, 0) to (0, 0) gives an angle of
     * about 0.017453, which times 6366000 is about 111,100 m. Identical points give acos(1) = 0.
     */
    private fun meterDistanceBetweenPoints(lat_a: Float, lng_a: Float, lat_b: Float, lng_b: Float): Float {
        val pk = 180.0f / Math.acos(-1.0).toFloat()

        val a1 = (lat_a / pk).toDouble()
        val a2 = (lng_a / pk).toDouble()

        val b1 = (lat_b / pk).toDouble()
        val b2 = (lng_b / pk).toDouble()

        val cosTerms = (Math.acos(Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2)
                + Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2) + Math.sin(a1) * Math.sin(b1)))

        // 6366000.0 for meters

        return 6366000.0f * cosTerms.toFloat()
    }

    /**
     * Builds a new Notification on each read. On S and later, FOREGROUND_SERVICE_IMMEDIATE shows
     * it at once instead of letting the system delay it.
     */
    private val notification: Notification
        get() {
            val builder: Notification.Builder =
                Notification.Builder(applicationContext)
                    .setContentText("App Distance Tracker")
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("Sharing location")
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }
            return builder.build()
        }

    /**
     * Returns false only for a fix flagged as coming from a mock provider; null and ordinary fixes
     * give true.
     */
    private fun checkMockLocation(location: Location?): Boolean {
        if (location == null) return true

        return if (location.isFromMockProvider) {
            false
        } else {
            true
        }
    }

}
