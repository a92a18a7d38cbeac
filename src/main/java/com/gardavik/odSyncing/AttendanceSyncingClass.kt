/*
 * Uploads attendance and outdoor-duty records that were stored offline, one row at a time, and
 * then asks for fresh attendance details once every row is done. It copies the offline table into
 * a list sorted by tableId and walks it with a shared index, count. For each row, executor picks
 * which of three sends to make: check-in, check-out or tracked locations. Each send's success
 * callback deletes that part from the offline table and then either makes the next send for the
 * same row or moves count on and calls executor again. Only one request is in flight at a time, so
 * the row-level fields (count, isAttendance) are read by callbacks while they still describe the
 * current row. A non-success reply or network failure ends the pass and clears
 * Constants.isSyncing, at once or after a delay.
 */
package com.gardavik.odSyncing

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.converters.DataConverter
import com.gardavik.entities.ODLocationTracking
import com.gardavik.facerecognition.DetectorActivity
import com.gardavik.listeners.AttendanceResponseListener
import com.gardavik.models.AttendanceResponseModel
import com.gardavik.models.AttendanceSyncModel
import com.gardavik.models.ODTrackingRemainingModel
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AttendanceRepo
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import com.gardavik.repos.daoRepos.ODRemainingLocationTrackingRepo
import com.gardavik.services.UpdateRemainLocationTrackingService
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.MarkAttendanceViewModel
import com.gardavik.viewmodels.ODOfflineMainViewModel

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * The context must be a FragmentActivity, because the init block casts it to one to get its view
 * models; any other Context throws ClassCastException when the object is built.
 */
class AttendanceSyncingClass(var context: Context) {

    /**
     * Sends check-in and check-out requests through hitAttendanceApi.
     */
    private lateinit var odSyncingViewModel: ODSyncingViewModel
    /**
     * Holds the offline rows to sync and deletes their parts once the server accepts them.
     */
    private lateinit var odOfflineMainViewModel: ODOfflineMainViewModel
    /**
     * Used only once, after the last row, to request attendance details with the stored user
     * image.
     */
    private lateinit var markAttendanceViewModel: MarkAttendanceViewModel
    private val dataConverter = DataConverter()
    /**
     * Set by executor from the current row; the check-in success callback reads it to choose the
     * next step, so it must still describe that row when the reply arrives.
     */
    private var isAttendance = false
    private val modelDirectory = DetectorActivity.MODEL_DIRECTORY
    private val fileName = Constants.SINGLE_USER_IMAGE_FILE
    /**
     * Built once from the model directory and file name in app-specific external storage, and
     * passed along with the final attendance-details request.
     */
    private val mySingleUserFile: File = File(context.getExternalFilesDir(modelDirectory), fileName)
    /**
     * Bound to the main looper, so the delayed reset of the syncing flag runs on the UI thread.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Posted after a failed check-in or check-out call; this is how those failures end a sync
     * pass.
     */
    private val runnable = Runnable {
        Constants.isSyncing = false
    }

    /**
     * Ascending tableId, so rows are sent in the order they were stored: for example, ids 7, 3, 5
     * are sent as 3, 5, 7.
     */
    private val tableComparator: Comparator<ODOfflineMainModel> = Comparator { o1, o2 ->
        o1.tableId.compareTo(o2.tableId)
    }

    /**
     * An in-memory snapshot of the offline table; its fields are blanked as parts are synced,
     * while the table rows themselves are deleted through the view model.
     */
    private val markAttendanceOfflineList:ArrayList<ODOfflineMainModel> = ArrayList()
    /**
     * Index of the row now being synced in markAttendanceOfflineList. listFetcher does not reset
     * it; only the empty-list branch of locationUpdateFunction sets it back to 0.
     */
    private var count = 0

    /**
     * All three view models are scoped to the activity, so other components using the same
     * activity and factories get the same instances.
     */
    init {
        odSyncingViewModel = ViewModelProviders.of(context as FragmentActivity, ODSyncingViewModel.Factory(
            AttendanceRepo(context))).get(ODSyncingViewModel::class.java)

        odOfflineMainViewModel = ViewModelProviders.of(context as FragmentActivity, ODOfflineMainViewModel.Factory(
            ODMainOfflineModelRepo(context))).get(ODOfflineMainViewModel::class.java)

        markAttendanceViewModel =
            ViewModelProviders.of(context as FragmentActivity, MarkAttendanceViewModel.Factory(AttendanceOfflineRepo(context))).get(
                MarkAttendanceViewModel::class.java
            )

    }


    /**
     * Entry point. It does nothing when there is no network. Otherwise it makes sure a bearer
     * token exists before fetching and sending rows.
     */
    fun executePendingNormalAttendance(){

        if (NetworkUtils.isConnected(context)) {

            // With a token already present, rows are fetched at once; otherwise a token is
            // requested first and rows are fetched only after it arrives.
            if (StringUtils.bearerToken.isNotEmpty() && StringUtils.bearerToken != null){
                listFetcher()
            }else{
                AppUtils.requestToken(context,object : AppUtils.OnAuthenticationResponseListener{
                    override fun onAuthenticationResponse(response: String) {
                        listFetcher()
                    }
                    // If authentication fails, no rows are sent and Constants.isSyncing is left
                    // unchanged.
                    override fun onAuthenticationFailed(message: String) {

                    }
                })
            }
        }
    }


    /**
     * Takes a fresh snapshot of the offline rows and starts the walk. An empty table does nothing,
     * which also means the final attendance-details request is not made.
     */
    private fun listFetcher(){
        if (odOfflineMainViewModel.attendanceOfflineObjects != null && odOfflineMainViewModel.attendanceOfflineObjects.size>0){

            markAttendanceOfflineList.clear()
            markAttendanceOfflineList.addAll(odOfflineMainViewModel.attendanceOfflineObjects)
            // Sorts the copy in place; the view model's list is not reordered.
            markAttendanceOfflineList.sortWith(tableComparator)
            executor()
        }
    }

    /**
     * Handles the row at count. Each branch ends in a network call whose callback moves on, or in
     * count++ followed by a recursive call. Once count passes the last row, the table is cleared
     * and the pass finishes.
     */
    private fun executor() {
        if (markAttendanceOfflineList !=null && markAttendanceOfflineList.size>0){
            if (count < markAttendanceOfflineList.size){

                val checkInOutData = markAttendanceOfflineList[count]

                Log.d("tempId",
                    PreferenceUtils.getLong(context,PreferenceUtils.KEY_TEMP_OD_ID).toString()
                )

                // If the saved OD id is empty or missing, todaysOdId falls back to "1". So a row
                // whose odId is 1 is then handled as today's outdoor duty.
                val todaysOdId =
                    if (StringUtils.checkEmptyOrNull(
                                    PreferenceUtils.getString(
                                            context,
                                            PreferenceUtils.KEY_OD_ID
                                    )
                                ) == ""
                    ) "1" else PreferenceUtils.getString(context, PreferenceUtils.KEY_OD_ID)!!

                // Normal attendance rows carry only check-in and check-out; outdoor-duty rows may
                // also carry tracked locations.
                isAttendance = checkInOutData.isAttendance

                if (isAttendance){

                    val attendanceSyncModelForCheckIn: AttendanceSyncModel? = dataConverter.stringToAttendanceSyncModel(checkInOutData.attendanceModelForCheckIn)
                    val attendanceSyncModelForCheckOut: AttendanceSyncModel? = dataConverter.stringToAttendanceSyncModel(checkInOutData.attendanceModelForCheckOut)

                    // Only check-in: it is sent with no check-out and no tracking points, so its
                    // success callback moves straight to the next row.
                    if (attendanceSyncModelForCheckIn != null && attendanceSyncModelForCheckOut == null ){
                        hitCheckInApi(attendanceSyncModelForCheckIn, null, null,checkInOutData)
                    }else if (attendanceSyncModelForCheckOut != null && attendanceSyncModelForCheckIn == null ){
                        hitCheckOutApi(attendanceSyncModelForCheckOut, checkInOutData)
                    }else if (attendanceSyncModelForCheckIn != null && attendanceSyncModelForCheckOut != null ){
                        // Both present: check-in is sent first, and its success callback sends the
                        // check-out, because isAttendance is true and the check-out model is
                        // passed along.
                        hitCheckInApi(attendanceSyncModelForCheckIn, null, attendanceSyncModelForCheckOut,checkInOutData)
                    }else if (attendanceSyncModelForCheckIn == null && attendanceSyncModelForCheckOut == null ){
                            count++
                            executor()
                    }
                }else{
                    Log.d("tempId", PreferenceUtils.getLong(context,PreferenceUtils.KEY_TEMP_OD_ID).toString())
                    // A row whose odId matches the saved temporary OD id gets only its check-in
                    // sent. Its check-out and tracking points are not looked at in this branch.
                    if (checkInOutData.odId ==  PreferenceUtils.getLong(context,PreferenceUtils.KEY_TEMP_OD_ID)){
                        val attendanceSyncModel: AttendanceSyncModel? = dataConverter.stringToAttendanceSyncModel(checkInOutData.attendanceModelForCheckIn)

                        if (attendanceSyncModel != null){
                            hitCheckInApi(attendanceSyncModel, null, null,checkInOutData)
                        }else{
                            count++
                            executor()
                        }
                    }else{
                        // Today's outdoor duty: the check-in is not sent again. Tracking points go
                        // first when there are any, and the check-out follows from their success
                        // callback.
                        if (checkInOutData.odId.toString().trim().equals(todaysOdId, ignoreCase = true)){
                            val attendanceSyncModel: AttendanceSyncModel? = dataConverter.stringToAttendanceSyncModel(checkInOutData.attendanceModelForCheckOut)
                            val odArrayList: ArrayList<ODLocationTracking>? = dataConverter.stringToODTrackingArrayList(checkInOutData.odTrackingModelList)

                            if (attendanceSyncModel != null){
                                if (odArrayList != null){
                                    if (odArrayList.size>0){
                                        locationUpdateFunction(odArrayList, attendanceSyncModel,checkInOutData)
                                    }else{
                                        hitCheckOutApi(attendanceSyncModel, checkInOutData)
                                    }
                                }else{
                                    hitCheckOutApi(attendanceSyncModel, checkInOutData)
                                }
                            }else{
                                // No check-out is stored: tracking points are still sent if any
                                // exist, and locationUpdateFunction moves to the next row because
                                // the check-out it gets is null.
                                if (odArrayList != null){
                                    if (odArrayList.size>0){
                                        locationUpdateFunction(odArrayList, attendanceSyncModel,checkInOutData)
                                    }else{
                                        count++
                                        executor()
                                    }
                                }else{
                                    count++
                                    executor()
                                }
                            }
                        }else{
                            // Any other outdoor duty: all three parts are read, and the check-in,
                            // when present, starts a chain of check-in, then locations, then
                            // check-out.
                            val attendanceSyncModelForCheckIn: AttendanceSyncModel? = dataConverter.stringToAttendanceSyncModel(checkInOutData.attendanceModelForCheckIn)
                            val attendanceSyncModelForCheckOut: AttendanceSyncModel? = dataConverter.stringToAttendanceSyncModel(checkInOutData.attendanceModelForCheckOut)
                            val odArrayList: ArrayList<ODLocationTracking>? = dataConverter.stringToODTrackingArrayList(checkInOutData.odTrackingModelList)


                            if (attendanceSyncModelForCheckIn != null){
                                hitCheckInApi(attendanceSyncModelForCheckIn, odArrayList, attendanceSyncModelForCheckOut,checkInOutData)
                            }else if (attendanceSyncModelForCheckIn == null && attendanceSyncModelForCheckOut != null && odArrayList != null){
                                // No check-in, but there is a check-out and a non-null tracking
                                // list. If that list is empty, locationUpdateFunction resets count
                                // and starts over rather than sending the check-out.
                                locationUpdateFunction(odArrayList, attendanceSyncModelForCheckOut,checkInOutData)
                            }else if (attendanceSyncModelForCheckIn == null && attendanceSyncModelForCheckOut != null && odArrayList == null){
                                hitCheckOutApi(attendanceSyncModelForCheckOut, checkInOutData)
                            }else if (attendanceSyncModelForCheckIn == null && odArrayList == null && attendanceSyncModelForCheckOut == null){
                                count++
                                executor()
                            }else{
                                count++
                                executor()
                            }
                        }
                    }
                }
            }else{
                // Every row has been handled. The offline table is cleared, the syncing flag and
                // temporary OD id are reset, and attendance details are requested.
                try {

                    odOfflineMainViewModel.clearAttendanceOfflineTable()
                    Constants.isSyncing = false
                    PreferenceUtils.removeSavedString(context,PreferenceUtils.KEY_TEMP_OD_ID)

                    Log.d("Attendance DB size",odOfflineMainViewModel.attendanceOfflineObjects.size.toString())

                    // Current local time is formatted with a zone offset, then converted to UTC in
                    // the same pattern, before it is used as the request time.
                    val currentTime = DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                    val utcTime = DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss.SSSZ","yyyy-MM-dd'T'HH:mm:ss.SSSZ",currentTime)
                    // The non-null assertion throws if the UTC conversion returns null; the catch
                    // below only prints that, so the details request is skipped.
                    markAttendanceViewModel.hitAttendanceDetailsApi(context, utcTime!!, mySingleUserFile, 1,"")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Sends one stored check-in. A null model skips the row. With no network, nothing is sent and
     * no callback follows, so the walk stops at this row. Distance and trip-tampered values come
     * from current preferences, not from the row.
     */
    private fun hitCheckInApi(attendanceSyncModelForCheckIn: AttendanceSyncModel?, odLocationTrackingArrayList: ArrayList<ODLocationTracking>?, attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModel: ODOfflineMainModel) {

        if (attendanceSyncModelForCheckIn != null){

            if (NetworkUtils.isConnected(context)) {

                odSyncingViewModel.hitAttendanceApi(
                                                    attendanceSyncModelForCheckIn.isCheckIn,
                                                    attendanceSyncModelForCheckIn.filePath,
                                                    attendanceSyncModelForCheckIn.location,
                                                    attendanceSyncModelForCheckIn.address,
                                                    attendanceSyncModelForCheckIn.outdorDuty,
                                                    attendanceSyncModelForCheckIn.remark,
                                                    attendanceSyncModelForCheckIn.isForcedCheckout,
                                                    attendanceSyncModelForCheckIn.isSupervisor,
                                                    attendanceSyncModelForCheckIn.empIdForAttendance,
                                                    attendanceSyncModelForCheckIn.isShowDetails,
                                                    attendanceSyncModelForCheckIn.isAddDetails,
                                                    attendanceSyncModelForCheckIn.odDetailsModel,
                                                    attendanceSyncModelForCheckIn.distance,
                                                    0,
                                                    attendanceSyncModelForCheckIn.workType,
                                                    attendanceSyncModelForCheckIn.createdOn,
                                                    attendanceSyncModelForCheckIn.empLocationId,
                                                    object : AttendanceResponseListener {
                                                        override fun onAttendanceSuccess(attendanceResponseModel: AttendanceResponseModel) {

                                                            // A 409 response is handled the same way as success,
                                                            // so the stored check-in is removed locally in both
                                                            // cases.
                                                            if (attendanceResponseModel.responseCode.toInt() == Status.Response.SUCCESS || attendanceResponseModel.responseCode.toInt() == 409) {

                                                                // Deletes only the check-in part of the row by
                                                                // tableId; the rest of the row stays stored until it
                                                                // is synced too.
                                                                odOfflineMainViewModel.deleteCheckInObject(odOfflineMainModel.tableId)

                                                                // Mirrors the deletion in the in-memory snapshot.
                                                                // The count guard avoids an index error if the list
                                                                // has changed size while the request was in flight.
                                                                if (count < markAttendanceOfflineList.size) markAttendanceOfflineList[count].attendanceModelForCheckIn = ""

                                                                // A successful upload resets the shared counter to
                                                                // 0.
                                                                Constants.SYNCING_COUNTER = 0

                                                                if (count < markAttendanceOfflineList.size) {
                                                                    // Attendance rows go straight to check-out.
                                                                    // Outdoor-duty rows send their tracking points
                                                                    // before the check-out.
                                                                    if (isAttendance) {
                                                                        if (attendanceSyncModelForCheckOut != null) {
                                                                            hitCheckOutApi(attendanceSyncModelForCheckOut, odOfflineMainModel)

                                                                        } else {
                                                                            count++
                                                                            executor()
                                                                        }
                                                                    } else {
                                                                        if (odLocationTrackingArrayList != null) {
                                                                            if (odLocationTrackingArrayList.size > 0) {
                                                                                locationUpdateFunction(odLocationTrackingArrayList, attendanceSyncModelForCheckOut, odOfflineMainModel)

                                                                            } else {
                                                                                // With no points to send, hitCheckOutApi is called
                                                                                // even if the check-out is null; a null model there
                                                                                // just moves to the next row.
                                                                                hitCheckOutApi(attendanceSyncModelForCheckOut, odOfflineMainModel)
                                                                            }
                                                                        } else {
                                                                            hitCheckOutApi(attendanceSyncModelForCheckOut, odOfflineMainModel)
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // Any other response code ends the pass at once.
                                                                // count is not advanced, so the same row is tried
                                                                // again on the next pass.
                                                                Constants.isSyncing = false
                                                            }
                                                        }

                                                        override fun onAttendanceFailed(errorMessage: String) {
                                                            // A failure ends the pass only after the delay: the
                                                            // constant is multiplied by 1000 because postDelayed
                                                            // takes milliseconds, so a value of 5 gives 5000 ms.
                                                            handler.postDelayed(runnable, Constants.SYNCING_API_FAILURE_TIME_DELAY * 1000)
                                                        }

                                                        override fun onError(error: VolleyError) {
                                                            handler.postDelayed(runnable, Constants.SYNCING_API_FAILURE_TIME_DELAY * 1000)
                                                        }
                                                    }, com.gardavik.locationTracker.PreferenceUtils().getFloat(context, com.gardavik.locationTracker.Constants.TOTAL_DISTANCE).toString(),
                                                        PreferenceUtils.getBoolean(context,PreferenceUtils.KEY_IS_TRIP_TAMPERED), attendanceSyncModelForCheckIn.attendanceDate,true)

            }
        }else{
            count++
            executor()
        }


    }

    /**
     * Sends one stored check-out and, on success, moves to the next row. It uses the row's own
     * totalDistance and isTripTampered, unlike the check-in, which reads preferences. A null model
     * skips the row; with no network, the walk stops here.
     */
    private fun hitCheckOutApi(attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModel: ODOfflineMainModel) {
        if (attendanceSyncModelForCheckOut != null){
            if (NetworkUtils.isConnected(context)) {

                odSyncingViewModel.hitAttendanceApi(attendanceSyncModelForCheckOut.isCheckIn,
                    attendanceSyncModelForCheckOut.filePath,
                    attendanceSyncModelForCheckOut.location,
                    attendanceSyncModelForCheckOut.address,
                    attendanceSyncModelForCheckOut.outdorDuty,
                    attendanceSyncModelForCheckOut.remark,
                    attendanceSyncModelForCheckOut.isForcedCheckout,
                    attendanceSyncModelForCheckOut.isSupervisor,
                    attendanceSyncModelForCheckOut.empIdForAttendance,
                    attendanceSyncModelForCheckOut.isShowDetails,
                    attendanceSyncModelForCheckOut.isAddDetails,
                    attendanceSyncModelForCheckOut.odDetailsModel,
                    attendanceSyncModelForCheckOut.distance,
                    0,
                    attendanceSyncModelForCheckOut.workType,
                    attendanceSyncModelForCheckOut.createdOn,
                    attendanceSyncModelForCheckOut.empLocationId, object : AttendanceResponseListener{
                    override fun onAttendanceSuccess(attendanceResponseModel: AttendanceResponseModel) {
                        // As with check-in, a 409 response removes the stored check-out just like
                        // success does.
                        if (attendanceResponseModel.responseCode.toInt() == Status.Response.SUCCESS || attendanceResponseModel.responseCode.toInt() == 409) {
                            odOfflineMainViewModel.deleteCheckOutObject(odOfflineMainModel.tableId)

                            if (count < markAttendanceOfflineList.size)
                                markAttendanceOfflineList[count].attendanceModelForCheckOut = ""

                            Constants.SYNCING_COUNTER = 0

                            // A check-out is always the last part of a row, so success always
                            // advances to the next row.
                            if (count < markAttendanceOfflineList.size) {
                                count++
                                executor()
                            }
                        } else {
                            // A non-success code stops the pass without advancing, leaving this
                            // row's check-out stored for a later pass.
                            Constants.isSyncing = false
                        }
                    }

                    override fun onAttendanceFailed(errorMessage: String) {

                        // Same delayed reset as the check-in failure path.
                        handler.postDelayed(runnable,Constants.SYNCING_API_FAILURE_TIME_DELAY * 1000)
                    }

                    override fun onError(error: VolleyError) {

                        handler.postDelayed(runnable,Constants.SYNCING_API_FAILURE_TIME_DELAY * 1000)
                    }

                },odOfflineMainModel.totalDistance,odOfflineMainModel.isTripTampered, attendanceSyncModelForCheckOut.attendanceDate,true)

            }
        }else{
            count++
            executor()
        }
    }

    /**
     * Sorts points by their createdOn value, so they are uploaded in time order, oldest first, as
     * long as createdOn sorts chronologically.
     */
    private val  dateComparator :Comparator<ODLocationTracking> = Comparator<ODLocationTracking> { first, second -> first.createdOn.compareTo(second.createdOn) }

    private val odLocationTrackingRepo = ODLocationTrackingRepo(context)

    private val odRemainingLocationTrackingRepo = ODRemainingLocationTrackingRepo(context)


    /**
     * sync offline location of attendance API.
     */

    private fun locationUpdateFunction(odLocationTrackingArrayList: ArrayList<ODLocationTracking>, attendanceSyncModelForCheckOut: AttendanceSyncModel?, odOfflineMainModel: ODOfflineMainModel) {

        // With no network, nothing is sent and no callback follows, so the walk stops at this row.
        if (NetworkUtils.isConnected(context)) {
            odLocationTrackingArrayList.sortWith(dateComparator)
            if (odLocationTrackingArrayList!=null && odLocationTrackingArrayList.size>0){
                // Becomes true only when the list has more than 100 points. It tells the success
                // callback to store the leftover points.
                var isSplitList = false
                Log.d("odlist",odLocationTrackingArrayList.toString())

                val locationJson = JSONObject()

                // Starts as a copy of every point. The points sent now are removed from it,
                // leaving only what was not sent.
                val tempList = ArrayList<ODLocationTracking>()

                tempList.addAll(odLocationTrackingArrayList)

                try {
                    locationJson.put("outdoorDutyId",odOfflineMainModel.odId.toString())
                    locationJson.put("deviceId",Constants.DEVICE_ID)
                    locationJson.put("companyId",AppUtils.myCompanyId())

                    // only the first 100 points are sent now; the rest stay in tempList for the remaining-tracking service
                    if (odLocationTrackingArrayList.size >100){
                        // For example, with 250 sorted points, indices 0 to 99 are sent now, and
                        // tempList keeps the other 150 for the remaining-tracking service.
                        val jsonArray = JSONArray()
                        for (i in 0 until 100){
                            isSplitList = true

                            tempList.remove(odLocationTrackingArrayList[i])
                            val jsonObject = JSONObject()
                            jsonObject.put("latitude",odLocationTrackingArrayList[i].latitude)
                            jsonObject.put("longitude",odLocationTrackingArrayList[i].longitude)
                            jsonObject.put("createdOn",odLocationTrackingArrayList[i].createdOn)
                            jsonObject.put("accuracy",odLocationTrackingArrayList[i].accuracy)
                            jsonObject.put("appDistance",odLocationTrackingArrayList[i].distance)
                            jsonObject.put("isOnline",odLocationTrackingArrayList[i].isOnline)

                            jsonArray.put(jsonObject)
                        }
                        locationJson.put("geolocations",jsonArray)
                    }else{
                        val jsonArray = JSONArray()
                        for (i in odLocationTrackingArrayList.indices){
                            val jsonObject = JSONObject()
                            jsonObject.put("latitude",odLocationTrackingArrayList[i].latitude)
                            jsonObject.put("longitude",odLocationTrackingArrayList[i].longitude)
                            jsonObject.put("createdOn",odLocationTrackingArrayList[i].createdOn)
                            jsonObject.put("accuracy",odLocationTrackingArrayList[i].accuracy)
                            jsonObject.put("appDistance",odLocationTrackingArrayList[i].distance)
                            jsonObject.put("isOnline",odLocationTrackingArrayList[i].isOnline)

                            jsonArray.put(jsonObject)
                        }
                        locationJson.put("geolocations",jsonArray)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

                // Posts the points with the current bearer token; its success or error callback
                // decides how syncing continues.
                AppUtils.volley().executeServicesPostRequest(context,
                    "https://services.example:81/api/od/od_location_track/v2/add",
                    StringUtils.bearerToken, locationJson, object : VolleyRequestManager.OnResponseListener{
                        override fun onSuccess(response: JSONObject) {
                            Log.d("TAG",response.toString())
                            // Success is judged by the status field in the JSON body, not by the
                            // HTTP code alone.
                            if (response.optInt("status")==Status.Response.SUCCESS){

                                // The points that were not sent are serialized under this OD id
                                // into the remaining-tracking table. The service is then started
                                // to upload them outside this walk.
                                if (isSplitList){
                                    val odId: String = odOfflineMainModel.odId.toString()
                                    val trackingObjects:String = dataConverter.odTrackingModeltoString(tempList)
                                    val odTrackingRemainingModel = ODTrackingRemainingModel()
                                    odTrackingRemainingModel.odId = odId
                                    odTrackingRemainingModel.trackingObjects = trackingObjects
                                    odRemainingLocationTrackingRepo.insertODRemainingTrackingObject(odTrackingRemainingModel)

                                    startRemainingTrackingService()

                                }

                                // The row's whole tracking list is removed from the offline table,
                                // including any points just handed to the remaining-tracking
                                // table.
                                odOfflineMainViewModel.deleteODTrackingArrayList(odOfflineMainModel.tableId)

                                if (count < markAttendanceOfflineList.size) {
                                    markAttendanceOfflineList[count].odTrackingModelList = ""
                                }

                                Constants.SYNCING_COUNTER = 0
                                if (count < markAttendanceOfflineList.size) {
                                    // A check-out, when given, is sent after the points. Without
                                    // one, the row is done.
                                    if (attendanceSyncModelForCheckOut != null) {
                                        hitCheckOutApi(attendanceSyncModelForCheckOut, odOfflineMainModel)
                                    }else {
                                        count++
                                        executor()
                                    }
                                }
                                }else{
                                    // A non-success status stops the pass at once, without
                                    // advancing count.
                                    Constants.isSyncing = false
                                }
                        }

                        // A network error here clears the flag at once, unlike the delayed reset
                        // after check-in or check-out failures.
                        override fun onError(error: VolleyError) {
                            Log.e("TAG",error.toString())
                            Constants.isSyncing = false
                        }

                    },false)
            }else{
                // An empty point list restarts the whole sync from the first row by resetting
                // count and reloading the table.
                count = 0
               executePendingNormalAttendance()
            }

        }
    }

    /**
     * Starts the service that uploads points stored in the remaining-tracking table.
     */
    private fun startRemainingTrackingService() {
        val service = Intent(context, UpdateRemainLocationTrackingService::class.java)
        try {
            // On Android O and later, a background app must use startForegroundService; older
            // versions use startService. Any exception from either call is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, service)
            } else {
                context.startService(service)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // cancels a pending reset of the syncing flag
    fun removeHandlerCallbacks(){
        // Accessing handler creates it if no failure has posted anything yet. Only this runnable
        // is removed, so Constants.isSyncing stays as it is.
        handler.removeCallbacks(runnable)
    }

}
