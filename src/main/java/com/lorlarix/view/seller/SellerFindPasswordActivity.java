/*
 * Runs a two-step password reset for a seller account. The user enters a phone number and requests
 * a verification code, which starts a 60-second countdown on the request button. Submitting phone
 * and code posts findPassword; when that result arrives, execute reveals the hidden new-password
 * section, and from then on the same submit button posts changePassword instead. The visibility of
 * layout_mima is the only state that tells commit which step is active.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.presenter.seller.SellerLoginPresenter;
import com.lorlarix.utils.AnimationUtil;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;

import java.util.Timer;
import java.util.TimerTask;

public class SellerFindPasswordActivity extends TitleActivity implements MyLogin {

    private LinearLayout layout_mima;
    private TextView text_yanzheng;
    private EditText edit_num, edit_yanzheng, edit_mima, edit_queren;

    private SellerLoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_login_find_password);
        setTitle(findViewById(R.id.title_layout), "找回密码");

        edit_num = (EditText) findViewById(R.id.findpw_edit_num);
        edit_yanzheng = (EditText) findViewById(R.id.findpw_edit_yanzheng);
        edit_mima = (EditText) findViewById(R.id.findpw_edit_mima);
        edit_queren = (EditText) findViewById(R.id.findpw_edit_queren);
        findViewById(R.id.findpw_layout_num_delete).setOnClickListener(this);
        text_yanzheng = (TextView) findViewById(R.id.findpw_text_yanzheng);
        text_yanzheng.setOnClickListener(this);
        layout_mima = (LinearLayout) findViewById(R.id.findpw_layout_mima);
        findViewById(R.id.findpw_layout_mima_delete).setOnClickListener(this);
        findViewById(R.id.findpw_layout_queren_delete).setOnClickListener(this);
        TextView text_sure = (TextView) findViewById(R.id.findpw_text_sure);
        text_sure.setOnClickListener(this);

        // Only phone and code drive the submit button's enabled state, so the password fields do
        // not affect it in the second step.
        new BtnEnableUtils(text_sure).setTextWatcher(edit_num, edit_yanzheng);
        presenter = new SellerLoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.findpw_layout_num_delete:
                edit_num.setText("");
                break;
            case R.id.findpw_layout_mima_delete:
                edit_mima.setText("");
                break;
            case R.id.findpw_layout_queren_delete:
                edit_queren.setText("");
                break;
            case R.id.findpw_text_yanzheng:
                // Without a phone number, no code request goes out and no countdown starts.
                if (Formats.isEmptyStr(edit_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // The countdown starts and the button is disabled before the request is sent, so
                // repeated taps cannot start a second timer or send a duplicate request.
                runTimerTask();
                text_yanzheng.setEnabled(false);
                presenter.getData("sendfindPassCode", Formats.toStr(edit_num.getText()));
                break;
            case R.id.findpw_text_sure:
                commit();
                break;
        }
    }

    private void commit() {
        // This is step one while the password section is hidden; once execute has shown it, every
        // later tap takes the change branch.
        if (layout_mima.getVisibility() != View.VISIBLE) {
            presenter.postData("findPassword", Formats.toStr(edit_num.getText()), Formats.toStr(edit_yanzheng.getText()));
        } else {
            if (Formats.isEmptyStr(edit_mima.getText())) {
                showToast("请输入密码");
                return;
            }
            if (Formats.toStr(edit_mima.getText()).equals(Formats.toStr(edit_queren.getText()))) {
                presenter.postData("changePassword", Formats.toStr(edit_num.getText()), Formats.toStr(edit_mima.getText()));
            } else {
                showToast("两次输入密码不一致");
            }
        }
    }

    @Override
    public void execute(String tag, String json) {
        // Only the findPassword result is handled; responses to the code request and to
        // changePassword cause no UI change here.
        switch (tag) {
            case "findPassword":
                layout_mima.setVisibility(View.VISIBLE);
                new AnimationUtil().setShowAnimation(layout_mima, 500);
                break;
        }
    }

    /**
     * Seconds left in the code countdown, shared across ticks and reset to 60 when a countdown
     * ends so the next one starts fresh.
     */
    private int recLen = 60;

    private void runTimerTask() {
        final Timer timer = new Timer();
        // The first tick runs at once and then every 1000 ms on the Timer thread, so view updates
        // are posted to the UI thread. Trace: ticks show 59 down to 0; the tick that brings recLen
        // to -1 restores the label, resets the counter, cancels the timer and re-enables the
        // button, about 60 seconds after the tap.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        recLen--;
                        text_yanzheng.setText(recLen + "秒后重新获取");
                        if (recLen < 0) {
                            text_yanzheng.setText("获取验证码");
                            recLen = 60;
                            timer.cancel();
                            text_yanzheng.setEnabled(true);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void fail(String code) {

    }
}
