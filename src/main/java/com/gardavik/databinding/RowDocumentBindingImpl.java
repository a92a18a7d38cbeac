/*
 * Builds the row_document binding. mapBindings walks the tree into a 14-slot array, with the
 * CardView root in slot 0 and the thirteen ids from sViewsWithIds in slots 1 to 13. The private
 * constructor casts each slot to the parent's field type, while the root stays private as
 * mboundView0. The layout declares no variables or observed fields, so the flag methods only mark
 * a rebind as pending and executeBindings clears that mark.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class RowDocumentBindingImpl extends RowDocumentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This map drives both mapBindings and the constructor's indexes. For example,
        // btn_choose_file is slot 10 and bindings[10] becomes btnChooseFile, the first argument.
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.status, 2);
        sViewsWithIds.put(R.id.view_file, 3);
        sViewsWithIds.put(R.id.info, 4);
        sViewsWithIds.put(R.id.document_layout, 5);
        sViewsWithIds.put(R.id.file_name, 6);
        sViewsWithIds.put(R.id.downloadFile, 7);
        sViewsWithIds.put(R.id.llChooseFile, 8);
        sViewsWithIds.put(R.id.upload_layout, 9);
        sViewsWithIds.put(R.id.btn_choose_file, 10);
        sViewsWithIds.put(R.id.updated_by, 11);
        sViewsWithIds.put(R.id.submit_button, 12);
        sViewsWithIds.put(R.id.revoke_button, 13);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * Every bit is set at the start, so a rebind is pending before invalidateAll narrows the flags
     * to 0x1.
     */
    private long mDirtyFlags = -1L;

    public RowDocumentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the 13 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RowDocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A cast fails with ClassCastException if a view at that slot is not of the declared type,
        // for example if btn_choose_file were not a MaterialButton.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[10]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.ImageView) bindings[3]
        );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called only after every field is set, so the rebind it requests never sees a missing
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Holds no variables, so every id is reported as handled while nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
