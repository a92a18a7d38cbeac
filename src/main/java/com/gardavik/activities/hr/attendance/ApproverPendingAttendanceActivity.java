/*
 * Lists missed-attendance regularization requests for one month and one status, 30 rows per page,
 * either for an approver or for the requesting user, a choice made once from an intent flag. That
 * flag picks which view model, adapter and backing list are built, and only one of each pair ever
 * exists, so every later branch checks isApprover again. Data goes from requestPage into the view
 * model, comes back through the LiveData observers into approverList or userList, and reaches the
 * adapter through onListLoaded. The filters fromDate, toDate and statusId are fields read on every
 * request, so each change to them is followed by requestPage(1), which restarts paging. Decisions,
 * trails and files go to the server or to other screens, and a decision or an apply reloads page 1
 * afterwards.
 */
package com.gardavik.activities.hr.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.attendance.PendingAttendanceRequestRecyclerAdapter;
import com.gardavik.adapters.hr.attendance.PendingAttendanceStatusRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.constants.Urls;
import com.gardavik.fragments.hr.ApproveMissAttendanceDialog;
import com.gardavik.fragments.hr.LeaveTrailDialogFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.hr.attendance.PendingAttendanceRepo;
import com.gardavik.repos.hr.attendance.UserPendingAttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.PendingAttendanceViewModel;
import com.gardavik.viewmodels.hr.UserPendingAttendanceViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Attendance regularization (missed attendance) requests for one month and status. An approver
 * sees the requests waiting on them and approves, partially approves or rejects each one; a user
 * sees their own requests and can apply for a new one. Both can open a request's files and its
 * approval trail.
 */
public class ApproverPendingAttendanceActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Intent extra key that onCreate reads back. A missing extra reads as false, which opens the
     * user's own view.
     */
    private static final String IS_APPROVER = "IS_APPROVER";
    /**
     * Rows per page. Only the approver's request sends it; the user request here passes no page
     * size.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Request code for the apply screen. Any result, including a cancel, reloads page 1 in
     * onActivityResult.
     */
    private static final int APPLY_REQUEST = 31;

    /**
     * Set once in onCreate before any other callback. It decides the view model, adapter, list,
     * toolbar title, trail endpoint and whether the apply button is visible.
     */
    private boolean isApprover;
    /**
     * Only the view model that matches isApprover is created and the other stays null, so neither
     * may be used outside an isApprover check.
     */
    private PendingAttendanceViewModel pendingAttendanceViewModel;
    private UserPendingAttendanceViewModel userPendingAttendanceViewModel;

    private ContentManager contentManager;
    private TextView tvCalendarFilter;
    private ImageView ivMenu;
    private MaterialButton btnApply;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    /**
     * Declared with a wildcard type so either adapter fits. onListLoaded only needs
     * notifyDataSetChanged from it.
     */
    private RecyclerView.Adapter<?> adapter;

    /**
     * Both lists are final and are cleared and refilled in place. The object given to the adapter
     * is therefore always the one being changed.
     */
    private final ArrayList<MissAttendanceModel> approverList = new ArrayList<>();
    private final ArrayList<UserPendingAttendanceModel> userList = new ArrayList<>();

    /**
     * Uses the US locale so the dates sent to the server always have ASCII digits, whatever the
     * device locale is.
     */
    private final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Sent with every page request. statusId is the string form of a TaskState id.
     */
    private String fromDate, toDate, statusId;
    /**
     * month runs from 1 to 12 for the label. Calendar and the month picker count from 0, which is
     * why the code adds and subtracts 1.
     */
    private int month, year;
    /**
     * True while a next-page request is in flight. It blocks a second load-more, and it tells the
     * observers to append instead of replacing. It is cleared on every result, on every failure
     * and on every page-1 request.
     */
    private boolean isLoadingMore = false;

    /**
     * @param isApprover true for the requests to approve, false for the user's own requests.
     */
    public static Intent getInstance(Context context, boolean isApprover) {
        Intent intent = new Intent(context, ApproverPendingAttendanceActivity.class);
        intent.putExtra(IS_APPROVER, isApprover);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before anything else, because the view model choice below and every later
        // callback depend on it.
        isApprover = getIntent().getBooleanExtra(IS_APPROVER, false);
        if (isApprover) {
            // ViewModelProviders keeps the view model per activity, so after a configuration
            // change the same instance comes back and the factory is not asked again.
            pendingAttendanceViewModel = ViewModelProviders.of(this,
                    new PendingAttendanceViewModel.Factory(new PendingAttendanceRepo(this)))
                    .get(PendingAttendanceViewModel.class);
        } else {
            userPendingAttendanceViewModel = ViewModelProviders.of(this,
                    new UserPendingAttendanceViewModel.Factory(new UserPendingAttendanceRepo(this)))
                    .get(UserPendingAttendanceViewModel.class);
        }
        setContentView(R.layout.activity_approver_pending_attendance);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(isApprover ? "Regularization Requests" : "My Regularizations", false);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        ivMenu = findViewById(R.id.iv_menu);
        btnApply = findViewById(R.id.btn_apply);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.rv_pending_attendance);
        // Only users apply for regularization, so approvers never see the button.
        btnApply.setVisibility(isApprover ? View.GONE : View.VISIBLE);

        // The month so far: its first day up to today.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added for the label and the picker.
        month = calendar.get(Calendar.MONTH) + 1;
        // toDate is taken before the day is moved to 1, so it is today. Swapping these steps would
        // make both dates the first of the month.
        toDate = isoFormat.format(calendar.getTime());
        calendar.set(Calendar.DATE, 1);
        fromDate = isoFormat.format(calendar.getTime());
        // The screen opens on pending requests.
        statusId = "" + Constants.TaskState.PENDING.getId();
    }

    @Override
    public void initialiseListener() {
        // Uses the month and year set in initUi, so initUi has to run first.
        tvCalendarFilter.setText(Utils.getMonthName(month) + " " + year);
        tvCalendarFilter.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // Pull-to-refresh restarts from page 1 with whatever filters are current.
        swipeRefreshLayout.setOnRefreshListener(() -> requestPage(1));
        // The layout manager must exist before newScrollListener, which is built on it, and before
        // setUpRecycler attaches both.
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = newScrollListener();
    }

    /**
     * A fresh listener starts counting pages again, so each new filter gets one.
     */
    private PaginatedScrollListener newScrollListener() {
        return new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Drops scroll callbacks that arrive while a page is still loading, so the same
                // page is not requested twice.
                if (isLoadingMore) {
                    return;
                }
                isLoadingMore = true;
                // Asks for page + 1 of the listener's count. The observers will append because the
                // flag is now set.
                requestPage(page + 1);
            }
        };
    }

    @Override
    public void setUpRecycler() {
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener stored here is the one requestPage removes when it swaps in a new one on
        // page 1.
        recyclerView.addOnScrollListener(paginatedScrollListener);
        if (isApprover) {
            adapter = new PendingAttendanceRequestRecyclerAdapter(this, approverList,
                    new PendingAttendanceRequestRecyclerAdapter.OnItemsClickListener() {
                        @Override
                        public void onApproveClick(MissAttendanceModel missAttendanceModel) {
                            // The number tells the dialog the action: 1 approve, 2 partially
                            // approve, 3 reject.
                            showActionDialog(missAttendanceModel, 1);
                        }

                        @Override
                        public void onPartiallyApprove(MissAttendanceModel missAttendanceModel) {
                            showActionDialog(missAttendanceModel, 2);
                        }

                        @Override
                        public void onRejectClick(MissAttendanceModel missAttendanceModel) {
                            showActionDialog(missAttendanceModel, 3);
                        }

                        @Override
                        public void onInfoTrailClick(String id) {
                            getTrail(id);
                        }

                        @Override
                        public void onFilesClick(ArrayList<FileModel> fileModelArrayList) {
                            showFiles(fileModelArrayList);
                        }
                    });
        } else {
            adapter = new PendingAttendanceStatusRecyclerAdapter(this, userList,
                    new PendingAttendanceStatusRecyclerAdapter.OnItemsClickListener() {
                        @Override
                        public void onInfoTrailClick(String id) {
                            getTrail(id);
                        }

                        @Override
                        public void onFilesClick(ArrayList<FileModel> fileModelArrayList) {
                            showFiles(fileModelArrayList);
                        }
                    });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addObservers() {
        if (isApprover) {
            // Appends a load-more result and replaces the rows for any other result. A null list
            // still ends the load; on page 1 it leaves the list empty, and on a later page it
            // keeps the rows already there.
            pendingAttendanceViewModel.getAllMissAttendanceListMutable().observe(this, list -> {
                if (!isLoadingMore) {
                    approverList.clear();
                }
                if (list != null) {
                    approverList.addAll(list);
                }
                onListLoaded(approverList.size());
            });
            // Both roles share onFailed, which stops the loaders and keeps the rows already shown.
            pendingAttendanceViewModel.getOnFailedMutable().observe(this, this::onFailed);
        } else {
            userPendingAttendanceViewModel.getPendingAttendanceListMutable().observe(this, list -> {
                if (list != null) {
                    // The repo hands back the same list instance on every page, already holding
                    // only that page.
                    List<UserPendingAttendanceModel> page = new ArrayList<>(list);
                    // The copy is taken before clearing, so even if the repo's list were userList
                    // itself, clearing could not wipe the new page.
                    if (!isLoadingMore) {
                        userList.clear();
                    }
                    userList.addAll(page);
                }
                // Runs for a null list too, so the spinners stop either way.
                onListLoaded(userList.size());
            });
            userPendingAttendanceViewModel.getOnFailedMutable().observe(this, this::onFailed);
        }
    }

    /**
     * Shared end of every successful load. It clears the paging flag so the next scroll can load,
     * stops both spinners, redraws, and tells ContentManager whether any rows exist.
     */
    private void onListLoaded(int size) {
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        contentManager.hideLoader();
        adapter.notifyDataSetChanged();
        contentManager.notifyContentChanges(size != 0);
    }

    /**
     * Keeps the current rows. A null message stops the spinners without showing a dialog.
     */
    private void onFailed(String message) {
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        contentManager.hideLoader();
        if (message != null) {
            DialogUtils.showFailureDialog(this, message);
        }
    }

    @Override
    public void requestData() {
        // With no bearer token yet, a token is fetched first and page 1 is requested only after it
        // arrives. If the fetch fails, the message is shown and nothing loads.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    requestPage(1);
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Failed", message, "Ok", null, true, false);
                }
            });
        } else {
            requestPage(1);
        }
    }

    /**
     * The only entry point for every load. Page 1 means a new query: it clears the load-more flag,
     * swaps in a fresh scroll listener so page counting restarts, and shows the full loader. Later
     * pages only send the request.
     */
    private void requestPage(int page) {
        if (page == 1) {
            isLoadingMore = false;
            // The old listener is removed before the new one is added; otherwise both would fire
            // on scroll and request pages twice.
            recyclerView.removeOnScrollListener(paginatedScrollListener);
            paginatedScrollListener = newScrollListener();
            recyclerView.addOnScrollListener(paginatedScrollListener);
            contentManager.showLoader();
        }
        if (isApprover) {
            // Filters go in the repo's order: search, site (the user's own when empty), status.
            pendingAttendanceViewModel.getAllMissRequestList(this, page, PAGE_SIZE, fromDate, toDate, "", "", statusId);
        } else {
            // Filters go in the repo's order: from, to, status, search.
            userPendingAttendanceViewModel.getRequestList(this, page, fromDate, toDate, statusId, "");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The popup is rebuilt on every tap, and its items feed onMenuItemClick.
        if (id == R.id.iv_menu) {
            PopupMenu popup = new PopupMenu(this, ivMenu);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.od_request_menu);
            popup.show();
        } else if (id == R.id.tv_calender_filter) {
            showMonthPicker();
        } else if (id == R.id.btn_apply) {
            // The result comes back through onActivityResult with APPLY_REQUEST.
            startActivityForResult(ApplyForPendingAttendanceActivity.Companion.getInstance(this), APPLY_REQUEST);
        } else {
            // Clicks this screen does not handle go to BaseActivity.
            super.onClick(view);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each known item sets the status filter and reloads page 1. An unknown item returns false
        // and leaves the filter unchanged.
        int id = item.getItemId();
        if (id == R.id.item_pending) {
            statusId = "" + Constants.TaskState.PENDING.getId();
        } else if (id == R.id.item_approved) {
            statusId = "" + Constants.TaskState.APPROVED.getId();
        } else if (id == R.id.item_rejected) {
            statusId = "" + Constants.TaskState.REJECTED.getId();
        } else if (id == R.id.item_partially_approved) {
            statusId = "" + Constants.TaskState.Partially_approved.getId();
        } else {
            return false;
        }
        requestPage(1);
        return true;
    }

    private void showMonthPicker() {
        // Captured once, so the check for the current month and the picker's max year use the same
        // moment.
        Calendar now = Calendar.getInstance();
        // The picker opens on the current filter month, converted with month - 1 because it counts
        // from 0, and allows years from 2017 up to the current one.
        new MonthPickerDialog.Builder(this, (selectedMonth, selectedYear) -> {
            Calendar calendar = Calendar.getInstance();
            // selectedMonth counts from 0, as Calendar does, and the day is set to 1 so fromDate
            // is the first of that month.
            calendar.set(selectedYear, selectedMonth, 1);
            fromDate = isoFormat.format(calendar.getTime());
            // The current month ends today, any other on its last day.
            if (selectedYear == now.get(Calendar.YEAR) && selectedMonth == now.get(Calendar.MONTH)) {
                toDate = isoFormat.format(now.getTime());
            } else {
                // getActualMaximum handles month lengths and leap years. For example, month index
                // 1 in a leap year gives the 29th.
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                toDate = isoFormat.format(calendar.getTime());
            }
            // Converts back to 1 to 12 for the label and the next opening of the picker.
            month = selectedMonth + 1;
            year = selectedYear;
            tvCalendarFilter.setText(Utils.getMonthName(month) + " " + year);
            requestPage(1);
        }, year, month - 1)
                .setMinYear(2017)
                .setMaxYear(now.get(Calendar.YEAR))
                .setTitle("Select month")
                .build()
                .show();
    }

    /**
     * callerType 1 approves, 2 partially approves, 3 rejects; the dialog calls back
     * approveOrRejectApi.
     */
    private void showActionDialog(MissAttendanceModel missAttendanceModel, int callerType) {
        // The dialog reads the action type and the request from these keys.
        Bundle bundle = new Bundle();
        bundle.putInt("CALLER_TYPE", callerType);
        bundle.putParcelable("DATA", missAttendanceModel);
        ApproveMissAttendanceDialog dialog = ApproveMissAttendanceDialog.getInstance();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "ApproveMissAttendance");
    }

    /**
     * Sends the approver's decision on one request. Rejection goes to its own endpoint; approval
     * and partial approval carry the approved duration in hours.
     */
    public void approveOrRejectApi(String id, String remark, String stateId, String duration, int callerType) {
        // The loader covers the request and is hidden in both callbacks.
        contentManager.showLoader();
        JSONObject params = new JSONObject();
        // JSONObject.put can throw the checked JSONException. It is caught so the request still
        // goes out with whatever was added.
        try {
            params.put("id", id);
            params.put("remarks", remark);
            params.put("stateId", stateId);
            params.put("approveDuration", duration);
            params.put("userId", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only callerType 3 uses the reject endpoint. Types 1 and 2 share the approve endpoint and
        // differ in stateId and approveDuration.
        String url = callerType == 3 ? Urls.REJECT_MISS_ATTENDANCE : Urls.APPROVE_MISS_ATTENDANCE;
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), url, StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        // Success needs a non-null response whose status equals
                        // Status.Response.SUCCESS. Anything else shows the server message, or a
                        // generic one when the response is null.
                        if (response != null && response.optInt("status") == Status.Response.SUCCESS) {
                            String title = callerType == 3 ? "Rejected" : callerType == 2 ? "Partially Approved" : "Approved";
                            // Pressing the dialog's button reloads page 1, so the list reflects
                            // the decision just made.
                            DialogUtils.showHrmSuccessDialog(ApproverPendingAttendanceActivity.this, title,
                                    response.optString("message"), "Ok", () -> requestPage(1), true, true,
                                    callerType == 3 ? R.drawable.rejected : R.drawable.applied);
                        } else {
                            DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Failed",
                                    response != null ? response.optString("message") : "Something went wrong!",
                                    "Ok", null, true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // An HTTP 401 shows "Unauthorized". Any other error, including one without
                        // a network response, shows the generic message.
                        DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Failed",
                                error.networkResponse != null && error.networkResponse.statusCode == 401
                                        ? "Unauthorized" : "Something went wrong!", "Ok", null, true, false);
                    }
                }, false);
    }

    /**
     * Loads the approval trail of one request and shows it as an attendance trail.
     */
    private void getTrail(String requestId) {
        // Approvers and users call different trail endpoints with the same body.
        contentManager.showLoader();
        JSONObject params = new JSONObject();
        try {
            params.put("id", requestId);
            params.put("userId", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                isApprover ? Urls.GET_ADMIN_ATTENDANCE_TRAIL : Urls.GET_USER_ATTENDANCE_TRAIL,
                StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        if (response != null && response.optInt("status") == Status.Response.SUCCESS) {
                            // parseTrail accepts a missing data array and returns an empty list
                            // for it.
                            ArrayList<LeaveModel> trail = parseTrail(response.optJSONArray("data"));
                            // An empty trail shows a toast instead of an empty dialog.
                            if (trail.isEmpty()) {
                                showToast("No trail found");
                            } else {
                                LeaveTrailDialogFragment.newInstance(trail, 3)
                                        .show(getSupportFragmentManager(), "AttendanceTrail");
                            }
                        } else {
                            DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this,
                                    response != null ? response.optString("message") : "Something went wrong!");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this, "Something went wrong!");
                    }
                }, false);
    }

    /**
     * Each trail step: approval level, approver name, when the request reached the level
     * (yyyy-MM-dd'T'HH:mm:ss), when it was acted on (yyyy-MM-dd), the remark and the state.
     */
    private ArrayList<LeaveModel> parseTrail(JSONArray jsonArray) {
        // Never returns null. A null array gives an empty list, and entries that are not objects
        // are skipped. Fields are mapped onto LeaveModel so the leave trail dialog can show them:
        // actionDate goes into fromDate and remarks into leaveReason.
        ArrayList<LeaveModel> trail = new ArrayList<>();
        if (jsonArray == null) {
            return trail;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject step = jsonArray.optJSONObject(i);
            if (step == null) {
                continue;
            }
            LeaveModel leaveModel = new LeaveModel();
            leaveModel.setId(step.optInt("id"));
            leaveModel.setLevelCode(step.optString("levelCode"));
            leaveModel.setName(step.optString("name"));
            leaveModel.setCreatedOn(step.optString("createdOn"));
            leaveModel.setFromDate(step.optString("actionDate"));
            leaveModel.setLeaveReason(step.optString("remarks"));
            JSONObject state = step.optJSONObject("state");
            // Prefers the name from a nested state object and falls back to a top-level status
            // string.
            leaveModel.setLeaveStatus(state != null ? state.optString("name") : step.optString("status"));
            trail.add(leaveModel);
        }
        return trail;
    }

    /**
     * Lists a request's attachments; picking one opens it in a viewer app.
     */
    private void showFiles(ArrayList<FileModel> files) {
        // A null or empty list shows a toast and no dialog.
        if (files == null || files.isEmpty()) {
            showToast("No files attached");
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            // Names are built in list order, so the index the dialog reports matches files.
            names[i] = StringUtils.checkEmptyOrNull(files.get(i).getFileName());
        }
        new AlertDialog.Builder(this)
                .setTitle("Files")
                .setItems(names, (dialog, which) -> {
                    String path = files.get(which).getFilePath();
                    // A file with an empty path does nothing when tapped.
                    if (!StringUtils.checkEmptyOrNull(path).equals("")) {
                        try {
                            // ACTION_VIEW throws when no installed app handles the URI. The catch
                            // turns that into a toast.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                        } catch (Exception e) {
                            showToast("No app can open this file");
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code, so a cancelled apply still refreshes.
        if (requestCode == APPLY_REQUEST) {
            requestPage(1);
        }
    }
}
