/*
 * Extends the file record with the equipment, person, employee and contractor flags and issue time
 * of an issue slip, plus a separately set generated id, and moves all of it through Parcels after
 * the AppRootModel parent's own state. Values arrive through the nine-argument constructor or the
 * setters. The Parcel constructor and writeToParcel transfer eleven fields in one shared order, so
 * a change to one must be copied to the other.
 */
package com.gardavik.entities;

import android.os.Parcel;

import com.gardavik.models.AppRootModel;

public class DieselSyncFileModel extends AppRootModel {

    /**
     * No constructor except the Parcel one sets this; it stays 0 until setAutoGenerateId is
     * called.
     */
    private int autoGenerateId;

    private int equipmentId;

    private int personId;

    private boolean forContractor;

    private String issuedOnAt;

    /**
     * The issue time is kept twice, as the text in issuedOnAt and as this long; nothing in this
     * class converts one into the other, so each has to be set on its own.
     */
    private long issuedOnAtMillis;

    private boolean forEmployee;

    private int siteId;

    private int issueSlipId;

    private boolean fileUploaded;

    private String filesArrayStr;

    public DieselSyncFileModel() {
    }

    /**
     * Sets every field except autoGenerateId and issuedOnAtMillis, which stay 0 until their
     * setters run. The parameter list puts forEmployee before forContractor, while the fields are
     * declared the other way round, so positional callers must follow the parameter order.
     */
    public DieselSyncFileModel(int equipmentId, int personId, boolean forEmployee, boolean forContractor, String issuedOnAt, int siteId, int issueSlipId, boolean fileUploaded, String filesArrayStr) {
        this.equipmentId = equipmentId;
        this.personId = personId;
        this.forEmployee = forEmployee;
        this.forContractor = forContractor;
        this.issuedOnAt = issuedOnAt;
        this.siteId = siteId;
        this.issueSlipId = issueSlipId;
        this.fileUploaded = fileUploaded;
        this.filesArrayStr = filesArrayStr;
    }

    /**
     * Reads the parent, then autoGenerateId, equipmentId, personId, forEmployee, forContractor,
     * issuedOnAt, issuedOnAtMillis, siteId, issueSlipId, fileUploaded and filesArrayStr, exactly
     * as writeToParcel writes them. Swapping two adjacent ints here would raise no error but would
     * silently exchange their values.
     */
    protected DieselSyncFileModel(Parcel in) {
        super(in);
        autoGenerateId = in.readInt();
        equipmentId = in.readInt();
        personId = in.readInt();
        forEmployee = in.readByte() != 0;
        forContractor = in.readByte() != 0;
        issuedOnAt = in.readString();
        issuedOnAtMillis = in.readLong();
        siteId = in.readInt();
        issueSlipId = in.readInt();
        fileUploaded = in.readByte() != 0;
        filesArrayStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(autoGenerateId);
        dest.writeInt(equipmentId);
        dest.writeInt(personId);
        // Each of the three booleans takes one byte, 1 or 0; on reading, any nonzero byte becomes
        // true.
        dest.writeByte((byte) (forEmployee ? 1 : 0));
        dest.writeByte((byte) (forContractor ? 1 : 0));
        dest.writeString(issuedOnAt);
        dest.writeLong(issuedOnAtMillis);
        dest.writeInt(siteId);
        dest.writeInt(issueSlipId);
        dest.writeByte((byte) (fileUploaded ? 1 : 0));
        dest.writeString(filesArrayStr);
    }

    public static final Creator<DieselSyncFileModel> CREATOR = new Creator<DieselSyncFileModel>() {
        @Override
        public DieselSyncFileModel createFromParcel(Parcel in) {
            return new DieselSyncFileModel(in);
        }

        @Override
        public DieselSyncFileModel[] newArray(int size) {
            return new DieselSyncFileModel[size];
        }
    };

    public int getAutoGenerateId() {
        return autoGenerateId;
    }

    public void setAutoGenerateId(int autoGenerateId) {
        this.autoGenerateId = autoGenerateId;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public boolean isForEmployee() {
        return forEmployee;
    }

    public void setForEmployee(boolean forEmployee) {
        this.forEmployee = forEmployee;
    }

    public boolean isForContractor() {
        return forContractor;
    }

    public void setForContractor(boolean forContractor) {
        this.forContractor = forContractor;
    }

    public String getIssuedOnAt() {
        return issuedOnAt;
    }

    public void setIssuedOnAt(String issuedOnAt) {
        this.issuedOnAt = issuedOnAt;
    }

    public long getIssuedOnAtMillis() {
        return issuedOnAtMillis;
    }

    public void setIssuedOnAtMillis(long issuedOnAtMillis) {
        this.issuedOnAtMillis = issuedOnAtMillis;
    }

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
        // Covers all eleven fields, and wraps issuedOnAtMillis in quotes in the same way as the
        // string fields.
        return "DieselFile{" +
                "autoGenerateId=" + autoGenerateId +
                "equipmentId=" + equipmentId +
                "personId=" + personId +
                ", forContractor=" + forContractor +
                ", issuedOnAt='" + issuedOnAt + '\'' +
                ", issuedOnAtMillis='" + issuedOnAtMillis + '\'' +
                ", forEmployee=" + forEmployee +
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
