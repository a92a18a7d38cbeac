/*
 * Null-tolerant string and view helpers. Every check funnels through isInvalid, so null, blank and
 * the text "null" are treated alike, and the display helpers swap such values for "", "-", "N/A"
 * or a caller's fallback. Numbers pass through asString so whole doubles show without ".0", and
 * the parsing helpers return 0 instead of throwing. Further helpers build tab titles, search
 * highlights, error messages from Volley responses, hashes and a dotted-version comparison.
 * bearerToken and MyTankerId are mutable static state shared by the whole process.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.constants.Status;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * String helpers shared by every screen: validity checks, display fallbacks ("-", "N/A"), case
 * formatting, error messages, and the bearer token of the logged-in session.
 */
public final class StringUtils {

    /**
     * Log tag used when hashing fails.
     */
    private static final String TAG = StringUtils.class.getName();

    /**
     * Bearer token of the current session. AppRepo (login, site change) and AppUtils (token
     * refresh) set it; every authorised request reads it.
     */
    public static String bearerToken = "";

    /**
     * Tanker picked on the diesel screens; 0 while none is picked.
     */
    public static int MyTankerId = 0;

    /**
     * Up to two decimals with trailing zeros dropped: 12.50 shows "12.5", 3.0 shows "3", 12.456
     * shows "12.46". It is built with the default locale, so the decimal separator can be a comma.
     */
    private static final DecimalFormat QUANTITY_FORMAT = new DecimalFormat("0.##");

    private StringUtils() {
    }

    //<editor-fold desc="Validity">

    /**
     * True for null, blank (whitespace only) and the literal "null" that JSON optString gives.
     */
    public static boolean isInvalid(CharSequence text) {
        if (text == null) return true;
        String value = text.toString().trim();
        // Trimming first means "  NULL " and "\t" both count as invalid.
        return value.isEmpty() || value.equalsIgnoreCase("null");
    }

    public static boolean isInvalid(TextView textView) {
        return textView == null || isInvalid(textView.getText());
    }

    /**
     * Checks the field and, when it is invalid, shows the message as its error and focuses it.
     */
    public static boolean isInvalid(EditText editText, String message) {
        if (isInvalid(editText)) {
            if (editText != null) {
                editText.setError(message);
                editText.requestFocus();
            }
            return true;
        }
        // Reached only with a non-null field, since a null one is invalid above. Clearing the
        // error makes a corrected field lose its old message.
        editText.setError(null);
        return false;
    }

    /**
     * The value as text, or "" when it is invalid.
     */
    public static String checkEmptyOrNull(Object value) {
        // Only the text form is tested, so the number 0 gives "0", not "".
        return value == null || isInvalid(value.toString()) ? "" : value.toString();
    }

    /**
     * The value as text, or "" when it is invalid.
     */
    public static String checkEmpty(Object value) {
        return checkEmptyOrNull(value);
    }

    public static String checkEmptyOrNullReturnHyphen(Object value) {
        return getHyphenString(value);
    }

    /**
     * The value as text, or "-" when it is invalid.
     */
    public static String getHyphenString(Object value) {
        return value == null || isInvalid(value.toString()) ? "-" : value.toString();
    }

    /**
     * The value as text, or "N/A" when it is invalid.
     */
    public static String checkNA(Object value) {
        return value == null || isInvalid(value.toString()) ? "N/A" : value.toString();
    }

    /**
     * The trimmed text, or "-" when it is invalid.
     */
    public static String getValidString(String value) {
        // Unlike getHyphenString, the valid value comes back trimmed.
        return isInvalid(value) ? "-" : value.trim();
    }

    /**
     * The trimmed text, or "" when it is invalid or only a hyphen (the display placeholder), so
     * placeholders never reach the server.
     */
    public static String getValidStringWithoutHyphen(Object value) {
        if (value == null || isInvalid(value.toString())) return "";
        String text = value.toString().trim();
        // The hyphen test runs after trimming, so " - " also gives "".
        return text.equals("-") ? "" : text;
    }
    //</editor-fold>

    //<editor-fold desc="Conversions">

    /**
     * Text of any value; a whole double is written without ".0". Null gives "".
     */
    public static String asString(Object value) {
        if (value == null) return "";
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // Only finite whole values below 1e15 take the long form, which keeps the cast exact:
            // 12.0 gives "12", 12.5 gives "12.5" and 1e20 still gives "1.0E20".
            if (!Double.isNaN(d) && !Double.isInfinite(d) && d == Math.rint(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }

    /**
     * header followed by the value (a space between when the header ends in a letter or digit), or
     * "" when the value is invalid.
     */
    public static String asStringWithHeader(String header, Object value) {
        // A null value stays null and counts as invalid. Examples: ("Qty", 5.0) gives "Qty 5", and
        // ("Qty:", 5) gives "Qty:5".
        String text = value == null ? null : asString(value);
        if (isInvalid(text)) return "";
        if (header == null || header.isEmpty()) return text;
        char last = header.charAt(header.length() - 1);
        return Character.isLetterOrDigit(last) ? header + " " + text : header + text;
    }

    /**
     * "header separator value", or "" when the value is invalid.
     */
    public static String asStringWithHeader(String header, String separator, Object value) {
        String text = value == null ? null : asString(value);
        // The separator always gets a space on each side: ("Qty", ":", 5) gives "Qty : 5".
        return isInvalid(text) ? "" : header + " " + separator + " " + text;
    }

    /**
     * The value followed by the footer (a space between when the footer starts with a letter or
     * digit), or "" when the value is invalid.
     */
    public static String asStringWithFooter(Object value, String footer) {
        String text = value == null ? null : asString(value);
        if (isInvalid(text)) return "";
        if (footer == null || footer.isEmpty()) return text;
        // Examples: (5, "kg") gives "5 kg", and (5, "%") gives "5%".
        return Character.isLetterOrDigit(footer.charAt(0)) ? text + " " + footer : text + footer;
    }

    public static int strToInt(Object value) {
        if (value == null) return 0;
        try {
            // When the int parse fails, the double parse truncates toward zero: "12.9" gives 12
            // and "-3.7" gives -3. A value beyond int range such as "3e10" clamps to
            // Integer.MAX_VALUE, and text that is not a number gives 0.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static double strToDouble(Object value) {
        if (value == null) return 0;
        try {
            // Null, blank and non-numeric text give 0, while the text "NaN" parses to NaN and is
            // returned as is.
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double stringToDouble(Object value) {
        return strToDouble(value);
    }
    //</editor-fold>

    //<editor-fold desc="Case and filters">

    /**
     * First letter upper case, the rest lower case.
     */
    public static String toCapWord(String text) {
        // Invalid text is returned unchanged except that null becomes "". For example, "hELLO "
        // becomes "Hello".
        if (isInvalid(text)) return text == null ? "" : text;
        String trimmed = text.trim();
        return trimmed.substring(0, 1).toUpperCase(Locale.getDefault()) + trimmed.substring(1).toLowerCase(Locale.getDefault());
    }

    /**
     * Every word in cap-word form.
     */
    public static String toCapWordSentence(String text) {
        if (isInvalid(text)) return text == null ? "" : text;
        // The text is trimmed before splitting, so no word is empty, and whitespace runs become
        // single spaces: "  gate   pass " becomes "Gate Pass".
        String[] words = text.trim().split("\\s+");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(toCapWord(word));
        }
        return builder.toString();
    }

    /**
     * First letter upper case, the rest as it is.
     */
    public static String capitalize(String text) {
        if (isInvalid(text)) return text == null ? "" : text;
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Filters text by mode: 0 keeps letters, digits and spaces; 1 keeps letters and spaces; 2 turns
     * underscores and hyphens into spaces. Runs of spaces are collapsed and the result trimmed.
     */
    public static String filterString(int mode, String text) {
        if (text == null) return "";
        String filtered;
        switch (mode) {
            case 1:
                // Mode 1 drops digits too. \p{L} and \p{N} cover letters and digits of any script,
                // and any mode other than 1 or 2 behaves as 0.
                filtered = text.replaceAll("[^\\p{L} ]", " ");
                break;
            case 2:
                filtered = text.replace('_', ' ').replace('-', ' ');
                break;
            default:
                filtered = text.replaceAll("[^\\p{L}\\p{N} ]", " ");
                break;
        }
        // Removed characters became spaces, so mode 0 turns "Pump#3 - A" into "Pump 3 A" and mode
        // 2 turns "gate_pass-no" into "gate pass no".
        return filtered.replaceAll("\\s+", " ").trim();
    }

    public static String replaceUnderscoreWithHyphen(String text) {
        return text == null ? "" : text.replace('_', '-');
    }
    //</editor-fold>

    //<editor-fold desc="Views">

    public static void setText(TextView textView, Object value) {
        setText(textView, value, "");
    }

    /**
     * Shows the value, or the fallback when the value is invalid.
     */
    public static void setText(TextView textView, Object value, String fallback) {
        if (textView == null) return;
        // Text values are shown as they are, and other values go through asString, so 5.0 shows
        // "5".
        String text = value == null ? null : (value instanceof CharSequence ? value.toString() : asString(value));
        textView.setText(isInvalid(text) ? fallback : text);
    }

    /**
     * Shows a date-time in milliseconds in local time, or the fallback when it is not set.
     */
    public static void setDateTime(TextView textView, long millis, String fallback) {
        if (textView == null) return;
        // Zero or negative millis count as unset.
        textView.setText(millis <= 0 ? fallback : DateUtils.getDateFromMilli(millis, "dd MMM yyyy, hh:mm a"));
    }

    /**
     * Shows a date-time given as text (milliseconds or a server date), or the fallback.
     */
    public static void setDateTime(TextView textView, String dateTime, String fallback) {
        if (textView == null) return;
        if (isInvalid(dateTime)) {
            textView.setText(fallback);
            return;
        }
        try {
            // All-digit text is taken as epoch millis. Other text is parsed as a server date, and
            // when that gives no positive millis the raw text is shown rather than the fallback.
            setDateTime(textView, Long.parseLong(dateTime.trim()), fallback);
        } catch (NumberFormatException e) {
            long millis = DateUtils.toUnixMillis(dateTime);
            textView.setText(millis > 0 ? DateUtils.getDateFromMilli(millis, "dd MMM yyyy, hh:mm a") : dateTime);
        }
    }

    /**
     * Shows a quantity with its unit, e.g. "12.5 Ltrs".
     */
    public static void setQuantity(TextView textView, double quantity, String unit) {
        if (textView == null) return;
        // The unit is omitted when invalid: (12.5, "Ltrs") shows "12.5 Ltrs", and (3, null) shows
        // "3".
        textView.setText(QUANTITY_FORMAT.format(NumericUtils.makeNonNaN(quantity)) + (isInvalid(unit) ? "" : " " + unit));
    }

    public static void setQuantity(TextView textView, Double quantity, String unit) {
        setQuantity(textView, quantity == null ? 0 : quantity, unit);
    }

    /**
     * Adds a bulleted line to the view. A view that still shows the placeholder is cleared first;
     * an invalid line leaves the placeholder.
     */
    public static void appendText(TextView textView, String line, String bullet, String placeholder) {
        if (textView == null) return;
        CharSequence current = textView.getText();
        if (isInvalid(line)) {
            // A view that is still empty gets the placeholder, so it never stays blank.
            if (isInvalid(current)) textView.setText(placeholder);
            return;
        }
        String entry = bullet + " " + line.trim();
        // With placeholder "-", the first call replaces "-" with "• Valve", and the next appends a
        // newline and "• Seal".
        if (isInvalid(current) || current.toString().equals(placeholder)) {
            textView.setText(entry);
        } else {
            textView.setText(current + "\n" + entry);
        }
    }

    /**
     * Shows the text with the colour (#RRGGBB) as background and white text.
     */
    public static void setTextAndBackgroundColor(TextView textView, String color) {
        if (textView == null) return;
        try {
            // A malformed colour makes parseColor throw IllegalArgumentException and a null one
            // fails at trim; both fall back to the primary dark colour. parseColor also accepts
            // #AARRGGBB and colour names.
            setTextAndBackgroundColor(textView, Color.parseColor(color.trim()));
        } catch (Exception e) {
            setTextAndBackgroundColor(textView, AppUtils.getColor(R.color.colorPrimaryDark));
        }
    }

    public static void setTextAndBackgroundColor(TextView textView, int color) {
        if (textView == null) return;
        textView.setBackgroundColor(color);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * Tab title with the number of loaded items and, when the server has more, the total.
     */
    public static void setCountInTab(TabLayout tabLayout, int position, String title, int count, int total) {
        if (tabLayout == null) return;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) return;
        // Examples with title "Open": (20, 57) gives "Open (20/57)", (20, 20) gives "Open (20)",
        // (0, 5) gives "Open (0/5)" and (0, 0) gives "Open".
        if (count <= 0 && total <= 0) {
            tab.setText(title);
        } else if (total > count) {
            tab.setText(title + " (" + count + "/" + total + ")");
        } else {
            tab.setText(title + " (" + count + ")");
        }
    }

    /**
     * The text with every occurrence of the search (ignoring case) in bold accent colour.
     */
    public static Spannable colorSearchText(Activity activity, String search, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Without a search the spannable is a plain copy of the text.
        if (text == null || isInvalid(search)) return spannable;
        String lowerText = text.toLowerCase(Locale.getDefault());
        // Offsets found in the lower-cased copies are applied to the original text, which assumes
        // lower-casing keeps every character's position.
        String lowerSearch = search.trim().toLowerCase(Locale.getDefault());
        int color = activity.getResources().getColor(R.color.colorAccent);
        int start = lowerText.indexOf(lowerSearch);
        while (start >= 0) {
            int end = start + lowerSearch.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of the current match, so matches never overlap:
            // "aa" in "aaa" is marked once.
            start = lowerText.indexOf(lowerSearch, end);
        }
        return spannable;
    }
    //</editor-fold>

    //<editor-fold desc="Messages">

    /**
     * Loading message for a list: while searching it names the search.
     */
    public static String getSearchMessage(String query, String defaultMessage) {
        return isInvalid(query) ? defaultMessage : "Looking for '" + query.trim() + "'...";
    }

    /**
     * Status line under a comment, or "" (hidden) for comments that are not being sent.
     */
    public static String getCommentsStatus(int commentStatus) {
        switch (commentStatus) {
            // The text and file statuses must have distinct values, since duplicate case labels
            // would not compile.
            case Status.Comment.TYPE_SENT_COMMENT_TEXT.PROCESSING:
                return "Sending...";
            case Status.Comment.TYPE_SENT_COMMENT_FILE.PROCESSING:
                return "Uploading...";
            case Status.Comment.TYPE_SENT_COMMENT_TEXT.FAILURE:
            case Status.Comment.TYPE_SENT_COMMENT_FILE.FAILURE:
                return "Failed. Tap to retry.";
            default:
                return "";
        }
    }

    /**
     * Message of an exception, or its class name when it has none.
     */
    public static String getError(Exception exception) {
        if (exception == null) return "An unknown error occurred.";
        // Volley errors take the server-message path below instead of their exception text.
        if (exception instanceof VolleyError) return findDisplayableError((VolleyError) exception);
        String message = exception.getLocalizedMessage();
        // For example, a NullPointerException without a message gives "NullPointerException".
        return isInvalid(message) ? exception.getClass().getSimpleName() : message;
    }

    /**
     * The message to show for a failed request: the server's "message" (or "error_desc") when
     * the body carries one, else the error's own message, else a text for its kind.
     */
    public static String findDisplayableError(VolleyError error) {
        if (error == null) return "An unknown error occurred.";
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null && response.data.length > 0) {
            // The body is decoded as UTF-8 whatever the response headers say.
            String body = new String(response.data, StandardCharsets.UTF_8);
            try {
                JSONObject object = new JSONObject(body);
                // The keys are tried in this order, and the first valid one wins. A missing key
                // gives "" from optString and is skipped like any invalid value.
                for (String key : new String[]{"message", "error_desc", "error"}) {
                    String message = object.optString(key);
                    if (!isInvalid(message)) return message;
                }
            } catch (Exception ignored) {
                // the body is not JSON
            }
        }
        if (!isInvalid(error.getMessage())) return error.getMessage();
        // Used only when neither the body nor the error carries a message.
        return NetworkUtils.handleError(AppUtils.context(), error, false);
    }
    //</editor-fold>

    //<editor-fold desc="Encoding and versions">

    public static String getMD5Encrypted(String text) {
        if (text == null) text = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff". Each of the 16
                // digest bytes gives two hex digits, 32 characters in all.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "getMD5Encrypted: " + e);
            return text;
        }
    }

    public static String getBase64(String text) {
        // NO_WRAP leaves out line breaks, so the result fits in a single header value; null
        // encodes as "".
        return Base64.encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * True when the server's version (dotted numbers) is newer than the installed one.
     */
    public static boolean isUpdateAvailable(Context context, String serverVersion) {
        if (isInvalid(serverVersion)) return false;
        String installed;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.versionName;
        } catch (Exception e) {
            return false;
        }
        if (isInvalid(installed)) return false;
        String[] server = serverVersion.trim().split("\\.");
        String[] mine = installed.trim().split("\\.");
        for (int i = 0; i < Math.max(server.length, mine.length); i++) {
            // Non-digits are stripped from each part, and missing parts count as 0: server
            // "1.10.2" beats installed "1.9" because 10 > 9. "2.0" against "2.0.0" is not newer,
            // and "1.2-beta" reads as 1.2.
            int s = i < server.length ? strToInt(server[i].replaceAll("\\D", "")) : 0;
            int m = i < mine.length ? strToInt(mine[i].replaceAll("\\D", "")) : 0;
            if (s != m) return s > m;
        }
        return false;
    }
    //</editor-fold>
}
