/*
 * Checks the home dashboard under Robolectric. The harness user is set up first (grants, unread
 * count, admin cards, mission path), then loginToHome opens Home, and the screen and the scripted
 * server's requests are checked. The tests cover tile order and navigation, the unread badge,
 * admin cards, the drawer and its menu, token renewal after a 401, and logout followed by a new
 * login.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.SplashActivity;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.activities.myTeam.MyTeamSelectionActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The Home dashboard: tiles, unread count, admin cards, drawer, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test gets its own harness, server and user, so settings made on app.user affect only
     * that test.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void tilesFollowTheGrantsAndTheUnreadCountAndAdminCardsShow() throws Exception {
        // These grants add tiles 511, 945 and 509, which the test without grants shows as absent.
        app.user.grant(511, 945, 509);
        app.user.unreadNotifications = 7;
        app.user.adminCards.put(new JSONObject().put("icon", "http://cdn.example/present.png").put("title", "Present Today").put("count", "42")
                .put("data", new JSONArray().put(new JSONObject().put("key", "Late").put("value", "3"))));
        HomeActivity home = app.loginToHome();

        List<Integer> tiles = app.tileIds(home);
        // Both the set of tiles and their order are checked.
        assertEquals(Arrays.asList(497, 501, 505, 516, 791, 504, 506, 507, 515, 511, 513, 503, 508, 945,
                502, 509, 498, 499, 500), tiles);

        TextView badge = home.findViewById(R.id.tv_notification_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());

        RecyclerView cards = home.findViewById(R.id.rv_admin_cards);
        assertEquals(View.VISIBLE, cards.getVisibility());
        String card = Ui.rowTexts(cards).get(0);
        // A card's data entries render as "value | key", here "3 | Late".
        assertTrue(card, card.contains("Present Today") && card.contains("42") && card.contains("3 | Late"));

        // tiles open their screens
        app.tapTile(home, 945);
        app.screens.expectStarted(MyTeamSelectionActivity.class);
        app.tapTile(home, 509);
        Intent loans = app.screens.expectStarted(LoanSelectionMainActivity.class);
        // The loans screen is started with callerType 1.
        assertEquals(1, loans.getIntExtra("callerType", 0));

        // back on Home from another screen, the count is asked again
        app.user.unreadNotifications = 120;
        app.server.on("GET", "getUnreadCount/").json("{\"status\":200,\"data\":120}");
        app.openTile(home, 497, SitesActivity.class);
        app.screens.back();
        Pump.until(() -> "99+".equals(badge.getText().toString()), "the 99+ badge");
        // Two requests are expected: one when Home first appeared and one on returning from the
        // sites screen.
        assertEquals(2, app.server.count("GET", "getUnreadCount/0/4101/31"));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheCallSentAgain() {
        app.user.unreadNotifications = 4;
        // The user's default replies are seeded before the two handlers below are registered.
        app.user.seed(app.server);
        // the server takes the first token for a while, then refuses it; the renewal gets another
        java.util.concurrent.atomic.AtomicInteger logins = new java.util.concurrent.atomic.AtomicInteger();
        // The first login returns tok-4101; every later one has that token swapped for tok-renewed
        // in the same response text.
        app.server.on("POST", "services.example:81/authenticate").respond(req -> TestServer.Reply.json(200,
                app.user.loginResponse().toString().replace("tok-4101", logins.incrementAndGet() == 1 ? "tok-4101" : "tok-renewed")));
        // Only the renewed token is accepted; any other header gets a 401.
        app.server.on("GET", "getUnreadCount/").respond(req -> "Bearer tok-renewed".equals(req.header("Authorization"))
                ? TestServer.Reply.json(200, "{\"status\":200,\"data\":4}")
                : TestServer.Reply.json(401, "{\"message\":\"token expired\"}"));
        HomeActivity home = app.loginToHome();

        TextView badge = home.findViewById(R.id.tv_notification_badge);
        Pump.until(() -> "4".equals(badge.getText().toString()), "the count after the renewal");
        List<TestServer.Request> counts = app.server.requests("GET", "getUnreadCount/");
        // The refused request and its resend make exactly two.
        assertEquals(2, counts.size());
        assertEquals("Bearer tok-renewed", counts.get(1).header("Authorization"));
        // the renewal logs in again with the saved credentials
        assertEquals(2, logins.get());
        assertEquals("asha.rao", app.server.last("POST", "/authenticate").json().optString("username"));
        // The renewed token must also replace the shared bearer token used by later calls.
        assertEquals("tok-renewed", com.gardavik.utils.StringUtils.bearerToken);
    }

    @Test
    public void noUnreadAndNoCardsHideBadgeAndCards() {
        HomeActivity home = app.loginToHome();
        assertEquals(View.GONE, home.findViewById(R.id.tv_notification_badge).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv_admin_cards).getVisibility());
        List<Integer> tiles = app.tileIds(home);
        // Without grants, none of these tiles is present.
        for (int id : new int[]{510, 511, 512, 945, 509, 578}) assertFalse(tiles.toString(), tiles.contains(id));
    }

    @Test
    public void drawerShowsTheProfileAndTheMenu() {
        app.user.grant(2);
        app.user.missionPath = "http://cdn.example/mission.pdf";
        HomeActivity home = app.loginToHome();
        DrawerLayout drawer = openDrawer(home);
        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Version: 1.0", ((TextView) home.findViewById(R.id.tv_version)).getText().toString());
        RecyclerView menu = home.findViewById(R.id.rv_diesel_list);
        // With grant 2 and a mission path set, the menu holds exactly these three entries, in this
        // order.
        assertEquals(Arrays.asList("Indent", "Mission & Vision", "Logout"), Ui.rowTexts(menu));

        Ui.click(home, R.id.ll_header);
        app.screens.expectStarted(UserProfileActivity.class);

        // Back with the drawer open must close the drawer without finishing Home.
        home.onBackPressed();
        Pump.until(() -> {
            // Robolectric does not draw, so the closing slide is stepped by hand, as in
            // openDrawer.
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START);
        }, "the closed drawer");
        assertFalse(home.isFinishing());
    }

    /** The drawer's Stocks entry offers the two transfer screens and opens only the one picked. */
    @Test
    public void drawerStocksEntryOffersTheTransferScreens() {
        app.user.grant(945, 13);
        HomeActivity home = app.loginToHome();
        openDrawer(home);
        RecyclerView menu = home.findViewById(R.id.rv_diesel_list);
        Ui.clickRow(menu, Ui.rowTexts(menu).indexOf("Stocks"));
        // The test waits for either a dialog or a started screen; the next line then requires that
        // it was the dialog.
        Pump.until(() -> Ui.dialog() != null || app.screens.hasStarted(), "the entry's answer");
        assertFalse(app.screens.hasStarted());
        ListView choices = ((AlertDialog) Ui.dialog()).getListView();
        assertEquals("Stock Transfers", choices.getAdapter().getItem(0).toString());
        assertEquals("Transfers Gatepass", choices.getAdapter().getItem(1).toString());

        // Clicks list position 1 through the adapter's own view, as a tap would.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        app.screens.expectStarted(GatePassesActivity.class);
        // Only the picked screen was started; the other transfer screen was not.
        assertFalse(app.screens.hasStarted());
    }

    @Test
    public void logoutTileSignsOutAndReturnsToLogin() throws Exception {
        HomeActivity home = app.loginToHome();
        Context context = ApplicationProvider.getApplicationContext();

        // the server fails the sign-out: Home stays
        app.server.on("POST", "inventory-portal.example/Services/V1").whenBody("\"USER_SIGNOUT\"").json(500, "{}");
        app.tapTile(home, 500);
        Ui.clickInDialog("Logout");
        // After the failed sign-out, the test settles so that a late navigation would have time to
        // show, then requires none and login status still 2.
        app.server.await("POST", "Services/V1");
        Pump.settle(300);
        assertFalse(app.screens.hasStarted());
        assertEquals(2, PreferenceUtils.getInt(context, PreferenceUtils.KEY_LOGIN_STATUS));

        app.server.on("POST", "inventory-portal.example/Services/V1").whenBody("\"USER_SIGNOUT\"")
                .json("{\"response_code\":200,\"message\":\"Logged out\"}");
        app.tapTile(home, 500);
        Ui.clickInDialog("Logout");
        LoginActivity login = app.screens.next(LoginActivity.class);
        JSONObject body = app.server.last("POST", "Services/V1").json();
        // The sign-out request names its type, the user id and the device type.
        assertEquals("USER_SIGNOUT", body.getString("REQUEST_TYPE_SENT"));
        assertEquals(4101, body.getInt("user_id"));
        assertEquals("ANDROID", body.getString("device_type"));
        assertEquals("Logged out", Ui.toast());
        // A successful sign-out resets the login status to 0, destroys Home and leaves Login open.
        assertEquals(0, PreferenceUtils.getInt(context, PreferenceUtils.KEY_LOGIN_STATUS));
        assertTrue(home.isDestroyed());
        assertFalse(login.isFinishing());

        // logged in again, the next start of the app opens Home
        Ui.type(login, R.id.et_user_id, app.user.loginId);
        Ui.type(login, R.id.et_password, app.user.password);
        Ui.click(login, R.id.btn_login);
        app.awaitDashboard(app.screens.next(HomeActivity.class));
        // After the new login, a fresh splash start must go straight to Home.
        app.screens.start(SplashActivity.class);
        app.screens.next(HomeActivity.class);
    }

    /**
     * Opens the drawer from the menu icon and returns it once fully open.
     */
    static DrawerLayout openDrawer(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Ui.click(home, R.id.iv_menu);
        // Robolectric does not draw, so the drawer's slide (driven from computeScroll) is stepped here
        Pump.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }, "the open drawer");
        return drawer;
    }
}
