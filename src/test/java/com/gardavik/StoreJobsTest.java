/*
 * Robolectric tests that log in through AppHarness, open a store tile and drive each store
 * module's screens against the test server. Store calls are POSTs to one endpoint, told apart by a
 * quoted type name in the body. store() registers the reply for a type, and countStore, lastStore
 * and awaitStore find the recorded requests by that name, so each test can check the exact fields
 * a tap sent. Static helpers find shown fragments, pick entries in choice dialogs and search
 * sheets, and answer confirm-and-reason prompts. A spinner system property is set before each test
 * and cleared after it.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.indent.IndentDetailsActivity;
import com.gardavik.activities.store.indent.IndentsActivity;
import com.gardavik.activities.store.po.PoDetailsActivity;
import com.gardavik.activities.store.po.PoEditActivity;
import com.gardavik.activities.store.po.PosActivity;
import com.gardavik.activities.store.mrn.MrnItemsActivity;
import com.gardavik.activities.store.mrn.SuppliersActivity;
import com.gardavik.activities.store.trip.AddMrnTripActivity;
import com.gardavik.activities.store.trip.AddQRTripActivity;
import com.gardavik.activities.store.trip.AddSupplierTripActivity;
import com.gardavik.activities.store.transfer.GatePassDetailsActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.activities.store.transfer.TransferDetailsActivity;
import com.gardavik.activities.store.transfer.TransfersActivity;
import com.gardavik.activities.store.diesel.DieselIssueActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.activities.store.requisition.RequisitionAddActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.activities.store.requisition.RequisitionItemAddActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.fragments.ActionButtonsFragment;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.fragments.store.diesel.DieselClosedFragment;
import com.gardavik.fragments.store.diesel.DieselDailyFragment;
import com.gardavik.fragments.store.diesel.DieselOpenFragment;
import com.gardavik.fragments.store.po.PoActualFragment;
import com.gardavik.fragments.store.po.PoTrailFragment;
import com.gardavik.fragments.store.requisition.MaterialSearchFragment;
import com.gardavik.repos.store.transfer.DetailsGatePassRepo;
import com.gardavik.repos.store.transfer.DetailsTransferRepo;
import com.gardavik.scanner.BarcodeScannerActivity;
import com.gardavik.scanner.QRScannerActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;

import com.google.android.gms.vision.barcode.Barcode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The store modules (requisitions, indents, POs, trips/MRN, diesel, transfers). */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * A reply is registered against this host path. Lookups match the shorter "Services/V1", which
     * also covers the upload hosts some tests register separately.
     */
    private static final String STORE = "inventory-portal.example/Services/V1";

    /**
     * The harness supplies the server, the user whose grants and store roles each test sets, the
     * screens helper and the login and tile helpers.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * A spinner tells its listener of a selection when it lays out, as on a device; Robolectric's
     * default also calls it at once from setSelection, a second time.
     */
    @Before
    public void realSpinnerSelection() {
        // A system property holds for the whole JVM, which is why the After method removes it
        // again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Clearing the property restores Robolectric's default spinner behaviour for the test
        // classes that run next in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Each later lookup finds requests by the same quoted type, so registration and checks agree
     * on one name.
     */
    private void store(String type, String json) {
        // The quotes make the match exact: "ADD_MATERIAL_RECEIPT" in quotes does not match a body
        // containing "ADD_MATERIAL_RECEIPT_TRIP", because the closing quote falls in a different
        // place.
        app.server.on("POST", STORE).whenBody("\"" + type + "\"").json(json);
    }

    /**
     * Returns the body of the newest request of the type, so a test that sends one type twice sees
     * the latest parameters.
     */
    private JSONObject lastStore(String type) {
        List<TestServer.Request> found = app.server.requests("POST", "Services/V1");
        // Walks backwards from the end of the recorded list so the first hit is the most recent.
        for (int i = found.size() - 1; i >= 0; i--) {
            if (found.get(i).body.contains("\"" + type + "\"")) return found.get(i).json();
        }
        // The failure lists every request the server saw, which shows a misspelt type or a request
        // that never left the app.
        throw new AssertionError("no " + type + " reached the server; it saw:\n  " + app.server.describe());
    }

    /** The shown fragment of this type, searched through the activity's fragments and their children. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        // Running the main looper first commits pending fragment transactions; a sheet opened by
        // the previous tap would otherwise not be found yet.
        Pump.idle();
        F found = find(activity.getSupportFragmentManager(), type);
        assertNotNull("no " + type.getSimpleName() + " is shown", found);
        return found;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        // Depth-first over each manager's fragments: a match must be added and have a view, so a
        // detached or still-empty instance is skipped.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return (F) f;
            // Only added fragments are searched for children, since a removed one's child manager
            // holds nothing on screen.
            if (f.isAdded()) {
                F child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** Picks the entry {@code label} of the shown list dialog (DialogUtils.showChoices). */
    static void choose(String label) {
        // Ui.dialog is taken to be the AppCompat AlertDialog that list choices use; its ListView
        // holds the entries.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) Ui.dialog();
        assertNotNull("no choice dialog is showing", dialog);
        ListView list = dialog.getListView();
        List<String> labels = new java.util.ArrayList<>();
        // The loop stops at the first exact label match, so of two equal labels the first is
        // picked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(list.getAdapter().getItem(i)));
            if (label.equals(labels.get(i))) {
                // The row view is built from the adapter rather than taken from the list, so a
                // click works even before the dialog's list is laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // Lets the dialog's click handler and whatever it starts run before the caller
                // continues.
                Pump.idle();
                return;
            }
        }
        // The labels collected before the failure are every entry, since a match would have
        // returned earlier.
        throw new AssertionError("no '" + label + "' among " + labels);
    }

    /** Waits until the view's text contains {@code part}, failing with the text it shows. */
    static void untilText(TextView view, String part) {
        try {
            // The label doubles as the timeout message of Pump.until.
            Pump.until(() -> view.getText().toString().contains(part), part);
        } catch (AssertionError e) {
            // The rethrow swaps Pump's message for the text actually shown, which tells a late
            // update from a wrong value.
            throw new AssertionError("expected '" + part + "' in '" + view.getText() + "'");
        }
    }

    /** In a shown search sheet: waits for rows, taps the one containing {@code text}, then Done. */
    static void pick(FragmentActivity activity, String text) {
        MaterialSearchFragment sheet = shown(activity, MaterialSearchFragment.class);
        RecyclerView rows = sheet.getView().findViewById(R.id.rv_search);
        // The sheet loads its rows from the server after opening, so the wait needs both an
        // adapter and a row with the text.
        Pump.until(() -> rows.getAdapter() != null && Ui.rowTexts(rows).toString().contains(text), "'" + text + "' in the search sheet");
        List<String> texts = Ui.rowTexts(rows);
        int i = 0;
        while (!texts.get(i).contains(text)) i++;
        Ui.clickRow(rows, i);
        // Done commits the tapped row; the caller then reads the choice from the screen
        // underneath.
        Ui.click(sheet.getView().findViewById(R.id.iv_done));
        // Waiting for the sheet to detach keeps the next pick from finding this sheet again
        // through shown.
        Pump.until(() -> !sheet.isAdded(), "the search sheet to close");
    }

    /** Open requisitions of the site, opened to their details, approved to the next state. */
    @Test
    public void requisitionsListDetailsAndApproval() throws Exception {
        // Tile 1 opens the requisitions; the storeRole calls decide which departments and actions
        // the user gets.
        app.user.grant(1);
        app.user.storeRole(1, 3, 1).storeRole(1, 5, 1);
        HomeActivity home = app.loginToHome();
        // The reply has two rows, one in department 1 and one in department 2.
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":["
                + "{\"id\":901,\"total\":2,\"requisition_no\":4412,\"department_id\":1,\"employee_name\":\"Ravi K\","
                + "\"created_on\":\"2024-03-05 10:15:00\",\"last_status\":\"pending approval\",\"details\":\"Cement 53 grade\"},"
                + "{\"id\":902,\"total\":2,\"requisition_no\":4413,\"department_id\":2,\"employee_name\":\"Mani\","
                + "\"created_on\":\"2024-03-06 11:00:00\",\"last_status\":\"issued\",\"details\":\"Bearing\"}]}");
        store("GET_REQUISITION_VIEW", "{\"response_code\":200,\"requisition\":{\"id\":901,\"requisition_no\":4412,"
                + "\"department_id\":1,\"site_name\":\"North Yard\",\"prepared_by_name\":\"Ravi K\",\"hod_name\":\"Suresh\","
                + "\"created_on\":\"2024-03-05 10:15:00\",\"status\":1,\"is_material_approved_by_admin\":1},"
                + "\"requisition_items\":[{\"id\":71,\"material_id\":5,\"material_name\":\"Cement 53 grade\",\"unit_name\":\"bag\","
                + "\"quantity\":40,\"issued_quantity\":0,\"avg_rate\":312.75}],\"requisition_files\":[],"
                + "\"state\":{\"next_state_id\":4,\"next_state\":\"Approve\"}}");

        RequisitionsActivity screen = app.openTile(home, 1, RequisitionsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_requisitions);
        // Waiting for exactly one row proves the department filter ran on the reply's two
        // requisitions.
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open requisitions");
        // department 2 is not among the user's list departments: only 4412 shows
        String row = Ui.rowTexts(list).get(0);
        assertTrue(row, row.contains("4412") && row.contains("Cement 53 grade") && row.contains("Ravi K"));
        JSONObject asked = lastStore("GET_REQUISITION_LIST");
        // The list request is scoped by the logged-in user: site 31 and employee 4101.
        assertEquals(31, asked.getInt("site_id"));
        assertEquals(4101, asked.getInt("emp_id"));

        Ui.clickRow(list, 0);
        RequisitionDetailsActivity details = app.screens.next(RequisitionDetailsActivity.class);
        // Tapping a row sends its id, 901, not the shown requisition number 4412.
        assertEquals(901, lastStore("GET_REQUISITION_VIEW").getInt("requisition_id"));
        String text = Ui.screenText(details);
        assertTrue(text, text.contains("Suresh") && text.contains("Cement 53 grade") && text.contains("40"));
        // The details are kept in the DetailsRepo singleton; the average rate survives parsing as
        // the double 312.75.
        assertEquals(312.75, com.gardavik.repos.store.requisition.DetailsRepo.getInstance().getItemModels().get(0).getAvgRate(), 0.001);

        // the approver issues 30 of the 40 bags: only the edited line goes with the approval
        RecyclerView items = details.findViewById(R.id.rv_items);
        // The quantity button on the first item row opens the value sheet that edits that line.
        Ui.click(Ui.rows(items).get(0).findViewById(R.id.btn_item_quantity));
        ValueChangeFragment change = shown(details, ValueChangeFragment.class);
        ((TextView) change.getView().findViewById(R.id.tiet_value)).setText("30");
        Ui.click(change.getView().findViewById(R.id.iv_done));
        // The row's text shows 30 once the sheet's value has been applied to the item.
        Pump.until(() -> Ui.rowTexts(items).get(0).contains("30"), "the changed quantity");
        store("APPROVE_REQUISITION", "{\"response_code\":200,\"message\":\"Requisition approved\"}");
        // The count before approving is the baseline the refresh wait below compares against.
        int listed = countStore("GET_REQUISITION_LIST");
        Ui.click(details, R.id.btn_show_actions);
        ActionButtonsFragment actions = shown(details, ActionButtonsFragment.class);
        // The first action's label is the reply's next_state text, "Approve".
        assertEquals("Approve", ((TextView) actions.getView().findViewById(R.id.btn_action_1)).getText().toString());
        Ui.click(actions.getView().findViewById(R.id.btn_action_1));
        JSONObject approval = awaitStore("APPROVE_REQUISITION");
        assertEquals(901, approval.getInt("requisition_id"));
        assertEquals(2, approval.getInt("status"));
        // The JSON text is compared exactly, so the line's key order and the whole-number form of
        // the quantity both count.
        assertEquals("[{\"id\":71,\"quantity\":30}]", approval.getJSONArray("update_items").toString());
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Requisition approved"), "the approval message");
        Ui.clickInDialog("Ok");
        // Drops the details screen that finished after Ok, so the next wait concerns the list
        // again.
        app.screens.dropFinished();
        // The list refetches when the approval ends, so it sends at least one more list request.
        Pump.until(() -> countStore("GET_REQUISITION_LIST") > listed, "the list to refresh");
    }

    /** A page past the last one keeps the requisitions already listed. */
    @Test
    public void requisitionsKeptWhenALaterPageIsEmpty() throws Exception {
        app.user.grant(1);
        app.user.storeRole(1, 3, 1);
        HomeActivity home = app.loginToHome();
        StringBuilder page = new StringBuilder();
        // Ten rows, ids 901 to 910, numbered 4401 to 4410, all in department 1: a full first page,
        // which scrollPastTheLastPage waits for.
        for (int i = 1; i <= 10; i++) page.append(i > 1 ? "," : "").append("{\"id\":").append(900 + i).append(",\"requisition_no\":")
                .append(4400 + i).append(",\"department_id\":1,\"employee_name\":\"Ravi K\",\"details\":\"Cement 53 grade\"}");
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":[" + page + "]}");
        RequisitionsActivity screen = app.openTile(home, 1, RequisitionsActivity.class);
        scrollPastTheLastPage(screen.findViewById(R.id.rv_requisitions), "GET_REQUISITION_LIST");
        // The last list request asked for offset 10, the size of the first page, so paging counts
        // rows already held.
        assertEquals(10, lastStore("GET_REQUISITION_LIST").getInt("offset"));
    }

    /** Details that arrive after the user has left the list open nothing and crash nothing. */
    @Test
    public void requisitionDetailsArrivingAfterTheListIsLeft() throws Exception {
        app.user.grant(1);
        app.user.storeRole(1, 3, 1);
        HomeActivity home = app.loginToHome();
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":[{\"id\":901,\"requisition_no\":4412,"
                + "\"department_id\":1,\"employee_name\":\"Ravi K\",\"details\":\"Cement 53 grade\"}]}");
        CountDownLatch held = new CountDownLatch(1);
        // The details reply blocks on the latch until the test has gone back, so it arrives after
        // the list is gone.
        app.server.on("POST", STORE).whenBody("\"GET_REQUISITION_VIEW\"").respond(req -> {
            try {
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt fails the reply with an exception rather than sending it early.
                throw new RuntimeException(e);
            }
            return TestServer.Reply.json(200, "{\"response_code\":200,\"requisition\":{\"id\":901,\"requisition_no\":4412,"
                    + "\"department_id\":1,\"status\":1},\"requisition_items\":[],\"requisition_files\":[],"
                    + "\"state\":{\"next_state_id\":4,\"next_state\":\"Approve\"}}");
        });

        RequisitionsActivity screen = app.openTile(home, 1, RequisitionsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_requisitions);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open requisitions");
        Ui.clickRow(list, 0);
        // the user goes back before the details come
        screen.onBackPressed();
        held.countDown();
        // Waits until the details request has been recorded on the server.
        Pump.until(() -> countStore("GET_REQUISITION_VIEW") == 1, "the details reply");
        // The second of settling lets the late reply be handled; no screen may open from it.
        Pump.settle(1000);
        assertFalse(app.screens.hasStarted());
    }

    /** A civil requisition created with one searched material, chainages and a HoD. */
    @Test
    public void requisitionCreatedWithAnItemAndAHod() throws Exception {
        app.user.grant(1);
        // The reply handlers cover each store call this flow makes: list, material search,
        // chainages, HoD and add.
        app.user.storeRole(1, 2, 1);
        HomeActivity home = app.loginToHome();
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"message\":\"No requisitions\",\"result_data\":[]}");
        store("GET_CIVIL_MATERIAL", "{\"response_code\":200,\"result_data\":[{\"material_id\":55,"
                + "\"material_name\":\"Cement 53 grade\",\"product_code\":\"CM53\",\"unit_name\":\"bag\"}]}");
        store("SEARCH_CHAINAGE", "{\"response_code\":200,\"result_data\":[{\"chainage_id\":3,\"chainage_name\":\"CH 12+400\","
                + "\"location_type\":1},{\"chainage_id\":4,\"chainage_name\":\"CH 13+000\",\"location_type\":1}]}");
        store("GET_HOD_OF_DEPARTMENT", "{\"response_code\":200,\"result_data\":[{\"id\":88,\"employee_name\":\"Suresh Nair\"}]}");
        store("ADD_REQUISITION", "{\"response_code\":200,\"message\":\"Requisition added\",\"requisition_id\":905}");

        RequisitionsActivity list = app.openTile(home, 1, RequisitionsActivity.class);
        // Waits for the list request so the screen has loaded before the add button is tapped.
        app.server.await("POST", "Services/V1");
        Ui.click(list, R.id.fab_add_requisition);
        // The Civil choice is the department the request later carries as department_id 1.
        Ui.clickInDialog("Civil");
        Ui.clickInDialog("Done");
        RequisitionAddActivity add = app.screens.next(RequisitionAddActivity.class);
        // an empty requisition opens the item form at once
        RequisitionItemAddActivity item = app.screens.next(RequisitionItemAddActivity.class);
        // Moves the clock 2.1 s forward before the first tap on the item form.
        Pump.advance(2100);
        Ui.click(item, R.id.btn_find_material);
        // Each pick waits for the search reply, taps the matching row and closes the sheet with
        // Done.
        pick(item, "Cement 53 grade");
        Ui.click(item, R.id.btn_from_chainage);
        pick(item, "CH 12+400");
        Ui.click(item, R.id.btn_to_chainage);
        pick(item, "CH 13+000");
        Ui.type(item, R.id.et_quantity, "40");
        Ui.click(item, R.id.btn_add_item);
        // Adding the item finishes the form; the item then shows up in the add screen's list.
        Pump.until(item::isFinishing, "the item form to close");
        // Forgets the finished item form so the add screen is again the one the test works on.
        app.screens.dropFinished();

        RecyclerView items = add.findViewById(R.id.rv_items);
        Pump.until(() -> items.getAdapter().getItemCount() == 1, "the added item");
        assertTrue(Ui.rowTexts(items).toString(), Ui.rowTexts(items).get(0).contains("Cement 53 grade"));
        Ui.click(add, R.id.btn_find_hod);
        pick(add, "Suresh Nair");
        // The chosen HoD is written back onto the add screen, which the screen-text wait checks.
        Pump.until(() -> Ui.screenText(add).contains("Suresh Nair"), "the chosen HoD");

        int listed = countStore("GET_REQUISITION_LIST");
        Ui.click(add, R.id.btn_create);
        // The tap on No answers the dialog that create shows before sending.
        Ui.clickInDialog("No");
        JSONObject sent = awaitStore("ADD_REQUISITION");
        assertEquals(1, sent.getInt("department_id"));
        assertEquals(88, sent.getInt("hod_id"));
        assertEquals(31, sent.getInt("site_id"));
        // Each item travels as an entry of the data array; this one is the only item.
        JSONObject line = sent.getJSONArray("data").getJSONObject(0);
        assertEquals(55, line.getInt("material_id"));
        // The typed "40" is sent as a number, read here as 40.0.
        assertEquals(40.0, line.getDouble("quantity"), 0.001);
        // The chainage ids 3 and 4 come from the picked names, not the texts shown.
        assertEquals(3, line.getInt("fromChainage"));
        assertEquals(4, line.getInt("toChainage"));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Requisition created successfully!"), "the success message");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        // back on the list, which asks again
        Pump.until(() -> countStore("GET_REQUISITION_LIST") > listed, "the list to refresh");
        // The refreshed list request carries is_opened as true.
        assertTrue(lastStore("GET_REQUISITION_LIST").getBoolean("is_opened"));
    }

    /** An HEA material picked in the item form shows its make as the maker. */
    @Test
    public void heaMaterialShowsItsMaker() throws Exception {
        app.user.grant(1);
        // The third storeRole value here differs from the civil test's, and the department choice
        // below changes which search the item form sends.
        app.user.storeRole(1, 2, 3);
        HomeActivity home = app.loginToHome();
        store("GET_REQUISITION_LIST", "{\"response_code\":200,\"result_data\":[]}");
        store("SEARCH_HR_MATERIAL", "{\"response_code\":200,\"result_data\":[{\"material_id\":77,\"material_name\":\"Cable 4 sq mm\","
                + "\"product_code\":\"CB4\",\"make\":\"Polycab\",\"unit_name\":\"metre\"}]}");

        RequisitionsActivity list = app.openTile(home, 1, RequisitionsActivity.class);
        Ui.click(list, R.id.fab_add_requisition);
        // This department makes the item form search with SEARCH_HR_MATERIAL, the only material
        // reply registered here.
        Ui.clickInDialog("Hardware, Elec. & Admin");
        Ui.clickInDialog("Done");
        app.screens.next(RequisitionAddActivity.class);
        RequisitionItemAddActivity item = app.screens.next(RequisitionItemAddActivity.class);
        Pump.advance(2100);
        Ui.click(item, R.id.btn_find_material);
        pick(item, "Cable 4 sq mm");
        // The maker field shows the result's make value.
        assertEquals("Polycab", ((TextView) item.findViewById(R.id.tv_maker)).getText().toString());
    }

    /** Indents of the permitted departments, one opened and rejected with a reason. */
    @Test
    public void indentsListDetailsAndRejection() throws Exception {
        app.user.grant(2);
        app.user.storeRole(2, 17, 2).storeRole(2, 4, 2).storeRole(2, 6, 2);
        HomeActivity home = app.loginToHome();
        // Two indents come back, 730 in department 2 and 731 in department 1.
        store("GET_INDENT_LIST", "{\"response_code\":200,\"result_data\":["
                + "{\"indent_id\":61,\"indent_no\":730,\"requisition_no\":4413,\"department_id\":2,\"department\":\"Parts (Mech.)\","
                + "\"last_status\":\"Verified\",\"last_updated_by\":\"Mani\",\"indent_items\":\"Bearing 6205\",\"total\":1},"
                + "{\"indent_id\":62,\"indent_no\":731,\"department_id\":1,\"indent_items\":\"Sand\"}]}");
        store("GET_INDENT_VIEW", "{\"response_code\":200,\"indent\":{\"id\":61,\"indent_no\":730,\"department_id\":2,"
                + "\"department_name\":\"Parts (Mech.)\",\"site_name\":\"North Yard\",\"status\":2,\"status_name\":\"verified\","
                + "\"status_updated_by\":\"mani\",\"requested_by_name\":\"Ravi K\",\"verified_by_name\":\"Mani\"},"
                + "\"indent_items\":[{\"id\":81,\"part_id\":9,\"part_name\":\"Bearing 6205\",\"quantity_requested\":4,\"quantity_approved\":4}],\"indent_files\":[],"
                + "\"state\":{\"next_state_id\":3,\"next_state\":\"Approve\",\"status\":4},\"local_purchase_states\":[]}");
        store("REJECT_INDENT", "{\"response_code\":200,\"message\":\"Indent rejected\"}");

        IndentsActivity screen = app.openTile(home, 2, IndentsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_indents);
        // Only indent 730 may show, so 731 of department 1 is filtered out of the list.
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open indents");
        String row = Ui.rowTexts(list).get(0);
        assertTrue(row, row.contains("730") && row.contains("Bearing 6205") && row.contains("Verified"));
        assertEquals(31, lastStore("GET_INDENT_LIST").getInt("site_id"));

        Ui.clickRow(list, 0);
        IndentDetailsActivity details = app.screens.next(IndentDetailsActivity.class);
        assertEquals(61, lastStore("GET_INDENT_VIEW").getInt("indent_id"));
        String text = Ui.screenText(details);
        // The screen joins department and site with " - " and puts the verifier after the status.
        assertTrue(text, text.contains("Parts (Mech.) - North Yard") && text.contains("Verified by Mani") && text.contains("Ravi K"));

        // The actions button is visible because the reply names a next state.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_show_actions).getVisibility());
        Ui.click(details, R.id.btn_show_actions);
        ActionButtonsFragment actions = shown(details, ActionButtonsFragment.class);
        assertEquals("Approve", ((TextView) actions.getView().findViewById(R.id.btn_action_1)).getText().toString());
        // The negative action asks for confirmation and then a reason before anything is sent.
        Ui.click(actions.getView().findViewById(R.id.btn_action_negative));
        confirmWithReason(details, "Wrong part number");
        JSONObject rejected = awaitStore("REJECT_INDENT");
        assertEquals(61, rejected.getInt("indent_id"));
        // The reason text typed in the sheet travels as the request's comment.
        assertEquals("Wrong part number", rejected.getString("comment"));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Indent rejected"), "the rejection message");
    }

    /** An open indent offers force close to a holder of permission 24, and closing sends it. */
    @Test
    public void openIndentForceClosed() throws Exception {
        app.user.grant(2);
        // The store roles include 24, and the reply's state is an empty object.
        app.user.storeRole(2, 17, 2).storeRole(2, 4, 2).storeRole(2, 24, 2);
        HomeActivity home = app.loginToHome();
        store("GET_INDENT_LIST", "{\"response_code\":200,\"result_data\":[{\"indent_id\":61,\"indent_no\":730,\"department_id\":2}]}");
        store("GET_INDENT_VIEW", "{\"response_code\":200,\"indent\":{\"id\":61,\"indent_no\":730,\"department_id\":2,\"status\":2},"
                + "\"indent_items\":[],\"indent_files\":[],\"state\":{},\"local_purchase_states\":[]}");
        store("FORCE_CLOSE_INDENT", "{\"response_code\":200,\"message\":\"Indent closed\"}");

        IndentsActivity screen = app.openTile(home, 2, IndentsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_indents);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open indents");
        Ui.clickRow(list, 0);
        IndentDetailsActivity details = app.screens.next(IndentDetailsActivity.class);
        // The force-close button shows for this user, though the state object names no next step.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_force_close).getVisibility());
        Ui.click(details, R.id.btn_force_close);
        // Force close runs the same confirm-then-reason flow as rejection.
        confirmWithReason(details, "Duplicate");
        assertEquals(61, awaitStore("FORCE_CLOSE_INDENT").getInt("indent_id"));
    }

    /** Scrolling past the last page of indents keeps the rows already shown. */
    @Test
    public void indentsScrolledPastTheLastPageStay() throws Exception {
        app.user.grant(2);
        app.user.storeRole(2, 17, 2).storeRole(2, 4, 2);
        HomeActivity home = app.loginToHome();
        StringBuilder page = new StringBuilder();
        // Ten indents, ids 61 to 70, numbered 730 to 739, all in department 2, make a full first
        // page.
        for (int i = 0; i < 10; i++) page.append(i > 0 ? "," : "").append("{\"indent_id\":").append(61 + i)
                .append(",\"indent_no\":").append(730 + i).append(",\"department_id\":2}");
        store("GET_INDENT_LIST", "{\"response_code\":200,\"result_data\":[" + page + "]}");
        IndentsActivity screen = app.openTile(home, 2, IndentsActivity.class);
        scrollPastTheLastPage(screen.findViewById(R.id.rv_indents), "GET_INDENT_LIST");
        // As with requisitions, the next page is asked for at offset 10.
        assertEquals(10, lastStore("GET_INDENT_LIST").getInt("offset"));
    }

    /** An actual PO opened from its tab, edited (quantity) and updated; the list refreshes. */
    @Test
    public void purchaseOrderDetailsAndEdit() throws Exception {
        app.user.grant(3);
        app.user.storeRole(3, 7, 1).storeRole(3, 25, 1).storeRole(3, 9, 1);
        HomeActivity home = app.loginToHome();
        store("GET_PO_LIST", "{\"response_code\":200,\"result_data\":[{\"id\":501,\"po_number\":\"PO/NY/0501\",\"department_id\":1,"
                + "\"supplier_name\":\"Ultra Cements\",\"material_name\":\"Cement 53 grade\",\"last_status\":\"Verified\",\"total\":1}]}");
        // The view carries freight 118 with 18% GST, so its freight before GST is 100, and one
        // item of 10 at rate 100 with freight type 2.
        store("GET_PO_VIEW", "{\"response_code\":200,\"po_view_list\":[{\"id\":501,\"po_number\":\"PO/NY/0501\",\"department_id\":1,"
                + "\"department_name\":\"Civil\",\"site_name\":\"North Yard\",\"status\":2,\"supplier_name\":\"Ultra Cements\","
                + "\"supplier_address\":\"Plot 9, Hosur\",\"tcs_amount\":0,\"freight_type_id\":1,\"freight_type\":\"Value\",\"freight\":118,"
                + "\"freight_gst\":18,\"gst_cess\":0,\"total_amount\":1298,\"is_po_issued\":0}],"
                + "\"extra_taxes\":[],\"freight_master\":[{\"freight_type_id\":1,\"freight_type\":\"Value\",\"is_known_freight\":1}],"
                + "\"po_created\":[{\"id\":77,\"indent_no\":\"730\",\"material_name\":\"Cement 53 grade\",\"product_code\":\"CM53\","
                + "\"quantity\":10,\"rate\":100,\"gst\":0,\"discount\":0,\"p_and_f\":0,\"freight_type\":2,\"unit_name\":\"bag\",\"is_trip\":\"0\"}],"
                + "\"po_trail\":[],\"state\":{\"next_state_id\":5,\"next_state\":\"Approve\"}}");
        store("UPDATE_PO_DETAILS", "{\"response_code\":200,\"message\":\"Po updated\"}");

        PosActivity screen = app.openTile(home, 3, PosActivity.class);
        // POs open on a tab, so the list is found in the shown PoActualFragment.
        RecyclerView list = shown(screen, PoActualFragment.class).getView().findViewById(R.id.rv_pos);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the actual POs");
        assertTrue(Ui.rowTexts(list).get(0), Ui.rowTexts(list).get(0).contains("Ultra Cements"));
        Ui.clickRow(list, 0);
        PoDetailsActivity details = app.screens.next(PoDetailsActivity.class);
        JSONObject asked = lastStore("GET_PO_VIEW");
        assertEquals(501, asked.getInt("po_id"));
        // The view request sends both the PO id and its department id from the tapped row.
        assertEquals(1, asked.getInt("department_id"));
        String text = Ui.screenText(details);
        assertTrue(text, text.contains("PO/NY/0501") && text.contains("Plot 9, Hosur") && text.contains("1298"));
        // The item's freight_type 2 is parsed into the repo's item model as an int.
        assertEquals(2, com.gardavik.repos.store.po.DetailsRepo.getInstance().getViewModel().getPoItemModels().get(0).getFreightType());

        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_show_actions).getVisibility());
        Ui.click(details, R.id.btn_show_actions);
        ActionButtonsFragment actions = shown(details, ActionButtonsFragment.class);
        // The first action here reads "Edit Po", not the next_state text as on requisitions.
        assertEquals("Edit Po", ((TextView) actions.getView().findViewById(R.id.btn_action_1)).getText().toString());
        Ui.click(actions.getView().findViewById(R.id.btn_action_1));
        PoEditActivity edit = app.screens.next(PoEditActivity.class);
        RecyclerView items = edit.findViewById(R.id.rv_po_edit_items);
        Pump.until(() -> items.getAdapter().getItemCount() == 1, "the PO items");
        // Tapping the row's quantity text opens the value sheet for that item.
        Ui.click(Ui.rows(items).get(0).findViewById(R.id.tv_quantity));
        ValueChangeFragment change = shown(edit, ValueChangeFragment.class);
        ((TextView) change.getView().findViewById(R.id.tiet_value)).setText("12");
        Ui.click(change.getView().findViewById(R.id.iv_done));
        // 12 x 100 plus freight 100 with 18% GST
        untilText(edit.findViewById(R.id.tv_total_amount), "1318");
        // The count before updating is the baseline for the refresh wait at the end.
        int listed = countStore("GET_PO_LIST");
        Ui.click(edit, R.id.btn_update_po);
        JSONObject update = awaitStore("UPDATE_PO_DETAILS");
        assertEquals(501, update.getInt("po_id"));
        JSONObject item = update.getJSONArray("items").getJSONObject(0);
        assertEquals(77, item.getInt("id"));
        assertEquals(12.0, item.getDouble("quantity"), 0.001);
        // Freight goes up as its amount before GST: 118 less 18% GST is 100.
        assertEquals(100.0, update.getJSONObject("freight").getDouble("freight_amount"), 0.001);
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Po updated"), "the update message");
        Ui.clickInDialog("Ok");
        // Forgets the edit screen that finished after Ok.
        app.screens.dropFinished();
        // the details close with the edit, and the list asks again
        Pump.until(details::isFinishing, "the details to close");
        // A second drop removes the details screen too, leaving the list's refresh as the only
        // thing to wait for.
        app.screens.dropFinished();
        Pump.until(() -> countStore("GET_PO_LIST") > listed, "the list to refresh");
    }

    /** A PO edit that changes only the amount of an extra tax can be sent. */
    @Test
    public void purchaseOrderTaxAmountEdited() throws Exception {
        app.user.grant(3);
        app.user.storeRole(3, 7, 1).storeRole(3, 25, 1).storeRole(3, 9, 1);
        HomeActivity home = app.loginToHome();
        store("GET_PO_LIST", "{\"response_code\":200,\"result_data\":[{\"id\":501,\"po_number\":\"PO/NY/0501\",\"department_id\":1,\"total\":1}]}");
        store("GET_PO_VIEW", "{\"response_code\":200,\"po_view_list\":[{\"id\":501,\"po_number\":\"PO/NY/0501\",\"department_id\":1,"
                + "\"status\":2,\"tcs_amount\":0,\"freight_type_id\":1,\"freight_type\":\"Value\",\"freight\":118,\"freight_gst\":18,\"is_po_issued\":0}],"
                + "\"extra_taxes\":[{\"id\":41,\"operator\":\"+\",\"tax_name\":\"Loading\",\"tax_amount\":200}],"
                + "\"freight_master\":[{\"freight_type_id\":1,\"freight_type\":\"Value\",\"is_known_freight\":1}],"
                + "\"po_created\":[],\"po_trail\":[],\"state\":{\"next_state_id\":5,\"next_state\":\"Approve\"}}");
        store("UPDATE_PO_DETAILS", "{\"response_code\":200,\"message\":\"Po updated\"}");

        PoDetailsActivity details = openOnlyPo(home);
        Ui.click(details, R.id.btn_show_actions);
        Ui.click(shown(details, ActionButtonsFragment.class).getView().findViewById(R.id.btn_action_1));
        PoEditActivity edit = app.screens.next(PoEditActivity.class);
        RecyclerView taxes = edit.findViewById(R.id.rv_custom_taxes);
        Pump.until(() -> taxes.getAdapter().getItemCount() == 1, "the extra tax");
        // The tax row's value text opens the value sheet, as the quantity text does for items.
        Ui.click(Ui.rows(taxes).get(0).findViewById(R.id.tv_tax_value));
        ValueChangeFragment change = shown(edit, ValueChangeFragment.class);
        ((TextView) change.getView().findViewById(R.id.tiet_value)).setText("250");
        Ui.click(change.getView().findViewById(R.id.iv_done));
        // The update button becomes enabled once the new tax value has been applied.
        Pump.until(() -> edit.findViewById(R.id.btn_update_po).isEnabled(), "update to be enabled");
        Ui.click(edit, R.id.btn_update_po);
        JSONObject tax = awaitStore("UPDATE_PO_DETAILS").getJSONArray("extra_taxes").getJSONObject(0);
        assertEquals(41, tax.getInt("id"));
        // The tax keeps its id 41 and travels with the new amount, 250.
        assertEquals(250.0, tax.getDouble("tax_amount"), 0.001);
    }

    /** The PO details open the PO's trail, a row for each step (who, and the comment). */
    @Test
    public void purchaseOrderTrail() throws Exception {
        app.user.grant(3);
        app.user.storeRole(3, 7, 1).storeRole(3, 25, 1);
        HomeActivity home = app.loginToHome();
        store("GET_PO_LIST", "{\"response_code\":200,\"result_data\":[{\"id\":502,\"po_number\":\"PO/NY/0502\",\"department_id\":1,\"total\":1}]}");
        store("GET_PO_VIEW", "{\"response_code\":200,\"po_view_list\":[{\"id\":502,\"po_number\":\"PO/NY/0502\",\"department_id\":1,"
                + "\"status\":4,\"is_po_issued\":1}],\"extra_taxes\":[],\"freight_master\":[],\"po_created\":[],\"po_trail\":["
                + "{\"created_on\":\"2024-03-09 12:00:00\",\"status\":\"Approved\",\"comment\":\"Rates checked\",\"employee_name\":\"Ravi Kumar\","
                + "\"designation\":\"Project Manager\"},{\"created_on\":\"2024-03-07 10:00:00\",\"status\":\"Created\",\"comment\":\"\","
                + "\"employee_name\":\"Asha Rao\",\"designation\":\"Store keeper\"}],\"state\":{\"next_state_id\":0,\"next_state\":\"\"}}");

        PoDetailsActivity details = openOnlyPo(home);
        Ui.click(details, R.id.btn_po_trail);
        // The trail sheet reuses the rv_diesel_list id for its list.
        RecyclerView rows = shown(details, PoTrailFragment.class).getView().findViewById(R.id.rv_diesel_list);
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "the trail rows");
        List<String> texts = Ui.rowTexts(rows);
        // Each row puts status, name and designation as "status | name (designation)" and adds the
        // comment.
        assertTrue(texts.get(0), texts.get(0).contains("Approved | Ravi Kumar (Project Manager)") && texts.get(0).contains("Rates checked"));
        // Rows keep the reply's order; an empty comment does not stop a row being built.
        assertTrue(texts.get(1), texts.get(1).contains("Created | Asha Rao (Store keeper)"));
    }

    /** A supplier trip: supplier, PO and material picked, royalty scanned, trip sent with its files. */
    @Test
    public void supplierTripWithScannedRoyalty() throws Exception {
        app.user.grant(5);
        HomeActivity home = app.loginToHome();
        // The supplier list reply uses a "data" key where the requisition lists use result_data.
        store("GET_SUPPLIERS", "{\"response_code\":200,\"data\":[{\"supplier_id\":14,\"name\":\"Kaveri Sand Co\"}]}");
        store("GET_TRIPS_FOR_PO", "{\"response_code\":200,\"data\":[{\"po_id\":501,\"po_number\":\"PO/NY/0501\",\"supplier_id\":14,"
                + "\"department_id\":1,\"items\":[{\"indent_id\":61,\"item_id\":55,\"item_name\":\"River sand\",\"unit_name\":\"cum\","
                + "\"verify_gov_id\":1,\"from_chainage_name\":\"CH 12+400\",\"to_chainage_name\":\"CH 13+000\",\"requisition_id\":901}]}]}");
        store("ADD_MATERIAL_TRIP_FOR_SUPPLIER", "{\"response_code\":200,\"message\":\"Trip added\",\"mrn_trip_id\":3301}");
        // The trip's file upload goes to another host under the same path; every POST there gets a
        // plain success.
        app.server.on("POST", "store.example/Services/V1").json("{\"response_code\":200}");

        app.tapTile(home, 5);
        // The trips tile opens a choice list instead of a screen.
        choose("Add Trip");
        SuppliersActivity suppliers = app.screens.next(SuppliersActivity.class);
        assertEquals(31, awaitStore("GET_SUPPLIERS").getInt("site_id"));
        RecyclerView supplierRows = suppliers.findViewById(R.id.rv_suppliers);
        Pump.until(() -> supplierRows.getAdapter().getItemCount() == 1, "the suppliers");
        Ui.clickRow(supplierRows, 0);
        // Tapping a supplier asks for its POs with that supplier's id, 14.
        assertEquals(14, awaitStore("GET_TRIPS_FOR_PO").getInt("supplier_id"));
        RecyclerView poRows = suppliers.findViewById(R.id.rv_pos);
        Pump.until(() -> poRows.getAdapter().getItemCount() == 1, "the supplier's POs");
        Ui.clickRow(poRows, 0);
        RecyclerView materialRows = suppliers.findViewById(R.id.rv_materials);
        Pump.until(() -> materialRows.getAdapter().getItemCount() == 1, "the PO's materials");
        Ui.clickRow(materialRows, 0);
        // The chainage line joins the material's from and to chainage names with " - ".
        assertEquals("CH 12+400 - CH 13+000", ((TextView) suppliers.findViewById(R.id.tv_chainages_selection)).getText().toString());
        // The actions button appears once supplier, PO and material are all chosen.
        assertEquals(View.VISIBLE, suppliers.findViewById(R.id.btn_show_actions).getVisibility());
        Ui.click(suppliers, R.id.btn_show_actions);
        Ui.click(shown(suppliers, ActionButtonsFragment.class).getView().findViewById(R.id.btn_action_1));
        AddSupplierTripActivity trip = app.screens.next(AddSupplierTripActivity.class);
        assertEquals("River sand", ((TextView) trip.findViewById(R.id.tv_material_name)).getText().toString());

        // the material needs its royalty: scanned with the barcode scanner
        Ui.type(trip, R.id.tiet_vehicle_number, "KA01AB1234");
        Ui.type(trip, R.id.tiet_transport_name, "Sri Ram Transport");
        // Tapping add without a royalty is refused with a message and sends nothing.
        Ui.click(trip, R.id.btn_add_trip);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Please add royalty."));
        Ui.clickInDialog("Ok");
        Ui.click(trip, R.id.btn_scan);
        // The scan button starts BarcodeScannerActivity for a result; the test answers it in place
        // of a camera.
        Intent scan = app.screens.expectStarted(BarcodeScannerActivity.class);
        Barcode barcode = new Barcode();
        barcode.displayValue = "ROY-2024-7781";
        // rawValue is set to the same text as displayValue, so the result reads alike whichever
        // field is used.
        barcode.rawValue = barcode.displayValue;
        // The result goes back to the trip screen as though the scanner had finished with OK and
        // the Barcode extra.
        shadowOf(trip).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA, barcode));
        assertEquals("ROY-2024-7781", ((TextView) trip.findViewById(R.id.tiet_royalty)).getText().toString());
        Ui.type(trip, R.id.tiet_quantity, "6");
        Ui.type(trip, R.id.tiet_challan_no, "CH-88");
        Ui.click(trip, R.id.btn_add_trip);

        JSONObject sent = awaitStore("ADD_MATERIAL_TRIP_FOR_SUPPLIER");
        assertEquals(14, sent.getInt("supplier_id"));
        assertEquals(501, sent.getInt("po_id"));
        assertEquals(55, sent.getInt("item_id"));
        // The scanned royalty is sent as the government trip number.
        assertEquals("ROY-2024-7781", sent.getString("government_trip_no"));
        assertEquals("KA01AB1234", sent.getString("truck_no"));
        // The typed "6" is sent as a number, read here as 6.0.
        assertEquals(6.0, sent.getDouble("quantity"), 0.001);
        TestServer.Request upload = app.server.await("POST", "store.example/Services/V1");
        // The upload names UPLOAD_MRN_TRIP_FILES and the mrn_trip_id 3301 from the add reply, so
        // files follow the trip's creation.
        assertTrue(upload.body, upload.body.contains("UPLOAD_MRN_TRIP_FILES") && upload.body.contains("3301"));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Trip added successfully!"), "the trip message");
    }

    /** A trip from a scanned trip QR: its fields are shown and sent with the site and user. */
    @Test
    public void tripFromScannedQr() throws Exception {
        app.user.grant(5);
        HomeActivity home = app.loginToHome();
        store("SCAN_QR_CODE", "{\"response_code\":200,\"message\":\"ok\"}");
        app.tapTile(home, 5);
        choose("Scan Trip QR");
        AddQRTripActivity qr = app.screens.next(AddQRTripActivity.class);
        Ui.click(qr, R.id.btn_scan_qr);
        Intent scan = app.screens.expectStarted(QRScannerActivity.class);
        Barcode barcode = new Barcode();
        // The QR text is a JSON array, and the trip's fields are read from its one element.
        barcode.displayValue = "[{\"trip_id\":7712,\"truck_no\":\"KA05CD9911\",\"material_name\":\"Aggregate 20mm\"}]";
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(QRScannerActivity.INTENT_RESULT_EXTRA, barcode));
        String shown = ((TextView) qr.findViewById(R.id.tv_trip_details)).getText().toString();
        // The screen shows the truck and material from the scanned element.
        assertTrue(shown, shown.contains("KA05CD9911") && shown.contains("Aggregate 20mm"));
        JSONObject sent = awaitStore("SCAN_QR_CODE");
        // Only the trip id comes from the QR; site and employee come from the logged-in user.
        assertEquals(7712, sent.getInt("trip_id"));
        assertEquals(31, sent.getInt("site_id"));
        assertEquals(4101, sent.getInt("emp_id"));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Trip added successfully!"), "the trip message");
    }

    /** Stock transfers of the stock departments; one opened and force closed with a reason. */
    @Test
    public void transferOpenedAndForceClosed() throws Exception {
        app.user.grant(13);
        // Tile 13 opens a choice between stock transfers and gate passes.
        app.user.storeRole(13, 101, 1);
        HomeActivity home = app.loginToHome();
        store("GET_RECEIPTS_LISTS", "{\"response_code\":200,\"result_data\":{\"row\":[{\"reciept_id\":71,\"reciept_no\":\"ST-0071\","
                + "\"department_id\":1,\"department_name\":\"Civil\",\"from_site\":\"North Yard\",\"to_site\":\"River Bridge\","
                + "\"transfer_by\":\"Mani\",\"material_name\":\"Cement 53 grade\",\"status\":1,\"total\":1}]}}");
        store("GET_RECEIPTS_DETAILS", "{\"response_code\":200,\"result_data\":{\"recieptDetails\":{\"reciept_id\":71,"
                + "\"reciept_no\":\"ST-0071\",\"department_id\":1,\"status\":1},\"rows\":[{\"reciept_id\":71,\"material_id\":55,"
                + "\"quantity\":20}],\"transporter_lists\":[]}}");
        store("TRANSFER_FORCECLOSE", "{\"response_code\":200,\"message\":\"Transfer closed\"}");

        app.tapTile(home, 13);
        choose("Stock Transfers");
        TransfersActivity screen = app.screens.next(TransfersActivity.class);
        JSONObject asked = awaitStore("GET_RECEIPTS_LISTS");
        // The departments go up as a JSON array, here only department 1.
        assertEquals("[1]", asked.getJSONArray("department_id").toString());
        RecyclerView list = screen.findViewById(R.id.rv_transfers);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open transfers");
        String row = Ui.rowTexts(list).get(0);
        assertTrue(row, row.contains("Cement 53 grade") && row.contains("Mani"));
        Ui.clickRow(list, 0);
        TransferDetailsActivity details = app.screens.next(TransferDetailsActivity.class);
        assertEquals(71, lastStore("GET_RECEIPTS_DETAILS").getInt("reciept_id"));
        // The details rows are kept in the DetailsTransferRepo singleton, one row from the reply.
        assertEquals(1, DetailsTransferRepo.getInstance().getTransferItemModels().size());

        // The baseline for the list refresh after the force close.
        int listed = countStore("GET_RECEIPTS_LISTS");
        Ui.click(details, R.id.btn_force_close);
        confirmWithReason(details, "Sent twice");
        JSONObject closed = awaitStore("TRANSFER_FORCECLOSE");
        // The receipt id 71 is sent under transfer_id, and the reason under "reason" where indents
        // use "comment".
        assertEquals(71, closed.getInt("transfer_id"));
        assertEquals("Sent twice", closed.getString("reason"));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Transfer closed"), "the close message");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        Pump.until(() -> countStore("GET_RECEIPTS_LISTS") > listed, "the list to refresh");
    }

    /** Gate passes listed and one opened (its details are kept for the details screen). */
    @Test
    public void gatePassOpened() throws Exception {
        app.user.grant(13);
        app.user.storeRole(13, 101, 1);
        HomeActivity home = app.loginToHome();
        store("GET_GATEPASS_LISTS", "{\"response_code\":200,\"result_data\":{\"row\":[{\"reciept_id\":81,\"gatepass_no\":\"GP-0081\","
                + "\"department_id\":1,\"department_name\":\"Civil\",\"transfer_by\":\"Mani\",\"status\":1,\"total\":1,\"material_name\":\"Cement\"}]}}");
        store("GET_GATEPASS_DETAILS", "{\"response_code\":200,\"gatepassDetails\":{\"reciept_id\":81}}");
        app.tapTile(home, 13);
        choose("Transfers Gatepass");
        GatePassesActivity screen = app.screens.next(GatePassesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_gatepasses);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open gate passes");
        String row = Ui.rowTexts(list).get(0);
        // The reply has no "Initiate Transfer" text, so the row adds that label itself.
        assertTrue(row, row.contains("GP-0081") && row.contains("Cement") && row.contains("Initiate Transfer"));
        Ui.clickRow(list, 0);
        app.screens.next(GatePassDetailsActivity.class);
        // The details request sends the receipt id 81 under the requisition_id key.
        assertEquals(81, lastStore("GET_GATEPASS_DETAILS").getInt("requisition_id"));
        // The parsed details are kept on DetailsGatePassRepo for the details screen.
        assertNotNull(DetailsGatePassRepo.getInstance().getViewModel());
    }

    /** An opened gate pass is force closed under the id its details gave. */
    @Test
    public void gatePassForceClosed() throws Exception {
        app.user.grant(13);
        app.user.storeRole(13, 101, 1);
        HomeActivity home = app.loginToHome();
        store("GET_GATEPASS_LISTS", "{\"response_code\":200,\"result_data\":{\"row\":[{\"reciept_id\":81,\"gatepass_no\":\"GP-0081\",\"department_id\":1}]}}");
        store("GET_GATEPASS_DETAILS", "{\"response_code\":200,\"gatepassDetails\":{\"reciept_id\":81,\"department_id\":1,\"status\":1}}");
        store("GATEPASS_FORCECLOSE", "{\"response_code\":200,\"message\":\"Gate pass closed\"}");
        app.tapTile(home, 13);
        choose("Transfers Gatepass");
        RecyclerView list = app.screens.next(GatePassesActivity.class).findViewById(R.id.rv_gatepasses);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open gate passes");
        Ui.clickRow(list, 0);
        GatePassDetailsActivity details = app.screens.next(GatePassDetailsActivity.class);
        Ui.click(details, R.id.btn_force_close);
        confirmWithReason(details, "Vehicle changed");
        // Gate pass force close sends the receipt id under reciept_id, spelt as the reply spells
        // it.
        assertEquals(81, awaitStore("GATEPASS_FORCECLOSE").getInt("reciept_id"));
    }

    /** A vehicle's diesel issued while offline is kept as a pending slip and synced when the network is back. */
    @Test
    public void dieselIssuedOfflineThenSynced() throws Exception {
        app.user.grant(9);
        HomeActivity home = app.loginToHome();
        // One open daily requisition: 50 requested for vehicle KA01TN4455, reading 1200, from
        // tanker 12 with 500 in stock.
        store("GET_DAILY_REQUISITION", "{\"response_code\":200,\"tanker_id\":12,\"diesel_stock\":500,\"data\":[{\"equipment_id\":301,"
                + "\"registration_no\":\"KA01TN4455\",\"department_id\":4,\"quantity\":50,\"equipment_current_reading\":1200,"
                + "\"status\":1,\"is_daily_requisition\":1,\"created_on\":\"2024-03-05 06:00:00\"}]}");
        // The slip reply is ready up front; while offline no request may reach it.
        store("DAILY_ISSUE_SLIP", "{\"status\":200,\"data\":[]}");
        // The camera permission is granted, so the photo buttons below start the camera.
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.CAMERA);

        DieselsActivity screen = app.openTile(home, 9, DieselsActivity.class);
        assertEquals(31, awaitStore("GET_DAILY_REQUISITION").getInt("site_id"));
        DieselDailyFragment daily = shown(screen, DieselDailyFragment.class);
        // The open list sits in a child fragment of the daily tab, so it is found through that
        // tab's child manager.
        RecyclerView list = find(daily.getChildFragmentManager(), DieselOpenFragment.class).getView().findViewById(R.id.rv_diesel_list);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the open diesel requisitions");
        assertTrue(Ui.rowTexts(list).get(0), Ui.rowTexts(list).get(0).contains("KA01TN4455"));

        // the network goes away before the issue
        Ui.setOnline(false);
        // The broadcast tells the screen's network receiver the connection has changed; setOnline
        // alone sends none.
        screen.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Pump.idle();
        Ui.clickRow(list, 0);
        DieselIssueActivity issue = app.screens.next(DieselIssueActivity.class);
        // The issue form fills from the requisition, so its requested quantity starts with 50.
        Pump.until(() -> text(issue, R.id.tiet_quantityRequested).startsWith("50"), "the requisition");
        assertEquals("KA01TN4455", text(issue, R.id.tiet_vehicleNumber));
        Ui.type(issue, R.id.tiet_quantityIssued, "40");
        Ui.type(issue, R.id.tiet_readingCurrentOdo, "1250");
        Ui.type(issue, R.id.tiet_readingCurrentFuel, "3");
        photo(issue, R.id.iv_addOdoFiles);
        photo(issue, R.id.iv_addFuelFiles);
        // The positive button and the Ok that follows submit the issue; offline it is stored on
        // the device.
        Ui.click(issue, R.id.btn_positive);
        Ui.clickInDialog("Ok");
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Requisition issued successfully."), "the issue message");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        // Nothing reached the server while offline.
        assertEquals(0, countStore("DAILY_ISSUE_SLIP"));
        // its photos wait for the slip's number from the server
        untilText(screen.findViewById(R.id.tv_sync_pending), "1 issue slip(s) and 0 file set(s) pending sync");
        RecyclerView closed = find(daily.getChildFragmentManager(), DieselClosedFragment.class).getView().findViewById(R.id.rv_diesel_list);
        Pump.until(() -> closed.getAdapter() != null && closed.getAdapter().getItemCount() == 1, "the issued slip");
        // The stored slip is listed among the closed ones, marked pending.
        assertTrue(Ui.rowTexts(closed).get(0), Ui.rowTexts(closed).get(0).contains("KA01TN4455") && Ui.rowTexts(closed).get(0).contains("Pending"));

        // back online: the pending slip goes up
        Ui.setOnline(true);
        // A second broadcast tells the screen it is online again, which sends the pending slips.
        screen.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Pending slips go up in a data array; this one holds the values typed offline.
        JSONObject slip = awaitStore("DAILY_ISSUE_SLIP").getJSONArray("data").getJSONObject(0);
        assertEquals(301, slip.getInt("equipment_id"));
        assertEquals(40.0, slip.getDouble("issue_quantity"), 0.001);
        assertEquals(1250.0, slip.getDouble("current_reading"), 0.001);
        assertEquals(3.0, slip.getDouble("fuel_meter_reading"), 0.001);
    }

    /**
     * Reads a TextView's text as a String; a view of another class would fail the cast.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a photo button and answers the camera the app starts with a taken picture. */
    private void photo(android.app.Activity activity, int button) {
        Ui.click(activity, button);
        answerCamera(activity);
    }

    /** Answers the camera the activity has started with a taken picture. */
    private void answerCamera(android.app.Activity activity) {
        // Lets the tap start the camera before the started intent is read.
        Pump.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera was started", camera);
        // Only an image-capture intent is answered, so a tap that starts something else fails
        // here.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Takes the camera's start off the application's started-activity queue as well, so it is
        // not taken for a screen the app opened.
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        // the camera writes the picture into the file the app prepared for it
        java.io.File[] files = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(files);
        for (java.io.File file : files) {
            if (file.length() > 0) continue;
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                // An 8 by 8 JPEG at quality 80 is a real image the app can read back.
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        // The result carries no data Intent: the picture is only in the prepared file, as with a
        // real camera writing to the given location.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Pump.idle();
    }

    /** The only actual PO opened from the Purchase Order tile: its details. */
    private PoDetailsActivity openOnlyPo(HomeActivity home) {
        // Tile 3 is the purchase-order tile; the list must have exactly one row.
        PosActivity screen = app.openTile(home, 3, PosActivity.class);
        RecyclerView list = shown(screen, PoActualFragment.class).getView().findViewById(R.id.rv_pos);
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the actual POs");
        Ui.clickRow(list, 0);
        return app.screens.next(PoDetailsActivity.class);
    }

    /** The shown "you sure" dialog confirmed, and the reason sheet it opens answered with the text. */
    private void confirmWithReason(FragmentActivity details, String text) {
        // btn_positive is the confirm button of the shown dialog; confirming opens the reason
        // sheet.
        Ui.click(Ui.dialog().findViewById(R.id.btn_positive));
        ReasonFragment reason = shown(details, ReasonFragment.class);
        ((TextView) reason.getView().findViewById(R.id.tiet_value)).setText(text);
        // Done on the reason sheet sends the request, which callers then await by type.
        Ui.click(reason.getView().findViewById(R.id.iv_done));
    }

    /** The only actual PO opened from the tile, its Add Trip action: the PO's items. */
    private RecyclerView openPoItems(HomeActivity home) throws Exception {
        PoDetailsActivity details = openOnlyPo(home);
        Ui.click(details, R.id.btn_show_actions);
        ActionButtonsFragment actions = shown(details, ActionButtonsFragment.class);
        // With the PO issued, the first action is "Add Trip", not "Edit Po".
        assertEquals("Add Trip", ((TextView) actions.getView().findViewById(R.id.btn_action_1)).getText().toString());
        Ui.click(actions.getView().findViewById(R.id.btn_action_1));
        RecyclerView rows = app.screens.next(MrnItemsActivity.class).findViewById(R.id.recycler_po_items);
        Pump.until(() -> rows.getAdapter().getItemCount() == 1, "the PO items");
        return rows;
    }

    /** An MRN trip for a PO item: PO details, Add Trip, the item's trip with a photo, sent with its files. */
    @Test
    public void mrnTripFromPurchaseOrderItem() throws Exception {
        app.user.grant(3);
        app.user.storeRole(3, 7, 1).storeRole(3, 25, 1);
        HomeActivity home = app.loginToHome();
        store("GET_PO_LIST", "{\"response_code\":200,\"result_data\":[{\"id\":502,\"po_number\":\"PO/NY/0502\",\"department_id\":1,"
                + "\"supplier_name\":\"Ultra Cements\",\"total\":1}]}");
        // The one PO item is marked as a trip item and names indent 61 and material 55.
        store("GET_PO_VIEW", "{\"response_code\":200,\"po_view_list\":[{\"id\":502,\"po_number\":\"PO/NY/0502\",\"department_id\":1,"
                + "\"status\":4,\"supplier_id\":14,\"supplier_name\":\"Ultra Cements\",\"tcs_amount\":0,\"freight\":0,\"freight_gst\":0,"
                + "\"total_amount\":1000,\"is_po_issued\":1}],\"extra_taxes\":[],\"freight_master\":[],"
                + "\"po_created\":[{\"id\":77,\"indent_id\":61,\"material_id\":55,\"material_name\":\"Cement 53 grade\",\"quantity\":10,"
                + "\"rate\":100,\"unit_name\":\"bag\",\"is_trip\":\"1\"}],\"po_trail\":[],\"state\":{\"next_state_id\":5,\"next_state\":\"Close\"}}");
        store("ADD_MATERIAL_RECEIPT_TRIP", "{\"response_code\":200,\"mrn_trip_id\":8801}");
        app.server.on("POST", "store.erp.example/Services/V1").json("{\"response_code\":200}");
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.CAMERA);

        RecyclerView rows = openPoItems(home);
        assertTrue(Ui.rowTexts(rows).get(0), Ui.rowTexts(rows).get(0).contains("Cement 53 grade"));
        // The row's trip button opens the trip form for that item.
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.btn_add_mrn_trip));
        AddMrnTripActivity trip = app.screens.next(AddMrnTripActivity.class);
        assertEquals("Cement 53 grade", text(trip, R.id.tv_materialName));

        Ui.type(trip, R.id.tiet_vehicleNumber, "KA01AB1234");
        Ui.type(trip, R.id.tiet_transportName, "Sri Ram Transport");
        Ui.click(trip, R.id.btn_add_trip);
        // A trip without files is refused with a message, unlike the supplier trip, which asked
        // for royalty.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Please add file(s)."));
        Ui.clickInDialog("Ok");
        Ui.click(trip, R.id.btn_add_files);
        // The file button offers a choice; Camera starts the capture that answerCamera answers.
        choose("Camera");
        answerCamera(trip);
        Ui.click(trip, R.id.btn_add_trip);
        JSONObject sent = awaitStore("ADD_MATERIAL_RECEIPT_TRIP");
        assertEquals(502, sent.getInt("po_id"));
        assertEquals(14, sent.getInt("supplier_id"));
        // Materials and indents go up as arrays, here of one entry each.
        assertEquals("[55]", sent.getJSONArray("material_id").toString());
        assertEquals("[61]", sent.getJSONArray("indent_id").toString());
        assertEquals("KA01AB1234", sent.getString("truck_no"));
        TestServer.Request upload = app.server.await("POST", "store.erp.example/Services/V1");
        // The upload carries the mrn_trip_id 8801 from the add reply.
        assertTrue(upload.body.contains("8801"));
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Trip added successfully!"), "the trip message");
    }

    /** An MRN for a PO item: the item dialog shows the item, its entries fill the item block and go with the MRN. */
    @Test
    public void mrnFromPurchaseOrderItem() throws Exception {
        app.user.grant(3);
        app.user.storeRole(3, 7, 1).storeRole(3, 25, 1);
        HomeActivity home = app.loginToHome();
        store("GET_PO_LIST", "{\"response_code\":200,\"result_data\":[{\"id\":502,\"po_number\":\"PO/NY/0502\",\"department_id\":1,\"total\":1}]}");
        store("GET_PO_VIEW", "{\"response_code\":200,\"po_view_list\":[{\"id\":502,\"po_number\":\"PO/NY/0502\",\"department_id\":1,"
                + "\"status\":4,\"supplier_id\":14,\"supplier_name\":\"Ultra Cements\",\"is_po_issued\":1}],\"extra_taxes\":[],"
                + "\"freight_master\":[],\"po_created\":[{\"id\":77,\"indent_id\":61,\"material_id\":55,\"material_name\":\"Cement 53 grade\","
                + "\"quantity\":10,\"rate\":100,\"gst\":5,\"discount\":0,\"unit_name\":\"bag\"}],\"po_trail\":[],\"state\":{}}");
        store("ADD_MATERIAL_RECEIPT", "{\"response_code\":200,\"mrn_id\":9901}");
        app.server.on("POST", "store.erp.example/Services/V1").json("{\"response_code\":200}");
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.CAMERA);

        RecyclerView rows = openPoItems(home);
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.btn_add_mrn));
        android.app.Activity mrn = app.screens.next(com.gardavik.activities.store.mrn.AddMrnActivity.class);

        Ui.click(mrn, R.id.btn_edit_changes);
        android.app.Dialog item = Ui.dialog();
        // The item dialog shows the ordered quantity with its unit, "10 bag".
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Cement 53 grade") && Ui.dialogText().contains("10 bag"));
        ((TextView) item.findViewById(R.id.et_mrn_item_receivedQ)).setText("8");
        ((TextView) item.findViewById(R.id.et_mrn_item_acceptedQ)).setText("7");
        ((TextView) item.findViewById(R.id.et_mrn_item_batch_no)).setText("B-9");
        ((TextView) item.findViewById(R.id.et_mrn_item_rack_no)).setText("R-2");
        ((TextView) item.findViewById(R.id.et_mrn_item_remark)).setText("Two torn");
        Ui.click(item.findViewById(R.id.btn_save_changes));
        assertEquals("Cement 53 grade", text(mrn, R.id.tv_item_name));
        // Saving writes the received quantity back to the item block on the screen.
        assertEquals("8", text(mrn, R.id.tv_item_quantity_received));

        Ui.type(mrn, R.id.et_mrn_bill_no, "UC/41");
        // Both date pickers are confirmed at their default date; the test needs only a date set.
        for (int button : new int[]{R.id.btn_mrn_bill_date, R.id.btn_mrn_inward_date}) {
            Ui.click(mrn, button);
            ((android.app.DatePickerDialog) Ui.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Pump.idle();
        }
        Ui.type(mrn, R.id.et_mrn_truck_no, "KA01AB1234");
        Ui.type(mrn, R.id.et_mrn_transporter_name, "Sri Ram Transport");
        Ui.type(mrn, R.id.et_mrn_inward_no, "IN-7");
        Ui.type(mrn, R.id.et_mrn_freight, "100");
        Ui.type(mrn, R.id.et_mrn_freight_gst, "18");
        Ui.click(mrn, R.id.btn_add_files);
        choose("Camera");
        answerCamera(mrn);
        Ui.click(mrn, R.id.btn_submit_mrn);
        JSONObject sent = awaitStore("ADD_MATERIAL_RECEIPT").getJSONObject("data");
        // The item values go up as arrays of the typed strings, not numbers.
        assertEquals("[\"8\"]", sent.getJSONArray("received_quantity").toString());
        assertEquals("[\"7\"]", sent.getJSONArray("accepted_quantity").toString());
        assertEquals("[\"B-9\"]", sent.getJSONArray("batch_no").toString());
        assertEquals("[\"R-2\"]", sent.getJSONArray("rack_no").toString());
        assertEquals("[\"Two torn\"]", sent.getJSONArray("remark").toString());
        // The value is accepted quantity times rate, 7 times 100, making 700, with the item's 5%
        // GST left out.
        assertEquals(700.0, sent.getJSONArray("value").getDouble(0), 0.001);
        // The billed quantity is the PO's 10, not the 8 received.
        assertEquals(10.0, sent.getJSONArray("bill_quantity").getDouble(0), 0.001);
        Pump.until(() -> Ui.dialogText() != null && Ui.dialogText().contains("Mrn created successfully"), "the MRN message");
    }

    /**
     * Waits for at least one request of the type, then returns the newest, so earlier sends of the
     * type also satisfy the wait.
     */
    private JSONObject awaitStore(String type) {
        Pump.until(() -> countStore(type) > 0, type + " (seen: " + app.server.describe() + ")");
        return lastStore(type);
    }

    /**
     * Scrolls a list showing a first page of 10 rows past its end, while the store answers the next
     * page with no rows; the rows already listed stay.
     */
    private void scrollPastTheLastPage(RecyclerView list, String type) {
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, "the first page");
        // The empty page is registered only after the first page has arrived; the next request
        // must get it, not the full page again.
        store(type, "{\"response_code\":200,\"result_data\":[],\"message\":\"No more rows\"}");
        // The list gets a size of 1080 by 600 and is laid out, so the scroll moves its rows and
        // reaches the last.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // The baseline the wait compares against, so only a request made by this scroll counts.
        int listed = countStore(type);
        // A very large scroll reaches the end in one step, whatever the row height.
        list.scrollBy(0, 100000);
        // The new request must also ask with an offset above 0, so a reload of the first page
        // would not count.
        Pump.until(() -> countStore(type) > listed && lastStore(type).optInt("offset") > 0, "the next page asked for");
        // After half a second of settling the empty reply has been handled, and the ten rows must
        // still be there.
        Pump.settle(500);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /**
     * Counts every POST to any host whose path contains "Services/V1" and whose body has the
     * quoted type, so upload calls of another type are left out.
     */
    private int countStore(String type) {
        int n = 0;
        for (TestServer.Request r : app.server.requests("POST", "Services/V1")) {
            if (r.body.contains("\"" + type + "\"")) n++;
        }
        return n;
    }
}
