/*
 * These Robolectric tests drive the OD expense feature screen by screen against the scripted fake
 * server in the AppHarness rule. Each test logs in, opens tile 516, and picks either the user card
 * or the approver card. It then walks the list, details, expense and approval screens, checking
 * both the rendered text and the JSON the screens posted. Answers are registered on app.server
 * before the screen that reads them opens. Screens are taken from app.screens in the order they
 * start, and Pump waits for asynchronous work to land. The shared fixtures ods, CHECKED_OUT_OD and
 * EXPENSE, and the helpers openOdExpenses and openExpenseDialog, keep the repeated JSON and
 * navigation in one place.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.odexpense.AddODDetailsActivity;
import com.gardavik.activities.odexpense.AddODExpenseActivity;
import com.gardavik.activities.odexpense.ApproveExpenseActivity;
import com.gardavik.activities.odexpense.ApproveODListActivity;
import com.gardavik.activities.odexpense.UserODListActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** OD expense [516]: the OD lists, visit details, expenses, approval. */
@RunWith(RobolectricTestRunner.class)
public class FinanceOdExpenseTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own harness,
     * and with it its own server script, request counts and screen queue.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /** An OD list answer: one employee with these attendance records. */
    static String ods(String... records) {
        // The records are joined with commas into the one employee's userAttendance array, so
        // ods(A, B) yields the array [A,B] and ods() yields an empty array.
        return "{\"success\":true,\"paginationDTOList\":[{\"employee\":{\"employeeName\":\"Ravi Kumar\",\"employeeCode\":\"E77\","
                + "\"employeeImage\":\"http://cdn.example/e77.png\"},\"userAttendance\":[" + String.join(",", records) + "]}]}";
    }

    /**
     * A pending record that has a checkOutTime, so it counts as checked out. Its distance 12345 is
     * shown as "12.35 KM" and its duration "6:30" as "6 hrs 30 mins". The string ends in the only
     * "}}" it contains, which the approver tests replace to add an expenseDTO next to
     * checkInDetails.
     */
    static final String CHECKED_OUT_OD = "{\"id\":\"901\",\"authorizeStatus\":\"Pending\",\"attendanceDate\":\"2024-06-03\","
            + "\"checkInTime\":\"2024-06-03 04:00:00\",\"checkOutTime\":\"2024-06-03 10:30:00\",\"duration\":\"6:30\",\"distance\":12345,"
            + "\"checkInDetails\":{\"latitude\":12.97,\"longitude\":77.59}}";

    /**
     * Bill amounts 540 + 160 give the appliedAmount 700, and the Fuel bill's 540 equals rate 4.5
     * times unit 120. Both bills carry an explicit null approveAmount, which one test strips out.
     */
    static final String EXPENSE = "{\"id\":\"61\",\"code\":\"EX-61\",\"appliedOn\":\"2024-06-03\",\"appliedAmount\":700,\"approvedAmount\":0,"
            + "\"state\":{\"name\":\"Pending\",\"rgbCode\":\"#FFA000\"},\"isFinal\":true,\"noOfBills\":2,\"itemDto\":["
            + "{\"id\":\"71\",\"typeName\":\"Fuel\",\"billId\":\"F-1\",\"amount\":540,\"approveAmount\":null,\"rate\":4.5,\"unit\":120,\"isLinkedWithOd\":true,\"fileDto\":[]},"
            + "{\"id\":\"72\",\"typeName\":\"Food\",\"billId\":\"M-1\",\"amount\":160,\"approveAmount\":null,\"isLinkedWithOd\":false,\"fileDto\":[]}]}";

    /**
     * The user's OD card checks the GPS provider before opening its list, so every user-side path
     * needs this call first.
     */
    private void gpsOn() {
        LocationManager lm = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void userListsOdsAndAddsVisitDetails() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "od/v1/user/od-attendanceV2").json(ods(CHECKED_OUT_OD));
        app.server.on("POST", "payroll/v1/addOdDetails").json("{\"status\":200}");

        UserODSelectionActivity selection = app.openTile(home, 516, UserODSelectionActivity.class);
        // without GPS the user's list does not open
        LocationManager lm = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off first so that the first click meets the enable-GPS prompt instead of
        // opening the list.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Ui.click(selection, R.id.card_user_task_mgmt);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Your GPS seems to be disabled"));
        // While the prompt is up, no screen may have started; the second click, made after "No"
        // and gpsOn, is the one that opens the list.
        assertTrue(!app.screens.hasStarted());
        Ui.clickInDialog("No");
        gpsOn();
        Ui.click(selection, R.id.card_user_task_mgmt);
        UserODListActivity list = app.screens.next(UserODListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_od);
        // The list loads asynchronously, so the test waits for the single record before reading
        // the request or the rows.
        Pump.until(() -> rows.getAdapter().getItemCount() == 1, "the OD");
        JSONObject body = app.server.last("POST", "od-attendanceV2").json();
        assertEquals("USER", body.getString("userType"));
        // The user list asks with an empty status. Its fromDate is the first day of the current
        // month on the device clock, so the expected value is built the same way and holds on any
        // day.
        assertEquals("", body.getString("status"));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(first.getTime()), body.getString("fromDate"));
        String row = Ui.rowTexts(rows).get(0);
        assertTrue(row, row.contains("901") && row.contains("03 Jun, 2024") && row.contains("12.35 KM") && row.contains("6 hrs 30 mins")
                && row.contains("Pending Details") && row.contains("Add Expenses"));

        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.tv_details));
        AddODDetailsActivity details = app.screens.next(AddODDetailsActivity.class);
        // Submitting the empty form stops at the first check, the client name, and sends nothing.
        Ui.click(details, R.id.btn_add_details);
        assertEquals("Please enter client name", Ui.toast());
        Ui.type(details, R.id.et_client_name, "Acme Cements");
        Ui.type(details, R.id.et_contact_person, "S. Iyer");
        Ui.type(details, R.id.et_phone_no, "9800011122");
        ((Spinner) details.findViewById(R.id.spinner_place_of_visit)).setSelection(2);
        Pump.idle();
        Ui.click(details, R.id.tv_date);
        DatePickerDialog date = (DatePickerDialog) Ui.dialog();
        // DatePickerDialog months are zero-based, so 5 is June and the field reads "03/06/2024".
        date.updateDate(2024, 5, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.click(details, R.id.tv_time);
        TimePickerDialog time = (TimePickerDialog) Ui.dialog();
        // Combined with the picked date, 10:30 gives a visitTimestamp beginning
        // 2024-06-03T10:30:00. Only that prefix is checked, so whatever follows the seconds is
        // left free.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
        assertEquals("03/06/2024", ((TextView) details.findViewById(R.id.tv_date)).getText().toString());
        Ui.type(details, R.id.et_reason_of_visit, "Supply talks");
        Ui.type(details, R.id.et_discussion_of_summary, "Agreed on rates");
        Ui.click(details, R.id.btn_add_details);

        JSONObject sent = app.server.await("POST", "payroll/v1/addOdDetails").json();
        assertEquals("901", sent.getString("odId"));
        assertEquals("Acme Cements", sent.getString("clientName"));
        assertEquals("9800011122", sent.getString("contactNo"));
        // The test never touches the mode-of-communication field, so "Visit" is the value the
        // screen sends by itself.
        assertEquals("Visit", sent.getString("modeOfComm"));
        assertEquals("Client Office", sent.getString("placeOfVisit"));
        assertEquals("Supply talks", sent.getString("reasonOfVisit"));
        assertTrue(sent.getString("visitTimestamp"), sent.getString("visitTimestamp").startsWith("2024-06-03T10:30:00"));
        // A successful save closes the details screen and shows "Success".
        Pump.until(details::isFinishing, "the details screen to close");
        assertEquals("Success", Ui.toast());
        // Dropping the finished screen lets the list resume, and it reads the ODs again, so the
        // request count reaches 2.
        app.screens.dropFinished();
        Pump.until(() -> app.server.count("POST", "od-attendanceV2") == 2, "the list read again");
    }

    /** Logs in and opens the expense screen of the checked-out OD 901, offering these expense types. */
    private AddODExpenseActivity openOdExpenses(String types) throws Exception {
        // The caller's types JSON becomes the getReimbursementType answer. All three answers are
        // registered before any screen opens, because the expense screen asks for types as soon as
        // it starts.
        HomeActivity home = app.loginToHome();
        gpsOn();
        app.server.on("POST", "od/v1/user/od-attendanceV2").json(ods(CHECKED_OUT_OD));
        app.server.on("POST", "payroll/getReimbursementType").json(types);
        app.server.on("POST", "payroll/applyReimbursementV3").json("{\"status\":200}");

        UserODSelectionActivity selection = app.openTile(home, 516, UserODSelectionActivity.class);
        Ui.click(selection, R.id.card_user_task_mgmt);
        UserODListActivity list = app.screens.next(UserODListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_od);
        Pump.until(() -> rows.getAdapter().getItemCount() == 1, "the OD");
        // The row's expense link, not the row itself, opens the expense screen for OD 901.
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.tv_expense));
        return app.screens.next(AddODExpenseActivity.class);
    }

    @Test
    public void userAddsExpensesToAnOd() throws Exception {
        AddODExpenseActivity expenses = openOdExpenses("{\"status\":200,\"data\":["
                + "{\"id\":\"6\",\"name\":\"Fuel\",\"maxAmount\":0,\"rate\":\"4.5\",\"unit\":\"km\",\"isLinkedWithOd\":true},"
                + "{\"id\":\"7\",\"name\":\"Food\",\"maxAmount\":300,\"isLinkedWithOd\":false}]}");
        // The OD id travels as an odId query parameter on the types request, not in the body.
        assertTrue(app.server.await("POST", "getReimbursementType").url.endsWith("&odId=901"));
        // Settling lets the type answer reach the screen before the dialog is opened.
        Pump.settle(200);

        Ui.click(expenses, R.id.btn_add_details);
        // Submitting with no expense rows is refused with a toast and no request.
        assertEquals("Please add Expense", Ui.toast());

        View dialog = openExpenseDialog(expenses);
        Spinner types = dialog.findViewById(R.id.spinner_expense_type);
        // The two returned types come after one leading entry, so index 1 is Fuel and index 2 is
        // Food.
        assertEquals(3, types.getAdapter().getCount());
        types.setSelection(1);
        Pump.idle();
        ((EditText) dialog.findViewById(R.id.et_distance)).setText("120");
        ((EditText) dialog.findViewById(R.id.et_description)).setText("Site visit");
        Ui.click(dialog.findViewById(R.id.btn_save));
        // Fuel is rate-based: 120 km times rate 4.5 gives 540, shown as "Rs. 540.0".
        assertEquals("Rs. 540.0", ((TextView) expenses.findViewById(R.id.tv_total_amount)).getText().toString());

        // the type already claimed is not offered again
        dialog = openExpenseDialog(expenses);
        types = dialog.findViewById(R.id.spinner_expense_type);
        // Fuel is already in the list, so it is left out of the spinner and Food moves up to index
        // 1.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Food", types.getAdapter().getItem(1));
        types.setSelection(1);
        Pump.idle();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("350");
        ((EditText) dialog.findViewById(R.id.et_description)).setText("Lunch");
        Ui.click(dialog.findViewById(R.id.btn_save));
        // Food's maxAmount is 300, so 350 is refused and the dialog stays open, which lets the
        // same view be edited and saved again.
        assertEquals("Amount can't be greater than Rs. 300.0", Ui.toast());
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("160");
        Ui.click(dialog.findViewById(R.id.btn_save));
        // The total adds the rows: 540 + 160 = 700.
        assertEquals("Rs. 700.0", ((TextView) expenses.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals(2, Ui.rowTexts(expenses.findViewById(R.id.rv_expense)).size());

        Ui.click(expenses, R.id.btn_add_details);
        JSONObject body = app.server.await("POST", "applyReimbursementV3").json();
        // The OD id is sent as outDoorDutyId. Items keep the order they were added, so item 0 is
        // the Fuel row with its typeId, rate, distance as unit, and amount.
        assertEquals("901", body.getString("outDoorDutyId"));
        assertEquals(700.0, body.getDouble("appliedAmount"), 0.0);
        JSONArray items = body.getJSONArray("itemDto");
        assertEquals(2, items.length());
        assertEquals("6", items.getJSONObject(0).getString("typeId"));
        assertEquals(4.5, items.getJSONObject(0).getDouble("rate"), 0.0);
        assertEquals(120.0, items.getJSONObject(0).getDouble("unit"), 0.0);
        assertEquals(540.0, items.getJSONObject(0).getDouble("amount"), 0.0);
        assertTrue(items.getJSONObject(0).getBoolean("isLinkedWithOd"));
        // After the apply request succeeds, the screen closes and shows "Success".
        Pump.until(expenses::isFinishing, "the expense screen to close");
        assertEquals("Success", Ui.toast());
    }

    @Test
    public void userExpenseCarriesThePickedFromAndToDates() throws Exception {
        // A single Food type keeps this test to one plain amount row.
        AddODExpenseActivity expenses = openOdExpenses("{\"status\":200,\"data\":["
                + "{\"id\":\"7\",\"name\":\"Food\",\"maxAmount\":300,\"isLinkedWithOd\":false}]}");
        app.server.await("POST", "getReimbursementType");
        Pump.settle(200);

        View dialog = openExpenseDialog(expenses);
        ((Spinner) dialog.findViewById(R.id.spinner_expense_type)).setSelection(1);
        Pump.idle();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("160");
        ((EditText) dialog.findViewById(R.id.et_description)).setText("Lunch");
        Ui.click(dialog.findViewById(R.id.btn_save));
        // Both pickers use zero-based months, so June 3 and June 4 are sent as appliedFromDate and
        // appliedToDate.
        Ui.click(expenses, R.id.tv_from_date);
        DatePickerDialog from = (DatePickerDialog) Ui.dialog();
        from.updateDate(2024, 5, 3);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.click(expenses, R.id.tv_to_date);
        DatePickerDialog to = (DatePickerDialog) Ui.dialog();
        to.updateDate(2024, 5, 4);
        to.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();

        Ui.click(expenses, R.id.btn_add_details);
        JSONObject body = app.server.await("POST", "applyReimbursementV3").json();
        assertEquals("2024-06-03", body.getString("appliedFromDate"));
        assertEquals("2024-06-04", body.getString("appliedToDate"));
        // appliedOn is today's date in the default locale, so the expectation is formatted the
        // same way from the same clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date()), body.getString("appliedOn"));
    }

    @Test
    public void approverApprovesTheExpensesOfAnOd() throws Exception {
        HomeActivity home = app.loginToHome();
        // Replacing the record's only "}}" closes checkInDetails and inserts EXPENSE as the
        // record's expenseDTO.
        String odWithExpense = CHECKED_OUT_OD.replace("}}", "},\"expenseDTO\":" + EXPENSE + "}");
        app.server.on("POST", "od/v1/user/od-attendanceV2").json(ods(odWithExpense));
        app.server.on("POST", "payroll/approveReimbursementV2").json("{\"status\":200}");

        UserODSelectionActivity selection = app.openTile(home, 516, UserODSelectionActivity.class);
        Ui.click(selection, R.id.card_admin_task_mgmt);
        ApproveODListActivity list = app.screens.next(ApproveODListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_od);
        Pump.until(() -> rows.getAdapter().getItemCount() == 1, "the OD");
        JSONObject body = app.server.last("POST", "od-attendanceV2").json();
        // The approver list asks with userType APPROVER and status "1", which the screen labels
        // "Pending".
        assertEquals("APPROVER", body.getString("userType"));
        assertEquals("1", body.getString("status"));
        String row = Ui.rowTexts(rows).get(0);
        assertTrue(row, row.contains("Ravi Kumar") && row.contains("901"));

        Ui.clickRow(rows, 0);
        ApproveExpenseActivity approve = app.screens.next(ApproveExpenseActivity.class);
        // With no trimming yet, the total shows the applied 700.
        assertEquals("Rs. 700.0", ((TextView) approve.findViewById(R.id.tv_total_amount)).getText().toString());
        List<View> bills = Ui.rows(approve.findViewById(R.id.rv_expense));
        assertEquals(2, bills.size());
        ((EditText) bills.get(1).findViewById(R.id.et_approved_amount)).setText("100");
        Pump.idle();
        assertEquals("Rs. 640.0", ((TextView) approve.findViewById(R.id.tv_approve_amount)).getText().toString());

        Ui.click(approve, R.id.tv_approve);
        // The remark dialog is a fragment tagged "Approve" that appears asynchronously, so the
        // test waits for it before reaching its view.
        Pump.until(() -> approve.getSupportFragmentManager().findFragmentByTag("Approve") != null, "the remark dialog");
        View dialog = ((DialogFragment) approve.getSupportFragmentManager().findFragmentByTag("Approve")).requireView();
        assertEquals("Are you sure you want to approve?", ((TextView) dialog.findViewById(R.id.tv_info_message)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("Food trimmed");
        // tv_reject is the dialog button that sends the request, as the awaited
        // approveReimbursementV2 call shows.
        Ui.click(dialog.findViewById(R.id.tv_reject));
        JSONObject sent = app.server.await("POST", "approveReimbursementV2").json();
        assertEquals("61", sent.getString("id"));
        // The total goes out as the string "640.0", while each bill's approveAmount is a number in
        // itemApproveAmountDTO, listed in bill order.
        assertEquals("640.0", sent.getString("approveAmount"));
        assertEquals("Food trimmed", sent.getString("remarks"));
        assertEquals(100.0, sent.getJSONArray("itemApproveAmountDTO").getJSONObject(1).getDouble("approveAmount"), 0.0);
        // Success is reported in an alert that needs "Ok" before the screen closes. After the
        // screen is dropped, the list re-reads, so the request count reaches 2.
        Pump.until(() -> Ui.dialogText().contains("Expense has approved successfully"), "the success message");
        Ui.clickInDialog("Ok");
        Pump.until(approve::isFinishing, "the approval screen to close");
        app.screens.dropFinished();
        Pump.until(() -> app.server.count("POST", "od-attendanceV2") == 2, "the list read again");
    }

    @Test
    public void billsSentWithoutAnApproveAmountOfferTheirBillAmount() throws Exception {
        HomeActivity home = app.loginToHome();
        // The replace removes the approveAmount key from both bills, not just its value.
        String expense = EXPENSE.replace("\"approveAmount\":null,", "");
        app.server.on("POST", "od/v1/user/od-attendanceV2").json(ods(CHECKED_OUT_OD.replace("}}", "},\"expenseDTO\":" + expense + "}")));

        UserODSelectionActivity selection = app.openTile(home, 516, UserODSelectionActivity.class);
        Ui.click(selection, R.id.card_admin_task_mgmt);
        RecyclerView rows = app.screens.next(ApproveODListActivity.class).findViewById(R.id.rv_od);
        Pump.until(() -> rows.getAdapter().getItemCount() == 1, "the OD");
        Ui.clickRow(rows, 0);
        ApproveExpenseActivity approve = app.screens.next(ApproveExpenseActivity.class);
        // Bills without an approveAmount key start at their own amounts, so the approve total
        // shows 540 + 160 = 700.
        assertEquals("Rs. 700.0", ((TextView) approve.findViewById(R.id.tv_approve_amount)).getText().toString());
    }

    @Test
    public void approverFiltersByStatusAndApprovesAnOd() throws Exception {
        HomeActivity home = app.loginToHome();
        // This record has no checkOutTime, so it counts as an OD still in progress.
        String ongoing = "{\"id\":\"902\",\"authorizeStatus\":\"Pending\",\"attendanceDate\":\"2024-06-04\",\"checkInTime\":\"2024-06-04 04:00:00\"}";
        app.server.on("POST", "od/v1/user/od-attendanceV2").json(ods(CHECKED_OUT_OD, ongoing));
        app.server.on("POST", "od-attendance/authorize").json("{\"status\":200}");

        UserODSelectionActivity selection = app.openTile(home, 516, UserODSelectionActivity.class);
        Ui.click(selection, R.id.card_admin_task_mgmt);
        ApproveODListActivity list = app.screens.next(ApproveODListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_od);
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two ODs");
        assertEquals("Pending", ((TextView) list.findViewById(R.id.tv_status_filter)).getText().toString());

        // the status menu asks again with the status picked
        Ui.click(list, R.id.iv_menu);
        // ShadowPopupMenu hands back the menu the click just showed, and performing the Approved
        // item's id acts as if the user picked it.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.item_od_approved, 0);
        Pump.until(() -> app.server.count("POST", "od-attendanceV2") == 2, "the approved ODs");
        // Picking Approved sends a fresh request with status "2" and relabels the filter. The
        // scripted answer is the same, so both records stay Pending.
        assertEquals("2", app.server.last("POST", "od-attendanceV2").json().getString("status"));
        assertEquals("Approved", ((TextView) list.findViewById(R.id.tv_status_filter)).getText().toString());
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two ODs");

        // only a pending OD that has checked out can be approved
        List<View> views = Ui.rows(rows);
        // Row 0 is pending and checked out, so it shows the approve action; row 1 has not checked
        // out, so it hides it.
        assertTrue(views.get(0).findViewById(R.id.tv_approve).isShown());
        assertTrue(!views.get(1).findViewById(R.id.tv_approve).isShown());
        Ui.click(views.get(0).findViewById(R.id.tv_approve));
        Pump.until(() -> list.getSupportFragmentManager().findFragmentByTag("Approve") != null, "the remark dialog");
        View dialog = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Approve")).requireView();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("Visit confirmed");
        Ui.click(dialog.findViewById(R.id.tv_reject));
        JSONObject sent = app.server.await("POST", "od-attendance/authorize").json();
        assertEquals("901", sent.getString("id"));
        assertEquals("Approved", sent.getString("authorizeStatus"));
        assertEquals("Visit confirmed", sent.getString("authorizeRemarks"));
        // The approval copies the record's duration "6:30" into approvedDuration.
        assertEquals("6:30", sent.getString("approvedDuration"));
        // The authorize call is built on the gateway base URL checked here, so its prefix is part
        // of the test.
        assertTrue(app.server.last("POST", "od-attendance/authorize").url.startsWith("https://hrm-gateway.example:81/"));
        // Three list reads happen: the first load, the Approved filter, and the refresh after
        // approval.
        Pump.until(() -> app.server.count("POST", "od-attendanceV2") == 3, "the list read again");
        assertEquals("Approved", Ui.toast());
    }

    /**
     * Clicking add shows a dialog fragment tagged "Add Expense" whose view is created later. The
     * wait covers both the fragment and its view, because requireView throws while getView is
     * still null.
     */
    private static View openExpenseDialog(AddODExpenseActivity expenses) {
        Ui.click(expenses, R.id.iv_add_new_expense);
        Pump.until(() -> expenses.getSupportFragmentManager().findFragmentByTag("Add Expense") != null
                && ((DialogFragment) expenses.getSupportFragmentManager().findFragmentByTag("Add Expense")).getView() != null, "the expense dialog");
        return ((DialogFragment) expenses.getSupportFragmentManager().findFragmentByTag("Add Expense")).requireView();
    }
}
