/*
 * Shows a form for one on-duty client visit or call record, used to create a new record, to view
 * an existing one read-only, or to edit it after the edit icon is tapped. onCreate reads the
 * launch extras built by getInstance, fills and locks the fields when a record is passed, then
 * sets up the spinners and the specialization field. Picking a visiting card or required file goes
 * through a permission check, a camera or gallery chooser and onActivityResult, which compresses
 * the image and keeps it as the single entry of the matching list. On submit the form is validated
 * and packed into an ODDetailsModel. Without an OD id the model is returned to the caller as the
 * activity result; with one, the photos and then the required files are uploaded one at a time to
 * get file ids, and the record is then posted to the add or update endpoint.
 */
package com.gardavik.activities.odexpense

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.constants.Status
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.hr.ODDetailsModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.hr.ODRequestViewModel
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Also acts as the item click listener of the specialization dropdown, so a picked suggestion is
 * remembered in specification through onItemClick.
 */
class AddODDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var toolbar: Toolbar? = null
    private var contentManager: ContentManager? = null

    private lateinit var picasso: Picasso

    private var etClientName: EditText? = null
    private var etContactPerson: EditText? = null
    private var etPhoneNo: EditText? = null
    private var etReasonOfVisit: EditText? = null
    private var etDiscussionSummary: EditText? = null
    private var etRemark: EditText? = null
    private var etOrderedAmount: EditText? = null

    private var tvReasonOfVisitTitle: TextView? = null
    private var tvDate: TextView? = null
    private var tvTime: TextView? = null

    private var visitTypeSpinner: Spinner? = null
    private var placeOfVisitSpinner: Spinner? = null

    private var ivVisitCard: ImageView? = null
    private var ivRequiredFile: ImageView? = null
    private var ivEdit: ImageView? = null
    private var inputText : TextInputLayout? = null

    private var btnAdd: MaterialButton? = null
    private var atvSpecialization: AutoCompleteTextView? = null
    private var tilSpecialization: TextInputLayout? = null

    /**
     * Absolute path of the image being handled; set by createCapturedPhoto before the camera
     * starts, so the camera branch of onActivityResult can find the file even when the returned
     * intent carries no data.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    /**
     * Rebuilt on every pick from the string resources, so its entries always match the strings
     * that selectImage compares against.
     */
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * result from a gallery result.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42

    /**
     * Empty while the place spinner is on its first, placeholder entry; isValid rejects an empty
     * value.
     */
    private var selectedVisitPlace: String = ""
    private var modeOfComm: String = ""
    /**
     * Value 1 means a new entry whose date and time are fixed to the moment the screen opens (see
     * getDataFromBundle).
     */
    private var callerType: Int = 1

    /**
     * Server id of the detail record; stays empty for a new record and is copied into the model on
     * submit.
     */
    private var id: String = ""
    /**
     * Id of the parent OD request; when it is not empty, submitting uploads files and posts the
     * record here instead of returning it to the caller.
     */
    private var odId: String = ""

    /**
     * Files picked during this session; each list is cleared before a new pick is added, so it
     * holds at most one entry.
     */
    private var visitingCardFileList: ArrayList<FileModel> = ArrayList()
    private var requiredFileList: ArrayList<FileModel> = ArrayList()

    /**
     * Chooses which image view and list a picked image goes to: 1 for the visiting card, any other
     * value for the required file.
     */
    private var fileSelectionType: Int = 1

    private var isDataAvailable: Boolean = false
    /**
     * Becomes true only when the edit icon is tapped while online; addODDetailsApiCall reads it to
     * choose the update endpoint over the add endpoint.
     */
    private var isEditable: Boolean = false
    private var isEditButtonVisible: Boolean = true

    private var requestViewModel: ODRequestViewModel? = null

    private var odDetailsModel: ODDetailsModel? = null
    private val companyConfigVariablesModelArrayList = ArrayList<CompanyConfigVariablesModel>()
    private var userType: String? = null

    private var year: Int = 0
    private var month: Int = 0
    private var fromDate: String? = null
    private var toDate: String? = null
    private var requestStatus: String? = null
    /**
     * Last suggestion picked from the specialization dropdown; used on submit only when the typed
     * specialization text is empty.
     */
    private var specification: String? = null
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)


    /**
     * The order matters: getDataFromBundle fills modeOfComm and selectedVisitPlace from a passed
     * record before setTypeSpinner uses them to choose the initial spinner entries.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_od_details)
        requestViewModel = ViewModelProviders.of(this, ODRequestViewModel.Factory(ODRequestRepo(this))).get(ODRequestViewModel::class.java)

        // A separate Picasso instance with its debug indicators turned off, used to load the last
        // stored visiting card and required file images.
        picasso = Picasso.Builder(this).build()
        picasso.setIndicatorsEnabled(false)

        getDataFromBundle()
        setTypeSpinner()
        setUpSpecializationList()
        checkForSpecialization()

    }


    /**
     * Hides the specialization field first, then shows it only when the company config list holds
     * an entry named OD_SPECIALIZATION_SHOW whose value is exactly "1"; any exception while
     * reading the config is printed and leaves the field hidden.
     */
    private fun checkForSpecialization() {
        tilSpecialization?.visibility = View.GONE
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                Log.d("list", PreferenceUtils.getCompanyConfigVariablesList(this).toString())
                // Entries are appended, not replaced, so calling this again would add the stored
                // config entries a second time.
                companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this)!!)
                if (companyConfigVariablesModelArrayList.size > 0) {
                    for (i in companyConfigVariablesModelArrayList.indices) {
                        if (companyConfigVariablesModelArrayList[i].name == "OD_SPECIALIZATION_SHOW")
                        { if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelArrayList[i].value.toString()).equals("", ignoreCase = true)) {
                            val specializationValue = companyConfigVariablesModelArrayList[i].value
                            if (specializationValue == "1") {
                                tilSpecialization?.visibility = View.VISIBLE
                            }
                            Log.d("SPECILIZATION_v", specializationValue)
                         }
                    } }
            } }
        }
             catch (e: Exception) {
            e.printStackTrace();
        };

    }


    /**
     * Reads the extras written by getInstance; the keys here must match those in the companion
     * object.
     */
    private fun getDataFromBundle() {
        callerType = intent.getIntExtra("CALLER_TYPE", 0)
        // Calling toString on a missing extra gives the text "null" rather than an empty string,
        // which counts as non-empty in the odId check on submit.
        odId = intent.getStringExtra("OD_ID").toString()

        isEditButtonVisible = intent.getBooleanExtra("IS_EDITABLE", true)

        // The edit icon shows only when the caller allows editing (default true) and a network
        // connection exists at launch, since saving an edit needs the server.
        if (isEditButtonVisible) {
            if (NetworkUtils.isConnected(this)) {
                findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        }

        isDataAvailable = intent.getBooleanExtra("IS_DATA_AVAILABLE", false)
        // With a passed record the form is filled and locked read-only; otherwise the edit icon is
        // hidden again because there is nothing to edit yet.
        if (isDataAvailable) {
            odDetailsModel = intent.getParcelableExtra<ODDetailsModel>("OD_DETAILS")
            setDetails()
        } else {
            ivEdit?.visibility = View.GONE
            // For caller type 1 the current date and time are written in the same dd/MM/yyyy and
            // HH:mm patterns the pickers produce, and their click listeners are removed so they
            // cannot be changed at this point.
            if (callerType == 1) {
                val date = Date()
                val sDate = DateFormat.format("dd/MM/yyyy", date.time).toString()
                val sTime = DateFormat.format("HH:mm", date.time).toString()
                tvDate?.text = sDate
                tvTime?.text = sTime
                tvDate?.setOnClickListener(null)
                tvTime?.setOnClickListener(null)
            }

        }
    }


    /**
     * Copies a passed record into the form and then locks every input, so the screen starts in
     * view mode; editableChange undoes the lock.
     */
    private fun setDetails() {
        odDetailsModel?.let {
            id = it.id.toString()
            etClientName?.setText(it.clientName)
            etContactPerson?.setText(it.contactPerson)
            etPhoneNo?.setText(it.phoneNo.toString())
            atvSpecialization?.setText(StringUtils.checkEmptyOrNull(it.specialization.toString()))
            etReasonOfVisit?.setText(it.reasonOfVisit)
            etDiscussionSummary?.setText(it.discussionSummary.toString())
            etRemark?.setText(it.remark)
            selectedVisitPlace = it.placeOfVisit.toString()
            modeOfComm = it.modeOfComm.toString()

            if (etOrderedAmount != null)
                // An invalid ordered amount is shown as "0" instead of the raw value.
                etOrderedAmount?.setText(if (StringUtils.isInvalid(it.orderedAmount.toString()) == true) "0" else it.orderedAmount.toString())


            // The stored timestamp is split into the two display patterns; both must match what
            // addODDetailsApiCall parses back ("dd/MM/yyyy HH:mm").
            tvDate?.text = DateUtils.getFormattedDate(it.dateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy")
            tvTime?.text = DateUtils.getFormattedDate(it.dateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm")

            // Only the last file of each list is previewed; earlier entries are kept in the model
            // but not shown.
            it.photoFileList?.let { photoList ->
                if (photoList.size > 0) {
                    val url = photoList[photoList.size - 1]?.filePath
                    if (url.isNullOrEmpty() == false) {
                        picasso.load(url).placeholder(R.drawable.profile_pic).into(ivVisitCard)
                    }
                }
            }

            it.requiredFileList?.let { requiredList ->
                if (requiredList.size > 0) {
                    val url = requiredList[requiredList.size - 1]?.filePath
                    if (url.isNullOrEmpty() == false) {
                        picasso.load(url).placeholder(R.drawable.profile_pic).into(ivRequiredFile)
                    }
                }
            }
        }


        toolbar?.title = "View Details"
        btnAdd?.visibility = View.GONE
        // Turning isFocusable off also stops the fields from taking focus by touch, which is why
        // editableChange has to set both flags back.
        etClientName?.isFocusable = false
        etContactPerson?.isFocusable = false
        etPhoneNo?.isFocusable = false
        etReasonOfVisit?.isFocusable = false
        etDiscussionSummary?.isFocusable = false
        etOrderedAmount?.isFocusable = false
        etRemark?.isFocusable = false

        tvDate?.setOnClickListener(null)
        tvTime?.setOnClickListener(null)
        ivVisitCard?.setOnClickListener(null)
        ivRequiredFile?.setOnClickListener(null)

        visitTypeSpinner?.isEnabled = false
        placeOfVisitSpinner?.isEnabled = false
        tilSpecialization?.isEnabled = false

    }


    /**
     * Does nothing unless isEditable is true; the onClick handler for the edit icon sets it just
     * before calling this.
     */
    private fun editableChange() {
        if (isEditable) {
            ivEdit?.visibility = View.GONE
            toolbar?.title = "Edit Details"
            btnAdd?.text = "Save"
            btnAdd?.visibility = View.VISIBLE
            // Setting isFocusable to true does not bring back touch focus, so
            // isFocusableInTouchMode is set as well for each field.
            etClientName?.isFocusable = true
            etClientName?.isFocusableInTouchMode = true
            etContactPerson?.isFocusable = true
            etContactPerson?.isFocusableInTouchMode = true
            etPhoneNo?.isFocusable = true
            etPhoneNo?.isFocusableInTouchMode = true
            etReasonOfVisit?.isFocusable = true
            etReasonOfVisit?.isFocusableInTouchMode = true
            etOrderedAmount?.isFocusable = true
            etOrderedAmount?.isFocusableInTouchMode = true
            etDiscussionSummary?.isFocusable = true
            etDiscussionSummary?.isFocusableInTouchMode = true
            etRemark?.isFocusable = true
            etRemark?.isFocusableInTouchMode = true

            // Restores the click listeners that setDetails removed, so date, time and both images
            // can be picked again.
            tvDate?.setOnClickListener(this)
            tvTime?.setOnClickListener(this)
            ivVisitCard?.setOnClickListener(this)
            ivRequiredFile?.setOnClickListener(this)

            visitTypeSpinner?.isEnabled = true
            placeOfVisitSpinner?.isEnabled = true
            tilSpecialization?.isEnabled = true
        }
    }

    override fun setUpToolBar() {
        toolbar = findViewById(R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Binds every view field; methods that write to those fields with ?. do nothing while the
     * fields are still null.
     */
    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()

        visitTypeSpinner = findViewById(R.id.spinner_type)
        placeOfVisitSpinner = findViewById(R.id.spinner_place_of_visit)
        ivVisitCard = findViewById(R.id.iv_add_card_visit)

        etClientName = findViewById(R.id.et_client_name)
        etContactPerson = findViewById(R.id.et_contact_person)
        etPhoneNo = findViewById(R.id.et_phone_no)
        tvReasonOfVisitTitle = findViewById(R.id.tv_reason_of_visit_title)
        etReasonOfVisit = findViewById(R.id.et_reason_of_visit)
        etDiscussionSummary = findViewById(R.id.et_discussion_of_summary)
        etRemark = findViewById(R.id.et_remark)
        tvDate = findViewById(R.id.tv_date)
        tvTime = findViewById(R.id.tv_time)

        btnAdd = findViewById(R.id.btn_add_details)
        ivEdit = findViewById(R.id.iv_edit)
        ivRequiredFile = findViewById(R.id.iv_required_file)
        etOrderedAmount = findViewById(R.id.et_ordered_amount)
        atvSpecialization = findViewById(R.id.autoTvSpecilization)
        tilSpecialization = findViewById(R.id.hint_spz)


    }

    /**
     * All clicks go to onClick on this activity, which tells them apart by view id.
     */
    override fun initialiseListener() {
        btnAdd?.setOnClickListener(this)
        ivVisitCard?.setOnClickListener(this)
        ivRequiredFile?.setOnClickListener(this)
        tvDate?.setOnClickListener(this)
        tvTime?.setOnClickListener(this)
        ivEdit?.setOnClickListener(this)

        visitTypeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // modeOfComm takes the spinner text; position 0 ("Visit") shows the reason of visit
            // field, any other position ("Call") hides it, and isValid asks for a reason only for
            // "Visit".
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                modeOfComm = parent?.getItemAtPosition(position).toString()
                if (position == 0) {
                    tvReasonOfVisitTitle?.visibility = View.VISIBLE
                    etReasonOfVisit?.visibility = View.VISIBLE
                } else {
                    tvReasonOfVisitTitle?.visibility = View.GONE
                    etReasonOfVisit?.visibility = View.GONE
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        placeOfVisitSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the "Select" placeholder and maps to an empty place, which isValid
                // refuses.
                if (position == 0) {
                    selectedVisitPlace = ""
                } else {
                    selectedVisitPlace = parent?.getItemAtPosition(position).toString()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
    }


    /**
     * Spinner positions must match the array order: "Visit" is 0 and "Call" 1; the place entries
     * are placeholder 0, then 1 to 3. A value matching no entry leaves the default first entry
     * selected.
     */
    private fun setTypeSpinner() {
        val typeArray = arrayOf(
                "Visit",
                "Call"
        )
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_item_simple, typeArray)
        visitTypeSpinner?.adapter = arrayAdapter

        if (modeOfComm.equals("Visit", ignoreCase = true)) {
            visitTypeSpinner?.setSelection(0)
        } else if (modeOfComm.equals("Call", ignoreCase = true)) {
            visitTypeSpinner?.setSelection(1)
        }

        val pOfVisitArray = arrayOf(
                "Select",
                "Our Office",
                "Client Office",
                "Other"

        )
        val pArrayAdapter = ArrayAdapter(this, R.layout.spinner_item_simple, pOfVisitArray)
        placeOfVisitSpinner?.adapter = pArrayAdapter
        if (selectedVisitPlace.equals("Our Office", ignoreCase = true)) {
            placeOfVisitSpinner?.setSelection(1)
        } else if (selectedVisitPlace.equals("Client Office", ignoreCase = true)) {
            placeOfVisitSpinner?.setSelection(2)
        } else if (selectedVisitPlace.equals("Other", ignoreCase = true)) {
            placeOfVisitSpinner?.setSelection(3)
        }
    }

    /**
     * Requires initUi to have bound atvSpecialization; with a null field the !! throws here.
     */
    fun setUpSpecializationList() {
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.specilization))
        atvSpecialization!!.setAdapter(arrayAdapter)
        atvSpecialization!!.setOnItemClickListener(this)


    }


    /**
     * Image clicks first record which target the image is for, then open the chooser only when all
     * needed permissions are already granted; otherwise the permissions are requested and the
     * chooser is not opened on this tap.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_add_card_visit -> {
                fileSelectionType = 1
                if (checkCameraStoragePermission(this)) {
                    selectImageFromCameraOrGallery()
                }
            }

            R.id.iv_required_file -> {
                fileSelectionType = 2
                if (checkCameraStoragePermission(this)) {
                    selectImageFromCameraOrGallery()
                }
            }

            R.id.tv_date -> {
                showDatePicker()
            }

            R.id.tv_time -> {
                showTimePicker()
            }

            // Switching to edit mode is allowed only while online; offline, an alert is shown and
            // the form stays locked.
            R.id.iv_edit -> {
                if (NetworkUtils.isConnected(this)) {
                    isEditable = true
                    editableChange()
                } else {
                    DialogUtils.showAlert(this,
                            "No Internet Connection")
                }
            }

            R.id.btn_add_details -> {
                if (NetworkUtils.isConnected(this)) {
                    if (isValid()) {
                        // Joined as "dd/MM/yyyy HH:mm", the pattern addODDetailsApiCall parses
                        // when it builds the visit timestamp.
                        val date = tvDate?.text.toString().trim() + " " + tvTime?.text.toString().trim()
                        val odDetails = ODDetailsModel().also {
                            it.id = id
                            it.clientName = etClientName?.text.toString().trim()
                            it.contactPerson = etContactPerson?.text.toString().trim()
                            it.phoneNo = etPhoneNo?.text.toString().trim()
                            it.modeOfComm = modeOfComm
                            it.placeOfVisit = selectedVisitPlace
                            it.reasonOfVisit = etReasonOfVisit?.text.toString().trim()
                            it.discussionSummary = etDiscussionSummary?.text.toString().trim()
                            it.remark = etRemark?.text.toString().trim()
                            it.dateTime = date
                            // When no new file was picked this session, the record's existing list
                            // is reused, so its entries keep their file ids and the upload chain
                            // skips them; otherwise the single new pick replaces the old list.
                            // Either way the list is not null, which the upload methods rely on.
                            it.photoFileList = if (visitingCardFileList.isEmpty() && odDetailsModel?.photoFileList != null) odDetailsModel?.photoFileList else visitingCardFileList
                            it.requiredFileList = if (requiredFileList.isEmpty() && odDetailsModel?.requiredFileList != null) odDetailsModel?.requiredFileList else requiredFileList
                            // Typed text wins; if it is empty after trimming, the last dropdown
                            // pick is used, and that may be null.
                            it.specialization = atvSpecialization?.text?.toString()?.trim()?.takeIf { s -> s.isNotEmpty() } ?: specification

                            // Non-numeric text falls back to 0.0: "12.5" gives 12.5, "abc" gives
                            // 0.0, an empty field gives 0.0.
                            if ((StringUtils.checkEmptyOrNull(etOrderedAmount?.text.toString())).equals("", ignoreCase = true).not())
                                it.orderedAmount = etOrderedAmount?.text.toString().trim().toDoubleOrNull() ?: 0.0
                            else it.orderedAmount = 0.0
                        }


                        // With a parent OD id the record is saved to the server here, starting the
                        // upload chain at the first photo; without one it is returned to the
                        // caller, who gets the model under "DATA" with IS_DATA_ADDED true, and
                        // nothing is uploaded from this screen.
                        if (odId.isNotEmpty()) {
                            Log.d("fdjkbjkf", odId.toString())
                            contentManager?.showLoader()
                            addUpdateTaskUploadPhoto(odDetails, 0, false)
                        } else {
                            Log.d("Dataview", Gson().toJson(odDetails))
                            val intent = Intent().also {
                                it.putExtra("IS_DATA_ADDED", true)
                                Log.d("Dataview", odDetails.toString())
                                it.putExtra("DATA", odDetails)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                } else {
                    DialogUtils.showAlert(this,
                            "No Internet Connection")
                }
            }
        }
    }


    /**
     * Returns RESULT_OK even when leaving without saving, so callers must read IS_DATA_ADDED
     * (false here) rather than the result code.
     */
    override fun onBackPressed() {
        val intent = Intent().also {
            it.putExtra("IS_DATA_ADDED", false)
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Checks fields in a fixed order and shows a toast only for the first missing one; ordered
     * amount, remark and specialization are optional.
     */
    private fun isValid(): Boolean {
        val clientName = etClientName?.text.toString().trim()
        if (clientName.isEmpty()) {
            Toast.makeText(this, "Please enter client name", Toast.LENGTH_SHORT).show()
            return false
        }

        val contactPerson = etContactPerson?.text.toString().trim()
        if (contactPerson.isEmpty()) {
            Toast.makeText(this, "Please enter contact person", Toast.LENGTH_SHORT).show()
            return false
        }

        val phnNo = etPhoneNo?.text.toString().trim()
        if (phnNo.isEmpty()) {
            Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show()
            return false
        }

        if (selectedVisitPlace.isEmpty()) {
            Toast.makeText(this, "Please select visit of place", Toast.LENGTH_SHORT).show()
            return false
        }

        val date = tvDate?.text.toString().trim()
        if (date.isEmpty()) {
            Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show()
            return false
        }

        val time = tvTime?.text.toString().trim()
        if (time.isEmpty()) {
            Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show()
            return false
        }

        if (modeOfComm.equals("Visit", ignoreCase = true)) {
            val reasonOfVisit = etReasonOfVisit?.text.toString().trim()
            if (reasonOfVisit.isEmpty()) {
                Toast.makeText(this, "Please enter reason of visit", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        val discussionSummary = etDiscussionSummary?.text.toString().trim()
        if (discussionSummary.isEmpty()) {
            Toast.makeText(this, "Please enter discussion summary", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }


    private fun showDatePicker() {
        // Here we set the current date into date picker dialog
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // The callback's year shadows the outer year; monthOfYear is zero-based, so month index 2
        // becomes "3" in the text before it is passed to DateUtils.getFormattedDate.
        val dialog = DatePickerDialog(this, R.style.datePickerDialogTheme, { _, year, monthOfYear, dayOfMonth ->
            run {
                val date = dayOfMonth.toString() + "/" + (monthOfYear + 1).toString() + "/" + year.toString()

                tvDate?.text = DateUtils.getFormattedDate(date, "dd/MM/yyyy", "dd/MM/yyyy")
            }
        }, year, month, day)

        // Limits the picker to today or earlier, so a visit date cannot be in the future.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }


    private fun showTimePicker() {
        // Here we set the current time into time picker dialog
        val cal = Calendar.getInstance()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val min = cal.get(Calendar.MINUTE)
        // The picker opens in 12-hour view, but the callback gets 24-hour values and writes them
        // without zero padding: 9 hours and 5 minutes give "9:5".
        val timePickerDialog = TimePickerDialog(this, R.style.datePickerDialogTheme, { _, hourOfDay, minute -> tvTime?.text = "$hourOfDay:$minute" }, hour, min, false)

        timePickerDialog.show()
    }


    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence>(getString(R.string.takePhoto), getString(R.string.chooseFromGalary), getString(R.string.cancelOnSelectingImage))
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }

    /**
     * Matches the tapped item by its text against the same string resources used to build the
     * options, so the two must stay in step.
     */
    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle("Add photo")
        mBuilder.setItems(selectImageOptions) { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                var photoFile: File? = null
                // If creating the file throws IOException, photoFile stays null and the camera is
                // not started; the user gets no message.
                try {
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // A content URI from FileProvider lets the camera app write into this app's
                    // storage; the authority must match a provider declared for the app.
                    // EXTRA_OUTPUT makes the camera save the full image to that file.
                    mImageCaptureUri = FileProvider.getUriForFile(this, "com.watsooerp.provider", photoFile)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(takePictureIntent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }

        mBuilder.show()
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder; createTempFile adds a random
     * part after the prefix, so names do not clash. The path is kept in mImagePath for the camera
     * result.
     */
    private fun createCapturedPhoto(): File {
        val timeStamp = (System.currentTimeMillis()).toString() + "_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("PHOTO_$timeStamp", ".jpg", storageDir)

        mImagePath = image.absolutePath

        return image
    }


    /**
     * Handles only successful results; on cancel nothing changes and the file list keeps its
     * earlier pick. Both branches compress the image, show it, and replace the target list with
     * one FileModel tagged with its source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            // A gallery result gives a content URI, so it is resolved to a file path before
            // compression.
            val filePath = Utils.getImagePath(mImageCaptureUri, this)
            mImagePath = filePath?.trim()
            val compressedFile = FileUtils.compressFile(this, mImagePath)
            setImageFilePath(compressedFile)

            if (fileSelectionType == 1) {
                visitingCardFileList.clear()
                val fileModel = FileModel().also {
                    it.fileName = compressedFile.name
                    it.filePath = compressedFile.absolutePath
                    it.extraFileInfo = "Gallery"
                }
                visitingCardFileList.add(fileModel)
            } else {
                requiredFileList.clear()
                val fileModel = FileModel().also {
                    it.fileName = compressedFile.name
                    it.filePath = compressedFile.absolutePath
                    it.extraFileInfo = "Gallery"
                }
                requiredFileList.add(fileModel)
            }

            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println(" Camera Image Path : $mImagePath")
            val compressedFile = FileUtils.compressFile(this, mImagePath)
            setImageFilePath(compressedFile)

            if (fileSelectionType == 1) {
                visitingCardFileList.clear()
                val fileModel = FileModel().also {
                    it.fileName = compressedFile.name
                    it.filePath = compressedFile.absolutePath
                    it.extraFileInfo = "Camera"
                }
                visitingCardFileList.add(fileModel)
            } else {
                requiredFileList.clear()
                val fileModel = FileModel().also {
                    it.fileName = compressedFile.name
                    it.filePath = compressedFile.absolutePath
                    it.extraFileInfo = "Camera"
                }
                requiredFileList.add(fileModel)
            }
        }
    }

    /**
     * Previews the compressed file in the image view chosen by fileSelectionType, the same value
     * used to pick the list.
     */
    private fun setImageFilePath(compressedFile: File) {
        val uri = Uri.fromFile(compressedFile)
        if (fileSelectionType == 1) ivVisitCard?.setImageURI(uri)
        else ivRequiredFile?.setImageURI(uri)
    }


    /**
     * Uploads photo files one at a time, starting at documentPosition; each upload starts only
     * after the previous one calls back. Entries that already have a file id are skipped. When the
     * index passes the end, the chain moves on to the required files at index 0.
     */
    fun addUpdateTaskUploadPhoto(odDetails: ODDetailsModel, documentPosition: Int, isEditable: Boolean) {
        // The list is never null when called from onClick, because the model is always given
        // either the record's list or the session list.
        if (odDetails.photoFileList!!.size > documentPosition) {
            if (!odDetails.photoFileList!![documentPosition]?.fileId.isNullOrEmpty()) {
                addUpdateTaskUploadPhoto(odDetails, documentPosition + 1, isEditable)
                return
            }
            val param = Hashtable<String, String>()
            param["companyId"] = AppUtils.myCompanyId().toString()
            param["createdBy"] = AppUtils.myEmpId().toString()
            param["name"] = odDetails.photoFileList!![documentPosition]!!.fileName.toString()
            param["siteId"] = AppUtils.mySiteId().toString()
            val multipartRequest = FileUploadRequest(this, "https://erp-services.example:81/api/hrm_master/files", odDetails.photoFileList!![documentPosition]!!.filePath, param, "file", StringUtils.bearerToken, false, object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    println(response)
                    if (response != null) {
                        try {
                            val res = JSONObject(response)
                            // The server's "data" field becomes the file id that
                            // addODDetailsApiCall sends; if the field is missing, optString gives
                            // an empty string.
                            odDetails.photoFileList!![documentPosition]!!.fileId = res.optString("data")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    // The chain moves on even when parsing fails or the response is null, so one
                    // failed upload does not stop the later ones. Example: one photo that already
                    // has an id plus one new required file gives photo 0 skipped, then required
                    // file 0 uploaded, then the record posted.
                    addUpdateTaskUploadPhoto(odDetails, documentPosition + 1, isEditable)
                }
            })
            multipartRequest.execute()
        } else {
            addUpdateTaskUploadRequiredFile(odDetails, 0, isEditable)
        }
    }

    /**
     * Same sequential pattern as the photo chain, but for required files; after the last one it
     * posts the whole record, so the post always happens after every upload has called back.
     */
    fun addUpdateTaskUploadRequiredFile(odDetails: ODDetailsModel, documentPosition: Int, isEditable: Boolean) {
        if (odDetails.requiredFileList!!.size > documentPosition) {
            if (!odDetails.requiredFileList!![documentPosition]?.fileId.isNullOrEmpty()) {
                addUpdateTaskUploadRequiredFile(odDetails, documentPosition + 1, isEditable)
                return
            }
            val param = Hashtable<String, String>()
            param["companyId"] = AppUtils.myCompanyId().toString()
            param["createdBy"] = AppUtils.myEmpId().toString()
            param["name"] = odDetails.requiredFileList!![documentPosition]!!.fileName.toString()
            param["siteId"] = AppUtils.mySiteId().toString()
            val multipartRequest = FileUploadRequest(this, "https://erp-services.example:81/api/hrm_master/files", odDetails.requiredFileList!![documentPosition]!!.filePath, param, "file", StringUtils.bearerToken, false, object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    println(response)
                    if (response != null) {
                        try {
                            val res = JSONObject(response)
                            odDetails.requiredFileList!![documentPosition]!!.fileId = res.optString("data")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    addUpdateTaskUploadRequiredFile(odDetails, documentPosition + 1, isEditable)
                }
            })
            multipartRequest.execute()
        } else {
            addODDetailsApiCall(odDetails)

        }
    }


    companion object {
        /**
         * Builds the launch intent; the extra keys must match the ones getDataFromBundle reads.
         * Pass isDataAvailable true together with a non-null odDetails to open an existing record
         * in view mode.
         */
        fun getInstance(context: Context, callerType: Int, odId: String, odDetails: ODDetailsModel?, isEditable: Boolean, isDataAvailable: Boolean): Intent {
            return Intent(context, AddODDetailsActivity::class.java).also {
                it.putExtra("CALLER_TYPE", callerType)
                it.putExtra("OD_ID", odId)
                it.putExtra("OD_DETAILS", odDetails)
                it.putExtra("IS_EDITABLE", isEditable)
                it.putExtra("IS_DATA_AVAILABLE", isDataAvailable)
            }
        }
    }

    override fun onNetworkBroadcast(networkAvailable: Boolean) {
        super.onNetworkBroadcast(networkAvailable)
        Log.d("Internet Status", networkAvailable.toString())
    }

    /**
     * Builds the request body from the model plus odId, the user and site ids, and posts it. The
     * model's file lists must already be complete, since each entry's fileId comes from the upload
     * chain.
     */
    private fun addODDetailsApiCall(odDetailsModel: ODDetailsModel) {

        contentManager?.showLoader()
        val odDetailsJson = JSONObject().also {
            try {
                it.put("id",odDetailsModel.id)
                it.put("odId", odId)
                it.put("userId", AppUtils.myEmpId())
                it.put("clientName", odDetailsModel.clientName)
                it.put("contactNo", odDetailsModel.phoneNo)
                it.put("contactPerson", odDetailsModel.contactPerson)
                // The top-level modeOfComm field is sent here, which onClick has already copied
                // into the model, so both hold the same value.
                it.put("modeOfComm", modeOfComm)
                it.put("placeOfVisit", odDetailsModel.placeOfVisit)
                it.put("reasonOfVisit", odDetailsModel.reasonOfVisit)
                it.put("siteId", AppUtils.mySiteId())
                it.put("disOfSumm", odDetailsModel.discussionSummary)
                it.put("remarks", odDetailsModel.remark)
                it.put("orderedAmount", if (odDetailsModel.orderedAmount.toString().length == 0) "0" else odDetailsModel.orderedAmount)
                // Converts the "dd/MM/yyyy HH:mm" text built on submit into the ISO-style pattern
                // with a zone offset used when the record was loaded.
                it.put("visitTimestamp", DateUtils.getFormattedDate(odDetailsModel.dateTime, "dd/MM/yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
                val visitingFilesArray = JSONArray().also { filesArray ->
                    for (i in 0 until odDetailsModel.photoFileList!!.size) {
                        val fileModel = odDetailsModel.photoFileList!![i]
                        val fileObj = JSONObject().also {
                            // With org.json, putting a null value removes the key, so an entry
                            // with no file id is sent without that key.
                            it.put("fileId", fileModel?.fileId)
                            it.put("fileName", fileModel?.fileName)
                        }
                        filesArray.put(fileObj)
                    }
                }
                it.put("visitingFiles", visitingFilesArray)
                val requiredFileArray = JSONArray().also { filesArray ->
                    for (i in 0 until odDetailsModel.requiredFileList!!.size) {
                        val fileModel = odDetailsModel.requiredFileList!![i]
                        val fileObj = JSONObject().also {
                            it.put("fileId", fileModel?.fileId)
                            it.put("fileName", fileModel?.fileName)
                        }
                        filesArray.put(fileObj)
                    }
                }
                it.put("requiredFiles", requiredFileArray)
                it.put("specialization", odDetailsModel.specialization)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Chooses the endpoint from the activity's isEditable field: true only after the edit icon
        // was tapped, so records created from this screen go to the add endpoint.
        val url = if (isEditable) {
            "https://erp-services.example:81/api/payroll/v1/updateOdDetails"
        } else {
            "https://erp-services.example:81/api/payroll/v1/addOdDetails"
        }
        Log.d("isEditable", isEditable.toString())

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), url, StringUtils.bearerToken, odDetailsJson, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                contentManager?.hideLoader()
                Log.d("Response", response.toString())
                // On a success status the screen closes without setResult, so the caller gets the
                // default cancelled result; any other status shows the server message and keeps
                // the form open.
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    Toast.makeText(this@AddODDetailsActivity, "Success", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    DialogUtils.showAlert(this@AddODDetailsActivity, response.optString("message"))
                }
            }

            override fun onError(error: VolleyError) {
                contentManager?.hideLoader()
                // A 401 response gets an "Unauthorized" dialog; every other failure, including one
                // with no network response, gets a generic message. The loader is hidden in both
                // cases.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(this@AddODDetailsActivity, "Failed", "Unauthorized", "Ok", null, true, false)
                } else {
                    DialogUtils.showHrmInfoDialog(this@AddODDetailsActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
                }
            }
        }, false)

    }

    /**
     * Returns true only when camera, write storage and read storage are all granted. Otherwise, on
     * API 23 and above, it requests all three with request code 232 and returns false; below API
     * 23 it returns false without a request.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(context as Activity, arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), 232)
        }
        return false
    }

    /**
     * The local value shadows the field, so this.specification is needed to store it; the stored
     * pick is used on submit only when the text field is empty.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val specification = parent?.getItemAtPosition(position).toString()
        this.specification=specification
        Log.d("specification", specification)
    }



}
