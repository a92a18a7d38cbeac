/*
 * Gives service attachments their own Parcelable type on top of FileModel without adding any
 * fields. writeToParcel only delegates, so the parcel layout is exactly FileModel's. The CREATOR
 * lets ServiceDetailsModel rebuild its file list as ServiceFileModel objects rather than plain
 * FileModel ones.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

public class ServiceFileModel extends FileModel {

    public ServiceFileModel() {}

    public ServiceFileModel(String fileName, String fileExt, String fileUrl) {
        super(fileName, fileExt, fileUrl);
    }

    protected ServiceFileModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        // With FileModel's text "x" the result is "Service File: x".
        return "Service File: " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceFileModel> CREATOR = new Parcelable.Creator<ServiceFileModel>() {
        @Override
        public ServiceFileModel createFromParcel(Parcel in) {
            return new ServiceFileModel(in);
        }

        @Override
        public ServiceFileModel[] newArray(int size) {
            return new ServiceFileModel[size];
        }
    };
}
