/*
 * Keeps year, month and day wheels within a calendar range and consistent with each other. Both
 * public setup overloads turn their arguments into min and max Calendars and pass them to the
 * private setup. The private setup clamps the default date into the range, fills the year wheel
 * and calls updateRanges. One listener on the year and month wheels reruns updateRanges after each
 * change, so the month and day limits follow the chosen year and month. Every Calendar comes from
 * date(), which sets the day only after the month so that a day past the month's end is cut to its
 * last day.
 */
package com.ab.view.wheel;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.DialogHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Year, month and day wheels of a date picker dialog. The wheels only offer dates within the
 * range; the ok button writes the chosen date as yyyy-MM-dd into the target view, and both
 * buttons close the dialog.
 */
public class DateWheels {

    /**
     * Years from startYear on, yearCount of them; the default month is 1-12.
     */
    public static void setup(TextView target, AbWheelView yearView, AbWheelView monthView, AbWheelView dayView,
                         Button okButton, Button cancelButton, int defYear, int defMonth, int defDay,
                         int startYear, int yearCount, boolean isLoop) {
        // With startYear 2000 and yearCount 10, the range runs from 2000-01-01 to 2009-12-31.
        Calendar min = date(startYear, 1, 1);
        Calendar max = date(startYear + yearCount - 1, 12, 31);
        setup(target, yearView, monthView, dayView, okButton, cancelButton, date(defYear, defMonth, defDay),
                min, max, isLoop);
    }

    /**
     * Dates from minDate to maxDate (yyyy-MM-dd; null or other text sets no bound). With one bound
     * the range spans 100 years from it; with none, isCheckTime gives the 200 years around this
     * year, otherwise the 100 years from this year on.
     */
    public static void setup(TextView target, AbWheelView yearView, AbWheelView monthView, AbWheelView dayView,
                         Button okButton, Button cancelButton, int defYear, int defMonth, int defDay,
                         String minDate, String maxDate, boolean isCheckTime, boolean isLoop) {
        Calendar min = parse(minDate);
        Calendar max = parse(maxDate);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        if (min == null && max == null) {
            // With this year 2024, isCheckTime gives 1924-01-01 to 2123-12-31, and otherwise the
            // range is 2024-01-01 to 2123-12-31.
            min = date(isCheckTime ? thisYear - 100 : thisYear, 1, 1);
            max = date(min.get(Calendar.YEAR) + (isCheckTime ? 199 : 99), 12, 31);
        } else if (min == null) {
            // With only max given, for example 2030-06-15, min becomes 1930-01-01.
            min = date(max.get(Calendar.YEAR) - 100, 1, 1);
        } else if (max == null) {
            max = date(min.get(Calendar.YEAR) + 100, 12, 31);
        }
        // Bounds given in reverse shrink the range to the single day of max, so no wheel gets a
        // minimum above its maximum.
        if (min.after(max)) {
            min = max;
        }
        setup(target, yearView, monthView, dayView, okButton, cancelButton, date(defYear, defMonth, defDay),
                min, max, isLoop);
    }

    private static void setup(final TextView target, final AbWheelView yearView, final AbWheelView monthView,
                              final AbWheelView dayView, Button okButton, Button cancelButton, Calendar chosen,
                              final Calendar min, final Calendar max, boolean isLoop) {
        // A default date outside the range snaps to the nearer bound.
        if (chosen.before(min)) {
            chosen = min;
        } else if (chosen.after(max)) {
            chosen = max;
        }
        yearView.setMinValue(min.get(Calendar.YEAR));
        yearView.setMaxValue(max.get(Calendar.YEAR));
        yearView.setValue(chosen.get(Calendar.YEAR));
        // Calendar months count from 0, so adding 1 puts them on the 1 to 12 scale the month wheel
        // shows.
        final int month = chosen.get(Calendar.MONTH) + 1;
        final int day = chosen.get(Calendar.DAY_OF_MONTH);
        for (AbWheelView view : new AbWheelView[]{yearView, monthView, dayView}) {
            view.setWrapSelectorWheel(isLoop);
            // Blocking descendant focus keeps the picker's inner text field from taking input, so
            // only scrolling changes a value.
            view.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        // This must run after the year value is set, because updateRanges reads the year back from
        // yearView.
        updateRanges(yearView, monthView, dayView, month, day, min, max);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Month and day are read back from the wheels, so the user's choice survives
                // wherever the new limits still allow it. The day wheel needs no listener, since a
                // change of day narrows no other wheel.
                updateRanges(yearView, monthView, dayView, monthView.getValue(), dayView.getValue(), min, max);
            }
        };
        yearView.setOnValueChangedListener(listener);
        monthView.setOnValueChangedListener(listener);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US keeps the digits ASCII on any device; year 2024, month 3 and day 5
                // give 2024-03-05.
                target.setText(String.format(Locale.US, "%04d-%02d-%02d",
                        yearView.getValue(), monthView.getValue(), dayView.getValue()));
                DialogHelper.dismissDialog(v.getContext());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissDialog(v.getContext());
            }
        });
    }

    /**
     * Limits the month and day wheels to what the chosen year and month allow, keeping the given
     * month and day where they still fit.
     */
    private static void updateRanges(AbWheelView yearView, AbWheelView monthView, AbWheelView dayView,
                                     int month, int day, Calendar min, Calendar max) {
        int year = yearView.getValue();
        // atMin and atMax are both true when the whole range lies in one year.
        boolean atMin = year == min.get(Calendar.YEAR);
        boolean atMax = year == max.get(Calendar.YEAR);
        int firstMonth = atMin ? min.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = atMax ? max.get(Calendar.MONTH) + 1 : 12;
        monthView.setMinValue(firstMonth);
        monthView.setMaxValue(lastMonth);
        monthView.setValue(Math.max(firstMonth, Math.min(lastMonth, month)));

        int chosenMonth = monthView.getValue();
        // With min 2020-03-15, year 2020 and month 3, the days start at 15; in month 4 they start
        // at 1.
        int firstDay = atMin && chosenMonth == min.get(Calendar.MONTH) + 1 ? min.get(Calendar.DAY_OF_MONTH) : 1;
        // getActualMaximum gives the month's length, so February has 29 days in 2024 and 28 in
        // 2023.
        int lastDay = date(year, chosenMonth, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (atMax && chosenMonth == max.get(Calendar.MONTH) + 1) {
            lastDay = max.get(Calendar.DAY_OF_MONTH);
        }
        dayView.setMinValue(firstDay);
        dayView.setMaxValue(lastDay);
        dayView.setValue(Math.max(firstDay, Math.min(lastDay, day)));
    }

    private static Calendar parse(String text) {
        // A null from parseDate means no bound for the callers.
        Date date = text == null ? null : DateUtils.parseDate(text.trim(), "yyyy-MM-dd");
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Rebuilding the date through date() drops the time of day, so bounds compare as whole
        // dates.
        return date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so every Calendar built here compares by its date alone.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The day is clamped to the month's length: (2023, 2, 31) gives 2023-02-28, and day 0
        // gives the 1st. Setting the month with day 1 first keeps it from rolling over before the
        // clamp.
        calendar.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))));
        return calendar;
    }
}
