/*
 * Holds one offline OD entry: its ids, separate sync flags for check-in, tracking and check-out,
 * related models kept as strings, distance, and a tamper flag.
 */
package com.gardavik.models.odOffline

class ODOfflineMainModel {

    var tableId: Int = 0
    var odId: Long = 0
    var isAttendance: Boolean = false
    var isCheckInSynced: Boolean = false
    var isLocationTrackingSynced: Boolean = false
    var isCheckOutSynced: Boolean = false
    var odRequestModel: String = ""
    var attendanceModelForCheckIn: String = ""
    var attendanceModelForCheckOut: String = ""
    var odTrackingModelList: String = ""
    var totalDistance: String = ""
    var isTripTampered: Boolean = false
}
