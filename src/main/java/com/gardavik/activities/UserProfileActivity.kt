/*
 * Shows the signed-in employee's profile and lets them attach document images and upload them.
 * Each resume posts a profile request. The JSON response fills a UserModel for the text views,
 * while a Gson UserRequestModel supplies address countries, relatives and button visibility; the
 * same response also fills the week-off list and the list of files already on the server. Picked
 * images join those server files in arrayLoanModel, which the file recycler shows. On upload, each
 * local file is sent in turn through a callback chain, then the whole list goes to the view
 * model's profile update and the screen closes. Document types arrive through a view model
 * observer and feed the type dropdown, whose pick sets documentId for later files.
 */
package com.gardavik.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.profile.ManageDocumentActivity
import com.gardavik.activities.profile.MangerListActivity
import com.gardavik.adapters.loan.FileChosenRecyclerAdapter
import com.gardavik.adapters.userWeekOff.UserProfileWeekOffAdapter
import com.gardavik.constants.Status
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.UserModel
import com.gardavik.models.UserProfileWeekOffModel
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.BloodGrpListModel
import com.gardavik.models.userProfile.DocumentTypeModel
import com.gardavik.models.userProfile.FamilyRelationsDto
import com.gardavik.models.userProfile.UserRequestModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.userProfile.UserProfileRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.CheckPermissionUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.userProfile.UserProfileViewModel
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles its own view clicks through onClick, which initialiseListener registers on each button.
 */
class UserProfileActivity : BaseActivity() {
    /**
     * Profile picture URL from the last profile load; it stays null until setUserDetails runs, and
     * it gates the edit action and feeds the image preview.
     */
    private var imageUrl: String? = null
    private lateinit var toolbar: Toolbar
    private lateinit var contentManager: ContentManager
    private lateinit var spinner_family_type: Spinner
    /**
     * Display model rebuilt field by field from the raw profile JSON and read by setUserDetails.
     */
    private var userModel: UserModel? = null
    private lateinit var tvName: TextView
    private lateinit var tvEmpCode: TextView
    private lateinit var tvDateOfJoining: TextView
    private lateinit var tvDesignation: TextView
    private lateinit var tvDepartment: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvPhoneNumber: TextView
    private lateinit var tvPermanentAddress: TextView
    private lateinit var tvAadharCardNo: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvFamilyName: TextView
    private lateinit var tvFamilyNumber: TextView
    private lateinit var tvUANNumber: TextView
    private lateinit var tvUANNumberText: TextView
    private lateinit var tvInsuranceNumber: TextView
    private lateinit var tvBloodGroup: TextView
    private lateinit var ivProfile: ImageView
    private lateinit var uanNumberView: View
    private var familyRelationsDto: FamilyRelationsDto? = null
    /**
     * Gson copy of the profile data; the family spinner listener dereferences it, so it must be
     * loaded before a family entry is selected.
     */
    private var userRequestModel: UserRequestModel? = null
    private lateinit var familyTypeAdapter: ArrayAdapter<String>
    private lateinit var userProfileViewModel: UserProfileViewModel

    private lateinit var atvDocumentType: AutoCompleteTextView
    private lateinit var chooseFile: Button
    /**
     * Full document type list, kept in the same order as the dropdown's name list so an index in
     * one finds the entry in the other.
     */
    private lateinit var arrayDocumentTypeModel: ArrayList<DocumentTypeModel>
    private lateinit var fileChosenRecyclerAdapter: FileChosenRecyclerAdapter
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * Request codes that let onActivityResult tell the camera, gallery and files results apart.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val FILES_REQ = 43
    /**
     * Resolved colorPrimary, handed to the week-off adapter when it is built.
     */
    private var themeColor: Int = 0
    /**
     * Absolute path of the image being handled; for the camera it is set by createCapturedPhoto
     * before launch and read back when the result arrives, since that result carries no path.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    private lateinit var file_recycler_view: RecyclerView
    /**
     * Id of the type last picked from the dropdown, stamped on each file picked afterwards; null
     * before any pick, which onActivityResult turns into an empty string.
     */
    private var documentId: String? = null
    private lateinit var btn_Upload_Files: Button
    private lateinit var uploadFile: Button

    /**
     * Every file shown in the file list: server files from the last profile load plus files picked
     * on this screen; the upload chain walks this list and the profile update receives it whole.
     */
    private lateinit var arrayLoanModel: ArrayList<FileLoanModel>
    /**
     * Subset of arrayLoanModel that came from the server, held as the same instances so a reload
     * can remove them and the upload chain can skip them.
     */
    private lateinit var receivedArrayFileLoanModel: ArrayList<FileLoanModel>

    private lateinit var tvCountry: TextView
    private lateinit var tvState: TextView
    private lateinit var tvCity: TextView
    private lateinit var tvPincode: TextView
    /**
     * Relation names for the spinner, appended in step with relativeTypeList so one spinner
     * position indexes both lists.
     */
    private var relativeType: ArrayList<String>? = null
    private var relativeTypedub: ArrayList<String>? = null
    private var relativeTypeList: ArrayList<FamilyRelationsDto>? = null

    /**
     * Backing list owned by the week-off adapter; it is cleared and refilled in place so the
     * adapter sees new rows.
     */
    private var userProfileWeekOffModelArrayList: ArrayList<UserProfileWeekOffModel>? = null
    private lateinit var userProfileWeekOffAdapter: UserProfileWeekOffAdapter
    private lateinit var clUserProfileWeekOff: ConstraintLayout
    private lateinit var rvUserProfileWeekOff: RecyclerView

    private lateinit var isManagerList: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        // colorPrimary is resolved before the week-off adapter is built because the adapter
        // receives the colour at construction.
        val value = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimary, value, true)
        themeColor = value.data
        // Needs rvUserProfileWeekOff and the week-off list to be assigned already, as initUi does;
        // otherwise the lateinit read or the !! throws.
        setUserProfileWeekOffAdapter()
        // The factory injects a UserProfileRepo bound to this activity, and the provider keeps one
        // view model for the activity's scope.
        userProfileViewModel = ViewModelProviders.of(
            this,
            UserProfileViewModel.Factory(UserProfileRepo(this))
        ).get(UserProfileViewModel::class.java)

        // With a stored bearer token both document calls go out at once; otherwise a token is
        // requested first and the calls run only after it succeeds.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            userProfileViewModel!!.hitDocumentTypeApi(this)
            userProfileViewModel!!.hitDocumentTypeListApi(this)
        } else {
            contentManager!!.showLoader()
            // The loader stays up until the token request answers, whether it succeeds or fails.
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(reqMsg: String?) {
                    contentManager!!.hideLoader()
                    userProfileViewModel!!.hitDocumentTypeApi(this@UserProfileActivity)
                    userProfileViewModel!!.hitDocumentTypeListApi(this@UserProfileActivity)
                }

                // On failure the document calls are never made, so the type dropdown stays empty.
                override fun onAuthenticationFailed(reqMsg: String?) {
                    contentManager!!.hideLoader()
                    DialogUtils.showHrmInfoDialog(
                        this@UserProfileActivity,
                        "Failed",
                        reqMsg,
                        "Ok",
                        null, true, false
                    )
                }
            })
        }
        observer()
    }

    /*...................Week OFF Part Start.......................*/
    private fun setUserProfileWeekOffAdapter() {
        // The adapter holds the same list instance that setWeekOffData later clears and refills,
        // so a notifyDataSetChanged is enough to show new week-offs.
        userProfileWeekOffAdapter = UserProfileWeekOffAdapter(
            this,
            userProfileWeekOffModelArrayList!!,
            themeColor
        )
        rvUserProfileWeekOff.layoutManager = LinearLayoutManager(this)
        rvUserProfileWeekOff.adapter = userProfileWeekOffAdapter
        userProfileWeekOffAdapter.notifyDataSetChanged()
    }

    /*...................Week OFF Part End.......................*/

    override fun setUpToolBar() {}

    override fun initUi() {
        // The edit icon is shown only for a role named Admin, after trimming, that also has a
        // stored login response; for any other role its visibility is left as the layout sets it.
        if (PreferenceUtils.getAdminRoleIdModel(this) != null
            && PreferenceUtils.getAdminRoleIdModel(this).roleName.trim() == "Admin"
        ) {
            if (PreferenceUtils.getLoginResponseModel(this) != null) {
                findViewById<View>(R.id.iv_edit).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_edit).visibility = View.GONE
            }
        }
        // Lists are created here rather than at declaration, so every later method assumes initUi
        // has already run.
        arrayDocumentTypeModel = ArrayList<DocumentTypeModel>()
        receivedArrayFileLoanModel = ArrayList<FileLoanModel>()
        userProfileWeekOffModelArrayList = ArrayList()
        arrayLoanModel = ArrayList<FileLoanModel>()

        //Spinner Family Profile
        relativeTypeList = ArrayList()
        relativeType = ArrayList()
        rvUserProfileWeekOff = findViewById(R.id.rvUserProfileWeekOff)
        clUserProfileWeekOff = findViewById(R.id.clUserProfileWeekOff)
        // ContentManager wraps the root view and drives the loading indicator shown around network
        // calls.
        contentManager = ContentManager(findViewById(R.id.root))
        spinner_family_type = findViewById(R.id.spinner_family_type)
        toolbar = findViewById(R.id.toolbar)
        tvName = findViewById(R.id.tv_name)
        tvEmpCode = findViewById(R.id.tv_emp_code)
        tvDateOfJoining = findViewById(R.id.tv_date_of_joining)
        tvDesignation = findViewById(R.id.tv_designation)
        tvDepartment = findViewById(R.id.tv_department)
        tvEmail = findViewById(R.id.tv_email)
        tvPhoneNumber = findViewById(R.id.tv_phone_number)
        tvAadharCardNo = findViewById(R.id.tv_aadhar_card)
        tvAddress = findViewById(R.id.tv_address)
        tvBloodGroup = findViewById(R.id.tv_blood_group)
        tvPermanentAddress = findViewById(R.id.tv_permanent_address)
        tvFamilyName = findViewById(R.id.tv_family_name)
        tvFamilyNumber = findViewById(R.id.tv_family_number)
        tvUANNumber = findViewById(R.id.tv_uan_number)
        tvInsuranceNumber = findViewById(R.id.tv_insurance_number)
        ivProfile = findViewById(R.id.iv_profile)
        tvUANNumberText = findViewById(R.id.tv_uan_numbertext)
        uanNumberView = findViewById(R.id.view_uanNo)
        atvDocumentType = findViewById(R.id.atvDocumentType)
        chooseFile = findViewById(R.id.btn_choose_file)

        tvCountry = findViewById(R.id.tv_country)
        tvState = findViewById(R.id.tv_state)
        tvCity = findViewById(R.id.tv_city)
        tvPincode = findViewById(R.id.tv_pincode)

        file_recycler_view = findViewById(R.id.file_recycler_view)
        btn_Upload_Files = findViewById(R.id.btn_Upload_Files)

        uploadFile = findViewById(R.id.upload_doc)

        isManagerList = findViewById(R.id.isManagerList)
    }

    /**
     * Each button gets this activity as its listener; onClick tells them apart by view id.
     */
    override fun initialiseListener() {
        findViewById<View>(R.id.iv_edit).setOnClickListener(this)
        ivProfile.setOnClickListener(this)
        chooseFile.setOnClickListener(this)
        btn_Upload_Files.setOnClickListener(this)

        uploadFile.setOnClickListener(this)
        isManagerList.setOnClickListener(this)

        // Toolbar navigation behaves like the back button.
        toolbar.setNavigationOnClickListener { view -> onBackPressed() }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_edit) {//Edit Profile
            // imageUrl is set only by setUserDetails, so the edit screen opens only after a
            // profile has loaded.
            if (imageUrl != null) {
                startActivity(EditProfileActivity.newInstance(this, imageUrl!!))
            }
        } else if (view.id == R.id.upload_doc) {
            startActivity(ManageDocumentActivity.newInstance(this))
        } else if (view.id == R.id.isManagerList) {
            startActivity(MangerListActivity.newInstance(this))
        } else if (view.id == R.id.iv_profile) {
            val imageDialogFragment = ImageDialogFragment()
            val bundle = Bundle()
            // The preview dialog reads the image location from PATH; before a profile loads this
            // value is null.
            bundle.putString("PATH", imageUrl)
            bundle.putString("TYPE", "1")
            imageDialogFragment.arguments = bundle
            imageDialogFragment.show(supportFragmentManager, "ImagePewview")
        } else if (view.id == R.id.btn_choose_file) {
            // Any text in the type field passes, typed or picked, but documentId changes only on a
            // dropdown pick.
            if (atvDocumentType.text.toString() != "") {
                // If the permission check returns false, nothing opens on this tap.
                if (checkCameraStoragePermission(this)) {
                    selectImageFromCameraOrGallery()
                }
            } else {
                Toast.makeText(this, "Please Select Document Type", Toast.LENGTH_SHORT).show()
            }
        } else if (view.id == R.id.btn_Upload_Files) {
            // The list also holds files loaded from the server, so this passes even when nothing
            // new was picked; the chain then skips every entry and goes straight to the profile
            // update.
            if (arrayLoanModel!!.size != 0) {
                applyOrFileUpload(arrayLoanModel!!, 0)
            } else {
                Toast.makeText(this, "Please select atleast one Document", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile on every resume, so returning from the edit or document screens
        // shows fresh data.
        getUserDetailsApi()
        // The spinner gets a fresh empty adapter on each resume; the relation names return when
        // the profile response adds them to this new adapter.
        setAdapter()
    }

    override fun onRestart() {
        super.onRestart()
    }

    protected fun setAdapter() {
        val familyType = ArrayList<String>()
        familyType.add("Select Family")
        // The adapter starts with no items and is filled only by getUserDetailsApi, so the spinner
        // has no entries until a profile loads.
        familyTypeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinner_family_type.setAdapter(familyTypeAdapter)
    }

    override fun setData() {
        fileChosenRecyclerAdapter = FileChosenRecyclerAdapter(
            this,
            arrayLoanModel,
            object : FileChosenRecyclerAdapter.OnFileChosenClicked {
                // Removing the instance takes the file out of the upload list as well, so it is
                // neither uploaded nor sent in the profile update.
                override fun onCloseIconClick(model: FileLoanModel, position: Int) {
                    arrayLoanModel!!.remove(model)
                    fileChosenRecyclerAdapter.notifyDataSetChanged()
                }

                override fun onImageCardClick(model: FileLoanModel, position: Int) {
                }
            })
        file_recycler_view.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        file_recycler_view.setAdapter(fileChosenRecyclerAdapter)
        fileChosenRecyclerAdapter.notifyDataSetChanged()

        spinner_family_type.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes relativeTypeList because that list and the adapter's names were
                // appended in the same loop, one entry per relative.
                Log.d("Spinner Selection", "" + relativeTypeList!![position].id)
                familyRelationsDto = relativeTypeList!![position]
                // Scans every relative for the chosen relation id and shows that relative's name
                // and phone; if two relatives share an id, the later one wins. For example, ids
                // [2, 5, 2] with a pick of 2 show the third relative.
                for (i in 0 until userRequestModel!!.relatives!!.size) {
                    Log.d("Spinner Selection", "" + relativeTypeList!![position].id)
                    if (relativeTypeList!![position].id == userRequestModel!!.relatives!!.get(i).familyRelationsDto.id) {
                        tvFamilyName.text =
                            userRequestModel!!.relatives!![i].relativeName
                        tvFamilyNumber.text = userRequestModel!!.relatives!![i].phoneNo
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })
    }

    private fun setUserDetails() {
        // Does nothing before a profile load has built userModel.
        if (userModel != null) {
            tvName.text = StringUtils.checkEmpty(userModel!!.employeeName)
            tvEmpCode.text = StringUtils.checkEmpty(userModel!!.empCode)
            // Reformats the server timestamp into day, full month name and year.
            tvDateOfJoining.text = DateUtils.getFormattedDate(
                userModel!!.doj,
                "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                "dd MMMM, yyyy"
            )
            tvDesignation.text = StringUtils.checkEmpty(userModel!!.designationName)
            tvDepartment.text = StringUtils.checkEmpty(userModel!!.departmentName)
            tvEmail.text = StringUtils.checkEmpty(userModel!!.email)
            tvPhoneNumber.text = StringUtils.checkEmpty(userModel!!.phone)
            tvAadharCardNo.text = StringUtils.checkEmpty(userModel!!.aadharNumber)
            tvAddress.text = StringUtils.checkEmpty(userModel!!.address)
            tvPermanentAddress.text = StringUtils.checkEmpty(userModel!!.permanentAddress)
            tvFamilyName.text = StringUtils.checkEmpty(userModel!!.familyName)
            tvFamilyNumber.text = StringUtils.checkEmpty(userModel!!.familyNumber)

            // Blood group text is replaced only when present, so a profile without one keeps
            // whatever text the view already had.
            if (userModel!!.bloodGroup != null) {
                tvBloodGroup.text = userModel!!.bloodGroup!!.description
            }
            tvUANNumber.text = StringUtils.checkEmpty(userModel!!.uanNumber)
            tvInsuranceNumber.text = StringUtils.checkEmpty(userModel!!.insuranceNumber)
            try {
                // imageUrl is stored before Picasso loads, so the edit and preview actions have it
                // even if loading fails; any exception is only logged, and the placeholder shows
                // until the image arrives.
                this.imageUrl = userModel!!.imageUrl
                Picasso.get().load(userModel!!.imageUrl)
                    .placeholder(R.drawable.profile_pic)
                    .into(ivProfile)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun getUserDetailsApi() {
        contentManager!!.showLoader()
        // The request body carries company, site and user ids from AppUtils, with miniProfile set
        // to false; a failed put is only logged and the request still goes out.
        val requestBody = JSONObject()
        try {
            requestBody.put("companyId", AppUtils.myCompanyId())
            requestBody.put("miniProfile", false)
            requestBody.put("siteId", AppUtils.mySiteId())
            requestBody.put("userId", AppUtils.myEmpId())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posts to the employee profile endpoint with the bearer token; the listener below runs
        // when the response or error arrives.
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://hrm-api.example:81/api/employee/v1/employee/profile",
            StringUtils.bearerToken,
            requestBody,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager!!.hideLoader()
                    // Server files from the previous load are taken out of the shared file list
                    // before re-parsing, so a reload neither duplicates them nor drops files the
                    // user picked locally.
                    arrayLoanModel!!.removeAll(receivedArrayFileLoanModel!!)
                    receivedArrayFileLoanModel!!.clear()
                    // The relation lists are rebuilt from scratch on each load for the same
                    // reason.
                    relativeTypeList!!.clear()
                    relativeType!!.clear()
                    Log.d("ResponseProfile", response.toString())
                    // Only the SUCCESS code is parsed; any other code shows the server's
                    // responseDescription in a dialog.
                    if (response!!.optInt("responseCode") == Status.Response.SUCCESS) {
                        val jsonObject = response.optJSONObject("data")
                        if (jsonObject != null) {
                            // A new UserModel is built on each load, so fields absent from this
                            // response do not carry over from the previous one.
                            userModel = UserModel()

                            // The same data object is read twice: raw JSON supplies most display
                            // fields, and Gson supplies countries, relatives and the two button
                            // flags.
                            userRequestModel = Gson().fromJson(
                                response.optJSONObject("data")
                                    .toString(),
                                UserRequestModel::class.java
                            )

                            // Only presence matters here: any non-null showManageDocuments value
                            // shows the manage-documents button, and likewise any non-null
                            // approverList shows the manager list button below.
                            if (userRequestModel!!.showManageDocuments != null) {
                                uploadFile.visibility = View.VISIBLE
                            } else {
                                uploadFile.visibility = View.GONE
                            }

                            if (userRequestModel!!.approverList != null) {
                                isManagerList.visibility = View.VISIBLE
                            } else {
                                isManagerList.visibility = View.GONE
                            }

                            val firstName = jsonObject.optString("firstName")
                            val middleName = jsonObject.optString("middleName")
                            val lastName = jsonObject.optString("lastName")

                            // The week-off card shows only when weekOffs.weekOffs is a non-empty
                            // array; if the outer weekOffs object is missing, the card's
                            // visibility is left unchanged.
                            val weekOffJsonObject = jsonObject.optJSONObject("weekOffs")
                            if (weekOffJsonObject != null) {
                                val weekoffArray = weekOffJsonObject.optJSONArray("weekOffs")
                                if (weekoffArray != null) {
                                    if (weekoffArray.length() > 0) {
                                        clUserProfileWeekOff!!.visibility = View.VISIBLE
                                        parseWeekOffArray(weekoffArray)
                                    } else {
                                        clUserProfileWeekOff!!.visibility = View.GONE
                                    }
                                } else {
                                    clUserProfileWeekOff.visibility = View.GONE
                                }
                            }

                            // The name parts are joined with no separator of their own; any
                            // spacing comes from what checkEmptyOrNull returns.
                            userModel!!.setEmployeeName(
                                StringUtils.checkEmptyOrNull(firstName)
                                        + StringUtils.checkEmptyOrNull(middleName)
                                        + StringUtils.checkEmptyOrNull(lastName)
                            )

                            // Each document entry becomes a FileLoanModel: imageName serves as
                            // both name and path, the document object gives type name and id, and
                            // the entry's own id goes to receivedFileId.
                            val jsonArrayEmpDocumentList = jsonObject.optJSONArray("empDocumentList")
                            if (jsonArrayEmpDocumentList != null) {
                                for (i in 0 until jsonArrayEmpDocumentList.length()) {
                                    val jsonObjItem = jsonArrayEmpDocumentList.optJSONObject(i)
                                    val jsonObjDocumentName = jsonObjItem.optJSONObject("document")
                                    val jsonObjUploadedFile = jsonObjItem.optJSONObject("uploadedFile")

                                    val fileLoanModel = FileLoanModel()
                                    if (jsonObjUploadedFile != null) {
                                        fileLoanModel.fileName = jsonObjUploadedFile.optString("imageName")
                                        fileLoanModel.fileId = jsonObjUploadedFile.optString("id")
                                        fileLoanModel.filePath = jsonObjUploadedFile.optString("imageName")
                                    }
                                    if (jsonObjDocumentName != null) {
                                        fileLoanModel.fileDocType = jsonObjDocumentName.optString("name")
                                        fileLoanModel.documentId = jsonObjDocumentName.optString("id")
                                    }
                                    fileLoanModel.receivedFileId = jsonObjItem.optString("id")
                                    // Entries without an uploadedFile object are dropped, so
                                    // documents known only by type never reach the file list.
                                    if (jsonObjUploadedFile != null) {
                                        receivedArrayFileLoanModel!!.add(fileLoanModel)
                                    }
                                }
                                // Server files are appended after any files the user has already
                                // picked.
                                arrayLoanModel!!.addAll(receivedArrayFileLoanModel!!)
                                fileChosenRecyclerAdapter.notifyDataSetChanged()
                            }

                            val jsonObjDesignation = jsonObject.optJSONObject("designation")
                            if (jsonObjDesignation != null) {
                                userModel!!.setDesignationName(jsonObjDesignation.optString("name"))
                            }

                            val jsonObjDepartment = jsonObject.optJSONObject("department")
                            if (jsonObjDepartment != null) {
                                userModel!!.setDepartmentName(jsonObjDepartment.optString("name"))
                            }

                            // optString gives an empty string for missing keys, so these setters
                            // never receive null.
                            userModel!!.setImageUrl(jsonObject.optString("imageUrl"))
                            userModel!!.setDoj(jsonObject.optString("joiningDate"))
                            userModel!!.setEmpCode(jsonObject.optString("employeeCode"))
                            userModel!!.setPhone(jsonObject.optString("mobileNo"))
                            userModel!!.setEmail(jsonObject.optString("email"))
                            userModel!!.setAadharNumber(jsonObject.optString("aadharNumber"))
                            userModel!!.setUanNumber(jsonObject.optString("uanNumber"))
                            userModel!!.setInsuranceNumber(jsonObject.optString("insuranceNo"))
                            // Address index 0 fills the current address and the country, state,
                            // city and pincode views; index 1, if present, fills only the
                            // permanent address text.
                            val jsonArrEmployeeAddress = jsonObject.optJSONArray("employeeAddress")
                            if (jsonArrEmployeeAddress != null && jsonArrEmployeeAddress.length() > 0) {
                                val jsonObjEmployeeAddress = jsonArrEmployeeAddress.optJSONObject(0)
                                if (jsonObjEmployeeAddress != null) {
                                    val address = jsonObjEmployeeAddress.optString("address")
                                    val jsonObjCity = jsonObjEmployeeAddress.optJSONObject("city")
                                    var city = ""
                                    var cityState = ""
                                    if (jsonObjCity!=null) {
                                        city = jsonObjCity.optString("name")
                                        cityState = jsonObjCity.optString("stateName")
                                    }
                                    jsonObjEmployeeAddress.optJSONObject("state")

                                    // Country comes from the Gson model rather than the JSON, and
                                    // falls back to empty text when the state or its country is
                                    // missing.
                                    val country=if(userRequestModel!!.employeeAddress!![0].state?.country!=null)
                                    StringUtils.checkEmptyOrNull(userRequestModel!!.employeeAddress!![0].state!!.country!!.name) else ""
                                    tvCountry.text = StringUtils.checkEmpty(country)

                                    // State text is the city's stateName, so a missing city object
                                    // leaves the state blank as well.
                                    tvState.text = StringUtils.checkEmpty(cityState)

                                    tvCity.text = StringUtils.checkEmpty(city)
                                    val pincodeText = jsonObjEmployeeAddress.optString("pincode")
                                    tvPincode.text = StringUtils.checkEmpty(pincodeText)

                                    // The pincode is appended as is, while the other parts pass
                                    // through checkEmptyOrNull.
                                    userModel!!.setAddress(
                                        StringUtils.checkEmptyOrNull(address)
                                                + StringUtils.checkEmptyOrNull(city)
                                                + StringUtils.checkEmptyOrNull(cityState)
                                                + StringUtils.checkEmptyOrNull(country)
                                                + pincodeText
                                    )
                                }
                                // optJSONObject(1) returns null for a one-element array, so a
                                // profile with only a current address skips this block.
                                val jsonObjEmployeePermanentAddress = jsonArrEmployeeAddress.optJSONObject(1)
                                if (jsonObjEmployeePermanentAddress != null) {
                                    val address = jsonObjEmployeePermanentAddress.optString("address")
                                    val jsonObjCity = jsonObjEmployeePermanentAddress.optJSONObject("city")
                                    var city = ""
                                    var cityState = ""
                                    if (jsonObjCity!=null) {
                                        city = jsonObjCity.optString("name")
                                        cityState = jsonObjCity.optString("stateName")
                                    }
                                    jsonObjEmployeeAddress!!.optJSONObject("state")

                                    // For the permanent address, the country is used only when
                                    // both the state's country and its name are present.
                                    val country=if(userRequestModel!!.employeeAddress!![1].state?.country!=null &&
                                        userRequestModel!!.employeeAddress!![1].state!!.country!!.name!=null)
                                        userRequestModel!!.employeeAddress!![1].state!!.country!!.name else ""

                                    val pincodeText = jsonObjEmployeePermanentAddress.optString("pincode")

                                    userModel!!.setPermanentAddress(
                                        StringUtils.checkEmptyOrNull(address)
                                                + StringUtils.checkEmptyOrNull(city)
                                                + StringUtils.checkEmptyOrNull(cityState)
                                                + StringUtils.checkEmptyOrNull(country)
                                                + StringUtils.checkEmptyOrNull(pincodeText)
                                    )

                                }
                            }

                            // Only the first relative sets the default family name and number; the
                            // spinner can switch to others later.
                            val jsonArrayRelatives = jsonObject.optJSONArray("relatives")
                            if (jsonArrayRelatives != null && jsonArrayRelatives.length() > 0) {
                                val jsonObjectRelatives = jsonArrayRelatives.optJSONObject(0)
                                if (jsonObjectRelatives != null) {
                                    userModel!!.setFamilyName(StringUtils.checkEmptyOrNull(jsonObjectRelatives.optString("relativeName")))
                                    userModel!!.setFamilyNumber(StringUtils.checkEmptyOrNull(jsonObjectRelatives.optString("phoneNo")))
                                }
                            }

                            val jsonObjBloodGroup = jsonObject.optJSONObject("bloodGroup")
                            if (jsonObjBloodGroup != null) {
                                // The description field, which setUserDetails displays, is taken
                                // from the JSON name key, while bloodGroup keeps the bloodGroup
                                // key.
                                val bloodGroupListModel = BloodGrpListModel()
                                bloodGroupListModel.id = jsonObjBloodGroup.optInt("id")
                                bloodGroupListModel.bloodGroup = jsonObjBloodGroup.optString("bloodGroup")
                                bloodGroupListModel.description = jsonObjBloodGroup.optString("name")
                                userModel!!.setBloodGroup(bloodGroupListModel)
                            }
                            // The text views are filled only after every field above has been set.
                            setUserDetails()
                            if (userRequestModel != null) {
                                try{
                                    // Each relative adds a relation DTO carrying only its id and
                                    // name, and adds its name to the spinner list. Any exception
                                    // is swallowed, which skips the addAll, so the spinner then
                                    // gets no names from this load.
                                    if (userRequestModel!!.relatives != null) {
                                        for (i in 0 until userRequestModel!!.relatives!!.size) {
                                            val data = FamilyRelationsDto(
                                                "",
                                                "",
                                                userRequestModel!!.relatives!![i].familyRelationsDto.id,
                                                "",
                                                userRequestModel!!.relatives!![i].familyRelationsDto.name
                                            )
                                            relativeTypeList!!.add(data)
                                            relativeType!!.add(data.name!!)
                                        }
                                        familyTypeAdapter!!.addAll(relativeType!!)
                                    }
                                } catch (e: Exception) {}
                            }
                        }
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@UserProfileActivity,
                            "Failed",
                            response.optString("responseDescription"),
                            "Ok",
                            null, true, false
                        )
                    }
                }

                // A 401 status gets an Unauthorized message; any other failure, including one with
                // no network response, gets a generic message.
                override fun onError(error: VolleyError?) {
                    contentManager!!.hideLoader()
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(
                            this@UserProfileActivity,
                            "Failed",
                            "Unauthorized",
                            "Ok",
                            null, true, false
                        )
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@UserProfileActivity,
                            "Failed",
                            "Something went wrong!",
                            "Ok",
                            null,
                            false,
                            false
                        )
                    }
                }
            },
            false
        )
    }

    private fun parseWeekOffArray(jsonArray: JSONArray) {
        val jsonArrayResult = ArrayList<UserProfileWeekOffModel>()
        // Copies each entry's fields as strings and its day array as integers; dayArray stays
        // unset when day is missing or empty.
        if (jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)

                val userProfileWeekOffModel = UserProfileWeekOffModel()
                userProfileWeekOffModel.week = jsonObject.optString("week")
                userProfileWeekOffModel.id = jsonObject.optString("id")
                userProfileWeekOffModel.empId = jsonObject.optString("empId")
                userProfileWeekOffModel.isAlternate = jsonObject.optString("isAlternate")
                userProfileWeekOffModel.applicableFrom = jsonObject.optString("applicableFrom")
                userProfileWeekOffModel.holidayTypeId = jsonObject.optString("holidayTypeId")
                val daysArr = jsonObject.optJSONArray("day")
                if (daysArr != null && daysArr.length() > 0) {
                    val dayArrayList = ArrayList<Int>()
                    for (j in 0 until daysArr.length()) {
                        dayArrayList.add(daysArr.optInt(j))
                    }
                    userProfileWeekOffModel.dayArray = dayArrayList
                }
                jsonArrayResult.add(userProfileWeekOffModel)
            }
        }
        setWeekOffData(jsonArrayResult)
    }

    private fun setWeekOffData(jsonArrayResult: ArrayList<UserProfileWeekOffModel>) {
        // An empty result leaves the existing rows in place instead of clearing them.
        if (jsonArrayResult!!.size > 0) {
            userProfileWeekOffModelArrayList!!.clear()
            userProfileWeekOffModelArrayList!!.addAll(jsonArrayResult)
            userProfileWeekOffAdapter!!.notifyDataSetChanged()
        }
    }

    private fun observer() {
        // Each new document type list replaces the stored one and rebuilds the dropdown adapter
        // from it.
        userProfileViewModel!!.getDocumentTypeApiMutable().observe(this,
            object : Observer<ArrayList<DocumentTypeModel>> {
                override fun onChanged(documentTypeModels: ArrayList<DocumentTypeModel>) {
                    println("documentTypeModels: " + documentTypeModels.size)
                    arrayDocumentTypeModel.clear()
                    arrayDocumentTypeModel.addAll(documentTypeModels)
                    storeArrayToAtv(arrayDocumentTypeModel, atvDocumentType)
                }
            })

        userProfileViewModel!!.getDocumentListApiMutable().observe(this,
            object : Observer<ArrayList<EmpDocumentDetail>?> {
                override fun onChanged(empDocumentDetails: ArrayList<EmpDocumentDetail>?) {

                }
            })
    }

    private fun storeArrayToAtv(
        documentTypeList: ArrayList<DocumentTypeModel>,
        atv: AutoCompleteTextView
    ) {
        // Names are gathered in list order, so index i in siteListName matches index i in
        // documentTypeList.
        val siteListName = ArrayList<String>()
        if (documentTypeList != null) {
            for (i in documentTypeList.indices) {
                siteListName.add(documentTypeList.get(i).name)
            }
        }
        //Creating String Adapter with the document type names
        val siteNamesAdapter =
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, siteListName)
        atv.setAdapter(siteNamesAdapter)
        // A threshold of 1 starts filtering after one typed character.
        atv.setThreshold(1)
        atv.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Shows the dropdown on every focus change, gaining or losing, because hasFocus is not
            // checked.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                atv.showDropDown()
            }
        })
        atv.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                println("siteListName" + documentTypeList.get(position).name)
                println("siteListId" + documentTypeList.get(position).id)
                // position counts within the filtered dropdown, so the clicked text is looked up
                // in the full name list to reach the right model. For example, names [Letter,
                // Photo, Proof] filtered by P become [Photo, Proof]; a click at 1 gives Proof,
                // index 2 in the full list. With duplicate names, the first entry's id is used.
                documentId=documentTypeList.get(siteListName.indexOf(parent.getItemAtPosition(position).toString())).id.toString()
            }
        })
    }

    // the storage permissions are only asked where the system still grants them (up to Android 12)
    private fun checkCameraStoragePermission(context: Context): Boolean {
        // The context is cast to Activity, so passing a context that is not an Activity throws
        // here.
        return CheckPermissionUtils.checkCameraStoragePermission(context as Activity)
    }

    private fun selectImageFromCameraOrGallery() {
        // The option labels double as action keys, because selectImage matches the tapped text
        // against these same string resources.
        val selectImageOptions = arrayOf<CharSequence>(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.chooseFromGalary),
            resources.getString(R.string.choose_from_files),
            resources.getString(R.string.cancelOnSelectingImage)
        )
        selectImageOptionsWithoutRemoveOption = selectImageOptions
        selectImage(selectImageOptions)
    }

    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(this@UserProfileActivity)
        builder.setTitle("Add photo")

        builder.setItems(
            selectImageOptions,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The tapped label, not its index, picks the action, so the order of the
                    // options does not affect routing.
                    if (selectImageOptions[which] == getString(R.string.takePhoto)) {
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // If the file cannot be created, the IOException is dropped and the camera
                        // is not launched.
                        var photoFile: File? = null
                        try {
                            photoFile = createCapturedPhoto()
                        } catch (ex: IOException) {

                        }
                        if (photoFile != null) {
                            // The camera app writes the full-size photo to this FileProvider URI;
                            // the authority must match a provider declared for the app, or
                            // getUriForFile throws.
                            mImageCaptureUri = FileProvider.getUriForFile(
                                this@UserProfileActivity,
                                "com.watsooerp.provider",
                                photoFile
                            )
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                            startActivityForResult(takePictureIntent, CAMERA_REQ)
                        }
                    } else if (selectImageOptions[which] == getString(R.string.chooseFromGalary)) {
                        val pickImageIntent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        pickImageIntent.type = "image/*"
                        startActivityForResult(pickImageIntent, GALLERY_REQ)
                    } else if (selectImageOptions[which] == getString(R.string.choose_from_files)) {
                        // This uses the same image picker as the gallery option; only the request
                        // code differs, which routes the result to the FILES_REQ branch, and that
                        // branch skips the duplicate check.
                        val pickImageIntent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        pickImageIntent.type = "image/*"
                        startActivityForResult(pickImageIntent, FILES_REQ)
                    } else if (selectImageOptions[which] == getString(R.string.cancelOnSelectingImage)) {
                        dialog.dismiss()
                    }
                }
            })

        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // The name becomes a prefix to which createTempFile adds a unique number, for example
        // PHOTO_12345_ta followed by digits and .jpg, in the app's external Pictures folder; if
        // that folder is null, createTempFile falls back to the system temp directory.
        val currentTimestamp = System.currentTimeMillis().toString()
        val name = currentTimestamp +"_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("PHOTO_$name", ".jpg", storageDir)
        // The path is saved for onActivityResult because the camera result does not return it.
        mImagePath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch compresses the image with FileUtils, wraps it in a removable FileLoanModel
        // tagged with the current type text and documentId, adds it to arrayLoanModel and
        // refreshes the list; cancelled results add nothing.
        var file: File? = null
        var fileLoanModel: FileLoanModel? = null
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mImageCaptureUri = data.data
                // The content URI is resolved to a file path before compression, and the
                // compressed file's name is what the duplicate check compares.
                mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
                file = FileUtils.compressFile(this, mImagePath!!)
                // Only this gallery branch refuses a second file with the same name.
                if (checkForSameFiles(file)) {
                    val arrayFileLoanModel = FileLoanModel()
                    arrayFileLoanModel.fileName = file.name
                    arrayFileLoanModel.filePath = file.absolutePath
                    // The type text is read when the result arrives, so editing the field while
                    // the picker is open tags the file with the new text.
                    arrayFileLoanModel.fileDocType = atvDocumentType.text.toString()
                    arrayFileLoanModel.isCloseIconVisible = true
                    // A null documentId becomes an empty string, so a file picked after only
                    // typing a type carries no id.
                    arrayFileLoanModel.documentId = documentId ?: ""
                    arrayLoanModel.add(arrayFileLoanModel)
                    println("arrayFileLoanModel" + arrayLoanModel.size)
                    fileChosenRecyclerAdapter.notifyDataSetChanged()
                }

            }
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {

            println("Camera Image URI :$mImagePath")
            // No intent data is read here: the image is at mImagePath, written by the camera to
            // the URI passed at launch.
            file = FileUtils.compressFile(this, mImagePath!!)
            fileLoanModel = FileLoanModel()
            fileLoanModel.fileName = file.name
            fileLoanModel.filePath = file.absolutePath
            fileLoanModel.fileDocType = atvDocumentType.text.toString()
            fileLoanModel.isCloseIconVisible = true
            fileLoanModel.documentId = documentId ?: ""
            arrayLoanModel!!.add(fileLoanModel)
            println("arrayFileLoanModel" + arrayLoanModel!!.size)
            fileChosenRecyclerAdapter.notifyDataSetChanged()

        } else if (requestCode == FILES_REQ && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mImageCaptureUri = data.data
                // The files branch is handled like the gallery branch, but without the duplicate
                // check.
                mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
                file = FileUtils.compressFile(this, mImagePath!!)
                fileLoanModel = FileLoanModel()
                fileLoanModel.fileName = file.name
                fileLoanModel.filePath = file.absolutePath
                fileLoanModel.fileDocType = atvDocumentType.text.toString()
                fileLoanModel.isCloseIconVisible = true
                fileLoanModel.documentId = documentId ?: ""
                arrayLoanModel!!.add(fileLoanModel)
                println("arrayFileLoanModel" + arrayLoanModel!!.size)
                fileChosenRecyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    //Check Same Files Added Twice
    private fun checkForSameFiles(file: File): Boolean {
        // Compares names only, so same-named files from different folders count as one. For
        // example, a compressed IMG_1.jpg is rejected if any listed entry, including a server file
        // named by its imageName, is also IMG_1.jpg.
        if (arrayLoanModel!!.size > 0) {
            for (i in 0 until arrayLoanModel!!.size) {
                if (arrayLoanModel!!.get(i).fileName == file.name) {
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT)
                        .show()
                    return false
                }
            }
        }
        return true
    }

    //MultiFile Upload Functionality
    private fun applyOrFileUpload(fileList: ArrayList<FileLoanModel>, fileListPosition: Int) {
        // This is both the entry and the exit of the upload chain. With files left, it starts
        // uploading at the given index. Once the index passes the end, it sends the whole list,
        // server files included, to the profile update and closes the screen without waiting for
        // that call's result.
        if (fileList.size > fileListPosition) {
            uploadPhotoFiles(fileList, fileListPosition)
        } else {
            userProfileViewModel.hitProfileUpdateApi(this,arrayLoanModel)
            finish()
        }
    }

    //MultiFile Upload Functionality
    private fun uploadPhotoFiles(fileList: ArrayList<FileLoanModel>, fileListPosition: Int) {
        // Uploads one file per call and moves to the next index from the completion callback, so
        // uploads run one after another. With [server R, picked A, picked B] from index 0: R is
        // skipped, A uploads, then B, then index 3 ends the chain through applyOrFileUpload.
        if (fileList.size > fileListPosition) {
            val model = fileList.get(fileListPosition)
            // contains uses equals; server models are the same instances in both lists, so they
            // match and are not uploaded again.
            if (receivedArrayFileLoanModel.contains(model)) {
                uploadPhotoFiles(fileList, fileListPosition + 1)
                return
            }
            // Multipart form fields sent with the file under the part name file; name is the local
            // file name.
            val params = Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = model.fileName
            params["siteId"] = AppUtils.mySiteId().toString()
            // The request gets the local path, the form fields, the bearer token and the listener
            // below.
            val fileUploadRequest = FileUploadRequest(
                this,
                "https://hrm-api.example:81/api/hrm_master/files",
                model.filePath,
                params,
                "file",
                StringUtils.bearerToken,
                false,
                object : FileUploadRequest.FileUploadListener {
                    override fun onComplete(message: String?) {
                        println("Response is $message")
                        if (message != null) {
                            try {
                                val jsonObject = JSONObject(message)
                                val data = jsonObject.optString("data")
                                // The response's data string becomes the file's id for the later
                                // profile update; if parsing fails the id stays unset, but the
                                // chain still moves on.
                                fileList.get(fileListPosition).fileId = data
                                println("File List after Adding Id is" + fileList.get(fileListPosition).toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                        // This also runs for a null message, so the chain continues whether or not
                        // the upload reported anything.
                        uploadPhotoFiles(fileList, fileListPosition + 1)
                    }
                })
            fileUploadRequest.execute()
        } else {
            // An index past the end hands control back to applyOrFileUpload, which then sends the
            // profile update.
            applyOrFileUpload(fileList, fileListPosition)
        }
    }

    companion object {

        @JvmStatic
        fun getInstance(context: Context): Intent {
            return Intent(context, UserProfileActivity::class.java)
        }
    }


}
