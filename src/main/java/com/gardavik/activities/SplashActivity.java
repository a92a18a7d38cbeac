/*
 * Picks the first screen to show after launch. setData hands off to decideLaunchingActivity, which
 * first compares the installed version code with the one saved in preferences and clears app data
 * when they differ. It then reads the saved login status and opens login, site selection or home.
 * The login and home routes run after a 3000 ms delay on the main thread, while site selection
 * opens at once. Each route finishes the splash so it is not left on the back stack.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gardavik.R;
import com.gardavik.constants.Status;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.PreferenceUtils;

public class SplashActivity extends BaseActivity {
    public static final String TAG = "com.gardavik.activities.SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view of this window
        // is inflated.
        setTheme(R.style.MaterialAppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void initialiseListener() {
    }

    public void clearData() {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("versionCode" + versionCode);
            int versionNow = PreferenceUtils.getInt(this, PreferenceUtils.KEY_APP_VERSION);
            System.out.println("versionCode" + versionNow);
            // For example, if the saved value is 4 and the installed code is 5, app data is
            // cleared and 5 is saved, so the next launch takes the else branch and clears nothing.
            if (versionCode != versionNow) {
                AppUtils.clearAppData(false, false);
                PreferenceUtils.saveInt(this, PreferenceUtils.KEY_APP_VERSION, versionCode);
            } else {
                PreferenceUtils.saveInt(this, PreferenceUtils.KEY_APP_VERSION, versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData() {
        decideLaunchingActivity();
    }

    private void decideLaunchingActivity() {
        // The version check runs first, so the login status below is read after any clear it
        // triggers.
        clearData();
        int loginStatus = PreferenceUtils.getInt(this, PreferenceUtils.KEY_LOGIN_STATUS);
        // A status that matches none of these cases starts no activity, and the splash stays open.
        switch (loginStatus) {
            case Status.Login.REQUIRE_LOGIN:
                ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }, 3000);
                break;
            case Status.Login.REQUIRE_SITE_SELECTION:
                // Site selection skips the 3000 ms delay and is flagged as coming from login.
                Intent intent = new Intent(this, SitesActivity.class);
                intent.putExtra(SitesActivity.EXTRA_FROM_LOGIN, true);
                startActivity(intent);
                finish();
                break;
            case Status.Login.REQUIRE_NOTHING:
                ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                    // The fresh-login flag is reset before home opens.
                    PreferenceUtils.saveBoolean(this, PreferenceUtils.KEY_FRESH_LOGIN, false);
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }, 3000);
                break;
        }
    }

    /**
     * Returns true when the package manager resolves the package, and false after logging the
     * stack trace if it does not.
     */
    private boolean installed(String packagename) {
        PackageManager packageManager = this.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
