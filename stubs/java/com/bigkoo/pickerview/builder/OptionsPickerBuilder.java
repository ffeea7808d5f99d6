// Stand-in for the Android-PickerView library: builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;
    private int titleColor = 0xFF000000;
    private int subCalSize;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets the text size of the confirm and cancel buttons, as in the library; left at 0, this
     * stub keeps the dialog's own size.
     */
    public OptionsPickerBuilder setSubCalSize(int textSizeSp) {
        subCalSize = textSizeSp;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        title = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, title, titleColor, subCalSize);
    }
}
