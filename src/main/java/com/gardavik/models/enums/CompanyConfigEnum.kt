/*
 * Defines a fixed set of string identifiers, one per app feature such as attendance, meals,
 * reimbursement, loans, advances, leave and tasks, kept as read-only properties. Every value is
 * distinct, so a single identifier maps to only one name here.
 */
package com.gardavik.models.enums

/**
 * This is an ordinary class rather than an enum or object, so callers must construct an instance
 * before they can read any identifier.
 */
class CompanyConfigEnum {

    val MARK_ATTENDANCE = "52"
    val VIEW_ATTENDANCE = "51"
    val MY_TEAM = "53"
    val REQUEST = "100001"
    val STATUS = "100002"
    val PAY_SLIP = "55"
    val SCAN_MEAL = "5"
    val MARK_MEAL = "6"
    val MESS_LIST = "31"
    val REC_MODULE = "21"
    val MESS = "30"
    val REIMBURSEMENT = "60"
    val REIM_PENDING_REQ = "61"
    val MY_REIMBURSEMENT_REQUIREMENT = "62"
    val ADVANCED_ATTENDANCE = "11"
    val LOAN = "78"
    val ADVANCES = "82"
    val LOAN_LIST = "79"
    val ADVANCE_LIST = "83"
    val OUTDOOR_DUTY = "57"
    val OD_REQUEST = "58"
    val OD_ATTENDANCE = "59"
    val LEAVE = "63"
    val LEAVE_REQUEST = "65"
    val LEAVE_LIST = "66"
    val AR_REQUEST = "72"
    val PENDING_AR = "73"
    val MY_AR = "74"
    val WEEK_OFF = "75"
    val HOLIDAY = "94"
    val TASK_LIST = "71"
    val TASK_PROJECT_LIST = "69"
    val TASK_FOLLOW_UP = "70"
    val TASK_MANAGEMENT = "68"
}
