/*
 * Wraps the row_login_image layout, which exposes one image view, ivLoginBanner. Static inflate
 * and bind methods create a new view tree or attach to an existing one through ViewDataBinding
 * helpers, which choose the concrete binding from the layout ID. The overloads without a component
 * argument supply DataBindingUtil's default component and forward.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Abstract; the concrete subclass maps the banner view and passes it to the constructor.
 */
public abstract class RowLoginImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoginBanner;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and ivLoginBanner is stored once and never
   * reassigned.
   */
  protected RowLoginImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoginBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoginBanner = ivLoginBanner;
  }

  @NonNull
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates row_login_image; attachToRoot decides whether the row is added to root or root only
    // supplies layout params.
    return ViewDataBinding.<RowLoginImageBinding>inflateInternal(inflater, R.layout.row_login_image, root, attachToRoot, component);
  }

  @NonNull
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the row stays detached, so the caller must add it to a container.
    return ViewDataBinding.<RowLoginImageBinding>inflateInternal(inflater, R.layout.row_login_image, null, false, component);
  }

  public static RowLoginImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowLoginImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of row_login_image; the result is cast to this type.
    return (RowLoginImageBinding)bind(component, view, R.layout.row_login_image);
  }
}
