/*
 * Shows a static maintenance screen whose toolbar title is set in setData and whose back icon
 * closes the activity.
 */
package com.gardavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.R;

public class MaintenanceActivity extends BaseActivity implements View.OnClickListener {

    // Region: Constants
    public static final String TAG = "MaintenanceActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

    }

    // Region: Initialisation

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {

    }

    @Override
    public void initialiseListener() {
    }

    @Override
    public void setData() {
        // The title and back handler are set up here rather than in the empty setUpToolBar
        // override.
        setupToolbar();
    }

    private void setupToolbar() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Maintenance");
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back icon is handled; it behaves like the system back action.
        if (view.getId() == R.id.iv_toolbar_back_icon) {
            onBackPressed();
        }
    }

    /**
     * Callers build the launch Intent through this factory, which adds no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MaintenanceActivity.class);
    }
}
