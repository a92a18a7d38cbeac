/*
 * A plain bean with only getters and setters and no behaviour; unset text fields stay null, and id
 * and phone stay 0.
 */
package com.gardavik.models;

/**
 * One entry of the address book: the employee, the designation shown under the name, the
 * department, site and contact details (ParsingUtils.parseAddressBook).
 */
public class AddressModel {

    private int id;
    private String employeeName;
    private String name;
    private String email;
    /**
     * A long keeps no leading zeros or plus sign, and a missing number reads as 0.
     */
    private long phone;
    private String department;
    /**
     * The site is a name only, with no site id stored alongside it.
     */
    private String siteName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /** The designation. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
