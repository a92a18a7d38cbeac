/*
 * Robolectric tests that drive the app from its splash screen through AppHarness and check what
 * reaches the preferences and the test server. The harness's server answers and records requests,
 * its screens helper starts activities and waits for the next one, and PreferenceUtils is read and
 * written directly to set up or check the stored login. One test covers each login status the
 * splash routes on and one covers an app-version change. The rest exercise the login form: the
 * request body, failure dialogs, validation, offline taps, the password toggle and the banner
 * slider. Server replies are registered before the tap that triggers them.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.SplashActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The splash's routing by the stored login status, and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * The harness gives each test the server, the seeded user and the screens helper used below;
     * as a JUnit rule it is set up before and torn down after every test method.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * The application context reads and writes the same preference store the app uses, so values
     * saved here are what the splash sees on start.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Logs in through the app: Splash, Login, credentials, tap; returns the login screen. */
    private LoginActivity typeCredentials() {
        // Seeding happens before Splash starts, so the requests made by the screens that follow
        // already have their answers on app.server.
        app.user.seed(app.server);
        app.screens.start(SplashActivity.class);
        LoginActivity login = app.screens.next(LoginActivity.class);
        // The spaces around the login id are deliberate: the login test expects the username in
        // the request body without them, so the form must trim the id.
        Ui.type(login, R.id.et_user_id, "  " + app.user.loginId + " ");
        // The field is left filled but not submitted; each caller taps login itself, so it can
        // register other server replies first.
        Ui.type(login, R.id.et_password, app.user.password);
        return login;
    }

    @Test
    public void loginSendsCredentialsAndOpensHomeOfThePrimarySite() throws Exception {
        // The reply used here comes from the seeding in typeCredentials, which includes a primary
        // site, so login goes on to Home.
        LoginActivity login = typeCredentials();
        Ui.click(login, R.id.btn_login);
        HomeActivity home = app.screens.next(HomeActivity.class);
        // Waits until Home has loaded its dashboard, so the unread-count request checked below has
        // already been sent.
        app.awaitDashboard(home);

        // last picks the most recent matching request, so a retried authenticate would still be
        // the one checked.
        TestServer.Request authenticate = app.server.last("POST", "services.example:81/authenticate");
        JSONObject body = authenticate.json();
        assertEquals("asha.rao", body.getString("username"));
        // the password travels as its MD5 hex
        assertEquals("b3c311f89b159b675b3d8780e9294418", body.getString("password"));
        assertTrue(body.getBoolean("isHrm"));
        // The first argument is the assertion's message, so a failure prints the URL that was
        // actually used.
        assertTrue(authenticate.url, authenticate.url.startsWith("https://"));

        // the user and the login status are kept; Home shows the primary site and uses the token
        assertEquals(2, PreferenceUtils.getInt(context, PreferenceUtils.KEY_LOGIN_STATUS));
        assertEquals(4101, PreferenceUtils.getUserModel(context).getEmpId());
        assertEquals("NORTH YARD", ((android.widget.TextView) home.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        // The request path carries the employee id 4101 and the site id 31 that the user model
        // holds.
        TestServer.Request unread = app.server.last("GET", "getUnreadCount/0/4101/31");
        // The Authorization header is the Bearer form of the token from the login reply, so later
        // calls reuse it.
        assertEquals("Bearer tok-4101", unread.header("Authorization"));
    }

    @Test
    public void splashRoutesByTheStoredLoginStatus() {
        // 0 (nothing stored): the login screen, after the splash's 3 s
        app.screens.start(SplashActivity.class);
        // Right after start nothing has opened yet, because the splash waits before routing.
        assertFalse(app.screens.hasStarted());
        // 2900 ms is just short of the 3 s delay, so the screen must still not have started; next
        // then waits past the delay.
        Pump.advance(2900);
        assertFalse(app.screens.hasStarted());
        app.screens.next(LoginActivity.class);
        // Closing every screen lets the next start of Splash route from a clean state instead of
        // stacking on the open login.
        app.screens.closeAll();

        // 1: the site list at once, flagged as coming from login
        PreferenceUtils.saveInt(context, PreferenceUtils.KEY_LOGIN_STATUS, 1);
        app.screens.start(SplashActivity.class);
        Intent sites = app.screens.expectStarted(SitesActivity.class);
        // The extra defaults to false when it is missing, so the assertion holds only if the
        // splash put true into the Intent.
        assertTrue(sites.getBooleanExtra(SitesActivity.EXTRA_FROM_LOGIN, false));
        app.screens.closeAll();

        // 2: Home, the fresh-login flag cleared; Home asks for a new token with the saved login
        app.user.seed(app.server);
        PreferenceUtils.saveInt(context, PreferenceUtils.KEY_LOGIN_STATUS, 2);
        PreferenceUtils.saveString(context, PreferenceUtils.KEY_USERNAME, "asha.rao");
        PreferenceUtils.saveString(context, PreferenceUtils.KEY_PASSWORD, "Secret#1");
        PreferenceUtils.saveBoolean(context, PreferenceUtils.KEY_FRESH_LOGIN, true);
        // Home reads the stored user model for its ids, so a status of 2 without a model would
        // have nothing to show.
        PreferenceUtils.saveUserModel(context, userModel());
        app.screens.start(SplashActivity.class);
        HomeActivity home = app.screens.next(HomeActivity.class);
        // The flag is cleared as Home opens, before the dashboard has loaded.
        assertFalse(PreferenceUtils.getBoolean(context, PreferenceUtils.KEY_FRESH_LOGIN));
        app.awaitDashboard(home);
        assertEquals("asha.rao", app.server.last("POST", "/authenticate").json().optString("username"));
        // Exactly one unread-count request shows that Home fetched it once, after the new token,
        // and not again.
        assertEquals(1, app.server.count("GET", "getUnreadCount"));
    }

    /**
     * The fields are the least the tests need: ids for requests and the site name the toolbar
     * shows.
     */
    private static com.gardavik.models.UserModel userModel() {
        com.gardavik.models.UserModel user = new com.gardavik.models.UserModel();
        user.setEmpId(4101);
        user.setEmployeeName("Asha Rao");
        user.setCompanyId(7);
        user.setSiteId(31);
        user.setSiteName("North Yard");
        return user;
    }

    @Test
    public void newAppVersionClearsTheStoredLogin() {
        // a logged-in user of an older version (stored version 0 differs from the installed 1)
        PreferenceUtils.saveInt(context, PreferenceUtils.KEY_LOGIN_STATUS, 2);
        PreferenceUtils.saveString(context, PreferenceUtils.KEY_USERNAME, "asha.rao");
        PreferenceUtils.saveUserModel(context, userModel());
        // Version 0 is stored so it differs from the installed version 1 that the splash saves
        // back.
        PreferenceUtils.saveInt(context, PreferenceUtils.KEY_APP_VERSION, 0);

        app.screens.start(SplashActivity.class);
        app.screens.next(LoginActivity.class);
        // Status 0 is the value the splash routing treats as not logged in.
        assertEquals(0, PreferenceUtils.getInt(context, PreferenceUtils.KEY_LOGIN_STATUS));
        // String.valueOf turns a null result into the text "null" and the replace removes it, so
        // the assertion accepts both a removed key and an empty string.
        assertEquals("", String.valueOf(PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME)).replace("null", ""));
        assertEquals(1, PreferenceUtils.getInt(context, PreferenceUtils.KEY_APP_VERSION));
        app.screens.closeAll();

        // the same version again: the login is kept and the splash goes to Home
        app.user.seed(app.server);
        PreferenceUtils.saveInt(context, PreferenceUtils.KEY_LOGIN_STATUS, 2);
        PreferenceUtils.saveString(context, PreferenceUtils.KEY_USERNAME, "asha.rao");
        PreferenceUtils.saveUserModel(context, userModel());
        // KEY_APP_VERSION still holds 1 from the first start, so this start sees no version
        // change.
        app.screens.start(SplashActivity.class);
        app.screens.next(HomeActivity.class);
        assertEquals("asha.rao", PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME));
    }

    @Test
    public void loginFailuresShowTheirMessageAndFreeTheForm() {
        LoginActivity login = typeCredentials();

        // wrong credentials: the server refuses with 401 (held back until the locked form is seen)
        CountDownLatch answer = new CountDownLatch(1);
        // The reply blocks on the latch, so the test sees the form while the request is still in
        // flight.
        app.server.on("POST", "/authenticate").respond(req -> {
            try {
                // The 5 s timeout lets the reply go out anyway if the latch is never counted down.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared, so the server thread still sees
                // it.
                Thread.currentThread().interrupt();
            }
            return TestServer.Reply.json(401, "{\"message\":\"Unauthorized\"}");
        });
        Ui.click(login, R.id.btn_login);
        assertFalse("form is locked while the request runs", login.findViewById(R.id.cb_remember_me).isEnabled());
        assertFalse(login.findViewById(R.id.et_user_id).isEnabled());
        // The reply is released only after the locked fields have been checked.
        answer.countDown();
        Pump.until(() -> Ui.dialogText().contains("Username or password is wrong!"), "the 401 message");
        // After a failure both the button and the checkbox are enabled again, so the form can be
        // retried.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(login.findViewById(R.id.cb_remember_me).isEnabled());
        Ui.clickInDialog("Ok");

        // an answer without a token: its message
        app.server.on("POST", "/authenticate").json(200, "{\"message\":\"Your account is inactive\"}");
        Ui.click(login, R.id.btn_login);
        Pump.until(() -> Ui.dialogText().contains("Your account is inactive"), "the server's message");
        Ui.clickInDialog("Ok");

        // a server error
        app.server.on("POST", "/authenticate").json(500, "{}");
        Ui.click(login, R.id.btn_login);
        Pump.until(() -> Ui.dialogText().contains("Please Check Your Internet Connection And Try Again after sometime"),
                "the server-error message");

        // a 200 with the token of a user without a primary work location: kept on login
        Ui.clickInDialog("Ok");
        JSONObject noSite = app.user.loginResponse();
        // Only the primarySite key is removed; the token and everything else stay as in a normal
        // login.
        noSite.remove("primarySite");
        app.server.on("POST", "/authenticate").json(noSite);
        Ui.click(login, R.id.btn_login);
        Pump.until(() -> Ui.dialogText().contains("Primary work location not set"), "the no-site alert");
        assertFalse(app.screens.hasStarted());
        // Four requests, one for each attempt: 401, no token, 500 and no site. None was skipped or
        // repeated.
        assertEquals(4, app.server.count("POST", "/authenticate"));
    }

    @Test
    public void emptyFieldsAndNoNetworkSendNothing() {
        app.screens.start(SplashActivity.class);
        LoginActivity login = app.screens.next(LoginActivity.class);
        EditText user = login.findViewById(R.id.et_user_id);
        EditText password = login.findViewById(R.id.et_password);

        Ui.click(login, R.id.btn_login);
        // getError returns a CharSequence, so String.valueOf gives text to compare; on null it
        // would give "null" and fail.
        assertEquals("Please enter username!", String.valueOf(user.getError()));
        assertNull(password.getError());

        Ui.type(login, R.id.et_user_id, "asha.rao");
        // Three spaces count as an empty password, so the field check runs on the trimmed text.
        Ui.type(login, R.id.et_password, "   ");
        Ui.click(login, R.id.btn_login);
        // The user-id error is gone once that field is filled, so each check clears the error of a
        // valid field.
        assertNull(user.getError());
        assertEquals("Please enter password!", String.valueOf(password.getError()));

        Ui.type(login, R.id.et_password, "Secret#1");
        // With the network off, the tap shows a dialog instead of sending anything.
        Ui.setOnline(false);
        Ui.click(login, R.id.btn_login);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("No Internet Connection"));

        // Waiting 300 ms gives any background request time to arrive before checking that none
        // did.
        Pump.settle(300);
        assertTrue(app.server.describe(), app.server.requests().isEmpty());
    }

    @Test
    public void passwordShowHideBannerSliderAndForgotPassword() {
        app.screens.start(SplashActivity.class);
        LoginActivity login = app.screens.next(LoginActivity.class);
        EditText password = login.findViewById(R.id.et_password);
        ImageButton eye = login.findViewById(R.id.ib_showPassword);
        Ui.type(login, R.id.et_password, "Secret#1");

        Ui.click(eye);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.outline_visibility_off_24, shadowOf(eye.getDrawable()).getCreatedFromResId());
        // 8 is the length of the typed password, so the cursor stays at the end when the
        // transformation changes.
        assertEquals(8, password.getSelectionEnd());
        Ui.click(eye);
        // Hiding the password again uses the shared PasswordTransformationMethod instance, which
        // assertSame checks by identity.
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.outline_visibility_24, shadowOf(eye.getDrawable()).getCreatedFromResId());

        // no banners saved: the three bundled images, moving on by themselves every 3 s
        ViewPager2 pager = login.findViewById(R.id.viewPager2);
        // The check is at least three, not exactly three, so an adapter with more items still
        // passes.
        assertTrue(pager.getAdapter().getItemCount() >= 3);
        assertEquals(0, pager.getCurrentItem());
        Pump.advance(2900);
        // At 2900 ms the slider has not moved, so the step really waits the full 3 s.
        assertEquals(0, pager.getCurrentItem());
        Pump.until(() -> pager.getCurrentItem() > 0, "the slider to move on");

        // The forgot-password button opens ChangePasswordActivity.
        Ui.click(login, R.id.btn_forgot_password);
        app.screens.next(ChangePasswordActivity.class);
    }
}
