/*
 * Enables a button only while every watched TextView holds text; each text change rechecks all
 * views, and an empty set of views leaves the button enabled.
 */
package com.lorlarix.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * 描述：按鈕是否响应
 */

public class BtnEnableUtils {

    private TextView[] tvs;
    private View btn;

    public BtnEnableUtils(View btn) {
        this.btn = btn;
    }

    /**
     * Registering does not set the initial state, so call checkBtnState afterwards; a second call
     * adds the watcher again to views already watched and replaces the array that is checked.
     */
    public BtnEnableUtils setTextWatcher(TextView... tvs) {
        this.tvs = tvs;
        addWatcher(tvs);
        return this;
    }

    private void addWatcher(TextView[] tvs) {
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].addTextChangedListener(btnWatcher);
        }
    }

    TextWatcher btnWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkBtnState();
        }
    };

    /**
     * Needs setTextWatcher to have run first, since tvs is null until then.
     */
    public void checkBtnState() {
        for (int i = 0; i < tvs.length; i++) {
            if (TextUtils.isEmpty(tvs[i].getText())) {
                btn.setEnabled(false);
                return;
            }
        }
        btn.setEnabled(true);
    }
}
