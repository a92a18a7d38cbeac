/*
 * Typed handle for the activity_daily_attendance layout. It exposes the toolbar's back icon and
 * title, a calendar filter text view and a RecyclerView as final fields. inflate creates a new
 * view tree, and bind wraps one that already exists. Both go through ViewDataBinding, which builds
 * the concrete subclass that fills these fields through the constructor. Overloads without a
 * component use DataBindingUtil's default component.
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

/**
 * Abstract: callers use the fields and factories, while the subclass that ViewDataBinding creates
 * finds the views.
 */
public abstract class ActivityDailyAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvDailyAttendance;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCalenderFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Stores views the subclass has already resolved. _localFieldCount is the number of observed
   * fields given to ViewDataBinding.
   */
  protected ActivityDailyAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivToolbarBackIcon, ConstraintLayout root, RecyclerView rvDailyAttendance,
      Toolbar toolbar, TextView tvCalenderFilter, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.rvDailyAttendance = rvDailyAttendance;
    this.toolbar = toolbar;
    this.tvCalenderFilter = tvCalenderFilter;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * With attachToRoot true the tree is added to root. Root may be null only when attachToRoot is
   * false.
   */
  @NonNull
  public static ActivityDailyAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDailyAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id and returns its binding, cast to this class.
    return ViewDataBinding.<ActivityDailyAttendanceBinding>inflateInternal(inflater, R.layout.activity_daily_attendance, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the root view has no container layout parameters.
   */
  @NonNull
  public static ActivityDailyAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDailyAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with a null parent and does not attach the result.
    return ViewDataBinding.<ActivityDailyAttendanceBinding>inflateInternal(inflater, R.layout.activity_daily_attendance, null, false, component);
  }

  /**
   * Pass the root of a tree inflated from this layout.
   */
  public static ActivityDailyAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDailyAttendanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by this layout id and narrows the result to this type.
    return (ActivityDailyAttendanceBinding)bind(component, view, R.layout.activity_daily_attendance);
  }
}
