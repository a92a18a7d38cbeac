/*
 * Holds an issuer id, integer type and name as a parcelable search entry. The three-argument
 * constructor stores the values without calling setTitle, so an entry built that way, including
 * the one from getDefault, gets a title only if setIssuerName is called later. The parcel layout
 * is SearchModel data, then id, type and name.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.AppUtils;

public class IssuerSearchModel extends SearchModel {

    private int issuerId;
    private int issuerType;
    private String issuerName;

    public IssuerSearchModel() {
    }

    public IssuerSearchModel(int issuerId, int issuerType, String issuerName) {
        this.issuerId = issuerId;
        this.issuerType = issuerType;
        this.issuerName = issuerName;
    }

    /**
     * Builds a new entry on each call from whatever AppUtils.myEmpId, myEmpType and myEmpName
     * return at that moment.
     */
    public static IssuerSearchModel getDefault() {
        return new IssuerSearchModel(AppUtils.myEmpId(), AppUtils.myEmpType(), AppUtils.myEmpName());
    }

    protected IssuerSearchModel(Parcel in) {
        super(in);
        issuerId = in.readInt();
        issuerType = in.readInt();
        // The order matches writeToParcel: two ints, then the name.
        issuerName = in.readString();
    }

    public static final Parcelable.Creator<IssuerSearchModel> CREATOR = new Parcelable.Creator<IssuerSearchModel>() {
        @Override
        public IssuerSearchModel createFromParcel(Parcel in) {
            return new IssuerSearchModel(in);
        }

        @Override
        public IssuerSearchModel[] newArray(int size) {
            return new IssuerSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(issuerId);
        dest.writeInt(issuerType);
        dest.writeString(issuerName);
    }

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public int getIssuerType() {
        return issuerType;
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
        setTitle(issuerName);
    }

    @Override
    public String toString() {
        // Prints the name with a label, for example "Issuer: Store Keeper;".
        return String.format("Issuer: %s;", issuerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
