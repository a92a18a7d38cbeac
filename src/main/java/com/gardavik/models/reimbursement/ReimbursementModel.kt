/*
 * A data class whose properties are all nullable and default to null, so a claim can be built with
 * only the fields a response supplies. writeToParcel writes the properties in declaration order
 * and the secondary constructor reads them back in that order, with the bill list last.
 */
package com.gardavik.models.reimbursement

import android.os.Parcel
import android.os.Parcelable

/**
 * One reimbursement claim (or OD expense): who applied, when, the claimed and approved totals, its
 * state and, on the details call, its bills. Parcelled between the OD lists and the expense
 * screens, and stored as JSON by DataConverter.
 */
data class ReimbursementModel(
    var id: String? = null,
    var code: String? = null,
    var empName: String? = null,
    var empCode: String? = null,
    var appliedDateTime: String? = null,
    var appliedFromDate: String? = null,
    var appliedToDate: String? = null,
    var billAmount: Double? = null,
    var approvedAmount: Double? = null,
    var numOfBills: Int? = null,
    var status: String? = null,
    var statusColorCode: String? = null,
    var isFinal: Boolean? = null,
    var voucher: String? = null,
    var billList: ArrayList<BillModel>? = null
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createTypedArrayList(BillModel.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(code)
        parcel.writeString(empName)
        parcel.writeString(empCode)
        parcel.writeString(appliedDateTime)
        parcel.writeString(appliedFromDate)
        parcel.writeString(appliedToDate)
        // The nullable numbers and the flag go through writeValue, which records a type tag. A
        // null amount therefore comes back as null rather than 0, and the constructor's readValue
        // with "as? Double" restores it.
        parcel.writeValue(billAmount)
        parcel.writeValue(approvedAmount)
        parcel.writeValue(numOfBills)
        parcel.writeString(status)
        parcel.writeString(statusColorCode)
        parcel.writeValue(isFinal)
        parcel.writeString(voucher)
        // writeTypedList writes a null list as a length of -1, which createTypedArrayList turns
        // back into null. Each bill is written through BillModel's own Parcelable code.
        parcel.writeTypedList(billList)
    }

    override fun describeContents(): Int {
        // Returns 0 because nothing here is a file descriptor.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReimbursementModel> {
        override fun createFromParcel(parcel: Parcel): ReimbursementModel {
            return ReimbursementModel(parcel)
        }

        override fun newArray(size: Int): Array<ReimbursementModel?> {
            // Every slot starts null, which is why the element type is nullable.
            return arrayOfNulls(size)
        }
    }
}
