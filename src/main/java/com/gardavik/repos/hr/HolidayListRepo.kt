/*
 * Fetches holiday configuration and login-screen banner data over Volley and publishes the parsed
 * results through three LiveData fields that observers read. hitAllHolidayListApi posts a JSON
 * body and, when the response status equals Status.Response.SUCCESS, turns data.dataList into
 * HolidayModel objects via parseDataArray. hitLoginBannerImageApi issues a GET and builds a
 * LoginImageBannerModel from the nested company, policy, vision and mission objects plus two
 * banner arrays. Results arrive in Volley callbacks, so each field is updated with postValue
 * rather than setValue.
 */
package com.gardavik.repos.hr

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Status
import com.gardavik.models.HolidayModel
import com.gardavik.models.loginImage.IdNamePathModel
import com.gardavik.models.loginImage.LoginImageBannerModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

class HolidayListRepo(context: Context) {

    /**
     * Receives the parsed holiday list, or null when the server returns an empty dataList.
     */
    val holidayListMutable:MutableLiveData<ArrayList<HolidayModel>> = MutableLiveData()
    /**
     * Receives the server's message text when the holiday request comes back with a non-success
     * status.
     */
    val holidayOnFailedMutable:MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the banner model on success and null on every failure branch of
     * hitLoginBannerImageApi.
     */
    val loginImageBannerModelMutable:MutableLiveData<LoginImageBannerModel> = MutableLiveData()

    fun hitAllHolidayListApi(context: Context, isActive:Boolean)
    {
        // The request body carries the current company and site ids plus the caller's active
        // filter; a failed put is only logged, and the request is still sent with whatever keys
        // were added before it.
        val requestObject = JSONObject()
        try {
            requestObject.put("companyId", AppUtils.myCompanyId())
            requestObject.put("siteId", AppUtils.mySiteId())
            requestObject.put("isActive", isActive)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sent with the bearer token from StringUtils; onSuccess reads status, then data, then
        // data.dataList, and a missing data object or dataList leaves both holiday LiveData fields
        // untouched.
        AppUtils.volley().executeServicesPostRequest(context,"https://services.example:81/api/hrm_master/holiday_config/",StringUtils.bearerToken, requestObject, object :
            VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                response?.let {
                    if(it.optInt("status")==Status.Response.SUCCESS){
                        val dataObject = it.optJSONObject("data")
                        dataObject?.let { data->
                            val holidayArray=data.optJSONArray("dataList")
                            holidayArray?.let { dataArray->
                                if (dataArray.length()>0){
                                    val dataList= arrayListOf<HolidayModel>()
                                    dataList.addAll(parseDataArray(dataArray))
                                    holidayListMutable.postValue(dataList)
                                }
                                else
                                    holidayListMutable.postValue(null)
                            }
                        }

                    }
                    else holidayOnFailedMutable.postValue(it.optString("message"))
                }
            }

            override fun onError(error: VolleyError?) {

            }
        },false)

    }

    /**
     * Maps each array element to a HolidayModel field by field; the nested holidayType, week and
     * day objects are flattened into prefixed fields, and when one is absent those fields keep the
     * model's defaults. Flags such as isWeeklyOff and isAlternate are read as strings, while
     * forConfig is read as a boolean.
     */
    private fun parseDataArray(dataArray: JSONArray): ArrayList<HolidayModel>
    {
        val modelList= arrayListOf<HolidayModel>()
        if (dataArray.length()>0){
            for (i in 0 until dataArray.length()) {
                val model = HolidayModel()
                val holidayArrayObject = dataArray.optJSONObject(i)
                model.id = holidayArrayObject.optString("id")
                model.employeeTypeId = holidayArrayObject.optString("employeeTypeId")
                model.employeeTypeName = holidayArrayObject.optString("employeeTypeName")
                model.name = holidayArrayObject.optString("name")
                model.hours = holidayArrayObject.optString("hours")
                model.minutes = holidayArrayObject.optString("minutes")
                val holidayTypeObject = holidayArrayObject.optJSONObject("holidayType")
                holidayTypeObject?.let {
                    model.holidayTypeCode = it.optString("code")
                    model.holidayTypeName = it.optString("type")
                    model.holidayTypeId = it.optString("id")
                    model.holidayTypeForConfig = it.optBoolean("forConfig")
                }
                model.applicableFrom = holidayArrayObject.optString("applicableFrom")
                model.date=holidayArrayObject.optString("date")
                model.isWeeklyOff = holidayArrayObject.optString("isWeeklyOff")
                model.isAlternate = holidayArrayObject.optString("isAlternate")
                val weekObject=holidayArrayObject.optJSONObject("week")
                weekObject?.let {
                    model.weekId = it.optString("id")
                    model.weekEnumName = it.optString("enumName")
                    model.weekDescription = it.optString("description")
                }
                val dayObject=holidayArrayObject.optJSONObject("day")
                dayObject?.let {
                    model.dayId = it.optString("id")
                    model.dayEnumName = it.optString("enumName")
                    model.dayDescription = it.optString("description")
                }

                modelList.add(model)
            }
        }
        return modelList
    }

    fun hitLoginBannerImageApi(context: Context)
    {
        // The company id is appended as a query parameter alongside isMobileType=true.
        val url = "https://services.example:81/api/company/profile/v1/get/company_profile/id?companyId="+AppUtils.myCompanyId()+"&isMobileType=true"
        AppUtils.volley().executeGetRequest(context, url, object:VolleyRequestManager.OnResponseListener{
            override fun onSuccess(response: JSONObject?) {
                println("loginBanner"+response)
                response?.let {
                    if (it.optInt("status")==Status.Response.SUCCESS)
                    {
                        val responseData=LoginImageBannerModel()

                        val jsonObject = it.optJSONObject("data")

                        // A missing data object falls through to the elvis branch and posts null,
                        // as do a non-success status and a null response.
                        jsonObject?.let { dataObject ->
                            responseData.company=loginBannerJsonObjectParser(dataObject.optJSONObject("company"))
                            responseData.policy=loginBannerJsonObjectParser(dataObject.optJSONObject("policy"))
                            responseData.vision=loginBannerJsonObjectParser(dataObject.optJSONObject("vision"))
                            responseData.mission=loginBannerJsonObjectParser(dataObject.optJSONObject("mission"))
                            responseData.loginBannersList=loginBannerJsonArrayParser(dataObject.optJSONArray("logInBanners"))
                            responseData.siteBannersList=loginBannerJsonArrayParser(dataObject.optJSONArray("siteBanners"))
                            // The model is posted first and then handed, with the context, to
                            // PreferenceUtils.setLoginBannerImageModel.
                            loginImageBannerModelMutable.postValue(responseData)
                            PreferenceUtils.setLoginBannerImageModel(context,responseData)
                        }?:loginImageBannerModelMutable.postValue(null)
                    }
                    else loginImageBannerModelMutable.postValue(null)
                }?:loginImageBannerModelMutable.postValue(null)
            }

            // Network or server errors also post null, so each handled branch posts exactly one
            // value per call.
            override fun onError(error: VolleyError?) {
                loginImageBannerModelMutable.postValue(null)
            }
        },false,false,StringUtils.bearerToken)
    }

    /**
     * Always returns a new model; a null input yields one whose id, name and path are left unset,
     * so absent sections still give non-null fields on the banner model.
     */
    private fun loginBannerJsonObjectParser(jsonObject: JSONObject?):IdNamePathModel
    {
        val model=IdNamePathModel()
        jsonObject?.let {
            model.id=it.optString("id")
            model.name=it.optString("name")
            model.path=it.optString("path")
        }
        return model
    }

    /**
     * Produces one entry per array index, using loginBannerJsonObjectParser for each; for example,
     * an array of three whose index 1 is not an object yields three models, the middle one unset.
     * A null array yields an empty list.
     */
    private fun loginBannerJsonArrayParser(jsonArray: JSONArray?):ArrayList<IdNamePathModel>
    {
        val list:ArrayList<IdNamePathModel> = arrayListOf()
        jsonArray?.let {
            for (i in 0 until it.length()){
                list.add(loginBannerJsonObjectParser(it.optJSONObject(i)))
            }
        }
        return list
    }


}
