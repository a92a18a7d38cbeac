/*
 * Shows HR notifications as a list of date headers, each followed by that day's notifications, and
 * opens a matching screen when a row is tapped. The view model's live data delivers a list of
 * HrmNotificationModel; the observer in setUpRecycler sorts it, groups it by local day through
 * createGroupHashMap and refills the shared row list, which is passed to HRMNotificationAdapter.
 * Every notifyDataSetChanged reaches an adapter data observer that stops the refresh spinner and
 * switches between the content and empty states. Scrolling to the last row asks for more rows by
 * growing pageSize, and isLoadingMore stays set until the next delivery arrives.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.activities.hr.leave.HRLeaveRequestActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.adapters.HRMNotificationAdapter;
import com.gardavik.constants.Status;
import com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.models.NotificationGeneralItems;
import com.gardavik.models.NotificationHeaderItem;
import com.gardavik.models.NotificationListItems;
import com.gardavik.repos.NotificationRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.NotificationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements the androidx PopupMenu listener so that onMenuItemClick can handle the mark-all-read
 * item; taps on the toolbar icons arrive through onClick, which initialiseListener registers.
 */
public class HRMNotificationActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private static final String TAG = HRMNotificationActivity.class.getName();

    private NotificationViewModel notificationViewModel;
    private SwipeRefreshLayout srlNotifications;
    private ImageView ivMenu, ivBack;
    private ContentManager contentManager;
    private HRMNotificationAdapter notificationsAdapter;

    /**
     * Mixed header and general rows shown by the adapter; it is assigned once in initUi, passed to
     * the adapter's constructor and afterwards cleared and refilled in place.
     */
    private ArrayList<NotificationListItems> hrmNotificationModelArrayList;
    /**
     * Set to true when a load-more request is sent and back to false when the next list arrives.
     */
    private Boolean isLoadingMore = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * pageNo is never changed, so each request starts again from page 0 and more rows come only
     * from a larger pageSize.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity and built by a factory around the
        // NotificationRepo instance, so it outlives configuration changes.
        notificationViewModel = ViewModelProviders.of(HRMNotificationActivity.this, new NotificationViewModel.NotificationFactory(NotificationRepo.getInstance(HRMNotificationActivity.this))).get(NotificationViewModel.class);
        setContentView(R.layout.activity_hrm_notification);
        // With a stored non-empty bearer token the first load starts at once; otherwise a token is
        // requested first, and the load runs only if authentication succeeds.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            notificationViewModel.getHrmNotifications(pageNo, pageSize);
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(HRMNotificationActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    contentManager.hideLoader();
                    notificationViewModel.getHrmNotifications(pageNo, pageSize);

                }

                @Override
                public void onAuthenticationFailed(String message) {
                    // On failure no notification request is sent; the dialog is the only result.
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(HRMNotificationActivity.this, message);
                }
            });
        }

    }

    @Override
    protected void onRestart() {
        // Reloads each time the activity comes back from the stopped state, using the current
        // paging values, so a list already grown by scrolling is fetched again at its grown size.
        // The live data observer hides the loader when the result arrives.
        super.onRestart();
        contentManager.showLoader();
        notificationViewModel.getHrmNotifications(pageNo, pageSize);
    }

    @Override
    public void initUi() {
        hrmNotificationModelArrayList = new ArrayList<>();
        // Wraps the root view; this class uses it for the loader and, through
        // notifyContentChanges, to switch the content or empty state according to whether the
        // adapter has items.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        srlNotifications = findViewById(R.id.srl_notifications);
        ivMenu = findViewById(R.id.iv_menu);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.iv_menu:
                // Uses the framework PopupMenu rather than the androidx one this class implements;
                // the method reference sends its clicks to onMenuItemClick, which takes the same
                // MenuItem type.
                android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(HRMNotificationActivity.this, ivMenu);
                popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
                popupMenu.inflate(R.menu.notification_mark_menu);
                popupMenu.show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.mark_all_read:
                // Mark-all-read is sent only when there is at least one row, and it passes
                // position 0 with true; tapping a single row passes that row's position with
                // false.
                if (hrmNotificationModelArrayList.size() > 0) {
                    notificationViewModel.readUnreadMessage(0, true);
                    notificationViewModel.getReadUnreadMutable().observe(HRMNotificationActivity.this, new Observer<String>() {
                        @Override
                        public void onChanged(String StatusCode) {
                            // The status string is parsed as an integer and compared with
                            // Status.Response.SUCCESS; on success the list is reloaded with the
                            // current pageNo and pageSize.
                            if (Integer.parseInt(StatusCode) == Status.Response.SUCCESS) {
                                contentManager.showLoader();
                                notificationViewModel.getHrmNotifications(pageNo, pageSize);
                                notificationsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Returns true for mark_all_read even when the list is empty, so the event counts
                // as handled; any other item returns false.
                return true;
        }
        return false;
    }


    @Override
    public void initialiseListener() {
        ivMenu.setOnClickListener(HRMNotificationActivity.this);
        ivBack.setOnClickListener(HRMNotificationActivity.this);
        srlNotifications.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads only when a token is present. Without one, no data will arrive
                // to trigger the adapter observer, so the spinner is stopped here and the empty
                // state is checked against the adapter's current count.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    notificationViewModel.getHrmNotifications(pageNo, pageSize);
                } else {
                    srlNotifications.setRefreshing(false);
                    contentManager.notifyContentChanges(notificationsAdapter.getItemCount() != 0);
                }
            }
        });
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setUpRecycler() {
        final RecyclerView recyclerView = findViewById(R.id.recycler_notifications);
        linearLayoutManager = new LinearLayoutManager(HRMNotificationActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs when the list's bottom edge moves up, which means its height has shrunk;
                // the scroll to the end is posted 100 ms later, after this layout pass.
                if (bottom < oldBottom) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(notificationsAdapter.getItemCount());
                        }
                    }, 100);
                }
            }
        });

        // Loads a larger page once the last item becomes visible
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This listener fires when a downward scroll shows the last item. It then grows
                // pageSize by 20 and requests that many items from the same page.
                int pastVisiblesItems = linearLayoutManager.findLastVisibleItemPosition();
                // dy > 0 limits this to downward scrolls, and the size check keeps it from firing
                // on an empty list. The count is of rows, headers included, while pageSize counts
                // notifications: with 25 rows the trigger is last visible position 24.
                if (hrmNotificationModelArrayList.size() > 0 && dy > 0) {
                    if (pastVisiblesItems == hrmNotificationModelArrayList.size() - 1) {
                        // This flag stops repeat requests while scrolling continues. It is reset
                        // when the next result arrives.
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // Starting from 20, the first trigger requests (0, 40) and the next
                            // (0, 60).
                            pageSize += 20;
                            notificationViewModel.getHrmNotifications(pageNo, pageSize);

                        }
                    }
                }
            }
        };
        // The click passes the row position, the row's JSON payload and a flag. When the flag is
        // true, readUnreadMessage is called for that position with false. The target screen opens
        // straight away and does not wait for the read-status response.
        notificationsAdapter = new HRMNotificationAdapter(HRMNotificationActivity.this, hrmNotificationModelArrayList, new HRMNotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationSelect(int position, JSONObject jsonObject, Boolean isReadUnread) {
                if (isReadUnread) {
                    notificationViewModel.readUnreadMessage(position, false);
                    notificationViewModel.getReadUnreadMutable().observe(HRMNotificationActivity.this, new Observer<String>() {
                        @Override
                        public void onChanged(String response) {
                            // This path compares the status with the string "200", while
                            // onMenuItemClick parses it and compares it with
                            // Status.Response.SUCCESS.
                            if (response.equals(String.valueOf(200)))
                                notificationsAdapter.notifyDataSetChanged();
                        }
                    });
                }
                startNotificationSpecificActivity(jsonObject);
            }
        });
        recyclerView.addOnScrollListener(onScrollListener);
        // Only onChanged() is overridden, and this class changes the data only through
        // notifyDataSetChanged, so every change passes through here. That is where the spinner
        // stops after a token-backed refresh and where the empty state is updated.
        notificationsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (srlNotifications.isRefreshing())
                    srlNotifications.setRefreshing(false);
                contentManager.notifyContentChanges(notificationsAdapter.getItemCount() != 0);
            }
        });

        recyclerView.setAdapter(notificationsAdapter);
        // Each delivery replaces all rows. isLoadingMore is cleared so that the next
        // bottom-of-list scroll can trigger a request, then the delivered list is sorted in place
        // by HrmNotificationModel.dateComparator and rebuilt into date groups.
        notificationViewModel.getHrmNotificationLiveData().observe(HRMNotificationActivity.this, new Observer<List<HrmNotificationModel>>() {
            @Override
            public void onChanged(List<HrmNotificationModel> notifications) {
                contentManager.hideLoader();
                isLoadingMore = false;
                if (!hrmNotificationModelArrayList.isEmpty()) {
                    hrmNotificationModelArrayList.clear();
                    hrmNotificationModelArrayList.removeAll(hrmNotificationModelArrayList);
                }
                Collections.sort(notifications, HrmNotificationModel.dateComparator);
                List<NotificationListItems> generateGroupList = createGroupHashMap(notifications);
                hrmNotificationModelArrayList.addAll(generateGroupList);

                notificationsAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Routing fields are read with org.json's optString, which returns an empty string for a
     * missing key instead of throwing. entityId picks the target screen.
     */
    private void startNotificationSpecificActivity(JSONObject jsonObject) {
        if (jsonObject != null) {
            Intent intent = null;

            // NotificationTypeIds will start here....

            String notificationId = jsonObject.optString("entityId");
            String stateId = jsonObject.optString("stateId");
            String compId = jsonObject.optString("companyId");
            String siteId = jsonObject.optString("siteId");
            String userId = jsonObject.optString("userId");
            String taskId = jsonObject.optString("entityRefId");
            String taskListId = jsonObject.optString("taskListId");
            String userType = jsonObject.optString("userType");
            String taskListName = jsonObject.optString("taskListName");
            String payloadId = jsonObject.optString("id");
            String projectName = jsonObject.optString("ProjectName");
            try {
                // A non-numeric entityId, including the empty string returned for a missing key,
                // makes parseInt throw; the catch below prints the stack trace and no screen
                // opens.
                switch (Integer.parseInt(notificationId)) {
                    case 2:
                        intent = new Intent(getApplicationContext(), PaySlipActivity.class);
                        break;
                    case 4:
                        intent = new Intent(getApplicationContext(), CandidateTrackerActivity.class);
                        break;
                    case 10:
                        intent = new Intent(getApplicationContext(), UserReimbursementActivity.class);
                        break;
                    case 12:
                        intent = ViewAttendanceListActivity.getIntent(getApplicationContext());
                        break;
                    case 13:
                        // A userType of exactly "USER" opens the user's own leave status. Any
                        // other value, including an empty string when the key is absent, opens the
                        // HR leave request screen; case 26 behaves the same way.
                        if (userType.equals("USER")) {
                            intent = LeaveStatusActivity.getIntent(this);
                        } else {
                            intent = HRLeaveRequestActivity.getIntent(this);
                        }
                        break;
                    case 21:
                        intent = new Intent(getApplicationContext(), UserODSelectionActivity.class);
                        break;
                    case 24:
                        // Passes entityRefId as the task id, along with the site, task list and
                        // project values read above, the value false and userType.
                        intent = TaskDetailsActivity.getInstance(this, taskId, siteId, taskListId, projectName, taskListName, false, userType);
                        break;
                    case 26:
                        if (userType.equals("USER")) {
                            intent = LeaveStatusActivity.getIntent(this);
                        } else {
                            intent = HRLeaveRequestActivity.getIntent(this);
                        }
                        break;
                    case 40:
                        intent = AdvancedAttendanceFaceRecognitionActivity.getInstance(getApplicationContext());
                        break;
                }
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns one header row for each distinct local day, followed by that day's notifications.
     * LinkedHashMap keeps the days in the order they are first seen, so the sorted input decides
     * the order of the headers. For example, items on days A, A, B produce the rows: header A,
     * item, item, header B, item.
     */
    private List<NotificationListItems> createGroupHashMap(List<HrmNotificationModel> notifications) {
        LinkedHashMap<String, List<HrmNotificationModel>> groupMap = new LinkedHashMap<>();
        for (HrmNotificationModel model : notifications) {
            // createdOn is parsed as UTC with milliseconds and a zone offset, converted to local
            // time, and then cut to dd/MM/yyyy. Grouping therefore follows the device's time zone,
            // and two items on the same UTC day can land under different local days.
            String utcToLocal = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss", model.getCreatedOn());
            String localDate = DateUtils.getFormattedDate(utcToLocal, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
            // A day key seen before adds the item to that day's existing list; a new key starts a
            // one-item list.
            if (groupMap.containsKey(localDate))
                Objects.requireNonNull(groupMap.get(localDate)).add(model);
            else {
                List<HrmNotificationModel> updateSummaryDataModelList=new ArrayList<>();
                updateSummaryDataModelList.add(model);
                groupMap.put(localDate,updateSummaryDataModelList
                );
            }
        }
        List<NotificationListItems> consolidatedList = new ArrayList<>();
        for (String date : groupMap.keySet()) {
            NotificationHeaderItem notificationHeader = new NotificationHeaderItem();
            notificationHeader.setDate(date);
            consolidatedList.add(notificationHeader);
            for (HrmNotificationModel notificationModel : Objects.requireNonNull(groupMap.get(date))) {
                NotificationGeneralItems notificationItem = new NotificationGeneralItems();
                notificationItem.setHrmNotificationModel(notificationModel);
                consolidatedList.add(notificationItem);
            }
        }
        return consolidatedList;
    }

}
