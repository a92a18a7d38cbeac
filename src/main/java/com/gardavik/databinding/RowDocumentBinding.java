/*
 * Gives final references to the thirteen named views of the row_document layout: three
 * LinearLayouts, three ImageViews, six TextViews and a MaterialButton from the Material Components
 * library. Static factories inflate row_document through ViewDataBinding.inflateInternal or attach
 * to an existing view through ViewDataBinding.bind. All of them use R.layout.row_document, so each
 * binding corresponds to one inflated instance of that layout.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

public abstract class RowDocumentBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnChooseFile;

    @NonNull
    public final LinearLayout documentLayout;

    @NonNull
    public final ImageView downloadFile;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final ImageView info;

    @NonNull
    public final LinearLayout llChooseFile;

    /**
     * revokeButton is typed as a TextView, as is submitButton, so only TextView members are
     * reachable on them without a cast.
     */
    @NonNull
    public final TextView revokeButton;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView updatedBy;

    @NonNull
    public final LinearLayout uploadLayout;

    @NonNull
    public final ImageView viewFile;

    /**
     * Parameters follow the alphabetical order of the field names. The subclass must match them
     * exactly, because several parameters share a type and a mix-up still compiles.
     */
    protected RowDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 MaterialButton btnChooseFile, LinearLayout documentLayout,
                                 ImageView downloadFile, TextView fileName, ImageView info, LinearLayout llChooseFile,
                                 TextView revokeButton, TextView status, TextView submitButton, TextView textView,
                                 TextView updatedBy, LinearLayout uploadLayout, ImageView viewFile) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnChooseFile = btnChooseFile;
        this.documentLayout = documentLayout;
        this.downloadFile = downloadFile;
        this.fileName = fileName;
        this.info = info;
        this.llChooseFile = llChooseFile;
        this.revokeButton = revokeButton;
        this.status = status;
        this.submitButton = submitButton;
        this.textView = textView;
        this.updatedBy = updatedBy;
        this.uploadLayout = uploadLayout;
        this.viewFile = viewFile;
    }

    /**
     * When root is non-null and attachToRoot is false, root supplies layout params but the caller
     * decides when to add the view.
     */
    @NonNull
    public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The non-deprecated overloads call this with DataBindingUtil.getDefaultComponent() as the
     * component.
     */
    @Deprecated
    @NonNull
    public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowDocumentBinding>inflateInternal(inflater, R.layout.row_document, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root's layout_ attributes are ignored until a container adds the
     * view.
     */
    @NonNull
    public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable Object component) {
        return ViewDataBinding.<RowDocumentBinding>inflateInternal(inflater, R.layout.row_document, null, false, component);
    }

    /**
     * Returns the binding for a view already inflated from row_document rather than creating new
     * views.
     */
    public static RowDocumentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowDocumentBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowDocumentBinding)bind(component, view, R.layout.row_document);
    }
}
