/*
 * Wires a shared title bar inside a given view: setTitle stores the view, sets the title text,
 * makes the left area finish the activity and can also hook up a right area showing text or an
 * image. Taps on either area arrive in onClick, which forwards the right one to clickTitleRight
 * for subclasses to override. hideBack and setTitleRightText use the stored view, so setTitle must
 * be called before them.
 */
package com.lorlarix.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;

/**
 * 存在标题的基类，包括：返回按钮，标题以及标题右侧按钮
 */

public class TitleActivity extends BaseActivity implements View.OnClickListener {

    private View layout_right;
    private View view;

    protected void setTitle(View view, String title) {
        setTitle(view, title, false, null, 0);
    }

    protected void setTitle(View view, String title, String right_str) {
        setTitle(view, title, true, right_str, 0);
    }

    protected void setTitle(View view, String title, int right_res) {
        setTitle(view, title, true, null, right_res);
    }

    protected void setTitle(View view, String title, String right_str, int right_res) {
        setTitle(view, title, true, right_str, right_res);
    }

    /**
     * The two-argument overload passes has_right false, so the right area gets no listener and
     * clickTitleRight never fires.
     */
    private void setTitle(View view, String title, boolean has_right, String right_str, int right_res) {
        this.view = view;
        //返回功能
        view.findViewById(R.id.title_layout_left).setOnClickListener(this);
        //设置标题名称
        ((TextView) view.findViewById(R.id.title_text)).setText(title);

        if (has_right) {
            layout_right = view.findViewById(R.id.title_layout_right);
            layout_right.setOnClickListener(this);

            // When text is given, a nonzero right_res goes to setTextColor as the color value;
            // without text it is used as a background resource instead.
            if (!TextUtils.isEmpty(right_str)) {
                TextView tvRight = (TextView) view.findViewById(R.id.title_text_right);
                tvRight.setText(right_str);
                if (right_res != 0) {
                    tvRight.setTextColor(right_res);
                }
            } else if (right_res != 0) {
                view.findViewById(R.id.title_text_right).setBackgroundResource(right_res);
            }
        }
    }

    /**
     * 隐藏返回按钮
     */
    protected void hideBack() {
        // Needs an earlier setTitle call, because view stays null until then.
        view.findViewById(R.id.title_layout_left).setVisibility(View.GONE);
    }

    protected void clickTitleRight(View view) {
    }

    /**
     * 修改右侧标题
     *
     * @param title 标题文字
     */
    protected void setTitleRightText(String title) {
        if (title != null && view != null) {
            ((TextView) view.findViewById(R.id.title_text_right)).setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_left:
                finish();
                break;
            case R.id.title_layout_right:
                // Passes the stored right-area view rather than the tapped one.
                clickTitleRight(layout_right);
                break;
        }
    }

}
