package com.gardavik.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardavik.MyApplication;
import com.gardavik.activities.SplashActivity;
import com.gardavik.standin.StandIn;
import com.gardavik.support.Pump;
import com.gardavik.support.Screens;
import com.gardavik.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a run of the app as its users run it (not a test): starts the server
 * stand-in ({@link StandIn}), launches SplashActivity with the app's own Application, and plays
 * the user from the steps file named by {@code -Dsteps=FILE} (README: "Starting the app"). The
 * activities the app starts are opened as a device would; after each step it prints the screen
 * on top, its visible texts, a dialog's and the latest toast's, the requests the stand-in served,
 * and saves a PNG under {@code target/start/}.
 * <p>
 * Steps, one a line ({@code #} starts a comment; a view is its id name, or its text (or a field's
 * hint) in quotes):
 * {@code type ID TEXT}, {@code tap ID|"text"}, {@code row LIST_ID N [ID]} (a row, or a view in it), {@code select SPINNER_ID N},
 * {@code menu "title"|ID} (the popup shown last, else the screen's options), {@code item N} (a
 * list dialog's row), {@code dialog "button"}, {@code date yyyy-MM-dd}, {@code time HH:mm},
 * {@code ime ID} (the keyboard's action key), {@code pick ID N} (option N of a drop-down field's
 * list, as a tap on it), {@code stars ID N} (a rating bar's N-th star touched), {@code pull ID} (a swipe-to-refresh pulled down),
 * {@code scroll LIST_ID [DY]} (a list scrolled down), {@code back}, {@code launch} (the launcher icon
 * again, every screen closed), {@code location LAT LNG},
 * {@code camera FILE}, {@code gallery FILE}, {@code scan TEXT} (the open scanner reads a code with
 * this text), {@code network on|off}, {@code wait [MS]}.
 * <p>
 * The device runs the app's services as it starts them (created, then a start command each time),
 * and ends them when stopped; its fused location provider answers with the steps' location
 * ({@link ShadowFusedLocation}), and Play services are there ({@link ShadowPlayServices}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h720dp-xhdpi", shadows = {ShadowFusedLocation.class,
        ShadowPlayServices.Availability.class, ShadowPlayServices.Builder.class, ShadowPlayServices.FusedApi.class},
        instrumentedPackages = {"com.google.android.gms.location", "com.google.android.gms.internal.location",
                "com.google.android.gms.common"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    // The Application Robolectric builds from the Config; it is used for system services,
    // resources, id lookups and the cache directory.
    private final Application app = ApplicationProvider.getApplicationContext();
    private final Screens screens = new Screens();
    // asked and askedBy are parallel lists: entry i of askedBy is the screen that was on top when
    // request i was kept, so answerImage removes both at the same index.
    private final List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
    private final List<Activity> askedBy = new ArrayList<>();
    // Keyed by fully qualified class name, with one controller per service class, so a second
    // start of a running service only gets another start command.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private StandIn standIn;
    // How many toasts were already reported; report prints a toast only when ShadowToast's count
    // has grown past it.
    private int toasts;
    // Incremented by report; it numbers the printed headers and the PNG files.
    private int step;

    @Test
    public void play() throws Exception {
        // Without -Dsteps only the start screen is reported, and the finally block still cleans
        // up.
        String steps = System.getProperty("steps");
        standIn = StandIn.fromProjectFiles().start();
        try {
            // Runs before the first activity so permissions, providers and the network are in
            // place when the app first checks them.
            device();
            screens.start(SplashActivity.class);
            settle(1500);
            report("start");
            if (steps == null) return;
            // The whole file is read up front; blank lines and # lines are skipped without a
            // report.
            for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // A failing step is printed and the run goes on; report still runs, so the state
                // left after the failure is shown.
                try {
                    perform(line);
                } catch (Throwable e) {
                    System.out.println("   ! step failed: " + e);
                }
                report(line);
            }
        } finally {
            screens.closeAll();
            standIn.stop();
        }
    }

    /** The device: permissions the user allowed, GPS on, a network, spinners as on a device. */
    private void device() {
        // Granted up front, so the app's permission checks answer granted for all of these.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Both providers are enabled because location() later simulates fixes on both.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // the user exempted the app from battery optimisation, as its location tracking asks
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // a spinner tells its listener of a selection when it lays out, as on a device (not a
        // second time from setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Announces a connected mobile network at start, through the same path as the network
        // step.
        network(true);
    }

    private void perform(String line) throws Exception {
        // At most three parts: the verb, the first operand and the unsplit rest, so in "type note
        // two words" w[2] keeps its inner space.
        String[] w = line.split("\\s+", 3);
        // Everything after the first space, trimmed and unquoted, so tap "Sign in" gives Sign in,
        // while w[1] would only hold "Sign. With no operand arg is empty.
        String arg = w.length > 1 ? unquote(line.substring(line.indexOf(' ') + 1).trim()) : "";
        switch (w[0]) {
            case "type": {
                // a field is named by its id, or by its hint in quotes
                String[] q = line.startsWith("type \"") ? line.substring(6).split("\"\\s*", 2) : null;
                EditText field = (EditText) (q != null ? view(q[0]) : view(w[1]));
                // The field takes focus before its text changes, as a tap on it would.
                field.requestFocus();
                // Without a quoted hint the text is w[2] unquoted, or empty when it is missing,
                // which clears the field.
                field.setText(q != null ? q[1] : w.length > 2 ? unquote(w[2]) : "");
                break;
            }
            case "tap":
                // A quoted name may contain spaces, so it is taken from arg rather than from w[1],
                // which holds only its first word.
                press(view(w[1].startsWith("\"") ? arg : w[1]));
                break;
            case "row": {
                RecyclerView list = (RecyclerView) view(w[1]);
                // w[2] holds the row index and, optionally, the id name of a view inside that row.
                String[] at = w[2].split("\\s+");
                if (at.length == 1) {
                    Ui.clickRow(list, Integer.parseInt(at[0]));
                } else {
                    // a finger on one view of the row (its button, its icon)
                    View row = Ui.rows(list).get(Integer.parseInt(at[0]));
                    // The id is looked up inside that row only, so the same id in other rows is
                    // never hit.
                    press(row.findViewById(app.getResources().getIdentifier(at[1], "id", app.getPackageName())));
                }
                break;
            }
            case "pull": {
                // a finger pulling the list down: the spinner shows and the layout's listener is told
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view(w[1]);
                // The refresh listener is read from the private field mListener and called
                // directly, after setRefreshing(true) has shown the spinner.
                java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                layout.setRefreshing(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
                break;
            }
            case "pick": {
                // the drop-down of an AutoCompleteTextView: the option's text goes in, then its click
                android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) view(w[1]);
                android.widget.ListAdapter options = field.getAdapter();
                int n = Integer.parseInt(w[2]);
                // This ListView is never shown; it only stands as the AdapterView passed to
                // onItemClick, with the field's own adapter.
                android.widget.ListView popup = new android.widget.ListView(field.getContext());
                popup.setAdapter(options);
                Object option = options.getItem(n);
                // The text is what the adapter's filter converts the option to, or its toString;
                // the false flag keeps the text change from filtering the list.
                field.setText(options instanceof android.widget.Filterable
                        ? ((android.widget.Filterable) options).getFilter().convertResultToString(option) : String.valueOf(option), false);
                // Fields without an item-click listener only get the text.
                if (field.getOnItemClickListener() != null) {
                    field.getOnItemClickListener().onItemClick(popup, null, n, options.getItemId(n));
                }
                break;
            }
            case "stars":
                // a touch on the N-th star of a rating bar
                ((android.widget.RatingBar) view(w[1])).setRating(Float.parseFloat(w[2]));
                break;
            case "scroll":
                ((RecyclerView) view(w[1])).scrollBy(0, w.length > 2 ? Integer.parseInt(w[2]) : 5000);
                break;
            case "select":
                ((Spinner) view(w[1])).setSelection(Integer.parseInt(w[2]));
                break;
            case "menu":
                menu(arg);
                break;
            case "item":
                // The first ListView in the latest dialog is used; with no dialog this throws and
                // play reports the step as failed.
                android.widget.ListView list = find(dialog().getWindow().getDecorView(), android.widget.ListView.class);
                int at = Integer.parseInt(arg);
                // The row's view is bound fresh from the adapter and passed with its position and
                // id, as a tapped row would be.
                list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
                break;
            case "dialog":
                // The button is found by its text through view, which looks in the shown dialogs
                // first.
                Ui.click(view(arg));
                break;
            case "date": {
                String[] d = arg.split("-");
                DatePickerDialog picker = (DatePickerDialog) dialog();
                // The step writes months 1 to 12, but updateDate counts them from 0, hence the
                // minus one.
                picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                // The positive button is clicked so the dialog's own listener gets the value, as
                // when the user confirms.
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
            case "time": {
                String[] t = arg.split(":");
                TimePickerDialog picker = (TimePickerDialog) dialog();
                // Hours are taken as written, 0 to 23.
                picker.updateTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
            case "ime": {
                TextView field = (TextView) view(w[1]);
                // The action is the field's imeOptions masked with IME_MASK_ACTION, so a field set
                // to actionSearch receives that action, as from its keyboard key.
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "back":
                // Back closes the screen's shown dialog first (a cancelable one goes), as on a device
                if (dialog() != null) dialog().onBackPressed();
                else screens.back();
                break;
            case "launch":
                // the user closes every screen and taps the launcher icon again
                screens.closeAll();
                screens.start(SplashActivity.class);
                break;
            case "location":
                // Latitude is the first operand and longitude the second.
                location(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                break;
            case "camera":
            case "gallery":
                // The verb chooses which kind of request is answered; arg is the image's path.
                answerImage(w[0].equals("camera"), new File(arg));
                break;
            case "scan":
                scan(arg);
                break;
            case "network":
                // Any word other than on turns the network off.
                network(arg.equals("on"));
                break;
            case "wait":
                // wait returns at once, so the 1500 ms settle below is not added; it defaults to
                // 3000 ms.
                settle(arg.isEmpty() ? 3000 : Long.parseLong(arg));
                return;
            default:
                // An unknown verb throws, and play prints it as a failed step.
                throw new IllegalArgumentException("unknown step: " + line);
        }
        // Every other step lets the app run for up to 1.5 s before it is reported.
        settle(1500);
    }

    /**
     * A finger on a view: a text's link is followed (a phone number, say); a text elsewhere lands
     * on the row or button around it.
     */
    private static void press(View target) {
        // Only the first ClickableSpan in the text is followed, wherever it lies in the text.
        if (target instanceof TextView && ((TextView) target).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) target).getText();
            android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(target);
                return;
            }
        }
        // Climbs to the nearest clickable ancestor. At the top of the hierarchy the parent is no
        // longer a View, so the loop ends there and that top view gets the click.
        while (!target.hasOnClickListeners() && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Ui.click(target);
    }

    /**
     * A view of the shown dialogs (the latest first; they take every touch) or else the top screen,
     * by id name, text or hint.
     */
    private View view(String name) {
        List<View> roots = new ArrayList<>();
        // Every shown dialog's decor view is a root, latest first. The screen is searched only
        // when no dialog shows.
        for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
        if (roots.isEmpty()) roots.add(screens.current().getWindow().getDecorView());
        // An id of 0 means the name is no id in the package, so findViewById is skipped and text,
        // then hint, are tried.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // For each root the id is tried first, then the text, then the hint. The first root with a
        // match wins, so a match in the latest dialog hides the same name in older ones.
        for (View root : roots) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) found = Ui.findByText(root, name);
            if (found == null) found = byHint(root, name);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + name + " on " + (roots.size() > 1 || dialog() != null
                ? "the open dialog" : screens.current().getClass().getSimpleName()));
    }

    private static View byHint(View root, String hint) {
        // Only visible EditTexts count, and their hint is compared trimmed and ignoring case.
        return find(root, v -> v instanceof EditText && v.getVisibility() == View.VISIBLE && ((EditText) v).getHint() != null
                && hint.equalsIgnoreCase(((EditText) v).getHint().toString().trim()));
    }

    /** The dialogs still showing over a live screen, the latest first. */
    private static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks the shown list backwards so the latest dialog comes first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // Dismissed dialogs, and those without a window, are skipped.
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            Context context = dialog.getContext();
            // Unwraps context wrappers until an Activity or a plain base context is reached. Only
            // dialogs whose activity is destroyed are dropped; a dialog on a non-activity context
            // is kept.
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (!(context instanceof Activity && ((Activity) context).isDestroyed())) out.add(dialog);
        }
        return out;
    }

    /** The latest dialog still showing over a live screen, or null. */
    private static Dialog dialog() {
        List<Dialog> shown = dialogs();
        // Empty list gives null; callers such as back and report test for it.
        return shown.isEmpty() ? null : shown.get(0);
    }

    private void menu(String name) {
        // The latest popup is tried first, matching titles without regard to case; its click
        // listener is called directly.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (name.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    return;
                }
            }
        }
        // Otherwise the name must be an id name from the screen's options menu; an unknown name
        // throws.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no menu item " + name);
        shadowOf(screens.current()).clickMenuItem(id);
    }

    /**
     * The device's network state, announced (sticky, as Android does) to the receivers: a field
     * phone on mobile data (LTE), or none.
     */
    private void network(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // Online means connected on TYPE_MOBILE with the LTE subtype, and marked available.
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            // Offline is set through Ui.setOnline(false), not through the connectivity shadow.
            Ui.setOnline(false);
        }
        // Sticky, so receivers registered later also get the current state when they register.
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The device's camera sees a code with this text: an open scanner view (zxing's BarcodeView)
     * gets it as its decode result; else the scanner screen answers it and closes.
     */
    private void scan(String text) throws Exception {
        // find returns null when the top screen has no BarcodeView.
        com.journeyapps.barcodescanner.BarcodeView scanner = find(screens.current().getWindow().getDecorView(),
                com.journeyapps.barcodescanner.BarcodeView.class);
        // The decode callback sits in the private field callback; it is read only when a scanner
        // view was found.
        java.lang.reflect.Field field = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        Object callback = scanner == null ? null : field.get(scanner);
        if (callback != null) {
            ((com.journeyapps.barcodescanner.BarcodeCallback) callback).barcodeResult(
                    new com.journeyapps.barcodescanner.BarcodeResult(new com.google.zxing.Result(text,
                            text.getBytes(StandardCharsets.UTF_8), null, com.google.zxing.BarcodeFormat.QR_CODE), null));
        } else {
            // With no waiting scanner view, the top screen itself answers: RESULT_OK with
            // SCAN_RESULT set, then it finishes.
            Activity screen = screens.current();
            screen.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            screen.finish();
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // type.cast passes a null through, so no match returns null.
        return type.cast(find(view, type::isInstance));
    }

    /** The first view under view (itself included) that is wanted, or null. */
    private static View find(View view, java.util.function.Predicate<View> wanted) {
        // Depth-first and parent before children, so the outermost match under the first branch
        // wins.
        if (wanted.test(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's position: the location providers report it. */
    private void location(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same fix with 5 m accuracy and the current wall time.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
        }
        // The fused fix is handed to ShadowFusedLocation separately, so fused-provider callers see
        // the same position.
        Location fused = new Location("fused");
        fused.setLatitude(lat);
        fused.setLongitude(lng);
        fused.setAccuracy(5);
        ShadowFusedLocation.setFix(fused);
    }

    /** Answers the camera or gallery request the app made last with the image file. */
    private void answerImage(boolean camera, File image) throws Exception {
        // Searched newest first, so the latest matching request is answered. Any kept request
        // whose action is not ACTION_IMAGE_CAPTURE counts as a gallery request here.
        for (int i = asked.size() - 1; i >= 0; i--) {
            ShadowActivity.IntentForResult request = asked.get(i);
            String action = request.intent.getAction();
            boolean isCamera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
            if (camera != isCamera) continue;
            // Removed from both lists at the same index so they stay parallel and a request is
            // answered once.
            Activity by = askedBy.remove(i);
            asked.remove(i);
            byte[] bytes = Files.readAllBytes(image.toPath());
            Intent data = new Intent();
            if (camera) {
                // When the app gave an output Uri, the file's bytes are written there, as a camera
                // app would; the decoded bitmap also goes in the data extra.
                Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                        os.write(bytes);
                    }
                }
                data.putExtra("data", BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } else {
                // A gallery pick is copied into the app's cache under the same name and returned
                // as a file Uri.
                File copy = new File(app.getCacheDir(), image.getName());
                Files.write(copy.toPath(), bytes);
                data.setData(Uri.fromFile(copy));
            }
            // The result goes to the screen that was on top when the request was made, not to the
            // current one.
            shadowOf(by).receiveResult(request.intent, Activity.RESULT_OK, data);
            return;
        }
        // Nothing matching was asked for; play reports the step as failed.
        throw new IllegalStateException("the app asked for no " + (camera ? "camera" : "gallery") + " picture");
    }

    /**
     * Lets the app run (the fake clock moving with real time) until it is quiet: no request in
     * flight or served and no screen opened for a while, or {@code most} ms have passed.
     */
    private void settle(long most) {
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Bounded by most ms of wall time, whatever the app does.
        while (System.currentTimeMillis() - start < most) {
            Pump.advance(100);
            // An opened screen, a started service or a request in flight restarts the quiet timer.
            if (follow() || standIn.inFlight() > 0) quietSince = System.currentTimeMillis();
            // 600 ms of quiet ends early: a step whose request finishes after 200 ms settles at
            // about 800 ms, while one that keeps requesting runs the full limit.
            if (System.currentTimeMillis() - quietSince > 600) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop carries on until its limit.
                Thread.currentThread().interrupt();
            }
        }
        // Runs once the loop is over, whichever way it ended.
        screens.dropFinished();
    }

    /** Opens what the app started; keeps camera, gallery and other outside requests. */
    private boolean follow() {
        boolean any = false;
        ShadowActivity.IntentForResult started;
        // Drains every intent started since the last round.
        while ((started = screens.takeStarted()) != null) {
            any = true;
            Intent intent = started.intent;
            // Only intents that name a component in the app's own package are opened as screens,
            // with the intent they were started with.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    screens.open(type, intent);
                } catch (ClassNotFoundException e) {
                    System.out.println("   ! no activity " + intent.getComponent());
                }
            } else {
                System.out.println("   the app asks the device: " + intent);
                // Everything else is kept with the screen on top now, so a later camera or gallery
                // step can answer it.
                asked.add(started);
                askedBy.add(screens.current());
            }
        }
        // runServices is the left operand so it runs every round; written the other way, || would
        // skip it once a screen had been opened.
        return runServices() || any;
    }

    /** Runs the services the app started and ends those it (or they themselves) stopped. */
    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean any = false;
        Intent intent;
        // Stops are handled before starts, so a service stopped and started again in one round
        // gets a new instance. Services not tracked here are ignored.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = intent.getComponent() == null ? null
                    : services.remove(intent.getComponent().getClassName());
            if (running != null) running.destroy();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            // Intents without a component are printed and not run.
            if (intent.getComponent() == null) {
                System.out.println("   the app asks the device for a service: " + intent);
                continue;
            }
            String name = intent.getComponent().getClassName();
            System.out.println("   the device runs: " + intent.getComponent().getShortClassName());
            try {
                ServiceController<? extends Service> running = services.get(name);
                // A service is created once and kept, so later starts reach the same instance.
                if (running == null) {
                    running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, running);
                }
                // Each start gets this intent, with flags 0 and start id 1 every time.
                running.withIntent(intent).startCommand(0, 1);
            } catch (Exception e) {
                // A failing service is printed, and the remaining starts still run.
                System.out.println("   ! service " + name + ": " + e);
            }
        }
        // The keys are copied because entries are removed inside the loop; services that called
        // stopSelf are destroyed.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
        }
        // True only when something was started, not for stops alone.
        return any;
    }

    private void report(String what) throws Exception {
        step++;
        System.out.println("== " + step + " " + what);
        for (String served : standIn.drainLog()) System.out.println("   server: " + served);
        Activity top = screens.current();
        // With no screen left, nothing else is printed and no PNG is made.
        if (top == null) {
            System.out.println("   (no screen)");
            return;
        }
        System.out.println("   screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        if (dialog() != null) {
            System.out.println("   dialog: " + String.join(" | ", Ui.texts(dialog().getWindow().getDecorView())).replace("\n", " / "));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = top.getWindow().getDecorView();
        // Only a laid-out decor view with a non-zero size is drawn; otherwise the step has no PNG.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            View over = dialog() == null ? null : dialog().getWindow().getDecorView();
            if (over != null && over.getWidth() > 0) {
                canvas.drawColor(0x66000000);
                // The dialog is centred on the screen: with the configured 360dp at xhdpi the root
                // is 720 px wide, so a 600 px wide dialog is shifted 60 px right.
                canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
                over.draw(canvas);
            }
            // Two-digit numbers, so the first step is 01.png and the files sort in order up to
            // step 99.
            File png = new File("target/start/" + String.format("%02d", step) + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   png: " + png);
        }
    }

    /** The visible texts under a view, a line each; password fields masked, field errors shown. */
    private static void print(View view) {
        // A view that is not VISIBLE skips its whole subtree; a visible view scrolled out of sight
        // still prints.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (tv.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
                // Each character becomes a star, so the length shows but not the content.
                text = text.replaceAll(".", "*");
            }
            // The error is added even when the text is empty, so an empty field with an error
            // still prints.
            if (tv.getError() != null) text += "  [error: " + tv.getError() + "]";
            // Line breaks become " / " so each view prints on one line.
            if (!text.isEmpty()) System.out.println("   | " + text.replace("\n", " / "));
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    private static String unquote(String s) {
        // Strips only a pair of outer quotes: a lone quote is kept, and so are inner quotes.
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
