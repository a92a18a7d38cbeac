/*
 * Shows one reimbursement claim loaded by id and lets an approver attach photos to its bills, then
 * approve or reject it. onCreate reads the id and caller type from the intent and asks the view
 * model for details. setData observes the result, and setDetails fills the card, the bill list and
 * the running approved total. Approve passes the bills and amounts to a dialog fragment that
 * reloads the details when it finishes. Reject walks the bills in order, uploading approver photos
 * one after another and storing the returned file ids, and only then posts the rejection. Photos
 * taken or picked come back through onActivityResult and are added to the bill matching
 * selectedBillId, while the shared dialog field holds whichever dialog is showing so later steps
 * can dismiss it.
 */
package com.gardavik.activities.reimbrusement

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.WebViewActivity
import com.gardavik.adapters.FilesViewDeleteAdapter
import com.gardavik.adapters.reimbursement.BillRecyclerAdapter
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.fragments.reimbursement.ApproveReimbursementDialogFragment
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.loginImage.IdNamePathModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.reimbursement.ReimbursementRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.OpenImageOrPdfUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.reimbursement.UserReimbursementListViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.ArrayList
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Depends on the base activity for its click dispatch and its initUi, initialiseListener and
 * setData hooks, and on a view model that publishes the loaded ReimbursementModel.
 */
class   ReimbursementDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Builds the launch intent; the "ID" and "CALLER_TYPE" keys must match what
         * getDataFromBundle reads.
         */
        fun newInstance(context: Context, reimbursementId: String, callerType: String): Intent {
            val intent = Intent(context, ReimbursementDetailsActivity::class.java)
            intent.putExtra("ID", reimbursementId)
            intent.putExtra("CALLER_TYPE", callerType)
            return intent
        }
    }

    /**
     * Created in onCreate before any observer or API call uses it; lateinit, so touching it
     * earlier throws.
     */
    private lateinit var reimbursementListViewModel: UserReimbursementListViewModel
    private var tvStatus: TextView? = null
    private var tvEmpName: TextView? = null
    private var tvDateTime: TextView? = null
    private var tvCode: TextView? = null
    private var tvNumberOfBill: TextView? = null
    private var tvBillAmount: TextView? = null
    private var tvApprovedAmount: TextView? = null
    private var tvVoucher: TextView? = null
    private var llAction: LinearLayout? = null
    private var tvSelectedItemApproveAmount: TextView? = null
    /**
     * Holds only the most recent dialog built through a builder, and several flows dismiss
     * whatever it points to at that moment; selectImage's chooser is shown without being stored
     * here.
     */
    var dialog: Dialog? = null
    /**
     * Compared against the string form of the user-type constants; only the approver value enables
     * the action buttons and approver features in the bill adapter.
     */
    private var callerType: String = Constants.UserType.USER.toString()
    /**
     * Replaced by calculateApproveAmount after each load and by the adapter's change callback,
     * then sent to the approve dialog.
     */
    private var approveAmount: Double = 0.0
    /**
     * Copied from the model only when the model's billAmount is non-null, so a null amount keeps
     * the previous value.
     */
    private var billAmount: Double = 0.0
    private var reimbursementId: String? = null
    /**
     * Index of the bill whose approver photos the reject chain is uploading; reset to 0 before
     * each reject run.
     */
    private var billListCount: Int = 0
    private var contentManager: ContentManager? = null
    private var reimbursementBillRecyclerView: RecyclerView? = null
    /**
     * Cleared and refilled on every load; the same list instance is handed to the adapter and to
     * both dialog fragments, so edits made through them show up here.
     */
    private var billList: ArrayList<BillModel> = ArrayList()
    /**
     * Mirror of the selected bill's photos, used only to refuse a second file with the same name.
     */
    private var createdFilesList: ArrayList<FileModel> = ArrayList()
    private var billRecyclerAdapter: BillRecyclerAdapter? = null
    private var rejectRemarks = ""
    /**
     * Set by the observer; while false, both action buttons show a toast and open nothing.
     */
    private var isResponseFound = false
    private var ivStatus: ImageView? = null
    private lateinit var fileViewDeleteAdapter: FilesViewDeleteAdapter
    /**
     * Request codes that tell camera, gallery and document-picker results apart in
     * onActivityResult.
     */
    private val CAMERA_REQ: Int = 41
    private val GALLERY_REQ: Int = 42
    private val CHOOSE_FILES: Int = 43
    /**
     * Set by createCapturedPhoto before the camera starts, because the camera result carries no
     * path and onActivityResult reads the file from here.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    /**
     * Adapter position of the bill whose photos are being viewed; the delete handler indexes
     * billList with it.
     */
    private var approverBillSelected: Int = 0
    /**
     * Numeric id of the bill that new photos are attached to; addFiles matches bills against it.
     */
    private var selectedBillId: Int = 0
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")
    private lateinit var openImageOrPdfUtils: OpenImageOrPdfUtils
    /**
     * Request code passed with the storage permission request.
     */
    private val WRITE_EXTERNAL_PERMISSION:Int=1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory supplies the repository, which the view model uses to fetch details.
        reimbursementListViewModel = ViewModelProviders.of(
            this,
            UserReimbursementListViewModel.Factory(
                ReimbursementRepo(this)
            )
        )[UserReimbursementListViewModel::class.java]

        // Runs before the details call so the request carries the caller type taken from the
        // intent.
        getDataFromBundle()
        setContentView(R.layout.activity_reimbursement_details)
        // No request is made when the intent has no id; the observer then never fires and the
        // buttons keep showing "Data not available".
        reimbursementId?.run {
            reimbursementListViewModel.getReimbursementDetailsByIdApiCall(
                reimbursementId!!,
                callerType
            )
        }
    }

    private fun getDataFromBundle() {
        reimbursementId = intent?.getStringExtra("ID")
        // A missing extra yields the text "null" here, because toString on a null String? returns
        // that literal, so callerType matches neither user type.
        callerType = intent?.getStringExtra("CALLER_TYPE").toString()
    }

    override fun initUi() {
        reimbursementBillRecyclerView = findViewById(R.id.rv_reimbursement_bills)
        contentManager = ContentManager(findViewById(R.id.root))
        ivStatus = findViewById(R.id.iv_status)
        tvStatus = findViewById(R.id.tv_status)
        tvCode = findViewById(R.id.tv_code)
        tvEmpName = findViewById(R.id.tv_name)
        tvNumberOfBill = findViewById(R.id.tv_no_of_bill)
        tvDateTime = findViewById(R.id.tv_date_time)
        tvBillAmount = findViewById(R.id.tv_bill_amount)
        tvApprovedAmount = findViewById(R.id.tv_approve_amount)
        tvVoucher = findViewById(R.id.tv_voucher)
        llAction = findViewById(R.id.ll_action)
        tvSelectedItemApproveAmount = findViewById(R.id.tv_total_approve_amount)
        // Requires contentManager to have been built on the line above.
        openImageOrPdfUtils = OpenImageOrPdfUtils(contentManager!!)

        // Approve and reject get listeners only for an approver; for other callers the buttons
        // stay unwired, whatever their visibility.
        if (callerType == Constants.UserType.APPROVER.toString()) {
            val btnReject: MaterialButton = findViewById(R.id.btn_reject)
            val btnApprove: MaterialButton = findViewById(R.id.btn_approve)
            btnReject.setOnClickListener(this)
            btnApprove.setOnClickListener(this)
        }

    }

    override fun setUpToolBar() {
        //    Not Required
    }

    /**
     * The back icon's click goes to onClick, which hands it to the base class first.
     */
    override fun initialiseListener() {
        val backBtn: ImageView = findViewById(R.id.iv_toolbar_back_icon)
        backBtn.setOnClickListener(this)
    }

    override fun setData() {
        // Fires on every new value, including the reload after approve or reject, so each step
        // below must tolerate being run again.
        reimbursementListViewModel.reimbursementDetailsMutable.observe(this, { model ->

            contentManager?.hideLoader()
            // A null model only clears the flag; the card and its earlier contents are left as
            // they were.
            if (model == null) {
                isResponseFound = false
            } else {
                isResponseFound = true
                setDetails(model)
            }
        })
    }

    private fun setDetails(model: ReimbursementModel) {
        findViewById<CardView>(R.id.main_card).visibility = View.VISIBLE

        // The status colour arrives as text; a literal "null" falls back to dark gray, and
        // Color.parseColor throws on malformed text, which the catch logs without changing any
        // colour.
        model.statusColorCode?.let {
            try {
                if (it != "null") {
                    tvStatus?.setTextColor(Color.parseColor(it))
                    // MULTIPLY tints the status icon with the same colour as the text.
                    ivStatus?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.MULTIPLY)

                } else {
                    tvStatus?.setTextColor(resources.getColor(R.color.colorDarkGray))
                    ivStatus?.setColorFilter(
                        resources.getColor(R.color.colorDarkGray), PorterDuff.Mode.MULTIPLY
                    )
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        }

        model.billAmount?.run {
            billAmount = this
        }

        tvStatus?.text = Constants.TaskState.getStateName(model.status)
        tvCode?.text = model.code
        // Renders the name with the employee code in bold and in parentheses after it;
        // FROM_HTML_MODE_LEGACY parses the font tag.
        tvEmpName?.text =
            HtmlCompat.fromHtml(
                model.empName + " <B><font color='000000'>" + "(${model.empCode})</font></B>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        // Converts the applied timestamp, given as full date, time, milliseconds and zone offset,
        // into day, short month name and year.
        tvDateTime?.text =
            DateUtils.getFormattedDate(
                model.appliedDateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "dd MMM, yyyy"
            )
        tvBillAmount?.text = model.billAmount.toString()
        // Expects approvedAmount to be non-null; zero or a negative value is shown as "_".
        tvApprovedAmount?.text = if (model.approvedAmount!! > 0) model.approvedAmount.toString() else "_"


        // Clearing first keeps repeated loads from appending duplicates to the list the adapter
        // shares.
        billList.clear()
        model.billList?.run {
            billList.addAll(this)
            tvNumberOfBill?.text = this.size.toString()
            val tv = findViewById<TextView>(R.id.tv_bill_details_header)
            val view = findViewById<View>(R.id.bill_divider)
            // The bill header and divider are shown only when at least one bill exists.
            if (this.size > 0) {
                tv?.visibility = View.VISIBLE
                view?.visibility = View.VISIBLE
            } else {
                tv?.visibility = View.GONE
                view?.visibility = View.GONE
            }
            // isFinal must be present whenever a bill list exists; the adapter receives it to
            // decide how bills behave.
            setRecyclerAdapter(billList, model.isFinal!!)
            // Runs after the adapter is built because it writes default approve amounts into the
            // same BillModel objects the adapter shows.
            calculateApproveAmount()
        }

        // For an approver the action row appears only when isFinal is true; for other callers its
        // visibility is left unchanged.
        if (callerType == Constants.UserType.APPROVER.toString()) {
            if (model.isFinal!!) {
                llAction?.visibility = View.VISIBLE
            } else {
                llAction?.visibility = View.GONE
            }
        }

        // The voucher row is hidden when the value is null or the literal text "null"; once hidden
        // it is not shown again on a later load.
        if (model.voucher != null && model.voucher != "null") {
            tvVoucher?.text = model.voucher
        } else {
            findViewById<RelativeLayout>(R.id.ll_voucher).visibility = View.GONE
        }

    }

    /**
     * Adds up the approve amounts and fills in missing ones from the bill amount; for bills (100,
     * null) and (250, 80), the first gets 100, the total becomes 180 and the label reads "Rs.
     * 180.0".
     */
    private fun calculateApproveAmount() {
        var totalBillAmount = 0.0
        var totalApproveAmount = 0.0
        billList.forEach {
            it.billAmount?.run {
                totalBillAmount += this
            }
            it.approveAmount?.run {
                totalApproveAmount += this
            } ?: kotlin.run {
                // Copies the bill amount into the model, so the change is carried in the list sent
                // to the approve and reject flows; a bill with both amounts null fails on the next
                // line.
                it.approveAmount = it.billAmount
                totalApproveAmount += it.approveAmount!!
            }
        }
        approveAmount = totalApproveAmount
        String.format("%.1f", totalBillAmount)
        // "%.1f" rounds to one decimal using the default locale, so the decimal separator may
        // differ by device.
        String.format("%.1f", approveAmount)?.let {
            tvSelectedItemApproveAmount?.text = "Rs. " + it
        }

    }

    override fun onClick(v: View?) {
        // Lets the base class handle the click first; the back icon is not listed below.
        super.onClick(v)
        when (v?.id) {
            R.id.btn_approve -> {
                if (isResponseFound) {
                    // Inside run, this is the id string, so the refresh callback reloads the same
                    // reimbursement.
                    this.reimbursementId?.run {
                        val bundle = Bundle()
                        bundle.putString("ID", this@ReimbursementDetailsActivity.reimbursementId)
                        bundle.putDouble("BILL_AMT", billAmount)
                        bundle.putDouble("Approved_Amount", approveAmount)
                        bundle.putParcelableArrayList("BILL_LIST", billList)
                        val fragment =
                            ApproveReimbursementDialogFragment { reimbursementListViewModel.getReimbursementDetailsByIdApiCall(this, callerType) }
                        fragment.arguments = bundle
                        fragment.show(supportFragmentManager, "Approve")
                    }
                } else {
                    Toast.makeText(this@ReimbursementDetailsActivity, "Data not available", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.btn_reject -> {

                if (isResponseFound) {
                    // The rejection fragment gets the shared bill list and hands back the remarks;
                    // the counter is reset before the upload chain starts so that it begins at the
                    // first bill.
                    reimbursementId?.run {
                        val bundle = Bundle()
                        bundle.putString("CALLER_TYPE", "REIMBURSEMENT")
                        bundle.putParcelableArrayList("BILL_LIST", billList)
                        val fragment = RejectReimbursementDialogFragment {
                            rejectRemarks = it
                            billListCount = 0
                            hitRejectApiAndUploadImage()
                        }
                        fragment.arguments = bundle
                        fragment.show(supportFragmentManager, "Reject")
                    }
                } else {
                    Toast.makeText(this@ReimbursementDetailsActivity, "Data not available", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    /**
     * Recursive step of the reject flow; e.g. three bills with 0, 2 and 0 photos: bill 0 is
     * skipped, bill 1 uploads two files and its last callback advances to bill 2, which is
     * skipped, and the count 3 then triggers the rejection call.
     */
    private fun hitRejectApiAndUploadImage() {

        if (billListCount < billList.size) {
            // Expects each bill's approverBillPhotos to be non-null; an empty list moves straight
            // to the next bill.
            if (billList[billListCount].approverBillPhotos!!.size > 0) {
                uploadPhotoFiles(billList[billListCount].approverBillPhotos!!, 0)
            } else {
                billListCount++
                hitRejectApiAndUploadImage()
            }
        } else {
            // Runs only after every bill has been passed, so the payload carries the file ids
            // assigned during the uploads.
            rejectReimbursementApiCall(reimbursementId!!, rejectRemarks)
        }
    }


    /**
     * Uploads fileList one file at a time, starting the next upload from the previous one's
     * callback, so the requests never overlap and billListCount stays fixed for the whole list.
     */
    private fun uploadPhotoFiles(fileList: ArrayList<FileModel>, fileListPosition: Int) {

        if (fileList.size > fileListPosition) {
            val fileModel = fileList[fileListPosition]
            val multipartParams = Hashtable<String, String>()
            // Company, creator and site ids come from the signed-in user and are sent as multipart
            // text fields next to the file part named "file".
            multipartParams["companyId"] = AppUtils.myCompanyId().toString()
            multipartParams["createdBy"] = AppUtils.myEmpId().toString()
            multipartParams["name"] = fileModel.fileName
            multipartParams["siteId"] = AppUtils.mySiteId().toString()
            FileUploadRequest(this, "https://api-host.example:81/api/hrm_master/files",
                fileModel.filePath, multipartParams, "file", StringUtils.bearerToken,
                false
            ) { response: String? ->
                println("Response is $response")
                if (response != null) {
                    try {
                        val json = JSONObject(response)
                        if (json.optInt("status") == Status.Response.SUCCESS) {
                            // fileList is the approverBillPhotos of billList[billListCount], so
                            // the server's returned id is written back onto that same FileModel
                            // for later use in fileDto.
                            billList[billListCount].approverBillPhotos!![fileListPosition].id = json.optInt("data")
                            println("File List Id is " + fileModel.id)
                            uploadPhotoFiles(fileList, fileListPosition.plus(1))
                        } else {
                            // A non-success status still moves to the next file; that file keeps
                            // whatever id it had before.
                            uploadPhotoFiles(fileList, fileListPosition.plus(1))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.execute()


        } else {
            billListCount++
            hitRejectApiAndUploadImage()
        }

    }

    /**
     * Rebuilds the layout manager and adapter on each load; the adapter shares billList, and its
     * callbacks update this activity's totals and photo selection.
     */
    private fun setRecyclerAdapter(billList: ArrayList<BillModel>?, isFinal: Boolean) {
        billList?.apply {
            reimbursementBillRecyclerView?.layoutManager = LinearLayoutManager(this@ReimbursementDetailsActivity)
            billRecyclerAdapter = BillRecyclerAdapter(2,
                callerType.equals(Constants.UserType.APPROVER.toString(), ignoreCase = true), isFinal, billList,
                { model, pos ->
                },
                {
                },
                {
                    // Opens the read-only file list for the tapped bill's files.
                    showFileListDialog(it, 3)
                },
                object : BillRecyclerAdapter.OnItemChangeListener {
                    override fun onApproveAmountChanged(totalApproveAmt: Double) {
                        // The adapter supplies the new total, which replaces the figure
                        // calculateApproveAmount produced.
                        approveAmount = totalApproveAmt
                        String.format("%.1f", totalApproveAmt)?.let {
                            tvSelectedItemApproveAmount?.text = "Rs. " + it
                        }
                    }

                    override fun onApproverImageUpload(billModel: BillModel, position: Int) {
                        approverBillSelected = position
                        // The bill id must be numeric text; toInt throws otherwise.
                        selectedBillId = billModel.id!!.toInt()
                        if (billModel.approverBillPhotos!!.size > 0) {
                            // Reloading createdFilesList from this bill means duplicate checks
                            // only apply within the selected bill.
                            createdFilesList.clear()
                            createdFilesList.addAll(billModel.approverBillPhotos!!)
                            // When the bill already has photos the dialog also offers a View
                            // button; otherwise it only offers adding one.
                            showUploadViewAttachmentDialog(billModel.approverBillPhotos)
                        } else {
                            createdFilesList.clear()
                            showUploadViewAttachmentDialog(null)
                        }

                    }
                })

            reimbursementBillRecyclerView?.adapter = billRecyclerAdapter
        }
    }

    /**
     * Shows the last file in the list, so the list must not be empty; paths ending in png, jpeg or
     * jpg open as an image and anything else opens in WebViewActivity.
     */
    private fun showBillPhoto(fileList: ArrayList<FileModel>) {
        val path = fileList[fileList.size - 1].filePath
        val name = fileList[fileList.size - 1].fileName
        if (path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
            startActivity(FileUtils.getViewImageIntent(this, "", fileList[fileList.size - 1]))
        } else {
            val webIntent = Intent(this@ReimbursementDetailsActivity, WebViewActivity::class.java)
            webIntent.putExtra("FILE_NAME", name)
            webIntent.putExtra("FILE_PATH", path)
            startActivity(webIntent)
        }
    }

    /**
     * Posts the rejection with every bill's decision and attached file ids, then reloads the
     * details on success.
     */
    private fun rejectReimbursementApiCall(reimbursementId: String, remark: String) {
        contentManager?.showLoader()

        val jsonObject = JSONObject()
        jsonObject.put("id", reimbursementId)
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        // The top-level approve amount is always "0" for a rejection.
        jsonObject.put("approveAmount", "0")
        val itemApproveAmountDTO = JSONArray()
        billList.forEach {
            val billObject = JSONObject()
            val billFileJsonArray = JSONArray()
            if (it.approverBillPhotos!!.size > 0) {
                it.approverBillPhotos!!.forEach { file ->
                    val fileObject = JSONObject()
                    fileObject.put("fileId", file.id)
                    fileObject.put("fileName", file.fileName)
                    fileObject.put("url", file.filePath)
                    billFileJsonArray.put(fileObject)
                }
            }
            billObject.put("fileDto", billFileJsonArray)
            // A bill counts as approved only when isSelectedForApprove equals 1; otherwise both
            // its amount and its flag are sent as 0 and false.
            billObject.put("approveAmount", if (it.isSelectedForApprove == 1) it.approveAmount else 0)
            billObject.put("itemId", it.id)
            billObject.put("isApproved", if (it.isSelectedForApprove == 1) true else false)
            itemApproveAmountDTO.put(billObject)
        }
        jsonObject.put("itemApproveAmountDTO", itemApproveAmountDTO)
        jsonObject.put("remarks", remark)
        AppUtils.volley().executeServicesPostRequest(this,
            "https://api-host.example:81/api/payroll/rejectReimbursement",
            StringUtils.bearerToken,
            jsonObject,
            object : com.gardavik.networks.VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager?.hideLoader()
                    print(response.toString())
                    if (response != null && response.optInt("status") == Status.Response.SUCCESS) {
                        Toast.makeText(this@ReimbursementDetailsActivity, "Rejected", Toast.LENGTH_SHORT).show()
                        // Reloading the details lets the observer refresh status, amounts and
                        // action buttons.
                        reimbursementListViewModel.getReimbursementDetailsByIdApiCall(reimbursementId, callerType)
                    } else {
                        DialogUtils.showAlert(
                            this@ReimbursementDetailsActivity,
                            response?.optString("message") ?: "Something went wrong!"
                        )
                    }
                }

                // Hides the loader before showing the alert, so the screen is not left blocked.
                override fun onError(error: VolleyError?) {
                    print(error)
                    contentManager?.hideLoader()
                    DialogUtils.showAlert(this@ReimbursementDetailsActivity, "Something went wrong!")
                }
            }, false)
    }

    /**
     * Lists the files read-only; tapping one copies nothing and only prepares a target file in the
     * shared documents folder before opening the item through OpenImageOrPdfUtils.
     */
    private fun showFileListDialog(filePaths: ArrayList<FileModel>, callerType: Int) {
        val builder = AlertDialog.Builder(this@ReimbursementDetailsActivity, R.style.MaterialDialog)
        builder.setTitle("Files")
        builder.setCancelable(true)
        val v = LayoutInflater.from(this@ReimbursementDetailsActivity).inflate(R.layout.layout_files_dialog, null)
        builder.setView(v)
        val recyclerView = v.findViewById(R.id.recycler_files) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter =
            FileTaskRecyclerAdapter(
                callerType,
                filePaths, object : com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter.OnFileClickListener {
                    override fun onFileClick(fileModel: FileModel?) {
                        try {
                            // When permission is missing the request is raised and this tap does
                            // nothing; the user has to tap again after granting it.
                            if (isStoragePermissionAvailable()) {
                                fileModel?.run {
                                    // createFile throws IOException for names that escape the
                                    // target folder, and the catch below only logs it, so the file
                                    // is not opened.
                                    val file: File? = createFile(fileModel)
                                    if (file != null) {
                                        val model = IdNamePathModel().apply {
                                            this.name = fileModel.fileName
                                            this.path = fileModel.filePath
                                        }
                                        openImageOrPdfUtils.openImageOrPdf(this@ReimbursementDetailsActivity, model)
                                        // dialog points at this list dialog because it is assigned
                                        // to the field before any tap can happen.
                                        dialog?.dismiss()
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
        // The adapter receives the int callerType argument of this method, which shadows the
        // activity's string field.
        recyclerView.adapter = adapter

        dialog = builder.create()
        dialog?.show()
    }


    /**
     * Offers take-photo, gallery and cancel; options are matched by their displayed text in
     * selectImage.
     */
    private fun selectImageFromCameraOrGallery() {

        val items: Array<String> = arrayOf(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.chooseFromGalary),
            resources.getString(R.string.cancelOnSelectingImage)
        )

        selectImage(items)
    }

    private fun selectImage(selectImageOptions: Array<String>) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@ReimbursementDetailsActivity)
        builder.setTitle("Add photo")
        // Choices are matched on their localized label text, so the labels must stay distinct.
        builder.setItems(selectImageOptions, DialogInterface.OnClickListener { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                // If the file cannot be created, photoFile stays null and the camera is not
                // launched.
                try {
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {

                }

                if (photoFile != null) {
                    // FileProvider gives the camera a content URI; the authority must match a
                    // provider declared in the manifest, or getUriForFile throws.
                    val cameraUri: Uri? = FileProvider.getUriForFile(this, "com.watsooerp.provider", photoFile)
                    mImageCaptureUri = cameraUri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    startActivityForResult(intent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                // The gallery returns a content URI; onActivityResult turns it into a file path.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.choose_from_files)) {
                val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/*", "image/*"))
                val chooser: Intent = Intent.createChooser(intent, "Choose a File")
                startActivityForResult(chooser, CHOOSE_FILES)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        })
        builder.show()

    }

    /**
     * The temp file's name starts with the current time in milliseconds, and createTempFile adds a
     * random part, so names do not collide; the path is stored for the camera result.
     */
    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // Create an image file name
        val timeStamp: String = System.currentTimeMillis().toString()
        // App-specific external storage, which needs no storage permission; a null directory makes
        // createTempFile use the system temp folder.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image: File = File.createTempFile("IMG_$timeStamp", ".jpg", storageDir)
        mImagePath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch ends the same way: a file is compressed when it is a photo, checked against
        // the names in createdFilesList and then attached to the selected bill.
        if (requestCode == GALLERY_REQ && resultCode == RESULT_OK) {

            if (data != null) {
                mImageCaptureUri = data.data
                // Resolves the gallery URI to a file path before compressing; compressFile's
                // result is assumed non-null.
                mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
                val compressedImageFile = FileUtils.compressFile(this@ReimbursementDetailsActivity, mImagePath!!)
                if (checkForSameFiles(createdFilesList, compressedImageFile!!)) {
                    addFiles(compressedImageFile)
                }

            }

        } else if (requestCode == CHOOSE_FILES && resultCode == RESULT_OK) {

            if (data != null) {
                mImageCaptureUri = data.data
                // Uses the raw path part of the document URI as a file path, without resolving the
                // content URI.
                mImagePath = mImageCaptureUri?.path
                Toast.makeText(applicationContext, mImagePath, Toast.LENGTH_SHORT).show()
                val file = File(mImagePath!!)
                if (checkForSameFiles(createdFilesList, file)) {
                    addFiles(file)
                }

            }


        } else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            println("Camera Image URI :" + mImagePath)
            // Relies on mImagePath set by createCapturedPhoto in the same activity instance.
            val compressedImageFile = FileUtils.compressFile(this@ReimbursementDetailsActivity, mImagePath)
            if (checkForSameFiles(createdFilesList, compressedImageFile!!)) {
                addFiles(compressedImageFile)
            }
        }
    }

    /**
     * Attaches the file to every bill whose numeric id equals selectedBillId, then refreshes the
     * bill list.
     */
    private fun addFiles(compressedImageFile: File) {
        for (x in 0 until billList.size) {
            // Bills whose id the helper reports as empty or null are skipped before toInt, which
            // would throw on them.
            if (StringUtils.checkEmptyOrNull(billList[x].id) != "") {
                if (billList[x].id!!.toInt() == selectedBillId) {
                    val fileModel = FileModel()
                    fileModel.filePath = compressedImageFile.absolutePath
                    fileModel.fileName = compressedImageFile.name
                    billList[x].approverBillPhotos!!.add(fileModel)
                    println("SIZE OF APPROVEBILL " + billList[x].approverBillPhotos!!.size)
                    billRecyclerAdapter!!.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * The attachment menu for the selected bill; View appears only when fileList is non-null and
     * non-empty.
     */
    fun showUploadViewAttachmentDialog(fileList: ArrayList<FileModel>?) {
        val builder = AlertDialog.Builder(this@ReimbursementDetailsActivity, R.style.MaterialDialog)
        builder.setCancelable(true)
        val v: View =
            LayoutInflater.from(this@ReimbursementDetailsActivity).inflate(R.layout.layout_upload_view_dialog, null)
        builder.setView(v)
        val btnSelectAttachment: MaterialButton = v.findViewById(R.id.btnSelectAttachment)
        val btnViewAttachment: MaterialButton = v.findViewById(R.id.btnViewAttachment)

        btnSelectAttachment.setOnClickListener {
            // The picker is shown first and is not stored in dialog, so the dismiss after it
            // closes this attachment dialog.
            selectImageFromCameraOrGallery()
            dialog?.dismiss()
        }
        fileList?.let {
            if (it.size > 0) {
                btnViewAttachment.visibility = View.VISIBLE
                btnViewAttachment.setOnClickListener { view ->
                    dialog?.dismiss()
                    showFileViewDeleteDialog(it)
                }
            }
        }
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Lets the approver preview or remove the selected bill's photos.
     */
    private fun showFileViewDeleteDialog(filePaths: ArrayList<FileModel>) {
        val builder = AlertDialog.Builder(this@ReimbursementDetailsActivity, R.style.MaterialDialog)
        builder.setTitle("Files")
        builder.setCancelable(true)
        val inflater = LayoutInflater.from(this@ReimbursementDetailsActivity)
        val v = inflater.inflate(R.layout.layout_files_dialog, null)

        builder.setView(v)
        val recyclerView = v.findViewById(R.id.recycler_files) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        fileViewDeleteAdapter = FilesViewDeleteAdapter(
            this,
            filePaths, object : FilesViewDeleteAdapter.OnFilesClickListener {

                override fun onFilesNameClick(fileModel: FileModel) {
                    try {
                        val imageDialogFragment = ImageDialogFragment()
                        val bundle = Bundle()
                        val filePath = fileModel.filePath
                        // Paths containing "http" are passed with TYPE "1" and local paths with
                        // TYPE "2" for the preview fragment.
                        if (filePath!!.contains("http")) {
                            bundle.putString("TYPE", "1")
                        } else {
                            bundle.putString("TYPE", "2")
                        }
                        bundle.run {
                            putString("PATH", filePath)
                            imageDialogFragment.arguments = bundle
                            imageDialogFragment.show(supportFragmentManager, "ImagePewview")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFileDeleteClick(fileModel: FileModel) {
                    // Finds the first entry whose name matches, ignoring case, and removes that
                    // index from the selected bill's photo list; this works because filePaths is
                    // that same list here.
                    for (index in 0 until filePaths.size) {
                        if (filePaths[index].fileName.equals(fileModel.fileName, true)) {
                            billList[approverBillSelected].approverBillPhotos!!.removeAt(index)
                            break
                        }
                    }
                    fileViewDeleteAdapter.notifyDataSetChanged()
                    // Closes the dialog once the bill has no photos left.
                    if (billList[approverBillSelected].approverBillPhotos!!.size == 0) {
                        dialog?.dismiss()
                    }
                }
            })
        recyclerView.adapter = fileViewDeleteAdapter
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Returns true only when write-storage permission is already held; otherwise it raises the
     * request and returns false.
     */
    private fun isStoragePermissionAvailable(): Boolean {
        if (ContextCompat.checkSelfPermission(this@ReimbursementDetailsActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this@ReimbursementDetailsActivity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_PERMISSION)
            return false
        }
        return true
    }

    /**
     * Returns the named folder under the public Documents directory, creating it if needed, or
     * null when mkdirs fails.
     */
    private fun commonDocumentDirPath(folderName: String): File? {
        var dir: File? = null
        dir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .toString() + "/" + folderName)
        if (!dir!!.exists()) {
            if (!dir!!.mkdirs()) {
                dir = null
            }
        }
        return dir
    }

    /**
     * Builds a path in Documents/Reimbursement for the file name; a null folder makes the !!
     * throw.
     */
    private fun createFile(fileModel: FileModel?): File {
        val pdfFolder = commonDocumentDirPath("Reimbursement")
        val file = File(pdfFolder!!.getAbsolutePath(), fileModel?.fileName)
        val baseDir = pdfFolder.canonicalFile
        // Comparing canonical paths rejects names like "../x" that would resolve outside the
        // folder.
        if (!file.canonicalPath.startsWith(baseDir.path + File.separator)) {
            throw IOException("Invalid file name: " + fileModel?.fileName)
        }
        // An existing file is deleted and recreated empty, so the returned file always starts with
        // zero bytes when those calls succeed.
        if (file.exists()) {
            try {
                file.delete()
                file.createNewFile()
            } catch (exe: IOException) {
                exe.printStackTrace()
            }

        }
        return file
    }


    /**
     * Closes whichever dialog is still referenced before the window goes away.
     */
    override fun onDestroy() {
        dialog?.run {
            dialog?.dismiss()
        }
        super.onDestroy()
    }


    /**
     * Compares by file name only; e.g. adding "IMG_5.jpg" when the bill already lists "IMG_5.jpg"
     * shows a toast and returns false, while any other name returns true.
     */
    private fun checkForSameFiles(createdFilesList: ArrayList<FileModel>, compressedImageFile: File): Boolean {
        if (createdFilesList.size > 0) {
            for (i in 0 until createdFilesList.size) {
                if (createdFilesList[i].fileName == compressedImageFile.name) {
                    Toast.makeText(this@ReimbursementDetailsActivity, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT)
                        .show()
                    return false
                }
            }
        }

        return true
    }

    /**
     * Downloads the URL given as the first execute argument into extFile on a background thread,
     * then reports the result on the main thread.
     */
    inner class SaveDownloadedFile(private val context: Context, private val extFile: File) :
        AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg args: String): Boolean {
            val url = args[0]
            try {
                val urlCon = URL(url).openConnection()
                // Waits up to 10 seconds to connect and 5 seconds between reads; either timeout
                // raises an exception and returns false.
                urlCon.readTimeout = 5000
                urlCon.connectTimeout = 10000
                val `is` = urlCon.getInputStream()
                val inStream = BufferedInputStream(`is`, 1024 * 5)
                // Replaces any existing file so the download does not append to old content.
                if (extFile.exists()) {
                    extFile.delete()
                }
                extFile.createNewFile()
                val outStream = FileOutputStream(extFile)
                val buff = ByteArray(5 * 1024)
                var len = 0
                // Copies in 5 KB chunks until read returns -1 at end of stream.
                while (inStream.read(buff).also { len = it } != -1) {
                    outStream.write(buff, 0, len)
                }
                outStream.flush()
                outStream.close()
                inStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            // Hides the loader on both outcomes; contentManager must already exist.
            contentManager!!.hideLoader()
            if (!aBoolean) {
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "File Downloaded at Storage/Documents/Reimbursement!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
