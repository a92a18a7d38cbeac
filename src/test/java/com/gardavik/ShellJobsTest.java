/*
 * Robolectric tests that drive the app's screens end to end against a scripted HTTP stub: each
 * test logs in through the AppHarness rule, registers replies keyed by method, URL fragment and,
 * where needed, a request-type marker in the body, then clicks and types through Ui. The checks
 * read both the request bodies the app sent and the text the screens show. Work that depends on a
 * reply is awaited with Pump.until conditions rather than read at once, and stubs are registered
 * before the action that triggers the request they answer. Static helpers find lists, shown
 * fragments and implicitly started activities, and private builders produce the JSON the stubs
 * return.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.activities.AddressBookActivity;
import com.gardavik.activities.BrochuresActivity;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.activities.EditProfileActivity;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.HRMNotificationActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.NotificationDetailsActivity;
import com.gardavik.activities.NotificationsActivity;
import com.gardavik.activities.PasswordActivity;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.activities.profile.ManageDocumentActivity;
import com.gardavik.activities.profile.MangerListActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.fragments.store.requisition.RequisitionOpenFragment;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.gardavik.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Password, notifications, profile, address book, brochures, comments and filters. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * URL fragment of the store endpoint that many request types share; the stubs tell those
     * requests apart with whenBody on the quoted request-type marker, so several stubs can sit on
     * this one URL.
     */
    private static final String STORE = "inventory-portal.example/Services/V1";

    /**
     * JUnit applies the rule around every test, which gives each test app.server for stubs and
     * recorded requests, app.user for grants and roles set before login, and app.screens for the
     * activities started.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    // ------------------------------------------------------------------ helpers

    /** The pull of a swipe-to-refresh: the spinner shows and the layout's listener is told. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in a private field with no getter, so
        // reflection reads it; if the library renames the field, getDeclaredField throws
        // NoSuchFieldException and every test that pulls fails.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        // setRefreshing(true) on its own does not notify the listener, so the spinner is turned on
        // first and the listener is then called directly, which is what a real pull does in both
        // steps.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        // Runs the work the listener posted, so the caller's next check sees the request it
        // started.
        Pump.idle();
    }

    /**
     * Fails with the id in the message when the layout has no such view, so a missing list is
     * reported by name instead of as a later NullPointerException.
     */
    static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        assertNotNull("list " + id, list);
        return list;
    }

    /** The added fragment of this type with a view, searched through the activity's fragments. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        // Idles first so pending fragment transactions are committed before the manager's fragment
        // list is read.
        Pump.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isAdded and a non-null view together skip instances that exist but are detached or
            // have no view yet; the first match in the manager's order is returned.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return (F) f;
        }
        // Throws as a test failure rather than returning null, so callers can use the result's
        // view directly.
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    /**
     * A list with no adapter yet counts as empty, so polled conditions checked before the screen
     * attaches its adapter read zero instead of throwing.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The next activity {@code from} starts that has no component (a call, a chooser, a camera),
     * with its request code (-1 for a plain start). Taken from both of Robolectric's lists, as
     * the harness's Screens does, so they stay in step.
     */
    static ShadowActivity.IntentForResult nextImplicit(Activity from) {
        // Starts are watched on the application's shadow, which records every start from any
        // context, so the wait below does not depend on which activity fired it.
        Application app = ApplicationProvider.getApplicationContext();
        // Waits until any start has been recorded; peek leaves the entry in place for the two
        // reads below.
        Pump.until(() -> shadowOf(app).peekNextStartedActivity() != null, "an activity to be started");
        // Consumes the entry from the activity's own list, which also carries the request code.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Consumes the same start from the application's list too; taking from only one list would
        // leave a stale entry there for the next call to find.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // Identity, not equals: both lists record the same Intent object for one start, so a
        // different object means the two lists have drifted apart.
        assertTrue(started.intent == intent);
        return started;
    }

    /**
     * For the callers that need only the intent and not the request code.
     */
    static Intent nextImplicitIntent(Activity from) {
        return nextImplicit(from).intent;
    }

    /**
     * Opening the drawer and tapping its header is the route to the profile used by every profile
     * and document test below.
     */
    private UserProfileActivity openProfileFromDrawer(HomeActivity home) {
        HomeTest.openDrawer(home);
        Ui.click(home, R.id.ll_header);
        // Returns the UserProfileActivity that the header tap started, failing inside app.screens
        // if another screen starts instead.
        return app.screens.next(UserProfileActivity.class);
    }

    // ------------------------------------------------------------------ change password

    /** The change-password tile sends old and new password; a 200 closes the screen. */
    @Test
    public void changePassword() throws Exception {
        // Logs in and lands on the home screen before any stub for this flow is set.
        HomeActivity home = app.loginToHome();
        // The stub answers only bodies that contain the quoted CHANGE_PASSWORD marker, so other
        // requests on the same store URL are unaffected.
        app.server.on("POST", STORE).whenBody("\"CHANGE_PASSWORD\"")
                .json("{\"response_code\":200,\"response_msg\":\"Changed\"}");
        // Tile 499 is the one that opens PasswordActivity; openTile fails if a different screen
        // starts.
        PasswordActivity screen = app.openTile(home, 499, PasswordActivity.class);

        Ui.type(screen, R.id.et_old_password, "Secret#1");
        Ui.type(screen, R.id.et_new_password, "Secret#2");
        Ui.type(screen, R.id.et_confirm_password, "Secret#2");
        Ui.click(screen, R.id.btn_submit);

        // A closing screen is the sign of success: the code 200 in the reply is what should finish
        // it.
        Pump.until(screen::isFinishing, "the screen to close");
        // Reads the last POST to the service path, which here can only be the change request.
        JSONObject body = app.server.last("POST", "Services/V1").json();
        assertEquals("CHANGE_PASSWORD", body.getString("REQUEST_TYPE_SENT"));
        // 4101 is the employee id the harness logs in with; the same id is expected in request
        // bodies throughout these tests.
        assertEquals(4101, body.getInt("emp_id"));
        assertEquals("Secret#1", body.getString("old_password"));
        assertEquals("Secret#2", body.getString("new_password"));
        // The confirmation only serves the local match check and is never sent.
        assertFalse(body.has("confirm_password"));
        // The toast carries the app's own wording, not the reply's response_msg.
        assertEquals("Password changed successfully.", Ui.toast());
    }

    /** The change-password rules: a mismatch stays local; a refusal shows the server's message, the screen stays. */
    @Test
    public void changePasswordMismatchAndRefusal() {
        HomeActivity home = app.loginToHome();
        // A 401 with a message is the refusal case; the message is expected to reach the user
        // unchanged.
        app.server.on("POST", STORE).whenBody("\"CHANGE_PASSWORD\"")
                .json("{\"response_code\":401,\"response_msg\":\"Old password is wrong\"}");
        PasswordActivity screen = app.openTile(home, 499, PasswordActivity.class);

        Ui.type(screen, R.id.et_old_password, "bad");
        Ui.type(screen, R.id.et_new_password, "Secret#2");
        Ui.type(screen, R.id.et_confirm_password, "Secret#3");
        Ui.click(screen, R.id.btn_submit);
        // With confirm differing from new, the error is set on the confirm field itself, before
        // any request.
        assertEquals("Password don't match", ((EditText) screen.findViewById(R.id.et_confirm_password)).getError().toString());
        // Gives any stray request time to reach the stub so that the zero count below means none
        // was sent.
        Pump.settle(200);
        assertEquals(0, app.server.count("POST", "Services/V1"));

        // Only the confirm field is retyped; the old and new values typed above are still in
        // place.
        Ui.type(screen, R.id.et_confirm_password, "Secret#2");
        Ui.click(screen, R.id.btn_submit);
        app.server.await("POST", "Services/V1");
        // The reply's response_msg is shown in a dialog rather than a toast.
        Pump.until(() -> Ui.dialogText().contains("Old password is wrong"), "the refusal");
        // On refusal the screen stays open so the user can try again.
        assertFalse(screen.isFinishing());
    }

    // ------------------------------------------------------------------ ERP notifications

    private static JSONObject erpNotification(int id, long millis, int no, String status, String by) throws Exception {
        // Payload for one ERP push: one item and one next-action party; the id is derived from the
        // requisition number, so 4412 gives 900 + 12 = 912 and 4413 gives 913.
        JSONObject payload = new JSONObject()
                .put("timestamp_millis", millis).put("push_type", 1).put("last_status", status)
                .put("no", no).put("id", 900 + no % 100).put("department_id", 1)
                .put("site_id", 31).put("site_name", "North Yard")
                .put("status_updated_by_name", by).put("status_updated_by_id", 12)
                .put("status_updated_by_designation", "site manager")
                .put("item_details", new JSONArray().put(new JSONObject().put("id", 71)
                        .put("descriptions", "Cement 53 grade").put("category", "Civil")
                        .put("product_code", "CM-53").put("quantity", 40).put("unit_name", "bag")))
                .put("next_action_party", new JSONArray().put(new JSONObject().put("employee_id", 15)
                        .put("employee_name", "meena iyer").put("designation", "store keeper").put("phone_no", "9812345678")));
        // The payload goes in as JSON text, not as a nested object, so the app must parse the
        // string a second time to read it.
        return new JSONObject().put("notification_id", id).put("payload", payload.toString());
    }

    /**
     * The store bell opens the ERP notifications; a refresh fetches them, one row per
     * requisition (its latest status); a search narrows them; a row opens its details with items,
     * next actions (call) and the requisition's whole trail.
     */
    @Test
    public void erpNotificationsListSearchAndDetails() throws Exception {
        // The grant is made before loginToHome, so it is in place when the home screen is built
        // with the store bell.
        app.user.grant(1);
        HomeActivity home = app.loginToHome();
        // Times are set relative to now: 3_600_000 ms is one hour, 600_000 ten minutes and
        // 1_800_000 thirty minutes ago, so for 4412 the approval is newer than its creation.
        long now = DateUtils.unixMillis();
        app.server.on("POST", "alerts-relay.example/getNotifications").json(new JSONObject().put("result_data", new JSONArray()
                .put(erpNotification(700, now - 3_600_000L, 4412, "created", "ravi k"))
                .put(erpNotification(701, now - 600_000L, 4412, "approved", "suresh kumar"))
                .put(erpNotification(702, now - 1_800_000L, 4413, "created", "ravi k"))));

        Ui.click(home, R.id.iv_store_notifications);
        NotificationsActivity screen = app.screens.next(NotificationsActivity.class);
        // The list loads on a pull, so the pull is what triggers the fetch awaited next.
        pullToRefresh(screen.findViewById(R.id.srl_notifications));
        JSONObject asked = app.server.await("POST", "getNotifications").json();
        assertEquals(4101, asked.getInt("emp_id"));
        // 31 is the site the harness logs in with, also sent as site_id by the address book and
        // brochures.
        assertEquals(31, asked.getInt("site_id"));

        RecyclerView rows = list(screen, R.id.recycler_notifications);
        // Three notifications collapse to two rows: 4412 has two and is shown once with its newest
        // status, approved, while 4413 has only its creation.
        Pump.until(() -> count(rows) == 2, "one row per requisition");
        List<String> texts = Ui.rowTexts(rows);
        // The lower-case updater name and designation in the payload are expected title-cased in
        // the row text.
        assertTrue(texts.toString(), texts.get(0).startsWith("4412 - Requisition approved | Civil - North Yard | By Suresh Kumar (Site Manager) on "));
        assertTrue(texts.toString(), texts.get(1).startsWith("4413 - Requisition created"));

        // search by requisition number (typed key by key)
        shadowOf(screen).clickMenuItem(R.id.item_search);
        // Typing 4 first matches both requisitions; the full 4413 then narrows to one, as typing
        // key by key would.
        Ui.type(screen, R.id.et_searchbar_search, "4");
        Ui.type(screen, R.id.et_searchbar_search, "4413");
        Pump.until(() -> count(rows) == 1, "the searched requisition");
        assertTrue(Ui.rowTexts(rows).get(0).startsWith("4413 - "));
        // Back while searching closes the search and restores the full list rather than leaving
        // the screen.
        screen.onBackPressed(); // closes the search
        Pump.until(() -> count(rows) == 2, "all requisitions again");

        // Row 0 is requisition 4412, so the details show its approved state.
        Ui.clickRow(rows, 0);
        NotificationDetailsActivity details = app.screens.next(NotificationDetailsActivity.class);
        assertEquals("4412", ((TextView) details.findViewById(R.id.tv_requisition_no)).getText().toString());
        assertEquals("Requisition approved", ((TextView) details.findViewById(R.id.tv_requisition_status)).getText().toString());
        // Department category and site name are joined with a comma here, where the list row used
        // a dash.
        assertEquals("Civil, North Yard", ((TextView) details.findViewById(R.id.tv_department_site)).getText().toString());
        assertEquals("Suresh Kumar(Site Manager)", ((TextView) details.findViewById(R.id.tv_created_by)).getText().toString());
        RecyclerView items = list(details, R.id.rv_notifications_items);
        RecyclerView actions = list(details, R.id.rv_notifications_actions);
        RecyclerView trail = list(details, R.id.rv_notifications_trails);
        // The trail holds both notifications of 4412, so it has two steps while items and actions
        // each have one.
        Pump.until(() -> count(items) == 1 && count(actions) == 1 && count(trail) == 2, "items, actions and trail");
        String item = Ui.rowTexts(items).get(0);
        assertTrue(item, item.contains("Cement 53 grade") && item.contains("Category - Civil") && item.contains("Asset Code - CM-53") && item.contains("bag"));
        assertTrue(Ui.rowTexts(actions).get(0).startsWith("Meena Iyer | Designation - Store Keeper"));
        List<String> steps = Ui.rowTexts(trail);
        // Steps run oldest first: the creation an hour ago comes before the approval ten minutes
        // ago.
        assertTrue(steps.toString(), steps.get(0).startsWith("Requisition created | By Ravi K"));
        assertTrue(steps.toString(), steps.get(1).startsWith("Requisition approved | By Suresh Kumar"));

        // With CALL_PHONE granted, the call icon is expected to start ACTION_CALL straight away
        // rather than ask for the permission.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        Ui.click(Ui.rows(actions).get(0).findViewById(R.id.iv_call));
        Intent call = nextImplicitIntent(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is taken from the next-action party's phone_no and sent as a tel: URI.
        assertEquals("tel:9812345678", call.getDataString());
    }

    // ------------------------------------------------------------------ HRM notifications

    private static JSONObject hrmNotification(int id, String createdOn, String message, Boolean unread, JSONObject payload) throws Exception {
        // Builds one HRM notification; createdBy and empId are fixed, the rest varies per call.
        JSONObject o = new JSONObject().put("id", id).put("empId", 4101).put("message", message)
                .put("createdOn", createdOn).put("createdBy", new JSONObject().put("id", 12).put("name", "Suresh"));
        // A null unread flag leaves the key out entirely, so the app sees it as absent, not false.
        if (unread != null) o.put("isUnread", unread);
        // As with ERP pushes, the payload is stored as JSON text inside the notification.
        if (payload != null) o.put("payload", payload.toString());
        return o;
    }

    /**
     * The bell opens the HRM notifications grouped by day; tapping an unread one marks it
     * read and opens the screen its payload names; "mark all as read" marks all and reloads.
     */
    @Test
    public void hrmNotificationsReadAndOpen() throws Exception {
        HomeActivity home = app.loginToHome();
        // Three notices across two days: two on the later day at 09:30 and 12:00, one on the
        // earlier day; only the first is unread and the third has no payload.
        app.server.on("POST", "erp_notification/v1/get/all").json(new JSONObject().put("status", 200).put("data", new JSONArray()
                .put(hrmNotification(5001, "2024-03-05T09:30:00.000+0000", "Your leave is approved", true,
                        new JSONObject().put("entityId", 13).put("userType", "USER")))
                .put(hrmNotification(5002, "2024-03-04T11:00:00.000+0000", "Payslip for February", false,
                        new JSONObject().put("entityId", 2)))
                .put(hrmNotification(5003, "2024-03-05T12:00:00.000+0000", "Task assigned", false, null))));
        // Stub for both the single mark-read and the mark-all call, told apart by the isReadAll
        // flag in the body.
        app.server.on("POST", "readUnreadNotification").json("{\"status\":200}");

        Ui.click(home, R.id.iv_notification);
        HRMNotificationActivity screen = app.screens.next(HRMNotificationActivity.class);
        // The list is fetched as soon as the screen opens, with no pull needed, first page zero at
        // twenty per page.
        JSONObject asked = app.server.await("POST", "erp_notification/v1/get/all").json();
        assertEquals(4101, asked.getInt("empId"));
        assertEquals(7, asked.getInt("companyId"));
        assertEquals(0, asked.getInt("pageNo"));
        assertEquals(20, asked.getInt("pageSize"));
        // The HRM API call carries a bearer token in the Authorization header.
        assertEquals("Bearer tok-4101", app.server.last("POST", "get/all").header("Authorization"));

        RecyclerView rows = list(screen, R.id.recycler_notifications);
        // Five rows: one header per day plus the three notices.
        Pump.until(() -> count(rows) == 5, "two day headers and three notifications");
        // The later day's header comes first, and within it the 12:00 notice precedes the 09:30
        // one; first() trims each notice row to its message.
        assertEquals(Arrays.asList("05/03/2024", "Task assigned", "Your leave is approved", "04/03/2024", "Payslip for February"),
                Arrays.asList(Ui.rowTexts(rows).get(0), first(Ui.rowTexts(rows).get(1)), first(Ui.rowTexts(rows).get(2)),
                        Ui.rowTexts(rows).get(3), first(Ui.rowTexts(rows).get(4))));

        // Row 2 is the unread notice 5001, so tapping it marks that single notice read before
        // opening.
        Ui.clickRow(rows, 2);
        JSONObject read = app.server.await("POST", "readUnreadNotification").json();
        assertEquals(5001, read.getInt("notificationId"));
        assertFalse(read.getBoolean("isReadAll"));
        // Its payload leads to the leave status screen.
        app.screens.expectStarted(LeaveStatusActivity.class);
        // a read one opens its screen without asking to mark it
        Ui.clickRow(rows, 4);
        // The read payslip notice opens its screen too, but without a mark-read request.
        app.screens.expectStarted(com.gardavik.activities.hr.PaySlipActivity.class);
        Pump.settle(200);
        // Still one mark-read call: the tap on the read notice sent none.
        assertEquals(1, app.server.count("POST", "readUnreadNotification"));

        // mark all as read: the whole list is marked and asked again
        Ui.click(screen, R.id.iv_menu);
        // The options popup is found through Robolectric's record of the latest popup, since it is
        // not part of the screen's views.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("the options popup", menu);
        // The item listener is called directly with the mark-all item, which is what a tap on the
        // popup entry would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mark_all_read));
        // At least two mark-read calls now: the single one above plus mark all.
        Pump.until(() -> app.server.count("POST", "readUnreadNotification") >= 2, "mark all");
        assertTrue(app.server.last("POST", "readUnreadNotification").json().getBoolean("isReadAll"));
        // A second list fetch shows the list is reloaded after marking all.
        Pump.until(() -> app.server.count("POST", "erp_notification/v1/get/all") >= 2, "the reload");
    }

    /**
     * Returns the text before the first " | " separator; the bar is escaped because split takes a
     * regex, so "Task assigned | Suresh" gives "Task assigned", and text with no separator comes
     * back whole.
     */
    private static String first(String rowText) {
        return rowText.split(" \\| ")[0];
    }

    // ------------------------------------------------------------------ profile

    private static JSONObject profile() throws Exception {
        // Full profile reply: one current address with city, state and country nested, one
        // relative, two week-off rules, two approvers and per-field editable flags; the middle
        // name is empty.
        return new JSONObject().put("responseCode", 200).put("data", new JSONObject()
                .put("firstName", "Asha").put("middleName", "").put("lastName", "Rao")
                .put("employeeCode", "E-4101").put("joiningDate", "2019-06-01T10:00:00.000+0000")
                .put("mobileNo", "9876543210").put("email", "asha@gardavik.example")
                .put("aadharNumber", "1234 5678 9012").put("uanNumber", "UAN77").put("insuranceNo", "INS-5")
                .put("imageUrl", "http://cdn.example/asha.png")
                .put("designation", new JSONObject().put("name", "Site Engineer"))
                .put("department", new JSONObject().put("name", "Civil"))
                .put("employeeAddress", new JSONArray().put(new JSONObject().put("id", 1).put("address", "12 Lake Rd")
                        .put("pincode", 411001).put("type", "CURRENT")
                        .put("city", new JSONObject().put("id", "5").put("name", "Pune").put("stateName", "Maharashtra"))
                        .put("state", new JSONObject().put("id", "9").put("name", "Maharashtra")
                                .put("country", new JSONObject().put("id", "1").put("name", "India")))))
                .put("relatives", new JSONArray().put(new JSONObject().put("id", 3).put("relativeName", "Ravi Rao")
                        .put("phoneNo", "9123456780").put("isActive", true).put("updatedBy", 4101)
                        .put("familyRelationsDto", new JSONObject().put("id", "2").put("name", "Brother"))))
                .put("bloodGroup", new JSONObject().put("id", 4).put("bloodGroup", "O+").put("name", "O Positive"))
                .put("weekOffs", new JSONObject().put("weekOffs", new JSONArray()
                        .put(new JSONObject().put("id", "1").put("week", "1").put("day", new JSONArray().put(0).put(6)))
                        .put(new JSONObject().put("id", "2").put("week", "3").put("day", new JSONArray().put(6)))))
                .put("approverList", new JSONArray()
                        .put(new JSONObject().put("id", 11).put("code", "E-11").put("name", "Suresh Kumar")
                                .put("department", "Civil").put("designation", "Project Manager"))
                        .put(new JSONObject().put("id", 12).put("code", "E-12").put("name", "Meena Iyer")
                                .put("department", "HR").put("designation", "HR Head")))
                .put("showManageDocuments", true)
                .put("firstNameEditable", false).put("emailEditable", true).put("mobileNoEditable", true)
                .put("employeeCurrentAddressEditable", true).put("uanNumberEditable", false)
                .put("isInsuranceNoEditable", false).put("bloodGroupEditable", true)
                .put("employeeLanguage", new JSONArray()));
    }

    /**
     * The drawer's header opens the profile: the employee's details, address, family,
     * blood group and week offs as the server has them; the managers list opens from it.
     */
    @Test
    public void profileShowsDetailsWeekOffsAndManagers() throws Exception {
        HomeActivity home = app.loginToHome();
        // Stubbed before the drawer is opened because the profile screen asks for it as it opens.
        app.server.on("POST", "employee/v1/employee/profile").json(profile());
        UserProfileActivity screen = openProfileFromDrawer(home);

        TestServer.Request profileRequest = app.server.await("POST", "employee/v1/employee/profile");
        JSONObject asked = profileRequest.json();
        assertEquals(4101, asked.getInt("userId"));
        assertEquals(7, asked.getInt("companyId"));
        // miniProfile false asks for the full profile with addresses, relatives and week offs.
        assertFalse(asked.getBoolean("miniProfile"));
        // The URL check pins the scheme, host, port and path the profile is fetched from.
        assertTrue(profileRequest.url, profileRequest.url.startsWith("https://hrm-api.example:81/api/employee/v1/employee/profile"));
        TextView name = screen.findViewById(R.id.tv_name);
        // Waits for the reply to be bound, then checks the fields once.
        Pump.until(() -> name.getText().toString().contains("Asha"), "the profile");
        // Only the ends are checked, so the test holds however the empty middle name is joined
        // between first and last names.
        assertTrue(name.getText().toString(), name.getText().toString().startsWith("Asha") && name.getText().toString().endsWith("Rao"));
        assertEquals("E-4101", ((TextView) screen.findViewById(R.id.tv_emp_code)).getText().toString());
        // The joining timestamp is shown as a two-digit day, the full month name and the year.
        assertEquals("01 June, 2019", ((TextView) screen.findViewById(R.id.tv_date_of_joining)).getText().toString());
        assertEquals("Site Engineer", ((TextView) screen.findViewById(R.id.tv_designation)).getText().toString());
        assertEquals("Civil", ((TextView) screen.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("9876543210", ((TextView) screen.findViewById(R.id.tv_phone_number)).getText().toString());
        // The blood group's name field is shown here, not its short code.
        assertEquals("O Positive", ((TextView) screen.findViewById(R.id.tv_blood_group)).getText().toString());
        assertEquals("Ravi Rao", ((TextView) screen.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals("Pune", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("Maharashtra", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("India", ((TextView) screen.findViewById(R.id.tv_country)).getText().toString());
        // The pincode is sent as a number and shown as its text.
        assertEquals("411001", ((TextView) screen.findViewById(R.id.tv_pincode)).getText().toString());

        RecyclerView weekOffs = list(screen, R.id.rvUserProfileWeekOff);
        // The week-off panel is visible because the profile has week-off rules.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.clUserProfileWeekOff).getVisibility());
        List<String> weeks = Ui.rowTexts(weekOffs);
        assertEquals(2, weeks.size());
        // One row per rule, in the reply's order: week 1 then week 3.
        assertTrue(weeks.toString(), weeks.get(0).startsWith("Week 1") && weeks.get(1).startsWith("Week 3"));

        // The managers list is built from the profile's approverList, which is why no new stub is
        // needed.
        Ui.click(screen, R.id.isManagerList);
        MangerListActivity managers = app.screens.next(MangerListActivity.class);
        RecyclerView rows = list(managers, R.id.rv_manager_list);
        Pump.until(() -> count(rows) == 2, "the managers");
        List<String> texts = Ui.rowTexts(rows);
        // Each manager shows as name(code) with the designation, in approverList order.
        assertTrue(texts.toString(), texts.get(0).contains("Suresh Kumar(E-11)") && texts.get(0).contains("Project Manager"));
        assertTrue(texts.toString(), texts.get(1).contains("Meena Iyer(E-12)") && texts.get(1).contains("HR"));
    }

    // ------------------------------------------------------------------ address book

    private static JSONObject addressPage(int from, int n) throws Exception {
        // Builds n rows with ids from through from + n - 1; the phone is 9800000000 + i, so i = 13
        // gives 9800000013.
        JSONArray rows = new JSONArray();
        for (int i = from; i < from + n; i++) {
            rows.put(new JSONObject().put("id", i).put("employee_name", "Employee " + i).put("email_id", "e" + i + "@gardavik.example")
                    .put("phone_no", 9800000000L + i).put("department_name", "Civil").put("name", "Engineer").put("site_name", "North Yard"));
        }
        return new JSONObject().put("response_code", 200).put("result_data", new JSONObject().put("address_list", rows));
    }

    /**
     * The address book tile pages the site's employees ten at a time as the list is
     * scrolled, searches by name, and a phone number dials that number.
     */
    @Test
    public void addressBookPagesSearchesAndCalls() throws Exception {
        HomeActivity home = app.loginToHome();
        // The reply depends on the body: a non-empty employee_name gets one search hit, offset 0
        // gets rows 1 to 10, any other offset gets rows 11 to 13, so paging stops after the second
        // page.
        app.server.on("POST", STORE).whenBody("\"GET_ADDRESS_BOOK\"").respond(req -> {
            try {
                JSONObject body = new JSONObject(req.body);
                if (!body.getString("employee_name").isEmpty()) {
                    return TestServer.Reply.json(200, new JSONObject().put("result_data", new JSONObject().put("address_list",
                            new JSONArray().put(new JSONObject().put("id", 77).put("employee_name", "Meena Iyer")
                                    .put("phone_no", "9812345678").put("department_name", "HR").put("name", "HR Head")))));
                }
                return TestServer.Reply.json(200, body.getInt("offset") == 0 ? addressPage(1, 10) : addressPage(11, 3));
            } catch (Exception e) {
                // The lambda cannot throw checked JSON exceptions, so they are wrapped as runtime
                // ones.
                throw new RuntimeException(e);
            }
        });
        AddressBookActivity screen = app.openTile(home, 498, AddressBookActivity.class);
        RecyclerView rows = list(screen, R.id.rv_diesel_list);
        // Laid-out children are awaited as well as the count, since scrolling below needs real
        // rows to move.
        Pump.until(() -> count(rows) == 10 && rows.getChildCount() > 0, "the first page");
        JSONObject first = app.server.last("POST", "Services/V1").json();
        assertEquals(31, first.getInt("site_id"));
        assertEquals(0, first.getInt("offset"));
        // The page size goes out as the string "10" while the offset is a number.
        assertEquals("10", first.getString("limit"));

        // Scrolling well past the end of ten rows is what triggers loading the next page.
        rows.scrollBy(0, 5000);
        // 13 = the first ten plus the three of the second page, appended to the same list.
        Pump.until(() -> count(rows) == 13, "the second page");
        // The second page asks from offset 10, the number of rows already held.
        assertEquals(10, app.server.last("POST", "Services/V1").json().getInt("offset"));
        // Row index 12 is the thirteenth row, employee 13 from the second page.
        String row = Ui.rowTexts(rows).get(12);
        assertTrue(row, row.contains("Employee 13") && row.contains("9800000013") && row.contains("Engineer") && row.contains("Civil"));

        EditText search = screen.findViewById(R.id.et_searchbar_search);
        Ui.type(screen, R.id.et_searchbar_search, "Meena");
        // The search runs on the keyboard's search action, not while typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Pump.until(() -> count(rows) == 1, "the search result");
        JSONObject searched = app.server.last("POST", "Services/V1").json();
        assertEquals("Meena", searched.getString("employee_name"));
        // A search starts again from offset 0 rather than from the scrolled position.
        assertEquals(0, searched.getInt("offset"));

        TextView phone = Ui.rows(rows).get(0).findViewById(R.id.tv_phone);
        assertEquals("9812345678", phone.getText().toString());
        // The phone text is linkified, giving exactly one URLSpan over the number.
        URLSpan[] links = ((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class);
        assertEquals(1, links.length);
        // Clicking the span is what a tap on the link does, and it starts a dial intent with no
        // component.
        links[0].onClick(phone);
        Intent dial = nextImplicitIntent(screen);
        assertEquals("tel:9812345678", dial.getDataString());
    }

    /** The address book's refresh: a pull starts again from the first page, shown once. */
    @Test
    public void addressBookRefreshShowsTheFirstPageOnce() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", STORE).whenBody("\"GET_ADDRESS_BOOK\"").respond(req -> {
            try {
                // Same paging as above without the search branch.
                return TestServer.Reply.json(200, new JSONObject(req.body).getInt("offset") == 0 ? addressPage(1, 10) : addressPage(11, 3));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        AddressBookActivity screen = app.openTile(home, 498, AddressBookActivity.class);
        RecyclerView rows = list(screen, R.id.rv_diesel_list);
        Pump.until(() -> count(rows) == 10 && rows.getChildCount() > 0, "the first page");
        rows.scrollBy(0, 5000);
        Pump.until(() -> count(rows) == 13, "the second page");

        // Request count before the pull, so the wait below sees the refresh's own request.
        int before = app.server.count("POST", "Services/V1");
        pullToRefresh(screen.findViewById(R.id.srl_diesel_list));
        Pump.until(() -> app.server.count("POST", "Services/V1") > before, "the refresh");
        // Leaves time for any extra page load the refresh might set off before counting rows.
        Pump.settle(500);
        // Exactly ten rows means the refresh replaced the two pages with the first one, not added
        // it again to the thirteen.
        assertEquals(10, count(rows));
        assertEquals(0, app.server.last("POST", "Services/V1").json().getInt("offset"));
        assertTrue(Ui.rowTexts(rows).get(9).contains("Employee 10"));
    }

    // ------------------------------------------------------------------ brochures

    /**
     * The brochure icon opens the site's part brochures; a search lists them; the first tap
     * on one downloads it and offers to open it, a later tap opens the saved file at once.
     */
    @Test
    public void brochuresSearchDownloadAndView() throws Exception {
        HomeActivity home = app.loginToHome();
        // Both brochures come back for any search; total is sent as a string.
        app.server.on("POST", "inventory-portal.example/api/asset/brochures").json(new JSONObject()
                .put("total", "2").put("rows", new JSONArray()
                        .put(new JSONObject().put("id", "1").put("name", "Pump").put("file_name", "f-101.pdf").put("file_real_name", "Pump manual.pdf"))
                        .put(new JSONObject().put("id", "2").put("name", "Valve").put("file_name", "f-102.pdf").put("file_real_name", "Valve chart.pdf"))));
        // Only the first file is stubbed; no stub is registered for the second, which the end of
        // the test relies on.
        app.server.on("GET", "downloads.example/files/parts_pdf/f-101.pdf").text(200, "%PDF-1.4 pump manual");

        Ui.click(home, R.id.iv_brochures);
        BrochuresActivity screen = app.screens.next(BrochuresActivity.class);
        // Typing the search is enough to send the request; no submit is pressed.
        Ui.type(screen, R.id.et_asset_brochure_search, "pu");
        JSONObject asked = app.server.await("POST", "api/asset/brochures").json();
        assertEquals("pu", asked.getString("search"));
        // site_id goes out as the string "31" here.
        assertEquals("31", asked.getString("site_id"));
        RecyclerView rows = list(screen, R.id.recycler_asset_brochure);
        Pump.until(() -> count(rows) == 2, "the brochures");
        // Rows show file_real_name, not the part name.
        assertEquals(Arrays.asList("Pump manual.pdf", "Valve chart.pdf"), Ui.rowTexts(rows));

        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.iv_asset_brochure_view));
        app.server.await("GET", "parts_pdf/f-101.pdf");
        Pump.until(() -> Ui.dialogText().contains("Opening the file now."), "the downloaded alert");
        // The file is saved under its real name in the brochures directory.
        File saved = new File(com.gardavik.utils.FileUtils.getDirectory(com.gardavik.constants.Directory.BROCHURES), "Pump manual.pdf");
        assertTrue(saved.exists());
        // Confirming the alert opens the saved file.
        Ui.clickInDialog(screen.getString(R.string.ok));
        Intent chooser = nextImplicitIntent(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through a content URI from the app's provider authority, not as a
        // file path.
        assertTrue(view.getDataString(), view.getDataString().startsWith("content://com.watsooerp.provider/") && view.getDataString().endsWith(".pdf"));

        // the saved file opens without a second download
        int downloads = app.server.count("GET", "parts_pdf/f-101.pdf");
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.iv_asset_brochure_view));
        // The second tap goes straight to the chooser because the saved file exists.
        assertEquals(Intent.ACTION_CHOOSER, nextImplicitIntent(screen).getAction());
        Pump.settle(200);
        assertEquals(downloads, app.server.count("GET", "parts_pdf/f-101.pdf"));

        // a file the server does not have: its answer is shown and nothing is saved
        Ui.click(Ui.rows(rows).get(1).findViewById(R.id.iv_asset_brochure_view));
        app.server.await("GET", "parts_pdf/f-102.pdf");
        // The reply's status text reaches the dialog for the unstubbed file.
        Pump.until(() -> Ui.dialogText().contains("Not Found"), "the failure");
        // No partial file is kept for a failed download.
        assertFalse(new File(saved.getParentFile(), "Valve chart.pdf").exists());
    }

    // ------------------------------------------------------------------ edit profile

    /**
     * An admin's profile offers Edit; the form is filled from the profile and its address
     * lists; a changed mobile number is saved with the rest of the profile as it was.
     */
    @Test
    public void editProfileSavesTheChangedNumber() throws Exception {
        // The grant is what makes the profile offer Edit in these edit-profile tests.
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "employee/v1/employee/profile").json(profile());
        // Country list is a POST while cities, blood groups and family relations are GETs; the
        // city request carries the state id 9 from the profile in its path.
        app.server.on("POST", "api/hrm_master/v1/country").json(new JSONObject().put("responseCode", 200).put("data", new JSONArray()
                .put(new JSONObject().put("id", 1).put("name", "India")).put(new JSONObject().put("id", 2).put("name", "Nepal"))));
        app.server.on("POST", "api/company/state/states").json(new JSONObject().put("responseCode", 200).put("data", new JSONArray()
                .put(new JSONObject().put("id", "9").put("name", "Maharashtra").put("countryId", "1"))));
        app.server.on("GET", "api/hrm_master/v1/cities/9").json(new JSONObject().put("responseCode", 200).put("data", new JSONArray()
                .put(new JSONObject().put("id", "5").put("name", "Pune").put("stateId", "9"))));
        app.server.on("GET", "employee/get/blood/group").json(new JSONObject().put("status", 200).put("data", new JSONArray()
                .put(new JSONObject().put("id", 4).put("bloodGroup", "O+").put("description", "O Positive"))));
        app.server.on("GET", "employee/getFamilyRelations").json(new JSONObject().put("responseCode", 200).put("data", new JSONArray()
                .put(new JSONObject().put("id", "2").put("name", "Brother"))));
        app.server.on("PUT", "employee/v1/employee/profile/update").json("{\"responseCode\":200,\"message\":\"ok\"}");
        UserProfileActivity profile = openProfileFromDrawer(home);
        // The edit button is used only once the profile has been bound.
        Pump.until(() -> ((TextView) profile.findViewById(R.id.tv_emp_code)).getText().length() > 0, "the profile");

        Ui.click(profile, R.id.iv_edit);
        EditProfileActivity edit = app.screens.next(EditProfileActivity.class);
        TextView country = edit.findViewById(R.id.tvCountry);
        TextView city = edit.findViewById(R.id.tvCity);
        TextView state = edit.findViewById(R.id.tvstate);
        TextView blood = edit.findViewById(R.id.tvBloodGroup);
        // The form is ready only when all four pickers have been matched to the profile's values;
        // the blood group shows its short code here, not the name shown on the profile.
        Pump.until(() -> "India".equals(country.getText().toString()) && "Maharashtra".equals(state.getText().toString())
                && "Pune".equals(city.getText().toString()) && "O+".equals(blood.getText().toString()), "the address and blood group lists");
        assertEquals("9876543210", ((TextView) edit.findViewById(R.id.etPhoneNumber)).getText().toString());
        assertEquals("Ravi Rao", ((TextView) edit.findViewById(R.id.etFamilyName)).getText().toString());
        assertEquals("411001", ((TextView) edit.findViewById(R.id.etPincode)).getText().toString());

        // Only the mobile number is changed; every other field keeps what was loaded.
        Ui.type(edit, R.id.etPhoneNumber, "9000012345");
        Ui.click(edit, R.id.btn_update);
        TestServer.Request put = app.server.await("PUT", "profile/update");
        JSONObject body = put.json();
        assertEquals("9000012345", body.getString("mobileNo"));
        assertEquals(4101, body.getInt("employeeId"));
        // The address, relative and blood group go back with the ids they were loaded with,
        // showing that unchanged parts of the profile are resent as they were.
        JSONObject address = body.getJSONArray("employeeAddress").getJSONObject(0);
        assertEquals(411001, address.getInt("pincode"));
        assertEquals("5", address.getJSONObject("city").getString("id"));
        assertEquals("9", address.getJSONObject("state").getString("id"));
        JSONObject relative = body.getJSONArray("relatives").getJSONObject(0);
        assertEquals(3, relative.getInt("id"));
        assertEquals("Ravi Rao", relative.getString("relativeName"));
        assertEquals("2", relative.getJSONObject("familyRelationsDto").getString("id"));
        assertEquals(4, body.getJSONObject("bloodGroup").getInt("id"));
        // The update carries the same bearer header as the profile fetch.
        assertEquals("Bearer tok-4101", put.header("Authorization"));

        Pump.until(() -> Ui.dialogText().contains("Profile has Updated!"), "the success dialog");
        Ui.clickInDialog(edit.getString(R.string.ok));
        // Drops the finished screens from the tracker after the dialog closes the edit screen.
        app.screens.dropFinished();
        assertTrue(edit.isFinishing());
    }

    /** A country picked from the list filtered by typed text loads that country's states. */
    @Test
    public void editProfileLoadsTheStatesOfTheFilteredCountryPicked() throws Exception {
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "employee/v1/employee/profile").json(profile());
        app.server.on("POST", "api/hrm_master/v1/country").json(new JSONObject().put("responseCode", 200).put("data", new JSONArray()
                .put(new JSONObject().put("id", 1).put("name", "India")).put(new JSONObject().put("id", 2).put("name", "Nepal"))));
        // An empty state list: only the request and its countryId matter here.
        app.server.on("POST", "api/company/state/states").json(new JSONObject().put("responseCode", 200).put("data", new JSONArray()));
        UserProfileActivity profile = openProfileFromDrawer(home);
        Pump.until(() -> ((TextView) profile.findViewById(R.id.tv_emp_code)).getText().length() > 0, "the profile");

        Ui.click(profile, R.id.iv_edit);
        EditProfileActivity edit = app.screens.next(EditProfileActivity.class);
        android.widget.AutoCompleteTextView country = edit.findViewById(R.id.tvCountry);
        Pump.until(() -> "India".equals(country.getText().toString()), "the country list");
        // State requests so far, so the wait below sees the one caused by the pick.
        int asked = app.server.count("POST", "state/states");
        // Typing filters the adapter, leaving Nepal alone at position 0.
        Ui.type(edit, R.id.tvCountry, "Nep");
        Pump.until(() -> country.getAdapter().getCount() == 1 && "Nepal".equals(country.getAdapter().getItem(0)), "the filtered countries");
        // A ListView holding the filtered adapter stands in as the dropdown the item came from, so
        // the listener can read the item from it.
        android.widget.ListView popup = new android.widget.ListView(edit);
        popup.setAdapter(country.getAdapter());
        // Position 0 in the filtered list is Nepal; if the listener read position 0 from the full
        // list it would pick India and send id 1 instead.
        country.getOnItemClickListener().onItemClick(popup, null, 0, 0);
        Pump.until(() -> app.server.count("POST", "state/states") > asked, "the states of the picked country");
        // countryId 2 proves the picked item was read from the filtered list.
        assertEquals("2", app.server.last("POST", "state/states").json().getString("countryId"));
    }

    /**
     * The change of password on the edit screen: its rules (length, differs from the current
     * one, confirmed), then the MD5 of the new password is saved and the user signs in again.
     */
    @Test
    public void editProfilePasswordRulesAndChange() throws Exception {
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "employee/v1/employee/profile").json(profile());
        app.server.on("PUT", "employee/v1/employee/profile/update").json("{\"responseCode\":200}");
        UserProfileActivity profile = openProfileFromDrawer(home);
        Pump.until(() -> ((TextView) profile.findViewById(R.id.tv_emp_code)).getText().length() > 0, "the profile");
        Ui.click(profile, R.id.iv_edit);
        EditProfileActivity edit = app.screens.next(EditProfileActivity.class);
        // Waits for the edit screen's own profile fetch and lets it bind before the password panel
        // is used.
        app.server.await("POST", "employee/v1/employee/profile");
        Pump.settle(300);

        // The button swaps the edit form for the password panel.
        Ui.click(edit, R.id.btnChangePass);
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.llChangePass).getVisibility());
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.llEditProfile).getVisibility());
        // Each row is current, new, confirm and the toast expected: a wrong current password, a
        // six-character new one below the minimum of seven, a new one equal to the current, and a
        // mismatched confirmation.
        String[][] refused = {
                {"Wrong#99", "Secret#22", "Secret#22", "Current password is wrong!"},
                {"Secret#1", "Short1", "Short1", "New password require minimum 7 character"},
                {"Secret#1", "Secret#1", "Secret#1", "New password can't be same as old password "},
                {"Secret#1", "Secret#22", "Secret#23", "Confirm password not matched!"},
        };
        // All three fields are retyped for every row, so each case is checked on its own.
        for (String[] r : refused) {
            Ui.type(edit, R.id.et_current_password, r[0]);
            Ui.type(edit, R.id.et_new_password, r[1]);
            Ui.type(edit, R.id.et_confirm_password, r[2]);
            Ui.click(edit, R.id.btn_update);
            assertEquals(r[3], Ui.toast());
        }
        Pump.settle(200);
        // None of the four refused cases reached the server.
        assertEquals(0, app.server.count("PUT", "profile/update"));

        // Only confirm is retyped; current and new still hold the values of the last row, so the
        // three now agree.
        Ui.type(edit, R.id.et_confirm_password, "Secret#22");
        Ui.click(edit, R.id.btn_update);
        TestServer.Request update = app.server.await("PUT", "profile/update");
        JSONObject body = update.json();
        assertEquals(4101, body.getInt("employeeId"));
        // The flag tells the server that only the password is changed.
        assertTrue(body.getBoolean("passwordChangeOnly"));
        assertTrue(update.url, update.url.startsWith("https://"));
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        // The expected value is the MD5 digest as lower-case hex: BigInteger(1, digest) makes it
        // positive and %032x pads with leading zeros to 32 digits, which a digest starting with a
        // zero nibble needs.
        assertEquals(String.format("%032x", new java.math.BigInteger(1, md5.digest("Secret#22".getBytes()))), body.getString("password"));
        Pump.until(() -> Ui.dialogText().contains("Password has changed!"), "the confirmation");
        Ui.clickInDialog(edit.getString(R.string.ok));
        // Confirming the dialog signs the user out and shows the login screen.
        app.screens.expectStarted(com.gardavik.activities.LoginActivity.class);
        // The stored login status is reset to 0.
        assertEquals(0, com.gardavik.utils.PreferenceUtils.getInt(edit, com.gardavik.utils.PreferenceUtils.KEY_LOGIN_STATUS));
    }

    /**
     * A new profile photo: with the camera allowed (the only permission a current device
     * grants here), the photo taken goes through the crop screen and is uploaded as the image.
     */
    @Test
    public void editProfilePhotoIsTakenCroppedAndUploaded() throws Exception {
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "employee/v1/employee/profile").json(profile());
        app.server.on("POST", "employee/profile/image-update").json("{\"code\":200}");
        UserProfileActivity profile = openProfileFromDrawer(home);
        Pump.until(() -> ((TextView) profile.findViewById(R.id.tv_emp_code)).getText().length() > 0, "the profile");
        Ui.click(profile, R.id.iv_edit);
        EditProfileActivity edit = app.screens.next(EditProfileActivity.class);
        Pump.settle(300);

        // Only the camera permission is granted, so the camera path is the one taken.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Ui.click(edit, R.id.iv_profile);
        // Tapping the photo shows a source choice; item 0 is the camera.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the photo source choice", choice != null && choice.isShowing());
        shadowOf(choice).clickOnItem(0);
        ShadowActivity.IntentForResult camera = nextImplicit(edit);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app creates the output file before starting the camera, so exactly one file is
        // expected in the pictures directory.
        File[] photos = edit.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        // No camera runs here, so the test writes the bytes the camera would have saved.
        java.nio.file.Files.write(photos[0].toPath(), "jpeg bytes".getBytes());
        // The result has no data intent; the photo is read from the file the app chose.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The photo goes through the crop screen before it is uploaded.
        app.screens.next(com.theartofdev.edmodo.cropper.CropImageActivity.class);
        app.screens.dropFinished();
        TestServer.Request upload = app.server.await("POST", "employee/profile/image-update");
        // The company, employee and site ids go in the query string, not the body.
        assertEquals("7", upload.query("companyId"));
        assertEquals("4101", upload.query("id"));
        assertEquals("31", upload.query("siteId"));
        // The image is sent as a multipart form.
        assertTrue(upload.header("Content-Type"), upload.header("Content-Type").startsWith("multipart/form-data"));
        Pump.until(() -> "Profile Updated successfully!".equals(Ui.toast()), "the upload toast");
    }

    // ------------------------------------------------------------------ documents

    private static JSONObject documents() throws Exception {
        // First document: available, with one detail holding one stored file whose name has no
        // extension, and a last updater.
        JSONObject aadhaar = new JSONObject().put("stateId", 52).put("isAvailable", true)
                .put("documentTypeId", new JSONObject().put("id", 1).put("name", "Aadhaar"))
                .put("documentDetail", new JSONArray().put(new JSONObject().put("id", 301)
                        .put("file", new JSONObject().put("id", 801).put("name", "http://files.example/docs/aadhaar"))))
                .put("lastUpdatedBy", new JSONObject().put("id", 4101).put("name", "Asha Rao").put("description", "Site Engineer"))
                .put("lastUpdatedOn", "2024-03-05T10:00:00.000+0000");
        // Second document: not available and without details, so its row offers the file chooser.
        JSONObject pan = new JSONObject().put("stateId", 0).put("isAvailable", false)
                .put("documentTypeId", new JSONObject().put("id", 2).put("name", "PAN"));
        // Both documents sit inside one employee entry of dataList.
        return new JSONObject().put("status", 200).put("data", new JSONObject().put("count", 1)
                .put("dataList", new JSONArray().put(new JSONObject().put("empDocumentDetails", new JSONArray().put(aadhaar).put(pan)))));
    }

    /**
     * Manage documents lists the employee's documents; the trail of one shows in a dialog;
     * a photo taken for a missing one is uploaded and saved; a submitted one is revoked.
     */
    @Test
    public void documentsTrailUploadAndRevoke() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "employee/v1/employee/profile").json(profile());
        app.server.on("POST", "emp/document/get").json(documents());
        app.server.on("GET", "document/trans").json(new JSONObject().put("status", 200).put("data", new JSONArray()
                .put(new JSONObject().put("name", "Aadhaar").put("stateId", 52).put("reason", "first upload")
                        .put("createdOn", "2024-03-05T10:00:00.000+0000")
                        .put("createdBy", new JSONObject().put("name", "Asha Rao").put("description", "Site Engineer")))));
        app.server.on("POST", "api/hrm_master/files").json("{\"status\":200,\"data\":\"9001\"}");
        app.server.on("POST", "document/save/documents").json("{\"status\":200,\"message\":\"Done\",\"data\":1}");
        UserProfileActivity profile = openProfileFromDrawer(home);
        // The Manage documents entry shows only once the profile reply, with showManageDocuments
        // true, is bound.
        Pump.until(() -> profile.findViewById(R.id.upload_doc).getVisibility() == android.view.View.VISIBLE, "Manage documents");

        Ui.click(profile, R.id.upload_doc);
        ManageDocumentActivity screen = app.screens.next(ManageDocumentActivity.class);
        JSONObject asked = app.server.await("POST", "emp/document/get").json();
        assertEquals(4101, asked.getInt("employeeId"));
        // companyId goes out as a string here, unlike in the profile request.
        assertEquals("7", asked.getString("companyId"));
        RecyclerView rows = list(screen, R.id.rv_doc_list);
        Pump.until(() -> count(rows) == 2, "the documents");
        List<String> texts = Ui.rowTexts(rows);
        assertTrue(texts.toString(), texts.get(0).contains("Aadhaar") && texts.get(0).contains("Submitted")
                && texts.get(0).contains("By: Asha Rao( Site Engineer)"));
        assertTrue(texts.toString(), texts.get(1).contains("PAN"));

        // view: a stored name with no extension opens as a PDF
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.view_file));
        // A stored file name with no extension opens with .pdf added.
        assertEquals("http://files.example/docs/aadhaar.pdf", nextImplicitIntent(screen).getDataString());

        // trail
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.info));
        TestServer.Request trail = app.server.await("GET", "document/trans");
        // The trail is asked by document type id and employee id in the query.
        assertEquals("1", trail.query("empDocumentTypeId"));
        assertEquals("4101", trail.query("empId"));
        Pump.until(() -> Ui.dialogText().contains("Remark : first upload"), "the trail dialog");
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Submitted") && Ui.dialogText().contains("Action by: Asha Rao(Site Engineer)"));
        // Closing the trail dialog lets the next getLatestAlertDialog find the source choice
        // instead.
        Ui.dialog().dismiss();

        // upload a photo for PAN
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        // The PAN row is the one without a file, so its chooser is used.
        Ui.click(Ui.rows(rows).get(1).findViewById(R.id.btn_choose_file));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the source choice", choice);
        shadowOf(choice).clickOnItem(0);
        ShadowActivity.IntentForResult camera = nextImplicit(screen);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File[] photos = screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        java.nio.file.Files.write(photos[0].toPath(), "jpeg bytes".getBytes());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestServer.Request upload = app.server.await("POST", "api/hrm_master/files");
        // The upload body carries the photo bytes and a createdBy form field with the employee id.
        assertTrue(upload.body, upload.body.contains("jpeg bytes") && upload.body.contains("name=\"createdBy\"\r\n\r\n4101"));
        JSONObject saved = app.server.await("POST", "document/save/documents").json();
        assertEquals("2", saved.getString("documentTypeId"));
        // fileId is the data field of the upload's reply, which links the saved document to the
        // uploaded file.
        assertEquals("9001", saved.getString("fileId"));
        assertEquals("PAN", saved.getString("name"));
        assertEquals(4101, saved.getInt("empId"));
        Pump.until(() -> Ui.dialogText().contains("File Upload Successfully"), "the upload confirmation");
        Ui.clickInDialog(screen.getString(R.string.ok));
        // Confirming reopens the documents screen as a new activity, so the rows are read from
        // that instance.
        ManageDocumentActivity again = app.screens.next(ManageDocumentActivity.class);

        // revoke the submitted Aadhaar
        RecyclerView rows2 = list(again, R.id.rv_doc_list);
        Pump.until(() -> count(rows2) == 2, "the documents again");
        Ui.click(Ui.rows(rows2).get(0).findViewById(R.id.revoke_button));
        // Revoking asks for confirmation first.
        Ui.clickInDialog(again.getString(R.string.yes_im));
        // The second save is the revoke, after the upload's save.
        Pump.until(() -> app.server.count("POST", "document/save/documents") == 2, "the revoke");
        JSONObject revoke = app.server.last("POST", "document/save/documents").json();
        assertEquals(1, revoke.getInt("documentTypeId"));
        assertEquals(801, revoke.getInt("fileId"));
        // The revoke reuses the first document's type id, file id and detail id from the list
        // reply.
        assertEquals(301, revoke.getInt("id"));
        assertEquals(14, revoke.getInt("stateId"));
        // The reason is a fixed text sent with every revoke.
        assertEquals("Rejected by user!", revoke.getString("reason"));
        Pump.until(() -> Ui.dialogText().contains("File Delete Successfully"), "the revoke confirmation");
    }

    // ------------------------------------------------------------------ comments and filters

    private void seedRequisitions() {
        // One pending requisition for the list, answered by body marker on the store URL.
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_LIST\"").json("{\"response_code\":200,\"result_data\":["
                + "{\"id\":901,\"total\":1,\"requisition_no\":4412,\"department_id\":1,\"employee_name\":\"Ravi K\","
                + "\"created_on\":\"2024-03-05 10:15:00\",\"last_status\":\"pending approval\",\"details\":\"Cement 53 grade\"}]}");
        // The requisition view with no items or files and a next state, enough for the details
        // screen and its Comments button.
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_VIEW\"").json("{\"response_code\":200,\"requisition\":{\"id\":901,\"requisition_no\":4412,"
                + "\"department_id\":1,\"site_name\":\"North Yard\",\"prepared_by_name\":\"Ravi K\",\"hod_name\":\"Suresh\","
                + "\"created_on\":\"2024-03-05 10:15:00\",\"status\":1},"
                + "\"requisition_items\":[],\"requisition_files\":[],\"state\":{\"next_state_id\":4,\"next_state\":\"Approve\"}}");
    }

    /**
     * A requisition's Comments shows its thread (own comments and others'), and a typed
     * comment is sent for that requisition and marked sent when the server takes it.
     */
    @Test
    public void commentsOnARequisition() throws Exception {
        app.user.grant(1);
        // A store role is set before login, as the requisition tile needs.
        app.user.storeRole(1, 3, 1);
        HomeActivity home = app.loginToHome();
        seedRequisitions();
        // Two comments: one from another employee, one from the logged-in id 4101; baseUrl is the
        // prefix for attached files.
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_COMMENTS\"").json(new JSONObject()
                .put("response_code", 200).put("baseUrl", "http://files.example/").put("result_data", new JSONArray()
                        .put(new JSONObject().put("requisition_id", 901).put("emp_id", 12).put("employee_name", "Suresh").put("comment", "Why 40 bags?"))
                        .put(new JSONObject().put("requisition_id", 901).put("emp_id", 4101).put("employee_name", "Asha Rao").put("comment", "For the slab"))));
        // A second host stubbed for any request to it; the photo comment is sent there as
        // multipart.
        app.server.on("POST", "store.company.example/Services/V1").json("{\"response_code\":200}");

        CommentsActivity screen = openRequisitionComments(home);

        RecyclerView comments = list(screen, R.id.rv_comments);
        Pump.until(() -> count(comments) == 2, "the thread");
        // The comments request is found by its marker among all posts to the service path.
        JSONObject get = lastWithType("GET_REQUISITION_COMMENTS");
        assertEquals(901, get.getInt("requisition_id"));
        assertEquals(4101, get.getInt("emp_id"));
        List<String> texts = Ui.rowTexts(comments);
        assertTrue(texts.toString(), texts.get(0).contains("Suresh") && texts.get(0).contains("Why 40 bags?"));
        // The user's own comment is shown without their name.
        assertTrue(texts.toString(), texts.get(1).contains("For the slab") && !texts.get(1).contains("Asha Rao"));

        Ui.type(screen, R.id.et_comment, "Approved by site");
        Ui.click(screen, R.id.iv_send);
        // The text box is cleared as soon as send is tapped, before the server answers.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
        // The sent comment is added as a row at once, making three.
        Pump.until(() -> count(comments) == 3, "the sent comment");
        Pump.until(() -> app.server.requests("POST", "Services/V1").stream().anyMatch(r -> r.body.contains("ADD_REQUISITION_COMMENT")), "the comment sent");
        JSONObject sent = lastWithType("ADD_REQUISITION_COMMENT");
        // The ids go out as strings in the add request, unlike the numbers in the get request.
        assertEquals("901", sent.getString("requisition_id"));
        assertEquals("Approved by site", sent.getString("comment"));
        assertEquals("4101", sent.getString("emp_id"));
        Pump.until(() -> Ui.rowTexts(comments).get(2).contains("Approved by site"), "the new row");

        // a photo from the camera goes with the typed text
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Ui.type(screen, R.id.et_comment, "Slab photo");
        Ui.click(screen, R.id.iv_attach);
        ((androidx.appcompat.app.AlertDialog) Ui.dialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = nextImplicit(screen);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File[] photos = screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        java.nio.file.Files.write(photos[0].toPath(), "jpeg bytes".getBytes());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The photo comment is added as a fourth row.
        Pump.until(() -> count(comments) == 4, "the photo comment");
        // The photo goes as a multipart request to the second host, found by its filename part.
        Pump.until(() -> app.server.requests("POST", "store.company.example").stream().anyMatch(r -> r.body.contains("filename=")), "the photo upload");
        String multipart = app.server.requests("POST", "store.company.example").stream().filter(r -> r.body.contains("filename=")).findFirst().get().body;
        assertTrue(multipart, multipart.contains("ADD_REQUISITION_COMMENT") && multipart.contains("Slab photo") && multipart.contains("901"));
        String row = Ui.rowTexts(comments).get(3);
        // The row shows the photo's file name; only its first nine characters are checked.
        assertTrue(row, row.contains("Slab photo") && row.contains(photos[0].getName().substring(0, 9)));
    }

    /**
     * The comments' error path: a comment the server refuses shows "Failed. Tap to retry.", and the tap
     * sends it again; an attached file of the thread opens in the image viewer.
     */
    @Test
    public void commentsRetryAFailedSendAndOpenAFile() throws Exception {
        app.user.grant(1);
        app.user.storeRole(1, 3, 1);
        HomeActivity home = app.loginToHome();
        seedRequisitions();
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_COMMENTS\"").json(new JSONObject()
                .put("response_code", 200).put("baseUrl", "http://files.example/").put("result_data", new JSONArray()
                        .put(new JSONObject().put("requisition_id", 901).put("emp_id", 12).put("employee_name", "Suresh")
                                .put("comment", "Site photo").put("requisition_file", "r/901/site.jpg").put("file_real_name", "site.jpg"))));
        // Add requests on the service path get a 500, so the send fails.
        app.server.on("POST", "Services/V1").whenBody("\"ADD_REQUISITION_COMMENT\"").json(500, "{\"message\":\"down\"}");
        CommentsActivity screen = openRequisitionComments(home);
        RecyclerView comments = list(screen, R.id.rv_comments);
        Pump.until(() -> count(comments) == 1, "the thread");

        Ui.type(screen, R.id.et_comment, "Noted");
        Ui.click(screen, R.id.iv_send);
        // The failed comment stays as row 1 with a retry prompt rather than being dropped.
        Pump.until(() -> count(comments) == 2 && Ui.rowTexts(comments).get(1).contains("Failed. Tap to retry."), "the failed send");
        // A success stub is registered after the failure; the resend is expected to get this
        // reply.
        app.server.on("POST", "Services/V1").whenBody("\"ADD_REQUISITION_COMMENT\"").json("{\"response_code\":200}");
        Ui.click(Ui.rows(comments).get(1).findViewById(R.id.tv_retry));
        // Exactly two add requests: the failed one and the retry.
        Pump.until(() -> app.server.requests("POST", "Services/V1").stream().filter(r -> r.body.contains("ADD_REQUISITION_COMMENT")).count() == 2, "the resend");
        assertEquals("Noted", lastWithType("ADD_REQUISITION_COMMENT").getString("comment"));
        // The row shows neither the failed nor the sending state once the retry succeeds.
        Pump.until(() -> !Ui.rowTexts(comments).get(1).contains("Failed") && !Ui.rowTexts(comments).get(1).contains("Sending"), "the sent comment");

        View file = Ui.rows(comments).get(0).findViewById(R.id.btn_file);
        // An attached file shows its real name on the button.
        assertEquals("site.jpg", ((TextView) file).getText().toString());
        Ui.click(file);
        com.gardavik.activities.MediaImageActivity viewer = app.screens.next(com.gardavik.activities.MediaImageActivity.class);
        assertEquals("site.jpg", ((TextView) viewer.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The viewer fetches the file from baseUrl joined with the requisition_file path.
        app.server.await("GET", "files.example/r/901/site.jpg");
    }

    /** A thread the store refuses as unauthorised is asked once and shown as not loaded. */
    @Test
    public void commentsRefusedAsUnauthorisedAreAskedOnceAndShownNotLoaded() throws Exception {
        app.user.grant(1);
        app.user.storeRole(1, 3, 1);
        HomeActivity home = app.loginToHome();
        seedRequisitions();
        // The comments request gets a 401.
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_COMMENTS\"").json(401, "{\"message\":\"expired\"}");
        CommentsActivity screen = openRequisitionComments(home);

        Pump.until(() -> Ui.dialogText().contains("Could not load the comments."), "the failed load");
        // Time for any repeated request to arrive before counting.
        Pump.settle(300);
        // A single request shows the refusal is not retried.
        assertEquals(1, app.server.requests("POST", STORE).stream().filter(r -> r.body.contains("GET_REQUISITION_COMMENTS")).count());
    }

    /** Opens the seeded requisition's details from its tile, then its comments. */
    private CommentsActivity openRequisitionComments(HomeActivity home) {
        // Tile 1 opens the requisition list that seedRequisitions feeds.
        RequisitionsActivity list = app.openTile(home, 1, RequisitionsActivity.class);
        RecyclerView rows = list(list, R.id.rv_requisitions);
        Pump.until(() -> count(rows) == 1, "the requisition");
        Ui.clickRow(rows, 0);
        RequisitionDetailsActivity details = app.screens.next(RequisitionDetailsActivity.class);
        // The details are treated as loaded once the head-of-department name from the view stub
        // appears on screen.
        Pump.until(() -> Ui.screenText(details).contains("Suresh"), "the details");
        Ui.click(details, R.id.btn_comments);
        return app.screens.next(CommentsActivity.class);
    }

    /**
     * Returns the body of the most recent post to the service path whose body holds the quoted
     * type; scanning from the end means the newest match wins when a type was sent more than once.
     */
    private JSONObject lastWithType(String type) {
        List<TestServer.Request> found = app.server.requests("POST", "Services/V1");
        for (int i = found.size() - 1; i >= 0; i--) {
            // The marker is matched with its quotes so that, for example, GET_REQUISITION_LIST
            // does not match a longer name it is a prefix of.
            if (found.get(i).body.contains("\"" + type + "\"")) return found.get(i).json();
        }
        // On failure the message lists every request the stub saw.
        throw new AssertionError("no " + type + " reached the server; it saw:\n  " + app.server.describe());
    }

    /**
     * The requisition list's filter offers the departments the user's roles allow; one
     * applied asks the list again for it and names it above the list.
     */
    @Test
    public void filterOnTheRequisitionList() throws Exception {
        app.user.grant(1);
        // Three roles are set; the filter below is expected to offer two departments from them.
        app.user.storeRole(1, 3, 1).storeRole(1, 3, 2).storeRole(1, 1, 2);
        HomeActivity home = app.loginToHome();
        seedRequisitions();
        RequisitionsActivity list = app.openTile(home, 1, RequisitionsActivity.class);
        RecyclerView rows = list(list, R.id.rv_requisitions);
        Pump.until(() -> count(rows) == 1, "the requisition");
        // Requests so far, so the wait below sees the filtered list request.
        int asked = app.server.requests("POST", "Services/V1").size();

        // The filter icon is in the open-requisitions fragment, not in the activity's own layout.
        RequisitionOpenFragment open = shown(list, RequisitionOpenFragment.class);
        Ui.click(open.getView().findViewById(R.id.iv_filter));
        FilterActivity filter = app.screens.next(FilterActivity.class);
        android.widget.RadioGroup departments = filter.findViewById(R.id.rg_department);
        // Three choices: None first, then the two departments.
        Pump.until(() -> departments.getChildCount() == 3, "None and the two departments");
        List<String> names = Ui.texts(departments);
        assertEquals("None", names.get(0));
        // Child 2 is the second department.
        android.widget.RadioButton second = (android.widget.RadioButton) departments.getChildAt(2);
        Ui.click(second);
        Ui.click(filter, R.id.btn_apply);
        app.screens.dropFinished();

        Pump.until(() -> app.server.requests("POST", "Services/V1").size() > asked, "the filtered list");
        JSONObject body = lastWithType("GET_REQUISITION_LIST");
        // The radio button's id is sent as department_id, so each button's id is its department's
        // id.
        assertEquals(second.getId(), body.getInt("department_id"));
        TextView filterNames = open.getView().findViewById(R.id.tv_filter_names);
        // The applied department is named above the list.
        assertTrue(filterNames.getText().toString(), filterNames.getText().toString().contains(second.getText().toString()));

        // cleared: the list is asked again without the department
        int applied = app.server.requests("POST", "Services/V1").size();
        Ui.click(open.getView().findViewById(R.id.iv_filter));
        FilterActivity again = app.screens.next(FilterActivity.class);
        Ui.click(again, R.id.btn_clear);
        app.screens.dropFinished();
        Pump.until(() -> app.server.requests("POST", "Services/V1").size() > applied, "the unfiltered list");
        JSONObject cleared = lastWithType("GET_REQUISITION_LIST");
        // optInt with 0 lets the check pass whether the key is missing or holds another value.
        assertFalse(cleared.toString(), cleared.optInt("department_id", 0) == second.getId());
        // Clearing also removes the name from the filter line.
        assertFalse(filterNames.getText().toString(), filterNames.getText().toString().contains(second.getText().toString()));
    }
}
