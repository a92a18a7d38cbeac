/*
 * Gives typed access to the six named views of the row_ismanager layout, two ImageViews and four
 * TextViews. It offers static factories that inflate row_ismanager or bind to a view already
 * inflated from it. Inflation goes through ViewDataBinding.inflateInternal and binding goes
 * through ViewDataBinding.bind, both with R.layout.row_ismanager.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowIsmanagerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView ivSeenTicks;

    @NonNull
    public final TextView tvDegination;

    @NonNull
    public final TextView tvDepartment;

    @NonNull
    public final TextView tvMname;

    @NonNull
    public final TextView tvSn;

    /**
     * Arguments follow field-name order: image, ivSeenTicks, tvDegination, tvDepartment, tvMname,
     * tvSn. The two ImageViews and the four TextViews must each reach the right parameter, because
     * mixing them up still compiles.
     */
    protected RowIsmanagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView image, ImageView ivSeenTicks, TextView tvDegination, TextView tvDepartment,
                                  TextView tvMname, TextView tvSn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.ivSeenTicks = ivSeenTicks;
        this.tvDegination = tvDegination;
        this.tvDepartment = tvDepartment;
        this.tvMname = tvMname;
        this.tvSn = tvSn;
    }

    /**
     * root only lends layout params unless attachToRoot is true, in which case the new view is
     * also added to it.
     */
    @NonNull
    public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The other overloads pass DataBindingUtil.getDefaultComponent() as the component.
     */
    @Deprecated
    @NonNull
    public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowIsmanagerBinding>inflateInternal(inflater, R.layout.row_ismanager, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root's layout_ attributes are not applied at inflation.
     */
    @NonNull
    public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        return ViewDataBinding.<RowIsmanagerBinding>inflateInternal(inflater, R.layout.row_ismanager, null, false, component);
    }

    /**
     * Wraps an existing row_ismanager view in its binding without inflating.
     */
    public static RowIsmanagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowIsmanagerBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowIsmanagerBinding)bind(component, view, R.layout.row_ismanager);
    }
}
