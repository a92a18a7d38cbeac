/*
 * Shows a selection screen with two cards that route the user to different OD expense lists: the
 * admin card opens the approval list, and the user card opens the user's own list only when the
 * location check passes. initUi builds the shared fields (attendance view model, loading dialog,
 * card views) that initialiseListener and onClick later rely on. The activity itself receives the
 * card clicks.
 */
package com.gardavik.activities.odexpense;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Constants;
import com.gardavik.managers.ContentManager;
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.MarkAttendanceViewModel;

import java.io.File;

public class UserODSelectionActivity extends BaseActivity {

    private Toolbar toolbar;
    private CardView adminCardView, userCardView;
    private ContentManager contentManager;

    private File mySingleUserFile;
    private final String fileName = Constants.SINGLE_USER_IMAGE_FILE;
    private String filePath = "RapidModel";
    private boolean hitDetailsApi =true;
    private MarkAttendanceViewModel markAttendanceViewModel;
    private ProgressBar progressBar;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_od_user);
        // Constants.isSyncing is a shared static flag, so creating this screen resets it to false
        // for any other code that reads it afterwards.
        Constants.isSyncing= false;

        Log.d("Activity Created is ", "UserODSelectionActivity");
    }

    @Override
    public void setUpToolBar() {
        toolbar = findViewById(com.gardavik.R.id.toolbar_);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon calls onBackPressed, so it behaves exactly like the system
        // back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void initUi() {

        // Resolves to a file named by Constants.SINGLE_USER_IMAGE_FILE inside the "RapidModel"
        // folder of the app-specific external files directory; no file is created here.
        mySingleUserFile = new File(getExternalFilesDir(filePath), fileName);

        // The view model is scoped to this activity, and the factory hands it an
        // AttendanceOfflineRepo built on this context.
        markAttendanceViewModel =  ViewModelProviders.of(this, new MarkAttendanceViewModel.Factory(
                new AttendanceOfflineRepo(this))).get(MarkAttendanceViewModel.class);

        // loader() must run before the next three calls because it is what assigns alertDialog. It
        // shows the dialog, which hide and cancel then close at once, so the field is left built
        // but not visible. setCancelable(false) means a later show cannot be dismissed by back or
        // by an outside touch.
        loader();
        alertDialog.hide();
        alertDialog.cancel();
        alertDialog.setCancelable(false);

        contentManager = new ContentManager(findViewById(R.id.root));
        adminCardView = findViewById(R.id.card_admin_task_mgmt);
        userCardView = findViewById(R.id.card_user_task_mgmt);
    }

    @Override
    public void initialiseListener() {
        // Needs initUi to have run first, since both card fields are assigned there and are null
        // until then.
        adminCardView.setOnClickListener(this);
        userCardView.setOnClickListener(this);
    }


    private void hitAttendanceDetailsApi() {

        if (!NetworkUtils.isConnected(UserODSelectionActivity.this)) {
            return;
        }
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {

            String localInDate = DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String utcInDate = DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", localInDate);
            markAttendanceViewModel.hitAttendanceDetailsApi(UserODSelectionActivity.this, String.valueOf(utcInDate), mySingleUserFile,
                    1, "");

        } else {

            AppUtils.requestToken(UserODSelectionActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String accessToken) {
                    String localInDate = DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    String utcInDate = DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", localInDate);
                    markAttendanceViewModel.hitAttendanceDetailsApi(UserODSelectionActivity.this, String.valueOf(utcInDate), mySingleUserFile,
                            1, "");

                }

                @Override
                public void onAuthenticationFailed(String message) {

                }
            });


        }

    }

    @Override
    public void onClick(View v) {

        // Only the two card ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {

            case R.id.card_admin_task_mgmt:
                startActivity(ApproveODListActivity.Companion.getInstance(UserODSelectionActivity.this,2));
                break;

            case R.id.card_user_task_mgmt:
                // The user list opens only when checkLocation returns true; otherwise the no-GPS
                // alert is shown and the user stays on this screen.
                if (!DialogUtils.checkLocation(UserODSelectionActivity.this)) {
                    DialogUtils.showAlertMessageNoGps(UserODSelectionActivity.this);

                } else {
                    startActivity(UserODListActivity.Companion.getInstance(UserODSelectionActivity.this));
                }
                break;
        }
    }

    private void loader() {
        // The view is inflated with a null parent because the dialog supplies its own container,
        // so the root's layout params from XML are not applied.
        final View view = getLayoutInflater().inflate(R.layout.layout_dahsboard_loader, null);

        progressBar = new ProgressBar(UserODSelectionActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(layoutParams);

        // The progress bar fills the ll_progress_bar container in this activity's layout; if that
        // id is absent, the bar is created but never attached.
        LinearLayout linearLayoutProgress = findViewById(R.id.ll_progress_bar);

        if (linearLayoutProgress != null) linearLayoutProgress.addView(progressBar);


        // theme 5: device default light
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UserODSelectionActivity.this,
                5);

        // use the loader layout as the content of the alert dialog
        alertDialogBuilder.setView(view);

        // create alert dialog
        alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


}
