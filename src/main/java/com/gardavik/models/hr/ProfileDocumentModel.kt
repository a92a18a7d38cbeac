/*
 * Carries a company's profile document record (its id, name, description and flags) between
 * Android components by writing it to a Parcel and rebuilding it from one. Writing and reading
 * must handle the fields in the same order, which differs from the order in which they are
 * declared.
 */
package com.gardavik.models.hr

import android.os.Parcel
import android.os.Parcelable

class ProfileDocumentModel() : Parcelable {

    var id: String = "";
    var name: String = "";
    var description: String = "";
    var companyId: String = ""
    var isVisibleOnApps: Boolean = false
    var isActive: Boolean = false

    /**
     * Reads back in the exact order writeToParcel wrote: id, name, the two flag bytes,
     * description, then companyId.
     */
    constructor(parcel: Parcel) : this() {
        // The string template turns a null read into the text "null", not an empty string.
        id = "${parcel.readString()}"
        name = "${parcel.readString()}"
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isVisibleOnApps = parcel.readByte() != 0.toByte()
        isActive = parcel.readByte() != 0.toByte()
        description = "${parcel.readString()}"
        companyId = "${parcel.readString()}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (isVisibleOnApps) 1 else 0)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(companyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery finds this companion by the name CREATOR to rebuild instances
     * and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ProfileDocumentModel> {
        override fun createFromParcel(parcel: Parcel): ProfileDocumentModel {
            return ProfileDocumentModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileDocumentModel?> {
            return arrayOfNulls(size)
        }
    }
}
