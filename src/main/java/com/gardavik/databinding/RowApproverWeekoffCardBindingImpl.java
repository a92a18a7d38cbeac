/*
 * Maps the approver card's views into the parent's fields. mapBindings scans the inflated tree
 * into an 8-slot array keyed by the id table. The private constructor casts slot 0 to the CardView
 * root and passes the other slots as the parent's parameters. The binding tags itself on the root
 * and starts dirty; with no variables or observed fields, executeBindings only resets the dirty
 * flag.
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
public class RowApproverWeekoffCardBindingImpl extends RowApproverWeekoffCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots follow layout order; slot 0 is the root. The constructor depends on these indexes.
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the circular photo and slots 2 to 7 hold the text views, in layout order.
        sViewsWithIds.put(R.id.ivApplierImage, 1);
        sViewsWithIds.put(R.id.tvApplierName, 2);
        sViewsWithIds.put(R.id.tvDesignation, 3);
        sViewsWithIds.put(R.id.tvDepartment, 4);
        sViewsWithIds.put(R.id.tvStatus, 5);
        sViewsWithIds.put(R.id.tvAppliedDateValue, 6);
        sViewsWithIds.put(R.id.tvApproveDateValue, 7);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    public RowApproverWeekoffCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus 7 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * The parent takes views in alphabetical field order, so the slots are read out of order: 1,
     * 6, 2, 7, 4, 3, 5. These map to ivApplierImage, tvAppliedDateValue, tvApplierName,
     * tvApproveDateValue, tvDepartment, tvDesignation and tvStatus.
     */
    private RowApproverWeekoffCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each view's type in the layout.
        super(bindingComponent, root, 0
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
        );
        // The root must be a CardView, or this cast throws ClassCastException.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the root tag stops its layout tag from being read again as binding data.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so it can be found from that view.
        setRootTag(root);
        // Sets the dirty flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a rebind has been requested but has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as set, even though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so this never reports a change.
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag so hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
