/*
 * Gives typed access to the views of the row_livetrack_timeline layout. Static inflate and bind
 * methods either build a new view tree or attach to an existing one, and both routes end in
 * ViewDataBinding helpers that pick the concrete binding for the layout ID. The constructor then
 * stores the six child views as final fields, so callers reach them without looking them up by ID.
 * The overloads without a component argument only add DataBindingUtil's default component and
 * forward.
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

/**
 * Abstract, so the subclass decides how views are found; each field is set once in the constructor
 * and never reassigned.
 */
public abstract class RowLivetrackTimelineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGreenTick;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressHeading;

  @NonNull
  public final TextView tvStoppageTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View verticalLineBelow;

  /**
   * Receives views already resolved from the inflated tree; _localFieldCount goes to
   * ViewDataBinding to size its tracking of observed fields.
   */
  protected RowLivetrackTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGreenTick, TextView tvAddress, TextView tvAddressHeading,
      TextView tvStoppageTime, TextView tvTime, View verticalLineBelow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGreenTick = ivGreenTick;
    this.tvAddress = tvAddress;
    this.tvAddressHeading = tvAddressHeading;
    this.tvStoppageTime = tvStoppageTime;
    this.tvTime = tvTime;
    this.verticalLineBelow = verticalLineBelow;
  }

  @NonNull
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // params for the row's root view.
    return ViewDataBinding.<RowLivetrackTimelineBinding>inflateInternal(inflater, R.layout.row_livetrack_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the row detached and without parent layout params, so the
    // caller must add it to a container itself.
    return ViewDataBinding.<RowLivetrackTimelineBinding>inflateInternal(inflater, R.layout.row_livetrack_timeline, null, false, component);
  }

  public static RowLivetrackTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowLivetrackTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already exists instead of inflating; the view is expected to be the root
    // of row_livetrack_timeline, and the result is cast to this type.
    return (RowLivetrackTimelineBinding)bind(component, view, R.layout.row_livetrack_timeline);
  }
}
