/*
 * Exposes the four TextViews of the row_doc_trail layout as final fields: docName, remark, status
 * and updatedBy. It also supplies inflate and bind factories for that layout. The inflate
 * overloads reach ViewDataBinding.inflateInternal with R.layout.row_doc_trail, and the bind
 * overloads reach ViewDataBinding.bind with the same id.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowDocTrailBinding extends ViewDataBinding {
    @NonNull
    public final TextView docName;

    @NonNull
    public final TextView remark;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView updatedBy;

    protected RowDocTrailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView docName, TextView remark, TextView status, TextView updatedBy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.docName = docName;
        this.remark = remark;
        this.status = status;
        this.updatedBy = updatedBy;
    }

    /**
     * attachToRoot true adds the new view to root immediately. False uses root only to resolve
     * layout params.
     */
    @NonNull
    public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowDocTrailBinding>inflateInternal(inflater, R.layout.row_doc_trail, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root's layout_ attributes are dropped at inflation.
     */
    @NonNull
    public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable Object component) {
        return ViewDataBinding.<RowDocTrailBinding>inflateInternal(inflater, R.layout.row_doc_trail, null, false, component);
    }

    /**
     * Looks the binding up by the row_doc_trail layout id, so the view should come from that
     * layout.
     */
    public static RowDocTrailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowDocTrailBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowDocTrailBinding)bind(component, view, R.layout.row_doc_trail);
    }
}
