/*
 * Lets a user pick a site, then loads that site's permissions and opens the home screen, or logs
 * out. The list starts from the sites saved in preferences and is replaced when the site-list
 * request started in onCreate returns. A search box filters the adapter, and a tap records the
 * position and enables submit. Submitting saves the site into the stored user and requests its
 * roles; the roles observer in setData then marks the login complete and opens HomeActivity three
 * seconds after onSiteChanged calls back. Logout goes through a confirmation dialog, and its
 * observer clears app data and returns to LoginActivity.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.SitesAdapter;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.UserModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.viewmodels.AppViewModel;

import java.util.ArrayList;

public class SitesActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SitesActivity.class.getCanonicalName();
    /**
     * Read in onCreate into fromLogin, defaulting to false.
     */
    public static final String EXTRA_FROM_LOGIN = TAG + ".extra_from_login";

    private EditText etSearch;
    private MaterialButton btnSubmit, btnLogout;
    private ArrayList<StoreSiteModel> siteList;
    private SitesAdapter siteAdapter;
    /**
     * Adapter position of the chosen site, with -1 meaning none; as an int field it starts at 0
     * until set.
     */
    private int selectedPosition;
    private AppViewModel appViewModel;
    private ContentManager contentManager;
    private boolean fromLogin;
    /**
     * Latest pending diesel requisition count from the view model, used to choose how logout
     * clears app data.
     */
    private int dieselPendingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before setContentView because the view hooks observe its live data.
        this.appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        fromLogin = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);
        setContentView(R.layout.activity_sites);
        // contentManager is assigned only in initUi, so this line relies on initUi having run
        // inside setContentView.
        contentManager.showLoader();
        // Starts the site-list request; its observer in setData replaces the list and rebuilds the
        // recycler.
        appViewModel.getHRMSiteListApiCall();
    }

    @Override
    public void setUpToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void initUi() {
        siteList = new ArrayList<>();
        siteList.clear();
        // Seeds the list with the sites saved in preferences; the request result later replaces
        // them.
        siteList.addAll(PreferenceUtils.getSiteModels(this));
        contentManager = new ContentManager(findViewById(R.id.root));
        etSearch = findViewById(R.id.et_searchbar_search);
        btnSubmit = findViewById(R.id.btn_submit);
        // Submit stays disabled until a site is tapped.
        btnSubmit.setEnabled(false);
        btnLogout = findViewById(R.id.btn_logout);
    }

    @Override
    public void initialiseListener() {
        etSearch.addTextChangedListener(new OnTextChangedListener() {

            @Override
            public void afterTextChanged(final Editable editable) {
                // Typing drops any held selection, because filtering changes which site each
                // position holds, and then filters after 500 ms; with nothing selected it filters
                // at once. The first edit takes the delayed branch, because selectedPosition
                // starts at 0.
                if (selectedPosition != -1) {
                    siteAdapter.removeLastSelection();
                    selectedPosition = -1;
                    runOnUiAfterMillis(() -> siteAdapter.filterSites(editable.toString()), 500);
                } else
                    siteAdapter.filterSites(editable.toString());

            }
        });
        btnSubmit.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void setData() {
        appViewModel.getRolesStatusModelMutable().observe(this, statusModel -> {
            if (statusModel != null) {
                if (statusModel.getStatusCode() == Status.Content.SUCCESS) {
                    // Marks the login as needing nothing further and flags a fresh login before
                    // moving on.
                    PreferenceUtils.saveInt(this, PreferenceUtils.KEY_LOGIN_STATUS, Status.Login.REQUIRE_NOTHING);
                    PreferenceUtils.saveBoolean(this, PreferenceUtils.KEY_FRESH_LOGIN, true);
                    // HomeActivity opens on a new task, clearing this one, 3000 ms after
                    // onSiteChanged calls back.
                    appViewModel.onSiteChanged(() -> ExecutorUtils.getInstance().executeOnMainDelayed(()-> {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }, 3000));
                } else
                    contentManager.onLoadingFailed(this, statusModel.getStatusMessage(), true);
            }
        });
        appViewModel.dieselRequisitionsPendingCount().observe(this, integer -> {
            if (integer != null)
                dieselPendingCount = integer;
        });
        appViewModel.getLogoutStatusModelMutable().observe(this, statusModel -> {
            if (statusModel != null) {
                if (statusModel.getStatusCode() == Status.Content.SUCCESS) {
                    // The first flag is whether any diesel requisitions are pending. The view
                    // model is then reset and LoginActivity opens on a cleared task.
                    AppUtils.clearAppData(dieselPendingCount != 0, false);
                    contentManager.showToast(statusModel.getStatusMessage());
                    contentManager.onLoadingSuccess();
                    appViewModel.reset();
                    Intent logoutIntent = new Intent(this, LoginActivity.class);
                    logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(logoutIntent);
                } else {
                    contentManager.showToast(statusModel.getStatusMessage());
                    contentManager.onLoadingFailed();
                }
            }
        });

        appViewModel.getHRMSiteListMutable().observe(this, new Observer<ArrayList<StoreSiteModel>>() {
            @Override
            public void onChanged(ArrayList<StoreSiteModel> storeSiteModels) {
                // Each result replaces the list contents in place, and setUpRecycler then builds a
                // fresh adapter over the list.
                contentManager.onLoadingSuccess();
                siteList.clear();
                siteList.addAll(storeSiteModels);
                Log.d("SiteListe", siteList.size() + "");
                setUpRecycler();
            }
        });
    }

    @Override
    public void setUpRecycler() {
        final RecyclerView rvSelectSite = findViewById(R.id.recycler_select_site);
        // A tap enables submit and records the adapter position; the adapter is built on siteList
        // itself.
        siteAdapter = new SitesAdapter(this, siteList, (view, position) -> {
            if (!btnSubmit.isEnabled())
                btnSubmit.setEnabled(true);
            selectedPosition = position;
        });
        rvSelectSite.setAdapter(siteAdapter);
        contentManager.onLoadingFinished();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // Logout runs only after the dialog confirms; the result arrives through the
                // logout observer in setData.
                DialogUtils.showLogoutDialog(this, () ->{
                    contentManager.onContentLoading("Requesting logout...");
                    appViewModel.requestLogout();
                });
                break;
            case R.id.btn_submit:
                // -1 means typing in the search box dropped the selection, so the user is asked to
                // pick again.
                if (selectedPosition == -1)
                    DialogUtils.showHeyDialog(this, "Please select a site to proceed...");
                else {
                    UserModel userModel = PreferenceUtils.getUserModel(this);
                    // The position indexes the adapter's list, which a search filters. The site's
                    // id and name are written into the saved user, then the site's roles are
                    // requested; the roles observer in setData opens home once they are saved.
                    StoreSiteModel site = siteAdapter.getItemAt(selectedPosition);
                    userModel.setSiteId(site.getId());
                    userModel.setSiteName(site.getSitename());
                    PreferenceUtils.saveUserModel(this, userModel);
                    contentManager.onContentLoading("Loading site permissions...");
                    appViewModel.getUserPermissions(site);
                }
                break;
        }
    }
}
