/*
 * Holds final references to the twelve named views of the row_daily_activity layout. These are
 * text views, two ImageViews, two plain View children and a CircleImageView from the de.hdodenhof
 * library. Static factories either inflate the layout or bind to an existing view. Each inflate
 * overload funnels into ViewDataBinding.inflateInternal with R.layout.row_daily_activity, and each
 * bind overload funnels into ViewDataBinding.bind with the same id.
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

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RowDailyActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView calView;

    @NonNull
    public final TextView duration;

    @NonNull
    public final CircleImageView ivMemberImage;

    @NonNull
    public final ImageView map;

    @NonNull
    public final TextView shiftName;

    @NonNull
    public final TextView tvDepartment;

    @NonNull
    public final TextView tvDesignation;

    @NonNull
    public final TextView tvEmpCode;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final TextView workTime;

    /**
     * Arguments arrive in the alphabetical order of the field names, not in layout order. A
     * subclass must therefore hand each view to its matching parameter; swapping two TextViews
     * would still compile and bind the wrong view.
     */
    protected RowDailyActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView calView, TextView duration, CircleImageView ivMemberImage, ImageView map,
                                      TextView shiftName, TextView tvDepartment, TextView tvDesignation, TextView tvEmpCode,
                                      TextView tvName, View view1, View view2, TextView workTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calView = calView;
        this.duration = duration;
        this.ivMemberImage = ivMemberImage;
        this.map = map;
        this.shiftName = shiftName;
        this.tvDepartment = tvDepartment;
        this.tvDesignation = tvDesignation;
        this.tvEmpCode = tvEmpCode;
        this.tvName = tvName;
        this.view1 = view1;
        this.view2 = view2;
        this.workTime = workTime;
    }

    /**
     * With a non-null parent and attachToRoot true, the inflated view is added to the parent at
     * once. With attachToRoot false, the parent only supplies layout params.
     */
    @NonNull
    public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The non-deprecated overloads reach this one with DataBindingUtil.getDefaultComponent(),
     * which is null unless a default component has been set.
     */
    @Deprecated
    @NonNull
    public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowDailyActivityBinding>inflateInternal(inflater, R.layout.row_daily_activity, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not applied until a container
     * adds the view.
     */
    @NonNull
    public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        return ViewDataBinding.<RowDailyActivityBinding>inflateInternal(inflater, R.layout.row_daily_activity, null, false, component);
    }

    /**
     * Use when the row view already exists and only its binding is needed.
     */
    public static RowDailyActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowDailyActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowDailyActivityBinding)bind(component, view, R.layout.row_daily_activity);
    }
}
