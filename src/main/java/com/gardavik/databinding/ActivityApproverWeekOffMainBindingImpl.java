/*
 * Concrete binding for the approver week-off layout. Static data gives each view a slot in an
 * array of 8. mapBindings fills that array from the view tree, and the private constructor casts
 * the slots into base class fields. One view, in slot 1, has no public field and is kept privately
 * instead. The layout has no variables, so the dirty flag only shows whether a rebind is pending.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public class ActivityApproverWeekOffMainBindingImpl extends ActivityApproverWeekOffMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings handles only plain views.
        sIncludes = null;
        // Slot 1 is missing from this table, so the view that lands there is not located by an id
        // entry.
        sViewsWithIds = new SparseIntArray();
        // layoutFilter takes slot 2, and the toolbar and its children follow in slots 3 to 5.
        sViewsWithIds.put(R.id.layoutFilter, 2);
        sViewsWithIds.put(R.id.toolbar_, 3);
        sViewsWithIds.put(R.id.ivToolbarBackIcon, 4);
        sViewsWithIds.put(R.id.tvToolbarTitle, 5);
        sViewsWithIds.put(com.gardavik.R.id.ivFilter, 6);
        sViewsWithIds.put(com.gardavik.R.id.rvApproverWeekOff, 7);
    }
    /**
     * The ConstraintLayout from slot 1. It has no public field and is kept only so its tag can be
     * cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView1;

    public ActivityApproverWeekOffMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, the view in slot 1 and six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityApproverWeekOffMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. Slot 6 becomes ivFilter and slot 7 becomes rvApproverWeekOff,
        // so these indexes must stay in step with the table above.
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (View) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[7]
            , (Toolbar) bindings[3]
            , (TextView) bindings[5]
            );
        // Reads the private view from slot 1 and clears its tag the same way as the root's.
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.root.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the dirty flag so a first binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A value of 1 is enough for hasPendingBindings, which only checks for nonzero.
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
     * The layout has no variables, so this reports true for any id without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields exist, so no change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has nothing to apply. Clearing the flag under the lock ends the pending state.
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
