/*
 * Drives the reimbursement screens end to end under Robolectric against the harness's scripted
 * server. Each test logs in through the AppHarness rule, registers canned JSON replies for the
 * payroll endpoints, and only then opens tile 515. It then checks both what the screens show and
 * the JSON bodies the app sent. CLAIMS and details(...) feed the list, details, approve and reject
 * flows, while pickDate and pickFromGallery answer the platform dialogs that the add flow opens.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.reimbrusement.AddNewBillDetailsActivity;
import com.gardavik.activities.reimbrusement.AddReimbursementActivity;
import com.gardavik.activities.reimbrusement.ReimbursementDetailsActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Reimbursement [515]: list, trail, details, add with bills and photos, approve, reject. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinanceReimbursementTest.FileImageDecoder.class)
public class FinanceReimbursementTest {

    /**
     * Robolectric's legacy ImageDecoder shadow lacks the file-descriptor decoder of SDK 35
     * (nCreate(fd, length, preferAnimation, source)), so an ImageView shown a photo file by URI
     * (the bill photos) would get a null decoder. This reads the file through the shadow's stream decoder.
     */
    @Implements(value = android.graphics.ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces the native call only from API 31 up; on older levels the parent shadow's
         * behaviour stands.
         */
        @Implementation(minSdk = 31)
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long length, boolean preferAnimation,
                android.graphics.ImageDecoder.Source src) {
            // Wraps the descriptor in a FileInputStream and passes it to the parent shadow's
            // stream-based native creation, with a 16 * 1024 = 16384-byte buffer and the caller's
            // Source.
            return ImageDecoder_nCreateInputStream(new java.io.FileInputStream(fd), new byte[16 * 1024], src);
        }
    }

    /**
     * JUnit builds a new test instance per method, so each test gets its own harness, with its own
     * server, user and screen tracker.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Holds two claims: RB-301 is PENDING with approvedAmount 0 and two bills, and RB-302 is
     * APPROVED with approvedAmount 350. The same text answers both the user list and the approver
     * list.
     */
    static final String CLAIMS = "{\"status\":200,\"data\":{\"dtoObjectList\":["
            + "{\"id\":\"301\",\"code\":\"RB-301\",\"appliedByName\":\"Ravi Kumar\",\"appliedByCode\":\"E77\",\"appliedOn\":\"2024-06-03T09:00:00.000+0000\","
            + "\"appliedAmount\":1250.5,\"approvedAmount\":0,\"noOfBills\":2,\"state\":{\"name\":\"PENDING\",\"rgbCode\":\"#FFA000\"},"
            + "\"appliedFromDate\":\"2024-06-01T00:00:00.000+0000\",\"appliedToDate\":\"2024-06-02T00:00:00.000+0000\"},"
            + "{\"id\":\"302\",\"code\":\"RB-302\",\"appliedByName\":\"Ravi Kumar\",\"appliedByCode\":\"E77\",\"appliedOn\":\"2024-06-10T09:00:00.000+0000\","
            + "\"appliedAmount\":400,\"approvedAmount\":350,\"noOfBills\":1,\"state\":{\"name\":\"APPROVED\",\"rgbCode\":\"#2DA800\"},"
            + "\"appliedFromDate\":\"2024-06-08T00:00:00.000+0000\",\"appliedToDate\":\"2024-06-09T00:00:00.000+0000\"}]}}";

    /**
     * Returns claim 301 with two items whose amounts add to 1000 + 250.5 = 1250.5, the claim's
     * appliedAmount. The boolean is spliced in as a bare JSON literal, so it arrives as true or
     * false, not as a string. The user test passes false and the approver tests pass true.
     */
    static String details(boolean isFinal) {
        return "{\"status\":200,\"data\":{\"id\":\"301\",\"code\":\"RB-301\",\"appliedOn\":\"2024-06-03T09:00:00.000+0000\",\"appliedAmount\":1250.5,"
                + "\"approvedAmount\":0,\"state\":{\"name\":\"PENDING\",\"rgbCode\":\"#FFA000\"},\"appliedByName\":\"Ravi Kumar\",\"appliedByCode\":\"E77\","
                + "\"noOfBills\":2,\"isFinal\":" + isFinal + ",\"voucher\":\"V-77\",\"itemDto\":["
                + "{\"id\":\"1\",\"typeName\":\"Travel\",\"billId\":\"B-1\",\"amount\":1000,\"maxAmount\":2000,\"fileDto\":[{\"fileName\":\"t.jpg\",\"url\":\"http://cdn.example/t.jpg\"}]},"
                + "{\"id\":\"2\",\"typeName\":\"Food\",\"billId\":\"B-2\",\"amount\":250.5,\"maxAmount\":500,\"fileDto\":[]}]}}";
    }

    /**
     * Covers the user's own claims: the list request, the row texts, the trail dialog opened from
     * a row, and the read-only details screen.
     */
    @Test
    public void myClaimsListTrailAndDetails() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "payroll/getAllUserReimbursement").json(CLAIMS);
        app.server.on("POST", "payroll/getTrailForUser").json("{\"status\":200,\"data\":["
                + "{\"status\":{\"name\":\"Applied\",\"rgbCode\":\"#1E88E5\"},\"actionDate\":\"2024-06-03T09:00:00.000+0000\",\"remarks\":\"Submitted\"},"
                + "{\"status\":{\"name\":\"Approved by HOD\",\"rgbCode\":\"#2DA800\"},\"actionDate\":\"2024-06-04T11:30:00.000+0000\",\"remarks\":\"ok\"}]}");
        app.server.on("POST", "payroll/getReimbursementByIdV3").json(details(false));

        UserReimbursementActivity list = app.openTile(home, 515, UserReimbursementActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_reimbursement);
        // The list fills asynchronously, so the test pumps until the adapter holds both CLAIMS
        // entries.
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two claims");
        TestServer.Request listRequest = app.server.last("POST", "getAllUserReimbursement");
        JSONObject body = listRequest.json();
        assertTrue(listRequest.url, listRequest.url.startsWith("https://"));
        assertEquals("USER", body.getString("userType"));
        // The expected month is formatted from today with "M-yyyy", with no zero padding, so the
        // check holds in any month. June, for example, gives "6-" followed by the four-digit year.
        assertEquals(new SimpleDateFormat("M-yyyy", Locale.US).format(new Date()), body.getString("monthYear"));
        assertFalse(body.getBoolean("getPending"));
        // The value 31 is the harness user's site, which also appears in the reimbursement-type
        // query and the unread-count path in HomeTest.
        assertEquals(31, body.getInt("siteId"));
        List<String> texts = Ui.rowTexts(rows);
        // The first row must show the code, the applied amount as given, an underscore, and the
        // from and applied-on dates in the "dd MMM, yyyy" form.
        assertTrue(texts.get(0), texts.get(0).contains("RB-301") && texts.get(0).contains("1250.5") && texts.get(0).contains("_")
                && texts.get(0).contains("01 Jun, 2024") && texts.get(0).contains("03 Jun, 2024"));
        // The second claim's approved amount of 350 is expected as "350.0", so it is printed as a
        // double.
        assertTrue(texts.get(1), texts.get(1).contains("350.0"));

        // The trail area of the first row is tapped, not the row itself, and the request must
        // carry that claim's id.
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.ll_trail));
        assertEquals("301", app.server.await("POST", "getTrailForUser").json().getString("id"));
        Pump.until(() -> list.getSupportFragmentManager().findFragmentByTag("Trail") != null, "the trail");
        DialogFragment trail = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Trail");
        RecyclerView trailRows = trail.requireView().findViewById(R.id.trail_recycler_view);
        List<String> steps = Ui.rowTexts(trailRows);
        // The two trail steps come straight from the scripted getTrailForUser reply, in order.
        assertEquals(2, steps.size());
        assertTrue(steps.get(1), steps.get(1).contains("Approved by HOD") && steps.get(1).contains("ok"));
        trail.dismiss();

        // Tapping the row body opens details instead of the trail.
        Ui.clickRow(rows, 0);
        ReimbursementDetailsActivity details = app.screens.next(ReimbursementDetailsActivity.class);
        // main_card becoming visible marks the end of loading.
        Pump.until(() -> details.findViewById(R.id.main_card).getVisibility() == View.VISIBLE, "the claim");
        JSONObject detailsBody = app.server.last("POST", "getReimbursementByIdV3").json();
        assertEquals("301", detailsBody.getString("id"));
        assertEquals("USER", detailsBody.getString("userType"));
        String screen = Ui.screenText(details);
        // The applicant is shown as "name (code)", next to the voucher and the applied-on date.
        assertTrue(screen, screen.contains("RB-301") && screen.contains("Ravi Kumar (E77)") && screen.contains("V-77") && screen.contains("03 Jun, 2024"));
        // A USER caller reading a non-final claim gets no approve button.
        assertFalse(details.findViewById(R.id.btn_approve).isShown());
        List<String> bills = Ui.rowTexts(details.findViewById(R.id.rv_reimbursement_bills));
        assertEquals(2, bills.size());
        // The bill amount 1000 is expected as "1000.0".
        assertTrue(bills.get(0), bills.get(0).contains("Travel") && bills.get(0).contains("B-1") && bills.get(0).contains("1000.0"));
    }

    /**
     * Covers the approver tab: the pending filter, the site filter, editing one bill's approved
     * amount, and approving with a required remark.
     */
    @Test
    public void approverApprovesAPendingClaimWithAChangedBillAmount() throws Exception {
        HomeActivity home = app.loginToHome();
        // The user tab's list is empty, so only the approver tab's V2 endpoint returns rows.
        app.server.on("POST", "payroll/getAllUserReimbursement").json("{\"status\":200,\"data\":{\"dtoObjectList\":[]}}");
        app.server.on("POST", "payroll/getAllReimbursementV2").json(CLAIMS);
        app.server.on("POST", "payroll/getReimbursementByIdV3").json(details(true));
        app.server.on("POST", "payroll/approveReimbursementV3").json("{\"status\":200}");

        UserReimbursementActivity list = app.openTile(home, 515, UserReimbursementActivity.class);
        // The test waits for the first tab's request and lets it settle, so its late reply cannot
        // land after the tab switch.
        app.server.await("POST", "getAllUserReimbursement");
        Pump.settle(200);
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        // Tab index 1 is the approver view; it hides fab_add and sends userType APPROVER.
        tabs.getTabAt(1).select();
        Pump.idle();
        assertEquals(View.GONE, list.findViewById(R.id.fab_add).getVisibility());
        // pending claims first; unticking Pending asks for all of them
        JSONObject body = app.server.await("POST", "getAllReimbursementV2").json();
        assertEquals("APPROVER", body.getString("userType"));
        assertTrue(body.getBoolean("getPending"));
        RecyclerView rows = list.findViewById(R.id.rv_reimbursement);
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two claims");
        Ui.click(list, R.id.cb_pending);
        // Unticking the pending box sends a second V2 request, so the count must reach 2.
        Pump.until(() -> app.server.count("POST", "getAllReimbursementV2") == 2, "the whole list");
        assertFalse(app.server.last("POST", "getAllReimbursementV2").json().getBoolean("getPending"));
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two claims");
        String row = Ui.rowTexts(rows).get(0);
        // Approver rows show the applicant as "name (code)" and the state name.
        assertTrue(row, row.contains("Ravi Kumar (E77)") && row.contains("PENDING"));
        // the site filter offers the user's sites and asks again for the one picked
        Spinner sites = list.findViewById(R.id.spinner_site);
        assertEquals(View.VISIBLE, sites.getVisibility());
        // Adapter position 2 of the site spinner is "River Bridge". Picking it sends a third
        // request with siteId 32.
        assertEquals("River Bridge", sites.getAdapter().getItem(2));
        sites.setSelection(2);
        Pump.until(() -> app.server.count("POST", "getAllReimbursementV2") == 3, "the list of the site");
        assertEquals("32", app.server.last("POST", "getAllReimbursementV2").json().getString("siteId"));
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two claims");

        Ui.clickRow(rows, 0);
        ReimbursementDetailsActivity details = app.screens.next(ReimbursementDetailsActivity.class);
        // With isFinal true and userType APPROVER, the approve button appears.
        Pump.until(() -> details.findViewById(R.id.btn_approve).isShown(), "the approver's actions");
        assertEquals("APPROVER", app.server.last("POST", "getReimbursementByIdV3").json().getString("userType"));
        // The total starts as the sum of the bill amounts: 1000 + 250.5 = 1250.5.
        assertEquals("Rs. 1250.5", text(details, R.id.tv_total_approve_amount));
        List<View> bills = Ui.rows(details.findViewById(R.id.rv_reimbursement_bills));
        ((EditText) bills.get(1).findViewById(R.id.et_approved_amount)).setText("200");
        Pump.idle();
        assertEquals("Rs. 1200.0", text(details, R.id.tv_total_approve_amount));

        Ui.click(details, R.id.btn_approve);
        Pump.until(() -> details.getSupportFragmentManager().findFragmentByTag("Approve") != null, "the approve dialog");
        View dialog = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Approve")).requireView();
        // The dialog shows the claimed total and the edited approved total side by side.
        assertEquals("1250.5", ((TextView) dialog.findViewById(R.id.tv_bill_amount)).getText().toString());
        assertEquals("1200.0", ((TextView) dialog.findViewById(R.id.et_approved_amount)).getText().toString());
        // Tapping approve with an empty remark only toasts; the count check below shows that
        // nothing was sent.
        Ui.click(dialog.findViewById(R.id.tv_approve));
        assertEquals("Please enter remark!", Ui.toast());
        assertEquals(0, app.server.count("POST", "approveReimbursementV3"));
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("Food over the limit");
        Ui.click(dialog.findViewById(R.id.tv_approve));
        // The body carries the new total as "1200.0" and one amount per item. Item "2" carries the
        // edited 200.0, and item one keeps 1000.0.
        JSONObject approve = app.server.await("POST", "approveReimbursementV3").json();
        assertEquals("301", approve.getString("id"));
        assertEquals("1200.0", approve.getString("approveAmount"));
        assertEquals("Food over the limit", approve.getString("remarks"));
        JSONArray items = approve.getJSONArray("itemApproveAmountDTO");
        assertEquals(1000.0, items.getJSONObject(0).getDouble("approveAmount"), 0.0);
        assertEquals(200.0, items.getJSONObject(1).getDouble("approveAmount"), 0.0);
        assertEquals("2", items.getJSONObject(1).getString("itemId"));
        // After a successful approve, the screen reads the claim again and then toasts "Approved".
        Pump.until(() -> app.server.count("POST", "getReimbursementByIdV3") == 2, "the claim read again");
        assertEquals("Approved", Ui.toast());
    }

    /**
     * Covers rejecting a claim after the screen has been recreated twice with a dialog open. A
     * remark is required and is sent trimmed.
     */
    @Test
    public void approverRejectsAClaimWithARemark() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "payroll/getAllUserReimbursement").json("{\"status\":200,\"data\":{\"dtoObjectList\":[]}}");
        app.server.on("POST", "payroll/getAllReimbursementV2").json(CLAIMS);
        app.server.on("POST", "payroll/getReimbursementByIdV3").json(details(true));
        app.server.on("POST", "payroll/rejectReimbursement").json("{\"status\":200}");

        UserReimbursementActivity list = app.openTile(home, 515, UserReimbursementActivity.class);
        app.server.await("POST", "getAllUserReimbursement");
        Pump.settle(200);
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView rows = list.findViewById(R.id.rv_reimbursement);
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two claims");
        Ui.clickRow(rows, 0);
        ReimbursementDetailsActivity opened = app.screens.next(ReimbursementDetailsActivity.class);
        Pump.until(() -> opened.findViewById(R.id.btn_approve).isShown(), "the approver's actions");
        // the screen turns with each decision dialog open: the screen comes back, the dialog doesn't
        ReimbursementDetailsActivity details = turnedWithDialogOpen(turnedWithDialogOpen(opened, R.id.btn_approve, "Approve"), R.id.btn_reject, "Reject");
        // The read count is taken after both recreations, so the last wait counts only the read
        // that follows the reject.
        int reads = app.server.count("POST", "getReimbursementByIdV3");

        Ui.click(details, R.id.btn_reject);
        Pump.until(() -> details.getSupportFragmentManager().findFragmentByTag("Reject") != null, "the reject dialog");
        View dialog = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Reject")).requireView();
        Ui.click(dialog.findViewById(R.id.tv_reject));
        // The reject message has no trailing "!", unlike the approve one.
        assertEquals("Please enter remark", Ui.toast());
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("  No receipts  ");
        Ui.click(dialog.findViewById(R.id.tv_reject));
        JSONObject reject = app.server.await("POST", "rejectReimbursement").json();
        assertEquals("301", reject.getString("id"));
        assertEquals("No receipts", reject.getString("remarks"));
        // A reject sends approveAmount "0" and still lists both items.
        assertEquals("0", reject.getString("approveAmount"));
        assertEquals(2, reject.getJSONArray("itemApproveAmountDTO").length());
        // The toast comes after an asynchronous reply, so the test pumps for it rather than
        // reading it once.
        Pump.until(() -> "Rejected".equals(Ui.toast()), "the Rejected message");
        Pump.until(() -> app.server.count("POST", "getReimbursementByIdV3") == reads + 1, "the claim read again");
    }

    /**
     * Opens the dialog behind button, recreates the activity, and waits until app.screens reports
     * a new instance with the approver actions loaded again. It then requires that no fragment
     * with tag survived. Callers must go on with the returned instance, because the one passed in
     * has been replaced.
     */
    private ReimbursementDetailsActivity turnedWithDialogOpen(ReimbursementDetailsActivity details, int button, String tag) {
        Ui.click(details, button);
        Pump.until(() -> details.getSupportFragmentManager().findFragmentByTag(tag) != null, "the dialog " + tag);
        details.recreate();
        Pump.until(() -> app.screens.current() != details, "the screen made again");
        ReimbursementDetailsActivity turned = (ReimbursementDetailsActivity) app.screens.current();
        Pump.until(() -> turned.findViewById(R.id.btn_approve).isShown(), "the approver's actions again");
        Pump.until(() -> turned.getSupportFragmentManager().findFragmentByTag(tag) == null, "no dialog " + tag + " left that acts on nothing");
        return turned;
    }

    /**
     * Covers adding a claim: the empty-bill check, a bill over its limit, a bill with a gallery
     * photo, the photo upload, and the apply request.
     */
    @Test
    public void addAClaimWithABillAndItsPhoto() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "payroll/getAllUserReimbursement").json("{\"status\":200,\"data\":{\"dtoObjectList\":[]}}");
        // Type "Travel" has id 5 and a maximum of 2000; "Fuel" has a maximum of 0 and a rate and
        // unit.
        app.server.on("POST", "payroll/getReimbursementType").json("{\"status\":200,\"data\":["
                + "{\"id\":\"5\",\"name\":\"Travel\",\"maxAmount\":2000},{\"id\":\"6\",\"name\":\"Fuel\",\"maxAmount\":0,\"rate\":\"4.5\",\"unit\":\"km\"}]}");
        // With voucher true in the config, the coupon field is shown, and its value is sent as
        // voucher.
        app.server.on("GET", "payroll/getConfig").json("{\"status\":200,\"data\":{\"voucher\":true}}");
        // The upload reply's data, "5501", is what the apply request must later carry as the
        // photo's fileId.
        app.server.on("POST", "api.example:81/api/hrm_master/files").json("{\"status\":200,\"data\":\"5501\"}");
        app.server.on("POST", "payroll/applyReimbursementV4").json("{\"status\":200}");

        UserReimbursementActivity list = app.openTile(home, 515, UserReimbursementActivity.class);
        Ui.click(list, R.id.fab_add);
        AddReimbursementActivity add = app.screens.next(AddReimbursementActivity.class);
        // The type request carries company 7, site 31 and user 4101 in its query.
        assertTrue(app.server.await("POST", "getReimbursementType").url.contains("companyId=7&siteId=31&userId=4101"));
        app.server.await("GET", "payroll/getConfig?companyId=7");
        Pump.until(() -> add.findViewById(R.id.coupon_layout).getVisibility() == View.VISIBLE, "the coupon field");

        Calendar today = Calendar.getInstance();
        pickDate(add, R.id.tv_from_date, today);
        pickDate(add, R.id.tv_to_date, today);
        Ui.click(add, R.id.btn_submit);
        // Submitting with valid dates but no bill only toasts.
        assertEquals("Please add bill", Ui.toast());

        Ui.click(add, R.id.tv_add_new_bill);
        AddNewBillDetailsActivity bill = app.screens.next(AddNewBillDetailsActivity.class);
        ((Spinner) bill.findViewById(R.id.spinner_bill_type)).setSelection(1);
        Pump.idle();
        assertEquals("Max Amount: Rs. 2000.0", text(bill, R.id.tv_max_amount));
        Ui.type(bill, R.id.et_bill_number, "B-9");
        Ui.type(bill, R.id.et_amount, "2500");
        Ui.click(bill, R.id.btn_save);
        // 2500 exceeds Travel's limit of 2000, so saving is refused with the limit in the message.
        assertEquals("Bill amount can't be greater than Rs. 2000.0", Ui.toast());
        Ui.type(bill, R.id.et_amount, "1800");
        // The photo goes through the gallery path; FileImageDecoder lets its thumbnail decode from
        // the file URI.
        pickFromGallery(bill, R.id.iv_add_photo, "receipt.png");
        assertEquals(1, ((RecyclerView) bill.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        Ui.click(bill, R.id.btn_save);
        app.screens.dropFinished();
        RecyclerView bills = add.findViewById(R.id.rv_reimbursement_bills);
        List<String> rows = Ui.rowTexts(bills);
        assertEquals(1, rows.size());
        // The saved bill comes back to the add screen as one row with its type, number and amount.
        assertTrue(rows.get(0), rows.get(0).contains("Travel") && rows.get(0).contains("B-9") && rows.get(0).contains("1800.0"));

        Ui.type(add, R.id.et_coupon, "CP-1");
        Ui.click(add, R.id.btn_submit);
        // Submitting first uploads the photo as multipart form data with a companyId part, then
        // sends the apply request.
        com.gardavik.support.TestServer.Request upload = app.server.await("POST", "hrm_master/files");
        assertTrue(upload.header("Content-Type"), upload.header("Content-Type").startsWith("multipart/form-data"));
        assertTrue(upload.body, upload.body.contains("receipt") && upload.body.contains("name=\"companyId\""));
        JSONObject body = app.server.await("POST", "applyReimbursementV4").json();
        // With a single bill, the applied amount equals that bill: 1800.0.
        assertEquals(1800.0, body.getDouble("appliedAmount"), 0.0);
        assertEquals(1, body.getInt("noOfBills"));
        assertEquals("CP-1", body.getString("voucher"));
        // Both pickers were given today, so both dates are expected as today in yyyy-MM-dd.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime());
        assertEquals(day, body.getString("appliedFromDate"));
        assertEquals(day, body.getString("appliedToDate"));
        JSONObject item = body.getJSONArray("itemDto").getJSONObject(0);
        assertEquals("5", item.getString("typeId"));
        assertEquals("B-9", item.getString("billId"));
        assertEquals("5501", item.getJSONArray("fileDto").getJSONObject(0).getString("fileId"));
        // The add screen closes on success and then toasts "Success".
        Pump.until(add::isFinishing, "the claim screen to close");
        assertEquals("Success", Ui.toast());
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    static void pickDate(Activity activity, int id, Calendar day) {
        Ui.click(activity, id);
        // The tap opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog dialog = (DatePickerDialog) Ui.dialog();
        // Calendar.MONTH is zero-based, the same as DatePicker expects, so it is passed unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the date-set callback that fills the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
    }

    /**
     * Taps the add-photo view (camera and storage granted), picks "Choose From Galary" and answers
     * the gallery with a file of that name.
     */
    static void pickFromGallery(Activity activity, int id, String name) throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        // The permissions are granted up front, so the tap goes straight to the source chooser
        // without a permission prompt.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.click(activity, id);
        // Chooser item 1 is the gallery entry named in the Javadoc.
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Pump.idle();
        // Takes the for-result start made by the activity. It also consumes the same start from
        // the application-wide queue, so it is not left there for a later started-activity check.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file goes in the app's cache dir under the given name; the upload body check looks
        // for that name.
        File file = new File(application.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // a 1x1 PNG
            out.write(java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        // Answers the pick as a gallery would: RESULT_OK with the file's URI as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Pump.idle();
    }

    /**
     * Reads a TextView's text as a plain String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
