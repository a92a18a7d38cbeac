/*
 * Holds one date string with the fields of the status attached to it, all starting as empty
 * strings or false.
 */
package com.gardavik.models.weekOff

class ApplyWeekOffDate{
    var date : String = ""
    var datesStatusId : String = ""
    var datesStatusName : String = ""
    var datesStatusAlias : String = ""
    var datesStatusCompanyId : String = ""
    var datesStatusRgbCode : String = ""
    var datesStatusRgbaCode : String = ""
    var datesStatusCreationTimestamp : String = ""
    var datesStatusCreatedBy : String = ""
    var datesStatusIsActive : Boolean = false
}
