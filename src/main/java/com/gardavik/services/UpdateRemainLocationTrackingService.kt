/*
 * Runs a foreground service that uploads pending outdoor-duty location records to the server. It
 * uses low-power fused location fixes as a roughly 30-second pulse; the fixes themselves are not
 * the data it sends. onCreate builds the repository, the converter, the location request, the
 * notification channel and the callback. onStartCommand then enters the foreground and subscribes
 * to updates. Each fix goes through onLocationChanged, which refreshes the notification and either
 * uploads the first stored row through hitRemainingLocationTrackingApi and updateLocationApiCall
 * or, once the repository is empty, shuts down through stopService. Rows are deleted or shortened
 * only after a success response, so a failed upload is tried again on a later fix.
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
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.gardavik.R
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.converters.DataConverter
import com.gardavik.entities.ODLocationTracking
import com.gardavik.models.ODTrackingRemainingModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.daoRepos.ODRemainingLocationTrackingRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

import java.util.Collections

/**
 * The GoogleApiClient callbacks are empty; only LocationListener.onLocationChanged carries logic,
 * and it is reached through locationCallback.
 */
class UpdateRemainLocationTrackingService : Service(),
    GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks,
    LocationListener {

    /**
     * Created in onCreate. Every fix reads its pending list and deletes or rewrites rows through
     * it, so it must not be touched before onCreate has run.
     */
    lateinit var odRemainingLocationTrackingRepo: ODRemainingLocationTrackingRepo

    private var locationRequest: LocationRequest? = null
    /**
     * Built in onCreate but read only by stopLocationUpdates, which does nothing unless this
     * client reports itself connected.
     */
    private var googleApiClient: GoogleApiClient? = null
    private var mNotificationManager: NotificationManager? = null
    /**
     * Source of the updates that drive uploads. Updates are requested in startLocationUpdates and
     * removed in stopService and onDestroy.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null

    lateinit var dataConverter: DataConverter

    /**
     * Orders points by createdOn, oldest first, so a long list is sent oldest first and the newest
     * points are the ones kept for later batches.
     */
    private val dateComparator: Comparator<ODLocationTracking> = Comparator { o1, o2 ->
        o1.createdOn.compareTo(o2.createdOn)
    }

    /**
     * Creates the channel before onStartCommand posts any notification, since on Android O and
     * later a notification needs an existing channel.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d("RemainLocationTrackingService:", "runnning")
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        odRemainingLocationTrackingRepo = ODRemainingLocationTrackingRepo(this)
        dataConverter = DataConverter()
        buildGoogleApiClient()

        createLocationRequest()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.app_name)
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            mNotificationManager!!.createNotificationChannel(mChannel)
        }
        // Fixes can arrive in batches; null entries are skipped and each remaining fix is passed
        // separately to onLocationChanged.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                for (location: Location? in locationResult.getLocations()) {
                    if (location == null) {
                        continue
                    }
                    onLocationChanged(location)
                }
            }
        }
    }

    /**
     * Rebuilt on every read, so each notify call in onLocationChanged gets a fresh timestamp,
     * while setOnlyAlertOnce keeps those repeats silent.
     */
    private val notification: Notification
        get() {
            val builder = Notification.Builder(applicationContext)
                .setContentText("Syncing").setContentTitle(getString(R.string.app_name))
                .setOngoing(true).setPriority(Notification.PRIORITY_HIGH).setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Sharing Remaining Tracking Objects").setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)

            // The channel ID is required from Android O on. From S on,
            // FOREGROUND_SERVICE_IMMEDIATE shows the notification at once instead of letting the
            // system delay it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }
            return builder.build()
        }

    /**
     * startForeground runs before updates are requested, so the service is in the foreground
     * before any fix arrives. START_STICKY asks the system to recreate the service after it is
     * killed, and that restart calls this method again with a null intent, which is not read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notification)
        startLocationUpdates()
        return Service.START_STICKY
    }

    /**
     * Binding is not supported; the service is driven only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @Synchronized
    protected fun buildGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(this)
            .addOnConnectionFailedListener(this).addConnectionCallbacks(this).addApi(LocationServices.API)
            .build()
    }

    /**
     * Interval and fastest interval are both 30000 ms, so fixes, and with them upload attempts,
     * come about every 30 seconds. PRIORITY_LOW_POWER favors battery over accuracy, which fits
     * because the coordinates are never uploaded.
     */
    private fun createLocationRequest() {
        locationRequest = LocationRequest.create()
        locationRequest?.interval = INTERVAL
        locationRequest?.fastestInterval = FASTEST_INTERVAL
        locationRequest?.priority = LocationRequest.PRIORITY_LOW_POWER
    }

    override fun onConnected(bundle: Bundle?) {

    }

    override fun onConnectionSuspended(i: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Removes the fused-provider updates when the service is destroyed, so the callback no longer
     * fires. The !! assumes onCreate has set locationCallback.
     */
    override fun onDestroy() {
        super.onDestroy()
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback!!)
    }

    /**
     * Acts only while googleApiClient is connected; the fused-client subscription itself is
     * removed in stopService and onDestroy.
     */
    internal fun stopLocationUpdates() {
        if (googleApiClient!!.isConnected) {
            Log.d(TAG, "stopLocationUpdated")
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationCallback)
        }
    }

    /**
     * Requests updates only when both fine and coarse location permissions are granted; otherwise
     * no fix arrives and nothing is uploaded. Callbacks run on the main looper, so the repository
     * reads and the upload request start on the main thread.
     */
    private fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("LocationUpdateService", "startLocationUpdate")
            fusedLocationProviderClient!!
                .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }
    }

    /**
     * The fix is only logged; its arrival is what triggers the next upload step. A null or empty
     * pending list means every row has been handled, so updates stop and the service ends itself.
     */
    override fun onLocationChanged(location: Location) {
        Log.d("fetchedLocation", "onLocationChanged: " + location.latitude + " " + location.longitude)
        // Reposts the notification only while the system lists this service as running in the
        // foreground.
        val isInForeground = serviceIsRunningInForeground(applicationContext)
        if (isInForeground) {
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        }

        if(odRemainingLocationTrackingRepo.oDRemainingTrackingList != null){
            if(odRemainingLocationTrackingRepo.oDRemainingTrackingList.isNotEmpty()){
                hitRemainingLocationTrackingApi()
            } else {
                stopLocationUpdates()
                stopService()
            }
        } else {
            stopLocationUpdates()
            stopService()
        }


    }

    /**
     * Scans the running services for one whose class name matches this class and returns true only
     * if that entry is in the foreground. getRunningServices is deprecated but still lists the
     * caller's own services.
     */
    @Suppress("DEPRECATION")
    private fun serviceIsRunningInForeground(context: Context): Boolean {
        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(Int.MAX_VALUE)) {
            if (javaClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Handles one row per fix, always the first in the repository list. A row with an empty
     * tracking string, a null conversion or an empty list is deleted without a request, so the
     * next fix moves on to the following row. Example: with row A holding an empty string and row
     * B holding 40 points, one fix deletes A and the next sends B.
     */
    private fun hitRemainingLocationTrackingApi() {
        val odTrackingModelList = arrayListOf<ODTrackingRemainingModel>()
        odTrackingModelList.addAll(odRemainingLocationTrackingRepo.oDRemainingTrackingList)
        if(odTrackingModelList.isNotEmpty()) {
            val odTrackingModel = odTrackingModelList[0]
            if (StringUtils.checkEmptyOrNull(odTrackingModel.trackingObjects).equals("", ignoreCase = true)) {
                odRemainingLocationTrackingRepo.deleteRowForMatchingId(odTrackingModel.odId.toString())
                return
            }
            val listODTracking: ArrayList<ODLocationTracking>? =
                dataConverter.stringToODTrackingArrayList(odTrackingModel.trackingObjects)
            if (listODTracking != null) {
                if(listODTracking.isNotEmpty()){
                    updateLocationApiCall(listODTracking, odTrackingModel.odId.toString())
                } else {
                    odRemainingLocationTrackingRepo.deleteRowForMatchingId(odTrackingModel.odId.toString())
                }
            } else {
                odRemainingLocationTrackingRepo.deleteRowForMatchingId(odTrackingModel.odId.toString())
            }
        } else {
            stopLocationUpdates()
            stopService()
        }
    }

    /**
     * Sends at most 100 points per call. Example: with 250 points, 100 are sent and on success the
     * 150 left are written back; the next call sends 100 and keeps 50, and the one after sends the
     * last 50 and deletes the row.
     */
    private fun updateLocationApiCall(
        odLocationTrackings: ArrayList<ODLocationTracking>,
        odId: String
    ) {
        var isListSizeGreaterThan100 = false
        // Without a connection nothing is sent, and the row stays as it is for a later fix.
        if (NetworkUtils.isConnected(this)) {
            Collections.sort(odLocationTrackings, dateComparator)
            // Copy from which sent points are removed, leaving only the unsent tail for the
            // write-back.
            val unsentLocationTrackings = ArrayList(odLocationTrackings)

            val jsonObject = JSONObject()
            // A failure while building the body is only printed, and the request is still sent
            // with whatever fields were added before it.
            try {

                jsonObject.put(
                    "outdoorDutyId",
                    odId
                )
                jsonObject.put("deviceId", Constants.DEVICE_ID)
                jsonObject.put("companyId", AppUtils.myCompanyId())

                if (odLocationTrackings.size > 100) {
                    isListSizeGreaterThan100 = true
                    // Only the first 100 points are sent; the rest stay in the copy to be stored back
                    try {
                        val jsonArray = JSONArray()
                        for (i in 0..99) {
                            val jsonLocation = JSONObject()
                            // After the loop has removed all 100 sent points, the copy holds only
                            // the points that come after the first 100.
                            unsentLocationTrackings.remove(odLocationTrackings[i])
                            jsonLocation.put("latitude", odLocationTrackings[i].latitude)
                            jsonLocation.put("longitude", odLocationTrackings[i].longitude)
                            jsonLocation.put("createdOn", odLocationTrackings[i].createdOn)
                            jsonLocation.put("accuracy", odLocationTrackings[i].accuracy)
                            jsonLocation.put("appDistance", odLocationTrackings[i].distance)
                            jsonLocation.put("isOnline", odLocationTrackings[i].isOnline)
                            jsonArray.put(jsonLocation)
                        }
                        jsonObject.put("geolocations", jsonArray)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val jsonArray = JSONArray()
                        for (i in 0 until odLocationTrackings.size) {
                            val jsonLocation = JSONObject()
                            jsonLocation.put("latitude", odLocationTrackings[i].latitude)
                            jsonLocation.put("longitude", odLocationTrackings[i].longitude)
                            jsonLocation.put("createdOn", odLocationTrackings[i].createdOn)
                            jsonLocation.put("accuracy", odLocationTrackings[i].accuracy)
                            jsonLocation.put("appDistance", odLocationTrackings[i].distance)
                            jsonLocation.put("isOnline", odLocationTrackings[i].isOnline)
                            jsonArray.put(jsonLocation)
                        }
                        jsonObject.put("geolocations", jsonArray)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            // The body carries the duty ID, the device ID, the company ID and the geolocations
            // array. The listener below decides what happens to the stored row.
            AppUtils.volley()
                .executeServicesPostRequest(
                    applicationContext,
                    "https://services.example:81/api/od/od_location_track/v2/add",
                    StringUtils.bearerToken,
                    jsonObject,
                    object : VolleyRequestManager.OnResponseListener {
                        override fun onSuccess(response: JSONObject) {
                            Log.d("LocationUpdateService", response.toString())
                            // Only a success status changes the repository. If the list had more
                            // than 100 points the row is rewritten with the unsent ones; otherwise
                            // it is deleted.
                            if (response.optInt("status") == Status.Response.SUCCESS) {
                                if (isListSizeGreaterThan100) {
                                    odRemainingLocationTrackingRepo.updateTrackingObject(
                                        odId,
                                        dataConverter.odTrackingModeltoString(unsentLocationTrackings)
                                    )
                                } else {
                                    odRemainingLocationTrackingRepo.deleteRowForMatchingId(odId)
                                }
                            } else if (response.optInt("status") == 409) {
                                stopService()
                                stopLocationUpdates()
                            }
                        }

                        override fun onError(error: VolleyError) {
                            Log.e("LocationUpdateService", error.toString())
                        }
                    },
                    false
                )
        }
    }

    /**
     * Leaves the foreground and removes its notification, unsubscribes from fused updates, cancels
     * the notification again, clears the companion reference and stops the service. Any exception
     * along the way is printed and not rethrown.
     */
    internal fun stopService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            }
            fusedLocationProviderClient!!.removeLocationUpdates(locationCallback)
            mNotificationManager!!.cancel(NOTIFICATION_ID)
            locationUpdateService = null
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "RemaininLocationService"
        private const val NOTIFICATION_ID = 1239908
        private const val CHANNEL_ID = "channel_02"
        /**
         * Interval in milliseconds, equal to FASTEST_INTERVAL (1000 * 30 = 30000).
         */
        private var INTERVAL: Long = 30000
        private const val FASTEST_INTERVAL: Long = 1000 * 30
        /**
         * Cleared by stopService; nothing in this class assigns it a value.
         */
        private var locationUpdateService: LocationUpdateServiceNew? = null
    }
}
