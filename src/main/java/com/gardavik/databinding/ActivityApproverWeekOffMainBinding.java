/*
 * Typed handle for the activity_approver_week_off_main layout. It exposes the toolbar's back icon
 * and title, a filter icon, the filter area as a plain View, and a RecyclerView as final fields.
 * inflate builds a new view tree and bind wraps an existing one. Both are handled by
 * ViewDataBinding, which creates the concrete subclass that finds the views and passes them to the
 * constructor. The shorter overloads supply DataBindingUtil's default component.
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
 * Declares the typed fields and factories only. Finding the views is done in the Impl subclass.
 */
public abstract class ActivityApproverWeekOffMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  /**
   * Typed as View rather than a specific widget, so callers must cast it before using anything
   * beyond the View API.
   */
  @NonNull
  public final View layoutFilter;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvApproverWeekOff;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Assigns the views the subclass has already found. _localFieldCount goes to ViewDataBinding as
   * the count of observed fields.
   */
  protected ActivityApproverWeekOffMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFilter, ImageView ivToolbarBackIcon, View layoutFilter,
      ConstraintLayout root, RecyclerView rvApproverWeekOff, Toolbar toolbar,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFilter = ivFilter;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.layoutFilter = layoutFilter;
    this.root = root;
    this.rvApproverWeekOff = rvApproverWeekOff;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Standard inflater contract: root may be null only when attachToRoot is false, and with true
   * the tree is added to root.
   */
  @NonNull
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout and returns the binding instance for it.
    return ViewDataBinding.<ActivityApproverWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_approver_week_off_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view receives no layout parameters from a container.
   */
  @NonNull
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityApproverWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_approver_week_off_main, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from this layout.
   */
  public static ActivityApproverWeekOffMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApproverWeekOffMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves by layout id, then casts to this type.
    return (ActivityApproverWeekOffMainBinding)bind(component, view, R.layout.activity_approver_week_off_main);
  }
}
