/*
 * Hosts two leave pages in a ViewPager under a TabLayout and opens on the page named by an intent
 * extra. getInstance writes the position into the intent. setUpViewPager adds the pages in the
 * fixed order Acknowledge then Leave, so TAB_ACKNOWLEDGE and TAB_LEAVE equal their adapter
 * positions, and then reads the extra back to choose the starting page.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.hr.LeaveRequestFragment;
import com.gardavik.fragments.hr.LeaveStatusFragment;

/**
 * Leave home with two tabs: "Acknowledge" (requests the user approves) and "Leave" (the user's own
 * leaves, apply and cancel). The dashboard opens it on the tab of the tile tapped: "Requests For
 * Me" [503] passes 0, "Apply" [504] passes 1.
 */
public class HRRequestMainActivity extends BaseActivity {

    /**
     * Both values are adapter positions, so changing the order of the addFragment calls would open
     * the wrong page for each tile.
     */
    public static final int TAB_ACKNOWLEDGE = 0;
    public static final int TAB_LEAVE = 1;

    private static final String EXTRA_TAB_POSITION = "TAB_POSITION";

    /**
     * tabPosition is TAB_ACKNOWLEDGE (0) or TAB_LEAVE (1).
     */
    public static Intent getInstance(Context context, int tabPosition) {
        Intent intent = new Intent(context, HRRequestMainActivity.class);
        intent.putExtra(EXTRA_TAB_POSITION, tabPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_request_main);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Leave", false);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initialiseListener() {
    }

    @Override
    public void setUpViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(LeaveRequestFragment.newInstance(), "Acknowledge");
        viewPagerAdapter.addFragment(LeaveStatusFragment.newInstance(), "Leave");
        viewPager.setAdapter(viewPagerAdapter);
        // Passing true keeps the tab titles in step with the adapter if its pages change.
        tabLayout.setupWithViewPager(viewPager, true);

        // An intent without the extra, such as one not built through getInstance, opens the Leave
        // page.
        int tabPosition = getIntent().getIntExtra(EXTRA_TAB_POSITION, TAB_LEAVE);
        // Passing false moves straight to the chosen page without a scroll animation.
        viewPager.setCurrentItem(tabPosition, false);
    }
}
