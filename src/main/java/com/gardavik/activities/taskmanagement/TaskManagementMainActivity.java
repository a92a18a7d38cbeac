/*
 * Menu screen whose four cards open the task screens: the admin task list, the user task list
 * opened with "USER", the same user task list opened with "FOLLOWER" for follow-up tasks, and the
 * project list. Views are found in initUi and given this activity as click listener in
 * initialiseListener, so onClick dispatches on the view id. The toolbar's navigation icon performs
 * back navigation.
 */
package com.gardavik.activities.taskmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;

public class TaskManagementMainActivity extends BaseActivity {
    private Toolbar toolbar;
    private CardView adminCardView;
    private CardView userCardView;
    private CardView projectMgmtCardView;
    private CardView followUpTaskCardView;

    public static Intent getInstance(Context context) {
        return new Intent(context, TaskManagementMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_mgmt_main);

    }

    @Override
    public void setUpToolBar() {
        // The toolbar becomes the support action bar, and its navigation icon calls onBackPressed.
        toolbar = findViewById(com.gardavik.R.id.toolbar_);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initUi() {
        adminCardView = findViewById(R.id.card_admin_task_mgmt);
        userCardView = findViewById(R.id.card_user_task_mgmt);
        projectMgmtCardView = findViewById(R.id.card_project_mgmt);
        followUpTaskCardView = findViewById(R.id.card_follow_up_task_mgmt);
    }

    @Override
    public void initialiseListener() {
        adminCardView.setOnClickListener(this);
        userCardView.setOnClickListener(this);
        projectMgmtCardView.setOnClickListener(this);
        followUpTaskCardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case starts one screen. Ids without a case do nothing.
        switch (view.getId()) {
            case R.id.card_admin_task_mgmt:
                startActivity(AdminTaskListActivity.getInstance(TaskManagementMainActivity.this));
                break;
            case R.id.card_user_task_mgmt:
                // The user and follow-up cards open the same UserTaskListActivity; only the string
                // passed differs, "USER" versus "FOLLOWER".
                startActivity(UserTaskListActivity.getInstance(this, "USER"));
                break;
            case R.id.card_follow_up_task_mgmt:
                startActivity(UserTaskListActivity.getInstance(this, "FOLLOWER"));

                break;
            case R.id.card_project_mgmt:
                startActivity(ProjectListActivity.newInstance(this));
                break;

        }

    }
}
