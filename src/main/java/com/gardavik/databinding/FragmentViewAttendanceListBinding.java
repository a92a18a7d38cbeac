/*
 * Gives typed access to fragment_view_attendance_list, whose one exposed view is the RecyclerView
 * in rvAttendanceList. Every inflate overload reaches ViewDataBinding.inflateInternal with that
 * layout id, and bind wraps a root that is already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), while the deprecated ones take the component from the
 * caller.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.gardavik.R;

/**
 * Typed view holder for fragment_view_attendance_list; the list of the month's attendance days.
 */
public abstract class FragmentViewAttendanceListBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view with id rv_attendance_list. This class sets no
   * adapter on it, and the field is never reassigned.
   */
  @NonNull
  public final RecyclerView rvAttendanceList;

  /**
   * The subclass passes in the RecyclerView from slot 1 of its mapped bindings.
   */
  protected FragmentViewAttendanceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvAttendanceList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAttendanceList = rvAttendanceList;
  }

  @NonNull
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<FragmentViewAttendanceListBinding>inflateInternal(inflater, R.layout.fragment_view_attendance_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root element's layout params are not applied and the tree is
    // returned detached.
    return ViewDataBinding.<FragmentViewAttendanceListBinding>inflateInternal(inflater, R.layout.fragment_view_attendance_list, null, false, component);
  }

  /**
   * The view should be the root of an inflated fragment_view_attendance_list; a view from another layout fails the
   * cast.
   */
  public static FragmentViewAttendanceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentViewAttendanceListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentViewAttendanceListBinding)bind(component, view, R.layout.fragment_view_attendance_list);
  }
}
