/*
 * Mutable holder tying an image filePath to attendance ids and two flags.
 */
package com.gardavik.models

class AttendanceImageModel {
    var id = 0
    var recordId = 0
    var empIdForAttendance = 0
    var filePath = ""
    var isCheckIn = false
    var isSupervisor = false
}
