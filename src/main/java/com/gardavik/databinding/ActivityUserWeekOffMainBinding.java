/*
 * Exposes the views of activity_user_week_off_main as final typed fields and provides static
 * factories that create the binding. The factories without a component take DataBindingUtil's
 * default and forward to deprecated overloads. Those overloads inflate
 * R.layout.activity_user_week_off_main through ViewDataBinding.inflateInternal or bind an existing
 * root view. A subclass casts each mapped view and passes it to the protected constructor once,
 * after which the fields are only read.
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
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_user_week_off_main: the toolbar, the month filter, the user's week-
 * off list and the apply button.
 */
public abstract class ActivityUserWeekOffMainBinding extends ViewDataBinding {
    /**
     * The only button in the layout; the subclass takes it from slot 6, the last view with an id
     * in layout order.
     */
    @NonNull
    public final MaterialButton btnApplyWeekOff;

    @NonNull
    public final ImageView ivToolbarBackIcon;

    /**
     * The layout's top ConstraintLayout, which is slot 0 in the subclass and the binding's root.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView rvUserWeekOff;

    @NonNull
    public final Toolbar toolbar;

    /**
     * tvCalenderFilter and tvToolbarTitle are both TextViews and adjacent in the constructor, so
     * swapped arguments would compile and bind the wrong text.
     */
    @NonNull
    public final TextView tvCalenderFilter;

    @NonNull
    public final TextView tvToolbarTitle;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected ActivityUserWeekOffMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton btnApplyWeekOff, ImageView ivToolbarBackIcon, ConstraintLayout root, RecyclerView rvUserWeekOff, Toolbar toolbar, TextView tvCalenderFilter, TextView tvToolbarTitle) {
        // The base class is initialised with the component, root and observed-field count before
        // any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApplyWeekOff = btnApplyWeekOff;
        this.ivToolbarBackIcon = ivToolbarBackIcon;
        this.root = root;
        this.rvUserWeekOff = rvUserWeekOff;
        this.toolbar = toolbar;
        this.tvCalenderFilter = tvCalenderFilter;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The parameter root is the parent ViewGroup, separate from the root field.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload that inflates; the layout id decides which binding class
        // inflateInternal builds, so it must match this type.
        return ViewDataBinding.<ActivityUserWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_user_week_off_main, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null parent and attachToRoot false, as the three-argument form uses when there is no
        // parent.
        return ViewDataBinding.<ActivityUserWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_user_week_off_main, null, false, component);
    }

    /**
     * The view must be the root of a activity_user_week_off_main layout to bind as this type.
     */
    public static ActivityUserWeekOffMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUserWeekOffMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts what ViewDataBinding.bind resolves for this layout id; a binding of another type
        // makes the cast throw ClassCastException.
        return (ActivityUserWeekOffMainBinding)bind(component, view, R.layout.activity_user_week_off_main);
    }
}
