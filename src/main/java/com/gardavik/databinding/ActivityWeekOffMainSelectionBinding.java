/*
 * Exposes the views of activity_week_off_main_selection as final typed fields and provides the
 * static factories that create the binding. The overloads without a component fetch
 * DataBindingUtil's default and hand off to deprecated overloads. Those overloads inflate
 * R.layout.activity_week_off_main_selection through ViewDataBinding.inflateInternal or resolve an
 * existing root view through ViewDataBinding.bind. A subclass casts each mapped view and passes it
 * to the protected constructor once; from then on the fields are only read.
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
 * Holds the views of activity_week_off_main_selection: the toolbar and the user and approver entry
 * cards (the approver card starts hidden).
 */
public abstract class ActivityWeekOffMainSelectionBinding extends ViewDataBinding {
    /**
     * approverWeekOffMain and userWeekOffMain are both CardViews, first and last among the
     * constructor's view parameters. Swapping them would compile and attach each field to the
     * other card.
     */
    @NonNull
    public final CardView approverWeekOffMain;

    @NonNull
    public final ImageView ivToolbarBackIcon;

    /**
     * Typed as ConstraintLayout, so callers get layout-specific methods without a cast.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvToolbarTitle;

    @NonNull
    public final CardView userWeekOffMain;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected ActivityWeekOffMainSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView approverWeekOffMain, ImageView ivToolbarBackIcon, ConstraintLayout root, Toolbar toolbar, TextView tvToolbarTitle, CardView userWeekOffMain) {
        // The base class is set up with the component, root and observed-field count before the
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.approverWeekOffMain = approverWeekOffMain;
        this.ivToolbarBackIcon = ivToolbarBackIcon;
        this.root = root;
        this.toolbar = toolbar;
        this.tvToolbarTitle = tvToolbarTitle;
        this.userWeekOffMain = userWeekOffMain;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The parameter root is the parent ViewGroup, not the root field.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload that inflates; the layout id selects the binding class
        // inflateInternal builds, so it must match this type.
        return ViewDataBinding.<ActivityWeekOffMainSelectionBinding>inflateInternal(inflater, R.layout.activity_week_off_main_selection, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null parent and attachToRoot false, matching the three-argument form without a parent.
        return ViewDataBinding.<ActivityWeekOffMainSelectionBinding>inflateInternal(inflater, R.layout.activity_week_off_main_selection, null, false, component);
    }

    /**
     * The view must be the root of a activity_week_off_main_selection layout to bind as this type.
     */
    public static ActivityWeekOffMainSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWeekOffMainSelectionBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts what ViewDataBinding.bind resolves for this layout id; a binding of another type
        // makes the cast throw ClassCastException.
        return (ActivityWeekOffMainSelectionBinding)bind(component, view, R.layout.activity_week_off_main_selection);
    }
}
