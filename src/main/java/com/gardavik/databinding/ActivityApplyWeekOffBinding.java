/*
 * Typed handle for the activity_apply_week_off layout. It exposes each view that has an id as a
 * final field: the toolbar with back icon and title, a month label and month picker text, a
 * RecyclerView, and a container holding apply and cancel buttons. inflate creates a new view tree
 * from the layout, and bind wraps one that already exists. Both hand off to ViewDataBinding, which
 * builds the concrete subclass that resolves the views and calls the constructor here. The
 * overloads that omit a component fill in DataBindingUtil's default component.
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
 * Holds only the typed view references and the factories. Finding the views in the tree is left to
 * the Impl subclass.
 */
public abstract class ActivityApplyWeekOffBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout llSubmitCancelButtons;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvApplyWeekOff;

  @NonNull
  public final TextView selectMonthText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMonthSelect;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Stores views the subclass has already found, in the same order as the parameters.
   * _localFieldCount goes to ViewDataBinding as the number of observable fields to watch.
   */
  protected ActivityApplyWeekOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnApply, MaterialButton btnCancel, ImageView ivToolbarBackIcon,
      LinearLayout llSubmitCancelButtons, ConstraintLayout root, RecyclerView rvApplyWeekOff,
      TextView selectMonthText, Toolbar toolbar, TextView tvMonthSelect, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.llSubmitCancelButtons = llSubmitCancelButtons;
    this.root = root;
    this.rvApplyWeekOff = rvApplyWeekOff;
    this.selectMonthText = selectMonthText;
    this.toolbar = toolbar;
    this.tvMonthSelect = tvMonthSelect;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * With attachToRoot true the inflated tree joins root. When attachToRoot is false, root only
   * supplies layout parameters and may be null.
   */
  @NonNull
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the matching binding, typed as this
    // class.
    return ViewDataBinding.<ActivityApplyWeekOffBinding>inflateInternal(inflater, R.layout.activity_apply_week_off, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached with a null parent, whatever component is supplied.
    return ViewDataBinding.<ActivityApplyWeekOffBinding>inflateInternal(inflater, R.layout.activity_apply_week_off, null, false, component);
  }

  /**
   * Expects the root of a view tree that was inflated from this layout.
   */
  public static ActivityApplyWeekOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApplyWeekOffBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout id, and the cast narrows the result to this type.
    return (ActivityApplyWeekOffBinding)bind(component, view, R.layout.activity_apply_week_off);
  }
}
