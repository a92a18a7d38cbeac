/*
 * Gives typed entry points for the fragment_live_track_map layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps a root that is already
 * inflated. The overloads without a component pass DataBindingUtil.getDefaultComponent(), so only
 * the deprecated overloads use a caller's component.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gardavik.R;

/**
 * Typed view holder for fragment_live_track_map; its map is a child fragment, so no view is bound.
 */
public abstract class FragmentLiveTrackMapBinding extends ViewDataBinding {
  /**
   * No view fields are declared, so the subclass passes only the component, the root and the count
   * of observed fields.
   */
  protected FragmentLiveTrackMapBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentLiveTrackMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTrackMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentLiveTrackMapBinding>inflateInternal(inflater, R.layout.fragment_live_track_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveTrackMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTrackMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root element's layout params are not applied.
    return ViewDataBinding.<FragmentLiveTrackMapBinding>inflateInternal(inflater, R.layout.fragment_live_track_map, null, false, component);
  }

  /**
   * The view should be the root of an inflated fragment_live_track_map; a view from another layout fails the
   * cast.
   */
  public static FragmentLiveTrackMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveTrackMapBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLiveTrackMapBinding)bind(component, view, R.layout.fragment_live_track_map);
  }
}
