/*
 * Drives and reads Android views in Robolectric tests the way a user would. Every action (click,
 * type, clickRow) ends with Pump.idle(), so work the app posts on the main looper runs before the
 * test checks anything. Reading walks visible views depth-first and collects trimmed, non-empty
 * TextView texts; dialogs come from ShadowDialog's latest dialog and toasts from ShadowToast. The
 * RecyclerView helpers first force a layout tall enough to bind every row, then look rows up by
 * adapter position. setOnline changes what the shadowed ConnectivityManager reports.
 */
package com.gardavik.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does and sees, for tests: tap, type, read the texts of a screen or dialog, the
 * last toast, the rows of a list; and the device's network switch.
 * <p>
 * Lists: {@link #rows(RecyclerView)} lays the list out tall enough that every row is bound and
 * returns the row views; {@link #clickRow(RecyclerView, int)} taps one.
 */
public final class Ui {

    private Ui() {
    }

    /** Taps the view (it must be enabled), then runs what became due on the main looper. */
    public static void click(View view) {
        assertNotNull("view to click", view);
        // A user cannot tap a disabled view, so tapping one fails the test; the message names the
        // view by its resource entry name when it has one.
        assertTrue("view " + name(view) + " is disabled", view.isEnabled());
        view.performClick();
        Pump.idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Types into a text field (replacing its text), as the keyboard would. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // findViewById gives null for an id that is not in the layout, and this turns that into a
        // failure naming the id.
        assertNotNull("field " + id, field);
        field.setText(text);
        // Pumping runs whatever the text change posted to the main looper before the test
        // continues.
        Pump.idle();
    }

    /** The texts of every shown TextView (buttons included) under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** All the texts of the screen, one a line (for assertions and failure messages). */
    public static String screenText(Activity activity) {
        // Starts from the decor view, so everything in the window is read, not just the content
        // view.
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the dialog shown last, one a line; "" when no dialog is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one without a window, reads as "", so a test can check that no
        // dialog is up by comparing with the empty string.
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return "";
        return String.join("\n", texts(dialog.getWindow().getDecorView()));
    }

    /** The dialog shown last, if still showing; null otherwise. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the view in the shown dialog whose text is {@code label} (case-insensitive). */
    public static void clickInDialog(String label) {
        Dialog dialog = dialog();
        assertNotNull("no dialog is showing", dialog);
        View view = findByText(dialog.getWindow().getDecorView(), label);
        assertNotNull("no '" + label + "' in the dialog: " + dialogText(), view);
        click(view);
    }

    /** The first shown view under root whose text is {@code label} (case-insensitive), or null. */
    public static View findByText(View root, String label) {
        // A hidden view hides its whole subtree, so nothing under a GONE or INVISIBLE parent can
        // match. The search is depth-first and returns the first hit in layout order.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The view's text is trimmed before the comparison, so a button reading " OK " matches the
        // label "ok".
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equalsIgnoreCase(label)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out tall enough to bind every row and returns the row views, in order. */
    public static List<View> rows(RecyclerView list) {
        layoutTall(list);
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A list with no adapter gives an empty result.
        int n = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < n; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position with no bound holder is skipped, so the result can be shorter than the
            // adapter's item count.
            if (holder != null) out.add(holder.itemView);
        }
        return out;
    }

    /** The texts of each row, one string a row with its texts joined by " | ". */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) out.add(String.join(" | ", texts(row)));
        return out;
    }

    /** Taps the row at the adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        layoutTall(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The failure message lists the rows' texts, and building it runs another tall layout.
        assertNotNull("no row " + position + " in the list (rows: " + rowTexts(list) + ")", holder);
        click(holder.itemView);
    }

    /**
     * Switches the device's network off or on (as ConnectivityManager reports it). Call
     * {@code setOnline(false)} before the screen checks the network.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // Online reports an available, connected Wi-Fi network as the active one.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            // Offline clears the active network and also marks the default network inactive, so a
            // check of either one sees no connection.
            shadowOf(cm).setActiveNetworkInfo(null);
            shadowOf(cm).setDefaultNetworkActive(false);
        }
    }

    private static void layoutTall(RecyclerView list) {
        // The first pump applies pending adapter changes before measuring; the last one runs what
        // the layout posted.
        Pump.idle();
        // A list that has not been laid out has width 0, and then 1080 px is used.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Measuring with AT_MOST 20000 and laying out at least 20000 px tall leaves room for every
        // row: 40 rows of 150 px need 6000 px. A list whose rows add up to more than 20000 px
        // still binds only the rows that fit.
        list.layout(0, 0, width, Math.max(list.getMeasuredHeight(), 20000));
        Pump.idle();
    }

    private static void collect(View view, List<String> out) {
        // A pre-order walk: a view's own text comes before its children's, so texts follow layout
        // order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static String name(View view) {
        try {
            // A view with no id, or with an id that has no resource entry, makes the lookup throw,
            // and the class name is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }
}
