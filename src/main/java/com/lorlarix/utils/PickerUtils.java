/*
 * Shows option and date pickers with one shared style (sub-size 14, the given title, orange title
 * color) and writes the user's choice into a TextView from the select listener. The single- and
 * two-column option pickers take any list whose elements Formats.toStr renders and can start at
 * given indexes; the date picker writes year-month-day through DateUtils.formate.
 */
package com.lorlarix.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlarix.R;

import java.util.Date;
import java.util.List;

/**
 * 描述：选择器工具类
 */
public class PickerUtils {


    /**
     * 显示单选的选择器
     *
     * @param context 上下文対象
     * @param title   提示语
     * @param options 需要显示的内容
     * @param tv      显示结果的view
     * @return 记录内容的下标
     */
    public static int showPicker(Context context, String title, final List options, TextView tv) {
        return showPicker(context, title, options, tv, 0);
    }

    public static int showPicker(Context context, String title, final List options, final TextView tv, int index) {
        // A one-element array lets the anonymous listener write the chosen index, since captured
        // locals must be effectively final.
        int[] indexCache = new int[1];
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // An index past the last option, as an empty list gives, is dropped.
                if (option1 >= options.size()) return;
                tv.setText(Formats.toStr(options.get(option1)));
                indexCache[0] = option1;
            }
        }).setSubCalSize(14).setTitleText(title).setTitleColor(ColorResUtils.getColor(context, R.color.orange_main)).build();
        // A non-zero index preselects that row; 0 leaves the picker at its own initial position.
        if (index != 0) {
            pickerView.setSelectOptions(index);
        }
        pickerView.setPicker(options);
        pickerView.show();
        return indexCache[0];
    }

    /**
     * 显示双选的选择器
     *
     * @param context 上下文
     * @param title   提示语
     * @param option1 一级选择组
     * @param option2 二级选择组
     * @param tv      显示对象
     */
    public static void showPicker(Context context, String title, final List option1, final List option2, final TextView tv) {
        showPicker(context, title, option1, option2, tv, 0, 0);
    }

    public static void showPicker(Context context, String title, final List option1, final List option2, final TextView tv, int index1, int index2) {
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1i, int option2i, int option3i, View v) {
                // Each column's index is checked against its own list, so an out-of-range pick in
                // either column writes nothing.
                if (option1i >= option1.size()) return;
                if (option2i >= option2.size()) return;
                // The two labels are joined with no separator, so "A" and "B" show as "AB".
                tv.setText(String.format("%s%s", Formats.toStr(option1.get(option1i)), Formats.toStr(option2.get(option2i))));
            }
        }).setSubCalSize(14).setTitleText(title).setTitleColor(ColorResUtils.getColor(context, R.color.orange_main)).build();
        // The preset applies only when both indexes are non-zero, so (2, 0) leaves the initial
        // position.
        if (index1 != 0 && index2 != 0) {
            pickerView.setSelectOptions(index1, index2);
        }
        // Column two is one flat list, read by its own index whatever is chosen in column one.
        pickerView.setNPicker(option1, option2, null);
        pickerView.show();
    }

    /**
     * 显示时间选择器
     *
     * @param context 上下文
     * @param title   提示语
     * @param tv      显示结果的view
     */
    public static void showTimePicker(Context context, String title, final TextView tv) {
        TimePickerView pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // DateUtils.formate drops the time of day and zero-pads the month and day.
                tv.setText(DateUtils.formate(date));

            }
        }).setSubCalSize(14).setTitleText(title).setTitleColor(ColorResUtils.getColor(context, R.color.orange_main)).build();
        pickerView.show();
    }
}
