/*
 * Wraps size, status, error and message fields around a nested Data payload, which starts as a new
 * empty Data.
 */
package com.gardavik.models.myTeam

class DailyAttendanceModel {
    var size: Int = 0
    var status: Int = 0
    var data: Data = Data()
    var error: String = ""
    var message: String = ""
}
