/*
 * Builds the home binding from three slots and keeps the included dashboard binding in step with
 * it: invalidation, pending checks, the lifecycle owner and rebinds are each forwarded to
 * contentHome. The layout has no variables, so the binding's own state is a single dirty bit that
 * invalidateAll sets and executeBindings clears.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.gardavik.R;

/**
 * The layout declares no variables; this class maps the views, binds the included dashboard content
 * and keeps a dirty flag.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for the same 3 slots as mapBindings: the root, the include and fl_navigation.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits inside slot 0, the root drawer, and its binding fills slot 1.
        sIncludes.setIncludes(0,
                new String[] {"layout_content_home"},
                new int[] {1},
                new int[] {R.layout.layout_content_home});
        sViewsWithIds = new SparseIntArray();
        // slot 0 is the root; the views with ids follow in layout order
        sViewsWithIds.put(R.id.fl_navigation, 2);
    }

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots, so the cast indexes in the next constructor run from 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.gardavik.databinding.LayoutContentHomeBinding) bindings[1]
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[2]
        );
        // Ties the included binding to this one as its containing binding.
        setContainedBinding(this.contentHome);
        // The root drawer's tag is cleared before setRootTag stores this binding on the root.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating this binding also marks the include dirty, so both rebind together.
        contentHome.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty include keeps this binding pending even when its own flag is clear.
        if (contentHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the include observes with the same lifecycle owner as this binding.
        contentHome.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag and runs the included
     * bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings after this flag is cleared; without this call, a
        // rebind here would leave the dashboard content stale.
        executeBindingsOn(contentHome);
    }
}
