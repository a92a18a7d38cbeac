/*
 * Fetches reimbursement bill types and the company voucher setting, uploads the photos of a
 * claim's bills, and submits the claim to the payroll API. Callers see results only through the
 * three MutableLiveData fields, which they observe before starting a call. A claim runs as a chain
 * of callbacks: uploadBillPhoto (or its V2 form) walks the bills and hands each photo list to
 * uploadFile, which uploads one file, stores the returned id on that FileModel and then moves to
 * the next file. After the last file it returns to the bill walk, and past the last bill the claim
 * JSON is built from the same list, which now holds the file ids. The V2 chain also skips files
 * that are already remote and can send an edit instead of a new claim.
 */
package com.gardavik.repos.reimbursement

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.gardavik.constants.Status
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils
import java.util.Hashtable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state besides the three LiveData outputs, and the same context is passed to every
 * Volley and upload request. Running two claim chains at once on one instance would post both
 * results to the same successAddReimburseMutable.
 */
class AddReimbursementRepo(val context: Context) {

    /**
     * Set to the parsed bill types on success, and to an empty list on a failure status, a null
     * response or a network error. If a successful response has no "data" array, no value is set
     * at all.
     */
    var billTypeListMutable: MutableLiveData<ArrayList<BillTypeModel>> = MutableLiveData()
    /**
     * True only when the config call succeeds and data.voucher is true. A missing "voucher" key
     * gives false through optBoolean. Unlike the other fields, it is updated with postValue.
     */
    var voucherConfigMutable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives the plain strings "Success" or "Failed" from both submit paths (new claim, V2 new
     * claim and edit), so an observer cannot tell which path produced the value.
     */
    var successAddReimburseMutable: MutableLiveData<String> = MutableLiveData()

    // caller type 1 -> OD: the odId is added to the query
    fun getReimbursementTypeApiCall(odId: String, callerType: Int) {
        // The POST sends this empty JSON object as its body, and all inputs travel in the query
        // string.
        val priorityObj = JSONObject()
        var url =
            "https://api.example:81/api/payroll/getReimbursementType?companyId=${AppUtils.myCompanyId()}&siteId=${AppUtils.mySiteId()}&userId=${AppUtils.myEmpId()}"
        // Any callerType other than 1 keeps the base URL, and odId is then ignored.
        if (callerType == 1) {
            url =
                "https://api.example:81/api/payroll/getReimbursementType?companyId=${AppUtils.myCompanyId()}&siteId=${AppUtils.mySiteId()}&userId=${AppUtils.myEmpId()}&odId=$odId"
        }
        AppUtils.volley().executeServicesPostRequest(
            context,
            url,
            StringUtils.bearerToken, priorityObj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    print(response.toString())
                    // A null response makes the safe call yield null, which is never equal to
                    // SUCCESS, so it falls through to the empty-list branch.
                    if (response?.optInt("status") == Status.Response.SUCCESS) {
                        // The whole list is built inside apply and assigned once, so observers get
                        // a single update with every entry, never a partial list.
                        response.optJSONArray("data")?.let { responseArr ->
                            billTypeListMutable.value = ArrayList<BillTypeModel>().apply {
                                for (i in 0 until responseArr.length()) {
                                    val dataObj = responseArr.optJSONObject(i)
                                    // Null or non-object array entries are skipped silently, so
                                    // the list can be shorter than the array.
                                    dataObj?.let { obj ->
                                        val billTypeModel = BillTypeModel()
                                        billTypeModel.id = obj.optString("id")
                                        billTypeModel.name = obj.optString("name")
                                        billTypeModel.subType = obj.optString("subtype")
                                        // org.json optDouble returns NaN when "maxAmount" is
                                        // missing or not numeric, so consumers may see NaN here
                                        // rather than 0.
                                        billTypeModel.maxAmount = obj.optDouble("maxAmount")
                                        val rate = obj.optString("rate")
                                        val unit = obj.optString("unit")
                                        // optBoolean yields false for a missing key. The isNull
                                        // guard below copies the value only when the key exists
                                        // and is not JSON null, so otherwise the model keeps its
                                        // own default.
                                        val isLinkedWithOd = obj.optBoolean("isLinkedWithOd")
                                        if (!obj.isNull("isLinkedWithOd") && StringUtils.checkEmptyOrNull(
                                                isLinkedWithOd.toString()
                                            )
                                                .isNotEmpty()
                                        ) {
                                            billTypeModel.isLinkedWithOd = isLinkedWithOd

                                        }
                                        // optString gives an empty string for a missing key, so
                                        // rate and unit stay at the model's defaults unless the
                                        // server sent text that StringUtils.checkEmptyOrNull
                                        // keeps.
                                        if (StringUtils.checkEmptyOrNull(rate).isNotEmpty()) {
                                            billTypeModel.rate = rate
                                        }
                                        if (StringUtils.checkEmptyOrNull(unit).isNotEmpty()) {
                                            billTypeModel.unit = unit
                                        }
                                        add(billTypeModel)
                                    }
                                }
                            }
                        }
                    } else {
                        // Failure still publishes an empty list, so an observer waiting to fill a
                        // picker always gets a value on this path.
                        billTypeListMutable.value = ArrayList()
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    billTypeListMutable.value = ArrayList()
                }

            }, false
        )
    }


    fun getConfigApiCall() {
        val priorityObj = JSONObject()
        // This is a GET, unlike the bill-type POST. The bearer token is passed as the last
        // argument of this overload.
        AppUtils.volley().executeGetRequest(
            context,
            "https://api.example:81/api/payroll/getConfig?companyId=${AppUtils.myCompanyId()}",
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    print(response.toString())
                    if (response?.optInt("status") == Status.Response.SUCCESS) {
                        // With a success status but no "data" object, nothing is posted and the
                        // observer keeps its previous value.
                        response.optJSONObject("data")?.let { obj ->
                            voucherConfigMutable.postValue(obj.optBoolean("voucher"))
                        }
                    } else {
                        voucherConfigMutable.postValue(false)
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    voucherConfigMutable.postValue(false)
                }
            }, false, false, StringUtils.bearerToken
        )
    }

    // uploads the photos of each bill in turn, then submits the claim
    fun uploadBillPhoto(
        totalBillList: ArrayList<BillModel>,
        billPosition: Int,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        voucher: String?
    ) {
        // Recursion ends when billPosition equals the list size. An empty list goes straight to
        // submission with appliedAmount 0.0 and noOfBills 0. Example: bills A with 2 photos, B
        // with null photos and C with 1 photo upload A0, then A1, skip B, upload C0 and then
        // submit.
        if (totalBillList.size > billPosition) {
            val billModel = totalBillList[billPosition]
            // A bill whose billPhotos is null is skipped synchronously. A non-null but empty list
            // still goes through uploadFile, which at position 0 immediately moves on to the next
            // bill.
            billModel.billPhotos?.let { uploadFileList ->
                uploadFile(
                    totalBillList,
                    billPosition,
                    uploadFileList,
                    0,
                    appliedOn,
                    appliedFromDate,
                    appliedToDate,
                    voucher
                )
            } ?: uploadBillPhoto(
                totalBillList,
                billPosition + 1,
                appliedOn,
                appliedFromDate,
                appliedToDate,
                voucher
            )
        } else {
            addReimbursementApiCall(
                totalBillList,
                appliedOn,
                appliedFromDate,
                appliedToDate,
                voucher
            )
        }
    }

    /**
     * Uploads one file per call and starts the next only from the previous upload's onComplete.
     * Uploads are therefore strictly sequential, and this method returns before its own upload
     * finishes.
     */
    private fun uploadFile(
        totalBillList: ArrayList<BillModel>,
        billPosition: Int,
        fileList: ArrayList<FileModel>,
        filePosition: Int,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        voucher: String?
    ) {
        // When filePosition passes the end of this bill's photos, control goes back to the bill
        // walk at the next bill.
        if (fileList.size > filePosition) {
            val fileData = fileList[filePosition]
            // Multipart form fields sent along with the file under the part name "file".
            val params = Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = fileData.fileName
            params["siteId"] = AppUtils.mySiteId().toString()

            val request = FileUploadRequest(
                context, "https://api.example:81/api/hrm_master/files",
                fileData.filePath, params, "file",
                StringUtils.bearerToken, false,
                object : FileUploadRequest.FileUploadListener {
                    override fun onComplete(response: String?) {
                        println(response)
                        // A null response skips storing an id but still advances the chain, so
                        // that file is submitted with whatever fileId it already had.
                        response?.let {
                            try {
                                val jsonResponse = JSONObject(it)
                                // Writes into the same bill's photo list that fileList was taken
                                // from, so the submit step reads the id from here. optString gives
                                // an empty string if "data" is absent.
                                totalBillList[billPosition].billPhotos?.get(filePosition)?.fileId =
                                    jsonResponse.optString("data")
                            } catch (e: Exception) {
                                // A body that is not JSON is only logged. The chain still
                                // continues below, so one bad upload response never stops the
                                // claim from being sent.
                                e.printStackTrace()
                            }
                        }
                        uploadFile(
                            totalBillList,
                            billPosition,
                            fileList,
                            filePosition + 1,
                            appliedOn,
                            appliedFromDate,
                            appliedToDate,
                            voucher
                        )
                    }
                }
            )
            // The next step happens only in onComplete, so if the request never calls back, the
            // chain stops and no result is ever posted.
            request.execute()
        } else {
            uploadBillPhoto(
                totalBillList,
                billPosition + 1,
                appliedOn,
                appliedFromDate,
                appliedToDate,
                voucher
            )
        }
    }

    /**
     * Runs only after every bill's photos have been handled, so each FileModel carries its fileId
     * by this point.
     */
    private fun addReimbursementApiCall(
        totalBillList: ArrayList<BillModel>,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        voucher: String?
    ) {
        var totalBillAmt = 0.0
        totalBillList.forEach {
            // Every bill must have a non-null billAmount, because the !! throws on the first null
            // and nothing is sent. Example: amounts 120.5 and 79.5 give appliedAmount 200.0.
            totalBillAmt += it.billAmount!!
        }

        val parentData = JSONObject()
        parentData.put("appliedAmount", totalBillAmt)
        parentData.put("appliedBy", AppUtils.myEmpId())
        parentData.put("appliedFromDate", appliedFromDate)
        parentData.put("appliedToDate", appliedToDate)
        parentData.put("appliedOn", appliedOn)
        parentData.put("companyId", AppUtils.myCompanyId())
        parentData.put("noOfBills", totalBillList.size)
        parentData.put("siteId", AppUtils.mySiteId())
        parentData.put("userId", AppUtils.myEmpId())
        // org.json put with a null value removes the key, so a null voucher leaves "voucher" out
        // of the payload instead of sending JSON null.
        parentData.put("voucher", voucher)

        val billItems = JSONArray()
        for (i in 0 until totalBillList.size) {
            val bill = totalBillList[i]
            val itemObj = JSONObject()
            itemObj.put("typeId", bill.billTypeId)
            itemObj.put("billId", bill.billNum)
            itemObj.put("typeName", bill.billTypeName)
            itemObj.put("amount", bill.billAmount)
            itemObj.put("description", bill.description)
            itemObj.put("maxAmount", bill.maxAmount)
            itemObj.put("appliedOn", appliedOn)
            // The template turns a null rate into the text "null" before the check. When the check
            // yields an empty string, put with null drops "rate" from the item.
            if (!StringUtils.checkEmptyOrNull("${bill.rate}").equals("", true)) {
                itemObj.put("rate", bill.rate)
            } else {
                itemObj.put("rate", null)
            }
            if (!StringUtils.checkEmptyOrNull("${bill.distance}").equals("", true)) {
                // The bill's distance is sent under the key "unit", and it is dropped from the
                // item the same way when its text checks as empty.
                itemObj.put("unit", bill.distance)
            } else {
                itemObj.put("unit", null)
            }

            val files = JSONArray()
            // A bill with null billPhotos gets an empty fileDto array, not a missing key.
            for (i in 0 until (bill.billPhotos?.size ?: 0)) {
                val fileData = bill.billPhotos?.get(i)
                val fileObj = JSONObject()
                fileObj.put("fileId", fileData?.fileId)
                fileObj.put("fileName", fileData?.fileName)
                files.put(fileObj)
            }
            itemObj.put("fileDto", files)
            billItems.put(itemObj)
        }
        parentData.put("itemDto", billItems)
        AppUtils.volley().executeServicesPostRequest(context,
            "https://api.example:81/api/payroll/applyReimbursementV4",
            StringUtils.bearerToken, parentData,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    print(response.toString())
                    if (response?.optInt("status") == Status.Response.SUCCESS) {
                        // Only a response whose status equals SUCCESS counts as success. Any other
                        // status, a null response or a network error reports "Failed".
                        successAddReimburseMutable.value = "Success"
                    } else {
                        successAddReimburseMutable.value = "Failed"
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    successAddReimburseMutable.value = "Failed"
                }

            }, false
        )
    }

    /**
     * Same bill walk as uploadBillPhoto, but it carries isEditable, odId and expenseId through to
     * addReimbursementApiCallV2 instead of a voucher.
     */
    fun uploadBillPhotoV2(
        isEditable: Boolean,
        totalBillList: ArrayList<BillModel>,
        billPosition: Int,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        odId: String,
        expenseId: String
    ) {
        if (totalBillList.size > billPosition) {
            val billModel = totalBillList[billPosition]
            billModel.billPhotos?.let { uploadFileList ->
                uploadFileV2(
                    isEditable,
                    totalBillList,
                    billPosition,
                    uploadFileList,
                    0,
                    appliedOn,
                    appliedFromDate,
                    appliedToDate,
                    odId,
                    expenseId
                )
            } ?: uploadBillPhotoV2(
                isEditable,
                totalBillList,
                billPosition + 1,
                appliedOn,
                appliedFromDate,
                appliedToDate,
                odId,
                expenseId
            )
        } else {
            addReimbursementApiCallV2(
                isEditable,
                totalBillList,
                appliedOn,
                appliedFromDate,
                appliedToDate,
                odId,
                expenseId
            )
        }
    }

    /**
     * Same sequential upload as uploadFile. Any path containing "http" is treated as already
     * stored, so that FileModel keeps its existing fileId and no request is made for it.
     */
    private fun uploadFileV2(
        isEditable: Boolean,
        totalBillList: ArrayList<BillModel>,
        billPosition: Int,
        fileList: ArrayList<FileModel>,
        filePosition: Int,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        odId: String,
        expenseId: String
    ) {
        if (fileList.size > filePosition) {
            val fileData = fileList[filePosition]
            // remote files are already on the server and are skipped
            if (fileData.filePath.contains("http")) {
                // This skip recurses synchronously, so a run of remote files is walked in one call
                // stack before the next real upload starts.
                uploadFileV2(
                    isEditable,
                    totalBillList,
                    billPosition,
                    fileList,
                    filePosition + 1,
                    appliedOn,
                    appliedFromDate,
                    appliedToDate,
                    odId,
                    expenseId
                )
            } else {
                val params = Hashtable<String, String>()
                params["companyId"] = AppUtils.myCompanyId().toString()
                params["createdBy"] = AppUtils.myEmpId().toString()
                params["name"] = fileData.fileName
                params["siteId"] = AppUtils.mySiteId().toString()

                val request = FileUploadRequest(
                    context, "https://api.example:81/api/hrm_master/files",
                    fileData.filePath, params, "file",
                    StringUtils.bearerToken, false,
                    object : FileUploadRequest.FileUploadListener {
                        override fun onComplete(response: String?) {
                            println(response)
                            response?.let {
                                try {
                                    val jsonResponse = JSONObject(it)
                                    // Stores the new server id on the local file's FileModel, the
                                    // same list the submit step serialises.
                                    totalBillList[billPosition].billPhotos?.get(filePosition)?.fileId =
                                        jsonResponse.optString("data")

                                } catch (e: Exception) {
                                    // Parse failures are logged and the chain moves on, exactly as
                                    // in uploadFile.
                                    e.printStackTrace()
                                }
                            }
                            uploadFileV2(
                                isEditable,
                                totalBillList,
                                billPosition,
                                fileList,
                                filePosition + 1,
                                appliedOn,
                                appliedFromDate,
                                appliedToDate,
                                odId,
                                expenseId
                            )
                        }
                    }
                )
                request.execute()
            }
        } else {
            uploadBillPhotoV2(
                isEditable,
                totalBillList,
                billPosition + 1,
                appliedOn,
                appliedFromDate,
                appliedToDate,
                odId,
                expenseId
            )
        }
    }

    /**
     * Builds the V2 payload. Compared with addReimbursementApiCall, it adds the bill id,
     * isLinkedWithOd and outDoorDutyId, and it sends neither maxAmount nor voucher.
     */
    private fun addReimbursementApiCallV2(
        isEditable: Boolean,
        totalBillList: ArrayList<BillModel>,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        odId: String,
        expenseId: String
    ) {
        var totalBillAmt = 0.0
        totalBillList.forEach {
            // The same non-null billAmount rule as the V1 path applies: one null amount throws
            // before any request is made.
            totalBillAmt += it.billAmount!!
        }

        val parentData = JSONObject()
        parentData.put("appliedAmount", totalBillAmt)
        parentData.put("appliedBy", AppUtils.myEmpId())
        parentData.put("appliedFromDate", appliedFromDate)
        parentData.put("appliedToDate", appliedToDate)
        parentData.put("appliedOn", appliedOn)
        parentData.put("companyId", AppUtils.myCompanyId())
        parentData.put("noOfBills", totalBillList.size)
        parentData.put("siteId", AppUtils.mySiteId())
        parentData.put("userId", AppUtils.myEmpId())
        parentData.put("outDoorDutyId", odId)

        // In edit mode the claim's own id is sent, and the URL below switches to the edit
        // endpoint, so the two checks must stay in step.
        if (isEditable) {
            parentData.put("id", expenseId)
        }

        val billItems = JSONArray()
        for (i in 0 until totalBillList.size) {
            val bill = totalBillList[i]
            val itemObj = JSONObject()
            // Each item carries the bill's id, which lets an edit match existing lines. New bills
            // send whatever id their model holds, and a null id drops the key.
            itemObj.put("id", bill.id)
            itemObj.put("typeId", bill.billTypeId)
            itemObj.put("billId", bill.billNum)
            itemObj.put("typeName", bill.billTypeName)
            itemObj.put("amount", bill.billAmount)
            itemObj.put("description", bill.description)
            itemObj.put("appliedOn", appliedOn)
            itemObj.put("isLinkedWithOd", bill.isLinkedWithOd)
            // Rate counts as missing when it is null or NaN, and then the key is dropped. Example:
            // rate 12.0 is sent, while a NaN rate sends no "rate" key at all.
            if (bill.rate != null && !bill.rate!!.isNaN()) {
                itemObj.put("rate", bill.rate)
            } else {
                itemObj.put("rate", null)
            }
            // Distance is checked the same way and, as in V1, goes out under "unit".
            if (bill.distance != null && !bill.distance!!.isNaN()) {
                itemObj.put("unit", bill.distance)
            } else {
                itemObj.put("unit", null)
            }

            val files = JSONArray()
            for (i in 0 until (bill.billPhotos?.size ?: 0)) {
                val fileData = bill.billPhotos?.get(i)
                val fileObj = JSONObject()
                fileObj.put("fileId", fileData?.fileId)
                fileObj.put("fileName", fileData?.fileName)
                files.put(fileObj)
            }
            itemObj.put("fileDto", files)
            billItems.put(itemObj)
        }
        parentData.put("itemDto", billItems)
        // A new claim posts to applyReimbursementV3, and only isEditable switches the target to
        // editReimbursement.
        var url = "https://api.example:81/api/payroll/applyReimbursementV3"
        if (isEditable) {
            url = "https://api.example:81/api/payroll/editReimbursement"
        }
        AppUtils.volley().executeServicesPostRequest(context,
            url,
            StringUtils.bearerToken, parentData,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    print(response.toString())
                    if (response?.optInt("status") == Status.Response.SUCCESS) {
                        // Both new and edited claims report through the same field with the same
                        // two strings.
                        successAddReimburseMutable.value = "Success"
                    } else {
                        successAddReimburseMutable.value = "Failed"
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    successAddReimburseMutable.value = "Failed"
                }

            }, false
        )
    }

}
