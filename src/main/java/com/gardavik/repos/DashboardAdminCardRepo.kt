/*
 * Fetches the payroll dashboard cards for the current company, site and user, and exposes them as
 * a LiveData list. hitDashboardCardApi builds the POST body and sends it through volley(). On a
 * success response it turns each entry of data.mainTable into a DashboardAdminModel, using
 * parseDataArray for each entry's nested key/value list. Results reach observers only through
 * dashboardAdminModelMutableList. Errors, other response codes and empty responses post nothing,
 * so observers keep whatever list they last received.
 */
package com.gardavik.repos

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Status
import com.gardavik.models.DashboardAdminModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

class DashboardAdminCardRepo : AppBaseRepo() {
    /**
     * Has no value until the first non-empty mainTable arrives, and each later success replaces
     * the whole list rather than appending to it.
     */
    val dashboardAdminModelMutableList: MutableLiveData<ArrayList<DashboardAdminModel>> = MutableLiveData()

    fun hitDashboardCardApi(context: Context) {
        //Hit payRoll dashboard details API for fetching data
        val jsonObject = JSONObject()
        // A failure while filling the body is only printed, and the request is still sent with
        // whatever fields were added before it.
        try {
            jsonObject.put("companyId", AppUtils.myCompanyId())
            jsonObject.put("siteId", AppUtils.mySiteId())
            jsonObject.put("userId", AppUtils.myEmpId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        volley().executeServicesPostRequest(context,
            "https://api.example:81/api/payroll/v1/dashboard",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    response?.let {
                        // Any other responseCode, or a missing data object or mainTable, ends the
                        // callback without touching the LiveData.
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                            val dataObject = response.optJSONObject("data")
                            dataObject?.let {
                                val mainTableArray =
                                    dataObject.optJSONArray("mainTable")
                                mainTableArray?.let {
                                    // An empty mainTable posts nothing, so a list shown earlier is
                                    // not cleared to empty.
                                    if (mainTableArray.length() > 0) {
                                        val dashboardModelList: ArrayList<DashboardAdminModel> =
                                            ArrayList()
                                        var jsonObjectMain: JSONObject
                                        // Builds one model per mainTable entry in server order;
                                        // for example, three entries give a three-item list.
                                        for (index in 0 until mainTableArray.length()) {
                                            jsonObjectMain =
                                                mainTableArray.optJSONObject(index)
                                            val dashboardAdminModel = DashboardAdminModel()
                                            // optString returns an empty string for an absent key,
                                            // so missing fields become empty strings rather than
                                            // null.
                                            val id =
                                                jsonObjectMain.optString("id")
                                            dashboardAdminModel.id = id
                                            val icon =
                                                jsonObjectMain.optString("icon")
                                            dashboardAdminModel.icon = icon
                                            val pageUrl =
                                                jsonObjectMain.optString("pageUrl")
                                            dashboardAdminModel.pageUrl = pageUrl
                                            val urlText =
                                                jsonObjectMain.optString("urlText")
                                            dashboardAdminModel.urlText = urlText
                                            val title =
                                                jsonObjectMain.optString("title")
                                            dashboardAdminModel.title = title
                                            val count =
                                                jsonObjectMain.optString("count")
                                            dashboardAdminModel.count = count
                                            val timeText =
                                                jsonObjectMain.optString("timeText")
                                            dashboardAdminModel.timeText = timeText
                                            val dataArray =
                                                jsonObjectMain.optJSONArray("data")
                                            dataArray?.let {
                                                // When the entry has no data array, or an empty one,
                                                // dataList is left at the model's default value.
                                                if (dataArray.length() > 0) {
                                                    val dataList = parseDataArray(dataArray)
                                                    dashboardAdminModel.dataList = dataList
                                                }
                                            }
                                            dashboardModelList.add(dashboardAdminModel)
                                        }

                                        // postValue hands the list over to the main thread, so it
                                        // can be called from inside the network callback.
                                        dashboardAdminModelMutableList.postValue(
                                            dashboardModelList
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    // Errors are only printed and no LiveData changes, so observers of this repo
                    // get no failure signal.
                    println("dashboard api error${error}")
                }
            }, false
        )
    }

    /**
     * Turns each object of the array into a Data holding its key and value strings. A null or
     * empty array yields an empty list, never null.
     */
    private fun parseDataArray(dataArray: JSONArray?): ArrayList<DashboardAdminModel.Data> {
        val dataList: ArrayList<DashboardAdminModel.Data> = ArrayList()
        if (dataArray != null) {
            if (dataArray.length() > 0) {
                var dataObject: JSONObject
                for (index in 0 until dataArray.length()) {
                    dataObject = dataArray.optJSONObject(index)
                    val data = DashboardAdminModel.Data()
                    val key = dataObject.optString("key")
                    data.key = key
                    val value = dataObject.optString("value")
                    data.value = value
                    dataList.add(data)
                }
            }
        }

        return dataList
    }

    override fun cancelRequests() {

    }

    override fun cancelRequests(tag: String?) {

    }

    override fun reset() {

    }

}
