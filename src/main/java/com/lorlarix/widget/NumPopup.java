package com.lorlarix.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlarix.R;

/**
 * 数量输入弹窗
 */
public class NumPopup implements CommonPopupWindow.ViewInterface, View.OnClickListener {
    /**
     * Holds the Activity passed in; the popup is built from it on first show.
     */
    private Activity activity;
    private TextView v_jian, v_plus;//加减数量
    private TextView text_num, text_name;
    private CommonPopupWindow commonPopupWindow;
    /**
     * Set to minNum when the popup is built, so the first display and a confirm without a step
     * give the lower bound.
     */
    private int num;
    private int maxNum;
    private int minNum;

    public NumPopup(Activity activity) {
        this.activity = activity;
        // Defaults: lower bound 1, upper bound 10000; the setters replace them without checking
        // minNum <= maxNum.
        minNum = 1;
        maxNum = 10000;
    }

    /**
     * 设置最大默认数量
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * 设置最小默认数量
     *
     * @param minNum
     */
    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    /**
     * @param view 任意控件
     */
    public void showPopup(View view) {
        // The window is built once and reused; later calls only show it again, so getChildView
        // runs once.
        if (commonPopupWindow == null) {
            commonPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.popup_num)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.AnimBottom)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .setBackGroundLevel(0.3f)//取值范围0.0f-1.0f	值越小越暗
                    .create();
            //设置popupWindow关闭监听
            commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // Showing an already visible window is skipped, so repeated taps on the anchor do nothing.
        if (!commonPopupWindow.isShowing()) {
            commonPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getChildView(View view, int layoutResId) {
        text_name = view.findViewById(R.id.num_pop_name);
        text_num = view.findViewById(R.id.num_pop_num);
        // Written once when the content view is built; later changes go through changeNum.
        num = minNum;
        text_num.setText(num + "");

        v_jian = view.findViewById(R.id.num_pop_jian);
        v_jian.setOnClickListener(this);
        // At the lower bound minus takes no taps, as changeNum sets after a step.
        v_jian.setClickable(false);
        v_plus = view.findViewById(R.id.num_pop_plus);
        v_plus.setOnClickListener(this);

        view.findViewById(R.id.num_pop_cancel).setOnClickListener(this);
        view.findViewById(R.id.num_pop_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Plus and minus return after their step so the window stays open; the other buttons fall
        // through to the dismiss after the switch.
        switch (view.getId()) {
            case R.id.num_pop_jian: {
                changeNum(false);
                return;
            }
            case R.id.num_pop_plus: {
                changeNum(true);
                return;
            }
            case R.id.num_pop_cancel: {
                commonPopupWindow.dismiss();
                break;
            }
            case R.id.num_pop_confirm: {
                // Throws NullPointerException if setOnConfirmListener was never called.
                mOnConfirmListener.onConfirm(num);
                commonPopupWindow.dismiss();
                break;
            }
        }
        commonPopupWindow.dismiss();
    }

    /**
     * 数量加减，并根据上下限设置按钮是否可点击
     */
    @SuppressLint("SetTextI18n")
    private void changeNum(boolean isPlus) {
        // Local copy of the field after the step, used for display and the bound checks.
        int num;
        if (isPlus) {
            num = ++this.num;
        } else {
            num = --this.num;
        }
        text_num.setText(num + "");

        // Bounds only toggle clickability after a step; num itself is not clamped, and it starts
        // at minNum.
        if (num < maxNum) {//数量
            v_plus.setClickable(true);
        } else {
            v_plus.setClickable(false);

        }

        // At num == minNum the minus button stops taking taps, e.g. minNum 1 and num 1.
        if (num > minNum) {
            v_jian.setClickable(true);
        } else {
            v_jian.setClickable(false);
        }
    }

    private OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(int num);
    }

    public void setOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }
}
