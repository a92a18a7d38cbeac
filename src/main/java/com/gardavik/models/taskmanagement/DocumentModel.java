/*
 * Pairs one file's id, name and location with the employees who may see it. It parcels them with
 * no superclass data in front: id, name, url, then the list.
 */
package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * A document required by a task: its server file id (0 until uploaded), name, location (a server
 * URL, or a local path before upload) and the employees it is visible to.
 */
public class DocumentModel implements Parcelable {

    public static final Creator<DocumentModel> CREATOR = new Creator<DocumentModel>() {
        @Override
        public DocumentModel createFromParcel(Parcel in) {
            return new DocumentModel(in);
        }

        @Override
        public DocumentModel[] newArray(int size) {
            return new DocumentModel[size];
        }
    };

    private int id;
    private String name;
    private String url;
    /**
     * Initialised here so the Parcel constructor has a list for readTypedList to fill. Field
     * initialisers run before the constructor body.
     */
    private ArrayList<InterviewerModel> visibleToList = new ArrayList<>();

    public DocumentModel() {
    }

    protected DocumentModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        in.readTypedList(visibleToList, InterviewerModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        // The entries are written with writeTypedList, so they read back only through
        // InterviewerModel.CREATOR, as the constructor does.
        dest.writeTypedList(visibleToList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<InterviewerModel> getVisibleToList() {
        return visibleToList;
    }

    /**
     * Keeps the given reference, null included. getVisibleToList returns the live list, so changes
     * made through either method are seen by this document.
     */
    public void setVisibleToList(ArrayList<InterviewerModel> visibleToList) {
        this.visibleToList = visibleToList;
    }
}
