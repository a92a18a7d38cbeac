/*
 * Holds a search row's two display strings and a selection flag, and offers a case-insensitive
 * text match for filtering rows. In the Parcel, AppRootModel's data comes first. The Parcel
 * constructor then reads title, subtitle and the selected byte in the same order that
 * writeToParcel writes them.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

/**
 * Base of every requisition search result: the title and subtitle a search row shows, and whether
 * the row is the selected one. Subclasses append their own fields to the Parcel after these.
 */
public class SearchModel extends AppRootModel implements Parcelable {

    private String title;
    private String subTitle;
    private boolean selected;

    public SearchModel() {
    }

    protected SearchModel(Parcel in) {
        super(in);
        title = in.readString();
        subTitle = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * Always builds a plain SearchModel. A subclass that adds fields needs its own CREATOR, or its
     * extra fields stay in the Parcel unread.
     */
    public static final Parcelable.Creator<SearchModel> CREATOR = new Parcelable.Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel in) {
            return new SearchModel(in);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether the title or subtitle holds the search text, ignoring case.
     */
    public boolean contains(String search) {
        // A null search matches every row. An empty string matches any row with a non-null title
        // or subtitle. Example: "Cem" lowercases to "cem", and title "CEMENT" lowercases to
        // "cement", which contains it, so the result is true.
        if (search == null) return true;
        String key = search.toLowerCase(Locale.getDefault());
        return (title != null && title.toLowerCase(Locale.getDefault()).contains(key))
                || (subTitle != null && subTitle.toLowerCase(Locale.getDefault()).contains(key));
    }

    @Override
    public String toString() {
        // Null parts print as the text null, e.g. title "A" with no subtitle gives "A - null".
        return String.format("%s - %s", title, subTitle);
    }
}
