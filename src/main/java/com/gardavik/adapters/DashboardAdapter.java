/*
 * Shows each dashboard module as a grid or list row and opens that module's screen when the row is
 * tapped. The host hands in the module list, an icon-tint flag, a supervisor-attendance flag and a
 * listener. onBindViewHolder fills the title and icon from the module at that position. A tap in
 * the view holder parses the module's id and switches on the App.Module constants to start an
 * activity, show a choice dialog, show a toast or alert, or ask the host to log out. The click
 * code casts the context to HomeActivity, so the adapter must be created with that activity as its
 * context.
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

import androidx.core.content.ContextCompat;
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

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {

    /**
     * Used for inflating colours and starting activities; the click handler casts it to
     * HomeActivity and, for advanced attendance, to Activity, so any other context type throws
     * ClassCastException on those paths.
     */
    private Context context;
    /**
     * Backing list read by position in binding, counting and click handling; getItemCount returns
     * its size, so it must not be null.
     */
    private ArrayList<ModuleModel> moduleModels;
    /**
     * When true, every bound icon gets the colorPrimaryDark colour filter; when false, no filter
     * is set here.
     */
    private boolean isTintColorEnable;
    private ArrayList<MessUserPermission> rolePermissionList;
    /**
     * Decides the attendance branch: true skips the location and pending-sync checks and opens the
     * supervisor attendance screen.
     */
    private boolean isSupervisorAttendancePermission;
    /**
     * Notified only on the attendance path when an offline attendance is still waiting to sync; it
     * must be non-null if that path can be reached.
     */
    private OnPendingAttendanceListener onPendingAttendanceListener;

    public DashboardAdapter(Context context, ArrayList<ModuleModel> moduleModels, boolean isTintColorEnable, ArrayList<MessUserPermission> rolePermissionList, boolean isSupervisorAttendancePermission, OnPendingAttendanceListener onPendingAttendanceListener) {
        this.context = context;
        this.moduleModels = moduleModels;
        this.isTintColorEnable = isTintColorEnable;
        this.rolePermissionList = rolePermissionList;
        this.isSupervisorAttendancePermission = isSupervisorAttendancePermission;
        this.onPendingAttendanceListener = onPendingAttendanceListener;
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params be resolved against it.
        return new DashboardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        // Any failure while binding is printed and swallowed, so a bad module entry leaves that
        // row partly filled instead of crashing the list.
        try {
            holder.tvTitle.setText(moduleModels.get(position).getModuleName());
            // A drawable value of -1 marks a module with no icon resource, and in that case
            // setImageResource is not called.
            if (moduleModels.get(position).getDrawable() != -1) {
                holder.ivNavIcon.setImageResource(moduleModels.get(position).getDrawable());
            }

            // The tint is applied after the image, so it colours whichever icon the ImageView
            // currently shows.
            if (isTintColorEnable) {
                holder.ivNavIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return moduleModels.size();
    }

    /**
     * Inner, not static, so it can read the adapter's module list, context and flags when a row is
     * tapped.
     */
    class DashboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivNavIcon;
        private TextView tvTitle;
        private TextView tvCount;

        DashboardViewHolder(View itemView) {
            super(itemView);
            ivNavIcon = itemView.findViewById(R.id.iv_nav_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCount = itemView.findViewById(R.id.tv_count);
            // The whole row is clickable, not only the icon or title.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The module id is read from the current adapter position at tap time, so a list that
            // changed since binding still maps to the tapped item; the parsed int is then matched
            // against App.Module constants, and an id that matches none falls to the empty
            // default.
            int nav = NumericUtils.parseInt(moduleModels.get(getAdapterPosition()).getModuleId());
            ((HomeActivity) context).runOnUiThread(() -> {
                switch (nav) {
                    case App.Module.STORE_REQUISITION:
                        // STORE REQUISITION
                        context.startActivity(RequisitionsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_DIESEL:
                        // STORE diesel
                        context.startActivity(DieselsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_STOCKS:
                        // STORE transfer
                        ArrayList<ChoiceModel> transferChoices = new ArrayList<>();
                        // Each ChoiceModel pairs a label with an action; DialogUtils.showChoices
                        // shows the list and the chosen action starts the matching screen.
                        transferChoices.add(new ChoiceModel("Stock Transfers", () -> context.startActivity(TransfersActivity.getIntent(context))));
                        transferChoices.add(new ChoiceModel("Transfers Gatepass", () -> context.startActivity(GatePassesActivity.getIntent(context))));
                        DialogUtils.showChoices(context, transferChoices);
                        break;
                    case App.Module.STORE_PO:
                        // STORE PO
                        context.startActivity(PosActivity.getIntent(context));
                        break;
                    case App.Module.STORE_INDENT:
                        // STORE INDENT
                        context.startActivity(IndentsActivity.getIntent(context));
                        break;
                    // These four module ids share one branch and only show a toast; no screen is
                    // opened.
                    case App.Module.STORE_MRN:
                    case App.Module.ERP_EMPLOYEE:
                    case App.Module.STORE_MATERIAL:
                    case App.Module.ERP_OTHER_PERMISSIONS:
                        // Modules not available yet
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case App.Module.HR_PLANNING:
                        // DPR
                        context.startActivity(DprsActivity.getIntent(context));
                        break;
                    case App.Module.PNM_SERVICES:
                        // SERVICES
                        context.startActivity(ServicesActivity.getIntent(context));
                        break;
                    case App.Module.PNM_STATES:
                        // STATES
                        context.startActivity(StatesActivity.getIntent(context));
                        break;
                    case App.Module.TASK_MANAGEMENT:
                        // Task Management
                        context.startActivity(TaskManagementMainActivity.getInstance(context));
                        break;
                    case App.Module.APP_ADDRESS_BOOK:
                        // Address Book
                        context.startActivity(AddressBookActivity.getIntent(context));
                        break;
                    case App.Module.RECRUITMENT:
                        // Recruitment
                        context.startActivity(CandidateTrackerActivity.getIntent(context));
                        break;
                    case App.Module.APP_LOGOUT:
                        // Logout
                        ((HomeActivity) context).requestLogout();
                        break;
                    case App.Module.APP_CHANGE_PASSWORD:
                        // CHANGE PASSWORD
                        context.startActivity(PasswordActivity.getIntent(context));
                        break;
                    case App.Module.ERP_SITES:
                        // Site list
                        Intent intent = new Intent(context, SitesActivity.class);
                        // Tells SitesActivity not to show its logout option when it is opened from
                        // the dashboard.
                        intent.putExtra("SHOULD_SHOW_LOGOUT", false);
                        context.startActivity(intent);
                        break;
                    case App.Module.APP_ATTENDANCE:
                        // ATTENDANCE
                        if (isSupervisorAttendancePermission) {
                            context.startActivity(AttendanceMainActivity.Companion.getInstance(context, isSupervisorAttendancePermission));
                        } else {
                            // Without location available, marking attendance is blocked and the
                            // no-GPS alert is shown instead.
                            if (DialogUtils.checkLocation(context)) {
                                // The preference flag records that an earlier offline attendance
                                // has not yet synced; while it is true, a new attendance cannot be
                                // started from here.
                                if (!PreferenceUtils.getBoolean(context, "is_offline_attendance_pending")) {
                                    context.startActivity(MarkAttendanceActivity.getIntent(context));
                                } else {
                                    // The host is notified before the alert is shown, so it can
                                    // react to the pending sync.
                                    onPendingAttendanceListener.onPendingAttendanceClick();
                                    DialogUtils.showAlert(context, "Your last attendance still pending, please wait for sync.");
                                }
                            } else {
                                DialogUtils.showAlertMessageNoGps(context);
                            }
                        }
                        break;
                    case App.Module.HR_NOTIFICATION:
                        // NOTIFICATION
                        context.startActivity(new Intent(context, HRMNotificationActivity.class));
                        break;
                    case App.Module.HR_REQUEST:
                        // REQUESTS FOR ME (acknowledge tab)
                        context.startActivity(HRRequestMainActivity.getInstance(context, 0));
                        break;
                    case App.Module.HR_STATUS:
                        // APPLY (own leave tab)
                        context.startActivity(HRRequestMainActivity.getInstance(context, 1));
                        break;
                    case App.Module.HR_VIEW_ATTENDANCE:
                        // MY ATTENDANCE
                        context.startActivity(ViewAttendanceListActivity.getIntent(context));
                        break;
                    case App.Module.HR_PAY_SLIP:
                        // PAYSLIP
                        context.startActivity(PaySlipActivity.getInstance(context));
                        break;
                    case App.Module.HR_HOLIDAY:
                        // HOLIDAY
                        context.startActivity(HolidayListMainActivity.Companion.getInstance(context));
                        break;
                    case App.Module.HR_ADVANCED_ATTENDANCE:
                        // Build.VERSION_CODES.P is API 28, so only API 29 and above reach the
                        // face-recognition check-in; older devices get an alert.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            // BIOMETRIC CHECK IN TOUCH
                            boolean permission = AppUtils.checkPermissions((Activity) context, true);
                            if (permission) {
                                // Location must also be available before the face-recognition
                                // screen is started, the same rule as the plain attendance path.
                                if (DialogUtils.checkLocation(context)) {
                                    context.startActivity(AdvancedAttendanceFaceRecognitionActivity.getInstance(context));
                                } else {
                                    DialogUtils.showAlertMessageNoGps(context);
                                }
                            }
                        } else {
                            DialogUtils.showAlert(context, "Biometric Check-In Check-Out not supported in your device");
                        }
                        break;
                    case App.Module.LOAN:
                        // MENU LOAN
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 1));
                        break;
                    case App.Module.STORE_TRIP:
                        // STORE TRIP
                        ArrayList<ChoiceModel> choices = new ArrayList<>();
                        // The trip choices reuse the choice-dialog pattern: adding a trip starts
                        // from the suppliers screen, and scanning starts the QR trip screen.
                        choices.add(new ChoiceModel("Add Trip", () -> context.startActivity(SuppliersActivity.getIntent(context))));
                        choices.add(new ChoiceModel("Scan Trip QR", () -> context.startActivity(AddQRTripActivity.getIntent(context))));
                        DialogUtils.showChoices(context, choices);
                        break;
                    case App.Module.ADVANCE:
                        // MENU LOAN ADMIN
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 2));
                        break;
                    case App.Module.MESS_SCAN_MEAL:
                        // MESS ADMIN
                        context.startActivity(MessAdminActivity.getIntent(context));
                        break;
                    case App.Module.MESS_MARK_MEAL:
                        // MESS USER
                        context.startActivity(MessUserActivity.getIntent(context));
                        break;
                    case App.Module.REIMBURSEMENT:
                        // REIMBURSEMENT
                        context.startActivity(UserReimbursementActivity.Companion.getInstance(context));
                        break;
                    case App.Module.OD_EXPENSE:
                        // MENU OD_EXPENSE
                        context.startActivity(new Intent(context, UserODSelectionActivity.class));
                        break;
                    case App.Module.MY_TEAM:
                        // MY_TEAM
                        context.startActivity(MyTeamSelectionActivity.Companion.getInstance(context));
                        break;
                    case App.Module.WEEK_OFF:
                        // WEEK_OFF_SELECTION
                        context.startActivity(WeekOffMainSelectionActivity.Companion.getInstance(context));
                        break;
                    // Module ids that match no constant here, including any the parser turns into
                    // an unmatched value, are ignored without feedback.
                    default:
                        break;
                }
            });
        }
    }

    /**
     * Callback from the adapter to its host, fired only when a non-supervisor taps attendance with
     * location available while an offline attendance is still pending sync.
     */
    public interface OnPendingAttendanceListener {
        void onPendingAttendanceClick();
    }
}
