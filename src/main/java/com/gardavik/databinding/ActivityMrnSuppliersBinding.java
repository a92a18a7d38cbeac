/*
 * Exposes the views of the activity_mrn_suppliers layout as typed final fields and provides the
 * static factories that create the binding. Calls without a component fetch DataBindingUtil's
 * default component and forward to the deprecated overloads. Those overloads inflate
 * R.layout.activity_mrn_suppliers through ViewDataBinding.inflateInternal or, for an existing
 * view, resolve it through ViewDataBinding.bind. A subclass casts each mapped view and hands it to
 * the protected constructor, so every field is set once and afterwards only read.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed view holder for activity_mrn_suppliers: the supplier search, and the supplier, PO and
 * material (chainage) pickers, each a selection text with a dropdown arrow over its list.
 */
public abstract class ActivityMrnSuppliersBinding extends ViewDataBinding {
  /**
   * Set once in the constructor, so it refers to the same view for the binding's whole lifetime.
   */
  @NonNull
  public final MaterialButton btnShowActions;

  @NonNull
  public final ImageView ivChainagesDropdown;

  @NonNull
  public final ImageView ivPosDropdown;

  @NonNull
  public final ImageView ivSuppliersDropdown;

  @NonNull
  public final RecyclerView rvMaterials;

  @NonNull
  public final RecyclerView rvPos;

  @NonNull
  public final RecyclerView rvSuppliers;

  @NonNull
  public final SwipeRefreshLayout srlSuppliers;

  @NonNull
  public final TextInputEditText tietSearchSupplier;

  @NonNull
  public final TextView tvChainagesSelection;

  /**
   * Unlike the three selection texts, this TextView has no dropdown icon or list field beside it.
   */
  @NonNull
  public final TextView tvMaterial;

  @NonNull
  public final TextView tvPosSelection;

  @NonNull
  public final TextView tvSuppliersSelection;

  /**
   * Parameters follow alphabetical field order, not layout order. Neighbours share types (three
   * ImageViews, three RecyclerViews, four TextViews), so an argument passed in the wrong position
   * still compiles and silently binds the wrong view.
   */
  protected ActivityMrnSuppliersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnShowActions,
      ImageView ivChainagesDropdown,
      ImageView ivPosDropdown,
      ImageView ivSuppliersDropdown,
      RecyclerView rvMaterials,
      RecyclerView rvPos,
      RecyclerView rvSuppliers,
      SwipeRefreshLayout srlSuppliers,
      TextInputEditText tietSearchSupplier,
      TextView tvChainagesSelection,
      TextView tvMaterial,
      TextView tvPosSelection,
      TextView tvSuppliersSelection) {
    // The base class receives the component, the root view and the count of observed fields before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowActions = btnShowActions;
    this.ivChainagesDropdown = ivChainagesDropdown;
    this.ivPosDropdown = ivPosDropdown;
    this.ivSuppliersDropdown = ivSuppliersDropdown;
    this.rvMaterials = rvMaterials;
    this.rvPos = rvPos;
    this.rvSuppliers = rvSuppliers;
    this.srlSuppliers = srlSuppliers;
    this.tietSearchSupplier = tietSearchSupplier;
    this.tvChainagesSelection = tvChainagesSelection;
    this.tvMaterial = tvMaterial;
    this.tvPosSelection = tvPosSelection;
    this.tvSuppliersSelection = tvSuppliersSelection;
  }

  /**
   * With attachToRoot false the parent only supplies layout params, and the returned root is left
   * detached.
   */
  @NonNull
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that does the work; the layout id passed here decides which binding class
   * inflateInternal builds, so it must match this type.
   */
  @NonNull
  @Deprecated
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnSuppliersBinding>inflateInternal(inflater, R.layout.activity_mrn_suppliers, root, attachToRoot, component);
  }

  /**
   * With no parent, layout params written on the root element are not applied during inflation.
   */
  @NonNull
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument overload called with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityMrnSuppliersBinding>inflateInternal(inflater, R.layout.activity_mrn_suppliers, null, false, component);
  }

  /**
   * The view has to be the root of an inflated activity_mrn_suppliers layout.
   */
  public static ActivityMrnSuppliersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMrnSuppliersBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever ViewDataBinding.bind resolves for this layout id; a binding of any other type
    // makes the cast throw ClassCastException.
    return (ActivityMrnSuppliersBinding)bind(component, view, R.layout.activity_mrn_suppliers);
  }
}
