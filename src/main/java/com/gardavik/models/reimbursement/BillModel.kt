/*
 * Carries one reimbursement bill's details, amounts and photos as a Parcelable so it can be passed
 * between Android components. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: first the fourteen constructor properties, then the body properties
 * id and isSelectedForApprove.
 */
package com.gardavik.models.reimbursement

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.FileModel

data class BillModel(
    var billTypeName: String? = null,
    var billTypeId: String? = null,
    var billNum: String? = null,
    var date: String? = null,
    var billAmount: Double? = null,
    var approveAmount: Double? = null,
    var odExpenseApproveAmount: String? = null,
    var maxAmount: Double? = null,
    var description: String? = null,
    var billPhotos: ArrayList<FileModel>? = null,
    var distance: Double? = null,
    var rate: Double? = null,
    var isLinkedWithOd: Boolean? = null,
    var approverBillPhotos: ArrayList<FileModel>? = arrayListOf(),
): Parcelable {
    /**
     * Declared in the body, so the generated equals, hashCode, copy and toString ignore it.
     */
    var id: String? = null

    /**
     * Defaults to 1 and is written with writeInt, so it never round-trips as null.
     */
    var isSelectedForApprove: Int = 1

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        ArrayList<FileModel>().let {
            // readList fills this fresh list, so a null billPhotos, written as a negative count,
            // reads back as an empty list rather than null.
            parcel.readList(it, FileModel::class.java.classLoader)
            it
        },
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        ArrayList<FileModel>().let {
            parcel.readList(it, FileModel::class.java.classLoader)
            it
        }
    ) {
        // These two reads must stay last to match writeToParcel, because the delegated constructor
        // has already consumed every earlier field.
        id = parcel.readString()
        isSelectedForApprove = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billTypeName)
        parcel.writeString(billTypeId)
        parcel.writeString(billNum)
        parcel.writeString(date)
        // writeValue stores a type tag, so a null amount reads back as null through readValue and
        // the as? Double cast.
        parcel.writeValue(billAmount)
        parcel.writeValue(approveAmount)
        parcel.writeString(odExpenseApproveAmount)
        parcel.writeValue(maxAmount)
        parcel.writeString(description)
        parcel.writeList(billPhotos)
        parcel.writeValue(distance)
        parcel.writeValue(rate)
        parcel.writeValue(isLinkedWithOd)
        parcel.writeList(approverBillPhotos as List<*>)
        parcel.writeString(id)
        parcel.writeInt(isSelectedForApprove)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up the static field of that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<BillModel> {
        override fun createFromParcel(parcel: Parcel): BillModel {
            return BillModel(parcel)
        }

        override fun newArray(size: Int): Array<BillModel?> {
            return arrayOfNulls(size)
        }
    }
}
