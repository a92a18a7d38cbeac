/*
 * Gives typed, final access to the views of activity_my_team_main and creates the binding through
 * static factories. Inflating with or without a parent, or binding an existing root view, all pass
 * through the overloads that take a component. DataBindingUtil's default component is supplied
 * when none is given, and those overloads name R.layout.activity_my_team_main. The concrete views
 * reach the fields only through the protected constructor, which a subclass calls once with each
 * view already cast.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.gardavik.R;

/**
 * Holds the views of activity_my_team_main: the toolbar, the month filter and the pager of team
 * member cards.
 */
public abstract class ActivityMyTeamMainBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivToolbarBackIcon;

    /**
     * Holds the layout's top ConstraintLayout, which the subclass takes from slot 0, the slot of
     * the binding's root.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ViewPager2 teamDetailViewPager;

    /**
     * Filled from the view with id toolbar_ in the subclass mapping.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCalenderFilter;

    @NonNull
    public final TextView tvToolbarTitle;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected ActivityMyTeamMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivToolbarBackIcon, ConstraintLayout root, ViewPager2 teamDetailViewPager, Toolbar toolbar, TextView tvCalenderFilter, TextView tvToolbarTitle) {
        // The base class is set up first; the view fields are assigned only after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivToolbarBackIcon = ivToolbarBackIcon;
        this.root = root;
        this.teamDetailViewPager = teamDetailViewPager;
        this.toolbar = toolbar;
        this.tvCalenderFilter = tvCalenderFilter;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The parameter root here is the parent ViewGroup, unrelated to the field of the same
        // name.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that inflates; the layout id decides which binding class inflateInternal
     * builds, so it must match this type.
     */
    @Deprecated
    @NonNull
    public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMyTeamMainBinding>inflateInternal(inflater, R.layout.activity_my_team_main, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Equivalent to the four-argument form with a null parent and attachToRoot false.
        return ViewDataBinding.<ActivityMyTeamMainBinding>inflateInternal(inflater, R.layout.activity_my_team_main, null, false, component);
    }

    /**
     * The view must be the root of a activity_my_team_main layout to bind as this type.
     */
    public static ActivityMyTeamMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts what ViewDataBinding.bind resolves for this layout id; a binding of another type makes
     * the cast throw ClassCastException.
     */
    @Deprecated
    public static ActivityMyTeamMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMyTeamMainBinding)bind(component, view, R.layout.activity_my_team_main);
    }
}
