/*
 * Holds one record that ties a site and an issue slip to a string of file references and a flag
 * for whether those files were uploaded, and carries it between Android components as a
 * Parcelable. The AppRootModel parent's state goes into the parcel first. This class's four fields
 * follow in a fixed order, which the Parcel constructor and writeToParcel must keep in step.
 */
package com.gardavik.entities;

import android.os.Parcel;

import com.gardavik.models.AppRootModel;

public class DieselDbFileModel extends AppRootModel {

    private int siteId;

    private int issueSlipId;

    private boolean fileUploaded;

    /**
     * All file references are held in one string rather than a list; this class stores and passes
     * it on unchanged and never parses it.
     */
    private String filesArrayStr;

    public DieselDbFileModel() {
    }

    public DieselDbFileModel(int siteId, int issueSlipId, boolean fileUploaded, String filesArrayStr) {
        this.siteId = siteId;
        this.issueSlipId = issueSlipId;
        this.fileUploaded = fileUploaded;
        this.filesArrayStr = filesArrayStr;
    }

    /**
     * Reads the parent's fields first, then siteId, issueSlipId, the upload flag and the string,
     * mirroring writeToParcel; a new field has to go in at the same position in both methods, or
     * later values are read into the wrong fields.
     */
    protected DieselDbFileModel(Parcel in) {
        super(in);
        siteId = in.readInt();
        issueSlipId = in.readInt();
        fileUploaded = in.readByte() != 0;
        filesArrayStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(siteId);
        dest.writeInt(issueSlipId);
        // The boolean crosses the parcel as a single byte, 1 for true and 0 for false, and the
        // reader treats any nonzero byte as true.
        dest.writeByte((byte) (fileUploaded ? 1 : 0));
        dest.writeString(filesArrayStr);
    }

    public static final Creator<DieselDbFileModel> CREATOR = new Creator<DieselDbFileModel>() {
        @Override
        public DieselDbFileModel createFromParcel(Parcel in) {
            return new DieselDbFileModel(in);
        }

        @Override
        public DieselDbFileModel[] newArray(int size) {
            return new DieselDbFileModel[size];
        }
    };

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getIssueSlipId() {
        return issueSlipId;
    }

    public void setIssueSlipId(int issueSlipId) {
        this.issueSlipId = issueSlipId;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }

    public String getFilesArrayStr() {
        return filesArrayStr;
    }

    public void setFilesArrayStr(String filesArrayStr) {
        this.filesArrayStr = filesArrayStr;
    }

    @Override
    public String toString() {
        return "DieselFile{" +
                ", siteId=" + siteId +
                ", issueSlipId=" + issueSlipId +
                ", fileUploaded=" + fileUploaded +
                ", filesArrayStr='" + filesArrayStr + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
