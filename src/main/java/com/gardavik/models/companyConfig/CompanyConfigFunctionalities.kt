/*
 * Holds one menu-style functionality entry (id, name, page URL, icon, parent id) with nested child
 * entries, and lets it be passed through Android Parcels. Only the five strings are parceled, so a
 * copy rebuilt from a Parcel has an empty subFunctionalities list.
 */
package com.gardavik.models.companyConfig

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class CompanyConfigFunctionalities() :Parcelable{
    var id:String=""
    var name:String=""
    var pageUrl:String=""
    var icon:String=""
    var parentId:String=""
    var subFunctionalities:ArrayList<CompanyConfigFunctionalities> = arrayListOf()

    /**
     * Reads the strings in exactly the order writeToParcel writes them; toString() turns a null
     * read into the text "null" rather than leaving it null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString().toString()
        name = parcel.readString().toString()
        pageUrl = parcel.readString().toString()
        icon = parcel.readString().toString()
        parentId = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(pageUrl)
        parcel.writeString(icon)
        parcel.writeString(parentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyConfigFunctionalities> {
        override fun createFromParcel(parcel: Parcel): CompanyConfigFunctionalities {
            return CompanyConfigFunctionalities(parcel)
        }

        override fun newArray(size: Int): Array<CompanyConfigFunctionalities?> {
            return arrayOfNulls(size)
        }
    }
}
