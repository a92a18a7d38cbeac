/*
 * Describes one task line of a service record together with the item it uses: ids, code, name,
 * type, unit details, the itemUsedInMechanical flag, itemQuantity and itemIssuedQuantity, plus
 * task type and status text. ServiceDetailsModel holds a list of these and rebuilds it through
 * this CREATOR. The Parcel constructor and writeToParcel must therefore keep the AppRootModel part
 * first and the 16 own fields in one shared order.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class ServiceTaskModel extends AppRootModel {

    private String taskName;
    private String taskActionMsg;
    /**
     * Each task holds its own jobCardNo. Nothing here ties it to ServiceDetailsModel's jobCardNo,
     * so the two are set separately.
     */
    private int jobCardNo;
    private int itemId;
    private String itemName;
    private String itemCode;
    private int itemType;
    private int itemUnitId;
    private String itemUnitName;
    private String itemUnitTypeName;
    private String itemUnitDes;
    private boolean itemUsedInMechanical;
    /**
     * Kept as double, so a fractional amount such as 2.5 passes through writeDouble and readDouble
     * unchanged.
     */
    private double itemQuantity;
    private double itemIssuedQuantity;
    private String taskType;
    private String taskStatus;

    /**
     * Leaves numbers at 0, the flag false and the strings null. There is no constructor that takes
     * field values, so values arrive through setters or a parcel.
     */
    public ServiceTaskModel() { }


    /**
     * Field order is 2 strings, 2 ints, 2 strings, 2 ints, 3 strings, one flag byte, 2 doubles,
     * then 2 strings. Any change here needs the same change in writeToParcel, or every later value
     * is read from the wrong position.
     */
    protected ServiceTaskModel(Parcel in) {
        super(in);
        taskName = in.readString();
        taskActionMsg = in.readString();
        jobCardNo = in.readInt();
        itemId = in.readInt();
        itemName = in.readString();
        itemCode = in.readString();
        itemType = in.readInt();
        itemUnitId = in.readInt();
        itemUnitName = in.readString();
        itemUnitTypeName = in.readString();
        itemUnitDes = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        itemUsedInMechanical = in.readByte() != 0;
        itemQuantity = in.readDouble();
        itemIssuedQuantity = in.readDouble();
        taskType = in.readString();
        taskStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data first, to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(taskName);
        dest.writeString(taskActionMsg);
        dest.writeInt(jobCardNo);
        dest.writeInt(itemId);
        dest.writeString(itemName);
        dest.writeString(itemCode);
        dest.writeInt(itemType);
        dest.writeInt(itemUnitId);
        dest.writeString(itemUnitName);
        dest.writeString(itemUnitTypeName);
        dest.writeString(itemUnitDes);
        dest.writeByte((byte) (itemUsedInMechanical ? 1 : 0));
        dest.writeDouble(itemQuantity);
        dest.writeDouble(itemIssuedQuantity);
        dest.writeString(taskType);
        dest.writeString(taskStatus);
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskActionMsg() {
        return taskActionMsg;
    }

    public void setTaskActionMsg(String taskActionMsg) {
        this.taskActionMsg = taskActionMsg;
    }

    public int getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(int jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemUnitId() {
        return itemUnitId;
    }

    public void setItemUnitId(int itemUnitId) {
        this.itemUnitId = itemUnitId;
    }

    public String getItemUnitName() {
        return itemUnitName;
    }

    public void setItemUnitName(String itemUnitName) {
        this.itemUnitName = itemUnitName;
    }

    public String getItemUnitTypeName() {
        return itemUnitTypeName;
    }

    public void setItemUnitTypeName(String itemUnitTypeName) {
        this.itemUnitTypeName = itemUnitTypeName;
    }

    public String getItemUnitDes() {
        return itemUnitDes;
    }

    public void setItemUnitDes(String itemUnitDes) {
        this.itemUnitDes = itemUnitDes;
    }

    public boolean isItemUsedInMechanical() {
        return itemUsedInMechanical;
    }

    public void setItemUsedInMechanical(boolean itemUsedInMechanical) {
        this.itemUsedInMechanical = itemUsedInMechanical;
    }

    public double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getItemIssuedQuantity() {
        return itemIssuedQuantity;
    }

    public void setItemIssuedQuantity(double itemIssuedQuantity) {
        this.itemIssuedQuantity = itemIssuedQuantity;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * ServiceDetailsModel passes this to createTypedArrayList and writes the list with
     * writeTypedList, so each element goes through the Parcel constructor above.
     */
    public static final Parcelable.Creator<ServiceTaskModel> CREATOR = new Parcelable.Creator<ServiceTaskModel>() {
        @Override
        public ServiceTaskModel createFromParcel(Parcel in) {
            return new ServiceTaskModel(in);
        }

        @Override
        public ServiceTaskModel[] newArray(int size) {
            return new ServiceTaskModel[size];
        }
    };

    @Override
    public String toString() {
        // Shows only taskName and taskActionMsg; the item, quantity, type and status fields are
        // left out. With taskName "Filter" and no message the result is
        // ServiceTaskModel{taskName='Filter', taskActionMsg='null'}.
        return "ServiceTaskModel{" +
                "taskName='" + taskName + '\'' +
                ", taskActionMsg='" + taskActionMsg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled contents is a file descriptor.
        return 0;
    }
}
