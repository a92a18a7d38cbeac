/*
 * Parsing never throws: null, blank, malformed, NaN and infinite values all become 0. Comparisons
 * between doubles use a tolerance of one millionth, so small rounding noise from arithmetic does
 * not flip a result. The angle helpers convert between degrees and radians by the factor pi/180.
 */
package com.gardavik.utils;

import android.widget.TextView;

import com.gardavik.models.ItemRootModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers: lenient parsing of text and views, 0/1 flags from the server, comparisons of
 * quantities and angle conversions for distances.
 */
public final class NumericUtils {

    private static final double EPSILON = 0.000001;

    private NumericUtils() {
    }

    /**
     * The number in the text; 0 for null, blank or malformed text.
     */
    public static double parseDouble(String text) {
        if (StringUtils.isInvalid(text)) return 0;
        try {
            return makeNonNaN(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(TextView textView) {
        return textView == null ? 0 : parseDouble(textView.getText().toString());
    }

    /**
     * The whole number in the text; a decimal is cut to its whole part, anything else gives 0.
     */
    public static int parseInt(String text) {
        if (StringUtils.isInvalid(text)) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Integer.parseInt rejects "12.7", so the text goes through parseDouble and the cast
            // cuts toward zero: 12.7 gives 12 and -3.9 gives -3. A value outside the int range is
            // clamped to Integer.MAX_VALUE or MIN_VALUE.
            return (int) parseDouble(text);
        }
    }

    /** 1 is true, anything else false: the server's flags. */
    public static boolean toBoolean(int flag) {
        return flag == 1;
    }

    public static int toInt(boolean flag) {
        return flag ? 1 : 0;
    }

    /** 0 instead of NaN or infinity (optDouble gives NaN for an absent key). */
    public static double makeNonNaN(double value) {
        // Clearing infinity here as well keeps an overflowing parse such as "1e999" at 0.
        return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
    }

    /** True for null, NaN (an absent JSON key) and infinity. */
    public static boolean isInvalidDouble(Double value) {
        return value == null || Double.isNaN(value) || Double.isInfinite(value);
    }

    /** True when the view holds no number above zero. */
    public static boolean isZeroD(TextView textView) {
        return parseDouble(textView) <= 0;
    }

    public static boolean isGreater(double first, double second) {
        // Differences within 0.000001 count as equal, so 2.0000004 is not greater than 2.
        return first - second > EPSILON;
    }

    public static boolean isGreaterOrEqual(double first, double second) {
        // A value that is greater, or below by less than the tolerance, passes, so 1.9999995
        // counts as at least 2.
        return first - second > -EPSILON;
    }

    public static boolean isGreaterInDoubles(String first, String second) {
        return isGreater(parseDouble(first), parseDouble(second));
    }

    /**
     * True when the item shows its requested quantity: it is not approved yet or nothing was
     * approved.
     */
    public static boolean isItemQuantityRequested(ItemRootModel itemRootModel) {
        return !itemRootModel.isApproved() || itemRootModel.getQuantityApproved() <= 0;
    }

    /** The value rounded to two decimals, without trailing zeros. */
    public static String roundOff(double value) {
        // new BigDecimal(double) holds the exact binary value, so 2.675, which is stored slightly
        // below that, rounds to 2.67. A value of 2.50 gives "2.5", and 100.00 gives "100" because
        // toPlainString avoids the 1E+2 form.
        return new BigDecimal(makeNonNaN(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    public static double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }
}
