/*
 * Creates the concrete supplier-trip binding. A nine-entry id table drives mapBindings, which
 * fills a ten-slot array in layout order with the root at slot 0. The private constructor casts
 * those slots into the parent's alphabetically ordered fields and flags a pending pass. No data is
 * bound, so every rebind only resets the flag under this object's lock.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class ActivityMrnAddSupplierTripBindingImpl extends ActivityMrnAddSupplierTripBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the layout from top to bottom: material 1, royalty 2, scan 3, vehicle 4,
        // transport 5, quantity 6, challan 7, remark 8, add 9.
        sViewsWithIds.put(R.id.tv_material_name, 1);
        sViewsWithIds.put(R.id.tiet_royalty, 2);
        sViewsWithIds.put(R.id.btn_scan, 3);
        sViewsWithIds.put(R.id.tiet_vehicle_number, 4);
        sViewsWithIds.put(R.id.tiet_transport_name, 5);
        sViewsWithIds.put(R.id.tiet_quantity, 6);
        // For example, tiet_quantity is slot 6, and the constructor passes bindings[6] fifth, as
        // tietQuantity.
        sViewsWithIds.put(R.id.tiet_challan_no, 7);
        sViewsWithIds.put(R.id.tiet_remark, 8);
        sViewsWithIds.put(R.id.btn_add_trip, 9);
    }

    public ActivityMrnAddSupplierTripBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at index 0 plus the nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMrnAddSupplierTripBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's alphabetical parameter order, starting with bindings[9]
        // for btnAddTrip. A slot holding another view type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // this.root holds bindings[0], the same view as the root parameter passed to setRootTag.
        this.root.setTag(null);
        setRootTag(root);
        // The initial all-ones flag becomes one pending bit, and the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings instead of running it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, all ones or the single bit, means a pass is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id, known or not, is reported as set, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no case exists and changes never ask for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass reads and writes no views, so clearing the flag is all it does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
