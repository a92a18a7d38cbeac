/*
 * Every conversion goes through format and parse. format builds a fresh strict SimpleDateFormat in
 * the English locale, bound to either UTC or the device zone, so no formatter is shared between
 * threads. parse turns text into a Date, or null when the text does not parse. Each public method
 * picks the zone for each side: uTCToLocal reads in UTC and writes in local time, and
 * localToUTCNew does the reverse. Server dates of unknown shape go through parseServer. Bad input
 * never throws; each method turns a null into its own fallback, such as "", 0, "-" or the raw
 * text.
 */
package com.gardavik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers: parsing and formatting with explicit patterns, UTC/local conversion for the
 * server's dates, and the per-module display forms (store, diesel, PO, notifications).
 */
public final class DateUtils {

    private static final String TAG = DateUtils.class.getName();

    /** Server form of store dates (requisitions, indents, POs, diesel), in UTC. */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Display form of store dates, in local time. */
    private static final String DISPLAY_DATE_TIME = "dd MMM yyyy, hh:mm a";
    /** Forms a server date may come in; tried in order. */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", SERVER_DATE_TIME, "yyyy-MM-dd"};

    private DateUtils() {
    }

    /**
     * Lenient parsing is off, so an out-of-range field such as month 13 fails instead of rolling
     * over into the next year. The English locale keeps month names and AM/PM the same on every
     * device.
     */
    private static SimpleDateFormat format(String pattern, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        return format;
    }

    private static Date parse(String date, String pattern, boolean utc) {
        // Null or blank text and a null pattern give null without any attempt to parse.
        if (StringUtils.isInvalid(date) || pattern == null) return null;
        try {
            return format(pattern, utc).parse(date.trim());
        } catch (ParseException e) {
            // A zone pattern (Z) does not read a literal "Z" suffix, and server dates sometimes
            // carry more or fewer fraction digits than the pattern.
            String value = date.trim();
            // This applies only to a numeric zone pattern, one that ends in Z but not in the
            // quoted 'Z'. A value ending "10:15:30Z" is rewritten to end "10:15:30+0000", which
            // the Z field can read.
            if (pattern.endsWith("Z") && !pattern.endsWith("'Z'") && value.endsWith("Z")) {
                value = value.substring(0, value.length() - 1) + "+0000";
            }
            // There are two retries. The first uses the same pattern on the repaired text. The
            // second removes ".SSS" from the pattern and every dot-and-digits run from the text,
            // so a fraction of any length, such as ".5" or ".123456", is dropped rather than
            // matched.
            String[][] tries = {{pattern, value}, {pattern.replace(".SSS", ""), value.replaceAll("\\.\\d+", "")}};
            for (String[] attempt : tries) {
                try {
                    return format(attempt[0], utc).parse(attempt[1]);
                } catch (ParseException ignored) {
                    // next form
                }
            }
            return null;
        }
    }

    /** Parses a server date in any of the known forms (UTC when it has no zone). */
    private static Date parseServer(String date) {
        // DateFormat.parse(String) ignores text after the match, so a shorter pattern would also
        // match a longer value and lose its zone or fraction. That is why the zoned and fractional
        // forms come first, and a bare yyyy-MM-dd comes last, read as UTC midnight.
        for (String pattern : SERVER_FORMATS) {
            Date parsed = parse(date, pattern, true);
            if (parsed != null) return parsed;
        }
        return null;
    }

    //<editor-fold desc="Formatting">

    /**
     * Re-formats a date from one pattern to another in local time; a zone in the input is
     * honoured. Gives "" for a date that does not parse.
     */
    public static String getFormattedDate(String date, String inputFormat, String outputFormat) {
        // The date is read in local time. A pattern with a zone field takes the zone from the
        // text; a pattern without one assumes the device zone.
        Date parsed = parse(date, inputFormat, false);
        return parsed == null ? "" : format(outputFormat, false).format(parsed);
    }

    /**
     * A UTC date in inputFormat shown in local time in outputFormat; "" when it does not parse.
     */
    public static String uTCToLocal(String inputFormat, String outputFormat, String date) {
        // The input is read as UTC and written in the device zone. With a +05:30 device zone,
        // 04:30 in the input is shown as 10:00.
        Date parsed = parse(date, inputFormat, true);
        return parsed == null ? "" : format(outputFormat, false).format(parsed);
    }

    /**
     * Same as {@link #uTCToLocal(String, String, String)} with the date first.
     */
    public static String getUTCTime(String date, String inputFormat, String outputFormat) {
        return uTCToLocal(inputFormat, outputFormat, date);
    }

    /**
     * A local date in format re-written in UTC in the same format.
     */
    public static String localToUTC(String format, String date) {
        // Input and output share the pattern, so only the zone changes. With a +05:30 device zone,
        // 10:00 local becomes 04:30.
        return localToUTCNew(format, format, date);
    }

    /**
     * A local date in inputFormat written in UTC in outputFormat; "" when it does not parse.
     */
    public static String localToUTCNew(String inputFormat, String outputFormat, String date) {
        Date parsed = parse(date, inputFormat, false);
        return parsed == null ? "" : format(outputFormat, true).format(parsed);
    }

    /**
     * Local time of the milliseconds in the pattern.
     */
    public static String getDateFromMilli(long millis, String pattern) {
        return format(pattern, false).format(new Date(millis));
    }

    /**
     * Milliseconds of a local date in the pattern; 0 when it does not parse.
     */
    public static long getMilliFromDate(String date, String pattern) {
        // An unparsable date gives 0, the same value as the epoch itself, so callers cannot tell
        // the two apart.
        Date parsed = parse(date, pattern, false);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * The current time in the pattern, in UTC or local time.
     */
    public static String now(String pattern, boolean utc) {
        // Each call makes its own formatter, so concurrent callers never share parse or format
        // state.
        return format(pattern, utc).format(new Date());
    }

    /**
     * Today's local date in the pattern.
     */
    public static String today(String pattern) {
        return now(pattern, false);
    }

    /**
     * A date as dd/MM/yyyy.
     */
    public static String getDateInString(Date date) {
        // A null date gives "" instead of throwing.
        return date == null ? "" : format("dd/MM/yyyy", false).format(date);
    }

    /**
     * A filter date: yyyy-MM-dd for the server, dd/MM/yyyy for display.
     */
    public static String getFilterDate(boolean forServer, long millis) {
        // Zero or negative millis mean no filter date was chosen, and give "".
        if (millis <= 0) return "";
        return getDateFromMilli(millis, forServer ? "yyyy-MM-dd" : "dd/MM/yyyy");
    }

    /**
     * A picked day written as d/M/yyyy given back as yyyy-MM-dd, the form the daily attendance
     * request sends for today's date too.
     */
    public static String parseDateToddMMyyyy(String date) {
        // The single-letter d and M read one- or two-digit day and month. Text that does not parse
        // is returned unchanged, so a value already in yyyy-MM-dd passes through as it is.
        Date parsed = parse(date, "d/M/yyyy", false);
        return parsed == null ? date : format("yyyy-MM-dd", false).format(parsed);
    }

    /**
     * "Today", "Yesterday" or the local date as dd MMM yyyy, for a date in the pattern.
     */
    public static String formatToYesterdayOrToday(String date, String pattern) {
        Date parsed = parse(date, pattern, false);
        // An unparsable date is shown as its raw text passed through StringUtils.checkEmptyOrNull
        // instead of being dropped.
        if (parsed == null) return StringUtils.checkEmptyOrNull(date);
        Calendar day = Calendar.getInstance();
        day.setTime(parsed);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over the year, and sameDay compares year and day of year, so on the
        // first day of a year the last day of the previous year still counts as Yesterday.
        yesterday.add(Calendar.DATE, -1);
        if (sameDay(day, today)) return "Today";
        if (sameDay(day, yesterday)) return "Yesterday";
        return format("dd MMM yyyy", false).format(parsed);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Time between two dates in the pattern, as "Xh Ym"; "-" when either does not parse or the
     * end is missing.
     */
    public static String getTimeBetween(String start, String end, String pattern) {
        Date from = parse(start, pattern, false);
        Date to = parse(end, pattern, false);
        if (from == null || to == null) return "-";
        // Integer division drops partial minutes, and a negative span is clamped to 0, so an end
        // before the start shows "0h 0m". A span of 125 minutes gives "2h 5m".
        long minutes = Math.max(0, (to.getTime() - from.getTime()) / 60000);
        return (minutes / 60) + "h " + (minutes % 60) + "m";
    }

    /** Hours as "H.MM Hrs", the fraction shown as minutes: 7.5 is "7.30 Hrs", 7.05 is "7.03 Hrs". */
    public static String toHoursText(double hours) {
        // Hours are rounded to whole minutes first, so 7.999 hours becomes 480 minutes and shows
        // "8.00 Hrs" rather than a 60-minute remainder.
        long minutes = Math.round(hours * 60);
        return minutes / 60 + "." + (minutes % 60 < 10 ? "0" : "") + minutes % 60 + " Hrs";
    }
    //</editor-fold>

    //<editor-fold desc="Milliseconds">

    /** The current time in milliseconds (UTC based). */
    public static long unixMillis() {
        return System.currentTimeMillis();
    }

    /** The current time shifted to the local wall clock. */
    public static long localMillis() {
        return toLocal(unixMillis());
    }

    /** UTC milliseconds shifted to the local wall clock. */
    public static long toLocal(long utcMillis) {
        // getOffset at that instant includes daylight saving. The sum is the wall-clock reading
        // expressed as if it were UTC, so formatting it with a local formatter would apply the
        // offset a second time.
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }

    /** Milliseconds of a server date (any known form); 0 when it does not parse. */
    public static long toUnixMillis(String serverDate) {
        Date parsed = parseServer(serverDate);
        return parsed == null ? 0 : parsed.getTime();
    }

    /** Local display text of milliseconds. */
    public static String toLocalString(long millis) {
        return toLocalString(millis, DISPLAY_DATE_TIME);
    }

    /** Local text of milliseconds in the pattern; "" for 0. */
    public static String toLocalString(long millis, String pattern) {
        // Zero or negative millis, which is also what toUnixMillis returns for a date that does
        // not parse, show as "".
        return millis <= 0 ? "" : getDateFromMilli(millis, pattern);
    }
    //</editor-fold>

    //<editor-fold desc="Module forms">

    public static String toNotificationLocalString(long millis) {
        return toLocalString(millis, "dd MMM yyyy, hh:mm a");
    }

    /**
     * Every server form is tried, so a zone in the text takes effect and a value without a zone is
     * read as UTC.
     */
    public static long toPoUtcMillisFromUtcString(String utcDate) {
        return toUnixMillis(utcDate);
    }

    public static String toPoLocalStringFromUtcMillis(long millis) {
        return toLocalString(millis, "dd MMM yyyy");
    }

    /** The current time in the store server's form, UTC. */
    public static String toPoServerString() {
        return now(SERVER_DATE_TIME, true);
    }

    /** A requisition's server date shown locally in the pattern. */
    public static String toRequisitionLocalString(String serverDate, String pattern) {
        Date parsed = parseServer(serverDate);
        // The raw server text is kept when it matches no known form, so the user still sees
        // something.
        return parsed == null ? StringUtils.checkEmptyOrNull(serverDate) : format(pattern, false).format(parsed);
    }

    /** An indent's server date shown locally in the pattern. */
    public static String toIndentLocalString(String serverDate, String pattern) {
        return toRequisitionLocalString(serverDate, pattern);
    }

    public static String toDieselLocalStringFromUtcMillis(long millis) {
        return toLocalString(millis, DISPLAY_DATE_TIME);
    }

    /** The current time in the diesel server's form, UTC. */
    public static String toDieselUtcStringFromLocalMillis() {
        return now(SERVER_DATE_TIME, true);
    }

    public static String toPnmServicesLocalString(long millis) {
        return toLocalString(millis, "dd MMM yyyy");
    }
    //</editor-fold>
}
