/*
 * Declares the typed holder for activity_mrn_add_qr_trip: a scan button and icon, a trip-details
 * text, and the root coordinator, all final fields. The static inflate methods build the layout
 * and bind attaches to an inflated one. The short forms add the default component and call the
 * deprecated overloads, which pass R.layout.activity_mrn_add_qr_trip to ViewDataBinding.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;
import com.google.android.material.button.MaterialButton;

/**
 * Typed view holder for activity_mrn_add_qr_trip: the scan button and icon and the text showing
 * the scanned trip's details; the root is the screen's coordinator layout.
 */
public abstract class ActivityMrnAddQrTripBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnScanQr;

  @NonNull
  public final ImageView ivScanQr;

  @NonNull
  public final CoordinatorLayout root;

  /**
   * Nothing in this binding writes text here; the screen code fills it after a scan.
   */
  @NonNull
  public final TextView tvTripDetails;

  /**
   * Parameters follow alphabetical field order; the subclass must match it, since the slot order
   * differs.
   */
  protected ActivityMrnAddQrTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnScanQr,
      ImageView ivScanQr,
      CoordinatorLayout root,
      TextView tvTripDetails) {
    // _localFieldCount is the count of observable fields; 0 comes from the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScanQr = btnScanQr;
    this.ivScanQr = ivScanQr;
    this.root = root;
    this.tvTripDetails = tvTripDetails;
  }

  @NonNull
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is the parent ViewGroup and has nothing to do with the root field.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates the fixed layout id and returns the matching binding, cast by the type
    // argument.
    return ViewDataBinding.<ActivityMrnAddQrTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_qr_trip, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and the view is not attached; the caller places it.
    return ViewDataBinding.<ActivityMrnAddQrTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_qr_trip, null, false, component);
  }

  public static ActivityMrnAddQrTripBinding bind(@NonNull View view) {
    // The view has to be the root of an inflated activity_mrn_add_qr_trip, or the cast in the
    // overload fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMrnAddQrTripBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method takes the component before the view.
    return (ActivityMrnAddQrTripBinding)bind(component, view, R.layout.activity_mrn_add_qr_trip);
  }
}
