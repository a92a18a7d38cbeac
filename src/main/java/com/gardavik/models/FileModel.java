/*
 * Parcelable, so attachment lists can travel in intents; FileManager builds these from a path with
 * its module as the extra label. It carries two ids: the int id and the string fileId.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a record: its server id, display name, path (a local path or a server url)
 * and an extra label (e.g. "Odometer " for diesel photos, "1" for a newly picked file).
 */
public class FileModel implements Parcelable {

    public static final Parcelable.Creator<FileModel> CREATOR = new Parcelable.Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };

    private int id;
    private String fileId;
    private String fileName;
    private String filePath;
    private String extraFileInfo;

    public FileModel() {
    }

    /**
     * Leaves id 0 and fileId null.
     */
    public FileModel(String fileName, String filePath, String extraFileInfo) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.extraFileInfo = extraFileInfo;
    }

    protected FileModel(Parcel in) {
        // Same order as writeToParcel.
        id = in.readInt();
        fileId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        extraFileInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(extraFileInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The id the server gave an uploaded approver photo. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExtraFileInfo() {
        return extraFileInfo;
    }

    public void setExtraFileInfo(String extraFileInfo) {
        this.extraFileInfo = extraFileInfo;
    }

    /** True when the path is on the device rather than on a server. */
    public boolean isLocal() {
        // Any path starting with "http" counts as remote, which covers https too; a null path is
        // not local. For example, a storage path gives true and an https url gives false.
        return filePath != null && !filePath.startsWith("http");
    }

    @Override
    public String toString() {
        // Prints fileId under the label id; the int id is not shown.
        return "FileModel{id=" + fileId + ", name=" + fileName + ", path=" + filePath + ", extra=" + extraFileInfo + "}";
    }
}
