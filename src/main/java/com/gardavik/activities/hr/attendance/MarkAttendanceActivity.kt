/*
 * Runs the attendance screen. The user picks a working type here, then checks in or out through a
 * selfie, face detection, or straight to a confirmation screen. onCreate, onRestart and network
 * broadcasts load today's attendance details from MarkAttendanceViewModel, but only while no
 * offline rows are waiting. When the device is offline or the request fails, the screen falls back
 * to the details cached in preferences. The view model's live data reaches setAttendanceDetails,
 * which chooses the visible panel and writes Constants.workingType and
 * Constants.checkInCheckOutType; onClick and onActivityResult pass both to the confirmation
 * screens. Network broadcasts close a check in left open from an earlier day before
 * AttendanceSyncingClass syncs the pending offline rows.
 */
package com.gardavik.activities.hr.attendance

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseMediaActivity
import com.gardavik.activities.map.ConfirmMapAddressActivity
import com.gardavik.activities.odexpense.UserODListActivity
import com.gardavik.adapters.hr.OfflineAttendancesAdapter
import com.gardavik.broadcasts.AttendanceReminderReceiver
import com.gardavik.constants.App
import com.gardavik.constants.Constants
import com.gardavik.converters.DataConverter
import com.gardavik.faceDetection.DetectorActivityNew
import com.gardavik.facerecognition.DetectorActivity
import com.gardavik.managers.ContentManager
import com.gardavik.managers.FileManager
import com.gardavik.models.AttendanceSyncModel
import com.gardavik.models.HolidayModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.odSyncing.AttendanceSyncingClass
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import com.gardavik.repos.hr.HolidayListRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.HolidayListViewModel
import com.gardavik.viewmodels.MarkAttendanceViewModel
import com.gardavik.viewmodels.ODOfflineMainViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MarkAttendanceActivity : BaseMediaActivity() {
    /**
     * Subdirectory of the app's external files directory that holds the user image file.
     * mySingleUserFile and the biometric download both resolve the file as
     * getExternalFilesDir(filePath)/fileName. createCheckOutObject also copies this value into
     * every check out it builds.
     */
    private val filePath: String = "RapidModel"
    private val fileName: String = Constants.SINGLE_USER_IMAGE_FILE

    /**
     * Path of the image passed to the confirmation screens. onFilePathCreatedForCamera sets it
     * before the camera opens. After face detection it is replaced by the result's "uri" extra.
     */
    private var imagePath: String? = null
    /**
     * The value imagePath held before the latest capture was started. onActivityResult restores it
     * when the camera or face detection is cancelled, so the earlier path stays in place.
     */
    private var lastImagePath: String? = null

    private var tvOffice: TextView? = null
    private var tvOutdoor: TextView? = null
    private var tvWorkFromHome: TextView? = null
    private var llWorkingType: LinearLayout? = null
    private var llCheckIn: LinearLayout? = null
    private var llCheckOut: LinearLayout? = null
    private var attendance_Msg: TextView? = null
    private var tvCheckinWorkingType: TextView? = null
    private var tvWorkingTypeTitle: TextView? = null
    private var tvEmpCode: TextView? = null
    private var markAdvancedAttendanceButton: MaterialButton? = null

    /**
     * Times copied from the details model; the confirmation screens receive them unchanged.
     */
    private var checkInTime: String = ""
    private var checkOutTime: String = ""
    /**
     * setAttendanceDetails only replaces this when the incoming id is non-empty, so an empty id
     * from the server keeps the previous value.
     */
    private var attendanceStatusId: String? = ""
    private var isCheckedIn = false
    /**
     * Copy of isCheckedIn, put on the DetectorActivity intent as the IS_CHECKEDIN_BOOLEAN extra.
     */
    private var isCheckedInBoolean = false

    /**
     * Permission flags copied from the details model. They decide which working type tabs appear
     * and whether taps on the outdoor or work from home tab are accepted.
     */
    private var isOutdoorAllowed = false
    private var isOfficeAttendanceAllowed = false
    private var isWFHAllowed = false
    private var isAutoAttendanceAllowed = false

    /**
     * Coordinates from the details model, forwarded to the confirmation screens as the check in
     * location.
     */
    private var checkInLatitude = 0.0
    private var checkInLongitude = 0.0

    private var address: String? = null

    private var contentManager: ContentManager? = null
    private lateinit var markAttendanceViewModel: MarkAttendanceViewModel
    private var fileManager: FileManager? = null
    private lateinit var odOfflineMainViewModel: ODOfflineMainViewModel
    private var holidayListViewModel: HolidayListViewModel? = null
    private lateinit var odMainOfflineModelRepo: ODMainOfflineModelRepo
    private lateinit var toolbar: Toolbar

    /**
     * Created lazily by onNetworkBroadcast and initUi, and dropped in onStop, so it can be null
     * whenever the screen is not visible.
     */
    private var attendanceSyncingClass: AttendanceSyncingClass? = null
    private lateinit var odLocationTrackingRepo: ODLocationTrackingRepo
    /**
     * Set just before the camera or face detection is launched. On the way back onRestart runs
     * before onActivityResult, sees the flag and skips reloading the details; onActivityResult
     * then clears it.
     */
    private var isCameraClicked = false
    /**
     * toggleButton does nothing while this is false. It is false from onPause or onStop until the
     * next onStart or onRestart.
     */
    private var isActivityVisible = true
    private lateinit var  biometricFileUrl:String

    /**
     * Both flags are set from the company config entries parsed in initialiseListener. In onClick
     * the bypass takes precedence over face detection.
     */
    private var bypassCameraForSelfie = false
    private var faceDetectionCameraForSelfie = false

    private lateinit var companyConfigVariablesModelList: ArrayList<CompanyConfigVariablesModel>

    /**
     * Extra keys put on the DetectorActivity intent for the advanced attendance flow.
     */
    private val REGISTER_CARD = "RegisterCard"
    private val CALLER_TYPE = "CALLER_TYPE"
    private val IS_CHECKEDIN_BOOLEAN = "IS_CHECKEDIN_BOOLEAN"

    /**
     * Holds only the offline rows that have isAttendance set. The adapter keeps this same list
     * instance, so the list is changed in place and then followed by notifyDataSetChanged.
     */
    private lateinit var offlineAttendanceList: ArrayList<ODOfflineMainModel>
    private lateinit var offlineAttendancesAdapter: OfflineAttendancesAdapter

    /**
     * Gates the details request made from the offline list observer and from network broadcasts.
     * onNetworkBroadcast clears it when it makes the request and sets it again after a change or
     * loss of connection.
     */
    private var hitDetailsApi: Boolean = true

    /**
     * Shift start and end from the details response, such as "09:30". setWorkFreaksNotification
     * splits them on ':' when it schedules reminders, so they must hold at least one colon.
     */
    private var shiftStartTime = ""
    private var shiftEndTime = ""

    /**
     * Both are created by loader(), so loader must run before anything reads them.
     */
    private lateinit var alertDialog: AlertDialog
    private lateinit var progressBar: ProgressBar

    private val isoFormatNew: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00")

    private lateinit var dataConverter: DataConverter

    /**
     * Downloaded user image file. Its presence in initUi decides whether the advanced attendance
     * button is usable, and every details request receives it.
     */
    private var mySingleUserFile: File? = null

    /**
     * When true, setWorkFreaksNotification schedules the check out reminder instead of the check
     * in reminder.
     */
    private var isCheckedInNotification = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("running", "onCreat")
        setContentView(R.layout.activity_hr_mark_attendance)
        isActivityVisible = true
        // Resolved here because the details requests below dereference it with !!.
        mySingleUserFile = File(getExternalFilesDir(filePath), fileName)

        // Online, fresh details are requested. Offline, the screen goes straight to the cached
        // details through checkingOopsStatus.
        if (NetworkUtils.isConnected(this)) {

            // Both panels stay hidden until details arrive and setAttendanceDetails picks the
            // right one.
            llCheckIn?.visibility = View.GONE
            llCheckOut?.visibility = View.GONE
            if (null != StringUtils.bearerToken && StringUtils.bearerToken.isNotEmpty()) {
                contentManager!!.showLoader()
                val todayUTC = DateUtils.localToUTCNew(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(
                        System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                    )
                )
                llCheckIn?.visibility = View.GONE
                llCheckOut?.visibility = View.GONE

                // Details are requested only when no location tracking rows and no offline
                // attendance rows are waiting. Otherwise the offline list observer registered in
                // setData and the sync started by onNetworkBroadcast drive the screen. That
                // observer hides the loader once attendance rows are listed.
                if (odLocationTrackingRepo.allODLocationTrackingArrayList.size == 0) {
                    if (odMainOfflineModelRepo.ODOfflineObjectList.size == 0) {

                        markAttendanceViewModel.hitAttendanceDetailsApi(
                            this,
                            todayUTC.toString(),
                            mySingleUserFile!!,
                            2, ""
                        )
                    }
                }
                // Observers are registered before returning, so the response to the request above
                // reaches setAttendanceDetails. The return skips the setObserver call at the end
                // of the method, which would otherwise register every observer a second time.
                setObserver()
                return
            } else {
                // No token yet: request one before loading the details
                contentManager!!.showLoader()
                // Once a token arrives, the callback checks only the offline attendance rows
                // before requesting details; it does not check the location tracking rows.
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String) {
                        val todayUTC = DateUtils.localToUTCNew(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(
                                System.currentTimeMillis(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                            )
                        )
                        contentManager!!.showLoader()
                        llCheckIn?.visibility = View.GONE
                        llCheckOut?.visibility = View.GONE
                        if (odMainOfflineModelRepo.ODOfflineObjectList.size == 0)
                            markAttendanceViewModel.hitAttendanceDetailsApi(
                                this@MarkAttendanceActivity,
                                todayUTC.toString(),
                                mySingleUserFile!!,
                                2, ""
                            )
                    }

                    // If no token can be obtained, the screen falls back to the cached details or
                    // asks for a first sync.
                    override fun onAuthenticationFailed(message: String) {
                        contentManager!!.hideLoader()
                        checkingOopsStatus()
                    }
                })
            }


        } else {
            contentManager?.hideLoader()
            checkingOopsStatus()
        }

        // Reached by the token request branch and by the offline branch; both need the observers
        // in place.
        setObserver()
    }

    /**
     * Attaches the offline attendance list to its RecyclerView and observes the offline table.
     * Each emission rebuilds offlineAttendanceList from the rows that have isAttendance set.
     */
    override fun setData() {
        super.setData()
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvOfflineAttendance).layoutManager = mLayoutManager
        offlineAttendancesAdapter = OfflineAttendancesAdapter(this, offlineAttendanceList)
        findViewById<RecyclerView>(R.id.rvOfflineAttendance).adapter = offlineAttendancesAdapter
        odOfflineMainViewModel.allAttendanceOfflineObserver.observe(
            this,
            androidx.lifecycle.Observer { it: List<ODOfflineMainModel>? ->
                if (it != null) {
                    // Example: an emission of three rows where only one has isAttendance set shows
                    // the section with one item and hides the loader. If none of the three has it,
                    // the section is hidden again.
                    if (it.isNotEmpty()) {

                        findViewById<ConstraintLayout>(R.id.clOfflineAttendance).visibility = View.VISIBLE
                        // each emission holds the whole table: rows already synced must not stay listed
                        offlineAttendanceList.clear()
                        for (dataModel in it) {
                            if (dataModel.isAttendance) {
                                offlineAttendanceList.add(dataModel)
                            }
                        }
                        if (offlineAttendanceList.size > 0) {
                            contentManager?.hideLoader()


                            findViewById<ConstraintLayout>(R.id.clOfflineAttendance).visibility = View.VISIBLE
                            offlineAttendancesAdapter.notifyDataSetChanged()
                        } else {
                            findViewById<ConstraintLayout>(R.id.clOfflineAttendance).visibility = View.GONE
                            offlineAttendancesAdapter.notifyDataSetChanged()

                        }
                    } else {
                        // A null or empty table means nothing is waiting to sync, so today's
                        // details are requested when hitDetailsApi allows it. The flag is not
                        // cleared here, so every such emission can request again.
                        if (hitDetailsApi) {
                            hitAttendanceDetailsApi()
                        }
                        findViewById<ConstraintLayout>(R.id.clOfflineAttendance).visibility = View.GONE
                        offlineAttendancesAdapter.notifyDataSetChanged()
                    }


                } else {
                    if (hitDetailsApi) {
                        hitAttendanceDetailsApi()
                    }

                    findViewById<ConstraintLayout>(R.id.clOfflineAttendance).visibility = View.GONE
                    offlineAttendancesAdapter.notifyDataSetChanged()


                }

            })
    }

    override fun setUpToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar_))
        // The toolbar's navigation icon behaves like the back button.
        findViewById<Toolbar>(R.id.toolbar_).setNavigationOnClickListener { v: View? -> onBackPressed() }
    }

    /**
     * Returning from the camera or face detection only clears isCameraClicked. Any other return,
     * for example from a confirmation screen, reloads today's details under the same rules as
     * onCreate.
     */
    override fun onRestart() {
        super.onRestart()
        isActivityVisible = true
        if (isCameraClicked) {
            isCameraClicked = false

        } else {
            if (NetworkUtils.isConnected(this)) {

                if (null != StringUtils.bearerToken && StringUtils.bearerToken.isNotEmpty()) {
                    contentManager!!.showLoader()
                    val todayUTC = DateUtils.localToUTCNew(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(
                            System.currentTimeMillis(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                        )
                    )
                    llCheckIn?.visibility = View.GONE
                    llCheckOut?.visibility = View.GONE

                    // Same gate as in onCreate: details are not requested while location tracking
                    // rows or offline attendance rows are still waiting.
                    if (odLocationTrackingRepo.allODLocationTrackingArrayList.size == 0) {
                        if (odMainOfflineModelRepo.ODOfflineObjectList.size == 0) {

                            markAttendanceViewModel.hitAttendanceDetailsApi(
                                this,
                                todayUTC.toString(),
                                mySingleUserFile!!,
                                2, ""
                            )

                        }
                    }

                } else {
                    // No token yet: request one before loading the details
                    contentManager!!.showLoader()
                    AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String) {
                            contentManager!!.hideLoader()
                            val todayUTC = DateUtils.localToUTCNew(
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(
                                    System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                                )
                            )
                            llCheckOut?.visibility = View.GONE
                            llCheckIn?.visibility = View.GONE

                            if (odLocationTrackingRepo.allODLocationTrackingArrayList.size == 0) {
                                if (odMainOfflineModelRepo.ODOfflineObjectList.size == 0)
                                    markAttendanceViewModel.hitAttendanceDetailsApi(
                                        this@MarkAttendanceActivity,
                                        todayUTC.toString(),
                                        mySingleUserFile!!,
                                        2, ""
                                    )
                            }
                        }

                        // Here a failed token request shows the failure message instead of falling
                        // back to the cached details as onCreate does.
                        override fun onAuthenticationFailed(message: String) {
                            contentManager!!.hideLoader()
                            DialogUtils.showFailureDialog(
                                this@MarkAttendanceActivity,
                                message
                            )
                        }
                    })

                }


            }
        }
    }

    /**
     * Once a first fetch has succeeded, renders the details saved in preferences. Before that, the
     * user gets a dialog whose button finishes the activity. The model is read from preferences
     * twice, once for the null check and once to render.
     */
    private fun checkingOopsStatus() {
        if (PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_FIRST_ATTENDANCE_DATA_FETCHED)) {
            if (PreferenceUtils.getMarkAttendanceDetailsModel(this) != null)
                setAttendanceDetails(PreferenceUtils.getMarkAttendanceDetailsModel(this))
        } else {
            DialogUtils.showHrmInfoDialog(
                this,
                "Oops",
                "Please Sync For First Time",
                "OK",
                { this.finish() },
                false,
                false
            )
        }
    }

    /**
     * Launches face detection with request code 101, which onActivityResult handles.
     * Constants.useFacing is set to 0 before the detector starts. The employee id goes along as
     * the "empcode" extra.
     */
    fun OnFaceDetection() {
        val intent = Intent(this, DetectorActivityNew::class.java)
        Constants.useFacing = 0
        intent.putExtra("empcode", AppUtils.myEmpId().toString())
        startActivityForResult(intent, 101)
    }

    /**
     * Examines only the last row of the offline table. If that row is an attendance row with a
     * check in, no check out, and a check in on an earlier local day of month, it writes a check
     * out for the row. Every path returns true, so callers rely on the side effect and not on the
     * result.
     */
    private fun checkIfPreviousDayAttendanceSynced(): Boolean {
        // Only the day of month is taken, as a two-digit string that toInt turns into 1 to 31.
        val currentDate = DateUtils.getDateFromMilli(System.currentTimeMillis(), "dd")
        println("currentDate $currentDate")

        if (null != odOfflineMainViewModel.attendanceOfflineObjects && odOfflineMainViewModel.attendanceOfflineObjects.size > 0) {
            //1.   get the id of the last row
            val rowId = odOfflineMainViewModel.lastRowTableId
            //2.   get the offline object for that row id
            val ODOfflineObject = odOfflineMainViewModel.getODOfflineObject(rowId)
            if (ODOfflineObject != null) {
                //3.   convert the stored check in / check out models
                val checkInObject = dataConverter.stringToAttendanceSyncModel(
                    ODOfflineObject.attendanceModelForCheckIn
                )
                // Both models are stored on the row as strings. dataConverter turns them back into
                // AttendanceSyncModel, and a missing check out converts to null.
                val checkOutObject = dataConverter.stringToAttendanceSyncModel(
                    ODOfflineObject.attendanceModelForCheckOut
                )
                if (ODOfflineObject.isAttendance) {

                    if (checkInObject != null) {
                        if (checkOutObject != null) {
                            return true
                        } else {
                            //4.   checked in on an earlier day without a check out: create the check out forcefully

                            val checkInDate = DateUtils.uTCToLocal(
                                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                "yyyy-MM-dd",
                                checkInObject.createdOn
                            )
                            val cdate = DateUtils.getFormattedDate(
                                checkInDate,
                                "yyyy-MM-dd",
                                "dd"
                            )
                            println("checkindate $cdate")
                            println("calen 2 $currentDate")
                            // Example: a check in on day 14 with today being day 15 gives 15 - 14
                            // = 1, so the check out is created. A check in from earlier today
                            // gives 0, and the row stays open. Across a month boundary, day 31 and
                            // day 1 give -30, which also creates the check out.
                            if (currentDate.toInt() - cdate.toInt() != 0) {
                                return createCheckOutObject(rowId, checkInObject, checkInDate)
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * Creates the check out object for the given check in and stores it in the offline record of that row.
     */
    private fun createCheckOutObject(
        rowId: Int,
        checkInObject: AttendanceSyncModel,
        checkInDate: String
    ): Boolean {

        // The cached details switch to the opposite check in state, with status and work type
        // cleared, and are rendered at once. The screen then offers a new check in with the
        // working type selector instead of a check out.
        if (PreferenceUtils.getMarkAttendanceDetailsModel(this) != null) {
            var attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(this)

            attendanceDetailsModel.isCheckedIn = !checkInObject.isCheckIn
            attendanceDetailsModel.attendanceStatusId = ""
            attendanceDetailsModel.workType = 0
            PreferenceUtils.saveMarkAttendanceDetailsModel(
                this,
                attendanceDetailsModel
            )
            setAttendanceDetails(attendanceDetailsModel)
        }

        // The check out mirrors the check in: the opposite isCheckIn flag and the same location,
        // remark, employee, supervisor flag, distance, work type and location id. attendanceDate
        // is the check in's local date, so the check out is booked on that day and not on today.
        val newCheckOutObject = AttendanceSyncModel()
        newCheckOutObject.isCheckIn = !checkInObject.isCheckIn
        newCheckOutObject.location = checkInObject.location
        newCheckOutObject.address = address
        newCheckOutObject.remark = checkInObject.remark

        // Working type 2 is outdoor duty in toggleButton and setAttendanceDetails. For it the
        // check out is marked neither forced nor with details. Other types copy those two flags
        // and odDetailsModel from the check in.
        if (Constants.workingType == 2) {
            newCheckOutObject.isForcedCheckout = false
            newCheckOutObject.isAddDetails = false
        } else {
            newCheckOutObject.isAddDetails = checkInObject.isAddDetails
            newCheckOutObject.isForcedCheckout = checkInObject.isForcedCheckout
            newCheckOutObject.odDetailsModel = checkInObject.odDetailsModel
        }

        newCheckOutObject.filePath = this.filePath
        newCheckOutObject.isSupervisor = checkInObject.isSupervisor
        newCheckOutObject.empIdForAttendance = checkInObject.empIdForAttendance
        newCheckOutObject.isShowDetails = checkInObject.isShowDetails
        newCheckOutObject.distance = checkInObject.distance
        newCheckOutObject.workType = checkInObject.workType
        newCheckOutObject.attendanceDate = checkInDate
        newCheckOutObject.outdorDuty = checkInObject.outdorDuty
        newCheckOutObject.empLocationId = checkInObject.empLocationId

        // The row is read again by id, and the serialized check out is attached and written back
        // through insertAttendanceOfflineObject. The pending sync then sends both halves.
        val ODOfflineObject = odOfflineMainViewModel.getODOfflineObject(rowId)
        ODOfflineObject.attendanceModelForCheckOut =
            dataConverter.attendanceSyncModelToString(newCheckOutObject)
        odOfflineMainViewModel.insertAttendanceOfflineObject(ODOfflineObject)

        return true
    }

    override fun initUi() {
        // loader() must run first. It initialises the lateinit alertDialog, and cancel on the next
        // line would throw UninitializedPropertyAccessException if alertDialog were still unset.
        loader()
        alertDialog.cancel()
        dataConverter = DataConverter()

        // onCreate, onRestart and hitAttendanceDetailsApi read these lateinit repositories, so
        // they must be set before any of those methods runs.
        attendanceSyncingClass = AttendanceSyncingClass(this)
        odLocationTrackingRepo = ODLocationTrackingRepo(this)
        odMainOfflineModelRepo = ODMainOfflineModelRepo(this)
        companyConfigVariablesModelList = ArrayList()


        Log.d("running", "initUi")
        contentManager = ContentManager(findViewById<View>(R.id.root))
        // Each view model is obtained through its own Factory with a repository bound to this
        // activity. ViewModelProviders returns the same instance across configuration changes.
        markAttendanceViewModel = ViewModelProviders.of(
            this,
            MarkAttendanceViewModel.Factory(AttendanceOfflineRepo(this))
        ).get(MarkAttendanceViewModel::class.java)
        odOfflineMainViewModel = ViewModelProviders.of(
            this,
            ODOfflineMainViewModel.Factory(ODMainOfflineModelRepo(this))
        ).get(ODOfflineMainViewModel::class.java)
        holidayListViewModel = ViewModelProviders.of(
            this,
            HolidayListViewModel.Factory(HolidayListRepo(this))
        ).get(HolidayListViewModel::class.java)
        tvOffice = findViewById(R.id.tv_office)
        offlineAttendanceList = ArrayList()
        tvOutdoor = findViewById(R.id.tv_outdoor)
        tvWorkFromHome = findViewById(R.id.tv_work_from_home)
        llCheckIn = findViewById(R.id.ll_check_in)
        llCheckOut = findViewById(R.id.ll_check_out)
        attendance_Msg = findViewById(R.id.attendnce_msg)
        llWorkingType = findViewById(R.id.ll_working_type)
        tvCheckinWorkingType = findViewById(R.id.tv_checkin_working_type)
        tvWorkingTypeTitle = findViewById(R.id.tv_working_type_title)
        tvEmpCode = findViewById(R.id.tv_emp_code)
        markAdvancedAttendanceButton = findViewById(R.id.btn_markAdvancedAttendance)
        mySingleUserFile = File(getExternalFilesDir(filePath), fileName)

        // The advanced attendance button is usable only when the user image file has already been
        // downloaded. Otherwise it stays hidden and disabled until setAttendanceDetails or a
        // finished download changes it.
        if (mySingleUserFile!!.exists()) {
            markAdvancedAttendanceButton?.visibility = View.VISIBLE
            markAdvancedAttendanceButton?.isFocusable = true
            markAdvancedAttendanceButton?.isClickable = true
            markAdvancedAttendanceButton?.isEnabled = true
        } else {
            markAdvancedAttendanceButton?.visibility = View.GONE
            markAdvancedAttendanceButton?.isFocusable = false
            markAdvancedAttendanceButton?.isClickable = false
            markAdvancedAttendanceButton?.isEnabled = false
        }

    }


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
                        Log.d(
                            "running",
                            StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name.toString())
                        )
                        Log.d(
                            "running",
                            StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).value.toString())
                        )
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name)
                                .trim().toString().equals("BYPASS_SELFIE_WHILE_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                ).equals("", true)
                            ) {
                                bypassCameraForSelfie =
                                    companyConfigVariablesModelList.get(i).value.toInt() == 1

                            }
                        } else if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim().toString().equals("FACE_DETECTION_FOR_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                ).equals("", true)
                            ) {
                                faceDetectionCameraForSelfie =
                                    companyConfigVariablesModelList.get(i).value.toInt() == 1

                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun faceRecognitionChecks(): Boolean {
        return "KLHdWATJHDKS@^&2".equals("FDGVB@^&2", true)
                || "KLHdWATJHDKS@^&2".equals("KJSGROWTHUS@44", true)
    }

    override fun initialiseListener() {
        // FileManager opens the camera and reports the new image path back through
        // onFilePathCreatedForCamera.
        fileManager = FileManager(this, this)
        tvOffice!!.setOnClickListener(this)
        tvOutdoor!!.setOnClickListener(this)
        llCheckIn!!.setOnClickListener(this)
        llCheckOut!!.setOnClickListener(this)
        tvWorkFromHome!!.setOnClickListener(this)
        markAdvancedAttendanceButton!!.setOnClickListener(this)
        // Reads the company config list from preferences into companyConfigVariablesModelList,
        // then sets the two selfie flags from the entries whose names match.
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                companyConfigVariablesModelList.addAll(
                    PreferenceUtils.getCompanyConfigVariablesList(
                        this
                    )
                )
                if (companyConfigVariablesModelList.size > 0) {

                    for (i in 0 until companyConfigVariablesModelList.size) {
                        Log.d(
                            "running",
                            StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name.toString())
                        )
                        Log.d(
                            "running",
                            StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).value.toString())
                        )
                        // Names are trimmed and compared case-sensitively. A value of "1" sets the
                        // flag, any other number clears it, and an empty value leaves it
                        // unchanged. When two entries share a name, the later one wins.
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name)
                                .trim().toString().equals("BYPASS_SELFIE_WHILE_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                ).equals("", true)
                            ) {
                                bypassCameraForSelfie =
                                    companyConfigVariablesModelList.get(i).value.toInt() == 1

                            }
                        } else if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList.get(i).name).trim().toString().equals("FACE_DETECTION_FOR_ATTENDANCE")
                        ) {
                            if (!StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelList.get(
                                        i
                                    ).value.toString()
                                ).equals("", true)
                            ) {
                                faceDetectionCameraForSelfie =
                                    companyConfigVariablesModelList.get(i).value.toInt() == 1

                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The tabs start drawn with office selected, the same look toggleButton(1) gives.
        // setAttendanceDetails can change the selection once the details arrive.
        tvOffice!!.setTextColor(resources.getColor(R.color.colorWhite))
        setShapeDrawable(tvOffice, "1")
        setShapeDrawable(tvOutdoor, "6")
        setShapeDrawable(tvWorkFromHome, "2")
        setShapeDrawable(llCheckIn, "5")
        val userName =
            PreferenceUtils.getString(this, PreferenceUtils.KEY_USERNAME)
        // The stored user name is shown as the employee code.
        tvEmpCode!!.text = "Emp Code: $userName"
    }

    private fun setObserver() {

        // A failed details request falls back to the cached details, just as the offline path in
        // onCreate does.
        markAttendanceViewModel.onFailedMutable.observe(
            this,
            Observer<Boolean?> { check: Boolean? ->
                if (check != null && check) {
                    contentManager?.hideLoader()
                    checkingOopsStatus()
                }
            })

        // Any error text from the view model replaces the message view's text. The loader is
        // hidden, but panel visibility is left as it was.
        markAttendanceViewModel.onErrorMutable.observe(
            this,
            Observer<String?> { error: String? ->
                if (error != null) {
                    contentManager?.hideLoader()
                    attendance_Msg?.text = error.toString()
                }
            })



        // The loader is hidden for both outcomes. The shift times are saved before rendering
        // because the reminder scheduling reads these fields and not the model.
        markAttendanceViewModel.attendanceDetailsMutable.observe(
            this,
            Observer<AttendanceDetailsModel?> { model: AttendanceDetailsModel? ->
                contentManager?.hideLoader()
                if (model != null) {
                    shiftStartTime = model.shiftStartTime
                    shiftEndTime = model.shiftEndTime
                    llCheckIn?.visibility = View.VISIBLE
                    llCheckOut?.visibility = View.VISIBLE
                    attendance_Msg?.visibility = View.GONE
                    setAttendanceDetails(model)
                    if ("KLHdWATJHDKS@^&2".equals("WKFRKCORCOM@41", true)) {
                        holidayListViewModel?.hitHolidayListApi(
                            this,
                            true
                        )
                    }
                } else {
                    // A null model hides both panels and shows the message view instead.
                    llCheckIn?.visibility = View.GONE
                    llCheckOut?.visibility = View.GONE
                    attendance_Msg?.visibility = View.VISIBLE
                }
            })
        if ("KLHdWATJHDKS@^&2".equals("WKFRKCORCOM@41", true)) {

            holidayListViewModel!!.getHolidayListMutable()?.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    if (it.size > 0) {
                        if ("KLHdWATJHDKS@^&2".equals("WKFRKCORCOM@41", true)) {
                            setWorkFreaksNotification(shiftStartTime, shiftEndTime, it)
                        }
                    } else {
                        if ("KLHdWATJHDKS@^&2".equals("WKFRKCORCOM@41", true)) {
                            setWorkFreaksNotification(shiftStartTime, shiftEndTime, it)
                        }
                    }
                } else {
                    setWorkFreaksNotification(shiftStartTime, shiftEndTime, null)
                }


            })
        }
    }


    /**
     * Schedules one reminder alarm from the shift times on weekdays that are not national
     * holidays. It picks the check in or check out reminder from isCheckedInNotification.
     */
    private fun setWorkFreaksNotification(
        shiftStartTime: String,
        shiftEndTime: String,
        holidayModels: ArrayList<HolidayModel>?
    ) {
        val isoFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        val c: Calendar = Calendar.getInstance()
        // No reminder is scheduled on Saturday or Sunday.
        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            if (holidayModels != null) {
                if (holidayModels.size > 0) {
                    for (i in 0 until holidayModels.size) {
                        // Only holidays with type code "NH", ignoring case, are checked. Both
                        // today and the holiday go through "dd/MM/yyyy", which drops the time of
                        // day, so a match on the date alone returns without scheduling anything.
                        if (StringUtils.checkEmptyOrNull(holidayModels.get(i).holidayTypeCode)
                                .equals("NH", true)
                        ) {
                            val todayHolidayDate = DateUtils.getFormattedDate(
                                holidayModels.get(i).date,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                "dd/MM/yyyy"
                            )
                            Log.d("holidayDate" + i, todayHolidayDate)
                            try {
                                val date1 = isoFormat.parse(isoFormat.format(Date()))
                                val date2 = isoFormat.parse(todayHolidayDate)
                                if (date1 == date2) {
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            // Example: shiftStartTime "09:30" splits into "09" and "30", giving a check in
            // reminder at 9:30 under request code 998. "09:30:00" gives the same result because
            // extra parts are ignored. A value without ':' would make get(1) throw
            // IndexOutOfBoundsException.
            if (!isCheckedInNotification) {
                if (!StringUtils.checkEmptyOrNull(shiftStartTime).equals("", true)) {
                    Log.d("shiftStartTime", shiftStartTime)
                    val timeDataArraySplit = shiftStartTime.split(":")
                    val shiftStartHour = timeDataArraySplit.get(0).trim()
                    val shiftStartMinute = timeDataArraySplit.get(1).trim()
                    Log.d("shiftStartHour", shiftStartHour)
                    Log.d("shiftStartMinute", shiftStartMinute)
                    setWorkFreaksAlarmReminder(
                        shiftStartHour.toInt(),
                        shiftStartMinute.toInt(),
                        true,
                        WORKFREAKS_REMINDER_REQUEST_CODE_CHECKIN
                    )
                }
            } else {
                Log.d("shiftEndTime", shiftEndTime)
                if (!StringUtils.checkEmptyOrNull(shiftEndTime).equals("", true)) {
                    val timeDataArraySplit = shiftEndTime.split(":")
                    val shiftEndHour = timeDataArraySplit.get(0).trim()
                    val shiftEndMinute = timeDataArraySplit.get(1).trim()
                    Log.d("shiftEndHour", shiftEndHour)
                    Log.d("shiftEndMinute", shiftEndMinute)
                    setWorkFreaksAlarmReminder(
                        shiftEndHour.toInt(),
                        shiftEndMinute.toInt(),
                        false,
                        WORKFREAKS_REMINDER_REQUEST_CODE_CHECKOUT
                    )
                }
            }
        }
    }

    /**
     * The two request codes give the check in and check out reminders distinct PendingIntents, so
     * scheduling one does not cancel the other. Scheduling the same kind again replaces its
     * earlier alarm.
     */
    private val WORKFREAKS_REMINDER_REQUEST_CODE_CHECKIN = 998
    private val WORKFREAKS_REMINDER_REQUEST_CODE_CHECKOUT = 999
    private fun setWorkFreaksAlarmReminder(
        reminderHour: Int, reminderMinute: Int, isCheckIn: Boolean,
        requestCode: Int
    ) {
        // Alarm time today; moved to tomorrow if it has already passed
        val c = Calendar.getInstance()
        // Example: a 9:30 reminder set at 10:00 moves to 9:30 tomorrow. Set at 8:00, it fires at
        // 9:30 today. Seconds are zeroed so the alarm lands on the minute.
        val set = Calendar.getInstance()
        set[Calendar.HOUR_OF_DAY] = reminderHour
        set[Calendar.MINUTE] = reminderMinute
        set[Calendar.SECOND] = 0
        if (set.before(c)) {
            set.add(Calendar.DATE, 1)
        }

        // The receiver component is enabled before the alarm is set, so the broadcast can be
        // delivered even if the component was disabled. DONT_KILL_APP keeps the app's process
        // running through the change.
        val receiver = ComponentName(this, AttendanceReminderReceiver::class.java)
        val pm = this.packageManager
        pm.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        val alarmIntent = Intent(this, AttendanceReminderReceiver::class.java)
        if ("KLHdWATJHDKS@^&2".equals("WKFRKCORCOM@41", true)) {
            alarmIntent.putExtra(
                "CALLER",
                isCheckIn
            )
        }

        var pendingIntent: PendingIntent? = null
        // From Android 12 (S) every PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // used there. Older versions use FLAG_UPDATE_CURRENT, so a reused request code refreshes
        // the extras of the earlier intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                    PendingIntent.getBroadcast(
                this,
                requestCode, alarmIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            pendingIntent =
                    PendingIntent.getBroadcast(
                this,
                requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val manager =
            getSystemService(ALARM_SERVICE) as AlarmManager

        // From Android 6 the alarm fires once and may fire while the device is idle. Because it
        // does not repeat, the next day's reminder depends on this method running again. Older
        // versions get an inexact daily repeat instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                set.timeInMillis, pendingIntent
            )
        } else {
            // Set with a repeat interval of every 24 hours.
            manager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                set.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }
        println("Alarm Started")
    }

    private fun setAttendanceDetails(attendanceDetailsModel: AttendanceDetailsModel?) {
        var workType: Int
        if (attendanceDetailsModel != null) {
            // Copies the model into the activity's fields, then picks the check in or check out
            // panel, the working type row, any dialogs and the biometric file download. The switch
            // itself reads the copied fields and not the model.
            checkInTime = attendanceDetailsModel.checkInTime
            checkOutTime = attendanceDetailsModel.checkOutTime
            isOutdoorAllowed = attendanceDetailsModel.isOutdoorAllowed
            isOfficeAttendanceAllowed = attendanceDetailsModel.isOfficeAttendanceAllowed
            isCheckedIn = attendanceDetailsModel.isCheckedIn
            isCheckedInBoolean = isCheckedIn
            isAutoAttendanceAllowed = attendanceDetailsModel.isAutoAttendanceAllowed
            isWFHAllowed = attendanceDetailsModel.isWFHAllowed
            checkInLatitude = attendanceDetailsModel.checkInLatitude
            checkInLongitude = attendanceDetailsModel.checkInLongitude
            workType = attendanceDetailsModel.workType
            if (!StringUtils.checkEmptyOrNull(attendanceDetailsModel.attendanceStatusId)
                    .equals("", true)
            ) {
                attendanceStatusId = attendanceDetailsModel.attendanceStatusId
            }
            // checkInCheckOutType 1 means a check in comes next and 2 means a check out comes
            // next. onClick and onActivityResult pass it on to the confirmation screens.
            if (!isCheckedIn) {
                llCheckIn!!.visibility = View.VISIBLE
                llCheckOut!!.visibility = View.GONE
                Constants.checkInCheckOutType = 1
            } else {
                llCheckIn!!.visibility = View.GONE
                llCheckOut!!.visibility = View.VISIBLE
                Constants.checkInCheckOutType = 2
            }

            // Working type selection
            if (attendanceStatusId == null || attendanceStatusId!!.length == 0 || (isCheckedIn || !isCheckedIn)) {

                // Each tab is hidden and then shown again according to its permission, and each
                // allowed tab is selected in turn: work from home, outdoor, office. Example: with
                // office and work from home allowed but not outdoor, toggleButton(3) and then
                // toggleButton(1) run, so office ends up selected and Constants.workingType is 1.
                // If the activity is not visible, toggleButton returns early and workingType keeps
                // its old value.
                llWorkingType!!.visibility = View.VISIBLE
                tvCheckinWorkingType!!.visibility = View.GONE
                tvOutdoor!!.visibility = View.GONE
                tvWorkFromHome!!.visibility = View.GONE
                if (isWFHAllowed) {
                    tvWorkFromHome!!.visibility = View.VISIBLE
                    toggleButton(3)
                } else {
                    tvWorkFromHome!!.visibility = View.GONE
                }

                if (isOutdoorAllowed) {
                    tvOutdoor!!.visibility = View.VISIBLE
                    toggleButton(2)
                } else {
                    tvOutdoor!!.visibility = View.GONE
                }

                if (isOfficeAttendanceAllowed) {
                    tvOffice!!.visibility = View.VISIBLE
                    toggleButton(1)
                } else {
                    tvOffice!!.visibility = View.GONE
                }
                Log.d("kjdhgj", isOfficeAttendanceAllowed.toString())
                Log.d("workType", workType.toString())
                // Outdoor permission alone does not count here. Without work from home or office
                // permission the dialog appears, and its button leaves the screen.
                if (isWFHAllowed == false && this.isOfficeAttendanceAllowed == false) {
                    DialogUtils.showHrmInfoDialog(
                        this,
                        "Oops!",
                        "Seems like you don't have any attendance permissions from your mobile. Please contact with Admin",
                        "OK",
                        { onBackPressed() },
                        false,
                        false
                    )
                }
            }
            // A known work type hides the selection and shows the type instead
            if (workType == 1) {
                llWorkingType!!.visibility = View.GONE
                tvCheckinWorkingType!!.visibility = View.VISIBLE
                tvCheckinWorkingType!!.text = "Office"
                // These writes override the workingType that toggleButton chose above, so a stored
                // work type beats the permission-based default. A work type of 0, as
                // createCheckOutObject saves, leaves the selector and its choice in place.
                Constants.workingType = 1
            } else if (workType == 2) {
                llWorkingType!!.visibility = View.GONE
                tvCheckinWorkingType!!.visibility = View.VISIBLE
                tvCheckinWorkingType!!.text = "Outdoor Duty"
                Constants.workingType = 2
            } else if (workType == 3) {
                llWorkingType!!.visibility = View.GONE
                tvCheckinWorkingType!!.visibility = View.VISIBLE
                tvCheckinWorkingType!!.text = "Work From Home"
                Constants.workingType = 3
            }

            // This dialog's button leaves the screen, but the rest of this method still runs
            // first.
            if (isAutoAttendanceAllowed) {
                DialogUtils.showHrmInfoDialog(
                    this,
                    "Auto Attendance",
                    "No Action Required",
                    "Ok",
                    { onBackPressed() },
                    false,
                    false
                )

            }

            // A non-blank biometric URL shows the advanced button. The file is downloaded into
            // filePath/fileName only when permissions are granted, storage is mounted and the file
            // is missing, so the download runs at most once per missing file. The button becomes
            // clickable when the download succeeds.
            if(!StringUtils.checkEmptyOrNull(attendanceDetailsModel.biometricFileUrl).equals("", true)){
                markAdvancedAttendanceButton?.visibility=View.VISIBLE
                if (AppUtils.checkPermissions(this, true)) {
                    if (isExternalStorageAvailableForRW()) {
                        val file = File(getExternalFilesDir(filePath), fileName)
                        if (!file.exists()) {
                            SaveDownloadedFile(this, file).execute(
                                attendanceDetailsModel.biometricFileUrl.trim().toString()
                            )
                        }
                    }
                }
            }

        } else {
            // Without a model neither panel is offered.
            llCheckOut?.visibility = View.GONE
            llCheckIn?.visibility = View.GONE
        }
    }

    override fun onNetworkBroadcast(networkAvailable: Boolean) {
        super.onNetworkBroadcast(networkAvailable)
        Log.d("Internet Status", networkAvailable.toString())

        val dao = ODMainOfflineModelRepo(this)
        val LocationRepo: ODLocationTrackingRepo = ODLocationTrackingRepo(this)
        // A change of connection type since the last saved one, or a lost connection, resets the
        // sync state. The counter is zeroed, the new type saved, queued requests tagged
        // SYNCING_TAG cancelled, and the details request allowed again.
        if (NetworkUtils.getKnownConnectivityStatus(this) != PreferenceUtils.getConnectionType(
                this,
                PreferenceUtils.KEY_CONNECTION_TYPE
            ) || NetworkUtils.getKnownConnectivityStatus(this) == NetworkUtils.TYPE_NOT_CONNECTED
        ) {
            Constants.SYNCING_COUNTER = 0
            PreferenceUtils.saveInt(
                this@MarkAttendanceActivity,
                PreferenceUtils.KEY_CONNECTION_TYPE,
                NetworkUtils.getKnownConnectivityStatus(this)
            )
            VolleyRequestManager.getInstance(this).getRequestQueue()
                .cancelAll(Constants.SYNCING_TAG)
            Constants.isSyncing = false
            hitDetailsApi = true
        }
        // A new sync starts only when none is marked as running. With network and pending rows, an
        // open check in from an earlier day is closed first and the rows are then handed to the
        // sync helper.
        if (!Constants.isSyncing) {
            Log.d("CALL FOR SYNCING", networkAvailable.toString())
            // A pending check in from an earlier day gets its check out before syncing
            if (dao.ODOfflineObjectList != null)
                if (networkAvailable && dao.ODOfflineObjectList.size > 0) {
                    if (attendanceSyncingClass == null) {
                        attendanceSyncingClass = AttendanceSyncingClass(this)

                    }
                    // checkIfPreviousDayAttendanceSynced returns true on every path, so pending
                    // rows are always synced once any open check in has been closed.
                    if (checkIfPreviousDayAttendanceSynced()) {
                        if (attendanceSyncingClass != null)
                            attendanceSyncingClass!!.executePendingNormalAttendance()

                        Constants.isSyncing = true
                    }


                } else {
                    // Without network or without pending rows, an open check in from an earlier
                    // day is still closed locally. With an empty table, details are requested only
                    // once until hitDetailsApi is set again.
                    checkIfPreviousDayAttendanceSynced()

                    if (dao.ODOfflineObjectList.size == 0) {
                        if (hitDetailsApi) {
                            hitDetailsApi = false
                            hitAttendanceDetailsApi()
                        }
                    }
                }
        } else {
            // A broadcast that arrives while isSyncing is true only clears the flag, so the next
            // broadcast can start a new sync.
            Constants.isSyncing = false
        }
    }

    /**
     * Requests the details for the current moment converted to UTC, and only when the offline
     * table is empty. Without a token it first requests one and then applies the same check.
     */
    private fun hitAttendanceDetailsApi() {
        if (null != StringUtils.bearerToken && StringUtils.bearerToken.isNotEmpty()) {
            val todayUTC = DateUtils.localToUTCNew(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                )
            )
            if (odMainOfflineModelRepo.ODOfflineObjectList.size == 0) {
                markAttendanceViewModel.hitAttendanceDetailsApi(
                    this,
                    todayUTC.toString(),
                    mySingleUserFile!!,
                    2, ""
                )
            }
        } else {
            // No token yet: request one before loading the details
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    val todayUTC = DateUtils.localToUTCNew(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(
                            System.currentTimeMillis(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                        )
                    )
                    if (odMainOfflineModelRepo.ODOfflineObjectList.size == 0) {
                        markAttendanceViewModel.hitAttendanceDetailsApi(
                            this@MarkAttendanceActivity,
                            todayUTC.toString(),
                            mySingleUserFile!!,
                            2, ""
                        )
                    }
                }

                override fun onAuthenticationFailed(message: String) {
                }
            })
        }
    }

    /**
     * Builds the loading dialog from layout_dahsboard_loader and shows it at once. A ProgressBar
     * is added to ll_progress_bar only when that view exists in the current layout.
     */
    private fun loader() {
        val factory = layoutInflater
        val view =
            factory.inflate(R.layout.layout_dahsboard_loader, null)
        progressBar = ProgressBar(this)
        progressBar.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val linearLayout = findViewById<LinearLayout>(R.id.ll_progress_bar)
        linearLayout?.addView(progressBar)
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(
                this,
                5
            )
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onStart() {
        super.onStart()
        isActivityVisible = true
    }

    override fun onStop() {
        super.onStop()
        // Pending handler callbacks of the sync helper are removed and the reference dropped.
        // onNetworkBroadcast creates a new helper the next time it needs one.
        isActivityVisible = false
        if (attendanceSyncingClass == null)
            attendanceSyncingClass = AttendanceSyncingClass(this)
        if (attendanceSyncingClass != null) {
            attendanceSyncingClass!!.removeHandlerCallbacks()
        }
        attendanceSyncingClass = null
    }

    override fun onPause() {
        super.onPause()
        isActivityVisible = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_markAdvancedAttendance ->{
                // Opens DetectorActivity as a non-registering "USER" caller with the current check
                // in state. On RESULT_OK, onActivityResult opens the camera for the selfie.
                var intent = Intent(this, DetectorActivity::class.java)
                intent.putExtra(REGISTER_CARD, false)
                intent.putExtra(CALLER_TYPE, "USER")
                intent.putExtra(IS_CHECKEDIN_BOOLEAN, isCheckedInBoolean)
                startActivityForResult(intent, App.SystemIntent.FROM_ADVANCED_ATTENDANCE)
            }

            R.id.ll_check_in, R.id.ll_check_out -> {

                // Outdoor duty goes to the outdoor duty list instead of the capture flow, for both
                // check in and check out.
                if (Constants.workingType == 2) {
                    startActivity(UserODListActivity.getInstance(this))
                } else {
                    // With the selfie bypassed, no image is captured and imagePath is passed as it
                    // stands, which is null when nothing has been captured in this activity.
                    // isCameraClicked stays false, so coming back reloads the details.
                    if (bypassCameraForSelfie) {
                        isCameraClicked = false

                        if ("com.watsooerp".equals(
                                "com.gardavik.cdsInfra",
                                true
                            )
                        ) {

                            startActivity(
                                ConfirmCheckInCheckOutActivity.getNewIntent(
                                    this,
                                    imagePath,
                                    Constants.workingType,
                                    Constants.checkInCheckOutType,
                                    checkInTime,
                                    checkOutTime,
                                    false,
                                    checkInLatitude,
                                    checkInLongitude,
                                    null,
                                    checkInLatitude,
                                    checkInLongitude
                                )
                            )

                        } else {

                            startActivity(
                                ConfirmMapAddressActivity.getNewIntent(
                                    this,
                                    imagePath,
                                    Constants.workingType,
                                    Constants.checkInCheckOutType,
                                    checkInTime,
                                    checkOutTime,
                                    false,
                                    checkInLatitude,
                                    checkInLongitude,
                                    null
                                )
                            )
                        }


                    } else {

                        Log.d("running", faceDetectionCameraForSelfie.toString())
                        // isCameraClicked is set before launching, so onRestart skips the reload
                        // when the capture returns.
                        if (faceDetectionCameraForSelfie) {
                            isCameraClicked = true
                            OnFaceDetection()

                        } else {
                            isCameraClicked = true
                            // The image file name starts with the employee id and an underscore.
                            // The resulting path comes back through onFilePathCreatedForCamera
                            // before the camera result.
                            fileManager!!.gotoCamera("${AppUtils.myEmpId()}_", true)
                        }

                    }
                }
            }
            // The office tab is always accepted; outdoor and work from home are checked against
            // the permissions copied from the details.
            R.id.tv_office -> toggleButton(1)
            R.id.tv_outdoor -> {
                if (isOutdoorAllowed) {
                    toggleButton(2)
                } else {
                    Toast.makeText(
                        this,
                        "Outdoor working type not allowed!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.tv_work_from_home -> {
                if (isWFHAllowed) {
                    toggleButton(3)
                } else {
                    Toast.makeText(this, "Work From Home not allowed!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Sets Constants.workingType and redraws the three tabs: the chosen one gets white text on a
     * filled background, the others gray text on an outline. Example: type 2 draws outdoor filled
     * with "7", office outlined with "3" and work from home outlined with "2".
     */
    private fun toggleButton(type: Int) {
        // Ignored while the activity is not visible, so a render during a pause cannot change the
        // selection.
        if (!isActivityVisible) {
            return
        }
        // 1 = office, 2 = outdoor, anything else = work from home
        when (type) {
            1 -> {
                Constants.workingType = 1
                tvOffice!!.setTextColor(resources.getColor(R.color.colorWhite))
                tvOutdoor!!.setTextColor(resources.getColor(R.color.colorDarkGray))
                tvWorkFromHome!!.setTextColor(resources.getColor(R.color.colorDarkGray))
                setShapeDrawable(tvOffice, "1")
                setShapeDrawable(tvOutdoor, "6")
                setShapeDrawable(tvWorkFromHome, "2")
            }
            2 -> {
                Constants.workingType = 2
                tvOffice!!.setTextColor(resources.getColor(R.color.colorDarkGray))
                tvOutdoor!!.setTextColor(resources.getColor(R.color.colorWhite))
                tvWorkFromHome!!.setTextColor(resources.getColor(R.color.colorDarkGray))
                setShapeDrawable(tvOffice, "3")
                setShapeDrawable(tvOutdoor, "7")
                setShapeDrawable(tvWorkFromHome, "2")
            }
            else -> {
                Constants.workingType = 3
                tvOffice!!.setTextColor(resources.getColor(R.color.colorDarkGray))
                tvOutdoor!!.setTextColor(resources.getColor(R.color.colorDarkGray))
                tvWorkFromHome!!.setTextColor(resources.getColor(R.color.colorWhite))
                setShapeDrawable(tvOffice, "3")
                setShapeDrawable(tvOutdoor, "6")
                setShapeDrawable(tvWorkFromHome, "4")
            }
        }
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            // Plain intent with no extras; the screen loads everything it needs on its own.
            return Intent(context, MarkAttendanceActivity::class.java)
        }
    }

    override fun onFilePathCreatedForCamera(imagePath: String, imageFile: File) {
        // The path in use before this capture is kept, so onActivityResult can restore it if the
        // capture is cancelled.
        lastImagePath = this.imagePath
        this.imagePath = imagePath
        Log.d("onFilePathCreated", "$imagePath")

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 10 reopens the camera after the permission prompt, once it was granted.
        if (requestCode == App.Usage.CAMERA && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            fileManager!!.gotoCamera("${AppUtils.myEmpId()}_", true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 is the face detection started by OnFaceDetection. imagePath is first reset
        // to lastImagePath, so previousImagePath also holds lastImagePath and is what a cancel
        // restores.
        if (requestCode == 101) {
            imagePath = lastImagePath
            val previousImagePath = imagePath
            if (resultCode == Activity.RESULT_OK) {
                imagePath = data!!.getStringExtra("uri")
                Log.d("onActivityResult", "${data.getStringExtra("uri")}")
                // The detector returns the image path in the "uri" extra. Without it the user
                // stays on the screen with an error message.
                if (imagePath == null) {
                    showError("Please capture image first!")
                } else {
                    // Cleared before the confirmation screen starts, so returning from that screen
                    // reloads the details in onRestart.
                    isCameraClicked = false

                    if ("com.watsooerp".equals(
                            "com.gardavik.cdsInfra",
                            true
                        )
                    ) {

                        startActivity(
                            ConfirmCheckInCheckOutActivity.getNewIntent(
                                this,
                                imagePath,
                                Constants.workingType,
                                Constants.checkInCheckOutType,
                                checkInTime,
                                checkOutTime,
                                false,
                                checkInLatitude,
                                checkInLongitude,
                                null,
                                checkInLatitude,
                                checkInLongitude
                            )
                        )

                    } else {

                        startActivity(
                            ConfirmMapAddressActivity.getNewIntent(
                                this,
                                imagePath,
                                Constants.workingType,
                                Constants.checkInCheckOutType,
                                checkInTime,
                                checkOutTime,
                                false,
                                checkInLatitude,
                                checkInLongitude,
                                null
                            )
                        )
                    }

                }
            } else {
                imagePath = previousImagePath
            }
        } else if (requestCode == App.SystemIntent.FROM_ADVANCED_ATTENDANCE) {

            // After a successful advanced attendance the camera opens for a selfie, with
            // isCameraClicked set so the return skips the reload.
            if (resultCode == Activity.RESULT_OK) {


                isCameraClicked = true
                fileManager!!.gotoCamera("${AppUtils.myEmpId()}_", true)

            }
        } else if (requestCode == App.SystemIntent.CAMERA) {
            try {
                // onFilePathCreatedForCamera already set imagePath before the camera opened. A
                // cancelled capture puts back the path held before it.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("onActivityResult", "" + imagePath)
                    isCameraClicked = false

                    if ("com.watsooerp".equals(
                            "com.gardavik.cdsInfra",
                            true
                        )
                    ) {

                        startActivity(
                            ConfirmCheckInCheckOutActivity.getNewIntent(
                                this,
                                imagePath,
                                Constants.workingType,
                                Constants.checkInCheckOutType,
                                checkInTime,
                                checkOutTime,
                                false,
                                checkInLatitude,
                                checkInLongitude,
                                null,
                                checkInLatitude,
                                checkInLongitude
                            )
                        )

                    } else {

                        startActivity(
                            ConfirmMapAddressActivity.getNewIntent(
                                this,
                                imagePath,
                                Constants.workingType,
                                Constants.checkInCheckOutType,
                                checkInTime,
                                checkOutTime,
                                false,
                                checkInLatitude,
                                checkInLongitude,
                                null
                            )
                        )
                    }


                } else {
                    imagePath = lastImagePath
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Gives each tab a rectangle background chosen by a code. "1" and "4" are filled with
     * colorPrimary and have square corners; "2" and "3" have square corners with a 1px gray
     * outline. "5" is green with 15px rounded corners, "6" an outline and "7" a fill with default
     * corners, and any other code a rounded outline. A null view throws at the end.
     */
    private fun setShapeDrawable(view: View?, type: String) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        when (type) {
            "1" -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                shape.setColor(resources.getColor(R.color.colorPrimary))
                shape.orientation = GradientDrawable.Orientation.TL_BR
            }
            "2" -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }
            "3" -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }

            "4" -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                shape.setColor(resources.getColor(R.color.colorPrimary))
            }

            "5" -> {
                shape.cornerRadius = 15F
                shape.setColor(resources.getColor(R.color.colorGreen))
            }
            "6" -> {
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }
            "7" -> {
                shape.setColor(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                shape.cornerRadii = floatArrayOf(15f, 15f, 15f, 15f, 15f, 15f, 15f, 15f)
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }
        }
        view!!.background = shape
    }

    private fun setShapeDrawableSelection(view: View, type: String) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        when (type) {
            "1" -> {
                shape.cornerRadii = floatArrayOf(15f, 15f, 0f, 0f, 0f, 0f, 15f, 15f)
                shape.setColor(resources.getColor(R.color.colorPrimary))
                shape.orientation = GradientDrawable.Orientation.TL_BR
            }
            "2" -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 15f, 15f, 15f, 15f, 0f, 0f)
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }
            "3" -> {
                shape.cornerRadii = floatArrayOf(15f, 15f, 0f, 0f, 0f, 0f, 15f, 15f)
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }

            "4" -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 15f, 15f, 15f, 15f, 0f, 0f)
                shape.setColor(resources.getColor(R.color.colorPrimary))
            }

            "5" -> {
                shape.cornerRadius = 15F
                shape.setColor(resources.getColor(R.color.colorGreen))
            }
            "6" -> {
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }
            "7" -> {
                shape.setColor(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                shape.cornerRadii = floatArrayOf(15f, 15f, 15f, 15f, 15f, 15f, 15f, 15f)
                shape.setStroke(1, resources.getColor(R.color.colorDarkGray))
            }
        }
        view.background = shape
    }

    /**
     * Inner class, so the finished download can hide the loader and enable the advanced attendance
     * button of this activity.
     */
    inner class SaveDownloadedFile(
        private val context: Context,
        private val extFile: File
    ) : AsyncTask<String, Void, Boolean>() {

        /**
         * Downloads the file at the given url into extFile.
         */
        override fun doInBackground(vararg args: String): Boolean {
            // Only the first argument is used, as the URL to fetch.
            val fileUrl = args[0]
            try {
                val url = URL(fileUrl)
                val urlConnection = url.openConnection()

                // The connection fails after 10 s without connecting or 5 s without data; either
                // failure ends in the catch below.
                urlConnection.readTimeout = 5000
                urlConnection.connectTimeout = 10000
                val inputStream = urlConnection.getInputStream()
                val bufferInputStream = BufferedInputStream(inputStream, 5 * 1024)
                // An existing file is replaced, not appended to.
                if (extFile.exists()) {
                    extFile.delete()
                }
                extFile.createNewFile()

                val fileOutputStream = FileOutputStream(extFile)
                val buffer = ByteArray(5 * 1024)
                var length: Int
                // Read data from bufferInputStream
                // Write it to fileOutputStream
                while (bufferInputStream.read(buffer)
                        .also { length = it } != -1
                ) {
                    // Example: a 12288-byte body read in chunks of at most 5120 bytes might arrive
                    // as 5120, 5120 and 2048. Only the bytes each read returned are written, and
                    // -1 ends the loop.
                    fileOutputStream.write(buffer, 0, length)
                }
                fileOutputStream.flush()
                fileOutputStream.close()
                bufferInputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // A partial file is deleted on any failure. setAttendanceDetails downloads only
                // when the file is missing, so the next render tries again instead of keeping a
                // broken file.
                if (extFile.exists()) {
                    extFile.delete()
                }
                return false
            }
            // Everything has been copied to the file
            return true
        }

        /**
         * Called on the UI thread after the download has finished
         */
        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            // Runs on the UI thread, so the views can be touched here.
            contentManager!!.hideLoader()
            if (!aBoolean) {
                Toast.makeText(
                    context,
                    "File Download Failed!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context,
                    "File Download Success!",
                    Toast.LENGTH_SHORT
                ).show()
                // Only the clickable state changes here; setAttendanceDetails already made the
                // button visible before starting the download.
                markAdvancedAttendanceButton!!.isFocusable = true
                markAdvancedAttendanceButton!!.isClickable = true
                markAdvancedAttendanceButton!!.isEnabled = true
            }
        }
    }

    private fun isExternalStorageAvailableForRW(): Boolean {
        val state = Environment.getExternalStorageState()
        // Only a read-write mount counts; a read-only mount returns false.
        return state.equals(Environment.MEDIA_MOUNTED, ignoreCase = true)
    }


}
