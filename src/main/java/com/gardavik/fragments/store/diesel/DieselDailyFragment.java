/*
 * Hosts two tabs for daily (regular) requisitions, open and closed, each a child fragment built
 * with IS_DAILY_REQUISITION set to true. Tab titles, and a pending-sync badge on the closed tab,
 * are driven by counts from the activity-scoped ListViewModel, which the children share. Activity
 * results, search queries and errors received here are passed on to both children.
 */
package com.gardavik.fragments.store.diesel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.BaseRefreshingFragment;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

import java.util.Locale;
import java.util.Objects;

public class DieselDailyFragment extends BaseRefreshingFragment
{
    public static final String TAG = DieselDailyFragment.class.getCanonicalName();

    private ListViewModel listViewModel;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    private View viewOpenTab;
    private View viewClosedTab;

    private DieselOpenFragment openFragment;
    private DieselClosedFragment closedFragment;

    private TextView tvOpenTabTitle;
    private TextView tvClosedTabTitle;
    private TextView tvClosedTabSyncPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same activity scope as the children, so the counts here come from the view model
        // instance they use.
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_navigation, parent, false);
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setUpViewPager()
    {
        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);

        // Both tab views come from the same layout but are separate inflations, so each has its
        // own title and badge views.
        viewOpenTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);
        viewClosedTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);

        tvOpenTabTitle = viewOpenTab.findViewById(R.id.tv_diesel_custom_tab_title);
        // Placeholder titles until the count observers deliver their first values.
        tvOpenTabTitle.setText("Open(0)");
        tvClosedTabTitle = viewClosedTab.findViewById(R.id.tv_diesel_custom_tab_title);
        tvClosedTabTitle.setText("Closed(0)");
        tvClosedTabSyncPending = viewClosedTab.findViewById(R.id.tv_diesel_closed_pending);

        Bundle args = new Bundle();
        // The same bundle goes to both children; both read the flag as true and so show regular
        // rather than tanker lists.
        args.putBoolean(DieselsActivity.IS_DAILY_REQUISITION, true);

        openFragment = new DieselOpenFragment();
        openFragment.setArguments(args);
        closedFragment = new DieselClosedFragment();
        closedFragment.setArguments(args);
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        // The order of addFragment sets the tab positions: open is 0 and closed is 1, matching the
        // custom views set below.
        viewPagerAdapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);

        // The tabs exist after setupWithViewPager because the adapter holds two pages;
        // requireNonNull fails at once if one were missing.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(viewOpenTab);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(viewClosedTab);

        // The title is the string resource followed by the count in parentheses, so a count of 5
        // puts (5) after the open label.
        listViewModel.getOpenRegularCount().observe(this, integer ->
                tvOpenTabTitle.setText(String.format(Locale.getDefault(), "%s(%d)",
                        getResources().getString(R.string.str_open), integer)));

        listViewModel.getClosedRegularCount().observe(this, integer ->
                tvClosedTabTitle.setText(String.format(Locale.getDefault(), "%s(%d)",
                        getResources().getString(R.string.str_closed), integer)));

        listViewModel.getPendingRegularCount().observe(this, integer -> {
            // The badge is hidden at zero; with 3 pending it shows and reads 3.
            ViewUtils.toggleViewVisibility(integer != 0, tvClosedTabSyncPending);
            tvClosedTabSyncPending.setText(StringUtils.asString(integer.intValue()));
        });
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resetLaunchingActivity();
        // Each child checks the request code itself: the open tab acts on its own code, and the
        // closed tab only resets its launch guard.
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void search(String query) {
        openFragment.search(query);
        closedFragment.search(query);
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // The null checks cover errors that arrive before setUpViewPager has created the children.
        if (openFragment != null) openFragment.onError(error);
        if (closedFragment != null) closedFragment.onError(error);
    }
}
