/*
 * A plain holder for one candidate row, filled field by field through setters and read back
 * through getters. It is not Parcelable and has only the default constructor, so every field
 * starts null, except the round count, which starts at 0. Nearly every value, salaries, experience
 * and dates included, is kept as a string exactly as set, with no parsing or checks.
 */
package com.gardavik.models.recruitment;

import java.util.ArrayList;

/**
 * A candidate in the recruitment tracker: the opening applied for, contact and salary details, the
 * current status with its colour, and the interview rounds held so far.
 */
public class CandidateModel {

    /**
     * id and candidateId are two identifiers kept side by side. Each is set and read separately,
     * and neither is derived from the other.
     */
    private String id;
    private String candidateId;
    private String openingId;
    private String openingCode;
    private String name;
    private String designation;
    private String department;
    private String source;
    private String phone;
    private String email;
    private String experience;
    /**
     * ctc, ectc and the notice period are strings, so any sum or comparison on them needs parsing
     * by the caller. An empty or unparsable value is stored as it is.
     */
    private String ctc;
    private String ectc;
    private String noticePerod;
    /**
     * statusId and status are independent fields, and setting one does not update the other, so
     * callers must keep them in step.
     */
    private String statusId;
    private String status;
    private String doj;
    private String remark;
    /**
     * An int that is 0 when never set, while the string fields are null when never set.
     */
    private int numberOfRound;
    private String position;
    private String modifiedDate;
    /**
     * Kept as a string, not a parsed colour, so whatever draws the status must parse it and handle
     * null.
     */
    private String color;
    private String formId;
    private String interviewerName;
    private String interviewDateTime;
    /**
     * The getter returns this same list and the setter stores the list it is given, not a copy, so
     * a change made through either side is seen by the other. The field stays null until it is
     * set.
     */
    private ArrayList<InterviewerModel> interviewerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCandidateId() {
        return candidateId;
    }

    public void setCandidateId(String candidateId) {
        this.candidateId = candidateId;
    }

    public String getOpeningId() {
        return openingId;
    }

    public void setOpeningId(String openingId) {
        this.openingId = openingId;
    }

    public String getOpeningCode() {
        return openingCode;
    }

    public void setOpeningCode(String openingCode) {
        this.openingCode = openingCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCtc() {
        return ctc;
    }

    public void setCtc(String ctc) {
        this.ctc = ctc;
    }

    public String getEctc() {
        return ectc;
    }

    public void setEctc(String ectc) {
        this.ectc = ectc;
    }

    public String getNoticePerod() {
        return noticePerod;
    }

    public void setNoticePerod(String noticePerod) {
        this.noticePerod = noticePerod;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNumberOfRound() {
        return numberOfRound;
    }

    public void setNumberOfRound(int numberOfRound) {
        this.numberOfRound = numberOfRound;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getInterviewerName() {
        return interviewerName;
    }

    public void setInterviewerName(String interviewerName) {
        this.interviewerName = interviewerName;
    }

    public String getInterviewDateTime() {
        return interviewDateTime;
    }

    public void setInterviewDateTime(String interviewDateTime) {
        this.interviewDateTime = interviewDateTime;
    }

    public ArrayList<InterviewerModel> getInterviewerList() {
        return interviewerList;
    }

    public void setInterviewerList(ArrayList<InterviewerModel> interviewerList) {
        this.interviewerList = interviewerList;
    }
}
