/*
 * Represents one comment, with its author, text and optional attached file, as a Parcelable list
 * item. The two-argument-plus constructors build locally sent comments. They pick a sent-text or
 * sent-file view-holder type and set the matching processing status. isMine is answered from that
 * type. The Parcel constructor and writeToParcel handle the fields in one fixed order, starting
 * with riId.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.utils.StringUtils;

public class CommentModel extends AppRootModel {
    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
    private String employeeName;
    private int empId;

    private String comment;
    private String fileUrl;
    private String fileName;
    private int type;

    private int commentStatus;
    private boolean mine;
    private int riId;

    public CommentModel() {
    }

    /**
     * Text-only comment: the file fields are null. Type and status are set to the sent-text
     * values, so isMine returns true for it.
     */
    public CommentModel(String employeeName, int empId, String comment) {
        this.employeeName = employeeName;
        this.empId = empId;
        this.comment = comment;
        this.fileUrl = null;
        this.fileName = null;
        this.type = Type.ViewHolder.TYPE_COMMENTS_SENT_TEXT;
        this.commentStatus = Status.Comment.TYPE_SENT_COMMENT_TEXT.PROCESSING;
    }

    /**
     * Comment with an attachment: it uses the sent-file view-holder type and the file variant of
     * the processing status.
     */
    public CommentModel(String employeeName, int empId, String comment, String fileUrl, String fileName) {
        this.employeeName = employeeName;
        this.empId = empId;
        this.comment = comment;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.type = Type.ViewHolder.TYPE_COMMENTS_SENT_FILE;
        this.commentStatus = Status.Comment.TYPE_SENT_COMMENT_FILE.PROCESSING;
    }

    /**
     * Reads in the same order writeToParcel writes. AppRootModel's parcel data is neither read
     * here nor written there, so the two methods stay symmetric.
     */
    protected CommentModel(Parcel in) {
        riId = in.readInt();
        employeeName = in.readString();
        empId = in.readInt();
        comment = in.readString();
        fileUrl = in.readString();
        fileName = in.readString();
        type = in.readInt();
        commentStatus = in.readInt();
        // The flag is rebuilt from the byte that writeToParcel stores as 1 or 0.
        mine = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(riId);
        dest.writeString(this.employeeName);
        dest.writeInt(this.empId);

        dest.writeString(this.comment);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileName);
        dest.writeInt(this.type);
        dest.writeInt(commentStatus);
        dest.writeByte((byte) (mine ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRiId() {
        return riId;
    }

    public void setRiId(int riId) {
        this.riId = riId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    /**
     * True unless StringUtils.isInvalid rejects the comment text.
     */
    public boolean hasComment() {
        return !StringUtils.isInvalid(comment);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // types 128 and 129 are the ones given to comments created locally
    public boolean isMine() {
        // The answer comes from type alone, not from the mine field.
        if (this.type == Type.ViewHolder.TYPE_COMMENTS_SENT_FILE || this.type == Type.ViewHolder.TYPE_COMMENTS_SENT_TEXT) {
            return true;
        }
        return false;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    /**
     * Decided by fileName, not fileUrl, so a comment with a URL but an invalid name reports no
     * file.
     */
    public boolean hasFile() {
        return !StringUtils.isInvalid(fileName);
    }

    @Override
    public String toString() {
        return employeeName + " commented " + comment + " and added file " + fileName;
    }
}
