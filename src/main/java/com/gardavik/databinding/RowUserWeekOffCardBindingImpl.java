/*
 * Maps the user week-off card's four text views into the parent's fields. mapBindings scans the
 * inflated tree into a 5-slot array keyed by the id table. The private constructor casts the
 * slots, with slot 0 being the CardView root. The binding tags itself on the root and starts
 * dirty. With no variables or observed fields, executeBindings only clears mDirtyFlags under the
 * object's lock.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * The layout declares no variables; this class only maps views and keeps an unused dirty flag.
 */
public class RowUserWeekOffCardBindingImpl extends RowUserWeekOffCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so only this layout's own views are collected.
        sIncludes = null;
        // Slots follow layout order; slot 0 is the root. The constructor depends on these indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvWeekLabel, 1);
        sViewsWithIds.put(R.id.tvStatus, 2);
        sViewsWithIds.put(R.id.tvAppliedDateValue, 3);
        sViewsWithIds.put(R.id.tvApproveDateValue, 4);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    public RowUserWeekOffCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus 4 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The parent's parameters are alphabetical, so the slots are read as 3, 4, 2, 1: applied date,
     * approve date, status, then week label.
     */
    private RowUserWeekOffCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each view's type in the layout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Throws ClassCastException if the root is not a CardView.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the root tag stops its layout tag from being read again as binding data.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        // Starts dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // executeBindings runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as set, and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever handled.
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
}
