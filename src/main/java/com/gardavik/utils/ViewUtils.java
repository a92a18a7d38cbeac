/*
 * Static helpers that screens call for routine view work: showing, hiding and enabling groups of
 * views, switching text fields between read only and editable, toasts, snackbars and a date
 * picker, bottom padding for lists, and a few small animations. Every method keeps no state and
 * works only on the views it is given, and the group methods skip null entries instead of failing.
 * The circular reveal pair takes points in window coordinates, which is what getViewCentre
 * returns, and turns them into the view's own coordinates through toViewPoint before animating.
 */
package com.gardavik.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Locale;

/**
 * View helpers: visibility and enabled state of groups of views, editable fields, toasts and
 * snackbars, list offsets and the small animations the screens share.
 */
public final class ViewUtils {

    /** Bottom space left under a list for the filter bar, in dp. */
    private static final int FILTER_OFFSET_DP = 56;
    /** Bottom space left under a list for a floating action button, in dp. */
    private static final int FAB_OFFSET_DP = 72;

    private ViewUtils() {
    }

    //<editor-fold desc="Visibility and ability">

    public static void showViews(View... views) {
        for (View view : views) {
            // Null entries are skipped, so a caller can pass views that a layout may not contain.
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    /** Shows the views when show is true, hides them otherwise. */
    public static void toggleViewVisibility(boolean show, View... views) {
        // Both branches go through the null-skipping loops, so a null in views is harmless here
        // too.
        if (show) showViews(views);
        else hideViews(views);
    }

    /** Shows the first view and hides the second when showFirst is true, the other way round otherwise. */
    public static void swapViewVisibility(boolean showFirst, View first, View second) {
        // Either view may be null; each goes through toggleViewVisibility on its own.
        toggleViewVisibility(showFirst, first);
        toggleViewVisibility(!showFirst, second);
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both count as not visible, and a null view gives false.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void enableViews(View... views) {
        toggleViewAbility(true, views);
    }

    public static void disableViews(View... views) {
        toggleViewAbility(false, views);
    }

    /**
     * Null entries are skipped; an empty varargs call changes nothing.
     */
    public static void toggleViewAbility(boolean enable, View... views) {
        for (View view : views) {
            if (view != null) view.setEnabled(enable);
        }
    }

    /** Shows or hides a floating action button with its own animation. */
    public static void toggleFabVisibility(View fab, boolean show) {
        // A FloatingActionButton uses its own animated show and hide; any other view, or null
        // (which fails instanceof), falls through to the plain visibility toggle.
        if (fab instanceof FloatingActionButton) {
            if (show) ((FloatingActionButton) fab).show();
            else ((FloatingActionButton) fab).hide();
        } else {
            toggleViewVisibility(show, fab);
        }
    }

    /** Shows or hides the progress bar. */
    public static void changeProgressMode(boolean inProgress, ProgressBar progressBar) {
        toggleViewVisibility(inProgress, progressBar);
    }
    //</editor-fold>

    //<editor-fold desc="Editable fields">

    /** Makes the fields read only: no focus, no cursor, no input. */
    public static void makeUneditable(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText == null) continue;
            // Focus is turned off in both the normal and the touch mode, otherwise a tap could
            // still focus the field.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            // With no key listener the field takes no typed input even if it gains focus.
            editText.setKeyListener(null);
        }
    }

    /** Makes the fields editable again with the given filters and input type. */
    public static void makeEditable(InputFilter[] filters, int inputType, EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText == null) continue;
            // An input type of 0 is swapped for plain text. Setting the input type also gives the
            // TextView a key listener for that type, which brings back the typing that
            // makeUneditable removed, so this method sets no listener itself.
            editText.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
            editText.setFilters(filters);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Messages">

    public static void makeToast(Context context, String message) {
        // Nothing is shown when context is null or when StringUtils.isInvalid rejects the message.
        if (context == null || StringUtils.isInvalid(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A snackbar on the view with one action that runs the runnable. */
    public static void makeSnackBar(View view, String message, String action, Runnable onAction) {
        // A null view shows nothing. A null onAction still shows the action button, but tapping it
        // only dismisses the snackbar.
        if (view == null) return;
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setAction(action, v -> {
                    if (onAction != null) onAction.run();
                })
                .show();
    }

    /**
     * A date picker that starts on today; the picked date goes to the listener as dd/MM/yyyy with
     * its calendar. When blockFuture is true, days after today cannot be picked.
     */
    public static void showDateDialog(Context context, boolean blockFuture, OnDateSelectedListener listener) {
        // One Calendar is read for both the starting date and the upper limit, so the two always
        // agree.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (picker, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            // The picker's month is zero-based like Calendar, so set takes it as given and only
            // the text adds 1; day 5 of month index 2 gives "05/03/" followed by the four-digit
            // year. Fields set leaves alone, such as the time of day, keep their values from
            // getInstance.
            calendar.set(year, month, dayOfMonth);
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            String date = String.format(Locale.ENGLISH, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
            if (listener != null) listener.onDateSelected(date, calendar);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The limit is today's date and current time in millis, so today itself can still be
        // picked.
        if (blockFuture) dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        dialog.show();
    }

    /** Hears the date picked in {@link #showDateDialog(Context, boolean, OnDateSelectedListener)}. */
    public interface OnDateSelectedListener {
        void onDateSelected(String date, Calendar calendar);
    }
    //</editor-fold>

    //<editor-fold desc="Layout">

    /** The root of the activity's own content. */
    public static View getRootView(Activity activity) {
        // The first child of android.R.id.content is the layout the activity set; when content is
        // missing or has no children the window's decor view is returned.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : activity.getWindow().getDecorView();
    }

    /** The centre of the view on screen as {x, y}. */
    public static int[] getViewCentre(View view) {
        // Window coordinates, not screen: a view at (40, 100) sized 200 by 81 gives {140, 140},
        // because integer division drops the half pixel.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[]{location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    /** Leaves room under the list's last row for the filter bar. */
    public static void addFilterOffset(Context context, RecyclerView recyclerView) {
        // The context argument is not read; the offset comes from Utils.dpToPx alone.
        addBottomOffset(recyclerView, Utils.dpToPx(FILTER_OFFSET_DP));
    }

    /** Leaves room under the list's last row for the filter bar and a floating action button. */
    public static void addFabAndFilterOffsets(Context context, RecyclerView recyclerView) {
        // The two offsets are added before conversion: 56 + 72 = 128 dp.
        addBottomOffset(recyclerView, Utils.dpToPx(FILTER_OFFSET_DP + FAB_OFFSET_DP));
    }

    private static void addBottomOffset(RecyclerView recyclerView, int offset) {
        if (recyclerView == null) return;
        // Without this the padding area would clip rows, and the last row could not scroll up into
        // the space above the filter bar.
        recyclerView.setClipToPadding(false);
        // Left, top and right padding are kept; the bottom is replaced, not added to, so calling
        // this twice leaves one offset.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), offset);
    }
    //</editor-fold>

    //<editor-fold desc="Animations">

    /**
     * Slides a row in the first time its position is bound; gives the highest animated position.
     */
    public static int setAnimation(Context context, View view, int position, int lastPosition) {
        // The caller keeps lastPosition and stores the value returned. With lastPosition 4,
        // binding position 5 animates and returns 5, while binding 3 later does nothing and
        // returns 4. Starting from -1 lets row 0 animate.
        if (position > lastPosition && context != null) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
            return position;
        }
        return lastPosition;
    }

    /**
     * Turns the arrow half round and shows or hides the extra view; gives the new shown state.
     */
    public static boolean toggleArrowBy180(boolean isShown, View arrow, View extra) {
        boolean show = !isShown;
        // The rotation is absolute, 180 or 0, so repeated toggles swing between two angles instead
        // of adding up.
        if (arrow != null) arrow.animate().rotation(show ? 180f : 0f).setDuration(200).start();
        toggleViewVisibility(show, extra);
        return show;
    }

    /** Reveals the view in a growing circle starting at the given window point. */
    public static void showWithCircularExpandAnimation(int startX, int startY, View view) {
        // Visibility is set first, so a view not yet in a window still appears, just without
        // animation, since a circular reveal can only be made for an attached view.
        view.setVisibility(View.VISIBLE);
        if (!view.isAttachedToWindow()) return;
        int[] origin = toViewPoint(view, startX, startY);
        // The diagonal is the longest distance from any point inside the view to a corner, so the
        // circle covers the whole view: 300 by 400 gives 500.
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, origin[0], origin[1], 0f, radius);
        animator.setDuration(300);
        animator.start();
    }

    /** Hides the view in a shrinking circle towards the given window point. */
    public static void hideWithCircularContractAnimation(int startX, int startY, View view) {
        // A detached view cannot be animated, so it is hidden at once.
        if (!view.isAttachedToWindow()) {
            view.setVisibility(View.GONE);
            return;
        }
        int[] origin = toViewPoint(view, startX, startY);
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, origin[0], origin[1], radius, 0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only when the circle has shrunk; hiding at the start would cut the
                // animation off.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Subtracts the view's window origin: window point (140, 140) on a view at (40, 100) becomes
     * (100, 40) inside the view.
     */
    private static int[] toViewPoint(View view, int windowX, int windowY) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[]{windowX - location[0], windowY - location[1]};
    }
    //</editor-fold>
}
