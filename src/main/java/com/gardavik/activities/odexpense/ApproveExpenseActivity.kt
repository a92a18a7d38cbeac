/*
 * Shows one expense claim's bills for review and sends the approver's decision to the server as an
 * approval or a rejection. The bills come in through the launch Intent and are held in
 * totalBillList, which the recycler adapter renders and edits. The approver can also attach photos
 * to a bill from the camera or gallery. On approve or reject, a remarks dialog runs first, then
 * every attached photo is uploaded one by one. Only after the last upload is the single approve or
 * reject request posted, built from the same list. The shared cursor fields selectedBillId,
 * approveSelectedExpense and totalBillCount tie these steps together, so the order of calls
 * matters.
 */
package com.gardavik.activities.odexpense

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.FilesViewDeleteAdapter
import com.gardavik.adapters.odexpense.ExpenseApproveRecyclerAdapter
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.reimbursement.AddReimbursementRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.reimbursement.AddReimbursementViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

class ApproveExpenseActivity : BaseActivity() {

    companion object {

        /**
         * Builds the launch Intent; the two extra keys must match the ones getDataFromBundle reads
         * back, and the model must be Parcelable because it is read with getParcelableExtra.
         */
        fun getInstance(context: Context?, odId: String?, expenseModel: ReimbursementModel?): Intent {
            val intent = Intent(context, ApproveExpenseActivity::class.java)
            intent.putExtra("OD_ID", odId)
            intent.putExtra("EXPENSE_MODEL", expenseModel)
            return intent
        }

    }

    private var odId: String = ""
    /**
     * Holds the claim's id as text; it is filled by setData and sent as "id" in both the approve
     * and reject requests.
     */
    private var expenseId: String = ""
    private var expenseRecyclerView: RecyclerView? = null
    private var expenseAdapter: ExpenseApproveRecyclerAdapter? = null
    /**
     * The one list shared by the adapter, the amount totals, the photo-attach flow and both
     * request bodies, so it is cleared and refilled in place rather than replaced.
     */
    private var totalBillList = arrayListOf<BillModel>()
    private var tvApprove: TextView? = null
    private var tvReject: TextView? = null
    private var tvTotalAmount: TextView? = null
    private var tvApproveAmount: TextView? = null
    private var llAction: LinearLayout? = null
    private var expenseModel: ReimbursementModel? = null
    /**
     * Id of the bill whose photos are being edited; addFiles matches bills against it when a
     * picked or captured image comes back.
     */
    private var selectedBillId: Int = 0

    /**
     * Running total of approved amounts, updated by calculateApproveAmount and by the adapter
     * callback; the approve button requires it to be above zero, and it is sent as the overall
     * approveAmount.
     */
    private var approveAmount = 0.0
    /**
     * Cursor over totalBillList during the upload chain; onClick resets it to 0, and it advances
     * once per bill after that bill's photos are done.
     */
    private var totalBillCount = 0
    /**
     * Adapter position of the bill whose photos are being edited; the delete callback removes
     * photos from totalBillList at this index.
     */
    private var approveSelectedExpense = 0

    private var addReimbursementViewModel: AddReimbursementViewModel? = null
    private var mImagePath: String? = null
    private var contentManager: ContentManager? = null
    private var mImageCaptureUri: Uri? = null
    /**
     * Shared by every dialog this screen builds; each new dialog overwrites it, so dismiss()
     * always acts on the most recently created one.
     */
    var dialog: Dialog? = null
    /**
     * Snapshot of the selected bill's approver photos, taken when the attach dialog opens, and
     * used only for the duplicate-name check on returned images.
     */
    private var createdFilesList = arrayListOf<FileModel>()
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val CHOOSE_FILES = 43
    private var approveRemarks = ""
    private var rejectRemarks = ""
    private lateinit var fileViewDeleteAdapter: FilesViewDeleteAdapter
    /**
     * Matched as substrings of a file path in showFileListDialog to decide between in-app preview
     * and download.
     */
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")
    private val WRITE_EXTERNAL_PERMISSION = 1

    /**
     * The ViewModel is created before the layout, and the extras are read before setData because
     * setData relies on expenseModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addReimbursementViewModel = ViewModelProviders.of(this, AddReimbursementViewModel.Factory(AddReimbursementRepo(this))).get(AddReimbursementViewModel::class.java)
        setContentView(R.layout.activity_approve_expense)
        getDataFromBundle()
        setData()
    }

    /**
     * Copies the model's bills into the shared list and recomputes the totals; if expenseModel is
     * null the method does nothing, and if billList is null the list is left empty.
     */
    override fun setData() {
        expenseModel?.let { expenseModel ->
            expenseId = expenseModel.id.toString()

            totalBillList.clear()
            expenseModel.billList?.let { mBillList ->
                totalBillList.addAll(mBillList)
                calculateApproveAmount()
                expenseAdapter?.notifyDataSetChanged()
            }
            // Check for the expense status
            if (expenseModel.isFinal!!) {
                // Only a final-stage claim shows the approve/reject bar; any other stage hides it,
                // so this screen is then read-only.
                llAction?.visibility = View.VISIBLE
            } else {
                llAction?.visibility = View.GONE
            }
        }
    }

    /**
     * Sums bill and approved amounts over every bill, filling any missing approve amount with that
     * bill's amount. For example, bills of 100 (no approve amount) and 50 (approved 30) give a
     * total of 150.0 and an approved total of 130.0, and the first bill's approveAmount becomes
     * 100.
     */
    private fun calculateApproveAmount() {
        var totalAmount = 0.0
        var totalApproveAmount = 0.0

        totalBillList.forEach { billItem ->
            billItem.billAmount?.let {
                totalAmount += it
            }

            billItem.approveAmount?.let {
                totalApproveAmount += it
            } ?: kotlin.run {
                // Writes back into the bill, so later totals from the adapter and the request
                // bodies see the defaulted value.
                billItem.approveAmount = billItem.billAmount
                totalApproveAmount += billItem.approveAmount!!
            }
        }

        approveAmount = totalApproveAmount
        // Rounds to one decimal place for display only; the unrounded approveAmount is what gets
        // sent.
        val formattedTotalAmount = String.format("%.1f", totalAmount)
        val formattedApproveAmount = String.format("%.1f", approveAmount)


        tvTotalAmount?.text = "Rs. $formattedTotalAmount"
        tvApproveAmount?.text = "Rs. $formattedApproveAmount"
    }

    private fun getDataFromBundle() {
        // A missing extra yields null, and toString() turns that into the text "null" rather than
        // leaving the field empty.
        odId = intent.getStringExtra("OD_ID").toString()
        expenseModel = intent.getParcelableExtra("EXPENSE_MODEL")
        Log.d("AddExpenseActivity", "OD Id $odId")
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        // The loader is hidden at start; the reject request shows it, and the request callbacks
        // and the download task hide it again.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()
        expenseRecyclerView = findViewById(R.id.rv_expense)
        tvApprove = findViewById(R.id.tv_approve)
        tvReject = findViewById(R.id.tv_reject)
        llAction = findViewById(R.id.ll_action)
        tvTotalAmount = findViewById(R.id.tv_total_amount)
        tvApproveAmount = findViewById(R.id.tv_approve_amount)
    }

    override fun initialiseListener() {
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        tvApprove?.setOnClickListener(this)
        tvReject?.setOnClickListener(this)
    }

    override fun setUpRecycler() {
        expenseRecyclerView?.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list instance, so edits it makes to bills, such as approve
        // amounts and selection, are visible here without copying.
        expenseAdapter = ExpenseApproveRecyclerAdapter(totalBillList, object : ExpenseApproveRecyclerAdapter.OnItemChangeListener {
            // The adapter supplies a fresh approved total after an edit, and only the approved
            // label is refreshed; the overall total label is left unchanged.
            override fun onApproveAmountChanged(totalApproveAmt: Double) {
                approveAmount = totalApproveAmt
                val formattedApproveAmount = String.format("%.1f", totalApproveAmt)
                tvApproveAmount?.text = "Rs. $formattedApproveAmount"
            }

            override fun onFileClick(fileList: ArrayList<FileModel>) {
                showFileListDialog(fileList)
            }

            override fun onImagePreviewClick(type: String, mImagePath: String) {
                val imagePreviewFragment = ImageDialogFragment()
                val bundle = Bundle()
                bundle.putString("PATH", mImagePath)
                bundle.putString("TYPE", type)
                imagePreviewFragment.arguments = bundle
                imagePreviewFragment.show(supportFragmentManager, "ImagePreview")
            }

            // Remembers which bill is being edited by position and by id, copies its current
            // photos for the duplicate check, and offers the view button only when photos already
            // exist.
            override fun onApproverImageUpload(billModel: BillModel, position: Int) {
                approveSelectedExpense = position
                // Converts the bill's text id to an Int so addFiles can compare it with each
                // bill's id.
                selectedBillId = billModel.id!!.toInt()
                if (billModel.approverBillPhotos!!.isNotEmpty()) {
                    createdFilesList.clear()
                    createdFilesList.addAll(billModel.approverBillPhotos!!)
                    showUploadViewAttachmentDialog(billModel.approverBillPhotos)
                } else {
                    createdFilesList.clear()
                    showUploadViewAttachmentDialog(null)
                }

            }
        })
        expenseRecyclerView?.adapter = expenseAdapter
    }


    /**
     * Appends the new image to every bill whose id equals selectedBillId. The new FileModel has
     * only a path and a name; its server id is filled in later by uploadPhotoFiles.
     */
    private fun addFiles(compressedImageFile: File) {
        for (billIndex in 0 until totalBillList.size) {
            // Bills whose id StringUtils.checkEmptyOrNull reports as the empty value are skipped
            // before the toInt() conversion.
            if (StringUtils.checkEmptyOrNull(totalBillList[billIndex].id)!="") {
                if (totalBillList[billIndex].id!!.toInt() == selectedBillId) {
                    val createdImage = FileModel()
                    createdImage.filePath = compressedImageFile.absolutePath
                    createdImage.fileName = compressedImageFile.name
                    totalBillList[billIndex].approverBillPhotos!!.add(createdImage)
                    println("SIZE OF APPROVEBILL " + totalBillList[billIndex].approverBillPhotos!!.size)
                    expenseAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Opens the attach/view chooser. The select button starts the camera-or-gallery picker, and
     * the view button appears only for a non-empty list.
     */
    fun showUploadViewAttachmentDialog(fileList: ArrayList<FileModel>?) {
        val mBuilder = AlertDialog.Builder(this, R.style.MaterialDialog)
        mBuilder.setCancelable(true)
        val mView = LayoutInflater.from(this).inflate(R.layout.layout_upload_view_dialog, null)

        mBuilder.setView(mView)
        mView.findViewById<MaterialButton>(R.id.btnSelectAttachment).setOnClickListener {
            selectImageFromCameraOrGallery()
            // Dismisses through the shared field, which at this point still refers to this chooser
            // dialog because the picker is a separate builder that is not stored.
            dialog?.dismiss()
        }
        if (fileList != null && fileList.size > 0) {
            mView.findViewById<MaterialButton>(R.id.btnViewAttachment).visibility = View.VISIBLE
            mView.findViewById<MaterialButton>(R.id.btnViewAttachment).setOnClickListener {
                dialog?.dismiss()
                showFileViewDeleteDialog(fileList)
            }
        }
        dialog = mBuilder.create()
        dialog?.show()
    }

    /**
     * Lists the selected bill's approver photos. Tapping a name previews the image, and the delete
     * button removes the photo from that bill.
     */
    private fun showFileViewDeleteDialog(filePaths: java.util.ArrayList<FileModel>) {
        // Show a dialogue here with list of files selected or attached
        val mBuilder = AlertDialog.Builder(this, R.style.MaterialDialog)
        mBuilder.setTitle("Files")
        mBuilder.setCancelable(true)

        val layoutInflater = LayoutInflater.from(this)
        val dialogView = layoutInflater.inflate(R.layout.layout_files_dialog, null)
        mBuilder.setView(dialogView)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_files)
        recyclerView.layoutManager = LinearLayoutManager(this)
        fileViewDeleteAdapter = FilesViewDeleteAdapter(this, filePaths, object : FilesViewDeleteAdapter.OnFilesClickListener {
            override fun onFilesNameClick(fileModel: FileModel) {
                try {
                    val imagePreviewFragment = ImageDialogFragment()
                    val bundle = Bundle()
                    // Paths containing "http" are passed to the preview as type "1", and all other
                    // paths, meaning local files, as type "2".
                    if (fileModel.filePath!!.contains("http")) {
                        bundle.putString("TYPE", "1")
                    } else {
                        bundle.putString("TYPE", "2")
                    }
                    bundle.putString("PATH", fileModel.filePath)
                    imagePreviewFragment.arguments = bundle
                    imagePreviewFragment.show(supportFragmentManager, "ImagePewview")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onFileDeleteClick(fileModel: FileModel) {
                // Finds the index by a case-insensitive name match in the list passed in, then
                // removes that index from the bill at approveSelectedExpense, relying on both
                // lists having the same order.
                for (fileIndex in 0 until filePaths.size) {
                    if (filePaths[fileIndex].fileName.equals(fileModel.fileName, true)) {
                        totalBillList[approveSelectedExpense].approverBillPhotos!!.removeAt(fileIndex)
                        break
                    }
                }
                fileViewDeleteAdapter!!.notifyDataSetChanged()
                // Closes the dialog once the bill has no photos left.
                if (totalBillList[approveSelectedExpense].approverBillPhotos!!.size == 0) {
                    dialog?.let {
                        if (it != null) {
                            dialog?.dismiss()
                        }
                    }
                }
            }
        })
        recyclerView.adapter = fileViewDeleteAdapter
        dialog = mBuilder.create()
        dialog?.show()
    }


    /**
     * The three option labels come from string resources, and selectImage compares the tapped
     * label with those same resources to choose the action.
     */
    private fun selectImageFromCameraOrGallery() {
        val options = arrayOf(resources.getString(R.string.takePhoto), resources.getString(R.string.chooseFromGalary), resources.getString(R.string.cancelOnSelectingImage))
        selectImage(options)

    }

    private fun selectImage(selectImageOptions: Array<String>) {
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle("Add photo")
        mBuilder.setItems(selectImageOptions) { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var file: File? = null
                try {
                    // Creates the target file first and records its path in mImagePath; the camera
                    // result handler later reads that path, because the capture result carries no
                    // data.
                    file = createCapturedPhoto()

                } catch (ex: IOException) {
                    // If the file cannot be created, the camera is not launched and nothing else
                    // happens.
                    file = null
                }
                if (file != null) {

                    // The camera app writes into the file through a FileProvider content Uri; the
                    // authority string must match a provider declared for the app.
                    mImageCaptureUri = FileProvider.getUriForFile(this,
                            "com.watsooerp.provider",
                            file)
                    captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(captureImageIntent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                photoPickerIntent.type = "image/*"
                startActivityForResult(photoPickerIntent, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        mBuilder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        val timeStamp = System.currentTimeMillis().toString()
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val photo = File.createTempFile("IMG_" + timeStamp, ".jpg", storageDir)
        mImagePath = photo.absolutePath
        return photo
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Gallery results give a content Uri, which Utils.getImagePath turns into a file path
        // before compression.
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            val mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
            this.mImagePath = mImagePath
            // Each branch adds the image only when no photo already on the bill has the same file
            // name.
            val compressedImageFile = FileUtils.compressFile(this, mImagePath)
            if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                addFiles(compressedImageFile)
            }


        } else if (requestCode == CHOOSE_FILES && resultCode == Activity.RESULT_OK) {
            data?.let {
                mImageCaptureUri = data.data
                mImagePath = mImageCaptureUri?.path
                val compressedImageFile = File(mImagePath!!)
                if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                    addFiles(compressedImageFile)
                }
            }
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println("Camera Image URI :" + this.mImagePath)
            val compressedImageFile = FileUtils.compressFile(this, this.mImagePath)
            if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                addFiles(compressedImageFile)
            }
        }
    }

    /**
     * Returns true when the list is empty or no entry has the same file name as the new file; on
     * the first match it shows a toast and returns false. Only names are compared, so two
     * different images with the same name count as the same file.
     */
    private fun checkForSameFiles(createdFilesList: java.util.ArrayList<FileModel>, compressedImageFile: File): Boolean {
        var isNewFile = false
        if (createdFilesList.size > 0) {
            for (i in 0 until createdFilesList.size) {
                if (createdFilesList[i].fileName == compressedImageFile.name) {
                    isNewFile = false
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
                    break

                } else {
                    isNewFile = true
                }
            }
        } else {
            isNewFile = true
        }

        if (isNewFile) {
            return true
        } else {
            return false
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {

            // Approval needs at least one bill and a positive approved total. The remarks dialog's
            // callback then resets the cursor and starts the upload chain with caller type 1.
            R.id.tv_approve -> {
                if (totalBillList.size > 0) {
                    if (approveAmount > 0) {
                        val bundle = Bundle()
                        bundle.putString("CALLER_TYPE", "Approve")
                        val fragment = RejectReimbursementDialogFragment {
                            approveRemarks = it
                            totalBillCount = 0
                            hitApproveApiAndUploadImage(1)
                        }

                        fragment.arguments = bundle
                        fragment.show(supportFragmentManager, "Approve")
                    } else {
                        Toast.makeText(this, "Approve amount should be greater than 0", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Expense can't be empty", Toast.LENGTH_SHORT).show()
                }
            }
            // Rejection has no amount check; it also uploads approver photos first, then sends the
            // reject request as caller type 2.
            R.id.tv_reject -> {
                val bundle = Bundle()
                bundle.putString("CALLER_TYPE", "REIMBURSEMENT")

                val reimbursementFragment = RejectReimbursementDialogFragment {
                    rejectRemarks = it
                    totalBillCount = 0
                    hitApproveApiAndUploadImage(2)
                }
                reimbursementFragment.arguments = bundle
                reimbursementFragment.show(supportFragmentManager, "Reject")
            }
        }
    }

    /**
     * Walks the bills recursively, starting at totalBillCount. A bill with photos hands off to
     * uploadPhotoFiles, which advances the cursor and calls back here once its photos are done. A
     * bill with no photos is skipped at once. For example, with bills A (2 photos), B (none) and C
     * (1 photo), the order is A0, A1, skip B, C0, then the final request.
     */
    private fun hitApproveApiAndUploadImage(callerType: Int) {
        if (totalBillCount < totalBillList.size) {
            if (totalBillList[totalBillCount].approverBillPhotos!!.size > 0) {
                uploadPhotoFiles(totalBillList[totalBillCount].approverBillPhotos!!, 0, callerType)
            } else {
                totalBillCount++
                hitApproveApiAndUploadImage(callerType)
            }
        } else {
            // Caller type 1 sends the approval and any other value sends the rejection, each only
            // after every bill has been walked.
            if (callerType == 1) {
                approveReimbursementTrailApiCall(expenseId, approveAmount.toString(), approveRemarks, totalBillList)
            } else {
                rejectReimbursementApiCall(expenseId, rejectRemarks)
            }
        }
    }

    /**
     * Uploads one bill's photos one at a time by position; each next upload starts only inside the
     * previous upload's response callback.
     */
    private fun uploadPhotoFiles(fileList: java.util.ArrayList<FileModel>, fileListPosition: Int, callerType: Int) {
        if (fileList.size > fileListPosition) {
            val model: FileModel = fileList[fileListPosition]
            var params = Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = model.fileName!!
            params["siteId"] = AppUtils.mySiteId().toString()
            // Sends the file as multipart field "file", with company, employee, site and file name
            // as form fields and the bearer token for authorization.
            FileUploadRequest(this, "https://api.example:81/api/hrm_master/files", model.filePath, params, "file", StringUtils.bearerToken, false) { response ->
                println("Response is $response")
                // A null response, or a response that fails to parse, makes no further call, so
                // the chain and the final request stop there.
                if (response != null) {
                    try {
                        val json = JSONObject(response)
                        if (json.optInt("status") == Status.Response.SUCCESS) {
                            // Stores the server's file id on the photo in the shared list, so it
                            // is sent later as fileId; on a non-success status the photo keeps no
                            // id and the chain moves on.
                            totalBillList[totalBillCount].approverBillPhotos!![fileListPosition].id = json.optInt("data")
                            println("File List Id is " + model.id)
                            uploadPhotoFiles(fileList, fileListPosition + 1, callerType)
                        } else {
                            uploadPhotoFiles(fileList, fileListPosition + 1, callerType)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.execute()
        } else {
            // All photos of this bill are done, so the chain moves to the next bill.
            totalBillCount++
            hitApproveApiAndUploadImage(callerType)
        }
    }

    /**
     * Builds the approval body: one entry per bill with its attached files, its approve amount,
     * and whether it is approved. The overall approved total and the remarks go at top level.
     */
    private fun approveReimbursementTrailApiCall(reimbursementId: String, approvedAmt: String, remark: String, billList: java.util.ArrayList<BillModel>) {

        val postDataState: JSONObject = JSONObject().apply {
            put("id", reimbursementId)
            put("companyId", AppUtils.myCompanyId())
            put("siteId", AppUtils.mySiteId())
            put("userId", AppUtils.myEmpId())

            val itemAmountDTO: JSONArray = JSONArray().apply {
                for (billItem in billList) {
                    JSONObject().apply {
                        val fileDto = JSONArray().apply {
                            if (billItem.approverBillPhotos!!.size > 0) {
                                for (fileItem in billItem.approverBillPhotos!!) {
                                    JSONObject().apply {
                                        put("fileId", fileItem.id)
                                        put("fileName", fileItem.fileName)
                                        put("url", fileItem.filePath)
                                    }.also {
                                        // Inside apply, this refers to the enclosing JSONArray, so
                                        // also appends each built object to the array being built.
                                        this.put(it)
                                    }
                                }
                            }
                        }
                        put("fileDto", fileDto)
                        // A bill not marked for approval (isSelectedForApprove other than 1) is
                        // sent with an amount of 0 and isApproved false, whatever amount it holds.
                        put("approveAmount", if (billItem.isSelectedForApprove == 1) billItem.approveAmount else 0)
                        put("itemId", billItem.id)
                        put("isApproved", if (billItem.isSelectedForApprove == 1) true else false)
                    }.also {
                        this.put(it)
                    }
                }
            }

            put("itemApproveAmountDTO", itemAmountDTO)
            // Marks the claim as approved by sending the APPROVED task-state id.
            put("statusId", Constants.TaskState.APPROVED.id)
            put("approveAmount", approvedAmt)
            put("remarks", remark)
        }

        AppUtils.volley().executeServicesPostRequest(this, "https://api.example:81/api/payroll/approveReimbursementV2", StringUtils.bearerToken, postDataState,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        contentManager?.hideLoader()
                        // Sets a global flag, before the status is checked, that other screens can
                        // read to learn that the expense data changed.
                        Constants.isExpenseUpdated = true
                        print(response.toString())
                        if (response != null && response.optInt("status") == Status.Response.SUCCESS) {
                            // Closing the success dialog finishes this activity; a failure shows
                            // the server's message, or a generic one if none is given.
                            DialogUtils.showHrmSuccessDialog(this@ApproveExpenseActivity, "Approved",
                                    "Expense has approved successfully", "Ok", { finish() }, false, true,
                                    R.drawable.approved)
                        } else {
                            DialogUtils.showAlert(this@ApproveExpenseActivity, response?.optString("message")
                                    ?: "Something went wrong!")
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        print(error)
                    }

                }, false)
    }

    /**
     * Builds the same per-bill entries as the approval but sends no statusId and no overall
     * amount. It shows the loader for the duration of the request.
     */
    private fun rejectReimbursementApiCall(reimbursementId: String, remark: String) {
        contentManager?.showLoader()
        val params = JSONObject()
        val itemAmountDTO: JSONArray = JSONArray().apply {
            for (billItem in totalBillList) {

                JSONObject().apply {
                    val fileDto = JSONArray().apply {
                        if (billItem.approverBillPhotos!!.size > 0) {
                            for (fileItem in billItem.approverBillPhotos!!) {
                                JSONObject().apply {
                                    put("fileId", fileItem.id)
                                    put("fileName", fileItem.fileName)
                                    put("url", fileItem.filePath)
                                }.also {
                                    this.put(it)
                                }
                            }
                        }
                    }
                    put("fileDto", fileDto)
                    put("approveAmount", if (billItem.isSelectedForApprove == 1) billItem.approveAmount else 0)
                    put("itemId", billItem.id)
                    put("isApproved", if (billItem.isSelectedForApprove == 1) true else false)

                }.also {
                    this.put(it)
                }
            }
        }
        params.put("itemApproveAmountDTO", itemAmountDTO)
        params.put("id", reimbursementId)
        params.put("companyId", AppUtils.myCompanyId())
        params.put("siteId", AppUtils.mySiteId())
        params.put("userId", AppUtils.myEmpId())
        params.put("remarks", remark)

        AppUtils.volley().executeServicesPostRequest(this, "https://api.example:81/api/payroll/rejectReimbursement", StringUtils.bearerToken, params,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        Constants.isExpenseUpdated = true
                        contentManager?.hideLoader()
                        print(response.toString())
                        // Closing the success dialog finishes the activity; a network error hides
                        // the loader and shows a generic alert.
                        if (response != null && response.optInt("status") == Status.Response.SUCCESS) {
                            DialogUtils.showHrmSuccessDialog(this@ApproveExpenseActivity, "Rejected",
                                    "Expense has been Rejected", "Ok", {
                                finish()
                            }, false, true, R.drawable.rejected)
                        } else {
                            DialogUtils.showAlert(this@ApproveExpenseActivity, response?.optString("message")
                                    ?: "Something went wrong!")
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        print(error)
                        contentManager?.hideLoader()
                        DialogUtils.showAlert(this@ApproveExpenseActivity, "Something went wrong!")
                    }

                }, false)
    }

    /**
     * Lists the files already attached to a bill. Image files open in a preview and any other file
     * type is downloaded into the public Documents/Expense folder.
     */
    private fun showFileListDialog(filePaths: java.util.ArrayList<FileModel>) {

        // Show a dialogue here with list of files selected or attached
        val mBuilder = AlertDialog.Builder(this, R.style.MaterialDialog)
        mBuilder.setTitle("Files")
        mBuilder.setCancelable(true)

        val layoutInflater = LayoutInflater.from(this)
        val dialogView = layoutInflater.inflate(R.layout.layout_files_dialog, null)
        mBuilder.setView(dialogView)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_files)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val filesAdapter = FileTaskRecyclerAdapter(3, filePaths, object : FileTaskRecyclerAdapter.OnFileClickListener {
            override fun onFileClick(fileModel: FileModel?) {
                try {
                    // Check file type here
                    if (fileModel?.filePath!!.contains(okFileExtensions[0]) || fileModel.filePath!!.contains(okFileExtensions[1])
                            || fileModel.filePath!!.contains(okFileExtensions[2]) || fileModel.filePath!!.contains(okFileExtensions[3])) {
                        val imagePreviewFragment = ImageDialogFragment()
                        val bundle = Bundle()
                        if (fileModel.filePath!!.contains("http")) {
                            bundle.putString("TYPE", "1")
                        } else {
                            bundle.putString("TYPE", "2")
                        }
                        bundle.putString("PATH", fileModel.filePath)
                        imagePreviewFragment.arguments = bundle
                        imagePreviewFragment.show(supportFragmentManager, "ImagePewview")
                    } else {
                        // Download File 
                        if (isStoragePermissionAvailable()) {
                            val file = createFile(fileModel)
                            // A failure in createFile, whether the folder could not be made or the
                            // name points outside the folder, throws here and is caught below, so
                            // no download starts.
                            SaveDownloadedFile(this@ApproveExpenseActivity, file).execute(fileModel.filePath)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        recyclerView.adapter = filesAdapter
        dialog = mBuilder.create()
        dialog?.show()
    }

    /**
     * Returns true only when write-storage permission is already granted; otherwise it starts the
     * system request and returns false immediately.
     */
    private fun isStoragePermissionAvailable(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_PERMISSION)
            return false
        }
        return true
    }

    /**
     * Returns the folder under public Documents, creating it if needed, or null when it does not
     * exist and mkdirs fails.
     */
    private fun commonDocumentDirPath(folderName: String): File? {
        var dir: File? = null
        dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + folderName)

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                dir = null
            }
        }

        return dir
    }

    /**
     * Resolves the download target inside the Expense folder. The canonical-path check rejects
     * names that resolve outside it, such as "../x.pdf", and an existing file with the same name
     * is deleted and recreated empty.
     */
    private fun createFile(fileModel: FileModel): File {
        val dir = commonDocumentDirPath("Expense")
        val fileName = fileModel.fileName
        // The !! throws when commonDocumentDirPath returned null, and the caller's catch handles
        // it.
        val extFile = File(dir!!.absolutePath, fileName)
        if (!extFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            throw IOException("File name points outside the download folder")
        }
        if (extFile.exists()) {
            try {
                extFile.delete()
                extFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return extFile
    }

    /**
     * Downloads a URL into a given file on a background thread and reports the outcome with a
     * toast; being inner, it can reach the activity's loader.
     */
    inner class SaveDownloadedFile(private val context: Context, private val extFile: File) : AsyncTask<String, Void, Boolean>() {

        @SuppressLint("WrongThread")
        override fun doInBackground(vararg params: String): Boolean {
            val filePath = params[0]
            return try {
                val outputFile = extFile
                // The single parameter is the remote file path, passed to execute() and used as
                // the URL.
                val url = URL(filePath)
                val urlConnection = url.openConnection()
                // Gives up after 10 seconds trying to connect, or after 5 seconds waiting on any
                // read.
                urlConnection.readTimeout = 5000
                urlConnection.connectTimeout = 10000

                val inputStream = urlConnection.getInputStream()

                val bufferedInput = BufferedInputStream(inputStream, 1024 * 5)
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                outputFile.createNewFile()
                val outputStream = FileOutputStream(outputFile)
                val data = ByteArray(1024 * 5)
                // Copies in 5 KB chunks until read returns -1 at end of stream, writing only the
                // bytes actually read in each pass.
                while (true) {
                    val count = bufferedInput.read(data)
                    if (count == -1) {
                        break
                    }
                    outputStream.write(data, 0, count)
                }

                outputStream.flush()
                outputStream.close()
                bufferedInput.close()

                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        }

        override fun onPostExecute(isDownloaded: Boolean) {
            super.onPostExecute(isDownloaded)
            // Runs on the main thread after the download; it hides the loader whatever the
            // outcome.
            contentManager!!.hideLoader()
            if (!isDownloaded) {
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()

            } else {
                Toast.makeText(context, "File Downloaded at Storage/Documents/Expense!", Toast.LENGTH_SHORT).show()
            }
        }
    }


}
