/*
 * Concrete gatepass-row binding: a static table gives twelve view IDs the slots 1 to 12,
 * mapBindings fills a thirteen-element array from the MaterialCardView root, and the constructor
 * casts each slot to its parent field. mDirtyFlags holds whether a rebind is due. invalidateAll
 * sets it and requests a pass, executeBindings clears it, and hasPendingBindings reports it. No
 * variable or observed field is handled, so a pass only clears that flag.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class RowStockGatepassesBindingImpl extends RowStockGatepassesBinding {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ID to array slot, numbered 1 to 12; slot 0 is the card root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_gatepass_no, 1);
        sViewsWithIds.put(R.id.tv_created_by, 2);
        sViewsWithIds.put(R.id.tv_created_on, 3);
        sViewsWithIds.put(R.id.ll_department, 4);
        sViewsWithIds.put(R.id.iv_department, 5);
        sViewsWithIds.put(R.id.tv_department, 6);
        sViewsWithIds.put(R.id.tv_items, 7);
        sViewsWithIds.put(R.id.ll_extra, 8);
        sViewsWithIds.put(R.id.tv_status_info, 9);
        sViewsWithIds.put(R.id.btn_comments, 10);
        sViewsWithIds.put(R.id.btn_approve, 11);
        sViewsWithIds.put(R.id.pb_loading_prompt, 12);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public RowStockGatepassesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots are the root plus twelve IDs; bindings[12] is the highest read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RowStockGatepassesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: btnApprove is bindings[11],
        // btnComments bindings[10], tvGatepassNo bindings[1]. A slot or type mismatch would throw
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Clears the card's plain tag before setRootTag attaches this binding to the root for
        // later bind calls.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts a first pass so the flags are cleared once the pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards the flag; requestRebind is called after it is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True for every variableId; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, so no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }


	@Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only; views keep whatever values the caller sets.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
