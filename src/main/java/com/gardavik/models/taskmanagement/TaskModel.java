/*
 * Keeps one task's values as plain fields plus five lists and moves them between screens through a
 * Parcel. writeToParcel writes thirty scalar values and then the lists. The Parcel constructor
 * reads them back in that same order into the lists already created by the field initialisers. The
 * list setters swap null for a fresh empty list, so getters and writeToParcel always see a list.
 * The getters return the live lists, not copies.
 */
package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * One task as the task-management screens show and edit it: identity and place in the header
 * (site) and sub-header (task list), state, priority, timing, repetition, people, documents, tags,
 * progress and the attached audio. Parcelable, so a task can be handed to the edit and time-log
 * screens; the lists never come back null.
 */
public class TaskModel implements Parcelable {

    public static final Creator<TaskModel> CREATOR = new Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel in) {
            return new TaskModel(in);
        }

        @Override
        public TaskModel[] newArray(int size) {
            return new TaskModel[size];
        }
    };

    /**
     * id, headerId, subHeaderId and priorityId are strings, while statusId is an int. Comparisons
     * must use the matching type.
     */
    private String id;
    private String code;
    private String headerId;
    private String subHeaderId;
    private String taskName;
    private String description;
    /**
     * hour and minutes are two separate ints. Nothing here carries minutes into hours, so
     * setMinutes(90) keeps 90 and leaves hour unchanged.
     */
    private int hour;
    private int minutes;
    /**
     * Both dates are kept as strings exactly as set. No parsing or ordering check happens here, so
     * an end before the start is stored as is.
     */
    private String startDate;
    private String endDate;
    private int statusId;
    private String statusName;
    private String color;
    private String priorityId;
    private String priorityName;
    private String assignedBy;
    /**
     * Starts at 1 rather than 0 for a task built with the no-argument constructor. The Parcel
     * constructor overwrites it with the written value, so a parcelled 2 comes back as 2.
     */
    private int assignType = 1;
    private String repeatSummary;
    /**
     * repetationType and repetationOn are free strings, and repeatSummary is separate text.
     * Setting the type does not rebuild the summary.
     */
    private String repetationType;
    private String repetationOn;
    /**
     * This flag is read through getForever, not isForever.
     */
    private boolean forever;
    /**
     * progress is an int and rating a float, both 0 by default. Neither has a range check, so a
     * value such as 150 is kept as set.
     */
    private int progress;
    private float rating;
    /**
     * workUnit and workUnitDone are strings, not numbers, so arithmetic on them needs parsing
     * first. unitBasedTaskProgress is only a stored flag beside them.
     */
    private String workUnit;
    private String workUnitDone;
    private boolean unitBasedTaskProgress;
    private int totalCompletionHour;
    /**
     * audioId and audioUrl are separate strings; setting the URL does not change the id.
     */
    private String audioId;
    /**
     * audioName has a setter and is parcelled, but this class has no getter for it.
     */
    private String audioName;
    private String audioUrl;
    /**
     * The lists start empty because readTypedList and readStringList fill an existing list. These
     * fields must therefore be non-null when the Parcel constructor runs.
     */
    private ArrayList<InterviewerModel> assignToUserList = new ArrayList<>();
    private ArrayList<InterviewerModel> followersList = new ArrayList<>();
    private ArrayList<FileModel> documentList = new ArrayList<>();
    /**
     * documentList and documentListForEdit are kept apart. Setting one never updates the other, so
     * a caller changing documents must set both.
     */
    private ArrayList<DocumentModel> documentListForEdit = new ArrayList<>();
    private ArrayList<String> tagList = new ArrayList<>();

    /**
     * Leaves every string null, numbers 0 except assignType, flags false and lists empty.
     */
    public TaskModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TaskModel(Parcel in) {
        id = in.readString();
        code = in.readString();
        headerId = in.readString();
        subHeaderId = in.readString();
        taskName = in.readString();
        description = in.readString();
        hour = in.readInt();
        minutes = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        statusId = in.readInt();
        statusName = in.readString();
        color = in.readString();
        priorityId = in.readString();
        priorityName = in.readString();
        assignedBy = in.readString();
        assignType = in.readInt();
        repeatSummary = in.readString();
        repetationType = in.readString();
        repetationOn = in.readString();
        // Each flag is a single byte; any non-zero value reads as true.
        forever = in.readByte() != 0;
        progress = in.readInt();
        rating = in.readFloat();
        workUnit = in.readString();
        workUnitDone = in.readString();
        unitBasedTaskProgress = in.readByte() != 0;
        totalCompletionHour = in.readInt();
        audioId = in.readString();
        audioName = in.readString();
        audioUrl = in.readString();
        // Each typed list needs its element type's CREATOR. Reading a list with the wrong CREATOR,
        // or out of turn, misreads the rest of the Parcel.
        in.readTypedList(assignToUserList, InterviewerModel.CREATOR);
        in.readTypedList(followersList, InterviewerModel.CREATOR);
        in.readTypedList(documentList, FileModel.CREATOR);
        in.readTypedList(documentListForEdit, DocumentModel.CREATOR);
        in.readStringList(tagList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(headerId);
        dest.writeString(subHeaderId);
        dest.writeString(taskName);
        dest.writeString(description);
        dest.writeInt(hour);
        dest.writeInt(minutes);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(statusId);
        dest.writeString(statusName);
        dest.writeString(color);
        dest.writeString(priorityId);
        dest.writeString(priorityName);
        dest.writeString(assignedBy);
        // Written even when left at the default 1, so the receiver gets the same value.
        dest.writeInt(assignType);
        dest.writeString(repeatSummary);
        dest.writeString(repetationType);
        dest.writeString(repetationOn);
        dest.writeByte((byte) (forever ? 1 : 0));
        dest.writeInt(progress);
        dest.writeFloat(rating);
        dest.writeString(workUnit);
        dest.writeString(workUnitDone);
        dest.writeByte((byte) (unitBasedTaskProgress ? 1 : 0));
        dest.writeInt(totalCompletionHour);
        dest.writeString(audioId);
        dest.writeString(audioName);
        dest.writeString(audioUrl);
        // writeTypedList writes each element through that element's own writeToParcel, so
        // InterviewerModel, FileModel and DocumentModel must each stay Parcelable.
        dest.writeTypedList(assignToUserList);
        dest.writeTypedList(followersList);
        dest.writeTypedList(documentList);
        dest.writeTypedList(documentListForEdit);
        dest.writeStringList(tagList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this layout is a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHeaderId() {
        return headerId;
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    public String getSubHeaderId() {
        return subHeaderId;
    }

    public void setSubHeaderId(String subHeaderId) {
        this.subHeaderId = subHeaderId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * The state's colour as the server sends it (e.g. "#FF9800"); may be empty or "null".
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    /**
     * 1 when the task is assigned to employees, 2 when assigned to a group.
     */
    public int getAssignType() {
        return assignType;
    }

    public void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    public String getRepeatSummary() {
        return repeatSummary;
    }

    public void setRepeatSummary(String repeatSummary) {
        this.repeatSummary = repeatSummary;
    }

    public String getRepetationType() {
        return repetationType;
    }

    public void setRepetationType(String repetationType) {
        this.repetationType = repetationType;
    }

    public String getRepetationOn() {
        return repetationOn;
    }

    public void setRepetationOn(String repetationOn) {
        this.repetationOn = repetationOn;
    }

    public boolean getForever() {
        return forever;
    }

    public void setForever(boolean forever) {
        this.forever = forever;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getWorkUnitDone() {
        return workUnitDone;
    }

    public void setWorkUnitDone(String workUnitDone) {
        this.workUnitDone = workUnitDone;
    }

    public boolean isUnitBasedTaskProgress() {
        return unitBasedTaskProgress;
    }

    public void setUnitBasedTaskProgress(boolean unitBasedTaskProgress) {
        this.unitBasedTaskProgress = unitBasedTaskProgress;
    }

    /**
     * Time logged against the task, in seconds.
     */
    public int getTotalCompletionHour() {
        return totalCompletionHour;
    }

    public void setTotalCompletionHour(int totalCompletionHour) {
        this.totalCompletionHour = totalCompletionHour;
    }

    public String getAudioId() {
        return audioId;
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

    /**
     * Returns the live list. Adding to it changes the task directly, and the change shows in the
     * next writeToParcel.
     */
    public ArrayList<InterviewerModel> getAssignToUserList() {
        return assignToUserList;
    }

    public void setAssignToUserList(ArrayList<InterviewerModel> assignToUserList) {
        // A non-null list is kept by reference, not copied, so later edits to the caller's list
        // show up in this task. Null becomes a new empty list.
        this.assignToUserList = assignToUserList != null ? assignToUserList : new ArrayList<>();
    }

    public ArrayList<InterviewerModel> getFollowersList() {
        return followersList;
    }

    public void setFollowersList(ArrayList<InterviewerModel> followersList) {
        this.followersList = followersList != null ? followersList : new ArrayList<>();
    }

    /**
     * The task's documents as downloadable files.
     */
    public ArrayList<FileModel> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(ArrayList<FileModel> documentList) {
        this.documentList = documentList != null ? documentList : new ArrayList<>();
    }

    /**
     * The same documents with the employees each is visible to, as the edit flow needs them.
     */
    public ArrayList<DocumentModel> getDocumentListForEdit() {
        return documentListForEdit;
    }

    public void setDocumentListForEdit(ArrayList<DocumentModel> documentListForEdit) {
        this.documentListForEdit = documentListForEdit != null ? documentListForEdit : new ArrayList<>();
    }

    /**
     * Tags are plain strings in an ArrayList, so duplicates are kept as given.
     */
    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList != null ? tagList : new ArrayList<>();
    }
}
