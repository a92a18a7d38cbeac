/*
 * Drives the HR screens through Robolectric, starting each test from a logged-in home screen that
 * AppHarness provides with a scripted user, a fake server and a stack of started screens. Each
 * test registers canned JSON answers with app.server.on, matched by URL fragment, before the
 * screen that asks for them opens. It then clicks, types and reads dialogs through Ui, and uses
 * Pump to run the main looper until a condition holds. Assertions check both what the screen shows
 * and the server's recorded requests: their bodies, query values and how many were sent. Dates in
 * the canned data come from the current year and month, so the screens' own date rules see
 * in-range values.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.HolidayListMainActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.hr.leave.ApplyForLeaveActivity;
import com.gardavik.activities.hr.leave.ApproveLeaveActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.activities.mess.MessAdminActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The rules, branches and error paths the HR jobs (20-26) rest on, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HrRulesTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Read once when the class loads, so every date built in a run uses the same year and month.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is 0-based, so MONTH is the 1-based month used in date strings; pick() needs
     * MONTH - 1 to turn it back into Calendar's form.
     */
    private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

    /**
     * Builds a zero-padded yyyy-MM-dd string for a day of the current month, e.g. day 4 in month 3
     * gives "<YEAR>-03-04", the form the canned answers use and the request bodies are compared
     * against.
     */
    private static String ym(int day) {
        return String.format("%04d-%02d-%02d", YEAR, MONTH, day);
    }

    /**
     * Callers must first click a date field so the newest dialog is a DatePickerDialog, or the
     * cast throws. month0 is 0-based like Calendar. Clicking the positive button fires the
     * screen's own date listener, and the idle lets any reload or field update it starts finish
     * before the next assertion.
     */
    private static void pick(int year, int month0, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
    }

    /** Closes the dialog shown last with its Ok button, as the user would (or dismisses it). */
    private static void closeDialog() {
        // Returns quietly when no dialog is open, so callers can use it after an optional dialog.
        android.app.Dialog dialog = Ui.dialog();
        if (dialog == null) return;
        // Pressing Ok runs the screen's own button handler, which can finish the activity or
        // reload a list; dismissing skips that handler, so Ok is preferred whenever it exists.
        if (Ui.findByText(dialog.getWindow().getDecorView(), "Ok") != null) {
            Ui.clickInDialog("Ok");
        } else {
            dialog.dismiss();
        }
        // Lets dismiss callbacks and any work the Ok handler posted run before the caller's next
        // step.
        Pump.idle();
    }

    /**
     * One pending leave, id 71, running from day 3 to day 4 of this month; the cancel test checks
     * that exactly these dates are sent back and that 71 is sent as the trail's leaveId.
     */
    private static final String OWN_LEAVES = "{\"success\":true,\"paginationDTOList\":["
            + "{\"id\":71,\"leaveType\":\"Casual Leave\",\"leaveStatus\":\"Pending\",\"leaveReason\":\"Family function\","
            + "\"appliedFromDate\":\"" + ym(3) + "\",\"appliedToDate\":\"" + ym(4) + "\"}]}";

    /**
     * One pending request, id 81, covering days 5 to 7 with noOfLeave 3; the partial approval
     * later narrows it to day 6 alone.
     */
    private static final String REQUESTS = "{\"success\":true,\"paginationDTOList\":["
            + "{\"id\":81,\"noOfLeave\":3,\"empCode\":\"E-17\",\"empName\":\"Ravi Kumar\",\"designation\":\"Fitter\","
            + "\"leaveTypeCode\":\"CL\",\"leaveStatus\":\"Pending\",\"leaveReason\":\"Wedding\","
            + "\"appliedFromDate\":\"" + ym(5) + "\",\"appliedToDate\":\"" + ym(7) + "\"}]}";

    // ---------------------------------------------------------------- leave

    @Test
    public void applyLeaveHidesDisabledTypesAndChecksTheFormBeforeSending() throws Exception {
        // Puts the scripted user's answers on the server before this test adds its own company
        // config answer.
        app.user.seed(app.server);
        // the company disables casual leave (38) for applications
        app.server.on("GET", "services.example:81/api/employee/company/config/variables/getByCompanyid/7")
                .json("{\"responseCode\":200,\"data\":[{\"id\":1,\"name\":\"LEAVE_TYPE_DISABLED_SL37_CL38_EL39_COA_40\",\"value\":\"37_38\"}]}");
        // The config route has to exist before login, because the disabled leave types are
        // requested on the way to the home screen.
        HomeActivity home = app.loginToHome();
        // Waiting for the config request and then settling lets the value "37_38" be stored before
        // the leave screen builds its type list.
        app.server.await("GET", "config/variables/getByCompanyid/7");
        Pump.settle(200);
        app.server.on("POST", "leave/emp/details").json(OWN_LEAVES);
        app.server.on("POST", "leave/all-emp/details").json("{\"success\":true,\"paginationDTOList\":[]}");
        // Three types are offered; 37 and 38 match the disabled value above, so only 39, Earned
        // Leave, should reach the spinner.
        app.server.on("POST", "services.example:81/api/payroll/hrm/api/leave_type/v1/all_leave_types")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[{\"id\":37,\"name\":\"Sick Leave\"},"
                        + "{\"id\":38,\"name\":\"Casual Leave\"},{\"id\":39,\"name\":\"Earned Leave\"}]}}");
        // The refusal is carried in the body's responseCode and responseDescription, which is what
        // the screen has to read to show it.
        app.server.on("POST", "services.example:81/api/payroll/v1/leave/emp/add")
                .json("{\"responseCode\":409,\"responseDescription\":\"Leave already applied for these dates\"}");
        // Tile 504 opens this screen with the applicant's own leave list; the approver test opens
        // the same class from tile 503 and works with the request list.
        HRRequestMainActivity screen = app.openTile(home, 504, HRRequestMainActivity.class);
        Ui.click(screen, R.id.btn_apply_leave);
        ApplyForLeaveActivity apply = app.screens.next(ApplyForLeaveActivity.class);
        Spinner types = apply.findViewById(R.id.spinner_leave_type);
        // The type list fills only after all_leave_types answers, so the wait also covers the
        // adapter not being set yet.
        Pump.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 1, "the one type left");
        assertEquals("Earned Leave", types.getAdapter().getItem(0));

        // nothing picked: the from date is marked
        Ui.click(apply, R.id.btn_apply_for_leave);
        // With nothing picked, the from date is the first field checked and no dialog opens.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_from_date_error).getVisibility());
        // to date before the from date
        Ui.click(apply, R.id.tv_from_date);
        // MONTH - 1 converts back to Calendar's 0-based month; a from date on day 12 and a to date
        // on day 11 trip the order check.
        pick(YEAR, MONTH - 1, 12);
        Ui.click(apply, R.id.tv_to_date);
        pick(YEAR, MONTH - 1, 11);
        Ui.click(apply, R.id.btn_apply_for_leave);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("From Date should not greater than To Date!"));
        closeDialog();
        // a leave runs inside one month
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        Ui.click(apply, R.id.tv_to_date);
        // next already holds a 0-based month and rolls into the next year in December; day 2 of
        // next month is later than the from date, so the same-month check fires instead of the
        // order check.
        pick(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 2);
        Ui.click(apply, R.id.btn_apply_for_leave);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Leave Apply only same Month"));
        closeDialog();
        // no reason
        Ui.click(apply, R.id.tv_to_date);
        // Days 12 to 13 pass both date checks, leaving the empty reason as the only fault.
        pick(YEAR, MONTH - 1, 13);
        Ui.click(apply, R.id.btn_apply_for_leave);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_reason_error).getVisibility());
        // a half day is one day
        Ui.type(apply, R.id.et_reason, "Bank work");
        // The error hides on typing, without another submit, so the screen must clear it from a
        // text listener.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_reason_error).getVisibility());
        // A half day over the two-day range 12 to 13 is refused because start and end differ.
        Ui.click(apply, R.id.cb_half_day_leave);
        Ui.click(apply, R.id.btn_apply_for_leave);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Start and end date should be same"));
        closeDialog();
        // None of the refused attempts reached the server, so each check runs before the request
        // is built.
        assertEquals(0, app.server.count("POST", "leave/emp/add"));

        // the server refuses: the reason shows, the screen stays
        Ui.click(apply, R.id.cb_half_day_leave);
        // The second tap above unchecked half day, so the full 12-to-13 range passes every check
        // and is sent.
        Ui.click(apply, R.id.btn_apply_for_leave);
        JSONObject body = app.server.await("POST", "leave/emp/add").json();
        // The id is sent as the string "39", taken from the one type left in the spinner.
        assertEquals("39", body.getString("leaveTypeId"));
        assertFalse(body.getBoolean("isHalfdayLeave"));
        Pump.until(() -> Ui.dialogText().contains("Leave already applied for these dates"), "the refusal");
        // The dialog carries a "Failed" title as well as the server's own text.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Failed"));
        // After a refusal the form stays open, so the user can change the dates and try again.
        assertFalse(apply.isFinishing());
    }

    /**
     * Covers the own-leave list: the approval trail, cancelling with confirmation, filtering by
     * type, and a failed load.
     */
    @Test
    public void ownLeaveCanBeCancelledItsTrailShownAndTheListFiltered() throws Exception {
        HomeActivity home = app.loginToHome();
        // These types fill the filter spinner above the own list, not the apply form.
        app.server.on("POST", "payroll-services.example:81/api/payroll/hrm/api/leave_type/v1/all_leave_types")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[{\"id\":38,\"name\":\"Casual Leave\"},{\"id\":39,\"name\":\"Earned Leave\"}]}}");
        app.server.on("POST", "leave/emp/details").json(OWN_LEAVES);
        app.server.on("POST", "leave/all-emp/details").json("{\"success\":true,\"paginationDTOList\":[]}");
        // One trail entry with an approved level, which the info dialog must list.
        app.server.on("POST", "hrm-gateway.example:81/api/payroll/v1/leave/emp-leave-trace")
                .json("{\"responseCode\":200,\"data\":[{\"id\":1,\"levelCode\":\"L1\",\"name\":\"Meena Das\",\"createdOn\":\"" + ym(1) + " 10:00:00\","
                        + "\"fromDate\":\"" + ym(3) + "\",\"toDate\":\"" + ym(4) + "\",\"remark\":\"ok\",\"leaveStatus\":\"Approved\"}]}");
        // A 200 code with a description that the screen is expected to show after cancelling.
        app.server.on("POST", "hrm-gateway.example:81/api/payroll/v1/leave/emp/authorise")
                .json("{\"responseCode\":200,\"responseDescription\":\"Leave cancelled\"}");
        HRRequestMainActivity screen = app.openTile(home, 504, HRRequestMainActivity.class);
        RecyclerView leaves = screen.findViewById(R.id.leave_recycler_view);
        // The list fills from OWN_LEAVES, so its single row is leave 71.
        Pump.until(() -> leaves.getAdapter().getItemCount() == 1, "the own leave");

        // the trail of a leave
        Ui.click(Ui.rows(leaves).get(0).findViewById(R.id.iv_info_icon));
        // The row's id travels as leaveId, proving the tapped row drives the trail request.
        assertEquals(71, app.server.await("POST", "emp-leave-trace").json().getInt("leaveId"));
        Pump.until(() -> Ui.dialogText().contains("Meena Das"), "the trail");
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Approved"));
        closeDialog();
        // no trail yet
        app.server.on("POST", "emp-leave-trace").json("{\"responseCode\":200,\"data\":[]}");
        Ui.click(Ui.rows(leaves).get(0).findViewById(R.id.iv_info_icon));
        Pump.until(() -> "No trail found!".equals(ShadowToast.getTextOfLatestToast()), "the empty-trail toast");

        // cancelling asks first, then sends the leave's own dates
        int loads = app.server.count("POST", "leave/emp/details");
        // Tapping cancel only opens a confirmation; nothing is posted until Yes is chosen.
        Ui.click(Ui.rows(leaves).get(0).findViewById(R.id.iv_cancel_request));
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Do you want to cancel this leave request?"));
        Ui.clickInDialog("Yes");
        JSONObject body = app.server.await("POST", "leave/emp/authorise").json();
        // Cancelling reuses the authorise route with the status "Cancelled" and the leave's own
        // applied dates, days 3 and 4.
        assertEquals("Cancelled", body.getString("leaveStatus"));
        assertEquals(ym(3), body.getString("fromDate"));
        assertEquals(ym(4), body.getString("toDate"));
        Pump.until(() -> Ui.dialogText().contains("Leave cancelled"), "the cancel confirmation");
        closeDialog();
        // Closing the confirmation with Ok reloads the own list exactly once, which the count
        // before the tap makes checkable.
        Pump.until(() -> app.server.count("POST", "leave/emp/details") == loads + 1, "the list again");

        // the type filter asks the server again
        Spinner type = screen.findViewById(R.id.spinner_leave_type);
        // The spinner holds an "all" entry followed by the two types, so index 2 is Earned Leave,
        // id 39.
        Pump.until(() -> type.getAdapter().getCount() == 3, "all types and the two leave types");
        // The next reload answers two leaves, so seeing two rows proves the filtered answer was
        // the one displayed.
        app.server.on("POST", "leave/emp/details").json(OWN_LEAVES.replace("]}", ",{\"id\":73,\"leaveType\":\"Earned Leave\","
                + "\"leaveStatus\":\"Approved\",\"appliedFromDate\":\"" + ym(9) + "\",\"appliedToDate\":\"" + ym(9) + "\"}]}"));
        type.setSelection(2);
        Pump.until(() -> leaves.getAdapter().getItemCount() == 2, "the filtered list");
        // Selecting a type costs exactly one more request, not a reload per listener.
        assertEquals(loads + 2, app.server.count("POST", "leave/emp/details"));
        assertEquals("39", app.server.last("POST", "leave/emp/details").json().getJSONObject("filter").getString("leaveTypeId"));

        // the server answers a failure: the list empties and the message shows
        app.server.on("POST", "leave/emp/details").json("{\"success\":false,\"message\":\"Employee has no leave policy\"}");
        // Index 0 goes back to all types; the answer is success false, which must empty the list
        // rather than keep the previous two rows.
        type.setSelection(0);
        Pump.until(() -> Ui.dialogText().contains("Employee has no leave policy"), "the failure");
        assertEquals(0, leaves.getAdapter().getItemCount());
    }

    /**
     * Covers the approver side: the status filter, a reject that needs a remark and then gets
     * refused, and a partial approval with its own date checks.
     */
    @Test
    public void rejectingNeedsARemarkAndAPartialApprovalSendsTheGrantedDays() throws Exception {
        HomeActivity home = app.loginToHome();
        // The own list is empty here, so only the request list matters.
        app.server.on("POST", "leave/emp/details").json("{\"success\":true,\"paginationDTOList\":[]}");
        app.server.on("POST", "leave/all-emp/details").json(REQUESTS);
        // The first authorise answer refuses, so the reject path's failure handling can be
        // checked.
        app.server.on("POST", "hrm-gateway.example:81/api/payroll/v1/leave/emp/authorise")
                .json("{\"responseCode\":400,\"responseDescription\":\"Approver level mismatch\"}");
        HRRequestMainActivity screen = app.openTile(home, 503, HRRequestMainActivity.class);
        RecyclerView requests = screen.findViewById(R.id.request_recycler_view);
        // The request list is filled from REQUESTS, a single row for request 81.
        Pump.until(() -> requests.getAdapter().getItemCount() == 1, "the request");

        // status filter
        Spinner status = screen.findViewById(R.id.spinner_status_type);
        // Index 1 of the status spinner is expected to send the filter "Pending" with the next
        // all-emp request.
        status.setSelection(1);
        Pump.until(() -> "Pending".equals(app.server.last("POST", "all-emp/details").json()
                .optJSONObject("filter").optString("leaveStatus")), "the pending filter");

        // Reject and partial approve both open ApproveLeaveActivity, which switches its form on
        // the action chosen.
        Ui.click(Ui.rows(requests).get(0).findViewById(R.id.tv_reject));
        ApproveLeaveActivity reject = app.screens.next(ApproveLeaveActivity.class);
        Ui.click(reject, R.id.btn_submit);
        // An empty remark only shows the error; the count check proves nothing was posted.
        assertEquals(View.VISIBLE, reject.findViewById(R.id.tv_remark_error).getVisibility());
        assertEquals(0, app.server.count("POST", "leave/emp/authorise"));
        Ui.type(reject, R.id.et_remark, "Site shutdown week");
        Ui.click(reject, R.id.btn_submit);
        // A reject sends the status "Rejected" together with the typed remark.
        JSONObject body = app.server.await("POST", "leave/emp/authorise").json();
        assertEquals("Rejected", body.getString("leaveStatus"));
        assertEquals("Site shutdown week", body.getString("remark"));
        // the server refuses: its reason shows and the button can be used again
        Pump.until(() -> Ui.dialogText().contains("Approver level mismatch"), "the refusal");
        // After the refusal the submit button is enabled again, so it is not left locked by the
        // earlier send.
        assertTrue(reject.findViewById(R.id.btn_submit).isEnabled());
        closeDialog();
        // Back to the request list so the same row can be opened again for the partial path.
        app.screens.back();

        // From here on authorise answers success.
        app.server.on("POST", "leave/emp/authorise").json("{\"responseCode\":200,\"responseDescription\":\"Partially approved\"}");
        Ui.click(Ui.rows(requests).get(0).findViewById(R.id.tv_partially_approve));
        ApproveLeaveActivity partial = app.screens.next(ApproveLeaveActivity.class);
        // Only the partial action shows the section for the granted dates.
        assertEquals(View.VISIBLE, partial.findViewById(R.id.ll_partial_dates).getVisibility());
        Ui.click(partial, R.id.tv_from_date);
        // From day 7 and to day 6, both inside the requested 5-to-7 range but in the wrong order.
        pick(YEAR, MONTH - 1, 7);
        Ui.click(partial, R.id.tv_to_date);
        pick(YEAR, MONTH - 1, 6);
        Ui.click(partial, R.id.btn_submit);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("From Date should not greater than To Date!"));
        closeDialog();
        // Counted before the valid attempt, so the wait below detects exactly one new send.
        int sent = app.server.count("POST", "leave/emp/authorise");
        Ui.click(partial, R.id.tv_from_date);
        // Moving the from date to day 6 leaves a single-day grant, 6 to 6.
        pick(YEAR, MONTH - 1, 6);
        Ui.click(partial, R.id.btn_submit);
        Pump.until(() -> app.server.count("POST", "leave/emp/authorise") == sent + 1, "the partial approval");
        body = app.server.last("POST", "leave/emp/authorise").json();
        // The body carries the status "PartiallyApproved" and the narrowed dates, not the original
        // 5 to 7.
        assertEquals("PartiallyApproved", body.getString("leaveStatus"));
        assertEquals(ym(6), body.getString("fromDate"));
        assertEquals(ym(6), body.getString("toDate"));
        Pump.until(() -> Ui.dialogText().contains("Partially approved"), "the success dialog");
    }

    // ---------------------------------------------------------------- payslip

    @Test
    public void payslipFailureShowsTheMessageAndThePdfIsSavedOrReportedEmpty() throws Exception {
        // Covers a failed payslip load and both outcomes of the PDF download.
        HomeActivity home = app.loginToHome();
        // The failure comes as a status and message inside the body, which the screen must show as
        // a dialog.
        app.server.on("GET", "paySlip/getEmpPaySlip").json("{\"status\":404,\"message\":\"Payslip not generated yet\"}");
        // The slip is requested as soon as the screen opens, so no tap is needed before the
        // failure appears.
        PaySlipActivity screen = app.openTile(home, 506, PaySlipActivity.class);
        Pump.until(() -> Ui.dialogText().contains("Payslip not generated yet"), "the failure");
        closeDialog();

        // Granting storage write up front lets the download go straight to saving without a
        // permission prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A data value of the string "false" is treated as an empty file and reported with a
        // toast.
        app.server.on("GET", "paySlip/v2/getEmpPaySlipPdf").json("{\"status\":200,\"data\":\"false\"}");
        Ui.click(screen, R.id.rl_download_pdf_slip);
        Pump.until(() -> "File is empty!".equals(ShadowToast.getTextOfLatestToast()), "the empty-file toast");

        // NO_WRAP keeps the Base64 text on one line, so it can sit inside the JSON string
        // unescaped.
        String pdf = android.util.Base64.encodeToString("%PDF-1.4 slip".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        app.server.on("GET", "paySlip/v2/getEmpPaySlipPdf").json("{\"status\":200,\"data\":\"" + pdf + "\"}");
        Ui.click(screen, R.id.rl_download_pdf_slip);
        Pump.until(() -> "Download Success!".equals(ShadowToast.getTextOfLatestToast()), "the saved slip");
        // The saved name uses the previous month, so January rolls back to 12 of the previous
        // year, e.g. a run in January saves "12-<YEAR-1>Payslip.pdf"; in May it is
        // "4-<YEAR>Payslip.pdf".
        int month = MONTH == 1 ? 12 : MONTH - 1;
        int year = MONTH == 1 ? YEAR - 1 : YEAR;
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), month + "-" + year + "Payslip.pdf");
        // Reading the file back proves the Base64 data was decoded before saving, not written as
        // text.
        assertEquals("%PDF-1.4 slip", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    // ---------------------------------------------------------------- holidays

    @Test
    public void holidaysWithoutNationalOrFixedOnesShowTheEmptyStateAndFailuresTheirMessage() {
        // Covers the holiday list's empty state and a failed load.
        HomeActivity home = app.loginToHome();
        // The only holiday carries type code RH, which the list leaves out, so nothing is shown.
        app.server.on("POST", "holiday_config/").json("{\"status\":200,\"data\":{\"dataList\":["
                + "{\"id\":2,\"name\":\"Holi\",\"date\":\"" + YEAR + "-03-14T12:00:00.000+0000\",\"holidayType\":{\"code\":\"RH\"}}]}}");
        // Tile 507 requests the holidays as soon as the screen opens.
        HolidayListMainActivity screen = app.openTile(home, 507, HolidayListMainActivity.class);
        Pump.until(() -> Ui.screenText(screen).contains("Nothing to show here."), "the empty state");
        // The empty state is shown alongside an adapter holding no rows, not over hidden ones.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvHolidays)).getAdapter().getItemCount());
        // Backing out lets the same tile be opened again with a new answer.
        app.screens.back();

        // A status of 500 inside the body with a message, which the screen must show.
        app.server.on("POST", "holiday_config/").json("{\"status\":500,\"message\":\"Holiday calendar not configured\"}");
        // Opening the screen again sends a new request, so the new answer is the one used.
        app.openTile(home, 507, HolidayListMainActivity.class);
        Pump.until(() -> Ui.dialogText().contains("Holiday calendar not configured"), "the failure");
    }

    // ---------------------------------------------------------------- week off

    private static final String WEEKS = "{\"status\":200,\"data\":[{\"week\":\"1\",\"dates\":[{\"date\":\"" + ym(1) + "\"},"
            + "{\"date\":\"" + ym(2) + "\"}]},{\"week\":\"2\",\"dates\":[{\"date\":\"" + ym(8) + "\"},{\"date\":\"" + ym(9) + "\"}]}]}";

    /**
     * Covers the employee's week-off form: it needs at least one day, a day can be untoggled, and
     * a refusal keeps the form open.
     */
    @Test
    public void applyingWeekOffNeedsADayAndReportsARefusal() throws Exception {
        // Week offs sit behind tile 791, with separate employee and approver entries.
        HomeActivity home = app.loginToHome();
        // No existing week offs, so the employee's month shows its empty state.
        app.server.on("POST", "week_off/v1/get_by_employee").json("{\"status\":200,\"data\":[],\"message\":\"No week off\"}");
        // WEEKS holds two weeks of two dates each; in each row rlDay1 and rlDay2 stand for its
        // first and second date.
        app.server.on("POST", "week_off/v1/weekwise_dates").json(WEEKS);
        // The answer has a message but no status, which the screen treats as a failure.
        app.server.on("POST", "week_off/v1/apply").json("{\"message\":\"Week off limit reached\"}");
        WeekOffMainSelectionActivity selection = app.openTile(home, 791, WeekOffMainSelectionActivity.class);
        Ui.click(selection, R.id.userWeekOffMain);
        UserWeekOffMainActivity own = app.screens.next(UserWeekOffMainActivity.class);
        Pump.until(() -> Ui.screenText(own).contains("Nothing to show here."), "the empty month");
        Ui.click(own, R.id.btnApplyWeekOff);
        ApplyWeekOffActivity apply = app.screens.next(ApplyWeekOffActivity.class);
        RecyclerView weeks = apply.findViewById(R.id.rvApplyWeekOff);
        Pump.until(() -> weeks.getAdapter().getItemCount() == 2, "two weeks");
        // With no day picked the screen shows a toast and sends nothing.
        Ui.click(apply, R.id.btnApply);
        assertEquals("Please Select Date First", ShadowToast.getTextOfLatestToast());
        // a second tap on a picked day takes it back
        List<View> rows = Ui.rows(weeks);
        // Two taps on the same day pick it and then take it back, leaving nothing selected.
        Ui.click(rows.get(0).findViewById(R.id.rlDay1));
        Ui.click(rows.get(0).findViewById(R.id.rlDay1));
        // Clearing the toasts makes sure the next assertion reads a new toast, not the one shown
        // earlier.
        ShadowToast.reset();
        Ui.click(apply, R.id.btnApply);
        assertEquals("Please Select Date First", ShadowToast.getTextOfLatestToast());
        // Neither tap on Apply reached the server.
        assertEquals(0, app.server.count("POST", "week_off/v1/apply"));

        // one day in each week
        Ui.click(rows.get(0).findViewById(R.id.rlDay2));
        // The second date of week 1 is ym(2) and the first of week 2 is ym(8), so one day from
        // each week is sent.
        Ui.click(rows.get(1).findViewById(R.id.rlDay1));
        Ui.click(apply, R.id.btnApply);
        JSONObject body = app.server.await("POST", "week_off/v1/apply").json();
        // The body lists one entry per picked day, here two.
        assertEquals(2, body.getJSONArray("weekOffData").length());
        String sent = body.getJSONArray("weekOffData").toString();
        assertTrue(sent, sent.contains(ym(2)) && sent.contains(ym(8)));
        Pump.until(() -> Ui.dialogText().contains("Applying Failed"), "the refusal");
        // After the refusal the form stays open, as the leave form does.
        assertFalse(apply.isFinishing());
    }

    /**
     * Covers the approver's week-off list: filtering by department and week, rejecting an applied
     * week, and the Cancel path for an unapplied one.
     */
    @Test
    public void weekOffApproverRejectsAnAppliedWeekAndOnlyLeavesAnUnappliedOne() throws Exception {
        // Granting 510 is what makes the approver entry visible on the selection screen.
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        // One department, Civil with id 3, which the filter spinner lists after its first entry.
        app.server.on("GET", "hrm_master/v1/departments/7").json("{\"responseCode\":200,\"data\":[{\"id\":3,\"name\":\"Civil\"}]}");
        // Row 0 is week 2 with status APPLIED; row 1 is week 3 with an empty status.
        app.server.on("POST", "week_off/v1/all_by_search").json("{\"status\":200,\"data\":{\"count\":\"2\",\"dataList\":["
                + "{\"week\":\"2\",\"status\":\"APPLIED\",\"code\":\"E-17\",\"employeeName\":\"Ravi Kumar\",\"employeeId\":\"4200\","
                + "\"imageUrl\":\"http://cdn.example/ravi.png\"},"
                + "{\"week\":\"3\",\"status\":\"\",\"code\":\"E-18\",\"employeeName\":\"Meena Das\",\"employeeId\":\"4201\","
                + "\"imageUrl\":\"http://cdn.example/meena.png\"}]}}");
        WeekOffMainSelectionActivity selection = app.openTile(home, 791, WeekOffMainSelectionActivity.class);
        // The approver entry appears only because of the grant above.
        assertEquals(View.VISIBLE, selection.findViewById(R.id.approverWeekOffMain).getVisibility());
        Ui.click(selection, R.id.approverWeekOffMain);
        ApproverWeekOffMainActivity approver = app.screens.next(ApproverWeekOffMainActivity.class);
        RecyclerView list = approver.findViewById(R.id.rvApproverWeekOff);
        // Both applications load when the approver screen opens.
        Pump.until(() -> list.getAdapter().getItemCount() == 2, "two applications");

        // the filter panel: department and week
        Ui.click(approver, R.id.ivFilter);
        // The filter panel's views are looked up inside its layout, since the spinners exist only
        // there.
        View filter = approver.findViewById(R.id.layoutFilter);
        Spinner department = filter.findViewById(R.id.spinnerDepartment);
        // Two entries: the first one and Civil, so index 1 picks department 3.
        Pump.until(() -> department.getAdapter().getCount() == 2, "the departments");
        department.setSelection(1);
        ((Spinner) filter.findViewById(R.id.spinnerWeek)).setSelection(2);
        // Lets the selection listeners run before the count is taken, so only the Apply tap can
        // raise it.
        Pump.idle();
        int searches = app.server.count("POST", "all_by_search");
        Ui.click(filter.findViewById(R.id.btnApplyFilter));
        // The filtered search is sent only when Apply is tapped, not on each spinner change.
        Pump.until(() -> app.server.count("POST", "all_by_search") > searches, "the filtered search");
        JSONObject filtered = app.server.last("POST", "all_by_search").json();
        // Week index 2 is sent as week "2", and the page restarts at 1 for a new filter.
        assertEquals("3", filtered.getString("departmentId"));
        assertEquals("2", filtered.getString("week"));
        assertEquals(1, filtered.getInt("pageNo"));
        Pump.until(() -> list.getAdapter().getItemCount() == 2, "the filtered list");

        // Week 2 has day 8 applied and day 9 not applied; the decision screen should list this one
        // week.
        app.server.on("POST", "week_off/v1/weekwise_dates").json("{\"status\":200,\"data\":[{\"week\":\"2\",\"status\":{\"id\":1,"
                + "\"name\":\"APPLIED\"},\"dates\":[{\"date\":\"" + ym(8) + "\",\"status\":{\"id\":1,\"name\":\"APPLIED\"}},{\"date\":\"" + ym(9) + "\"}]}]}");
        // The approve route answers only a message of "200 OK", which the screen reads as success.
        app.server.on("PUT", "week_off/v1/approve").json("{\"message\":\"200 OK\"}");
        // Row 0 is the APPLIED week, so this screen shows Reject as a real action.
        Ui.clickRow(list, 0);
        ApplyForApproveWeekOffMainActivity decide = app.screens.next(ApplyForApproveWeekOffMainActivity.class);
        RecyclerView days = decide.findViewById(R.id.rvApprover);
        Pump.until(() -> days.getAdapter().getItemCount() == 1, "the applied week");
        Ui.click(decide, R.id.btnReject);
        // Reject goes to the same PUT route as approval, told apart by stateActionId.
        JSONObject body = app.server.await("PUT", "week_off/v1/approve").json();
        // "3" is the action id this screen sends for a rejection.
        assertEquals("3", body.getString("stateActionId"));
        // Only the applied day 8 is sent; day 9, never applied, is left out.
        JSONObject day = body.getJSONArray("weekOffData").getJSONObject(0);
        assertEquals(ym(8), day.getString("appliedDate"));
        // A rejection sends approvedDate as JSON null, not as a date.
        assertTrue(day.toString(), day.isNull("approvedDate"));
        Pump.until(() -> Ui.dialogText().contains("WeekOff Rejected"), "the rejection");
        closeDialog();
        // Pressing Ok on the result dialog finishes the decision screen.
        assertTrue(decide.isFinishing());
        // The finished screen is taken off the harness stack so next() returns the newly opened
        // one.
        app.screens.dropFinished();

        // a week nobody applied for: Reject turns into Cancel and nothing is sent
        app.server.on("POST", "week_off/v1/weekwise_dates").json("{\"status\":200,\"data\":[{\"week\":\"3\",\"dates\":["
                + "{\"date\":\"" + ym(15) + "\"},{\"date\":\"" + ym(16) + "\"}]}]}");
        Ui.clickRow(list, 1);
        ApplyForApproveWeekOffMainActivity open = app.screens.next(ApplyForApproveWeekOffMainActivity.class);
        TextView cancel = open.findViewById(R.id.btnReject);
        // The button's text changes to Cancel once the week loads without an applied date.
        Pump.until(() -> "Cancel".equals(cancel.getText().toString()), "the Cancel button");
        // Counted before the tap so that any PUT it sent would show.
        int puts = app.server.count("PUT", "week_off/v1/approve");
        Ui.click(cancel);
        // Cancel closes the screen and posts nothing.
        assertTrue(open.isFinishing());
        assertEquals(puts, app.server.count("PUT", "week_off/v1/approve"));
    }

    // ---------------------------------------------------------------- my team

    @Test
    public void teamWithoutMembersShowsTheEmptyStateAndAPickedDayIsAskedInTheServersForm() throws Exception {
        // Granting 945 makes the team tile available on the home screen.
        app.user.grant(945);
        HomeActivity home = app.loginToHome();
        // totalLength 0 with an empty list puts the team screen into its empty state.
        app.server.on("POST", "v1/attendance_data").json("{\"responseCode\":200,\"totalLength\":0,\"data\":[]}");
        MyTeamSelectionActivity selection = app.openTile(home, 945, MyTeamSelectionActivity.class);
        Ui.click(selection, R.id.myTeamMain);
        MyTeamMainActivity team = app.screens.next(MyTeamMainActivity.class);
        Pump.until(() -> Ui.screenText(team).contains("Nothing to show here."), "the empty team");
        // The details pager stays hidden while there are no members.
        assertEquals(View.GONE, team.findViewById(R.id.teamDetailViewPager).getVisibility());
        app.screens.back();

        // The daily view answers an empty list for any date.
        app.server.on("POST", "user_attendance/daily").json("{\"status\":200,\"data\":{\"dataList\":[]}}");
        Ui.click(selection, R.id.dailyAttendanceMain);
        DailyAttendanceActivity daily = app.screens.next(DailyAttendanceActivity.class);
        // The daily screen asks once on opening; waiting here means the count of 2 below can only
        // come from the picked date.
        app.server.await("POST", "user_attendance/daily");
        Ui.click(daily, R.id.tvCalenderFilter);
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so yesterday is valid on the first
        // day of a month too.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Pump.until(() -> app.server.count("POST", "user_attendance/daily") == 2, "the picked day");
        // The request uses a zero-padded yyyy-MM-dd date, while the field shows d/M/yyyy without
        // padding, e.g. day 5 of month 3 is sent as "<year>-03-05" and shown as "5/3/<year>".
        String expected = new java.text.SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        assertEquals(expected, app.server.last("POST", "user_attendance/daily").json().getString("applicableDate"));
        assertEquals(new java.text.SimpleDateFormat("d/M/yyyy").format(yesterday.getTime()),
                ((TextView) daily.findViewById(R.id.tvCalenderFilter)).getText().toString());
    }

    // ---------------------------------------------------------------- recruitment

    private static final String CANDIDATE = "{\"candidateId\":\"c-1\",\"openingId\":\"o-9\",\"openingCode\":\"OP-9\","
            + "\"name\":\"Kiran Shah\",\"formId\":\"F-100\",\"status\":\"Screening\",\"statusId\":\"21\",\"interviewCount\":2,"
            + "\"modifiedOn\":\"" + YEAR + "-02-10T12:00:00.000+0000\",\"rgbCode\":\"null\"";

    /**
     * Covers candidate search and the checks before scheduling a round or setting a status,
     * including the joining date that "Selected" needs.
     */
    @Test
    public void candidateSearchAndTheChecksOfSchedulingAndSelecting() throws Exception {
        // Granting 512 opens the candidate tracker tile.
        app.user.grant(512);
        HomeActivity home = app.loginToHome();
        // CANDIDATE is left without its closing brace, so it can be closed with "}" for the list
        // or extended with id and interviewTrack for the details answer.
        app.server.on("POST", "recruitment/getAllCandidateTracker")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[" + CANDIDATE + "}]}}");
        CandidateTrackerActivity tracker = app.openTile(home, 512, CandidateTrackerActivity.class);
        RecyclerView list = tracker.findViewById(R.id.candidate_recyclerview);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "one candidate");
        androidx.appcompat.widget.SearchView search = tracker.findViewById(R.id.search_view);
        // Passing true submits the query, which sends a new list request.
        search.setQuery("kiran", true);
        Pump.until(() -> "kiran".equals(app.server.last("POST", "getAllCandidateTracker").json().optString("search")), "the search");
        // A new search restarts at page 1.
        assertEquals(1, app.server.last("POST", "getAllCandidateTracker").json().getInt("pageNo"));

        // One cleared round out of the candidate's interviewCount of 2.
        app.server.on("POST", "recruitment/getCandidateTrackerDataById")
                .json("{\"responseCode\":200,\"data\":" + CANDIDATE + ",\"id\":\"55\",\"interviewTrack\":[{\"id\":\"t-1\",\"serialNo\":\"1\","
                        + "\"interviewer\":{\"id\":\"4300\",\"name\":\"Vijay Rao\"},\"interviewDate\":\"" + YEAR + "-02-12T12:00:00.000+0000\","
                        + "\"isCleared\":true,\"interviewType\":{\"id\":\"1\",\"name\":\"Technical\"}}]}}");
        app.server.on("POST", "hrm_master/v1/activeInterviewTypes").json("{\"responseCode\":200,\"data\":[{\"id\":\"2\",\"name\":\"HR\"}]}");
        // An empty interviewer list leaves nobody to pick when scheduling.
        app.server.on("GET", "MessUserController/getUser").json("{\"responseCode\":200,\"data\":[]}");
        // Two states; index 1 in the status spinner is "Selected" with id 25.
        app.server.on("POST", "api.example:81/api/recruitment/getStates")
                .json("{\"responseCode\":200,\"data\":[{\"stateId\":\"21\",\"stateName\":\"Screening\",\"companyId\":7},"
                        + "{\"stateId\":\"25\",\"stateName\":\"Selected\",\"companyId\":7}]}");
        app.server.on("POST", "services.erp.example:81/api/recruitment/saveCandidateTrack")
                .json("{\"responseCode\":200,\"responseDescription\":\"Status updated\"}");
        Ui.clickRow(list, 0);
        CandidateDetailsActivity details = app.screens.next(CandidateDetailsActivity.class);
        RecyclerView trail = details.findViewById(R.id.trail_recycler_view);
        Pump.until(() -> trail.getAdapter().getItemCount() == 1, "the cleared round");
        // one of two rounds held and cleared: the next one can be scheduled, the cleared one not updated
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_schedule_interview).getVisibility());
        // A cleared round cannot have its status updated, so its update controls stay hidden.
        assertEquals(View.GONE, Ui.rows(trail).get(0).findViewById(R.id.ll_update_status).getVisibility());

        Ui.click(details, R.id.tv_schedule_interview);
        // The schedule form is a DialogFragment looked up by its tag, so its views come from the
        // fragment, not the activity.
        View schedule = ((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("Schedule Interview")).getView();
        // Waiting for the interviewer list makes sure the check below runs against a loaded, empty
        // list.
        app.server.await("GET", "MessUserController/getUser");
        Ui.click(schedule.findViewById(R.id.tv_update));
        // Without an interviewer the form stops with a toast and nothing is saved.
        assertEquals("Please select interviewer name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server.count("POST", "saveCandidateTrack"));
        ((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("Schedule Interview")).dismiss();
        // Lets the fragment's dismissal finish before the details are reloaded.
        Pump.idle();

        // a reopened round (not cleared) can have its status set; "Selected" needs the joining date
        app.server.on("POST", "recruitment/getCandidateTrackerDataById")
                .json("{\"responseCode\":200,\"data\":" + CANDIDATE + ",\"id\":\"55\",\"interviewTrack\":[{\"id\":\"t-1\",\"serialNo\":\"1\","
                        + "\"interviewer\":{\"id\":\"4300\",\"name\":\"Vijay Rao\"},\"interviewDate\":\"" + YEAR + "-02-12T12:00:00.000+0000\","
                        + "\"isCleared\":false,\"interviewType\":{\"id\":\"1\",\"name\":\"Technical\"}}]}}");
        // Calling the activity's public loader reloads the same screen with the answer above, in
        // which the round is not cleared.
        details.getCandidateDetailsApi();
        // An uncleared round shows its update controls once the trail is redrawn.
        Pump.until(() -> Ui.rows(trail).get(0).findViewById(R.id.ll_update_status).getVisibility() == View.VISIBLE, "the open round");
        Ui.click(Ui.rows(trail).get(0).findViewById(R.id.iv_update_status));
        View update = ((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("Update Status")).getView();
        Spinner states = update.findViewById(R.id.spinner_status_type);
        // The states load after the update form opens, so the wait also covers the adapter
        // filling.
        Pump.until(() -> states.getAdapter().getCount() == 2, "the states");
        states.setSelection(1);
        Pump.idle();
        // Choosing "Selected" reveals the joining-date field.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_date_of_joining).getVisibility());
        Ui.click(update.findViewById(R.id.tv_update));
        // Saving with the field shown but empty is refused with a toast.
        assertEquals("Please select date of joining", ShadowToast.getTextOfLatestToast());
        Ui.click(update.findViewById(R.id.tv_date_of_joining));
        Calendar join = Calendar.getInstance();
        join.add(Calendar.DAY_OF_MONTH, 10);
        // A date ten days ahead, picked through the same date dialog.
        pick(join.get(Calendar.YEAR), join.get(Calendar.MONTH), join.get(Calendar.DAY_OF_MONTH));
        Ui.click(update.findViewById(R.id.tv_update));
        JSONObject body = app.server.await("POST", "saveCandidateTrack").json();
        // statusId is sent as the string "25" taken from the chosen state.
        assertEquals("25", body.getString("statusId"));
        // Only the date part is compared, leaving room for any time the screen appends to doj.
        assertTrue(body.getString("doj"), body.getString("doj").startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(join.getTime())));
        Pump.until(() -> Ui.dialogText().contains("Status updated"), "the success dialog");
    }

    // ---------------------------------------------------------------- mess

    @Test
    public void messScanIsCheckedAgainstTheChosenMess() throws Exception {
        // Granting 510 opens the mess admin tile here too.
        app.user.grant(510);
        HomeActivity home = app.loginToHome();
        // Two messes, ids 5 and 6, listed in that order, so index 0 is mess 5.
        app.server.on("GET", "mess/MessController/getApprovedMess")
                .json("{\"responseCode\":200,\"data\":[{\"id\":\"5\",\"messName\":\"Main Mess\"},{\"id\":\"6\",\"messName\":\"Staff Mess\"}]}");
        // No meals for the day, so there is nothing to scan attendance for.
        app.server.on("GET", "mess/messAttendance/getTotalDayPlates").json("{\"responseCode\":200,\"data\":[]}");
        MessAdminActivity screen = app.openTile(home, 510, MessAdminActivity.class);
        Spinner mess = screen.findViewById(R.id.spinner_mess_type);
        Pump.until(() -> mess.getAdapter().getCount() == 2, "the two messes");
        // Waiting for the first plates request means later counts and last() see only requests
        // made after a selection.
        app.server.await("GET", "getTotalDayPlates");
        // no meal that day: nothing to scan for
        Ui.click(screen, R.id.btn_scan);
        // With no meal the scan button shows a dialog instead of starting the scanner.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("No Meal exist!"));
        closeDialog();
        // The scanner activity was never started.
        assertFalse(app.screens.hasStarted());

        // another mess picked: its plates are asked for
        mess.setSelection(1);
        // Changing the mess reloads plates with messId as a query value.
        Pump.until(() -> "6".equals(app.server.last("GET", "getTotalDayPlates").query("messId")), "the staff mess plates");
        // One meal spanning the whole day, so the current time always falls inside it.
        app.server.on("GET", "mess/messAttendance/getTotalDayPlates").json("{\"responseCode\":200,\"data\":[{\"entity\":"
                + "{\"name\":\"Dinner\",\"startTime\":\"00:00:00\",\"endTime\":\"23:59:00\"},\"totalPlates\":\"3\"}]}");
        // Going back to mess 5 reloads plates with the answer that has a meal.
        mess.setSelection(0);
        RecyclerView plates = screen.findViewById(R.id.mess_plates_recycler_view);
        Pump.until(() -> plates.getAdapter().getItemCount() == 1, "the plates");

        Ui.click(screen, R.id.btn_scan);
        // With a meal open, the scan button starts the barcode capture activity.
        android.content.Intent scan = app.screens.expectStarted(com.journeyapps.barcodescanner.CaptureActivity.class);
        // The returned card names mess 6 while mess 5 is selected, so the screen refuses it.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(scan, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("SCAN_RESULT", "{\"empId\":\"4200\",\"messId\":\"6\",\"companyId\":\"7\",\"siteId\":\"31\"}"));
        Pump.idle();
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Please select same Mess Type."));
        closeDialog();

        Ui.click(screen, R.id.btn_scan);
        scan = app.screens.expectStarted(com.journeyapps.barcodescanner.CaptureActivity.class);
        // Text that is not a card is reported with a toast.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(scan, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("SCAN_RESULT", "not a mess card"));
        Pump.idle();
        assertEquals("Scanned data not correct!", ShadowToast.getTextOfLatestToast());
        // None of the scans reached the attendance route.
        assertEquals(0, app.server.count("POST", "addEmployeeAttendance"));
    }

    /**
     * Covers paging in the candidate list: scrolling to the end of a full first page asks for page
     * 2 once.
     */
    @Test
    public void candidatesLoadTheNextPageWhenScrolledToTheEnd() throws Exception {
        app.user.grant(512);
        HomeActivity home = app.loginToHome();
        StringBuilder page = new StringBuilder();
        // Builds a first page of 20 candidates, which this test relies on as a full page.
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"candidateId\":\"c-").append(i).append("\",\"name\":\"Candidate ").append(i)
                    .append("\",\"formId\":\"F-").append(i).append("\",\"status\":\"Screening\"}");
        }
        app.server.on("POST", "recruitment/getAllCandidateTracker")
                .json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":[" + page + "]}}");
        CandidateTrackerActivity tracker = app.openTile(home, 512, CandidateTrackerActivity.class);
        RecyclerView list = tracker.findViewById(R.id.candidate_recyclerview);
        Pump.until(() -> list.getAdapter().getItemCount() == 20, "the first page");

        // The next page holds one candidate, so the list should grow to 21.
        app.server.on("POST", "recruitment/getAllCandidateTracker").json("{\"responseCode\":200,\"data\":{\"dtoObjectList\":["
                + "{\"candidateId\":\"c-21\",\"name\":\"Candidate 21\",\"formId\":\"F-21\",\"status\":\"Screening\"}]}}");
        // Scrolling by a large amount reaches the end of the list whatever the row height.
        list.scrollBy(0, 100000);
        Pump.until(() -> list.getAdapter().getItemCount() == 21, "the second page after the first");
        // The second request asks for page 2.
        assertEquals(2, app.server.last("POST", "getAllCandidateTracker").json().getInt("pageNo"));
        // Exactly two list requests, so reaching the end does not load the same page twice.
        assertEquals(2, app.server.count("POST", "getAllCandidateTracker"));
    }

    /**
     * Covers offline behaviour: each screen shows the no-internet dialog and sends none of its own
     * requests.
     */
    @Test
    public void offlineScreensSayNoInternetAndAskNothing() {
        HomeActivity home = app.loginToHome();
        // Ui.setOnline(false) makes the screens see no connection.
        Ui.setOnline(false);
        // Only requests made after this point are checked, so login traffic is ignored.
        int before = app.server.requests().size();

        HolidayListMainActivity holidays = app.openTile(home, 507, HolidayListMainActivity.class);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("There is No Internet Connection"));
        Ui.clickInDialog("OK");
        // On the holiday screen, OK on the dialog finishes the screen.
        assertTrue(holidays.isFinishing());
        // Removes the finished screen so the next one opened is the one returned.
        app.screens.dropFinished();

        HRRequestMainActivity leave = app.openTile(home, 504, HRRequestMainActivity.class);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("There is No Internet Connection"));
        Ui.clickInDialog("OK");
        // The leave screen stays open after OK, so it is left with back.
        assertFalse(leave.isFinishing());
        app.screens.back();

        WeekOffMainSelectionActivity selection = app.openTile(home, 791, WeekOffMainSelectionActivity.class);
        Ui.click(selection, R.id.userWeekOffMain);
        UserWeekOffMainActivity own = app.screens.next(UserWeekOffMainActivity.class);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("There is No Internet Connection"));
        Ui.clickInDialog("OK");
        // The employee week-off screen finishes after OK, like the holiday screen.
        assertTrue(own.isFinishing());

        // Gives any late request time to arrive before the list is read.
        Pump.settle(300);
        List<TestServer.Request> asked = app.server.requests().subList(before, app.server.requests().size());
        for (TestServer.Request r : asked) {
            // None of the requests sent while offline went to the holiday, leave or week-off
            // routes.
            assertFalse(r.url, r.url.contains("holiday_config") || r.url.contains("leave/") || r.url.contains("week_off"));
        }
    }
}
