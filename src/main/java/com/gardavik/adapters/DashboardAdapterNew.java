/*
 * Shows the home dashboard's modules as a list of rows, each with a title and an optional icon,
 * and opens the matching screen when a row is tapped. The adapter reads the caller's module list
 * for binding and counting. A tap reads the module id at the tapped position, parses it to an int,
 * and dispatches on it in a switch run through runOnUiThread. The context must be a HomeActivity,
 * because the click path casts it. Attendance taps pass supervisor, location and pending-sync
 * checks first, two modules show a choice dialog, and unlisted ids do nothing.
 */
package com.gardavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.AddressBookActivity;
import com.gardavik.activities.HRMNotificationActivity;
import com.gardavik.activities.HolidayListMainActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.PasswordActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.hr.attendance.AttendanceMainActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.activities.mess.MessAdminActivity;
import com.gardavik.activities.mess.MessUserActivity;
import com.gardavik.activities.myTeam.MyTeamSelectionActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;
import com.gardavik.activities.pnm.services.ServicesActivity;
import com.gardavik.activities.pnm.state.StatesActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.activities.store.indent.IndentsActivity;
import com.gardavik.activities.store.mrn.SuppliersActivity;
import com.gardavik.activities.store.po.PosActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.activities.store.transfer.TransfersActivity;
import com.gardavik.activities.store.trip.AddQRTripActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.weekOff.WeekOffMainSelectionActivity;
import com.gardavik.constants.App;
import com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class DashboardAdapterNew extends RecyclerView.Adapter<DashboardAdapterNew.DashboardViewHolder> {

    /**
     * Callback fired when a non-supervisor taps attendance while an offline attendance is still
     * waiting to sync; the adapter calls it just before showing its alert.
     */
    public interface OnPendingAttendanceListener {
        void onPendingAttendanceClick();
    }

    private Context context;
    private boolean isTintColorEnable;

    private OnPendingAttendanceListener onPendingAttendanceListener;

    /**
     * Chooses the attendance route: true sends taps to the supervisor attendance screen and skips
     * the location and pending checks.
     */
    private boolean isSupervisorAttendancePermission;

    private ArrayList<MessUserPermission> rolePermissionList;
    /**
     * Backing list read by position in binding, counting and clicks; the adapter keeps the
     * caller's reference, so changes to that list must be followed by a notify call.
     */
    private ArrayList<ModuleModel> moduleModels;

    /**
     * The listener is called directly on the pending-attendance path, so it must be non-null
     * whenever a non-supervisor can tap attendance while an offline record is pending.
     */
    public DashboardAdapterNew(Context context, ArrayList<ModuleModel> moduleModels, boolean isTintColorEnable, ArrayList<MessUserPermission> rolePermissionList, boolean isSupervisorAttendancePermission, OnPendingAttendanceListener onPendingAttendanceListener) {
        this.context = context;
        this.moduleModels = moduleModels;
        this.isTintColorEnable = isTintColorEnable;
        this.rolePermissionList = rolePermissionList;
        this.isSupervisorAttendancePermission = isSupervisorAttendancePermission;
        this.onPendingAttendanceListener = onPendingAttendanceListener;
    }

    @NonNull
    @Override
    public DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent given but not attached, so the row gets the RecyclerView's
        // layout params while the RecyclerView adds the view itself.
        return new DashboardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder holder, int position) {
        try {
            // Each bind sets the title from the module at this position; any exception while
            // binding is caught and printed, so the row is left as far as it got and the list
            // keeps drawing.
            holder.tvTitle.setText(moduleModels.get(position).getModuleName());
            // A drawable of -1 means no icon: setImageResource is skipped and the row keeps
            // whatever image it already shows.
            if (moduleModels.get(position).getDrawable() != -1)
                holder.ivNavIcon.setImageResource(moduleModels.get(position).getDrawable());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the module list size, so an empty list shows no rows.
        return moduleModels.size();
    }

    /**
     * Holds one row's views and is its own click listener; as an inner class it reaches the
     * adapter's list and flags directly.
     */
    class DashboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivNavIcon;
        private TextView tvTitle, tvCount;

        DashboardViewHolder(View view) {
            super(view);
            ivNavIcon = view.findViewById(R.id.iv_nav_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCount = view.findViewById(R.id.tv_count);

            // Registering on the whole row makes a tap anywhere on it open the module.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The id is looked up by the holder's current adapter position, which follows inserts
            // and removals made after the row was bound, then turned into an int for the switch.
            int moduleId = NumericUtils.parseInt(moduleModels.get(getAdapterPosition()).getModuleId());

            ((HomeActivity) context).runOnUiThread(() -> {
                // Case labels must be compile-time constants, so every App.Module value used here
                // is a constant int; a parsed id matching none of them reaches the empty default
                // branch.
                switch (moduleId) {
                    case App.Module.ERP_SITES:
                        Intent intent = new Intent(context, SitesActivity.class);
                        // Opened from the dashboard, the sites screen is told not to offer logout.
                        intent.putExtra("SHOULD_SHOW_LOGOUT", false);
                        context.startActivity(intent);
                        break;
                    case App.Module.APP_ADDRESS_BOOK:
                        context.startActivity(AddressBookActivity.getIntent(context));
                        break;
                    case App.Module.APP_CHANGE_PASSWORD:
                        context.startActivity(PasswordActivity.getIntent(context));
                        break;
                    // Logout is handed to the hosting HomeActivity instead of opening a screen.
                    case App.Module.APP_LOGOUT:
                        ((HomeActivity) context).requestLogout();
                        break;
                    case App.Module.APP_ATTENDANCE:

                        // Supervisors get the attendance main screen with the permission flag
                        // passed along; nobody else reaches it from here.
                        if (isSupervisorAttendancePermission) {
                            context.startActivity(AttendanceMainActivity.Companion.getInstance(context, isSupervisorAttendancePermission));
                        } else {
                            // Everyone else must pass DialogUtils.checkLocation first; if it
                            // fails, a no-GPS alert is shown and nothing opens.
                            if (DialogUtils.checkLocation(context)) {
                                // A stored true for this preference key blocks a new attendance
                                // mark until the earlier offline one syncs.
                                if (!PreferenceUtils.getBoolean(context, "is_offline_attendance_pending")) {
                                    context.startActivity(MarkAttendanceActivity.Companion.getIntent(context));
                                } else {
                                    // The host is told first, then the user gets an alert; no
                                    // screen opens on this path.
                                    onPendingAttendanceListener.onPendingAttendanceClick();
                                    DialogUtils.showAlert(context, "Your last attendance still pending, please wait for sync.");
                                }
                            } else {
                                DialogUtils.showAlertMessageNoGps(context);
                            }
                        }
                        break;
                    case App.Module.HR_NOTIFICATION:
                        context.startActivity(new Intent(context, HRMNotificationActivity.class));
                        break;
                    case App.Module.HR_REQUEST:
                        // One request screen serves two tiles: 0 is passed here and 1 for
                        // HR_STATUS below, so the tiles differ only in that argument.
                        context.startActivity(HRRequestMainActivity.getInstance(context, 0));
                        break;
                    case App.Module.HR_STATUS:
                        context.startActivity(HRRequestMainActivity.getInstance(context, 1));
                        break;

                    case App.Module.HR_VIEW_ATTENDANCE:
                        context.startActivity(ViewAttendanceListActivity.getIntent(context));
                        break;

                    case App.Module.HR_PAY_SLIP:
                        context.startActivity(PaySlipActivity.getInstance(context));
                        break;

                    case App.Module.HR_HOLIDAY:
                        context.startActivity(HolidayListMainActivity.Companion.getInstance(context));
                        break;

                    case App.Module.HR_ADVANCED_ATTENDANCE:
                        // Face-recognition attendance runs only on API 28 (Android P) or newer;
                        // older devices get an alert instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                            // AppUtils.checkPermissions takes an Activity, so the context is cast;
                            // the screen opens only when it returns true, and otherwise nothing
                            // more happens here.
                            if (AppUtils.checkPermissions((Activity) context, true)) {
                                context.startActivity(AdvancedAttendanceFaceRecognitionActivity.getInstance(context));
                            }
                        } else {
                            DialogUtils.showAlert(context, "Biometric Check-In Check-Out not supported in your device");
                        }

                        break;
                    case App.Module.LOAN:

                        // Loans and advances share one selection screen, told apart by 1 here and
                        // 2 for ADVANCE.
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 1));
                        break;

                    case App.Module.ADVANCE:

                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 2));

                        break;
                    // Scanning meals and marking meals open separate admin and user screens.
                    case App.Module.MESS_SCAN_MEAL:
                        context.startActivity(MessAdminActivity.getIntent(context));
                        break;

                    case App.Module.MESS_MARK_MEAL:
                        context.startActivity(MessUserActivity.getIntent(context));
                        break;
                    case App.Module.RECRUITMENT:
                        context.startActivity(CandidateTrackerActivity.getIntent(context));
                        break;
                    case App.Module.TASK_MANAGEMENT:
                        context.startActivity(TaskManagementMainActivity.getInstance(context));
                        break;
                    case App.Module.REIMBURSEMENT:
                        context.startActivity(UserReimbursementActivity.Companion.getInstance(context));
                        break;

                    case App.Module.OD_EXPENSE:
                        context.startActivity(new Intent(context, UserODSelectionActivity.class));
                        break;
                    case App.Module.MY_TEAM:
                        context.startActivity(MyTeamSelectionActivity.Companion.getInstance(context));
                        break;
                    case App.Module.WEEK_OFF:
                        context.startActivity(WeekOffMainSelectionActivity.Companion.getInstance(context));
                        break;
                    case App.Module.HR_PLANNING:
                        context.startActivity(DprsActivity.getIntent(context));
                        break;
                    case App.Module.PNM_STATES:
                        context.startActivity(StatesActivity.getIntent(context));
                        break;
                    case App.Module.PNM_SERVICES:
                        context.startActivity(ServicesActivity.getIntent(context));
                        break;
                    case App.Module.STORE_REQUISITION:
                        context.startActivity(RequisitionsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_INDENT:
                        context.startActivity(IndentsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_DIESEL:
                        context.startActivity(DieselsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_PO:
                        context.startActivity(PosActivity.getIntent(context));
                        break;
                    case App.Module.STORE_TRIP:
                        // The trip tile opens a choice dialog instead of a screen; each
                        // ChoiceModel pairs a label with an action run when it is picked, and Add
                        // Trip starts from the suppliers list.
                        ArrayList<ChoiceModel> tripChoices = new ArrayList<>();
                        tripChoices.add(new ChoiceModel("Add Trip", () -> context.startActivity(SuppliersActivity.getIntent(context))));
                        tripChoices.add(new ChoiceModel("Scan Trip QR", () -> context.startActivity(AddQRTripActivity.getIntent(context))));
                        DialogUtils.showChoices(context, tripChoices);
                        break;
                    case App.Module.STORE_STOCKS:
                        // Same two-choice pattern: stock transfers or their gatepasses.
                        ArrayList<ChoiceModel> transferChoices = new ArrayList<>();
                        transferChoices.add(new ChoiceModel("Stock Transfers", () -> context.startActivity(TransfersActivity.getIntent(context))));
                        transferChoices.add(new ChoiceModel("Transfers Gatepass", () -> context.startActivity(GatePassesActivity.getIntent(context))));
                        DialogUtils.showChoices(context, transferChoices);
                        break;
                    // These four ids fall through to one shared branch that shows a toast and
                    // opens no screen.
                    case App.Module.STORE_MRN:
                    case App.Module.ERP_EMPLOYEE:
                    case App.Module.STORE_MATERIAL:
                    case App.Module.ERP_OTHER_PERMISSIONS:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    default:
                        break;
                }
            });
        }
    }
}
