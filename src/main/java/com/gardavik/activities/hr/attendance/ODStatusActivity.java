/*
 * Shows the user's OD requests for one month and one status as a paged list, grouped under date
 * header rows. The month range (fromDate, toDate), status and user type live in fields that every
 * getRequestList call reads, so the month picker and popup menu change those fields and then
 * reload page 1. Results arrive through the view model's LiveData: the list observer rebuilds or
 * extends leaveRequestList and notifies the adapter, whose data observer updates the empty state.
 * The isLoadingMore flag links scrolling to the observers: it is set before a next-page request
 * and cleared when either the list or failure observer fires.
 */
package com.gardavik.activities.hr.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.attendance.ODStatusRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.repos.hr.attendance.ODRequestRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.ODRequestViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ODStatusActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private ODRequestViewModel requestViewModel;
    private ODStatusRecyclerAdapter adapter;
    private TextView tvToolbarTitle, tvCalendarFilter;
    private ImageView ivBack, ivMenu;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private ContentManager contentManager;
    /**
     * Backing list shared with the adapter; the list observer mutates it in place and holds both
     * header rows and request rows.
     */
    private ArrayList<ODRequestModel> leaveRequestList;

    private boolean isRequesting = false;
    /**
     * True only while a next-page request is in flight; it also tells the list observer to append
     * instead of replacing.
     */
    private boolean isLoadingMore = false;
    private String requestStatus, toDate, fromDate, userType;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * month is 1-based here (January = 1), unlike Calendar.MONTH, because Utils.getMonthName is
     * called with it.
     */
    private int year = 0, month = 0;
    /**
     * Formats dates as year-month-day with a fixed locale, so the range sent with each request
     * does not depend on the device locale.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    public static Intent getIntent(Context context) {
        return new Intent(context, ODStatusActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is built with an ODRequestRepo for this activity, so the same instance
        // survives configuration changes.
        requestViewModel = ViewModelProviders.of(ODStatusActivity.this,
                new ODRequestViewModel.Factory(new ODRequestRepo(this))).get(ODRequestViewModel.class);
        setContentView(R.layout.activity_hr_od_status);
        // Without a token, one is requested first and page 1 is loaded in its callback; with a
        // token, page 1 is loaded at the end of setUpRecycler, so exactly one of the two paths
        // runs.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(ODStatusActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String responseData) {
                    contentManager.hideLoader();
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus, "", "");
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    // A failed token request shows a dialog and leaves the list unloaded.
                    DialogUtils.showHrmInfoDialog(ODStatusActivity.this, "Failed", message, "Ok", null, true, false);
                }
            });
        }

    }

    @Override
    public void initUi() {
        Calendar cldr = Calendar.getInstance();
        year = cldr.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; for March the stored month is 3.
        month = cldr.get(Calendar.MONTH) + 1;
        // Moves to day 1 so fromDate is the first of the current month.
        cldr.set(Calendar.DATE, 1);
        cldr.set(Calendar.HOUR, 00);
        cldr.set(Calendar.MINUTE, 00);
        cldr.set(Calendar.SECOND, 00);
        fromDate = isoFormat.format(cldr.getTime());

        // A fresh instance makes toDate today; on the 17th the default range runs from day 1 to
        // day 17 of the current month.
        cldr = Calendar.getInstance();
        toDate = isoFormat.format(cldr.getTime());
        leaveRequestList = new ArrayList<>();
        contentManager = new ContentManager(findViewById(R.id.root));
        recyclerView = findViewById(R.id.rv_od_status);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivMenu = findViewById(R.id.iv_menu);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);

        tvToolbarTitle.setText("OD Listing");

    }

    @Override
    public void initialiseListener() {
        // Default filters: the user's own requests in the pending state; the menu later changes
        // requestStatus.
        userType = "USER";
        requestStatus = "" + Constants.TaskState.PENDING.getId();

        // Uses the month set in initUi, so initUi must run before this method.
        tvCalendarFilter.setText(Utils.getMonthName(month));
        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        tvCalendarFilter.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only stops the spinner and re-evaluates the empty state; it
                // does not fetch new data.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }
        });
        setObserver();
        linearLayoutManager = new LinearLayoutManager(this);
        // Created here because setUpRecycler attaches this listener and layout manager, so this
        // method must run first.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Blocks a second page request while one is still loading. Both flags are reset
                // in the request list and failure observers.
                if (isLoadingMore)
                    return;

                isRequesting = true;
                isLoadingMore = true;
                // Requests the next page with the same month, user type and status as the current
                // list.
                requestViewModel.getRequestList(ODStatusActivity.this, page + 1, fromDate, toDate, userType, requestStatus, "", "");
            }
        };
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setUpRecycler() {
        // Depends on paginatedScrollListener and linearLayoutManager from initialiseListener; they
        // would be null otherwise.
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Tapping a row opens the detail screen with that request and its status.
        adapter = new ODStatusRecyclerAdapter(this, leaveRequestList, new ODStatusRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ODRequestModel requestModel) {
                startActivity(ODRequestDetailsActivity.getInstance(ODStatusActivity.this, requestModel, requestModel.getStatus(), "2"));
            }
        });
        recyclerView.setAdapter(adapter);

        // Keeps the empty-state view in step with the adapter; header rows count as items, so any
        // group makes the content visible.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);

        requestViewModel.getRequestListMutable().observe(this, new Observer<List<ODRequestModel>>() {
            @Override
            public void onChanged(List<ODRequestModel> requestModelList) {
                // A page-1 load, whether initial, from the menu or from the month picker, replaces
                // the list; a next-page load appends to it.
                if (!isLoadingMore) {
                    leaveRequestList.clear();
                }

                // Group requests by applied date, newest date first, each group preceded by a header row
                Map<String, ArrayList<ODRequestModel>> odRequestMapList = new TreeMap<>();
                for (ODRequestModel odRequestModel : requestModelList) {
                    if (!odRequestMapList.containsKey(odRequestModel.getAppliedDate())) {
                        odRequestMapList.put(odRequestModel.getAppliedDate(), new ArrayList<ODRequestModel>());
                    }
                    odRequestMapList.get(odRequestModel.getAppliedDate()).add(odRequestModel);
                }

                // The TreeMap keeps keys in ascending string order, and reversing gives descending
                // order. With requests on dates A and B where A sorts before B, the rows become:
                // header B, B's requests, header A, A's requests. Groups from a later page are
                // appended after existing rows, so a date present on two pages gets a header in
                // each.
                ArrayList<String> list = new ArrayList<>(odRequestMapList.keySet());
                Collections.reverse(list);
                for (String key : list) {
                    ODRequestModel odRequestModel = new ODRequestModel();
                    odRequestModel.setHeader(true);
                    odRequestModel.setAppliedDate(key);
                    leaveRequestList.add(odRequestModel);
                    leaveRequestList.addAll(odRequestMapList.get(key));
                }

                adapter.notifyDataSetChanged();
                // Clearing both flags lets onLoadMore ask for another page.
                isRequesting = false;
                isLoadingMore = false;
            }
        });

        // Loads page 1 only when a token already exists; otherwise the token callback in onCreate
        // does it.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            requestViewModel.getRequestList(this, 1, fromDate, toDate, userType, requestStatus, "", "");
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The menu button opens the status filter menu, handled by onMenuItemClick.
            case R.id.iv_menu:
                PopupMenu popup = new PopupMenu(this, ivMenu);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.od_request_menu);
                popup.show();
                break;

            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;

            case R.id.tv_calender_filter:
                showDatePicker();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each status item stores its TaskState id and reloads page 1 with the current month
        // range; the stored status is also used by later pages and by the month picker.
        switch (item.getItemId()) {
            case R.id.item_pending:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.PENDING.getId();
                    requestViewModel.getRequestList(this, 1, fromDate, toDate, userType, requestStatus, "", "");
                }
                break;

            case R.id.item_rejected:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.REJECTED.getId();
                    requestViewModel.getRequestList(this, 1, fromDate, toDate, userType, requestStatus, "", "");
                }
                return true;

            case R.id.item_approved:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.APPROVED.getId();
                    requestViewModel.getRequestList(this, 1, fromDate, toDate, userType, requestStatus, "", "");
                }
                return true;

            case R.id.item_partially_approved:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.Partially_approved.getId();
                    requestViewModel.getRequestList(this, 1, fromDate, toDate, userType, requestStatus, "", "");
                }
                return true;
        }
        return false;
    }

    private void setObserver() {
        // Resets the paging flags so scrolling can retry after an error, and hides any loader
        // shown for the token request.
        requestViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                contentManager.hideLoader();
                isRequesting = false;
                isLoadingMore = false;
                DialogUtils.showFailureDialog(ODStatusActivity.this, message);
            }
        });

    }

    private void showDatePicker() {
        final Calendar cldr = Calendar.getInstance();
        // Zero-based month and the current year become the picker's initial selection.
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // One year ahead of today gives the picker's highest selectable year.
        calendar.add(Calendar.YEAR, 1);

        //end date
        int y = calendar.get(Calendar.YEAR);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);

                // selectedMonth is zero-based like Calendar.MONTH, so it is set directly; cldr
                // becomes midnight on the first of the chosen month.
                cldr.set(Calendar.YEAR, selectedYear);
                cldr.set(Calendar.MONTH, selectedMonth);
                cldr.set(Calendar.DATE, 1);
                cldr.set(Calendar.HOUR_OF_DAY, 00);
                cldr.set(Calendar.MINUTE, 00);
                cldr.set(Calendar.SECOND, 00);
                cldr.set(Calendar.MILLISECOND, 0);

                ODStatusActivity.this.year = selectedYear;
                // Converted back to 1-based for the stored month and the label.
                ODStatusActivity.this.month = selectedMonth + 1;
                fromDate = isoFormat.format(cldr.getTime());

                // Current month ends today; any other month ends on its last day
                Calendar now = Calendar.getInstance();
                if (now.get(Calendar.MONTH) == selectedMonth && now.get(Calendar.YEAR) == selectedYear) {
                    toDate = isoFormat.format(now.getTime());
                } else {
                    // Day 1 is set before year and month so a current date such as the 31st cannot
                    // roll into the following month when a 30-day month is chosen. Then
                    // getActualMaximum gives the month's last day, e.g. 28 for February in a
                    // non-leap year.
                    now.set(Calendar.DATE, 1);
                    now.set(Calendar.YEAR, selectedYear);
                    now.set(Calendar.MONTH, selectedMonth);
                    now.set(Calendar.DATE, now.getActualMaximum(Calendar.DAY_OF_MONTH));
                    now.set(Calendar.HOUR_OF_DAY, 23);
                    now.set(Calendar.MINUTE, 59);
                    now.set(Calendar.SECOND, 59);
                    now.set(Calendar.MILLISECOND, 999);
                    toDate = isoFormat.format(now.getTime());
                }

                tvCalendarFilter.setText(Utils.getMonthName(ODStatusActivity.this.month));
                // A new month reloads page 1 with the current status filter, and the observer
                // replaces the list.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus, "", "");
                }

            }
        }, year, month);

        // Years from 2017 to next year can be picked, and the current month starts highlighted.
        builder.setActivatedMonth(6)
                .setMinYear(2017)
                .setMaxYear(y)
                .setActivatedMonth(month)
                .setTitle("Select month")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        Log.d("Month Selected", "" + selectedMonth);

                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                })
                .build()
                .show();
    }
}
