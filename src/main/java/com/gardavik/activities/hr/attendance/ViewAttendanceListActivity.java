/*
 * Loads the user's attendance for one month and shows it in a list fragment and a calendar
 * fragment on a view pager. The month and year start at today's and are changed with a month
 * picker. Each change calls loadMonth, which shows the loader and asks AttendanceListViewModel for
 * that month. The view model's two live values then hide the loader and either refill the shared
 * list and hand each fragment a copy, or show the failure message. If no bearer token is held yet,
 * one is requested before the first load. The fragments read the list, month and year back through
 * the public getters.
 */
package com.gardavik.activities.hr.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.activities.BaseBindingActivity;
import com.gardavik.activities.hr.attendance.fragments.ViewAttendanceCalendarFragment;
import com.gardavik.activities.hr.attendance.fragments.ViewAttendanceListFragment;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.databinding.ActivityHrViewAttendanceListBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.repos.hr.attendance.AttendanceListRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.AttendanceListViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The user's own attendance for a month, as a list and as a calendar on two tabs. The month is
 * picked from the toolbar; the menu leads to applying for a missed attendance, the user's own
 * regularization requests and, for approvers, the requests to approve.
 */
public class ViewAttendanceListActivity extends BaseBindingActivity implements PopupMenu.OnMenuItemClickListener {

    private ActivityHrViewAttendanceListBinding binding;
    private AttendanceListViewModel attendanceListViewModel;
    private ContentManager contentManager;

    private ViewAttendanceListFragment listFragment;
    private ViewAttendanceCalendarFragment calendarFragment;

    /**
     * One instance for the whole screen; each result clears and refills it, so getAttendanceList
     * always returns the same object.
     */
    private final ArrayList<AttendanceModel> attendanceList = new ArrayList<>();
    /**
     * 1-based, unlike Calendar.MONTH and the picker's month, which are 0-based; every conversion
     * between the two adds or subtracts 1.
     */
    private int month;
    private int year;

    public static Intent getIntent(Context context) {
        return new Intent(context, ViewAttendanceListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory hands the view model an AttendanceListRepo tied to this activity, so the
        // view model does not build its own data source.
        attendanceListViewModel = ViewModelProviders.of(this,
                new AttendanceListViewModel.Factory(new AttendanceListRepo(this)))
                .get(AttendanceListViewModel.class);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH runs 0 to 11, so month index 2 becomes month 3 here.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hr_view_attendance_list);
        onBindingCreated();
    }

    /**
     * The month's days as last loaded, newest first; read by both fragments when they build
     * their views.
     */
    public ArrayList<AttendanceModel> getAttendanceList() {
        return attendanceList;
    }

    /**
     * 1-based month on show.
     */
    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public void setUpToolBar() {
        binding.tvToolbarTitle.setText("My Attendance");
        binding.tvCalenderFilter.setText(Utils.getMonthName(month) + " " + year);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(binding.getRoot());
    }

    @Override
    public void initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this);
        binding.tvCalenderFilter.setOnClickListener(this);
        binding.ivMenu.setOnClickListener(this);
    }

    @Override
    public void setUpViewPager() {
        listFragment = new ViewAttendanceListFragment();
        calendarFragment = new ViewAttendanceCalendarFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(listFragment, "List");
        adapter.addFragment(calendarFragment, "Calendar");
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public void addObservers() {
        // Registered once for the screen, so every later loadMonth result, including one after a
        // new month is picked, goes through this same path.
        attendanceListViewModel.getAttendanceListMutable().observe(this, list -> {
            contentManager.hideLoader();
            attendanceList.clear();
            // A null result leaves the list empty, and both fragments are then given empty lists
            // rather than keeping the previous month's days.
            if (list != null) {
                attendanceList.addAll(list);
            }
            // Each fragment gets its own copy, since the calendar pads and reverses what it holds.
            listFragment.setData(new ArrayList<>(attendanceList));
            calendarFragment.setData(new ArrayList<>(attendanceList), month, year);
        });
        // A null message only hides the loader and shows no dialog.
        attendanceListViewModel.getOnFailedMutable().observe(this, message -> {
            contentManager.hideLoader();
            if (message != null) {
                DialogUtils.showFailureDialog(this, message);
            }
        });
    }

    @Override
    public void requestData() {
        // With no token held, the month is loaded only after a token arrives; if the request
        // fails, no load is made and the screen stays empty behind the dialog.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            // Shown here as well as in loadMonth so that the loader covers the wait for the token.
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    loadMonth();
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showHrmInfoDialog(ViewAttendanceListActivity.this, "Failed", message, "Ok", null, true, false);
                }
            });
        } else {
            loadMonth();
        }
    }

    /**
     * The result does not come back from this call; it arrives in the observers registered in
     * addObservers, which also hide the loader.
     */
    private void loadMonth() {
        contentManager.showLoader();
        attendanceListViewModel.getAttendanceList(this, month, year);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_calender_filter) {
            showMonthPicker();
        } else if (id == R.id.iv_menu) {
            PopupMenu popup = new PopupMenu(this, binding.ivMenu);
            popup.inflate(R.menu.view_attendance_menu);
            // Only approvers get the approval list.
            popup.getMenu().findItem(R.id.item_approve_requests).setVisible(Constants.showPendingAttendance);
            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_apply_regularization) {
            startActivity(ApplyForPendingAttendanceActivity.Companion.getInstance(this));
        } else if (id == R.id.item_my_requests) {
            // The same screen serves both lists; false opens the user's own requests and true
            // opens the requests awaiting this approver.
            startActivity(ApproverPendingAttendanceActivity.getInstance(this, false));
        } else if (id == R.id.item_approve_requests) {
            startActivity(ApproverPendingAttendanceActivity.getInstance(this, true));
        } else {
            return false;
        }
        return true;
    }

    private void showMonthPicker() {
        Calendar now = Calendar.getInstance();
        // The picker opens on the month on show, converted back to 0-based, and is limited to
        // years from 2017 to the current year. Within the current year later months can still be
        // chosen, so the callback refuses them: with the current month index at 2, picking index 3
        // shows the warning and keeps the old month, while picking index 2 stores month 3 and
        // reloads.
        new MonthPickerDialog.Builder(this, (selectedMonth, selectedYear) -> {
            // Attendance exists only up to the current month.
            if (selectedYear > now.get(Calendar.YEAR)
                    || (selectedYear == now.get(Calendar.YEAR) && selectedMonth > now.get(Calendar.MONTH))) {
                DialogUtils.showHeyDialog(this, "Selected Month Cannot Be Greater than Current Month");
                return;
            }
            // The picker gives a 0-based month, which is stored 1-based to match getMonth.
            month = selectedMonth + 1;
            year = selectedYear;
            binding.tvCalenderFilter.setText(Utils.getMonthName(month) + " " + year);
            loadMonth();
        }, year, month - 1)
                .setMinYear(2017)
                .setMaxYear(now.get(Calendar.YEAR))
                .setTitle("Select month")
                .build()
                .show();
    }
}
