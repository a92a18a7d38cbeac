/*
 * Robolectric tests that drive the store screens through the AppHarness rule and check how they
 * react to server replies. Each UI test grants tiles and store roles, logs in to the home screen,
 * and stubs the store endpoint by the request type quoted in the POST body. It then opens a tile
 * and pumps the main looper until the screen reflects the stubbed reply. The store and countStore
 * helpers pair up: one sets what the fake server answers, the other counts what the app actually
 * sent, so a test can prove a refused form sent nothing. The parcel test needs no server or
 * screen.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.MaintenanceActivity;
import com.gardavik.activities.store.diesel.DieselIssueActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.activities.store.requisition.RequisitionAddActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.activities.store.requisition.RequisitionItemAddActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.fragments.ActionButtonsFragment;
import com.gardavik.fragments.store.diesel.DieselDailyFragment;
import com.gardavik.fragments.store.diesel.DieselOpenFragment;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.models.store.requisitions.ConcreteModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the store jobs rest on: status branches, form checks and error paths. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    /**
     * Every store call is a POST to this one path, told apart only by the request type in the JSON
     * body.
     */
    private static final String STORE = "inventory-portal.example/Services/V1";

    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh harness with its
     * own fake server, user and screen tracker.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * The type is matched with its surrounding quotes, so the stub is keyed to the JSON string
     * value rather than to any text that merely contains the name.
     */
    private void store(String type, String json) {
        app.server.on("POST", STORE).whenBody("\"" + type + "\"").json(json);
    }

    /**
     * Scans every POST the fake server recorded and returns 0 when none carried the type. The
     * quotes mean a longer type name that contains this one is not counted.
     */
    private int countStore(String type) {
        int n = 0;
        for (TestServer.Request r : app.server.requests("POST", "Services/V1")) {
            if (r.body.contains("\"" + type + "\"")) n++;
        }
        return n;
    }

    /**
     * Builds a requisition view reply whose number is derived from the id: 901 gives 4401 and 903
     * gives 4403, matching the two list rows stubbed below. Only the status changes between calls.
     */
    private static String requisition(int id, int status) {
        return "{\"response_code\":200,\"requisition\":{\"id\":" + id + ",\"requisition_no\":" + (4400 + id % 100) + ",\"department_id\":1,"
                + "\"status\":" + status + ",\"is_material_approved_by_admin\":1,\"prepared_by_name\":\"Ravi K\"},"
                + "\"requisition_items\":[{\"id\":71,\"material_name\":\"Sand\",\"quantity\":4,\"issued_quantity\":0}],"
                + "\"requisition_files\":[],\"state\":{\"next_state_id\":4,\"next_state\":\"Approve\"}}";
    }

    /**
     * A closed requisition (status 5) offers no action, force close or comments; an open one does,
     * and a refused approval shows the server's message and leaves the screen usable.
     */
    @Test
    public void requisitionDetailsFollowTheStatusAndShowARefusedApproval() throws Exception {
        app.user.grant(1);
        app.user.storeRole(1, 3, 1).storeRole(1, 5, 1).storeRole(1, 81, 1);
        HomeActivity home = app.loginToHome();
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":["
                + "{\"id\":901,\"requisition_no\":4401,\"department_id\":1,\"details\":\"Sand\"},"
                + "{\"id\":903,\"requisition_no\":4403,\"department_id\":1,\"details\":\"Sand\"}]}");
        // The view stub answers by the requested id: 903 gets status 5 (closed), and every other
        // id, here 901, gets status 1 (open).
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_VIEW\"").respond(req ->
                TestServer.Reply.json(200, req.json().optInt("requisition_id") == 903 ? requisition(903, 5) : requisition(901, 1)));
        // The refusal comes as HTTP 200 with a 409 response_code in the body, so the app must read
        // the body's code and message rather than the transport status.
        store("APPROVE_REQUISITION", "{\"response_code\":409,\"message\":\"Stock not available\"}");

        RequisitionsActivity screen = app.openTile(home, 1, RequisitionsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_requisitions);
        // Clicking before both rows are bound would target a row that does not exist yet.
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, "the requisitions");

        // Row 1 is requisition 4403, id 903, which the stub above returns as closed.
        Ui.clickRow(list, 1);
        RequisitionDetailsActivity closed = app.screens.next(RequisitionDetailsActivity.class);
        assertEquals(View.GONE, closed.findViewById(R.id.btn_show_actions).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.btn_force_close).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.btn_comments).getVisibility());
        // Returns to the list so the same list view can be clicked again for the open requisition.
        app.screens.back();

        Ui.clickRow(list, 0);
        RequisitionDetailsActivity open = app.screens.next(RequisitionDetailsActivity.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_force_close).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_comments).getVisibility());
        // The actions panel must be opened first, and its first button sends the approval, whose
        // stubbed refusal message must then appear in a dialog.
        Ui.click(open, R.id.btn_show_actions);
        Ui.click(StoreJobsTest.shown(open, ActionButtonsFragment.class).getView().findViewById(R.id.btn_action_1));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Stock not available"), "the refusal");
        // After the refusal the screen must stay open with its buttons enabled, so the user can
        // try again or force close.
        assertFalse(open.isFinishing());
        assertTrue(open.findViewById(R.id.btn_show_actions).isEnabled());
        assertTrue(open.findViewById(R.id.btn_force_close).isEnabled());
    }

    /**
     * The item form asks for the quantity first, then the chainages; leaving the first item unadded
     * also leaves the new requisition, and nothing is sent.
     */
    @Test
    public void itemFormChecksAndACancelledFirstItemLeavesTheRequisition() throws Exception {
        app.user.grant(1);
        app.user.storeRole(1, 2, 1);
        HomeActivity home = app.loginToHome();
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":[]}");
        RequisitionsActivity list = app.openTile(home, 1, RequisitionsActivity.class);
        // The add button asks for a department in a dialog. Picking Civil and Done opens the new
        // requisition screen, which opens the item form on top of itself, so both are taken in
        // that order.
        Ui.click(list, R.id.fab_add_requisition);
        Ui.clickInDialog("Civil");
        Ui.clickInDialog("Done");
        RequisitionAddActivity add = app.screens.next(RequisitionAddActivity.class);
        RequisitionItemAddActivity item = app.screens.next(RequisitionItemAddActivity.class);
        Pump.advance(2100);

        // The checks run in order: an empty quantity puts an error on the field itself, and only
        // once a quantity is typed does the missing From chainage show as a toast.
        Ui.click(item, R.id.btn_add_item);
        assertEquals("Please enter quantity!", String.valueOf(((EditText) item.findViewById(R.id.et_quantity)).getError()));
        Ui.type(item, R.id.et_quantity, "5");
        Ui.click(item, R.id.btn_add_item);
        assertEquals("Please select From chainage", Ui.toast());
        assertFalse(item.isFinishing());

        // Backing out of the first item form without adding an item must also finish the new
        // requisition, and no ADD_REQUISITION may reach the server.
        app.screens.back();
        Pump.until(add::isFinishing, "the new requisition to close");
        assertEquals(0, countStore("ADD_REQUISITION"));
    }

    /**
     * The issue form refuses more than requested, a reading below the last one and a slip without
     * photos, each with its message, and lets the user correct it.
     */
    @Test
    public void dieselIssueChecks() throws Exception {
        app.user.grant(9);
        HomeActivity home = app.loginToHome();
        // The one open requisition asks for 50 litres, and the vehicle's last reading is 1200. The
        // issue checks below are measured against these values.
        store("GET_DAILY_REQUISITION", "{\"response_code\":200,\"tanker_id\":12,\"diesel_stock\":500,\"data\":[{\"equipment_id\":301,"
                + "\"registration_no\":\"KA01TN4455\",\"quantity\":50,\"equipment_current_reading\":1200,\"status\":1,"
                + "\"is_daily_requisition\":1}]}");
        DieselsActivity screen = app.openTile(home, 9, DieselsActivity.class);
        DieselDailyFragment daily = StoreJobsTest.shown(screen, DieselDailyFragment.class);
        RecyclerView list = StoreJobsTest.find(daily.getChildFragmentManager(), DieselOpenFragment.class).getView().findViewById(R.id.rv_diesel_list);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open diesel requisitions");
        Ui.clickRow(list, 0);
        DieselIssueActivity issue = app.screens.next(DieselIssueActivity.class);
        // The vehicle number is filled only after the requisition has loaded into the form, so
        // typing earlier could be overwritten.
        Pump.until(() -> ((EditText) issue.findViewById(R.id.tiet_vehicleNumber)).getText().length() > 0, "the requisition");

        // Each row holds quantity, odometer, fuel and expected message. Each row fixes the
        // previous failure, so the order of the checks shows: 60 exceeds the 50 requested, 1100 is
        // below the last reading of 1200, and 40 with 1250 passes both but has no photos.
        String[][] steps = {
                {"60", "1250", "3", "Issue quantity cannot exceed requested quantity!"},
                {"40", "1100", "3", "Current odometer reading cannot be less than last odometer reading!"},
                {"40", "1250", "3", "Add odometer image(s)!"},
        };
        for (String[] step : steps) {
            ((EditText) issue.findViewById(R.id.tiet_quantityIssued)).setText(step[0]);
            ((EditText) issue.findViewById(R.id.tiet_readingCurrentOdo)).setText(step[1]);
            ((EditText) issue.findViewById(R.id.tiet_readingCurrentFuel)).setText(step[2]);
            Ui.click(issue, R.id.btn_positive);
            // Runs the queued work so the validation dialog is showing before its text is read.
            Pump.idle();
            // Passing the dialog text as the assertion message shows the actual wording when the
            // expected message is missing.
            assertTrue(Ui.dialogText(), Ui.dialogText().contains(step[3]));
            // After dismissing, the submit button must be enabled again so the user can correct
            // the values and retry.
            Ui.clickInDialog("Ok");
            assertTrue(issue.findViewById(R.id.btn_positive).isEnabled());
        }
        // No failed attempt may have sent an issue slip.
        assertEquals(0, countStore("DAILY_ISSUE_SLIP"));
    }

    /** A list the server refuses shows its message and stays empty, while the other tab fills. */
    @Test
    public void aRefusedListShowsTheServerMessage() throws Exception {
        app.user.grant(2);
        app.user.storeRole(2, 17, 2);
        HomeActivity home = app.loginToHome();
        // the open tab's list is refused, the closed tab's comes
        app.server.on("POST", STORE).whenBody("\"GET_INDENT_LIST\"").respond(req -> req.json().optBoolean("isOpened")
                ? TestServer.Reply.json(200, "{\"response_code\":404,\"message\":\"No indents for this site\"}")
                : TestServer.Reply.json(200, "{\"response_code\":200,\"result_data\":[{\"indent_id\":62,\"indent_no\":731,"
                + "\"department_id\":2,\"indent_items\":\"Bearing\"}]}"));
        com.gardavik.activities.store.indent.IndentsActivity screen =
                app.openTile(home, 2, com.gardavik.activities.store.indent.IndentsActivity.class);
        // The snackbar's text view id belongs to the Material library rather than the app's R
        // class, so it is looked up by name at run time.
        int snackbarText = screen.getResources().getIdentifier("snackbar_text", "id", screen.getPackageName());
        Pump.until(() -> {
            android.widget.TextView message = screen.findViewById(snackbarText);
            // The app shows the server's message in title case, so "No indents for this site" must
            // appear as "No Indents For This Site".
            return message != null && message.getText().toString().equals("No Indents For This Site");
        }, "the server's message (as the app words it)");
        RecyclerView list = screen.findViewById(R.id.rv_indents);
        // The refused tab's adapter must exist yet hold no rows. A null adapter would fail here
        // with an exception rather than a count mismatch.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * A concrete item, and requisition and PO details with their next state, come back from a
     * parcel (as an intent or bundle carries them) as their own types.
     */
    @Test
    public void storeModelsComeBackFromAParcelAsTheirOwnTypes() {
        ConcreteModel concrete = new ConcreteModel();
        concrete.setMaterialName("M25 concrete");
        RequisitionStateModel state = new RequisitionStateModel();
        state.setNextState("Approve");
        RequisitionViewModel requisition = new RequisitionViewModel();
        requisition.setStateModel(state);
        PoViewModel po = new PoViewModel();
        po.setPoStateModel(new PoStateModel());

        // All three models go into one parcel and must be read back in the order they were
        // written, since a parcel is read sequentially.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(concrete, 0);
        parcel.writeParcelable(requisition, 0);
        parcel.writeParcelable(po, 0);
        // Rewinds to the start so the reads begin at the first written object.
        parcel.setDataPosition(0);
        // readParcelable needs a class loader that can resolve the app's model classes to rebuild
        // them as their own types.
        ClassLoader loader = getClass().getClassLoader();
        assertEquals("M25 concrete", ((ConcreteModel) parcel.readParcelable(loader)).getMaterialName());
        assertEquals("Approve", ((RequisitionViewModel) parcel.readParcelable(loader)).getStateModel().getNextState());
        // An empty PO state must still come back as an object, not null, showing the nested model
        // is written even with no fields set.
        assertNotNull(((PoViewModel) parcel.readParcelable(loader)).getPoStateModel());
        // Returns the parcel to Android's pool once it is no longer needed.
        parcel.recycle();
    }

    /** A store list whose app details report maintenance opens the maintenance notice. */
    @Test
    public void aListReportingMaintenanceOpensTheNotice() throws Exception {
        app.user.grant(1);
        HomeActivity home = app.loginToHome();
        // The list itself is empty and successful. Only is_maintenance set to 1 in the app details
        // should divert the user.
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":[],"
                + "\"app_details\":{\"id\":1,\"android_version\":\"1.0\",\"force_update\":0,\"is_maintenance\":1}}");
        app.openTile(home, 1, RequisitionsActivity.class);
        // No assertion follows: the test relies on app.screens.next yielding the maintenance
        // screen as the next one opened.
        app.screens.next(MaintenanceActivity.class);
    }
}
