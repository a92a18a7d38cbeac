/*
 * Concrete binding for the apply week-off layout. A static table gives each view id a slot in an
 * array of 10. mapBindings fills that array from the view tree, with the root in slot 0, and the
 * private constructor casts each slot into the matching base class field. No variables are
 * declared, so the one dirty flag only signals that a rebind is due: invalidateAll raises it and
 * requests a rebind, and executeBindings lowers it.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

public class ActivityApplyWeekOffBindingImpl extends ActivityApplyWeekOffBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so only plain views are mapped.
        sIncludes = null;
        // Each number here is the array slot the constructor reads for that view. Slot 0 is kept
        // for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_, 1);
        sViewsWithIds.put(R.id.ivToolbarBackIcon, 2);
        sViewsWithIds.put(R.id.tvToolbarTitle, 3);
        // selectMonthText goes into slot 4 and tvMonthSelect into slot 5. Both are cast to
        // TextView in the constructor.
        sViewsWithIds.put(com.gardavik.R.id.selectMonthText, 4);
        sViewsWithIds.put(com.gardavik.R.id.tvMonthSelect, 5);
        sViewsWithIds.put(com.gardavik.R.id.rvApplyWeekOff, 6);
        sViewsWithIds.put(com.gardavik.R.id.llSubmitCancelButtons, 7);
        sViewsWithIds.put(com.gardavik.R.id.btnCancel, 8);
        sViewsWithIds.put(com.gardavik.R.id.btnApply, 9);
    }

    public ActivityApplyWeekOffBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityApplyWeekOffBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. The casts pair slots with constructor parameters, for example
        // slot 9 to btnApply and slot 8 to btnCancel, so renumbering a view requires changing both
        // places.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[9]
            , (MaterialButton) bindings[8]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[4]
            , (Toolbar) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        // Clears the root's tag after the lookup, then setRootTag attaches this binding to the
        // root view.
        this.root.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting value of all bits set with 1. Any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no variables in the layout, every id is reported as set and nothing is kept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Nothing is observed, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions to run. Resetting the flags to 0 ends the pending state until invalidateAll
     * is called again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
