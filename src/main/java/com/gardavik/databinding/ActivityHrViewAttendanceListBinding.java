/*
 * Declares the typed holder for the activity_hr_view_attendance_list layout, whose six views
 * become final fields set once by the constructor. Callers get an instance through the static
 * inflate and bind methods. The short forms fetch the default binding component and delegate to
 * the deprecated overloads, which hand the layout id to ViewDataBinding. A subclass such as
 * ActivityHrViewAttendanceListBindingImpl supplies the views and the rebind logic.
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
import androidx.viewpager.widget.ViewPager;
import com.gardavik.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed view holder for activity_hr_view_attendance_list; each field is the view with the matching id.
 */
public abstract class ActivityHrViewAttendanceListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCalenderFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The views arrive in alphabetical order of field name and are stored as given. Two ImageView
   * and two TextView parameters sit side by side, so a caller that swaps a pair still compiles.
   */
  protected ActivityHrViewAttendanceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMenu,
      ImageView ivToolbarBackIcon,
      TabLayout tabLayout,
      TextView tvCalenderFilter,
      TextView tvToolbarTitle,
      ViewPager viewPager) {
    // _localFieldCount is how many observable fields the base class tracks; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMenu = ivMenu;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.tabLayout = tabLayout;
    this.tvCalenderFilter = tvCalenderFilter;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot true the tree is added to root. With false, root only supplies layout
   * parameters, and a null root leaves the view detached.
   */
  @NonNull
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHrViewAttendanceListBinding>inflateInternal(inflater, R.layout.activity_hr_view_attendance_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the result has no parent until the caller places
    // binding.getRoot(), for example with setContentView.
    return ViewDataBinding.<ActivityHrViewAttendanceListBinding>inflateInternal(inflater, R.layout.activity_hr_view_attendance_list, null, false, component);
  }

  /**
   * The view should be the root of an inflated activity_hr_view_attendance_list; a view from another layout fails the
   * cast.
   */
  public static ActivityHrViewAttendanceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHrViewAttendanceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind takes the component first and the view second, the reverse of this method's
    // parameters.
    return (ActivityHrViewAttendanceListBinding)bind(component, view, R.layout.activity_hr_view_attendance_list);
  }
}
