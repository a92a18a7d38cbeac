/*
 * Drives the app's attendance features end to end under Robolectric. Most tests sign in through
 * AppHarness, open a home tile and tap through the screens, then check both what is shown and the
 * JSON bodies the app sent to the test server. Replies are registered on app.server before the
 * call that needs them, and awaits and Pump waits let the asynchronous work finish before anything
 * is asserted. Helpers chain: seedFix and seedMarking prepare the stored fix and the replies,
 * confirmFromHome walks tile 501 to the confirm screen, and confirmAndClose finishes a marking and
 * returns to the marking screen.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.hr.attendance.ApplyForPendingAttendanceActivity;
import com.gardavik.activities.hr.attendance.ApproverPendingAttendanceActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.activities.map.ConfirmMapAddressActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Attendance from the app's start: marking (tile 501) with its offline queue and
 * sync, the supervisor's marking, my attendance (505) and missed-attendance requests, OD details,
 * face attendance (508), the reminder alarm and live tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * Supplies the signed-in user (app.user), the server replies and recorded requests
     * (app.server) and the screen tracking (app.screens) that the helpers below use.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Runs before each test and grants at application level, so every activity opened later
     * already holds location, camera, storage, phone and network permissions, with the GPS
     * provider enabled.
     */
    @Before
    public void deviceWithGpsCameraAndAFix() {
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The last fix as the app's location service keeps it (North Yard's gate). */
    private void seedFix() {
        // Stored as strings; getLastLocation later returns them as doubles, which confirmFromHome
        // compares with the map screen's "lat, lng" text.
        PreferenceUtils.updateLastLocation(context, "12.9701", "77.5901");
    }

    /**
     * Builds the attendance-details reply. checkedIn decides whether the marking screen offers
     * check-in or check-out, and firstCheckInTime stays empty until checked in. Office attendance
     * and OD are allowed, work from home is not, and the shift runs 09:30 to 18:30.
     */
    private static String details(boolean checkedIn) throws Exception {
        return new JSONObject().put("responseCode", 200).put("data", new JSONObject()
                .put("checkedIn", checkedIn).put("isOfficeAttendanceAllowed", true).put("odallowed", true)
                .put("isWfhAllowed", false).put("firstCheckInTime", checkedIn ? "2024-05-06T03:30:00.000Z" : "")
                .put("shiftStartTime", "09:30").put("shiftEndTime", "18:30")).toString();
    }

    /** Answers the camera intent the screen started with a small photo written to its output file. */
    private void takePhoto(Activity screen) throws Exception {
        // Takes the camera start the screen made for a result.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The same start is also recorded on the application, so it is consumed there too and is
        // not mistaken for a later screen.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File[] photos = screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must exist in the app's Pictures directory: the camera output the
        // screen named.
        assertEquals(1, photos.length);
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            // Writes a small 8x8 JPEG at quality 80 into that file, as a camera would.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // RESULT_OK with null data, so the screen has to read the photo from the file it chose,
        // not from the result intent.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The answers of the marking flow: the day's details, the employee's location, the sync. */
    private void seedMarking(boolean checkedIn, int syncStatus) throws Exception {
        app.user.seed(app.server);
        app.server.on("POST", "api/od/v1/user/attendance/details").json(details(checkedIn));
        // One work location, id 55 with range 300. The seeded fix is 0.0001 degree off in each
        // axis, about 15 m away, close enough to be picked in checkInFromHome. The 13.5, 78.1 fix
        // used in later tests is far outside it.
        app.server.on("GET", "site_location/by_employee_id/4101").json(new JSONObject().put("status", 200)
                .put("data", new org.json.JSONArray().put(new JSONObject().put("id", 55).put("name", "Yard Gate 2")
                        .put("latitude", 12.97).put("longitude", 77.59).put("range", 300))).toString());
        // syncStatus is both the HTTP status and the responseCode of the sync reply, so 500
        // refuses the sync both ways. The returned id 9001 is the saved record.
        app.server.on("POST", "api/od/v1/location_attendanceV2").json(syncStatus, new JSONObject().put("responseCode", syncStatus)
                .put("data", new JSONObject().put("id", 9001)).toString());
        // Photo upload reply. Tests count these calls to tell an accepted sync from a refused one.
        app.server.on("POST", "api/payroll/files").json("{\"status\":200}");
    }

    /**
     * Home tile 501, the marking screen's check-in (or check-out), the selfie and the map's
     * position; returns the confirm screen with the work location picked.
     */
    private ConfirmCheckInCheckOutActivity confirmFromHome(boolean checkedIn) throws Exception {
        HomeActivity home = app.loginToHome();
        MarkAttendanceActivity mark = app.openTile(home, 501, MarkAttendanceActivity.class);
        // checkedIn picks which action must become visible; the other one has to stay GONE.
        View action = mark.findViewById(checkedIn ? R.id.ll_check_out : R.id.ll_check_in);
        Pump.until(() -> action.getVisibility() == View.VISIBLE, "the marking action");
        assertEquals(View.GONE, mark.findViewById(checkedIn ? R.id.ll_check_in : R.id.ll_check_out).getVisibility());
        // The details request must carry the seeded user 4101 and site 31.
        JSONObject detailsBody = app.server.last("POST", "attendance/details").json();
        assertEquals(4101, detailsBody.getInt("userId"));
        assertEquals(31, detailsBody.getInt("siteId"));

        Ui.click(action);
        takePhoto(mark);
        ConfirmMapAddressActivity map = app.screens.next(ConfirmMapAddressActivity.class);
        // After seedFix the map screen must show "12.9701, 77.5901", the stored fix joined by a
        // comma and space.
        double[] fix = PreferenceUtils.getLastLocation(context);
        assertEquals(fix[0] + ", " + fix[1], ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        Ui.click(map, R.id.btn_confirm);
        ConfirmCheckInCheckOutActivity confirm = app.screens.next(ConfirmCheckInCheckOutActivity.class);
        // The confirm screen asks for the employee's locations; the settle gives that reply time
        // to replace the login's site before callers read tv_location.
        app.server.await("GET", "by_employee_id/4101");
        Pump.settle(200);
        return confirm;
    }

    /** Taps the confirm screen's button and closes its success dialog; returns the marking screen. */
    private MarkAttendanceActivity confirmAndClose(ConfirmCheckInCheckOutActivity confirm, String remark, String success) {
        // The remark typed here is what later arrives as remarks in the synced body.
        Ui.type(confirm, R.id.et_remark, remark);
        Ui.click(confirm, R.id.btn_confirm);
        Pump.until(() -> Ui.dialogText().contains(success), "the success dialog");
        Ui.clickInDialog("Ok");
        // Drops destroyed screens so current() returns the marking screen underneath.
        app.screens.dropFinished();
        assertTrue(confirm.isDestroyed());
        return (MarkAttendanceActivity) app.screens.current();
    }

    private MarkAttendanceActivity checkInFromHome(int syncStatus) throws Exception {
        seedFix();
        seedMarking(false, syncStatus);
        ConfirmCheckInCheckOutActivity confirm = confirmFromHome(false);
        // the employee's own location replaces the company site the login brought
        assertEquals("Yard Gate 2", ((TextView) confirm.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("Office", ((TextView) confirm.findViewById(R.id.tv_work_type)).getText().toString());
        // The success dialog appears before any sync, even when the server later refuses the sync,
        // as in the 500 test.
        return confirmAndClose(confirm, "on time", "Successfully Check-In");
    }

    @Test
    public void markAttendanceChecksInWithSelfieQueuesItAndSyncs() throws Exception {
        // Sync status 200, so the sync below is accepted.
        MarkAttendanceActivity mark = checkInFromHome(200);
        String detailsUrl = app.server.last("POST", "attendance/details").url;
        // The details call must have gone over https.
        assertTrue(detailsUrl, detailsUrl.startsWith("https://"));
        // back on the marking screen the queued check-in is listed, and syncs when the network is announced
        app.server.on("POST", "api/od/v1/user/attendance/details").json(details(true));
        // Only this broadcast starts the queued sync; no real network change is simulated.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject body = app.server.await("POST", "location_attendanceV2").json();
        // attendanceType "0" is a check-in ("1" is the check-out in the short-day test). The
        // location id 55, the remark and the latitude all come from the confirm flow.
        assertEquals("0", body.getString("attendanceType"));
        assertEquals(4101, body.getInt("userId"));
        assertEquals("55", body.getString("locationId"));
        assertEquals("on time", body.getString("remarks"));
        assertEquals("1", body.getString("attendanceStatusId"));
        assertEquals(12.9701, body.getDouble("latitude"), 1e-6);
        // The photo upload follows the accepted sync and names the check-in.
        assertTrue(app.server.await("POST", "api/payroll/files").body.contains("CHECKIN"));
        // the queue is emptied and the day's details, now checked in, offer the check-out
        View checkOut = mark.findViewById(R.id.ll_check_out);
        Pump.until(() -> checkOut.getVisibility() == View.VISIBLE, "the check-out action");
        assertEquals(View.GONE, mark.findViewById(R.id.clOfflineAttendance).getVisibility());
        // one network announcement, one sync
        assertEquals(1, app.server.count("POST", "location_attendanceV2"));
    }

    @Test
    public void aRefusedSyncKeepsTheCheckInQueuedAndShown() throws Exception {
        // The sync answers 500, so the queued check-in must survive it.
        MarkAttendanceActivity mark = checkInFromHome(500);
        RecyclerView queued = mark.findViewById(R.id.rvOfflineAttendance);
        // Exactly one queued row, for the check-in just confirmed.
        Pump.until(() -> queued.getAdapter().getItemCount() == 1, "the queued check-in");
        assertEquals(View.VISIBLE, mark.findViewById(R.id.clOfflineAttendance).getVisibility());
        String row = Ui.rowTexts(queued).get(0);
        // day and check-in time, no check-out yet
        assertTrue(row, row.matches("\\d\\d \\| \\d\\d:\\d\\d"));

        // A refused sync sends no photo upload, keeps the row and leaves the offline section
        // visible.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.server.await("POST", "location_attendanceV2");
        Pump.settle(500);
        assertEquals(0, app.server.count("POST", "api/payroll/files"));
        assertEquals(1, queued.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mark.findViewById(R.id.clOfflineAttendance).getVisibility());
    }

    @Test
    public void aQueuedOdCheckInOfAnEarlierDutyIsSentWhenTheNetworkReturns() throws Exception {
        seedFix();
        seedMarking(false, 200);
        HomeActivity home = app.loginToHome();
        MarkAttendanceActivity mark = app.openTile(home, 501, MarkAttendanceActivity.class);
        View action = mark.findViewById(R.id.ll_check_in);
        Pump.until(() -> action.getVisibility() == View.VISIBLE, "the marking action");
        // an OD of an earlier duty, checked in offline and not yet checked out
        com.gardavik.models.odOffline.ODOfflineMainModel od = new com.gardavik.models.odOffline.ODOfflineMainModel();
        od.setOdId(812);
        od.setAttendanceModelForCheckIn(new JSONObject().put("checkIn", true).put("remark", "site visit")
                .put("location", new org.json.JSONArray().put(12.9701).put(77.5901))
                .put("createdOn", "2026-12-10T04:30:00Z").put("attendanceDate", "2026-12-10").put("empLocationId", "55").toString());
        // Inserted straight into the OD offline store instead of through a screen. The next
        // connectivity broadcast must send it with its stored remark.
        new com.gardavik.repos.daoRepos.ODMainOfflineModelRepo(context).insertODOfflineObject(od);

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject body = app.server.await("POST", "location_attendanceV2").json();
        assertEquals("site visit", body.getString("remarks"));
    }

    /** A UTC time in {@code in} written in the device's zone in {@code out}, as the screens show it. */
    private static String local(String utc, String in, String out) throws Exception {
        java.text.SimpleDateFormat parse = new java.text.SimpleDateFormat(in, java.util.Locale.US);
        // Parses in UTC and formats in the JVM default zone, so 03:30 UTC shows as 09:00 in a
        // +05:30 zone and unchanged in UTC.
        parse.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return new java.text.SimpleDateFormat(out, java.util.Locale.US).format(parse.parse(utc));
    }

    @Test
    public void supervisorMarksAnEmployeesCheckInByCode() throws Exception {
        seedFix();
        // Set before seeding so the seeded replies reflect a supervisor, which shows the
        // supervisor card on tile 501.
        app.user.supervisor = true;
        app.user.seed(app.server);
        app.server.on("POST", "api/employee/v1/getEmployeeByCode").json(new JSONObject().put("data", new JSONObject()
                .put("id", 5120).put("employeeCode", "E-512").put("fullName", "Ravi Kumar")
                .put("designation", "Mason").put("department", "Civil")).toString());
        app.server.on("POST", "api/od/v1/user/attendance/details").json(details(false));
        app.server.on("POST", "api/od/v1/location_attendanceV2").json(new JSONObject().put("responseCode", 200)
                .put("data", new JSONObject().put("id", 9002)).toString());
        app.server.on("POST", "api/payroll/files").json("{\"status\":200}");
        HomeActivity home = app.loginToHome();

        com.gardavik.activities.hr.attendance.AttendanceMainActivity main =
                app.openTile(home, 501, com.gardavik.activities.hr.attendance.AttendanceMainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_supervisor).getVisibility());
        Ui.click(main, R.id.card_supervisor);
        com.gardavik.activities.hr.attendance.SupervisorAttendanceActivity byCode =
                app.screens.next(com.gardavik.activities.hr.attendance.SupervisorAttendanceActivity.class);
        Ui.click(byCode, R.id.btn_enter_manually);
        // Padded with spaces; the code sent must be the trimmed "E-512".
        Ui.type(byCode, R.id.et_emp_code, " E-512 ");
        Ui.click(byCode, R.id.btn_get_details);

        com.gardavik.activities.hr.attendance.SupervisorMarkAttendanceActivity mark =
                app.screens.next(com.gardavik.activities.hr.attendance.SupervisorMarkAttendanceActivity.class);
        assertEquals("E-512", app.server.await("POST", "getEmployeeByCode").json().getString("code"));
        TextView name = mark.findViewById(R.id.tv_name);
        Pump.until(() -> "Ravi Kumar".contentEquals(name.getText()), "the employee's name");
        assertEquals("Mason", ((TextView) mark.findViewById(R.id.tv_designation)).getText().toString());
        View checkIn = mark.findViewById(R.id.ll_check_in);
        Pump.until(() -> checkIn.getVisibility() == View.VISIBLE, "the employee's check-in");
        // Details are asked for the looked-up employee 5120, not for the signed-in supervisor.
        assertEquals(5120, app.server.last("POST", "attendance/details").json().getInt("userId"));

        // the fused provider's fix reaches the screen's listener
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(12.9702);
        fix.setLongitude(77.5902);
        // The live fix 12.9702 differs from the stored 12.9701, so the latitude check below shows
        // which one is sent.
        mark.onLocationChanged(fix);
        Ui.click(checkIn);
        takePhoto(mark);
        JSONObject body = app.server.await("POST", "location_attendanceV2").json();
        assertEquals("0", body.getString("attendanceType"));
        assertEquals(5120, body.getInt("userId"));
        // createdBy is the signed-in supervisor 4101, while userId is the marked employee.
        assertEquals(4101, body.getInt("createdBy"));
        assertEquals(12.9702, body.getDouble("latitude"), 1e-6);
        Pump.until(() -> Ui.dialogText().contains("Successfully Check-In"), "the success dialog");
        // The photo upload must name 9002, the record id returned by the sync.
        assertTrue(app.server.await("POST", "api/payroll/files").body.contains("9002"));
    }

    /**
     * Builds one day of the month reply. An empty check-in also empties the duration, and every
     * day is office work.
     */
    private static JSONObject day(String date, String in, String out, int statusId, String status) throws Exception {
        return new JSONObject().put("attendanceDate", date).put("checkInTime", in).put("checkOutTime", out)
                .put("duration", in.isEmpty() ? "" : "9:00").put("workType", "office")
                .put("status", new JSONObject().put("id", statusId).put("name", status));
    }

    private ViewAttendanceListActivity openMyAttendance(JSONObject days) throws Exception {
        app.user.seed(app.server);
        app.server.on("POST", "v1/user/attendance/year/month/details").json(new JSONObject().put("responseCode", 200)
                .put("data", new JSONObject().put("attendanceData", days)).toString());
        HomeActivity home = app.loginToHome();
        return app.openTile(home, 505, ViewAttendanceListActivity.class);
    }

    @Test
    public void myAttendanceShowsTheMonthAsListAndCalendarWithDayDetails() throws Exception {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // "/MM/yyyy" suffix of the current month, with the 0-based Calendar month shifted by 1 and
        // zero-padded.
        String monthYear = String.format(java.util.Locale.US, "/%02d/%d", now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.YEAR));
        // Check-in at 03:30 UTC on the 1st with a +0000 offset; the check-out below is nine hours
        // later at 12:30, matching the "9:00" duration day() puts in.
        String in = String.format(java.util.Locale.US, "%d-%02d-01T03:30:00.000+0000", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        String out = in.replace("T03:30", "T12:30");
        ViewAttendanceListActivity screen = openMyAttendance(new JSONObject()
                .put("1", day("01" + monthYear, in, out, 1, "Present"))
                .put("2", day("02" + monthYear, "", "", 2, "Absent")));
        JSONObject body = app.server.await("POST", "year/month/details").json();
        // Calendar months are 0-based, so the month sent must be the Calendar value plus 1.
        assertEquals(now.get(java.util.Calendar.MONTH) + 1, body.getInt("month"));
        assertEquals(4101, body.getInt("userId"));

        RecyclerView list = screen.findViewById(R.id.rv_attendance_list);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, "two days");
        java.util.List<String> rows = Ui.rowTexts(list);
        // newest day first; the absent day shows its status, the present one its times
        assertTrue(rows.toString(), rows.get(0).startsWith("02") && rows.get(0).contains("Absent"));
        // Expected times go through local(), the same UTC-to-device-zone conversion the list
        // applies.
        String inLocal = local(in, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm");
        assertTrue(rows.toString(), rows.get(1).contains(inLocal) && rows.get(1).contains(local(out, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm")));

        // the calendar pads the first week: blanks up to the 1st's weekday, then the two days
        RecyclerView calendar = screen.findViewById(R.id.calendarRecyclerView);
        java.util.Calendar first = (java.util.Calendar) now.clone();
        first.set(java.util.Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so DAY_OF_WEEK - 1 blanks come before the 1st. A
        // month starting on a Wednesday (4) gives 3 blanks + 2 days = 5 items.
        assertEquals(first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + 2, calendar.getAdapter().getItemCount());

        Ui.click(Ui.rows(list).get(1).findViewById(R.id.iv_info_icon));
        Pump.idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("Attendance Details");
        String shown = String.join(" | ", Ui.texts(dialog.getDialog().getWindow().getDecorView()));
        // The dialog's texts are joined so that status, duration and work type can be checked
        // together; "office" from day() is shown as "Office".
        assertTrue(shown, shown.contains("Present") && shown.contains("9:00") && shown.contains("Office"));
    }

    @Test
    public void missedAttendanceFormOpensWhenNoStatusIsOffered() throws Exception {
        // No days are needed, since only the screen's menu is used.
        ViewAttendanceListActivity my = openMyAttendance(new JSONObject());
        app.server.on("POST", "missed_attendance/getAttendnaceStatus").json(new JSONObject().put("status", 200)
                .put("data", new org.json.JSONArray()).toString());

        Ui.click(my, R.id.iv_menu);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_apply_regularization));
        ApplyForPendingAttendanceActivity apply = app.screens.next(ApplyForPendingAttendanceActivity.class);
        app.server.await("POST", "getAttendnaceStatus");
        Pump.settle(300);
        // An empty status list must not close the form.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void missedAttendanceIsAppliedFromMyAttendance() throws Exception {
        ViewAttendanceListActivity my = openMyAttendance(new JSONObject());
        app.server.on("POST", "missed_attendance/getAttendnaceStatus").json(new JSONObject().put("status", 200)
                .put("data", new org.json.JSONArray().put(new JSONObject().put("id", 1).put("name", "Present")
                        .put("code", "P").put("rgbCode", "#00AA00"))).toString());
        app.server.on("GET", "payroll/api/v1/worktype").json(new org.json.JSONArray()
                .put(new JSONObject().put("id", "1").put("name", "Office").put("code", "OF").put("active", true)).toString());
        app.server.on("POST", "missed_attendance/applyMissAtt").json("{\"status\":200,\"message\":\"Request sent\"}");

        Ui.click(my, R.id.iv_menu);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_apply_regularization));
        ApplyForPendingAttendanceActivity apply = app.screens.next(ApplyForPendingAttendanceActivity.class);
        app.server.await("POST", "getAttendnaceStatus");
        app.server.await("GET", "worktype");
        Pump.settle(300);
        // an empty form names the first thing missing
        Ui.click(apply, R.id.btn_apply);
        // With nothing filled in, validation reports the check-in date first.
        assertEquals("Please select check in date", ((TextView) apply.findViewById(R.id.tv_checkin_date_error)).getText().toString());

        java.util.Calendar day = java.util.Calendar.getInstance();
        // Yesterday, so both picked times lie in the past.
        day.add(java.util.Calendar.DATE, -1);
        Ui.click(apply, R.id.tv_checkIn_date);
        pickDate(day);
        Ui.click(apply, R.id.tv_check_in_time);
        pickTime(9, 0);
        Ui.click(apply, R.id.tv_checkout_date);
        pickDate(day);
        Ui.click(apply, R.id.tv_check_out_time);
        pickTime(18, 30);
        // 9:00 to 18:30 is shown as hours.minutes, "9.30"; the body below carries the same span as
        // decimal hours, "9.5".
        assertEquals("9.30", ((TextView) apply.findViewById(R.id.tv_duration)).getText().toString());

        // no reason yet: nothing is sent
        Ui.click(apply, R.id.btn_apply);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_reason_error).getVisibility());
        assertEquals("Please enter reason", ((TextView) apply.findViewById(R.id.tv_reason_error)).getText().toString());
        assertEquals(0, app.server.count("POST", "applyMissAtt"));

        Ui.type(apply, R.id.et_reason, "Phone battery died");
        Ui.click(apply, R.id.btn_apply);
        JSONObject body = app.server.await("POST", "applyMissAtt").json();
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day.getTime());
        // Times are picked in local time and sent as UTC minutes; the expected values go through
        // the same parse-and-format path.
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm", java.util.Locale.US);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.text.SimpleDateFormat localFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm", java.util.Locale.US);
        assertEquals(utc.format(localFormat.parse(date + "T09:00")), body.getString("checkInTime"));
        assertEquals(utc.format(localFormat.parse(date + "T18:30")), body.getString("checkOutTime"));
        assertEquals("9.5", body.getString("duration"));
        assertEquals("Phone battery died", body.getString("reason"));
        assertEquals(1, body.getJSONObject("attendanceStatus").getInt("id"));
        // The work type id "1" comes from the worktype reply, the only active one.
        assertEquals("1", body.getString("workType"));
        Pump.until(() -> Ui.dialogText().contains("Request sent"), "the applied dialog");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        assertTrue(apply.isDestroyed());
    }

    /**
     * Sets the latest date picker to the given day and confirms it, then idles so the form's
     * listener runs.
     */
    private static void pickDate(java.util.Calendar day) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
    }

    /**
     * Same as pickDate for the latest time picker: sets the hour and minute, confirms, then idles.
     */
    private static void pickTime(int hour, int minute) {
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
    }

    @Test
    public void myRegularizationRequestsShowTheirStateAndApprovalTrail() throws Exception {
        ViewAttendanceListActivity my = openMyAttendance(new JSONObject());
        // An approved request whose id 78 is later used to fetch its trail.
        JSONObject request = new JSONObject().put("id", "78").put("createdOn", "2024-05-06T04:00:00")
                .put("checkInTime", "2024-05-05T03:30:00.000").put("checkOutTime", "2024-05-05T11:00:00.000")
                .put("duration", "7.5").put("reason", "Forgot to punch").put("createdByName", "Asha Rao")
                .put("employeeCode", "E-4101").put("workTypeName", "Office").put("fileDto", new org.json.JSONArray())
                .put("state", new JSONObject().put("name", "Approved").put("rgbCode", "#00AA00"))
                .put("attendanceStatus", new JSONObject().put("id", "1").put("name", "Present").put("rgbCode", "#00AA00"));
        app.server.on("POST", "missed_attendance/getAllUserMissAtt").json(new JSONObject().put("status", 200)
                .put("data", new JSONObject().put("dtoObjectList", new org.json.JSONArray().put(request))).toString());
        app.server.on("POST", "missed_attendance/getTrailForUser").json(new JSONObject().put("status", 200)
                .put("data", new org.json.JSONArray().put(new JSONObject().put("id", 1).put("levelCode", "L1")
                        .put("name", "Meera Iyer").put("createdOn", "2024-05-06T04:00:00").put("actionDate", "2024-05-07")
                        .put("remarks", "Seen on site").put("state", new JSONObject().put("name", "Approved")))).toString());

        Ui.click(my, R.id.iv_menu);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_my_requests));
        ApproverPendingAttendanceActivity mine = app.screens.next(ApproverPendingAttendanceActivity.class);
        TestServer.Request listRequest = app.server.await("POST", "getAllUserMissAtt");
        JSONObject listBody = listRequest.json();
        // The own-requests list asks as USER, while the approver list asks as APPROVER.
        assertEquals("USER", listBody.getString("userType"));
        assertTrue(listRequest.url, listRequest.url.startsWith("https://"));
        // The apply button stays visible on the user's own list.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_apply).getVisibility());
        RecyclerView list = mine.findViewById(R.id.rv_pending_attendance);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "my request");
        String row = Ui.rowTexts(list).get(0);
        assertTrue(row, row.contains("Approved") && row.contains("Forgot to punch"));

        Ui.click(Ui.rows(list).get(0).findViewById(R.id.iv_info_icon));
        // Tapping the info icon fetches the trail for that row's id.
        assertEquals("78", app.server.await("POST", "getTrailForUser").json().getString("id"));
        Pump.until(() -> mine.getSupportFragmentManager().findFragmentByTag("AttendanceTrail") != null, "the trail");
        Pump.idle();
        View trail = ((androidx.fragment.app.DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("AttendanceTrail")).getView();
        assertEquals("Attendance Trail", ((TextView) trail.findViewById(R.id.tv_title)).getText().toString());
        String step = Ui.rowTexts((RecyclerView) trail.findViewById(R.id.leave_trail_recycler_view)).get(0);
        assertTrue(step, step.contains("Meera Iyer") && step.contains("Seen on site") && step.contains("Approved"));
    }

    /** Opens the approver's missed-attendance list with one pending 7 h 30 min request of this id. */
    private ApproverPendingAttendanceActivity openApproverWithPendingRequest(String id) throws Exception {
        ViewAttendanceListActivity my = openMyAttendance(new JSONObject());
        // The duration is numeric here (7.5), not the string used in the user's list, and
        // approveDuration 0.0 means nothing is approved yet.
        JSONObject request = new JSONObject().put("id", id).put("createdOn", "2024-05-06T04:00:00")
                .put("checkInTime", "2024-05-05T03:30:00.000").put("checkOutTime", "2024-05-05T11:00:00.000")
                .put("duration", 7.5).put("approveDuration", 0.0).put("reason", "Forgot to punch")
                .put("createdByName", "Ravi Kumar").put("employeeCode", "E-512").put("workTypeName", "Office")
                .put("fileDto", new org.json.JSONArray())
                .put("state", new JSONObject().put("name", "Pending").put("rgbCode", "#FFA000"))
                .put("attendanceStatus", new JSONObject().put("id", "1").put("name", "Present").put("rgbCode", "#00AA00"));
        app.server.on("POST", "missed_attendance/getAllMissAtt").json(new JSONObject().put("status", 200)
                .put("data", new JSONObject().put("dtoObjectList", new org.json.JSONArray().put(request))).toString());
        app.server.on("POST", "missed_attendance/approveMissAtt").json("{\"status\":200,\"message\":\"Done\"}");
        Ui.click(my, R.id.iv_menu);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_approve_requests));
        return app.screens.next(ApproverPendingAttendanceActivity.class);
    }

    @Test
    public void approverPartiallyApprovesAMissedAttendance() throws Exception {
        ApproverPendingAttendanceActivity approver = openApproverWithPendingRequest("77");
        TestServer.Request listRequest = app.server.await("POST", "getAllMissAtt");
        JSONObject listBody = listRequest.json();
        assertEquals("APPROVER", listBody.getString("userType"));
        assertTrue(listRequest.url, listRequest.url.startsWith("https://"));
        // The approver list must also send statusId "1".
        assertEquals("1", listBody.getString("statusId"));
        RecyclerView list = approver.findViewById(R.id.rv_pending_attendance);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "the pending request");
        String row = Ui.rowTexts(list).get(0);
        // 7.5 hours is shown as "7.30 Hrs": the whole hours, then the minutes (0.5 h = 30 min).
        assertTrue(row, row.contains("Ravi Kumar(E-512)") && row.contains("7.30 Hrs") && row.contains("Forgot to punch"));

        Ui.click(Ui.rows(list).get(0).findViewById(R.id.tv_partially_approve));
        Pump.idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                approver.getSupportFragmentManager().findFragmentByTag("ApproveMissAttendance");
        View form = dialog.getView();
        assertEquals("7.30 Hrs", ((TextView) form.findViewById(R.id.tv_working_duration)).getText().toString());
        ((android.widget.EditText) form.findViewById(R.id.et_hour)).setText("9");   // more than worked: capped
        // 9 exceeds the worked 7 h 30 min, so the hour field is reset to 7, the whole-hour part of
        // 7.5.
        assertEquals("7", ((android.widget.EditText) form.findViewById(R.id.et_hour)).getText().toString());
        ((android.widget.EditText) form.findViewById(R.id.et_hour)).setText("6");
        ((android.widget.EditText) form.findViewById(R.id.et_minut)).setText("15");
        ((android.widget.EditText) form.findViewById(R.id.et_remark)).setText("Half shift seen on site");
        Ui.click(form.findViewById(R.id.tv_approve));
        JSONObject body = app.server.await("POST", "approveMissAtt").json();
        assertEquals("77", body.getString("id"));
        assertEquals("4", body.getString("stateId"));
        // 6 h 15 min is sent as decimal hours: 6 + 15/60 = 6.25.
        assertEquals("6.25", body.getString("approveDuration"));
        assertEquals("Half shift seen on site", body.getString("remarks"));
        Pump.until(() -> Ui.dialogText().contains("Partially Approved"), "the done dialog");
        Ui.clickInDialog("Ok");
        // Closing the done dialog reloads the list, so getAllMissAtt is requested a second time.
        Pump.until(() -> app.server.count("POST", "getAllMissAtt") == 2, "the list asked again");
    }

    @Test
    public void partialApprovalKeepsMinutesBeyondTheWorkedMinutePart() throws Exception {
        ApproverPendingAttendanceActivity approver = openApproverWithPendingRequest("78");
        RecyclerView list = approver.findViewById(R.id.rv_pending_attendance);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "the pending request");
        Ui.click(Ui.rows(list).get(0).findViewById(R.id.tv_partially_approve));
        Pump.idle();
        View form = ((androidx.fragment.app.DialogFragment)
                approver.getSupportFragmentManager().findFragmentByTag("ApproveMissAttendance")).getView();
        // 6 h 45 min of a 7 h 30 min duration: the 45 minutes are within what was worked
        ((android.widget.EditText) form.findViewById(R.id.et_hour)).setText("6");
        ((android.widget.EditText) form.findViewById(R.id.et_minut)).setText("45");
        ((android.widget.EditText) form.findViewById(R.id.et_remark)).setText("Left early");
        Ui.click(form.findViewById(R.id.tv_approve));
        // 6 + 45/60 = 6.75. The minutes exceed the request's own 30 yet are kept, since 6 h 45 min
        // is still within 7 h 30 min.
        assertEquals("6.75", app.server.await("POST", "approveMissAtt").json().getString("approveDuration"));
    }

    @Test
    public void odDetailsOpenFromMyODList() throws Exception {
        app.user.seed(app.server);
        app.server.on("POST", "api/od/v1/user/attendance/details").json(details(false));
        // Check-in and check-out times are UTC in "yyyy-MM-dd HH:mm:ss", and the details screen
        // must show the check-in in the device zone.
        JSONObject od = new JSONObject().put("id", "812").put("authorizeStatus", "Approved").put("attendanceDate", "2024-05-06")
                .put("checkInTime", "2024-05-06 04:30:00").put("checkOutTime", "2024-05-06 12:15:00").put("duration", "7:45")
                .put("checkInDetails", new JSONObject().put("latitude", 12.97).put("longitude", 77.59)
                        .put("address", "Gate 1, North Yard").put("remarks", "Client visit").put("path", "http://cdn.example/in.jpg"))
                .put("checkOutDetails", new JSONObject().put("latitude", 12.99).put("longitude", 77.61)
                        .put("address", "Client office").put("remarks", "Done").put("path", "http://cdn.example/out.jpg"));
        app.server.on("POST", "api/od/v1/user/od-attendanceV2").json(new JSONObject().put("success", true)
                .put("paginationDTOList", new org.json.JSONArray().put(new JSONObject()
                        .put("employee", new JSONObject().put("employeeName", "Asha Rao").put("employeeCode", "E-4101")
                                .put("designation", "Engineer").put("employeeImage", "http://cdn.example/asha.jpg"))
                        .put("userAttendance", new org.json.JSONArray().put(od)))).toString());
        HomeActivity home = app.loginToHome();
        com.gardavik.activities.odexpense.UserODSelectionActivity selection =
                app.openTile(home, 516, com.gardavik.activities.odexpense.UserODSelectionActivity.class);
        // On tile 516, card_user_task_mgmt opens the user's own OD list, which loads the single
        // OD.
        Ui.click(selection, R.id.card_user_task_mgmt);
        com.gardavik.activities.odexpense.UserODListActivity ods =
                app.screens.next(com.gardavik.activities.odexpense.UserODListActivity.class);
        RecyclerView list = ods.findViewById(R.id.rv_od);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "the OD");
        Ui.clickRow(list, 0);

        com.gardavik.activities.hr.attendance.ODRequestDetailsActivity details =
                app.screens.next(com.gardavik.activities.hr.attendance.ODRequestDetailsActivity.class);
        String shown = Ui.screenText(details);
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("Engineer") && shown.contains("06 May, 2024"));
        assertTrue(shown, shown.contains(local("2024-05-06 04:30:00", "yyyy-MM-dd HH:mm:ss", "HH:mm"))
                && shown.contains("Gate 1, North Yard") && shown.contains("Client visit") && shown.contains("Client office"));
        // The duration "7:45" must read as "7 hrs 45 mins".
        assertTrue(shown, shown.contains("7 hrs 45 mins"));
        // the user's own list opens it as caller type "2": no status title
        assertEquals("2", details.getIntent().getStringExtra("CALLER_TYPE"));
        assertEquals(View.GONE, details.findViewById(R.id.tv_approve_title).getVisibility());
        Ui.click(details, R.id.iv_check_in_map);
        Intent map = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        // The check-in map button starts an activity whose data carries the check-in latitude
        // 12.97.
        assertTrue(String.valueOf(map), String.valueOf(map.getData()).contains("12.97"));
    }

    @Test
    public void faceCheckInRecognisesTheEmployeeAndSendsIt() throws Exception {
        seedFix();
        app.user.seed(app.server);
        // The recognition reply's attendanceType 0 must be shown as Check-In.
        app.server.on("POST", "api/payroll/v1/biometric_attendance").json(new JSONObject().put("responseCode", 200)
                .put("data", new JSONObject().put("attendanceType", 0).put("id", "3301").put("employeeName", "Ravi Kumar")
                        .put("employeeCode", "E-512").put("designation", "Mason").put("departmentName", "Civil")).toString());
        HomeActivity home = app.loginToHome();
        com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity face =
                app.openTile(home, 508, com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity.class);

        Ui.click(face, R.id.btn_mark_attendance);
        Intent detector = app.screens.expectStarted(com.gardavik.facerecognition.DetectorActivity.class);
        // The detector's result carries only the recognised employee code; the screen then sends
        // the attendance itself.
        shadowOf(face).receiveResult(detector, Activity.RESULT_OK,
                new Intent().putExtra(com.gardavik.facerecognition.DetectorActivity.EMP_CODE, "E-512"));

        JSONObject body = app.server.await("POST", "biometric_attendance").json();
        assertEquals("E-512", body.getString("employeeCode"));
        // Besides the code, the body carries the biometric flag, the stored fix and the signed-in
        // site 31.
        assertTrue(body.getBoolean("isBiometric"));
        assertEquals(12.9701, body.getDouble("latitude"), 1e-6);
        assertEquals(31, body.getInt("siteId"));
        TextView name = face.findViewById(R.id.tv_name);
        Pump.until(() -> "Ravi Kumar".contentEquals(name.getText()), "the recognised employee");
        assertEquals("Check-In", ((TextView) face.findViewById(R.id.tv_attendance_type)).getText().toString());
        android.widget.ListView entries = face.findViewById(R.id.lv_attendance);
        // Once the reply arrives, the single entry must lose its "not synced" mark.
        Pump.until(() -> entries.getAdapter().getCount() == 1
                && !String.valueOf(entries.getAdapter().getItem(0)).contains("not synced"), "the synced entry");
        // The entry text is the code, two spaces, then the attendance type.
        assertTrue(String.valueOf(entries.getAdapter().getItem(0)).startsWith("E-512  Check-In"));
    }

    @Test
    public void aFaceCheckInTakenOfflineIsSentWhenTheScreenOpensOnline() throws Exception {
        seedFix();
        app.user.seed(app.server);
        app.server.on("POST", "api/payroll/v1/biometric_attendance").json(new JSONObject().put("responseCode", 200)
                .put("data", new JSONObject().put("attendanceType", 0).put("id", "3302").put("employeeName", "Ravi Kumar")
                        .put("employeeCode", "E-512")).toString());
        HomeActivity home = app.loginToHome();
        // Offline before the screen opens, so the recognition is kept locally and not sent.
        Ui.setOnline(false);
        com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity face =
                app.openTile(home, 508, com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity.class);
        Ui.click(face, R.id.btn_mark_attendance);
        Intent detector = app.screens.expectStarted(com.gardavik.facerecognition.DetectorActivity.class);
        shadowOf(face).receiveResult(detector, Activity.RESULT_OK,
                new Intent().putExtra(com.gardavik.facerecognition.DetectorActivity.EMP_CODE, "E-512"));
        Pump.until(() -> "Attendance saved offline".equals(Ui.toast()), "the offline toast");
        android.widget.ListView entries = face.findViewById(R.id.lv_attendance);
        Pump.until(() -> entries.getAdapter().getCount() == 1, "the kept entry");
        assertTrue(String.valueOf(entries.getAdapter().getItem(0)).endsWith("(not synced)"));
        // Nothing reaches the server while offline.
        assertEquals(0, app.server.count("POST", "biometric_attendance"));

        Ui.setOnline(true);
        app.screens.back();
        // Back online, leaving and reopening the screen is enough to send the kept entry; no
        // connectivity broadcast is used here.
        face = app.openTile(home, 508, com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity.class);
        assertEquals("E-512", app.server.await("POST", "biometric_attendance").json().getString("employeeCode"));
        android.widget.ListView again = face.findViewById(R.id.lv_attendance);
        Pump.until(() -> again.getAdapter().getCount() == 1
                && !String.valueOf(again.getAdapter().getItem(0)).contains("not synced"), "the synced entry");
        // Sent exactly once, with the same single entry now shown as synced.
        assertEquals(1, app.server.count("POST", "biometric_attendance"));
    }

    @Test
    public void registeringAFaceUploadsTheFaceSetAndSavesItForTheEmployee() throws Exception {
        app.user.seed(app.server);
        // The upload endpoint answers 701 for a body naming faces.zip and 702 for any other, so
        // the ids in the save call show which upload each list got.
        app.server.on("POST", "services.example:81/api/hrm_master/files").respond(req -> com.gardavik.support.TestServer.Reply.json(200,
                "{\"data\":\"" + (req.body.contains("faces.zip") ? "701" : "702") + "\"}"));
        app.server.on("POST", "api/employee/saveEmpBioMetric").json("{\"status\":200,\"data\":5}");
        HomeActivity home = app.loginToHome();
        com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity face =
                app.openTile(home, 508, com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity.class);

        Ui.click(face, R.id.btn_register_face);
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The code prompt's field is found by searching the dialog's view tree with findEditText.
        android.widget.EditText code = findEditText(ask.getWindow().getDecorView());
        code.setText("E-600");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent register = app.screens.expectStarted(com.gardavik.facerecognition.DetectorActivity.class);
        // The typed code must reach the detector as its EMP_CODE extra.
        assertEquals("E-600", register.getStringExtra(com.gardavik.facerecognition.DetectorActivity.EMP_CODE));
        // the detector keeps the cropped face among the registered ones and returns its path
        File saved = new File(com.gardavik.facerecognition.DetectorActivity.getFacesDirectory(face), "E-600.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(face).receiveResult(register, Activity.RESULT_OK, new Intent().putExtra("uri", saved.getAbsolutePath())
                .putExtra(com.gardavik.facerecognition.DetectorActivity.EMP_CODE, "E-600"));

        JSONObject body = app.server.await("POST", "saveEmpBioMetric").json();
        assertEquals("E-600", body.getString("empCode"));
        assertEquals(701, body.getJSONArray("empDocumentList").getJSONObject(0).getInt("id"));
        // empDocumentList carries the faces.zip upload (701) and forSingleEmpDocumentList the
        // other one (702); both go over https.
        assertEquals(702, body.getJSONArray("forSingleEmpDocumentList").getJSONObject(0).getInt("id"));
        assertEquals(2, app.server.count("POST", "hrm_master/files"));
        String uploadUrl = app.server.last("POST", "hrm_master/files").url;
        assertTrue(uploadUrl, uploadUrl.startsWith("https://"));
        Pump.until(() -> Ui.dialogText().contains("Registered Successfully"), "the registered dialog");
        // The save reply's data value 5 must be kept as the face file version.
        assertEquals(5, PreferenceUtils.getFileVersion(context, com.gardavik.constants.Constants.FACE_FILE_VERSION));
    }

    /**
     * Depth-first search that returns the first EditText under root, or null when there is none.
     */
    private static android.widget.EditText findEditText(View root) {
        if (root instanceof android.widget.EditText) return (android.widget.EditText) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void offlineBeforeAnyDetailsTheMarkingScreenAsksForAFirstSync() throws Exception {
        // No marking replies are seeded, and the screen opens offline.
        HomeActivity home = app.loginToHome();
        Ui.setOnline(false);
        MarkAttendanceActivity mark = app.openTile(home, 501, MarkAttendanceActivity.class);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Please Sync For First Time"));
        Ui.clickInDialog("OK");
        assertTrue(mark.isFinishing());
        // The screen closes after the prompt without sending any details request.
        assertEquals(0, app.server.count("POST", "attendance/details"));
    }

    @Test
    public void reminderAlarmPostsTheCheckInReminder() {
        // Calls the receiver directly, with the CALLER extra set to true, instead of waiting for a
        // real alarm.
        Intent alarm = new Intent(context, com.gardavik.broadcasts.AttendanceReminderReceiver.class).putExtra("CALLER", true);
        new com.gardavik.broadcasts.AttendanceReminderReceiver().onReceive(context, alarm);
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is read back by id 940; its content intent must open HomeActivity.
        android.app.Notification reminder = shadowOf(nm).getNotification(940);
        assertEquals("Check - In (Reminder Notification)", reminder.extras.getString(android.app.Notification.EXTRA_TITLE));
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aShortDaysCheckOutAsksFirstAndGoesAsForced() throws Exception {
        seedFix();
        seedMarking(true, 200);
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // 3_600_000 ms is one hour, so the last check-in is an hour old against the 4:00 minimum
        // added below, which makes the day short.
        String oneHourAgo = utc.format(new java.util.Date(System.currentTimeMillis() - 3_600_000L)) + ".000Z";
        // Reuses the checked-in details reply and adds lastCheckInTime and minHDDuration to its
        // data.
        app.server.on("POST", "api/od/v1/user/attendance/details").json(new JSONObject(details(true))
                .put("data", new JSONObject(details(true)).getJSONObject("data")
                        .put("lastCheckInTime", oneHourAgo).put("minHDDuration", "4:00")).toString());
        ConfirmCheckInCheckOutActivity confirm = confirmFromHome(true);
        assertEquals("Check-Out", ((TextView) confirm.findViewById(R.id.btn_confirm)).getText().toString());

        Ui.type(confirm, R.id.et_remark, "leaving early");
        Ui.click(confirm, R.id.btn_confirm);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Short Working Hours"));
        // Choosing Check-Out in the warning still records the check-out, and it is synced with
        // forcedCheckout set.
        Ui.clickInDialog("Check-Out");
        Pump.until(() -> Ui.dialogText().contains("Successfully Check-Out"), "the success dialog");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        assertTrue(confirm.isDestroyed());

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject body = app.server.await("POST", "location_attendanceV2").json();
        // attendanceType "1" is the check-out.
        assertEquals("1", body.getString("attendanceType"));
        assertTrue(body.getBoolean("forcedCheckout"));
        assertEquals("leaving early", body.getString("remarks"));
    }

    @Test
    public void officeAttendanceAwayFromEveryWorkLocationIsRefused() throws Exception {
        // About 0.53 degree north and 0.51 degree east of work location 55, far beyond it, so no
        // location is preselected.
        PreferenceUtils.updateLastLocation(context, "13.5", "78.1");
        seedMarking(false, 200);
        // the company asks for attendance at a work location
        app.server.on("POST", "services.example:81/authenticate").json(app.user.loginResponse().put("attendnaceCheck", true));
        ConfirmCheckInCheckOutActivity confirm = confirmFromHome(false);
        assertEquals("", ((TextView) confirm.findViewById(R.id.tv_location)).getText().toString());

        Ui.click(confirm, R.id.btn_confirm);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("You are not at your work location"));
        Pump.settle(300);
        // The confirm screen stays open and no success dialog follows.
        assertFalse(confirm.isFinishing());
        assertFalse(Ui.dialogText().contains("Successfully"));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Pump.settle(300);
        // Even a connectivity broadcast sends nothing, because the refused attendance was never
        // queued.
        assertEquals(0, app.server.count("POST", "location_attendanceV2"));
    }

    @Test
    public void theWorkLocationWarningClosedWithBackShowsAgainOnTheNextTap() throws Exception {
        PreferenceUtils.updateLastLocation(context, "13.5", "78.1");
        seedMarking(false, 200);
        app.server.on("POST", "services.example:81/authenticate").json(app.user.loginResponse().put("attendnaceCheck", true));
        ConfirmCheckInCheckOutActivity confirm = confirmFromHome(false);

        Ui.click(confirm, R.id.btn_confirm);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("You are not at your work location"));
        // Back on the warning dismisses it; the next tap must warn again rather than go through.
        Ui.dialog().onBackPressed();
        Pump.idle();
        assertEquals("", Ui.dialogText());
        Ui.click(confirm, R.id.btn_confirm);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("You are not at your work location"));
    }

    @Test
    public void theWorkLocationSearchNarrowsByNameAndSetsThePick() throws Exception {
        PreferenceUtils.updateLastLocation(context, "13.5", "78.1");
        seedMarking(false, 200);
        ConfirmCheckInCheckOutActivity confirm = confirmFromHome(false);
        TextView location = confirm.findViewById(R.id.tv_location);
        assertEquals("", location.getText().toString());

        Ui.click(location);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Search Location"));
        android.widget.EditText search = Ui.dialog().findViewById(R.id.searchView);
        RecyclerView list = Ui.dialog().findViewById(R.id.listView);
        // "camp" matches nothing, while "gate" matches "Yard Gate 2" despite the different letter
        // case.
        search.setText("camp");
        Pump.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("gate");
        Pump.idle();
        Ui.clickRow(list, 0);
        // Picking the filtered row must fill the location field with its name.
        assertEquals("Yard Gate 2", location.getText().toString());
    }

    @Test
    public void liveTrackingPollsTheOngoingODsTrackUntilLeft() throws Exception {
        app.user.seed(app.server);
        // An OD with an empty checkOutTime, so it is still ongoing and is polled.
        JSONObject od = new JSONObject().put("id", "815").put("authorizeStatus", "Pending").put("attendanceDate", "2024-05-06")
                .put("checkInTime", "2024-05-06 04:30:00").put("checkOutTime", "");
        app.server.on("POST", "api/od/v1/user/od-attendanceV2").json(new JSONObject().put("success", true)
                .put("paginationDTOList", new org.json.JSONArray().put(new JSONObject()
                        .put("employee", new JSONObject().put("employeeName", "Ravi Kumar").put("employeeImage", "http://cdn.example/r.jpg"))
                        .put("userAttendance", new org.json.JSONArray().put(od)))).toString());
        // Two track points, both returned on every poll.
        app.server.on("POST", "od_location_track/getLocationTrackV2").json(new JSONObject().put("status", 200)
                .put("data", new JSONObject().put("obj", new org.json.JSONArray()
                        .put(new JSONObject().put("latitude", 12.97).put("longitude", 77.59))
                        .put(new JSONObject().put("latitude", 12.98).put("longitude", 77.60)))).toString());
        HomeActivity home = app.loginToHome();
        // the approver's OD list opens the live-tracking list from its menu
        Ui.click(app.openTile(home, 516, com.gardavik.activities.odexpense.UserODSelectionActivity.class), R.id.card_admin_task_mgmt);
        Ui.click(app.screens.next(com.gardavik.activities.odexpense.ApproveODListActivity.class), R.id.iv_menu);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_od_live_tracking));
        com.gardavik.activities.odexpense.ApproveODListActivity ods =
                app.screens.next(com.gardavik.activities.odexpense.ApproveODListActivity.class);
        assertEquals("Live Tracking", ods.getSupportActionBar().getTitle().toString());
        RecyclerView list = ods.findViewById(R.id.rv_od);
        Pump.until(() -> list.getAdapter().getItemCount() == 1, "the ongoing OD");
        Ui.click(Ui.rows(list).get(0).findViewById(R.id.btnLiveTracking));

        com.gardavik.liveTracking.LiveTrackingActivity live = app.screens.next(com.gardavik.liveTracking.LiveTrackingActivity.class);
        // Polls by the OD id 815, sent as outdoorDutyId.
        assertEquals("815", app.server.await("POST", "getLocationTrackV2").json().getString("outdoorDutyId"));
        // not checked out: asked again every ten seconds until the screen is left
        Pump.advance(10_000);
        Pump.until(() -> app.server.count("POST", "getLocationTrackV2") == 2, "the second poll");
        app.screens.back();
        assertTrue(live.isFinishing() || live.isDestroyed());
        // After leaving, 20 s more (two poll intervals) must bring no further polls, so the count
        // stays at 2.
        Pump.advance(20_000);
        Pump.settle(300);
        assertEquals(2, app.server.count("POST", "getLocationTrackV2"));
    }
}
