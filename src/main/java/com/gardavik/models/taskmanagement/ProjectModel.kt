/*
 * Describes a project that can be written to and restored from a Parcel; the constructor taking a
 * Parcel must read the fields in the same order that writeToParcel writes them.
 */
package com.gardavik.models.taskmanagement

import android.os.Parcel
import android.os.Parcelable

data class ProjectModel(val id: Int, val name: String?, val description: String?, val isGlobal: Boolean = false) : Parcelable {

    // Restores an instance written by writeToParcel
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readByte() != 0.toByte()) {

    }

    /**
     * This and the next two body properties are left out of equals, hashCode, copy and the parcel,
     * so a copy restored from a Parcel has null in all three.
     */
    var startDate: String? = null

    var endDate: String? = null

    var code: String? = null

    override fun toString(): String {
        // A null name prints as the text null.
        return "" + name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // Stored as byte 1 or 0; any nonzero byte reads back as true.
        parcel.writeByte(if (isGlobal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectModel> {
        override fun createFromParcel(parcel: Parcel): ProjectModel {
            return ProjectModel(parcel)
        }

        override fun newArray(size: Int): Array<ProjectModel?> {
            return arrayOfNulls(size)
        }
    }
}
