// Stand-in for the Android-PickerView library: builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;
    private int titleColor = 0xFF000000;
    private int subCalSize;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets the text size of the confirm and cancel buttons, as in the library; left at 0, this
     * stub keeps the dialog's own size.
     */
    public TimePickerBuilder setSubCalSize(int textSizeSp) {
        subCalSize = textSizeSp;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        title = text;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, title, titleColor, subCalSize);
    }
}
