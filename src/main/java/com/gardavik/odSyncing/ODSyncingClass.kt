/*
 * Replays OD attendance records that were saved offline, one record at a time: the check-in first,
 * then any stored location points, then the check-out. After a successful check-out the record's
 * row is deleted. executePendingODAttendance picks the record at the shared count index and
 * decides where that record starts. A record matching KEY_TEMP_OD_ID sends its check-in plus rows
 * from the live tracking table. A record matching KEY_OD_ID skips the check-in. Any other record
 * runs the full chain. Each hit* method checks connectivity and obtains a bearer token before
 * calling its *Function counterpart. Each response handler then starts the next step, and the last
 * step increments count and calls executePendingODAttendance again.
 */
package com.gardavik.odSyncing

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.constants.Status.Response
import com.gardavik.converters.DataConverter
import com.gardavik.entities.ODLocationTracking
import com.gardavik.models.ContentStatusModel
import com.gardavik.models.Status
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AttendanceRepo
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.models.AttendanceSyncModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context must be a FragmentActivity, because the ViewModel and the LiveData observers are
 * bound to it. alertDialog is the progress dialog kept open while the chain runs.
 */
class ODSyncingClass(
    private val context: Context,
    private val alertDialog: AlertDialog
) {
    private val odMainOfflineModelRepo : ODMainOfflineModelRepo =
        ODMainOfflineModelRepo(context)

    private var attendanceRepo: AttendanceRepo =
        AttendanceRepo(context)

    /**
     * Built through ViewModelProviders scoped to the activity, so the ViewModel and its status
     * LiveData are shared with anything else using this factory there. The cast throws
     * ClassCastException if the context is not a FragmentActivity.
     */
    private val odSyncingViewModel: ODSyncingViewModel = ViewModelProviders.of(
        context as FragmentActivity,
        ODSyncingViewModel.Factory(attendanceRepo)
    ).get(ODSyncingViewModel::class.java)

    private val odLocationTrackingRepo : ODLocationTrackingRepo =
        ODLocationTrackingRepo(context)

    /**
     * isCheckedIn and isCheckedOut are set by a step's success handler and read straight
     * afterwards to pick the next step. They are cleared on failure.
     */
    private var isCheckedIn: Boolean = false
    private var isCheckedOut: Boolean = false
    /**
     * Set when a location upload succeeds, and cleared as soon as the next step is chosen or the
     * record finishes.
     */
    private var isLocationUpdated = false
    /**
     * While true, checkInFunction only re-attaches the observer and does not resend the check-in.
     * It is cleared when a record completes, so the next record's check-in goes out.
     */
    private var isCheckInSynced : Boolean =false

    /**
     * Index into the offline list, shared by every step. It is incremented once for each record
     * that completes or is skipped.
     */
    var count = 0;

    /**
     * Entry point, re-entered after each record finishes. It makes a fresh copy of the repository
     * list every time, then dispatches the record at count.
     */
    fun executePendingODAttendance() {
        alertDialog.show()
        // Made non-cancelable so the user cannot dismiss the progress dialog while requests are
        // still chained.
        alertDialog.setCancelable(false)
        if (!NetworkUtils.isConnected(context)) {
            alertDialog.cancel()
            return
        }
        val converter = DataConverter()

        // With no stored rows, nothing is sent.
        if (odMainOfflineModelRepo.ODOfflineObjectList != null && odMainOfflineModelRepo.ODOfflineObjectList.size > 0){
            //region ODOfflineMainModel Fetching
            val list = ArrayList(odMainOfflineModelRepo.ODOfflineObjectList)
            // Once count reaches the list size, the else branch cancels the dialog and clears the
            // whole offline table.
            if (count < list.size){
                val model = list[count]
            Log.d("tempId",PreferenceUtils.getLong(context, PreferenceUtils.KEY_TEMP_OD_ID).toString())
            // This record is the one saved under the temporary OD id. Only its check-in is sent
            // (the check-out is null), and the location points come from the live tracking
            // repository rather than the record's stored list.
            if (model.odId == PreferenceUtils.getLong(context, PreferenceUtils.KEY_TEMP_OD_ID)) {
                val checkInModel = converter.stringToAttendanceSyncModel(model.attendanceModelForCheckIn)
                // These three calls differ only in the tracking list. A null list and an empty
                // list are both passed on as null, which skips the location step.
                if (odLocationTrackingRepo.allODLocationTrackingArrayList != null){
                    if (odLocationTrackingRepo.allODLocationTrackingArrayList.size >0){
                        val trackingList = odLocationTrackingRepo.allODLocationTrackingArrayList
                        hitCheckInApi(
                            attendanceSyncModelForCheckIn = checkInModel,
                            odLocationTrackingArrayList = trackingList,
                            attendanceSyncModelForCheckOut = null,
                            odOfflineMainModelArrayList = list
                        )
                    }else{
                        hitCheckInApi(
                            attendanceSyncModelForCheckIn = checkInModel,
                            odLocationTrackingArrayList = null,
                            attendanceSyncModelForCheckOut = null,
                            odOfflineMainModelArrayList = list
                        )
                    }

                }else{
                    hitCheckInApi(
                        attendanceSyncModelForCheckIn = checkInModel,
                        odLocationTrackingArrayList = null,
                        attendanceSyncModelForCheckOut = null,
                        odOfflineMainModelArrayList = list
                    )
                }
            } else if (StringUtils.checkEmptyOrNull(PreferenceUtils.getString(context, PreferenceUtils.KEY_OD_ID)) != "") {
                // toLong throws NumberFormatException if the stored preference value is not
                // numeric.
                if (model.odId == PreferenceUtils.getString(context, PreferenceUtils.KEY_OD_ID).toLong()) {
                    //region location tracking
                    val checkOutModel = converter.stringToAttendanceSyncModel(model.attendanceModelForCheckOut)
                    // The record's own serialized tracking list decides the path. A non-empty list
                    // goes through the location update, which then sends the check-out. Otherwise
                    // the check-out is sent directly.
                    val trackingList = converter.stringToODTrackingArrayList(model.odTrackingModelList)

                    if (trackingList != null){
                        if (trackingList.size > 0){
                            hitLocationUpdateApi(
                                trackingList,
                                attendanceSyncModelForCheckOut = checkOutModel,
                                odOfflineMainModelArrayList = list
                            )
                        }else{
                            hitCheckOutApi(checkOutModel, list)
                        }
                    }else{
                        hitCheckOutApi(checkOutModel, list)
                    }
                    //endregion
                }
            }else{
            //region Main

                val checkInModel = converter.stringToAttendanceSyncModel(model.attendanceModelForCheckIn)
                val checkOutModel = converter.stringToAttendanceSyncModel(model.attendanceModelForCheckOut)
                val trackingList = converter.stringToODTrackingArrayList(model.odTrackingModelList)

                // A record with no check-in model is skipped by incrementing count and re-entering
                // synchronously.
                if (checkInModel != null){
                    hitCheckInApi(
                        attendanceSyncModelForCheckIn = checkInModel,
                        odLocationTrackingArrayList = trackingList,
                        attendanceSyncModelForCheckOut = checkOutModel,
                        odOfflineMainModelArrayList = list
                    )
                }else{
                    count++
                    executePendingODAttendance()
                }


           //endregion
            }
            }else{
                // The try keeps an exception from the table clear or the size log from escaping
                // the method.
                try {
                    alertDialog.cancel()
                    odMainOfflineModelRepo.clearODOfflineTable()
                    Log.d("db table size",odMainOfflineModelRepo.ODOfflineObjectList.size.toString())
                }catch (e: java.lang.Exception){
                    e.printStackTrace()
                }
            }
            //endregion
        }


    }

    /**
     * Guard in front of checkInFunction. When offline it cancels the dialog and stops. A null
     * check-in model returns without advancing count.
     */
    private fun hitCheckInApi(
        attendanceSyncModelForCheckIn: AttendanceSyncModel?,
        odLocationTrackingArrayList: ArrayList<ODLocationTracking>?,
        attendanceSyncModelForCheckOut: AttendanceSyncModel?,
        odOfflineMainModelArrayList: ArrayList<ODOfflineMainModel>
    ) {
        if (!NetworkUtils.isConnected(context)) {
            if (alertDialog != null) {
                alertDialog.cancel()
            }
            return
        }
        if (attendanceSyncModelForCheckIn != null) {
            if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty()) {
                checkInFunction(attendanceSyncModelForCheckIn,odLocationTrackingArrayList,attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)
            } else {
                // No cached token, so one is requested first. On failure the dialog is cancelled
                // and the chain stops for this run.
                AppUtils.requestToken(context,
                    object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String) {
                            checkInFunction(attendanceSyncModelForCheckIn,odLocationTrackingArrayList,attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)
                        }

                        override fun onAuthenticationFailed(message: String) {
                            if (alertDialog != null) {
                                alertDialog.cancel()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Sends the check-in through the ViewModel, then registers the observer whose SUCCESS branch
     * picks the next step: location update, then check-out, or moving on to the next record.
     */
    private fun checkInFunction(attendanceSyncModelForCheckIn: AttendanceSyncModel, odLocationTrackingArrayList: ArrayList<ODLocationTracking>?, attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModelArrayList: ArrayList<ODOfflineMainModel>) {
        var checkInLocation: DoubleArray? = null

            checkInLocation = attendanceSyncModelForCheckIn.location


        //region Add Dialog
        if (!isCheckInSynced){
            alertDialog.show()
            // The leading true selects check-in, while checkOutFunction passes false. The literal
            // false, 0, null and "" arguments are the same for every record synced here.
            odSyncingViewModel.hitAttendanceApi(
                true,
                attendanceSyncModelForCheckIn.filePath,
                checkInLocation,
                attendanceSyncModelForCheckIn.address,
                attendanceSyncModelForCheckIn.outdorDuty,
                attendanceSyncModelForCheckIn.remark,
                false,
                false,
                0,
                false,
                false,
                null,
                attendanceSyncModelForCheckIn.distance,
                0,
                attendanceSyncModelForCheckIn.workType,
                attendanceSyncModelForCheckIn.createdOn,
                null,
                null,
                "",
                false,
                "",
                true
            )
        }


        //endregion

        //region Observe ViewModel
        odSyncingViewModel.getContentStatusModel().removeObservers(context as FragmentActivity)
        // Earlier observers are removed first, so only one handler reacts to the shared status
        // LiveData. checkInFunction and checkOutFunction both observe this same object.
        odSyncingViewModel.getContentStatusModel().observe(
            context as FragmentActivity,
            Observer<ContentStatusModel?> { mContentStatusModel ->
                if (mContentStatusModel != null) {
                    if (mContentStatusModel.status == Status.SUCCESS) {

                        // isCheckedIn is set and tested right away. Both are set so that
                        // checkInFunction will not resend the check-in for this record.
                        isCheckedIn = true
                        isCheckInSynced =true
                        //region Location tracking
                        if (isCheckedIn) {
                            // Order of the next step: stored locations first, passing the
                            // check-out along so the location handler can send it. Otherwise the
                            // check-out is sent directly. Otherwise the record is finished.
                            if (odLocationTrackingArrayList != null && odLocationTrackingArrayList.size > 0) {
                                isCheckedIn = false

                                hitLocationUpdateApi(
                                    odLocationTrackingArrayList,
                                    attendanceSyncModelForCheckOut,
                                    odOfflineMainModelArrayList
                                )
                            } else {
                                if (attendanceSyncModelForCheckOut != null) {
                                    isCheckedOut = false
                                    //Check In is successfull and Now it is opting for Check Out
                                    hitCheckOutApi(attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)
                                }else{
                                    // Check-in-only record finished. The flag is reset so the next
                                    // record's check-in is sent. The row is not deleted here; it
                                    // is removed when the table is cleared after the last record.
                                    isCheckInSynced = false
                                    count++
                                    executePendingODAttendance()
                                }

                            }
                        }
                        //endregion
                    } else if (mContentStatusModel.status == Status.FAILED) {
                        // On failure the chain stops with count unchanged, so calling
                        // executePendingODAttendance again restarts at the same record. When
                        // offline, the activity is also finished.
                        if (NetworkUtils.isConnected(context)) {
                            Toast.makeText(
                                context,
                                "Could Not Sync",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                "No Internet Connection !",
                                Toast.LENGTH_SHORT
                            ).show()
                            (context as FragmentActivity).finish()
                        }
                        isCheckedIn = false
                        isCheckedOut = false
                        alertDialog.cancel()
                    } else if (mContentStatusModel.status == Status.NETWORK_FAILED) {
                        Toast.makeText(
                            context,
                            "No Internet Connection !",
                            Toast.LENGTH_SHORT
                        ).show()
                        (context as FragmentActivity).finish()
                        isCheckedIn = false
                        isCheckedOut = false
                        alertDialog.cancel()
                    }
                }
            })

        //endregion
    }

    /**
     * Posts this record's location points as one request. On success it deletes exactly those
     * tracking rows and moves on to the check-out or the next record. On error it offers a retry
     * with the same arguments.
     */
    private fun locationUpdateFunction(odLocationTrackingArrayList: ArrayList<ODLocationTracking>, attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModelArrayList: ArrayList<ODOfflineMainModel>) {
        if (NetworkUtils.isConnected(context)){
            alertDialog.show()
            val main = JSONObject()
            try {
                // The OD id comes from the KEY_OD_ID preference, not from the record being synced.
                main.put("outdoorDutyId", PreferenceUtils.getString(context, PreferenceUtils.KEY_OD_ID))
                main.put("deviceId", Constants.DEVICE_ID)
                // Each tracking row becomes an object with latitude, longitude and createdOn. Two
                // rows give a geolocations array of length 2.
                val jsonArray = JSONArray()
                for (i in odLocationTrackingArrayList.indices) {
                    val location = JSONObject()
                    location.put("latitude", odLocationTrackingArrayList[i].latitude)
                    location.put("longitude", odLocationTrackingArrayList[i].longitude)
                    location.put("createdOn", odLocationTrackingArrayList[i].createdOn)
                    jsonArray.put(location)
                }
                main.put("geolocations", jsonArray)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Captures the ids of the rows sent, so only those rows are passed to deleteListOfRows
            // on success, even if more rows are added meanwhile.
            val sentIds = odLocationTrackingArrayList.map { it.id }
            AppUtils.volley().executeServicesPostRequest(
                context,
                "https://services.example:81/api/od/od_location_track/v2/add",
                StringUtils.bearerToken,
                main,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {
                        Log.d("TAG", response.toString())
                        val status = response.optInt("status")
                        // A non-success status only cancels the dialog, which stops the chain with
                        // count unchanged.
                        if (status == Response.SUCCESS) {
                            isLocationUpdated = true
                            odLocationTrackingRepo.deleteListOfRows(sentIds)
                            if (isLocationUpdated) {
                                // If count is already at or past the list size, nothing further is
                                // started.
                                if (count < odOfflineMainModelArrayList.size){
                                    isLocationUpdated = false
                                    if (attendanceSyncModelForCheckOut != null) {
                                        hitCheckOutApi(attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)
                                    }else{
                                        count++
                                        executePendingODAttendance()
                                    }
                                }

                            }
                        }else{
                            alertDialog.cancel()
                        }
                    }

                    // Choosing "Yes" repeats the same upload. Choosing "No" leaves the chain
                    // stopped with count unchanged.
                    override fun onError(error: VolleyError) {
                        Log.e("TAG", error.toString())
                        alertDialog.cancel()
                        DialogUtils.showHrmConfirmationDialog(context,"Alert","OD Did not Sync properly.Do you want to try Again ?","Yes",{
                            locationUpdateFunction(
                                odLocationTrackingArrayList,
                                attendanceSyncModelForCheckOut,
                                odOfflineMainModelArrayList
                            )
                        },"No",null,true)
                    }
                },
                false
            )
        }else{
            alertDialog.cancel()
        }
    }

    /**
     * Guard in front of locationUpdateFunction. Offline cancels the dialog. A null or empty list
     * returns without starting any next step.
     */
    private fun hitLocationUpdateApi(odLocationTrackingArrayList: ArrayList<ODLocationTracking>?, attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModelArrayList: ArrayList<ODOfflineMainModel>) {
        if (!NetworkUtils.isConnected(context)) {
            if (alertDialog != null) {
                alertDialog.cancel()
            }
            return
        }
        if (odLocationTrackingArrayList != null && odLocationTrackingArrayList.size > 0) {
            if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty()) {
                locationUpdateFunction(odLocationTrackingArrayList,attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)

            } else {
                AppUtils.requestToken(context,
                    object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String) {
                            locationUpdateFunction(odLocationTrackingArrayList,attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)
                        }

                        override fun onAuthenticationFailed(message: String) {
                            if (alertDialog != null) {
                                alertDialog.cancel()
                            }
                        }
                    })
            }
        }
    }

    /**
     * The only caller, hitCheckOutApi, calls this with a non-null model, so the !! dereference
     * holds there.
     */
    private fun checkOutFunction(attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModelArrayList: ArrayList<ODOfflineMainModel>) {
        val checkOutLocation =
            attendanceSyncModelForCheckOut!!.location

        //region Add Dialog
         if (!isCheckedOut)
            alertDialog.show()
        if (attendanceSyncModelForCheckOut != null)
         odSyncingViewModel.hitAttendanceApi(
            false,
            attendanceSyncModelForCheckOut.filePath,
            checkOutLocation,
            attendanceSyncModelForCheckOut.address,
            attendanceSyncModelForCheckOut.outdorDuty,
            attendanceSyncModelForCheckOut.remark,
            false,
            false,
            0,
            false,
            false,
            null,
            attendanceSyncModelForCheckOut.distance,
            0,
            attendanceSyncModelForCheckOut.workType,
            attendanceSyncModelForCheckOut.createdOn,
            null,
            null,
            "",
            false,
            "",
            true
        )
        //endregion

        //region Observe ViewModel
        odSyncingViewModel.getContentStatusModel().removeObservers(context as FragmentActivity)
        // Replaces the check-in observer on the same LiveData, so that status updates are now
        // handled as check-out results.
        odSyncingViewModel.getContentStatusModel().observe(
            context as FragmentActivity,
            { mContentStatusModel ->
                if (mContentStatusModel != null) {
                    if (mContentStatusModel.status == Status.SUCCESS) {
                        // Clears the OD preferences so no OD is treated as open any more: the mode
                        // and OD id are set to empty, check-in is disallowed, and the temporary id
                        // is set to 0.
                        PreferenceUtils.saveString(context, "od_mode", "")
                        PreferenceUtils.saveString(context, PreferenceUtils.KEY_OD_ID, "")
                        PreferenceUtils.saveBoolean(context, PreferenceUtils.CAN_CHECK_IN, false)
                        PreferenceUtils.saveLong(context, PreferenceUtils.KEY_TEMP_OD_ID, 0)
                        isCheckedOut = true
                        //region Confirm Dialog
                        if (isCheckedOut) {
                            alertDialog.cancel()
                            isCheckInSynced = false
                            isLocationUpdated =false
                            // count is incremented before the delete, so count - 1 indexes the
                            // record just finished. For example, count 0 becomes 1 and list[0] is
                            // deleted.
                            count++
                            if (odOfflineMainModelArrayList != null){
                                val offlineModel = odOfflineMainModelArrayList[count - 1]
                                Log.d("id",offlineModel.tableId.toString())
                                odMainOfflineModelRepo.deleteRow(offlineModel)
                            }
                            // After the last record nothing re-enters, so the table-clearing
                            // branch of executePendingODAttendance is not reached from here and
                            // only the dialog is cancelled.
                            if (count < odOfflineMainModelArrayList.size){
                                executePendingODAttendance()
                            }

                        }

                        alertDialog.cancel()
                        //endregion
                    } else if (mContentStatusModel.status == Status.FAILED) {
                        if (NetworkUtils.isConnected(context)) {
                            Toast.makeText(
                                context,
                                "Could Not Sync",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                "No Internet Connection !",
                                Toast.LENGTH_SHORT
                            ).show()
                            (context as FragmentActivity).finish()
                        }
                        // A failed check-out leaves the row and count unchanged, so the next run
                        // sends this record's check-out again.
                        isCheckedOut = false
                        alertDialog.cancel()
                    } else if (mContentStatusModel.status == Status.NETWORK_FAILED) {
                        Toast.makeText(
                            context,
                            "No Internet Connection !",
                            Toast.LENGTH_SHORT
                        ).show()
                        (context as FragmentActivity).finish()
                        isCheckedOut = false
                        alertDialog.cancel()
                    }
                }
            })

        //endregion
    }

    /**
     * Guard in front of checkOutFunction, mirroring hitCheckInApi. Offline or a failed token
     * request cancels the dialog, and a null model returns without advancing.
     */
    private fun hitCheckOutApi(attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModelArrayList: ArrayList<ODOfflineMainModel>) {
        if (!NetworkUtils.isConnected(context)) {
            if (alertDialog != null) {
                alertDialog.cancel()
            }
            return
        }

        if (attendanceSyncModelForCheckOut != null) {
            if (StringUtils.bearerToken != null && StringUtils.bearerToken
                    .isNotEmpty()
            ) {
                checkOutFunction(attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)

            } else {
                AppUtils.requestToken(
                    context,
                    object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String) {

                            checkOutFunction(attendanceSyncModelForCheckOut,odOfflineMainModelArrayList)
                        }

                        override fun onAuthenticationFailed(message: String) {
                            if (alertDialog != null) {
                                alertDialog.cancel()
                            }
                        }
                    })
            }
        }
    }

}
