/*
 * Base activity for screens whose views exist only after a binding step. Subclasses call
 * bindingCreated once their layout is in place; it looks up the shared toolbar and actions button,
 * then runs the setup hooks in a fixed order. Four broadcast receivers are created in onCreate and
 * registered only between onStart and onStop. Their callbacks feed the network and GPS flags that
 * subclasses read. The class also offers shared helpers for toolbars, snackbars, dialogs, the
 * keyboard and guarded activity launches, and its onClick handles the back icon and the actions
 * button.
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

/**
 * Implements the listener interfaces itself so each receiver and the action sheet call back into
 * this activity; the action callbacks and onUserLocationChanged are empty defaults for subclasses
 * to override.
 */
public abstract class BaseBindingActivity extends AppCompatActivity
        implements View.OnClickListener, OnActionButtonsClickListener, OnErpPermissionChangeListener,
        OnNetworkBroadcastListener, OnGpsBroadcastListener, OnUserLocationChangeListener {

    /**
     * Created once in onCreate and reused for every onStart/onStop cycle; each is given this
     * activity as its listener.
     */
    private PermissionBroadcast permissionBroadcast;
    private NetworkBroadcast networkBroadcast;
    private GpsBroadcast gpsBroadcast;

    private LocationBroadcast locationBroadcast;

    private ImageView ivBackAction;
    private MaterialButton btnShowActions;
    /**
     * Built in onCreate with this activity as its click listener; setActions fills it and the
     * actions button shows it.
     */
    private ActionButtonsFragment actionButtonsFragment;

    /**
     * Both start false, are seeded from the live connection and GPS state at the end of
     * onBindingCreated, then are updated by the receivers while the activity is started.
     */
    private boolean networkAvailable = false;
    private boolean isGpsAvailable = false;

    /**
     * Set by launchActivity and cleared only in onRestart, so only one launch goes through between
     * leaving this screen and coming back to it.
     */
    private boolean isLaunching = false;

    /**
     * Also used as the fragment tag when showing the action sheet; it is taken from BaseActivity's
     * name, not this class's.
     */
    public static final String TAG = BaseActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionBroadcast = new PermissionBroadcast(this);
        networkBroadcast = new NetworkBroadcast(this);
        gpsBroadcast = new GpsBroadcast(this);
        locationBroadcast = new LocationBroadcast(this);
        actionButtonsFragment = new ActionButtonsFragment(this);
    }

    /**
     * Nothing in onCreate calls this, so subclasses must call it after setting their layout; every
     * lookup that follows uses findViewById and finds nothing before then.
     */
    public void bindingCreated(){
        onBindingCreated();
    }

    /**
     * Hook order matters: views are looked up before listeners are attached, the list and pager
     * are built before observers and data requests fill them, and setData runs last. The flags are
     * then seeded from current state so isNetworkAvailable and isGpsAvailable are meaningful
     * before any broadcast arrives.
     */
    public void onBindingCreated(){
        this.btnShowActions = findViewById(R.id.btn_show_actions);
        if (btnShowActions != null) btnShowActions.setOnClickListener(this);

        setUpToolBar();
        initUi();
        initialiseListener();
        setUpRecycler();
        setUpViewPager();
        addObservers();
        requestData();
        setData();

        onNetworkBroadcast(NetworkUtils.isConnected(this));
        onGpsBroadcast(NetworkUtils.isGpsEnabled(this));
    }

    public abstract void initUi();

    public void setUpRecycler() {


    }

    public void setUpViewPager() {

    }

    public void requestData() {

    }

    public void setData() {

    }

    public void addObservers() {

    }

    public abstract void initialiseListener();

    public abstract void setUpToolBar();

    public void setUpToolBar(String title, boolean showSiteName) {
        setUpToolBar(title, showSiteName, false);
    }

    public void setUpToolBar(String title, boolean showSiteName, boolean showSearch) {
        setUpToolBar(title, null, showSiteName, showSearch);
    }

    public void setUpToolBar(String title, String subTitle) {
        setUpToolBar(title, subTitle, false, false);
    }

    /**
     * When showSiteName is true the given subTitle is ignored and replaced by the site name from
     * the saved user model. A null subtitle empties the subtitle view; any other is upper-cased.
     * Example: ("Jobs", "north", false, false) shows Jobs over NORTH.
     */
    public void setUpToolBar(String title, String subTitle, boolean showSiteName, boolean showSearch) {
        this.ivBackAction = findViewById(R.id.iv_toolbar_back_icon);
        if (ivBackAction != null) ivBackAction.setOnClickListener(this);

        if (showSiteName) {
            subTitle = getUserModel().getSiteName();
        }

        StringUtils.setText((TextView) findViewById(R.id.tv_toolbar_title), title);
        StringUtils.setText((TextView) findViewById(R.id.tv_toolbar_subtitle), subTitle != null ? subTitle.toUpperCase() : "");

        if (showSearch) setUpSearchView();
    }

    /**
     * Makes the search icon visible and routes its clicks to this activity's onClick.
     */
    public void setUpSearchView() {

        ViewUtils.showViews(findViewById(R.id.iv_toolbar_search_icon));
        findViewById(R.id.iv_toolbar_search_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_back_icon) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_show_actions) {
            // isAdded stops a second tap from showing the same fragment instance again while it is
            // still attached.
            if (!actionButtonsFragment.isAdded()) actionButtonsFragment.showNow(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onAction1Clicked(String actionName) {

    }

    @Override
    public void onAction2Clicked(String actionName) {

    }

    @Override
    public void onAction3Clicked(String actionName) {

    }

    @Override
    public void onAction4Clicked(String actionName) {

    }

    @Override
    public void onActionNegativeClicked() {

    }

    /**
     * Re-read through PreferenceUtils on each call; nothing is cached here.
     */
    public UserModel getUserModel() {
        return PreferenceUtils.getUserModel(this);
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isGpsAvailable() {
        return isGpsAvailable;
    }

    public void showKeyboard(EditText editText) {
        InputUtils.showKeyboard(this, editText);
    }

    public void hideKeyboard() {
        InputUtils.hideKeyboard(this);
    }

    public void runOnUiAfterMillis(Runnable task, long millis) {
        ExecutorUtils.getInstance().executeOnMainDelayed(task, millis);
    }

    /**
     * Only the back icon and actions button are affected, and either may be absent from the
     * layout.
     */
    public void toggleClickViews(boolean enable) {
        if (ivBackAction != null) ivBackAction.setEnabled(enable);
        if (btnShowActions != null) btnShowActions.setEnabled(enable);
    }

    public void showToast(String message) {
        ViewUtils.makeToast(this, message);
    }

    public void showInterrupt(String message) {
        showInterruptSnackbar(message, true, false);
    }

    public void showInterrupt(String message, boolean raise) {
        showInterruptSnackbar(message, true, raise);
    }

    public void showLongInterrupt(String message) {
        showInterruptSnackbar(message, false, false);
    }

    public void showLongInterrupt(String message, boolean raise) {
        showInterruptSnackbar(message, false, raise);
    }

    /**
     * isShort true gives LENGTH_LONG; false gives LENGTH_INDEFINITE, which stays until dismissed
     * or replaced. The bar is anchored to the view with id root, and raise adds 56 pixels to its
     * bottom margin.
     */
    private void showInterruptSnackbar(String message, boolean isShort, boolean raise) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root), message, isShort ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        if (raise) {
            View snackbarView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
            params.bottomMargin += 56;
            snackbarView.setLayoutParams(params);
        }
        snackbar.show();
    }

    public void showWarning(String message) {
        showWarning(message, null);
    }

    /**
     * A null action selects the dialog variant without a callback; showError follows the same rule
     * with the failure dialog.
     */
    public void showWarning(String message, Runnable action) {
        if (action != null) {
            DialogUtils.showHeyDialog(this, message, action);
        } else {
            DialogUtils.showHeyDialog(this, message);
        }

    }

    public void showError(String message) {
        showError(message, null);
    }

    public void showError(String message, Runnable action) {
        if (action != null) {
            DialogUtils.showFailureDialog(this, message, action);
        } else {
            DialogUtils.showFailureDialog(this, message);
        }
    }

    /**
     * Example: two quick taps each call this; the first starts the activity and sets isLaunching,
     * and the second is dropped. The flag is cleared only when onRestart runs on return.
     */
    public void launchActivity(Intent intent) {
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

    public void toggleActionsButton(boolean visibility) {
        if (btnShowActions != null) ViewUtils.toggleViewVisibility(visibility, btnShowActions);
    }

    /**
     * An empty or null list hides the button and leaves the sheet's previous actions as they were;
     * any other list sets the sheet's actions and shows the button.
     */
    public void setActions(List<String> listAction, boolean negativeButton) {
        if (listAction == null || listAction.size() == 0) {
            toggleActionsButton(false);
        } else {
            actionButtonsFragment.setActions(listAction, negativeButton);
            toggleActionsButton(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from a launched screen re-enables launchActivity.
        isLaunching = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the flags and callbacks update only while the activity is started;
        // unregisterReceiver throws for a receiver that is not registered, so the two lists must
        // stay matched.
        registerReceiver(permissionBroadcast, new IntentFilter(Constants.Broadcast.USER_PERMISSION_CHANGE));
        registerReceiver(locationBroadcast, new IntentFilter(Constants.Broadcast.USER_LOCATION_CHANGE));
        registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(gpsBroadcast, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onUserLocationChanged(double latitude, double longitude) {

    }

    @Override
    public void onGpsBroadcast(boolean enabled) {
        this.isGpsAvailable = enabled;
    }

    @Override
    public void onNetworkBroadcast(boolean connected) {
        Log.i(TAG, "onNetworkBroadcast: " + connected);
        this.networkAvailable = connected;
    }

    @Override
    public void onErpPermissionsChanged() {
        // The dialog is non-cancelable, so the only way out is its action, which restarts the app.
        DialogUtils.showHeyNonCancelableDialog(this,
                getString(R.string.alert_erp_permission_change),
                AppUtils::restartApp);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before leaving so it is not left showing.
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
