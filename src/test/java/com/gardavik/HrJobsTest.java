/*
 * Robolectric tests that run the HR screens end to end. Each test logs in through the shared
 * AppHarness rule, registers canned JSON responses on its test server, opens a Home tile by
 * number, and then checks both what the screen renders and what the app sent. Interaction goes
 * through the Ui helpers, and Pump waits for asynchronous responses before each check, so every
 * test follows the same order: register responses, act, wait, assert. Dates are built from the
 * YEAR and MONTH constants through ym, and pickDay feeds the same values into the platform date
 * picker, so request bodies can be compared as exact strings.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.gardavik.activities.HRMNotificationActivity;
import com.gardavik.activities.HolidayListMainActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.mess.MessAdminActivity;
import com.gardavik.activities.mess.MessUserActivity;
import com.gardavik.activities.myTeam.DailyAttendanceActivity;
import com.gardavik.activities.myTeam.MyTeamMainActivity;
import com.gardavik.activities.myTeam.MyTeamSelectionActivity;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.activities.weekOff.ApplyForApproveWeekOffMainActivity;
import com.gardavik.activities.weekOff.ApplyWeekOffActivity;
import com.gardavik.activities.weekOff.ApproverWeekOffMainActivity;
import com.gardavik.activities.weekOff.UserWeekOffMainActivity;
import com.gardavik.activities.weekOff.WeekOffMainSelectionActivity;
import com.gardavik.activities.hr.leave.ApplyForLeaveActivity;
import com.gardavik.activities.hr.leave.ApproveLeaveActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The HR screens, each from the start of the app (Splash, Login, Home, the tile). */
@RunWith(RobolectricTestRunner.class)
public class HrJobsTest {

    /**
     * JUnit rule that gives each test a fresh harness. Its server, screens and user members are
     * the only shared state the tests touch. Grants on user are made before loginToHome so the
     * Home screen is built with them. JUnit requires a rule field to be public.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Read once, when the class loads, from the default calendar. MONTH adds 1 because
     * Calendar.MONTH is zero-based, so it runs from 1 to 12 and matches the month numbers the app
     * sends and the stubs contain.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

    /**
     * Builds a yyyy-MM-dd string in the current month with zero padding, so day 3 ends in 03. It
     * is used both in stub data and in expected request fields, which makes the two sides agree
     * character for character.
     */
    private static String ym(int day) {
        return String.format("%04d-%02d-%02d", YEAR, MONTH, day);
    }

    /** Picks a day of the current month in the date picker the app shows last, and confirms. */
    private static void pickDay(int day) {
        // Casts whatever dialog was shown last, so it must be called right after the click that
        // opens a date picker; otherwise the cast fails with a ClassCastException.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, hence MONTH - 1 to undo the +1 applied in the
        // constant.
        picker.updateDate(YEAR, MONTH - 1, day);
        // Pressing the positive button fires the app's date listener. Pump.idle then lets the main
        // looper run, so the chosen date reaches the screen before the next step.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
    }

    // ---------------------------------------------------------------- leave

    @Test
    public void leaveTabListsOwnLeavesWithBalanceAndAppliesANewLeave() throws Exception {
        // loginToHome goes through the app's start screens and returns the Home activity. Every
        // later request carries the session it created, which the Authorization and userId checks
        // below confirm.
        HomeActivity home = app.loginToHome();
        // Leave types are registered before the screen opens because the leave screen may ask for
        // them while loading. The single type with id 38 is the one the balance row labels by its
        // abbreviation.
        app.server.on("POST", "payroll-services.example:81/api/payroll/hrm/api/leave_type/v1/all_leave_types")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[{\"id\":38,\"name\":\"Casual Leave\",\"abbreviation\":\"CL\"}]}}");
        // Own-leave response with two entries, one pending and one partially approved, plus
        // remaining and applied counts for type 38. The row texts and cancel icons below are
        // checked against these two entries in this order.
        app.server.on("POST", "payroll-services.example:81/api/payroll/v1/leave/emp/details")
                .json("{\"success\":true,\"paginationDTOList\":["
                        + "{\"id\":71,\"leaveType\":\"Casual Leave\",\"leaveStatus\":\"Pending\",\"leaveReason\":\"Family function\","
                        + "\"appliedFromDate\":\"" + ym(3) + "\",\"appliedToDate\":\"" + ym(4) + "\"},"
                        + "{\"id\":72,\"leaveType\":\"Sick Leave\",\"leaveStatus\":\"PartiallyApproved\",\"leaveReason\":\"Fever\","
                        + "\"appliedFromDate\":\"" + ym(8) + "\",\"appliedToDate\":\"" + ym(8) + "\"}],"
                        + "\"remainingLeaves\":{\"leave\":[{\"leaveCount\":6,\"type\":{\"id\":38,\"name\":\"Casual Leave\",\"code\":\"CL\"}}]},"
                        + "\"appliedLeaves\":{\"leave\":[{\"leaveCount\":2,\"type\":{\"id\":38}}]}}");
        // Empty list for the all-employee request, so the other tab of the same screen loads
        // without rows and does not disturb the counts here.
        app.server.on("POST", "payroll-services.example:81/api/payroll/v1/leave/all-emp/details")
                .json("{\"success\":true,\"paginationDTOList\":[]}");

        // Tile 504 opens the request screen on the own-leave tab. The test waits on the adapter
        // count rather than on the request, because the rows only appear after the response is
        // handled.
        HRRequestMainActivity screen = app.openTile(home, 504, HRRequestMainActivity.class);
        RecyclerView leaves = screen.findViewById(R.id.leave_recycler_view);
        Pump.until(() -> leaves.getAdapter().getItemCount() == 2, "two own leaves");
        List<String> rows = Ui.rowTexts(leaves);
        assertTrue(rows.toString(), rows.get(0).contains("Casual Leave") && rows.get(0).contains("Pending")
                && rows.get(0).contains("Family function"));
        // The status is expected to be shortened on the row, so PartiallyApproved from the
        // response shows as the abbreviated label checked here.
        assertTrue(rows.toString(), rows.get(1).contains("Partially App."));
        // only a pending leave can be cancelled
        assertEquals(View.VISIBLE, Ui.rows(leaves).get(0).findViewById(R.id.iv_cancel_request).getVisibility());
        assertEquals(View.GONE, Ui.rows(leaves).get(1).findViewById(R.id.iv_cancel_request).getVisibility());
        // The balance row combines the abbreviation of type 38 with the remaining count 6 from
        // remainingLeaves, so it must contain both the CL: prefix and /6.
        RecyclerView balance = screen.findViewById(R.id.rv_balance_leave);
        assertTrue(Ui.rowTexts(balance).toString(), Ui.rowTexts(balance).get(0).contains("CL:"));
        assertTrue(Ui.rowTexts(balance).toString(), Ui.rowTexts(balance).get(0).contains("/6"));
        // Reads the body the app sent: it must carry the logged-in user's id and the current
        // 1-based month inside filter, and the bearer header must be built for that same user.
        JSONObject asked = app.server.last("POST", "leave/emp/details").json();
        assertEquals(4101, asked.getInt("userId"));
        assertEquals(MONTH, asked.getJSONObject("filter").getInt("month"));
        assertEquals("Bearer tok-4101", app.server.last("POST", "leave/emp/details").header("Authorization"));

        // apply for a new leave
        app.server.on("POST", "services.example:81/api/payroll/hrm/api/leave_type/v1/all_leave_types")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[{\"id\":38,\"name\":\"Casual Leave\",\"abbreviation\":\"CL\"},"
                        + "{\"id\":39,\"name\":\"Earned Leave\",\"abbreviation\":\"EL\"}]}}");
        // The leave types were registered again just above with a second entry, so the apply
        // form's spinner gets two items and index 1 is the type with id 39. The add response
        // carries the text the success dialog must show.
        app.server.on("POST", "services.example:81/api/payroll/v1/leave/emp/add")
                .json("{\"responseCode\":200,\"responseDescription\":\"Leave applied successfully\"}");
        // The apply screen is started from the list button and then asks for leave types, so the
        // test waits for that request before checking the spinner.
        Ui.click(screen, R.id.btn_apply_leave);
        ApplyForLeaveActivity apply = app.screens.next(ApplyForLeaveActivity.class);
        app.server.await("POST", "services.example:81/api/payroll/hrm/api/leave_type");
        android.widget.Spinner types = apply.findViewById(R.id.spinner_leave_type);
        // The adapter can still be null right after the screen opens, so the condition checks for
        // null before counting.
        Pump.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2, "two leave types");
        // Selecting index 1 picks the second type. The idle call lets the selection listener run
        // before any dates are chosen.
        types.setSelection(1);
        Pump.idle();
        // From and to dates are chosen through the platform picker, day 10 and then day 11 of the
        // current month, and must appear in the body as ym(10) and ym(11).
        Ui.click(apply, R.id.tv_from_date);
        pickDay(10);
        Ui.click(apply, R.id.tv_to_date);
        pickDay(11);
        Ui.type(apply, R.id.et_reason, "Travel home");
        Ui.click(apply, R.id.btn_apply_for_leave);
        // Waits for the submit request and checks that it went over https.
        TestServer.Request add = app.server.await("POST", "leave/emp/add");
        assertTrue(add.url, add.url.startsWith("https://"));
        JSONObject body = add.json();
        assertEquals(ym(10), body.getString("fromDate"));
        assertEquals(ym(11), body.getString("toDate"));
        // The chosen spinner index maps to type id 39, which is sent as a string rather than a
        // number.
        assertEquals("39", body.getString("leaveTypeId"));
        assertEquals("Travel home", body.getString("reason"));
        Pump.until(() -> Ui.dialogText().contains("Leave applied successfully"), "the success dialog");
        // Ok closes the form; the Leave tab asks for the month again
        int loads = app.server.count("POST", "leave/emp/details");
        Ui.clickInDialog("Ok");
        // Removes finished activities from the harness stack, so the resumed list screen is the
        // one being observed.
        app.screens.dropFinished();
        Pump.until(() -> app.server.count("POST", "leave/emp/details") == loads + 1, "the list again");
    }

    @Test
    public void acknowledgeTabApprovesAPendingRequest() throws Exception {
        // This tab shows other employees' requests, so the own-leave stub returns an empty list to
        // keep that tab quiet.
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "payroll-services.example:81/api/payroll/v1/leave/emp/details")
                .json("{\"success\":true,\"paginationDTOList\":[]}");
        // Two requests: the first is pending with noOfLeave 2, the second is already approved. The
        // row text and the action bar visibility below follow from these fields.
        app.server.on("POST", "payroll-services.example:81/api/payroll/v1/leave/all-emp/details")
                .json("{\"success\":true,\"paginationDTOList\":["
                        + "{\"id\":81,\"noOfLeave\":2,\"empCode\":\"E-17\",\"empName\":\"Ravi Kumar\",\"designation\":\"Fitter\","
                        + "\"leaveTypeCode\":\"CL\",\"leaveStatus\":\"Pending\",\"leaveReason\":\"Wedding\",\"createdOn\":\"01/03\","
                        + "\"appliedFromDate\":\"" + ym(5) + "\",\"appliedToDate\":\"" + ym(6) + "\"},"
                        + "{\"id\":82,\"noOfLeave\":1,\"empCode\":\"E-18\",\"empName\":\"Meena Das\",\"designation\":\"Clerk\","
                        + "\"leaveTypeCode\":\"SL\",\"leaveStatus\":\"Approved\",\"leaveReason\":\"Cold\","
                        + "\"appliedFromDate\":\"" + ym(2) + "\",\"appliedToDate\":\"" + ym(2) + "\"}]}");

        // Tile 503 opens the same activity class as tile 504, but on the requests tab.
        HRRequestMainActivity screen = app.openTile(home, 503, HRRequestMainActivity.class);
        RecyclerView requests = screen.findViewById(R.id.request_recycler_view);
        Pump.until(() -> requests.getAdapter().getItemCount() == 2, "two requests");
        List<String> rows = Ui.rowTexts(requests);
        // The row joins the name and the employee code in parentheses and turns noOfLeave 2 into
        // "2 Days".
        assertTrue(rows.toString(), rows.get(0).contains("Ravi Kumar (E-17)") && rows.get(0).contains("2 Days"));
        // The approve and reject actions are expected only on the pending row; the approved row
        // hides them.
        assertEquals(View.VISIBLE, Ui.rows(requests).get(0).findViewById(R.id.ll_action).getVisibility());
        assertEquals(View.GONE, Ui.rows(requests).get(1).findViewById(R.id.ll_action).getVisibility());
        String listUrl = app.server.last("POST", "leave/all-emp/details").url;
        assertTrue(listUrl, listUrl.startsWith("https://"));

        // The authorise response is registered before approve is tapped on row 0, which opens the
        // approval screen for request 81.
        app.server.on("POST", "hrm-gateway.example:81/api/payroll/v1/leave/emp/authorise")
                .json("{\"responseCode\":200,\"responseDescription\":\"Leave approved\"}");
        Ui.click(Ui.rows(requests).get(0).findViewById(R.id.tv_approve));
        ApproveLeaveActivity approve = app.screens.next(ApproveLeaveActivity.class);
        assertTrue(Ui.screenText(approve), Ui.screenText(approve).contains("Ravi Kumar (E-17)"));
        Ui.click(approve, R.id.btn_submit);
        // The approval body carries request id 81, the status Approved and the original from date
        // ym(5), so the screen must reuse the row's data.
        JSONObject body = app.server.await("POST", "leave/emp/authorise").json();
        assertEquals(81, body.getInt("leaveId"));
        assertEquals("Approved", body.getString("leaveStatus"));
        assertEquals(ym(5), body.getString("fromDate"));
        Pump.until(() -> Ui.dialogText().contains("Leave approved"), "the success dialog");
        // Same reload check as in the leave test: after Ok, the list request count must grow by
        // exactly one.
        int loads = app.server.count("POST", "leave/all-emp/details");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        Pump.until(() -> app.server.count("POST", "leave/all-emp/details") == loads + 1, "the requests again");
    }

    /** The HR notifications tile opens the user's HRM notifications (the screen the bell opens). */
    @Test
    public void hrNotificationsTileOpensTheHrmNotifications() throws Exception {
        // The notification request must carry the logged-in user's id as empId. The wait
        // afterwards ends when the message text appears in a row.
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "erp_notification/v1/get/all").json("{\"status\":200,\"data\":[{\"id\":5001,\"empId\":4101,"
                + "\"message\":\"Your leave is approved\",\"createdOn\":\"2024-03-05T09:30:00.000+0000\",\"isUnread\":true}]}");
        HRMNotificationActivity screen = app.openTile(home, 502, HRMNotificationActivity.class);
        assertEquals(4101, app.server.await("POST", "erp_notification/v1/get/all").json().getInt("empId"));
        RecyclerView list = screen.findViewById(R.id.recycler_notifications);
        Pump.until(() -> Ui.rowTexts(list).toString().contains("Your leave is approved"), "the notification");
    }

    // ---------------------------------------------------------------- payslip

    @Test
    public void payslipShowsLastMonthsSlipAndMailsIt() throws Exception {
        HomeActivity home = app.loginToHome();
        // Pay slip stub: earnings of 40000 and 10000 give totalEarning 50000, PF 4000 is the only
        // structure line flagged as a deduction, tds 1000 is a separate field, and payDays is 28
        // of totalPayDays 30.
        app.server.on("GET", "services.example:81/api/payroll/paySlip/getEmpPaySlip")
                .json("{\"status\":200,\"data\":{\"empDetails\":{\"id\":4101,\"employeeCode\":\"E-4101\",\"name\":\"Asha Rao\","
                        + "\"department\":\"Civil\",\"designation\":\"Engineer\"},\"totalPayDays\":\"30\","
                        + "\"slip\":{\"payDays\":\"28\",\"present\":\"26\",\"leave\":\"2\",\"lwp\":\"0\",\"totalEarning\":50000,"
                        + "\"totalDeductions\":4000,\"tds\":1000,\"empPayslipStructure\":["
                        + "{\"amount\":40000,\"salaryType\":{\"id\":1,\"description\":\"Basic\",\"isDeduction\":false}},"
                        + "{\"amount\":10000,\"salaryType\":{\"id\":2,\"description\":\"HRA\",\"isDeduction\":false}},"
                        + "{\"amount\":4000,\"salaryType\":{\"id\":3,\"description\":\"PF\",\"isDeduction\":true}}]}}}");
        // The mail endpoint only needs to return status 200 for the confirmation to appear.
        app.server.on("GET", "services.example:81/api/payroll/paySlip/sendEmpPaySlipEmail").json("{\"status\":200}");

        PaySlipActivity screen = app.openTile(home, 506, PaySlipActivity.class);
        // The screen asks for the previous month. In January that is month 12 of the previous
        // year; in any other month it is MONTH - 1 of the current year.
        int month = MONTH == 1 ? 12 : MONTH - 1;
        int year = MONTH == 1 ? YEAR - 1 : YEAR;
        // Query parameters are compared as strings because they are read from the URL.
        TestServer.Request asked = app.server.await("GET", "getEmpPaySlip");
        assertEquals("4101", asked.query("employeeId"));
        assertEquals(String.valueOf(month), asked.query("month"));
        assertEquals(String.valueOf(year), asked.query("year"));
        TextView gross = screen.findViewById(R.id.tv_gross_pay);
        // The field named for gross pay is expected to show the net figure: 50000 earnings minus
        // 4000 PF minus 1000 TDS gives 45000.0, formatted as a double.
        Pump.until(() -> "45000.0".equals(gross.getText().toString()), "the net pay");
        // Pay days are shown as payDays over totalPayDays, here 28/30.
        assertEquals("28/30", text(screen, R.id.tv_pay_and_working));
        assertEquals("E-4101", text(screen, R.id.tv_emp_code));
        // Total earning is the sum of the two non-deduction lines. The total deduction checked
        // next is 5000.0, which is the 4000 PF plus the 1000 TDS.
        assertEquals("50000.0", text(screen, R.id.tv_total_earning));
        // the TDS is a deduction line of its own
        assertEquals("5000.0", text(screen, R.id.tv_total_deduction));
        // The deduction list is only filled after the dropdown is tapped. Its texts, joined with "
        // | ", must place each label directly before its amount.
        Ui.click(screen, R.id.deduction_dropdown);
        String deductions = String.join(" | ", Ui.texts(screen.findViewById(R.id.ll_deduction)));
        assertTrue(deductions, deductions.contains("PF | 4000.0") && deductions.contains("TDS | 1000.0"));

        Ui.click(screen, R.id.rl_send_email);
        // The mail request must reuse the same previous month as the slip request.
        TestServer.Request mail = app.server.await("GET", "sendEmpPaySlipEmail");
        assertEquals(String.valueOf(month), mail.query("month"));
        Pump.until(() -> Ui.dialogText().contains("Email has sent!"), "the mail confirmation");
    }

    // ---------------------------------------------------------------- holidays

    @Test
    public void holidaysListsTheNationalAndFixedOnes() throws Exception {
        HomeActivity home = app.loginToHome();
        // Three holidays this year with three different type codes. Only the first and third are
        // expected on screen, so the list filters by type code.
        app.server.on("POST", "services.example:81/api/hrm_master/holiday_config/")
                .json("{\"status\":200,\"data\":{\"dataList\":["
                        + "{\"id\":1,\"name\":\"republic day\",\"date\":\"" + YEAR + "-01-26T12:00:00.000+0000\",\"holidayType\":{\"code\":\"NH\"}},"
                        + "{\"id\":2,\"name\":\"Holi\",\"date\":\"" + YEAR + "-03-14T12:00:00.000+0000\",\"holidayType\":{\"code\":\"RH\"}},"
                        + "{\"id\":3,\"name\":\"Diwali\",\"date\":\"" + YEAR + "-11-08T12:00:00.000+0000\",\"holidayType\":{\"code\":\" fo\"}}]}}");

        HolidayListMainActivity screen = app.openTile(home, 507, HolidayListMainActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvHolidays);
        // Waiting for two rows rather than three confirms that the entry with the RH code is
        // dropped.
        Pump.until(() -> list.getAdapter().getItemCount() == 2, "two holidays");
        // Each row is the position, the date as dd/MM/yyyy and the name with its first letter
        // upper-cased, so "republic day" becomes "Republic day". The rows are compared as an exact
        // list in this order.
        assertEquals(java.util.Arrays.asList("1 | 26/01/" + YEAR + " | Republic day", "2 | 08/11/" + YEAR + " | Diwali"),
                Ui.rowTexts(list));
        // The holiday request is scoped by the company and site ids that the session provides, and
        // asks only for active entries.
        JSONObject asked = app.server.last("POST", "holiday_config").json();
        assertEquals(7, asked.getInt("companyId"));
        assertEquals(31, asked.getInt("siteId"));
        assertTrue(asked.getBoolean("isActive"));
    }

    // ---------------------------------------------------------------- week off

    @Test
    public void weekOffOwnListAndApplyingForADay() throws Exception {
        HomeActivity home = app.loginToHome();
        // One applied week off on day 4 with an empty approvedDate. The row below must show week
        // 1, the status name and the date as dd/MM/yyyy.
        app.server.on("POST", "services.example:81/api/payroll/week_off/v1/get_by_employee")
                .json("{\"status\":200,\"data\":[{\"week\":\"1\",\"appliedDate\":\"" + ym(4) + "T12:00:00.000+0000\","
                        + "\"approvedDate\":\"\",\"status\":{\"id\":1,\"name\":\"APPLIED\",\"rgbCode\":\"#000000\"},"
                        + "\"employee\":{\"id\":4101,\"employeeName\":\"Asha Rao\"}}]}");
        // Without the extra grant used in the approver test, the selection screen keeps the
        // approver entry hidden.
        WeekOffMainSelectionActivity selection = app.openTile(home, 791, WeekOffMainSelectionActivity.class);
        // no Admin role: the approver entry stays hidden
        assertEquals(View.GONE, selection.findViewById(R.id.approverWeekOffMain).getVisibility());
        Ui.click(selection, R.id.userWeekOffMain);
        UserWeekOffMainActivity own = app.screens.next(UserWeekOffMainActivity.class);
        RecyclerView list = own.findViewById(R.id.rvUserWeekOff);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "one week off");
        String row = Ui.rowTexts(list).get(0);
        assertTrue(row, row.contains("Week - 1") && row.contains("APPLIED") && row.contains(String.format("04/%02d/%d", MONTH, YEAR)));
        // The month is sent as a string while employeeId is numeric, so the two are read with
        // different getters.
        JSONObject asked = app.server.last("POST", "get_by_employee").json();
        assertEquals(String.valueOf(MONTH), asked.getString("month"));
        assertEquals(4101, asked.getInt("employeeId"));

        // Week 1 has three open dates. Week 2 carries an APPLIED status at the week level and on
        // its first date, which is what locks its day cells.
        app.server.on("POST", "services.example:81/api/payroll/week_off/v1/weekwise_dates")
                .json("{\"status\":200,\"data\":["
                        + "{\"week\":\"1\",\"dates\":[{\"date\":\"" + ym(1) + "\"},{\"date\":\"" + ym(2) + "\"},{\"date\":\"" + ym(3) + "\"}]},"
                        + "{\"week\":\"2\",\"status\":{\"id\":1,\"name\":\"APPLIED\"},\"dates\":[{\"date\":\"" + ym(8) + "\","
                        + "\"status\":{\"id\":1,\"name\":\"APPLIED\"}},{\"date\":\"" + ym(9) + "\"}]}]}");
        app.server.on("POST", "services.example:81/api/payroll/week_off/v1/apply").json("{\"message\":\"200 OK\"}");
        // The apply screen asks for the week-wise dates when it opens, so the stub must be
        // registered before this click.
        Ui.click(own, R.id.btnApplyWeekOff);
        ApplyWeekOffActivity apply = app.screens.next(ApplyWeekOffActivity.class);
        RecyclerView weeks = apply.findViewById(R.id.rvApplyWeekOff);
        Pump.until(() -> weeks.getAdapter().getItemCount() == 2, "two weeks");
        List<View> rows = Ui.rows(weeks);
        assertTrue(Ui.rowTexts(weeks).toString(), Ui.rowTexts(weeks).get(0).contains("Week - 1"));
        // the week already applied for is locked
        assertTrue(!rows.get(1).findViewById(R.id.rlDay2).isEnabled());
        // rlDay2 in the first row is the second date of week 1, ym(2), which must then be the only
        // entry in weekOffData.
        Ui.click(rows.get(0).findViewById(R.id.rlDay2));
        Ui.click(apply, R.id.btnApply);
        JSONObject body = app.server.await("POST", "week_off/v1/apply").json();
        assertEquals(1, body.getJSONArray("weekOffData").length());
        assertEquals(ym(2), body.getJSONArray("weekOffData").getJSONObject(0).getString("appliedDate"));
        // The week number is sent back as the string it had in the stub.
        assertEquals("1", body.getJSONArray("weekOffData").getJSONObject(0).getString("week"));
        Pump.until(() -> Ui.dialogText().contains("WeekOff Applied Successfully"), "the success dialog");
        Ui.clickInDialog("OK");
        app.screens.dropFinished();
        // The own list was loaded once on entry; after OK finishes the apply screen, it must be
        // loaded a second time.
        Pump.until(() -> app.server.count("POST", "get_by_employee") == 2, "the own list again");
    }

    @Test
    public void weekOffApproverApprovesAnotherDayOfTheWeek() throws Exception {
        // Grant 510 is added before login, so the selection screen shows the approver entry used
        // below.
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        app.server.on("GET", "services.example:81/api/hrm_master/v1/departments/7")
                .json("{\"responseCode\":200,\"data\":[{\"id\":3,\"name\":\"Civil\"}]}");
        // A single APPLIED application for week 2 on day 8. The row joins the name and the code
        // without a space and shows the applied date as dd/MM/yyyy.
        app.server.on("POST", "services.example:81/api/payroll/week_off/v1/all_by_search")
                .json("{\"status\":200,\"data\":{\"count\":\"1\",\"dataList\":[{\"id\":9,\"week\":\"2\",\"status\":\"APPLIED\","
                        + "\"color\":\"#000000\",\"code\":\"E-17\",\"designation\":\"Fitter\",\"department\":\"Civil\","
                        + "\"employeeName\":\"Ravi Kumar\",\"employeeId\":\"4200\",\"appliedDate\":\"" + ym(8) + "\","
                        + "\"imageUrl\":\"http://cdn.example/ravi.png\"}]}}");
        WeekOffMainSelectionActivity selection = app.openTile(home, 791, WeekOffMainSelectionActivity.class);
        Ui.click(selection, R.id.approverWeekOffMain);
        ApproverWeekOffMainActivity approver = app.screens.next(ApproverWeekOffMainActivity.class);
        RecyclerView list = approver.findViewById(R.id.rvApproverWeekOff);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "one application");
        String row = Ui.rowTexts(list).get(0);
        assertTrue(row, row.contains("Ravi Kumar(E-17)") && row.contains(String.format("08/%02d/%d", MONTH, YEAR)));

        // Week 2 has day 8 already applied and days 9 and 10 open, so the approver can pick a
        // different day of the same week.
        app.server.on("POST", "services.example:81/api/payroll/week_off/v1/weekwise_dates")
                .json("{\"status\":200,\"data\":[{\"week\":\"2\",\"status\":{\"id\":1,\"name\":\"APPLIED\"},\"dates\":["
                        + "{\"date\":\"" + ym(8) + "\",\"status\":{\"id\":1,\"name\":\"APPLIED\"}},{\"date\":\"" + ym(9) + "\"},"
                        + "{\"date\":\"" + ym(10) + "\"}]}]}");
        app.server.on("PUT", "services.example:81/api/payroll/week_off/v1/approve").json("{\"message\":\"200 OK\"}");
        // Tapping the row opens the decision screen, which requests the dates for the row's
        // employee id and week, both sent as strings.
        Ui.clickRow(list, 0);
        ApplyForApproveWeekOffMainActivity decide = app.screens.next(ApplyForApproveWeekOffMainActivity.class);
        JSONObject asked = app.server.await("POST", "weekwise_dates").json();
        assertEquals("4200", asked.getString("employeeId"));
        assertEquals("2", asked.getString("week"));
        RecyclerView days = decide.findViewById(R.id.rvApprover);
        // The adapter holds one item per week, so there is one row. Approve stays visible for an
        // applied week.
        Pump.until(() -> days.getAdapter().getItemCount() == 1, "the week");
        assertEquals(View.VISIBLE, decide.findViewById(R.id.btnApprove).getVisibility());
        // rlDay3 is the third date of week 2, ym(10).
        Ui.click(Ui.rows(days).get(0).findViewById(R.id.rlDay3));
        Ui.click(decide, R.id.btnApprove);
        // The approve PUT keeps the applied day ym(8) and records the picked ym(10) as
        // approvedDate, with stateActionId 2 and the employee id taken from the row.
        JSONObject body = app.server.await("PUT", "week_off/v1/approve").json();
        assertEquals("2", body.getString("stateActionId"));
        assertEquals("4200", body.getString("employeeId"));
        JSONObject day = body.getJSONArray("weekOffData").getJSONObject(0);
        assertEquals(ym(8), day.getString("appliedDate"));
        assertEquals(ym(10), day.getString("approvedDate"));
        Pump.until(() -> Ui.dialogText().contains("WeekOff Approved Successfully"), "the success dialog");
        Ui.clickInDialog("OK");
        app.screens.dropFinished();
        // The applications list must be fetched a second time after OK.
        Pump.until(() -> app.server.count("POST", "all_by_search") == 2, "the applications again");
    }

    // ---------------------------------------------------------------- my team

    @Test
    public void myTeamShowsMembersCalendarAndDailyAttendance() throws Exception {
        // Grant 945 precedes login, and tile 945 is then opened.
        app.user.grant(945);
        HomeActivity home = app.loginToHome();
        // One team member with attendance for days 1 and 2, each with its own status id. The
        // calendar in the member's card is expected to show the day numbers 01 and 02.
        app.server.on("POST", "services.example:81/api/payroll/v1/attendance_data")
                .json("{\"responseCode\":200,\"totalLength\":1,\"data\":[{\"employee\":{\"id\":4200,\"employeeName\":\"Ravi Kumar\","
                        + "\"employeeCode\":\"E-17\",\"designation\":\"Fitter\",\"departmentName\":\"Civil\","
                        + "\"employeeImage\":\"http://cdn.example/ravi.png\"},\"attendanceData\":{"
                        + "\"1\":{\"attendanceDate\":\"" + ym(1) + "T12:00:00.000+0000\",\"status\":{\"id\":\"1\"}},"
                        + "\"2\":{\"attendanceDate\":\"" + ym(2) + "T12:00:00.000+0000\",\"status\":{\"id\":\"2\"}}}}]}");
        MyTeamSelectionActivity selection = app.openTile(home, 945, MyTeamSelectionActivity.class);
        Ui.click(selection, R.id.myTeamMain);
        MyTeamMainActivity team = app.screens.next(MyTeamMainActivity.class);
        // Team attendance is requested for the current month and the logged-in user, over https.
        TestServer.Request teamRequest = app.server.await("POST", "attendance_data");
        JSONObject asked = teamRequest.json();
        assertEquals(MONTH, asked.getInt("month"));
        assertEquals(4101, asked.getInt("userId"));
        assertTrue(teamRequest.url, teamRequest.url.startsWith("https://"));
        androidx.viewpager2.widget.ViewPager2 pager = team.findViewById(R.id.teamDetailViewPager);
        Pump.until(() -> pager.getAdapter().getItemCount() == 1, "one team member");
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, which lets
        // Ui.rows reach the card of page 0.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View card = Ui.rows(pages).get(0);
        String cardText = String.join(" | ", Ui.texts(card));
        assertTrue(cardText, cardText.contains("Ravi Kumar") && cardText.contains("E-17") && cardText.contains("Civil"));
        RecyclerView calendar = card.findViewById(R.id.rvTeamCalendar);
        // contains is applied to the list of whole row texts, so some calendar row's text must be
        // exactly 01, and another exactly 02.
        assertTrue(Ui.rowTexts(calendar).toString(), Ui.rowTexts(calendar).contains("01"));
        assertTrue(Ui.rowTexts(calendar).toString(), Ui.rowTexts(calendar).contains("02"));

        // Going back returns to the selection screen, whose daily attendance entry is used next.
        app.screens.back();
        // Daily entry with empty check-in and check-out times and workType 3. The row is expected
        // to show the shift name and WFH.
        app.server.on("POST", "services.example:81/api/payroll/user_attendance/daily")
                .json("{\"status\":200,\"data\":{\"dataList\":[{\"empName\":\"Ravi Kumar\",\"empCode\":\"E-17\","
                        + "\"checkInTime\":\"\",\"checkOutTime\":\"\",\"totalDuration\":\"8\",\"workType\":3,"
                        + "\"department\":{\"name\":\"Civil\"},\"designation\":{\"name\":\"Fitter\"},\"shift\":{\"name\":\"General\"},"
                        + "\"attendanceStatus\":{\"name\":\"Present\"}}]}}");
        Ui.click(selection, R.id.dailyAttendanceMain);
        DailyAttendanceActivity daily = app.screens.next(DailyAttendanceActivity.class);
        TestServer.Request dailyRequest = app.server.await("POST", "user_attendance/daily");
        JSONObject dayAsked = dailyRequest.json();
        // applicableDate must equal today's date in yyyy-MM-dd, formatted by the test in the
        // default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), dayAsked.getString("applicableDate"));
        assertTrue(dailyRequest.url, dailyRequest.url.startsWith("https://"));
        RecyclerView rows = daily.findViewById(R.id.rvDailyAttendance);
        Pump.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "one member's day");
        String row = Ui.rowTexts(rows).get(0);
        assertTrue(row, row.contains("Ravi Kumar") && row.contains("General") && row.contains("WFH"));
    }

    /** A member not yet given a shift is listed in the day's attendance with the others. */
    @Test
    public void dailyAttendanceListsAMemberWithoutAShift() throws Exception {
        app.user.grant(945);
        HomeActivity home = app.loginToHome();
        // Two entries, and the second has no shift object at all. It must still get its own row
        // rather than being skipped or stopping the list.
        app.server.on("POST", "services.example:81/api/payroll/user_attendance/daily")
                .json("{\"status\":200,\"data\":{\"dataList\":[{\"empName\":\"Ravi Kumar\",\"empCode\":\"E-17\",\"workType\":1,"
                        + "\"department\":{\"name\":\"Civil\"},\"designation\":{\"name\":\"Fitter\"},\"shift\":{\"name\":\"General\"},"
                        + "\"attendanceStatus\":{\"name\":\"Present\"}},{\"empName\":\"Meena Das\",\"empCode\":\"E-18\",\"workType\":1,"
                        + "\"department\":{\"name\":\"Accounts\"},\"designation\":{\"name\":\"Accountant\"},"
                        + "\"attendanceStatus\":{\"name\":\"Absent\"}}]}}");
        MyTeamSelectionActivity selection = app.openTile(home, 945, MyTeamSelectionActivity.class);
        Ui.click(selection, R.id.dailyAttendanceMain);
        DailyAttendanceActivity daily = app.screens.next(DailyAttendanceActivity.class);
        RecyclerView rows = daily.findViewById(R.id.rvDailyAttendance);
        // Two rows prove the member without a shift was listed, and the second row must be that
        // member.
        Pump.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, "both members' day");
        assertTrue(Ui.rowTexts(rows).toString(), Ui.rowTexts(rows).get(1).contains("Meena Das"));
    }

    // ---------------------------------------------------------------- recruitment

    private static final String CANDIDATE = "{\"candidateId\":\"c-1\",\"openingId\":\"o-9\",\"openingCode\":\"OP-9\","
            + "\"name\":\"Kiran Shah\",\"formId\":\"F-100\",\"email\":\"kiran@mail.example\",\"status\":\"Screening\","
            + "\"statusId\":\"21\",\"positions\":\"Site Engineer\",\"source\":\"Referral\",\"interviewCount\":2,"
            + "\"modifiedOn\":\"" + YEAR + "-02-10T12:00:00.000+0000\",\"rgbCode\":\"#336699\"";

    /**
     * CANDIDATE above is a JSON object without its closing brace. Each use appends either a
     * closing brace, or more fields such as id and interviewTrack before closing it. Its
     * interviewCount of 2 and statusId of 21 drive the scheduling checks.
     */
    @Test
    public void recruitmentListsCandidatesAndSchedulesAnInterview() throws Exception {
        // Grant 512 precedes login, so tile 512 can be opened.
        app.user.grant(512);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "services.example:81/api/recruitment/getAllCandidateTracker")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[" + CANDIDATE + "}]}}");
        CandidateTrackerActivity tracker = app.openTile(home, 512, CandidateTrackerActivity.class);
        RecyclerView list = tracker.findViewById(R.id.candidate_recyclerview);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "one candidate");
        String row = Ui.rowTexts(list).get(0);
        // The row shows the name with the form id, the status, the opening code, and modifiedOn
        // formatted as day, short month name and year.
        assertTrue(row, row.contains("Kiran Shah (F-100)") && row.contains("Screening") && row.contains("OP-9")
                && row.contains("10 Feb, " + YEAR));
        // The tracker request is scoped to the session's site id 31.
        assertEquals(31, app.server.last("POST", "getAllCandidateTracker").json().getInt("siteId"));

        // Detail response: the candidate plus record id 55 and an empty interview trail. Both 55
        // and status 21 must be sent back when saving.
        app.server.on("POST", "services.erp.example:81/api/recruitment/getCandidateTrackerDataById")
                .json("{\"responseCode\":200,\"data\":" + CANDIDATE + ",\"id\":\"55\",\"interviewTrack\":[]}}");
        app.server.on("POST", "services.example:81/api/hrm_master/v1/activeInterviewTypes")
                .json("{\"responseCode\":200,\"data\":[{\"id\":\"1\",\"name\":\"Technical\"},{\"id\":\"2\",\"name\":\"HR\"}]}");
        // The interviewer search list is fed from the mess user endpoint; its single entry
        // supplies interviewer id 4300.
        app.server.on("GET", "services.example:81/api/mess/MessUserController/getUser")
                .json("{\"responseCode\":200,\"data\":[{\"empId\":\"4300\",\"empName\":\"Vijay Rao\",\"empCode\":\"E-30\"}]}");
        app.server.on("POST", "services.example:81/api/recruitment/saveCandidateTrack")
                .json("{\"responseCode\":200,\"responseDescription\":\"Interview scheduled\"}");
        Ui.clickRow(list, 0);
        CandidateDetailsActivity details = app.screens.next(CandidateDetailsActivity.class);
        TestServer.Request detailsRequest = app.server.await("POST", "getCandidateTrackerDataById");
        JSONObject asked = detailsRequest.json();
        // Details are looked up by candidate id and opening id together, over https.
        assertEquals("c-1", asked.getString("candidateId"));
        assertEquals("o-9", asked.getString("openingId"));
        assertTrue(detailsRequest.url, detailsRequest.url.startsWith("https://"));
        TextView position = details.findViewById(R.id.tv_position);
        // With no rounds yet, scheduling is offered and the trail section stays hidden.
        Pump.until(() -> "Site Engineer".equals(position.getText().toString()), "the candidate");
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_schedule_interview).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_trail).getVisibility());

        // The schedule dialog is a DialogFragment found by its tag, and its view holds the form
        // fields used below.
        Ui.click(details, R.id.tv_schedule_interview);
        androidx.fragment.app.DialogFragment schedule = (androidx.fragment.app.DialogFragment)
                details.getSupportFragmentManager().findFragmentByTag("Schedule Interview");
        View dialog = schedule.getView();
        // The interviewer list request is awaited before the spinner check, so the dialog has
        // started loading its data.
        app.server.await("GET", "MessUserController/getUser");
        android.widget.Spinner types = dialog.findViewById(R.id.spinner_interview_type);
        Pump.until(() -> types.getAdapter().getCount() == 2, "the interview types");
        String typesUrl = app.server.last("POST", "activeInterviewTypes").url;
        assertTrue(typesUrl, typesUrl.startsWith("https://"));
        // Index 1 is the second interview type, which must be sent as interview type id 2.
        types.setSelection(1);
        Pump.idle();
        // Tapping the name opens a second DialogFragment with the interviewer list. Picking row 0
        // writes that name back into the schedule dialog.
        Ui.click(dialog.findViewById(R.id.tv_interviewer_name));
        androidx.fragment.app.DialogFragment search = (androidx.fragment.app.DialogFragment)
                details.getSupportFragmentManager().findFragmentByTag("Search Interviewer Name");
        RecyclerView names = search.getView().findViewById(R.id.listView);
        Ui.clickRow(names, 0);
        assertEquals("Vijay Rao", ((TextView) dialog.findViewById(R.id.tv_interviewer_name)).getText().toString());
        Ui.click(dialog.findViewById(R.id.tv_select_date));
        // The date is tomorrow, computed with Calendar so that month and year roll over at the end
        // of a month. updateDate takes the zero-based month straight from the Calendar, so no
        // adjustment is needed here.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
        Ui.click(dialog.findViewById(R.id.tv_select_time));
        // The time picker is the latest dialog after the time field is tapped, and 10:30 must show
        // up as T10:30:00 in interviewDate.
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
        ((android.widget.EditText) dialog.findViewById(R.id.et_remark)).setText("First round");
        Ui.click(dialog.findViewById(R.id.tv_update));
        // The full host and path are given, so only a save sent to this host satisfies the wait.
        JSONObject body = app.server.await("POST", "services.example:81/api/recruitment/saveCandidateTrack").json();
        // The new round is the first entry of interviewTrack, with interviewer 4300, type 2 and
        // tomorrow's date at 10:30. The candidate keeps status 21 and record id 55.
        JSONObject track = body.getJSONArray("interviewTrack").getJSONObject(0);
        assertEquals("4300", track.getJSONObject("interviewer").getString("id"));
        assertEquals("2", track.getJSONObject("interviewType").getString("id"));
        assertTrue(track.getString("interviewDate"), track.getString("interviewDate").startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "T10:30:00"));
        assertEquals("21", body.getString("statusId"));
        assertEquals("55", body.getString("id"));
        Pump.until(() -> Ui.dialogText().contains("Interview scheduled"), "the success dialog");
    }

    @Test
    public void recruitmentUpdatesTheStatusOfAnOpenRound() throws Exception {
        app.user.grant(512);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "services.example:81/api/recruitment/getAllCandidateTracker")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[" + CANDIDATE + "}]}}");
        // The trail holds one round, not cleared, out of the two in interviewCount. With that
        // state, scheduling another round is hidden.
        app.server.on("POST", "services.erp.example:81/api/recruitment/getCandidateTrackerDataById")
                .json("{\"responseCode\":200,\"data\":" + CANDIDATE + ",\"id\":\"55\",\"interviewTrack\":[{\"id\":\"t-1\",\"serialNo\":\"1\","
                        + "\"interviewer\":{\"id\":\"4300\",\"name\":\"Vijay Rao\"},\"interviewDate\":\"" + YEAR + "-02-12T12:00:00.000+0000\","
                        + "\"remark\":\"Good basics\",\"isCleared\":false,\"interviewType\":{\"id\":\"1\",\"name\":\"Technical\"}}]}}");
        // The status spinner is filled from two states, and index 1 is state 22.
        app.server.on("POST", "api.example:81/api/recruitment/getStates")
                .json("{\"responseCode\":200,\"data\":[{\"stateId\":\"21\",\"stateName\":\"Screening\",\"companyId\":7},"
                        + "{\"stateId\":\"22\",\"stateName\":\"Shortlisted\",\"companyId\":7}]}");
        app.server.on("POST", "services.erp.example:81/api/recruitment/saveCandidateTrack")
                .json("{\"responseCode\":200,\"responseDescription\":\"Status updated\"}");
        CandidateTrackerActivity tracker = app.openTile(home, 512, CandidateTrackerActivity.class);
        RecyclerView list = tracker.findViewById(R.id.candidate_recyclerview);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "one candidate");
        Ui.clickRow(list, 0);
        CandidateDetailsActivity details = app.screens.next(CandidateDetailsActivity.class);
        RecyclerView trail = details.findViewById(R.id.trail_recycler_view);
        // The trail row must show the interview type, the interviewer name and the remark.
        Pump.until(() -> trail.getAdapter().getItemCount() == 1, "the interview round");
        String round = Ui.rowTexts(trail).get(0);
        assertTrue(round, round.contains("Technical") && round.contains("Vijay Rao") && round.contains("Good basics"));
        // one of two rounds held and not cleared yet: no new round can be scheduled
        assertEquals(View.GONE, details.findViewById(R.id.tv_schedule_interview).getVisibility());

        // The update icon on the round opens a DialogFragment tagged Update Status.
        Ui.click(Ui.rows(trail).get(0).findViewById(R.id.iv_update_status));
        androidx.fragment.app.DialogFragment update = (androidx.fragment.app.DialogFragment)
                details.getSupportFragmentManager().findFragmentByTag("Update Status");
        View dialog = update.getView();
        android.widget.Spinner states = dialog.findViewById(R.id.spinner_status_type);
        // The spinner fills only after the states response arrives, so the test waits for two
        // items.
        Pump.until(() -> states.getAdapter().getCount() == 2, "the states");
        states.setSelection(1);
        Pump.idle();
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_is_cleared)).setChecked(true);
        Ui.click(dialog.findViewById(R.id.tv_update));
        // The save carries the new state 22 and the same round id t-1 with isCleared set, keeping
        // the round's interviewer.
        JSONObject body = app.server.await("POST", "services.erp.example:81/api/recruitment/saveCandidateTrack").json();
        assertEquals("22", body.getString("statusId"));
        JSONObject track = body.getJSONArray("interviewTrack").getJSONObject(0);
        assertEquals("t-1", track.getString("id"));
        assertTrue(track.getBoolean("isCleared"));
        assertEquals("4300", track.getJSONObject("interviewer").getString("id"));
        Pump.until(() -> Ui.dialogText().contains("Status updated"), "the success dialog");
    }

    // ---------------------------------------------------------------- mess

    @Test
    public void messAdminCountsPlatesAndRecordsAScannedMeal() throws Exception {
        // Grant 510 precedes login; here it gives access to tile 510.
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        app.server.on("GET", "erp-services.example:81/api/mess/MessController/getApprovedMess")
                .json("{\"responseCode\":200,\"data\":[{\"id\":\"5\",\"messName\":\"Main Mess\"}]}");
        // The meal window runs from 00:00:00 to 23:59:00, so the time at which the test runs falls
        // inside it.
        app.server.on("GET", "erp-services.example:81/api/mess/messAttendance/getTotalDayPlates")
                .json("{\"responseCode\":200,\"data\":[{\"entity\":{\"name\":\"Lunch\",\"startTime\":\"00:00:00\","
                        + "\"endTime\":\"23:59:00\"},\"totalPlates\":\"42\"}]}");
        app.server.on("POST", "erp-services.example:81/api/mess/messAttendance/addEmployeeAttendance")
                .json("{\"responseCode\":200,\"responseDescription\":\"Meal recorded\"}");
        MessAdminActivity screen = app.openTile(home, 510, MessAdminActivity.class);
        RecyclerView plates = screen.findViewById(R.id.mess_plates_recycler_view);
        Pump.until(() -> plates.getAdapter().getItemCount() == 1, "the plates");
        String plate = Ui.rowTexts(plates).get(0);
        assertTrue(plate, plate.contains("42") && plate.contains("Lunch"));
        // The plates request names mess 5 from the approved-mess list, and today's date as
        // dd-MM-yyyy in a parameter spelled Date.
        TestServer.Request asked = app.server.last("GET", "getTotalDayPlates");
        assertEquals("5", asked.query("messId"));
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), asked.query("Date"));

        // The scan button must start the barcode library's CaptureActivity. The harness returns
        // the started intent, so a result can be delivered for it.
        Ui.click(screen, R.id.btn_scan);
        android.content.Intent scan = app.screens.expectStarted(com.journeyapps.barcodescanner.CaptureActivity.class);
        // The scan result is JSON text of the kind a QR code would carry. It is returned under the
        // SCAN_RESULT extra with RESULT_OK, as the capture screen would return it.
        android.content.Intent result = new android.content.Intent().putExtra("SCAN_RESULT",
                "{\"empId\":\"4200\",\"messId\":\"5\",\"companyId\":\"7\",\"siteId\":\"31\"}");
        org.robolectric.Shadows.shadowOf(screen).receiveResult(scan, android.app.Activity.RESULT_OK, result);
        TestServer.Request mealRequest = app.server.await("POST", "addEmployeeAttendance");
        JSONObject body = mealRequest.json();
        assertTrue(mealRequest.url, mealRequest.url.startsWith("https://"));
        // The employee and mess ids from the scanned JSON must be forwarded in the body.
        assertEquals("4200", body.getString("empId"));
        assertEquals("5", body.getString("messId"));
        Pump.until(() -> Ui.dialogText().contains("Meal recorded"), "the confirmation");
    }

    @Test
    public void messUserShowsTheQrCodeAndOwnPlates() throws Exception {
        // Grant 511 precedes login, so tile 511 can be opened.
        app.user.grant(511);
        HomeActivity home = app.loginToHome();
        app.server.on("GET", "services.example:81/api/mess/MessController/getApprovedMess")
                .json("{\"responseCode\":200,\"data\":[{\"id\":\"5\",\"messName\":\"Main Mess\"}]}");
        app.server.on("GET", "hrm-gateway.example:81/api/mess/messAttendance/getEmployeeAttendance")
                .json("{\"responseCode\":200,\"data\":[{\"name\":\"Breakfast\",\"totalPlates\":\"1\"},{\"name\":\"Lunch\",\"totalPlates\":\"2\"}]}");
        MessUserActivity screen = app.openTile(home, 511, MessUserActivity.class);
        RecyclerView plates = screen.findViewById(R.id.mess_plates_recycler_view);
        Pump.until(() -> plates.getAdapter().getItemCount() == 2, "the user's plates");
        assertTrue(Ui.rowTexts(plates).toString(), Ui.rowTexts(plates).get(1).contains("Lunch"));
        // Plates are requested for the selected mess and the logged-in employee.
        TestServer.Request asked = app.server.last("GET", "getEmployeeAttendance");
        assertEquals("5", asked.query("messId"));
        assertEquals("4101", asked.query("empId"));
        // The QR image only needs a drawable; its content is not checked.
        android.widget.ImageView qr = screen.findViewById(R.id.iv_qr_code);
        assertTrue(qr.getDrawable() != null);
    }

    /**
     * Reads a TextView's text by id. The view must exist and be a TextView, or the call fails with
     * a NullPointerException or a ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
