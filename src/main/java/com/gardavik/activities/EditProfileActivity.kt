/*
 * Lets the current employee edit profile details, change the password or replace the profile
 * photo, all from one screen. Startup posts a profile request, parses the reply into
 * userRequestModel with Gson, fills and enables the fields, then requests states, cities,
 * countries, blood groups and family relations. Each lookup fills a list of models and a parallel
 * list of names behind an AutoCompleteTextView, and item clicks write the chosen ids into shared
 * fields such as c_id, state_id, city_id, index and relative_typeId. The two toggle buttons set
 * passUpdate or docUpdate, which decide whether btn_update validates and sends a hashed password
 * or a rebuilt profile. A photo passes through a picker dialog, the camera or gallery, a crop
 * screen, compression and a multipart upload.
 */
package com.gardavik.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.constants.Status
import com.gardavik.managers.ContentManager
import com.gardavik.models.userProfile.BloodGrpListModel
import com.gardavik.models.userProfile.CityResponseModel
import com.gardavik.models.userProfile.Country
import com.gardavik.models.userProfile.CountryResponseModel
import com.gardavik.models.userProfile.EmpEmergencyDetail
import com.gardavik.models.userProfile.EmployeeAddress
import com.gardavik.models.userProfile.EmployeeLanguage
import com.gardavik.models.userProfile.FamilyRelations
import com.gardavik.models.userProfile.FamilyRelationsDto
import com.gardavik.models.userProfile.Manager
import com.gardavik.models.userProfile.Relative
import com.gardavik.models.userProfile.StateListModel
import com.gardavik.models.userProfile.UserRequestModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.room.DatabaseProvider
import com.gardavik.utils.AppUtils
import com.gardavik.utils.CheckPermissionUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Hashtable

import org.json.JSONObject

/**
 * Selected lookup ids are held as strings, where an empty string means nothing is chosen yet. They
 * are turned into Int only where a request or comparison needs a number. The lookup lists declared
 * near the end of the class are filled by the network callbacks and read by the click handlers and
 * by updateProfileApiCall.
 */
class EditProfileActivity : BaseActivity() {

    private var toolbar: Toolbar? = null
    private var ivProfile: ImageView? = null
    private var etCurrentPassword: EditText? = null
    private var etNewPassword: EditText? = null
    private var etConfirmPassword: EditText? = null
    private var btnUpdate: MaterialButton? = null
    private var relativeRc: RecyclerView? = null
    private var tvPermanentAddress: EditText? = null
    /**
     * This code and GALLERY_REQ are passed to startActivityForResult and matched again in
     * onActivityResult. They must differ from each other and from 203, which onActivityResult
     * handles as a third case.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    /**
     * Holds the FileProvider URI given to the camera, or the URI returned by the gallery.
     * onActivityResult then uses it as the source image for cropping.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Set by createCapturedPhoto to the temp file path before the camera starts, and read back
     * when the camera returns. After a crop it is overwritten with the path of the cropped image,
     * which is then compressed and uploaded.
     */
    private var mImagePath: String? = null
    /**
     * Rebuilt from string resources on each photo tap. selectImage matches the tapped entry by its
     * text, so the order of the options can change freely.
     */
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? =
        null
    private var imageUrl: String = ""
    /**
     * docUpdate and passUpdate are always set to opposite values by the two toggle buttons.
     * Because docUpdate starts true, btn_update submits the profile until the change-password
     * button is tapped.
     */
    var docUpdate: Boolean = true
     /**
      * c_id, state_id and city_id start empty and are first filled from the saved address in
      * getUserDetailsApi. They are then replaced by dropdown picks. Picking a country clears the
      * state and city ids, and picking a state clears the city id.
      */
     var c_id: String =""
    var state_id: String=""
    var city_id: String=""
    /**
     * Id of the chosen family relation type. When it is non-empty, isValidProfile checks the
     * family fields. updateProfileApiCall parses it with toInt to match it against the loaded
     * relatives.
     */
    var relative_typeId: String=""
    var relative_phon: String=""


    /**
     * Blood group id. A value of 0 means none is known or picked, and updateProfileApiCall then
     * keeps the blood group exactly as it was loaded. A non-zero value replaces it with a model
     * that carries only this id.
     */
    var index =0
    private var tvCountry: AutoCompleteTextView? = null
    var tvCity: AutoCompleteTextView? = null
    var tvState: AutoCompleteTextView? = null
    /**
     * Server id of the existing relative record being edited. It starts as the first loaded
     * relative's id and changes whenever a relation type is picked that already has a record.
     * updateProfileApiCall sends an update only for the relative whose id equals this value.
     */
    var updated_id = 0

    private lateinit var tvName: TextView
    private var tvBloodGroup: AutoCompleteTextView?= null
        private var tvEmail: EditText ?= null
    private var tvPhoneNumber: EditText?= null
    private var tvAddress: EditText ?= null
    private var tvFamilyName: EditText?= null
    private var tvFamilyNumber: EditText? = null
    private var tvUANNumber: EditText? = null
    private var etFamilyName: EditText? = null
    private var etFamilyNumber: EditText? = null
    private var tvUANNumberText: EditText? = null
    private var tvDepartment: EditText? = null
    private var tvDesignation: EditText? = null
    private var tvAadharCardNo: EditText? = null
    private var tvInsuranceNumber: EditText? = null
    private var tvDateOfJoining: EditText? = null
    private var tvEmpCode: EditText? = null
    private var etPincode: EditText? = null
    private var relativeTypeSpinner: AutoCompleteTextView?=null
    private var genderType: AutoCompleteTextView? = null
    /**
     * Reset to true at the start of each update. It becomes false when a loaded relative has the
     * chosen type. While it stays true, a new Relative with a null id is appended instead.
     */
    var updated_index: Boolean =true
    var relative_value: Boolean = false
    var numberCheck: Boolean = false


    private var llChangePass : LinearLayout?= null
    private var llEditProfile : LinearLayout?= null
    private var changePassButton: Button?= null
    private var editButton: Button? = null

    var passUpdate: Boolean = false

    lateinit var familyRelationsDto: FamilyRelationsDto

    /**
     * updateProfileApiCall declares a local val with this same name, which shadows this property
     * inside that method.
     */
    lateinit var  stateListModel: StateListModel

    companion object {

        /**
         * The "IMAGE_URL" key must match the one read in getDataFromBundle. Callers start the
         * screen with the returned intent.
         */
        fun newInstance(context: Context,imageUrl: String): Intent {

            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra("IMAGE_URL", imageUrl)
            return intent
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This only reads the launching intent, so it can run before setContentView. imageUrl is
        // then ready by the time setData loads it.
        getDataFromBundle()
        setContentView(R.layout.activity_edit_profile)
        setUpToolBar()
        // getUserDetailsApi dereferences contentManager with !!, and that field is assigned in
        // initUi. initUi must therefore have run before this call, or it throws a
        // NullPointerException.
        getUserDetailsApi()

    }



    private fun getDataFromBundle() {

        // getStringExtra returns null when the extra is absent. toString() turns that into the
        // text "null", so imageUrl itself is never a Kotlin null.
        imageUrl = intent.getStringExtra("IMAGE_URL").toString()
    }
    var contentManager: ContentManager? = null
    override fun initUi() {
        // The loader starts hidden. It is shown by getUserDetailsApi, uploadFile and
        // updatePasswordApiCall, and hidden again in their callbacks.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()
        toolbar = findViewById(R.id.toolbar)
        ivProfile = findViewById(R.id.iv_profile)
        etCurrentPassword = findViewById(R.id.et_current_password)
        etNewPassword = findViewById(R.id.et_new_password)
        etConfirmPassword = findViewById(R.id.et_confirm_password)
        btnUpdate = findViewById(R.id.btn_update)
        tvBloodGroup = findViewById(R.id.tvBloodGroup)
        tvCountry  = findViewById(R.id.tvCountry)
        tvState  = findViewById(R.id.tvstate)
        tvCity  = findViewById(R.id.tvCity)

        llChangePass= findViewById(R.id.llChangePass)
        llEditProfile= findViewById(R.id.llEditProfile)
        changePassButton= findViewById(R.id.btnChangePass)
        editButton= findViewById(R.id.btnEditProfile)
        etPincode = findViewById(R.id.etPincode)

        // tvName is a non-null lateinit TextView. getUserDetailsApi calls it without null checks,
        // so this assignment must happen before the profile reply arrives.
        tvName = findViewById<View>(R.id.etName) as TextView
        tvEmail = findViewById(R.id.etEmail)
        tvPhoneNumber = findViewById(R.id.etPhoneNumber)
        tvPermanentAddress = findViewById(R.id.etPermanentAddress)
        tvFamilyName = findViewById(R.id.etFamilyName)
        tvFamilyNumber = findViewById(R.id.etFamilyNumber)
        tvUANNumber = findViewById(R.id.etUanNumber)
        tvInsuranceNumber = findViewById(R.id.etInsuranceNumber)
        relativeTypeSpinner = findViewById(R.id.relativeType)
        genderType = findViewById(R.id.genderType)

    }

    override fun setUpToolBar() {
        // Uses a safe call, so nothing happens if toolbar has not yet been found by initUi.
        toolbar?.setTitle("Edit")

    }

    override fun initialiseListener() {
        toolbar?.setNavigationOnClickListener { onBackPressed() }
        // The activity itself handles these clicks. onClick tells them apart by view id.
        ivProfile?.setOnClickListener(this)
        btnUpdate?.setOnClickListener(this)
        changePassButton?.setOnClickListener(this)
        editButton?.setOnClickListener(this)
        // Gives the edit button the highlight colour at start, to match the default docUpdate
        // mode. onClick swaps the two colours whenever the mode changes.
        editButton!!.setBackgroundColor(Color.parseColor("#2DA800"))
    }

    override fun setData() {
        try {
            // Picasso is asked to load only for a non-empty URL, and the placeholder shows until
            // the image arrives. Any exception thrown while starting the load is printed and the
            // screen carries on.
            if(imageUrl.length>0)
                Picasso.get().load(imageUrl).placeholder(R.drawable.profile_pic).into(ivProfile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_profile->{
                // The picker dialog opens only when the permission helper returns true. Otherwise
                // the tap ends here.
                if (checkCameraStoragePermission(this)) {
                    selectImageFromCameraOrGallery()
                }
            }
            R.id.btn_update->{
                // passUpdate is tested first. Since the toggle buttons always set the two flags to
                // opposite values, only one of these branches runs per tap.
                if(passUpdate)
                {

                    if(isValid()){
                       // Only the MD5 hex of the trimmed new password goes to the server. The
                       // check on the current password inside isValid compares plain text with the
                       // value stored in preferences.
                       updatePasswordApiCall(md5(etNewPassword?.text.toString().trim()))}

                }
                else if(docUpdate){
                    if(isValidProfile()){
                        updateProfileApiCall()}
               }

            }
            R.id.btnChangePass->{
                // Switches to password mode. It highlights the change-password button, dims the
                // edit button and swaps which panel is visible.
                passUpdate =true
                docUpdate = false
                changePassButton!!.setBackgroundColor(Color.parseColor("#2DA800"))
                editButton!!.setBackgroundColor(Color.parseColor("#263238"))
                llEditProfile?.visibility = View.GONE
                llChangePass?.visibility = View.VISIBLE
            }

            R.id.btnEditProfile->{
                // Switches back to profile mode. This reverses every change made by the
                // btnChangePass branch.
                docUpdate = true
                passUpdate =false
                editButton!!.setBackgroundColor(Color.parseColor("#2DA800"))
                changePassButton!!.setBackgroundColor(Color.parseColor("#263238"))
                llEditProfile?.visibility = View.VISIBLE
                llChangePass?.visibility = View.GONE
            }
        }
    }

    /**
     * The digest bytes are read as a positive BigInteger (signum 1), so the hex text never has a
     * minus sign. toString(16) drops leading zero digits, and padStart puts them back. For
     * example, a digest that starts with byte 0x0a gives 31 hex characters, which are padded to 32
     * with one '0'.
     */
    fun md5(input:String): String {
        val md = MessageDigest.getInstance("MD5")
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')

    }

    /**
     * Runs the checks in order, and the first failing one shows its toast and returns false. For
     * example, current "abc1234" and new "abc1234" pass the length check but fail the same-as-old
     * check, so the confirm field is never compared.
     */
    private fun isValid(): Boolean {
        val currentPassword =  etCurrentPassword?.text.toString().trim()
        val newPassword =  etNewPassword?.text.toString().trim()
        val confirmPassword =  etConfirmPassword?.text.toString().trim()
        when{
            currentPassword.isEmpty() ->{
                Toast.makeText(this,"Please enter current password!",Toast.LENGTH_SHORT).show()
                return false
            }
            // The typed current password must equal the plain value saved under
            // PreferenceUtils.KEY_PASSWORD, compared after trimming the input.
            currentPassword != PreferenceUtils.getString(this, PreferenceUtils.KEY_PASSWORD) ->{
                Toast.makeText(this,"Current password is wrong!",Toast.LENGTH_SHORT).show()
                return false
            }
            newPassword.isEmpty() ->{
                Toast.makeText(this,"Please enter new password!",Toast.LENGTH_SHORT).show()
                return false
            }
            confirmPassword.isEmpty() ->{
                Toast.makeText(this,"Please enter new confirm password!",Toast.LENGTH_SHORT).show()
                return false
            }
            // Length is counted after trimming, so at least 7 characters are needed. "abcdef" (6
            // characters) is rejected, and "abcdefg" passes.
            newPassword.count() <7 ->{
                Toast.makeText(this,"New password require minimum 7 character",Toast.LENGTH_SHORT).show()

                return false
            }
            // The comparison is case-sensitive. "Secret12" and "secret12" count as different, so
            // that change is accepted.
            newPassword.equals(currentPassword, ignoreCase = false) ->{
                Toast.makeText(this,"New password can't be same as old password ",Toast.LENGTH_SHORT).show()
                return false
            }

        // The confirm field must match the new password exactly, including case, after both are
        // trimmed.
        !newPassword.equals(confirmPassword,ignoreCase = false) ->{
            Toast.makeText(this,"Confirm password not matched!",Toast.LENGTH_SHORT).show()
            return false
        }
    }
        return true
}

    /**
     * Validates in three stages. The family fields are checked only when a relation type id is
     * set, then the address and mobile number, then the family phone against the other loaded
     * relatives. It reads userRequestModel, so it relies on the profile having loaded.
     */
    private fun isValidProfile(): Boolean {


         if(relative_typeId.length>0) {
             Log.d("nkjh", relative_typeId.toString())
             when {
                 relativeTypeSpinner!!.text.toString().trim().isEmpty() || relative_typeId.equals("") ->{
                     Toast.makeText(this,"Please enter Select Family Type",Toast.LENGTH_SHORT).show()
                     return false
                 }
                 // Family name and number are required only once a relation type is set. With no
                 // type, both may stay empty.
                 tvFamilyName!!.text.toString().trim().isEmpty() ->{
                     Toast.makeText(this,"Please enter Family Name",Toast.LENGTH_SHORT).show()
                     return false
                 }
                 tvFamilyNumber!!.text.toString().trim().isEmpty() ->{
                     Toast.makeText(this,"Please enter Family Mobile Number",Toast.LENGTH_SHORT).show()
                     return false
                 }
                 // Only the trimmed length is checked, and any characters are accepted. "98765" is
                 // rejected, while any 10 or more characters pass.
                 tvFamilyNumber!!.text.toString().trim().count() < 10 ->{
                     Toast.makeText(this,"Please enter valid Family Number",Toast.LENGTH_SHORT).show()
                     return false
                 }
             }
         }

        when{
            tvCountry!!.text.toString().trim().isEmpty() ->{
                Toast.makeText(this,"Please Select Country",Toast.LENGTH_SHORT).show()
                return false
            }
            // A state needs both visible text and a state_id set by a dropdown pick or by the
            // saved address. Typed text alone is not enough.
            tvState!!.text.toString().trim().isEmpty() || state_id.equals("") ->{
                Toast.makeText(this,"Please Select State",Toast.LENGTH_SHORT).show()
                return false
            }
            // City is checked only by its text, so city_id may still hold the saved or an earlier
            // value.
            tvCity!!.text.toString().trim().isEmpty() ->{
                Toast.makeText(this,"Please Select City",Toast.LENGTH_SHORT).show()
                return false
            }
            // Anything shorter than 6 trimmed characters fails, and longer input passes this
            // check. For example, "40001" is rejected.
            etPincode!!.text.toString().trim().count() <6 ->{
                Toast.makeText(this,"Please enter 6 digit Pincode",Toast.LENGTH_SHORT).show()
                return false
            }
            // The untrimmed text is measured, so spaces count toward the 10 characters. The length
            // == 0 case is already covered by count() < 10.
            tvPhoneNumber!!.text.toString().count() < 10 || tvPhoneNumber!!.text.toString().length == 0 ->{
                Toast.makeText(this,"Please enter valid Mobile Number",Toast.LENGTH_SHORT).show()
                return false
            }

        }
        // A relative of a different type with the same phone text blocks the save. A relative of
        // the chosen type may keep its number, because that is the record being edited. For
        // example, with a loaded type-2 relative on 9876543210, entering that number under type 3
        // is rejected, while under type 2 it passes.
        if(userRequestModel.relatives != null) {
            val relativeSize = userRequestModel.relatives!!.size
            val relativeID = relative_typeId.trim().toInt()
            val relativeNo = tvFamilyNumber!!.text.toString()
            for (i in 0 until userRequestModel.relatives!!.size) {
                if (relativeID == userRequestModel.relatives!![i].familyRelationsDto.id.toInt()) {
                    if (relativeNo.equals(userRequestModel.relatives!![i].phoneNo)) {

                    }
                } else {

                    if (relativeNo.equals(userRequestModel.relatives!![i].phoneNo)) {
                        Toast.makeText(
                            this,
                            "Relative phone no. already exits with other relative member ,enter another Number",
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }

                }
            }
        }


        return true
    }





    /**
     * Rebuilds a full UserRequestModel from the loaded copy. It replaces the address list, the
     * relatives, the language list, the mobile number and the employee id, and copies every other
     * field unchanged before sending a PUT. It must run after getUserDetailsApi has set
     * userRequestModel and the first address.
     */
    private fun updateProfileApiCall() {

        if (index != 0){
             // Only the id is filled, and name and description are left blank. When index is 0,
             // the loaded blood group object is sent as it was.
             userRequestModel.bloodGroup = BloodGrpListModel(index,"","")}

        // Country, city and state are built with ids only. The state nests the country, so the
        // address carries all three ids: city_id, state_id and c_id.
        val country = Country("","","","","",c_id,true,"","","","","")
        val city = CityResponseModel(city_id,true,"",state_id,"")
        val stateListModel = StateListModel(state_id,true,"",c_id,country)
        // The lists are recreated on every call, so tapping update again does not send duplicate
        // entries. empDetails and relationsnew are reset here as well.
        empAddress = ArrayList<EmployeeAddress>()
        empDetails = ArrayList<EmpEmergencyDetail>()
        relations = ArrayList<Relative>()
        relationsnew = ArrayList<Relative>()
        // The address reuses createdOn, id and type from the first loaded address, so the server
        // receives it as that same record. The pincode text goes through toInt, which drops
        // leading zeros: "012345" becomes 12345.
        empAddress!!.add(
            EmployeeAddress(tvPermanentAddress!!.text.toString(),city,
            userRequestModel.employeeAddress!![0].createdOn,userRequestModel.employeeAddress!![0].id,etPincode!!.text.toString().toInt(),stateListModel,userRequestModel.employeeAddress!![0].type.toString()))
        updated_index = true
        if(userRequestModel.relatives != null)
        {
        val relativeID = relative_typeId.trim().toInt()
            val iterateRelative = userRequestModel.relatives!!.listIterator()
            while (iterateRelative.hasNext()) {
                val rel= iterateRelative.next()

                Log.d("relativeid",relative_typeId)
                Log.d("familyRelativeid",rel.familyRelationsDto.id)

                // A loaded relative of the chosen type exists, so no new entry is added. Instead,
                // the record is re-sent only when its id equals updated_id. Relatives of other
                // types are not copied into relations, so the request lists just this one
                // relative. For example, with relatives {id 15, type 2} and type 2 picked, one
                // Relative with id 15 is sent.
                if (relativeID > 0 && relativeID == rel.familyRelationsDto.id.toInt()  ) {
                        updated_index = false
                        Log.d("updatedid", updated_id.toString())
                        if (updated_id == rel.id!!) {
                            Log.d("updatedidyes", updated_id.toString())

                            relations.add(
                                Relative(
                                    AppUtils.myEmpId(),"",
                                    FamilyRelations(relative_typeId,relativeTypeSpinner!!.text.toString(),null,null),
                                    null,
                                    updated_id,true,tvFamilyNumber?.text.toString(),tvFamilyName?.text.toString(),
                                    AppUtils.myEmpId()
                                )
                            )
                        }

                }

            }

    }
        // No loaded relative had the chosen type, or there were no relatives. A new Relative is
        // added with a null id, unlike the matched case. For example, picking type 4 when only
        // type 2 exists appends a second record.
        if(updated_index){
            relations.add(
                Relative(
                    AppUtils.myEmpId(),"",
                    FamilyRelations(relative_typeId,relativeTypeSpinner!!.text.toString(),null,null),
                    null,
                    null,
                    true,tvFamilyNumber?.text.toString(),tvFamilyName?.text.toString(),
                    AppUtils.myEmpId()
                )
        )
    }

        // Each language entry is copied field by field into a new object, keeping createdOn and id
        // so that existing records stay matched.
        employeeLanguage = ArrayList<EmployeeLanguage>()

        for (rel in userRequestModel.employeeLanguage) {
            employeeLanguage.add(EmployeeLanguage(rel.createdOn,rel.id,rel.language,rel.read,rel.speak,rel.write))
        }


        // The constructor is positional, so the argument order must follow UserRequestModel's
        // parameter order exactly. The mobile number comes from the screen, and relations and
        // empAddress come from above. The final argument is passed as null.
        val update = UserRequestModel(userRequestModel.aadharNumber,
                                        userRequestModel.aadharNumberEditable,
                                        userRequestModel.bloodGroup,userRequestModel.bloodGroupEditable,
                                        userRequestModel.department,userRequestModel.departmentEditable,
                                        userRequestModel.designation,userRequestModel.designationEditable,
                                        userRequestModel.documentsUpdateOnly,userRequestModel.email,
                                        userRequestModel.emailEditable,userRequestModel.emergencyDetailsEditable,
                                        userRequestModel.empDocumentList,userRequestModel.empEmergencyDetails,
                                        empAddress,userRequestModel.employeeAddressEditable,
                                        userRequestModel.employeeCode,userRequestModel.employeeCodeEditable,
                                        userRequestModel.employeeCurrentAddressEditable,userRequestModel.employeeDocumentEditable,
                                        AppUtils.myEmpId(),userRequestModel.employeeIdEditable,employeeLanguage,
                                        userRequestModel.employeeLanguageEditable,userRequestModel.employeePermanentAddressEditable,
                                        userRequestModel.employeeRelativesEditable,userRequestModel.esicNumber,
                                        userRequestModel.firstName,userRequestModel.firstNameEditable,
                                        userRequestModel.gender,userRequestModel.genderEditable,
                                        userRequestModel.imageUrl,userRequestModel.imageUrlEditable,
                                        userRequestModel.insuranceNo,userRequestModel.isEsicEditable,
                                        userRequestModel.isInsuranceNoEditable,userRequestModel.isPasswordEditable,
                                        userRequestModel.joiningDate,userRequestModel.lastName,
                                        userRequestModel.lastNameEditable, userRequestModel.managers,
                                        userRequestModel.middleName,userRequestModel.middleNameEditable,
                                        tvPhoneNumber!!.text.toString(),userRequestModel.mobileNoEditable,
                                        userRequestModel.panNumber,userRequestModel.panNumberEditable,
                                        userRequestModel.password,userRequestModel.passwordChangeOnly,
                                        userRequestModel.primarySite,userRequestModel.primarySiteEditable,
                                        relations,
                                        userRequestModel.uanNumber,userRequestModel.uanNumberEditable,
                                        userRequestModel.showManageDocuments,userRequestModel.weekOffs,null)


        // Gson serialises the model to a string, and JSONObject re-parses it because the Volley
        // helper takes a JSONObject body.
        val json1 = Gson().toJson(update)
        val jsonObject1 = JSONObject(json1)
        Log.d("jsonObject1", Gson().toJson(update))
        Log.d("jsonObject1", Gson().toJson(update.relatives))
        Log.d("jsonObject1", Gson().toJson(update.employeeAddress))
        AppUtils.volley().executePutJsonRequest(this,
                "https://api.example:81/api/employee/v1/employee/profile/update",
                StringUtils.bearerToken,
                jsonObject1,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        contentManager?.hideLoader()
                        System.out.print(response.toString())
                        System.out.print(jsonObject1.toString())

                        // Success means responseCode equals Status.Response.SUCCESS, and the
                        // dialog's callback leaves the screen. optString returns "" for a missing
                        // key rather than null, so the fallback text appears only when the whole
                        // response is null.
                        if (response != null && response.optInt("responseCode") == Status.Response.SUCCESS) {
                            DialogUtils.showAttendanceSuccessDialog(this@EditProfileActivity,"Profile has Updated!"){
                                onBackPressed()
                            }

                        }
                        else DialogUtils.showAlert(this@EditProfileActivity, response?.optString("message")?: "Something went wrong!")
                    }

                    // Every network failure shows the same generic alert, and the edited fields
                    // stay on screen so the user can retry.
                    override fun onError(error: VolleyError?) {
                        contentManager?.hideLoader()
                        System.out.print(error)
                        DialogUtils.showAlert(this@EditProfileActivity, "Something went wrong!")
                    }
                },
                false,
                false
        )

    }

    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence>(getString(R.string.takePhoto), getString(R.string.chooseFromGalary), getString(R.string.cancelOnSelectingImage))
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }
    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        // which is the position of the tapped entry. Comparing its text with the same string
        // resources picks the action.
        builder.setItems(selectImageOptions) { dialog, which ->

            // The 'which' argument contains the index position
            // of the selected item
            when {
                selectImageOptions[which] == getString(R.string.takePhoto) -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var photofile: File? = null
                    try {
                        // If the temp file cannot be created, photofile stays null and the camera
                        // intent is never started.
                        photofile = createCapturedPhoto()
                    } catch (e: IOException) {

                    }

                    if (photofile != null) {
                        // The camera app receives a content URI from FileProvider instead of a raw
                        // path. The authority must match a provider declared for this app.
                        mImageCaptureUri = FileProvider.getUriForFile(this, "com.watsooerp.provider", photofile)

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)

                        // The camera writes the full image into photofile. onActivityResult
                        // ignores the returned intent data and rebuilds the URI from mImagePath.
                        startActivityForResult(intent, CAMERA_REQ)
                    }

                }
                selectImageOptions[which] == getString(R.string.chooseFromGalary) -> {
                    // Opens the system picker over external images. The chosen item's URI comes
                    // back in data.data under GALLERY_REQ.
                    val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    photoPickerIntent.type = "image/*"
                    startActivityForResult(photoPickerIntent, GALLERY_REQ)
                }
                selectImageOptions[which] == getString(R.string.cancelOnSelectingImage) -> dialog.dismiss()
            }

        }
        builder.show()
    }

    /**
     * Creates a file in the app's external pictures folder. createTempFile inserts random digits
     * between the prefix and ".jpg", so names never clash. If getExternalFilesDir returns null,
     * createTempFile falls back to the default temp directory.
     */
    private fun createCapturedPhoto(): File {
        // Create an image file name
        val timeStamp = System.currentTimeMillis().toString() + "_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("PHOTO_$timeStamp", ".jpg", storageDir)
        // The path must be stored before the camera starts, because the CAMERA_REQ branch of
        // onActivityResult reads it back with !!.
        mImagePath = image.absolutePath
        return image
    }


    /**
     * Sends only employeeId, the hashed password and passwordChangeOnly=true, to the same endpoint
     * the profile update uses. The flag tells the request apart from a full profile update.
     */
    private fun updatePasswordApiCall(newPass : String) {
        contentManager?.showLoader()
        val data = JSONObject()
        data.put("employeeId", AppUtils.myEmpId())
        data.put("password", newPass)
        data.put("passwordChangeOnly", true)
        AppUtils.volley().executePutJsonRequest(this,
            "https://api.example:81/api/employee/v1/employee/profile/update",
            StringUtils.bearerToken,
            data,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager?.hideLoader()
                    System.out.print(response.toString())
                    if (response != null && response.optInt("responseCode") == Status.Response.SUCCESS) {
                        DialogUtils.showAttendanceSuccessDialog(this@EditProfileActivity,"Password has changed!"){
                            // After a successful change, saved preferences are cleared and
                            // clearDatabaseButDiesel runs in the background. Then the login screen
                            // starts and this activity finishes, so the user has to sign in again.
                            PreferenceUtils.clearPreferences(this@EditProfileActivity)
                            AppUtils.runInBackground {
                                DatabaseProvider.getInstance(this@EditProfileActivity).clearDatabaseButDiesel()
                            }
                            startActivity(Intent(this@EditProfileActivity,LoginActivity::class.java))
                            finish()
                        }

                    }
                    else DialogUtils.showAlert(this@EditProfileActivity, response?.optString("message")?: "Something went wrong!")
                }

                override fun onError(error: VolleyError?) {
                    contentManager?.hideLoader()
                    System.out.print(error)
                    DialogUtils.showAlert(this@EditProfileActivity, "Something went wrong!")
                }
                },false,false)
    }



    // the storage permissions are only asked where the system still grants them (up to Android 12)
    private fun checkCameraStoragePermission(context: Context): Boolean {
        // The context is cast to Activity, so callers must pass an Activity. onClick passes this.
        return CheckPermissionUtils.checkCameraStoragePermission(context as Activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery pick is sent straight to the crop screen with the returned URI.
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {

            mImageCaptureUri = data.data
            CropImage.activity(mImageCaptureUri).start(this)
            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {

            println("Arin Camera Image Path : $mImagePath")
            // A camera result is rebuilt as a file URI from mImagePath, which createCapturedPhoto
            // set before launch. It then goes to the same crop step.
            mImageCaptureUri = Uri.fromFile(File(mImagePath!!))
            CropImage.activity(mImageCaptureUri).start(this)
        }
        // This is a separate if, not part of the chain above, so every result is also checked for
        // request code 203. On RESULT_OK the cropped image is shown at once, then resolved to a
        // path, compressed and uploaded.
        if (requestCode == 203) {
            if (data != null) {
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = result.uri
                    Picasso.get().load(resultUri).placeholder(R.drawable.profile_pic).into(ivProfile)

                    // The cropped URI is turned into a file path, and the compressed copy of that
                    // file is what gets uploaded.
                    mImagePath = Utils.getImagePath(resultUri, this)?.trim()
                    val file = FileUtils.compressFile(this, mImagePath)
                    val path = file.absolutePath
                    uploadFile(path)

                }
            }
        }
    }

    /**
     * Fetches blood groups and fills arrayListGroup and bloodGroup_name, then shows the name
     * matching index. Unlike the other lookups, success here is read from the "status" key and not
     * from "responseCode".
     */
    fun getBloodGrpTypeApi()
    {
        VolleyRequestManager.getInstance(this)
                .executeGetRequest(this, "https://api.example:81/api/employee/get/blood/group", object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {
                        contentManager!!.hideLoader()
                        Log.d("ResponseGroup", response.toString())
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            val data = response.optJSONArray("data")
                            if (data != null) {
                                for (i in 0 until data.length()) {
                                    val dataList = data.optJSONObject(i)
                                    val id = dataList.optInt("id")
                                    val name = dataList.optString("bloodGroup")
                                    val description = dataList.optString("description")

                                    val bloodGrpListModel = BloodGrpListModel(id,name,description)
                                    arrayListGroup.add(bloodGrpListModel)


                                }

                                // The dropdown lists each entry's description, while the prefill
                                // below writes the bloodGroup field. The visible text can
                                // therefore differ in form from the dropdown entries.
                                for (i in 0 until arrayListGroup.size) {
                                    bloodGroup_name.add(arrayListGroup[i].description!!)
                                }

                                val adapter = ArrayAdapter<String>(this@EditProfileActivity,
                                        android.R.layout.simple_list_item_1, bloodGroup_name)
                                val listIterator = arrayListGroup.listIterator()

                                while (listIterator.hasNext()){
                                    val next =listIterator.next()
                                    // Shows the blood group whose id equals index, which
                                    // getUserDetailsApi set from the profile before starting this
                                    // call.
                                    if (index == next.id){
                                        tvBloodGroup!!.setText(next.bloodGroup)
                                    }
                                }
                                tvBloodGroup?.setAdapter(adapter)


                                // index takes the id of the entry at the clicked position in
                                // arrayListGroup. updateProfileApiCall sends it whenever it is
                                // non-zero.
                                tvBloodGroup?.setOnItemClickListener { adapterView, view, i, l ->
                                    index = arrayListGroup[i].id

                                }

                            }
                        } else {
                            DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                                    response.optString("responseDescription"), "Ok", null, true, false)
                        }
                    }

                    override fun onError(error: VolleyError) {
                        contentManager!!.hideLoader()
                        // A 401 status gets its own "Unauthorized" message. Any other failure,
                        // including one with no network response, shows the generic network
                        // message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                                    "Unauthorized", "Ok", null, true, false)
                        } else {
                            DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                                    getString(R.string.network_failed_message), "Ok", null, true, false)
                        }
                    }

                }, false, false, StringUtils.bearerToken)
    }


    /**
     * Uploads the compressed image as the multipart field "file". The query passes the company id,
     * the employee id as both createdBy and id, the site id and a fixed name. A JSON reply with
     * "code" equal to SUCCESS shows the success toast, and any other "code" shows the failure
     * toast. A reply without "code" shows nothing, and parse errors are only printed.
     */
    private fun uploadFile(filePath: String) {
        val headers = Hashtable<String, String>()
        contentManager?.showLoader()
        FileUploadRequest(this, "https://api.example:81/api/employee/v1/employee/profile/image-update?companyId=${AppUtils.myCompanyId()}&createdBy=${AppUtils.myEmpId()}&id=${AppUtils.myEmpId()}&name=TESTING%20RST&siteId=${AppUtils.mySiteId()}"
            , filePath, headers, "file", StringUtils.bearerToken, false,
            object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    contentManager?.hideLoader()
                    println(response)
                    try {
                        if (response != null) {
                            val jsonObject = JSONObject(response)
                            if (jsonObject.has("code")) {
                                if (jsonObject.optInt("code") == Status.Response.SUCCESS) {
                                    Toast.makeText(this@EditProfileActivity, "Profile Updated successfully!", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@EditProfileActivity, "Profile Upload Failed!", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }).execute()

    }



    /**
     * Posts an empty body and fills countryList and country_name, then shows the country matching
     * c_id. Failures are ignored, leaving the field without suggestions.
     */
    private fun getCountryApiCall(){
        val postParam = JSONObject()
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://api.example:81/api/hrm_master/v1/country",
                StringUtils.bearerToken,
                postParam,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {

                        Log.d("ResponseCountry", response.toString())
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {

                            val contentData = response.optJSONArray("data")
                            if (contentData != null) {
                                for (i in 0 until contentData.length()) {
                                    val dataList = contentData.optJSONObject(i)
                                    val id = dataList.optInt("id")
                                    val abbreviation = dataList.optString("abbreviation")
                                    val countryCode = dataList.optString("countryCode")
                                    val name = dataList.optString("name")
                                    val isActive = dataList.optBoolean("isActive")
                                    val countryResponseModel = CountryResponseModel(id,abbreviation,countryCode,name,isActive)
                                    countryList.add(countryResponseModel)
                                }
                                for (i in 0 until countryList.size){
                                    country_name.add(countryList[i].name!!)
                                }
                                val adapter = ArrayAdapter<String>(this@EditProfileActivity,
                                    android.R.layout.simple_list_item_1, country_name)
                                val listIterator = countryList.listIterator()
                                while (listIterator.hasNext()){
                                    val next = listIterator.next()
                                    // c_id is text while the model id is an Int, so c_id is parsed
                                    // before comparing. The empty check avoids parsing "" before
                                    // any country is known.
                                    if (c_id.length>0 && c_id.toInt()==next.id){
                                        tvCountry!!.setText(next.name)
                                    }
                                }
                                tvCountry?.setAdapter(adapter)
                                tvCountry?.setOnItemClickListener { adapterView, view, i, l ->
                                    c_id =  countryList[country_name.indexOf(adapterView.getItemAtPosition(i).toString())].id.toString()
                                    // Clears the dependent state and city ids and texts, so a new
                                    // country is never sent with the old country's state or city.
                                    // States for the new country are then requested.
                                    state_id =""
                                    city_id = ""
                                    city_name.clear()
                                    tvState?.setText("")
                                    tvCity!!.setText("")

                                    getStateApiCall(c_id)
                                }
                            }
                        }
                    }

                    override fun onError(error: VolleyError) {

                    }

                },
                false
        )

    }
    /**
     * Requests the states of one country, asking for page 1 with a page size of 50, so at most 50
     * states are loaded. The selection and prefill logic matches the country lookup. Picking a
     * state clears the city and loads that state's cities.
     */
    private fun getStateApiCall(c_id :String){
        val postPara = JSONObject()
        postPara.put("cityId",null)
        postPara.put("companyId", AppUtils.myCompanyId())
        postPara.put("companySubscriptionId","")
        postPara.put("countryId",c_id)
        postPara.put("currencyId",null)
        postPara.put("isActive",true)
        postPara.put("name","")
        postPara.put("organizationId","")
        postPara.put("pageId",null)
        postPara.put("pageNo",1)
        postPara.put("pageSize",50)
        postPara.put("stateId","")
        postPara.put("siteId", AppUtils.mySiteId())
        postPara.put("userId", AppUtils.myEmpId())
        postPara.put("userIpAddress","")


        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),

            "https://api.example:81/api/company/state/states",
            StringUtils.bearerToken,
            postPara,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {

                    Log.d("RequestState", postPara.toString())
                    Log.d("ResponseState", response.toString())
                    if (response.optInt("responseCode") == Status.Response.SUCCESS) {

                        val contentData = response.optJSONArray("data")
                        // Clearing both lists first means switching country replaces the states
                        // instead of adding to them.
                        stateList.clear()
                        state_name.clear()
                        if (contentData != null) {
                            for (i in 0 until contentData.length()) {
                                val dataList = contentData.optJSONObject(i)
                                val id = dataList.optString("id")
                                val isActive = dataList.optBoolean("isActive")
                                val name = dataList.optString("name")
                                val countryId = dataList.optString("countryId")
                                stateList.add(StateListModel(id,isActive,name,countryId,null))
                            }
                            for (i in 0 until stateList.size){
                                state_name.add(stateList[i].name!!)
                            }
                            val adapter = ArrayAdapter<String>(this@EditProfileActivity,
                                android.R.layout.simple_list_item_1,
                                state_name)
                            val listIterator = stateList.listIterator()
                            while (listIterator.hasNext()){
                                val next = listIterator.next()
                                // Ids are compared as strings here. This prefills the saved state
                                // on the first load and matches nothing after a country change has
                                // emptied state_id.
                                if (state_id.length>0 && state_id==next.id){
                                    tvState!!.setText(next.name)
                                }
                            }
                            tvState?.setAdapter(adapter)
                            tvState?.setOnItemClickListener { adapterView, view, i, l ->
                                state_id = stateList[state_name.indexOf(adapterView.getItemAtPosition(i).toString())].id.toString()
                                city_id = ""
                                tvCity?.setText("")
                                // state_id is parsed to Int because the city endpoint takes the
                                // numeric id in its path.
                                getCITYApicall(state_id.toInt())
                            }
                        }
                    }
                }

                override fun onError(error: VolleyError) {

                }

            },
            false
        )

    }

    /**
     * Loads the cities of one state through a GET with the id in the path. Both city lists are
     * cleared first, so a state change replaces them. The saved city_id is then prefilled.
     */
    fun getCITYApicall(state_id: Int) {
        VolleyRequestManager.getInstance(this)
            .executeGetRequest(this,
                "https://api.example:81/api/hrm_master/v1/cities/"+state_id ,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {

                        Log.d("ResponseCities", response.toString())
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {

                            val contentData = response.optJSONArray("data")
                            cityList.clear()
                            city_name.clear()
                            if (contentData != null) {
                                for (j in 0 until contentData.length()) {
                                    val dataList = contentData.optJSONObject(j)
                                    val id = dataList.optString("id")
                                    val isActive = dataList.optBoolean("isActive")
                                    val name = dataList.optString("name")
                                    val stateId = dataList.optString("stateId")
                                    val stateName = dataList.optString("stateName")

                                    val cityResponseModel = CityResponseModel(id,isActive,name,stateId,stateName)
                                    cityList.add(cityResponseModel)
                                }
                                for (i in 0 until cityList.size){
                                    city_name.add(cityList[i].name!!)
                                }
                                val adapter = ArrayAdapter<String>(this@EditProfileActivity,
                                    android.R.layout.simple_list_item_1,
                                    city_name)
                                val listIterator = cityList.listIterator()
                                while (listIterator.hasNext()){
                                    val next = listIterator.next()
                                    if (city_id.length>0 && city_id==next.id){
                                        tvCity!!.setText(next.name)
                                    }
                                }
                                tvCity?.setAdapter(adapter)
                                // Only city_id changes on a pick. Nothing depends on the city, so
                                // no further request is made.
                                tvCity?.setOnItemClickListener { adapterView, view, i, l ->
                                    city_id =  cityList[city_name.indexOf(adapterView.getItemAtPosition(i).toString())].id.toString()

                                }
                            }
                        }
                    }

                    override fun onError(error: VolleyError) {
                        // The loader is hidden on failure, though the success path here never
                        // touches it.
                        contentManager!!.hideLoader()
                    }

                }, false, false, StringUtils.bearerToken)
    }
    /**
     * Loads the relation types for the family dropdown. Picking a type searches the loaded
     * relatives for that type and fills the name and phone from it, or clears both if none is
     * found.
     */
    fun getRelativeApicall() {
        VolleyRequestManager.getInstance(this)
            .executeGetRequest(this,
                "https://api.example:81/api/employee/employee/getFamilyRelations",
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {

                        Log.d("ResponseRelative", response.toString())
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {

                            val contentData = response.optJSONArray("data")
                            if (contentData != null) {
                                relativeTypeList.clear()
                                relativeType.clear()
                                for (i in 0 until contentData.length()) {
                                    val dataList = contentData.optJSONObject(i)
                                    val createdOn = dataList.optInt("createdOn")
                                    val createdBy = dataList.optString("createdBy")
                                    val id = dataList.optString("id")
                                    val isActive = dataList.optBoolean("isActive")
                                    val name = dataList.optString("name")

                                    val familyRelationsDto = FamilyRelationsDto(createdOn,createdBy,id,isActive,name)
                                    relativeTypeList.add(familyRelationsDto)
                                }

                                for (i in 0 until relativeTypeList.size){
                                    relativeType.add(relativeTypeList[i].name!!)
                                }
                                val adapter = ArrayAdapter<String>(this@EditProfileActivity,
                                    android.R.layout.simple_list_item_1,
                                    relativeType)

                                relativeTypeSpinner?.setAdapter(adapter)

                                relativeTypeSpinner?.setOnItemClickListener { adapterView, view, i, l ->


                                   relative_typeId =  relativeTypeList[relativeType.indexOf(adapterView.getItemAtPosition(i).toString())].id!!.toString()

                                   Log.d("relativeid",relative_typeId)
                                   // These start empty, so picking a type with no saved relative
                                   // clears the family fields. For example, picking type 4 when
                                   // only type 2 is saved leaves both fields blank and updated_id
                                   // unchanged.
                                   var relativeName = ""
                                   var relativePhone = ""
                                    if(userRequestModel.relatives != null)
                                    {



                                        for (i in 0 until userRequestModel.relatives!!.size ){

                                             // The loop does not stop at the first match. If
                                             // several relatives share the chosen type, the last
                                             // one's id, name and phone win.
                                             if(relative_typeId.trim().toInt()==userRequestModel.relatives!![i].familyRelationsDto.id.toInt()){
                                                 updated_id = userRequestModel.relatives!![i].id!!
                                                 Log.d("relativeid",updated_id.toString())
                                                 relativeName = StringUtils.checkEmpty(userRequestModel.relatives!![i].relativeName.toString())
                                                 relativePhone = StringUtils.checkEmpty(userRequestModel.relatives!![i].phoneNo.toString())

                                         }

                                         }
                                    }


                                    tvFamilyNumber?.setText(relativePhone)
                                    tvFamilyName?.setText(relativeName)

                                }
                            }
                        }
                    }




                    override fun onError(error: VolleyError) {
                        contentManager!!.hideLoader()
                    }

                }, false, false, StringUtils.bearerToken)
    }

    /**
     * Set only when the profile reply arrives. Reading it earlier, such as from isValidProfile,
     * updateProfileApiCall or a relation pick, throws UninitializedPropertyAccessException.
     */
    lateinit var userRequestModel: UserRequestModel
    /**
     * Each model list and its name list are filled in the same order, so an index in one points to
     * the same item in the other. The name list backs the dropdown adapter.
     */
    val arrayListGroup = java.util.ArrayList<BloodGrpListModel>()
    val bloodGroup_name = java.util.ArrayList<String>()
    val countryList = java.util.ArrayList<CountryResponseModel>()
    val country_name = java.util.ArrayList<String>()
    val stateList = java.util.ArrayList<StateListModel>()
    val state_name = java.util.ArrayList<String>()
    val cityList = java.util.ArrayList<CityResponseModel>()
    val city_name = java.util.ArrayList<String>()
    var relativeTypeList = ArrayList<FamilyRelationsDto>()
    val gender_type = java.util.ArrayList<String>()
    val relativeType : MutableList<String> = arrayListOf()
    var aadharNumber: String = ""
    var empAddress = ArrayList<EmployeeAddress>()
    var empDetails = ArrayList<EmpEmergencyDetail>()
    var employeeLanguage = ArrayList<EmployeeLanguage>()
    var relations: ArrayList<Relative> = arrayListOf()
    var relationsnew: ArrayList<Relative> = arrayListOf()
    var manager : ArrayList<Manager> = arrayListOf()

    /**
     * Loads the full profile, not the mini one, for the current company, site and employee. It
     * fills the fields and then starts every lookup. The loader is shown through contentManager!!,
     * so initUi must have run first.
     */
    fun getUserDetailsApi() {
        contentManager!!.showLoader()
        val postParam = JSONObject()
        try {
            postParam.put("companyId", AppUtils.myCompanyId())
            postParam.put("miniProfile", false)
            postParam.put("siteId", AppUtils.mySiteId())
            postParam.put("userId", AppUtils.myEmpId())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
            "https://api.example:81/api/employee/v1/employee/profile",
            StringUtils.bearerToken,
            postParam,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {

                    contentManager!!.hideLoader()
                    Log.d("EditResponse", response.toString())
                    if (response.optInt("responseCode") == Status.Response.SUCCESS) {

                        val data = response.optJSONObject("data")
                        if (data != null) {
                            // Gson maps the "data" object onto UserRequestModel. Every later read
                            // of userRequestModel depends on this assignment.
                            userRequestModel = Gson().fromJson(data.toString(), UserRequestModel::class.java)


                            // Each field's enabled state follows the matching flag sent by the
                            // server. tvPermanentAddress follows employeeCurrentAddressEditable as
                            // well.
                            tvName.setEnabled(userRequestModel.firstNameEditable)
                            tvEmail?.setEnabled(userRequestModel.emailEditable)
                            tvPhoneNumber?.setEnabled(userRequestModel.mobileNoEditable)
                            tvAddress?.setEnabled(userRequestModel.employeeCurrentAddressEditable)
                            tvPermanentAddress?.setEnabled(userRequestModel.employeeCurrentAddressEditable)
                            tvUANNumber?.setEnabled(userRequestModel.uanNumberEditable!!)
                            tvInsuranceNumber?.setEnabled(userRequestModel.isInsuranceNoEditable)
                            tvBloodGroup?.setEnabled(userRequestModel.bloodGroupEditable)

                            tvName.setText(StringUtils.checkEmpty(userRequestModel.firstName))
                            // Reads the first address with !!, so the profile must contain at
                            // least one address. The pincode comes from its toString, so a numeric
                            // pincode loses any leading zeros.
                            etPincode!!.setText(StringUtils.checkEmpty(userRequestModel.employeeAddress!![0].pincode.toString()))
                            tvEmail!!.setText(StringUtils.checkEmpty(userRequestModel.email))

                            tvPhoneNumber!!.setText(StringUtils.checkEmpty(userRequestModel.mobileNo))
                            tvPermanentAddress!!.setText(StringUtils.checkEmpty(userRequestModel.employeeAddress!![0].address))
                            tvUANNumber!!.setText(StringUtils.checkEmpty(userRequestModel.uanNumber))
                            tvInsuranceNumber!!.setText(StringUtils.checkEmpty(userRequestModel.insuranceNo))
                           if(userRequestModel.relatives != null)
                           {
                               if(!userRequestModel.relatives!!.isEmpty())
                               {
                                   // The first relative becomes the default family entry, and its
                                   // id becomes updated_id so that saving without a new pick
                                   // updates that record.
                                   updated_id = userRequestModel.relatives!![0].id!!
                                    tvFamilyNumber!!.setText(StringUtils.checkEmpty(userRequestModel.relatives?.get(0)?.phoneNo))
                                    tvFamilyName!!.setText(StringUtils.checkEmpty(userRequestModel.relatives?.get(0)?.relativeName))
                               }
                           }

                            tvEmpCode?.setText(StringUtils.checkEmpty(userRequestModel.employeeCode))

                            // The location chain runs only when the first address has a state with
                            // a country. In that case states and cities for the saved ids are
                            // requested right away, while countries are requested in every case.
                            if(userRequestModel.employeeAddress != null && userRequestModel.employeeAddress!![0].state != null && userRequestModel.employeeAddress!![0].state?.country != null ) {

                                c_id = StringUtils.checkEmpty(userRequestModel.employeeAddress!![0].state!!.country!!.id.toString())
                                state_id = StringUtils.checkEmpty(userRequestModel.employeeAddress!![0].state!!.id!!.toString())
                                if(userRequestModel.employeeAddress!![0].city!!.id != null)
                                {
                                    city_id = StringUtils.checkEmpty(userRequestModel.employeeAddress!![0].city!!.id.toString())
                                }

                               getStateApiCall(c_id)

                                // state_id is parsed to Int for the city path. It was set just
                                // above from the saved state.
                                getCITYApicall(state_id.toInt())
                            }
                            getCountryApiCall()


                        if(userRequestModel.bloodGroup != null) {

                            // index takes the saved blood group id, so getBloodGrpTypeApi can
                            // prefill it and updateProfileApiCall keeps it.
                            index = StringUtils.strToInt(userRequestModel.bloodGroup!!.id.toString())
                        }

                            if(userRequestModel.relatives != null ){
                                if(!userRequestModel.relatives!!.isEmpty()) {
                                    // Presets the relation type from the first relative. With this
                                    // set, isValidProfile will also require the family fields.
                                    relative_typeId = StringUtils.checkEmptyOrNull(userRequestModel.relatives!![0].familyRelationsDto.id)
                                    relativeTypeSpinner!!.setText(StringUtils.checkEmpty(userRequestModel.relatives!![0].familyRelationsDto.name))
                                }

                            }
                            // These lookups start only after userRequestModel is set, because the
                            // relation pick handler reads its relatives.
                            getBloodGrpTypeApi()

                            getRelativeApicall()

                        }

                    } else {
                        // On a failure code, the server's responseDescription is shown in a
                        // dialog, and the fields stay empty.
                        val message = response.optString("responseDescription")
                        DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                            message, "Ok", null, true, false)
                    }
                }

                override fun onError(error: VolleyError) {
                    contentManager!!.hideLoader()
                    // Tells a 401 status apart from other failures, as getBloodGrpTypeApi does.
                    // Here, though, other failures show a generic message instead of the network
                    // string resource.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                            "Unauthorized", "Ok", null, true, false)
                    } else {
                        DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                            "Something went wrong!", "Ok", null, true, false)
                    }
                }

            },
            false
        )

    }
}
