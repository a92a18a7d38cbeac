/*
 * Gives typed access to the twelve child views of the row_stock_gatepasses layout: text fields,
 * two material buttons, a circular image, two linear layouts and a progress bar. Static inflate
 * methods build the tree and bind attaches to an existing one. Both routes go through
 * ViewDataBinding helpers, which pick the concrete binding from the layout ID and pass in the
 * mapped views. The overloads without a component argument add DataBindingUtil's default component
 * and forward, so a caller usually needs only the short forms.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract; the concrete subclass resolves each view and supplies it to the constructor, after
 * which every field is final and non-null.
 */
public abstract class RowStockGatepassesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnApprove;

  @NonNull
  public final MaterialButton btnComments;

  @NonNull
  public final CircleImageView ivDepartment;

  @NonNull
  public final LinearLayout llDepartment;

  @NonNull
  public final LinearLayout llExtra;

  /**
   * ContentLoadingProgressBar from androidx.core; only the reference is held, and its visibility
   * is left to the caller.
   */
  @NonNull
  public final ContentLoadingProgressBar pbLoadingPrompt;

  @NonNull
  public final TextView tvCreatedBy;

  @NonNull
  public final TextView tvCreatedOn;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvGatepassNo;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvStatusInfo;

  /**
   * Parameters are in alphabetical field order, so a subclass must pass its views in exactly this
   * sequence; two TextViews in swapped positions would still compile but fill the wrong fields.
   */
  protected RowStockGatepassesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnApprove, MaterialButton btnComments, CircleImageView ivDepartment,
      LinearLayout llDepartment, LinearLayout llExtra, ContentLoadingProgressBar pbLoadingPrompt,
      TextView tvCreatedBy, TextView tvCreatedOn, TextView tvDepartment, TextView tvGatepassNo,
      TextView tvItems, TextView tvStatusInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApprove = btnApprove;
    this.btnComments = btnComments;
    this.ivDepartment = ivDepartment;
    this.llDepartment = llDepartment;
    this.llExtra = llExtra;
    this.pbLoadingPrompt = pbLoadingPrompt;
    this.tvCreatedBy = tvCreatedBy;
    this.tvCreatedOn = tvCreatedOn;
    this.tvDepartment = tvDepartment;
    this.tvGatepassNo = tvGatepassNo;
    this.tvItems = tvItems;
    this.tvStatusInfo = tvStatusInfo;
  }

  @NonNull
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root; false only borrows root's layout params, which suits
    // list adapters that attach rows themselves.
    return ViewDataBinding.<RowStockGatepassesBinding>inflateInternal(inflater, R.layout.row_stock_gatepasses, root, attachToRoot, component);
  }

  @NonNull
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row comes back detached and without parent layout params.
    return ViewDataBinding.<RowStockGatepassesBinding>inflateInternal(inflater, R.layout.row_stock_gatepasses, null, false, component);
  }

  public static RowStockGatepassesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowStockGatepassesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of row_stock_gatepasses; the result is cast to this type.
    return (RowStockGatepassesBinding)bind(component, view, R.layout.row_stock_gatepasses);
  }
}
