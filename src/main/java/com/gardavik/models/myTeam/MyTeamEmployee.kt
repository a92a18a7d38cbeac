/*
 * Mutable employee profile in which every field is a String defaulting to empty, except
 * department, which is a nested Department object.
 */
package com.gardavik.models.myTeam

class MyTeamEmployee {
    var id: String = ""
    var departmentId: String = ""
    var empType: String = ""
    var departmentName: String = ""
    var employeeName: String = ""
    var emailId: String = ""
    var employeeCode: String = ""
    var shiftName: String = ""
    var doj: String = ""
    var dob: String = ""
    var phoneNo: String = ""
    var createdOn: String = ""
    var status: String = ""
    var employeeMode: String = ""
    var companyId: String = ""
    var designationId: String = ""
    var designation: String = ""
    var employeeImage: String = ""
    var lastWorkingDay: String = ""
    /**
     * isDefaultApprover is a String rather than a Boolean, so its value has to be compared as
     * text.
     */
    var isDefaultApprover: String = ""
    var attendanceType: String = ""
    var attendanceTypeEnum: String = ""
    var gender: String = ""
    var fatherName: String = ""
    var staffCardId: String = ""
    var shift: String = ""
    /**
     * This Department object sits beside the flat departmentId and departmentName strings, and
     * nothing here keeps the two in sync.
     */
    var department: Department = Department()
}
