/*
 * Mutable record of an int id plus code, name and rgbCode strings, defaulting to zero or empty.
 */
package com.gardavik.models.myTeam

class AttendanceStatus {
    var id: Int = 0
    var code: String = ""
    var name: String = ""
    var rgbCode: String = ""
}
