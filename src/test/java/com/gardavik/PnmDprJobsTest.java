/*
 * Robolectric tests that drive the plant-and-machine services, plant-and-machine states and DPR
 * screens end to end, asserting both the text the screens show and the JSON bodies the app sends.
 * Each test follows the same order: grant a tile number to the user, log in to home, register
 * server stubs for the requests the next step will fire, open the tile, then act on views. All
 * state lives in the per-test harness rule (user, stub server with its request log, screen stack).
 * Tab helpers switch a ViewPager and find the page's list, and Pump waits for background work
 * before any assertion reads the UI.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.planning.dpr.DprAddActivity;
import com.gardavik.activities.planning.dpr.DprAddResourceActivity;
import com.gardavik.activities.planning.dpr.DprHistoryActivity;
import com.gardavik.activities.planning.dpr.DprHistoryDetailsActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;
import com.gardavik.activities.pnm.services.ServiceDetailsActivity;
import com.gardavik.activities.pnm.services.ServicesActivity;
import com.gardavik.activities.pnm.state.StateDetailsActivity;
import com.gardavik.activities.pnm.state.StatesActivity;
import com.gardavik.fragments.pnm.service.MachineServiceFragment;
import com.gardavik.fragments.pnm.service.PlantServiceFragment;
import com.gardavik.fragments.pnm.service.ServiceEngineersFragment;
import com.gardavik.fragments.pnm.service.ServiceTasksFragment;
import com.gardavik.fragments.pnm.state.MachineStateFragment;
import com.gardavik.fragments.pnm.state.PlantStateFragment;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** PnM services [15], PnM states [14], DPR [495]. */
@RunWith(RobolectricTestRunner.class)
public class PnmDprJobsTest {

    /**
     * A fresh harness per test, so stubs, recorded requests and opened screens never carry over
     * between tests.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Both services tabs post to this one endpoint; the body's isPlant flag tells the plant
     * request from the machine request, and the stubs below are keyed on it.
     */
    private static final String SERVICE_LIST = "erp.example/api/planForService/v1/mobileScheduledServiceList";
    /**
     * Path prefix joined with an endpoint name for each DPR stub, and used bare in some awaits and
     * counts.
     */
    private static final String PLANNING = "planning/v1/planning/";

    /**
     * Builds one service row as JSON. The lower-case name and underscored state and type let the
     * tests check the row's display form, e.g. "oil change" is expected as "Oil Change" and
     * "Service_Started" as "Service Started".
     */
    private static String service(int id, String name, String state, String asset) {
        return "{\"serviceId\":" + id + ",\"serviceName\":\"" + name + "\",\"serviceState\":\"" + state + "\","
                + "\"type\":\"External_Service_Request\",\"assetCode\":\"" + asset + "\",\"regNo\":\"KA-01\","
                + "\"category\":\"Batching\",\"machineState\":{\"id\":1,\"name\":\"Working\",\"rgbCode\":\"#2E7D32\"},"
                + "\"dueDate\":1700000000000,\"updateOn\":1700000000000}";
    }

    /**
     * Takes comma-joined service JSON for each tab; an empty string yields an empty data array for
     * that tab.
     */
    private ServicesActivity openServices(String plants, String machines) {
        // The same number is granted here and passed to openTile below, so the tile is present and
        // can be opened.
        app.user.grant(15);
        HomeActivity home = app.loginToHome();
        // One stub per tab, told apart by a fragment of the request body. Both are registered
        // before the tile opens because the screen requests its lists as soon as it starts.
        app.server.on("POST", SERVICE_LIST).whenBody("\"isPlant\":true").json("{\"data\":[" + plants + "]}");
        app.server.on("POST", SERVICE_LIST).whenBody("\"isPlant\":false").json("{\"data\":[" + machines + "]}");
        // Returns the started activity; its lists are filled asynchronously, so callers still wait
        // on the adapters.
        return app.openTile(home, 15, ServicesActivity.class);
    }

    /** Shows the pager's tab and returns the view of its page (the fragment of that class). */
    private static View tab(FragmentActivity screen, int tab, Class<? extends Fragment> page) {
        // Only the current item is set; the pager keeps neighbouring pages alive, so the matching
        // fragment is found by class further down.
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Settling afterwards lets the pager attach the page and the fragment create its view.
        pager.setCurrentItem(tab);
        Pump.settle(200);
        // A fragment whose view is not yet created is skipped, so a page that was never shown
        // leads to the error below.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
        }
        // Failing here names the missing page class instead of a later null pointer on
        // findViewById.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Tab 0 is the plant page; any other index is taken as the machine page.
     */
    private static RecyclerView tabList(ServicesActivity screen, int tab) {
        return tab(screen, tab, tab == 0 ? PlantServiceFragment.class : MachineServiceFragment.class).findViewById(R.id.rv_pnm);
    }

    /**
     * Tab 1 maps to the tasks page and every other index to the engineers page, so the tests pass
     * 2 for engineers.
     */
    private static RecyclerView detailsTab(ServiceDetailsActivity details, int tab) {
        return tab(details, tab, tab == 1 ? ServiceTasksFragment.class : ServiceEngineersFragment.class).findViewById(R.id.rv_items);
    }

    /**
     * Follows a plant service from the list to its details, checking the header, the tasks tab and
     * the engineers tab.
     */
    @Test
    public void servicesListOpensDetailsWithTasksAndEngineers() throws Exception {
        ServicesActivity screen = openServices(service(901, "oil change", "Service_Started", "BP-02"),
                service(902, "tyre check", "Pending", "EX-07"));
        RecyclerView plants = tabList(screen, 0);
        // Waits until the adapter exists and holds exactly one row; the machine service goes to
        // the other tab, so one row means the plant filter held.
        Pump.until(() -> plants.getAdapter() != null && plants.getAdapter().getItemCount() == 1, "the plant service");
        String row = Ui.rowTexts(plants).get(0);
        // Fields come from several parts of the row JSON: the asset code, the formatted name and
        // state, the shortened type and the nested machine state name.
        assertTrue(row, row.contains("BP-02") && row.contains("Oil Change") && row.contains("Service Started")
                && row.contains("External Service") && row.contains("Working"));
        // The last list request must carry 31 as its site and ask for the first page.
        JSONObject body = app.server.last("POST", SERVICE_LIST).json();
        assertEquals(31, body.getInt("siteId"));
        assertEquals(1, body.getInt("pageNo"));

        // Registered before the click, since opening the row fires the details request for service
        // 901.
        app.server.on("GET", "erp.example/api/service/v1/service_info/901").json("{\"data\":{\"id\":5501,"
                + "\"comment\":\"Oil leak fixed\",\"plant\":{\"id\":77,\"isPlant\":true,\"name\":\"Batch Plant 2\","
                + "\"plantState\":{\"id\":1,\"name\":\"Working\",\"rgbCode\":\"#2E7D32\"}},"
                + "\"equipmentStateChangeDataDTO\":{\"changedBy\":{\"employeeName\":\"Ravi Kumar\"},\"description\":\"To workshop\"},"
                + "\"equipmentServiceDueTasks\":[{\"id\":1,\"name\":\"drain oil\",\"taskType\":\"Mechanical\",\"partQuantity\":4,"
                + "\"issuedQuantity\":2,\"item\":{\"itemId\":3,\"name\":\"Engine oil\",\"code\":\"EO-1\"}}],"
                + "\"serviceEngineerMappingDTOs\":[{\"id\":8,\"employeeName\":\"Meena Iyer\",\"departmentName\":\"Plant\",\"phoneNo\":\"9800011111\"}]}}");
        // The click is expected to start the details screen, which the screen stack hands back
        // next.
        Ui.clickRow(plants, 0);
        ServiceDetailsActivity details = app.screens.next(ServiceDetailsActivity.class);
        Pump.settle(300);
        String text = Ui.screenText(details);
        assertTrue(text, text.contains("Oil Change") && text.contains("Batch Plant 2") && text.contains("5501")
                && text.contains("Ravi Kumar") && text.contains("To workshop") && text.contains("Oil leak fixed"));

        // Switching to tab 1 after the header checks makes the tasks page build its view from the
        // same details response.
        RecyclerView tasks = detailsTab(details, 1);
        List<String> taskRows = Ui.rowTexts(tasks);
        assertEquals(1, taskRows.size());
        // The item is expected as "name (code)", and both the part quantity 4 and the issued
        // quantity 2 must appear in the task row.
        assertTrue(taskRows.toString(), taskRows.get(0).contains("Drain Oil") && taskRows.get(0).contains("Mechanical")
                && taskRows.get(0).contains("Engine oil (EO-1)") && taskRows.get(0).contains("4") && taskRows.get(0).contains("2"));
        // Tab 2 gives the engineers page, showing the internal engineer's name, department and
        // phone.
        RecyclerView engineers = detailsTab(details, 2);
        List<String> engineerRows = Ui.rowTexts(engineers);
        assertEquals(1, engineerRows.size());
        assertTrue(engineerRows.toString(), engineerRows.get(0).contains("Meena Iyer") && engineerRows.get(0).contains("Plant")
                && engineerRows.get(0).contains("9800011111"));
    }

    /**
     * Opens a machine service, checks an external engineer and an empty task list, then cancels
     * the job card and expects the list to reload.
     */
    @Test
    public void machineJobCardIsCancelledAndTheListReloads() throws Exception {
        // No plant services, one machine service, so only the machine tab has a row.
        ServicesActivity screen = openServices("", service(902, "tyre check", "Pending", "EX-07"));
        RecyclerView machines = tabList(screen, 1);
        Pump.until(() -> machines.getAdapter() != null && machines.getAdapter().getItemCount() == 1, "the machine service");

        // The details mark the engineer as external and carry no task array; the cancel request
        // later reads the equipment id 55 and the job card id 6602 from here.
        app.server.on("GET", "service/v1/service_info/902").json("{\"data\":{\"id\":6602,\"isExternalServiceEngineerRequest\":true,"
                + "\"equipment\":{\"id\":55,\"assetCode\":\"EX-07\",\"equipmentstate\":{\"id\":2,\"name\":\"Breakdown\",\"rgbCode\":\"#C62828\"}},"
                + "\"equipmentStateChangeDataDTO\":{},"
                + "\"serviceEngineerMappingDTOs\":[{\"id\":9,\"name\":\"Arun\",\"companyName\":\"Hyd Hydraulics\",\"contactDetails\":\"040-222\"}]}}");
        Ui.clickRow(machines, 0);
        ServiceDetailsActivity details = app.screens.next(ServiceDetailsActivity.class);
        Pump.settle(300);
        // For a machine service the toolbar subtitle carries the asset code.
        assertEquals("EX-07", ((TextView) details.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        // an external engineer shows with the company
        String engineer = Ui.rowTexts(detailsTab(details, 2)).get(0);
        assertTrue(engineer, engineer.contains("Arun") && engineer.contains("Hyd Hydraulics") && engineer.contains("040-222"));
        // a job card without tasks says so
        RecyclerView tasks = detailsTab(details, 1);
        assertEquals(0, tasks.getAdapter().getItemCount());
        // The empty-state label is a sibling of the task list, found through the list's parent.
        assertEquals(View.VISIBLE, ((View) tasks.getParent()).findViewById(R.id.tv_no_items).getVisibility());

        // Stubbed before the action flow so the cancel request finds a reply.
        app.server.on("POST", "service/v1/cancel_jobcard").json("{\"responseCode\":200,\"responseDescription\":\"Done\"}");
        Ui.click(details, R.id.btn_show_actions);
        Ui.clickInDialog("Cancel");
        Ui.clickInDialog("Yes im");
        // The cancel body must combine the details' id 6602 and equipment 55 with the session's
        // site 31 and employee 4101.
        JSONObject cancel = app.server.await("POST", "cancel_jobcard").json();
        assertEquals(6602, cancel.getInt("serviceId"));
        assertEquals(55, cancel.getInt("equipmentId"));
        assertEquals(31, cancel.getInt("siteId"));
        assertEquals(4101, cancel.getInt("employeeId"));
        Pump.until(() -> Ui.dialogText().contains("Job card cancelled."), "the success dialog");
        // Counts list requests before the success dialog is dismissed, so the reload is detected
        // as a later, extra request.
        int listed = app.server.count("POST", SERVICE_LIST);
        // Dismissing the dialog is expected to close the details; dropFinished then returns the
        // stack to the list screen.
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        // The list reloads only after the details screen is gone, which proves the cancel
        // refreshed it.
        Pump.until(() -> app.server.count("POST", SERVICE_LIST) > listed, "the list to reload");
    }

    /**
     * Checks paging on scroll and that a search restarts from page 1 with its own results only.
     */
    @Test
    public void scrollingLoadsTheNextPageAndASearchStartsANewList() throws Exception {
        StringBuilder page1 = new StringBuilder();
        // Ten services fill the first page; the tests treat ten rows as a full page, after which
        // scrolling asks for page 2.
        for (int i = 1; i <= 10; i++) page1.append(i > 1 ? "," : "").append(service(900 + i, "service " + i, "Pending", "BP-" + i));
        ServicesActivity screen = openServices(page1.toString(), "");
        RecyclerView plants = tabList(screen, 0);
        Pump.until(() -> plants.getAdapter() != null && plants.getAdapter().getItemCount() == 10, "the first page");
        // Only a request whose body has pageNo 2 gets the single eleventh service, so the count of
        // 11 proves a second page was appended, not the first reloaded.
        app.server.on("POST", SERVICE_LIST).whenBody("\"pageNo\":2").json("{\"data\":[" + service(911, "service 11", "Pending", "BP-11") + "]}");

        // The list gets a real size and layout here; without one scrollBy has nothing to scroll
        // and no page load is triggered.
        plants.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        plants.layout(0, 0, 1080, 600);
        // A distance far past the content moves the list to its last row.
        plants.scrollBy(0, 100000);
        Pump.until(() -> plants.getAdapter().getItemCount() == 11, "the second page appended");
        JSONObject body = app.server.last("POST", SERVICE_LIST).json();
        assertEquals(2, body.getInt("pageNo"));
        assertTrue(body.getBoolean("isPlant"));

        // a search starts a new list from page 1
        app.server.on("POST", SERVICE_LIST).whenBody("\"name\":\"mixer\"").json("{\"data\":[" + service(950, "mixer wash", "Pending", "TM-3") + "]}");
        Ui.click(screen, R.id.iv_toolbar_search_icon);
        Ui.type(screen, R.id.et_searchbar_search, "mixer");
        // One row, not eleven, shows the search replaced the list instead of appending to it.
        Pump.until(() -> plants.getAdapter().getItemCount() == 1, "the search result alone");
        assertTrue(Ui.rowTexts(plants).get(0).contains("TM-3"));
        body = app.server.last("POST", SERVICE_LIST).json();
        assertEquals("mixer", body.getString("name"));
        // The search request goes back to page 1 and carries the typed text as name.
        assertEquals(1, body.getInt("pageNo"));
    }

    /**
     * After visiting a plant service and returning, a search empties the plant tab; the machine
     * tab must still open its own service.
     */
    @Test
    public void aMachineServiceOpensAfterASearchLeftNoPlants() throws Exception {
        ServicesActivity screen = openServices(service(901, "oil change", "Service_Started", "BP-02"),
                service(902, "tyre check", "Pending", "EX-07"));
        RecyclerView plants = tabList(screen, 0);
        Pump.until(() -> plants.getAdapter() != null && plants.getAdapter().getItemCount() == 1, "the plant service");
        app.server.on("GET", "service/v1/service_info/901").json("{\"data\":{\"id\":5501,\"plant\":{\"id\":77,"
                + "\"isPlant\":true,\"name\":\"Batch Plant 2\",\"plantState\":{\"id\":1,\"name\":\"Working\"}},"
                + "\"equipmentStateChangeDataDTO\":{}}}");
        Ui.clickRow(plants, 0);
        app.screens.next(ServiceDetailsActivity.class);
        app.screens.back();

        // the search finds no plant, so the plant list the user opened last is empty now
        app.server.on("POST", SERVICE_LIST).whenBody("\"name\":\"tyre\"").respond(r -> TestServer.Reply.json(200,
                "{\"data\":[" + (r.body.contains("\"isPlant\":true") ? "" : service(902, "tyre check", "Pending", "EX-07")) + "]}"));
        Ui.click(screen, R.id.iv_toolbar_search_icon);
        Ui.type(screen, R.id.et_searchbar_search, "tyre");
        // The plant tab first drops to zero rows from the stub that answers plant requests with
        // nothing.
        Pump.until(() -> plants.getAdapter().getItemCount() == 0, "no plant");
        // The machine page is reached only after the search, so its list reflects the filtered
        // request.
        RecyclerView machines = tabList(screen, 1);
        Pump.until(() -> machines.getAdapter().getItemCount() == 1, "the machine service");

        // The second details stub targets service 902, so a click that resolved to the stale plant
        // row would not match it.
        app.server.on("GET", "service/v1/service_info/902").json("{\"data\":{\"id\":6602,\"equipment\":{\"id\":55,"
                + "\"assetCode\":\"EX-07\",\"equipmentstate\":{\"id\":2,\"name\":\"Idle\"}},\"equipmentStateChangeDataDTO\":{}}}");
        Ui.clickRow(machines, 0);
        ServiceDetailsActivity details = app.screens.next(ServiceDetailsActivity.class);
        assertEquals("EX-07", ((TextView) details.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
    }

    /**
     * Details without the state-change object must still open and show the plant, id and comment.
     */
    @Test
    public void serviceDetailsWithoutAStateChangeOpen() throws Exception {
        ServicesActivity screen = openServices(service(904, "jaw liner check", "Pending", "CR-01"), "");
        RecyclerView plants = tabList(screen, 0);
        Pump.until(() -> plants.getAdapter() != null && plants.getAdapter().getItemCount() == 1, "the plant service");
        // The response omits the state-change object entirely, unlike the empty object used in
        // other tests.
        app.server.on("GET", "service/v1/service_info/904").json("{\"data\":{\"id\":5504,\"comment\":\"Liner worn\","
                + "\"plant\":{\"id\":78,\"isPlant\":true,\"name\":\"Crusher 1\",\"plantState\":{\"id\":1,\"name\":\"Working\"}}}}");
        Ui.clickRow(plants, 0);
        ServiceDetailsActivity details = app.screens.next(ServiceDetailsActivity.class);
        Pump.settle(300);
        String text = Ui.screenText(details);
        assertTrue(text, text.contains("Crusher 1") && text.contains("5504") && text.contains("Liner worn"));
    }

    /**
     * A details reply carrying only an error description must show that message and start no
     * screen.
     */
    @Test
    public void serviceDetailsTheServerRefusesAreNotOpened() throws Exception {
        ServicesActivity screen = openServices(service(901, "oil change", "Service_Started", "BP-02"), "");
        RecyclerView plants = tabList(screen, 0);
        Pump.until(() -> plants.getAdapter() != null && plants.getAdapter().getItemCount() == 1, "the plant service");
        // No data object, only an error description, so there is nothing to open.
        app.server.on("GET", "service/v1/service_info/901").json("{\"error_desc\":\"Service is closed\"}");
        Ui.clickRow(plants, 0);
        // The message is expected in title case on the list screen itself, not in a new activity.
        Pump.until(() -> Ui.screenText(screen).contains("Service Is Closed"), "the refusal");
        // The screen stack must have nothing started by the click.
        assertTrue(!app.screens.hasStarted());
    }

    /**
     * Grants the DPR tile, stubs the project list and the first project's history, and opens the
     * projects screen.
     */
    private DprsActivity openProjects() throws Exception {
        app.user.grant(495);
        HomeActivity home = app.loginToHome();
        // Two projects; the first carries an underscored name that the history header shows with
        // hyphens, and the second has no bid date.
        app.server.on("GET", "erp-api.example:8080/planning/v1/planning/siteList").json("{\"responseCode\":200,\"data\":["
                + "{\"id\":12,\"name\":\"NH_44_Widening\",\"code\":\"P-12\",\"orgName\":\"NHAI\",\"bidDate\":\"1700000000000\"},"
                + "{\"id\":13,\"name\":\"Ring Road\",\"code\":\"P-13\",\"orgName\":\"BDA\"}]}");
        // Status "1" and "0" are expected to read as Approved and Not Approved; both rows belong
        // to chainage 4, with BoQs 6 and 7.
        app.server.on("POST", PLANNING + "siteBoqDprHistory").json("{\"responseCode\":200,\"data\":["
                + "{\"id\":301,\"chainageId\":4,\"chainageName\":\"Km 10-11\",\"boqId\":6,\"boqName\":\"Earthwork\",\"status\":\"1\",\"created_at\":\"1700000000000\"},"
                + "{\"id\":302,\"chainageId\":4,\"chainageName\":\"Km 10-11\",\"boqId\":7,\"boqName\":\"GSB\",\"status\":\"0\"}]}");
        // The projects list is filled asynchronously; callers wait on its count.
        return app.openTile(home, 495, DprsActivity.class);
    }

    /**
     * Waits for both projects, opens the first (id 12) and waits for its two history rows; the
     * history stub must already be registered.
     */
    private DprHistoryActivity openHistory(DprsActivity projects) {
        RecyclerView list = projects.findViewById(R.id.recycler_drp_list);
        // Two rows are expected because openProjects stubs exactly two sites.
        Pump.until(() -> list.getAdapter().getItemCount() == 2, "the two projects");
        Ui.clickRow(list, 0);
        DprHistoryActivity history = app.screens.next(DprHistoryActivity.class);
        RecyclerView historyList = history.findViewById(R.id.recycler_dpr_history);
        Pump.until(() -> historyList.getAdapter().getItemCount() == 2, "the two DPRs");
        return history;
    }

    /** The BoQ of DPR 301 (chainage Km 10-11, BoQ Earthwork) with the DPR and its one resource. */
    private static final String DPR_301 = "{\"responseCode\":200,\"data\":{\"id\":6,"
            + "\"name\":\"Earthwork\",\"shortCode\":\"EW\",\"unit_1\":\"Cum\",\"totalQuantity\":100,\"siteBoqResources\":["
            + "{\"id\":2,\"resourceId\":1,\"quantity\":80,\"materialMaster\":{\"id\":81,\"name\":\"Cement\",\"unit_1\":\"Bag\"}}],"
            + "\"siteChainageBoqs\":[{\"id\":55,\"boqId\":6,\"chainageName\":\"Km 10-11\",\"isApproved\":true,\"siteBoqDprs\":["
            + "{\"id\":301,\"quantity\":12,\"totalWorkDone\":52,\"totalWorkApproved\":30,\"dprFilingDate\":1700000000000,"
            + "\"description\":\"Cut and fill\",\"siteBoqDprResources\":[{\"id\":900,\"resourceType\":0,\"resourceId\":71,\"quantity\":3,"
            + "\"labourMaster\":{\"id\":71,\"name\":\"Mason\",\"unit_1\":\"Day\"}}]}]}]}}";

    /**
     * Opens DPR 301 by clicking the first history row, with the BoQ lookup stubbed before the
     * click fires it.
     */
    private DprHistoryDetailsActivity openDpr301() throws Exception {
        DprHistoryActivity history = openHistory(openProjects());
        // Registered after the history loads and before the click, since the click sends this
        // request.
        app.server.on("POST", PLANNING + "findBoqResourcesForSite").json(DPR_301);
        Ui.clickRow(history.findViewById(R.id.recycler_dpr_history), 0);
        return app.screens.next(DprHistoryDetailsActivity.class);
    }

    /**
     * Selecting a position runs the spinner's listener; the settle lets the requests and UI
     * updates it starts finish.
     */
    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Without this pause a following await or count could run before the selection's effects.
        Pump.settle(200);
    }

    /**
     * Checks the project row, the history rows and header, the BoQ lookup for a DPR and how its
     * quantities and resource are shown.
     */
    @Test
    public void dprProjectsHistoryAndADprOfTheHistory() throws Exception {
        DprsActivity projects = openProjects();
        List<String> rows = Ui.rowTexts(projects.findViewById(R.id.recycler_drp_list));
        assertTrue(rows.toString(), rows.get(0).contains("NH_44_Widening") && rows.get(0).contains("P-12") && rows.get(0).contains("NHAI"));

        DprHistoryActivity history = openHistory(projects);
        RecyclerView historyList = history.findViewById(R.id.recycler_dpr_history);
        rows = Ui.rowTexts(historyList);
        assertTrue(rows.toString(), rows.get(0).contains("Km 10-11") && rows.get(0).contains("Earthwork") && rows.get(0).contains("Approved"));
        assertTrue(rows.toString(), rows.get(1).contains("Not Approved"));
        // The history request carries the chosen project's id, 12.
        assertEquals(12, app.server.last("POST", "siteBoqDprHistory").json().getInt("id"));
        // The header shows the project name with underscores turned into hyphens.
        assertEquals("NH-44-Widening", ((TextView) history.findViewById(R.id.tv_project_name)).getText().toString());

        app.server.on("POST", PLANNING + "findBoqResourcesForSite").json(DPR_301);
        Ui.clickRow(historyList, 0);
        // The lookup sends the project id as a number but the chainage and BoQ ids as strings,
        // taken from history row 301.
        JSONObject asked = app.server.await("POST", "findBoqResourcesForSite").json();
        assertEquals(12, asked.getInt("id"));
        assertEquals("4", asked.getString("chainageId"));
        assertEquals("6", asked.getString("boqId"));
        DprHistoryDetailsActivity dpr = app.screens.next(DprHistoryDetailsActivity.class);
        String text = Ui.screenText(dpr);
        // With a total of 100, the DPR's quantity 12 shows as "12.000 (12%)" and the approved 30
        // as "30.000 (30%)", three decimals plus a percentage of the total.
        assertTrue(text, text.contains("EW") && text.contains("Km 10-11") && text.contains("Earthwork") && text.contains("(Cum)")
                && text.contains("12.000 (12%)") && text.contains("30.000 (30%)") && text.contains("Cut and fill"));
        String resource = Ui.rowTexts(dpr.findViewById(R.id.recycler_already_added_resources)).get(0);
        // The resource has type 0 and a labour entry, so it is expected to read as Labour with the
        // name Mason and quantity 3.
        assertTrue(resource, resource.contains("Labour") && resource.contains("Mason") && resource.contains("3"));
    }

    /**
     * Switching to a project whose history answers 204 must show the message, clear the old rows
     * and update the header.
     */
    @Test
    public void switchingToAProjectWithoutHistoryDropsTheOldRows() throws Exception {
        DprHistoryActivity history = openHistory(openProjects());
        // Only requests for project 13 get the 204 reply; project 12 keeps the earlier stub.
        app.server.on("POST", PLANNING + "siteBoqDprHistory").whenBody("\"id\":13")
                .json("{\"responseCode\":204,\"response_msg\":\"No DPR filed yet\"}");
        // The button opens a list dialog of projects to switch to.
        Ui.click(history, R.id.fab_revert_choice);
        android.app.AlertDialog choice = (android.app.AlertDialog) Ui.dialog();
        android.widget.ListView projects = choice.getListView();
        // Entries read "code, name"; index 1 is the second project.
        assertEquals("P-13, Ring Road", projects.getAdapter().getItem(1));
        // performItemClick drives the list's click listener the same way a tap would.
        projects.performItemClick(projects.getAdapter().getView(1, null, projects), 1, 1);
        assertEquals(13, app.server.await("POST", "siteBoqDprHistory").json().getInt("id"));
        Pump.until(() -> Ui.dialogText().contains("No DPR filed yet"), "the refusal");
        RecyclerView historyList = history.findViewById(R.id.recycler_dpr_history);
        // The rows of project 12 must be gone even though the reply carried no data.
        assertEquals(0, historyList.getAdapter().getItemCount());
        // The second project's name has no underscores, so it shows unchanged, and the
        // organisation is wrapped in parentheses.
        assertEquals("Ring Road", ((TextView) history.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("(BDA)", ((TextView) history.findViewById(R.id.tv_org_name)).getText().toString());
    }

    /**
     * Walks the add flow: pick chainage and BoQ, enter a quantity within what remains, add a
     * material resource, enter a description, save, and expect the history to reload.
     */
    @Test
    public void dprIsAddedWithAResourceAndTheHistoryReloads() throws Exception {
        DprHistoryActivity history = openHistory(openProjects());
        // Two chainages, ids 4 and 5, for the project's chainage spinner.
        app.server.on("POST", PLANNING + "fetchSiteAndSiteChainageBySiteId").json("{\"responseCode\":200,\"data\":{\"siteChainages\":["
                + "{\"id\":4,\"chainageName\":\"Km 10-11\"},{\"id\":5,\"chainageName\":\"Km 11-12\"}]}}");
        app.server.on("POST", PLANNING + "fetchBoqsByChainageAndSite").json("{\"responseCode\":200,\"data\":["
                + "{\"id\":6,\"name\":\"Earthwork\",\"unit_1\":\"Cum\",\"siteChainageBoqs\":[]}]}");
        // Total 100, done 40, approved 30; one labour and one material resource, the material
        // planned at 80. siteChainageBoqs id 55 is what the save sends as siteChainageBoqId.
        app.server.on("POST", PLANNING + "findBoqResourcesForSite").json("{\"responseCode\":200,\"data\":{\"id\":6,"
                + "\"name\":\"Earthwork\",\"unit_1\":\"Cum\",\"totalQuantity\":100,\"totalWorkDone\":40,\"totalWorkApproved\":30,"
                + "\"siteBoqResources\":[{\"id\":1,\"resourceId\":0,\"quantity\":50,\"labourMaster\":{\"id\":71,\"name\":\"Mason\",\"unit_1\":\"Day\"}},"
                + "{\"id\":2,\"resourceId\":1,\"quantity\":80,\"materialMaster\":{\"id\":81,\"name\":\"Cement\",\"unit_1\":\"Bag\"}}],"
                + "\"siteChainageBoqs\":[{\"id\":55,\"isApproved\":true}]}}");
        Ui.click(history, R.id.fab_add_dpr);
        DprAddActivity add = app.screens.next(DprAddActivity.class);
        assertEquals(12, app.server.await("POST", "fetchSiteAndSiteChainageBySiteId").json().getInt("id"));
        Spinner chainages = add.findViewById(R.id.spinner_select_chainage);
        // Three entries for two chainages means the spinner also holds a leading entry that is not
        // a chainage.
        Pump.until(() -> chainages.getCount() == 3, "the chainages");
        // Position 2 is the second chainage; the await below confirms it resolves to chainage id
        // 5.
        pick(chainages, 2);
        assertEquals(5, app.server.await("POST", "fetchBoqsByChainageAndSite").json().getInt("chainageId"));
        Spinner boqs = add.findViewById(R.id.spinner_select_boq);
        // Two entries for one BoQ, again with a leading entry, so position 1 is BoQ 6.
        Pump.until(() -> boqs.getCount() == 2, "the BoQs");
        // Picking the BoQ sends the resource lookup for chainage 5 and BoQ 6.
        pick(boqs, 1);
        JSONObject resourcesAsked = app.server.await("POST", "findBoqResourcesForSite").json();
        assertEquals(5, resourcesAsked.getInt("chainageId"));
        assertEquals(6, resourcesAsked.getInt("boqId"));
        // The remaining work is expected as 60: total 100 less 40 done, shown as "60.000 (60%)".
        Pump.until(() -> Ui.screenText(add).contains("60.000 (60%)"), "the work remaining");
        String text = Ui.screenText(add);
        assertTrue(text, text.contains("Earthwork") && text.contains("(Cum)") && text.contains("40.000 (40%)")
                && text.contains("30.000 (30%)") && text.contains("100.000 (100%)"));

        // more work than remains is refused
        Ui.type(add, R.id.et_quantity, "70");
        // 70 is more than the 60 remaining, so this attempt must only raise a toast and open no
        // screen.
        Ui.click(add, R.id.fab_add_resource_used);
        // 12 fits inside the 60 remaining, so the next attempt opens the resource screen.
        assertEquals("Work done for this chainage exceeds remaining limit!", Ui.toast());
        Ui.type(add, R.id.et_quantity, "12");
        Ui.click(add, R.id.fab_add_resource_used);
        DprAddResourceActivity resources = app.screens.next(DprAddResourceActivity.class);
        Spinner types = resources.findViewById(R.id.spinner_resource_type);
        Spinner names = resources.findViewById(R.id.spinner_resource_name);
        Pump.settle(200);
        // Three entries: a leading entry plus Labour and Material, the kinds this BoQ lists, with
        // Material last.
        assertEquals(3, types.getCount());
        assertEquals("Material", types.getItemAtPosition(2));
        pick(types, 2);
        // After choosing Material the names list holds a leading entry and Cement, so position 1
        // is Cement.
        assertEquals(2, names.getCount());
        pick(names, 1);
        // The unit comes from the picked resource's master record, Bag for Cement.
        assertEquals("Bag", ((TextView) resources.findViewById(R.id.tv_unit)).getText().toString());
        Ui.type(resources, R.id.et_quantity, "7");
        Ui.click(resources, R.id.fab_add_resource_used);
        String added = Ui.rowTexts(resources.findViewById(R.id.recycler_add_resource)).get(0);
        assertTrue(added, added.contains("Material") && added.contains("Cement") && added.contains("7"));
        // Saving closes the resource screen and hands the added rows back to the add screen.
        Ui.click(resources, R.id.fab_save_resource_used);
        app.screens.dropFinished();

        String used = Ui.rowTexts(add.findViewById(R.id.recycler_add_resource)).get(0);
        assertTrue(used, used.contains("Cement") && used.contains("7"));
        // Saving without a description must stop at a toast and send nothing.
        Ui.click(add, R.id.fab_save_resource_used);
        assertEquals("Please enter description!", Ui.toast());
        Ui.type(add, R.id.et_description, "Embankment layer 2");
        app.server.on("POST", PLANNING + "saveSiteBoqDpr").json("{\"responseCode\":200,\"response_msg\":\"DPR saved\"}");
        // History requests are counted before the save so the reload afterwards can be detected as
        // an increase.
        int listed = app.server.count("POST", "siteBoqDprHistory");
        Ui.click(add, R.id.fab_save_resource_used);
        JSONObject saved = app.server.await("POST", "saveSiteBoqDpr").json();
        assertEquals(12, saved.getInt("id"));
        JSONObject dpr = saved.getJSONArray("siteBoqDprs").getJSONObject(0);
        assertEquals(55, dpr.getInt("siteChainageBoqId"));
        assertEquals(6, dpr.getInt("boqId"));
        // The DPR quantity is sent as the string "12", as typed, not as a number.
        assertEquals("12", dpr.getString("quantity"));
        assertEquals("Embankment layer 2", dpr.getString("description"));
        JSONArray sent = dpr.getJSONArray("siteBoqDprResources");
        assertEquals(1, sent.length());
        // Material resources are sent with type 1 and the material master id 81, not the BoQ
        // resource id 2.
        assertEquals(1, sent.getJSONObject(0).getInt("resourceType"));
        assertEquals(81, sent.getJSONObject(0).getInt("resourceId"));
        // the quantity the user entered, not the BoQ's planned 80
        assertEquals(7.0, sent.getJSONObject(0).getDouble("quantity"), 0.001);
        Pump.until(() -> "DPR saved".equals(Ui.toast()), "the saved toast");
        app.screens.dropFinished();
        // The history reloads only once the add screen has finished.
        Pump.until(() -> app.server.count("POST", "siteBoqDprHistory") > listed, "the history to reload");
    }

    /**
     * Deleting a filed DPR's resource is refused in view mode and allowed after switching to edit
     * mode with a confirmation.
     */
    @Test
    public void aResourceOfADprIsDeletedOnlyInEditMode() throws Exception {
        DprHistoryDetailsActivity dpr = openDpr301();
        RecyclerView used = dpr.findViewById(R.id.recycler_already_added_resources);
        // The delete icon sits inside the first resource row, so the click goes to that row's
        // view, not the activity.
        Ui.click(Ui.rows(used).get(0).findViewById(R.id.iv_resource_delete));
        assertEquals("View Mode Only! Click on pencil icon to edit.", Ui.toast());
        // The refusal must not reach the server at all.
        assertEquals(0, app.server.count("POST", "deleteSiteBoqDprResource"));

        app.server.on("POST", PLANNING + "deleteSiteBoqDprResource").json("{\"responseCode\":200}");
        // This toolbar icon switches the DPR screen into edit mode; the toast above calls it the
        // pencil icon.
        Ui.click(dpr, R.id.iv_toolbar_add_icon);
        Ui.click(Ui.rows(used).get(0).findViewById(R.id.iv_resource_delete));
        Ui.clickInDialog("Yes im");
        JSONObject deleted = app.server.await("POST", "deleteSiteBoqDprResource").json();
        // The delete carries the DPR resource id 900 and type 0 for labour.
        assertEquals(900, deleted.getInt("id"));
        assertEquals(0, deleted.getInt("resourceType"));
        Pump.until(() -> used.getAdapter().getItemCount() == 0, "the resource removed");
        // With its last resource removed, the whole already-added section is hidden.
        assertEquals(View.GONE, dpr.findViewById(R.id.ll_already_added_resources).getVisibility());
    }

    /**
     * Edits an existing resource's quantity, adds a new material and saves both in one request for
     * DPR 301.
     */
    @Test
    public void aDprIsEditedWithAnotherResourceAndSaved() throws Exception {
        DprHistoryDetailsActivity dpr = openDpr301();
        // In view mode the save button is hidden; edit mode below shows it.
        assertEquals(View.GONE, dpr.findViewById(R.id.fab_save_resource_used).getVisibility());
        // Switches to edit mode so the row quantity and the add button act.
        Ui.click(dpr, R.id.iv_toolbar_add_icon);

        // the used quantity of Mason is changed from 3 to 5
        RecyclerView used = dpr.findViewById(R.id.recycler_already_added_resources);
        // Clicking the row puts its quantity into an editable field.
        Ui.clickRow(used, 0);
        android.widget.EditText quantity = Ui.rows(used).get(0).findViewById(R.id.et_res_quantity);
        quantity.setText("5");
        // The done action commits the new value to the row; merely setting the text leaves the
        // sent quantity at 3.
        quantity.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Pump.idle();

        Ui.click(dpr, R.id.fab_add_resource_used);
        DprAddResourceActivity resources = app.screens.next(DprAddResourceActivity.class);
        Spinner types = resources.findViewById(R.id.spinner_resource_type);
        Pump.settle(200);
        // Here Material is at position 1, not 2 as in the add test, because this BoQ lists only a
        // material resource, so no Labour entry precedes it.
        assertEquals("Material", types.getItemAtPosition(1));
        pick(types, 1);
        pick(resources.findViewById(R.id.spinner_resource_name), 1);
        Ui.type(resources, R.id.et_quantity, "9");
        Ui.click(resources, R.id.fab_add_resource_used);
        Ui.click(resources, R.id.fab_save_resource_used);
        app.screens.dropFinished();
        // New resources go to a separate list from those already filed with the DPR.
        String added = Ui.rowTexts(dpr.findViewById(R.id.recycler_newly_added_resources)).get(0);
        assertTrue(added, added.contains("Cement") && added.contains("9"));

        app.server.on("POST", PLANNING + "saveSiteBoqDpr").json("{\"responseCode\":200,\"response_msg\":\"DPR updated\"}");
        // In edit mode the same button saves the whole DPR.
        Ui.click(dpr, R.id.fab_save_resource_used);
        // The save is awaited under a longer path than the bare endpoint name used elsewhere, so
        // it must reach that base path.
        JSONObject saved = app.server.await("POST", "test.erp-host.example:8080/" + PLANNING + "saveSiteBoqDpr").json();
        assertEquals(12, saved.getInt("id"));
        JSONObject sent = saved.getJSONArray("siteBoqDprs").getJSONObject(0);
        assertEquals(301, sent.getInt("id"));
        assertEquals(55, sent.getInt("siteChainageBoqId"));
        assertEquals("Cut and fill", sent.getString("description"));
        JSONArray resourcesSent = sent.getJSONArray("siteBoqDprResources");
        // Both the edited labour row and the new material row are sent, the filed one first.
        assertEquals(resourcesSent.toString(), 2, resourcesSent.length());
        JSONObject mason = resourcesSent.getJSONObject(0);
        assertEquals(900, mason.getInt("id"));
        assertEquals(71, mason.getInt("resourceId"));
        // The edited quantity, 5, replaces the filed 3, and the filed id 900 is kept so the row is
        // updated rather than duplicated.
        assertEquals(5.0, mason.getDouble("quantity"), 0.001);
        JSONObject cement = resourcesSent.getJSONObject(1);
        assertEquals(1, cement.getInt("resourceType"));
        assertEquals(81, cement.getInt("resourceId"));
        assertEquals(9.0, cement.getDouble("quantity"), 0.001);
        Pump.until(() -> "DPR updated".equals(Ui.toast()), "the updated toast");
        // A successful update closes the DPR screen.
        Pump.until(dpr::isFinishing, "the DPR screen to close");
    }

    /**
     * Both states tabs post to this endpoint; the body's specifyType tells plants from machines.
     */
    private static final String STATE_LIST = "portal.example/api/equipment/v1/sitewise_equipments_plants";

    /**
     * Grants the states tile, stubs one plant (specifyType 2) and one machine (specifyType 1), and
     * opens the states screen.
     */
    private StatesActivity openStates() {
        app.user.grant(14);
        HomeActivity home = app.loginToHome();
        // The plant is not owned and has an owner and category, which the details are expected to
        // show as Hired with the owner's name.
        app.server.on("POST", STATE_LIST).whenBody("\"specifyType\":2").json("{\"data\":{\"plants\":[{\"id\":77,"
                + "\"isPlant\":true,\"name\":\"Batch Plant 2\",\"isOwned\":false,\"owner\":\"Sri Rentals\",\"capacity\":\"30 cum/h\","
                + "\"equipmentcategory\":{\"id\":4,\"name\":\"Batching Plant\"},\"onBoardingDate\":1690000000000,"
                + "\"plantState\":{\"id\":1,\"name\":\"Working\",\"rgbCode\":\"#2E7D32\"}}]}}");
        // The machine carries registration, serial, manufacturer, model and an Idle state for its
        // row.
        app.server.on("POST", STATE_LIST).whenBody("\"specifyType\":1").json("{\"data\":{\"equipments\":[{\"id\":55,"
                + "\"assetCode\":\"EX-07\",\"regNo\":\"KA-05\",\"serialNo\":\"SN-9\",\"isOwned\":true,\"manufacture\":{\"name\":\"Tata\"},"
                + "\"model\":{\"name\":\"EX200\"},\"equipmentcategory\":{\"id\":5,\"name\":\"Excavator\"},"
                + "\"equipmentstate\":{\"id\":2,\"name\":\"Idle\",\"rgbCode\":\"#F9A825\"}}]}}");
        return app.openTile(home, 14, StatesActivity.class);
    }

    /**
     * Shows the given tab, finds its list and waits for its single row, so callers can read or
     * click it right away.
     */
    private static RecyclerView stateList(StatesActivity screen, int tab) {
        RecyclerView list = tab(screen, tab, tab == 0 ? PlantStateFragment.class : MachineStateFragment.class).findViewById(R.id.rv_pnm);
        // Each stub holds one item, so one row means the tab's list arrived.
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the " + (tab == 0 ? "plant" : "machine"));
        return list;
    }

    /** Opens the state sheet, picks the state named {@code state} and states the remark. */
    private void changeState(StateDetailsActivity details, String state, String remark) {
        // Opens the sheet listing the states the item can move to; the test stubs that list with
        // two entries.
        Ui.click(details, R.id.btn_change_state);
        RecyclerView states = Ui.dialog().findViewById(R.id.rv_states);
        // The sheet's list comes from a request, so it is awaited before rows are read.
        Pump.until(() -> states.getAdapter().getItemCount() == 2, "the possible states");
        List<String> rows = Ui.rowTexts(states);
        // The row is chosen by its text and its radio button clicked, so the order of the returned
        // states does not matter.
        Ui.click(Ui.rows(states).get(rows.indexOf(state)).findViewById(R.id.rb_choice));
        Ui.click(Ui.dialog().findViewById(R.id.btn_update_state));
        Pump.settle(200);
        android.app.Dialog reason = Ui.dialog();
        // The reason dialog must name the target state before the remark is entered.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Change state to " + state));
        ((TextView) reason.findViewById(R.id.tiet_value)).setText(remark);
        Ui.click(reason.findViewById(R.id.iv_done));
    }

    /**
     * Checks both state lists, the plant details, and a state change that uploads files, then
     * posts the mapping and reloads the list.
     */
    @Test
    public void plantStateIsChangedAndTheListReloads() throws Exception {
        StatesActivity screen = openStates();
        RecyclerView plants = stateList(screen, 0);
        String row = Ui.rowTexts(plants).get(0);
        // The plant row shows the name, category and current state.
        assertTrue(row, row.contains("Batch Plant 2") && row.contains("Batching Plant") && row.contains("Working"));
        JSONObject body = app.server.last("POST", STATE_LIST).json();
        assertEquals(31, body.getInt("siteId"));
        String machine = Ui.rowTexts(stateList(screen, 1)).get(0);
        assertTrue(machine, machine.contains("EX-07") && machine.contains("KA-05 (Tata - EX200)") && machine.contains("SN-9")
                && machine.contains("Idle"));
        // both tabs load at once, in no set order: the machine list's request is the one with its page
        JSONObject machineBody = null;
        // Both tab requests go to one endpoint; the machine list's is the one whose body has
        // equipmentPageNo.
        for (com.gardavik.support.TestServer.Request r : app.server.requests("POST", STATE_LIST)) {
            if (r.json().has("equipmentPageNo")) machineBody = r.json();
        }
        assertNotNull("the machine list's request", machineBody);
        assertEquals(1, machineBody.getInt("equipmentPageNo"));

        // Reselects the plant tab after the machine check so its list row can be clicked.
        plants = stateList(screen, 0);
        Ui.clickRow(plants, 0);
        StateDetailsActivity details = app.screens.next(StateDetailsActivity.class);
        Pump.settle(200);
        assertEquals("Batch Plant 2", ((TextView) details.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The subtitle is the category in upper case.
        assertEquals("BATCHING PLANT", ((TextView) details.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        String text = Ui.screenText(details);
        // An unowned plant shows as Hired, with the owner's name.
        assertTrue(text, text.contains("Hired") && text.contains("Sri Rentals") && text.contains("Working"));

        // The two plant states offered in the sheet; picking Breakdown sends its id, 3.
        app.server.on("GET", "portal.example/api/plant/v1/get_plant_states").json("{\"data\":["
                + "{\"id\":1,\"name\":\"Working\"},{\"id\":3,\"name\":\"Breakdown\"}]}");
        app.server.on("POST", "portal.example/api/sites/v1/upload_files").json("{\"data\":[]}");
        app.server.on("POST", "portal.example/plant/v1/plant_state_mapping").json("{\"responseCode\":200}");
        // List requests are counted before the change so the reload after it can be detected.
        int listed = app.server.count("POST", STATE_LIST);
        changeState(details, "Breakdown", "Gearbox failure");
        JSONObject change = app.server.await("POST", "plant_state_mapping").json();
        // the files went first, by the user, with the saved login as basic auth
        com.gardavik.support.TestServer.Request upload = app.server.last("POST", "upload_files");
        // The upload body names 4101 as the uploader, the same employee later sent as changedBy.
        assertTrue(upload.body, upload.body.contains("uploadedBy") && upload.body.contains("4101"));
        String auth = upload.header("Authorization");
        // The header is "Basic " plus Base64 of user and password; the decoded text must begin
        // with the saved user name and a colon.
        assertTrue(auth, new String(java.util.Base64.getDecoder().decode(auth.substring("Basic ".length()))).startsWith("asha.rao:"));
        assertEquals(77, change.getInt("plantId"));
        assertEquals(3, change.getInt("plantStateId"));
        assertEquals("Gearbox failure", change.getString("description"));
        assertEquals(4101, change.getInt("changedBy"));
        assertEquals(31, change.getInt("siteId"));
        assertEquals(7, change.getInt("companyId"));
        Pump.until(() -> Ui.dialogText().contains("State updated."), "the success dialog");
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        Pump.until(() -> app.server.count("POST", STATE_LIST) > listed, "the list to reload");
    }

    /**
     * A search reply with an empty data object must clear the plant list, not keep the earlier
     * row.
     */
    @Test
    public void aSearchAnsweredWithoutPlantsEmptiesTheList() throws Exception {
        StatesActivity screen = openStates();
        RecyclerView plants = stateList(screen, 0);
        // Only a body containing this search text gets the empty reply; the data object has no
        // plants key at all.
        app.server.on("POST", STATE_LIST).whenBody("\"search\":\"crane\"")
                .json("{\"responseCode\":200,\"responseDescription\":\"No plants\",\"data\":{}}");
        Ui.click(screen, R.id.iv_toolbar_search_icon);
        Ui.type(screen, R.id.et_searchbar_search, "crane");
        // Zero rows show the empty result replaced the earlier plant.
        Pump.until(() -> plants.getAdapter().getItemCount() == 0, "no plant");
    }

    /**
     * A machine state change fails two ways: the upload fails, or the server refuses the mapping;
     * each must show its reason and keep the screen usable.
     */
    @Test
    public void machineStateChangesThatFailSayWhy() throws Exception {
        StatesActivity screen = openStates();
        Ui.clickRow(stateList(screen, 1), 0);
        StateDetailsActivity details = app.screens.next(StateDetailsActivity.class);
        Pump.settle(200);
        assertEquals("EX-07", ((TextView) details.findViewById(R.id.tv_toolbar_title)).getText().toString());
        app.server.on("GET", "portal.example/api/equipmentstate/v1/active_equipment_state_list").json("{\"data\":["
                + "{\"id\":2,\"name\":\"Idle\"},{\"id\":4,\"name\":\"Working\"}]}");

        // the upload fails: the change is not sent and the screen says so
        app.server.on("POST", "portal.example/api/sites/v1/upload_files").json(500, "{\"message\":\"disk full\"}");
        // The remark and target are the same in both attempts, so only the server replies differ.
        changeState(details, "Working", "Back on site");
        app.server.await("POST", "upload_files");
        // The dialog is looked up afresh each poll, as it appears only after the failed upload
        // returns.
        Pump.until(() -> Ui.dialog() != null && Ui.dialogText().contains("Sorry"), "the failure dialog");
        // A failed upload must stop the flow before the state mapping is posted.
        assertEquals(0, app.server.count("POST", "equipment_state_mapping"));
        Ui.clickInDialog("Ok");
        // The change button must be usable again so the user can retry.
        assertTrue(details.findViewById(R.id.btn_change_state).isEnabled());

        // the server refuses the change: its message shows
        app.server.on("POST", "portal.example/api/sites/v1/upload_files").json("{\"data\":[]}");
        // The HTTP call succeeds but the body's responseCode is 409, so the app must read the code
        // in the body to see the refusal.
        app.server.on("POST", "portal.example/api/equipment/v1/equipment_state_mapping")
                .json("{\"responseCode\":409,\"responseDescription\":\"State locked by audit\"}");
        changeState(details, "Working", "Back on site");
        // The machine mapping sends the equipment id 55 and the chosen state's id 4.
        JSONObject change = app.server.await("POST", "equipment_state_mapping").json();
        assertEquals(55, change.getInt("equipmentId"));
        assertEquals(4, change.getInt("equipmentStateId"));
        // The server's own description is shown as the reason.
        Pump.until(() -> Ui.dialogText().contains("State locked by audit"), "the refusal");
        assertTrue(details.findViewById(R.id.btn_change_state).isEnabled());
        // A refused change keeps the details screen open, unlike a successful one.
        assertTrue(!details.isFinishing());
    }
}
