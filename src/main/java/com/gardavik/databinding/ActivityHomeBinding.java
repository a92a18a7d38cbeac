/*
 * Base type for the home screen binding. It holds the three views as public final fields and
 * offers static factories that either inflate activity_home or bind an existing view, always
 * through ViewDataBinding so that the concrete subclass is created. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), while the deprecated ones take the
 * component directly.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import com.gardavik.R;

/**
 * Binding for activity_home: the drawer holding the dashboard content and the navigation drawer's
 * fragment container.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
    /**
     * Binding of the included dashboard layout rather than a plain view; its own views are reached
     * through it.
     */
    @NonNull
    public final LayoutContentHomeBinding contentHome;

    /**
     * Root view of the layout, found in slot 0 of the mapped bindings.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout flNavigation;

    /**
     * Views come in alphabetical order of their field names; the subclass passes them in that
     * order.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LayoutContentHomeBinding contentHome,
            DrawerLayout drawerLayout,
            FrameLayout flNavigation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentHome = contentHome;
        this.drawerLayout = drawerLayout;
        this.flNavigation = flNavigation;
    }

    /**
     * attachToRoot decides whether the inflated view is added to root, and root may be null.
     */
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the view is not attached and no parent layout params apply.
     */
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
    }

    /**
     * The view must be the root of a activity_home layout to bind as this type.
     */
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityHomeBinding) bind(component, view, R.layout.activity_home);
    }
}
