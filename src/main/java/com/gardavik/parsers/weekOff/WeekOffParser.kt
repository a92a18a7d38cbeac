/*
 * Turns week-off API payloads from org.json arrays into model lists for three views: a user's own
 * week-off requests, the weeks and per-date statuses offered for applying, and an approver's
 * listing. Each public method starts from an empty ArrayList and returns it unchanged for a null
 * or empty array. Otherwise it walks the array in order, copying string fields with optString so
 * that absent keys become empty strings. parseApplyWeekOffList hands each entry's dates array to
 * the private parseDateArray and appends those date models to the week model. The class holds no
 * state, so calls can be made in any order on any instance.
 */
package com.gardavik.parsers.weekOff

import com.gardavik.models.weekOff.ApplyWeekOffDate
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.models.weekOff.UserWeekOffModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Has no fields, so one instance can serve every parse call, and no two calls share a result list.
 */
class WeekOffParser {

    /**
     * Builds one UserWeekOffModel per array element and expects each element to be a JSON object.
     * Status fields come from the nested status object when it is present and otherwise keep the
     * model's defaults. Every status value here is read as a string, isActive included. For an
     * array of three entries where only two carry an employee object, the returned list holds two
     * models.
     */
    fun parseUserWeekOffList(jsonArray: JSONArray?): ArrayList<UserWeekOffModel> {
        val list = ArrayList<UserWeekOffModel>()
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val dataObject = jsonArray.optJSONObject(i)
                val model = UserWeekOffModel()
                model.week = dataObject.optString("week")
                model.appliedDate = dataObject.optString("appliedDate")
                model.approvedDate = dataObject.optString("approvedDate")
                // The var is reused for the employee object below, so the status block must finish
                // before the variable is reassigned.
                var subObject: JSONObject? = dataObject.optJSONObject("status")
                if (subObject != null) {
                    model.statusId = subObject.optString("id")
                    model.statusName = subObject.optString("name")
                    model.statusAlias = subObject.optString("alias")
                    model.statusCompanyId = subObject.optString("companyId")
                    model.statusIsActive = subObject.optString("isActive")
                    model.statusRgbCode = subObject.optString("rgbCode")
                    model.statusRgbaCode = subObject.optString("rgbaCode")
                    model.statusCreationTimestamp = subObject.optString("creationTimestamp")
                    model.statusCreatedBy = subObject.optString("createdBy")
                }
                subObject = dataObject.optJSONObject("employee")
                // Only entries that carry an employee object are added to the result
                if (subObject != null) {
                    // Employee keys are copied one-to-one, so a key missing inside a present
                    // employee object still yields a model, with that field as an empty string.
                    model.employeeId = subObject.optString("id")
                    model.employeeDepartmentId = subObject.optString("departmentId")
                    model.employeeDepartmentName = subObject.optString("departmentName")
                    model.employeeName = subObject.optString("employeeName")
                    model.employeeEmailId = subObject.optString("emailId")
                    model.employeeCode = subObject.optString("employeeCode")
                    model.employeeShiftName = subObject.optString("shiftName")
                    model.employeeDoj = subObject.optString("doj")
                    model.employeeDob = subObject.optString("dob")
                    model.employeePhoneNo = subObject.optString("phoneNo")
                    model.employeeCreatedOn = subObject.optString("createdOn")
                    model.employeeStatus = subObject.optString("status")
                    model.employeeMode = subObject.optString("employeeMode")
                    model.employeeCompanyId = subObject.optString("companyId")
                    model.employeeDesignationId = subObject.optString("designationId")
                    model.employeeDesignation = subObject.optString("designation")
                    model.employeeImage = subObject.optString("employeeImage")
                    model.employeeLastWorkingDay = subObject.optString("lastWorkingDay")
                    model.employeeIsDefaultApprover = subObject.optString("isDefaultApprover")
                    model.employeeAttendanceType = subObject.optString("attendanceType")
                    model.employeeAttendanceTypeEnum = subObject.optString("attendanceTypeEnum")
                    model.employeeGender = subObject.optString("gender")
                    model.employeeFatherName = subObject.optString("fatherName")
                    model.employeeStaffCardId = subObject.optString("staffCardId")
                    list.add(model)
                }
            }
        }
        return list
    }


    /**
     * Unlike the user list, every element yields a model, even one with no status or dates, so the
     * result length equals the input length. isActive is read with optBoolean here, which gives
     * false when the key is absent.
     */
    fun parseApplyWeekOffList(jsonArray: JSONArray?): ArrayList<ApplyWeekOffDayModel> {
        val list = ArrayList<ApplyWeekOffDayModel>()
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val dataObject = jsonArray.optJSONObject(i)
                val model = ApplyWeekOffDayModel()
                model.weekLabel = dataObject.optString("week")
                // The dates array is read up front but parsed only after status, so a week's
                // status fields and its date list are filled independently of each other.
                val datesArray = dataObject.optJSONArray("dates")
                val statusObject = dataObject.optJSONObject("status")
                if (statusObject != null) {
                    model.statusId = statusObject.optString("id")
                    model.statusName = statusObject.optString("name")
                    model.statusAlias = statusObject.optString("alias")
                    model.statusCompanyId = statusObject.optString("companyId")
                    model.statusIsActive = statusObject.optBoolean("isActive")
                    model.statusRgbCode = statusObject.optString("rgbCode")
                    model.statusRgbaCode = statusObject.optString("rgbaCode")
                    model.statusCreationTimestamp = statusObject.optString("creationTimestamp")
                    model.statusCreatedBy = statusObject.optString("createdBy")
                }
                // A missing or non-array dates value leaves datesList as the model's initial list,
                // and an empty array adds nothing. addAll appends to that list rather than
                // replacing it.
                if (datesArray != null) {
                    model.datesList.addAll(parseDateArray(datesArray))
                }
                list.add(model)
            }
        }
        return list
    }

    /**
     * Repeats the week-level status parsing for single dates and stores the values in the
     * datesStatus fields. It returns one ApplyWeekOffDate per element, in array order, and
     * isActive again defaults to false when absent. Null or empty input gives an empty list,
     * though the only caller passes a non-null array.
     */
    private fun parseDateArray(array: JSONArray?): ArrayList<ApplyWeekOffDate> {
        val list = ArrayList<ApplyWeekOffDate>()
        if (array != null && array.length() > 0) {
            for (i in 0 until array.length()) {
                val datesObject = array.optJSONObject(i)
                val model = ApplyWeekOffDate()
                model.date = datesObject.optString("date")
                val statusObject = datesObject.optJSONObject("status")
                if (statusObject != null) {
                    model.datesStatusId = statusObject.optString("id")
                    model.datesStatusName = statusObject.optString("name")
                    model.datesStatusAlias = statusObject.optString("alias")
                    model.datesStatusCompanyId = statusObject.optString("companyId")
                    model.datesStatusIsActive = statusObject.optBoolean("isActive")
                    model.datesStatusRgbCode = statusObject.optString("rgbCode")
                    model.datesStatusRgbaCode = statusObject.optString("rgbaCode")
                    model.datesStatusCreationTimestamp = statusObject.optString("creationTimestamp")
                    model.datesStatusCreatedBy = statusObject.optString("createdBy")
                }
                list.add(model)
            }
        }
        return list
    }


    /**
     * count does not come from the array. It is copied unchanged onto every model, so each row
     * carries the same value: for a count of "5" and two entries, both models get "5". The other
     * fields are flat keys on each element, with no nested status or employee objects, and every
     * element is kept.
     */
    fun parseApproveWeekOffListing(
        jsonArray: JSONArray?,
        count: String
    ): ArrayList<ApproverWeekOffModel> {
        val list = ArrayList<ApproverWeekOffModel>()
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val model = ApproverWeekOffModel()
                model.count = count
                model.week = jsonObject.optString("week")
                model.id = jsonObject.optString("id")
                model.status = jsonObject.optString("status")
                model.color = jsonObject.optString("color")
                model.code = jsonObject.optString("code")
                model.designation = jsonObject.optString("designation")
                model.department = jsonObject.optString("department")
                model.employeeName = jsonObject.optString("employeeName")
                model.employeeId = jsonObject.optString("employeeId")
                model.statusId = jsonObject.optString("statusId")
                model.appliedDate = jsonObject.optString("appliedDate")
                model.approvedDate = jsonObject.optString("approvedDate")
                model.imageUrl = jsonObject.optString("imageUrl")
                list.add(model)
            }
        }
        return list
    }
}
