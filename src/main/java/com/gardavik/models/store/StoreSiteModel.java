/*
 * Represents a store site for searchable lists: a site name, four per-site counts and a selection
 * flag, layered on the header and subheader search model. Parcelling goes through SearchRootModel,
 * which writes the root fields and then the header strings. This class then adds its own six
 * values in the order its Parcel constructor reads them. Matching and equality are redefined to
 * work on the site name rather than the display header.
 */
package com.gardavik.models.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.searches.SearchRootModel;

import java.util.Locale;
import java.util.Objects;

public class StoreSiteModel extends SearchRootModel {
    private String sitename;
    private int requisitions;
    private int indents;
    private int pos;
    private int mrns;

    /**
     * The selection state is parcelled as a byte, so it survives passing the object between
     * components.
     */
    private boolean selected;

    public StoreSiteModel() {
    }

    protected StoreSiteModel(Parcel in) {
        super(in);
        sitename = in.readString();
        requisitions = in.readInt();
        indents = in.readInt();
        pos = in.readInt();
        mrns = in.readInt();
        // Any nonzero byte reads as selected.
        selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<StoreSiteModel> CREATOR = new Parcelable.Creator<StoreSiteModel>() {
        @Override
        public StoreSiteModel createFromParcel(Parcel in) {
            return new StoreSiteModel(in);
        }

        @Override
        public StoreSiteModel[] newArray(int size) {
            return new StoreSiteModel[size];
        }
    };

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public int getRequisitions() {
        return requisitions;
    }

    public void setRequisitions(int requisitions) {
        this.requisitions = requisitions;
    }

    public int getIndents() {
        return indents;
    }

    public void setIndents(int indents) {
        this.indents = indents;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getMrns() {
        return mrns;
    }

    public void setMrns(int mrns) {
        this.mrns = mrns;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sitename);
        dest.writeInt(requisitions);
        dest.writeInt(indents);
        dest.writeInt(pos);
        dest.writeInt(mrns);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public String toString() {
        // Prints only the site name.
        return String.format("Name: %s", sitename);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain StoreSiteModel,
        // unlike the instanceof test in StoreRoleModel.
        if (o == null || getClass() != o.getClass()) return false;

        StoreSiteModel model = (StoreSiteModel) o;
        // Equality rests on the inherited id and the site name. The four counts and the selected
        // flag are ignored, so toggling selection does not change which site an object is.
        return this.getId() == model.getId()
                && sitename.equals(model.sitename);
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals: the id and sitename.
        return Objects.hash(getId(), sitename);
    }

    @Override
    public boolean contains(String filter) {
        // Substring match on sitename, ignoring case, as in the base search.
        if (filter == null) return true;
        // Replaces the base search entirely, so header and subheader are not consulted. A null
        // sitename never matches a non-null filter.
        return sitename != null && sitename.toLowerCase(Locale.getDefault()).contains(filter.toLowerCase(Locale.getDefault()));
    }
}
