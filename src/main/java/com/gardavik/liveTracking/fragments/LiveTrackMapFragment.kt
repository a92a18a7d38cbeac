/*
 * Shows a request's live-tracking path on a map nested inside this fragment. The view model is
 * obtained with the host activity as owner, so it is the same instance that any other user of that
 * activity's provider gets, and its liveTrackingListMutable drives the drawing here. The observer
 * is registered only after getMapAsync hands over the map, so every callback can use mMap. Each
 * non-empty emission clears the map and redraws the line, a red marker on the first point and the
 * ic_startpoint marker on the last. The shown code starts no polling of its own.
 */
package com.gardavik.liveTracking.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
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
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.gardavik.R
import com.gardavik.liveTracking.LiveTrackingActivity
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.viewmodels.hr.ODRequestViewModel

class LiveTrackMapFragment : Fragment(), OnMapReadyCallback {
    private lateinit var activity: LiveTrackingActivity
    private var requestViewModel: ODRequestViewModel? = null

    private var odRequestModels: ODRequestModel = ODRequestModel()
    private lateinit var mapFragment: SupportMapFragment

    private var mainHandler = Handler(Looper.getMainLooper())
    private var runnable: Runnable? = null
    private lateinit var mMap: GoogleMap

    /**
     * Holds the points of the path drawn last; cleared before every refill.
     */
    private var latLngList = arrayListOf<LatLng>()
    private var grayPolyline: Polyline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_live_track_map, container, false)
        // Scoping to requireActivity() instead of the fragment is what lets this fragment share
        // the activity-level view model instance; it throws if the fragment is not attached.
        requestViewModel = ViewModelProviders.of(
            requireActivity(), ODRequestViewModel.Factory(
                ODRequestRepo(requireActivity())
            )
        )
            .get(ODRequestViewModel::class.java)
        // Looked up in childFragmentManager because the map fragment is nested in this fragment's
        // own layout; the cast fails if R.id.map is not a SupportMapFragment.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The observer is set up inside the map callback, not directly in onCreateView, so no
        // emission is handled before mMap exists.
        mapFragment.getMapAsync { googleMap: GoogleMap ->
            mMap = googleMap
            activity = LiveTrackingActivity()
            setObserver()
        }
        return v
    }

    /**
     * Copies the activity's livePointList into latLngList and redraws it; when that list is empty,
     * the map and latLngList are left as they are.
     */
    private fun fillArrayList() {
        if (activity?.livePointList != null) {
            if (activity?.livePointList?.size!! > 0) {
                latLngList.clear()
                mMap.clear()
                latLngList.addAll(activity?.livePointList!!)
                showPath(latLngList)
            }
        }
    }

    private fun setObserver() {
        // Observing with the view lifecycle owner ties removal to the fragment's view lifecycle,
        // not the activity's.
        requestViewModel?.liveTrackingListMutable?.observe(
            viewLifecycleOwner,
            Observer { liveTrackingModel ->

                if (liveTrackingModel != null) {
                    var lat: Double
                    var long: Double
                    // An empty list is ignored here, so the previous path stays on screen. Only a
                    // null value shows the toast.
                    if (liveTrackingModel.size > 0) {
                        latLngList.clear()
                        mMap.clear()
                        for (i in liveTrackingModel.indices) {
                            println("object: " + liveTrackingModel)
                            lat = liveTrackingModel[i].latitude
                            long = liveTrackingModel[i].longitude

                            if (lat != 0.0 && long != 0.0) {
                            }

                            latLngList.add(LatLng(lat, long))
                        }
                        showPath(latLngList)
                    }
                } else {
                    Toast.makeText(
                        requireActivity(),
                        "Data not found!",
                        Toast.LENGTH_SHORT
                    ).show();
                }
            })
    }

    /**
     * Fits the camera to all points with 10 px padding, then draws the line and both end markers;
     * an empty list draws nothing.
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

    override fun onDestroy() {
        super.onDestroy()
        // The map may never have arrived if the fragment is destroyed first, and reading an unset
        // lateinit would throw.
        if (this::mMap.isInitialized) mMap.clear()
    }

    /**
     * Recentres on the point at the current zoom, without animation.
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

    /**
     * getMapAsync above is given a lambda rather than this fragment, so mMap is normally set
     * there; this override stores the map in the same field.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
    }

}
