/*
 * A mutable holder for the signed-in user, read and written through plain getters and setters.
 * Text details such as phone, dates, identity numbers and the employee type are strings as
 * received. The numeric ids stay 0 until set. The copy constructor gives a model whose two lists
 * can be changed without touching the original, though the list items and the bloodGroup object
 * are shared. hasMultipleSites is the only derived value.
 */
package com.gardavik.models;

import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.userProfile.BloodGrpListModel;

import java.util.ArrayList;

/**
 * The logged-in user: employee and company details from login (UserParser, AppRepo), the chosen
 * site, the store roles and the sites the user may work on, and the profile details the profile
 * screen fills in. Stored as JSON in the preferences (PreferenceUtils.saveUserModel).
 */
public class UserModel {
    /**
     * companyId, siteId, departmentId, empId and designationId are all 0 in a fresh model.
     */
    private int companyId;
    /**
     * The chosen site is set separately from siteModels; nothing here keeps the two in step.
     */
    private int siteId;
    private String siteName;
    private int departmentId;
    private String departmentName;
    private int empId;
    private String empCode;
    private String employeeName;
    private int designationId;
    private String designationName;
    private String username;
    private String email;
    /**
     * A string here, unlike the long phone in the address book model.
     */
    private String phone;
    private String imageUrl;
    private String dob;
    private String doj;
    private String address;
    private String permanentAddress;
    private String aadharNumber;
    private String uanNumber;
    private String insuranceNumber;
    private String familyName;
    private String familyNumber;
    /**
     * An object rather than a string, so a copy shares the same instance.
     */
    private BloodGrpListModel bloodGroup;
    /**
     * The employee type id is a String, unlike the other ids.
     */
    private String emp_type_id;
    private String emp_type_name;
    private String fleetUsername;
    private String fleetPassword;
    /**
     * Either list may be null as well as empty, so readers must check for both.
     */
    private ArrayList<StoreRoleModel> storeRoleModels;
    private ArrayList<StoreSiteModel> siteModels;

    public UserModel() {
    }

    /**
     * A copy of the other model (the lists are copied, their items shared); an empty model for
     * null.
     */
    public UserModel(UserModel other) {
        // A null source returns early and leaves every default. Every field is copied by hand, so
        // a new field must be added here too or copies lose it.
        if (other == null) return;
        companyId = other.companyId;
        siteId = other.siteId;
        siteName = other.siteName;
        departmentId = other.departmentId;
        departmentName = other.departmentName;
        empId = other.empId;
        empCode = other.empCode;
        employeeName = other.employeeName;
        designationId = other.designationId;
        designationName = other.designationName;
        username = other.username;
        email = other.email;
        phone = other.phone;
        imageUrl = other.imageUrl;
        dob = other.dob;
        doj = other.doj;
        address = other.address;
        permanentAddress = other.permanentAddress;
        aadharNumber = other.aadharNumber;
        uanNumber = other.uanNumber;
        insuranceNumber = other.insuranceNumber;
        familyName = other.familyName;
        familyNumber = other.familyNumber;
        // Shared with the source, not copied.
        bloodGroup = other.bloodGroup;
        emp_type_id = other.emp_type_id;
        emp_type_name = other.emp_type_name;
        fleetUsername = other.fleetUsername;
        fleetPassword = other.fleetPassword;
        // Null stays null rather than becoming an empty list, so a copy keeps the difference
        // between the two.
        storeRoleModels = other.storeRoleModels == null ? null : new ArrayList<>(other.storeRoleModels);
        siteModels = other.siteModels == null ? null : new ArrayList<>(other.siteModels);
    }

    /** True when the user may work on more than one site, so a site must be chosen. */
    public boolean hasMultipleSites() {
        // Null or one site gives false; two or more gives true.
        return siteModels != null && siteModels.size() > 1;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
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

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getDesignationId() {
        return designationId;
    }

    public void setDesignationId(int designationId) {
        this.designationId = designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getUanNumber() {
        return uanNumber;
    }

    public void setUanNumber(String uanNumber) {
        this.uanNumber = uanNumber;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(String familyNumber) {
        this.familyNumber = familyNumber;
    }

    public BloodGrpListModel getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(BloodGrpListModel bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getEmp_type_id() {
        return emp_type_id;
    }

    public void setEmp_type_id(String emp_type_id) {
        this.emp_type_id = emp_type_id;
    }

    public String getEmp_type_name() {
        return emp_type_name;
    }

    public void setEmp_type_name(String emp_type_name) {
        this.emp_type_name = emp_type_name;
    }

    public String getFleetUsername() {
        return fleetUsername;
    }

    public void setFleetUsername(String fleetUsername) {
        this.fleetUsername = fleetUsername;
    }

    public String getFleetPassword() {
        return fleetPassword;
    }

    public void setFleetPassword(String fleetPassword) {
        this.fleetPassword = fleetPassword;
    }

    public ArrayList<StoreRoleModel> getStoreRoleModels() {
        return storeRoleModels;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show here.
     */
    public void setStoreRoleModels(ArrayList<StoreRoleModel> storeRoleModels) {
        this.storeRoleModels = storeRoleModels;
    }

    public ArrayList<StoreSiteModel> getSiteModels() {
        return siteModels;
    }

    /**
     * Stores the given list itself, so hasMultipleSites follows later changes made through the
     * caller's reference.
     */
    public void setSiteModels(ArrayList<StoreSiteModel> siteModels) {
        this.siteModels = siteModels;
    }

    @Override
    public String toString() {
        // Prints only ids, name and site, leaving out contact, identity and fleet login fields.
        return "UserModel{empId=" + empId + ", name=" + employeeName + ", companyId=" + companyId + ", siteId=" + siteId + ", siteName=" + siteName + "}";
    }
}
