// Stand-in for the Android-PickerView library: shows a picker as a dialog with its title, the
// columns, and 确定 (confirm) / 取消 (cancel) buttons.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePickerView {
    protected final Context context;
    private final String title;
    private final int titleColor;
    private final int buttonTextSize;

    BasePickerView(Context context, String title, int titleColor, int buttonTextSize) {
        this.context = context;
        this.title = title;
        this.titleColor = titleColor;
        this.buttonTextSize = buttonTextSize;
    }

    /** Adds this picker's columns to the row. */
    abstract void addColumns(LinearLayout row);

    /** Reports the choice to the listener. */
    abstract void onConfirm(View button);

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addColumns(row);
        SpannableString text = new SpannableString(title == null ? "" : title);
        text.setSpan(new ForegroundColorSpan(titleColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(text)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        // Reported at once on the click, not through the dialog's message queue.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm(v);
            }
        });
        if (buttonTextSize > 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(buttonTextSize);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(buttonTextSize);
        }
    }

    /** A column showing items, at index selected (clamped). */
    static NumberPicker column(LinearLayout row, String[] items, int selected) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        picker.setValue(Math.max(0, Math.min(selected, items.length - 1)));
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
