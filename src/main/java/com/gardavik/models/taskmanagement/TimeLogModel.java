/*
 * Holds one time log entry as plain mutable fields filled through setters. It has no constructor
 * and no logic, so any field that was never set reads as null, or as 0 for progress.
 */
package com.gardavik.models.taskmanagement;

/**
 * One time log entry of a task: who logged it and when, the worked interval (start and end
 * timestamps), the progress reached, a remark and an optional audio note.
 */
public class TimeLogModel {

    private String name;
    private String remark;
    /**
     * Primitive int, so an entry whose progress was never set reports 0, not null; no range is
     * enforced here.
     */
    private int progress;
    /**
     * Stored as text exactly as set; nothing here parses start or end or checks that end comes
     * after start.
     */
    private String start;
    private String end;
    private String createdBy;
    private String createdOn;
    /**
     * The three audio fields are set independently, and nothing keeps audioId, audioName and
     * audioUrl consistent with one another.
     */
    private String audioId;
    private String audioName;
    private String audioUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
