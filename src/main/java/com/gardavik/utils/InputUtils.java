/*
 * Shows or hides the soft keyboard through the input method service. It also supplies an edit
 * filter that rejects any keystroke or paste that would leave more than seven whole digits or two
 * decimals.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Soft keyboard and input filter helpers.
 */
public final class InputUtils {

    /** Up to 7 whole digits and 2 decimals. */
    private static final Pattern MAX_FLOAT = Pattern.compile("^\\d{0,7}(\\.\\d{0,2})?$");

    private InputUtils() {
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) return;
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard from the focused view of the activity. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // When no view has focus, the window's decor view provides the token, so the keyboard can
        // still be hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Filters that keep a quantity to 7 whole digits and 2 decimals.
     */
    public static InputFilter[] getMaxFloatFilters() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: the kept start, the new
                // characters, then whatever follows the replaced range.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit unchanged, and "" drops it. Empty text, "12."
                // and ".5" all match, so the user can clear the field or type a trailing dot.
                // "12345678", "1.234" and any minus sign are refused.
                return MAX_FLOAT.matcher(result).matches() ? null : "";
            }
        }};
    }
}
