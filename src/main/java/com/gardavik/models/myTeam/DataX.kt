/*
 * Mutable per-employee attendance record that mixes plain strings, ints and a Boolean with nested
 * AttendanceStatus, Department, Designation, EmpStatus and Shift objects. Every field is
 * initialised, so none starts null.
 */
package com.gardavik.models.myTeam

class DataX {
    var empId: Int = 0
    var status: Boolean = false
    var workType: Int = 0
    var attendanceStatus: AttendanceStatus = AttendanceStatus()
    var checkInTime: String = ""
    var checkOutTime: String = ""
    /**
     * color is typed Any, so callers must check its runtime type before use. Its default is an
     * empty String.
     */
    var color: Any = ""
    var department: Department = Department()
    var designation: Designation = Designation()
    var empCode: String = ""
    var empImage: String = ""
    var empName: String = ""
    var empStatus: EmpStatus = EmpStatus()
    var location: String = ""
    var locationCity: String = ""
    var locationState: String = ""
    var overTime: String = ""
    var shift: Shift = Shift()
    var shiftName: String = ""
    var totalDuration: String = ""
}
