/*
 * Typed handle for the activity_apply_for_approve_week_off_main layout. It exposes each view that
 * has an id as a final field: the toolbar with its back icon and title, a RecyclerView, and a
 * container holding reject and approve buttons. Callers get an instance from inflate, which builds
 * a new view tree from the layout, or from bind, which wraps a view tree that already exists. Both
 * routes go through ViewDataBinding, which creates the concrete subclass, and that subclass
 * resolves the views and passes them to the constructor. Overloads without a component argument
 * use DataBindingUtil's default component.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

/**
 * Abstract so that the view lookup lives in the Impl subclass, while callers only use the typed
 * fields and the static factories.
 */
public abstract class ActivityApplyForApproveWeekOffMainBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnApprove;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout llApproveCanceButtons;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvApprover;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Receives views the subclass has already found and stores them in fields that never change.
   * _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected ActivityApplyForApproveWeekOffMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnApprove, MaterialButton btnReject,
      ImageView ivToolbarBackIcon, LinearLayout llApproveCanceButtons, ConstraintLayout root,
      RecyclerView rvApprover, Toolbar toolbar, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApprove = btnApprove;
    this.btnReject = btnReject;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.llApproveCanceButtons = llApproveCanceButtons;
    this.root = root;
    this.rvApprover = rvApprover;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Follows LayoutInflater rules: with attachToRoot true, the new tree is added to root, and root
   * may be null only when attachToRoot is false.
   */
  @NonNull
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding instance created for it, cast
    // to this type.
    return ViewDataBinding.<ActivityApplyForApproveWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_apply_for_approve_week_off_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters from a parent are not applied to the root view.
   */
  @NonNull
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityApplyForApproveWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_apply_for_approve_week_off_main, null, false, component);
  }

  /**
   * The view passed in should be the root of a tree inflated from this same layout.
   */
  public static ActivityApplyForApproveWeekOffMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApplyForApproveWeekOffMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding class by layout id, and the cast narrows the
    // result to this type.
    return (ActivityApplyForApproveWeekOffMainBinding)bind(component, view, R.layout.activity_apply_for_approve_week_off_main);
  }
}
