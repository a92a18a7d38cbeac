/*
 * Holds one log entry, made of a class name, an integer type and the message text, with a numeric
 * id that is assigned after construction; the entry moves between components as a Parcelable.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Log implements Parcelable {

    private int logId;

    private String className;

    /**
     * A plain int; nothing in this class limits or checks its range.
     */
    private int type;

    private String log;

    /**
     * Leaves logId at 0; the id is only set through setLogId or read back from a Parcel.
     */
    public Log(String className, int type, String log) {
        this.className = className;
        this.type = type;
        this.log = log;
    }

    /**
     * Fields are read in the order writeToParcel writes them: logId, className, type, log. Both
     * methods must change together, or the strings and ints are read into the wrong fields.
     */
    protected Log(Parcel in) {
        logId = in.readInt();
        className = in.readString();
        type = in.readInt();
        log = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(logId);
        dest.writeString(className);
        dest.writeInt(type);
        dest.writeString(log);
    }

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    @Override
    public String toString() {
        return "Log{" +
                "logId=" + logId +
                ", className='" + className + '\'' +
                ", type=" + type +
                ", log='" + log + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Log> CREATOR = new Creator<Log>() {
        @Override
        public Log createFromParcel(Parcel in) {
            return new Log(in);
        }

        @Override
        public Log[] newArray(int size) {
            return new Log[size];
        }
    };


}
