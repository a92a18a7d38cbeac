/*
 * Runs the login screen, which has a credential form and an auto-advancing image carousel. The
 * carousel uses the cached banner list from preferences when it has entries and falls back to
 * three bundled drawables otherwise. Both adapters share one transformer setup, which scales the
 * side pages and restarts a 3-second advance timer on every page change. The login button checks
 * connectivity and the input, then disables the form and hands the credentials to AppViewModel.
 * Its callback re-enables the form and then shows an alert, a failure dialog, or moves to
 * HomeActivity in a fresh task.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.ImageAdapter;
import com.gardavik.adapters.login.ImageOnlineAdapter;
import com.gardavik.listeners.OnLoginListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.loginImage.IdNamePathModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.AppViewModel;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    // Region: Constants
    public static final String TAG = LoginActivity.class.getName();
    //viewpager2 and its adapters
    private ViewPager2 viewPager2;
    /**
     * Carousel adapter for bundled drawable ids; used when no cached banners exist.
     */
    private ImageAdapter imageAdapter;
    /**
     * Carousel adapter for cached banner entries.
     */
    private ImageOnlineAdapter imageOnlineAdapter;
    /**
     * Drawable resource ids shown by the offline adapter; filled only in setOfflineAdapter.
     */
    private ArrayList<Integer> imageList;
    /**
     * Banner entries from the cached LoginImageBannerModel; initUi replaces it with an empty list,
     * and decideAdapter overwrites it with the cached list.
     */
    private ArrayList<IdNamePathModel> idNamePathModelArrayList;
    private ContentManager contentManager;
    private EditText etUsername, etPassword;
    private ImageButton showHidePasswordButton;
    private CheckBox cbRemember;
    private TextView tvVersion;
    private MaterialButton btnLogin, btnForgotPassword;
    private TextView tvPrivacyPolicy;
    AppViewModel appViewModel;
    /**
     * Created with the no-argument constructor while the activity is built, so the runnable is
     * posted to the main thread's looper.
     */
    private Handler sliderHandler = new Handler();
    /**
     * Advances the carousel by one page; the page-change callback reschedules it, so each
     * selection sets up the next advance.
     */
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        setContentView(R.layout.activity_login);
        // decideAdapter dereferences viewPager2 and imageList, which initUi assigns, so those must
        // be set by the time this runs.
        decideAdapter();
    }

    /**
     * A null model, a null list or an empty list all pick the bundled images; only a list with at
     * least one entry picks the online adapter.
     */
    private void decideAdapter() {
        LoginImageBannerModel loginImageBannerModel = PreferenceUtils.getLoginBannerImageModel(this);
        if (loginImageBannerModel != null) {
            idNamePathModelArrayList = loginImageBannerModel.getLoginBannersList();
            if (idNamePathModelArrayList != null) {
                if (idNamePathModelArrayList.size() > 0) {
                    setOnlineAdapter();
                } else {
                    setOfflineAdapter();
                }
            } else {
                setOfflineAdapter();
            }
        } else {
            setOfflineAdapter();
        }

    }

    /**
     * The whole cached banner list is handed to the adapter, and the shared transformer and timer
     * are applied afterwards.
     */
    private void setOnlineAdapter() {
        imageOnlineAdapter = new ImageOnlineAdapter(this, idNamePathModelArrayList, viewPager2);
        viewPager2.setAdapter(imageOnlineAdapter);
        imageOnlineAdapter.notifyDataSetChanged();
        setViewPagerTransformer();
    }

    /**
     * The three drawables are added after the adapter is constructed with the same list reference,
     * and notifyDataSetChanged then refreshes it before it is attached.
     */
    private void setOfflineAdapter() {
        imageAdapter = new ImageAdapter(this, imageList, viewPager2);
        imageList.add(R.drawable.splash_bg);
        imageList.add(R.drawable.splash_bg2);
        imageList.add(R.drawable.splash_bg_3);
        imageAdapter.notifyDataSetChanged();
        viewPager2.setAdapter(imageAdapter);
        setViewPagerTransformer();
    }

    /**
     * Disabling clipping lets the neighbouring pages draw outside the pager's padding, so they
     * show beside the current page.
     */
    private void setViewPagerTransformer() {
        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        // Keeps three pages on each side laid out, so the scaled neighbours are already drawn when
        // they slide in.
        viewPager2.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // removes the edge glow at the first and last page.
        viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(0));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // r is 1 for the centred page and 0 one page away. So position 0 gives scaleY 1.0,
                // position 0.5 gives 0.925, and ±1 gives 0.85.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            }
        });
        viewPager2.setPageTransformer(compositePageTransformer);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Removing any pending advance before posting a new one keeps a single timer. A
                // manual swipe therefore restarts the 3000 ms countdown instead of adding a second
                // one.
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, 3000);
            }
        });
    }

    @Override
    public void initUi() {
        // The ContentManager wraps the activity's root view and drives the loader that
        // toggleClickViews and setData switch.
        contentManager = new ContentManager(ViewUtils.getRootView(this));
        etUsername = findViewById(R.id.et_user_id);
        etPassword = findViewById(R.id.et_password);
        showHidePasswordButton = findViewById(R.id.ib_showPassword);
        cbRemember = findViewById(R.id.cb_remember_me);
        tvVersion = findViewById(R.id.tv_version);
        btnLogin = findViewById(R.id.btn_login);
        btnForgotPassword = findViewById(R.id.btn_forgot_password);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        viewPager2 = findViewById(R.id.viewPager2);
        imageList = new ArrayList<>();
        idNamePathModelArrayList = new ArrayList<>();
        // Get version name
        try {
            // If the package lookup throws, the exception is printed and the version label keeps
            // its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText("Version : " + pInfo.versionName);
            Log.d("version", pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialiseListener() {
        btnLogin.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        showHidePasswordButton.setOnClickListener(this);
    }

    @Override
    public void setData() {
        contentManager.onLoadingFinished();
    }

    /**
     * The username is checked first, and the method returns false at the first field
     * StringUtils.isInvalid rejects. The password is only checked once the username passes.
     */
    private boolean isRequestValid() {
        if (StringUtils.isInvalid(etUsername, "Please enter username!")) {
            return false;
        } else if (StringUtils.isInvalid(etPassword, "Please enter password!")) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Connectivity is checked before validation, so when offline only the
                // no-connection dialog appears and the fields are not checked.
                if (NetworkUtils.isConnected(this)) {
                    if (isRequestValid()) {
                        // Disables the form and shows the loader for the duration of the request;
                        // every callback below re-enables it.
                        toggleClickViews(false);
                        // Both fields are trimmed, so leading or trailing spaces are not sent with
                        // the credentials.
                        appViewModel.requestLoginByHRM(this, etUsername.getText().toString().trim(), etPassword.getText().toString().trim(), new OnLoginListener() {
                            @Override
                            public void onLoginSuccess(boolean promptSelectSite, boolean isLoginByHRM) {
                                LogUtils.i(TAG, "onLoginSuccess: ");
                                toggleClickViews(true);
                                // When the flag is set, the user stays on this screen with an
                                // alert, and nothing is saved or started.
                                if (promptSelectSite) {
                                    DialogUtils.showAlert(LoginActivity.this, "Primary work location not set,Please contact to your HR");
                                } else {
                                    //flag for signal for fresh login
                                    PreferenceUtils.saveBoolean(LoginActivity.this, PreferenceUtils.KEY_FRESH_LOGIN, true);
                                    // The fresh-login flag is written before the site is reset and
                                    // HomeActivity starts.
                                    appViewModel.onSiteChanged(null);
                                    Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK discards the existing
                                    // task, so back from HomeActivity does not return here.
                                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(homeIntent);
                                }
                            }

                            @Override
                            public void onLoginFailed(String message) {
                                LogUtils.i(TAG, "onLoginFailed: ");
                                toggleClickViews(true);
                                DialogUtils.showFailureDialog(LoginActivity.this, message);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Only the form is re-enabled on a network error; no dialog is
                                // shown here.
                                toggleClickViews(true);
                            }
                        });
                    }
                } else {
                    DialogUtils.showFailureDialog(this, "No Internet Connection");
                }
                break;
            case R.id.btn_forgot_password:
                // run() is called directly on the click's thread rather than posted, so
                // ChangePasswordActivity starts immediately.
                new OpenChangePasswordRunnable(this).run();
                break;
            case R.id.tv_privacy_policy:
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("FILE_NAME", "Privacy Policy");
                intent.putExtra("FILE_PATH", getString(R.string.privacy_policy_url));
                startActivity(intent);
                break;
            case R.id.ib_showPassword:
                // Compares against the shared PasswordTransformationMethod instance. When the text
                // is masked it switches to plain text and the off-eye icon, otherwise back to
                // masking.
                if (etPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    ((ImageView) (v)).setImageResource(R.drawable.outline_visibility_off_24);
                    //Show Password
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((ImageView) (v)).setImageResource(R.drawable.outline_visibility_24);
                    //Hide Password
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the password after the transformation is swapped.
                etPassword.setSelection(etPassword.getText().length());
                break;

        }
    }

    @Override
    public void toggleClickViews(boolean isEnabled) {
        // The privacy link and the show-password button are not included, so they stay clickable
        // while a request runs.
        super.toggleClickViews(isEnabled);
        etUsername.setEnabled(isEnabled);
        etPassword.setEnabled(isEnabled);
        cbRemember.setEnabled(isEnabled);
        btnLogin.setEnabled(isEnabled);
        btnForgotPassword.setEnabled(isEnabled);
        // The loader is the inverse of the enabled state: it shows while the form is disabled.
        contentManager.enableLoader(!isEnabled);
    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void setUpRecycler() {

    }

    /**
     * Holds the activity and opens ChangePasswordActivity from it when run.
     */
    private static class OpenChangePasswordRunnable implements Runnable {
        final LoginActivity activity;

        OpenChangePasswordRunnable(LoginActivity activity) {
            this.activity = activity;
        }

        public void run() {
            Intent intent = new Intent(activity, ChangePasswordActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Applies a login result to the activity using the same steps as the inline onLoginSuccess:
     * re-enable the form, then either alert about the missing work location or set the fresh-login
     * flag, reset the site and start HomeActivity in a new task.
     */
    private static class LoginResultRunnable implements Runnable {
        final LoginActivity activity;
        final boolean promptSelectSite;

        LoginResultRunnable(LoginActivity activity, boolean promptSelectSite) {
            this.activity = activity;
            this.promptSelectSite = promptSelectSite;
        }

        public void run() {
            activity.toggleClickViews(true);
            if (promptSelectSite) {
                DialogUtils.showAlert(activity, "Primary work location not set,Please contact to your HR");
                return;
            }
            PreferenceUtils.saveBoolean(activity, PreferenceUtils.KEY_FRESH_LOGIN, true);
            activity.appViewModel.onSiteChanged(null);
            Intent intent = new Intent(activity, HomeActivity.class);
            // Same flags as the Intent added on the inline login success path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
