/*
 * Holds a company's configuration: status and message, branding logos, a banner flag kept as a
 * string, token, app links, id, colour theme entries and two functionality lists. The Parcel
 * constructor and writeToParcel move eleven strings in one fixed order, from companyName to
 * status, which differs from declaration order. The three lists are not parceled and come back
 * empty. ColourTheme pairs a theme portion with a colour code and parcels both the same way.
 */
package com.gardavik.models.companyConfig

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class CompanyConfigModel() :Parcelable{
    var status:String=""
    var message:String=""
    var companyName:String=""
    var printLogo:String=""
    var reportLogo:String=""
    var headerLogo:String=""
    /**
     * Holds the flag as text, so callers compare strings rather than read a Boolean.
     */
    var isBannerAllowed:String=""
    var companyToken:String=""
    var androidAppLink:String=""
    var iosAppLink:String=""
    var companyId:String=""
    /**
     * These lists are filled only by direct assignment; Parcel round trips leave them at their
     * empty defaults.
     */
    var colourTheme:ArrayList<ColourTheme> = arrayListOf()
    var adminFunctionalities:ArrayList<CompanyConfigFunctionalities> = arrayListOf()
    var userFunctionalities:ArrayList<CompanyConfigFunctionalities> = arrayListOf()

    /**
     * The read order must stay identical to writeToParcel. Inserting or reordering one field
     * shifts every later value, so message would land in status.
     */
    constructor(parcel: Parcel) : this() {
        companyName = parcel.readString().toString()
        printLogo = parcel.readString().toString()
        reportLogo = parcel.readString().toString()
        headerLogo = parcel.readString().toString()
        isBannerAllowed = parcel.readString().toString()
        companyToken = parcel.readString().toString()
        androidAppLink = parcel.readString().toString()
        iosAppLink = parcel.readString().toString()
        companyId = parcel.readString().toString()
        message = parcel.readString().toString()
        status = parcel.readString().toString()
    }

    /**
     * Appending a new field means adding it at the same position in both this method and the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyName)
        parcel.writeString(printLogo)
        parcel.writeString(reportLogo)
        parcel.writeString(headerLogo)
        parcel.writeString(isBannerAllowed)
        parcel.writeString(companyToken)
        parcel.writeString(androidAppLink)
        parcel.writeString(iosAppLink)
        parcel.writeString(companyId)
        parcel.writeString(message)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyConfigModel> {
        override fun createFromParcel(parcel: Parcel): CompanyConfigModel {
            return CompanyConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<CompanyConfigModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each entry maps one theme portion to its colour code; a list of these forms colourTheme.
     */
    class ColourTheme() :Parcelable{
        var themePortion:String=""
        var colourCode:String=""

        /**
         * Reads themePortion then colourCode, matching the write order; a null read becomes the
         * text "null".
         */
        constructor(parcel: Parcel) : this() {
            themePortion = parcel.readString().toString()
            colourCode = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(themePortion)
            parcel.writeString(colourCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ColourTheme> {
            override fun createFromParcel(parcel: Parcel): ColourTheme {
                return ColourTheme(parcel)
            }

            override fun newArray(size: Int): Array<ColourTheme?> {
                return arrayOfNulls(size)
            }
        }
    }
}
