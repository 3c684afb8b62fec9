/*
 * Builds two NumberPickers in code, one for the year and one for the month, places them side by
 * side in an AlertDialog and reports both values to the listener when confirm is pressed. Both
 * ranges are fixed when show runs. A change of year resets the month picker's upper bound, so the
 * current year never offers a month past the present one, while earlier years offer all twelve.
 * Cancel reports nothing.
 */
package com.sysadex.sevennujoom.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sysadex.sevennujoom.R;

import java.util.Calendar;

/**
 * Picks a month: a year (the last ten years) and a month (1 to 12, not past the current month in
 * the current year), told to the listener on confirm.
 */
public class DatePickerDialog {

    public interface OnDateSelectedListener {
        /**
         * @param month 1 to 12
         */
        void onDateSelected(int year, int month);
    }

    /**
     * The number of years the year picker spans, counting the current one.
     */
    private static final int YEARS = 10;

    private final Context context;
    private final OnDateSelectedListener listener;

    public DatePickerDialog(Context context, OnDateSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        final int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 value the listener expects.
        final int currentMonth = now.get(Calendar.MONTH) + 1;

        final NumberPicker yearPicker = new NumberPicker(context);
        // For a current year Y the range is Y-9 to Y, ten years in all.
        yearPicker.setMinValue(currentYear - YEARS + 1);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);
        // With wrapping off, the wheel does not jump from the oldest year to the current one.
        yearPicker.setWrapSelectorWheel(false);

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        // The picker starts in the current year, so months after the current one are not offered
        // at first.
        monthPicker.setMaxValue(currentMonth);
        monthPicker.setValue(currentMonth);
        monthPicker.setWrapSelectorWheel(false);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Lowering the maximum clamps a higher selected month: with current month 3, going
                // from month 10 of an earlier year back to the current year sets the month to 3.
                monthPicker.setMaxValue(newVal == currentYear ? currentMonth : 12);
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.addView(yearPicker);
        content.addView(monthPicker);

        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The values are read when confirm is pressed, so they are whatever
                            // the wheels show at that moment.
                            listener.onDateSelected(yearPicker.getValue(), monthPicker.getValue());
                        }
                    }
                })
                .show();
    }
}
