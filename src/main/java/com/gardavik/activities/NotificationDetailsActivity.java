/*
 * Shows one notification's details: header fields, its items, its actions (a tap on an action
 * calls that action's contact), and the trail of notifications for the same requisition. The
 * notification arrives as a parcelable intent extra and is read in onNewIntent. onCreate calls
 * onNewIntent and builds the view model before it attaches the layout, so the view hooks that read
 * both find them set. setUpRecycler wires three adapters whose change observers share three flags,
 * so the loading bar hides only once all three have reported. A notification flagged as new also
 * starts a repository fetch of its details and clears its status-bar entry.
 */
package com.gardavik.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.NotificationActionAdapter;
import com.gardavik.adapters.NotificationItemsAdapter;
import com.gardavik.adapters.NotificationTrailAdapter;
import com.gardavik.entities.Notification;
import com.gardavik.repos.NotificationRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.NotificationViewModel;

import java.util.Locale;

public class NotificationDetailsActivity extends BaseActivity {

    private static final String TAG = NotificationsActivity.class.getCanonicalName();

    /**
     * Key for the parcelable Notification extra that onNewIntent reads; NotificationsActivity puts
     * the tapped item under it.
     */
    public static final String INTENT_EXTRA = TAG + ".extra_notification";

    public static final String INTENT_EXTRA_CALLED_FROM_NOTIFICATION = TAG + ".called_from_notification";
    private ContentLoadingProgressBar pbLoadingContent;
    private NotificationViewModel notificationViewModel;
    private Notification notification;
    private NotificationActionAdapter notificationActionAdapter;
    /**
     * False only during the first onNewIntent call from onCreate, when no layout is attached and
     * the root lookup would find nothing; true for every later intent, so the root is redrawn.
     */
    private boolean shouldInvalidate = false;
    /**
     * Each flag is set by its adapter's change notification; the loading bar hides when the last
     * of the three is set, in whatever order they arrive.
     */
    private boolean eventsLoaded = false, itemsLoaded = false, actionsLoaded = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the shown notification. setData skips a null value but setUpRecycler
        // dereferences it, so the extra must be present.
        notification = intent.getParcelableExtra(INTENT_EXTRA);
        if (shouldInvalidate)
            findViewById(R.id.root).invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the notification is known to the view hooks;
        // shouldInvalidate is still false here, so no root lookup happens before the layout
        // exists.
        onNewIntent(getIntent());
        shouldInvalidate = true;

        // Built through a factory around the repository singleton, and before the layout is
        // attached because setUpRecycler observes it.
        notificationViewModel = ViewModelProviders.of(this,
                new NotificationViewModel.NotificationFactory(NotificationRepo.getInstance(this)))
                .get(NotificationViewModel.class);

        setContentView(R.layout.activity_notification_details);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Details", false);
    }

    @Override
    public void initUi() {
        pbLoadingContent = findViewById(R.id.pb_loadingContentHorizontal);
    }

    @Override
    public void setData() {
        // Fills the header from the notification. The number is formatted with the default locale,
        // for example 1024 gives "1024", and the creator shows as name then designation in
        // parentheses, both passed through StringUtils.toCapWordSentence.
        if (notification != null) {
            ((TextView) findViewById(R.id.tv_requisition_no)).setText(String.format(Locale.getDefault(), "%d",
                    notification.getPushNumber()));
            ((TextView) findViewById(R.id.tv_requisition_status)).setText(notification.getPushLastStatus());
            ((TextView) findViewById(R.id.tv_department_site)).setText(String.format(Locale.getDefault(), "%s, %s",
                    notification.getDepartmentName(), notification.getSiteName()));
            ((TextView) findViewById(R.id.tv_created_by)).setText(String.format("%s(%s)",
                    StringUtils.toCapWordSentence(notification.getStatusUpdatedByName()),
                    StringUtils.toCapWordSentence(notification.getStatusUpdatedByDesig())));
            ((TextView) findViewById(R.id.tv_created_on)).setText(notification.getStatusUpdatedOnAt());
        }
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvItems = findViewById(R.id.rv_notifications_items);
        rvItems.setNestedScrollingEnabled(false);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        // Items are shown according to the notification's push type; the list starts null and is
        // filled by the details observer below.
        final NotificationItemsAdapter notificationItemsAdapter = new NotificationItemsAdapter(this, notification.getPushType(), null);
        notificationItemsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                itemsLoaded = true;
                // Hides the bar only if trails and actions have also reported; for example, if
                // trails and then items arrive, the bar waits for the actions adapter.
                if (eventsLoaded && actionsLoaded)
                    pbLoadingContent.hide();
            }
        });
        rvItems.setAdapter(notificationItemsAdapter);

        RecyclerView rvActions = findViewById(R.id.rv_notifications_actions);
        rvActions.setNestedScrollingEnabled(false);
        rvActions.setLayoutManager(new LinearLayoutManager(this));
        // The lambda reads the field when a click happens, and the field is assigned before any
        // click can occur, so getItemAt resolves the tapped action's contact.
        notificationActionAdapter = new NotificationActionAdapter
                (this, (view, position) -> AppUtils.callPhoneNumber(this,
                        notificationActionAdapter.getItemAt(position).getContact()));
        notificationActionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                actionsLoaded = true;
                if (eventsLoaded && itemsLoaded)
                    pbLoadingContent.hide();
            }
        });
        rvActions.setAdapter(notificationActionAdapter);

        RecyclerView rvTrails = findViewById(R.id.rv_notifications_trails);
        rvTrails.setNestedScrollingEnabled(false);
        rvTrails.setLayoutManager(new LinearLayoutManager(this));
        final NotificationTrailAdapter notificationTrailAdapter = new NotificationTrailAdapter(this, null);
        notificationTrailAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                eventsLoaded = true;
                if (itemsLoaded && actionsLoaded)
                    pbLoadingContent.hide();
            }
        });
        rvTrails.setAdapter(notificationTrailAdapter);

        // The trail observer is attached first, and the requisition number it depends on is set
        // right after.
        notificationViewModel.observeNotificationsForRequisition().
                observe(this, notificationTrailAdapter::setNotifications);
        notificationViewModel.setRequisitionNo(notification.getPushNumber());

        // Details carry both items and actions. A null list is skipped, so that adapter is not
        // updated here and its loaded flag stays false.
        notificationViewModel.observeNotificationWithId().observe(this, notificationWithDetails -> {
            if (notificationWithDetails.getNotificationItems() != null)
                notificationItemsAdapter.setItems(notificationWithDetails.getNotificationItems());
            if (notificationWithDetails.getNotificationActions() != null)
                notificationActionAdapter.setActions(notificationWithDetails.getNotificationActions());
        });
        notificationViewModel.setNotificationId(notification.getNotificationId());

        // Only new notifications fetch fresh details and clear the status-bar entry.
        if (notification.isNewNotification()) {
            getDetailsForNotification();
            removeNotificationFromStatusBar();
        }
    }

    private void removeNotificationFromStatusBar() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id cancelled is the notification's hashCode; any exception is printed and
            // ignored.
            notificationManager.cancel(notification.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the shared repository to fetch and update details for this notification id; nothing is
     * returned here.
     */
    private void getDetailsForNotification() {
        NotificationRepo
                .getInstance(this)
                .getNotificationDetailsAndUpdate(notification.getNotificationId());
    }
}
