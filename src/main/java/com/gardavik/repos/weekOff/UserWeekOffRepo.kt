/*
 * Sends week-off requests for the signed-in employee and for approvers to a payroll service
 * through volley() and publishes each outcome on the MutableLiveData fields, which callers
 * observe. Each hit method builds a JSON body from the AppUtils company, site and employee ids
 * plus its arguments, posts it with StringUtils.bearerToken, and turns the callback into a parsed
 * list, a flag or a message. Several methods share one field: both day-listing calls write
 * applyWeekOffDateMutableList, apply and approve/reject both write applyResultMutableList, and
 * most failures go to onFailedMutable. Values are sent with postValue, so if two arrive before the
 * main thread runs, observers see only the later one.
 */
package com.gardavik.repos.weekOff

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Status
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.models.weekOff.UserWeekOffModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.parsers.weekOff.WeekOffParser
import com.gardavik.repos.AppBaseRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

class UserWeekOffRepo : AppBaseRepo() {

    /**
     * Set only when get_by_employee returns a non-empty data array; every other outcome goes to
     * onFailedMutable instead.
     */
    var userWeekOffMutableList: MutableLiveData<ArrayList<UserWeekOffModel>> = MutableLiveData()
    var applyWeekOffDateMutableList: MutableLiveData<ArrayList<ApplyWeekOffDayModel>> = MutableLiveData()
    /**
     * Shared failure channel carrying the server's message, the volley error message, or the
     * literal "Failed" when the response is null.
     */
    var onFailedMutable: MutableLiveData<String> = MutableLiveData()
    var departmentMutableList: MutableLiveData<ArrayList<UserIdNameModel>> = MutableLiveData()
    /**
     * Receives null rather than an empty list when the search returns no records, so observers
     * must treat null as "nothing found".
     */
    var approverWeekOffMutableList: MutableLiveData<ArrayList<ApproverWeekOffModel>> = MutableLiveData()
    var approverWeekOffResult: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds a Boolean despite its name: true only when the response message is exactly "200 OK",
     * false on any other message or on a network error.
     */
    var applyResultMutableList: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Month and year go into the body exactly as passed; unlike the apply call, this method does
     * no zero padding.
     */
    fun hitUserWeekOffListApi(context: Context, month :String,year :String) {
        val URL = "https://services.example:81/api/payroll/week_off/v1/get_by_employee"
        val request = JSONObject()
        // Any exception from put is only printed, and the request is still sent with whatever
        // fields were already added.
        try {
            request.put("companyId", AppUtils.myCompanyId())
            request.put("siteId", AppUtils.mySiteId())
            request.put("userId", AppUtils.myEmpId())
            request.put("employeeId", AppUtils.myEmpId())
            request.put("month", month)
            request.put("year",year)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, request, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                println("weekOff "+response)
                if (response != null) {
                    // A non-success status, a missing data array and an empty data array all end
                    // the same way, by posting the server's message.
                    if (response.optInt("status")==Status.Response.SUCCESS) {
                        val userWeekOffArray = response.optJSONArray("data")
                        if (userWeekOffArray != null) {
                            if (userWeekOffArray.length() > 0) {
                                userWeekOffMutableList.postValue(WeekOffParser().parseUserWeekOffList(userWeekOffArray))
                            } else {
                                onFailedMutable.postValue(response.optString("message"))
                            }
                        }else{
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    } else {
                        onFailedMutable.postValue(response.optString("message"))
                    }
                } else {
                    // Only this path reports a null response; the day-listing calls below post
                    // nothing in that case.
                    onFailedMutable.postValue("Failed")
                }
            }

            override fun onError(error: VolleyError?) {
                // A null error posts nothing, so an observer waiting on onFailedMutable gets no
                // signal.
                error?.let {
                    onFailedMutable.postValue(error.message)
                }
            }
        }, false)
    }

    /**
     * Writes the same LiveData as hitApproveWeekOffDayListingApi, so a screen observing it cannot
     * tell which call produced a value.
     */
    fun hitApplyWeekOffDayListingApi(context: Context,month :String,year :String) {

        val URL = "https://services.example:81/api/payroll/week_off/v1/weekwise_dates"

        val request = JSONObject()
        try {
            request.put("companyId", AppUtils.myCompanyId())
            request.put("siteId", AppUtils.mySiteId())
            request.put("userId", AppUtils.myEmpId())
            request.put("employeeId", AppUtils.myEmpId())
            request.put("month", month)
            request.put("year",year)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, request, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                println("apply week of "+response)
                // With no else branch, a null response leaves every LiveData untouched.
                if (response != null) {
                    if (response.optInt("status")==Status.Response.SUCCESS) {
                        val applyWeekOfArray = response.optJSONArray("data")
                        if (applyWeekOfArray != null && applyWeekOfArray.length() > 0) {
                            applyWeekOffDateMutableList.postValue(WeekOffParser().parseApplyWeekOffList(applyWeekOfArray))
                        } else {
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    }else {
                        onFailedMutable.postValue(response.optString("message"))
                    }
                }
            }

            override fun onError(error: VolleyError?) {
                error?.let {
                    onFailedMutable.postValue(error.message)
                }
            }
        }, false)
    }

    /**
     * Each map in the set pairs a week key with a day value; every entry of every map becomes its
     * own element of weekOffData.
     */
    fun hitApplyWeekOffApi(context: Context, month: String, year: String,set:Set<HashMap<String,String>>) {

        val URL = "https://services.example:81/api/payroll/week_off/v1/apply"

        val request = JSONObject()
        request.put("companyId", AppUtils.myCompanyId())
        request.put("employeeId",AppUtils.myEmpId())
        request.put("siteId", AppUtils.mySiteId())
        request.put("userId", AppUtils.myEmpId())
        request.put("month", month)
        request.put("year",year)
        val weekOffDataArray =JSONArray()
        for ( singleDate in set ) {
            for ( innerDateWeek in singleDate) {
                val singleData = JSONObject()
                // A one-character month is padded with a leading zero only inside appliedDate, so
                // month "3" gives year-03-day while month "11" is used as is; the day value is
                // appended unpadded, and the top-level month field keeps the unpadded value.
                if(month.length>1) {
                    singleData.put("appliedDate", year + "-" + month + "-" + innerDateWeek.value)
                }else{
                    singleData.put("appliedDate",year + "-" +"0"+ month + "-" + innerDateWeek.value)
                }
                // With org.json, putting null removes the key, so approvedDate is left out of each
                // element rather than sent as null.
                singleData.put("approvedDate",null)
                singleData.put("week",innerDateWeek.key)
                weekOffDataArray.put(singleData)
            }
        }
        request.put("weekOffData",weekOffDataArray)
        volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, request, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                if(response!=null) {
                    // Success is judged by the message text, not by the status field that the
                    // listing calls check.
                    if(response.getString("message")=="200 OK") {
                        applyResultMutableList.postValue(true)
                    }else{
                        applyResultMutableList.postValue(false)
                    }
                }
            }

            override fun onError(
                error: VolleyError?) { applyResultMutableList.postValue(false) }
        }, false)
    }

    /**
     * This is a GET whose company id is part of the path, and the bearer token goes in as the last
     * argument rather than the third.
     */
    fun hitDepartmentByCompanyApi(context: Context) {
        val URL = "https://services.example:81/api/hrm_master/v1/departments/" + AppUtils.myCompanyId()
        println(URL)
        volley().executeGetRequest(context, URL, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // This endpoint reports its outcome in responseCode, not status; a failed or empty
                // result posts nothing, and the empty onError below reports nothing either.
                if (response != null && response.optInt("responseCode") == Status.Response.SUCCESS) {
                    val jsonArray = response.optJSONArray("data")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each element is mapped to a UserIdNameModel by hand, reading only its
                        // name and id.
                        val departmentList = arrayListOf<UserIdNameModel>()
                        for (i in 0 until jsonArray.length()) {
                            val departmentItem = jsonArray.optJSONObject(i)
                            val departmentModel = UserIdNameModel()
                            departmentModel.name = departmentItem.optString("name")
                            departmentModel.id = departmentItem.optString("id")
                            departmentList.add(departmentModel)
                        }
                        departmentMutableList.postValue(departmentList)
                    }
                }
            }

            override fun onError(error: VolleyError?) {
            }
        }, false, false, StringUtils.bearerToken)
    }


    //.........................................week off approver...............................

    fun hitApproveWeekOffDayListingApi(context: Context,employeeId :String,month :String,year :String,week :String) {

        // Uses the same endpoint as hitApplyWeekOffDayListingApi but sends the chosen employee's
        // id and a week filter, so an approver sees that employee's dates.
        val URL = "https://services.example:81/api/payroll/week_off/v1/weekwise_dates"

        val request = JSONObject()
        try {
            request.put("companyId", AppUtils.myCompanyId())
            request.put("siteId", AppUtils.mySiteId())
            request.put("userId", AppUtils.myEmpId())
            request.put("employeeId",employeeId)
            request.put("month", month)
            request.put("year",year)
            request.put("week",week)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, request, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                println("apply week of "+response)
                // As in the employee listing, a null response posts nothing.
                if (response != null) {
                    if (response.optInt("status")==Status.Response.SUCCESS) {
                        val applyWeekOfArray = response.optJSONArray("data")
                        if (applyWeekOfArray != null && applyWeekOfArray.length() > 0) {
                            applyWeekOffDateMutableList.postValue(WeekOffParser().parseApplyWeekOffList(applyWeekOfArray))
                        } else {
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    }else {
                        onFailedMutable.postValue(response.optString("message"))
                    }
                }
            }

            override fun onError(error: VolleyError?) {
                error?.let {
                    onFailedMutable.postValue(error.message)
                }
            }
        }, false)
    }

    fun hitWeekOffApproverListingApi(context: Context, month: String, year: String,departmentId :String,pageNo :Int,pageSize :Int,search:String,week:String,siteId:String) {
        val URL = "https://services.example:81/api/payroll/week_off/v1/all_by_search"

        val request = JSONObject()
        request.put("companyId", AppUtils.myCompanyId())
        request.put("employeeId",AppUtils.myEmpId())
        request.put("userId", AppUtils.myEmpId())
        // An empty siteId, compared case-insensitively with the empty string, falls back to the
        // user's own site; any other value is sent unchanged.
        if(!siteId.equals("", true)){
            request.put("siteId", siteId)
        }else {
            request.put("siteId", AppUtils.mySiteId())
        }
        request.put("departmentId", departmentId)
        request.put("pageNo", pageNo)
        request.put("pageSize", pageSize)

        request.put("week", week)
        request.put("search", search)

        request.put("month", month)
        request.put("year",year)
        volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, request, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                if(response!=null){
                    println(response.toString())
                    if(response.optInt("status")==Status.Response.SUCCESS){
                        // Results here are nested one level deeper, as data.dataList with a
                        // sibling count; a missing data object posts nothing at all.
                        val responseData = response.optJSONObject("data")
                        if(responseData!=null) {
                            val recordList =  responseData.optJSONArray("dataList")
                            if(recordList!=null){
                                if (recordList.length() > 0) {
                                    // The total count goes to the parser as a string, read with
                                    // optString, which gives an empty string when the count is
                                    // absent.
                                    approverWeekOffMutableList.postValue(WeekOffParser().parseApproveWeekOffListing(recordList,responseData.optString("count")))
                                }else {
                                    approverWeekOffMutableList.postValue(null)
                                }
                            }else{
                                onFailedMutable.postValue(response.optString("message"))
                            }
                        }
                    }else {
                        onFailedMutable.postValue(response.optString("message"))
                    }
                }else{
                    onFailedMutable.postValue("Failed")
                }
            }

            override fun onError(error: VolleyError?) {
                error?.let {
                    onFailedMutable.postValue(error.message)
                }
            }
        }, false)
    }

    /**
     * Sends exactly one weekOffData element built from appliedDate and approvedDate; a null
     * approvedDate drops that key, as in the apply call.
     */
    fun hitApproveOrRejectApi(context: Context, employeeId :String, month :String,year :String,week :String,stateActionId :String,appliedDate :String,approvedDate :String?) {

        val URL = "https://services.example:81/api/payroll/week_off/v1/approve"

        val request = JSONObject()
        request.put("companyId", AppUtils.myCompanyId())
        request.put("employeeId",employeeId)
        request.put("userId", AppUtils.myEmpId())
        request.put("siteId", AppUtils.mySiteId())
        // Here the month field itself is zero-padded, so month "7" is sent as "07", unlike the
        // apply call, which pads only inside appliedDate.
        if(month.length>1) {
            request.put("month", month)
        }else{
            request.put("month", "0"+month)
        }
        request.put("year",year)
        request.put("week",week)
        // stateActionId is passed through unchanged; this method does not check whether it means
        // approve or reject.
        request.put("stateActionId",stateActionId)
        val weekOffDataArray =JSONArray()

            val singleData = JSONObject()
            singleData.put("appliedDate",appliedDate)
            singleData.put("approvedDate",approvedDate)
            singleData.put("week",week)
            weekOffDataArray.put(singleData)

        request.put("weekOffData",weekOffDataArray)
        // Uses PUT, not POST, and reports through applyResultMutableList, the same field the apply
        // call uses.
        volley().executePutJsonRequest(context, URL, StringUtils.bearerToken, request, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                if(response!=null) {
                    if(response.getString("message")=="200 OK") {
                        applyResultMutableList.postValue(true)
                    }else{
                        applyResultMutableList.postValue(false)
                    }
                }

            }

            override fun onError(
                    error: VolleyError?) { applyResultMutableList.postValue(false) }
        }, false, false)
    }

    /**
     * These overrides have empty bodies: no volley request is cancelled, and reset leaves every
     * LiveData holding its last value.
     */
    override fun cancelRequests() {

    }

    override fun cancelRequests(tag: String) {

    }

    override fun reset() {

    }

}
