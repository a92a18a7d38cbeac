/*
 * Builds the activity_mrn_suppliers binding by scanning the inflated tree once into fourteen
 * slots, the root plus thirteen views with ids, and passing them to the parent constructor cast to
 * their view types. The layout has no variables and no observed fields, so the dirty flag is the
 * only state. It starts with all bits set, becomes 1 when the constructor calls invalidateAll, and
 * drops to 0 when the scheduled executeBindings runs. hasPendingBindings reports whether that flag
 * is non-zero, and every access to it holds the instance lock.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class ActivityMrnSuppliersBindingImpl extends ActivityMrnSuppliersBinding {

    /**
     * Null because the layout has no include tags to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array; index 0 is reserved for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, srl_suppliers gets slot 1, which the constructor casts to
        // SwipeRefreshLayout and stores as srlSuppliers.
        sViewsWithIds.put(R.id.srl_suppliers, 1);
        sViewsWithIds.put(R.id.tiet_search_supplier, 2);
        sViewsWithIds.put(R.id.tv_suppliers_selection, 3);
        sViewsWithIds.put(R.id.iv_suppliers_dropdown, 4);
        sViewsWithIds.put(R.id.rv_suppliers, 5);
        sViewsWithIds.put(R.id.tv_pos_selection, 6);
        sViewsWithIds.put(R.id.iv_pos_dropdown, 7);
        sViewsWithIds.put(R.id.rv_pos, 8);
        sViewsWithIds.put(R.id.tv_material, 9);
        sViewsWithIds.put(R.id.tv_chainages_selection, 10);
        sViewsWithIds.put(R.id.iv_chainages_dropdown, 11);
        sViewsWithIds.put(R.id.rv_materials, 12);
        sViewsWithIds.put(R.id.btn_show_actions, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityMrnSuppliersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count, 14, must be larger than the highest index in sViewsWithIds, which is 13
        // for btn_show_actions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityMrnSuppliersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed. Each cast must match the view's class in
        // the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the CoordinatorLayout root, and only this class keeps a field for it.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Mapping is finished, so the root's tag is cleared; setRootTag then attaches this binding
        // to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set -1, so the flag ends construction at 1 with a
        // rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; requestRebind schedules executeBindings rather than running it
        // here.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
