/*
 * Lets a supervisor check in or check out another employee, identified by a code passed in the
 * launching Intent, after confirming who that employee is and whether they are already checked in.
 * onCreate builds the AttendanceRepo and attaches observers, then calls requestToken. From there
 * the repo's LiveData drives the screen: an emission on checkAttendanceLocation starts the
 * employee lookup by code, the lookup result fills the details card and calls
 * getAttendanceDetails, and that response decides whether the check-in or the check-out button is
 * shown. A fused-location GoogleApiClient, connected in onStart once permissions are held, keeps
 * currentLocation current, and a button press needs that fix. The press submits attendance either
 * directly or after a selfie from the camera or the face detection screen, whose result comes back
 * through onActivityResult. The repo's status LiveData then shows the outcome and, on success,
 * closes the screen with RESULT_OK.
 */
package com.gardavik.activities.hr.attendance

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.constants.App
import com.gardavik.constants.Status
import com.gardavik.faceDetection.DetectorActivityNew
import com.gardavik.listeners.OnFileActionListener
import com.gardavik.locationTracker.Constants
import com.gardavik.managers.ContentManager
import com.gardavik.managers.FileManager
import com.gardavik.models.UserModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AttendanceRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import java.io.File
import org.json.JSONObject

/**
 * Implements the GoogleApiClient connection callbacks and the fused LocationListener, so this
 * activity receives its own location fixes. Clicks reach onClick, which first passes them to
 * BaseActivity.
 */
class SupervisorMarkAttendanceActivity : BaseActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {


    /**
     * Card holding the looked-up employee's name, designation and department. It is shown only
     * when the lookup returns a model and hidden when it returns null.
     */
    private var llEmpDetails: LinearLayout? = null
    private var tvName: TextView? = null
    private var tvDesignation: TextView? = null
    private var tvDepartment: TextView? = null
    /**
     * llCheckIn and llCheckOut are both hidden while attendance details load. When the details
     * response succeeds, exactly one of them is made visible.
     */
    private var llCheckIn: LinearLayout? = null
    private var llCheckOut: LinearLayout? = null

    /**
     * Server id of the employee being marked. It stays 0 until setEmpDetails receives a model and
     * is then sent as the employee argument of every requestAttendance call.
     */
    private var empId = 0


    /**
     * The back icon is routed through this activity's onClick, which hands it to BaseActivity via
     * super.onClick; the when block below ignores that id.
     */
    override fun setUpToolBar() {
        findViewById<ImageView>(R.id.iv_toolbar_back_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_toolbar_title).text = "Mark Attendance"
    }

    /**
     * Must run after attendanceRepo is assigned, because each safe call silently skips a null repo
     * and no observer would be attached. All three observers are bound to this activity's
     * lifecycle.
     */
    private fun setObserver() {
        attendanceRepo?.contentStatusModelMutable?.observe(this, Observer {
            Log.e("RES", it.toString())
            when (it.statusCode) {
                // Intermediate progress: only the loader's message changes and no dialog is shown.
                Status.Content.CHANGING_TO -> {
                    contentManager?.onLoadingUpdate(it.statusMessage)
                }
                // Terminal failure: the dialog's Ok action calls onBackPressed, so the screen
                // closes.
                Status.Content.FAILED -> {
                    contentManager?.onLoadingFailed()
                    DialogUtils.showHrmInfoDialog(
                        this,
                        "Failed",
                        it.statusMessage,
                        "Ok",
                        { onBackPressed() },
                        true,
                        false
                    )
                }
                // Recoverable failure: the dialog has no action, the screen stays open, and
                // toggleClickViews(true) re-enables the views so the supervisor can try again.
                Status.Content.FAILED_RETRY -> {
                    contentManager?.onLoadingFailed()
                    DialogUtils.showHrmInfoDialog(
                        this,
                        "Failed",
                        it.statusMessage,
                        "Ok",
                        null,
                        true,
                        false
                    )
                    toggleClickViews(true)
                }
                // The label reads isCheckIn when the success arrives. For example, after a
                // check-out tap isCheckIn is false and the dialog says "Successfully Check-Out".
                // Its action sets RESULT_OK before leaving, so the caller can tell that attendance
                // was recorded.
                Status.Content.SUCCESS -> {
                    contentManager?.onLoadingSuccess()
                    DialogUtils.showAttendanceSuccessDialog(
                        this,
                        "Successfully ${if (isCheckIn) "Check-In" else "Check-Out"}",
                        {
                            setResult(RESULT_OK)
                            onBackPressed()

                        })
                }
            }
        })
        // The emitted value is ignored; any emission only triggers the employee lookup with the
        // empCode read from the Intent.
        attendanceRepo?.checkAttendanceLocation?.observe(this, Observer {
            attendanceRepo?.getEmployeeDetailByCode(empCode)
        })
        // Hides the loader and passes the possibly null model on. setEmpDetails decides between
        // showing the card and hiding it.
        attendanceRepo?.empDetailsByCodeMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            println("Response $it")
            Log.d("responseSadvance", it.toString())
            setEmpDetails(it)
        })
    }


    /**
     * Reads the code stored by getInstance. toString is called on the nullable result, so a
     * missing extra becomes the text "null" rather than an empty string.
     */
    private fun getDataFromBundle() {
        empCode = intent.getStringExtra("EMP_CODE").toString()
    }

    /**
     * Every requestAttendance call in this class turns this into a work-type string: "1" when it
     * equals 1, otherwise "7".
     */
    private var workingType = 1
    /**
     * Set by the button just before the camera or face detection screen is launched. This lets
     * onActivityResult, which has no other way to know, submit the right action, and it also picks
     * the success message.
     */
    private var isCheckIn = true


    private var empCode = ""

    /**
     * Path of the selfie to upload. The camera flow fills it through fileListener when FileManager
     * creates the file, and the face detection flow fills it from the returned "uri" extra. It
     * starts empty, and onActivityResult treats empty as no capture.
     */
    private var mImagePath: String = ""
    /**
     * Sent as the address argument of requestAttendance; it starts empty.
     */
    private var address: String = ""
    private var isOutdoorAllowed: Boolean = true
    private var isCheckedIn: Boolean = false
    /**
     * checkInTime and checkOutTime are copied from the attendance details response each time it
     * succeeds.
     */
    private var checkInTime = ""
    private var checkOutTime: String? = ""
    private var attendanceStatusId = ""


    private var isAutoAttendanceAllowed: Boolean = false
    /**
     * Passed as the force-check-out argument of every attendance request.
     */
    private var isForceCheckOut: Boolean = false


    private var contentManager: ContentManager? = null

    private var fileManager: FileManager? = null
    /**
     * Records which button the details response chose: 1 when the employee is not checked in, 2
     * when they are.
     */
    private var checkInCheckOutType: Int = 1

    /**
     * Created in initUi. initUi must run before initialiseListener appends to it, or the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var companyConfigVariablesModelList: ArrayList<CompanyConfigVariablesModel>
    /**
     * The three flags below come from the stored company config entries.
     * bypassCameraForSelfieForSupervisor decides whether a photo is taken at all. When a photo is
     * needed, bypassfaceDetection being true sends the supervisor to the face detection screen
     * instead of the plain camera.
     */
    private var bypassCameraForSelfie = false
    private var bypassCameraForSelfieForSupervisor = false
    private var bypassfaceDetection = false

    // FOR LOCATION

    private var googleApiClient: GoogleApiClient? = null
    private var locationRequest: LocationRequest? = null
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    private var currentLocation: Location? = null
    /**
     * UPDATE_INTERVAL and FASTEST_INTERVAL are in milliseconds: updates are asked for every 5000
     * ms and accepted no faster than every 2000 ms.
     */
    private val UPDATE_INTERVAL: Long = 5000
    private val FASTEST_INTERVAL: Long = 2000
    private var attendanceRepo: AttendanceRepo? = null


    /**
     * The repo is created before setObserver so the observers have something to attach to. empCode
     * is read before requestToken so it is set before any lookup is triggered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        attendanceRepo = AttendanceRepo(this)

        getDataFromBundle()
        setContentView(R.layout.activity_supervisor_mark_attendance)
        setObserver()

        attendanceRepo?.requestToken()


        // Only built here. It is connected in onStart, or in onRequestPermissionsResult, and
        // location updates begin in onConnected.
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()


        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Checks only the GPS provider. When it is off, the supervisor is asked once whether to
        // open location settings; the network provider is not considered.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps()
        }


    }


    /**
     * Binds views and creates ContentManager on the root view; the loader calls in the observers
     * and in getAttendanceDetails go through it.
     */
    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        llEmpDetails = findViewById<LinearLayout>(R.id.ll_emp_details)
        tvName = findViewById(R.id.tv_name)
        tvDesignation = findViewById(R.id.tv_designation)
        tvDepartment = findViewById(R.id.tv_department)
        llCheckIn = findViewById(R.id.ll_check_in)
        llCheckOut = findViewById(R.id.ll_check_out)
        companyConfigVariablesModelList = ArrayList()

    }

    /**
     * Registers both buttons and builds FileManager with fileListener. fileListener is a property
     * initialised when the activity is constructed, so it is non-null by the time this runs.
     */
    override fun initialiseListener() {
        llCheckIn?.setOnClickListener(this)
        llCheckOut?.setOnClickListener(this)
        fileManager = FileManager(this@SupervisorMarkAttendanceActivity, fileListener)
        try {

            // The stored list is read once for the null check and again for addAll. The check
            // keeps a null list out of addAll.
            if (PreferenceUtils.getCompanyConfigVariablesList(this@SupervisorMarkAttendanceActivity) != null) {
                companyConfigVariablesModelList.addAll(
                    PreferenceUtils.getCompanyConfigVariablesList(
                        this@SupervisorMarkAttendanceActivity
                    )
                )

                if (companyConfigVariablesModelList.size > 0) {
                    // Each entry is compared by trimmed name against three keys, and a later entry
                    // with the same key overwrites the flag. A value of 1 gives true and any other
                    // integer gives false. A value that is not an integer throws
                    // NumberFormatException, which the catch below swallows; entries after it are
                    // then not read and the remaining flags keep their defaults.
                    for (i in 0 until companyConfigVariablesModelList.size) {

                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim()
                                .equals("BYPASS_SELFIE_WHILE_ATTENDANCE")
                        ) {
                            // An empty value leaves the flag unchanged, so the defaults declared
                            // above stay in effect.
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                )
                                    .equals("", true)
                            ) {
                                bypassCameraForSelfie = companyConfigVariablesModelList.get(
                                    i
                                ).value.toInt() == 1
                            }
                        }

                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim()
                                .equals("BYPASS_SELFIE_WHILE_ATTENDANCE_FOR_SUPERVISOR")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                )
                                    .equals("", true)
                            ) {
                                bypassCameraForSelfieForSupervisor =
                                    companyConfigVariablesModelList.get(i).value.toInt() == 1
                            }
                        }

                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim()
                                .equals("FACE_DETECTION_FOR_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                )
                                    .equals("", true)
                            ) {
                                bypassfaceDetection = companyConfigVariablesModelList.get(
                                    i
                                ).value.toInt() == 1
                            }
                        }


                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Only onFilePathCreatedForCamera acts. The add, view and delete callbacks do nothing on this
     * screen.
     */
    private val fileListener = object : OnFileActionListener {
        override fun onFileAddRequest() {

        }

        override fun onFileViewRequest(position: Int) {

        }

        override fun onFileDelete(position: Int) {

        }

        // Called by FileManager when it creates the camera file. A null path keeps the previous
        // mImagePath, so a stale path can still be submitted.
        override fun onFilePathCreatedForCamera(filePath: String?, file: File?) {

            if (filePath != null) {
                mImagePath = filePath
            }
        }
    }

    /**
     * Gives other components the same listener instance that FileManager was built with.
     */
    fun getFileListener(): OnFileActionListener {
        return fileListener
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Needs a location fix: with none, only a toast is shown and nothing is captured or
            // submitted. With a fix, the supervisor bypass flag sends the request at once with no
            // image; otherwise the face detection flag chooses between DetectorActivityNew and the
            // FileManager camera, whose file name begins with the logged-in user's emp id.
            R.id.ll_check_in -> {


                if (currentLocation != null) {
                    isCheckIn = true

                    if (!bypassCameraForSelfieForSupervisor) {
                        if (bypassfaceDetection) {
                            OnFaceDetection()
                        } else {
                            fileManager?.gotoCamera("${AppUtils.myEmpId()}_", true)
                        }
                    } else {
                        // Submits without a photo. The coordinates fall back to 0.0, the timestamp
                        // is the current time in the UTC 'Z' pattern, the total distance is read
                        // as a float from the location tracker preferences and sent as text, and
                        // the trip-tampered flag comes from app preferences.
                        attendanceRepo?.requestAttendance(
                            isCheckIn,
                            null,
                            doubleArrayOf(currentLocation?.latitude ?: 0.0, currentLocation?.longitude ?: 0.0),
                            address,
                            if (workingType == 1) "1" else "7",
                            "Remark",
                            isForceCheckOut,
                            true,
                            empId,
                            false,
                            false,
                            null,
                            0.0,
                            1,
                            DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                            "",
                            null,
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.TOTAL_DISTANCE).toString(),
                            PreferenceUtils.getBoolean(
                                this,
                                PreferenceUtils.KEY_IS_TRIP_TAMPERED
                            ),
                            "",
                            true
                        )
                    }

                } else {

                    Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show()
                }


            }
            // Follows the check-in path exactly, except that isCheckIn becomes false first, so the
            // request, the later onActivityResult submission and the success message all become
            // check-out.
            R.id.ll_check_out -> {

                if (currentLocation != null) {
                    isCheckIn = false
                    if (!bypassCameraForSelfieForSupervisor) {

                        if (bypassfaceDetection) {
                            OnFaceDetection()

                        } else {
                            fileManager?.gotoCamera("${AppUtils.myEmpId()}_", true)

                        }

                    } else {
                        attendanceRepo?.requestAttendance(
                            isCheckIn,
                            null,
                            doubleArrayOf(currentLocation?.latitude ?: 0.0, currentLocation?.longitude ?: 0.0),
                            address,
                            if (workingType == 1) "1" else "7",
                            "Remark",
                            isForceCheckOut,
                            true,
                            empId,
                            false,
                            false,
                            null,
                            0.0,
                            1,
                            DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                            "",
                            null,
                            com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.TOTAL_DISTANCE).toString(),
                            PreferenceUtils.getBoolean(
                                this,
                                PreferenceUtils.KEY_IS_TRIP_TAMPERED
                            ),
                            "",
                            true
                        )
                    }

                } else {

                    Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show()
                }

            }
            else -> {
            }
        }
    }


    /**
     * Sets the shared Constants.useFacing to 0 before launching, so the detector reads that value.
     * The result comes back under request code 101, which onActivityResult handles, and the
     * employee code extra is the logged-in user's id.
     */
    fun OnFaceDetection() {
        val intent = Intent(this, DetectorActivityNew::class.java)
        com.gardavik.constants.Constants.useFacing = 0
        intent.putExtra("empcode", AppUtils.myEmpId().toString())
        startActivityForResult(intent, 101)
    }


    /**
     * With a model, this stores empId, fills the card and hides both buttons. It then asks for
     * today's attendance details, whose response shows exactly one button. With null, only the
     * card is hidden.
     */
    private fun setEmpDetails(empDetail: UserModel?) {
        if (empDetail != null) {
            llEmpDetails?.visibility = View.VISIBLE
            empId = empDetail.empId
            tvName?.text = empDetail.employeeName
            tvDesignation?.text = empDetail.designationName
            tvDepartment?.text = empDetail.departmentName
            llCheckIn?.visibility = View.GONE
            llCheckOut?.visibility = View.GONE

            // Formats the current time in the pattern and passes it through localToUTCNew with the
            // same input and output pattern; the result is the attendanceDate sent to the details
            // request.
            val selectedFromData: String = DateUtils.localToUTCNew(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            )
            getAttendanceDetails(selectedFromData.toString(), empDetail.empId)

        } else {
            llEmpDetails?.visibility = View.GONE

        }
    }

    /**
     * Camera branch: it runs only when the result is RESULT_OK and mImagePath was filled by
     * fileListener. With a path, the loader is shown and the photo is submitted with the same
     * arguments as the no-photo path. An empty path shows an error instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == App.SystemIntent.CAMERA && resultCode == RESULT_OK) {
            Log.d("onActivityResult", mImagePath)

            Log.d("AttendanceV2 call Api", mImagePath)
            if (mImagePath.isNullOrEmpty()) {
                showError("Please capture image first!")
            } else {
                Log.d("CompressedImage", mImagePath)
                contentManager?.showLoader()
                Log.d("onActivityResult", "isCheckIn" + isCheckIn)
                attendanceRepo?.requestAttendance(
                    isCheckIn,
                    mImagePath,
                    doubleArrayOf(currentLocation?.latitude ?: 0.0, currentLocation?.longitude ?: 0.0),
                    address,
                    if (workingType == 1) "1" else "7",
                    "Remark",
                    isForceCheckOut,
                    true,
                    empId,
                    false,
                    false,
                    null,
                    0.0,
                    1,
                    DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                    "",
                    null,
                    com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.TOTAL_DISTANCE).toString(),
                    PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                    "",
                    true
                )
            }

        } else if (requestCode == 101) {
            // Face detection branch: the image path is the "uri" extra returned by
            // DetectorActivityNew, and a cancelled result submits nothing.
            if (resultCode == RESULT_OK) {
                mImagePath = data!!.getStringExtra("uri").toString()
                Log.d("onActivityResult", data.getStringExtra("uri") + "")

                if (mImagePath == null) {
                    showError("Please capture image first!")
                } else {
                    attendanceRepo?.requestAttendance(
                        isCheckIn,
                        mImagePath,
                        doubleArrayOf(currentLocation?.latitude ?: 0.0, currentLocation?.longitude ?: 0.0),
                        address,
                        if (workingType == 1) "1" else "7",
                        "Remark",
                        isForceCheckOut,
                        true,
                        empId,
                        false,
                        false,
                        null,
                        0.0,
                        1,
                        DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                        "",
                        null,
                        com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.TOTAL_DISTANCE).toString(),
                        PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                        "",
                        true
                    )
                }
            }

        } else {

            // Request codes other than the camera and 101 go to BaseActivity.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The camera usage code relaunches face detection. Any other code reconnects the location
     * client whatever the grant results are; onConnected then returns early if neither location
     * permission was granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == App.Usage.CAMERA) {
            OnFaceDetection()
        } else {
            googleApiClient?.connect()
        }
    }

    /**
     * Posts userId, companyId, siteId and attendanceDate with the bearer token. On success it
     * refreshes stored settings and shared Constants, saves an AttendanceDetailsModel, and shows
     * the check-in or the check-out button.
     */
    fun getAttendanceDetails(attendanceDate: String, empId: Int) {
        contentManager?.showLoader()
        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("userId", empId)
            jsonRequest.put("companyId", AppUtils.myCompanyId())
            jsonRequest.put("siteId", AppUtils.mySiteId())
            jsonRequest.put("attendanceDate", attendanceDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The loader shown above is hidden in both onSuccess and onError.
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:81/api/od/v1/user/attendance/details",
            StringUtils.bearerToken,
            jsonRequest,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager?.hideLoader()
                    Log.d("request", jsonRequest.toString())
                    Log.d("Response", response.toString())
                    // Only a responseCode equal to Status.Response.SUCCESS is parsed. Any other
                    // code shows a failure dialog with the server's responseDescription, and both
                    // buttons stay hidden.
                    if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                        val data: JSONObject? = response.optJSONObject("data")
                        // When data is missing, the loader is already hidden and neither button is
                        // shown.
                        if (data != null) {
                            PreferenceUtils.saveBoolean(
                                this@SupervisorMarkAttendanceActivity,
                                PreferenceUtils.KEY_FIRST_ATTENDANCE_DATA_FETCHED,
                                true
                            )
                            val apiTimeDelay = data.optString("apiTimeDelay")
                            val minDistanceCheck = data.optString("minDistanceCheck")
                            Log.d("apitimeDelay", apiTimeDelay)
                            Log.d("minDistanceCheck", minDistanceCheck)
                            // Stores each of the two settings only when it is non-empty, so a
                            // blank field keeps the value saved earlier.
                            if (!StringUtils.checkEmptyOrNull(apiTimeDelay).equals("", true)) {
                                PreferenceUtils.saveString(
                                    this@SupervisorMarkAttendanceActivity,
                                    PreferenceUtils.KEY_API_TIME_DELAY,
                                    apiTimeDelay
                                )
                            }
                            if (!StringUtils.checkEmptyOrNull(minDistanceCheck).equals("", true)) {
                                PreferenceUtils.saveString(
                                    this@SupervisorMarkAttendanceActivity,
                                    PreferenceUtils.KEY_MIN_DISTANCE_CHECK,
                                    minDistanceCheck
                                )
                            }

                            // Collects the day's attendance state into a model that is saved to
                            // preferences below.
                            val attendanceDataModel = AttendanceDetailsModel()
                            val firstCheckinTime = data.optString("firstCheckInTime")
                            attendanceDataModel.checkInTime = firstCheckinTime
                            val secondCheckinTime = data.optString("lastCheckoutTime")
                            attendanceDataModel.checkOutTime = secondCheckinTime
                            attendanceDataModel.isOutdoorAllowed = data.optBoolean("odallowed")
                            attendanceDataModel.isOfficeAttendanceAllowed =
                                data.optBoolean("isOfficeAttendanceAllowed")
                            attendanceDataModel.isCheckedIn = data.optBoolean("checkedIn")
                            attendanceDataModel.isAutoAttendanceAllowed =
                                data.optBoolean("autoAttendanceAllowed")
                            attendanceDataModel.isWFHAllowed = data.optBoolean("isWfhAllowed")
                            attendanceDataModel.checkInLatitude =
                                data.optDouble("firstCheckInLatitude")
                            attendanceDataModel.checkInLongitude =
                                data.optDouble("firstCheckInLongitude")
                            // These values go into static fields of Constants, so they are shared
                            // with other screens and stay until the next details response
                            // overwrites them.
                            com.gardavik.constants.Constants.lastCheckInTime = data.optString("lastCheckInTime")
                            com.gardavik.constants.Constants.minHalfDayDuration = data.optString("minHDDuration")
                            com.gardavik.constants.Constants.minFullDayDuration = data.optString("minPDuration")
                            com.gardavik.constants.Constants.lastCheckOutDuration = data.optString("duration")
                            val lastCheckInTime = data.optString("lastCheckInTime")
                            attendanceDataModel.lastCheckInTime = lastCheckInTime
                            val faceFileVersion = data.optInt("isBulkVersion")
                            // optInt yields 0 when the key is missing, and 0 leaves the stored
                            // face file version unchanged.
                            if (faceFileVersion != 0) {
                                PreferenceUtils.setFileVersion(
                                    this@SupervisorMarkAttendanceActivity,
                                    com.gardavik.constants.Constants.FACE_FILE_VERSION,
                                    faceFileVersion
                                )
                            }
                            attendanceDataModel.workType = data.optInt("lastWorkTypeId")
                            val attendanceStatus = data.optJSONObject("lastCheckedInAttendanceStatus")
                            if (attendanceStatus != null) {
                                val id = attendanceStatus.optString("id")
                                attendanceDataModel.attendanceStatusId = id
                            }
                            val biometricFileUrl = data.optString("biometricFileUrl")
                            attendanceDataModel.biometricFileUrl = biometricFileUrl
                            PreferenceUtils.saveMarkAttendanceDetailsModel(
                                this@SupervisorMarkAttendanceActivity,
                                attendanceDataModel
                            )
                            checkInTime = data.optString("firstCheckInTime")
                            checkOutTime = data.optString("lastCheckoutTime")
                            isOutdoorAllowed = data.optBoolean("odallowed")
                            val checkedIn = data.optBoolean("checkedIn")
                            isAutoAttendanceAllowed =
                                data.optBoolean("autoAttendanceAllowed")
                            // Example: checkedIn false shows only check-in and sets the type to 1;
                            // checkedIn true shows only check-out and sets it to 2.
                            if (!checkedIn) {
                                llCheckIn?.visibility = View.VISIBLE
                                llCheckOut?.visibility = View.GONE

                                checkInCheckOutType = 1

                            } else {
                                llCheckIn?.visibility = View.GONE
                                llCheckOut?.visibility = View.VISIBLE

                                checkInCheckOutType = 2
                            }
                        }
                    } else {
                        DialogUtils.showFailureDialog(
                            this@SupervisorMarkAttendanceActivity,
                            response.optString("responseDescription")
                        )
                    }
                }

                // Network or server errors show Volley's error text in a failure dialog; both
                // buttons stay hidden.
                override fun onError(error: VolleyError) {
                    contentManager?.hideLoader()
                    DialogUtils.showFailureDialog(
                        this@SupervisorMarkAttendanceActivity,
                        error.toString()
                    )
                }
            },
            false
        )
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Yes opens the system location settings
     * and No only closes the dialog; the GPS state is checked again only on the next onCreate.
     */
    private fun buildAlertMessageNoGps() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
            .setCancelable(false)
            .setPositiveButton(
                "Yes"
            ) { dialog, id -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            .setNegativeButton("No") { dialog, id -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Connects only when both fine and coarse location are granted. Permissions are not requested
     * here, so without them no fix arrives and the buttons only show "Location not found".
     */
    override fun onStart() {
        super.onStart()
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleApiClient?.connect()
        }
    }

    /**
     * Location updates are removed before disconnecting, and only while connected, because the
     * fused API call needs a connected client.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
                googleApiClient!!.disconnect()
            }
        }
    }

    /**
     * Runs on every resume. Without an internet connection the dialog's action finishes the
     * activity.
     */
    override fun onResume() {
        super.onResume()
        if (!checkPlayServices()) {
            DialogUtils.showAlert(
                this,
                "You need to install Google Play Services to use the App properly"
            )
        }
        if (!NetworkUtils.isConnected(this)) {
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                { finish() },
                false,
                false
            )
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For errors the user cannot resolve, the
     * activity is finished before false is returned.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    this, result,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )
            } else {
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Returns early only when both location permissions are denied. Otherwise it seeds
     * currentLocation with the last known fix, which may be null, and then asks for continuous
     * updates.
     */
    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
        startLocationUpdates()
    }


    override fun onConnectionSuspended(i: Int) {}
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}
    /**
     * Each new fix replaces the previous one; a button press uses whatever fix is held at that
     * moment.
     */
    override fun onLocationChanged(location: Location?) {
        currentLocation = location
    }

    /**
     * Requests high-accuracy updates every 5000 ms, accepted no faster than every 2000 ms, and
     * delivers them to onLocationChanged.
     */
    private fun startLocationUpdates() {
        locationRequest = LocationRequest()
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest!!.interval = UPDATE_INTERVAL
        locationRequest!!.fastestInterval = FASTEST_INTERVAL
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                this,
                "You need to enable permissions to display location !",
                Toast.LENGTH_SHORT
            ).show()
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
            googleApiClient,
            locationRequest,
            this
        )
    }

    /**
     * Reads the same three config keys with the same rules as initialiseListener. It appends the
     * stored entries to the existing list each time, and because the last matching entry wins, the
     * flags come out the same.
     */
    private fun checkForCameraByPass() {

        try {

            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                companyConfigVariablesModelList.addAll(
                    PreferenceUtils.getCompanyConfigVariablesList(
                        this
                    )
                )

                if (companyConfigVariablesModelList.size > 0) {
                    for (i in 0 until companyConfigVariablesModelList.size) {

                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim()
                                .equals("BYPASS_SELFIE_WHILE_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                )
                                    .equals("", true)
                            ) {
                                bypassCameraForSelfie = companyConfigVariablesModelList.get(
                                    i
                                ).value.toInt() == 1
                            }
                        }

                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim()
                                .equals("BYPASS_SELFIE_WHILE_ATTENDANCE_FOR_SUPERVISOR")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                )
                                    .equals("", true)
                            ) {
                                bypassCameraForSelfieForSupervisor =
                                    companyConfigVariablesModelList.get(i).value.toInt() == 1
                            }
                        }

                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim()
                                .equals("FACE_DETECTION_FOR_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                )
                                    .equals("", true)
                            ) {
                                bypassfaceDetection = companyConfigVariablesModelList.get(
                                    i
                                ).value.toInt() == 1
                            }
                        }


                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the launching Intent. The EMP_CODE extra set here is what getDataFromBundle reads in
     * onCreate.
     */
    companion object {
        fun getInstance(context: Context, empCode: String): Intent {
            val intent = Intent(context, SupervisorMarkAttendanceActivity::class.java)
            intent.putExtra("EMP_CODE", empCode)
            return intent
        }
    }
}
