/*
 * Parcelable holder for one tracked location point: id, latitude and longitude, createdOn and
 * endTime strings, and distance and totalDistance values. writeToParcel and the Parcel constructor
 * must handle the fields in the same order. CREATOR rebuilds instances from a Parcel.
 */
package com.gardavik.models

import android.os.Parcel
import android.os.Parcelable

class LiveTrackingModel() : Parcelable {
    var id = 0
    var latitude = 0.0
    var longitude = 0.0
    var createdOn = ""
    var endTime = ""
    var distance = 0.0
    var totalDistance = 0.0

    /**
     * The read order must mirror writeToParcel: an int, two doubles, two strings, then two
     * doubles. A mismatch misreads every following value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        createdOn = parcel.readString().toString()
        endTime = parcel.readString().toString()
        distance = parcel.readDouble()
        totalDistance = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(createdOn)
        parcel.writeString(endTime)
        parcel.writeDouble(distance)
        parcel.writeDouble(totalDistance)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Companion named CREATOR so the Parcelable mechanism can find it.
     */
    companion object CREATOR : Parcelable.Creator<LiveTrackingModel> {
        override fun createFromParcel(parcel: Parcel): LiveTrackingModel {
            return LiveTrackingModel(parcel)
        }

        override fun newArray(size: Int): Array<LiveTrackingModel?> {
            return arrayOfNulls(size)
        }
    }

}
