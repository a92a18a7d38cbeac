/*
 * Builds the layout_content_home binding. A static table gives each of eighteen view ids a slot,
 * and mapBindings walks the inflated tree into a nineteen-slot array with the LinearLayout root at
 * slot 0. The private constructor reorders those slots into the superclass's alphabetical
 * parameter list. A dirty flag, read and written only while synchronized on the binding, is the
 * only state: invalidateAll sets it and requests a rebind, and executeBindings clears it.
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
public class LayoutContentHomeBindingImpl extends LayoutContentHomeBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to a fixed slot, and a view whose id is absent here is not kept in the
        // array.
        sViewsWithIds = new SparseIntArray();
        // slot 0 is the root; the views with ids follow in layout order
        sViewsWithIds.put(R.id.iv_menu, 1);
        sViewsWithIds.put(R.id.tv_toolbar_title, 2);
        sViewsWithIds.put(R.id.tv_toolbar_subtitle, 3);
        sViewsWithIds.put(R.id.iv_brochures, 4);
        sViewsWithIds.put(R.id.iv_store_notifications, 5);
        sViewsWithIds.put(R.id.iv_notification, 6);
        sViewsWithIds.put(R.id.tv_notification_badge, 7);
        // R.id.root names the inner CoordinatorLayout. Slot 0, not this entry, holds the layout's
        // root view.
        sViewsWithIds.put(R.id.root, 8);
        sViewsWithIds.put(R.id.srl_dashboard, 9);
        sViewsWithIds.put(R.id.tv_admin_cards_title, 10);
        sViewsWithIds.put(R.id.rv_admin_cards, 11);
        sViewsWithIds.put(R.id.tv_store_title, 12);
        sViewsWithIds.put(R.id.rv_store_modules, 13);
        sViewsWithIds.put(R.id.tv_hr_title, 14);
        sViewsWithIds.put(R.id.rv_hr_modules, 15);
        sViewsWithIds.put(R.id.rv_hr_new_modules, 16);
        sViewsWithIds.put(R.id.tv_general_title, 17);
        sViewsWithIds.put(R.id.rv_general_modules, 18);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    public LayoutContentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover the root plus the eighteen ids above; a smaller size would leave no room
        // for the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private LayoutContentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameters, not slot order. For example,
        // iv_brochures is in slot 4, so bindings[4] comes first and fills ivBrochures, and slot 1,
        // iv_menu, comes second for ivMenu.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[18]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (androidx.recyclerview.widget.RecyclerView) bindings[16]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // Slot 0 holds the root, so the layout's root element must be a LinearLayout or this cast
        // fails.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root tag stops its layout tag from being read again as binding data.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so bind() on that view returns this instance.
        setRootTag(root);
        // Marks the binding dirty and requests the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used; any nonzero value, including the initial -1, counts as pending.
            mDirtyFlags = 0x1L;
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as accepted and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a change to handle.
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
