/*
 * Builds the row_daily_activity binding. mapBindings walks the inflated tree into a 13-slot array:
 * slot 0 is the CardView root and slots 1 to 12 are the views listed in sViewsWithIds. The private
 * constructor casts each slot to the parent's field type and keeps the root itself as mboundView0.
 * With no variables or observed fields, the dirty-flag methods only record whether a rebind is
 * pending, and executeBindings clears that record.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class RowDailyActivityBindingImpl extends RowDailyActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are the indexes the constructor reads. For example, cal_view is
        // stored at 9 and bindings[9] becomes calView.
        sViewsWithIds.put(R.id.ivMemberImage, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvEmpCode, 3);
        sViewsWithIds.put(com.gardavik.R.id.view1, 4);
        sViewsWithIds.put(R.id.tvDesignation, 5);
        sViewsWithIds.put(com.gardavik.R.id.view2, 6);
        sViewsWithIds.put(R.id.tvDepartment, 7);
        sViewsWithIds.put(R.id.map, 8);
        sViewsWithIds.put(com.gardavik.R.id.cal_view, 9);
        sViewsWithIds.put(R.id.shiftName, 10);
        sViewsWithIds.put(R.id.workTime, 11);
        sViewsWithIds.put(R.id.duration, 12);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * -1L sets every bit, so the binding is dirty from the moment it exists. invalidateAll later
     * narrows this to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public RowDailyActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: one root slot plus the 12 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private RowDailyActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view found at that slot has another type, for
        // example if the map view were not an ImageView.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[12]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[11]
        );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind request sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
