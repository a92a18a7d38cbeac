/*
 * Extends the shared app root model with a header line, a subheader line and a case-insensitive
 * text match over them, as a base for searchable list items. Parcelling writes the base fields
 * first and then the two strings, and the Parcel constructor reads them back in that order.
 * Subclasses must likewise call super before handling their own fields.
 */
package com.gardavik.models.searches;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

public class SearchRootModel extends AppRootModel {
    private String displayHeader;
    private String displaySubHeader;

    public SearchRootModel() {
    }

    protected SearchRootModel(Parcel in) {
        // This must come before the two string reads, because writeToParcel puts the base fields
        // ahead of them.
        super(in);
        displayHeader = in.readString();
        displaySubHeader = in.readString();
    }

    public static final Parcelable.Creator<SearchRootModel> CREATOR = new Parcelable.Creator<SearchRootModel>() {
        @Override
        public SearchRootModel createFromParcel(Parcel in) {
            return new SearchRootModel(in);
        }

        @Override
        public SearchRootModel[] newArray(int size) {
            return new SearchRootModel[size];
        }
    };

    /**
     * Whether the display header or subheader holds the filter, ignoring case. Subclasses match
     * on their own fields.
     */
    public boolean contains(String filter) {
        // A null filter means no filtering, so every item matches.
        if (filter == null) return true;
        // Both sides are lower-cased with the default locale. For example, filter STORE matches
        // header Main Store because "store" occurs in "main store". A null header or subheader
        // simply fails its half of the test.
        String key = filter.toLowerCase(Locale.getDefault());
        return (displayHeader != null && displayHeader.toLowerCase(Locale.getDefault()).contains(key))
                || (displaySubHeader != null && displaySubHeader.toLowerCase(Locale.getDefault()).contains(key));
    }

    public String getDisplayHeader() {
        return displayHeader;
    }

    public void setDisplayHeader(String displayHeader) {
        this.displayHeader = displayHeader;
    }

    public String getDisplaySubHeader() {
        return displaySubHeader;
    }

    public void setDisplaySubHeader(String displaySubHeader) {
        this.displaySubHeader = displaySubHeader;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s; Header: %s; SubHeader: %s", super.toString(), displayHeader, displaySubHeader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, to match the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(displayHeader);
        dest.writeString(displaySubHeader);
    }
}
