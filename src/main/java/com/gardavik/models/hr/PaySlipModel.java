/*
 * Holds one payslip as plain fields that are filled through setters and read back through getters,
 * with no logic of its own. Nothing is computed, so totalEarning, totalDeductions and grossSalary
 * hold whatever the caller set and are never checked against the two component lists. Earnings and
 * deductions are kept apart in two lists of SalaryModel, while the attendance counts stay as text.
 */
package com.gardavik.models.hr;

import java.util.ArrayList;

/**
 * A month's payslip: the employee's details, attendance counts (kept as the server's text), the
 * totals, and the earning and deduction components.
 */
public class PaySlipModel {

    private String empId;
    private String empCode;
    private String empName;
    private String empCompany;
    private String designation;
    private String department;
    /**
     * The attendance counts are Strings, so a caller must parse them before doing arithmetic. Each
     * is null until its setter runs, and a value that cannot be parsed is stored and handed back
     * unchanged.
     */
    private String totalWorkDays;
    private String payDays;
    private String present;
    private String absent;
    private String leave;
    private String halfDay;
    private String lwp;
    /**
     * The money values are primitives, so an unset total reads as 0.0 rather than null, and a
     * caller cannot tell an unset total from a real zero.
     */
    private double totalEarning;
    private double totalDeductions;
    private double grossSalary;
    private double tds;
    /**
     * Both lists are null until set, so a caller that iterates them must check for null first. The
     * setters keep the caller's own list and the getters return that same list, so a change made
     * on either side shows up on both.
     */
    private ArrayList<SalaryModel> salaryList;
    private ArrayList<SalaryModel> deductionList;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmpCompany(String empCompany) {
        this.empCompany = empCompany;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTotalWorkDays() {
        return totalWorkDays;
    }

    public void setTotalWorkDays(String totalWorkDays) {
        this.totalWorkDays = totalWorkDays;
    }

    public String getPayDays() {
        return payDays;
    }

    public void setPayDays(String payDays) {
        this.payDays = payDays;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public void setHalfDay(String halfDay) {
        this.halfDay = halfDay;
    }

    public String getLwp() {
        return lwp;
    }

    public void setLwp(String lwp) {
        this.lwp = lwp;
    }

    public double getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(double totalEarning) {
        this.totalEarning = totalEarning;
    }

    public double getTotalDeductions() {
        return totalDeductions;
    }

    public void setTotalDeductions(double totalDeductions) {
        this.totalDeductions = totalDeductions;
    }

    public void setGrossSalary(double grossSalary) {
        this.grossSalary = grossSalary;
    }

    public double getTds() {
        return tds;
    }

    public void setTds(double tds) {
        this.tds = tds;
    }

    public ArrayList<SalaryModel> getSalaryList() {
        return salaryList;
    }

    public void setSalaryList(ArrayList<SalaryModel> salaryList) {
        this.salaryList = salaryList;
    }

    public ArrayList<SalaryModel> getDeductionList() {
        return deductionList;
    }

    public void setDeductionList(ArrayList<SalaryModel> deductionList) {
        this.deductionList = deductionList;
    }
}
