/*
 * Carries one employee's week-off request as fourteen string fields and lets Android pass it
 * between components through a Parcel. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Both lists must
 * change together whenever a field is added, removed or reordered.
 */
package com.gardavik.models.weekOff

import android.os.Parcel
import android.os.Parcelable

class ApproverWeekOffModel() : Parcelable {
    var week : String = ""
    var id : String = ""
    var status : String = ""
    var color : String = ""
    var code : String = ""
    var department : String = ""
    var designation : String = ""
    var employeeName : String = ""
    var statusId : String = ""
    var employeeId : String = ""
    var appliedDate : String = ""
    var approvedDate : String = ""
    var imageUrl : String = ""
    var count : String = ""

    
    /**
     * Reads each field with readString and then toString, so a null read becomes the text "null"
     * rather than an empty string, because toString on a null String? yields "null".
     */
    constructor(parcel: Parcel) : this() {
        week = parcel.readString().toString()
        id = parcel.readString().toString()
        status = parcel.readString().toString()
        color = parcel.readString().toString()
        code = parcel.readString().toString()
        department = parcel.readString().toString()
        designation = parcel.readString().toString()
        employeeName = parcel.readString().toString()
        statusId = parcel.readString().toString()
        employeeId = parcel.readString().toString()
        appliedDate = parcel.readString().toString()
        approvedDate = parcel.readString().toString()
        imageUrl = parcel.readString().toString()
        count = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(week)
        parcel.writeString(id)
        parcel.writeString(status)
        parcel.writeString(color)
        parcel.writeString(code)
        parcel.writeString(department)
        parcel.writeString(designation)
        parcel.writeString(employeeName)
        parcel.writeString(statusId)
        parcel.writeString(employeeId)
        parcel.writeString(appliedDate)
        parcel.writeString(approvedDate)
        parcel.writeString(imageUrl)
        parcel.writeString(count)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this static CREATOR to rebuild instances; newArray returns an array of nulls
     * of the requested size for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<ApproverWeekOffModel> {
        override fun createFromParcel(parcel: Parcel): ApproverWeekOffModel {
            return ApproverWeekOffModel(parcel)
        }

        override fun newArray(size: Int): Array<ApproverWeekOffModel?> {
            return arrayOfNulls(size)
        }
    }


}
