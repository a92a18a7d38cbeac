/*
 * Lets an employee submit an attendance regularization request with a check-in date and time, a
 * check-out date and time, a reason, an attendance status, a work type and up to five photo
 * attachments. On creation it fetches the selectable attendance statuses and work types from the
 * server into two spinners. It also reads a company config entry that can narrow how far back the
 * check-in date may go. The dates and times must be picked in order (check-in date, check-in time,
 * check-out date, check-out time), because each earlier picker clears the later fields, and
 * picking the check-out time computes the duration. On Apply the form is checked, each attached
 * photo is uploaded one after another to collect a server file id, and the request is posted only
 * after the last upload answers, with the Apply button disabled from the tap until the request
 * succeeds or fails.
 */
package com.gardavik.activities.hr.attendance

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.constants.Status
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.hr.LeaveTypeModel
import com.gardavik.models.hr.WorkTypeARModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen state lives in fields. The picker callbacks write the chosen millis bounds and the
 * check-in hour and minute, getDuration writes duration, the spinners write selectedStatus and
 * selectedWorkType, and onActivityResult fills fileList. applyOrFileUpload and
 * applyPendingAttendanceApi read all of these when Apply is tapped.
 */
class ApplyForPendingAttendanceActivity : BaseActivity() {

    /**
     * Request codes passed to startActivityForResult in selectImage and matched again in
     * onActivityResult, to tell a camera result from a gallery pick.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    /**
     * Content URI of the last camera target or gallery pick. For the camera it points at the file
     * made by createCapturedPhoto, exposed through the FileProvider.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Filesystem path of the image to attach. The camera flow sets it before launching the camera
     * and reads it back in onActivityResult, because the camera result intent is not used to
     * locate the photo.
     */
    private var mImagePath: String? = null
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * Attachments in the order they were added, capped at five by the checks in onClick and
     * onActivityResult. Each entry starts with the marker "1" and no file id. uploadPhotoFiles
     * fills fileId from the server reply before the request body copies the id and name.
     */
    private val fileList = ArrayList<FileModel>()

    private lateinit var ivBack: ImageView
    private lateinit var tvCheckInDate: TextView
    private lateinit var tvCheckOutDate: TextView
    private lateinit var tvDuration: TextView
    private lateinit var chipGroup: ChipGroup
    private lateinit var etReason: EditText
    private lateinit var tvCheckInTime: TextView
    private lateinit var tvCheckOutTime: TextView
    private lateinit var btnChooseFile: MaterialButton
    private lateinit var tvCheckInDateError: TextView
    private lateinit var tvCheckoutDateError: TextView
    private lateinit var tvCheckInTimeError: TextView
    private lateinit var tvCheckOutTimeError: TextView
    private lateinit var tvDurationError: TextView
    private lateinit var tvReasonError: TextView
    private lateinit var btnApply: MaterialButton
    private lateinit var spinnerAttendanceStatus: Spinner
    private lateinit var spinnerWorkType: Spinner

    private lateinit var contentManager: ContentManager

    private lateinit var attendanceStatusAdapter: ArrayAdapter<String>
    private lateinit var workTypeAdapter: ArrayAdapter<String>
    private lateinit var attendanceStatusList: ArrayList<LeaveTypeModel>
    private lateinit var statusList: ArrayList<String>
    private lateinit var workTypeARModelArrayList: ArrayList<WorkTypeARModel>
    private lateinit var workTypeNameList: ArrayList<String>

    private lateinit var companyConfigVariablesModelArrayList: ArrayList<CompanyConfigVariablesModel>

    /**
     * Midnight of the most recently picked date, written by both date pickers. It is read only to
     * seed checkInDateMinMillis.
     */
    private var dateMillis: Long = 0
    /**
     * Midnight of the chosen check-in date, which becomes the earliest date the check-out picker
     * allows.
     */
    private var checkInDateMinMillis: Long = 0
    /**
     * Midnight of the day after the chosen check-in date, so check-out can fall on the same day or
     * the next one. Example: check-in on the 31st of a 31-day month gives midnight of the 1st of
     * the following month.
     */
    private var checkOutDateMaxMillis: Long = 0
    /**
     * Hour and minute of the chosen check-in time in 24-hour form. They are kept as numbers so
     * getDuration can build the check-in timestamp without reparsing the label.
     */
    private var checkInHrs: Int = 0
    private var checkInMin: Int = 0
    /**
     * Worked hours as a decimal string, for example "8.25" for 8 h 15 min, sent as the duration
     * field. Only getDuration sets it, so a rejected pick or a cleared field leaves the last
     * accepted value in place.
     */
    private var duration = ""
    /**
     * Set only through the spinner listeners. While it is null the request sends an empty status
     * object, and a null selectedWorkType sends no workType.
     */
    private var selectedStatus: LeaveTypeModel? = null
    private var selectedWorkType: WorkTypeARModel? = null
    /**
     * Start index for the upload chain. It is never advanced, because uploadPhotoFiles carries the
     * index through its own parameter, so every Apply starts uploading from the first attachment.
     */
    private var fileListPosition = 0
    /**
     * Set by checkForARRestrictionOf24Hrs when the company config holds a non-empty
     * AR_REQ_RESTRICT_TILL_24HRS entry. is24HrEnabledValue then holds that entry as the number of
     * days the check-in picker may reach back.
     */
    private var is24HrARRestrictEnabled = false
    private var is24HrEnabledValue: Int = 0

    companion object {
        /**
         * Builds the explicit intent that callers use to open this screen. No extras are needed,
         * because everything is fetched or entered here.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, ApplyForPendingAttendanceActivity::class.java)
        }
    }

    /**
     * Both list fetches start right after the layout is set. Each calls contentManager.showLoader
     * at once, and their callbacks fill the lists and adapters. So contentManager, the four lists
     * and both adapters must already exist by then, or the lateinit access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_for_pending_attendance)
        getAttendanceTypeApi()
        hitWorkTypeApi()

    }

    override fun initUi() {
        // The loader starts hidden and is shown again by each network call.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager.hideLoader()
        // Must exist before checkForARRestrictionOf24Hrs runs, since that method calls addAll on
        // this list.
        companyConfigVariablesModelArrayList = ArrayList()
        ivBack = findViewById(R.id.iv_toolbar_back_icon)
        tvCheckInDate = findViewById(R.id.tv_checkIn_date)
        tvCheckOutDate = findViewById(R.id.tv_checkout_date)
        tvDuration = findViewById(R.id.tv_duration)
        chipGroup = findViewById(R.id.chip_group_pendingAttendance)
        // Stays hidden until onActivityResult adds the first attachment chip.
        chipGroup.visibility = View.GONE
        etReason = findViewById(R.id.et_reason)
        tvCheckInTime = findViewById(R.id.tv_check_in_time)
        tvCheckOutTime = findViewById(R.id.tv_check_out_time)
        btnChooseFile = findViewById(R.id.btn_choose_file)
        tvCheckInDateError = findViewById(R.id.tv_checkin_date_error)
        tvCheckoutDateError = findViewById(R.id.tv_checkout_date_error)
        tvCheckInTimeError = findViewById(R.id.tv_check_in_time_error)
        tvCheckOutTimeError = findViewById(R.id.tv_check_out_time_error)
        tvDurationError = findViewById(R.id.tv_duration_error)
        tvReasonError = findViewById(R.id.tv_reason_error)
        btnApply = findViewById(R.id.btn_apply)
        spinnerAttendanceStatus = findViewById(R.id.spinner_attendance_status)
        spinnerWorkType = findViewById(R.id.spinner_work_type)
        setUpToolBar("Apply Attendance Regularization", false, false)
    }

    /**
     * The four backing lists are created here, before any spinner callback or network response can
     * index into them.
     */
    override fun initialiseListener() {
        statusList = ArrayList()
        attendanceStatusList = ArrayList()
        workTypeNameList = ArrayList()
        workTypeARModelArrayList = ArrayList()
        ivBack.setOnClickListener(this)
        tvCheckInDate.setOnClickListener(this)
        tvCheckInTime.setOnClickListener(this)
        tvCheckOutTime.setOnClickListener(this)
        tvCheckOutDate.setOnClickListener(this)
        btnApply.setOnClickListener(this)
        btnChooseFile.setOnClickListener(this)
        // Read before any date picker opens, so the check-in minimum date in showDatePicker
        // reflects the company setting.
        checkForARRestrictionOf24Hrs()

        // Typing a reason clears the red border and error message that isValid may have set.
        etReason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                setShapeDrawable(etReason, "right")
                tvReasonError.visibility = View.GONE
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Spinner positions map one to one onto attendanceStatusList, because the adapter receives
        // only the names built alongside that list, in the same order. Filling the adapter any
        // other way would make this index pick the wrong model.
        spinnerAttendanceStatus.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The model at the tapped position becomes the status sent on Apply.
                Log.d("Spinner Selection", "" + attendanceStatusList[position].id.toString())
                selectedStatus = attendanceStatusList[position]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // Work type positions index workTypeARModelArrayList directly, in the same way as the
        // status spinner, so the adapter must hold exactly workTypeNameList in order.
        spinnerWorkType.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.d("Spinner Selection", "" + workTypeARModelArrayList[position].id.toString())
                selectedWorkType = workTypeARModelArrayList[position]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Single click handler for the views registered in initialiseListener, dispatched on view id.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.iv_toolbar_back_icon -> {
                onBackPressed()
            }

            // A new check-in date invalidates everything after it. All later fields are cleared
            // and the duration label is reset to 0.0 before the picker opens, but the duration
            // string sent on Apply is not reset here.
            R.id.tv_checkIn_date -> {
                tvCheckInDate.text = ""
                tvCheckInTime.text = ""
                tvCheckOutDate.text = ""
                tvCheckOutTime.text = ""
                tvDuration.text = "0.0"
                showDatePicker(1)
            }

            // A new check-in time clears the check-out date and time, so the duration is
            // recomputed from a fresh check-out pick.
            R.id.tv_check_in_time -> {
                tvCheckOutDate.text = ""
                tvCheckOutTime.text = ""
                tvDuration.text = "0.0"
                showTimePicker(1)
            }

            // A new check-out date clears only the check-out time. The check-in fields stay as
            // they are.
            R.id.tv_checkout_date -> {
                tvCheckOutTime.text = ""
                tvDuration.text = "0.0"
                showDatePicker(2)
            }

            // showTimePicker refuses a check-out time until a check-in time exists, then runs
            // getDuration.
            R.id.tv_check_out_time -> {
                showTimePicker(2)
            }

            // Opens the photo chooser only while there are fewer than five attachments and only
            // once camera and storage permissions are granted. A tap that triggers the permission
            // request opens nothing.
            R.id.btn_choose_file -> {
                if (fileList.size < 5) {
                    if (checkCameraStoragePermission(this@ApplyForPendingAttendanceActivity))
                        selectImageFromCameraOrGallery()
                } else {
                    Toast.makeText(this, "Maximum File Limit Reached", Toast.LENGTH_SHORT).show()
                }
            }

            // isValid shows the error for the first missing field. When it passes, the button is
            // disabled and the upload chain starts from fileListPosition, and the
            // applyPendingAttendanceApi callbacks turn the button back on.
            R.id.btn_apply -> {
                if (isValid()) {
                    // Block repeated taps until the request finishes
                    btnApply.isClickable = false
                    btnApply.isFocusable = false
                    applyOrFileUpload(fileList, fileListPosition)
                }
            }
        }
    }

    /**
     * Branch point of the submit chain. While attachments remain at or after the index, uploading
     * continues. Once the index reaches the list size, all ids are in place and the request is
     * posted. With no attachments, the first call goes straight to the request.
     */
    private fun applyOrFileUpload(fileList: ArrayList<FileModel>, fileListPosition: Int) {
        if (fileList.size > fileListPosition) {
            uploadPhotoFiles(fileList, fileListPosition)
        } else {
            // The labels are read as shown: dates in d/M/yyyy from the date pickers and times from
            // showTimePicker. applyPendingAttendanceApi converts them for the server.
            applyPendingAttendanceApi(
                tvCheckInDate.text.toString().trim(),
                tvCheckOutDate.text.toString().trim(),
                tvCheckInTime.text.toString().trim(),
                tvCheckOutTime.text.toString().trim(),
                duration,
                etReason.text.toString().trim(),
                selectedStatus,
                selectedWorkType
            )
        }
    }

    /**
     * Uploads one attachment as a multipart field named file, with the company, creator, name and
     * site ids, and recurses from the completion callback to the next index. Uploads therefore run
     * strictly one at a time, and the final request is sent only after the last callback.
     */
    private fun uploadPhotoFiles(
        fileList: ArrayList<FileModel>,
        fileListPosition: Int
    ) {
        if (fileList.size > fileListPosition) {
            var fileModel = fileList[fileListPosition]
            val dataHash: Hashtable<String, String> = Hashtable()
            dataHash["companyId"] = AppUtils.myCompanyId().toString()
            dataHash["createdBy"] = AppUtils.myEmpId().toString()
            dataHash["name"] = fileModel.fileName
            dataHash["siteId"] = AppUtils.mySiteId().toString()

            FileUploadRequest(
                this,
                "https://api.example:81/api/hrm_master/files",
                fileModel.filePath,
                dataHash,
                "file",
                StringUtils.bearerToken,
                false,
                object : FileUploadRequest.FileUploadListener {
                    // A null or unparsable reply leaves this file's fileId unset. The chain still
                    // moves on, so the request can go out with that file lacking an id.
                    override fun onComplete(result: String?) {
                        println("Response is $result")
                        if (result != null) {
                            try {
                                val json = JSONObject(result)
                                // The reply's data field is taken as the file id. For example, a
                                // reply whose data is "abc" stores "abc" on this entry.
                                fileList[fileListPosition].fileId = json.optString("data")
                                println("File List after Adding Id is" + fileList[fileListPosition].toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Called whatever the reply was, so one failed upload does not stop the
                        // chain.
                        uploadPhotoFiles(fileList, fileListPosition + 1)
                    }
                }).execute()
        } else {
            // Reached when the index passes the end. applyOrFileUpload then finds no files left
            // and posts the request.
            applyOrFileUpload(fileList, fileListPosition)
        }

    }

    /**
     * Scans the company config list cached in preferences for the restriction entry. Any exception
     * while reading is printed and swallowed.
     */
    private fun checkForARRestrictionOf24Hrs() {
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this)!!)
                if (companyConfigVariablesModelArrayList != null && companyConfigVariablesModelArrayList.size > 0) {
                    for (i in 0 until companyConfigVariablesModelArrayList.size) {
                        // Names are compared after trimming, and the value must be non-empty for
                        // the entry to count. If the entry appears more than once, the last one
                        // wins.
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelArrayList[i].name).trim() == "AR_REQ_RESTRICT_TILL_24HRS" && !StringUtils.checkEmptyOrNull(
                                companyConfigVariablesModelArrayList[i].value.toString()
                            ).equals("", true)
                        ) {
                            is24HrARRestrictEnabled = true
                            // Example: a value of 2 lets the check-in picker reach back to two
                            // days before today instead of six months.
                            is24HrEnabledValue = companyConfigVariablesModelArrayList[i].value.toInt()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns true only when camera, write storage and read storage are all granted. Otherwise, on
     * Android 6.0 and later it requests all three with request code 232, and in every case it
     * returns false.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA
            )
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 232
            )
        }
        return false
    }

    /**
     * Builds the three dialog labels from string resources. selectImage matches the tapped label
     * against the same resources to choose the action.
     */
    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence>(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.chooseFromGalary),
            resources.getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }

    private fun selectImage(selectImageOptions: Array<CharSequence>) {

        val builder = AlertDialog.Builder(this@ApplyForPendingAttendanceActivity)
        builder.setTitle("Add photo")
        // The action is chosen by comparing label text, not index, so these strings must stay
        // equal to the ones built in selectImageFromCameraOrGallery.
        builder.setItems(selectImageOptions, DialogInterface.OnClickListener { dialog, which ->
            if (selectImageOptions[which] == getString(R.string.takePhoto)) {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                try {
                    // If the file cannot be created, the IOException is swallowed, photoFile stays
                    // null and the camera is not launched.
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {

                }

                if (photoFile != null) {
                    // A content URI for the new file is handed to the camera as EXTRA_OUTPUT, so
                    // the camera writes the full-size photo into that file. onActivityResult reads
                    // it back through mImagePath. The authority string must match a FileProvider
                    // declared for the app.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.watsooerp.provider",
                        photoFile
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)

                    startActivityForResult(cameraIntent, CAMERA_REQ)
                }
            } else if (selectImageOptions[which] == getString(R.string.chooseFromGalary)) {
                // Gallery pick. The chosen image URI arrives as data in onActivityResult with
                // GALLERY_REQ.
                val intent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ);
            } else if (selectImageOptions[which] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }

        })
        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        val timeStamp = System.currentTimeMillis().toString()
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            "IMG_" + timeStamp, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )
        mImagePath = image.getAbsolutePath()
        return image
    }

    /**
     * Turns a successful camera or gallery result into an attachment: FileUtils compresses the
     * image, it is recorded in fileList, and it is shown as a closable chip. Cancelled results and
     * other request codes are ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK
            && data != null
        ) {

            mImageCaptureUri = data.data
            // The gallery URI is resolved to a file path, and the path is trimmed of leading and
            // trailing whitespace and control characters before compression.
            mImagePath = Utils.getImagePath(this@ApplyForPendingAttendanceActivity.mImageCaptureUri, this).trim { it <= ' ' }
            var file: File = FileUtils.compressFile(
                this@ApplyForPendingAttendanceActivity,
                mImagePath
            )
            // A gallery pick is rejected if an attachment with the same file name already exists.
            // Camera shots skip this check.
            if (checkForSameFiles( file)) {
                // The count is checked again here, because the five-file cap in onClick only gates
                // opening the chooser.
                if (fileList.size < 5) {
                    // Name and path come from the compressed file. The name is what both the chip
                    // label and the duplicate check use.
                    fileList.add(FileModel(file.name, file.absolutePath, "1"))
                    var chip = Chip(this@ApplyForPendingAttendanceActivity)
                    chip.setPadding(10, 5, 10, 2)
                    chip.text = file.name
                    chip.isCloseIconVisible = true
                    chip.isCheckable = false
                    chip.isClickable = false
                    chipGroup.addView(chip)
                    chipGroup.visibility = View.VISIBLE
                    // Removal finds this chip's entry by comparing its label with each fileName.
                    // The starting value 7 is above any valid index under the five-file cap, so
                    // the chip and its entry are removed only when a name matches.
                    chip.setOnCloseIconClickListener { view ->
                        var chipPositionToRemove = 7
                        var i = 0
                        while (i < fileList.size) {
                            var fileModel = fileList[i]
                            if (chip.getText().equals(fileModel.fileName)) {
                                chipPositionToRemove = i
                            }
                            if (chipPositionToRemove < 5) {
                                chipGroup.removeView(chip)
                                fileList.removeAt(chipPositionToRemove)
                                chipPositionToRemove = 7
                            }
                            i++
                        }
                        println("File List after Removing :" + fileList)
                    }
                    println("Camera Image URI :" + mImageCaptureUri)
                    println("File List :" + fileList)
                }else
                    Toast.makeText(this, "Maximum File Limit Reached", Toast.LENGTH_SHORT).show()
            }

        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            // Camera result: the photo is already in the file at mImagePath, and the intent's own
            // data is not used.
            println("Camera Image URI :" + mImagePath)
            var file: File = FileUtils.compressFile(
                this@ApplyForPendingAttendanceActivity,
                mImagePath
            )
            if (fileList.size < 5) {
                fileList.add(FileModel(file.name, file.absolutePath, "1"))
                var chip = Chip(this@ApplyForPendingAttendanceActivity)
                chip.text = file.name
                chip.setPadding(10, 5, 10, 2)
                chip.isCloseIconVisible = true
                chip.isCheckable = false
                chip.isClickable = false
                chipGroup.addView(chip)
                chipGroup.visibility = View.VISIBLE
                // Same name-match removal as for gallery chips. Its starting value of 6 also lies
                // above any valid index.
                chip.setOnCloseIconClickListener { view ->
                    var chipPositionToRemove = 6
                    var i = 0
                    while (i < fileList.size) {
                        var fileModel = fileList[i]
                        if (chip.getText().equals(fileModel.fileName)) {
                            chipPositionToRemove = i
                        }
                        if (chipPositionToRemove < 5) {
                            chipGroup.removeView(chip)
                            fileList.removeAt(chipPositionToRemove)
                            chipPositionToRemove = 7
                        }
                        i++
                    }
                    println("File List after Removing :" + fileList)
                }
            } else {
                Toast.makeText(this, "Maximum File Limit Reached", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Matches by file name only. It shows a toast and returns false on the first match, and
     * returns true when the list is empty or no name matches.
     */
    private fun checkForSameFiles(file : File): Boolean {
        if (fileList.size > 0) {
            for (i in 0 until fileList.size) {
                if (fileList[i].fileName == file.name) {
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Empty override. The toolbar is set up in initUi through the three-argument overload.
     */
    override fun setUpToolBar() {

    }

    /**
     * Creates both spinner adapters empty. The network callbacks append names to them later.
     */
    override fun setData() {
        setAttendanceStatusAdapter()
        setWorkTypeAdapter()
    }

    private fun setAttendanceStatusAdapter() {
        var attendanceStatusName: ArrayList<String> = ArrayList()
        attendanceStatusName.add("Select Status")

        // The adapter starts empty, so the first name added by getAttendanceTypeApi sits at
        // position 0 and matches attendanceStatusList[0].
        attendanceStatusAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinnerAttendanceStatus.adapter = attendanceStatusAdapter
    }

    private fun setWorkTypeAdapter() {
        var workTypeName: ArrayList<String> = ArrayList()
        workTypeName.add("Select Status")
        // Starts empty so that each name appended by hitWorkTypeApi keeps the same index as its
        // model.
        workTypeAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinnerWorkType.adapter = workTypeAdapter
    }

    /**
     * i = 1 opens the check-in date picker and i = 2 the check-out one. Both open on today's date.
     */
    private fun showDatePicker(i: Int) {
        val c: Calendar = Calendar.getInstance()
        var year = c.get(Calendar.YEAR)

        var month = c.get(Calendar.MONTH)

        var day = c.get(Calendar.DAY_OF_MONTH)
        // Lower bound for the check-in date, computed from today.
        val dateRangeStart = GregorianCalendar()
        dateRangeStart.setTime(Date())

        // Earliest selectable date: N days back when restricted, otherwise six months back
        if (is24HrARRestrictEnabled) {
            dateRangeStart.add(Calendar.DAY_OF_MONTH, -is24HrEnabledValue)
        } else {
            dateRangeStart.add(Calendar.MONTH, -6)
        }

        val dateRangeEnd = GregorianCalendar()
        dateRangeEnd.setTime(Date())
        dateRangeEnd.add(Calendar.MONTH, 6)

        // Parses the d/M/yyyy labels. Single-digit day and month still parse, and because
        // SimpleDateFormat is lenient by default, an out-of-range day rolls into the next month.
        val formatter = SimpleDateFormat("dd/MM/yyyy")


        if (i == 1) {

            val  dpd = DatePickerDialog(
                this@ApplyForPendingAttendanceActivity,

                { calendar_datePicker, yearSelected, monthOfYearSelected, dayOfMonthSelected ->
                    tvCheckInDate.setText(
                        dayOfMonthSelected.toString() + "/" + (monthOfYearSelected + 1) + "/" + yearSelected
                    )
                    try {
                        // Check-out may be at most one day after check-in
                        val dateSelected = (dayOfMonthSelected + 1).toString() + "/" + (monthOfYearSelected + 1) + "/" + yearSelected
                        val date = formatter.parse(tvCheckInDate.text.toString().trim())
                        // Midnight of the picked check-in day in the device time zone.
                        dateMillis = date!!.time
                        checkInDateMinMillis = dateMillis
                        // Day + 1 is built as text and parsed leniently, so day 31 of January
                        // becomes "32/1/…" and parses to midnight on the first of February. That
                        // moment becomes the check-out picker's upper bound.
                        val dateMax = formatter.parse(dateSelected.trim())
                        checkOutDateMaxMillis = dateMax!!.time
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Clears any error border and message left by isValid.
                    setShapeDrawable(tvCheckInDate, "right")
                    tvCheckInDateError.visibility = View.GONE
                }, year, month, day
            )
            // Check-in can range from the restricted or six-month lower bound up to now.
            dpd.datePicker.minDate = dateRangeStart.timeInMillis
            dpd.datePicker.maxDate = c.timeInMillis
            dpd.show()
        } else if (i == 2) {

            val dpd = DatePickerDialog(
                this@ApplyForPendingAttendanceActivity,
                { calendar_datePicker, yearSelected, monthOfYearSelected, dayOfMonthSelected ->
                    tvCheckOutDate.text =
                        dayOfMonthSelected.toString() + "/" + (monthOfYearSelected + 1) + "/" + yearSelected

                    try {
                        // Only dateMillis is updated here. The check-out date reaches getDuration
                        // through the label text.
                        var date = formatter.parse(tvCheckOutDate.text.toString().trim())
                        dateMillis = date!!.time

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    setShapeDrawable(tvCheckOutDate, "right")
                    tvCheckoutDateError.visibility = View.GONE

                }, year, month, day
            )
            // Check-out cannot precede the check-in day. The upper bound is the sooner of now and
            // the day after check-in: a check-in today allows up to now, and a check-in three days
            // ago allows up to two days ago.
            dpd.datePicker.minDate = checkInDateMinMillis
            if (c.timeInMillis < checkOutDateMaxMillis) {
                dpd.datePicker.maxDate = c.timeInMillis
            } else {
                dpd.datePicker.maxDate = checkOutDateMaxMillis
            }
            dpd.show()
        }

    }

    /**
     * i = 1 sets the check-in time and any other value sets the check-out time. The dialog opens
     * at the current time with a 12-hour display.
     */
    fun showTimePicker(i: Int) {
        // Get Current Time
        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]

        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            this@ApplyForPendingAttendanceActivity,
            { view, hourOfDay, minute ->
                // Display Selected time in textbox
                var selectedTime = hourOfDay.toString() + ":" + minute
                // The raw text is hour:minute without padding, for example "9:5". It is passed
                // through DateUtils.getFormattedDate with HH:mm on both sides before being shown.
                selectedTime = DateUtils.getFormattedDate(selectedTime, "HH:mm", "HH:mm")
                if (i == 1) {
                    // Hour and minute are stored as numbers for getDuration. The label is used
                    // only for display and submission.
                    checkInHrs = hourOfDay
                    checkInMin = minute
                    tvCheckInTime.text = selectedTime
                } else {
                    // When a check-in time exists, the check-out time is shown and the duration is
                    // recomputed at once. Otherwise a toast asks for the check-in time first.
                    if (!tvCheckInTime.text.toString().trim().isEmpty()) {
                        tvCheckOutTime.text = selectedTime
                        getDuration(checkInHrs, checkInMin, hourOfDay, minute)
                    } else {
                        Toast.makeText(
                            this@ApplyForPendingAttendanceActivity, "Please select Check In time first",
                            Toast.LENGTH_SHORT
                        ).show()
                        tvCheckOutTime.text = ""
                    }
                }
            }, mHour, mMinute, false
        )
        timePickerDialog.show()
    }

    private fun isValidCheckOutTime(hourOfDay: Int, minute: Int): Boolean {
        var sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
        var checkOutTime = tvCheckOutDate.text.toString().trim() + " " + hourOfDay + ":" + minute
        try {
            val DateCheck = sdf.parse(checkOutTime.trim())
            var diff: Long = System.currentTimeMillis() - DateCheck.time
            val seconds = diff / 1000
            val minutes = seconds / 60
            if (minutes % 60 > 1) {
                return true
            } else {
                return false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Builds check-in and check-out timestamps from the date labels plus the given hours and
     * minutes. It rejects a check-out in the future or not after check-in, then writes both
     * tvDuration and duration. Each rejection shows a toast and clears the check-out time.
     */
    private fun getDuration(hourIn: Int, minIn: Int, hourOut: Int, minOut: Int) {
        var sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
        // Minutes are appended without padding, for example "… 9:5", which the HH:mm pattern still
        // parses.
        var checkInTime = tvCheckInDate.text.toString().trim() + " " + hourIn + ":" + minIn
        var checkOutTime = tvCheckOutDate.text.toString().trim() + " " + hourOut + ":" + minOut
        println(checkInTime)
        println(checkOutTime)
        var diff: Long = 0
        // If a date label is empty, parsing throws and the exception is printed. diff then stays
        // 0, which the zero-hour branch below rejects.
        try {
            val DateCheckIn = sdf.parse(checkInTime.trim())
            val DateCheckOut = sdf.parse(checkOutTime.trim())
            if (DateCheckOut.time >= System.currentTimeMillis()) {
                Toast.makeText(this, "Please Select Valid Time", Toast.LENGTH_SHORT).show()
                tvCheckOutTime.text = ""
                return
            } else if (DateCheckOut.time <= DateCheckIn.time) {
                Toast.makeText(
                    this,
                    "CheckOut Time Must be greater than CheckIn Time",
                    Toast.LENGTH_SHORT
                )
                    .show()
                tvCheckOutTime.text = ""
                return
            }
            diff = DateCheckOut.time - DateCheckIn.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The difference is split into minutes within the hour, hours within the day and whole
        // days. Example: 22:00 to 06:15 the next day gives hours = 8, minutes = 15, days = 0.
        val seconds = diff / 1000
        val minutes = seconds / 60 % 60
        val hours = seconds / (60 * 60) % 24
        val days = seconds / (24 * 60 * 60) % 365
        println(hours)
        println(minutes)
        println(days)
        var totalHour = hours
        // Any full day raises totalHour to at least 24, so every span of 24 hours or more falls
        // into the rejecting branch. Example: 09:00 to 09:30 the next day gives hours 0 and days
        // 1, so totalHour is 24.
        if (days > 0) {
            totalHour += 24
        }
        println(totalHour)
        if (totalHour > 0) {
            if (totalHour < 24) {
                // The label joins hours and minutes with a dot, while duration holds decimal
                // hours. For 8 h 15 min the label shows "8.15" and the request sends "8.25".
                val durationText = "$totalHour.$minutes"
                duration = (totalHour.toDouble() + (minutes.toDouble() / 60.0)).toString()
                tvDuration.text = durationText
            } else {
                Toast.makeText(this, "Please Select Valid Work Hours", Toast.LENGTH_SHORT)
                    .show()
                tvDuration.text = ""
                tvCheckOutTime.text = ""
            }
        } else {
            // A span under one hour is accepted only if it has at least one minute. For 0 h 45 min
            // the label shows "0.45" and the request sends "0.75".
            if (minutes >= 1) {
                val durationText = "$totalHour.$minutes"
                duration = (totalHour.toDouble() + (minutes.toDouble() / 60.0)).toString()
                tvDuration.text = durationText
            } else {
                Toast.makeText(this, "Please Select Valid Work Hours", Toast.LENGTH_SHORT)
                    .show()
                tvDuration.text = ""
                tvCheckOutTime.text = ""
            }
        }
    }

    /**
     * Checks, in order, check-in date, check-in time, check-out time, check-out date and reason,
     * and shows the error view of the first empty one. Date fields and the reason also get a red
     * border through setShapeDrawable, while time fields get only the message. Any earlier
     * duration error is hidden first.
     */
    private fun isValid(): Boolean {
        tvDurationError.visibility = View.GONE
        if (tvCheckInDate.text.toString().trim().isEmpty()) {
            setShapeDrawable(tvCheckInDate, "error")
            tvCheckInDateError.visibility = View.VISIBLE
            return false
        } else if (tvCheckInTime.text.toString().trim().isEmpty()) {
            tvCheckInTimeError.visibility = View.VISIBLE
            return false
        } else if (tvCheckOutTime.text.toString().trim().isEmpty()) {
            tvCheckOutTimeError.visibility = View.VISIBLE
            return false
        } else if (tvCheckOutDate.text.toString().trim().isEmpty()) {
            setShapeDrawable(tvCheckOutDate, "error")
            tvCheckoutDateError.visibility = View.VISIBLE
        } else if (etReason.text.toString().trim().isEmpty()) {
            setShapeDrawable(etReason, "error")
            tvReasonError.visibility = View.VISIBLE
            return false
        }
        return true
    }

    /**
     * Draws a 5 dp rounded rectangle border: 2 dp red when the tag contains "error", otherwise 1
     * dp gray. Callers pass "right" to restore the normal look.
     */
    private fun setShapeDrawable(editText: View, string: String) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = Utils.dpToPx(5).toFloat()
        if (string.contains("error")) {
            shape.setStroke(Utils.dpToPx(2), this.resources.getColor(R.color.colorRed))
        } else {
            shape.setStroke(Utils.dpToPx(1), this.resources.getColor(R.color.colorGray))
        }
        editText.background = shape
    }


    /**
     * Posts the regularization request with the uploaded file ids, the check-in and check-out
     * moments converted to UTC, the duration, reason, status and work type. The loader shows until
     * a callback hides it, and both callbacks re-enable Apply.
     */
    private fun applyPendingAttendanceApi(
        checkInDate: String,
        checkOutDate: String,
        checkInTime: String,
        checkOutTime: String,
        duration: String,
        reason: String,
        leaveType: LeaveTypeModel?,
        workTypeARModel: WorkTypeARModel?
    ) {
        contentManager.showLoader()
        var params = JSONObject()
        try {
            params.put("userId", AppUtils.myEmpId())
            params.put("siteId", AppUtils.mySiteId())
            params.put("companyId", AppUtils.myCompanyId())

            // One entry per attachment, holding its fileId and fileName. An empty array is sent
            // when nothing is attached.
            var fileDto = JSONArray()
            if (fileList.size > 0) {
                for (pos in 0 until fileList.size) {
                    var fileModel = fileList[pos]
                    var applyFileModel = JSONObject()
                    applyFileModel.put("fileId", fileModel.fileId)
                    applyFileModel.put("fileName", fileModel.fileName)
                    fileDto.put(applyFileModel)
                    println(fileDto)
                }
            }
            println(fileDto)


            // Date and time labels are concatenated with no separator, so the d/M/yyyy text is
            // followed directly by HH:mm. That is exactly what the dd/MM/yyyyHH:mm pattern
            // expects. The result is reformatted to yyyy-MM-dd'T'HH:mm before localToUTC shifts
            // it.
            val fsTimeIn = DateUtils.getFormattedDate(
                checkInDate + checkInTime, "dd/MM/yyyyHH:mm", "yyyy-MM-dd'T'HH:mm"
            )
            val fsTimeOut = DateUtils.getFormattedDate(
                checkOutDate + checkOutTime,
                "dd/MM/yyyyHH:mm",
                "yyyy-MM-dd'T'HH:mm"
            )

            val fsClockInDate = DateUtils.localToUTC(
                "yyyy-MM-dd'T'HH:mm",
                fsTimeIn
            )
            val fsClockOutDate = DateUtils.localToUTC(
                "yyyy-MM-dd'T'HH:mm",
                fsTimeOut
            )
            println(fsClockInDate)
            println(fsClockOutDate)
            params.put("fileDto", fileDto)
            params.put("checkInTime", fsClockInDate)
            params.put("checkOutTime", fsClockOutDate)
            params.put("duration", duration)
            params.put("reason", reason)
            // The request's date field reuses the check-in moment in UTC.
            params.put("date", fsClockInDate)
            params.put("createdBy", AppUtils.myEmpId())
            // createdOn is the current time, formatted by DateUtils.now and passed through
            // localToUTC.
            params.put(
                "createdOn", DateUtils
                    .localToUTC(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true)
                    )
            )
            // With no status selected, an empty object is sent.
            var attendanceStatus = JSONObject()
            if (leaveType != null) {
                attendanceStatus.put("id", leaveType.id)
                attendanceStatus.put("name", leaveType.name)
                attendanceStatus.put("code", leaveType.code)
                attendanceStatus.put("rgbCode", leaveType.rgbCode)
            }
            params.put("attendanceStatus", attendanceStatus)
            // org.json removes the key when the value is null, so no workType is sent if none was
            // selected.
            params.put("workType", workTypeARModel?.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:81/api/payroll/missed_attendance/applyMissAtt",
            StringUtils.bearerToken,
            params,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(jobj: JSONObject?) {
                    contentManager.hideLoader()
                    Log.d("Response", jobj.toString())
                    // Success is judged by the status field in the body, not by the HTTP code. The
                    // success dialog's Ok button closes the screen via finish.
                    if (jobj!!.optInt("status")== Status.Response.SUCCESS) {
                        DialogUtils.showHrmSuccessDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Attendance Applied",
                            jobj!!.optString("message"),
                            "Ok",
                            Runnable {
                                finish()
                            }, true, true, R.drawable.applied
                        )

                        btnApply.isClickable = true
                        btnApply.isFocusable = true
                    } else {
                        // A server-side rejection shows the server's message in a failure dialog
                        // and keeps the form open for another try.
                        DialogUtils.showHrmSuccessDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Failed",
                            jobj!!.optString("message"),
                            "Ok",
                            null, true, true, R.drawable.rejected
                        )
                    }
                    // Re-enabled after either outcome so the user can resubmit. A resubmit uploads
                    // every attachment again from index 0.
                    btnApply.isClickable = true
                    btnApply.isFocusable = true

                }

                override fun onError(error: VolleyError) {
                    contentManager.hideLoader()
                    // HTTP 401 gets its own message. Every other failure, including one with no
                    // network response, shows a generic message.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Failed",
                            "Unauthorized",
                            "Ok", null, true, false
                        )
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Failed",
                            "Something went wrong!",
                            "Ok", null, true, false
                        )
                    }
                    btnApply.isClickable = true
                    btnApply.isFocusable = true
                }
            },
            false
        )


    }

    /**
     * Fetches work types with a GET request and the bearer token, rebuilds the model and name
     * lists, and appends the names to the spinner adapter.
     */
    private fun hitWorkTypeApi() {
        contentManager.showLoader()
        AppUtils.volley().executeGetJsonArrayRequest(
            this, "https://api.example:81/api/payroll/api/v1/worktype",
            object : VolleyRequestManager.OnResponseArrayListener {
                override fun onSuccess(jArray: JSONArray?) {
                    contentManager.hideLoader()
                    if (jArray != null) {
                        // Both lists are cleared together so that their indexes stay aligned with
                        // each other.
                        workTypeARModelArrayList.clear()
                        workTypeNameList.clear()
                        for (i in 0 until jArray.length()) {
                            var `object` = jArray.optJSONObject(i)
                            var workTypeARModel = WorkTypeARModel()
                            workTypeARModel.id = `object`.optString("id")
                            workTypeARModel.name = `object`.optString("name")
                            workTypeARModel.code = `object`.optString("code")
                            workTypeARModel.active = `object`.optBoolean("active")

                            workTypeARModelArrayList.add(workTypeARModel)
                            workTypeNameList.add(workTypeARModel.name)
                        }
                    }
                    // The adapter is appended to, not cleared, so its positions match
                    // workTypeARModelArrayList only if this runs once per adapter.
                    workTypeAdapter.addAll(workTypeNameList)
                }

                override fun onError(error: VolleyError) {
                }
            }, false, false, StringUtils.bearerToken
        )
    }

    /**
     * Asks the server for attendance statuses for this user with getPending set, and offers only
     * the first returned status in the spinner.
     */
    private fun getAttendanceTypeApi() {
        contentManager.showLoader()
        var params = JSONObject()

        try {
            params.put("companyId", AppUtils.myCompanyId())
            params.put("siteId", AppUtils.mySiteId())
            params.put("userId", AppUtils.myEmpId())
            params.put("userType", "USER")
            params.put("getPending", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:81/api/payroll/missed_attendance/getAttendnaceStatus",
            StringUtils.bearerToken,
            params,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(jobj: JSONObject?) {
                    contentManager.hideLoader()
                    Log.d("Response", jobj.toString())
                    // A non-success status shows the body's responseDescription in a failure
                    // dialog.
                    if (jobj!!.optInt("status") == Status.Response.SUCCESS) {

                        val jArray = jobj.optJSONArray("data")
                        // An empty or missing data array leaves both lists unchanged and adds
                        // nothing to the adapter.
                        if (jArray != null && jArray.length() > 0) {
                            attendanceStatusList.clear()
                            statusList.clear()
                            // Only the first status returned is offered
                            val jobject: JSONObject = jArray!!.optJSONObject(0)
                            val leaveTypeModel = LeaveTypeModel()
                            leaveTypeModel?.id = jobject.optInt("id")
                            leaveTypeModel?.name = jobject.optString("name")
                            leaveTypeModel?.code = jobject.optString("code")
                            leaveTypeModel?.rgbCode = jobject.optString("rgbCode")
                            attendanceStatusList.add(leaveTypeModel!!)
                            statusList.add(leaveTypeModel.name)
                        }
                        // Appends to the adapter, so on a fresh adapter the single status lands at
                        // position 0, matching attendanceStatusList[0].
                        attendanceStatusAdapter.addAll(statusList)
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Failed",
                            jobj!!.optString("responseDescription"),
                            "Ok", null, true, false
                        )
                    }
                }

                override fun onError(error: VolleyError?) {
                    contentManager.hideLoader()
                    // The error may be null here. A 401 gets its own message and anything else
                    // gets the generic one.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Failed",
                            "Unauthorized",
                            "Ok", null, true, false
                        )
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@ApplyForPendingAttendanceActivity,
                            "Failed",
                            "Something went wrong!",
                            "Ok", null, true, false
                        )
                    }
                }
            },
            false
        )


    }
}
