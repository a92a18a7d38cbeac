/*
 * Common base for screens: it drives a fixed setup sequence, tracks network and GPS state, and
 * offers shared toolbar, dialog, snackbar and navigation helpers. onCreate builds the four
 * broadcast receivers and the action sheet fragment. A subclass's setContentView call then runs
 * setUpToolBar, initUi, initialiseListener, the optional hooks, requestData and setData in that
 * order, and seeds the network and GPS flags from the current system state. Receivers are
 * registered in onStart and unregistered in onStop, and they report back through the listener
 * methods implemented here, which subclasses may override.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.gardavik.R;
import com.gardavik.broadcasts.GpsBroadcast;
import com.gardavik.broadcasts.LocationBroadcast;
import com.gardavik.broadcasts.NetworkBroadcast;
import com.gardavik.broadcasts.PermissionBroadcast;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.ActionButtonsFragment;
import com.gardavik.listeners.OnActionButtonsClickListener;
import com.gardavik.listeners.OnErpPermissionChangeListener;
import com.gardavik.listeners.OnGpsBroadcastListener;
import com.gardavik.listeners.OnNetworkBroadcastListener;
import com.gardavik.listeners.OnUserLocationChangeListener;
import com.gardavik.models.UserModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        OnActionButtonsClickListener, OnErpPermissionChangeListener,
        OnNetworkBroadcastListener, OnGpsBroadcastListener, OnUserLocationChangeListener {

    public static final String TAG = BaseActivity.class.getName();

    private NetworkBroadcast networkBroadcast;
    private PermissionBroadcast permissionBroadcast;
    private GpsBroadcast gpsBroadcast;
    private LocationBroadcast locationBroadcast;

    private ImageView ivBackAction;
    private MaterialButton btnShowActions;
    private ActionButtonsFragment actionButtonsFragment;

    /**
     * Updated by onNetworkBroadcast, first from setContentView and then from the network receiver
     * while the screen is started. It stays false before either has run.
     */
    private boolean networkAvailable = false;
    private boolean isGpsAvailable = false;
    /**
     * Guards both launchActivity overloads against a second start. It is reset in onRestart and
     * onResume.
     */
    private boolean isLaunching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // Initialize Broadcasts
            permissionBroadcast = new PermissionBroadcast(this);
            // Created here but registered only in onStart. Subclasses must call super.onCreate
            // before setContentView so these objects exist when onClick and the lifecycle methods
            // use them.
            networkBroadcast = new NetworkBroadcast(this);
            gpsBroadcast = new GpsBroadcast(this);
            locationBroadcast = new LocationBroadcast(this);
            actionButtonsFragment = new ActionButtonsFragment(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each hook below runs once per setContentView call. initUi must find the views that
        // initialiseListener, requestData and setData then use, because those hooks run after it.
        btnShowActions = findViewById(R.id.btn_show_actions);
        if (btnShowActions != null) btnShowActions.setOnClickListener(this);
        setUpToolBar();
        initUi();
        initialiseListener();
        setUpRecycler();
        setUpViewPager();
        addObservers();
        requestData();
        setData();
        // Seeds the flags from the current state, since the receivers are only registered in
        // onStart and may not have fired yet.
        onNetworkBroadcast(NetworkUtils.isConnected(this));
        onGpsBroadcast(NetworkUtils.isGpsEnabled(this));
    }

    public abstract void initUi();

    public abstract void initialiseListener();

    public void setUpRecycler() {

    }

    public void setUpViewPager() {

    }

    public abstract void setUpToolBar();

    public void setUpToolBar(String toolbarTitle, boolean setSite) {
        setUpToolBar(toolbarTitle, setSite, false);
    }

    public void setUpToolBar(String toolbarTitle, boolean setSite, boolean setSearch) {
        setUpToolBar(toolbarTitle, null, setSite, setSearch);
    }

    public void setUpToolBar(String toolbarTitle, String toolbarSubtitle) {
        setUpToolBar(toolbarTitle, toolbarSubtitle, false, false);
    }

    /**
     * All toolbar overloads end here. When setSite is true, the subtitle is replaced by the saved
     * user's site name. A null subtitle is shown as empty text, and any other subtitle is shown in
     * upper case.
     */
    public void setUpToolBar(String toolbarTitle, String toolbarSubtitle, boolean setSite, boolean setSearch) {
        ivBackAction = this.findViewById(R.id.iv_toolbar_back_icon);
        if (ivBackAction != null)
            ivBackAction.setOnClickListener(this);
        if (setSite)
            toolbarSubtitle = this.getUserModel().getSiteName();
        StringUtils.setText((TextView) this.findViewById(R.id.tv_toolbar_title), toolbarTitle);
        StringUtils.setText((TextView) this.findViewById(R.id.tv_toolbar_subtitle), toolbarSubtitle != null ? toolbarSubtitle.toUpperCase() : "");
        if (setSearch) {
            setUpSearchView();
        }
    }

    public void setUpSearchView() {
        ViewUtils.showViews(findViewById(R.id.iv_toolbar_search_icon));
        findViewById(R.id.iv_toolbar_search_icon).setOnClickListener(this);
    }

    public void requestData() {

    }

    public void setData() {

    }

    public void addObservers() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_back_icon) {
            onBackPressed();

        } else if (v.getId() == R.id.btn_show_actions) {
            // The isAdded check stops a second showNow on the same fragment instance while the
            // sheet is already open.
            if (!actionButtonsFragment.isAdded()) actionButtonsFragment.showNow(getSupportFragmentManager(), TAG);
        }
    }

    public UserModel getUserModel() {
        // Reads the user from preferences on every call; nothing is cached in this class.
        return PreferenceUtils.getUserModel(this);
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isGpsAvailable() {
        return isGpsAvailable;
    }

    public void hideKeyboard() {
        InputUtils.hideKeyboard(this);
    }

    public void showKeyboard(EditText editText) {
        InputUtils.showKeyboard(this, editText);
    }

    public void runOnUiAfterMillis(Runnable runnable, long time) {
        ExecutorUtils.getInstance().executeOnMainDelayed(runnable, time);
    }

    public void toggleClickViews(boolean enable) {
        if (ivBackAction != null) ivBackAction.setEnabled(enable);
        if (btnShowActions != null) btnShowActions.setEnabled(enable);
    }

    public void showToast(String msg) {
        ViewUtils.makeToast(this, msg);
    }

    public void showInterrupt(String msg) {
        showInterruptSnackbar(msg, true, false);
    }

    public void showInterrupt(String msg, boolean isShiftedUp) {
        showInterruptSnackbar(msg, true, isShiftedUp);
    }

    public void showLongInterrupt(String msg) {
        showInterruptSnackbar(msg, false, false);
    }

    public void showLongInterrupt(String msg, boolean isShiftedUp) {
        showInterruptSnackbar(msg, false, isShiftedUp);
    }

    private void showInterruptSnackbar(String msg, boolean isShort, boolean isShiftedUp) {
        // isShort true gives LENGTH_LONG, while false keeps the snackbar until it is dismissed.
        // The layout must contain a view with id root.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root), msg, isShort
                ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        if (isShiftedUp) {
            View view = snackbar.getView();
            // The cast requires the snackbar's parent to be a CoordinatorLayout. The bottom margin
            // is then raised by 56 pixels, which lifts the snackbar above its usual position.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin += 56;
            view.setLayoutParams(params);
        }
        snackbar.show();
    }

    public void showWarning(String warning) {
        showWarning(warning, null);
    }

    public void showWarning(String warning, Runnable confirmListener) {
        // When a listener is given, it is passed to the dialog to run on confirmation; otherwise
        // the plain dialog is shown.
        if (confirmListener != null) {
            DialogUtils.showHeyDialog(this, warning, confirmListener);

        } else {
            DialogUtils.showHeyDialog(this, warning);
        }
    }

    public void showError(String error) {
        showError(error, null);
    }

    public void showError(String error, Runnable confirmListener) {
        if (confirmListener != null) {
            DialogUtils.showFailureDialog(this, error, confirmListener);

        } else {
            DialogUtils.showFailureDialog(this, error);
        }
    }

    public void launchActivity(Intent intent) {
        // Blocks double taps from opening two screens; the flag is cleared in onResume, when
        // the user comes back to this screen.
        if (!isLaunching) {
            isLaunching = true;
            startActivity(intent);
        }
    }

    public void launchActivity(Intent intent, int requestCode) {
        if (!isLaunching) {
            isLaunching = true;
            startActivityForResult(intent, requestCode);
        }
    }

    public void toggleActionsButton(boolean show) {
        if (btnShowActions != null) {
            ViewUtils.toggleViewVisibility(show, btnShowActions);
        }
    }

    public void setActions(List<String> actions, boolean negativeButton) {
        // A null or empty list hides the actions button. Otherwise the list and the
        // negative-button flag go to the action sheet, and the button is shown.
        if (actions != null && actions.size() != 0) {
            actionButtonsFragment.setActions(actions, negativeButton);
            toggleActionsButton(true);
        } else {
            toggleActionsButton(false); // Actions are not available so hide the actions button
        }
    }

    @Override
    public void onAction1Clicked(String action) {

    }

    @Override
    public void onAction2Clicked(String action) {

    }

    @Override
    public void onAction3Clicked(String action) {

    }

    @Override
    public void onAction4Clicked(String action) {

    }

    @Override
    public void onActionNegativeClicked() {
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also cleared on restart, so returning through onRestart re-enables launching even before
        // onResume runs.
        isLaunching = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLaunching = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each registration here is undone in onStop, so the receivers are live only between start
        // and stop.
        registerReceiver(permissionBroadcast, new IntentFilter(Constants.Broadcast.USER_PERMISSION_CHANGE));
        registerReceiver(locationBroadcast, new IntentFilter(Constants.Broadcast.USER_LOCATION_CHANGE));
        registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(gpsBroadcast, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onGpsBroadcast(boolean isGpsOn) {
        // Set here both from the initial check in setContentView and from the GPS receiver.
        this.isGpsAvailable = isGpsOn;
    }

    @Override
    public void onNetworkBroadcast(boolean isConnected) {
        Log.i(TAG, "onNetworkBroadcast: " + isConnected);
        this.networkAvailable = isConnected;
    }

    @Override
    public void onUserLocationChanged(double latitude, double longitude) {

    }

    /**
     * Inform the user about the permission change
     */
    @Override
    public void onErpPermissionsChanged() {
        // The dialog cannot be cancelled, and its only action restarts the app.
        DialogUtils.showHeyNonCancelableDialog(this, getString(R.string.alert_erp_permission_change),
                () -> AppUtils.restartApp());
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(permissionBroadcast);
        unregisterReceiver(locationBroadcast);
        unregisterReceiver(networkBroadcast);
        unregisterReceiver(gpsBroadcast);
    }
}
