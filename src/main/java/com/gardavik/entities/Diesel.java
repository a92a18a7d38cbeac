/*
 * Models one diesel requisition as a mutable record used by the list rows, Android parcels and the
 * photo sync queue. It crosses components as a Parcelable, writing its own fields after those of
 * AppLoaderModel and reading them back in exactly that sequence, and can be duplicated with clone.
 * After an issue, toLocalOpen turns the same object back into an open requisition and carries the
 * issued readings forward, while toSyncFileModel hands the issue's photos to the upload queue. The
 * photo list exists only as a JSON string that getFileModels parses on every call and addFileModel
 * rewrites. The display fields and unique key are derived from type only when updateDisplayValues
 * runs.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.R;
import com.gardavik.constants.Type;
import com.gardavik.models.AppLoaderModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A diesel requisition of the store (table dieselIssues): open while it waits to be issued, closed
 * once issued (or rejected). It holds the requisition (site, department, approvals), what it is
 * for (equipment or vehicle, employee, contractor, or a tanker's stock), the readings and quantity
 * of the issue, the photos taken (filesArrayStr, a JSON array of name, path and extra), where and
 * by whom it was issued, and whether a locally closed issue has reached the server (synced).
 * type is 2 for an employee, 1 for a contractor, -1 for a vehicle and -2 for other equipment; the
 * display values (label, id, name, unique key) follow from it (updateDisplayValues).
 */
public class Diesel extends AppLoaderModel implements Cloneable {

    /**
     * Android calls createFromParcel to rebuild an instance from a parcel written by
     * writeToParcel. newArray returns an array of the given size whose slots are all null.
     */
    public static final Parcelable.Creator<Diesel> CREATOR = new Parcelable.Creator<Diesel>() {
        @Override
        public Diesel createFromParcel(Parcel in) {
            return new Diesel(in);
        }

        @Override
        public Diesel[] newArray(int size) {
            return new Diesel[size];
        }
    };

    /**
     * Log tag for the JSON errors caught in the photo methods.
     */
    private static final String TAG = Diesel.class.getName();

    /**
     * The local row id. toLocalOpen sets it, and it travels with parcels and clones.
     */
    private int autoGenerateId;
    private String createdOn;
    /**
     * Derived from createdOn by setCreatedOn. setCreatedOnMillis writes it on its own, so the two
     * values can differ if a caller sets only one.
     */
    private long createdOnMillis;
    private String registeredOn;
    private int siteId;
    private String siteName;
    private int departmentId;
    private String departmentName;
    private int hodId;
    private String hodName;
    private int preparedById;
    private String preparedByName;
    private int approvedById;
    private String approvedByName;
    private int supervisorId;
    private String supervisorName;
    private boolean approved;
    private int status;
    private boolean open;
    private boolean regularIssue;
    private int equipmentId;
    private String nature;
    private String chassisNo;
    private String engineNo;
    private String serialNo;
    private double minRunning;
    private double maxRunning;
    private long gpsDeviceId;
    private String assetCode;
    private int personDeptId;
    private int personId;
    private String personName;
    private int personType;
    private String vehicleNo;
    private int vehicleDriverId;
    private String vehicleDriverName;
    private double quantityRequested;
    /**
     * The readings from before this issue. toLocalOpen fills them from the current readings, so
     * each new open requisition starts where the last issue ended.
     */
    private double lastOdoReading;
    private double lastFuelReading;
    private boolean forTankerStock;
    private boolean forContractor;
    private boolean forEmployee;
    private boolean odometerDamaged;
    private double distanceCovered;
    private double currentOdoReading;
    private double currentFuelReading;
    private boolean forceClosed;
    private boolean rejected;
    private int reasonId;
    private String reasonStr;
    private int issueSlipId;
    private int issueSlipNo;
    private boolean fileUploaded;
    private String faceImagePath;
    /**
     * A JSON array string of objects with name, path and extra keys. Null or a value
     * StringUtils.isInvalid rejects means no photos.
     */
    private String filesArrayStr;
    private double issuedQuantity;
    private String issuedOnAt;
    /**
     * Derived from issuedOnAt by setIssuedOnAt and passed on to the sync model by toSyncFileModel.
     */
    private long issuedOnAtMillis;
    private int runningThresholdEnum;
    private int issuedOnSiteId;
    private int issuedByEmpId;
    private int issuedByTankerId;
    private String issuedByTankerName;
    private double issuedAtLatitude;
    private double issuedAtLongitude;
    private double issueDistanceToEquipment;
    private double appAvailableRam;
    private double deviceTotalRam;
    /**
     * These four fields are derived by updateDisplayValues. They are not refreshed when type,
     * personId, equipmentId, personName, vehicleNo, assetCode or forTankerStock change, so they
     * stay stale until it is called again.
     */
    private String displayLabel;
    private int displayId;
    private String displayName;
    private String databaseUniqueKey;
    /**
     * Reset to false by toLocalOpen. It also travels through parcels and clones.
     */
    private boolean synced;
    /**
     * Drives updateDisplayValues and getDisplayImageRes. The default 0 matches none of the named
     * constants, so an unset type is shown as equipment.
     */
    private int type;
    private int searchType;
    private String searchText;

    /**
     * Leaves every number at 0, every boolean false and every string null, including type.
     */
    public Diesel() {
    }

    /**
     * Each read takes the next value from the parcel, so any difference in order or type from
     * writeToParcel shifts every later field. super(in) has to come first because the superclass
     * writes its fields first.
     */
    protected Diesel(Parcel in) {
        super(in);
        // Same order as writeToParcel.
        autoGenerateId = in.readInt();
        createdOn = in.readString();
        createdOnMillis = in.readLong();
        registeredOn = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        hodId = in.readInt();
        hodName = in.readString();
        preparedById = in.readInt();
        preparedByName = in.readString();
        approvedById = in.readInt();
        approvedByName = in.readString();
        supervisorId = in.readInt();
        supervisorName = in.readString();
        // Booleans are written as one byte, 1 or 0, and any nonzero byte reads back as true.
        approved = in.readByte() != 0;
        status = in.readInt();
        open = in.readByte() != 0;
        regularIssue = in.readByte() != 0;
        equipmentId = in.readInt();
        nature = in.readString();
        chassisNo = in.readString();
        engineNo = in.readString();
        serialNo = in.readString();
        minRunning = in.readDouble();
        maxRunning = in.readDouble();
        gpsDeviceId = in.readLong();
        assetCode = in.readString();
        personDeptId = in.readInt();
        personId = in.readInt();
        personName = in.readString();
        personType = in.readInt();
        vehicleNo = in.readString();
        vehicleDriverId = in.readInt();
        vehicleDriverName = in.readString();
        quantityRequested = in.readDouble();
        lastOdoReading = in.readDouble();
        lastFuelReading = in.readDouble();
        forTankerStock = in.readByte() != 0;
        forContractor = in.readByte() != 0;
        forEmployee = in.readByte() != 0;
        odometerDamaged = in.readByte() != 0;
        distanceCovered = in.readDouble();
        currentOdoReading = in.readDouble();
        currentFuelReading = in.readDouble();
        forceClosed = in.readByte() != 0;
        rejected = in.readByte() != 0;
        reasonId = in.readInt();
        reasonStr = in.readString();
        issueSlipId = in.readInt();
        issueSlipNo = in.readInt();
        fileUploaded = in.readByte() != 0;
        faceImagePath = in.readString();
        filesArrayStr = in.readString();
        issuedQuantity = in.readDouble();
        issuedOnAt = in.readString();
        issuedOnAtMillis = in.readLong();
        runningThresholdEnum = in.readInt();
        issuedOnSiteId = in.readInt();
        issuedByEmpId = in.readInt();
        issuedByTankerId = in.readInt();
        issuedByTankerName = in.readString();
        issuedAtLatitude = in.readDouble();
        issuedAtLongitude = in.readDouble();
        issueDistanceToEquipment = in.readDouble();
        appAvailableRam = in.readDouble();
        deviceTotalRam = in.readDouble();
        displayLabel = in.readString();
        displayId = in.readInt();
        displayName = in.readString();
        databaseUniqueKey = in.readString();
        synced = in.readByte() != 0;
        type = in.readInt();
        searchType = in.readInt();
        searchText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, and every field after that must stay in step
        // with the parcel constructor. Adding a field means adding it at the same position in
        // both.
        super.writeToParcel(dest, flags);
        dest.writeInt(autoGenerateId);
        dest.writeString(createdOn);
        dest.writeLong(createdOnMillis);
        dest.writeString(registeredOn);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(hodId);
        dest.writeString(hodName);
        dest.writeInt(preparedById);
        dest.writeString(preparedByName);
        dest.writeInt(approvedById);
        dest.writeString(approvedByName);
        dest.writeInt(supervisorId);
        dest.writeString(supervisorName);
        // Each boolean is written as a byte, 1 for true and 0 for false, to match the readByte()
        // != 0 in the constructor.
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeInt(status);
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeByte((byte) (regularIssue ? 1 : 0));
        dest.writeInt(equipmentId);
        dest.writeString(nature);
        dest.writeString(chassisNo);
        dest.writeString(engineNo);
        dest.writeString(serialNo);
        dest.writeDouble(minRunning);
        dest.writeDouble(maxRunning);
        dest.writeLong(gpsDeviceId);
        dest.writeString(assetCode);
        dest.writeInt(personDeptId);
        dest.writeInt(personId);
        dest.writeString(personName);
        dest.writeInt(personType);
        dest.writeString(vehicleNo);
        dest.writeInt(vehicleDriverId);
        dest.writeString(vehicleDriverName);
        dest.writeDouble(quantityRequested);
        dest.writeDouble(lastOdoReading);
        dest.writeDouble(lastFuelReading);
        dest.writeByte((byte) (forTankerStock ? 1 : 0));
        dest.writeByte((byte) (forContractor ? 1 : 0));
        dest.writeByte((byte) (forEmployee ? 1 : 0));
        dest.writeByte((byte) (odometerDamaged ? 1 : 0));
        dest.writeDouble(distanceCovered);
        dest.writeDouble(currentOdoReading);
        dest.writeDouble(currentFuelReading);
        dest.writeByte((byte) (forceClosed ? 1 : 0));
        dest.writeByte((byte) (rejected ? 1 : 0));
        dest.writeInt(reasonId);
        dest.writeString(reasonStr);
        dest.writeInt(issueSlipId);
        dest.writeInt(issueSlipNo);
        dest.writeByte((byte) (fileUploaded ? 1 : 0));
        dest.writeString(faceImagePath);
        dest.writeString(filesArrayStr);
        dest.writeDouble(issuedQuantity);
        dest.writeString(issuedOnAt);
        dest.writeLong(issuedOnAtMillis);
        dest.writeInt(runningThresholdEnum);
        dest.writeInt(issuedOnSiteId);
        dest.writeInt(issuedByEmpId);
        dest.writeInt(issuedByTankerId);
        dest.writeString(issuedByTankerName);
        dest.writeDouble(issuedAtLatitude);
        dest.writeDouble(issuedAtLongitude);
        dest.writeDouble(issueDistanceToEquipment);
        dest.writeDouble(appAvailableRam);
        dest.writeDouble(deviceTotalRam);
        dest.writeString(displayLabel);
        dest.writeInt(displayId);
        dest.writeString(displayName);
        dest.writeString(databaseUniqueKey);
        dest.writeByte((byte) (synced ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(searchType);
        dest.writeString(searchText);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written to the parcel.
        return 0;
    }

    /** A copy of this requisition with every field. */
    @Override
    public Diesel clone() {
        try {
            // Object.clone copies every field, including the superclass's, into a new object
            // without calling a constructor. Strings are immutable, so sharing them between the
            // copies is harmless. The checked exception is wrapped in an unchecked one so callers
            // need no try block.
            return (Diesel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes this an open requisition again after an issue, under the given local id (0 for a new
     * row): the issued readings become the last readings and every issue field is cleared.
     */
    public Diesel toLocalOpen(int autoGenerateId) {
        // This changes the object in place and returns the same instance rather than a copy, so a
        // caller that still needs the closed issue must clone it before calling.
        this.autoGenerateId = autoGenerateId;
        open = true;
        // Cleared because the flag refers to a closed issue that has reached the server, and this
        // object is now an open requisition again.
        synced = false;
        // The current readings are copied into the last readings before they are zeroed. Reversing
        // these steps would lose them. For example, a current odometer reading of 1520.5 becomes
        // the last odometer reading of 1520.5, and the current reading becomes 0.
        lastOdoReading = currentOdoReading;
        lastFuelReading = currentFuelReading;
        currentOdoReading = 0;
        currentFuelReading = 0;
        distanceCovered = 0;
        odometerDamaged = false;
        // Quantity, slip, photo, rejection and reason fields are cleared. The issue time, site,
        // issuer, tanker, position and requested quantity are not cleared here and keep the values
        // of the last issue.
        issuedQuantity = 0;
        issueSlipId = 0;
        issueSlipNo = 0;
        fileUploaded = false;
        filesArrayStr = null;
        faceImagePath = null;
        forceClosed = false;
        rejected = false;
        reasonId = 0;
        reasonStr = null;
        return this;
    }

    /** The photos of this issue as a pending upload of the sync queue. */
    public DieselSyncFileModel toSyncFileModel() {
        // Uses the site of the issue when it is set, otherwise the requisition's site. For
        // example, issuedOnSiteId 0 with siteId 7 gives 7, and issuedOnSiteId 3 gives 3.
        DieselSyncFileModel model = new DieselSyncFileModel(equipmentId, personId, forEmployee, forContractor,
                issuedOnAt, issuedOnSiteId != 0 ? issuedOnSiteId : siteId, issueSlipId, fileUploaded, filesArrayStr);
        // The stored milliseconds are passed on explicitly, alongside the date string given to the
        // constructor.
        model.setIssuedOnAtMillis(issuedOnAtMillis);
        return model;
    }

    /**
     * Sets the display label, id and name and the unique key from the type: the person for an
     * employee or contractor, the vehicle number or asset code for equipment.
     */
    public void updateDisplayValues() {
        // Only the three named constants have their own branch. Anything else, including an unset
        // 0, falls to the equipment branch.
        switch (getType()) {
            case Type.Diesel.TYPE_EMPLOYEE:
                displayLabel = "Employee";
                displayId = personId;
                displayName = personName;
                break;
            case Type.Diesel.TYPE_CONTRACTUAL:
                displayLabel = "Contractor";
                displayId = personId;
                displayName = personName;
                break;
            case Type.Diesel.TYPE_VEHICLE:
                displayLabel = "Vehicle";
                displayId = equipmentId;
                displayName = vehicleNo;
                break;
            default:
                displayLabel = "Equipment";
                displayId = equipmentId;
                displayName = assetCode;
                break;
        }
        // The key joins type, display id and a 0/1 tanker flag. For example, type -1, equipmentId
        // 45 and forTankerStock true give "-1_45_1". autoGenerateId is not part of the key, so two
        // rows that match on these three values get the same key.
        databaseUniqueKey = getType() + "_" + displayId + "_" + (forTankerStock ? 1 : 0);
    }

    /** Background and icon of the row's type badge. */
    public int[] getDisplayImageRes() {
        // Builds a new two-element array on each call. Index 0 is the badge background, which is
        // the same for every type, and index 1 is the icon for the type.
        switch (getType()) {
            case Type.Diesel.TYPE_EMPLOYEE:
                return new int[]{R.drawable.bg_diesel_type_icon, R.drawable.new_driver};
            case Type.Diesel.TYPE_CONTRACTUAL:
                return new int[]{R.drawable.bg_diesel_type_icon, R.drawable.ic_diesel_contractor};
            case Type.Diesel.TYPE_VEHICLE:
                return new int[]{R.drawable.bg_diesel_type_icon, R.drawable.diesel_vehicle_blue};
            default:
                return new int[]{R.drawable.bg_diesel_type_icon, R.drawable.new_icon_dept_equipments};
        }
    }

    //<editor-fold desc="Files">

    /** The photos of this issue. */
    public ArrayList<FileModel> getFileModels() {
        // Each call parses filesArrayStr again into a new list, so changes to the returned list do
        // not affect the stored photos. Use addFileModel to add one.
        ArrayList<FileModel> fileModels = new ArrayList<>();
        if (StringUtils.isInvalid(filesArrayStr)) return fileModels;
        try {
            JSONArray files = new JSONArray(filesArrayStr);
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.optJSONObject(i);
                // Entries that are not JSON objects, or whose path StringUtils.isInvalid rejects,
                // are skipped. A missing name or extra key comes back from optString as an empty
                // string.
                if (file == null || StringUtils.isInvalid(file.optString("path"))) continue;
                fileModels.add(new FileModel(file.optString("name"), file.optString("path"), file.optString("extra")));
            }
        } catch (Exception e) {
            // On a parse error the error is logged and whatever was collected so far is returned,
            // so a malformed string gives an empty list instead of an exception.
            LogUtils.e(TAG, "getFileModels: " + e);
        }
        return fileModels;
    }

    /** Adds a photo to this issue. */
    public void addFileModel(FileModel fileModel) {
        JSONArray files;
        try {
            // Appends to the existing array, or starts a new one when no valid string is stored.
            // If the stored string is malformed, the JSONArray constructor throws and the photo is
            // not added.
            files = StringUtils.isInvalid(filesArrayStr) ? new JSONArray() : new JSONArray(filesArrayStr);
            files.put(new JSONObject()
                    .put("name", fileModel.getFileName())
                    .put("path", fileModel.getFilePath())
                    .put("extra", StringUtils.checkEmptyOrNull(fileModel.getExtraFileInfo())));
            // The stored string is replaced only after the whole array has been built, so on any
            // exception filesArrayStr keeps its previous value.
            filesArrayStr = files.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "addFileModel: " + e);
        }
    }

    /** True when a photo of the odometer is attached. */
    public boolean hasOdoFiles() {
        // The match is made on the extra tag or on the file name. hasFiles explains the rule.
        return hasFiles("Odometer", "ODO");
    }

    /** True when a photo of the fuel meter is attached. */
    public boolean hasFuelFiles() {
        return hasFiles("Fuelmeter", "FUEL");
    }

    /**
     * Returns true if any photo's trimmed extra equals the given tag, ignoring case, or its
     * upper-cased name contains namePart. For example, the name "img_odo_1.jpg" becomes
     * "IMG_ODO_1.JPG", which contains "ODO". Only the name is upper-cased, so namePart must
     * already be in upper case. The JSON is parsed again on every call.
     */
    private boolean hasFiles(String extra, String namePart) {
        for (FileModel fileModel : getFileModels()) {
            if (StringUtils.checkEmptyOrNull(fileModel.getExtraFileInfo()).trim().equalsIgnoreCase(extra)
                    || StringUtils.checkEmptyOrNull(fileModel.getFileName()).toUpperCase().contains(namePart)) {
                return true;
            }
        }
        return false;
    }
    //</editor-fold>

    public int getAutoGenerateId() {
        return autoGenerateId;
    }

    public void setAutoGenerateId(int autoGenerateId) {
        this.autoGenerateId = autoGenerateId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /** Sets the server creation date and its milliseconds. */
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
        // The milliseconds are always recomputed from the string, so calling setCreatedOnMillis
        // afterwards overrides the derived value. Calling setCreatedOn again recomputes it.
        this.createdOnMillis = DateUtils.toUnixMillis(createdOn);
    }

    public long getCreatedOnMillis() {
        return createdOnMillis;
    }

    public void setCreatedOnMillis(long createdOnMillis) {
        this.createdOnMillis = createdOnMillis;
    }

    public String getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(String registeredOn) {
        this.registeredOn = registeredOn;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getHodId() {
        return hodId;
    }

    public void setHodId(int hodId) {
        this.hodId = hodId;
    }

    public String getHodName() {
        return hodName;
    }

    public void setHodName(String hodName) {
        this.hodName = hodName;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    public String getPreparedByName() {
        return preparedByName;
    }

    public void setPreparedByName(String preparedByName) {
        this.preparedByName = preparedByName;
    }

    public int getApprovedById() {
        return approvedById;
    }

    public void setApprovedById(int approvedById) {
        this.approvedById = approvedById;
    }

    public String getApprovedByName() {
        return approvedByName;
    }

    public void setApprovedByName(String approvedByName) {
        this.approvedByName = approvedByName;
    }

    public int getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(int supervisorId) {
        this.supervisorId = supervisorId;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * The row DieselsAdapter shows for it: 115 while the requisition is open, 116 once issued.
     */
    @Override
    public int getViewHolderType() {
        return open ? Type.ViewHolder.TYPE_ITEM_OPEN : Type.ViewHolder.TYPE_ITEM_CLOSED;
    }

    public boolean isRegularIssue() {
        return regularIssue;
    }

    public void setRegularIssue(boolean regularIssue) {
        this.regularIssue = regularIssue;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public double getMinRunning() {
        return minRunning;
    }

    public void setMinRunning(double minRunning) {
        this.minRunning = minRunning;
    }

    public double getMaxRunning() {
        return maxRunning;
    }

    public void setMaxRunning(double maxRunning) {
        this.maxRunning = maxRunning;
    }

    public long getGpsDeviceId() {
        return gpsDeviceId;
    }

    public void setGpsDeviceId(long gpsDeviceId) {
        this.gpsDeviceId = gpsDeviceId;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public int getPersonDeptId() {
        return personDeptId;
    }

    public void setPersonDeptId(int personDeptId) {
        this.personDeptId = personDeptId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public int getPersonType() {
        return personType;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getVehicleDriverId() {
        return vehicleDriverId;
    }

    public void setVehicleDriverId(int vehicleDriverId) {
        this.vehicleDriverId = vehicleDriverId;
    }

    public String getVehicleDriverName() {
        return vehicleDriverName;
    }

    public void setVehicleDriverName(String vehicleDriverName) {
        this.vehicleDriverName = vehicleDriverName;
    }

    public double getQuantityRequested() {
        return quantityRequested;
    }

    public void setQuantityRequested(double quantityRequested) {
        this.quantityRequested = quantityRequested;
    }

    public double getLastOdoReading() {
        return lastOdoReading;
    }

    public void setLastOdoReading(double lastOdoReading) {
        this.lastOdoReading = lastOdoReading;
    }

    public double getLastFuelReading() {
        return lastFuelReading;
    }

    public void setLastFuelReading(double lastFuelReading) {
        this.lastFuelReading = lastFuelReading;
    }

    public boolean isForTankerStock() {
        return forTankerStock;
    }

    public void setForTankerStock(boolean forTankerStock) {
        this.forTankerStock = forTankerStock;
    }

    public boolean isForContractor() {
        return forContractor;
    }

    public void setForContractor(boolean forContractor) {
        this.forContractor = forContractor;
    }

    public boolean isForEmployee() {
        return forEmployee;
    }

    public void setForEmployee(boolean forEmployee) {
        this.forEmployee = forEmployee;
    }

    public boolean isOdometerDamaged() {
        return odometerDamaged;
    }

    public void setOdometerDamaged(boolean odometerDamaged) {
        this.odometerDamaged = odometerDamaged;
    }

    public double getDistanceCovered() {
        return distanceCovered;
    }

    public void setDistanceCovered(double distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    public double getCurrentOdoReading() {
        return currentOdoReading;
    }

    public void setCurrentOdoReading(double currentOdoReading) {
        this.currentOdoReading = currentOdoReading;
    }

    public double getCurrentFuelReading() {
        return currentFuelReading;
    }

    public void setCurrentFuelReading(double currentFuelReading) {
        this.currentFuelReading = currentFuelReading;
    }

    public boolean isForceClosed() {
        return forceClosed;
    }

    public void setForceClosed(boolean forceClosed) {
        this.forceClosed = forceClosed;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public int getIssueSlipId() {
        return issueSlipId;
    }

    public void setIssueSlipId(int issueSlipId) {
        this.issueSlipId = issueSlipId;
    }

    public int getIssueSlipNo() {
        return issueSlipNo;
    }

    public void setIssueSlipNo(int issueSlipNo) {
        this.issueSlipNo = issueSlipNo;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }

    public String getFaceImagePath() {
        return faceImagePath;
    }

    public void setFaceImagePath(String faceImagePath) {
        this.faceImagePath = faceImagePath;
    }

    public String getFilesArrayStr() {
        return filesArrayStr;
    }

    public void setFilesArrayStr(String filesArrayStr) {
        this.filesArrayStr = filesArrayStr;
    }

    public double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(double issuedQuantity) {
        this.issuedQuantity = issuedQuantity;
    }

    public String getIssuedOnAt() {
        return issuedOnAt;
    }

    /** Sets the issue date (UTC, server form) and its milliseconds. */
    public void setIssuedOnAt(String issuedOnAt) {
        this.issuedOnAt = issuedOnAt;
        // As with setCreatedOn, this overwrites any value set earlier through setIssuedOnAtMillis.
        this.issuedOnAtMillis = DateUtils.toUnixMillis(issuedOnAt);
    }

    public long getIssuedOnAtMillis() {
        return issuedOnAtMillis;
    }

    public void setIssuedOnAtMillis(long issuedOnAtMillis) {
        this.issuedOnAtMillis = issuedOnAtMillis;
    }

    public int getRunningThresholdEnum() {
        return runningThresholdEnum;
    }

    public void setRunningThresholdEnum(int runningThresholdEnum) {
        this.runningThresholdEnum = runningThresholdEnum;
    }

    public int getIssuedOnSiteId() {
        return issuedOnSiteId;
    }

    public void setIssuedOnSiteId(int issuedOnSiteId) {
        this.issuedOnSiteId = issuedOnSiteId;
    }

    public int getIssuedByEmpId() {
        return issuedByEmpId;
    }

    public void setIssuedByEmpId(int issuedByEmpId) {
        this.issuedByEmpId = issuedByEmpId;
    }

    public int getIssuedByTankerId() {
        return issuedByTankerId;
    }

    public void setIssuedByTankerId(int issuedByTankerId) {
        this.issuedByTankerId = issuedByTankerId;
    }

    public String getIssuedByTankerName() {
        return issuedByTankerName;
    }

    public void setIssuedByTankerName(String issuedByTankerName) {
        this.issuedByTankerName = issuedByTankerName;
    }

    public double getIssuedAtLatitude() {
        return issuedAtLatitude;
    }

    public void setIssuedAtLatitude(double issuedAtLatitude) {
        this.issuedAtLatitude = issuedAtLatitude;
    }

    public double getIssuedAtLongitude() {
        return issuedAtLongitude;
    }

    public void setIssuedAtLongitude(double issuedAtLongitude) {
        this.issuedAtLongitude = issuedAtLongitude;
    }

    public double getIssueDistanceToEquipment() {
        return issueDistanceToEquipment;
    }

    public void setIssueDistanceToEquipment(double issueDistanceToEquipment) {
        this.issueDistanceToEquipment = issueDistanceToEquipment;
    }

    public double getAppAvailableRam() {
        return appAvailableRam;
    }

    public void setAppAvailableRam(double appAvailableRam) {
        this.appAvailableRam = appAvailableRam;
    }

    public double getDeviceTotalRam() {
        return deviceTotalRam;
    }

    public void setDeviceTotalRam(double deviceTotalRam) {
        this.deviceTotalRam = deviceTotalRam;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public int getDisplayId() {
        return displayId;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDatabaseUniqueKey() {
        return databaseUniqueKey;
    }

    public void setDatabaseUniqueKey(String databaseUniqueKey) {
        this.databaseUniqueKey = databaseUniqueKey;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public String toString() {
        // Only a handful of identifying and quantity fields are included, not the whole record.
        return "Diesel{autoGenerateId=" + autoGenerateId + ", type=" + type + ", displayName=" + displayName
                + ", open=" + open + ", issueSlipId=" + issueSlipId + ", quantityRequested=" + quantityRequested
                + ", issuedQuantity=" + issuedQuantity + ", synced=" + synced + "}";
    }
}
