/*
 * Runs as a foreground service that receives high-accuracy fused location fixes and, depending on
 * preference flags, either logs the distance to a saved geofence point, records trip points, or
 * shuts itself down. During a trip, each fix that passes the mock check goes through trackingCode,
 * which seeds or compares against a previous point kept in preferences, keeps a running total
 * distance, and stores ODLocationTracking rows through ODLocationTrackingRepo. Stored rows are
 * posted by updateLocationApiCall in sorted batches of at most 100, and exactly the rows sent are
 * deleted on success. Alongside, checkTripTamperedForBattery and checkTimeTampering set a tamper
 * flag in preferences. The companion keeps the live instance so forceStopService can stop it from
 * outside.
 */
package com.gardavik.services

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.gardavik.R
import com.gardavik.entities.ODLocationTracking
import com.gardavik.listeners.NetworkChangeReceiver
import com.gardavik.locationTracker.Constants
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fixes arrive through locationCallback, which calls the LocationListener method
 * onLocationChanged, so one handler serves both delivery paths.
 */
class LocationUpdateServiceNew : Service(), GoogleApiClient.OnConnectionFailedListener,
    LocationListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Counts fixes handled in the distance branch of trackingCode; it is compared against 6
     * together with startStopService and reset to 0 by startStopService().
     */
    private var locationCounter = 0
    /**
     * Assigned in onCreate only on API 23 and above; checkTripTamperedForBattery reads it only
     * behind the same version check, so it is initialized before any read.
     */
    private lateinit var powerManager: PowerManager
    private var networkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * Set to true whenever a geofence or trip fix is handled.
     */
    private var busy = false
    private val toSend = true

    /**
     * Orders rows by their createdOn strings. Because they are written with the pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSSZ (zero-padded, largest unit first), text order matches time order
     * as long as the zone offset is the same.
     */
    private val dateComparator =
        Comparator<ODLocationTracking> { first, second ->
            first.createdOn.compareTo(second.createdOn)
        }
    /**
     * Created in onCreate and used with !! afterwards, so any access before onCreate would throw.
     */
    var odLocationTrackingRepo: ODLocationTrackingRepo? = null
    private var odLocationModelArrayListAll: ArrayList<ODLocationTracking>? = null
    private var odLocationModelArrayListValid: ArrayList<ODLocationTracking>? = null
    /**
     * Set in onCreate; used to create the channel, refresh the ongoing notification and cancel it
     * in stopService.
     */
    private var mNotificationManager: NotificationManager? = null

    companion object {
        const val TAG = "LocationUpdateService"
        /**
         * The same id is used for startForeground and for notify, so notify replaces the
         * foreground notification instead of adding a second one.
         */
        private const val NOTIFICATION_ID = 1239808
        /**
         * Read once by createLocationRequest during onCreate; changing it later does not alter the
         * request already made. UpdateIntervalService takes its own interval.
         */
        var INTERVAL = 5000L
        private const val FASTEST_INTERVAL = 5000L

        /**
         * Lives in the companion, so it is shared by every instance; it is reloaded from
         * KEY_MIN_DISTANCE_CHECK on each distance-branch fix and falls back to 10 metres.
         */
        private var minDistanceCheck = 10.0
        /**
         * Upper bound in metres, exclusive: a move of 2000 m or more from the previous point is
         * not recorded and does not advance the previous point.
         */
        private const val maxDistanceCheck = 2000
        private const val CHANNEL_ID = "channel_01"
        /**
         * Uploads from the distance branch happen only when the current time is later than this
         * value; it starts at class-load time.
         */
        var currentapiTimeCheck = System.currentTimeMillis()
        /**
         * Set at the end of onCreate, cleared by stopService and by onDestroy (there only if it
         * still points at the instance being destroyed).
         */
        private var locationUpdateService: LocationUpdateServiceNew? = null
        /**
         * Does nothing when no instance is registered, for example before onCreate or after
         * stopService.
         */
        fun forceStopService() {
            if (locationUpdateService != null) {
                locationUpdateService!!.stopService()
            }
        }
    }

    /**
     * Built in onCreate; stopLocationUpdates uses it only while it reports isConnected.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null
    override fun onConnectionSuspended(i: Int) {}
    /**
     * Registers updates in startLocationUpdates and UpdateIntervalService and removes them in
     * stopService and onDestroy.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Wraps onLocationChanged; each non-null location in a batch is processed in order, so a batch
     * of three fixes runs trackingCode three times.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Order matters here: the start-time baseline, repo and location request must exist before
     * updates start, and the notification channel must be created before startForeground posts a
     * notification that names CHANNEL_ID.
     */
    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "onCreate LocationUpdateService New")
        notificationId = NOTIFICATION_ID
        // Gives checkTimeTampering a baseline, so its first check measures the gap since the
        // service was created.
        PreferenceUtils.saveLong(this, PreferenceUtils.OD_SERVICE_START_TIME, System.currentTimeMillis())
        Log.d("serviceNotificationId",notificationId.toString())
        odLocationModelArrayListAll = ArrayList()
        odLocationModelArrayListValid = ArrayList()
        odLocationTrackingRepo = ODLocationTrackingRepo(this)
        // API 23 is where isIgnoringBatteryOptimizations becomes available.
        if (Build.VERSION.SDK_INT >= 23) powerManager =
            getSystemService(PowerManager::class.java)
        buildGoogleApiClient()
        createLocationRequest()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    if (location != null) {
                        onLocationChanged(location)
                    }
                }
            }
        }

        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8 a notification needs an existing channel; creating one with the same id
        // again is harmless, so this runs on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // Create the channel for the notification
            val mChannel =
                NotificationChannel(CHANNEL_ID, name, importance)

            // Set the Notification Channel for the Notification Manager.
            mNotificationManager!!.createNotificationChannel(mChannel)
        }

        // Start foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Posted to the main looper, so promotion happens after onCreate returns;
            // onStartCommand also calls startForeground directly, so either call satisfies the
            // foreground requirement.
            val handler =
                Handler(Looper.getMainLooper())
            handler.post {
                startForeground(
                    notificationId,
                    notification
                )
            }
        }
        // Published here, after setup, so forceStopService only reaches an instance whose fields
        // are initialized.
        locationUpdateService = this
        registerNetworkChangeReceiver()

    }

    /**
     * Listens for connectivity and Wi-Fi state broadcasts through an anonymous subclass of
     * NetworkChangeReceiver; whatever it does lives in that class.
     */
    private fun registerNetworkChangeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        networkChangeReceiver = object : NetworkChangeReceiver() {}
        registerReceiver(networkChangeReceiver, intentFilter)
    }




    /**
     * Each start request promotes the service again with a freshly built notification and asks for
     * location updates again; START_STICKY asks the system to recreate the service if it is
     * killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(TAG, "onStartCommand")
        startForeground(
            notificationId,
            notification
        )
        startLocationUpdates()
        return START_STICKY
    }

    /**
     * Registers this service for both connection callbacks, so a successful connection reaches
     * onConnected, which starts updates.
     */
    @Synchronized
    protected fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addOnConnectionFailedListener(this)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
    }

    /**
     * Both the normal and fastest intervals are 5000 ms with the declared INTERVAL, so fixes
     * arrive about every 5 seconds at high accuracy.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest.create()
        mLocationRequest!!.interval = INTERVAL
        mLocationRequest!!.fastestInterval = FASTEST_INTERVAL
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Returns null, so the service cannot be bound and only runs through start requests.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.e(TAG, "onBind: ")
        return null
    }

    /**
     * Built anew on every read: the text follows the geofence flag at that moment and setWhen uses
     * the current time, while setOnlyAlertOnce keeps repeated notify calls with the same id from
     * alerting again.
     */
    private val notification: Notification
        get() {
            val notifBuilder: Notification.Builder
            notifBuilder =
                if (PreferenceUtils.getGeoFenceOngoing(
                        applicationContext,
                        PreferenceUtils.KEY_IS_GEOFENCE_ONGOING
                    )
                ) {
                    val extendedTime =
                        System.currentTimeMillis()
                    Notification.Builder(applicationContext)
                        .setContentText("Sharing Location For Geofence")
                        .setContentTitle(getString(R.string.app_name)).setOngoing(true)
                        .setPriority(Notification.PRIORITY_HIGH).setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker("Sharing location For Geofence")
                        .setWhen(extendedTime)
                        .setOnlyAlertOnce(true)
                } else {
                    val extendedTime =
                        System.currentTimeMillis()
                    Notification.Builder(applicationContext)
                        .setContentText("Sharing location")
                        .setContentTitle(getString(R.string.app_name)).setOngoing(true)
                        .setPriority(Notification.PRIORITY_HIGH).setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker("Sharing location")
                        .setWhen(extendedTime)
                        .setOnlyAlertOnce(true)
                }

            // The channel id is set only on Android 8+, where channels exist; on Android 12+
            // FOREGROUND_SERVICE_IMMEDIATE asks for the notification to be shown at once instead
            // of after a delay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifBuilder.setChannelId(CHANNEL_ID)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    notifBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }

            // Build the notification.
            return notifBuilder.build()
        }

    /**
     * Needs both fine and coarse permission; if either is missing it silently does nothing and no
     * fixes arrive. Results are delivered on the main looper, so all processing in
     * onLocationChanged runs on the main thread.
     */
    private fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.e(TAG, "startLocationUpdate")
            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Routes each fix by priority: an ongoing geofence wins over an ongoing trip, and with neither
     * flag set the service stops itself.
     */
    override fun onLocationChanged(mLocation: Location) {
        Log.d(TAG, "onLocationChanged: " + mLocation.latitude + " " + mLocation.longitude)
        this.mLastLocation = mLocation
        // The geofence branch only computes and logs the distance from the stored geofence
        // coordinates; it stores no row and sends nothing.
        if (PreferenceUtils.getGeoFenceOngoing(this, PreferenceUtils.KEY_IS_GEOFENCE_ONGOING)) {
            busy = true
            val context = applicationContext
            // The notification is refreshed only while the service is actually in the foreground.
            if (serviceIsRunningInForeground(context)) {
                mNotificationManager!!.notify(NOTIFICATION_ID, notification)
            }
            val currentLatitude = mLastLocation!!.latitude
            val currentLongitude = mLastLocation!!.longitude
            // The stored coordinates are narrowed to Float to match the Float parameters of
            // meterDistanceBetweenPoints.
            val pastLatitude =
                PreferenceUtils.getPreviousLatitude(this, PreferenceUtils.KEY_GEO_LATITUDE).toFloat()
            val pastLongitude =
                PreferenceUtils.getPreviousLongitude(this, PreferenceUtils.KEY_GEO_LONGITUDE)
                    .toFloat()
            val distanceGeoNow = meterDistanceBetweenPoints(
                currentLatitude.toFloat(),
                currentLongitude.toFloat(),
                pastLatitude,
                pastLongitude
            )
            Log.d("geoDistanceNow","$distanceGeoNow")
        } else if (PreferenceUtils.getBoolean(
                this,
                PreferenceUtils.IS_TRIP_ONGOING
            )
        ) {
            trackingCode(mLocation);
        } else {
            // Neither flag is set, so the service tears itself down before trying to remove
            // updates through the Google API client.
            stopService();
            stopLocationUpdates();
        }
    }

    /**
     * Fixes from a mock provider are dropped here. An accepted fix then takes one of three paths:
     * the first fix of a trip seeds state and uploads at once; later fixes with a stored previous
     * point go through distance and accuracy filters; otherwise the fix only seeds the previous
     * point.
     */
    private fun trackingCode(mLocation: Location) {
        if (checkMockLocation(mLocation)) {
            busy = true
            if (serviceIsRunningInForeground(this)) {
                mNotificationManager!!.notify(NOTIFICATION_ID, notification)
            }
            var odId: String? = ""
            // Uses the stored KEY_OD_ID when it is non-empty and otherwise falls back to the
            // numeric KEY_TEMP_OD_ID turned into text.
            if (StringUtils.checkEmptyOrNull(PreferenceUtils.getString(this, PreferenceUtils.KEY_OD_ID)) != "") {
                odId = PreferenceUtils.getString(this, PreferenceUtils.KEY_OD_ID)
            } else {
                odId = PreferenceUtils.getLong(this, PreferenceUtils.KEY_TEMP_OD_ID).toString()
            }
            if (!odId.isNullOrEmpty()) {
                // Any exception in the branches below, such as a non-numeric preference value, is
                // logged and only the current fix is skipped.
                try {
                    // KEY_OD_FIRST_TIME marks the first fix of a trip; it is cleared further down,
                    // so later fixes take the distance branch.
                    if (PreferenceUtils.getBooleanODFirstTime(
                            this,
                            PreferenceUtils.KEY_OD_FIRST_TIME
                        )
                    ) {
                        // Seeding the previous point means the next fix measures its distance from
                        // this first position.
                        com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                            this,
                            Constants.PREVIOUS_LATITUDE,
                            mLocation.latitude.toFloat()
                        )
                        com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                            this,
                            Constants.PREVIOUS_LONGITUDE,
                            mLocation.longitude.toFloat()
                        )
                        // This pattern keeps createdOn sortable by dateComparator when rows are
                        // uploaded.
                        val createdOnDateTime: String = DateUtils.getDateFromMilli(
                            System.currentTimeMillis(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                        )
                        val odLocationModels = ArrayList<ODLocationTracking>()
                        val odLocationModelFirst =
                            ODLocationTracking()
                        odLocationModelFirst.createdOn =
                            createdOnDateTime
                        odLocationModelFirst.latitude =
                            mLocation.latitude.toString()
                        odLocationModelFirst.longitude =
                            mLocation.longitude.toString()
                        // A row is marked offline only when the known status is
                        // TYPE_NOT_CONNECTED; any other status counts as online.
                        odLocationModelFirst.isOnline =
                            if (NetworkUtils.getKnownConnectivityStatus(this)
                                == NetworkUtils.TYPE_NOT_CONNECTED
                            ) false
                            else true
                        // Accuracy strictly between 0 and 20 m is kept, otherwise -1 is stored:
                        // 12.5 gives "12.5", while 0 or 25 give "-1".
                        val firstAccuracy = mLocation.accuracy.toDouble()
                        if (firstAccuracy > 0 && firstAccuracy < 20) { // keep only usable accuracy values
                            odLocationModelFirst.accuracy =
                                firstAccuracy.toString()
                        } else {
                            odLocationModelFirst.accuracy = "-1"
                        }
                        // The first point has nothing to measure from, so its distance is fixed at
                        // zero.
                        odLocationModelFirst.distance = "0.0"
                        odLocationModels.add(odLocationModelFirst)
                        odLocationTrackingRepo!!.insertODLocationTrackingModel(
                            odLocationModelFirst
                        )
                        Log.d("odlist", "$odLocationModelFirst")
                        //                            reset preference first time tamper flag
                        PreferenceUtils.saveBoolean(
                            this,
                            PreferenceUtils.KEY_IS_TRIP_TAMPERED,
                            false
                        )
                        // check trip tampered for battery optimizations
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Right after the reset, the flag is raised again if battery
                            // optimizations still apply to the app.
                            checkTripTamperedForBattery()
                        }
                        // Besides possibly flagging, this moves the time baseline to now, so the
                        // next check measures from this fix.
                        checkTimeTampering()
                        // The running total restarts at zero for each new trip.
                        com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                            this,
                            Constants.TOTAL_DISTANCE,
                            0f
                        )
                        PreferenceUtils.setBooleanOdFirstTime(
                            this,
                            PreferenceUtils.KEY_OD_FIRST_TIME,
                            false
                        )
                        // The first point is sent at once, without the currentapiTimeCheck gate
                        // used by later fixes.
                        if (odLocationTrackingRepo!!.rowCount > 0) {
                            updateLocationApiCall(
                                odLocationTrackingRepo!!.allODLocationTrackingArrayList,
                                odId,
                                0.0

                            );
                        }
                    } else if (!StringUtils.checkEmptyOrNull(
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LATITUDE
                            ).toString()
                        ).equals("", ignoreCase = true)
                        && !StringUtils.checkEmptyOrNull(
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LONGITUDE
                            ).toString()
                        ).equals("", ignoreCase = true)
                    ) {
                        if (!StringUtils.checkEmptyOrNull(
                                PreferenceUtils.getString(
                                    this,
                                    PreferenceUtils.KEY_MIN_DISTANCE_CHECK
                                )
                            ).equals("", ignoreCase = true)
                        ) {
                            minDistanceCheck =
                                PreferenceUtils.getString(
                                    this,
                                    PreferenceUtils.KEY_MIN_DISTANCE_CHECK
                                ).toDouble();
                            // A stored "NaN" parses without error, so it is replaced here;
                            // otherwise every comparison against it would be false.
                            if (minDistanceCheck.isNaN()) minDistanceCheck =
                                10.0; //default 10
                        } else {
                            minDistanceCheck = 10.0
                        }
                        // timeDelay is only logged, but toLong() throws for non-numeric text,
                        // which skips the fix through the outer catch.
                        val timeDelay = PreferenceUtils.getString(
                            this,
                            PreferenceUtils.KEY_API_TIME_DELAY
                        );
                        Log.d("timeDelay", "" + timeDelay.toLong() * 1000);
                        // The distance is measured from the stored previous point, not from the
                        // last fix. That point moves only when a good-accuracy point is saved, so
                        // small or noisy moves are measured against the last accepted position.
                        val meterdistance = meterDistanceBetweenPoints(
                            mLocation.latitude.toFloat(),
                            mLocation.longitude.toFloat(),
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LATITUDE
                            ),
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LONGITUDE
                            )

                        )
                        // The restart happens only while startStopService is true and at least six
                        // fixes have gone through this branch since the last reset.
                        if (locationCounter >= 6 && startStopService) {
                            startStopService();
                        }
                        Log.d("locationCounter ", locationCounter.toString())
                        locationCounter++;
                        // Both tamper checks run on every distance-branch fix, so the time check
                        // measures the gap between consecutive fixes here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkTripTamperedForBattery()
                        }
                        checkTimeTampering()
                        Log.d(
                            "Previous Latitude",
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LATITUDE
                            ).toString()
                        )
                        Log.d(
                            "Previous Longitude",
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LONGITUDE
                            ).toString()
                        )
                        Log.d(
                            "meterdistance",
                            (meterdistance.toString() + " " + DateUtils.getDateFromMilli(
                                System.currentTimeMillis(),
                                "yyyy-MM-dd'T'HH:mm:ss"
                            ))
                        )

                        Log.d(
                            "accuracy",
                            ("" + mLocation.accuracy + " " + DateUtils.getDateFromMilli(
                                System.currentTimeMillis(),
                                "yyyy-MM-dd'T'HH:mm:ss"
                            ))
                        )
                        // Only moves in [minDistanceCheck, 2000) are recorded. With
                        // minDistanceCheck 10, 9.5 m and 2500 m are ignored and leave the previous
                        // point unchanged, while 150 m is recorded.
                        if (meterdistance >= minDistanceCheck && meterdistance < maxDistanceCheck) {
                            // With accuracy in [1, 20) the move counts toward the total and
                            // advances the previous point. Otherwise a row is still stored, with
                            // accuracy -1, but the total and the previous point stay unchanged.
                            if (mLocation.accuracy < 20.0f && mLocation.accuracy >= 1.0f) {
                                // For example, a stored total of 120.0 plus a move of 35.2 m saves
                                // 155.2.
                                val totalDistance =
                                    com.gardavik.locationTracker.PreferenceUtils().getFloat(
                                        this,
                                        Constants.TOTAL_DISTANCE
                                    ) + meterdistance
                                com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                                    this,
                                    Constants.TOTAL_DISTANCE,
                                    totalDistance
                                )
                                val createdOnDateTime: String = DateUtils.getDateFromMilli(
                                    System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                                )
                                val odLocationTrackingModel =
                                    ODLocationTracking()
                                odLocationTrackingModel.createdOn =
                                    createdOnDateTime
                                odLocationTrackingModel.latitude =
                                    mLocation.latitude.toString()
                                odLocationTrackingModel.longitude =
                                    mLocation.longitude.toString()
                                odLocationTrackingModel.distance =
                                    meterdistance.toString()
                                odLocationTrackingModel.accuracy =
                                    mLocation.accuracy.toString()
                                odLocationTrackingModel.isOnline =
                                    if (NetworkUtils.getKnownConnectivityStatus(this)
                                        == NetworkUtils.TYPE_NOT_CONNECTED
                                    ) false
                                    else true
                                // A failed insert is logged and skipped, so the previous point
                                // below still advances and the total already includes this move.
                                try {
                                    odLocationTrackingRepo!!.insertODLocationTrackingModel(
                                        odLocationTrackingModel
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                                    this,
                                    Constants.PREVIOUS_LATITUDE,
                                    mLocation.latitude.toFloat()
                                )
                                com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                                    this,
                                    Constants.PREVIOUS_LONGITUDE,
                                    mLocation.longitude.toFloat()
                                )
                            } else {
                                // The row keeps the measured distance, but with accuracy -1; the
                                // total is not increased.
                                val createdOnDateTime: String = DateUtils.getDateFromMilli(
                                    System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                                )
                                val odLocationTrackingModel =
                                    ODLocationTracking()
                                odLocationTrackingModel.createdOn =
                                    createdOnDateTime
                                odLocationTrackingModel.latitude =
                                    mLocation.latitude.toString()
                                odLocationTrackingModel.longitude =
                                    mLocation.longitude.toString()
                                odLocationTrackingModel.distance =
                                    meterdistance.toString()
                                odLocationTrackingModel.accuracy = "-1"
                                odLocationTrackingModel.isOnline =
                                    if (NetworkUtils.getKnownConnectivityStatus(this)
                                        == NetworkUtils.TYPE_NOT_CONNECTED
                                    ) false
                                    else true
                                odLocationTrackingRepo!!.insertODLocationTrackingModel(
                                    odLocationTrackingModel
                                )
                            }
                            // Uploads only if rows are stored and the current time is past
                            // currentapiTimeCheck; the passed distance is this fix's move.
                            if (odLocationTrackingRepo!!.rowCount > 0 && System.currentTimeMillis() > currentapiTimeCheck) {
                                updateLocationApiCall(
                                    odLocationTrackingRepo!!.allODLocationTrackingArrayList,
                                    odId,
                                    meterdistance.toDouble()
                                );
                            }
                        }
                    } else {
                        // No previous point is stored, so this fix only seeds one and nothing is
                        // recorded.
                        com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                            this,
                            Constants.PREVIOUS_LATITUDE,
                            mLocation.latitude.toFloat()
                        )
                        com.gardavik.locationTracker.PreferenceUtils().saveFloat(
                            this,
                            Constants.PREVIOUS_LONGITUDE,
                            mLocation.longitude.toFloat()
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Without any trip id the service stops itself instead of recording points it
                // cannot attribute.
                stopService();
                stopLocationUpdates();
            }
        }
    }

    /**
     * From Android 8 a background start must use startForegroundService, which obliges the new
     * instance to call startForeground soon; onCreate and onStartCommand both do.
     */
    private fun startNewService() {
        val servIntent = Intent(this, LocationUpdateServiceNew::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(servIntent)
        } else {
            startService(servIntent)
        }
    }

    /**
     * Raises KEY_IS_TRIP_TAMPERED only when the app is not exempt from battery optimizations. The
     * flag is never cleared here; only the first-fix path resets it.
     */
    private fun checkTripTamperedForBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                if (!PreferenceUtils.getBoolean(
                        this,
                        PreferenceUtils.KEY_IS_TRIP_TAMPERED
                    )
                ) {
                    PreferenceUtils.saveBoolean(
                        this,
                        PreferenceUtils.KEY_IS_TRIP_TAMPERED,
                        true
                    )
                }
            }
        }
    }

    /**
     * Order matters: the counter is reset first, updates are removed, the current instance stops,
     * and then a fresh start request creates a new instance.
     */
    private fun startStopService() {
        locationCounter = 0;
        stopLocationUpdates();
        stopService();
        startNewService();
    }

    /**
     * Looks for a running service with this class's name and returns true only if it is marked
     * foreground; with no match the result is false.
     */
    private fun serviceIsRunningInForeground(context: Context): Boolean {
        val manager = context.getSystemService(
            ACTIVITY_SERVICE
        ) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (javaClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces the location request with one using the given interval, while the fastest interval
     * stays 5000 ms. It returns early only when fine and coarse are both denied, and otherwise
     * registers the new request on the same callback.
     */
    fun UpdateIntervalService(interval: Long) {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = interval
        mLocationRequest!!.fastestInterval = FASTEST_INTERVAL
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (fusedLocationProviderClient != null) fusedLocationProviderClient!!.requestLocationUpdates(
            mLocationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * Gates the restart in trackingCode; it starts as false.
     */
    private var startStopService = false
    private var mLastLocation: Location? = null
    /**
     * Starts the same fused-client updates that onStartCommand requests, once the Google API
     * client connects.
     */
    override fun onConnected(bundle: Bundle?) {
        Log.e(TAG, "onConnected")
        startLocationUpdates()
    }

    /**
     * Removes the fused updates, and clears the static reference only if it still points at this
     * instance, so a newer instance started by startNewService stays reachable.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy")
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback!!)
        if (locationUpdateService === this) locationUpdateService = null
    }

    /**
     * Uses the Google API client path and does nothing unless that client is connected; the fused
     * client's updates are removed in stopService and onDestroy.
     */
    internal fun stopLocationUpdates() {
        if (mGoogleApiClient!!.isConnected) {
            Log.d(TAG, "stopLocationUpdated")
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationCallback)
        }
    }

    /**
     * Order: leave the foreground state (removing its notification), stop fused updates, cancel
     * the notification, clear the static reference, then stopSelf. Any exception is logged, so
     * callers continue.
     */
    fun stopService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            }
            fusedLocationProviderClient!!.removeLocationUpdates(locationCallback)
            mNotificationManager!!.cancel(NOTIFICATION_ID)
            locationUpdateService = null
            stopSelf()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e(TAG, "onConnectionFailed")
    }

    /**
     * Set to NOTIFICATION_ID in onCreate before any startForeground call reads it.
     */
    private var notificationId = 0
    /**
     * Spherical law of cosines on a sphere of radius 6366000 m, with degrees turned into radians
     * by dividing by 180/π. The three terms add up to cos(a1)cos(b1)cos(a2−b2)+sin(a1)sin(b1); two
     * equator points 0.001° of longitude apart give about 1.745e-5 rad, or roughly 111 m.
     */
    private fun meterDistanceBetweenPoints(
        lat_a: Float,
        lng_a: Float,
        lat_b: Float,
        lng_b: Float
    ): Float {
        val pk =
            180f / Math.PI.toFloat()
        val a1 = (lat_a / pk).toDouble()
        val a2 = (lng_a / pk).toDouble()
        val b1 = (lat_b / pk).toDouble()
        val b2 = (lng_b / pk).toDouble()
        val t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2)
        val t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2)
        val t3 = Math.sin(a1) * Math.sin(b1)
        // When the points are nearly equal, float rounding can push the sum slightly above 1, so
        // it is clamped to [-1, 1] before acos.
        val tt = Math.acos(Math.max(-1.0, Math.min(1.0, t1 + t2 + t3)))
        // The central angle in radians times the radius gives the arc length in metres.
        return 6366000 * tt.toFloat()
    }

    /**
     * Returns true to accept a fix: a null location is accepted, and only a fix flagged as coming
     * from a mock provider is rejected.
     */
    private fun checkMockLocation(location: Location?): Boolean {
        return location == null || !location.isFromMockProvider
    }

    /**
     * Returns without sending when the device is offline, when KEY_OD_ID is empty, or when offline
     * objects are still pending in ODMainOfflineModelRepo. Otherwise it sends the oldest rows, at
     * most 100, and deletes only those rows after the server confirms.
     */
    private fun updateLocationApiCall(
        odLocationTrackingArrayList: ArrayList<ODLocationTracking>,odId:String,distance:Double
    ) {
        var morethanHundred = false
        val odMainModelRepo = ODMainOfflineModelRepo(this@LocationUpdateServiceNew);
        if (!NetworkUtils.isConnected(this)||StringUtils.checkEmptyOrNull(
                PreferenceUtils.getString(this, PreferenceUtils.KEY_OD_ID)
            ).equals("", ignoreCase = true) ||odMainModelRepo.ODOfflineObjectList.size!=0
        ) {
            return;
        }
        // Sorting happens in place on the caller's list, so the first 100 entries are the oldest;
        // with 250 rows, three successful calls drain the table.
        odLocationTrackingArrayList.sortWith(
            dateComparator
        )
        val jsonObject = JSONObject()
        // Ids are collected in the same loop that builds the payload, so exactly the rows that
        // were sent are deleted later.
        val locationIdsToDelete = ArrayList<Int>();
        try {
            jsonObject.put(
                "outdoorDutyId",
                odId
            )
            jsonObject.put(
                "deviceId",
                com.gardavik.constants.Constants.DEVICE_ID
            )
            jsonObject.put("companyId", AppUtils.myCompanyId())

            // send at most 100 points per request
            if(odLocationTrackingArrayList.size > 100){
                // Only the first 100 sorted rows go out, and later uploads send the rest.
                morethanHundred = true;
                try{
                    val jsonArray = JSONArray();
                    for (i in 0 until 100) {
                        locationIdsToDelete.add(odLocationTrackingArrayList[i].id)
                        val m = JSONObject()
                        m.put("latitude", odLocationTrackingArrayList[i].latitude)
                        m.put("longitude", odLocationTrackingArrayList[i].longitude)
                        m.put("createdOn", odLocationTrackingArrayList[i].createdOn)
                        m.put("accuracy", odLocationTrackingArrayList[i].accuracy)
                        m.put("appDistance", odLocationTrackingArrayList[i].distance)
                        m.put("isOnline", odLocationTrackingArrayList[i].isOnline)
                        jsonArray.put(m)
                    }
                    jsonObject.put("geolocations", jsonArray)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }else{
                try{
                    val jsonArray = JSONArray();
                    for (i in 0 until odLocationTrackingArrayList.size) {
                        locationIdsToDelete.add(odLocationTrackingArrayList[i].id)
                        val m = JSONObject()
                        m.put("latitude", odLocationTrackingArrayList[i].latitude)
                        m.put("longitude", odLocationTrackingArrayList[i].longitude)
                        m.put("createdOn", odLocationTrackingArrayList[i].createdOn)
                        m.put("accuracy", odLocationTrackingArrayList[i].accuracy)
                        m.put("appDistance", odLocationTrackingArrayList[i].distance)
                        m.put("isOnline", odLocationTrackingArrayList[i].isOnline)
                        jsonArray.put(m)
                    }
                    jsonObject.put("geolocations", jsonArray);
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request carries the bearer token from StringUtils; the trailing false is passed
        // straight to the Volley helper.
        AppUtils.volley().executeServicesPostRequest(
            applicationContext,
            "https://api.tracking.example:81/api/od/od_location_track/v2/add",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                // Rows are deleted only on success, so after a failure they stay stored and are
                // sent again on the next upload.
                override fun onSuccess(response: JSONObject?) {
                    // remove the points that were sent
                    for (id in locationIdsToDelete) {
                        // Each id is deleted in its own call, one row per call.
                        odLocationTrackingRepo!!.deleteListOfRows(listOf(id))
                    }
                }

                // Nothing is deleted here, so the same rows are sent again on the next upload.
                override fun onError(error: VolleyError?) {
                    Log.e(TAG, "updateLocationApiCall: $error")
                }
            },
            false
        )
    }


    /**
     * Compares the time since the stored baseline with OD_SERVICE_TIME_CHECK and raises
     * KEY_IS_TRIP_TAMPERED when the gap is larger, then resets the baseline to now. A zero
     * baseline only gets initialized, so the first check never flags.
     */
    private fun checkTimeTampering() {
        //Trip Tampered Detection Block
        try {
            Log.d("ServiceStartTime",((System.currentTimeMillis() - PreferenceUtils.getLong(
                this,
                PreferenceUtils.OD_SERVICE_START_TIME
            ))).toString())
            // A value of 0 means no baseline has been saved yet.
            if (PreferenceUtils.getLong(this, PreferenceUtils.OD_SERVICE_START_TIME) != 0L) {
                if (System.currentTimeMillis() - PreferenceUtils.getLong(
                        this,
                        PreferenceUtils.OD_SERVICE_START_TIME
                    ) > com.gardavik.constants.Constants.OD_SERVICE_TIME_CHECK
                ) {
                    if (!PreferenceUtils.getBoolean(
                            this,
                            PreferenceUtils.KEY_IS_TRIP_TAMPERED
                        )
                    ) {
                        PreferenceUtils.saveBoolean(
                            this,
                            PreferenceUtils.KEY_IS_TRIP_TAMPERED,
                            true
                        )
                    }
                }
                // The baseline moves on every call, so each check measures the gap since the
                // previous call, not since the trip started.
                PreferenceUtils.saveLong(
                    this,
                    PreferenceUtils.OD_SERVICE_START_TIME,
                    System.currentTimeMillis()
                )
            } else {
                PreferenceUtils.saveLong(
                    this,
                    PreferenceUtils.OD_SERVICE_START_TIME,
                    System.currentTimeMillis()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
