/*
 * Loads the user's attendance details for a given date and caches them for offline use.
 * getAttendanceDetails sends the employee, company, site, date, role and face-file version. On a
 * 200 response it stores server settings and the details model through PreferenceUtils, writes
 * several shared Constants fields, and posts the model. Three LiveData fields report the outcome:
 * mutableAttendanceDetailsModel carries the details, onErrorMutable carries the server description
 * on 409, and onFailedMutable carries a failure flag whose true value is posted only when
 * callerType is 2. The request goes out with AppUtils.context(), while preferences and the
 * connectivity check use the context argument.
 */
package com.gardavik.repos.daoRepos

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AppBaseRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import java.io.File

import org.json.JSONObject

class AttendanceOfflineRepo(private val context: Context) : AppBaseRepo() {
    /**
     * Holds the last parsed details; a new instance is posted on every 200 response that carries a
     * data object.
     */
    var mutableAttendanceDetailsModel = MutableLiveData<AttendanceDetailsModel>()
    /**
     * Carries the server's responseDescription and is posted only for responseCode 409.
     */
    val onErrorMutable = MutableLiveData<String>()
    /**
     * Set to false after each successful parse, and to true only for callerType 2 when the call
     * fails.
     */
    val onFailedMutable = MutableLiveData<Boolean>()

    fun getAttendanceDetails(context: Context, attendanceDate: String?, mySingleUserFile: File, callerType: Int, todayDate: String?){
        val detailJsonBody = JSONObject()
        // Any exception while filling the body, including one from these preference reads, is
        // caught below, and the request is still sent with the fields added so far.
        try {
            detailJsonBody.put("userId", AppUtils.myEmpId())
            detailJsonBody.put("companyId", AppUtils.myCompanyId())
            detailJsonBody.put("siteId", AppUtils.mySiteId())
            detailJsonBody.put("attendanceDate", attendanceDate)
            detailJsonBody.put("deviceType", 2)

            // The stored face file version is sent only while the local file exists. For example,
            // a stored version of 5 with the file deleted still sends 0.
            if (mySingleUserFile.exists()) {
                detailJsonBody.put("version",
                    PreferenceUtils.getFileVersion(
                        context,
                        Constants.FACE_FILE_VERSION))
            } else {
                detailJsonBody.put("version", 0)
            }

            //role id from the user model if present, else from the admin model
            if (PreferenceUtils.getUserRoleIdModel(context) != null) {
                detailJsonBody.put(
                    "roleId", StringUtils.checkEmptyOrNull(
                        PreferenceUtils.getUserRoleIdModel(context).roleId
                    )
                )
            } else {
                detailJsonBody.put(
                    "roleId", StringUtils.checkEmptyOrNull(
                        PreferenceUtils.getAdminRoleIdModel(context).roleId
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The request uses the context from AppUtils, while the callback below uses the method's
        // context argument, which shadows the constructor property.
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:81/api/od/v1/user/attendance/details",
            StringUtils.bearerToken,
            detailJsonBody,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("detailsResponse", response.toString())
                    // timeStamp and responseDescription are read before the branch, so the 200
                    // path can copy timeStamp onto the model and the 409 path can post the
                    // description.
                    val responseCode = response.optInt("responseCode")
                    val timeStamp = response.optString("timeStamp")
                    val errorMAin =
                        response.optString("responseDescription")
                    when (responseCode) {
                        200 -> {
                            val dataObject =
                                response.optJSONObject("data")
                            // A 200 response without a data object changes nothing: no preference
                            // is written and no LiveData is posted.
                            if (dataObject != null) {
                                // The flag is set before any field is parsed, so it is marked as
                                // soon as a data object arrives.
                                PreferenceUtils.saveBoolean(
                                    context,
                                    PreferenceUtils.KEY_FIRST_ATTENDANCE_DATA_FETCHED,
                                    true
                                )

                                //get api Time Delay from server response
                                val apiTimeDelay =
                                    dataObject.optString("apiTimeDelay")
                                //get minimum distance check from server response
                                val minDistanceCheck =
                                    dataObject.optString("minDistanceCheck")

                                Log.d("apitimeDelay", apiTimeDelay)
                                Log.d("minDistanceCheck", minDistanceCheck)

                                // An empty value leaves the previously stored delay in place
                                // instead of overwriting it with a blank one; the distance check
                                // below follows the same rule.
                                if (!StringUtils.checkEmptyOrNull(apiTimeDelay).equals(
                                        "",
                                        true
                                    )
                                ) {
                                    PreferenceUtils
                                        .saveString(
                                            context,
                                            PreferenceUtils.KEY_API_TIME_DELAY, apiTimeDelay)
                                }
                                if (!StringUtils.checkEmptyOrNull(
                                        minDistanceCheck
                                    ).equals("", true)
                                ) {
                                    PreferenceUtils
                                        .saveString(
                                            context,
                                            PreferenceUtils.KEY_MIN_DISTANCE_CHECK,
                                            minDistanceCheck
                                        )
                                }

                                //initialization of the attendance details model
                                val attendanceDetailsModel =
                                    AttendanceDetailsModel()

                                // Under the org.json opt methods, missing string keys become empty
                                // strings and missing boolean keys become false.
                                val firstCheckInTime =
                                    dataObject.optString("firstCheckInTime")
                                attendanceDetailsModel.checkInTime = firstCheckInTime
                                val lastCheckOutTime =
                                    dataObject.optString("lastCheckoutTime")
                                attendanceDetailsModel.checkOutTime = lastCheckOutTime
                                val isODAllowed =
                                    dataObject.optBoolean("odallowed")
                                attendanceDetailsModel.isOutdoorAllowed = isODAllowed
                                val isOfficeAttendanceAllowed =
                                    dataObject.optBoolean("isOfficeAttendanceAllowed")
                                attendanceDetailsModel.isOfficeAttendanceAllowed =
                                    isOfficeAttendanceAllowed
                                val checkedIn =
                                    dataObject.optBoolean("checkedIn")
                                attendanceDetailsModel.isCheckedIn = checkedIn
                                val isAutoAttendanceAllowed =
                                    dataObject.optBoolean("autoAttendanceAllowed")
                                attendanceDetailsModel.isAutoAttendanceAllowed =
                                    isAutoAttendanceAllowed
                                val isWFHAllowed =
                                    dataObject.optBoolean("isWfhAllowed")
                                attendanceDetailsModel.isWFHAllowed = isWFHAllowed
                                // optDouble yields NaN for an absent or non-numeric coordinate, so
                                // the model holds NaN rather than 0.0 in that case.
                                val firstCheckInLatitude =
                                    dataObject.optDouble(
                                        "firstCheckInLatitude"
                                    )
                                attendanceDetailsModel.checkInLatitude =
                                    firstCheckInLatitude
                                val firstCheckInLongitude =
                                    dataObject.optDouble(
                                        "firstCheckInLongitude"
                                    )
                                attendanceDetailsModel.checkInLongitude =
                                    firstCheckInLongitude
                                val shiftStartTime =
                                    dataObject.optString("shiftStartTime")
                                attendanceDetailsModel.shiftStartTime = shiftStartTime
                                val shiftEndTime =
                                    dataObject.optString("shiftEndTime")
                                attendanceDetailsModel.shiftEndTime = shiftEndTime
                                attendanceDetailsModel.timeStamp = timeStamp
                                // These durations and the last check-in time go into shared
                                // Constants fields rather than onto the model. lastCheckInTime is
                                // written both there and onto the model below.
                                Constants.lastCheckInTime =
                                    dataObject.optString("lastCheckInTime")
                                Constants.minHalfDayDuration =
                                    dataObject.optString("minHDDuration")
                                Constants.minFullDayDuration =
                                    dataObject.optString("minPDuration")
                                Constants.lastCheckOutDuration =
                                    dataObject.optString("duration")
                                val lastCheckInTime =
                                    dataObject.optString("lastCheckInTime")
                                attendanceDetailsModel.lastCheckInTime =
                                    lastCheckInTime
                                // A value of 0, which is also the result when the key is absent,
                                // keeps the stored face file version. Any other value, for example
                                // 7, replaces it and is sent as version on the next call while the
                                // file exists.
                                val bVal =
                                    dataObject.optInt("isBulkVersion")
                                if (bVal != 0) {
                                    PreferenceUtils.setFileVersion(
                                        context,
                                        Constants.FACE_FILE_VERSION,
                                        bVal
                                    )
                                }
                                // optInt gives 0 when lastWorkTypeId is absent.
                                attendanceDetailsModel.workType =
                                    dataObject.optInt("lastWorkTypeId")


                                //parse the attendanceStatusObject
                                val lastCheckedObj =
                                    dataObject.optJSONObject("lastCheckedInAttendanceStatus")
                                // Without lastCheckedInAttendanceStatus, attendanceStatusId keeps
                                // the model's default value.
                                lastCheckedObj?.let {
                                    val id =
                                        lastCheckedObj.optString("id")
                                    attendanceDetailsModel.attendanceStatusId = id
                                }

                                //save biometric file url if any
                                val biometricFileUrl =
                                    dataObject.optString("biometricFileUrl")
                                attendanceDetailsModel.biometricFileUrl = biometricFileUrl
                                // The model is saved before it is posted, so the cached copy
                                // already matches what observers receive.
                                PreferenceUtils.saveMarkAttendanceDetailsModel(
                                    context,
                                    attendanceDetailsModel
                                )
                                mutableAttendanceDetailsModel.postValue(attendanceDetailsModel)
                                // Posting false after each successful parse resets any earlier
                                // true value of the failure flag.
                                onFailedMutable.postValue(false)

                            }
                        }
                        409 -> {
                            // Only the description is posted on this path; onFailedMutable is left
                            // unchanged.
                            onErrorMutable.postValue(errorMAin)
                        }
                        else -> {
                            // Other response codes count as a failure only for callerType 2; any
                            // other caller receives no signal at all.
                            if (callerType == 2) {
                                onFailedMutable.postValue(true)
                            }
                        }
                    }
                }

                override fun onError(error: VolleyError) {
                    // A network error while the device is offline posts nothing, so only errors
                    // while connected can set the flag, and only for callerType 2.
                    if (NetworkUtils.isConnected(context)) {
                        if (callerType == 2) {
                            onFailedMutable.postValue(true)
                        }
                    }
                }
            }, false
        )
    }

    override fun cancelRequests() {

    }

    override fun cancelRequests(tag: String?) {

    }

    override fun reset() {

    }
}
