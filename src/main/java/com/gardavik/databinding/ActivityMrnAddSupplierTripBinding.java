/*
 * Declares the typed holder for activity_mrn_add_supplier_trip: the material label, six text
 * inputs for the trip and the scan and add buttons, all final fields. The static inflate methods
 * inflate that layout, and bind wraps an already inflated one. The short forms supply the default
 * component and delegate to the deprecated overloads, which pass
 * R.layout.activity_mrn_add_supplier_trip to ViewDataBinding.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed view holder for activity_mrn_add_supplier_trip: the chosen material, the trip fields
 * (royalty, vehicle, transporter, quantity, challan, remark) and the scan and add buttons.
 */
public abstract class ActivityMrnAddSupplierTripBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnAddTrip;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final CoordinatorLayout root;

  /**
   * The binding does no reading, checking or conversion of the inputs; the screen code must read
   * each field's text and handle empty or non-numeric values itself.
   */
  @NonNull
  public final TextInputEditText tietChallanNo;

  @NonNull
  public final TextInputEditText tietQuantity;

  @NonNull
  public final TextInputEditText tietRemark;

  @NonNull
  public final TextInputEditText tietRoyalty;

  @NonNull
  public final TextInputEditText tietTransportName;

  @NonNull
  public final TextInputEditText tietVehicleNumber;

  /**
   * Nothing here sets its text; it is filled by the screen code.
   */
  @NonNull
  public final TextView tvMaterialName;

  /**
   * Six TextInputEditText parameters arrive in alphabetical order: challan, quantity, remark,
   * royalty, transport, vehicle. A subclass that swaps two of them still compiles but wires the
   * wrong input to the field.
   */
  protected ActivityMrnAddSupplierTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnAddTrip,
      MaterialButton btnScan,
      CoordinatorLayout root,
      TextInputEditText tietChallanNo,
      TextInputEditText tietQuantity,
      TextInputEditText tietRemark,
      TextInputEditText tietRoyalty,
      TextInputEditText tietTransportName,
      TextInputEditText tietVehicleNumber,
      TextView tvMaterialName) {
    // _localFieldCount counts observable fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddTrip = btnAddTrip;
    this.btnScan = btnScan;
    this.root = root;
    this.tietChallanNo = tietChallanNo;
    this.tietQuantity = tietQuantity;
    this.tietRemark = tietRemark;
    this.tietRoyalty = tietRoyalty;
    this.tietTransportName = tietTransportName;
    this.tietVehicleNumber = tietVehicleNumber;
    this.tvMaterialName = tvMaterialName;
  }

  @NonNull
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root here is the parent ViewGroup, not the root field.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates the fixed layout id and returns the binding created for it, cast by the type
    // argument.
    return ViewDataBinding.<ActivityMrnAddSupplierTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_supplier_trip, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached: no parent, and attachToRoot is false.
    return ViewDataBinding.<ActivityMrnAddSupplierTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_supplier_trip, null, false, component);
  }

  public static ActivityMrnAddSupplierTripBinding bind(@NonNull View view) {
    // The view has to be the root of an inflated activity_mrn_add_supplier_trip, or the cast in
    // the overload fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMrnAddSupplierTripBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method takes the component before the view.
    return (ActivityMrnAddSupplierTripBinding)bind(component, view, R.layout.activity_mrn_add_supplier_trip);
  }
}
