/*
 * Fetches a team's attendance for a month and for a single day from two payroll endpoints, and
 * publishes the parsed results through two LiveData holders that observers read. Each hit method
 * builds a JSON body from the company, site and user ids held by AppUtils plus the stored employee
 * type id. It posts that body through the shared Volley manager with the bearer token and turns
 * the reply into models inside the listener. The monthly path runs through
 * parseMyTeamAttendanceData, which hands each row's employee and per-day objects to
 * parseMyTeamEmployee and parseAttendanceDataObject; the daily path uses parseMyTeamDailyEmployee.
 * A network error, a non-success code or a null reply each post null, so observers must read null
 * as the failure state.
 */
package com.gardavik.repos.myTeam

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.gardavik.constants.Status
import com.gardavik.models.myTeam.DailyAttendanceModel
import com.gardavik.models.myTeam.DataX
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.models.myTeam.MyTeamEmployee
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.models.myTeam.MyTeamResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject

class MyTeamRepo {


    /**
     * Backing holder for the monthly result: a parsed MyTeamResponseModel on success, null on any
     * failure.
     */
    private val myTeamResponseMutableData = MutableLiveData<MyTeamResponseModel>()
    /**
     * Exposed as MutableLiveData, so observers could write to it too; in this class only the
     * network callbacks post to it.
     */
    val myTeamResponseMutable: MutableLiveData<MyTeamResponseModel>
        get() = myTeamResponseMutableData

    /**
     * Backing holder for the daily result, filled the same way: a model on success, null
     * otherwise.
     */
    private val myTeamDailyAttendenceResponseMutable=MutableLiveData<DailyAttendanceModel>()
    val myTeamDailyAttendanceResponseMutable: MutableLiveData<DailyAttendanceModel>
        get() = myTeamDailyAttendenceResponseMutable

    /**
     * Requests one page of the team's monthly attendance, optionally sorted by name. Nothing is
     * returned; the result arrives later on myTeamResponseMutable. Asking for another page
     * replaces the posted value rather than adding to it, so any merging of pages has to happen in
     * the observer.
     */
    fun hitMyTeamAttendanceApi(
        context: Context,
        pageNo: Int,
        pageSize: Int,
        month: Int,
        year: Int,
        sortByName: Boolean
    ) {
        val myTeamAttendanceRequest = JSONObject()
        myTeamAttendanceRequest.put("companyId", AppUtils.myCompanyId())
        myTeamAttendanceRequest.put("siteId", AppUtils.mySiteId())
        myTeamAttendanceRequest.put("userId", AppUtils.myEmpId())
        myTeamAttendanceRequest.put("pageNo", pageNo)
        myTeamAttendanceRequest.put("pageSize", pageSize)
        myTeamAttendanceRequest.put("month", month)
        myTeamAttendanceRequest.put("year", year)
        myTeamAttendanceRequest.put("sortByName", sortByName)
        // The employee type id is read from preferences when the request is built, so a value
        // stored afterwards does not reach a request already in flight.
        myTeamAttendanceRequest.put("employeeTypeId",PreferenceUtils.getString(context,PreferenceUtils.KEY_EMP_TYPE_ID))


        // Volley calls the listener later. Because postValue is used, the result reaches the
        // LiveData whatever thread the callback runs on.
        AppUtils.volley().executePostJsonRequest(context
            , "https://services.example:81/api/payroll/v1/attendance_data"
            , StringUtils.bearerToken
            , myTeamAttendanceRequest
            , object : VolleyRequestManager.OnResponseListener
        {
            override fun onSuccess(response: JSONObject?) {
                println("myTeamAttendanceDataResponse  $response")
                println("myTeamAttendanceRequest   $myTeamAttendanceRequest")
                if(response != null) {
                    // optInt yields 0 when responseCode is missing or not numeric, and that 0 is
                    // what gets compared with Status.Response.SUCCESS.
                    val responseCode = response.optInt("responseCode")
                    if (responseCode == Status.Response.SUCCESS){
                        val responseModel = MyTeamResponseModel()
                        responseModel.responseCode = responseCode
                        responseModel.responseDescription = response.optString("responseDescription")
                        // totalLength is copied as sent; a missing value becomes 0 through optInt.
                        responseModel.totalLength = response.optInt("totalLength")
                        val dataArray = response.optJSONArray("data")
                        // An absent or empty data array leaves dataList as MyTeamResponseModel
                        // initialises it, so a successful reply with no rows still posts a model,
                        // not null.
                        if(dataArray != null && dataArray.length() > 0){
                            responseModel.dataList.clear()
                            responseModel.dataList = parseMyTeamAttendanceData(dataArray)
                        }
                        myTeamResponseMutable.postValue(responseModel)
                    }else{
                        // A non-success code posts the same null as a null reply or a network
                        // error, so observers cannot tell these cases apart.
                        myTeamResponseMutable.postValue(null)
                    }
                }else{
                    myTeamResponseMutable.postValue(null)
                }
            }

            // The VolleyError is dropped; only the null result reaches observers.
            override fun onError(error: VolleyError?) {
                myTeamResponseMutable.postValue(null)
            }

        },false
            ,false)
    }

    /**
     * Maps each element of the data array to a MyTeamModel, keeping array order. Counts such as
     * presentDays are stored as strings because optString renders any JSON type as text and turns
     * a missing key into an empty string.
     */
    private fun parseMyTeamAttendanceData(jsonArray: JSONArray?): ArrayList<MyTeamModel> {
        val list = ArrayList<MyTeamModel>()
        if(jsonArray != null && jsonArray.length() > 0){
            val len = jsonArray.length()
            for (i in 0 until len){
                val data = jsonArray.optJSONObject(i)
                val model = MyTeamModel()
                // The nested employee and attendanceData objects are optional; when one is absent
                // the model keeps its default employee or attendance list.
                val employeeObj = data.optJSONObject("employee")
                if(employeeObj != null){
                    model.employee = parseMyTeamEmployee(employeeObj)
                }

                val attendanceDataObj = data.optJSONObject("attendanceData")
                if(attendanceDataObj != null){
                    model.attendanceDataList = parseAttendanceDataObject(attendanceDataObj)
                }

                // If presentDays arrives as the JSON number 22, optString stores the string "22".
                model.presentDays = data.optString("presentDays")
                model.halfDays = data.optString("halfDays")
                model.halfDayLeaves = data.optString("halfDayLeaves")
                model.outDoorDuity = data.optString("outDoorDuity")
                model.leaves = data.optString("leaves")
                model.absents = data.optString("absents")
                model.holidays = data.optString("holidays")
                model.lwp = data.optString("lwp")
                model.actualWorkingDays = data.optString("actualWorkingDays")
                model.totalWorkingDays = data.optString("totalWorkingDays")
                model.overtime = data.optString("overtime")
                model.workType = data.optString("workType")
                model.pco = data.optString("pco")
                model.status = data.optString("status")
                model.color = data.optString("color")
                model.empStatus = data.optString("empStatus")
                model.typeData = data.optString("typeData")
                // If the server sends an object or array here, optString stores its JSON text
                // rather than a parsed structure.
                model.sortedAttendanceData = data.optString("sortedAttendanceData")
                list.add(model)

            }
        }

        return list
    }

    /**
     * Probes day keys in ascending order, so the list comes out sorted by day number. Days with no
     * object, such as 29 to 31 in a short month, are left out rather than filled with blanks. Keys
     * outside that range are never read.
     */
    private fun parseAttendanceDataObject(attendanceDataObj: JSONObject?): ArrayList<MyTeamAttendanceData> {
        val list = ArrayList<MyTeamAttendanceData>()
        if(attendanceDataObj != null){
            // Entries are keyed by day of month ("1" to "31")
            for(j in 1..31){
                // The key is the plain decimal day, so day 5 looks up "5"; a key written as "05"
                // would not match and that day would be skipped.
                val dayObj = attendanceDataObj.optJSONObject(j.toString().trim())
                if(dayObj != null) {
                    val model = MyTeamAttendanceData()
                    model.checkInTime = dayObj.optString("checkInTime")
                    model.checkOutTime = dayObj.optString("checkOutTime")
                    model.duration = dayObj.optString("duration")
                    model.holidayType = dayObj.optString("holidayType")
                    model.leave = dayObj.optString("leave")
                    model.leaveShiftId = dayObj.optString("leaveShiftId")
                    model.day = dayObj.optString("day")
                    model.attendanceDate = dayObj.optString("attendanceDate")
                    model.name = dayObj.optString("name")
                    model.remarks = dayObj.optString("remarks")
                    // optBoolean gives false when the flag is missing or is not a boolean.
                    model.isCreatedByHR = dayObj.optBoolean("isCreatedByHR")
                    model.isExcelImported = dayObj.optBoolean("isExcelImported")
                    model.overtime = dayObj.optString("overtime")
                    model.siteId = dayObj.optString("siteId")
                    model.workType = dayObj.optString("workType")

                    // The nested status object is flattened into three string fields; when it is
                    // absent those fields keep their defaults.
                    val statusDataObj = dayObj.optJSONObject("status")
                    if (statusDataObj != null) {
                        model.statusCode = statusDataObj.optString("code")
                        model.statusId = statusDataObj.optString("id")
                        model.statusName = statusDataObj.optString("name")
                    }

                    // actionType is flattened the same way. Its colours stay as raw strings for
                    // the caller to interpret.
                    val actionTypeDataObj = dayObj.optJSONObject("actionType")
                    if (actionTypeDataObj != null) {
                        model.actionTypeId = actionTypeDataObj.optString("id")
                        model.actionTypeName = actionTypeDataObj.optString("name")
                        model.actionTypeBgColour = actionTypeDataObj.optString("bgColour")
                        model.actionTypeTextColour = actionTypeDataObj.optString("textColour")
                        model.actionTypeDescription = actionTypeDataObj.optString("description")
                        model.actionTypeIsActive = actionTypeDataObj.optBoolean("isActive")
                    }
                    list.add(model)
                }
            }
        }
        return list
    }

    /**
     * Always returns a model, never null: a null input yields a MyTeamEmployee with default
     * fields, and any missing key becomes an empty string.
     */
    private fun parseMyTeamEmployee(employeeObj: JSONObject?): MyTeamEmployee {
        val model = MyTeamEmployee()
        if (employeeObj != null){
            model.id = employeeObj.optString("id")
            model.departmentId = employeeObj.optString("departmentId")
            model.empType = employeeObj.optString("empType")
            model.departmentName = employeeObj.optString("departmentName")
            model.employeeName = employeeObj.optString("employeeName")
            model.emailId = employeeObj.optString("emailId")
            model.employeeCode = employeeObj.optString("employeeCode")
            model.shiftName = employeeObj.optString("shiftName")
            model.doj = employeeObj.optString("doj")
            model.dob = employeeObj.optString("dob")
            model.phoneNo = employeeObj.optString("phoneNo")
            model.createdOn = employeeObj.optString("createdOn")
            model.employeeMode = employeeObj.optString("employeeMode")
            model.companyId = employeeObj.optString("companyId")
            model.designation = employeeObj.optString("designation")
            model.designationId = employeeObj.optString("designationId")
            model.employeeImage = employeeObj.optString("employeeImage")
            model.lastWorkingDay = employeeObj.optString("lastWorkingDay")
            model.attendanceType = employeeObj.optString("attendanceType")
            model.attendanceTypeEnum = employeeObj.optString("attendanceTypeEnum")
            model.gender = employeeObj.optString("gender")
            model.fatherName = employeeObj.optString("fatherName")
            model.staffCardId = employeeObj.optString("staffCardId")
        }
        return model
    }

    /**
     * Requests one page of team attendance for a single date. The date is sent unchanged as
     * applicableDate, so the caller must pass it in the form the server expects. Search, shift and
     * employee-status filters are sent empty, attendanceStatusId is always 1, and the result is
     * posted to myTeamDailyAttendanceResponseMutable.
     */
    fun hitMyTeamDailyAttendanceApi(context: Context, pageNo: Int, pageSize: Int, date: String) {
        val request = JSONObject()
        request.put("siteId", AppUtils.mySiteId())
        request.put("companyId", AppUtils.myCompanyId())
        request.put("search", "")
        request.put("applicableDate", date)
        request.put("pageNo", pageNo)
        request.put("pageSize", pageSize)
        request.put("shiftId", "")
        request.put("attendanceStatusId", 1)
        request.put("empStatusId", "")
        request.put("employeeTypeId",PreferenceUtils.getString(context,PreferenceUtils.KEY_EMP_TYPE_ID))

        AppUtils.volley().executePostJsonRequest(context
            , "https://services.example:81/api/payroll/user_attendance/daily"
            , StringUtils.bearerToken
            , request
            , object : VolleyRequestManager.OnResponseListener
        {
            override fun onSuccess(response: JSONObject?) {

                println("myTeamAttendanceDataResponse  $response")
                println("myTeamAttendanceRequest   $request")
                if (response != null) {
                    // This endpoint reports its code under status rather than responseCode, yet
                    // the same success constant is used for the comparison.
                    val responseCode = response.optInt("status")
                    if (responseCode == Status.Response.SUCCESS) {
                        Log.d("response", responseCode.toString())
                        val responseModel = DailyAttendanceModel()
                        responseModel.status=responseCode
                        responseModel.message=response.optString("message")
                        // size is copied as sent; a missing value becomes 0.
                        responseModel.size=response.optInt("size")
                        // Rows sit one level deeper, under data.dataList. A missing data object or
                        // list still posts a model holding the default list.
                        val dataObj = response.optJSONObject("data")
                        if (dataObj!=null){
                            val dataListArray = dataObj.optJSONArray("dataList")
                            Log.d("datalist",dataListArray?.toString() ?: "null")
                            if (dataListArray!=null){
                                // The assignment goes into the data object DailyAttendanceModel
                                // already holds, which Kotlin requires to be non-null for this
                                // line to compile.
                                responseModel.data.dataList = parseMyTeamDailyEmployee(dataListArray)
                            }
                        }
                        myTeamDailyAttendanceResponseMutable.postValue(responseModel)

                    } else {
                        myTeamDailyAttendanceResponseMutable.postValue(null)
                    }
                } else {
                    myTeamDailyAttendanceResponseMutable.postValue(null)
                }
            }

            // The error is logged and then null is posted, as in the monthly path.
            override fun onError(error: VolleyError?) {
                Log.d("errr",error.toString())
                myTeamDailyAttendanceResponseMutable.postValue(null)
            }
        }
        ,false,false)
    }

    /**
     * Maps each daily row to a DataX in array order. The nested department, designation, shift and
     * attendanceStatus objects contribute only their name, written into sub-objects DataX already
     * holds; absent ones leave those names unchanged.
     */
    private fun parseMyTeamDailyEmployee(dataArray: JSONArray?): ArrayList<DataX> {
        val list = ArrayList<DataX>()
        if(dataArray != null && dataArray.length() > 0){
            val len = dataArray.length()
            for(i in 0 until len){
                val dataObject : JSONObject = dataArray.optJSONObject(i)
                val model=DataX()
                model.empName=dataObject.optString("empName")
                model.totalDuration=dataObject.optString("totalDuration")
                model.empCode=dataObject.optString("empCode")
                model.checkInTime=dataObject.optString("checkInTime")
                model.checkOutTime=dataObject.optString("checkOutTime")
                model.shiftName=dataObject.optString("shiftName")
                val deptObject : JSONObject? = dataObject.optJSONObject("department")
                if (deptObject != null) model.department.name=deptObject.optString("name")
                val degNaObject : JSONObject? = dataObject.optJSONObject("designation")
                if (degNaObject != null) model.designation.name=degNaObject.optString("name")
                val shiftObject : JSONObject? = dataObject.optJSONObject("shift")
                if (shiftObject != null) model.shift.name=shiftObject.optString("name")
                val attendanceObject: JSONObject? = dataObject.optJSONObject("attendanceStatus")
                if (attendanceObject != null) model.attendanceStatus.name=attendanceObject.optString("name")
                // workType is read as a number: optInt turns the string "2" into 2 and a missing
                // or non-numeric value into 0.
                model.workType=dataObject.optInt("workType")
                list.add(model)
            }
        }

        return list
    }


}
