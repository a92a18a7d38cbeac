/*
 * Declares the typed holder for activity_manage_document, with its root coordinator, a
 * RecyclerView and a Toolbar as final fields. The static inflate overloads inflate that fixed
 * layout, and the bind overloads attach to a view that is already inflated. In both, the shorter
 * form fills in the default component and calls the deprecated one, which passes
 * R.layout.activity_manage_document to ViewDataBinding. The constructor only stores what the
 * subclass hands it.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.gardavik.R;

/**
 * Binding for activity_manage_document: the toolbar and the list of the employee's document types
 * with their files.
 */
public abstract class ActivityManageDocumentBinding extends ViewDataBinding {
    /**
     * The same view getRoot() returns, held here with its concrete CoordinatorLayout type.
     */
    @NonNull
    public final CoordinatorLayout root;

    /**
     * Nothing here sets an adapter or layout manager; the screen code must configure the list
     * before it shows items.
     */
    @NonNull
    public final RecyclerView rvDocList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Views come in alphabetical order of their field names; the subclass passes them in that
     * order.
     */
    protected ActivityManageDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CoordinatorLayout root,
            RecyclerView rvDocList,
            Toolbar toolbar) {
        // _localFieldCount is the number of observable fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.rvDocList = rvDocList;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The root parameter here is the parent ViewGroup, unrelated to the root field.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout id and returns its binding, typed by the type
        // argument.
        return ViewDataBinding.<ActivityManageDocumentBinding>inflateInternal(inflater, R.layout.activity_manage_document, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attachToRoot false, the inflated tree stays detached until the caller
        // adds it.
        return ViewDataBinding.<ActivityManageDocumentBinding>inflateInternal(inflater, R.layout.activity_manage_document, null, false, component);
    }

    /**
     * The view must be the root of a activity_manage_document layout to bind as this type.
     */
    public static ActivityManageDocumentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityManageDocumentBinding bind(@NonNull View view, @Nullable Object component) {
        // The component goes first and the view second in the base method, the reverse of this
        // method's parameters.
        return (ActivityManageDocumentBinding) bind(component, view, R.layout.activity_manage_document);
    }
}
