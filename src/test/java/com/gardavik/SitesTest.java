/*
 * Drives the site picker opened from Home's tile 497 through AppHarness, whose fake server
 * supplies three sites and answers role requests. Each test logs in and waits for the full list,
 * then filters, picks a row and submits. A good submit posts GET_ROLES for the picked site and
 * opens a new Home showing that site, with tiles from the returned roles and the user model and
 * roles saved. A missing pick sends nothing, and a refusal leaves the list open with no roles
 * stored.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.Ui;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The site list of Home's "Sites" tile: the user's sites, search, pick, then Home. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own harness and its
     * own server stubs.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Tapping tile 497 opens the list, and the wait for exactly three rows lets callers treat row
     * indexes 0 to 2 as the seeded sites in server order.
     */
    private SitesActivity openSites(HomeActivity home) {
        SitesActivity sites = app.openTile(home, 497, SitesActivity.class);
        RecyclerView list = sites.findViewById(R.id.recycler_select_site);
        // The adapter can still be null just after the screen starts, so it is checked before its
        // count is read.
        Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, "the three sites");
        return sites;
    }

    @Test
    public void searchedSiteIsPickedAndHomeShowsItsStoreModules() throws Exception {
        HomeActivity home = app.loginToHome();
        // The first Home has no tile 1; the later tile check shows it comes from the GET_ROLES
        // answer stubbed here.
        assertFalse(app.tileIds(home).contains(1));
        // The stub answers only posts whose body contains "GET_ROLES", returning four role
        // entries.
        app.server.on("POST", "inventory-portal.example/Services/V1").whenBody("\"GET_ROLES\"")
                .json("{\"response_code\":200,\"result_data\":[{\"controller_id\":1,\"action_id\":1,\"department_id\":1},"
                        + "{\"controller_id\":3,\"action_id\":17,\"department_id\":2},"
                        // not a list permission: no tile; permission 107 stands for the trips (5)
                        + "{\"controller_id\":9,\"action_id\":2,\"department_id\":1},"
                        + "{\"controller_id\":40,\"action_id\":107,\"department_id\":3}]}");

        SitesActivity sites = openSites(home);
        RecyclerView list = sites.findViewById(R.id.recycler_select_site);
        // The site list request carries the login token and employee 4101 in its path.
        assertEquals("Bearer tok-4101", app.server.last("GET", "sites_permissions/4101").header("Authorization"));
        List<String> rows = Ui.rowTexts(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("North Yard") && rows.get(1).startsWith("River Bridge")
                && rows.get(2).startsWith("Hill Camp"));
        // Submit stays disabled until a row is picked.
        assertFalse(sites.findViewById(R.id.btn_submit).isEnabled());

        // The upper-case query must still match "River Bridge", so the filter ignores case; the
        // settle lets it apply before rows are counted.
        Ui.type(sites, R.id.et_searchbar_search, "RIVER");
        Pump.settle(600);
        assertEquals(1, Ui.rows(list).size());
        Ui.clickRow(list, 0);
        Ui.click(sites, R.id.btn_submit);

        // the picked row of the filtered list is the site whose roles are asked for
        JSONObject body = app.server.await("POST", "inventory-portal.example/Services/V1").json();
        assertEquals("GET_ROLES", body.getString("REQUEST_TYPE_SENT"));
        // Only "River Bridge" was left after the search, so 32 is its id; row 0 before the search
        // was North Yard, whose id is 31.
        assertEquals(32, body.getInt("site_id"));
        assertEquals(4101, body.getInt("emp_id"));

        HomeActivity newHome = app.screens.next(HomeActivity.class);
        app.awaitDashboard(newHome);
        assertEquals("RIVER BRIDGE", ((TextView) newHome.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        List<Integer> tiles = app.tileIds(newHome);
        // The first five tiles come in this order: 1 and 3 from the role entries, 5 from
        // permission 107, and 497 from the Sites tile opened earlier.
        assertEquals(Arrays.asList(1, 3, 5, 497, 501), tiles.subList(0, 5));
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(32, PreferenceUtils.getUserModel(context).getSiteId());
        // All four returned entries are stored, including controller 9, which makes no tile.
        assertEquals(4, PreferenceUtils.getRoleModels(context).size());
        assertEquals(1, app.server.count("GET", "getrolebyemployeeidv1?employeeId=4101&siteId=32"));
    }

    @Test
    public void submitNeedsAPickedSiteAndARefusalKeepsTheList() {
        HomeActivity home = app.loginToHome();
        SitesActivity sites = openSites(home);
        RecyclerView list = sites.findViewById(R.id.recycler_select_site);

        // a search drops the pick: submit asks for one
        Ui.clickRow(list, 1);
        Ui.type(sites, R.id.et_searchbar_search, "camp");
        Pump.settle(600);
        Ui.click(sites, R.id.btn_submit);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Please select a site to proceed..."));
        Ui.clickInDialog("Ok");
        // The alert is the only result: no role request reaches the server.
        assertEquals(0, app.server.count("POST", "Services/V1"));

        // the store server refuses the site's roles: its message, and the list stays
        app.server.on("POST", "inventory-portal.example/Services/V1").whenBody("\"GET_ROLES\"")
                .json("{\"response_code\":403,\"message\":\"No store access at this site\"}");
        // The list is still filtered by "camp", so row 0 is Hill Camp, site 33.
        Ui.clickRow(list, 0);
        Ui.click(sites, R.id.btn_submit);
        Pump.until(() -> Ui.dialogText().contains("No store access at this site"), "the refusal");
        assertEquals(33, app.server.last("POST", "Services/V1").json().optInt("site_id"));
        Pump.settle(300);
        assertFalse(app.screens.hasStarted());
        // Either null or an empty list is accepted, since the roles may never have been written.
        assertTrue(PreferenceUtils.getRoleModels(ApplicationProvider.getApplicationContext()) == null
                || PreferenceUtils.getRoleModels(ApplicationProvider.getApplicationContext()).isEmpty());
    }
}
