/*
 * Models one selectable asset record: identification, make and model, chassis and engine details,
 * fuel and output unit, state, ownership, dates, site location, and meter and production figures.
 * It travels between Android components as a Parcel. The no-argument constructor marks a new
 * object as an ordinary item row through the superclass view-holder type. The Parcel constructor
 * rebuilds every field from a stream that writeToParcel produced: superclass data first, then the
 * descriptive fields, then the five numeric readings, then the showExtra flag. Fields have plain
 * getters and setters with no validation, except showExtra, whose setter returns the object for
 * chaining.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.Type;
import com.gardavik.models.AppSelectionModel;

public class PnmModel extends AppSelectionModel {
    /**
     * Each field here is read in the Parcel constructor and written in writeToParcel at the same
     * position and with the same primitive type, so a new field must be added to both methods at
     * matching places.
     */
    private boolean plant;
    private String name;
    private String assetCode;
    private String regNo;
    private boolean active;
    /**
     * Both GPS identifiers are longs and go through readLong/writeLong; swapping either for
     * readInt on one side only would shift every later field by four bytes.
     */
    private long gpsId;
    private long gpsDeviceId;
    private int manufactureId;
    private String manufactureName;
    private int categoryId;
    private String categoryName;
    private int modelId;
    private String modelName;
    private String chassisNo;
    private String serialNo;
    private String engineNo;
    /**
     * Capacity and expected mileage are kept as free text rather than numbers, so any arithmetic
     * on them needs parsing by the caller.
     */
    private String capacity;
    private boolean multiUnit;
    private boolean multiFuel;
    private int fuelTypeId;
    private String fuelTypeName;
    private String expectedMileage;
    private int outputUnitId;
    private String outputUnitName;
    private String outputUnitDes;
    private String outputUnitTypeName;
    private int stateId;
    private String stateName;
    private String stateColor;
    private boolean own;
    private String owner;
    /**
     * Dates are stored as raw long values and default to 0 until set; this class never converts or
     * checks them.
     */
    private long boardingDate;
    private long purchaseDate;
    private double purchaseCost;
    private long lastServiceDate;
    private int siteId;
    private String siteName;
    private int chainageFromId;
    private String chainageFromName;
    private int chainageToId;
    private String chainageToName;
    private long createdOn;
    private long modifiedOn;

    /**
     * These five doubles default to 0.0 and are parcelled as a separate block after modifiedOn.
     */
    private double currentReading;
    private double lastReading;
    private double totalReading;
    private double expectedProduction;
    private double totalProduction;

    /**
     * A display flag that is still written to the parcel, so its value survives a round trip
     * through a Parcel.
     */
    private boolean showExtra;

    public PnmModel() {
        // Only this constructor sets the row type. The Parcel constructor does not call
        // setViewHolderType, so after unparcelling the type is whatever the superclass constructor
        // restores.
        setViewHolderType(Type.ViewHolder.TYPE_ITEM);
    }

    protected PnmModel(Parcel in) {
        // The superclass data must be read first because writeToParcel calls super.writeToParcel
        // before writing anything else; any change in order misaligns every field that follows.
        super(in);
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true. For example, plant = true is written as 1 and restored as true.
        plant = in.readByte() != 0;
        // readString returns null when null was written, so string fields that were unset stay
        // null rather than becoming empty.
        name = in.readString();
        assetCode = in.readString();
        regNo = in.readString();
        active = in.readByte() != 0;
        gpsId = in.readLong();
        gpsDeviceId = in.readLong();
        manufactureId = in.readInt();
        manufactureName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        modelId = in.readInt();
        modelName = in.readString();
        chassisNo = in.readString();
        serialNo = in.readString();
        engineNo = in.readString();
        capacity = in.readString();
        multiUnit = in.readByte() != 0;
        multiFuel = in.readByte() != 0;
        fuelTypeId = in.readInt();
        fuelTypeName = in.readString();
        expectedMileage = in.readString();
        outputUnitId = in.readInt();
        outputUnitName = in.readString();
        outputUnitDes = in.readString();
        outputUnitTypeName = in.readString();
        stateId = in.readInt();
        stateName = in.readString();
        stateColor = in.readString();
        own = in.readByte() != 0;
        owner = in.readString();
        boardingDate = in.readLong();
        purchaseDate = in.readLong();
        // Purchase cost is the only double in the descriptive block; it sits between two longs, so
        // its type must match on both sides.
        purchaseCost = in.readDouble();
        lastServiceDate = in.readLong();
        siteId = in.readInt();
        siteName = in.readString();
        chainageFromId = in.readInt();
        chainageFromName = in.readString();
        chainageToId = in.readInt();
        chainageToName = in.readString();
        createdOn = in.readLong();
        modifiedOn = in.readLong();

        // The reading block begins here, in the same order as the writes: current, last, total,
        // expected production, total production.
        currentReading = in.readDouble();
        lastReading = in.readDouble();
        totalReading = in.readDouble();
        expectedProduction = in.readDouble();
        totalProduction = in.readDouble();

        // The display flag is the last value in the stream and must stay last to mirror
        // writeToParcel.
        showExtra = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild PnmModel objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<PnmModel> CREATOR = new Parcelable.Creator<PnmModel>() {
        @Override
        public PnmModel createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields in write
            // order.
            return new PnmModel(in);
        }

        @Override
        public PnmModel[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them.
            return new PnmModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data is written first so the Parcel constructor's super(in) finds it at the
        // start of the stream.
        super.writeToParcel(dest, flags);
        // Writes 1 for true and 0 for false; the Parcel constructor turns any nonzero byte back
        // into true.
        dest.writeByte((byte) (plant ? 1 : 0));
        dest.writeString(name);
        dest.writeString(assetCode);
        dest.writeString(regNo);
        dest.writeByte((byte) (active ? 1 : 0));
        // Written as longs to match readLong in the Parcel constructor.
        dest.writeLong(gpsId);
        dest.writeLong(gpsDeviceId);
        dest.writeInt(manufactureId);
        dest.writeString(manufactureName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(modelId);
        dest.writeString(modelName);
        dest.writeString(chassisNo);
        dest.writeString(serialNo);
        dest.writeString(engineNo);
        dest.writeString(capacity);
        dest.writeByte((byte) (multiUnit ? 1 : 0));
        dest.writeByte((byte) (multiFuel ? 1 : 0));
        dest.writeInt(fuelTypeId);
        dest.writeString(fuelTypeName);
        dest.writeString(expectedMileage);
        dest.writeInt(outputUnitId);
        dest.writeString(outputUnitName);
        dest.writeString(outputUnitDes);
        dest.writeString(outputUnitTypeName);
        dest.writeInt(stateId);
        dest.writeString(stateName);
        dest.writeString(stateColor);
        dest.writeByte((byte) (own ? 1 : 0));
        dest.writeString(owner);
        dest.writeLong(boardingDate);
        dest.writeLong(purchaseDate);
        dest.writeDouble(purchaseCost);
        dest.writeLong(lastServiceDate);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeInt(chainageFromId);
        dest.writeString(chainageFromName);
        dest.writeInt(chainageToId);
        dest.writeString(chainageToName);
        dest.writeLong(createdOn);
        dest.writeLong(modifiedOn);

        // The five reading and production doubles follow the descriptive fields and must keep this
        // order to match the reads.
        dest.writeDouble(currentReading);
        dest.writeDouble(lastReading);
        dest.writeDouble(totalReading);
        dest.writeDouble(expectedProduction);
        dest.writeDouble(totalProduction);

        // The final byte is the display flag, read last by the Parcel constructor.
        dest.writeByte((byte) (showExtra ? 1 : 0));
    }

    public boolean isPlant() {
        return plant;
    }

    public void setPlant(boolean plant) {
        this.plant = plant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getGpsId() {
        return gpsId;
    }

    public void setGpsId(long gpsId) {
        this.gpsId = gpsId;
    }

    public long getGpsDeviceId() {
        return gpsDeviceId;
    }

    public void setGpsDeviceId(long gpsDeviceId) {
        this.gpsDeviceId = gpsDeviceId;
    }

    public int getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public boolean isMultiUnit() {
        return multiUnit;
    }

    public void setMultiUnit(boolean multiUnit) {
        this.multiUnit = multiUnit;
    }

    public boolean isMultiFuel() {
        return multiFuel;
    }

    public void setMultiFuel(boolean multiFuel) {
        this.multiFuel = multiFuel;
    }

    public int getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(int fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public void setFuelTypeName(String fuelTypeName) {
        this.fuelTypeName = fuelTypeName;
    }

    public String getExpectedMileage() {
        return expectedMileage;
    }

    public void setExpectedMileage(String expectedMileage) {
        this.expectedMileage = expectedMileage;
    }

    public int getOutputUnitId() {
        return outputUnitId;
    }

    public void setOutputUnitId(int outputUnitId) {
        this.outputUnitId = outputUnitId;
    }

    public String getOutputUnitName() {
        return outputUnitName;
    }

    public void setOutputUnitName(String outputUnitName) {
        this.outputUnitName = outputUnitName;
    }

    public String getOutputUnitDes() {
        return outputUnitDes;
    }

    public void setOutputUnitDes(String outputUnitDes) {
        this.outputUnitDes = outputUnitDes;
    }

    public String getOutputUnitTypeName() {
        return outputUnitTypeName;
    }

    public void setOutputUnitTypeName(String outputUnitTypeName) {
        this.outputUnitTypeName = outputUnitTypeName;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getBoardingDate() {
        return boardingDate;
    }

    public void setBoardingDate(long boardingDate) {
        this.boardingDate = boardingDate;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public double getPurchaseCost() {
        return purchaseCost;
    }

    public void setPurchaseCost(double purchaseCost) {
        this.purchaseCost = purchaseCost;
    }

    public long getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(long lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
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

    public int getChainageFromId() {
        return chainageFromId;
    }

    public void setChainageFromId(int chainageFromId) {
        this.chainageFromId = chainageFromId;
    }

    public String getChainageFromName() {
        return chainageFromName;
    }

    public void setChainageFromName(String chainageFromName) {
        this.chainageFromName = chainageFromName;
    }

    public int getChainageToId() {
        return chainageToId;
    }

    public void setChainageToId(int chainageToId) {
        this.chainageToId = chainageToId;
    }

    public String getChainageToName() {
        return chainageToName;
    }

    public void setChainageToName(String chainageToName) {
        this.chainageToName = chainageToName;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(long modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public double getCurrentReading() {
        return currentReading;
    }

    public void setCurrentReading(double currentReading) {
        this.currentReading = currentReading;
    }

    public double getLastReading() {
        return lastReading;
    }

    public void setLastReading(double lastReading) {
        this.lastReading = lastReading;
    }

    public double getTotalReading() {
        return totalReading;
    }

    public void setTotalReading(double totalReading) {
        this.totalReading = totalReading;
    }

    public double getExpectedProduction() {
        return expectedProduction;
    }

    public void setExpectedProduction(double expectedProduction) {
        this.expectedProduction = expectedProduction;
    }

    public double getTotalProduction() {
        return totalProduction;
    }

    public void setTotalProduction(double totalProduction) {
        this.totalProduction = totalProduction;
    }

    public boolean shouldShowExtra() {
        return showExtra;
    }

    public PnmModel showExtra(boolean showExtra) {
        // Returns this so the flag can be set inside an expression, for example
        // list.add(model.showExtra(true)).
        this.showExtra = showExtra;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Joins name and category with no space. For example, name "Roller 3" and category
        // "Compactor" give "Roller 3(Compactor)", and a null value prints as "null".
        return String.format("%s(%s)", name, categoryName);
    }
}
