/*
 * Carries one engineer's contact, employment and billing details between screens as a Parcelable.
 * Callers build it with the no-argument constructor and fill it through the setters, and only the
 * name, phone, company and department have getters. The parcel constructor and writeToParcel walk
 * the same fourteen fields, so adding, removing or moving a field means changing both methods at
 * the same spot.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * A service engineer mapped to a job card. Internal engineers carry the employee and department
 * fields, external ones the company, address, rate and site fields; the rest stay unset. All fields
 * travel through the parcel in a fixed order after AppRootModel's state.
 */
public class ServiceEngineerModel extends AppRootModel {

    private String employeeName;
    private String phone;
    private String companyName;
    private String companyAddress;
    private String engineerLocalAddress;
    /**
     * A plain double, so an unset rate is 0.0 rather than null, and it goes through the parcel as
     * 0.0.
     */
    private double rate;
    private String unit;
    /**
     * siteId and departmentId default to 0 when unset. A 0 is parcelled like any other value, so
     * an engineer of the other kind carries 0 here.
     */
    private int siteId;
    private int departmentId;
    private String departmentName;
    private String empCode;
    private String email;
    private String doj;
    private String dob;

    /**
     * Every field keeps its default until the setters fill it: null for strings, 0.0 for the rate
     * and 0 for the ids.
     */
    public ServiceEngineerModel() {
    }

    /**
     * The read order must mirror writeToParcel.
     */
    protected ServiceEngineerModel(Parcel in) {
        super(in);
        employeeName = in.readString();
        phone = in.readString();
        companyName = in.readString();
        companyAddress = in.readString();
        engineerLocalAddress = in.readString();
        // readDouble and readInt must line up with writeDouble and writeInt in writeToParcel.
        // Reading a string where a number was written would shift every later field.
        rate = in.readDouble();
        unit = in.readString();
        siteId = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        empCode = in.readString();
        email = in.readString();
        doj = in.readString();
        dob = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state goes first, because the parcel constructor calls super(in) before it
        // reads these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(employeeName);
        dest.writeString(phone);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(engineerLocalAddress);
        dest.writeDouble(rate);
        dest.writeString(unit);
        dest.writeInt(siteId);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(empCode);
        dest.writeString(email);
        dest.writeString(doj);
        dest.writeString(dob);
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setEngineerLocalAddress(String engineerLocalAddress) {
        this.engineerLocalAddress = engineerLocalAddress;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        // Only the name is shown, and for an engineer without one, Java string concatenation
        // yields "Service Engineer: null".
        return "Service Engineer: " + employeeName;
    }

    public static final Parcelable.Creator<ServiceEngineerModel> CREATOR = new Parcelable.Creator<ServiceEngineerModel>() {
        @Override
        public ServiceEngineerModel createFromParcel(Parcel in) {
            return new ServiceEngineerModel(in);
        }

        @Override
        public ServiceEngineerModel[] newArray(int size) {
            return new ServiceEngineerModel[size];
        }
    };
}
