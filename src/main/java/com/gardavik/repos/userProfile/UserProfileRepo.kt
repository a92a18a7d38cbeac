/*
 * Sends three authenticated HTTP calls through AppUtils.volley() and reports each outcome through
 * MutableLiveData fields that observers read. One call POSTs the employee's company, employee and
 * site ids and publishes a document list, another GETs the company's active document types and
 * maps them to models, and the third PUTs edited document entries as a profile update. The calls
 * do not depend on each other and need no set order. Their only shared state is the LiveData
 * fields, which keep the last posted value, and the document-type and profile-update calls both
 * report failures into the same field.
 */
package com.gardavik.repos.userProfile

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.constants.Status
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.DocumentTypeModel
import com.gardavik.models.userProfile.documents.DocumentListResponseModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.models.userProfile.documents.GetDocListRequestModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method takes its own Context and passes that to the request manager, so the constructor's
 * context is kept as a property but the shown requests never use it.
 */
class UserProfileRepo(val context:Context) {
    /**
     * Filled only by the document-type call, and only when the response holds a data array.
     */
    val documentTypeModelMutable = MutableLiveData<ArrayList<DocumentTypeModel>>()
    /**
     * Gets either a document list or null. Null covers an error, a failure status, a null response
     * and a missing data object, so observers must handle null.
     */
    val documentListModelMutable = MutableLiveData<ArrayList<EmpDocumentDetail>>()
    val profileUpdateMutable = MutableLiveData<JSONArray>()
    /**
     * Carries the server's message for a non-success response, or null after a network error.
     */
    val userOnFailedMutable = MutableLiveData<String>()

    /**
     * Builds the request from the cached company, employee and site ids plus the fixed numbers 1
     * and 50. It then posts only the first entry's documents, or null on any failure path.
     */
    fun hitDocumentTypeListApi( context: Context) {
        val getDocListRequestModel = GetDocListRequestModel(
            "" + AppUtils.myCompanyId(),
            null,
            null,
            AppUtils.myEmpId(),
            1,
            50,
            null,
            null,
            "" + AppUtils.mySiteId()
        )
        // The model goes through Gson and is then re-parsed because the request manager takes a
        // JSONObject. Gson's default drops null fields, so the null arguments are sent as absent
        // keys.
        val getDocListRequest = JSONObject(Gson().toJson(getDocListRequestModel))
        AppUtils.volley().executePostJsonRequest(
            context,
            "https://services.example:81/api/employee/emp/document/get",
            StringUtils.bearerToken,
            getDocListRequest,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("AllEmployeeLstResponsetwo  $response")
                    println("allEmpListRequest   $getDocListRequest")
                    if (response != null) {
                        // Success is read from "status" here, whereas the other two calls read
                        // "responseCode".
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            val data = response.optJSONObject("data")
                            if (data != null){
                                val teamResponseModel = Gson().fromJson(
                                    data.toString(),
                                    DocumentListResponseModel::class.java
                                )

                                // Only the first entry's documents are published; an empty list posts nothing
                                teamResponseModel.dataList?.let {
                                    if (!it.isNullOrEmpty()){
                                        // The cast assumes the parsed details list is an
                                        // ArrayList, which is the type the LiveData holds.
                                        documentListModelMutable.postValue(it[0].empDocumentDetails as java.util.ArrayList<EmpDocumentDetail>?)
                                    }
                                }
                            }else{
                                documentListModelMutable.postValue(null)
                            }
                        }else{
                            documentListModelMutable.postValue(null)
                        }
                    }else{
                        documentListModelMutable.postValue(null)
                    }
                }

                override fun onError(error: VolleyError?) {
                    documentListModelMutable.postValue(null)
                }
            },
            false,
            false
        )
    }

    fun hitDocumentTypeApi(context: Context) {
        // The URL ends with the company id and a literal "true" path segment.
        val url = "https://services.example:81/api/hrm_master/hrm/api/doc_type/v1/getAllActiveDocumentTypes/" + AppUtils.myCompanyId() + "/true"

        AppUtils.volley().executeGetRequest(
            context,
            url,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null){
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                            val array = response.optJSONArray("data")
                            // If "data" is missing, nothing is posted on either field, so
                            // observers see no change.
                            array?.let { arrayList ->
                                val docTypeModelLst = arrayListOf<DocumentTypeModel>()
                                val length = arrayList.length()
                                for (i in 0 until length) {
                                    val obj = arrayList.optJSONObject(i)
                                    // The opt getters fill missing keys with defaults. For
                                    // example, an entry without "companyId" gets 0 and one without
                                    // "name" gets "".
                                    val docTypeModel = DocumentTypeModel().apply {
                                        this.id = obj.optInt("id")
                                        this.name = obj.optString("name")
                                        this.isVisibleOnApps = obj.optBoolean("isVisibleOnApps")
                                        this.description = obj.optString("description")
                                        this.isActive = obj.optBoolean("isActive")
                                        this.companyId = obj.optInt("companyId")
                                    }
                                    docTypeModelLst.add(docTypeModel)
                                }
                                this@UserProfileRepo.documentTypeModelMutable.postValue(docTypeModelLst)
                            }
                        }else{
                            // This uses setValue rather than postValue, so under LiveData's rules
                            // this callback must run on the main thread.
                            userOnFailedMutable.setValue(response.optString("message"))
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    error?.printStackTrace()
                    userOnFailedMutable.postValue(null)
                }
            },
            false,
            false,
            StringUtils.bearerToken
        )
    }

    fun hitProfileUpdateApi(
        context: Context,
        fileModelArrayList: ArrayList<FileLoanModel>
    ) {
        val requestObject = JSONObject().apply {
            // This flag marks the request as changing only the document list.
            this.put("documentsUpdateOnly", true)

        }

        val otherDocArray = JSONArray()

        fileModelArrayList.let {
            val size = it.size
            for (i in 0 until size) {
                val model = it[i]
                // Each entry looks like {"document":{"id":documentId}, "id":receivedFileId?,
                // "isActive":true, "name":fileDocType, "uploadedFile":{"id":fileId}}.
                otherDocArray.put(JSONObject().apply {
                    val docObj = JSONObject().apply {
                        put("id", model.documentId)
                    }

                    this.put("document", docObj)

                    // The top-level id is written only when receivedFileId is non-empty. Entries
                    // without one carry no id key beside the nested ones.
                    if (model.receivedFileId != ""){
                        put(
                            "id",
                            model.receivedFileId
                        )
                    }

                    this.put("isActive", true)
                    this.put("name", model.fileDocType)


                    val fileObj = JSONObject().apply {
                        put("id", model.fileId)
                    }

                    this.put("uploadedFile", fileObj)
                })
            }
        }
        requestObject.put("empDocumentList", otherDocArray)
        requestObject.put("employeeId", AppUtils.myEmpId())
        // The site id is converted with toInt() before it is sent as primarySite.
        requestObject.put("primarySite", AppUtils.mySiteId().toInt())
        AppUtils.volley().executePutJsonRequest(
            context,
            "https://services.example:81/api/employee/v1/employee/profile/update",
            StringUtils.bearerToken,
            requestObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null){

                        if (response.optInt("responseCode") == Status.Response.SUCCESS){
                            val array = response.optJSONArray("data")

                            // A success response without a "data" array posts nothing.
                            array?.let {
                                profileUpdateMutable.postValue(array)
                            }

                        }else{
                            // Like the document-type call, this writes the failure with setValue,
                            // unlike the postValue in onError.
                            userOnFailedMutable.setValue(response.optString("message"))
                        }
                    }

                }

                override fun onError(error: VolleyError?) {
                    error?.printStackTrace()
                    userOnFailedMutable.postValue(null)
                }
            },
            false,
            false
        )

    }
}
