/*
 * Carries a user's attendance state, including check-in and check-out times, permission flags,
 * coordinates and shift times, and implements Parcelable so it can be passed between Android
 * components. A Parcel stores values without field names, so writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Adding, removing or reordering a
 * field in one of them without the other shifts every later value. The CREATOR companion is what
 * the framework uses to rebuild instances.
 */
package com.gardavik.models.odOffline

import android.os.Parcel
import android.os.Parcelable

class AttendanceDetailsModel() : Parcelable {

    var checkInTime: String = ""
    var checkOutTime: String = ""
    var biometricFileUrl: String = ""
    var isOutdoorAllowed: Boolean = false
    var isOfficeAttendanceAllowed: Boolean = false
    var isCheckedIn: Boolean = false
    var isAutoAttendanceAllowed: Boolean = false
    var isWFHAllowed: Boolean = false
    var checkInLatitude: Double = 0.0
    var checkInLongitude: Double = 0.0
    var workType: Int = 0
    var attendanceStatusId: String = ""
    var shiftStartTime: String = ""
    var lastCheckInTime: String = ""
    var shiftEndTime: String = ""
    var firstCheckInLatitude: String = ""
    var firstCheckInLongitude: String = ""
    var timeStamp: String = ""


    /**
     * Reads fields in exactly the order writeToParcel wrote them; readString returns a nullable
     * String, and toString turns it into the non-null type these fields require.
     */
    constructor(parcel: Parcel) : this() {
        checkInTime = parcel.readString().toString()
        checkOutTime = parcel.readString().toString()
        biometricFileUrl = parcel.readString().toString()
        // Each boolean travels as one byte, so any non-zero byte reads back as true.
        isOutdoorAllowed = parcel.readByte() != 0.toByte()
        isOfficeAttendanceAllowed = parcel.readByte() != 0.toByte()
        isCheckedIn = parcel.readByte() != 0.toByte()
        isAutoAttendanceAllowed = parcel.readByte() != 0.toByte()
        isWFHAllowed = parcel.readByte() != 0.toByte()
        checkInLatitude = parcel.readDouble()
        checkInLongitude = parcel.readDouble()
        workType = parcel.readInt()
        attendanceStatusId = parcel.readString().toString()
        shiftStartTime = parcel.readString().toString()
        lastCheckInTime = parcel.readString().toString()
        shiftEndTime = parcel.readString().toString()
        firstCheckInLatitude = parcel.readString().toString()
        firstCheckInLongitude = parcel.readString().toString()
        timeStamp = parcel.readString().toString()
    }

    /**
     * The write order here defines the layout that the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkInTime)
        parcel.writeString(checkOutTime)
        parcel.writeString(biometricFileUrl)
        parcel.writeByte(if (isOutdoorAllowed) 1 else 0)
        parcel.writeByte(if (isOfficeAttendanceAllowed) 1 else 0)
        parcel.writeByte(if (isCheckedIn) 1 else 0)
        parcel.writeByte(if (isAutoAttendanceAllowed) 1 else 0)
        parcel.writeByte(if (isWFHAllowed) 1 else 0)
        parcel.writeDouble(checkInLatitude)
        parcel.writeDouble(checkInLongitude)
        parcel.writeInt(workType)
        parcel.writeString(attendanceStatusId)
        parcel.writeString(shiftStartTime)
        parcel.writeString(lastCheckInTime)
        parcel.writeString(shiftEndTime)
        parcel.writeString(firstCheckInLatitude)
        parcel.writeString(firstCheckInLongitude)
        parcel.writeString(timeStamp)
    }

    /**
     * Zero means the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a static field named CREATOR, which Kotlin provides by naming the
     * companion object that way.
     */
    companion object CREATOR : Parcelable.Creator<AttendanceDetailsModel> {
        override fun createFromParcel(parcel: Parcel): AttendanceDetailsModel {
            return AttendanceDetailsModel(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<AttendanceDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
