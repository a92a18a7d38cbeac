/*
 * Holds a shift's id, name, and start and end times as text.
 */
package com.gardavik.models.myTeam

class Shift {
    var id: Int = 0
    var endTime: String = ""
    var name: String = ""
    var startTime: String = ""
}
