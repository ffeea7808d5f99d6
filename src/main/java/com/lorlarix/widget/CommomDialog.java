/*
 * Builds a confirm/cancel dialog with an optional title, custom button labels and an optional text
 * input. Callers set the content through a constructor, chain setTitle, setPositiveButton and
 * setNegativeButton, then show it. The first show runs onCreate, which inflates dialog_commom and
 * copies those fields into the views. Button taps go to OnCloseListener with confirm true or
 * false. View-based methods such as hideNegativeButton and showEdittext only work once the layout
 * exists.
 */
package com.lorlarix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;

/**
 * 通用对话框，点击按钮后通过 OnCloseListener 回调
 */

public class CommomDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;

    private String content;
    private String title;
    private String positiveName;
    private String negativeName;

    private OnCloseListener listener;

    private TextView contentTxt;
    private EditText contentEdit;

    public CommomDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor sets no listener, so taps on either button call nothing, and only cancel
     * closes the dialog.
     */
    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.CommonDialog);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * initView reads title and the button names during onCreate, so these setters only take effect
     * when called before the dialog is first shown.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    /**
     * Uses findViewById on the dialog layout, so it must run after show has created the views, or
     * the lookup returns nothing.
     */
    public void hideNegativeButton() {
        findViewById(R.id.dialog_tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_v_split).setVisibility(View.GONE);
    }

    /**
     * 显示弹出框的输入框，并设置其提示文字
     */
    public void showEdittext(String message){
        // Reads contentTxt, which initView sets, so this must also be called after the dialog is
        // shown. The message becomes the input's hint, not its text.
        content = message;
        contentEdit = (EditText) findViewById(R.id.dialog_et_content);
        contentEdit.setVisibility(View.VISIBLE);
        contentTxt.setVisibility(View.GONE);
        contentEdit.setHint(message);
    }

    /**
     * contentEdit is set only by showEdittext, so that must be called first. The result has
     * surrounding whitespace trimmed.
     */
    public String getEditTextContent(){
        return contentEdit.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close the dialog, so it ends only through its buttons or the
        // back key.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.dialog_tv_content);
        TextView titleTxt = (TextView) findViewById(R.id.dialog_tv_title);
        TextView submitTxt = (TextView) findViewById(R.id.dialog_tv_submit);
        submitTxt.setOnClickListener(this);
        TextView cancelTxt = (TextView) findViewById(R.id.dialog_tv_cancel);
        cancelTxt.setOnClickListener(this);

        // Empty or null button names and title leave the labels from the layout unchanged.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Submit only notifies the listener and does not dismiss, so the listener has to close the
        // dialog. Cancel notifies the listener and then always dismisses.
        switch (v.getId()) {
            case R.id.dialog_tv_submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case R.id.dialog_tv_cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
        }
    }

    /**
     * confirm is true for the submit button and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(CommomDialog dialog, boolean confirm);
    }

}
