/*
 * Shows the user's leaves on their own by placing a LeaveStatusFragment into the fragment
 * container of a plain layout. The activity adds only a toolbar titled "Leave Status" and has no
 * views or listeners of its own.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.fragments.hr.LeaveStatusFragment;

/**
 * The user's own leaves on a screen of their own (opened from an HRM notification about the
 * user's leave): the same content as the "Leave" tab.
 */
public class LeaveStatusActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, LeaveStatusActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_leave_container);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // replace leaves only this fragment in the container, and the LeaveStatusFragment.TAG
            // it is stored under lets findFragmentByTag find it again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LeaveStatusFragment.newInstance(), LeaveStatusFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Leave Status", false);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initialiseListener() {
    }
}
