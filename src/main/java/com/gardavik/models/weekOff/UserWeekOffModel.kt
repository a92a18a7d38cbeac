/*
 * Holds one week-off record as flat mutable strings: the week with its applied and approved dates,
 * then status fields and employee fields stored side by side under their prefixes. Every field
 * starts empty, so unset values read as empty text, never null.
 */
package com.gardavik.models.weekOff

class UserWeekOffModel {
    var week = ""
    var appliedDate = ""
    var approvedDate = ""
    var statusId = ""
    var statusName = ""
    var statusAlias = ""
    var statusCompanyId = ""
    /**
     * Stored as text like the rest, not as a boolean.
     */
    var statusIsActive = ""
    var statusRgbCode = ""
    var statusRgbaCode = ""
    var statusCreationTimestamp = ""
    var statusCreatedBy = ""
    var employeeId = ""
    var employeeDepartmentId = ""
    var employeeDepartmentName = ""
    var employeeName = ""
    var employeeEmailId = ""
    var employeeCode = ""
    var employeeShiftName = ""
    var employeeDoj = ""
    var employeeDob = ""
    var employeePhoneNo = ""
    var employeeCreatedOn = ""
    var employeeStatus = ""
    var employeeMode = ""
    var employeeCompanyId = ""
    var employeeDesignationId = ""
    var employeeDesignation = ""
    var employeeImage = ""
    var employeeLastWorkingDay = ""
    var employeeIsDefaultApprover = ""
    var employeeAttendanceType = ""
    var employeeAttendanceTypeEnum = ""
    var employeeGender = ""
    var employeeFatherName = ""
    var employeeStaffCardId = ""
}
