/*
 * Holds one file attached to a loan, with its name, path, document type and several ids, and can
 * pass through a Parcel. The secondary constructor rebuilds the object from the fields that
 * writeToParcel stores, in the same order. That order is the seven strings followed by the
 * close-icon flag byte.
 */
package com.gardavik.models.loan

import android.os.Parcel
import android.os.Parcelable

class FileLoanModel() : Parcelable {

    var fileName: String = ""
    var filePath: String = ""
    var fileDocType: String = ""
    var fileId: String = ""
    /**
     * Defaults to true for new objects, but the value is restored from the stored byte when the
     * object is rebuilt from a Parcel.
     */
    var isCloseIconVisible = true
    var receivedFileId: String = ""
    var documentId: String = ""
    var atvDocumentTypeText: String = ""

    /**
     * A reordering here without the same change in writeToParcel would put values into the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this() {
        fileName = "${parcel.readString()}"
        filePath = "${parcel.readString()}"
        fileDocType = "${parcel.readString()}"
        fileId = "${parcel.readString()}"
        receivedFileId = "${parcel.readString()}"
        documentId = "${parcel.readString()}"
        atvDocumentTypeText = "${parcel.readString()}"
        isCloseIconVisible = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeString(fileDocType)
        parcel.writeString(fileId)
        parcel.writeString(receivedFileId)
        parcel.writeString(documentId)
        parcel.writeString(atvDocumentTypeText)
        // Written last as 1 or 0 because the constructor reads the boolean only after all seven
        // strings.
        parcel.writeByte(if (isCloseIconVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileLoanModel> {
        override fun createFromParcel(parcel: Parcel): FileLoanModel {
            return FileLoanModel(parcel)
        }

        override fun newArray(size: Int): Array<FileLoanModel?> {
            return arrayOfNulls(size)
        }
    }
}
