/*
 * Hosts the open and closed tanker lists as two tabs in a pager, with custom tab headers whose
 * titles and pending badge come from an activity-scoped ListViewModel. setUpViewPager builds the
 * children, the adapter and the tab views, and it starts the count observers. Search requests and
 * activity results go to both children. Errors go to whichever children exist. search and
 * onActivityResult use the child fragments directly, so they assume setUpViewPager has already
 * run.
 */
package com.gardavik.fragments.store.diesel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.BaseRefreshingFragment;
import com.gardavik.networks.Error;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

import java.util.Locale;
import java.util.Objects;

public class DieselTankerFragment extends BaseRefreshingFragment {

    public static final String TAG = "com.gardavik.fragments.store.diesel.DieselTankerFragment";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    private View viewOpenTab, viewClosedTab;
    private TextView tvOpenTabTitle, tvClosedTabTitle, tvClosedTabSyncPending;

    private DieselOpenFragment openFragment;
    private DieselClosedFragment closedFragment;

    private ListViewModel listViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is scoped to the hosting activity, so any fragment of that activity asking for
        // ListViewModel shares this instance and its counts.
        listViewModel = ViewModelProviders.of(getLifecycleActivity()).get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
    }

    @Override
    public void setUpViewPager() {
        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);
        viewOpenTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);
        viewClosedTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);
        tvOpenTabTitle = viewOpenTab.findViewById(R.id.tv_diesel_custom_tab_title);
        // The titles show zero until the count LiveData first emits.
        tvOpenTabTitle.setText("Open(0)");

        tvClosedTabTitle = viewClosedTab.findViewById(R.id.tv_diesel_custom_tab_title);
        tvClosedTabTitle.setText("Closed(0)");
        tvClosedTabSyncPending = viewClosedTab.findViewById(R.id.tv_diesel_closed_pending);

        Bundle args = new Bundle();
        // Both children get this same bundle, with IS_DAILY_REQUISITION set to false.
        args.putBoolean(DieselsActivity.IS_DAILY_REQUISITION, false);
        openFragment = new DieselOpenFragment();
        openFragment.setArguments(args);
        closedFragment = new DieselClosedFragment();
        closedFragment.setArguments(args);

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order in which fragments are added fixes the tab indices: open is 0 and closed is 1,
        // which lines up with getTabAt(0) and getTabAt(1) below.
        viewPagerAdapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        viewPagerAdapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);

        // Custom views are set after setupWithViewPager because that call builds the tabs from the
        // adapter. requireNonNull fails at once if fewer than two tabs exist.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(viewOpenTab);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(viewClosedTab);

        // Observing with this fragment's lifecycle stops updates once it is gone. For example, a
        // count of 5 shows the localized open label followed by "(5)".
        listViewModel.getOpenTankerCount().observe(this, integer -> tvOpenTabTitle.setText(
                String.format(Locale.getDefault(),
                        "%s(%d)", getResources().getString(R.string.str_open), integer)));

        listViewModel.getClosedTankerCount().observe(this, integer -> tvClosedTabTitle.setText(
                String.format(Locale.getDefault(),
                        "%s(%d)", getResources().getString(R.string.str_closed), integer)));

        // The badge is hidden when the pending count is 0. A count of 3 shows it with the text
        // "3".
        listViewModel.getPendingTankerCount().observe(this, count -> {
            ViewUtils.toggleViewVisibility(count != 0, tvClosedTabSyncPending);
            tvClosedTabSyncPending.setText(StringUtils.asString(count));
        });
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The launching flag is cleared first. Then every result is passed to both children
        // whatever its request code.
        resetLaunchingActivity();
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void search(String q) {
        openFragment.search(q);
        closedFragment.search(q);
    }

    @Override
    public void onError(Error error) {
        // The null checks cover an error that arrives before setUpViewPager has created the
        // children.
        if (openFragment != null) {
            openFragment.onError(error);
        }
        if (closedFragment != null) {
            closedFragment.onError(error);
        }
    }
}
