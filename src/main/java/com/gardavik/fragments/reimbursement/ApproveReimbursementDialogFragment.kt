/*
 * Shows an approval dialog for a reimbursement, uploads each bill's approver photos one at a time,
 * then posts the approval with the returned file ids. onCreate reads the id, bill amount, starting
 * approved amount and bill list from the arguments, and onViewCreated binds the views and checks
 * the input when approve is tapped. The upload is a chain of callbacks.
 * hitApproveApiAndUploadImage steps through bills using billListCount, and uploadPhotoFiles steps
 * through one bill's photos by position and hands control back when it finishes. After the last
 * bill, approveReimbursementTrailApiCall builds the body from billList, and on success it runs
 * action and closes the dialog.
 */
package com.gardavik.fragments.reimbursement

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.constants.Status
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils

import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * action runs only after the server reports a successful approval, just before the dialog is
 * dismissed.
 */
class ApproveReimbursementDialogFragment(val action: () -> Unit)  : DialogFragment() {

    // Used by a framework re-creation, which can't give the callback back; such a dialog closes
    // itself in onCreate.
    constructor() : this({})

    private var reimbursementId = ""
    private var billAmount = 0.0
    private var approvedAmt = 0.0
    /**
     * Index of the bill whose photos are being uploaded. It is only ever incremented and never
     * reset.
     */
    private var billListCount = 0
    private var tvBillAmount: TextView? = null
    private var etApprovedAmount: TextView? = null
    private var etRemark: EditText? = null
    /**
     * Filled from the arguments. Upload responses write file ids into its photo items, and the
     * approval body reads them back.
     */
    private var billList: ArrayList<BillModel> = arrayListOf()
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)

        getDataFromBundle()
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private fun getDataFromBundle() {
        reimbursementId = arguments?.getString("ID", "").toString()
        // The !! throws if the fragment has no arguments at all; a missing key alone gives 0.0.
        billAmount = arguments?.getDouble("BILL_AMT", 0.0)!!
        approvedAmt = arguments?.getDouble("Approved_Amount", 0.0)!!
        // If the list is absent, billList stays empty and the chain goes straight to the approval
        // call.
        val bills = arguments?.getParcelableArrayList<BillModel>("BILL_LIST")
        billList.clear()
        if (bills != null) {
            this.billList.addAll(bills)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_approve_reimbursement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Not cancelable, so the dialog can't be closed while the chain runs. It is hidden on a
        // failure, an error or a server response.
        progressDialog = ProgressDialog(activity)
        progressDialog!!.setMessage("Please wait..")
        progressDialog!!.setCancelable(false)

        tvBillAmount = view.findViewById(R.id.tv_bill_amount)
        etApprovedAmount = view.findViewById(R.id.et_approved_amount)
        etRemark = view.findViewById(R.id.et_remark)
        val btnApprove = view.findViewById<TextView>(R.id.tv_approve)
        val btnCancel = view.findViewById<TextView>(R.id.tv_cancel)

        val ivCross = view.findViewById<ImageView>(R.id.iv_cross)
        tvBillAmount?.text = billAmount.toString()
        etApprovedAmount?.text = approvedAmt.toString()
        btnApprove.setOnClickListener {
            // Checks run in this order: text present, greater than 0, not above billAmount, and a
            // remark is required only when the amount is below billAmount. With a bill of 500,
            // entering 400 requires a remark, while 500 lets an empty remark through.
            if (etApprovedAmount?.text.toString().isEmpty()) {
                Toast.makeText(activity, "Please enter approved amount!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (etApprovedAmount?.text.toString().trim().toDouble() <= 0) {
                Toast.makeText(activity, "Amount should be greater than 0", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (etApprovedAmount?.text.toString().trim().toDouble() > billAmount) {
                Toast.makeText(activity, "Approved amount should be less than bill amount", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if ((etApprovedAmount?.text.toString().trim().toDouble() < billAmount)) {
                if (etRemark?.text.toString().isEmpty()) {
                    Toast.makeText(activity, "Please enter remark!", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            // The progress dialog is shown before the chain starts, because each step runs in a
            // network callback.
            progressDialog?.show()
            hitApproveApiAndUploadImage()
        }

        btnCancel.setOnClickListener { dismiss() }

        ivCross.setOnClickListener { dismiss() }
    }

    /**
     * Bills with photos are handed to uploadPhotoFiles, which comes back here after advancing the
     * index. Bills without photos are skipped here. For bills holding 2, 0 and 1 photos, the order
     * is bill 0 photos 0 and 1, bill 1 skipped, bill 2 photo 0, then the approval call. Every bill
     * needs a non-null approverBillPhotos.
     */
    private fun hitApproveApiAndUploadImage() {
        if (billListCount < billList.size) {
            if (billList[billListCount].approverBillPhotos!!.size > 0) {
                uploadPhotoFiles(billList[billListCount].approverBillPhotos!!, 0)
            } else {
                billListCount++
                hitApproveApiAndUploadImage()
            }
        } else {
            // The remark is trimmed here; the amount is sent as a string.
            approveReimbursementTrailApiCall(reimbursementId, approvedAmt.toString(),
                etRemark?.text.toString().trim())
        }
    }

    /**
     * Only one upload is in flight at a time. The next position is requested only from inside the
     * response callback, so photos go in list order. Reaching the end of the list completes the
     * bill.
     */
    private fun uploadPhotoFiles(fileList: ArrayList<FileModel>, fileListPosition: Int) {
        if (fileList.size > fileListPosition) {
            val fileData: FileModel = fileList[fileListPosition]

            // Company, employee and site come from AppUtils, and the photo's name is added. The
            // file itself goes in the multipart part named file.
            val params = Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = fileData.fileName
            params["siteId"] = AppUtils.mySiteId().toString()

            val uploadRequest =
                FileUploadRequest(context, "https://services.example:81/api/hrm_master/files", fileData.filePath,
                    params, "file", StringUtils.bearerToken, false) { strResponse ->
                    println("Response is $strResponse")
                    if (strResponse != null) {
                        try {
                            val mainObject = JSONObject(strResponse)
                            // On a success status, the returned data integer becomes the photo's
                            // id, and it is later sent as fileId. On any other status the photo
                            // keeps its current id and the chain moves on.
                            if (mainObject.optInt("status") == Status.Response.SUCCESS) {
                                //It means file uploaded
                                billList[billListCount].approverBillPhotos!![fileListPosition]
                                    .id = mainObject.optInt("data")
                                // fileList is the same list as
                                // billList[billListCount].approverBillPhotos, so fileData already
                                // shows the new id.
                                println("File List Id is ${fileData.id}")
                                uploadPhotoFiles(fileList, (fileListPosition + 1))
                            } else {
                                uploadPhotoFiles(fileList, (fileListPosition + 1))

                            }
                        } catch (e: Exception) {
                            // A parse error or a null response stops the chain: the progress
                            // dialog is hidden, a toast is shown, and no approval call is made.
                            e.printStackTrace()
                            progressDialog?.hide()
                            Toast.makeText(activity, "File upload failed!", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        progressDialog?.hide()
                        Toast.makeText(activity, "File upload failed!", Toast.LENGTH_SHORT).show()
                    }
                }

            uploadRequest.execute()
        } else {
            // All photos of this bill are done, so the chain moves on to the next bill.
            billListCount++
            hitApproveApiAndUploadImage()
        }
    }

    private fun approveReimbursementTrailApiCall(reimbursementId: String,
                                                 approvedAmt: String,
                                                 remark: String) {
        val requestParams = JSONObject()
        requestParams.put("id", reimbursementId)
        requestParams.put("companyId", AppUtils.myCompanyId())
        requestParams.put("siteId", AppUtils.mySiteId())
        requestParams.put("userId", AppUtils.myEmpId())
        requestParams.put("approveAmount", approvedAmt)
        requestParams.put("remarks", remark)

        val jsonArray = JSONArray()
        // Each bill becomes one item with a fileDto array, which is empty when there are no
        // photos. Its approveAmount is the bill's amount only when isSelectedForApprove is 1 and 0
        // otherwise, and isApproved is that same flag as a boolean.
        for (mModel in billList) {
            val mObjItemApproveAmt = JSONObject()
            val mBillPhotoArray = JSONArray()
            if (mModel.approverBillPhotos!!.size > 0) {
                for (mPhotoModel in mModel.approverBillPhotos!!) {
                    val mObjPhotos = JSONObject()
                    mObjPhotos.put("fileId", mPhotoModel.id)
                    mObjPhotos.put("fileName", mPhotoModel.fileName)
                    mObjPhotos.put("url", mPhotoModel.filePath)
                    mBillPhotoArray.put(mObjPhotos)
                }
            }
            mObjItemApproveAmt.put("fileDto", mBillPhotoArray)
            mObjItemApproveAmt.put("approveAmount",
                if (mModel.isSelectedForApprove == 1) mModel.approveAmount else 0)
            mObjItemApproveAmt.put("itemId", mModel.id)
            mObjItemApproveAmt.put("isApproved", mModel.isSelectedForApprove == 1)

            jsonArray.put(mObjItemApproveAmt)
        }
        requestParams.put("itemApproveAmountDTO", jsonArray)

        println("Request-> $requestParams")
        AppUtils.volley()
            .executeServicesPostRequest(context,
                "https://services.example:81/api/payroll/approveReimbursementV3",
                StringUtils.bearerToken,
                requestParams,
                object : VolleyRequestManager.OnResponseListener {
                    // On success the dialog shows a toast, runs action and dismisses. Any other
                    // status, including a null response, shows an alert with the server message or
                    // a fallback, and the dialog stays open.
                    override fun onSuccess(response: JSONObject?) {
                        progressDialog?.hide()
                        print(response.toString())
                        if (response != null && response.optInt("status") == Status.Response.SUCCESS) {
                            //SUCCESS
                            Toast.makeText(activity, "Approved", Toast.LENGTH_SHORT).show()
                            action.invoke()
                            progressDialog = null
                            dismiss()
                        } else {
                            DialogUtils.showAlert(activity,
                                response?.optString("message") ?: "Something went wrong!")
                        }
                    }

                    // On a network error the progress dialog is hidden and the error is printed;
                    // the dialog stays open with no message to the user.
                    override fun onError(error: VolleyError?) {
                        progressDialog?.hide()
                        print(error)
                    }
                }, false)
    }
}
