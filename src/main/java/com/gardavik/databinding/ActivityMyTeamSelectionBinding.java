/*
 * Exposes the views of activity_my_team_selection as final typed fields and provides the static
 * factories for the binding. Callers inflate with or without a parent, or bind an existing root
 * view. The overloads without a component pass DataBindingUtil's default component on to
 * deprecated overloads that name R.layout.activity_my_team_selection. A subclass casts the mapped
 * views and hands them to the protected constructor once, and the fields are only read afterwards.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Holds the views of activity_my_team_selection: the toolbar and the two entry cards (team
 * calendar, daily attendance).
 */
public abstract class ActivityMyTeamSelectionBinding extends ViewDataBinding {
    /**
     * dailyAttendanceMain and myTeamMain are both CardViews, so passing them in swapped positions
     * would compile and bind each field to the other card.
     */
    @NonNull
    public final CardView dailyAttendanceMain;

    @NonNull
    public final ImageView ivToolbarBackIcon;

    @NonNull
    public final CardView myTeamMain;

    /**
     * Holds the layout's top view, which is slot 0 in the subclass and the binding's root.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvToolbarTitle;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected ActivityMyTeamSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView dailyAttendanceMain, ImageView ivToolbarBackIcon, CardView myTeamMain, ConstraintLayout root, Toolbar toolbar, TextView tvToolbarTitle) {
        // The base class receives the component, root view and observed-field count before the
        // view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.dailyAttendanceMain = dailyAttendanceMain;
        this.ivToolbarBackIcon = ivToolbarBackIcon;
        this.myTeamMain = myTeamMain;
        this.root = root;
        this.toolbar = toolbar;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The parameter root is the parent ViewGroup, not the root field.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload that inflates; the layout id selects the binding class
        // inflateInternal builds, so it must match this type.
        return ViewDataBinding.<ActivityMyTeamSelectionBinding>inflateInternal(inflater, R.layout.activity_my_team_selection, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null parent and attachToRoot false, the same as calling the three-argument form without
        // a parent.
        return ViewDataBinding.<ActivityMyTeamSelectionBinding>inflateInternal(inflater, R.layout.activity_my_team_selection, null, false, component);
    }

    /**
     * The view must be the root of a activity_my_team_selection layout to bind as this type.
     */
    public static ActivityMyTeamSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMyTeamSelectionBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts what ViewDataBinding.bind returns for this layout id; a binding of another type
        // makes the cast throw ClassCastException.
        return (ActivityMyTeamSelectionBinding)bind(component, view, R.layout.activity_my_team_selection);
    }
}
