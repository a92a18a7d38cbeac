/*
 * Creates the concrete manager-list binding. An id table of three entries guides mapBindings,
 * which fills a four-slot array. The private constructor casts each slot into the parent's field
 * and then flags a pending pass. The layout has no variables, so every rebind only resets the
 * flag, always under this object's lock.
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
 * The layout declares no variables; this class only maps the views and keeps a dirty flag.
 */
public class ActivityMangerListBindingImpl extends ActivityMangerListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // slot 0 is the root; the views with ids follow in layout order
        sViewsWithIds.put(R.id.toolbar, 1);
        // The list and the empty message take slots 2 and 3 after the toolbar's 1. The constructor
        // reorders them to the parent's alphabetical order: root, list, toolbar, message.
        sViewsWithIds.put(R.id.rv_manager_list, 2);
        sViewsWithIds.put(R.id.tv_no_managers, 3);
    }

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    public ActivityMangerListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMangerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        // this.root holds bindings[0], the same view as the root parameter passed to setRootTag.
        this.root.setTag(null);
        setRootTag(root);
        // The all-ones start value becomes the single pending bit, and the first pass is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value reports a pending pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as set, with nothing kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never cause a rebind.
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
