/*
 * Builds the dashboard of the logged-in user and routes its buttons. Tiles are first built locally
 * from RolesManager, the user's sites and the saved company config. They are built again whenever
 * the HRM answers arrive through the observers. Those requests need a bearer token, so a missing
 * token is fetched first and the location observer starts the requests once it comes. buildModules
 * and the observers share the tile lists and flags, and every change rebuilds the grid adapters.
 * Logout, whether confirmed by the user or forced by an ended trial, clears the app data and
 * starts the login screen as a new task.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardavik.R;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.adapters.DashboardAdapter;
import com.gardavik.adapters.DashboardAdapterNew;
import com.gardavik.adapters.DashboardAdminAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Modules;
import com.gardavik.constants.Status;
import com.gardavik.databinding.ActivityHomeBinding;
import com.gardavik.databinding.LayoutContentHomeBinding;
import com.gardavik.fragments.NavigationFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.DashboardAdminModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigFunctionalities;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.enums.CompanyConfigEnum;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.IdNamePathModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.odSyncing.AttendanceSyncingClass;
import com.gardavik.repos.DashboardAdminCardRepo;
import com.gardavik.repos.FirebaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.OpenImageOrPdfUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.AppViewModel;
import com.gardavik.viewmodels.DashboardAdminCardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub after login: the dashboard of the user's module tiles (store modules from the roles,
 * HR and mess tiles from the HR roles, general tiles), the admin cards, the unread notification
 * count, the navigation drawer, logout and change of site.
 */
public class HomeActivity extends BaseBindingActivity implements
        DashboardAdapter.OnPendingAttendanceListener, DashboardAdapterNew.OnPendingAttendanceListener {

    public static final String TAG = HomeActivity.class.getCanonicalName();
    /**
     * Who opened the dashboard; 2464 is the attendance reminder, which goes on to mark attendance.
     */
    public static final String INTENT_EXTRA_CALLED_FROM = TAG + ".extra_called_from";
    private static final int CALLED_FROM_ATTENDANCE_REMINDER = 2464;

    /**
     * Binding of the whole screen with its drawer. content is the included dashboard layout, which
     * holds every list and button used here.
     */
    private ActivityHomeBinding binding;
    private LayoutContentHomeBinding content;
    private AppViewModel appViewModel;
    private DashboardAdminCardViewModel dashboardAdminCardViewModel;
    private ContentManager contentManager;

    /**
     * The lists are final and refilled in place, and every adapter rebuild is handed these same
     * instances.
     */
    private final ArrayList<ModuleModel> storeModules = new ArrayList<>();
    private final ArrayList<ModuleModel> hrModules = new ArrayList<>();
    private final ArrayList<ModuleModel> hrNewModules = new ArrayList<>();
    private final ArrayList<ModuleModel> generalModules = new ArrayList<>();
    private final ArrayList<DashboardAdminModel> adminCards = new ArrayList<>();
    /**
     * The user's HR role permissions from the server. They decide the HR tiles and are passed to
     * every grid adapter.
     */
    private final ArrayList<MessUserPermission> rolePermissions = new ArrayList<>();
    /**
     * Set by the supervisor attendance observer, and false until an answer comes.
     */
    private boolean isSupervisorAttendancePermission = false;
    /**
     * The latest pending diesel requisition count. On logout it is passed to clearAppData as
     * whether any requisitions are pending. A null count keeps the last value.
     */
    private int dieselPendingCount = 0;
    /** A token was asked for; the HRM requests follow when it arrives. */
    private boolean awaitingToken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the default provider because AppViewModel takes no arguments, while the dashboard
        // view model gets its repo through a factory.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        dashboardAdminCardViewModel = ViewModelProviders.of(this,
                new DashboardAdminCardViewModel.Factory(new DashboardAdminCardRepo()))
                .get(DashboardAdminCardViewModel.class);
        // The roles of the chosen site drive the store tiles and the drawer's menu.
        appViewModel.initialiseRoles();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // Lets LiveData bound in the layout update with this activity's lifecycle.
        binding.setLifecycleOwner(this);
        content = binding.contentHome;
        bindingCreated();

        // A restored navigation fragment is reused after a recreation, so the fragment is only
        // added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_navigation, new NavigationFragment(), NavigationFragment.TAG)
                    .commit();
        }
        // The launch intent is checked here and later intents in onNewIntent, so a reminder opens
        // attendance whether or not the dashboard was already running.
        handleCalledFrom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleCalledFrom(intent);
    }

    private void handleCalledFrom(Intent intent) {
        // Any other value, or a missing extra read as -1, leaves the dashboard as it is.
        if (intent != null && intent.getIntExtra(INTENT_EXTRA_CALLED_FROM, -1) == CALLED_FROM_ATTENDANCE_REMINDER) {
            // consumed once, so a later recreation does not open the screen again
            intent.removeExtra(INTENT_EXTRA_CALLED_FROM);
            startActivity(MarkAttendanceActivity.getIntent(this));
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Dashboard", true);
    }

    @Override
    public void initUi() {
        // ContentManager shows the loader, the toasts and the failure state over the dashboard
        // content.
        contentManager = new ContentManager(content.root);
    }

    @Override
    public void initialiseListener() {
        content.ivMenu.setOnClickListener(this);
        content.ivNotification.setOnClickListener(this);
        content.ivStoreNotifications.setOnClickListener(this);
        content.ivBrochures.setOnClickListener(this);
        content.srlDashboard.setOnRefreshListener(this::refreshDashboard);
    }

    @Override
    public void setUpRecycler() {
        // Admin cards scroll sideways, and the tile grids have three columns each.
        content.rvAdminCards.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        content.rvAdminCards.setAdapter(new DashboardAdminAdapter(this, adminCards));

        content.rvStoreModules.setLayoutManager(new GridLayoutManager(this, 3));
        // Nested scrolling is off, so the grids move with the page instead of scrolling on their
        // own.
        content.rvStoreModules.setNestedScrollingEnabled(false);
        content.rvHrModules.setLayoutManager(new GridLayoutManager(this, 3));
        content.rvHrModules.setNestedScrollingEnabled(false);
        content.rvHrNewModules.setLayoutManager(new GridLayoutManager(this, 3));
        content.rvHrNewModules.setNestedScrollingEnabled(false);
        content.rvGeneralModules.setLayoutManager(new GridLayoutManager(this, 3));
        content.rvGeneralModules.setNestedScrollingEnabled(false);
        // The adapters are first made here, with the still empty lists and the default supervisor
        // flag.
        setModuleAdapters();
    }

    /**
     * The adapters hold the supervisor flag, so they are built again whenever it changes.
     */
    private void setModuleAdapters() {
        content.rvStoreModules.setAdapter(new DashboardAdapter(this, storeModules, true,
                rolePermissions, isSupervisorAttendancePermission, this));
        content.rvHrModules.setAdapter(new DashboardAdapter(this, hrModules, false,
                rolePermissions, isSupervisorAttendancePermission, this));
        content.rvHrNewModules.setAdapter(new DashboardAdapterNew(this, hrNewModules, false,
                rolePermissions, isSupervisorAttendancePermission, this));
        content.rvGeneralModules.setAdapter(new DashboardAdapter(this, generalModules, true,
                rolePermissions, isSupervisorAttendancePermission, this));
    }

    @Override
    public void addObservers() {
        appViewModel.getUnreadNotificationCount().observe(this, count -> {
            // Null or unparseable counts read as 0 and hide the badge. For example, "150" shows
            // 99+ and "7" shows 7.
            int unread = count == null ? 0 : parseCount(count);
            ViewUtils.toggleViewVisibility(unread > 0, content.tvNotificationBadge);
            content.tvNotificationBadge.setText(unread > 99 ? "99+" : String.valueOf(unread));
        });
        appViewModel.getMessUserPermissionMutable().observe(this, permissions -> {
            // Clearing first means a null answer leaves no permissions at all.
            rolePermissions.clear();
            if (permissions != null) {
                rolePermissions.addAll(permissions);
            }
            // the profile, week-off and attendance screens read the user's Admin / User role
            for (MessUserPermission permission : rolePermissions) {
                // Role names match without regard to case. If several roles share a name, the last
                // one saved stays.
                if ("Admin".equalsIgnoreCase(permission.getRoleName())) {
                    PreferenceUtils.saveAdminRoleIdModel(this, permission);
                } else if ("User".equalsIgnoreCase(permission.getRoleName())) {
                    PreferenceUtils.saveUserRoleIdModel(this, permission);
                }
            }
            // The HR tiles depend on these permissions, so all tiles are rebuilt.
            buildModules();
        });
        appViewModel.getSupervisorAttendancePermissionMutable().observe(this, hasPermission -> {
            // A null answer counts as no permission.
            isSupervisorAttendancePermission = hasPermission != null && hasPermission;
            setModuleAdapters();
        });
        dashboardAdminCardViewModel.getDashboardAdminApiMutableList().observe(this, cards -> {
            adminCards.clear();
            if (cards != null) {
                adminCards.addAll(cards);
            }
            // The title and the list are hidden together when no card is left.
            ViewUtils.toggleViewVisibility(!adminCards.isEmpty(), content.tvAdminCardsTitle, content.rvAdminCards);
            // The list is only notified once its adapter has been set.
            if (content.rvAdminCards.getAdapter() != null) {
                content.rvAdminCards.getAdapter().notifyDataSetChanged();
            }
        });
        // A bearer token arrives with the work locations; the HRM requests need it. The locations
        // of the login are still held here, so only a token asked for by this screen counts.
        appViewModel.getLocationMutable().observe(this, locationModels -> {
            if (awaitingToken) {
                // The flag is cleared before the requests, so later location updates do not send
                // them again.
                awaitingToken = false;
                requestHrmData();
            }
        });
        appViewModel.dieselRequisitionsPendingCount().observe(this, count -> {
            if (count != null) {
                dieselPendingCount = count;
            }
        });
        appViewModel.getLogoutStatusModelMutable().observe(this, statusModel -> {
            if (statusModel == null) {
                return;
            }
            // Only a success leaves the screen. On failure a toast shows the message and the
            // dashboard stays open.
            if (statusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                contentManager.showToast(statusModel.getStatusMessage());
                gotoLogin(dieselPendingCount != 0);
            } else {
                contentManager.showToast(statusModel.getStatusMessage());
                contentManager.onLoadingFailed();
            }
        });
        // The company's trial is over: the user is logged out.
        appViewModel.getLogoutFromTrialMutable().observe(this, logout -> {
            // A null or false value does nothing.
            if (logout != null && logout) {
                gotoLogin(dieselPendingCount != 0);
            }
        });
    }

    @Override
    public void requestData() {
        // Tiles from the local roles and the saved config show before any server answer.
        buildModules();
        // The flag is cleared right after, so the device token is sent once per login.
        if (PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_FRESH_LOGIN)) {
            // a new login registers this device for the push notifications
            FirebaseRepo.updateTokenToServer(this, null);
            PreferenceUtils.saveBoolean(this, PreferenceUtils.KEY_FRESH_LOGIN, false);
        }
        // The token is a static field shared with the rest of the app, and both null and empty
        // count as missing.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            awaitingToken = true;
            appViewModel.getToken(this);
        } else {
            requestHrmData();
        }
    }

    /**
     * Everything of the dashboard that comes from the HRM server.
     */
    private void requestHrmData() {
        // The answers come back through the observers set in addObservers, and nothing here waits
        // for them.
        appViewModel.getUserPermissionList();
        appViewModel.getAttendanceRoleAuthority();
        appViewModel.hitCompanyConfigApi(this);
        appViewModel.hitCompanyConfigVariablesApi(this);
        appViewModel.sendForNotificationCount(0, AppUtils.myEmpId(), AppUtils.mySiteId());
        dashboardAdminCardViewModel.hitDashboardAdminApi(this);
    }

    private void refreshDashboard() {
        // The spinner stops at once instead of waiting for the answers.
        content.srlDashboard.setRefreshing(false);
        // Follows the same order as requestData, without the fresh-login step.
        buildModules();
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            awaitingToken = true;
            appViewModel.getToken(this);
        } else {
            requestHrmData();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On return to the screen only the notification count is fetched again, and only when a
        // token is already held.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            appViewModel.sendForNotificationCount(0, AppUtils.myEmpId(), AppUtils.mySiteId());
        }
    }

    /**
     * Fills the tile lists: the store modules of the roles (with the site change when the user
     * works at sites), the HR and mess tiles of the HR roles, and the general tiles.
     */
    private void buildModules() {
        UserModel userModel = getUserModel();
        // True only for a user with at least one site. A null user or a null site list counts as
        // none.
        boolean isSite = userModel != null && userModel.getSiteModels() != null && userModel.getSiteModels().size() > 0;
        RolesManager rolesManager = RolesManager.getInstance();

        storeModules.clear();
        hrModules.clear();
        hrNewModules.clear();
        // Without a RolesManager instance, the store and HR lists stay empty.
        if (rolesManager != null) {
            storeModules.addAll(rolesManager.getStoreModulesForDashboard(isSite));
            hrModules.addAll(rolesManager.getHrModulesForDashboard(true, rolePermissions));
            // the mess tiles already come with the first HR list
            hrNewModules.addAll(rolesManager.getHrModulesnewForDashboard(false, rolePermissions));
        }

        generalModules.clear();
        // The order of the ids is the order of the general tiles: notification, loan, advance,
        // site change, address book, change password, logout.
        List<Integer> generalIds = new ArrayList<>();
        generalIds.add(App.Module.HR_NOTIFICATION);
        CompanyConfigModel companyConfig = PreferenceUtils.getCompanyConfig(this);
        CompanyConfigEnum configIds = new CompanyConfigEnum();
        // Without a saved config, neither loan nor advance is offered.
        if (companyConfig != null) {
            // Loan and Advance, each with its user and approver cards
            if (hasFunctionality(companyConfig.getUserFunctionalities(), configIds.getLOAN())
                    || hasFunctionality(companyConfig.getAdminFunctionalities(), configIds.getLOAN_LIST())) {
                // Example: a user without LOAN still gets the loan tile when the admin list holds
                // LOAN_LIST, even nested in a sub-functionality.
                generalIds.add(App.Module.LOAN);
            }
            if (hasFunctionality(companyConfig.getUserFunctionalities(), configIds.getADVANCES())
                    || hasFunctionality(companyConfig.getAdminFunctionalities(), configIds.getADVANCE_LIST())) {
                generalIds.add(App.Module.ADVANCE);
            }
        }
        // Example: if the store tiles already include ERP_SITES, the site change is not repeated
        // among the general tiles.
        if (!containsModule(storeModules, App.Module.ERP_SITES)) {
            // the change of site stays reachable for users without store site roles
            generalIds.add(App.Module.ERP_SITES);
        }
        generalIds.add(App.Module.APP_ADDRESS_BOOK);
        generalIds.add(App.Module.APP_CHANGE_PASSWORD);
        generalIds.add(App.Module.APP_LOGOUT);
        for (int id : generalIds) {
            ModuleModel moduleModel = Modules.getModuleModel(id);
            // Ids that Modules has no model for are skipped.
            if (moduleModel != null) {
                generalModules.add(moduleModel);
            }
        }

        ViewUtils.toggleViewVisibility(!storeModules.isEmpty(), content.tvStoreTitle, content.rvStoreModules);
        // The HR title shows when either HR list has tiles.
        ViewUtils.toggleViewVisibility(!hrModules.isEmpty() || !hrNewModules.isEmpty(), content.tvHrTitle);
        // The store notifications button follows the store tiles.
        ViewUtils.toggleViewVisibility(!storeModules.isEmpty(), content.ivStoreNotifications);
        // New adapters are set so the grids show the refilled lists.
        setModuleAdapters();
    }

    private static boolean hasFunctionality(List<CompanyConfigFunctionalities> functionalities, String id) {
        // A null list matches nothing, at any depth.
        if (functionalities == null) {
            return false;
        }
        for (CompanyConfigFunctionalities functionality : functionalities) {
            // Searches depth first through the sub-functionalities and stops at the first matching
            // id.
            if (id.equals(functionality.getId()) || hasFunctionality(functionality.getSubFunctionalities(), id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsModule(List<ModuleModel> modules, int moduleId) {
        for (ModuleModel moduleModel : modules) {
            // Module ids are held as strings, so the int is turned to text. For example, 7 matches
            // "7" but not "07".
            if (String.valueOf(moduleId).equals(moduleModel.getModuleId())) {
                return true;
            }
        }
        return false;
    }

    private static int parseCount(String count) {
        try {
            // Surrounding spaces are trimmed. Anything else that is not a whole int, including a
            // number past the int range, gives 0.
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_menu) {
            // Opens the drawer from the start edge.
            binding.drawerLayout.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.iv_notification) {
            startActivity(new Intent(this, HRMNotificationActivity.class));
        } else if (v.getId() == R.id.iv_store_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (v.getId() == R.id.iv_brochures) {
            startActivity(new Intent(this, BrochuresActivity.class));
        } else {
            // Views not handled here go to the base class handler.
            super.onClick(v);
        }
    }

    /**
     * Asks the user to confirm, then logs out on the server; the answer leads back to login.
     */
    public void requestLogout() {
        // Nothing is sent until the user confirms, and the answer arrives in the logout status
        // observer.
        DialogUtils.showLogoutDialog(this, () -> {
            contentManager.onContentLoading("Requesting logout...");
            appViewModel.requestLogout();
        });
    }

    private void gotoLogin(boolean hasPendingDiesel) {
        // Runs before the login screen starts, and the app view model is reset as well.
        AppUtils.clearAppData(hasPendingDiesel, false);
        appViewModel.reset();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from login cannot return to the
        // dashboard.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    public void closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens the company's mission or policy document from the drawer: an image in the viewer,
     * a PDF in a PDF app.
     */
    public void openImageOrPdfClick(IdNamePathModel idNamePathModel) {
        new OpenImageOrPdfUtils(contentManager).openImageOrPdf(this, idNamePathModel);
    }

    /**
     * A non-supervisor tapped attendance while an offline mark still waits: the waiting marks
     * are sent now when the network allows.
     */
    @Override
    public void onPendingAttendanceClick() {
        // Nothing happens offline or while Constants.isSyncing is set, so two syncs do not run at
        // once.
        if (isNetworkAvailable() && !Constants.isSyncing) {
            new AttendanceSyncingClass(this).executePendingNormalAttendance();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first Back press, and only a closed drawer lets the screen go.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }
}
