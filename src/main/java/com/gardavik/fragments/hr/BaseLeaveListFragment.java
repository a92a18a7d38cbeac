/*
 * Lets LeaveRequestFragment and LeaveStatusFragment share one month filter, refresh gesture and
 * trail handling, while each subclass decides what loadList requests. Every reload goes through
 * reload, which checks connectivity, shows the shared ContentManager loader and then calls
 * loadList. The subclass observers hide that loader when their answer arrives. Trail answers and
 * failures come through leaveActionViewModel, whose observers are registered here and hide the
 * same loader. initUi must run before initialiseListener, because initialiseListener uses the
 * views it finds.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.repos.hr.LeaveActionRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.LeaveActionViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.util.Calendar;

/**
 * What the two leave tabs share: the month filter, pull to refresh, the leave trail dialog, the
 * token check before the first load and the online check before each reload. Subclasses load
 * their list for the month.
 */
public abstract class BaseLeaveListFragment extends BaseFragment {

    /**
     * Created in onCreate and shared with subclasses, which also use it for leave action requests.
     */
    protected LeaveActionViewModel leaveActionViewModel;
    protected ContentManager contentManager;

    protected TextView tvCalendarFilter;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /** One-based month and year of the listing. */
    protected int month, year;

    /** Requests the list from its start; the loader is already showing. */
    protected abstract void loadList();

    /** The caller type the trail dialog is opened with. */
    protected abstract int getTrailCallerType();

    /** The first requests, made once there is a bearer token. */
    protected void requestOnStart() {
        reload();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leaveActionViewModel = ViewModelProviders.of(this,
                new LeaveActionViewModel.Factory(new LeaveActionRepo(requireContext()))).get(LeaveActionViewModel.class);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March (2) is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
    }

    @Override
    public void initUi(View view) {
        contentManager = new ContentManager(view);
        tvCalendarFilter = view.findViewById(R.id.tv_calender_filter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_view);
    }

    @Override
    public void initialiseListener(View view) {
        tvCalendarFilter.setText(Utils.getMonthName(month) + " " + year);
        tvCalendarFilter.setOnClickListener(this);
        // The gesture's own spinner is stopped at once. The ContentManager loader that reload
        // shows marks progress instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            reload();
        });
    }

    @Override
    public void addObservers(View view) {
        leaveActionViewModel.getLeaveTrailMutable().observe(getViewLifecycleOwner(), trailList -> {
            contentManager.hideLoader();
            // A null or empty trail shows a toast instead of opening an empty dialog.
            if (trailList != null && trailList.size() > 0) {
                LeaveTrailDialogFragment.newInstance(trailList, getTrailCallerType())
                        .show(getChildFragmentManager(), LeaveTrailDialogFragment.class.getSimpleName());
            } else {
                contentManager.showToast("No trail found!");
            }
        });
        leaveActionViewModel.getOnFailedMutable().observe(getViewLifecycleOwner(), message -> {
            contentManager.hideLoader();
            DialogUtils.showHrmInfoDialog(requireContext(), "Failed", message, "Ok", null, true, false);
        });
    }

    @Override
    public void requestData(View view) {
        // Without a bearer token one is requested first; the lists load once it arrives.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            // The loader stays up until the requests from requestOnStart answer or the token
            // request fails.
            contentManager.showLoader();
            AppUtils.requestToken(requireContext(), new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String token) {
                    requestOnStart();
                }

                @Override
                public void onAuthenticationFailed(String errorMessage) {
                    // When the token request fails nothing loads, and the list stays as it is
                    // until a later reload.
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(requireContext(), errorMessage);
                }
            });
        } else {
            requestOnStart();
        }
    }

    /** Loads the list again for the month; offline it only says so. */
    protected void reload() {
        // Offline, neither the loader nor loadList runs, so no observer is left waiting to hide a
        // loader.
        if (!isConnected()) {
            DialogUtils.showHrmInfoDialog(requireContext(), "No Internet Connection",
                    "There is No Internet Connection, Please Connect and Try again Later.", "OK", null, true, false);
            return;
        }
        contentManager.showLoader();
        loadList();
    }

    private void showMonthPicker() {
        // The picker works with zero-based months, so month - 1 goes in and selectedMonth + 1
        // comes back; e.g. January comes back as 0 and is stored as 1. Years up to next year can
        // be chosen.
        new MonthPickerDialog.Builder(requireContext(), (selectedMonth, selectedYear) -> {
            month = selectedMonth + 1;
            year = selectedYear;
            tvCalendarFilter.setText(Utils.getMonthName(month) + " " + year);
            reload();
        }, year, month - 1)
                .setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
                .setTitle("Select month")
                .build()
                .show();
    }

    @Override
    public void onClick(View view) {
        // Only the month label is handled here; subclasses pass their other views on to this
        // method through super.onClick.
        if (view == tvCalendarFilter) {
            showMonthPicker();
        }
    }
}
