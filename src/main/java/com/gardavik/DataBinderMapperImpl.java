/*
 * Maps Android layout resource IDs and root-view tags to the data-binding classes for the app's 32
 * layouts. getDataBinder turns a resource ID into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag string, and only then constructs the
 * matching binding. getLayoutId goes the other way, from tag string to resource ID, through
 * InnerLayoutIdLookup, while convertBrIdToString reads InnerBrLookup. All three tables are static
 * and filled once in class initializers, so they must stay in step: a layout needs its local
 * constant, its lookup entry, its switch case and its tag key. collectDependencies returns the
 * data-binding library's base adapters mapper as the only other mapper.
 */
package com.gardavik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.databinding.ActivityApplyForApproveWeekOffMainBindingImpl;
import com.gardavik.databinding.ActivityApplyWeekOffBindingImpl;
import com.gardavik.databinding.ActivityApproverWeekOffMainBindingImpl;
import com.gardavik.databinding.ActivityDailyAttendanceBindingImpl;
import com.gardavik.databinding.ActivityHomeBindingImpl;
import com.gardavik.databinding.ActivityHrViewAttendanceListBindingImpl;
import com.gardavik.databinding.ActivityManageDocumentBindingImpl;
import com.gardavik.databinding.ActivityMangerListBindingImpl;
import com.gardavik.databinding.ActivityMrnAddQrTripBindingImpl;
import com.gardavik.databinding.ActivityMrnAddSupplierTripBindingImpl;
import com.gardavik.databinding.ActivityMrnSuppliersBindingImpl;
import com.gardavik.databinding.ActivityMyTeamMainBindingImpl;
import com.gardavik.databinding.ActivityMyTeamSelectionBindingImpl;
import com.gardavik.databinding.ActivityUserWeekOffMainBindingImpl;
import com.gardavik.databinding.ActivityWeekOffMainSelectionBindingImpl;
import com.gardavik.databinding.FragmentLiveTrackMapBindingImpl;
import com.gardavik.databinding.FragmentLiveTrackTimelineBindingImpl;
import com.gardavik.databinding.FragmentViewAttendanceListBindingImpl;
import com.gardavik.databinding.LayoutContentHomeBindingImpl;
import com.gardavik.databinding.RowApplyWeekoffCardBindingImpl;
import com.gardavik.databinding.RowApproverWeekoffCardBindingImpl;
import com.gardavik.databinding.RowCalendarCellBindingImpl;
import com.gardavik.databinding.RowDailyActivityBindingImpl;
import com.gardavik.databinding.RowDocTrailBindingImpl;
import com.gardavik.databinding.RowDocumentBindingImpl;
import com.gardavik.databinding.RowIsmanagerBindingImpl;
import com.gardavik.databinding.RowLivetrackTimelineBindingImpl;
import com.gardavik.databinding.RowLoginImageBindingImpl;
import com.gardavik.databinding.RowStockGatepassesBindingImpl;
import com.gardavik.databinding.RowTeamMemberCardBindingImpl;
import com.gardavik.databinding.RowUserProfileWeekOffBindingImpl;
import com.gardavik.databinding.RowUserWeekOffCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method reads only the static tables, so any number of instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local IDs run from 1 to 32 with no gaps. 0 is kept free because SparseIntArray.get returns 0
   * for a missing key, and getDataBinder treats any value not above 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAPPLYFORAPPROVEWEEKOFFMAIN = 1;

  private static final int LAYOUT_ACTIVITYAPPLYWEEKOFF = 2;

  private static final int LAYOUT_ACTIVITYAPPROVERWEEKOFFMAIN = 3;

  private static final int LAYOUT_ACTIVITYDAILYATTENDANCE = 4;

  private static final int LAYOUT_ACTIVITYHOME = 5;

  private static final int LAYOUT_ACTIVITYHRVIEWATTENDANCELIST = 6;

  private static final int LAYOUT_ACTIVITYMANAGEDOCUMENT = 7;

  private static final int LAYOUT_ACTIVITYMANGERLIST = 8;

  private static final int LAYOUT_ACTIVITYMRNADDQRTRIP = 9;

  private static final int LAYOUT_ACTIVITYMRNADDSUPPLIERTRIP = 10;

  private static final int LAYOUT_ACTIVITYMRNSUPPLIERS = 11;

  private static final int LAYOUT_ACTIVITYMYTEAMMAIN = 12;

  private static final int LAYOUT_ACTIVITYMYTEAMSELECTION = 13;

  private static final int LAYOUT_ACTIVITYUSERWEEKOFFMAIN = 14;

  private static final int LAYOUT_ACTIVITYWEEKOFFMAINSELECTION = 15;

  private static final int LAYOUT_FRAGMENTLIVETRACKMAP = 16;

  private static final int LAYOUT_FRAGMENTLIVETRACKTIMELINE = 17;

  private static final int LAYOUT_FRAGMENTVIEWATTENDANCELIST = 18;

  private static final int LAYOUT_LAYOUTCONTENTHOME = 19;

  private static final int LAYOUT_ROWAPPLYWEEKOFFCARD = 20;

  private static final int LAYOUT_ROWAPPROVERWEEKOFFCARD = 21;

  private static final int LAYOUT_ROWCALENDARCELL = 22;

  private static final int LAYOUT_ROWDAILYACTIVITY = 23;

  private static final int LAYOUT_ROWDOCTRAIL = 24;

  private static final int LAYOUT_ROWDOCUMENT = 25;

  private static final int LAYOUT_ROWISMANAGER = 26;

  private static final int LAYOUT_ROWLIVETRACKTIMELINE = 27;

  private static final int LAYOUT_ROWLOGINIMAGE = 28;

  private static final int LAYOUT_ROWSTOCKGATEPASSES = 29;

  private static final int LAYOUT_ROWTEAMMEMBERCARD = 30;

  private static final int LAYOUT_ROWUSERPROFILEWEEKOFF = 31;

  private static final int LAYOUT_ROWUSERWEEKOFFCARD = 32;

  /**
   * Keys are R.layout resource IDs and values are the local constants above. The 32 is only an
   * initial capacity, so adding layouts still works without changing it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // A layout left out of these puts is never bound by getDataBinder, even if it has a switch
    // case, because its lookup yields 0 and skips the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_for_approve_week_off_main, LAYOUT_ACTIVITYAPPLYFORAPPROVEWEEKOFFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_week_off, LAYOUT_ACTIVITYAPPLYWEEKOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_approver_week_off_main, LAYOUT_ACTIVITYAPPROVERWEEKOFFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_attendance, LAYOUT_ACTIVITYDAILYATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hr_view_attendance_list, LAYOUT_ACTIVITYHRVIEWATTENDANCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_document, LAYOUT_ACTIVITYMANAGEDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manger_list, LAYOUT_ACTIVITYMANGERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mrn_add_qr_trip, LAYOUT_ACTIVITYMRNADDQRTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mrn_add_supplier_trip, LAYOUT_ACTIVITYMRNADDSUPPLIERTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mrn_suppliers, LAYOUT_ACTIVITYMRNSUPPLIERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_team_main, LAYOUT_ACTIVITYMYTEAMMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_team_selection, LAYOUT_ACTIVITYMYTEAMSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_week_off_main, LAYOUT_ACTIVITYUSERWEEKOFFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_week_off_main_selection, LAYOUT_ACTIVITYWEEKOFFMAINSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_track_map, LAYOUT_FRAGMENTLIVETRACKMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_track_timeline, LAYOUT_FRAGMENTLIVETRACKTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_attendance_list, LAYOUT_FRAGMENTVIEWATTENDANCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_home, LAYOUT_LAYOUTCONTENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_apply_weekoff_card, LAYOUT_ROWAPPLYWEEKOFFCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_approver_weekoff_card, LAYOUT_ROWAPPROVERWEEKOFFCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_calendar_cell, LAYOUT_ROWCALENDARCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_daily_activity, LAYOUT_ROWDAILYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_doc_trail, LAYOUT_ROWDOCTRAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_document, LAYOUT_ROWDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_ismanager, LAYOUT_ROWISMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_livetrack_timeline, LAYOUT_ROWLIVETRACKTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_login_image, LAYOUT_ROWLOGINIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_stock_gatepasses, LAYOUT_ROWSTOCKGATEPASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_team_member_card, LAYOUT_ROWTEAMMEMBERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_profile_week_off, LAYOUT_ROWUSERPROFILEWEEKOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_week_off_card, LAYOUT_ROWUSERWEEKOFFCARD);
  }

  /**
   * Builds the binding for one root view. The resource ID picks the case, and the view's tag must
   * match that case's string exactly. Unknown IDs give null, while known IDs with a null or wrong
   * tag throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_home looks up to 5 and selects the activity_home case. An ID this
    // table does not hold looks up to 0 and goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the ID is known, so views of other layouts are never inspected.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag fails before any case is chosen. A known layout whose root lacks its tag
        // therefore throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws IllegalArgumentException. Once a known
      // local ID is matched, control never falls through to the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPLYFORAPPROVEWEEKOFFMAIN: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // comparison and reaches the throw instead of raising a cast error.
          if ("layout/activity_apply_for_approve_week_off_main_0".equals(tag)) {
            return new ActivityApplyForApproveWeekOffMainBindingImpl(component, view);
          }
          // The message names the expected layout and appends the tag actually received. A
          // mismatch means the view passed in does not carry the tag for the layout ID given with
          // it.
          throw new IllegalArgumentException("The tag for activity_apply_for_approve_week_off_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYWEEKOFF: {
          if ("layout/activity_apply_week_off_0".equals(tag)) {
            return new ActivityApplyWeekOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_week_off is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPROVERWEEKOFFMAIN: {
          if ("layout/activity_approver_week_off_main_0".equals(tag)) {
            return new ActivityApproverWeekOffMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_approver_week_off_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYATTENDANCE: {
          if ("layout/activity_daily_attendance_0".equals(tag)) {
            return new ActivityDailyAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHRVIEWATTENDANCELIST: {
          if ("layout/activity_hr_view_attendance_list_0".equals(tag)) {
            return new ActivityHrViewAttendanceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hr_view_attendance_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGEDOCUMENT: {
          if ("layout/activity_manage_document_0".equals(tag)) {
            return new ActivityManageDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_document is invalid. Received: " + tag);
        }
        // The tag keeps the resource's own spelling, so the literal must match the layout name
        // character for character.
        case  LAYOUT_ACTIVITYMANGERLIST: {
          if ("layout/activity_manger_list_0".equals(tag)) {
            return new ActivityMangerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manger_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMRNADDQRTRIP: {
          if ("layout/activity_mrn_add_qr_trip_0".equals(tag)) {
            return new ActivityMrnAddQrTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mrn_add_qr_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMRNADDSUPPLIERTRIP: {
          if ("layout/activity_mrn_add_supplier_trip_0".equals(tag)) {
            return new ActivityMrnAddSupplierTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mrn_add_supplier_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMRNSUPPLIERS: {
          if ("layout/activity_mrn_suppliers_0".equals(tag)) {
            return new ActivityMrnSuppliersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mrn_suppliers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTEAMMAIN: {
          if ("layout/activity_my_team_main_0".equals(tag)) {
            return new ActivityMyTeamMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_team_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTEAMSELECTION: {
          if ("layout/activity_my_team_selection_0".equals(tag)) {
            return new ActivityMyTeamSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_team_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERWEEKOFFMAIN: {
          if ("layout/activity_user_week_off_main_0".equals(tag)) {
            return new ActivityUserWeekOffMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_week_off_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEEKOFFMAINSELECTION: {
          if ("layout/activity_week_off_main_selection_0".equals(tag)) {
            return new ActivityWeekOffMainSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_week_off_main_selection is invalid. Received: " + tag);
        }
        // Fragment layouts go through the same check as activity layouts; nothing in the lookup
        // separates them.
        case  LAYOUT_FRAGMENTLIVETRACKMAP: {
          if ("layout/fragment_live_track_map_0".equals(tag)) {
            return new FragmentLiveTrackMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_track_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVETRACKTIMELINE: {
          if ("layout/fragment_live_track_timeline_0".equals(tag)) {
            return new FragmentLiveTrackTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_track_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWATTENDANCELIST: {
          if ("layout/fragment_view_attendance_list_0".equals(tag)) {
            return new FragmentViewAttendanceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_attendance_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTHOME: {
          if ("layout/layout_content_home_0".equals(tag)) {
            return new LayoutContentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_home is invalid. Received: " + tag);
        }
        // Row layouts are checked the same way, once for each row view passed in.
        case  LAYOUT_ROWAPPLYWEEKOFFCARD: {
          if ("layout/row_apply_weekoff_card_0".equals(tag)) {
            return new RowApplyWeekoffCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_apply_weekoff_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWAPPROVERWEEKOFFCARD: {
          if ("layout/row_approver_weekoff_card_0".equals(tag)) {
            return new RowApproverWeekoffCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_approver_weekoff_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCALENDARCELL: {
          if ("layout/row_calendar_cell_0".equals(tag)) {
            return new RowCalendarCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_calendar_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDAILYACTIVITY: {
          if ("layout/row_daily_activity_0".equals(tag)) {
            return new RowDailyActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_daily_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDOCTRAIL: {
          if ("layout/row_doc_trail_0".equals(tag)) {
            return new RowDocTrailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_doc_trail is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDOCUMENT: {
          if ("layout/row_document_0".equals(tag)) {
            return new RowDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWISMANAGER: {
          if ("layout/row_ismanager_0".equals(tag)) {
            return new RowIsmanagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_ismanager is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLIVETRACKTIMELINE: {
          if ("layout/row_livetrack_timeline_0".equals(tag)) {
            return new RowLivetrackTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_livetrack_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLOGINIMAGE: {
          if ("layout/row_login_image_0".equals(tag)) {
            return new RowLoginImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_login_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSTOCKGATEPASSES: {
          if ("layout/row_stock_gatepasses_0".equals(tag)) {
            return new RowStockGatepassesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_stock_gatepasses is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTEAMMEMBERCARD: {
          if ("layout/row_team_member_card_0".equals(tag)) {
            return new RowTeamMemberCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_team_member_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUSERPROFILEWEEKOFF: {
          if ("layout/row_user_profile_week_off_0".equals(tag)) {
            return new RowUserProfileWeekOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_user_profile_week_off is invalid. Received: " + tag);
        }
        // The last local ID is 32. A new layout would take 33, with a matching constant, lookup
        // entry, case and tag key.
        case  LAYOUT_ROWUSERWEEKOFFCARD: {
          if ("layout/row_user_week_off_card_0".equals(tag)) {
            return new RowUserWeekOffCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_user_week_off_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource ID is missing from INTERNAL_LAYOUT_ID_LOOKUP. null tells the
    // caller that this mapper has no binding for that ID.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. It applies the same ID lookup and tag
   * check, but reads only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is inspected; the other views in the array are not read
      // here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed in this switch. For any known layout, the method checks that the tag is
      // present and then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its resource ID. A null tag and an unknown tag both give
   * 0. For example, "layout/activity_home_0" gives R.layout.activity_home.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Checking tmpVal for null before unboxing means an unknown tag returns 0 instead of throwing
    // a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable ID to its name. Only 0 is present, giving "_all". SparseArray.get
   * returns null for any other ID, and that null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Creates a new list and a new base-adapters mapper on each call. The capacity of 1 matches the
   * single entry added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the table in a nested class means it is filled on first use of sKeys, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys are variable IDs and values their names. The capacity of 1 matches the one entry put
     * below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Table used by getLayoutId. Like InnerBrLookup, it is built the first time sKeys is read.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Each key must equal the tag literal compared in the matching getDataBinder case. If only
      // one side changes, getLayoutId and getDataBinder disagree about the same view.
      sKeys.put("layout/activity_apply_for_approve_week_off_main_0", com.gardavik.R.layout.activity_apply_for_approve_week_off_main);
      sKeys.put("layout/activity_apply_week_off_0", com.gardavik.R.layout.activity_apply_week_off);
      sKeys.put("layout/activity_approver_week_off_main_0", com.gardavik.R.layout.activity_approver_week_off_main);
      sKeys.put("layout/activity_daily_attendance_0", com.gardavik.R.layout.activity_daily_attendance);
      sKeys.put("layout/activity_home_0", com.gardavik.R.layout.activity_home);
      sKeys.put("layout/activity_hr_view_attendance_list_0", com.gardavik.R.layout.activity_hr_view_attendance_list);
      sKeys.put("layout/activity_manage_document_0", com.gardavik.R.layout.activity_manage_document);
      sKeys.put("layout/activity_manger_list_0", com.gardavik.R.layout.activity_manger_list);
      sKeys.put("layout/activity_mrn_add_qr_trip_0", com.gardavik.R.layout.activity_mrn_add_qr_trip);
      sKeys.put("layout/activity_mrn_add_supplier_trip_0", com.gardavik.R.layout.activity_mrn_add_supplier_trip);
      sKeys.put("layout/activity_mrn_suppliers_0", com.gardavik.R.layout.activity_mrn_suppliers);
      sKeys.put("layout/activity_my_team_main_0", com.gardavik.R.layout.activity_my_team_main);
      sKeys.put("layout/activity_my_team_selection_0", com.gardavik.R.layout.activity_my_team_selection);
      sKeys.put("layout/activity_user_week_off_main_0", com.gardavik.R.layout.activity_user_week_off_main);
      sKeys.put("layout/activity_week_off_main_selection_0", com.gardavik.R.layout.activity_week_off_main_selection);
      sKeys.put("layout/fragment_live_track_map_0", com.gardavik.R.layout.fragment_live_track_map);
      sKeys.put("layout/fragment_live_track_timeline_0", com.gardavik.R.layout.fragment_live_track_timeline);
      sKeys.put("layout/fragment_view_attendance_list_0", com.gardavik.R.layout.fragment_view_attendance_list);
      sKeys.put("layout/layout_content_home_0", com.gardavik.R.layout.layout_content_home);
      sKeys.put("layout/row_apply_weekoff_card_0", com.gardavik.R.layout.row_apply_weekoff_card);
      sKeys.put("layout/row_approver_weekoff_card_0", com.gardavik.R.layout.row_approver_weekoff_card);
      sKeys.put("layout/row_calendar_cell_0", com.gardavik.R.layout.row_calendar_cell);
      sKeys.put("layout/row_daily_activity_0", com.gardavik.R.layout.row_daily_activity);
      sKeys.put("layout/row_doc_trail_0", com.gardavik.R.layout.row_doc_trail);
      sKeys.put("layout/row_document_0", com.gardavik.R.layout.row_document);
      sKeys.put("layout/row_ismanager_0", com.gardavik.R.layout.row_ismanager);
      sKeys.put("layout/row_livetrack_timeline_0", com.gardavik.R.layout.row_livetrack_timeline);
      sKeys.put("layout/row_login_image_0", com.gardavik.R.layout.row_login_image);
      sKeys.put("layout/row_stock_gatepasses_0", com.gardavik.R.layout.row_stock_gatepasses);
      sKeys.put("layout/row_team_member_card_0", com.gardavik.R.layout.row_team_member_card);
      sKeys.put("layout/row_user_profile_week_off_0", com.gardavik.R.layout.row_user_profile_week_off);
      sKeys.put("layout/row_user_week_off_card_0", com.gardavik.R.layout.row_user_week_off_card);
    }
  }
}
