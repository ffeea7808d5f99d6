/*
 * Wraps an EditText from layout_edit with a counter that shows the current length through the
 * zishu_xianzhi format string. A TextWatcher updates the counter on every change and trims input
 * that goes past 140 characters. setHint, setText and getText pass straight through to the inner
 * EditText.
 */
package com.lorlarix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlarix.R;

/**
 * 带有 字数限制的 EditText
 */
public class EditLayout extends LinearLayout {

    private Context context;
    private View view;
    private EditText edit;
    private TextView text_sishu;

    public EditLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.layout_edit, this);

        edit = (EditText) findViewById(R.id.editlayout_edit);
        text_sishu = (TextView) findViewById(R.id.editlayout_text_sishu);
        // The counter starts at 0 before any input, since no change event has fired yet.
        text_sishu.setText(String.format(getResources().getString(R.string.zishu_xianzhi), 0));

        edit.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the new text so afterTextChanged can check its length.
            temp = s;

            //修改中文字数
            text_sishu.setText(String.format(getResources().getString(R.string.zishu_xianzhi), edit.getText().length()));

        }

        @Override
        public void afterTextChanged(Editable s) {
            //光标位置
            selectionStart = edit.getSelectionStart();
            selectionEnd = edit.getSelectionEnd();
            // Once the length passes 140, deletes from one before the cursor to the selection end.
            // For example, typing a 141st character at the end gives start = end = 141, and
            // delete(140, 141) removes it. setText runs this watcher again, which refreshes the
            // counter, and the cursor is then moved back to the saved start.
            if (temp.length() > 140) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                edit.setText(s);
                edit.setSelection(tempSelection);
            }
        }
    };

    /**
     * Forwards to the inner EditText.
     */
    public void setHint(CharSequence hint) {
        edit.setHint(hint);
    }

    public void setText(String text) {
        edit.setText(text);
    }

    /**
     * Returns the EditText's live Editable, so later edits show up in the returned object.
     */
    public CharSequence getText() {
        return edit.getText();
    }

}
