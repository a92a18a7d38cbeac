/*
 * Shows a vertical list of HR notifications. initUi looks up the recycler view, and setUpRecycler
 * gives it a linear layout and an HRNotificationRecyclerAdapter, which supplies every row.
 * getIntent starts the screen and carries no extras.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.HRNotificationRecyclerAdapter;

/**
 * HR notification list of the dashboard tile [502]; its rows come from
 * HRNotificationRecyclerAdapter as that adapter lays them out.
 */
public class HRNotificationActivity extends BaseActivity {

    private RecyclerView notificationRecyclerView;

    public static Intent getIntent(Context context) {
        return new Intent(context, HRNotificationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_notification);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Notifications", false);
    }

    @Override
    public void initUi() {
        notificationRecyclerView = findViewById(R.id.notification_recycler_view);
    }

    @Override
    public void initialiseListener() {
    }

    @Override
    public void setUpRecycler() {
        // This uses notificationRecyclerView, which initUi sets, so initUi must run first; if it
        // has not, the field is still null and this line throws.
        notificationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationRecyclerView.setAdapter(new HRNotificationRecyclerAdapter(this));
    }
}
