/*
 * Holds six week-day slots as strings, each starting empty until assigned.
 */
package com.gardavik.models.weekOff

class WeekDaySelectedModel {
    var weekDay1 = ""
    var weekDay2 = ""
    var weekDay3 = ""
    var weekDay4 = ""
    var weekDay5 = ""
    var weekDay6 = ""
}
