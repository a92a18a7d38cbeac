/*
 * Gives typed access to the views of the row_team_member_card layout: image views, text views and
 * linear layouts, a circular member image, a RecyclerView, and two plain View references. Static
 * inflate methods create the row and bind attaches to an existing one. Both routes go through
 * ViewDataBinding helpers, which pick the concrete binding for the layout ID and pass the resolved
 * views to the constructor. The overloads without a component argument supply DataBindingUtil's
 * default component and forward. The class holds only references; any text, image, visibility or
 * listener must be set by the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract; a subclass resolves each child view and passes it to the constructor, and all fields
 * are final and non-null once it returns.
 */
public abstract class RowTeamMemberCardBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout held as a child field, separate from the row's root view.
   */
  @NonNull
  public final ConstraintLayout employeeCard;

  @NonNull
  public final ImageView ivAbsent;

  @NonNull
  public final ImageView ivCheckedIn;

  @NonNull
  public final ImageView ivHalfDay;

  @NonNull
  public final ImageView ivHoliday;

  @NonNull
  public final ImageView ivLeave;

  @NonNull
  public final ImageView ivLeaveWithoutPay;

  /**
   * CircleImageView from the de.hdodenhof library; it is held like any ImageView, and no image is
   * loaded here.
   */
  @NonNull
  public final CircleImageView ivMemberImage;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivOutdoorDuty;

  @NonNull
  public final ImageView ivPresent;

  @NonNull
  public final ImageView ivPrevious;

  /**
   * Four LinearLayout groups plus llMain and llWeekDays; children are reached through the separate
   * fields, not through these groups.
   */
  @NonNull
  public final LinearLayout llHalfDayOutdoor;

  @NonNull
  public final LinearLayout llLeaveHoliday;

  @NonNull
  public final LinearLayout llLeaveWithoutCheckedIn;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llPresentAbsent;

  @NonNull
  public final LinearLayout llWeekDays;

  /**
   * Only the reference is held; its text is left to the caller.
   */
  @NonNull
  public final TextView monthYearTV;

  /**
   * Only the reference is held; a RecyclerView shows nothing until the caller gives it a layout
   * manager and an adapter.
   */
  @NonNull
  public final RecyclerView rvTeamCalendar;

  /**
   * Each tv field here is held the same way as the image views and starts with whatever the layout
   * defines.
   */
  @NonNull
  public final TextView tvAbsent;

  @NonNull
  public final TextView tvCheckedIn;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDesignation;

  @NonNull
  public final TextView tvEmpCode;

  @NonNull
  public final TextView tvHalfDay;

  @NonNull
  public final TextView tvHoliday;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvLeaveWithoutPay;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOutdoor;

  @NonNull
  public final TextView tvPresent;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Takes thirty-three views in alphabetical field order, from employeeCard to view2. A subclass
   * must pass them in exactly this sequence, because many share a type: two ImageViews given in
   * swapped positions still compile but fill the wrong fields.
   */
  protected RowTeamMemberCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout employeeCard, ImageView ivAbsent, ImageView ivCheckedIn,
      ImageView ivHalfDay, ImageView ivHoliday, ImageView ivLeave, ImageView ivLeaveWithoutPay,
      CircleImageView ivMemberImage, ImageView ivNext, ImageView ivOutdoorDuty, ImageView ivPresent,
      ImageView ivPrevious, LinearLayout llHalfDayOutdoor, LinearLayout llLeaveHoliday,
      LinearLayout llLeaveWithoutCheckedIn, LinearLayout llMain, LinearLayout llPresentAbsent,
      LinearLayout llWeekDays, TextView monthYearTV, RecyclerView rvTeamCalendar, TextView tvAbsent,
      TextView tvCheckedIn, TextView tvDepartment, TextView tvDesignation, TextView tvEmpCode,
      TextView tvHalfDay, TextView tvHoliday, TextView tvLeave, TextView tvLeaveWithoutPay,
      TextView tvName, TextView tvOutdoor, TextView tvPresent, View view1, View view2) {
    // _localFieldCount goes to ViewDataBinding before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.employeeCard = employeeCard;
    this.ivAbsent = ivAbsent;
    this.ivCheckedIn = ivCheckedIn;
    this.ivHalfDay = ivHalfDay;
    this.ivHoliday = ivHoliday;
    this.ivLeave = ivLeave;
    this.ivLeaveWithoutPay = ivLeaveWithoutPay;
    this.ivMemberImage = ivMemberImage;
    this.ivNext = ivNext;
    this.ivOutdoorDuty = ivOutdoorDuty;
    this.ivPresent = ivPresent;
    this.ivPrevious = ivPrevious;
    this.llHalfDayOutdoor = llHalfDayOutdoor;
    this.llLeaveHoliday = llLeaveHoliday;
    this.llLeaveWithoutCheckedIn = llLeaveWithoutCheckedIn;
    this.llMain = llMain;
    this.llPresentAbsent = llPresentAbsent;
    this.llWeekDays = llWeekDays;
    this.monthYearTV = monthYearTV;
    this.rvTeamCalendar = rvTeamCalendar;
    this.tvAbsent = tvAbsent;
    this.tvCheckedIn = tvCheckedIn;
    this.tvDepartment = tvDepartment;
    this.tvDesignation = tvDesignation;
    this.tvEmpCode = tvEmpCode;
    this.tvHalfDay = tvHalfDay;
    this.tvHoliday = tvHoliday;
    this.tvLeave = tvLeave;
    this.tvLeaveWithoutPay = tvLeaveWithoutPay;
    this.tvName = tvName;
    this.tvOutdoor = tvOutdoor;
    this.tvPresent = tvPresent;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the card to root; false only takes layout params from root, leaving
    // the caller to attach it.
    return ViewDataBinding.<RowTeamMemberCardBinding>inflateInternal(inflater, R.layout.row_team_member_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the card detached and without parent layout params.
    return ViewDataBinding.<RowTeamMemberCardBinding>inflateInternal(inflater, R.layout.row_team_member_card, null, false, component);
  }

  public static RowTeamMemberCardBinding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTeamMemberCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of row_team_member_card; the result is cast to this
    // type.
    return (RowTeamMemberCardBinding)bind(component, view, R.layout.row_team_member_card);
  }
}
