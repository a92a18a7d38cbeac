/*
 * Hosts LeaveRequestFragment in a single container under the "Leave Requests" title; the activity
 * has no views or listeners of its own.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.fragments.hr.LeaveRequestFragment;

/**
 * Leave requests to approve on a screen of their own (opened from an HRM notification about a
 * team member's leave): the same content as the "Acknowledge" tab.
 */
public class HRLeaveRequestActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, HRLeaveRequestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_leave_container);
        // Added only on first creation. After a recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LeaveRequestFragment.newInstance(), LeaveRequestFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Leave Requests", false);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initialiseListener() {
    }
}
