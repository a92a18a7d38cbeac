/*
 * Carries the result of a request: a status code, an optional request code, a message, and
 * optional data and outdoor-duty ids. It can be passed through a Parcel. The constructors cover
 * the combinations callers use. The overloads that take a VolleyError turn it into a message
 * through StringUtils.findDisplayableError. Any field that is not given keeps its default: 0 for
 * requestCode, null for the strings. Parceling writes the AppRootModel fields first, then the
 * fields in a fixed order that the Parcel constructor reads back.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.gardavik.utils.StringUtils;

public class ContentStatusModel extends AppRootModel {
    public static final Parcelable.Creator<ContentStatusModel> CREATOR = new Parcelable.Creator<ContentStatusModel>() {
        @Override
        public ContentStatusModel createFromParcel(Parcel in) {
            return new ContentStatusModel(in);
        }

        @Override
        public ContentStatusModel[] newArray(int size) {
            return new ContentStatusModel[size];
        }
    };
    private int statusCode;
    private int requestCode;
    private String statusMessage;
    private String dataId;
    private String odId;

    public ContentStatusModel(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public ContentStatusModel(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The message is derived from the network error instead of being passed in, and requestCode
     * stays 0.
     */
    public ContentStatusModel(int statusCode, VolleyError error) {
        this.statusCode = statusCode;
        this.statusMessage = StringUtils.findDisplayableError(error);
    }

    public ContentStatusModel(int requestCode, int statusCode, String statusMessage) {
        this.requestCode = requestCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public ContentStatusModel(int requestCode, int statusCode, VolleyError error) {
        this.requestCode = requestCode;
        this.statusCode = statusCode;
        this.statusMessage = StringUtils.findDisplayableError(error);
    }

    /**
     * requestCode is left at 0 in this form, so callers that need to tell requests apart must use
     * another constructor or setRequestCode.
     */
    public ContentStatusModel(int statusCode, String statusMessage, String dataId, String odId) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.dataId = dataId;
        this.odId = odId;
    }

    /**
     * Reads the AppRootModel part first, then the fields in the same order writeToParcel wrote
     * them. Reordering either method breaks the other.
     */
    protected ContentStatusModel(Parcel in) {
        super(in);
        requestCode = in.readInt();
        statusCode = in.readInt();
        statusMessage = in.readString();
        dataId = in.readString();
        odId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(requestCode);
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(dataId);
        dest.writeString(odId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Converts the raw code into a Status each time it is called, so it reflects any later
     * setStatusCode.
     */
    public Status getStatus() { return Status.fromStatusCode(statusCode); }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Prints only the code and message, for example "200 : OK". The request code and the ids are
     * left out.
     */
    @Override
    public String toString() {
        return statusCode + " : " + statusMessage;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
