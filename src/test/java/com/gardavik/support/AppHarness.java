/*
 * A JUnit rule that gives each test a running test server, a screen stack and a seeded user, and
 * drives the app through them. before() starts the server and routes the JVM's HTTP through it.
 * after() closes the screens, then stops the server and clears static state. loginToHome seeds the
 * user, starts Splash and follows each activity the app starts with Screens.next, waiting on the
 * server and the main looper with Pump. tapTile and openTile find a Home tile by reading each
 * dashboard adapter's module list by reflection, then clicking the row at the same index.
 */
package com.gardavik.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.SplashActivity;
import com.gardavik.constants.Modules;
import com.gardavik.models.enums.ModuleModel;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared harness of the app's tests, as a JUnit rule:
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class StoreJobsTest {
 *     &#64;Rule public final AppHarness app = new AppHarness();
 *
 *     &#64;Test public void requisitionsList() {
 *         app.user.grant(1);                                   // module ids of the Home tiles
 *         HomeActivity home = app.loginToHome();               // Splash, Login, Home (and Sites for store roles)
 *         app.server.on("POST", "inventory-portal.example/Services/V1").json("{...}");
 *         RequisitionsActivity screen = app.openTile(home, 1, RequisitionsActivity.class);
 *         ...assert on the screen and app.server.last("POST", "Services/V1").json()...
 *     }
 * }
 * </pre>
 * Per test it starts a {@link TestServer} (the JVM's HTTP proxy, so every http URL of the app
 * reaches it), clears the app's static state ({@link AppState}), and closes the screens after.
 * {@link #user} is the seeded user ({@link UserSeed}); {@link #screens} opens what the app starts.
 */
public final class AppHarness extends ExternalResource {

    /**
     * JUnit makes a new test instance per test, and so a new rule, so these three helpers start
     * fresh in every test; tests use them directly through these public fields.
     */
    public final TestServer server = new TestServer();
    public final Screens screens = new Screens();
    public final UserSeed user = new UserSeed();

    @Override
    protected void before() {
        // The state was cleared by TestApp before this test's Application started.
        server.start().installProxy();
    }

    @Override
    protected void after() {
        // The finally block stops the server and clears static state even when closing a screen
        // throws, so the next test never inherits this one's proxy or singletons.
        try {
            screens.closeAll();
        } finally {
            server.stop();
            AppState.reset();
        }
    }

    /**
     * Seeds the user ({@link #user}) and walks the app from its start: Splash, Login (typing the
     * user id and password, tapping Login), Home; when store, PnM or planning modules are granted
     * the user then changes site (tile 497) and picks the primary site, whose roles the store
     * server answers, and Home opens again. Returns Home with its dashboard loaded.
     */
    public HomeActivity loginToHome() {
        // The seed is in place before any screen starts, so every request the app makes on this
        // walk is answered from the seeded data.
        user.seed(server);
        screens.start(SplashActivity.class);
        LoginActivity login = screens.next(LoginActivity.class);
        Ui.type(login, R.id.et_user_id, user.loginId);
        Ui.type(login, R.id.et_password, user.password);
        Ui.click(login, R.id.btn_login);
        HomeActivity home = screens.next(HomeActivity.class);
        awaitDashboard(home);
        if (user.needsStoreRoles()) {
            tapTile(home, 497);
            SitesActivity sites = screens.next(SitesActivity.class);
            RecyclerView list = sites.findViewById(R.id.recycler_select_site);
            // The site rows arrive asynchronously after SitesActivity opens, so both the adapter
            // and at least one row must exist before the rows are read.
            Pump.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, "the site list");
            // The loop does not break, so the last matching row wins: if rows 0 and 2 both contain
            // the site name, index ends at 2. With no match it stays at -1 and the assertion
            // fails, listing the rows it saw.
            int index = -1;
            List<String> rows = Ui.rowTexts(list);
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).contains(user.siteName)) index = i;
            }
            assertTrue("site " + user.siteName + " in " + rows, index >= 0);
            Ui.clickRow(list, index);
            Ui.click(sites, R.id.btn_submit);
            // Submitting a site starts Home again, which loads its dashboard again, so the same
            // wait is repeated on the new Home.
            home = screens.next(HomeActivity.class);
            awaitDashboard(home);
        }
        return home;
    }

    /** Waits until Home has asked for and received its dashboard data. */
    public void awaitDashboard(HomeActivity home) {
        // The three requests are awaited in this order; settling afterwards pumps 300 ms of real
        // time so their answers reach Home's lists through the main looper.
        server.await("GET", "getrolebyemployeeidv1");
        server.await("GET", "getCompanyConfig");
        server.await("GET", "getUnreadCount");
        Pump.settle(300);
    }

    /** The module ids of the tiles Home shows, in the order of its lists. */
    public List<Integer> tileIds(HomeActivity home) {
        // Ids are gathered list by list in the fixed order of dashboardLists; a module id that is
        // not numeric makes parseInt throw NumberFormatException.
        List<Integer> ids = new ArrayList<>();
        for (RecyclerView list : dashboardLists(home)) {
            for (ModuleModel m : modulesOf(list)) ids.add(Integer.parseInt(m.getModuleId()));
        }
        return ids;
    }

    /** Taps the Home tile of the module (first one with that id). Fails when Home has no such tile. */
    public void tapTile(HomeActivity home, int moduleId) {
        try {
            // A timeout here is swallowed so that the failure below can list the tiles Home does
            // show and suggest the grant call.
            Pump.until(() -> tileIds(home).contains(moduleId), "tile " + moduleId);
        } catch (AssertionError waited) {
            // reported below with the tiles shown
        }
        for (RecyclerView list : dashboardLists(home)) {
            List<ModuleModel> modules = modulesOf(list);
            for (int i = 0; i < modules.size(); i++) {
                // Ids are compared as strings because the models hold them as strings; the first
                // match across the lists, in dashboardLists order, is clicked.
                if (String.valueOf(moduleId).equals(modules.get(i).getModuleId())) {
                    Ui.clickRow(list, i);
                    return;
                }
            }
        }
        // The catalogue lookup only adds the module's name to the message; when it returns null
        // the name is left out.
        ModuleModel m = Modules.getModuleModel(moduleId);
        throw new AssertionError("Home shows no tile " + moduleId + (m == null ? "" : " (" + m.getModuleName() + ")")
                + "; it shows " + tileIds(home) + ". Grant it with app.user.grant(" + moduleId + ").");
    }

    /** Taps the tile and opens the screen it starts, which must be a {@code type}. */
    public <A extends Activity> A openTile(HomeActivity home, int moduleId, Class<A> type) {
        tapTile(home, moduleId);
        return screens.next(type);
    }

    /**
     * Fails at once if Home lacks any of the four lists; tapTile relies on row i of a list
     * matching entry i of that list's adapter models.
     */
    private static List<RecyclerView> dashboardLists(HomeActivity home) {
        List<RecyclerView> lists = new ArrayList<>();
        int[] ids = {R.id.rv_store_modules, R.id.rv_hr_modules, R.id.rv_hr_new_modules, R.id.rv_general_modules};
        for (int id : ids) {
            RecyclerView list = home.findViewById(id);
            assertNotNull("Home list " + id, list);
            lists.add(list);
        }
        return lists;
    }

    @SuppressWarnings("unchecked")
    private static List<ModuleModel> modulesOf(RecyclerView list) {
        // A list with no adapter yet counts as showing no tiles, so Pump.until in tapTile keeps
        // waiting instead of failing.
        Object adapter = list.getAdapter();
        if (adapter == null) return new ArrayList<>();
        try {
            // The adapter's models are read from its private moduleModels field and copied, so the
            // caller's loop keeps working if the adapter swaps its data. An adapter without that
            // field fails the test, naming the adapter's class.
            Field field = adapter.getClass().getDeclaredField("moduleModels");
            field.setAccessible(true);
            return new ArrayList<>((List<ModuleModel>) field.get(adapter));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no moduleModels in " + adapter.getClass(), e);
        }
    }
}
