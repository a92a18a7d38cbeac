/*
 * Exposes eighteen views of layout_content_home as public final fields. The abstract constructor
 * takes them in alphabetical order of field name and stores each once. The static inflate and bind
 * overloads turn the layout id, or a root that is already inflated, into an instance of the
 * concrete subclass. Overloads without a component pass DataBindingUtil.getDefaultComponent(), and
 * the deprecated ones take the component from the caller. No field is reassigned after
 * construction, so each points into one inflated tree for the binding's lifetime.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.gardavik.R;

/**
 * Binding for layout_content_home, the dashboard inside the home drawer: toolbar actions, the admin
 * cards and the module tile lists.
 */
public abstract class LayoutContentHomeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBrochures;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final ImageView ivStoreNotifications;

    /**
     * This is the CoordinatorLayout whose id is root, placed inside the layout. It is not the
     * inflated root view that getRoot() returns, which the subclass casts to a LinearLayout.
     */
    @NonNull
    public final CoordinatorLayout root;

    /**
     * The five RecyclerView fields are only references; this class sets no adapter or layout
     * manager on any of them.
     */
    @NonNull
    public final RecyclerView rvAdminCards;

    @NonNull
    public final RecyclerView rvGeneralModules;

    @NonNull
    public final RecyclerView rvHrModules;

    @NonNull
    public final RecyclerView rvHrNewModules;

    @NonNull
    public final RecyclerView rvStoreModules;

    /**
     * This class adds no refresh listener to the SwipeRefreshLayout, so any refresh handling is
     * set up by the caller.
     */
    @NonNull
    public final SwipeRefreshLayout srlDashboard;

    @NonNull
    public final TextView tvAdminCardsTitle;

    @NonNull
    public final TextView tvGeneralTitle;

    @NonNull
    public final TextView tvHrTitle;

    /**
     * Only a reference to the view; this class never sets its text or visibility.
     */
    @NonNull
    public final TextView tvNotificationBadge;

    @NonNull
    public final TextView tvStoreTitle;

    @NonNull
    public final TextView tvToolbarSubtitle;

    @NonNull
    public final TextView tvToolbarTitle;

    /**
     * Views come in alphabetical order of their field names; the subclass passes them in that
     * order.
     */
    protected LayoutContentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivBrochures,
            ImageView ivMenu,
            ImageView ivNotification,
            ImageView ivStoreNotifications,
            CoordinatorLayout root,
            RecyclerView rvAdminCards,
            RecyclerView rvGeneralModules,
            RecyclerView rvHrModules,
            RecyclerView rvHrNewModules,
            RecyclerView rvStoreModules,
            SwipeRefreshLayout srlDashboard,
            TextView tvAdminCardsTitle,
            TextView tvGeneralTitle,
            TextView tvHrTitle,
            TextView tvNotificationBadge,
            TextView tvStoreTitle,
            TextView tvToolbarSubtitle,
            TextView tvToolbarTitle) {
        // The component, root and observed field count go to ViewDataBinding before any view field
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBrochures = ivBrochures;
        this.ivMenu = ivMenu;
        this.ivNotification = ivNotification;
        this.ivStoreNotifications = ivStoreNotifications;
        this.root = root;
        this.rvAdminCards = rvAdminCards;
        this.rvGeneralModules = rvGeneralModules;
        this.rvHrModules = rvHrModules;
        this.rvHrNewModules = rvHrNewModules;
        this.rvStoreModules = rvStoreModules;
        this.srlDashboard = srlDashboard;
        this.tvAdminCardsTitle = tvAdminCardsTitle;
        this.tvGeneralTitle = tvGeneralTitle;
        this.tvHrTitle = tvHrTitle;
        this.tvNotificationBadge = tvNotificationBadge;
        this.tvStoreTitle = tvStoreTitle;
        this.tvToolbarSubtitle = tvToolbarSubtitle;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @NonNull
    public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated tree is added to root; with false, root only
        // supplies layout params and the tree is returned detached.
        return ViewDataBinding.<LayoutContentHomeBinding>inflateInternal(inflater, R.layout.layout_content_home, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null as the parent means the root element's layout params are not applied.
        return ViewDataBinding.<LayoutContentHomeBinding>inflateInternal(inflater, R.layout.layout_content_home, null, false, component);
    }

    /**
     * The view must be the root of a layout_content_home layout to bind as this type.
     */
    public static LayoutContentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutContentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails if the binding found for this layout id is of another type.
        return (LayoutContentHomeBinding) bind(component, view, R.layout.layout_content_home);
    }
}
