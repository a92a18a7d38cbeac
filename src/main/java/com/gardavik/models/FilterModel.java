/*
 * Holds the list-filter state for a store list and for plant lists with state and service views,
 * and carries it between Android components as a Parcelable. Instances are built through the
 * nested builders or rebuilt from a parcel. Each builder wraps one model and changes it in place
 * through private setters. The filter-criterion setters raise the shared changed flag when a value
 * actually differs, so callers can read isChanged after a builder pass. The applied flag gates
 * getFilterNames, which turns the active criteria into a comma-separated summary, and the toString
 * variants give a one-line debug view per tab.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.App;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

public class FilterModel extends AppRootModel {

    /**
     * Required by the Android Parcelable contract; createFromParcel delegates to the Parcel
     * constructor, which reads fields in exactly the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<FilterModel> CREATOR = new Parcelable.Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    // Store
    private boolean storeOpen;
    /**
     * Paging fields; their setters leave changed untouched, so moving between pages never counts
     * as a filter change.
     */
    private int offset;
    private int pageNo;
    private boolean forMore;
    /**
     * Search text; its setter also leaves changed alone, so editing the search does not mark the
     * filter as changed.
     */
    private String search;
    /**
     * Tab selector compared by getFilterNames and toString(int, int) callers; 1 and 2 are the only
     * values those methods act on.
     */
    private int    forTabPosition;
    private int    storeSiteId;
    private String storeSiteName;
    private int    storeDepartmentId;
    private String storeDepartmentName;
    /**
     * Dates are long values formatted by getDateString; 0 means unset, and a range counts as
     * filtered only when both ends are positive.
     */
    private long   storeDateFrom;
    private long   storeDateTo;

    // PNM
    private boolean pnmPlant;
    private int     pnmServiceRequestType; // pnm
    private String  pnmServiceRequestTypeName; // pnm
    private int     pnmServiceType; // pnm
    private String  pnmServiceTypeName; // pnm
    private int     pnmServiceState; // pnm
    private String  pnmServiceStateName; // pnm
    private int     pnmState; // Common
    private String  pnmStateName; // Common
    private int     pnmCategory;
    private String  pnmCategoryName;

    /**
     * applied gates every entry in getFilterNames; changed records whether a criterion setter
     * altered a value since the last builder was created over this model.
     */
    private boolean applied;
    private boolean changed;

    /**
     * Private, so callers obtain instances through the builders or from a parcel.
     */
    private FilterModel() {  }

    /**
     * Reads the superclass part first, then each field in the same order writeToParcel writes
     * them; booleans travel as one byte, with nonzero meaning true. A new field must sit at the
     * same position in both methods, or every later field is read shifted.
     */
    protected FilterModel(Parcel in) {
        super(in);
        storeOpen                 = in.readByte() != 0;
        offset                    = in.readInt();
        pageNo                    = in.readInt();
        forMore                   = in.readByte() != 0;
        search                    = in.readString();
        forTabPosition            = in.readInt();
        storeSiteId               = in.readInt();
        storeSiteName             = in.readString();
        storeDepartmentId         = in.readInt();
        storeDepartmentName       = in.readString();
        storeDateFrom             = in.readLong();
        storeDateTo               = in.readLong();
        pnmPlant                  = in.readByte() != 0;
        pnmServiceRequestType     = in.readInt();
        pnmServiceRequestTypeName = in.readString();
        pnmServiceType            = in.readInt();
        pnmServiceTypeName        = in.readString();
        pnmServiceState           = in.readInt();
        pnmServiceStateName       = in.readString();
        pnmState                  = in.readInt();
        pnmStateName              = in.readString();
        pnmCategory               = in.readInt();
        pnmCategoryName           = in.readString();
        applied                   = in.readByte() != 0;
        changed                   = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing super first mirrors the constructor, which calls super(in) before reading its
        // own fields.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (storeOpen ? 1 : 0));
        dest.writeInt(offset);
        dest.writeInt(pageNo);
        dest.writeByte((byte) (forMore ? 1 : 0));
        dest.writeString(search);
        dest.writeInt(forTabPosition);
        dest.writeInt(storeSiteId);
        dest.writeString(storeSiteName);
        dest.writeInt(storeDepartmentId);
        dest.writeString(storeDepartmentName);
        dest.writeLong(storeDateFrom);
        dest.writeLong(storeDateTo);
        dest.writeByte((byte) (pnmPlant ? 1 : 0));
        dest.writeInt(pnmServiceRequestType);
        dest.writeString(pnmServiceRequestTypeName);
        dest.writeInt(pnmServiceType);
        dest.writeString(pnmServiceTypeName);
        dest.writeInt(pnmServiceState);
        dest.writeString(pnmServiceStateName);
        dest.writeInt(pnmState);
        dest.writeString(pnmStateName);
        dest.writeInt(pnmCategory);
        dest.writeString(pnmCategoryName);
        dest.writeByte((byte) (applied ? 1 : 0));
        dest.writeByte((byte) (changed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOffset() {
        return offset;
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageNo() {
        return pageNo;
    }

    private void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isForMore() {
        return forMore;
    }

    private void setForMore(boolean forMore) {
        this.forMore = forMore;
    }

    /**
     * Replaces a null search with the empty string and stores it, so callers never get null here.
     * The field itself can still be null before the first call, and isSearchFiltered reads the
     * field directly.
     */
    public String getSearch() {
        if (search == null)
            search = "";
        return search;
    }

    private void setSearch(String search) {
        this.search = search;
    }

    public int getForTabPosition() {
        return forTabPosition;
    }

    private void setForTabPosition(int forTabPosition) {
        // Assigns and flags only on a real change, so choosing the same tab again leaves changed
        // as it was.
        if (this.forTabPosition != forTabPosition) {
            this.changed = true;
            this.forTabPosition = forTabPosition;
        }
    }

    public int getStoreSiteId() {
        return storeSiteId;
    }

    private void setStoreSiteId(int storeSiteId) {
        if (this.storeSiteId != storeSiteId) {
            this.changed = true;
            this.storeSiteId = storeSiteId;
        }
    }

    public String getStoreSiteName() {
        return storeSiteName;
    }

    private void setStoreSiteName(String storeSiteName) {
        // A name counts as unchanged only when the stored name is non-null and equal to the new
        // one. A null stored name is always replaced and always marks changed, even when the new
        // name is also null. Example: stored "A" and new "A" keeps changed as it is; stored null
        // and new null sets changed to true.
        if (!(this.storeSiteName != null && this.storeSiteName.equals(storeSiteName))) {
            this.changed = true;
            this.storeSiteName = storeSiteName;
        }
    }

    public int getStoreDepartmentId() {
        return storeDepartmentId;
    }

    private void setStoreDepartmentId(int storeDepartmentId) {
        if (this.storeDepartmentId != storeDepartmentId) {
            this.changed = true;
            this.storeDepartmentId = storeDepartmentId;
        }
    }

    public String getStoreDepartmentName() {
        return storeDepartmentName;
    }

    private void setStoreDepartmentName(String storeDepartmentName) {
        if (!(this.storeDepartmentName != null && this.storeDepartmentName.equals(storeDepartmentName))) {
            this.changed = true;
            this.storeDepartmentName = storeDepartmentName;
        }
    }

    public long getStoreDateFrom() {
        return storeDateFrom;
    }

    private void setStoreDateFrom(long storeDateFrom) {
        if (this.storeDateFrom != storeDateFrom) {
            this.changed = true;
            this.storeDateFrom = storeDateFrom;
        }
    }

    public long getStoreDateTo() {
        return storeDateTo;
    }

    private void setStoreDateTo(long storeDateTo) {
        if (this.storeDateTo != storeDateTo) {
            this.changed = true;
            this.storeDateTo = storeDateTo;
        }
    }

    public boolean isPnmPlant() {
        return pnmPlant;
    }

    private void setPnmPlant(boolean pnmPlant) {
        this.pnmPlant = pnmPlant;
    }

    /* PNM Service */

    public int getPnmServiceRequestType() {
        return pnmServiceRequestType;
    }

    private void setPnmServiceRequestType(int pnmServiceRequestType) {
        // The int PNM setters always assign the value, and only the flag depends on the
        // comparison; the resulting field value is the same as with the store setters.
        if (this.pnmServiceRequestType != pnmServiceRequestType) {
            this.changed = true;
        }
        this.pnmServiceRequestType = pnmServiceRequestType;
    }

    public String getPnmServiceRequestTypeName() {
        return pnmServiceRequestTypeName;
    }

    private void setPnmServiceRequestTypeName(String pnmServiceRequestTypeName) {
        if (!(this.pnmServiceRequestTypeName != null && this.pnmServiceRequestTypeName.equals(pnmServiceRequestTypeName))) {
            this.changed = true;
            this.pnmServiceRequestTypeName = pnmServiceRequestTypeName;
        }
    }

    public int getPnmServiceType() {
        return pnmServiceType;
    }

    private void setPnmServiceType(int pnmServiceType) {
        if (this.pnmServiceType != pnmServiceType) {
            this.changed = true;
        }
        this.pnmServiceType = pnmServiceType;
    }

    public String getPnmServiceTypeName() {
        return pnmServiceTypeName;
    }

    private void setPnmServiceTypeName(String pnmServiceTypeName) {
        if (!(this.pnmServiceTypeName != null && this.pnmServiceTypeName.equals(pnmServiceTypeName))) {
            this.changed = true;
            this.pnmServiceTypeName = pnmServiceTypeName;
        }
    }

    public int getPnmServiceState() {
        return pnmServiceState;
    }

    private void setPnmServiceState(int pnmServiceState) {
        if (this.pnmServiceState != pnmServiceState) {
            this.changed = true;
        }
        this.pnmServiceState = pnmServiceState;
    }

    public String getPnmServiceStateName() {
        return pnmServiceStateName;
    }

    private void setPnmServiceStateName(String pnmServiceStateName) {
        if (!(this.pnmServiceStateName != null && this.pnmServiceStateName.equals(pnmServiceStateName))) {
            this.changed = true;
            this.pnmServiceStateName = pnmServiceStateName;
        }
    }

    /* PNM */

    public int getPnmState() {
        return pnmState;
    }

    private void setPnmState(int pnmState) {
        if (this.pnmState != pnmState) {
            this.changed = true;
        }
        this.pnmState = pnmState;
    }

    public String getPnmStateName() {
        return pnmStateName;
    }

    private void setPnmStateName(String pnmStateName) {
        if (!(this.pnmStateName != null && this.pnmStateName.equals(pnmStateName))) {
            this.changed = true;
            this.pnmStateName = pnmStateName;
        }
    }

    public int getPnmCategory() {
        return pnmCategory;
    }

    private void setPnmCategory(int pnmCategory) {
        if (this.pnmCategory != pnmCategory) {
            this.changed = true;
        }
        this.pnmCategory = pnmCategory;
    }

    public String getPnmCategoryName() {
        return pnmCategoryName;
    }

    private void setPnmCategoryName(String pnmCategoryName) {
        if (!(this.pnmCategoryName != null && this.pnmCategoryName.equals(pnmCategoryName))) {
            this.changed = true;
            this.pnmCategoryName = pnmCategoryName;
        }
    }

    /* Extras */

    public boolean isApplied() {
        return applied;
    }

    private void setApplied(boolean applied) {
        // Marks changed on every call, even when applied already holds this value, so any apply or
        // clear reads as a filter change.
        this.changed = true;
        this.applied = applied;
    }

    public boolean isChanged() {
        return changed;
    }

    /* Utils */

    public String getDateString(long dateLong) throws Exception {
        // Formats as day/month/four-digit year through DateUtils; any exception it raises goes to
        // the caller.
        return DateUtils.toLocalString(dateLong, "dd/MM/yyyy");
    }

    private boolean isSearchFiltered() {
        // Delegates to StringUtils.isInvalid, which decides which strings count as empty.
        return !StringUtils.isInvalid(search);
    }

    private boolean isStoreSiteFiltered() {
        return storeSiteId > 0;
    }

    private boolean isStoreDepartmentFiltered() {
        return storeDepartmentId > 0;
    }

    private boolean isStoreDateFiltered() {
        // Both ends must be positive; getFilterNames uses this to choose between a range and the
        // one-sided From or Upto texts.
        return storeDateFrom > 0 && storeDateTo > 0;
    }

    private boolean isPnmStateFiltered() {
        return pnmState > 0;
    }

    private boolean isPnmCategoryFiltered() {
        return pnmCategory > 0;
    }

    private boolean isPnmServiceRequestFiltered() {
        // Tests the request-type name rather than its id: a name that isInvalid rejects, or one
        // equal to the literal None, means no request filter.
        return !(StringUtils.isInvalid(pnmServiceRequestTypeName) || pnmServiceRequestTypeName.equals("None"));
    }

    private boolean isPnmServiceTypeFiltered() {
        return pnmServiceType > 0;
    }

    private boolean isPnmServiceStateFiltered() {
        return pnmServiceState > 0;
    }

    // forTabPosition: 1 = store, 2 = pnm; dmsFor (pnm only): 14 = state list, 15 = service list
    public String getFilterNames(int forTabPosition, int dmsFor) {
        // Builds one entry per active criterion, each followed by ", ", and adds nothing unless
        // applied is true. Example on tab 1: site 5 named North, department 0, only the start date
        // set. The builder holds "North, From- dd/MM/yyyy, ", which becomes "North, From-
        // dd/MM/yyyy" once the trailing separator is removed.
        StringBuilder filter = new StringBuilder();
        if (applied) {
            if (forTabPosition == 1) {
                if (isStoreSiteFiltered()) {
                    filter.append(storeSiteName).append(", ");
                }
                if (isStoreDepartmentFiltered()) {
                    filter.append(storeDepartmentName).append(", ");
                }
                // A failure formatting either date is swallowed, so the summary keeps whatever was
                // appended before it and the date part ends there.
                try {
                    if (isStoreDateFiltered()) {
                        filter.append(getDateString(storeDateFrom)).append(" - ").append(getDateString(storeDateTo)).append(", ");
                    } else {
                        if (storeDateFrom > 0) {
                            filter.append("From- ").append(getDateString(storeDateFrom)).append(", ");
                        }
                        if (storeDateTo > 0) {
                            filter.append("Upto- ").append(getDateString(storeDateTo)).append(", ");
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (forTabPosition == 2) {
                // The state name is included for both PNM views; the remaining entries depend on
                // dmsFor, and any other dmsFor value adds nothing more.
                if (isPnmStateFiltered()) {
                    filter.append(pnmStateName).append(", ");
                }
                if (dmsFor == App.Module.PNM_STATES) {
                    // The PNM state view reuses the store site fields for its site criterion, and
                    // StateBuilder does not set those fields.
                    if (isStoreSiteFiltered()) {
                        filter.append(storeSiteName).append(", ");
                    }
                    if (isPnmCategoryFiltered()) {
                        filter.append(pnmCategoryName).append(", ");
                    }
                } else if (dmsFor == App.Module.PNM_SERVICES) {
                    if (isPnmServiceRequestFiltered()) {
                        filter.append(pnmServiceRequestTypeName).append(", ");
                    }
                    if (isPnmServiceTypeFiltered()) {
                        filter.append(pnmServiceTypeName).append(", ");
                    }
                    if (isPnmServiceStateFiltered()) {
                        filter.append(pnmServiceStateName).append(", ");
                    }
                }
            }
        }
        // The last two characters are always the ", " added after each entry, so deleting two
        // leaves a clean list. With no active criterion, or applied false, the result is the
        // literal None.
        if (filter.length() > 0) {
            // drop the trailing ", "
            filter.trimToSize();
            filter.deleteCharAt(filter.length() - 1);
            filter.deleteCharAt(filter.length() - 1);
            return filter.toString();
        }

        return "None";
    }

    /**
     * Debug summary per tab: tab 1 reuses toString(), and each PNM view prints only the fields its
     * own builder sets plus the changed state. Any other tab or dmsFor value returns a fixed
     * fallback text.
     */
    public String toString(int forTabPosition, int dmsFor) {
        if (forTabPosition == 1) {
            return this.toString();
        } else if (forTabPosition == 2) {
            if (dmsFor == App.Module.PNM_STATES) {
                return String.format("State: %s; Category: %s; %s", pnmStateName, pnmCategoryName, (!changed) ? "Same Filter" : "Filter Changed");
            } else if (dmsFor == App.Module.PNM_SERVICES) {
                return String.format("Request: %s; Type: %s; S-State: %s; E-State: %s; %s", pnmServiceRequestTypeName, pnmServiceTypeName, pnmServiceStateName, pnmStateName, (!changed) ? "Same Filter" : "Filter Changed");
            }
        }
        return "Filter - Couldn't find anything...";
    }

    @Override
    public String toString() {
        // Prints To before From, as raw long values rather than formatted dates.
        return String.format("Site: %s; Dept: %s, To: %s, From: %s; %s", storeSiteName, storeDepartmentName, storeDateTo, storeDateFrom, ((changed) ? "Filter Changed" : "Same Filter"));
    }

    /*   BUILDERS   */

    public static final class StoreBuilder {

        /**
         * The builder edits this instance directly; from(existing) keeps the caller's own object,
         * so every change shows through any other reference to it.
         */
        private FilterModel filterModel;

        public StoreBuilder() {
            this(null);
        }

        public static StoreBuilder from(FilterModel filterModel) {
            return new StoreBuilder(filterModel);
        }

        /**
         * Clears changed on entry, so after a builder pass isChanged reports only what this pass
         * altered. A null model is replaced by a fresh one with zero ids, zero dates and null
         * names.
         */
        private StoreBuilder(FilterModel filterModel) {
            if (filterModel == null)
                filterModel = new FilterModel();
            this.filterModel = filterModel;
            this.filterModel.changed = false;
        }

        public StoreBuilder setSiteId(int storeSiteId) {
            filterModel.setStoreSiteId(storeSiteId);
            return this;
        }

        public StoreBuilder setSiteName(String storeSiteName) {
            filterModel.setStoreSiteName(storeSiteName);
            return this;
        }

        public StoreBuilder setDepartmentId(int storeDepartmentId) {
            filterModel.setStoreDepartmentId(storeDepartmentId);
            return this;
        }

        public StoreBuilder setDepartmentName(String storeDepartmentName) {
            filterModel.setStoreDepartmentName(storeDepartmentName);
            return this;
        }

        public StoreBuilder setDateFrom(long storeDateFrom) {
            filterModel.setStoreDateFrom(storeDateFrom);
            return this;
        }

        public StoreBuilder setDateTo(long storeDateTo) {
            filterModel.setStoreDateTo(storeDateTo);
            return this;
        }

        public StoreBuilder setForTabPosition(int forTabPosition) {
            filterModel.setForTabPosition(forTabPosition);
            return this;
        }

        public StoreBuilder setOffset(int offset) {
            filterModel.setOffset(offset);
            return this;
        }

        public StoreBuilder setForMore(boolean forMore) {
            filterModel.setForMore(forMore);
            return this;
        }

        public StoreBuilder setSearch(String search) {
            filterModel.setSearch(search);
            return this;
        }

        /**
         * Turning the filter off first marks changed through setApplied. It then resets site,
         * department and dates to a blank model's values through the comparing setters, leaving
         * paging and search as they are.
         */
        public StoreBuilder setApplied(boolean applied) {
            filterModel.setApplied(applied);
            if (!applied) {
                updateTo(new StoreBuilder().build());
            }
            return this;
        }

        /**
         * Copies only the six store criteria through the comparing setters, so changed rises only
         * for values that differ from the source model.
         */
        public StoreBuilder updateTo(FilterModel filterModel) {
            return this
                    .setSiteId(filterModel.getStoreSiteId())
                    .setSiteName(filterModel.getStoreSiteName())
                    .setDepartmentId(filterModel.getStoreDepartmentId())
                    .setDepartmentName(filterModel.getStoreDepartmentName())
                    .setDateFrom(filterModel.getStoreDateFrom())
                    .setDateTo(filterModel.getStoreDateTo());
        }

        /**
         * Presets site and department from AppUtils and resets offset and search. Names are left
         * untouched, and getFilterNames still shows nothing until applied is set.
         */
        public FilterModel buildDefault() {
            setSiteId(AppUtils.mySiteId());
            setDepartmentId(AppUtils.myDepartmentId());
            setOffset(0);
            setSearch("");
            return filterModel;
        }

        public FilterModel build() {
            return filterModel;
        }
    }

    /**
     * Namespace only; the private constructor stops it being instantiated.
     */
    public static final class Pnm {

        private Pnm() { }

        public static final class StateBuilder {

            /**
             * Same wrap-in-place pattern as StoreBuilder, here over the state and category
             * criteria plus paging.
             */
            private FilterModel filterModel;

            public StateBuilder() {
                this(null);
            }

            public static StateBuilder from(FilterModel filterModel) {
                return new StateBuilder(filterModel);
            }

            private StateBuilder(FilterModel filterModel) {
                if (filterModel == null) filterModel = new FilterModel();
                this.filterModel = filterModel;
                // Resetting changed here discards any change recorded by an earlier builder over
                // the same model.
                this.filterModel.changed = false;
            }

            /**
             * Like the paging setters, this does not touch changed.
             */
            public StateBuilder setPnmPlant(boolean pnmPlant) {
                filterModel.setPnmPlant(pnmPlant);
                return this;
            }

            public StateBuilder setPnmState(int pnmState) {
                filterModel.setPnmState(pnmState);
                return this;
            }

            public StateBuilder setPnmStateName(String pnmStateName) {
                filterModel.setPnmStateName(pnmStateName);
                return this;
            }

            public StateBuilder setPnmCategory(int pnmCategory) {
                filterModel.setPnmCategory(pnmCategory);
                return this;
            }

            public StateBuilder setPnmCategoryName(String pnmCategoryName) {
                filterModel.setPnmCategoryName(pnmCategoryName);
                return this;
            }

            public StateBuilder setOffset(int offset) {
                filterModel.setOffset(offset);
                return this;
            }

            public StateBuilder setPageNo(int pageNo) {
                filterModel.setPageNo(pageNo);
                return this;
            }

            public StateBuilder setForMore(boolean forMore) {
                filterModel.setForMore(forMore);
                return this;
            }

            public StateBuilder setSearch(String search) {
                filterModel.setSearch(search);
                return this;
            }

            /**
             * Clears only state and category; site, paging and search stay as set.
             */
            public StateBuilder setApplied(boolean applied) {
                filterModel.setApplied(applied);
                if (!applied) {
                    updateTo(new StateBuilder().build());
                }
                return this;
            }

            /**
             * Copies state and category through the comparing setters; pnmPlant is not part of the
             * copy.
             */
            public StateBuilder updateTo(FilterModel filterModel) {
                return this
                        .setPnmState(filterModel.getPnmState())
                        .setPnmStateName(filterModel.getPnmStateName())
                        .setPnmCategory(filterModel.getPnmCategory())
                        .setPnmCategoryName(filterModel.getPnmCategoryName());
            }

            public FilterModel build() {
                return filterModel;
            }
        }

        public static final class ServiceBuilder {

            /**
             * Also writes pnmState and pnmStateName, the same fields StateBuilder writes, so on a
             * shared model both views see one state selection.
             */
            private FilterModel filterModel;

            public ServiceBuilder() {
                this(null);
            }

            public static ServiceBuilder from(FilterModel filterModel) {
                return new ServiceBuilder(filterModel);
            }

            private ServiceBuilder(FilterModel filterModel) {
                if (filterModel == null) filterModel = new FilterModel();
                this.filterModel = filterModel;
                this.filterModel.changed = false;
            }

            public ServiceBuilder setPnmPlant(boolean pnmPlant) {
                filterModel.setPnmPlant(pnmPlant);
                return this;
            }

            public ServiceBuilder setPnmServiceRequestType(int pnmServiceRequestType) {
                filterModel.setPnmServiceRequestType(pnmServiceRequestType);
                return this;
            }

            public ServiceBuilder setPnmServiceRequestTypeName(String pnmServiceRequestTypeName) {
                filterModel.setPnmServiceRequestTypeName(pnmServiceRequestTypeName);
                return this;
            }

            public ServiceBuilder setPnmServiceType(int pnmServiceType) {
                filterModel.setPnmServiceType(pnmServiceType);
                return this;
            }

            public ServiceBuilder setPnmServiceTypeName(String pnmServiceTypeName) {
                filterModel.setPnmServiceTypeName(pnmServiceTypeName);
                return this;
            }

            public ServiceBuilder setPnmServiceState(int pnmServiceState) {
                filterModel.setPnmServiceState(pnmServiceState);
                return this;
            }

            public ServiceBuilder setPnmServiceStateName(String pnmServiceStateName) {
                filterModel.setPnmServiceStateName(pnmServiceStateName);
                return this;
            }

            public ServiceBuilder setPnmState(int pnmState) {
                filterModel.setPnmState(pnmState);
                return this;
            }

            public ServiceBuilder setPnmStateName(String pnmStateName) {
                filterModel.setPnmStateName(pnmStateName);
                return this;
            }

            /**
             * Unlike StateBuilder, this builder exposes no offset setter; paging here goes by page
             * number only.
             */
            public ServiceBuilder setPageNo(int pageNo) {
                filterModel.setPageNo(pageNo);
                return this;
            }

            public ServiceBuilder setForMore(boolean forMore) {
                filterModel.setForMore(forMore);
                return this;
            }

            public ServiceBuilder setSearch(String search) {
                filterModel.setSearch(search);
                return this;
            }

            public ServiceBuilder setApplied(boolean applied) {
                filterModel.setApplied(applied);
                if (!applied) {
                    // Resets all eight service and state criteria by copying them from a blank
                    // model.
                    updateTo(new ServiceBuilder().build());
                }
                return this;
            }

            public ServiceBuilder updateTo(FilterModel filterModel) {
                // Copying pnmState here means that resetting the service view also clears the
                // state seen by the state view when both use one model.
                return this
                        .setPnmServiceRequestType(filterModel.getPnmServiceRequestType())
                        .setPnmServiceRequestTypeName(filterModel.getPnmServiceRequestTypeName())
                        .setPnmServiceType(filterModel.getPnmServiceType())
                        .setPnmServiceTypeName(filterModel.getPnmServiceTypeName())
                        .setPnmServiceState(filterModel.getPnmServiceState())
                        .setPnmServiceStateName(filterModel.getPnmServiceStateName())
                        .setPnmState(filterModel.getPnmState())
                        .setPnmStateName(filterModel.getPnmStateName());
            }

            public FilterModel build() {
                return filterModel;
            }
        }
    }
}
