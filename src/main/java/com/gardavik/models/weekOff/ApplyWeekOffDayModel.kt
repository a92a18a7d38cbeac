/*
 * Describes one week label with its status fields and a list of dated entries, each carrying its
 * own status.
 */
package com.gardavik.models.weekOff

import java.util.ArrayList

class ApplyWeekOffDayModel{
    var weekLabel : String = ""
    var statusId : String = ""
    var statusName : String = ""
    var statusAlias : String = ""
    var statusCompanyId : String = ""
    var statusRgbCode : String = ""
    var statusRgbaCode : String = ""
    var statusCreationTimestamp : String = ""
    var statusCreatedBy : String = ""
    var statusIsActive : Boolean = false
    /**
     * Starts as an empty list, so it is never null.
     */
    var datesList : ArrayList<ApplyWeekOffDate> = ArrayList()
}
