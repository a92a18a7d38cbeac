/*
 * Polls the view model every 10 seconds for the live location points of the request passed in the
 * intent and draws them on a Google Map as a black line with a marker at each end. onCreate
 * registers the observer, asks for the map asynchronously and posts the polling runnable on a
 * main-thread handler, in that order. Each emission of liveTrackingListMutable clears the map and
 * redraws the whole path. The pending runnable is removed on back press and in onDestroy so no
 * poll outlives the screen.
 */
package com.gardavik.liveTracking

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.viewmodels.hr.ODRequestViewModel

class LiveTrackingActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Built in onCreate through ODRequestViewModel.Factory with a repo created on this activity;
     * the results of its live-tracking calls reach setObserver through liveTrackingListMutable.
     */
    private var requestViewModel: ODRequestViewModel? = null

    private var odRequestModels: ODRequestModel = ODRequestModel()
    private lateinit var mapFragment: SupportMapFragment

    private var mainHandler = Handler(Looper.getMainLooper())
    private lateinit var runnable: Runnable
    private lateinit var mMap: GoogleMap

    /**
     * Left public so other code can read the points last drawn; it is cleared and refilled on
     * every non-null emission.
     */
    val livePointList = arrayListOf<LatLng>()
    private var grayPolyline: Polyline? = null
    private var originMarker: Marker? = null
    private var destinationMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_tracking)

        requestViewModel = ViewModelProviders.of(
            this, ODRequestViewModel.Factory(
                ODRequestRepo(this)
            )
        )
            .get(ODRequestViewModel::class.java)
        // The "ODRequestModel" extra is required, since the !! throws when it is missing; its id
        // is sent on every poll.
        odRequestModels = intent.getParcelableExtra<ODRequestModel>("ODRequestModel")!!


        setObserver()
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Polls the live position until the request has been checked out
        runnable = Runnable {

            // The answer does not come back here; it arrives later through the LiveData observed
            // in setObserver.
            requestViewModel?.hitLiveTrackingAPI(this, odRequestModels.id)
            // A check-out time that is empty, absent, or the literal text "null" in any case
            // counts as not checked out. For example, if the intent model already has a real
            // check-out time, the API is hit once and the runnable never reposts itself.
            if (odRequestModels?.checkOutTime.isNullOrEmpty() ||
                odRequestModels?.checkOutTime.equals("null", true)
            ) {
                // The runnable reposts itself, so polls run 10 seconds apart until the check above
                // fails.
                mainHandler.postDelayed(runnable, 10000)
            }
        }

        // The first poll runs as soon as the main looper reaches it, without waiting 10 seconds.
        mainHandler.post(runnable)

    }

    private fun setObserver() {
        requestViewModel?.liveTrackingListMutable?.observe(this, Observer { liveTrackingModel ->
            // An answer that comes before the map is ready waits for the next poll.
            if (!::mMap.isInitialized) return@Observer

            if (liveTrackingModel != null) {
                var lat: Double
                var long: Double
                // Both the list and the map are cleared so that each answer replaces the drawn
                // path instead of stacking on top of the previous one.
                livePointList.clear()
                mMap.clear()
                for (i in liveTrackingModel.indices) {
                    println("object: " + liveTrackingModel)
                    lat = liveTrackingModel[i].latitude
                    long = liveTrackingModel[i].longitude

                    if (lat != 0.0 && long != 0.0) {
                    }

                    livePointList.add(LatLng(lat, long))
                }
                showPath(livePointList)
            } else {
                Toast.makeText(
                    this,
                    "Data not found!",
                    Toast.LENGTH_SHORT
                ).show();
            }
        })
    }

    override fun initUi() {

    }

    override fun initialiseListener() {
    }

    override fun setUpToolBar() {
    }

    /**
     * Does nothing for an empty list. Otherwise it fits the camera to the bounds of all points
     * with 10 px of padding, draws the points in order as one line, puts a red default marker on
     * the first point and the ic_startpoint icon on the last. With a single point, both markers
     * sit on the same spot.
     */
    private fun showPath(latLngList: ArrayList<LatLng>) {
        if (latLngList.size > 0) {
            val builder = LatLngBounds.Builder()
            for (latLng in latLngList) {
                builder.include(latLng)
            }
            val bounds = builder.build()
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10))

            val polylineOptions = PolylineOptions()
            polylineOptions.color(Color.BLACK)
            polylineOptions.width(10f)
            polylineOptions.addAll(latLngList)
            // The reference is kept, but the next mMap.clear() removes this line from the map
            // anyway.
            grayPolyline = mMap.addPolyline(polylineOptions)

            mMap.addMarker(
                MarkerOptions().position(latLngList[0])
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            )

            mMap.addMarker(
                MarkerOptions().position(latLngList[latLngList.size - 1])
                    .icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_startpoint)
                    )
            )


        }
    }


    /**
     * Recentres on the point without changing zoom or animating.
     */
    private fun moveCamera(latLng: LatLng) {
        mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Animates to the point at a fixed zoom of 12.5.
     */
    private fun animateCamera(latLng: LatLng) {
        val cameraPosition = CameraPosition.Builder().target(latLng).zoom(12.5f).build()
        mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Removes the pending poll before finishing, so no request is sent after leaving the
        // screen.
        mainHandler.removeCallbacks(runnable)
        finish()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy() so no queued poll can run against a destroyed activity.
        mainHandler.removeCallbacks(runnable)
        super.onDestroy()
    }
}
