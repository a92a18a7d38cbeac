/*
 * Gives typed access to fragment_live_track_timeline, whose one exposed view is the RecyclerView
 * in rvTimeline. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and bind wraps a root that is already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(); the overloads that take a component are deprecated.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.gardavik.R;

/**
 * Typed view holder for fragment_live_track_timeline; the timeline of a live-tracked trip's stops.
 */
public abstract class FragmentLiveTrackTimelineBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view with id rv_timeline. It points into the inflated
   * tree and is never reassigned.
   */
  @NonNull
  public final RecyclerView rvTimeline;

  /**
   * The subclass passes in the view from slot 1 of its mapped bindings.
   */
  protected FragmentLiveTrackTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTimeline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTimeline = rvTimeline;
  }

  @NonNull
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root; with false, root only supplies layout
    // params and the tree comes back detached.
    return ViewDataBinding.<FragmentLiveTrackTimelineBinding>inflateInternal(inflater, R.layout.fragment_live_track_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root element's layout params are not applied.
    return ViewDataBinding.<FragmentLiveTrackTimelineBinding>inflateInternal(inflater, R.layout.fragment_live_track_timeline, null, false, component);
  }

  /**
   * The view should be the root of an inflated fragment_live_track_timeline; a view from another layout fails the
   * cast.
   */
  public static FragmentLiveTrackTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveTrackTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLiveTrackTimelineBinding)bind(component, view, R.layout.fragment_live_track_timeline);
  }
}
