/*
 * Holds one entry of a loan request's state trail as strings and makes it Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel writes the eight fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.gardavik.models.loan

import android.os.Parcel
import android.os.Parcelable

class LoanTrailModel() : Parcelable {
    var loanRequestId: String = ""
    var id: String = ""
    var stateName: String = ""
    var stateColorCode: String = ""
    var buttonText: String = ""
    var createdByName: String = ""
    var createdByCode: String = ""
    var createdOnDate: String = ""

    /**
     * Reads must follow writeToParcel's order exactly, since adding or moving a field on only one
     * side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        loanRequestId = parcel.readString().toString()
        id = parcel.readString().toString()
        stateName = parcel.readString().toString()
        stateColorCode = parcel.readString().toString()
        buttonText = parcel.readString().toString()
        createdByName = parcel.readString().toString()
        createdByCode = parcel.readString().toString()
        createdOnDate = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loanRequestId)
        parcel.writeString(id)
        parcel.writeString(stateName)
        parcel.writeString(stateColorCode)
        parcel.writeString(buttonText)
        parcel.writeString(createdByName)
        parcel.writeString(createdByCode)
        parcel.writeString(createdOnDate)
    }

    /**
     * Zero, as no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * The name CREATOR is what the Parcelable framework looks up on the class.
     */
    companion object CREATOR : Parcelable.Creator<LoanTrailModel> {
        override fun createFromParcel(parcel: Parcel) = LoanTrailModel(parcel)

        override fun newArray(size: Int): Array<LoanTrailModel?> = arrayOfNulls(size)
    }
}
