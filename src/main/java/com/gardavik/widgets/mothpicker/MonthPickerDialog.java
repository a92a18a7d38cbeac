/*
 * Builds an AlertDialog by hand for picking one month of a bounded year range. The Builder
 * collects the context, listeners, start values and bounds; build passes it to the private
 * constructor, which clamps the start values, builds the view, and calls refresh to show the year
 * and bold the chosen month. Taps on month buttons and year arrows change the month and year
 * fields, call refresh, and tell the optional change listeners at once; only OK gives the final
 * pair to the OnDateSetListener. The dialog keeps the builder, so the bounds and listeners are
 * read again on every tap.
 */
package com.gardavik.widgets.mothpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/**
 * Dialog for picking a month and year: a year row with previous/next arrows over a grid of the
 * twelve months. Months are zero-based (0 = January) both in and out, like java.util.Calendar.
 * Built through {@link Builder}.
 */
public class MonthPickerDialog {

    /**
     * Called with the picked month (zero-based) and year when the dialog is confirmed.
     */
    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final Builder builder;
    private final AlertDialog dialog;
    private final Button[] monthButtons = new Button[12];
    private TextView tvYear;
    private int month;
    private int year;

    private MonthPickerDialog(Builder builder) {
        this.builder = builder;
        // Start values are clamped: month 13 becomes 11 and -2 becomes 0; with a range of 2000 to
        // 2010 a year of 2015 becomes 2010. If minYear is above maxYear the result is always
        // minYear.
        this.month = Math.max(0, Math.min(11, builder.activatedMonth));
        this.year = Math.max(builder.minYear, Math.min(builder.maxYear, builder.activatedYear));
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(createContent(builder.context))
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (builder.onDateSetListener != null) {
                        // month and year are read when OK is tapped, so the listener gets the last
                        // values chosen, not the starting ones.
                        builder.onDateSetListener.onDateSet(month, year);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        refresh();
    }

    private View createContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout yearRow = new LinearLayout(context);
        yearRow.setOrientation(LinearLayout.HORIZONTAL);
        yearRow.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        tvYear = new TextView(context);
        tvYear.setGravity(Gravity.CENTER);
        tvYear.setTypeface(Typeface.DEFAULT_BOLD);
        tvYear.setTextSize(18);
        Button next = new Button(context);
        next.setText(">");
        yearRow.addView(previous, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        yearRow.addView(tvYear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        yearRow.addView(next, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The arrows step the current year by one; changeYear ignores a step past the bounds.
        previous.setOnClickListener(v -> changeYear(year - 1));
        next.setOnClickListener(v -> changeYear(year + 1));
        root.addView(yearRow);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        // Short month names come from the default locale; index 0 is January, matching the
        // zero-based month.
        String[] names = new DateFormatSymbols().getShortMonths();
        for (int i = 0; i < 12; i++) {
            final int monthIndex = i;
            Button button = new Button(context);
            button.setText(names[i]);
            button.setAllCaps(false);
            button.setOnClickListener(v -> {
                // The month is stored before the listener runs, and OK is still needed to report
                // it to the OnDateSetListener.
                month = monthIndex;
                refresh();
                if (builder.onMonthChangedListener != null) {
                    builder.onMonthChangedListener.onMonthChanged(monthIndex);
                }
            });
            // Three columns with row i / 3 and column i % 3, so month index 7 goes to row 2,
            // column 1. Zero width with weight 1 makes the three columns share the width evenly.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            params.width = 0;
            grid.addView(button, params);
            monthButtons[i] = button;
        }
        root.addView(grid);
        return root;
    }

    private void changeYear(int newYear) {
        // A year outside the bounds is dropped with no refresh and no listener call.
        if (newYear < builder.minYear || newYear > builder.maxYear) {
            return;
        }
        year = newYear;
        refresh();
        if (builder.onYearChangedListener != null) {
            builder.onYearChangedListener.onYearChanged(newYear);
        }
    }

    /**
     * Both the selected state and a bold typeface mark the chosen month, so the choice shows even
     * when the button background has no selected look.
     */
    private void refresh() {
        tvYear.setText(String.valueOf(year));
        for (int i = 0; i < monthButtons.length; i++) {
            monthButtons[i].setSelected(i == month);
            monthButtons[i].setTypeface(i == month ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private static int dp(Context context, int value) {
        // Rounds dp times density: 16 dp at density 2.625 gives 42 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the dialog and hands back the builder it came from, so a caller can keep it to build
     * the picker again.
     */
    public Builder show() {
        dialog.show();
        return builder;
    }

    /**
     * Collects the picker's settings. The year range defaults to 1900 through 2099, and the
     * activated month and year to those given to the constructor.
     */
    public static class Builder {
        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private OnMonthChangedListener onMonthChangedListener;
        private OnYearChangedListener onYearChangedListener;
        private int activatedMonth;
        private int activatedYear;
        private int minYear = 1900;
        private int maxYear = 2099;
        private String title;

        /**
         * The year comes before the month here, the reverse of the listener's order; the month is
         * zero-based.
         */
        public Builder(Context context, OnDateSetListener onDateSetListener, int activatedYear, int activatedMonth) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.activatedYear = activatedYear;
            this.activatedMonth = activatedMonth;
        }

        public Builder setActivatedMonth(int activatedMonth) {
            this.activatedMonth = activatedMonth;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
            this.onMonthChangedListener = onMonthChangedListener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener onYearChangedListener) {
            this.onYearChangedListener = onYearChangedListener;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
