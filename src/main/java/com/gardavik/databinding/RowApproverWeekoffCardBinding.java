/*
 * Declares the typed view fields of the approver week-off card and the static factories that
 * create or attach a binding for R.layout.row_approver_weekoff_card. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads. Those call ViewDataBinding.inflateInternal or bind with the layout id. The concrete
 * subclass then maps the views and passes them to the protected constructor, which assigns each
 * final field exactly once.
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
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for row_approver_weekoff_card: the applier's photo, name, designation and department,
 * the status and the applied and approved dates.
 */
public abstract class RowApproverWeekoffCardBinding extends ViewDataBinding {
    /**
     * All these fields are final and non-null, each set once in the constructor from a view the
     * subclass found by id.
     */
    @NonNull
    public final CircleImageView ivApplierImage;

    @NonNull
    public final TextView tvAppliedDateValue;

    @NonNull
    public final TextView tvApplierName;

    @NonNull
    public final TextView tvApproveDateValue;

    @NonNull
    public final TextView tvDepartment;

    @NonNull
    public final TextView tvDesignation;

    @NonNull
    public final TextView tvStatus;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected RowApproverWeekoffCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleImageView ivApplierImage, TextView tvAppliedDateValue, TextView tvApplierName, TextView tvApproveDateValue, TextView tvDepartment, TextView tvDesignation, TextView tvStatus) {
        // The base constructor runs first, so the view fields are still null while it executes.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivApplierImage = ivApplierImage;
        this.tvAppliedDateValue = tvAppliedDateValue;
        this.tvApplierName = tvApplierName;
        this.tvApproveDateValue = tvApproveDateValue;
        this.tvDepartment = tvDepartment;
        this.tvDesignation = tvDesignation;
        this.tvStatus = tvStatus;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects which binding the library builds, and the result is cast to this
        // type.
        return ViewDataBinding.<RowApproverWeekoffCardBinding>inflateInternal(inflater, R.layout.row_approver_weekoff_card, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the three-argument form with a null parent and attachToRoot set to false.
        return ViewDataBinding.<RowApproverWeekoffCardBinding>inflateInternal(inflater, R.layout.row_approver_weekoff_card, null, false, component);
    }

    /**
     * The view must be the root of a row_approver_weekoff_card layout to bind as this type.
     */
    public static RowApproverWeekoffCardBinding bind(@NonNull View view) {
        // Delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowApproverWeekoffCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding made for this layout id is of this type.
        return (RowApproverWeekoffCardBinding)bind(component, view, R.layout.row_approver_weekoff_card);
    }
}
