// Stand-in for the Android-PickerView library: one or two independent option columns; a preset
// given by setSelectOptions before the data is kept.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int[] selected = new int[2];
    private List<?>[] lists = new List<?>[0];
    private NumberPicker[] pickers;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             String title, int titleColor, int buttonTextSize) {
        super(context, title, titleColor, buttonTextSize);
        this.listener = listener;
    }

    public void setSelectOptions(int option1) {
        selected[0] = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
    }

    public void setPicker(List<?> options1Items) {
        lists = new List<?>[]{options1Items};
    }

    /**
     * The library's setNPicker shows a third, unlinked column; this stub drops options3Items, so
     * onConfirm always reports 0 as the third index.
     */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        lists = options2Items == null ? new List<?>[]{options1Items} : new List<?>[]{options1Items, options2Items};
    }

    @Override
    void addColumns(LinearLayout row) {
        pickers = new NumberPicker[lists.length];
        for (int i = 0; i < lists.length; i++) {
            if (lists[i] == null || lists[i].isEmpty()) continue;
            String[] items = new String[lists[i].size()];
            for (int j = 0; j < items.length; j++) {
                items[j] = String.valueOf(lists[i].get(j));
            }
            pickers[i] = column(row, items, selected[i]);
        }
    }

    @Override
    void onConfirm(View button) {
        int[] chosen = new int[3];
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] != null) chosen[i] = pickers[i].getValue();
        }
        listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], button);
    }
}
