/*
 * Exposes typed references to the four text views of the user week-off card, plus static factories
 * that create or attach a binding for R.layout.row_user_week_off_card. Overloads without a
 * component supply DataBindingUtil.getDefaultComponent() and delegate to deprecated ones. Those
 * pass the layout id to ViewDataBinding.inflateInternal or bind. The subclass maps the views by id
 * and passes them to the protected constructor, which stores them in final fields.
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

/**
 * Binding for row_user_week_off_card: the week label, the status and the applied and approved
 * dates of one week-off entry.
 */
public abstract class RowUserWeekOffCardBinding extends ViewDataBinding {
    /**
     * All four fields are final and non-null, each set once in the constructor from a view found
     * by id.
     */
    @NonNull
    public final TextView tvAppliedDateValue;

    @NonNull
    public final TextView tvApproveDateValue;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvWeekLabel;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected RowUserWeekOffCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvAppliedDateValue, TextView tvApproveDateValue, TextView tvStatus, TextView tvWeekLabel) {
        // Fields are assigned only after the base constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAppliedDateValue = tvAppliedDateValue;
        this.tvApproveDateValue = tvApproveDateValue;
        this.tvStatus = tvStatus;
        this.tvWeekLabel = tvWeekLabel;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which binding is built, and the result is cast to this type.
        return ViewDataBinding.<RowUserWeekOffCardBinding>inflateInternal(inflater, R.layout.row_user_week_off_card, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component, and the next overload adds no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as a null parent with attachToRoot set to false.
        return ViewDataBinding.<RowUserWeekOffCardBinding>inflateInternal(inflater, R.layout.row_user_week_off_card, null, false, component);
    }

    /**
     * The view must be the root of a row_user_week_off_card layout to bind as this type.
     */
    public static RowUserWeekOffCardBinding bind(@NonNull View view) {
        // Delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowUserWeekOffCardBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds the view with this layout id and casts the result to this type.
        return (RowUserWeekOffCardBinding)bind(component, view, R.layout.row_user_week_off_card);
    }
}
