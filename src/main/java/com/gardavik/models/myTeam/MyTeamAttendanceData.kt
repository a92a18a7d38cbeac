/*
 * Mutable attendance-entry record made of three Boolean flags followed only by String fields, all
 * defaulting to false or empty.
 */
package com.gardavik.models.myTeam

class MyTeamAttendanceData {
    var actionTypeIsActive: Boolean = false
    var isCreatedByHR: Boolean = false
    var isExcelImported: Boolean = false
    var checkInTime: String = ""
    var checkOutTime: String = ""
    var duration: String = ""
    /**
     * statusId is a String like actionTypeId, siteId and workType, so numeric comparisons need
     * parsing first.
     */
    var statusId: String = ""
    var statusName: String = ""
    var statusCode: String = ""
    var holidayType: String = ""
    var leave : String= ""
    var leaveShiftId: String = ""
    var day: String = ""
    var attendanceDate: String = ""
    var name: String = ""
    var remarks: String = ""
    var overtime: String = ""
    var workType: String = ""
    var actionTypeId: String = ""
    var actionTypeName: String = ""
    var actionTypeBgColour: String = ""
    var actionTypeTextColour: String = ""
    var actionTypeDescription: String = ""
    var siteId: String = ""
    var checkInCheckOutDetails: String = ""
    /**
     * systemGenerated is text, not a Boolean like the flags above, so checks on it must compare
     * strings.
     */
    var systemGenerated: String = ""
}
