/*
 * Fetches reimbursement data from HTTP payroll and HRM services through the shared Volley helper
 * and publishes the parsed results into LiveData fields for observers. Each call builds its
 * request from the signed-in user's company, site and employee ids, sends it, and maps the JSON
 * reply into ReimbursementModel, TaskTrailModel, BillModel, FileModel or UserIdNameModel objects.
 * The calls are independent and asynchronous, so whichever response arrives last sets the LiveData
 * value. Apart from the site list, failures publish an empty list or null, so observers always get
 * an answer.
 */
package com.gardavik.repos.reimbursement

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.models.FileModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils

import java.util.ArrayList

import org.json.JSONObject

/**
 * Holds the Context used for the site-list, trail and detail requests; the list call takes its own
 * Context instead.
 */
class ReimbursementRepo(val context: Context){

    /**
     * Full reimbursement list; it also gets every list result that is not an approver's pending
     * query.
     */
    val reimbursementListMutable = MutableLiveData<ArrayList<ReimbursementModel>>()
    val reimbursementTrailMutable = MutableLiveData<ArrayList<TaskTrailModel>>()
    /**
     * Nullable so that a failed detail load can publish null instead of keeping the previous
     * record.
     */
    val reimbursementDetailsMutable = MutableLiveData<ReimbursementModel?>()
    /**
     * Only filled when an APPROVER asks for pending items.
     */
    val pendingReimbursementListMutable = MutableLiveData<ArrayList<ReimbursementModel>>()
    val onFailureListener: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Sites the current employee may filter by, as id and name pairs.
     */
    val sitesListMutable = MutableLiveData<ArrayList<UserIdNameModel>>()


    /**
     * Issues a GET with the employee id in the path. A reply whose status is not SUCCESS, or a
     * network error, publishes nothing, so observers keep their previous value.
     */
    fun getSelectSitesFilterList() {
        val url = "https://erp-services.example:81/api/hrm_master/authentication/sites_permissions/${AppUtils.myEmpId()}"
        AppUtils.volley().executeGetRequest(context,  url, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                println(response)

                // optInt returns 0 when "status" is missing, so a reply without a status is judged
                // by comparing 0 with Status.Response.SUCCESS.
                if(response != null && response.optInt("status") == Status.Response.SUCCESS){
                    val jsonArray = response.optJSONArray("data")
                    val list = ArrayList<UserIdNameModel>()
                    if(jsonArray != null){
                        val len = jsonArray.length()
                        for (i in 0 until len) {
                            val temp = jsonArray.getJSONObject(i)
                            val model = UserIdNameModel()

                            model.id = temp.optString("id")
                            model.name = temp.optString("name")

                            list.add(model)
                        }
                    }

                    // Uses postValue, which may be called from any thread. The other methods
                    // assign value directly, which LiveData requires on the main thread.
                    sitesListMutable.postValue(list)
                }
            }

            override fun onError(error: VolleyError?) {}

        }, false)
    }

    /**
     * The context parameter shadows the class property, so both the request and the force-update
     * dialog use the caller's Context. The result goes to one of two LiveData fields, chosen by
     * callerType and isPending.
     */
    fun getReimbursementListApiCall(context: Context, fromDate: String, callerType: String, isPending: Boolean, siteId: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("companyId", AppUtils.myCompanyId())

            // A non-empty siteId is trimmed and sent, so " 12 " becomes "12". An empty or null one
            // falls back to the user's own site from AppUtils.mySiteId().
            val sId = StringUtils.checkEmptyOrNull(siteId)
            if(sId != ""){
                jsonObject.put("siteId", sId.trim())
            }else{
                jsonObject.put("siteId", AppUtils.mySiteId())
            }

            jsonObject.put("userId", AppUtils.myEmpId())
            jsonObject.put("userType", callerType)
            jsonObject.put("monthYear", fromDate)
            jsonObject.put("getPending", isPending)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only an exact match with USER selects the per-user endpoint. Every other value, APPROVER
        // included, goes to the V2 endpoint.
        val url = if (callerType.equals(Constants.UserType.USER.toString())) "https://erp-services.example:81/api/payroll/getAllUserReimbursement" else "https://erp-services.example:81/api/payroll/getAllReimbursementV2"
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, jsonObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                print(response.toString())

                if(response != null && response.optInt("status") == Status.Response.SUCCESS){
                    // Unlike the trail and site replies, the array is nested two levels down, at
                    // data.dtoObjectList. A missing level gives an empty list rather than an
                    // error.
                    val data = response.optJSONObject("data")
                    val jsonArray = data?.optJSONArray("dtoObjectList")

                    val list = ArrayList<ReimbursementModel>()
                    if(jsonArray != null){
                        val len = jsonArray.length()
                        for (i in 0 until len) {
                            val temp = jsonArray.optJSONObject(i)
                            val model = ReimbursementModel().apply {
                                id = temp.optString("id")
                                code = temp.optString("code")
                                empName = temp.optString("appliedByName")
                                empCode = temp.optString("appliedByCode")
                                appliedDateTime = temp.optString("appliedOn")
                                // optDouble yields NaN when the key is absent, so an unset amount
                                // becomes NaN rather than 0.
                                billAmount = temp.optDouble("appliedAmount")
                                approvedAmount = temp.optDouble("approvedAmount")
                                numOfBills = temp.optInt("noOfBills")
                                // Status name and colour come from the nested "state" object and
                                // stay null when that object is missing.
                                status = temp.optJSONObject("state")?.optString("name")
                                statusColorCode = temp.optJSONObject("state")?.optString("rgbCode")

                                appliedFromDate = temp.optString("appliedFromDate")
                                appliedToDate = temp.optString("appliedToDate")
                            }

                            list.add(model)
                        }
                    }

                    // The routing is: APPROVER with isPending=true goes to the pending list.
                    // APPROVER with isPending=false, and USER with either flag, go to the main
                    // list.
                    if(callerType.equals(Constants.UserType.APPROVER.toString()) && isPending){
                        pendingReimbursementListMutable.value = list
                    }else{
                        reimbursementListMutable.value = list
                    }
                }else if(callerType.equals(Constants.UserType.APPROVER.toString()) && isPending){
                    pendingReimbursementListMutable.value = ArrayList()
                }else{
                    reimbursementListMutable.value = ArrayList()
                }
            }

            override fun onError(error: VolleyError?) {
                print(error)
                val networkResponse = error?.networkResponse
                var isForceUpdate = false
                if (networkResponse != null) {
                    val statusCode = networkResponse.statusCode
                    // 426 means the server requires a newer app version
                    if (statusCode == 426) {
                        isForceUpdate = true
                    }
                }

                // The force-update dialog is shown in addition to the clearing below, so the list
                // still resets to empty after a 426.
                if (isForceUpdate) {
                    DialogUtils.showForceUpdateApp(context)
                }

                if(callerType.equals(Constants.UserType.APPROVER.toString()) && isPending){
                    pendingReimbursementListMutable.value = ArrayList()
                }else{
                    reimbursementListMutable.value = ArrayList()
                }
            }

        }, false)
    }

    /**
     * Loads the approval history of one reimbursement. It applies the same siteId fallback as the
     * list call and chooses the user or admin endpoint by the same USER test.
     */
    fun getReimbursementTrailApiCall(reimbursementId: String, callerType: String, siteId: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("id", reimbursementId)
            jsonObject.put("companyId", AppUtils.myCompanyId())

            val sId = StringUtils.checkEmptyOrNull(siteId)
            if(sId != ""){
                jsonObject.put("siteId", sId.trim())
            }else{
                jsonObject.put("siteId", AppUtils.mySiteId())
            }

            jsonObject.put("userId", AppUtils.myEmpId())
            jsonObject.put("userType", callerType)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val url = if (callerType.equals(Constants.UserType.USER.toString())) "https://erp-services.example:81/api/payroll/getTrailForUser" else "https://erp-services.example:81/api/payroll/getTrailForAdmin"
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, jsonObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                print(response.toString())

                if(response != null && response.optInt("status") == Status.Response.SUCCESS){
                    // Here "data" is the array itself, not an object wrapping one.
                    val jsonArray = response.optJSONArray("data")

                    val list = ArrayList<TaskTrailModel>()
                    if(jsonArray != null){
                        val len = jsonArray.length()
                        for (i in 0 until len) {
                            val temp = jsonArray.optJSONObject(i)
                            val model = TaskTrailModel().apply {
                                // Each trail entry takes its state label and colour from the
                                // nested "status" object. The entry's date comes from actionDate
                                // and its note from remarks.
                                state = temp.optJSONObject("status")?.optString("name")
                                colorCode = temp.optJSONObject("status")?.optString("rgbCode")
                                dateTime = temp.optString("actionDate")
                                remark = temp.optString("remarks")
                            }

                            list.add(model)
                        }
                    }

                    // Both failure paths below publish an empty list, so the trail always ends
                    // with a list value and never a null.
                    reimbursementTrailMutable.value = list
                }else{
                    reimbursementTrailMutable.value = ArrayList()
                }
            }

            override fun onError(error: VolleyError?) {
                print(error)
                reimbursementTrailMutable.value = ArrayList()
            }

        }, false)
    }

    /**
     * Fetches one reimbursement with its bills and their attachments. Unlike the other calls,
     * siteId is always the user's own site, and the body is built without a try/catch.
     */
    fun getReimbursementDetailsByIdApiCall(id: String, callerType: String) {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        jsonObject.put("userType", callerType)

        val url = "https://erp-services.example:81/api/payroll/getReimbursementByIdV3"
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, jsonObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                print(response.toString())

                if(response != null && response.optInt("status") == Status.Response.SUCCESS){
                    // When the reply succeeds but carries no "data" object, nothing is published.
                    val temp = response.optJSONObject("data")

                    if(temp != null){
                        val model = ReimbursementModel().apply {
                            this.id = temp.optString("id")
                            this.code = temp.optString("code")
                            this.appliedDateTime = temp.optString("appliedOn")
                            this.billAmount = temp.optDouble("appliedAmount")
                            this.approvedAmount = temp.optDouble("approvedAmount")
                            this.status = temp.optJSONObject("state")?.optString("name")
                            this.statusColorCode = temp.optJSONObject("state")?.optString("rgbCode")
                            this.empName = temp.optString("appliedByName")
                            this.empCode = temp.optString("appliedByCode")
                            this.numOfBills = temp.optInt("noOfBills")

                            // isFinal and voucher are read only here, so list entries leave them
                            // at their model defaults.
                            this.isFinal = temp.optBoolean("isFinal")
                            this.voucher = temp.optString("voucher")
                        }

                        // Bills sit under "itemDto". When that key is absent, billList stays null,
                        // which is different from an empty list when the array exists but has no
                        // objects.
                        val jsonArray = temp.optJSONArray("itemDto")

                        var list: ArrayList<BillModel>? = null
                        if(jsonArray != null){
                            list = ArrayList()
                            val len = jsonArray.length()
                            for (i in 0 until len) {
                                val billObj = jsonArray.optJSONObject(i)
                                // Entries that are not JSON objects are skipped, so billList can
                                // be shorter than the array.
                                if(billObj != null){
                                    val billModel = BillModel().apply {
                                        billTypeName = billObj.optString("typeName")
                                        this.id = billObj.optString("id")
                                        billNum = billObj.optString("billId")
                                        billAmount = billObj.optDouble("amount")
                                        // approveAmount starts equal to the claimed amount taken
                                        // from the same "amount" field. For example, a 500.0 bill
                                        // begins with approveAmount 500.0.
                                        approveAmount = billObj.optDouble("amount")
                                        maxAmount = billObj.optDouble("maxAmount")
                                    }

                                    // Each bill's attachments come from its own "fileDto" array.
                                    // The "url" field is stored as filePath.
                                    val fileArray = billObj.optJSONArray("fileDto")

                                    var photoList: ArrayList<FileModel>? = null
                                    if(fileArray != null){
                                        photoList = ArrayList()
                                        val fileCount = fileArray.length()
                                        for (j in 0 until fileCount) {
                                            val photoObj = fileArray.optJSONObject(j)

                                            if(photoObj != null){
                                                val photoModel = FileModel().apply {
                                                    fileName = photoObj.optString("fileName")
                                                    filePath = photoObj.optString("url")
                                                }

                                                photoList.add(photoModel)
                                            }
                                        }
                                    }

                                    // billPhotos is null when the bill has no fileDto array, and
                                    // an empty list when the array exists but holds no objects.
                                    billModel.billPhotos = photoList

                                    list.add(billModel)
                                }
                            }
                        }

                        model.billList = list
                        // The detail model is published only after all bills and photos are
                        // attached, so observers never see a partly built record.
                        reimbursementDetailsMutable.value = model
                    }
                }else{
                    // A non-success status resets the details to null. The network error path
                    // below does the same.
                    reimbursementDetailsMutable.value = null
                }
            }

            override fun onError(error: VolleyError?) {
                print(error)
                reimbursementDetailsMutable.value = null
            }

        }, false)
    }


}
