/*
 * Describes a bill type, with its limit, rate, unit, sub-type and whether it is linked with OD, as
 * a Parcelable. The Parcel constructor reads the seven properties in exactly the order
 * writeToParcel writes them.
 */
package com.gardavik.models.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class BillTypeModel(
    var id: String? = null,
    var name: String? = null,
    var maxAmount: Double? = null,
    var rate: String? = "",
    var unit: String? = "",
    var subType: String? = "",
    var isLinkedWithOd: Boolean? = null

) : Parcelable {
    /**
     * Any change to field order here must be mirrored in writeToParcel, or values shift into the
     * wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeValue(maxAmount)
        // writeString keeps null, so a null rate, unit or subType reads back as null, not as the
        // empty-string default.
        parcel.writeString(rate)
        parcel.writeString(unit)
        parcel.writeString(subType)
        // writeValue boxes the Boolean with a type tag, so a null isLinkedWithOd survives the
        // round trip.
        parcel.writeValue(isLinkedWithOd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillTypeModel> {
        override fun createFromParcel(parcel: Parcel): BillTypeModel {
            return BillTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<BillTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
