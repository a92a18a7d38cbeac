/*
 * Shows the employee's profile documents and lets the user attach a file for a document type from
 * the camera, the gallery or a PDF picker, upload it, record it, revoke a stored file, view a
 * document's history and download files. onCreate requests the document types, fetching a token
 * first when none is held, and observer fills the list whenever the view model publishes a result.
 * An upload runs from uploadFile through the picker dialog and onActivityResult to
 * uploadPhotoFiles, then saveDocuments, which sends the server file id returned by the upload.
 * doc_id, doc_Name and doc_upload_id are shared fields, so a later uploadFile call replaces the
 * values that a pending upload will save. After a successful save or revoke, the screen restarts
 * itself with its own intent so the list reloads.
 */
package com.gardavik.activities.profile

import android.app.AlertDialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.profile.DocumentListAdapter
import com.gardavik.constants.Status
import com.gardavik.databinding.ActivityManageDocumentBinding
import com.gardavik.fragments.profileDoc.DocTrailDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.TrailView.Data
import com.gardavik.models.userProfile.TrailView.TrailResponseModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.models.userProfile.documents.RevokeDoc.RevokeFileRequest
import com.gardavik.models.userProfile.uploadDoc.SavedDocRequest
import com.gardavik.models.userProfile.uploadDoc.UploadDocResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.userProfile.UserProfileRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.CheckPermissionUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.userProfile.UserProfileViewModel

import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.util.Hashtable

import org.json.JSONException
import org.json.JSONObject

/**
 * The public methods uploadFile, revokeFile, Info and downloadFiles take a document's ids and
 * names as parameters and start the per-document actions; the rest of the class holds their shared
 * state and callbacks.
 */
class ManageDocumentActivity : BaseBindingActivity(), View.OnClickListener {
    lateinit var binding: ActivityManageDocumentBinding
    private var arrayLoanModel: ArrayList<FileLoanModel>? = null
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and PDF results apart;
     * the three values must stay distinct.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val FILES_REQ = 43
    private lateinit var userProfileViewModel: UserProfileViewModel

    /**
     * Absolute path of the file to upload. For the camera, createCapturedPhoto sets it before
     * capture, and the camera branch of onActivityResult reads it instead of the returned intent.
     */
    private var mImagePath: String? = null
    lateinit var contentManager: ContentManager
    lateinit var uploadDocResponse: UploadDocResponse
    lateinit var progressDialog: ProgressDialog
    lateinit var trailResponseModel: TrailResponseModel
    lateinit var revokeFileRequest: RevokeFileRequest

    lateinit var manager: DownloadManager
    private var mImageCaptureUri: Uri? = null
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * Sent unchanged as the last argument of every SavedDocRequest built after an upload.
     */
    var stateId: String = "52"
    /**
     * doc_Name and doc_id are set by uploadFile, and doc_upload_id by the upload response; all
     * three are read when saveDocuments is called.
     */
    var doc_Name: String = ""
    var doc_id: String = ""
    var doc_upload_id: String = ""
    /**
     * Backing list shared by both adapters; observer clears and refills this same instance rather
     * than replacing it.
     */
    private var doc_list: ArrayList<EmpDocumentDetail> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_manage_document
        )
        arrayLoanModel = ArrayList()
        contentManager = ContentManager(findViewById(R.id.root))
        progressDialog = ProgressDialog(this@ManageDocumentActivity)
        userProfileViewModel = ViewModelProviders.of(
            this,
            UserProfileViewModel.Factory(UserProfileRepo(this@ManageDocumentActivity))
        ).get(UserProfileViewModel::class.java)

        // With no token held, the type list is requested only from the token success callback; on
        // failure a dialog is shown and the list is never requested.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            AppUtils.requestToken(this@ManageDocumentActivity, object :
                AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    userProfileViewModel.hitDocumentTypeListApi(this@ManageDocumentActivity)
                }

                override fun onAuthenticationFailed(message: String) {
                    DialogUtils.showHrmInfoDialog(
                        this@ManageDocumentActivity, "Failed", message, "Ok",
                        null, true, false
                    )
                }
            })

        } else
            userProfileViewModel.hitDocumentTypeListApi(this@ManageDocumentActivity)
        // observer shows the loader at once and hides it on the first published value, whether
        // null or not.
        observer()

        setUpToolBar()
        initialiseListener()

    }

    /**
     * Each non-null emission copies the list into doc_list and attaches a fresh layout manager and
     * adapter. An empty list leaves the RecyclerView visible with no rows, while null hides it.
     */
    private fun observer() {
        contentManager.showLoader()
        doc_list = arrayListOf()
        userProfileViewModel.getDocumentListApiMutable().observe(this) {
            if (it != null) {
                contentManager.hideLoader()
                doc_list.clear()
                doc_list.addAll(it)
                binding.rvDocList.visibility = View.VISIBLE
                val layoutManager =
                    LinearLayoutManager(this@ManageDocumentActivity)
                binding.rvDocList.layoutManager = layoutManager
                val adapter = DocumentListAdapter(this@ManageDocumentActivity, doc_list)
                binding.rvDocList.adapter = adapter
            } else {
                binding.rvDocList.visibility = View.GONE
                contentManager.hideLoader()
            }
        }
    }

    /**
     * Any tap on the toolbar, not only its navigation icon, acts as back.
     */
    override fun setUpToolBar() {
        binding.toolbar.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Gives the RecyclerView an adapter over doc_list before any result arrives, so the list is
     * bound from the start.
     */
    override fun initialiseListener() {
        println("documentTypeListModels: documentTypeModels")
        binding.rvDocList.layoutManager = LinearLayoutManager(this@ManageDocumentActivity)
        val adapter = DocumentListAdapter(this@ManageDocumentActivity, doc_list)
        binding.rvDocList.adapter = adapter
    }

    override fun initUi() {

    }

    /**
     * Stores the target document's id and name for the later save, then opens the source chooser
     * only when the camera and storage check passes. The loader stays shown while the chooser and
     * picker are open; a failed check just hides it.
     */
    fun uploadFile(statusId: String, name: String, id1: String) {
        contentManager.showLoader()
        doc_id = id1
        doc_Name = name
        println("documentTypeListModelsNO: documentTypeModels")
        if (CheckPermissionUtils.checkCameraStoragePermission(this)) {
            selectImageFromCameraOrGallery()
            println("documentTypeListModels: documentTypeModels")
        } else {
            contentManager.hideLoader()
        }
    }


    /**
     * Opens the all-files-access settings page for a fixed package Uri. registerForActivityResult
     * is called inside this method, so it may only run before the activity is started.
     */
    private fun requestPermission() {
        val permissionIntent =
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:com.watsooerp"))
        val someActivityResultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { it ->
                // You handle the Activity result here
        if (!Environment.isExternalStorageManager()) {
            // If all-files access is still missing when the user returns, the screen closes and
            // shows a toast.
            onBackPressed()
            Toast.makeText(
                this,
                "Need Storage Permission",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                this,
                "Thanks for Permission",
                Toast.LENGTH_SHORT
            ).show()
        }
            }
        someActivityResultLauncher.launch(permissionIntent)


    }


    /**
     * The labels built here are compared as text in selectImage, so each label and its comparison
     * must stay identical.
     */
    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence>(
            resources.getString(R.string.takePhoto),
            "Gallery",
            "PDF",
            resources.getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }


    /**
     * Creates an empty .jpg in the app's external pictures folder, named with the current time in
     * milliseconds, and records its path in mImagePath. If getExternalFilesDir returns null,
     * createTempFile falls back to the default temporary directory.
     */
    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        val file =
            File.createTempFile(
                "PHOTO_" + System.currentTimeMillis().toString() + "_ta",
                ".jpg",
                this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
        mImagePath = file.getAbsolutePath()
        return file
    }

    /**
     * Results other than RESULT_OK fall through every branch and are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode === GALLERY_REQ && resultCode === RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            // The trimmed path returned by Utils.getImagePath for the picked Uri is the path that
            // is uploaded.
            mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
            contentManager.showLoader()
            uploadPhotoFiles(mImagePath.toString(), 0)

        } else if (requestCode === CAMERA_REQ && resultCode === RESULT_OK) {
            // The camera writes into the file named by mImagePath, so this branch does not read
            // data.
            println("Camera Image URI :" + mImagePath)
            uploadPhotoFiles(mImagePath.toString(), 0)


        } else if (requestCode === FILES_REQ && resultCode === RESULT_OK) {

            // Only a result that carries a Uri is handled; otherwise nothing happens.
            if (data!!.data != null) {
                mImageCaptureUri = data.data
                val uri = data.data
                // Only the folder's last name segment is passed to
                // FilePath.copyFileToInternalStorage. The first copy's returned name is uploaded,
                // and the second is only printed.
                val folder = File(filesDir, "Documents/data")
                if (!folder.exists()) {
                    folder.mkdirs()
                }

                var pdfFileName =
                    uri?.let { FilePath.copyFileToInternalStorage(this, it, folder.name) }
                var pdfFileName2 =
                    uri?.let { FilePath.copyFileToInternalStorage(this, it, "") }


                println("pdfFileName" + pdfFileName2)
                println("pdfFileName" + folder.name)
                // A returned name such as "report.pdf" yields "pdf" and is uploaded. A name with
                // no dot yields an empty extension, and a null name yields null; both show the
                // cannot-upload dialog.
                if (FilenameUtils.getExtension(pdfFileName) != null && FilenameUtils.getExtension(pdfFileName) != "") {
                    uploadPhotoFiles(pdfFileName.toString(), 0)
                } else {

                    this@ManageDocumentActivity.let {
                        DialogUtils.showHrmSuccessDialog(
                            it, "Info",
                            "Sorry this file can't be uploaded ,choose file from your Phone Storage ",
                            "Ok", {
                            },
                            false, true, R.drawable.applied
                        )
                    }
                }


            }


        }


    }

    /**
     * Shows the options as a list and dispatches on the tapped label. Camera, gallery and PDF each
     * start a picker with their own request code, and Cancel only dismisses the dialog.
     */
    private fun selectImage(selectImageOptions: Array<CharSequence>) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select")
        builder.setItems(
            selectImageOptions
        ) { dialogInterface, i ->
            if (selectImageOptions[i] == getString(R.string.takePhoto)) {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                try {
                    photoFile = createCapturedPhoto()
                } catch (ignored: IOException) {
                }
                // If the temp file could not be created, tapping the camera option does nothing.
                if (photoFile != null) {
                    // The authority must match a FileProvider declared for the app; EXTRA_OUTPUT
                    // makes the camera write the photo into photoFile.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.watsooerp.provider",
                        photoFile
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(cameraIntent, CAMERA_REQ)
                }
            } else if (selectImageOptions[i] == "Gallery") {
                val galleryIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                galleryIntent.type = "image/*"
                startActivityForResult(galleryIntent, GALLERY_REQ)
            } else if (selectImageOptions[i] == "PDF") {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                // Setting the type clears the data Uri given to the constructor, and the next line
                // replaces the action, so a GET_CONTENT request for application/pdf is what gets
                // launched.
                intent.type = "application/pdf"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(intent, FILES_REQ)
            } else if (selectImageOptions[i] == getString(R.string.cancelOnSelectingImage)) {
                dialogInterface.dismiss()
            }
        }
        builder.show()
    }


    /**
     * Dismissing the dialog here and in onDestroy means an upload still running has no visible
     * progress after the user leaves; its callbacks dismiss the dialog again.
     */
    override fun onPause() {
        super.onPause()
        progressDialog!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog!!.dismiss()
    }


    /**
     * Uploads the file at filePath with the company, employee and site ids and the file name as
     * form fields, and then saves the returned file id against doc_id. Sizes are measured in units
     * of 1000 bytes: 6,000,000 bytes gives 6000.0 and is refused, while 5,000,000 gives 5000.0 and
     * is uploaded. A missing file has length 0 and passes the check.
     */
    private fun uploadPhotoFiles(filePath: String, fileListPosition: Int) {
        val file = File(filePath)
        // file size in KB
        val fileSizeKb = file.length() / (1_000).toDouble()
        if (fileSizeKb >= 5120) {
            this@ManageDocumentActivity.let {
                DialogUtils.showHrmSuccessDialog(
                    it, "Info",
                    "File is greater than  5MB, Pls choose another file which is less than 5MB ",
                    "Ok", {
                    },
                    false, true, R.drawable.applied
                )
            }
        } else {
            contentManager.showLoader()
            progressDialog.setMessage("Wait while  file uploading...")
            progressDialog.show()

            // The file part is sent under the field name "file", and "name" carries only the local
            // file name, without folders.
            val params = Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = file.name
            params["siteId"] = AppUtils.mySiteId().toString()

            FileUploadRequest(
                this,
                "https://api.example:81/api/hrm_master/files",
                filePath,
                params,
                "file",
                StringUtils.bearerToken,
                false,
                object : FileUploadRequest.FileUploadListener {
                    // The upload response's "data" field is taken as the server file id and saved
                    // through saveDocuments. A null response does nothing further.
                    override fun onComplete(response: String?) {
                        println("Response is $response")
                        if (response != null) {
                            try {
                                val jsonObject = JSONObject(response)
                                doc_upload_id = jsonObject.optString("data")
                                saveDocuments(
                                    SavedDocRequest(
                                        doc_id, AppUtils.myEmpId(), doc_upload_id,
                                        doc_Name, stateId
                                    )
                                )


                            } catch (ex: Exception) {
                                // Malformed JSON, or anything thrown while starting the save,
                                // stops both indicators with no message to the user.
                                ex.printStackTrace()
                                progressDialog.dismiss()
                                contentManager.hideLoader()

                            }
                        }
                    }
                }).execute()

        }
    }

    /**
     * name must not be null; the Boolean result of downloadTask is not used.
     */
    fun downloadFiles(name: String?) {
        downloadTask(name!!)
    }


    /**
     * Posts the request as JSON built by Gson. On a SUCCESS status, a dialog appears whose Ok
     * restarts the screen. Any other status only hides the indicators. A 401 error shows
     * "Unauthorized", and every other error shows a generic message.
     */
    @Throws(JSONException::class)
    fun saveDocuments(savedDocRequest: SavedDocRequest) {

        contentManager.showLoader()
        val jsonRequest = JSONObject(
            Gson().toJson(savedDocRequest)
        )
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:81/api/employee/emp/document/save/documents",
            StringUtils.bearerToken, jsonRequest,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("req", jsonRequest.toString())
                    Log.d("response", response.toString())
                    progressDialog.dismiss()
                    contentManager.hideLoader()
                    uploadDocResponse =
                        Gson().fromJson(response.toString(), UploadDocResponse::class.java)
                    if (uploadDocResponse.status == Status.Response.SUCCESS) {
                        this@ManageDocumentActivity.let {
                            DialogUtils.showHrmSuccessDialog(
                                it, uploadDocResponse.message,
                                "File Upload Successfully",
                                "Ok", {
                                    // Finishing and then starting this activity's own intent
                                    // rebuilds the screen, so the document list is fetched again.
                                    finish()
                                    startActivity(intent)
                                },
                                false, true, R.drawable.applied
                            )
                        }
                    }

                }

                override fun onError(error: VolleyError) {
                    progressDialog.dismiss()
                    contentManager.hideLoader()
                    // Volley gives no networkResponse for timeouts or lost connections, so those
                    // errors get the generic message.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401)
                        DialogUtils.showHrmInfoDialog(
                            this@ManageDocumentActivity, "Failed", "Unauthorized", "Ok",
                            null, true, false
                        )
                    else DialogUtils.showHrmInfoDialog(
                        this@ManageDocumentActivity, "Failed", "Something went wrong!", "Ok",
                        null, true, false
                    )

                }
            }, false
        )
    }

    /**
     * Fetches the history of one document type for the current employee. A SUCCESS status with
     * data opens the history dialog; errors are only logged, after the loader is hidden.
     */
    fun Info(doc_id: String) {

        contentManager.showLoader()
        val url =
            "https://api.example:81/api/employee/emp/document/get/emp/document/trans?empDocumentTypeId=${doc_id}&empId=${AppUtils.myEmpId()}"
        AppUtils.volley().executeGetRequest(this, url,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d(
                        "req",
                        "https://api.example:81/api/employee/emp/document/get/emp/document/trans?empDocumentTypeId=${doc_id}&empId=${AppUtils.myEmpId()}"
                    )
                    Log.d("req", "${response}")
                    contentManager.hideLoader()
                    trailResponseModel =
                        Gson().fromJson(response.toString(), TrailResponseModel::class.java)
                    if (trailResponseModel.getStatus() == Status.Response.SUCCESS) {
                        if (trailResponseModel.getData() != null) {

                            // The cast requires getData to return an ArrayList; another List type
                            // would throw ClassCastException.
                            DialogTrail(
                                trailResponseModel.getData() as ArrayList<com.gardavik.models.userProfile.TrailView.Data>

                            )

                        }
                    }
                }

                override fun onError(error: VolleyError) {
                    contentManager.hideLoader()
                    error.printStackTrace()
                }
            }, false, false, StringUtils.bearerToken
        )
    }

    /**
     * Shows the history entries in a DocTrailDialogFragment using the tag " Trail".
     */
    fun DialogTrail(data: ArrayList<Data>) {

        val fragment = DocTrailDialogFragment.newInstance(data, 1)
        fragment.show(supportFragmentManager, " Trail")
    }


    /**
     * Sends a RevokeFileRequest to the same save endpoint that saveDocuments uses, with a fixed
     * reason text. doc_id, file_id and file_docid must be decimal integers, because toInt throws
     * after the loader is already shown. Note that file_docid comes before file_id in the
     * constructor.
     */
    fun revokeFile(
        statusId: String,
        name: String,
        doc_id: String,
        file_id: String,
        file_docid: String
    ) {
        contentManager.showLoader()
        revokeFileRequest = (RevokeFileRequest(
            doc_id.toInt(),
            AppUtils.myEmpId().toString(),
            file_docid.toInt(), file_id.toInt(),
            name,
            "Rejected by user!",
            14
        ))
        val jsonRequest = JSONObject(
            Gson().toJson(revokeFileRequest)
        )
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:81/api/employee/emp/document/save/documents",
            StringUtils.bearerToken, jsonRequest,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("req", jsonRequest.toString())
                    Log.d("req", response.toString())
                    contentManager.hideLoader()
                    uploadDocResponse =
                        Gson().fromJson(response.toString(), UploadDocResponse::class.java)
                    // On success, the dialog's Ok restarts the screen as after an upload; any
                    // other status shows the server's message.
                    if (uploadDocResponse.status === Status.Response.SUCCESS) {
                        this@ManageDocumentActivity.let {
                            DialogUtils.showHrmSuccessDialog(
                                it, uploadDocResponse.message,
                                "File Delete Successfully",
                                "Ok", {
                                    finish()
                                    startActivity(intent)
                                },
                                false, true, R.drawable.applied
                            )
                        }
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@ManageDocumentActivity, "Failed", uploadDocResponse.message, "Ok",
                            null, true, false
                        )
                    }

                }

                override fun onError(error: VolleyError) {
                    contentManager.hideLoader()
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401)
                        DialogUtils.showHrmInfoDialog(
                            this@ManageDocumentActivity, "Failed", "Unauthorized", "Ok",
                            null, true, false
                        )
                    else DialogUtils.showHrmInfoDialog(
                        this@ManageDocumentActivity, "Failed", "Something went wrong!", "Ok",
                        null, true, false
                    )

                }
            }, false
        )
    }


    /**
     * Queues a system download of url into the Download folder at the storage root and names it
     * after the URL's last segment, decoded; for example ".../My%20Doc.pdf" is saved as "My
     * Doc.pdf". A url that does not start with "http" returns false before anything is queued.
     */
    @Throws(Exception::class)
    private fun downloadTask(url: String): Boolean {
        val ext =
            if (FilenameUtils.getExtension(url) == null) {
                "$url" + "pdf"
            } else {
                url
            }
        val file = File(ext)

        if (!url.startsWith("http")) {
            return false
        }
        val name = URLDecoder.decode(file.name)
        return try {

            // The folder is created if needed, and the destination file sits directly inside it.
            val folder = File(Environment.getExternalStorageDirectory(), "Download")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(folder.absolutePath + File.separator + name)
            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(url))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            request.setDestinationUri(Uri.fromFile(file))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // enqueue returns at once, so true means the request was queued; the system service
            // downloads the file afterwards.
            manager.enqueue(request)
            Toast.makeText(this, "Download Proceed!", Toast.LENGTH_LONG).show()


            Toast.makeText(this, " File download Successfully!", Toast.LENGTH_LONG).show()
            MediaScannerConnection.scanFile(
                this,
                arrayOf(file.toString()),
                null
            ) { path: String?, uri: Uri? -> }
            true
        } catch (e: Exception) {
            // Any exception raised while preparing or queuing the request is logged and shown as a
            // toast, and the method returns false.
            Log.e(">>>>>", e.toString())
            Toast.makeText(this, "Download Failed!", Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Builds the explicit intent that opens this screen from any Context.
     */
    companion object {
        @JvmStatic
        fun newInstance(context: Context): Intent {
            return Intent(context, ManageDocumentActivity::class.java)
        }
    }
}
