// Stand-in for the Android-PickerView library: year / month / day columns starting at today;
// confirm reports that day as a Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int FIRST_YEAR = 1900, LAST_YEAR = 2100;
    private final OnTimeSelectListener listener;
    private NumberPicker year, month, day;

    public TimePickerView(Context context, OnTimeSelectListener listener,
                          String title, int titleColor, int buttonTextSize) {
        super(context, title, titleColor, buttonTextSize);
        this.listener = listener;
    }

    @Override
    void addColumns(LinearLayout row) {
        Calendar today = Calendar.getInstance();
        year = column(row, numbers(FIRST_YEAR, LAST_YEAR), today.get(Calendar.YEAR) - FIRST_YEAR);
        month = column(row, numbers(1, 12), today.get(Calendar.MONTH));
        day = column(row, numbers(1, 31), today.get(Calendar.DAY_OF_MONTH) - 1);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(calendar(1).getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        fixDays.onValueChange(year, 0, 0);
    }

    @Override
    void onConfirm(View button) {
        // The Date is midnight of the chosen day, because calendar() clears every field; the
        // library instead takes the time of day from its hour, minute and second wheels.
        listener.onTimeSelect(calendar(day.getValue() + 1).getTime(), button);
    }

    private Calendar calendar(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + year.getValue(), month.getValue(), dayOfMonth);
        return c;
    }

    private static String[] numbers(int from, int to) {
        String[] s = new String[to - from + 1];
        for (int i = 0; i < s.length; i++) {
            s[i] = String.valueOf(from + i);
        }
        return s;
    }
}
