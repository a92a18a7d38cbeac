/*
 * Declares the typed holder for activity_manger_list, with the root coordinator, the approver
 * list, the toolbar and an empty-list message as final fields. Instances come only from the static
 * inflate and bind methods. Their short forms supply the default component and delegate to the
 * deprecated overloads, which hand R.layout.activity_manger_list to ViewDataBinding. The
 * constructor just stores the views its subclass passes in.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.gardavik.R;

/**
 * Binding for activity_manger_list: the toolbar, the list of the employee's approvers and its empty
 * message.
 */
public abstract class ActivityMangerListBinding extends ViewDataBinding {
    /**
     * The same view getRoot() returns, held here as a CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final RecyclerView rvManagerList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Nothing in this binding sets this view's visibility, so the screen code has to switch it
     * against the list's item count.
     */
    @NonNull
    public final TextView tvNoManagers;

    /**
     * Views come in alphabetical order of their field names; the subclass passes them in that
     * order.
     */
    protected ActivityMangerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CoordinatorLayout root,
            RecyclerView rvManagerList,
            Toolbar toolbar,
            TextView tvNoManagers) {
        // _localFieldCount counts observable fields to track; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.rvManagerList = rvManagerList;
        this.toolbar = toolbar;
        this.tvNoManagers = tvNoManagers;
    }

    @NonNull
    public static ActivityMangerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // This parent root is a ViewGroup argument, unrelated to the root field.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMangerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This inflates the fixed layout id and returns the binding created for it, cast by the
        // type argument.
        return ViewDataBinding.<ActivityMangerListBinding>inflateInternal(inflater, R.layout.activity_manger_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMangerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMangerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // There is no parent and attachToRoot is false, so the caller must add the result to a
        // window or view itself.
        return ViewDataBinding.<ActivityMangerListBinding>inflateInternal(inflater, R.layout.activity_manger_list, null, false, component);
    }

    /**
     * The view must be the root of a activity_manger_list layout to bind as this type.
     */
    public static ActivityMangerListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMangerListBinding bind(@NonNull View view, @Nullable Object component) {
        // The component goes first and the view second, the reverse of this method's parameters.
        return (ActivityMangerListBinding) bind(component, view, R.layout.activity_manger_list);
    }
}
