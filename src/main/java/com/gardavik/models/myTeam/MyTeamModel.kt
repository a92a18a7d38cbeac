/*
 * Holds one team member's attendance summary for a date: every count and status is kept as text
 * defaulting to empty, alongside a nested employee object and a list of attendance entries.
 */
package com.gardavik.models.myTeam

import java.util.ArrayList

class MyTeamModel {
    var date: String = ""
    var employee = MyTeamEmployee()
    var presentDays: String = ""
    var halfDays: String = ""
    var halfDayLeaves: String = ""
    var outDoorDuity: String = ""
    var leaves: String = ""
    var absents: String = ""
    var holidays: String = ""
    var lwp: String = ""
    var actualWorkingDays: String = ""
    var totalWorkingDays: String = ""
    var duration: String = ""
    var overtime: String = ""
    var pco: String = ""
    var status: String = ""
    var workType: String = ""
    var color: String = ""
    var empStatus: String = ""
    var typeData: String = ""
    var sortedAttendanceData: String = ""
    /**
     * Starts as an empty list, so callers can add entries without a null check.
     */
    var attendanceDataList: ArrayList<MyTeamAttendanceData> = arrayListOf()

}
