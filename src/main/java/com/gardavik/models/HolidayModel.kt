/*
 * Parcelable holder for holiday and week-off settings, so instances can travel between Android
 * components. writeToParcel writes every field in one fixed order, and the Parcel constructor
 * reads them back in that same order. The CREATOR companion is what the framework calls to rebuild
 * single instances or arrays from a Parcel. Nearly all fields are strings, even numeric-looking
 * ones such as hours or isWeeklyOff; only holidayTypeForConfig is a boolean.
 */
package com.gardavik.models

import android.os.Parcel
import android.os.Parcelable

class HolidayModel() : Parcelable {
    var id = ""
    var employeeTypeId = ""
    var employeeTypeName = ""
    var name = ""
    var weekId = ""
    var weekEnumName = ""
    var weekDescription = ""
    var hours = ""
    var minutes = ""
    var holidayTypeId = ""
    var holidayTypeCode = ""
    var holidayTypeName = ""
    var holidayTypeForConfig = false
    var dayId = ""
    var dayEnumName = ""
    var dayDescription = ""
    var applicableFrom = ""
    var date = ""
    var isWeeklyOff = ""
    var isAlternate = ""

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field on one side only shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString().toString()
        employeeTypeId = parcel.readString().toString()
        employeeTypeName = parcel.readString().toString()
        name = parcel.readString().toString()
        weekId = parcel.readString().toString()
        weekEnumName = parcel.readString().toString()
        weekDescription = parcel.readString().toString()
        hours = parcel.readString().toString()
        minutes = parcel.readString().toString()
        holidayTypeId = parcel.readString().toString()
        holidayTypeCode = parcel.readString().toString()
        holidayTypeName = parcel.readString().toString()
        // The boolean travels as one byte, so 1 reads back as true and 0 as false; any nonzero
        // byte also counts as true.
        holidayTypeForConfig = parcel.readByte() != 0.toByte()
        dayId = parcel.readString().toString()
        dayEnumName = parcel.readString().toString()
        dayDescription = parcel.readString().toString()
        applicableFrom = parcel.readString().toString()
        date = parcel.readString().toString()
        isWeeklyOff = parcel.readString().toString()
        isAlternate = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(employeeTypeId)
        parcel.writeString(employeeTypeName)
        parcel.writeString(name)
        parcel.writeString(weekId)
        parcel.writeString(weekEnumName)
        parcel.writeString(weekDescription)
        parcel.writeString(hours)
        parcel.writeString(minutes)
        parcel.writeString(holidayTypeId)
        parcel.writeString(holidayTypeCode)
        parcel.writeString(holidayTypeName)
        // Writes 1 for true and 0 for false, the byte that the Parcel constructor compares against
        // zero.
        parcel.writeByte(if (holidayTypeForConfig) 1 else 0)
        parcel.writeString(dayId)
        parcel.writeString(dayEnumName)
        parcel.writeString(dayDescription)
        parcel.writeString(applicableFrom)
        parcel.writeString(date)
        parcel.writeString(isWeeklyOff)
        parcel.writeString(isAlternate)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * mechanism looks up to recreate instances.
     */
    companion object CREATOR : Parcelable.Creator<HolidayModel> {
        override fun createFromParcel(parcel: Parcel): HolidayModel {
            return HolidayModel(parcel)
        }

        /**
         * Returns an array of size null slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<HolidayModel?> {
            return arrayOfNulls(size)
        }
    }

}
